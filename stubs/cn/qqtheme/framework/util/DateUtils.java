// Stand-in for AndroidPicker's DateUtils: number formatting for the date wheels.
package cn.qqtheme.framework.util;

public final class DateUtils {
    private DateUtils() {
    }

    /** Two digits at least: 5 gives "05", 12 gives "12". */
    public static String fillZero(int number) {
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }
}
