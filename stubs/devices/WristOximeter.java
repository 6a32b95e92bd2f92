// Stand-in for the W314B4 and W628 wrist oximeters (service FEE9, 55aa frames, 3-byte live frames): a plain stand-in, not its firmware.
package devices;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.UUID;

/**
 * Service FEE9: commands to d44bc439-..600, replies and live data notified on ..601. Commands are
 * 55 AA CMD D1 D2 CHK (CHK the low byte of the sum after 55 AA); short replies 55 AA CMD 00 STATUS 00
 * CHK; the logs 55 AA CMD LEN_HI LEN_LO DATA.. CHK. Bind 30; set date 7A, set time 7B (acknowledged);
 * power log 50 (7-byte entries: 01 on / 02 off, year-2000, month, day, hour, minute, second); SpO2/PR
 * log 51 (an SpO2, PR pair per 4 s of wearing, FF for none); clear 52. Streaming (48, the six-minute
 * walk) and {@link #sendLive} send 3-byte live frames: head 80 (C0: no reading), kind (bits 0-3:
 * 0 wave, 1 SpO2, 2 PR, 4 PI in tenths, 8 respiration; bit 6 carries the value's top bit), value.
 * Named "314B4" (W314B4) or "W628".
 */
public class WristOximeter extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
    public static final UUID NOTIFY = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");

    private final ByteArrayOutputStream powerLog = new ByteArrayOutputStream();
    private final ByteArrayOutputStream dataLog = new ByteArrayOutputStream();
    private int bindStatus;
    private int spo2 = 97;
    private int pr = 75;
    private float pi = 5.0f;
    private int rr = 16;

    public WristOximeter(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
    }

    /** A W314B4 (the app looks for the name "314B4"). */
    public static WristOximeter w314b4(String mac) {
        return new WristOximeter("314B4", mac);
    }

    public static WristOximeter w628(String mac) {
        return new WristOximeter("W628", mac);
    }

    @Override
    protected java.util.List<UUID> advertisedServices() {
        return java.util.Collections.singletonList(SERVICE);
    }

    /** The service UUID once more, its 16 bytes most significant first (the W314B4 search reads it so). */
    @Override
    protected byte[] manufacturerData() {
        return java.nio.ByteBuffer.allocate(16).putLong(SERVICE.getMostSignificantBits()).putLong(SERVICE.getLeastSignificantBits()).array();
    }

    /** 0 accepts the bind; anything else refuses it with that status. */
    public WristOximeter bindStatus(int status) {
        bindStatus = status;
        return this;
    }

    /** A worn session: power on at start, one SpO2/PR pair per 4 s, power off after the last pair. */
    public WristOximeter wornSession(Calendar start, int[] spo2, int[] pr) {
        powerEntry(1, start);
        for (int i = 0; i < spo2.length; i++) {
            dataLog.write(spo2[i]);
            dataLog.write(pr[i]);
        }
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.SECOND, 4 * spo2.length);
        powerEntry(2, end);
        return this;
    }

    private void powerEntry(int type, Calendar t) {
        byte[] e = bytes(type, t.get(Calendar.YEAR) - 2000, t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH),
                t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), t.get(Calendar.SECOND));
        powerLog.write(e, 0, e.length);
    }

    /** The values streamed while measuring. */
    public WristOximeter live(int spo2, int pr, float pi, int rr) {
        this.spo2 = spo2;
        this.pr = pr;
        this.pi = pi;
        this.rr = rr;
        return this;
    }

    public static byte[] liveFrame(int kind, int value) {
        if (kind == 0) {
            return bytes(0x80, 0x00, value);
        }
        return bytes(0x80, kind | (value > 0x7f ? 0x40 : 0), value & 0x7f);
    }

    /** Sends wave samples, then SpO2, PR, PI and respiration, as live frames. */
    public void sendLive(int... wave) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int w : wave) {
            out.write(liveFrame(0, w), 0, 3);
        }
        for (byte[] f : new byte[][]{liveFrame(1, spo2), liveFrame(2, pr), liveFrame(4, Math.round(pi * 10)), liveFrame(8, rr)}) {
            out.write(f, 0, 3);
        }
        send(NOTIFY, out.toByteArray());
    }

    /** The probe is off the finger. */
    public void sendNoReading() {
        send(NOTIFY, bytes(0xC0, 0x00, 0x00));
    }

    private static byte[] reply(int cmd, int status) {
        return frame55aa(bytes(cmd, 0x00, status, 0x00));
    }

    private static byte[] log(int cmd, byte[] data) {
        return frame55aa(concat(bytes(cmd, data.length >> 8, data.length & 0xff), data));
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic) || value.length < 3 || (value[0] & 0xff) != 0x55 || (value[1] & 0xff) != 0xAA) {
            return;
        }
        int cmd = value[2] & 0xff;
        switch (cmd) {
            case 0x30:
                send(NOTIFY, reply(cmd, bindStatus));
                break;
            case 0x7A:
            case 0x7B:
                send(NOTIFY, reply(cmd, 0));
                break;
            case 0x50:
                send(NOTIFY, log(cmd, powerLog.toByteArray()));
                break;
            case 0x51:
                send(NOTIFY, log(cmd, dataLog.toByteArray()));
                break;
            case 0x52:
                powerLog.reset();
                dataLog.reset();
                send(NOTIFY, reply(cmd, 0));
                break;
            case 0x48:
                sendLive(60, 80, 100, 80, 60);
                break;
            default:
                break;
        }
    }
}
