/*
 * Matches whole strings against two fixed patterns; null gives false instead of throwing.
 */
package app.util2;

import java.util.regex.Pattern;

public class RegexUtil {
    /** A mainland mobile number: 11 digits starting with 1, second digit 3 to 9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
