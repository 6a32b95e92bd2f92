// Stand-in for the blood glucose meter (Bluetooth Glucose profile, 0x1808): a plain stand-in, not its firmware.
package devices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Glucose service 0x1808: measurement 2A18 and context 2A34 notified, record access control point
 * 2A52 written and indicated. "Report all records" (01 01) sends each stored record as a measurement
 * (flags 07: time offset present, concentration present, mol/L; sequence, base time, time offset in
 * minutes, concentration as an SFLOAT of mol/L x 10^-4, i.e. mmol/L x 10 at exponent -4, then the
 * type / sample location nibbles: capillary whole blood, finger) and ends with 06 00 01 01 (or
 * 06 00 01 06 with no records). It advertises the FEE9 UUID that the app's search list filters on.
 */
public class GlucoseMeter extends StandInDevice {
    private static UUID id(int n) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", n));
    }

    public static final UUID SERVICE = id(0x1808);
    public static final UUID MEASUREMENT = id(0x2A18);
    public static final UUID CONTEXT = id(0x2A34);
    public static final UUID RACP = id(0x2A52);

    private final List<float[]> values = new ArrayList<>();
    private final List<Calendar> times = new ArrayList<>();

    public GlucoseMeter(String mac) {
        this("BGM", mac);
    }

    public GlucoseMeter(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, MEASUREMENT, NOTIFY);
        characteristic(SERVICE, CONTEXT, NOTIFY);
        characteristic(SERVICE, RACP, WRITE | INDICATE);
    }

    @Override
    protected List<UUID> advertisedServices() {
        return Collections.singletonList(SERVICE);
    }

    /** Advertises the 128-bit UUID 0000fee9-0000-1000-8000-00805f9b34fb in full, which the app's search list looks for. */
    @Override
    protected byte[] scanRecord() {
        return withFullFee9(super.scanRecord());
    }

    /** A reading in mmol/L kept in the meter's memory. */
    public GlucoseMeter store(float mmolPerL, Calendar when) {
        values.add(new float[]{mmolPerL});
        times.add(when);
        return this;
    }

    public static byte[] measurementFrame(int sequence, float mmolPerL, Calendar t) {
        int year = t.get(Calendar.YEAR);
        int conc = sfloat(Math.round(mmolPerL * 10), -4);
        // the base time is the meter's clock at the reading; its offset from local time is 0 minutes here
        return bytes(0x07, sequence & 0xff, sequence >> 8, year & 0xff, year >> 8, t.get(Calendar.MONTH) + 1,
                t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), t.get(Calendar.SECOND),
                0x00, 0x00, conc & 0xff, conc >> 8, 0x11);
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (RACP.equals(characteristic) && value.length >= 2 && value[0] == 0x01) {
            for (int i = 0; i < values.size(); i++) {
                send(MEASUREMENT, measurementFrame(i + 1, values.get(i)[0], times.get(i)));
            }
            send(RACP, bytes(0x06, 0x00, 0x01, values.isEmpty() ? 0x06 : 0x01));
        }
    }
}
