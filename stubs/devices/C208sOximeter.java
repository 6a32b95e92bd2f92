// Stand-in for the C208s pulse oximeter (Bluetooth Pulse Oximeter profile, 0x1822): a plain stand-in, not its firmware.
package devices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Pulse oximeter service 0x1822 (spot-check 2A5E indicated, continuous 2A5F notified, features 2A60,
 * record access control point 2A52), current time 0x1805/2A2B, battery 0x180F/2A19, device
 * information 0x180A/2A25. Values are IEEE-11073 SFLOATs, multi-byte fields little-endian.
 * RACP: 04 01 (count all) -> 05 00 N N; 01 01 (report all) -> the stored spot-checks (status bit 9,
 * from storage) then 06 00 01 01; 02 01 (delete all) -> 06 00 02 01.
 */
public class C208sOximeter extends StandInDevice {
    private static UUID id(int n) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", n));
    }

    public static final UUID PLX = id(0x1822);
    public static final UUID SPOT = id(0x2A5E);
    public static final UUID CONTINUOUS = id(0x2A5F);
    public static final UUID FEATURES = id(0x2A60);
    public static final UUID RACP = id(0x2A52);
    public static final UUID TIME_SERVICE = id(0x1805);
    public static final UUID CURRENT_TIME = id(0x2A2B);
    public static final UUID BATTERY_SERVICE = id(0x180F);
    public static final UUID BATTERY = id(0x2A19);
    public static final UUID INFO_SERVICE = id(0x180A);
    public static final UUID SERIAL = id(0x2A25);

    /** A spot-check reading: SpO2 %, pulse rate /min, perfusion index %, when. */
    public static final class Reading {
        final int spo2;
        final int pr;
        final float pi;
        final Calendar time;

        public Reading(int spo2, int pr, float pi, Calendar time) {
            this.spo2 = spo2;
            this.pr = pr;
            this.pi = pi;
            this.time = time;
        }
    }

    private final List<Reading> stored = new ArrayList<>();
    private final UUID service;
    private final UUID spot;
    private final UUID continuous;
    private final UUID racp;
    private int battery = 90;

    public C208sOximeter(String mac) {
        this("C208S", mac);
    }

    public C208sOximeter(String name, String mac) {
        this(name, mac, PLX, SPOT, CONTINUOUS, FEATURES, RACP);
    }

    /** The same oximeter behind another GATT layout (see C218ROximeter). */
    protected C208sOximeter(String name, String mac, UUID service, UUID spot, UUID continuous, UUID features, UUID racp) {
        super(name, mac);
        this.service = service;
        this.spot = spot;
        this.continuous = continuous;
        this.racp = racp;
        characteristic(service, spot, INDICATE);
        characteristic(service, continuous, NOTIFY);
        characteristic(service, features, READ);
        characteristic(service, racp, WRITE | INDICATE);
        characteristic(TIME_SERVICE, CURRENT_TIME, READ | WRITE | NOTIFY);
        characteristic(BATTERY_SERVICE, BATTERY, READ | NOTIFY);
        characteristic(INFO_SERVICE, SERIAL, READ);
        // features: measurement status, sensor status, storage, timestamp, PI; status support bits
        // 5 (ongoing) and 9 (from storage); sensor status support bits 2, 5, 11
        readValue(features, bytes(0x4F, 0x00, 0x20, 0x02, 0x24, 0x08, 0x00));
        readValue(SERIAL, "C208S0001".getBytes());
        readValue(BATTERY, bytes(battery));
    }

    @Override
    protected List<UUID> advertisedServices() {
        return Collections.singletonList(service);
    }

    /** A reading kept in the device's memory (sent when the app asks for stored records). */
    public C208sOximeter store(Reading reading) {
        stored.add(reading);
        return this;
    }

    public List<Reading> stored() {
        return stored;
    }

    public C208sOximeter battery(int percent) {
        battery = percent;
        readValue(BATTERY, bytes(percent));
        return this;
    }

    /** Sends a spot-check reading taken now. */
    public void measureSpot(int spo2, int pr, float pi) {
        send(spot, spotFrame(new Reading(spo2, pr, pi, Calendar.getInstance()), false, timestamped()));
    }

    /** Whether its spot-checks carry their time (flag bit 0); the C218R layout's do not. */
    protected boolean timestamped() {
        return true;
    }

    /** Sends one continuous-measurement sample. */
    public void sendContinuous(int spo2, int pr, float pi) {
        send(continuous, continuousFrameOf(spo2, pr, pi));
    }

    /** The continuous sample as this layout's app parser reads it (see S108Oximeter). */
    protected byte[] continuousFrameOf(int spo2, int pr, float pi) {
        return continuousFrame(spo2, pr, pi);
    }

    /** Flags 0F: timestamp, measurement status, sensor status, PI. */
    public static byte[] spotFrame(Reading r, boolean fromStorage) {
        return spotFrame(r, fromStorage, true);
    }

    /** Flags 0F, or 0E (no timestamp: the frame keeps SpO2, PR, statuses and PI). */
    public static byte[] spotFrame(Reading r, boolean fromStorage, boolean timestamped) {
        int piValue = sfloat(Math.round(r.pi * 10), -1);
        int status = fromStorage ? 1 << 9 : 0;
        return concat(bytes(timestamped ? 0x0F : 0x0E), le16(sfloat(r.spo2, 0)), le16(sfloat(r.pr, 0)),
                timestamped ? time(r.time) : new byte[0], le16(status), bytes(0, 0, 0), le16(piValue));
    }

    /** Flags 1C: measurement status, sensor status, PI (no fast/slow values). */
    public static byte[] continuousFrame(int spo2, int pr, float pi) {
        return concat(bytes(0x1C), le16(sfloat(spo2, 0)), le16(sfloat(pr, 0)), le16(0), bytes(0, 0, 0),
                le16(sfloat(Math.round(pi * 10), -1)));
    }

    static byte[] le16(int v) {
        return bytes(v & 0xff, (v >> 8) & 0xff);
    }

    static byte[] time(Calendar c) {
        int year = c.get(Calendar.YEAR);
        return bytes(year & 0xff, year >> 8, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (CURRENT_TIME.equals(characteristic)) {
            // the clock is set: it notifies its (new) time
            send(CURRENT_TIME, value);
        } else if (racp.equals(characteristic) && value.length >= 2) {
            int op = value[0] & 0xff;
            if (op == 0x04) {
                send(racp, concat(bytes(0x05, 0x00), le16(stored.size())));
            } else if (op == 0x01) {
                for (Reading r : stored) {
                    send(spot, spotFrame(r, true, timestamped()));
                }
                send(racp, bytes(0x06, 0x00, 0x01, stored.isEmpty() ? 0x06 : 0x01));
            } else if (op == 0x02) {
                stored.clear();
                send(racp, bytes(0x06, 0x00, 0x02, 0x01));
            }
        }
    }
}
