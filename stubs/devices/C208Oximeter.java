// Stand-in for the C208 spot-check pulse oximeter (ba11f08c service, AA55 frames): a plain stand-in, not its firmware.
package devices;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Advertises the ba11f08c service (the app finds it by those bytes in the scan record), notifies on
 * CD01 and takes commands on CD20. Frames are AA 55 LEN CMD DATA.. CHK (LEN counts CMD..CHK, CHK the
 * low byte of the sum after AA 55). Once the app has written a command after subscribing, it answers
 * with its reading AA 55 06 53 STATUS SPO2 PR PI CHK (STATUS bit 0: no finger; PI in tenths).
 */
public class C208Oximeter extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("ba11f08c-5f14-0b0d-1080-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000cd01-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000cd20-0000-1000-8000-00805f9b34fb");

    private int spo2 = 98;
    private int pr = 72;
    private float pi = 4.5f;
    private boolean fingerOut;

    public C208Oximeter(String mac) {
        this("MD300C208", mac);
    }

    public C208Oximeter(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
    }

    public C208Oximeter reading(int spo2, int pr, float pi) {
        this.spo2 = spo2;
        this.pr = pr;
        this.pi = pi;
        return this;
    }

    public C208Oximeter fingerOut(boolean out) {
        this.fingerOut = out;
        return this;
    }

    @Override
    protected List<UUID> advertisedServices() {
        return Collections.singletonList(SERVICE);
    }

    /** Sends the current reading. */
    public void measure() {
        send(NOTIFY, readingFrame());
    }

    public byte[] readingFrame() {
        return frame(0x53, fingerOut ? 1 : 0, spo2, pr, Math.round(pi * 10));
    }

    /** AA 55 LEN CMD DATA.. CHK. */
    public static byte[] frame(int cmd, int... data) {
        byte[] f = new byte[data.length + 5];
        f[0] = (byte) 0xAA;
        f[1] = 0x55;
        f[2] = (byte) (data.length + 2);
        f[3] = (byte) cmd;
        for (int i = 0; i < data.length; i++) {
            f[4 + i] = (byte) data[i];
        }
        f[f.length - 1] = (byte) sum8(f, 2, f.length - 1);
        return f;
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (WRITE.equals(characteristic) && value.length >= 5 && (value[0] & 0xff) == 0xAA && (value[1] & 0xff) == 0x55) {
            measure();
        }
    }
}
