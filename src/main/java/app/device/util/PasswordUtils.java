/*
 * Validates sign-in input by regex: codes are trimmed before matching but passwords are not, so a
 * password with leading or trailing spaces fails.
 */
package app.device.util;

import java.util.regex.Pattern;

public class PasswordUtils {
    /** The server sends six-digit verification codes. */
    private static final Pattern CODE = Pattern.compile("^\\d{6}$");
    /** 6 to 20 characters without spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");

    public static boolean isValidCode(String code) {
        // Trimming lets a code with stray spaces pass.
        return code != null && CODE.matcher(code.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
