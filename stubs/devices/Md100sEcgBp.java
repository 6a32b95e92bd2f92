// Stand-in for the MD100S / MD100S_U ECG + blood pressure monitor (service FEE9, 55aa frames): a plain stand-in, not its firmware.
package devices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Service FEE9: commands 55 AA CMD P1 P2 P3 CHK written to d44bc439-..600, replies on ..601 (the app
 * asks for MTU 120); CHK is the low byte of the sum after 55 AA. Replies with data are
 * 55 AA CMD LEN_LO LEN_HI PAYLOAD CHK. What it answers:
 * <ul>
 * <li>7A / 7B (date, time), 50 (sync start), 6A (sync end), 07 (deflate): echoed.</li>
 * <li>94: power, payload LEVEL (1-4). 05: calibration, payload CALIBRATED YY MM DD SYS DIA HIGH-BITS
 * HEIGHT (YY 255 when never calibrated). 60: the count of stored records.</li>
 * <li>61 NN: the NN-th record's header, payload day month YY second minute hour SPO2 PR SYS(2) DIA(2)
 * HR(2) 00 00, then its 375 heart rates (2 bytes each). 69 NN: its 7500 ECG samples, 12 bits each,
 * packed. 63 NN: deletes it, reply 55 AA 63 NN 00 STATUS. 63 00 ends a measurement.</li>
 * <li>20: starts a measurement, 21 ends it: while measuring it streams a live packet every 80 ms,
 * 55 AA 22 (20 samples packed, SPO2 PR SYS(2) DIA(2) HR(2) LEAD-OFF 00 AVG-HR(2)), each followed
 * in the same notification by 55 AA 23 (FLAGS, 4 pulse-wave points; FLAGS bit 0: ECG not stable).</li>
 * <li>MD100S calibration: 01 asks it to start (it answers 55aa01 once the user has rested),
 * 02 ends the cuff run (payload STATUS, 1 = failed), 03 SYS DIA HIGH-BITS the reference pressure,
 * 04 HEIGHT the height (each answered with STATUS; after 04 the calibration is kept, dated today).
 * MD100S_U: 01 starts a calibration run that streams like a measurement and ends after 30 s with
 * 55 AA 02 STATUS.</li>
 * </ul>
 */
