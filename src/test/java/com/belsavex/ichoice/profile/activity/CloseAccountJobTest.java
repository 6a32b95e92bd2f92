/*
 * An account is closed through the settings screen, the close-account screen and the verification
 * code screen, and the server is checked after each step. A wrong code comes first: it must show
 * the wrong-code message and leave the account able to log in. The sent code comes next: it must
 * open the login screen, empty the local token and remove the account from the server. The server
 * starts once for the class and stops after it. Tests run with ShadowNetworkUtils in place and
 * with the blankj utilcode package instrumented, so Robolectric can shadow its classes.
 */
package com.belsavex.ichoice.profile.activity;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.initalization.activity.LoginActivity;
import com.belsavex.ichoice.profile.activity.setting.SettingsActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.belsavex.ichoice.initalization.activity.ShadowNetworkUtils;

/** Close the account from the settings with the code sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNetworkUtils.class, instrumentedPackages = "com.blankj.utilcode.util")
public class CloseAccountJobTest {
    /**
     * The close flow must carry this signed-in account to the code screen as its "account" extra,
     * and openCodeScreen checks that.
     */
    private static final String ACCOUNT = "closing@example.com";

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    /**
     * The screens open in the order a user would meet them, and the code screen is built from the
     * very intent the close screen started.
     */
    private SendCloseAccountCodeActivity openCodeScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.stv_close);
        CloseAccountActivity close = follow(CloseAccountActivity.class);
        click(close, R.id.btn_close_account);
        Intent intent = awaitStarted(SendCloseAccountCodeActivity.class);
        assertEquals(ACCOUNT, intent.getStringExtra("account"));
        return open(SendCloseAccountCodeActivity.class, intent);
    }

    private static void enterCode(SendCloseAccountCodeActivity screen, String code) {
        // The whole code is typed into child 1 of the verification view, and the cast requires
        // that child to be an EditText.
        ViewGroup view = screen.findViewById(R.id.verificationcodeview);
        ((EditText) view.getChildAt(1)).setText(code);
    }

    /** The screen drops a tap within 500 ms of the last one (on the uptime clock, which a test starts near 0). */
    private static void pastTheDoubleTapWindow() {
        // One second is twice the window, and idling for it also runs any main-looper work that
        // falls due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theCodeClosesTheAccountAndTheLoginScreenOpens() throws Exception {
        createAccount(ACCOUNT, "secret123");
        signIn(ACCOUNT, "secret123");
        // Codes are forgotten before the code screen opens, so lastCode below reads the one
        // produced for this run.
        forgetCodes();
        SendCloseAccountCodeActivity code = openCodeScreen();

        String sent = lastCode(ACCOUNT, "100");
        // The wrong code is whichever of the two fixed codes differs from the sent one: if 111111
        // was sent, 222222 is typed, otherwise 111111, so it never matches.
        enterCode(code, sent.equals("111111") ? "222222" : "111111");
        pastTheDoubleTapWindow();
        click(code, R.id.tv_close);
        await("the wrong code message", () -> code.getString(R.string.code_error).equals(toastText()));
        // A login Code of 0 shows that the wrong code left the account intact.
        assertEquals(0, login(ACCOUNT, "secret123").get("Code").getAsInt());

        // The same screen is reused, and the double-tap wait is needed again before the second tap
        // counts.
        enterCode(code, sent);
        pastTheDoubleTapWindow();
        click(code, R.id.tv_close);
        awaitStarted(LoginActivity.class);
        // The local session token is emptied once the login screen starts.
        assertEquals("", IchoiceApplication.getInstance().user.getToken());
        // the server no longer has the account
        assertEquals("Account does not exist", login(ACCOUNT, "secret123").get("Message").getAsString());
    }
}
