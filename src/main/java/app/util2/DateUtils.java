/*
 * Static date helpers: gaps between two dates in days, hours, weeks, months, seconds or
 * milliseconds, SimpleDateFormat parsing and formatting, fields of the current time, and a date
 * picker capped at today. daysBetween, hoursBetween and millisBetween clear time-of-day fields on
 * their Calendar arguments in place, and weeksBetween does the same through daysBetween, so
 * callers who need the original times must pass copies. The trailing alias methods forward to the
 * main ones.
 */
package app.util2;

import android.app.DatePickerDialog;
import android.content.Context;

import app.text.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Both calendars are changed in place: hour, minute, second and millisecond are set to zero
     * before subtracting. The quotient is rounded to the nearest whole day, and a result outside
     * int range makes parseInt throw.
     */
    public static int daysBetween(Calendar start, Calendar end) {
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // The day count is a double and is rounded, which absorbs the 23- or 25-hour days at a
        // daylight-saving change: a 23-hour gap gives 0.958, which rounds to 1.
        return Integer.parseInt(String.valueOf(Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (3600 * 24 * 1000.0))));
    }

    public static int countDaysInclusive(String start, String end) {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate;
        Date endDate;
        // Any exception, such as a parse failure or a null argument, leaves this at 1, which is
        // also the result for two equal dates.
        int line = 1;
        try {
            startDate = myFormatter.parse(start);
            endDate = myFormatter.parse(end);
            long longTime = endDate.getTime() - startDate.getTime();
            // whole hours first, then days as a fraction
            float day = longTime / (60 * 60 * 1000) / 24.0F;
            DecimalFormat df = new DecimalFormat("0.00");
            // English symbols with a '.' separator keep the two-decimal text readable by
            // Float.parseFloat on a device whose locale uses a comma.
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
            dfs.setDecimalSeparator('.'); //要保留分隔符
            df.setDecimalFormatSymbols(dfs);
            float countday = Float.parseFloat(df.format(day));
            // Adding one counts both ends: equal dates give 0 and return 1, and dates three days
            // apart return 4.
            line = Math.round(countday) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * Clears hour, minute and second on both calendars in place, but not millisecond, then
     * truncates the gap to whole hours by long division.
     */
    public static int hoursBetween(Calendar start, Calendar end) {
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        return Integer.parseInt(String.valueOf((end.getTimeInMillis() - start.getTimeInMillis()) / (3600 * 1000)));
    }

    /**
     * Days are ignored. Equal month indexes get one extra month, so January to January of the next
     * year gives 13 and a span within one month gives 1; otherwise the plain difference is
     * returned, so January to March gives 2.
     */
    public static int monthsBetweenInclusive(Calendar start, Calendar end) {
        int startYear = start.get(Calendar.YEAR);
        int endYear = end.get(Calendar.YEAR);
        int startMonth = start.get(Calendar.MONTH);
        int endMonth = end.get(Calendar.MONTH);
        if (endMonth - startMonth == 0) {
            return (endYear - startYear) * 12 + 1;
        } else {
            return (endYear - startYear) * 12 + (endMonth - startMonth);
        }
    }

    /**
     * Plain year-and-month difference that ignores days; an earlier end gives a negative count.
     */
    public static int monthsBetween(Calendar start, Calendar end) {
        int startYear = start.get(Calendar.YEAR);
        int endYear = end.get(Calendar.YEAR);
        int startMonth = start.get(Calendar.MONTH);
        int endMonth = end.get(Calendar.MONTH);
        return (endYear - startYear) * 12 + (endMonth - startMonth);
    }

    public static int secondsBetween(Calendar start, Calendar end) {
        return (int) AppUtils.elapsedUnits(start, end.getTimeInMillis(), 1000L);
    }

    /**
     * Hour, minute and second are cleared in place but millisecond is not, so a difference in that
     * field stays in the result.
     */
    public static long millisBetween(Calendar start, Calendar end) {

        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        return end.getTimeInMillis() - start.getTimeInMillis();
    }

    public static int weeksBetween(Calendar start, Calendar end) {
        int days = daysBetween(start, end);
        // Remaps the day index so Monday is 1 and Sunday is 7; the time fields that daysBetween
        // zeroed do not change it.
        int currDayOfWeek = start.get(Calendar.DAY_OF_WEEK) - 1;
        if (currDayOfWeek == 0) {
            currDayOfWeek = 7;
        }

        int weeks;
        if (days > 0) {
            // Whole weeks, plus one when the leftover days run past Sunday: 5 days from a Friday
            // gives 0 + 1 because 5 + 5 > 7, and 10 days from a Wednesday gives 1 + 0 because 3 +
            // 3 = 6.
            weeks = days / 7 + ((days % 7 + currDayOfWeek) > 7 ? 1 : 0);
        } else {
            weeks = days / 7 + ((days % 7 + currDayOfWeek) < 1 ? -1 : 0);
        }

        // A span within one week, including zero days, gives 0 and is reported as 1.
        return weeks != 0 ? weeks : 1;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String hoursAndMinutesBetween(String time1, String time2) {

        Date date1 = DateUtils.parseDate(time1);
        Date date2 = DateUtils.parseDate(time2);

        // Input that does not match yyyy-MM-dd HH:mm:ss makes parseDate return null, so getTime
        // throws NullPointerException.
        long mills = date2.getTime() - date1.getTime();
        long days = mills / (1000 * 24 * 60 * 60);
        long hours = mills % (1000 * 24 * 60 * 60) / (1000 * 60 * 60) + days * 24;
        long minutes = mills % (1000 * 24 * 60 * 60) % (1000 * 60 * 60) / (1000 * 60);
        // Days fold into hours and minutes are not padded: 1 day, 2 hours and 5 minutes gives
        // 26:5.
        return hours + ":" + minutes;
    }

    public static String formatMillis(long millis, String formatType) {
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.format(date);
    }

    public static int getDayOfMonth() {
        Calendar cd = Calendar.getInstance();
        return cd.get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        Calendar cd = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, so this returns 0 to 11.
        return cd.get(Calendar.HOUR);
    }

    public static int getCurrentMinute() {
        Calendar cd = Calendar.getInstance();
        return cd.get(Calendar.MINUTE);
    }

    public static int getCurrentMonth() {
        Calendar cd = Calendar.getInstance();
        return cd.get(Calendar.MONTH) + 1;
    }

    public static int getCurrentYear() {
        Calendar cd = Calendar.getInstance();
        return cd.get(Calendar.YEAR);
    }

    public static boolean isToday(Calendar date) {
        int todayYear = date.get(Calendar.YEAR);
        int todayMonth = date.get(Calendar.MONTH);
        int todayDay = date.get(Calendar.DATE);

        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH);
        int currentDay = today.get(Calendar.DATE);

        if ((todayYear == currentYear) &&
                (todayMonth == currentMonth) &&
                (todayDay == currentDay)) {
            return true;
        } else {
            return false;
        }
    }

    public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar today = Calendar.getInstance();
        // DatePickerDialog months are zero-based, so month 0 is January; setMaxDate with the
        // current time blocks any day after today.
        DatePickerDialog datePicker = new DatePickerDialog(context, listener, 1970, 0, 1);
        datePicker.getDatePicker().setMaxDate(today.getTimeInMillis());
        datePicker.show();
    }

    public static void showDatePickerWithDate(Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int dayOfMonth) {
        Calendar today = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(context, listener, year, month - 1, dayOfMonth);
        datePicker.getDatePicker().setMaxDate(today.getTimeInMillis());
        datePicker.show();
    }

    public static Calendar parseCalendar(String strDate) {

        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // With a ParsePosition, bad input returns null instead of throwing, and setTime(null) then
        // throws NullPointerException; text after a valid prefix is ignored.
        Date strtodate = formatter.parse(strDate, pos);
        Calendar cal = Calendar.getInstance();
        cal.setTime(strtodate);
        return cal;
    }

    public static Date parseDate(String strDate) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.parse(strDate, pos);
    }

    // Other names callers use for the methods above.
    public static Calendar parseToCalendar(String strDate) {
        return parseCalendar(strDate);
    }

    public static int getWeeksBetween(Calendar start, Calendar end) {
        return weeksBetween(start, end);
    }

    public static int getMonthsBetween(Calendar start, Calendar end) {
        return monthsBetweenInclusive(start, end);
    }

    public static Date parse(String strDate, String pattern) {
        // Locale.ENGLISH, here and in format, keeps month and day names in English whatever the
        // device locale.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(strDate, new ParsePosition(0));
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** True when the calendar falls in this month of this year. */
    public static boolean isCurrentMonth(Calendar date) {
        Calendar today = Calendar.getInstance();
        return date.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && date.get(Calendar.MONTH) == today.get(Calendar.MONTH);
    }
}