public class Md100sEcgBp extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
    public static final UUID NOTIFY = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");
    public static final int FS = 250;
    public static final int RECORD_SAMPLES = 7500;
    private static final int PACKET_MS = 80;

    /** One stored measurement: its time, readings and 30 s of ECG at the given heart rate. */
    public static final class Record {
        final Calendar time;
        final int spo2, pr, sys, dia, hr;

        public Record(Calendar time, int spo2, int pr, int sys, int dia, int hr) {
            this.time = time;
            this.spo2 = spo2;
            this.pr = pr;
            this.sys = sys;
            this.dia = dia;
            this.hr = hr;
        }
    }

    private final List<Record> records = new ArrayList<>();
    private int power = 4;
    private Calendar calibrated;
    private int calSys, calDia, calHeight, refSys, refDia;
    private boolean calibrationFails;
    private int spo2 = 98, pr = 72, sys = 120, dia = 80, hr = 72;
    private boolean leadOff;
    private boolean measuring;
    private boolean calibrating;
    private long streamed;
    private int run;

    public Md100sEcgBp(String mac) {
        this("MD100S", mac);
    }

    public Md100sEcgBp(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
    }

    /** Its service in the advertisement as the full 128-bit UUID (the app's device list looks for it so). */
    @Override
    protected byte[] scanRecord() {
        return withFullFee9(super.scanRecord());
    }

    public boolean isMeasuring() {
        return measuring;
    }

    public Md100sEcgBp power(int level) {
        power = level;
        return this;
    }

    /** A calibration kept from the given day. */
    public Md100sEcgBp calibrated(Calendar day, int sys, int dia, int height) {
        calibrated = day;
        calSys = sys;
        calDia = dia;
        calHeight = height;
        return this;
    }

    public Calendar calibrationDay() {
        return calibrated;
    }

    public int[] calibration() {
        return new int[]{calSys, calDia, calHeight};
    }

    /** The cuff cannot settle: calibration steps answer status 1. */
    public Md100sEcgBp calibrationFails(boolean fails) {
        calibrationFails = fails;
        return this;
    }

    /** What the next measurement reads. */
    public Md100sEcgBp reading(int spo2, int pr, int sys, int dia, int hr) {
        this.spo2 = spo2;
        this.pr = pr;
        this.sys = sys;
        this.dia = dia;
        this.hr = hr;
        return this;
    }

    /** The electrodes lose (true) or regain the skin. */
    public void leadOff(boolean off) {
        leadOff = off;
    }

    public Md100sEcgBp store(Record record) {
        records.add(record);
        return this;
    }

    public List<Record> records() {
        return records;
    }

    /** 55 AA CMD LEN_LO LEN_HI PAYLOAD CHK. */
    public static byte[] packet(int cmd, byte[] payload) {
        return frame55aa(concat(bytes(cmd, payload.length & 0xff, payload.length >> 8), payload));
    }

    /** A plain lead-I beat train at hr beats a minute, 250 samples a second around 2048 (12 bits). */
    public static int ecgSample(long n, int hr) {
        int period = 60 * FS / Math.max(hr, 20);
        int p = (int) (n % period);
        double v = 0;
        if (p < 4) v = -40 * p / 4.0;
        else if (p < 8) v = -40 + 540 * (p - 4) / 4.0;
        else if (p < 12) v = 500 - 620 * (p - 8) / 4.0;
        else if (p < 16) v = -120 + 120 * (p - 12) / 4.0;
        int t = p - period * 35 / 100;
        int tw = Math.max(period / 6, 1);
        if (t >= 0 && t < tw) v += 90 * Math.sin(Math.PI * t / tw);
        return 2048 + (int) Math.round(v);
    }

    /** Samples packed 12 bits each, high nibble first (two samples in three bytes). */
    public static byte[] pack12(int[] samples) {
        byte[] out = new byte[(samples.length * 3 + 1) / 2];
        for (int i = 0; i < samples.length; i++) {
            int s = samples[i] & 0xfff;
            int bit = i * 12;
            for (int k = 0; k < 3; k++) {
                int nibble = (s >> (8 - 4 * k)) & 0xf;
                int at = (bit + 4 * k) / 8;
                out[at] |= (byte) (((bit + 4 * k) % 8 == 0) ? nibble << 4 : nibble);
            }
        }
        return out;
    }

    private static int[] trace(long from, int count, int hr) {
        int[] s = new int[count];
        for (int i = 0; i < count; i++) s[i] = ecgSample(from + i, hr);
        return s;
    }

    /** A record's header frame with its heart rate series (772 bytes). */
    public static byte[] recordHeader(Record r) {
        Calendar t = r.time;
        byte[] head = bytes(t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.MONTH) + 1, t.get(Calendar.YEAR) - 2000,
                t.get(Calendar.SECOND), t.get(Calendar.MINUTE), t.get(Calendar.HOUR_OF_DAY), r.spo2, r.pr,
                r.sys >> 8, r.sys, r.dia >> 8, r.dia, r.hr >> 8, r.hr, 0, 0);
        byte[] rates = new byte[RECORD_SAMPLES / 20 * 2];
        for (int i = 0; i < rates.length; i += 2) {
            rates[i] = (byte) (r.hr >> 8);
            rates[i + 1] = (byte) r.hr;
        }
        return packet(0x61, concat(head, rates));
    }

    /** A record's ECG frame (11256 bytes). */
    public static byte[] recordData(Record r) {
        return packet(0x69, pack12(trace(0, RECORD_SAMPLES, r.hr)));
    }

    /** One live packet with its pulse-wave packet, from the current readings. */
    public byte[] livePacket(long n) {
        byte[] values = bytes(spo2, pr, sys >> 8, sys, dia >> 8, dia, hr >> 8, hr, leadOff ? 1 : 0, 0, hr >> 8, hr);
        byte[] ecg = packet(0x22, concat(pack12(trace(n, 20, hr)), values));
        byte[] wave = new byte[5];
        wave[0] = (byte) (leadOff ? 1 : 0);
        int period = 60 * 50 / Math.max(pr, 20);
        for (int i = 0; i < 4; i++) {
            long k = (n / 20 * 4 + i) % period;
            wave[1 + i] = (byte) (10 + 100 * Math.sin(Math.PI * k / period));
        }
        return concat(ecg, packet(0x23, wave));
    }

    private void startStream(boolean calibration) {
        measuring = true;
        calibrating = calibration;
        streamed = 0;
        int current = ++run;
        main.postDelayed(() -> stream(current), PACKET_MS);
    }

    private void stream(int current) {
        if (!measuring || current != run || !isConnected()) {
            return;
        }
        sendWhole(NOTIFY, livePacket(streamed * 20));
        streamed++;
        if (calibrating && streamed * PACKET_MS >= 30_000) {
            measuring = false;
            send(NOTIFY, packet(0x02, bytes(calibrationFails ? 1 : 0)));
            return;
        }
        main.postDelayed(() -> stream(current), PACKET_MS);
    }

    private boolean isMd100sU() {
        return "MD100S_U".equals(name());
    }

    private byte[] calibrationInfo() {
        if (calibrated == null) {
            return packet(0x05, bytes(0, 255, 0, 0, 0, 0, 0, 0));
        }
        return packet(0x05, bytes(1, calibrated.get(Calendar.YEAR) - 2000, calibrated.get(Calendar.MONTH) + 1,
                calibrated.get(Calendar.DAY_OF_MONTH), calSys, calDia, (calSys >> 8) | ((calDia >> 8) << 1), calHeight));
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic) || value.length < 6 || (value[0] & 0xff) != 0x55 || (value[1] & 0xff) != 0xAA) {
            return;
        }
        int cmd = value[2] & 0xff;
        int p1 = value[3] & 0xff;
        int status = calibrationFails ? 1 : 0;
        Record r = p1 >= 1 && p1 <= records.size() ? records.get(p1 - 1) : null;
        switch (cmd) {
            case 0x94:
                send(NOTIFY, packet(0x94, bytes(power)));
                break;
            case 0x05:
                send(NOTIFY, calibrationInfo());
                break;
            case 0x60:
                send(NOTIFY, packet(0x60, bytes(records.size())));
                break;
            case 0x61:
                if (r != null) send(NOTIFY, recordHeader(r));
                break;
            case 0x69:
                if (r != null) send(NOTIFY, recordData(r));
                break;
            case 0x63:
                if (p1 == 0) {
                    measuring = false;
                    send(NOTIFY, value.clone());
                } else {
                    if (r != null) records.remove(r);
                    send(NOTIFY, frame55aa(bytes(0x63, p1, 0, r == null ? 1 : 0)));
                }
                break;
            case 0x20:
                startStream(false);
                send(NOTIFY, value.clone());
                break;
            case 0x21:
                measuring = false;
                send(NOTIFY, value.clone());
                break;
            case 0x01:
                if (isMd100sU()) {
                    startStream(true);
                } else {
                    send(NOTIFY, packet(0x01, bytes(0)));
                }
                break;
            case 0x02:
                if (isMd100sU()) {
                    measuring = false;
                } else {
                    send(NOTIFY, packet(0x02, bytes(status)));
                }
                break;
            case 0x03:
                refSys = p1 | ((value[5] & 0x01) << 8);
                refDia = (value[4] & 0xff) | ((value[5] & 0x02) << 7);
                send(NOTIFY, packet(0x03, bytes(status)));
                break;
            case 0x04:
                if (status == 0) calibrated(Calendar.getInstance(), refSys, refDia, p1);
                send(NOTIFY, packet(0x04, bytes(status)));
                break;
            default:
                send(NOTIFY, Arrays.copyOf(value, value.length));
                break;
        }
    }
}
