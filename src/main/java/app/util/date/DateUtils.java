/*
 * Static date helpers built on java.util.Calendar and Blankj's TimeUtils, with no shared state.
 * They compute an age from a birth date and normalize date text to yyyy-MM-dd, whether it arrives
 * as plain yyyy-MM-dd or as epoch milliseconds in parentheses after "Date". They also read the
 * current date fields, give month lengths under the Gregorian leap rule, and build a 6×7 month
 * grid on top of getDaysInMonth. Month arguments and getCurrentMonth's result are 1-based.
 */
package app.util.date;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 获取年龄
     * @param birthDay 出生日期
     * @throws Exception birthDay必须在今天之前
     */
    public static int getAge(Date birthDay) throws Exception {
        // Now's fields must be read before the same Calendar is switched to the birth date. A
        // birth date later than now throws IllegalArgumentException.
        Calendar today = Calendar.getInstance();
        if (today.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is "
                    + "before Now.It's unbelievable!");
        }
        int yearNow = today.get(Calendar.YEAR);
        int monthNow = today.get(Calendar.MONTH);
        int dayOfMonthNow = today.get(Calendar.DAY_OF_MONTH);
        today.setTime(birthDay);
        int yearBirth = today.get(Calendar.YEAR);
        int monthBirth = today.get(Calendar.MONTH);
        int dayOfMonthBirth = today.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // Subtracts one when this year's birthday is still ahead, meaning a later month or the
        // same month with a later day; a birthday falling today counts as reached.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    public static String parseDateString(String time) {

        LogUtils.d("解析前 time " + time);
        //如果是空返回
        String defaultTime = "";
        if (StringUtils.isEmpty(time)) {
            return defaultTime;
        }

        //如果时间包含 "Date"  默认时间   不符合要求置为空
        if (time.contains("Date") && time.contains("(") && time.contains(")")) {

            // For text like "Date(<millis>)", the characters between the first '(' and the first
            // ')' are read as epoch milliseconds and formatted in the default time zone. Anything
            // non-numeric lands in the catch and empties time.
            try {
                String time1 = time.substring(time.indexOf("(") + 1, time.indexOf(")"));
                LogUtils.d("解析默认时间 time1 " + time1);
                time = TimeUtils.millis2String(Long.parseLong(time1), "yyyy-MM-dd");
            } catch (Exception e) {
                LogUtils.d("默认日期解析出差  " + e.getMessage());
                time = defaultTime;
            }
            LogUtils.d("解析默认时间 time " + time);

        }

        //判断时间是否大于  18000101  合法
        String result = defaultTime;
        // TimeUtils.string2Millis returns -1 for text it cannot parse, so unparsable input, and
        // any date not after 1800-01-01, yields an empty string.
        try {
            long millis = TimeUtils.string2Millis(time, "yyyy-MM-dd");
            if (millis != -1 && TimeUtils.string2Millis("1800-01-01", "yyyy-MM-dd")
                    < millis
            ) {
                result = time;
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        LogUtils.d("解析后 time " + result);
        return result;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DATE);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getPreviousMonthDays(int year, int month) {
        int days;

        // Month is 1-based, so January wraps to December of the previous year and gets 31 days.
        if (month == 1) {
            days = getDaysInMonth(year - 1, 12);
        } else {
            days = getDaysInMonth(year, month - 1);
        }

        return days;
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH is 0-based, so adding 1 gives 1–12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDaysInMonth(int year, int month) {
        // Returns -1 for a negative year or a month outside 1–12; year 0 is accepted.
        if (year < 0 || month <= 0 || month > 12) {
            return -1;
        }

        int[] DaysInMonth = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30,
                31, 30, 31};

        if (month != 2) {
            return DaysInMonth[month - 1];
        }

        // A year divisible by 400 is a leap year, while one divisible by 100 but not by 400 is
        // not, so February gets 28 days in that case.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            return 29;
        } else {
            return 28;
        }

    }


    public static int[][] getMonthCalendar(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1. DAY_OF_WEEK is 1 for Sunday, so weekday -
        // 1 blank cells open the first row.
        calendar.set(year, month - 1, 1);
        int[][] monthday = new int[6][7];
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        int days = getDaysInMonth(year, month);

        int days2 = 1;
        // Cells that are never written stay 0, meaning empty. Six rows always suffice, since at
        // most 6 leading blanks plus 31 days fill 37 of the 42 cells; for example, a 31-day month
        // starting on Saturday ends at [5][1].
        for (int i = 0; i < monthday.length; i++) {

            for (int j = 0; j < monthday[i].length; j++) {
                // 第一行星期几之前留空
                if (i == 0 && j < weekday - 1) {

                } else {
                    if (days2 <= days) {
                        monthday[i][j] = days2;
                        days2++;
                    }
                }
            }
        }
        return monthday;
    }

    public static String formatDate(String time) {
        LogUtils.d("解析前 time " + time);
        //如果是空返回
        String defaultTime = "";
        if (StringUtils.isEmpty(time)) {
            return defaultTime;
        }

        String result = defaultTime;
        //如果时间包含 "Date"  默认时间   不符合要求置为空
        if (time.contains("Date") && time.contains("(") && time.contains(")")) {

            try {
                String time1 = time.substring(time.indexOf("(") + 1, time.indexOf(")"));
                LogUtils.d("解析默认时间 time1 " + time1);

                // A failure to read the milliseconds leaves the result empty.
                result = TimeUtils.millis2String(Long.parseLong(time1), "yyyy-MM-dd");
            } catch (Exception e) {
                LogUtils.d("默认日期解析出差  " + e.getMessage());
            }
            LogUtils.d("解析默认时间 time " + result);

        } else {
            // 按 yyyy-MM-dd 重新格式化
            try {
                // Other text is parsed and reformatted as yyyy-MM-dd with no 1800 lower bound,
                // unlike parseDateString; an exception caught here leaves the result empty.
                result = TimeUtils.millis2String(TimeUtils.string2Millis(time, "yyyy-MM-dd"), "yyyy-MM-dd");
            } catch (Exception e) {
                LogUtils.d(e.toString());
            }
        }


        LogUtils.d("解析后 time " + result);
        return result;
    }

    public static int getCurrentWeekday() {
        // 1 is Sunday and 7 is Saturday.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
