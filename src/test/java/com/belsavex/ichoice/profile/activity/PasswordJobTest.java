/*
 * The password is changed from the settings screen and checked against the account server. Before
 * each test, a new account is created and signed in. The screen opens from the settings, the
 * current, new and confirm fields are typed, and the commit is clicked. On success the screen
 * closes, the server accepts only the new password and the stored profile holds it. With a wrong
 * current password, a popup shows, the screen stays open and the old password still logs in.
 */
package com.belsavex.ichoice.profile.activity;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.profile.activity.setting.SettingsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Change the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {
    /**
     * The counter is static so the names run password1 and password2 across the per-test
     * instances, and no test sees another's password change.
     */
    private static int accounts;
    private String account;

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Before
    public void signedIn() throws Exception {
        account = "password" + (++accounts) + "@example.com";
        createAccount(account, "secret123");
        signIn(account, "secret123");
    }

    private PasswordActivity openFromSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.stv_setting_password);
        return follow(PasswordActivity.class);
    }

    @Test
    public void theNewPasswordIsTheOneTheServerTakes() throws Exception {
        PasswordActivity screen = openFromSettings();
        type(screen, R.id.input_password_current_pwd, "secret123");
        // The new and confirm fields match in both tests, so the current password is the only
        // input that differs between them.
        type(screen, R.id.input_password_new_pwd, "better456");
        type(screen, R.id.input_password_confirm_pwd, "better456");
        click(screen, R.id.btn_pwd_commit);

        // The screen finishes only after the change is done, so the logins below see the result.
        await("the screen to close", screen::isFinishing);
        assertEquals(0, login(account, "better456").get("Code").getAsInt());
        // A nonzero Code shows the old password no longer works.
        assertNotEquals(0, login(account, "secret123").get("Code").getAsInt());
        // the stored profile follows, so a later sign-in with it works
        assertEquals("better456", IchoiceApplication.getInstance().userProfileInfo.getPassword());
    }

    @Test
    public void aWrongCurrentPasswordIsShown() throws Exception {
        PasswordActivity screen = openFromSettings();
        type(screen, R.id.input_password_current_pwd, "not-mine");
        type(screen, R.id.input_password_new_pwd, "better456");
        type(screen, R.id.input_password_confirm_pwd, "better456");
        click(screen, R.id.btn_pwd_commit);

        // The popup text must be the incorrect-current-password string rather than a generic
        // failure.
        assertEquals(screen.getString(R.string.current_password_incorrect), awaitPopup(screen));
        assertFalse(screen.isFinishing());
        // The failed change must leave the original password working.
        assertEquals(0, login(account, "secret123").get("Code").getAsInt());
    }
}
