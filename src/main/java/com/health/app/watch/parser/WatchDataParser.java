package com.health.app.watch.parser;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.WatchMeasureRecord;
import app.util2.UuidUtils;
import ble.constants.BleConstants;
import me.goldze.mvvmhabit.bus.RxBus;
import watch.history.WatchHistory;

/**
 * Reads the watch's replies out of the hex text its notifications add up to. A frame is
 * 55AA LEN CMD... CHK: LEN counts the command and data bytes, CHK is the low byte of their sum
 * with LEN. The stored measurements come after a data request (55AA01F3) as 55AA0AF501 (SpO2: time,
 * SpO2, PR, RR, PI in tenths), 55AA08F502 (blood pressure: time, SYS, DIA) and 55AA0BF503 (ECG:
 * time, heart rate, four result bytes), time being seconds since 1970, low byte first; 55AA01FE
 * ends the list, which then goes out on the RxBus as a WatchHistory. Frames are taken off the
 * buffer as they are read; an unfinished one stays for the next notification.
 */
public class WatchDataParser {
    private static final List<WatchMeasureRecord> records = new ArrayList<>();

    public static synchronized void parse(StringBuffer buffer) {
        while (true) {
            String text = buffer.toString().toUpperCase(Locale.ENGLISH);
            int start = text.indexOf("55AA");
            if (start < 0) {
                // Keeps a trailing "5" that may be the start of the next header.
                buffer.delete(0, Math.max(0, buffer.length() - 1));
                return;
            }
            if (start > 0) {
                buffer.delete(0, start);
                continue;
            }
            if (text.length() < 6) {
                return;
            }
            int length = Integer.parseInt(text.substring(4, 6), 16);
            int frameChars = 6 + length * 2 + 2;
            if (text.length() < frameChars) {
                return;
            }
            String frame = text.substring(0, frameChars);
            buffer.delete(0, frameChars);
            if (isValid(frame)) {
                onFrame(frame);
            }
        }
    }

    private static boolean isValid(String frame) {
        int sum = 0;
        for (int i = 4; i < frame.length() - 2; i += 2) {
            sum += Integer.parseInt(frame.substring(i, i + 2), 16);
        }
        return (sum & 0xFF) == Integer.parseInt(frame.substring(frame.length() - 2), 16);
    }

    private static int byteAt(String frame, int index) {
        return Integer.parseInt(frame.substring(index * 2, index * 2 + 2), 16);
    }

    /** Seconds since 1970 from the four bytes at index, low byte first. */
    private static String timeAt(String frame, int index) {
        long seconds = 0;
        for (int i = 3; i >= 0; i--) {
            seconds = seconds << 8 | byteAt(frame, index + i);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(seconds * 1000));
    }

    private static WatchMeasureRecord newRecord(String time) {
        WatchMeasureRecord record = new WatchMeasureRecord();
        record.setUuid(UuidUtils.generateUuid());
        record.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        record.setMeasureTime(time);
        record.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        record.setSyncState(0);
        return record;
    }

    private static void onFrame(String frame) {
        if (frame.startsWith(BleConstants.cmd01F3)) {
            // The watch took the data request: a new list begins.
            records.clear();
        } else if (frame.startsWith(BleConstants.cmd0AF501)) {
            String time = timeAt(frame, 5);
            WatchMeasureRecord record = newRecord(time);
            record.setOxTime(time);
            record.setSpo2(byteAt(frame, 9));
            record.setPulseRate(byteAt(frame, 10));
            record.setRespirationRate(byteAt(frame, 11));
            record.setPerfusionIndex(byteAt(frame, 12) / 10f);
            records.add(record);
        } else if (frame.startsWith(BleConstants.cmd08F502)) {
            String time = timeAt(frame, 5);
            WatchMeasureRecord record = newRecord(time);
            record.setBpTime(time);
            record.setSys(byteAt(frame, 9));
            record.setDia(byteAt(frame, 10));
            records.add(record);
        } else if (frame.startsWith(BleConstants.cmd0BF503)) {
            String time = timeAt(frame, 5);
            WatchMeasureRecord record = newRecord(time);
            record.setEcgTime(time);
            record.setHeartRate(byteAt(frame, 9));
            records.add(record);
        } else if (frame.startsWith(BleConstants.cmd01FE)) {
            RxBus.getDefault().post(new WatchHistory(new ArrayList<>(records), false));
            records.clear();
        }
    }
}
