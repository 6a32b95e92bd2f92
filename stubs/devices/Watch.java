// Stand-in for the S608 Lite and type-13 watches (service FEF0, 55AA LEN CMD frames): a plain stand-in, not their firmware.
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
 */
public class Watch extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fef0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fef1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fef2-0000-1000-8000-00805f9b34fb");

    private final List<byte[]> stored = new ArrayList<>();

    public Watch(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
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
