// Stand-in for the CFT308 infrared thermometer (service FFF0, ASCII "Body:" readings): a plain stand-in, not its firmware.
package devices;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * Service FFF0, readings notified on FFF1 as ASCII "Body:36.5C" (or "F") followed by 00 0D 0A. It
 * advertises the FEE9 UUID that the app's search list filters on.
 */
public class Cft308Thermometer extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    public Cft308Thermometer(String mac) {
        this("CFT308", mac);
    }

    public Cft308Thermometer(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
    }

    /** Advertises the 128-bit UUID 0000fee9-0000-1000-8000-00805f9b34fb in full, which the app's search list looks for. */
    @Override
    protected byte[] scanRecord() {
        return withFullFee9(super.scanRecord());
    }

    public static byte[] frame(float temperature, boolean fahrenheit) {
        String text = String.format(Locale.ENGLISH, "Body:%04.1f%s", temperature, fahrenheit ? "F" : "C");
        return concat(text.getBytes(StandardCharsets.US_ASCII), bytes(0x00, 0x0D, 0x0A));
    }

    /** A reading is taken: sent in one notification. */
    public void measure(float temperature, boolean fahrenheit) {
        sendWhole(NOTIFY, frame(temperature, fahrenheit));
    }
}
