package ble.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: convert between Long, Date and String
 */
public class DateUtil {

    public final static String FORMAT_DATETIME_SECONDS = "yyyy-MM-dd HH:mm:ss";
    public final static String FORMAT_DATETIME_MINUTES = "yyyy/MM/dd HH:mm";
    public final static String FORMAT_ISO_DATETIME = "yyyy-MM-dd'T'HH:mm:ss";
    public final static String FORMAT_DATE = "yyyy-MM-dd";
    public final static String FORMAT_YEAR_MONTH = "yyyy-MM";

    /**
     * BleDeviceCallback reads this to choose the device type and the service to enable, so set it
     * before services are discovered.
     */
    public static String deviceModel = "A12";

    /**
     * Convert milliseconds to date string
     *
     * @param time     Time value in milliseconds
     * @param dateTime Not used; the result is always formatted with FORMAT_DATETIME_SECONDS
     * @return String converted from Time
     */
    public static String formatTimeMillis(Long time, String dateTime) {
        // Uses the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        return formatDate(calendar.getTime(), FORMAT_DATETIME_SECONDS);
    }


    /**
     * Date to string with specified format
     *
     * @param date     Date
     * @param dateTime Format of return value
     * @return String converted from Date
     */
    public static String formatDate(Date date, String dateTime) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sf = new SimpleDateFormat(dateTime, Locale.getDefault());
        return sf.format(date);
    }

    /**
     * String to date with specified format
     *
     * @param dateTime Time string
     * @param format   Format of value
     * @return a date object if convert successful, otherwise null
     */
    public static Date parseDate(String dateTime, String format) {
        SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return sf.parse(dateTime);
        } catch (ParseException e) {
            // Unparseable input gives null, so callers must check the result.
            return null;
        }
    }
}
