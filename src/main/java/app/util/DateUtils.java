/*
 * Converts between Date values, epoch milliseconds and text using the pattern constants declared
 * here, building a new SimpleDateFormat in the default locale for each call.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String SLASH_MINUTE_PATTERN = "yyyy/MM/dd HH:mm";
    public static final String ISO_DATETIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String MONTH_PATTERN = "yyyy-MM";
    public static String formatMillis(Long timeMillis, String str) {
        // 把一个毫秒形式的时间转换成一个Calendar类型对象
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Date date = calendar.getTime();// 从Calendar对象中获取Date类型的时间
        // The pattern argument is overwritten here, so the result always has the yyyy-MM-dd
        // HH:mm:ss shape of DATETIME_PATTERN, in the default time zone.
        str = DATETIME_PATTERN;
        return formatDate(date, str);
    }
    /**
     * 对日期进行格式化
     *
     * @param date    :要转换的日期
     * @param pattern :转换的格式
     * @return String ：转换后的日期字符串
     */
    public static String formatDate(Date date, String pattern) {
        // A fresh formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }
    /**
     * 字符串转成日期
     *
     * @param dateString : 要转换的日期字符串
     * @param pattern    ： 字符串转换的格式
     * @return ：转换后的日期
     */
    public static Date parseDate(String dateString, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            // Unparseable input yields null, so callers must check. DateFormat.parse may also
            // accept text that has extra characters after a matching prefix.
            return null;
        }
    }
}
