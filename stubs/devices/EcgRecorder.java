// Stand-in for the P10 / A12 / HR1 ECG recorders (service FEE9, 55aa record download): a plain stand-in, not its firmware.
package devices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Service FEE9: commands written to d44bc439-..600, replies notified on ..601; every frame is
 * 55 AA CMD DATA.. CHK (CHK the low byte of the sum after 55 AA). It keeps ECG records (time, heart
 * rate, result code, samples) and answers the download chain: 90 (version: 55aa90 01 VV, VV 00 =
 * old hardware), 7A / 7B (date, time: echoed), 60 (count: 55aa60 00 00 NN), 61 NN (record info:
 * 55aa61 0C 00 day month year-2000 second minute hour HR result error 00 count-lo count-hi), 69 NN (record data: P10
 * models 55aa69 LLLL + LLLL sample bytes, others 55aa69 + 7515 sample bytes, zero-padded) and
 * 63 NN (delete: 55aa63 NN 00 00 status). Record NN is the NN-th record, 1 the oldest.
 */
public class EcgRecorder extends StandInDevice {
    public static final UUID SERVICE = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
    public static final UUID NOTIFY = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");
    public static final int RECORD_BYTES = 7515;

    public static final class Record {
        final Calendar time;
        final int heartRate;
        final int result;
        final byte[] samples;

        /** samples: the trace as the recorder stores it, one byte a sample. */
        public Record(Calendar time, int heartRate, int result, byte[] samples) {
            this.time = time;
            this.heartRate = heartRate;
            this.result = result;
            this.samples = samples;
        }
    }

    private final List<Record> records = new ArrayList<>();
    private int hardwareVersion = 1;

    public EcgRecorder(String name, String mac) {
        super(name, mac);
        characteristic(SERVICE, WRITE, StandInDevice.WRITE);
        characteristic(SERVICE, NOTIFY, StandInDevice.NOTIFY);
        // the service's other notify characteristics (..602 to ..607), which the app switches on in turn
        for (int i = 2; i <= 7; i++) {
            characteristic(SERVICE, UUID.fromString("d44bc439-abfd-45a2-b575-92541612960" + i), StandInDevice.NOTIFY);
        }
    }

    /**
     * A 30 s trace (7500 samples) as the A12-class recorders store it: 15 blocks of 501 bytes, each a
     * big-endian start sample and 499 steps (0..127 up, 128 + n down by n).
     */
    public static byte[] deltaCoded(int[] trace) {
        byte[] out = new byte[RECORD_BYTES];
        for (int b = 0; b < 15; b++) {
            int first = trace[b * 500];
            out[b * 501] = (byte) (first >> 8);
            out[b * 501 + 1] = (byte) first;
            for (int e = 1; e < 500; e++) {
                int step = trace[b * 500 + e] - trace[b * 500 + e - 1];
                out[b * 501 + 1 + e] = (byte) (step >= 0 ? step : 128 - step);
            }
        }
        return out;
    }

    /** Its service in the advertisement as the full 128-bit UUID (the app's device list looks for it so). */
    @Override
    protected byte[] scanRecord() {
        return withFullFee9(super.scanRecord());
    }

    public EcgRecorder store(Record record) {
        records.add(record);
        return this;
    }

    public List<Record> records() {
        return records;
    }

    /** 0 answers the version question as old hardware. */
    public EcgRecorder hardwareVersion(int version) {
        hardwareVersion = version;
        return this;
    }

    private boolean p10() {
        return name().toUpperCase().contains("P10");
    }

    public byte[] recordData(Record r) {
        if (p10()) {
            int n = r.samples.length;
            return frame55aa(concat(bytes(0x69, n >> 8, n & 0xff), r.samples));
        }
        byte[] data = new byte[recordBytes()];
        System.arraycopy(r.samples, 0, data, 0, Math.min(data.length, r.samples.length));
        return frame55aa(concat(bytes(0x69), data));
    }

    /** Sample bytes in a record-data frame (models other than the P10). */
    protected int recordBytes() {
        return RECORD_BYTES;
    }

    /** Record info; bytes 15-16 also carry the record's sample count, little-endian. */
    public static byte[] recordInfo(Record r) {
        Calendar t = r.time;
        int n = r.samples.length;
        return frame55aa(bytes(0x61, 0x0C, 0x00, t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.MONTH) + 1,
                t.get(Calendar.YEAR) - 2000, t.get(Calendar.SECOND), t.get(Calendar.MINUTE), t.get(Calendar.HOUR_OF_DAY),
                r.heartRate, r.result, 0x00, 0x00, n & 0xff, n >> 8));
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        if (WRITE.equals(characteristic) && value.length >= 3) {
            answer(value[2] & 0xff, value.length > 3 ? value[3] & 0xff : 0, value);
        }
    }

    /** Answers one 55aa command (CMD, first parameter byte). */
    protected void answer(int cmd, int index, byte[] value) {
        if ((value[0] & 0xff) != 0x55 || (value[1] & 0xff) != 0xAA) {
            return;
        }
        Record r = index >= 1 && index <= records.size() ? records.get(index - 1) : null;
        switch (cmd) {
            case 0x90:
                send(NOTIFY, frame55aa(bytes(0x90, 0x01, hardwareVersion)));
                break;
            case 0x7A:
            case 0x7B:
                send(NOTIFY, frame55aa(java.util.Arrays.copyOfRange(value, 2, Math.min(value.length, 6))));
                break;
            case 0x60:
                send(NOTIFY, frame55aa(bytes(0x60, 0x00, 0x00, records.size())));
                break;
            case 0x61:
                if (r != null) {
                    send(NOTIFY, recordInfo(r));
                }
                break;
            case 0x69:
                if (r != null) {
                    send(NOTIFY, recordData(r));
                }
                break;
            case 0x63:
                if (r != null) {
                    records.remove(r);
                }
                send(NOTIFY, frame55aa(bytes(0x63, index, 0x00, r == null ? 0x01 : 0x00)));
                break;
            default:
                break;
        }
    }
}
