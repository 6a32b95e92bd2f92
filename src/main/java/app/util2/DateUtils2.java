/*
 * Converts date and time text to and from Date objects and epoch milliseconds, and converts
 * between 12-hour and 24-hour clock text. Almost every public method delegates to formatDate(Date,
 * String), formatMillis or parseDate. formatMillis turns millis into a Date through a Calendar in
 * the default time zone, and each call builds a new SimpleDateFormat with Locale.ENGLISH. The hour
 * converters read the default locale's language and pick different character offsets or patterns
 * when it is "zh".
 */
package app.util2;

import app.text.AppUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class for parsing and formatting dates.
 */
public class DateUtils2 {
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String SLASH_DATE_MINUTE = "yyyy/MM/dd HH:mm";
    public static final String ISO_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String YEAR = "yyyy";
    public static final String DATE = "yyyy-MM-dd";
    public static final String DASH_US_DATE = "MM-dd-yyyy";
    public static final String SLASH_DATE = "yyyy/MM/dd";
    public static final String SLASH_US_DATE = "MM/dd/yyyy";
    public static final String YEAR_MONTH = "yyyy-MM";
    public static final String COMPACT_DATE = "yyyyMMdd";
    public static final String COMPACT_DATE_TIME = "yyyyMMddHHmmss";
    public static final String DATE_HOUR = "yyyy-MM-dd HH";
    public static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String DATE_MINUTE_ALT = "yyyy-MM-dd HH:mm";
    public static final String CHINESE_DATE = "yyyy年MM月dd日";
    public static final String DATE_TIME_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String US_DATE_TIME_SECOND = "MM/dd/yyyy HH:mm:ss";
    public static final String TIME_SECOND = "HH:mm:ss";
    public static final String TIME_SECOND_12H = "hh:mm:ss";
    public static final String TIME_MINUTE = "HH:mm";
    public static final String TIME_MINUTE_12H = "hh:mm";

    /**
     * Convert 12-hour time string (e.g., "10:30 AM") to 24-hour format ("10:30").
     *
     * @param time12h time in 12-hour format
     * @return time in 24-hour format
     */
    public static String to24Hour(String time12h) {
        String hour = "";
        String rest = "";
        // Under "zh" the time is expected as a three-character marker such as "上午 10:30", so the
        // hour sits at characters 3-5 and ":mm" at 5-8. Otherwise "10:30 AM" gives hour "10" and
        // rest ":30". Input shorter than these offsets throws StringIndexOutOfBoundsException.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            hour = time12h.substring(3, 5);
            rest = time12h.substring(5, 8);
        } else {
            hour = time12h.substring(0, 2);
            rest = time12h.substring(2, 5);
        }
        String result;

        // Any text without "AM" or "上午" is treated as afternoon. "12:05 AM" becomes "00:05",
        // "12:40 PM" stays "12:40", and "03:15 PM" becomes 3 + 12 = 15, giving "15:15". An hour
        // that is not numeric throws NumberFormatException.
        if (time12h.contains("AM") || time12h.contains("上午")) {
            if (Integer.valueOf(hour) == 12) {
                result = AppUtils.concatTwoStrings("00", rest);
            } else {
                result = AppUtils.concatTwoStrings(hour, rest);
            }
        } else {
            if (Integer.valueOf(hour) == 12) {
                result = AppUtils.concatTwoStrings("12", rest);
            } else {
                int h = Integer.valueOf(hour) + 12;
                result = h + rest;
            }
        }

