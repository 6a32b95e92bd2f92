// Stand-in for the S608 Lite and type-13 watches (services FEF0 and FEE0, 55AA frames): a plain stand-in, not their firmware.
package devices;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Service FEF0: replies notified on FEF1, commands written to FEF2. Frames are 55 AA LEN CMD DATA.. CHK
 * (LEN counts CMD and DATA, CHK the low byte of the sum of LEN, CMD and DATA). Commands F1 (time) and
 * F2 are acknowledged with the same command (55 AA 01 CMD CHK); the data request F3 is answered with
 * the stored measurements, 55AA0AF501 (SpO2: time, SpO2, PR, RR, PI in tenths), 55AA08F502 (blood
 * pressure: time, SYS, DIA) and 55AA0BF503 (ECG: time, heart rate, four result bytes), time in
 * seconds since 1970 low byte first, then 55AA01FE.
 *
 * <p>Service FEE0 (advertised), with the battery level 180F/2A19 to read (once the test gives a level, the
 * frame 55 AA 08 00 02 LEVEL 00 CHK): commands AA 55 CMD LEN_HI LEN_LO
 * DATA.. CHK written to FEE1, replies 55 AA CMD LEN_HI LEN_LO DATA.. CHK indicated on FEE2 (CHK the low
 * byte of the sum after 55 AA). Time 01 and user 09 are acknowledged (55AA010002 0000, 55AA090002
 * 0000); 11 (start) is answered 55AA110007 00 and the number of stored records of each of six kinds;
 * 19 sends the blood pressure records (8 bytes each: year-2000, month, day, hour, SYS high, SYS low, DIA
 * high, DIA low), 21 the SpO2 records (8 bytes each: year-2000, month, day, hour, then four one-byte values).
 */
public class Watch extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fef0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fef1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fef2-0000-1000-8000-00805f9b34fb");

    public static final UUID SYNC_SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    public static final UUID SYNC_WRITE = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    public static final UUID SYNC_INDICATE = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    private final List<byte[]> stored = new ArrayList<>();
    private final java.io.ByteArrayOutputStream bpRecords = new java.io.ByteArrayOutputStream();
    private final java.io.ByteArrayOutputStream spo2Records = new java.io.ByteArrayOutputStream();

    public Watch(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
        characteristic(SYNC_SERVICE, SYNC_WRITE, StandInDevice.WRITE);
        characteristic(SYNC_SERVICE, SYNC_INDICATE, INDICATE);
        characteristic(BATTERY_SERVICE, BATTERY, READ);
        readValue(BATTERY, bytes(80));
    }

    @Override
    protected List<UUID> advertisedServices() {
        return java.util.Collections.singletonList(SYNC_SERVICE);
    }

    /** A blood pressure record kept for the FEE0 sync. */
    public Watch storeSyncBp(java.util.Calendar t, int sys, int dia) {
        byte[] r = bytes(t.get(java.util.Calendar.YEAR) - 2000, t.get(java.util.Calendar.MONTH) + 1,
                t.get(java.util.Calendar.DAY_OF_MONTH), t.get(java.util.Calendar.HOUR_OF_DAY), sys >> 8, sys, dia >> 8, dia);
        bpRecords.write(r, 0, r.length);
        return this;
    }

    /** An SpO2 record kept for the FEE0 sync: its date to the hour, then four one-byte values. */
    public Watch storeSyncSpo2(java.util.Calendar t, int sleepSplitTime, int deepSleepTime, int lowDegreeStartTime, int lowDegreeEndTime) {
        byte[] r = bytes(t.get(java.util.Calendar.YEAR) - 2000, t.get(java.util.Calendar.MONTH) + 1,
                t.get(java.util.Calendar.DAY_OF_MONTH), t.get(java.util.Calendar.HOUR_OF_DAY),
                sleepSplitTime, deepSleepTime, lowDegreeStartTime, lowDegreeEndTime);
        spo2Records.write(r, 0, r.length);
        return this;
    }

    /** The battery level (1 to 4) read from 2A19, in a 55AA08 frame. */
    public Watch battery(int level) {
        readValue(BATTERY, syncFrame(0x08, bytes(level, 0)));
        return this;
    }

    public static byte[] syncFrame(int cmd, byte[] data) {
        byte[] body = concat(bytes(cmd, data.length >> 8, data.length), data);
        return concat(bytes(0x55, 0xAA), body, bytes(sum8(body, 0, body.length)));
    }

    /** An S608 Lite. */
    public static Watch s608Lite(String mac) {
        return new Watch("S608 Lite", mac);
    }

    public static byte[] frame(int cmd, byte[] data) {
        byte[] body = concat(bytes(data.length + 1, cmd), data);
        return concat(bytes(0x55, 0xAA), body, bytes(sum8(body, 0, body.length)));
    }

    private static byte[] time(long epochSeconds) {
        return bytes((int) epochSeconds, (int) (epochSeconds >> 8), (int) (epochSeconds >> 16), (int) (epochSeconds >> 24));
    }

    public Watch storeSpo2(long epochSeconds, int spo2, int pr, int rr, float pi) {
        stored.add(frame(0xF5, concat(bytes(0x01), time(epochSeconds), bytes(spo2, pr, rr, Math.round(pi * 10)))));
        return this;
    }

    public Watch storeBp(long epochSeconds, int sys, int dia) {
        stored.add(frame(0xF5, concat(bytes(0x02), time(epochSeconds), bytes(sys, dia))));
        return this;
    }

    public Watch storeEcg(long epochSeconds, int heartRate, int... results) {
        byte[] r = new byte[4];
        for (int i = 0; i < 4 && i < results.length; i++) {
            r[i] = (byte) results[i];
        }
        stored.add(frame(0xF5, concat(bytes(0x03), time(epochSeconds), bytes(heartRate), r)));
        return this;
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (SYNC_WRITE.equals(characteristic) && value.length >= 3 && (value[0] & 0xff) == 0xAA && (value[1] & 0xff) == 0x55) {
            int cmd = value[2] & 0xff;
            if (cmd == 0x01 || cmd == 0x09) {
                send(SYNC_INDICATE, syncFrame(cmd, bytes(0, 0)));
            } else if (cmd == 0x11) {
                send(SYNC_INDICATE, syncFrame(cmd, bytes(0, bpRecords.size() / 8, spo2Records.size() / 8, 0, 0, 0, 0)));
            } else if (cmd == 0x19) {
                send(SYNC_INDICATE, syncFrame(cmd, bpRecords.toByteArray()));
            } else if (cmd == 0x21) {
                send(SYNC_INDICATE, syncFrame(cmd, spo2Records.toByteArray()));
            }
            return;
        }
        if (!WRITE.equals(characteristic) || value.length < 4 || (value[0] & 0xff) != 0x55 || (value[1] & 0xff) != 0xAA) {
            return;
        }
        int cmd = value[3] & 0xff;
        if (cmd == 0xF3) {
            for (byte[] f : stored) {
                send(NOTIFY, f);
            }
            send(NOTIFY, frame(0xFE, new byte[0]));
        } else if (cmd == 0xF1 || cmd == 0xF2) {
            send(NOTIFY, frame(cmd, new byte[0]));
        }
    }
}
