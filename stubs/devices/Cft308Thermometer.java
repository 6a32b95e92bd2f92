// Stand-in for the CFT308 infrared thermometer (service FFF0, ASCII "Body:" readings): a plain stand-in, not its firmware.
package devices;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * Service FFF0, readings notified on FFF1 as ASCII "Body:36.5C" (or "F") followed by 00 0D 0A.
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

    public static byte[] frame(float temperature, boolean fahrenheit) {
        String text = String.format(Locale.ENGLISH, "Body:%04.1f%s", temperature, fahrenheit ? "F" : "C");
        return concat(text.getBytes(StandardCharsets.US_ASCII), bytes(0x00, 0x0D, 0x0A));
    }

    /** A reading is taken: sent in one notification. */
    public void measure(float temperature, boolean fahrenheit) {
        sendWhole(NOTIFY, frame(temperature, fahrenheit));
    }
}
