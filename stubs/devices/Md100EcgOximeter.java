// Stand-in for the MD100C / MD100C Pro / EcgHcg / MD100B ECG-oximeters (service FEE9, 55aa frames): a plain stand-in, not its firmware.
package devices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * The ECG recorder's chain (see EcgRecorder: 60/61/69/63, record data 55aa69 + 11252 sample bytes, see
 * {@link #trace}; the record info carries the heart rate in bytes 15-16)
 * plus stored oximetry records: 40 (count: 55aa40 00 00 NN), 41 NN (info: 55aa41 0C 00 day month
 * year-2000 second minute hour SPO2 PR 00.. ), 43 NN (delete: 55aa43 NN 00 status). Live mode: 20 enters
 * it (55aa20 01 00 00), 21 leaves it (55aa21 01 00 00); {@link #leads} sends the finger status 55aa24 02 00
 * ECG-OFF OX-OFF, {@link #sendLiveEcg} 40-byte frames 55aa22 22 00 + 22 12-bit samples + HR + CHK,
 * {@link #sendLiveOx} the 8-byte 55aa23 02 00 SPO2 PR CHK.
 *
 * <p>Named MD100S-B it speaks that model's live protocol instead: 55 AA CMD LEN(1 byte) DATA CHK. Commands
 * 20/21 (live mode), 08/09 (wave on/off), 01 (ECG test), 02 (end of the check recording), 06 (stop) are
 * acknowledged (CMD 03 01 00 00, 01/02/06 with 03 00 00 00); 05 answers whether the blood pressure is
 * calibrated (05 03 FLAG 00 00); 03 SYS DIA (the check's pressures) with 03 03 01 00 00, 04 HEIGHT with
 * 04 03 00 00 00 (calibrated). {@link #md100sbLeads} sends 24 03 OFF 00 00, {@link #sendMd100sbWave} the
 * 60-byte wave frame 07 37.
 */
public class Md100EcgOximeter extends EcgRecorder {
    public static final int RECORD_BYTES = 11252;

    public static final class OxRecord {
        final Calendar time;
        final int spo2;
        final int pr;

        public OxRecord(Calendar time, int spo2, int pr) {
            this.time = time;
            this.spo2 = spo2;
            this.pr = pr;
        }
    }

    private final List<OxRecord> oxRecords = new ArrayList<>();
    private boolean bpCalibrated;

    public Md100EcgOximeter(String mac) {
        this("MD100C", mac);
    }

    public Md100EcgOximeter(String name, String mac) {
        super(name, mac);
    }

    public Md100EcgOximeter storeOx(OxRecord record) {
        oxRecords.add(record);
        return this;
    }

    public List<OxRecord> oxRecords() {
        return oxRecords;
    }

    @Override
    protected int recordBytes() {
        return RECORD_BYTES;
    }

    /** A stored trace as the device keeps it: its length (2 bytes, little-endian), then 12-bit samples packed. */
    public static byte[] trace(int... samples) {
        StringBuilder packed = new StringBuilder();
        for (int v : samples) {
            packed.append(String.format("%03x", v & 0xfff));
        }
        if (packed.length() % 2 != 0) {
            packed.append('0');
        }
        byte[] data = hex(packed.toString());
        return concat(bytes(data.length & 0xff, data.length >> 8), data);
    }

    /** Record info: day month year-2000 second minute hour, then the heart rate in bytes 15-16 (little-endian). */
    public static byte[] recordInfo(Record r) {
        Calendar t = r.time;
        return frame55aa(bytes(0x61, 0x0C, 0x00, t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.MONTH) + 1,
                t.get(Calendar.YEAR) - 2000, t.get(Calendar.SECOND), t.get(Calendar.MINUTE), t.get(Calendar.HOUR_OF_DAY),
                r.heartRate, r.result, 0x00, 0x00, r.heartRate & 0xff, r.heartRate >> 8));
    }

    public static byte[] oxInfo(OxRecord r) {
        Calendar t = r.time;
        return frame55aa(bytes(0x41, 0x0C, 0x00, t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.MONTH) + 1,
                t.get(Calendar.YEAR) - 2000, t.get(Calendar.SECOND), t.get(Calendar.MINUTE), t.get(Calendar.HOUR_OF_DAY),
                r.spo2, r.pr, 0x00, 0x00, 0x00, 0x00));
    }

    /** One live ECG frame: 22 samples (12 bits each, packed) and the heart rate the device counts. */
    public void sendLiveEcg(int heartRate, int... samples22) {
        StringBuilder packed = new StringBuilder();
        for (int i = 0; i < 22; i++) {
            packed.append(String.format("%03x", (i < samples22.length ? samples22[i] : 2048) & 0xfff));
        }
        send(NOTIFY, frame55aa(concat(bytes(0x22, 0x22, 0x00), hex(packed.toString()), bytes(heartRate))));
    }

    /** The finger status in live mode: whether the ECG electrodes and the oximeter clip are free. */
    public void leads(boolean ecgOff, boolean oxOff) {
        send(NOTIFY, frame55aa(bytes(0x24, 0x02, 0x00, ecgOff ? 1 : 0, oxOff ? 1 : 0)));
    }

    /** One live SpO2 / pulse-rate reading. */
    public void sendLiveOx(int spo2, int pr) {
        sendWhole(NOTIFY, frame55aa(bytes(0x23, 0x02, 0x00, spo2, pr)));
    }

    /** MD100S-B: whether a blood pressure check has been stored on the device. */
    public Md100EcgOximeter bpCalibrated(boolean calibrated) {
        bpCalibrated = calibrated;
        return this;
    }

    private static byte[] md100sb(int cmd, int... data) {
        return frame55aa(concat(bytes(cmd, data.length), bytes(data)));
    }

    /** MD100S-B: the electrodes touched (or not). */
    public void md100sbLeads(boolean off) {
        send(NOTIFY, md100sb(0x24, off ? 1 : 0, 0, 0));
    }

    /**
     * MD100S-B: one wave frame, SpO2, pulse rate, blood pressure (12 bits each) and 8 samples of PPG (24
     * bits) and ECG (22 bits, two's complement) at 500 Hz.
     */
    public void sendMd100sbWave(int spo2, int pr, int sys, int dia, int[] ppg, int[] ecg) {
        int[] data = new int[55];
        data[0] = spo2;
        data[1] = pr;
        data[3] = sys & 0xff;
        data[4] = dia & 0xff;
        data[5] = ((dia >> 8) << 4) | (sys >> 8);
        for (int i = 0; i < 8; i++) {
            int e = ecg[i] & 0x3fffff;
            data[6 + 6 * i] = (ppg[i] >> 16) & 0xff;
            data[7 + 6 * i] = (ppg[i] >> 8) & 0xff;
            data[8 + 6 * i] = ppg[i] & 0xff;
            data[9 + 6 * i] = e >> 16;
            data[10 + 6 * i] = (e >> 8) & 0xff;
            data[11 + 6 * i] = e & 0xff;
        }
        send(NOTIFY, md100sb(0x07, data));
    }

    private void answerMd100sb(int cmd, int data) {
        if (cmd == 0x04 && data != 0) {
            bpCalibrated = true; // the check's height: the check is kept
        }
        switch (cmd) {
            case 0x20:
            case 0x21:
            case 0x08:
            case 0x09:
            case 0x03:
                send(NOTIFY, md100sb(cmd, 1, 0, 0));
                break;
            case 0x01:
            case 0x02:
            case 0x04:
            case 0x06:
                send(NOTIFY, md100sb(cmd, 0, 0, 0));
                break;
            case 0x05:
                send(NOTIFY, md100sb(0x05, bpCalibrated ? 1 : 0, 0, 0));
                break;
            default:
                break;
        }
    }

    @Override
    protected void answer(int cmd, int index, byte[] value) {
        if ("MD100S-B".equals(name())) {
            answerMd100sb(cmd, index);
            return;
        }
        OxRecord r = index >= 1 && index <= oxRecords.size() ? oxRecords.get(index - 1) : null;
        switch (cmd) {
            case 0x20:
            case 0x21:
                send(NOTIFY, frame55aa(bytes(cmd, 0x01, 0x00, 0x00)));
                break;
            case 0x61:
                if (index >= 1 && index <= records().size()) {
                    send(NOTIFY, recordInfo(records().get(index - 1)));
                }
                break;
            case 0x40:
                send(NOTIFY, frame55aa(bytes(0x40, 0x00, 0x00, oxRecords.size())));
                break;
            case 0x41:
                if (r != null) {
                    send(NOTIFY, oxInfo(r));
                }
                break;
            case 0x43:
                if (r != null) {
                    oxRecords.remove(r);
                }
                send(NOTIFY, frame55aa(bytes(0x43, index, 0x00, r == null ? 0x01 : 0x00)));
                break;
            default:
                super.answer(cmd, index, value);
        }
    }
}
