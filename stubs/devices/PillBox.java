// Stand-in for the TallaVo pill box (service FFF0, 55aa frames): a plain stand-in, not its firmware.
package devices;

import java.util.UUID;

/**
 * Service FFF0: commands 55 AA CMD DATA.. CHK written to FFF2 (CHK the low byte of the sum after
 * 55 AA), replies notified on FFF1. Time sync FA and box query F3 are acknowledged 55 AA CMD 01 CHK
 * (55aafa01fb, 55aaf301f4), as are box select F1 and box set F2; the battery query FD is answered
 * 55 AA FD 01 PERCENT CHK. Plan and record frames go out with {@link #sendFrame}. It advertises the
 * FEE9 UUID that the app's search list filters on.
 */
public class PillBox extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private int battery = 80;
    private int box = 1;

    public PillBox(String mac) {
        this("TallaVo", mac);
    }

    public PillBox(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
    }

    /** Advertises the 128-bit UUID 0000fee9-0000-1000-8000-00805f9b34fb in full, which the app's search list looks for. */
    @Override
    protected byte[] scanRecord() {
        return withFullFee9(super.scanRecord());
    }

    public PillBox battery(int percent) {
        battery = percent;
        return this;
    }

    /** The box the app last selected or set. */
    public int box() {
        return box;
    }

    /** Sends 55 AA CMD DATA.. CHK. */
    public void sendFrame(int cmd, int... data) {
        byte[] body = new byte[data.length + 1];
        body[0] = (byte) cmd;
        for (int i = 0; i < data.length; i++) {
            body[1 + i] = (byte) data[i];
        }
        send(NOTIFY, frame55aa(body));
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic) || value.length < 3 || (value[0] & 0xff) != 0x55 || (value[1] & 0xff) != 0xAA) {
            return;
        }
        int cmd = value[2] & 0xff;
        switch (cmd) {
            case 0xF1:
            case 0xF2:
                if (value.length > 4) {
                    box = value[3] & 0xff;
                }
                sendFrame(cmd, 0x01);
                break;
            case 0xF3:
            case 0xFA:
                sendFrame(cmd, 0x01);
                break;
            case 0xFD:
                sendFrame(cmd, 0x01, battery);
                break;
            default:
                break;
        }
    }
}
