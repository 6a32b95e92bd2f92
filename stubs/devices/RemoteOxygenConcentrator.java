// Stand-in for the remote-controlled oxygen concentrator (UART service 6e4000f1, aa55 commands / 55aa frames): a plain stand-in, not its firmware.
package devices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Service 6e4000f1: commands aa 55 LEN CMD VALUE.. CHK written to ..f2 (11 power, 13 timer minutes
 * low byte first, 14 mute, 15 baby lock, 16 SOS, 18 00 read / 18 01 delete the usage records,
 * 19 the clock as ASCII digits yyMMddHHmmss, 1A smart switch on/off with its low and high SpO2),
 * notified on ..f3 as 55 aa LEN CMD DATA.. CHK (LEN counts CMD, DATA and CHK; CHK the low byte of the
 * sum of the frame's bytes, as the app's commands carry it). Each command is acknowledged with
 * 55 aa 03 CMD+10 STATUS (00 accepted, 01 refused) and followed by the state frame 55 aa 19 51 +
 * 23 bytes: power, O2 %, flow in tenths, timer minutes (2 bytes), SpO2/PR present, SpO2, PR, 2 bytes
 * unused, mute, baby lock, SOS, smart switch, 5 bytes unused, the O2-low warning (2 bytes, 00 04),
 * 2 bytes unused. The records go out as 55 aa 19 52 + 23 bytes each (start and end y-2000, M, d, H,
 * m; seconds used, 3 bytes; SpO2 max, min, mean; PR max, min, mean; flow in tenths; O2 %; the count
 * and this record's number), then 55 aa 04 28 00 00.
 */
public class RemoteOxygenConcentrator extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("6e4000f1-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE = UUID.fromString("6e4000f2-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY = UUID.fromString("6e4000f3-b5a3-f393-e0a9-e50e24dcca9e");

    /** A period of use kept in the device's memory. */
    public static final class Usage {
        final Calendar start;
        final Calendar end;
        final int spo2;
        final int pr;
        final float flow;
        final int o2;

        public Usage(Calendar start, Calendar end, int spo2, int pr, float flow, int o2) {
            this.start = start;
            this.end = end;
            this.spo2 = spo2;
            this.pr = pr;
            this.flow = flow;
            this.o2 = o2;
        }
    }

    private final List<Usage> usages = new ArrayList<>();
    private int status;
    private boolean power;
    private int o2;
    private float flow;
    private int timerMinutes;
    private int spo2;
    private int pr;
    private boolean mute;
    private boolean babyLock;
    private boolean sos;
    private boolean smartSwitch;
    private int smartLow;
    private int smartHigh;
    private boolean o2Low;
    private String clock;

    public RemoteOxygenConcentrator(String mac) {
        super("OC-REMOTE", mac);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
    }

    /** Its UART service in the advertisement (the app's device list looks for it). */
    @Override
    protected List<UUID> advertisedServices() {
        return java.util.Collections.singletonList(SERVICE);
    }

    /** 0 accepts commands, 1 refuses them. */
    public RemoteOxygenConcentrator answerStatus(int status) {
        this.status = status;
        return this;
    }

    /** The concentrator runs, giving this O2 concentration at this flow. */
    public RemoteOxygenConcentrator running(int o2, float flow) {
        this.power = true;
        this.o2 = o2;
        this.flow = flow;
        return this;
    }

    /** Its timer has these minutes left. */
    public RemoteOxygenConcentrator timer(int minutes) {
        this.timerMinutes = minutes;
        return this;
    }

    /** Its finger oximeter reads these (0, 0: no finger). */
    public RemoteOxygenConcentrator pulse(int spo2, int pr) {
        this.spo2 = spo2;
        this.pr = pr;
        return this;
    }

    /** The O2 concentration falls below what it should give (the device raises its warning). */
    public RemoteOxygenConcentrator o2Low(boolean low) {
        this.o2Low = low;
        return this;
    }

    public RemoteOxygenConcentrator used(Usage usage) {
        usages.add(usage);
        return this;
    }

    public boolean isPowerOn() {
        return power;
    }

    public boolean isMuteOn() {
        return mute;
    }

    public boolean isBabyLockOn() {
        return babyLock;
    }

    public boolean isSosOn() {
        return sos;
    }

    public boolean isSmartSwitchOn() {
        return smartSwitch;
    }

    public int smartLow() {
        return smartLow;
    }

    public int smartHigh() {
        return smartHigh;
    }

    public int timerMinutes() {
        return timerMinutes;
    }

    /** The clock the app set, "yyMMddHHmmss", or null. */
    public String clock() {
        return clock;
    }

    public List<Usage> usages() {
        return new ArrayList<>(usages);
    }

    /** 55 aa LEN CMD DATA CHK. */
    static byte[] frame(int cmd, byte[] data) {
        byte[] head = concat(bytes(0x55, 0xAA, data.length + 2, cmd), data);
        return concat(head, bytes(sum8(head, 0, head.length)));
    }

    /** Sends its state now (it does so on its own when the app subscribes and after each command). */
    public void report() {
        boolean finger = power && spo2 > 0;
        byte[] state = new byte[23];
        state[0] = (byte) (power ? 1 : 0);
        state[1] = (byte) (power ? o2 : 0);
        state[2] = (byte) (power ? Math.round(flow * 10) : 0);
        state[3] = (byte) timerMinutes;
        state[4] = (byte) (timerMinutes >> 8);
        state[5] = (byte) (finger ? 1 : 0);
        state[6] = (byte) (finger ? spo2 : 0);
        state[7] = (byte) (finger ? pr : 0);
        state[10] = (byte) (mute ? 1 : 0);
        state[11] = (byte) (babyLock ? 1 : 0);
        state[12] = (byte) (sos ? 1 : 0);
        state[13] = (byte) (smartSwitch ? 1 : 0);
        state[20] = (byte) (o2Low ? 4 : 0);
        send(NOTIFY, frame(0x51, state));
    }

    private static byte[] record(Usage u, int count, int number) {
        long seconds = (u.end.getTimeInMillis() - u.start.getTimeInMillis()) / 1000;
        return frame(0x52, concat(time(u.start), time(u.end),
                bytes((int) seconds, (int) (seconds >> 8), (int) (seconds >> 16)),
                bytes(u.spo2, u.spo2, u.spo2, u.pr, u.pr, u.pr, Math.round(u.flow * 10), u.o2, count, number)));
    }

    private static byte[] time(Calendar c) {
        return bytes(c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Override
    protected void onSubscribed(java.util.UUID characteristic) {
        if (NOTIFY.equals(characteristic)) {
            report();
        }
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic) || value.length < 5 || (value[0] & 0xff) != 0xAA || (value[1] & 0xff) != 0x55
                || sum8(value, 0, value.length - 1) != (value[value.length - 1] & 0xff)) {
            return;
        }
        int cmd = value[3] & 0xff;
        int v = value[4] & 0xff;
        if (cmd == 0x18) {
            if (status == 0 && v == 0) {
                for (int i = 0; i < usages.size(); i++) {
                    send(NOTIFY, record(usages.get(i), usages.size(), i + 1));
                }
            } else if (status == 0) {
                usages.clear();
            }
            send(NOTIFY, frame(0x28, bytes(status, status)));
            return;
        }
        if (status == 0) {
            switch (cmd) {
                case 0x11: power = v == 1; break;
                case 0x13: timerMinutes = v | (value[5] & 0xff) << 8; break;
                case 0x14: mute = v == 1; break;
                case 0x15: babyLock = v == 1; break;
                case 0x16: sos = v == 1; break;
                case 0x19: clock = new String(value, 4, 12, java.nio.charset.StandardCharsets.US_ASCII); break;
                case 0x1A:
                    smartSwitch = v == 1;
                    smartLow = value[5] & 0xff;
                    smartHigh = value[6] & 0xff;
                    break;
                default: return;
            }
        }
        send(NOTIFY, frame(cmd + 0x10, bytes(status)));
        report();
    }
}
