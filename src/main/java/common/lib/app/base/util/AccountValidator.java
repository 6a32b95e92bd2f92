/*
 * Checks an account string against an e-mail pattern after trimming its surrounding whitespace; a
 * null account is rejected.
 */
package common.lib.app.base.util;

import java.util.regex.Pattern;

/**
 * An account is an e-mail address.
 */
public class AccountValidator {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isValidAccount(String account) {
        return account != null && EMAIL.matcher(account.trim()).matches();
    }
}
