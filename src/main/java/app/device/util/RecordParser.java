package app.device.util;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.ToggleOptions;
import app.util2.UuidUtils;

/**
 * Parses the logs a wrist oximeter keeps while it is worn, and works out ages from birthdays.
 *
 * The power log is a run of 7-byte entries: type (01 on, 02 off), year - 2000, month, day, hour,
 * minute, second. The SpO2/PR log holds one pair of bytes (SpO2, PR) per 4 s of wearing, the
 * sessions one after the other; 0xFF marks a second without a reading.
 */
public class RecordParser {
    /** Seconds between two SpO2/PR pairs of the log. */
    public static final int SAMPLE_INTERVAL_S = 4;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Full years from a "yyyy-MM-dd" birthday to today. */
    public static int getAge(String birthday) throws ParseException {
        if (birthday == null) {
            throw new ParseException("no birthday", 0);
        }
        Date birth = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(birthday);
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * Pairs each power-on with the power-off after it. code holds the start time, token the end
     * time ("" while the oximeter is still on), zone the index of the session's first pair in the
     * SpO2/PR log and region how many pairs it has ("" while still on: all the rest).
     */
    public static List<ToggleOptions> parseStartEndTimes(byte[] timeBytes) {
        List<ToggleOptions> sessions = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        int offset = 0;
        ToggleOptions open = null;
        long openedAt = 0;
        for (int i = 0; i + 7 <= timeBytes.length; i += 7) {
            int type = timeBytes[i] & 0xFF;
            Calendar calendar = Calendar.getInstance();
            calendar.set(2000 + (timeBytes[i + 1] & 0xFF), (timeBytes[i + 2] & 0xFF) - 1, timeBytes[i + 3] & 0xFF,
                    timeBytes[i + 4] & 0xFF, timeBytes[i + 5] & 0xFF, timeBytes[i + 6] & 0xFF);
            calendar.set(Calendar.MILLISECOND, 0);
            if (type == 0x01) {
                open = new ToggleOptions();
                open.setCode(format.format(calendar.getTime()));
                open.setToken("");
                open.setZone(String.valueOf(offset));
                open.setRegion("");
                openedAt = calendar.getTimeInMillis();
                sessions.add(open);
            } else if (type == 0x02 && open != null) {
                int count = (int) ((calendar.getTimeInMillis() - openedAt) / 1000 / SAMPLE_INTERVAL_S);
                open.setToken(format.format(calendar.getTime()));
                open.setRegion(String.valueOf(count));
                offset += count;
                open = null;
            }
        }
        return sessions;
    }

    /**
     * Cuts one session out of the SpO2/PR log and adds it to records as a sleep record: label a
     * new uuid, code and token the start and end, locale the series "seconds:spo2@pr,...", region
     * the user, enabled "false" (not uploaded). Sessions without a valid pair add nothing.
     */
    public static void splitRecordData(byte[] spo2PrBytes, ToggleOptions session, ArrayList<ToggleOptions> records) {
        int first = Integer.parseInt(session.getZone());
        int pairs = spo2PrBytes.length / 2;
        int count = session.getRegion() == null || session.getRegion().isEmpty()
                ? pairs - first : Integer.parseInt(session.getRegion());
        StringBuilder series = new StringBuilder();
        for (int i = 0; i < count && first + i < pairs; i++) {
            int spo2 = spo2PrBytes[(first + i) * 2] & 0xFF;
            int pr = spo2PrBytes[(first + i) * 2 + 1] & 0xFF;
            if (spo2 == 0xFF || pr == 0xFF) {
                continue;
            }
            if (series.length() > 0) {
                series.append(',');
            }
            series.append(i * SAMPLE_INTERVAL_S).append(':').append(spo2).append('@').append(pr);
        }
        if (series.length() == 0) {
            return;
        }
        ToggleOptions record = new ToggleOptions();
        record.setLabel(UuidUtils.generateUuid());
        record.setCode(session.getCode());
        record.setToken(session.getToken());
        record.setLocale(series.toString());
        record.setRegion(String.valueOf(IchoiceApplication.getInstance().userProfileInfo.getUserId()));
        record.setEnabled("false");
        records.add(record);
    }
}