        return result;
    }

    /**
     * Format time in hour/minute (24h) format into a (possibly) 12-hour format.
     */
    public static String formatHourMinute(String time, String start, String language) {
        String fromLanguage = Locale.getDefault().getLanguage();
        String s = time;
        // An 8-character "HH:mm:ss" value is cut to "HH:mm" so that it parses with TIME_MINUTE.
        // For example, "14:05:00" becomes "14:05" and then "02:05 PM".
        if (time.length() == 8) {
            s = time.substring(0, 5);
        }
        // With English symbols the "zh" pattern puts the marker first, as in "PM 02:05". A time
        // that fails to parse makes parseDate return null, and formatting null throws.
        if (fromLanguage.equals("zh")) {
            return formatDate(parseDate(s, TIME_MINUTE), "a hh:mm");
        }

        return formatDate(parseDate(s, TIME_MINUTE), "hh:mm a").toUpperCase();
    }


    /**
     * Uses the default time zone, so the same ts can print differently on hosts in different
     * zones.
     */
    public static String formatTimestamp(Long ts, String lang) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        return formatDate(calendar.getTime(), DATE_TIME);
    }

    /**
     * Format a date into a specific pattern.
     */
    public static String formatDate(Date date, String pattern) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. Fixed English symbols keep month and AM/PM names independent of the default
        // locale.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String formatMillis(Long millis, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return formatDate(calendar.getTime(), pattern);
    }

    /**
     * Returns null instead of throwing when the text does not match the format. Callers that
     * format the result directly will then fail. The default formatter is lenient, so out-of-range
     * fields roll over.
     */
    public static Date parseDate(String s, String format) {
        try {
            SimpleDateFormat parser;
                parser = new SimpleDateFormat(format, Locale.ENGLISH);
            return parser.parse(s);

        } catch (ParseException pe) {
            return null;
        }
    }

    /**
     * Strip a six-character prefix and a two-character suffix from the string
     * and format the remaining milliseconds as a date.
     */
    public static String parseJsonDate(String s) {
        if (s != null && (s.length() >= 6)) {
            // Removes a prefix such as "/Date(" and a suffix such as ")/", so "/Date(86400000)/"
            // yields 86400000 millis, which prints as "1970-01-02" in UTC. Strings of length 6 or
            // 7 pass the check but make substring throw.
            String millisString = s.substring(6, s.length() - 2);
            return DateUtils2.formatDate(new Date(Long.parseLong(millisString)), DATE);
        } else {
            return "";
        }
    }

    /**
     * A date the server sent, as yyyy-MM-dd: "/Date(millis)/" or a text that starts with the
     * date ("1980-01-01T00:00:00"). Text that holds no date throws.
     */
    public static String formatDate(String date) {
        if (date.startsWith("/Date(")) {
            return parseJsonDate(date);
        }
        // "1980-01-01T00:00:00" is cut to its first ten characters, "1980-01-01", before parsing.
        // Null input throws at startsWith.
        return formatDate(parseDate(date.length() > 10 ? date.substring(0, 10) : date, DATE), DATE);
    }

    /** English month names, January first. */
    public static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    /**
     * Same result as formatDate(Date, String).
     */
    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * Like the other long-based aliases below, this uses formatMillis and the default time zone.
     */
    public static String format(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public static String formatMillisValue(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public static String reformatDate(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public static String millisToString(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    /** The time as DATE_TIME text, e.g. "2024-05-31 08:30:00". */
    public static String formatTimeMillis(long millis) {
        // Uses the same pattern text as DATE_TIME_SECOND.
        return formatMillis(millis, DATE_TIME);
    }

    public static String formatTimeMillis(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    /**
     * Returns null on a parse failure, like parseDate.
     */
    public static Date parse(String s, String format) {
        return parseDate(s, format);
    }

    public static Date parseDateTime(String s, String format) {
        return parseDate(s, format);
    }

    public static String formatDateOnly(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String formatDateTime(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public static String formatDateMillis(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    public static String formatMillisToPattern(long millis, String pattern) {
        return formatMillis(millis, pattern);
    }

    /**
     * Inherits to24Hour's dependence on the default locale's language.
     */
    public static String convertTo24Hour(String time12h) {
        return to24Hour(time12h);
    }

    /** A 24-hour "HH:mm" time as 12-hour text, the same as formatHourMinute. */
    public static String convertTo12Hour(String time, String am, String pm) {
        // The am and pm arguments are passed on as formatHourMinute's start and language
        // parameters.
        return formatHourMinute(time, am, pm);
    }

    public static String formatTwelveHour(String time, String am, String pm) {
        return formatHourMinute(time, am, pm);
    }

    public static String formatWithAmPm(String time, String am, String pm) {
        return formatHourMinute(time, am, pm);
    }

    /**
     * Same behaviour as convertTo12Hour.
     */
    public static String replaceAmPm(String time, String am, String pm) {
        return formatHourMinute(time, am, pm);
    }

}
