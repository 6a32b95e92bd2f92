// Stand-in for the MD100S ECG + blood pressure monitor (service FEE9, 55aa frames): a plain stand-in, not its firmware.
package devices;

import java.util.UUID;

/**
 * Service FEE9: commands 55 AA CMD P1 P2 P3 CHK written to d44bc439-..600, replies on ..601 (the app
 * asks for MTU 120). Each command is acknowledged by echoing it (55 AA CMD P1 P2 P3 CHK). While
 * measuring (after 06) it streams live packets 55 AA 22 LEN_LO LEN_HI PAYLOAD CHK (40-byte payload:
 * 38 ECG sample bytes, then the two lead-off flags, 1 = measurement interrupted), each followed in
 * the same notification by the pulse-wave packet 55 AA 23 04 00 FLAGS PULSE 00 00 CHK (FLAGS bit 0:
 * ECG not stable yet, bit 1: blood pressure not stable yet); CHK is the low byte of the sum after 55 AA.
 */
public class Md100sEcgBp extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
    public static final UUID NOTIFY = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");

    private boolean measuring;

    public Md100sEcgBp(String mac) {
        this("MD100S", mac);
    }

    public Md100sEcgBp(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
    }

    public boolean isMeasuring() {
        return measuring;
    }

    /** 55 AA CMD LEN_LO LEN_HI PAYLOAD CHK. */
    public static byte[] packet(int cmd, byte[] payload) {
        return frame55aa(concat(bytes(cmd, payload.length & 0xff, payload.length >> 8), payload));
    }

    /** One live ECG packet (38 sample bytes) with its pulse-wave packet. */
    public void sendLive(byte[] samples38, int pulse, boolean stable, boolean interrupted) {
        byte[] payload = new byte[40];
        System.arraycopy(samples38, 0, payload, 0, Math.min(38, samples38.length));
        payload[38] = (byte) (interrupted ? 1 : 0);
        byte[] ecg = packet(0x22, payload);
        byte[] wave = packet(0x23, bytes(stable ? 0 : 3, pulse, 0, 0));
        sendWhole(NOTIFY, concat(ecg, wave));
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic) || value.length < 3 || (value[0] & 0xff) != 0x55 || (value[1] & 0xff) != 0xAA) {
            return;
        }
        int cmd = value[2] & 0xff;
        if (cmd == 0x06) {
            measuring = true;
        } else if (cmd == 0x63 && value.length > 3 && value[3] == 0) {
            measuring = false;
        }
        sendWhole(NOTIFY, value.clone());
    }
}
