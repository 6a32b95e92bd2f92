package com.belsavex.ichoice.initalization.activity;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.belsavex.ichoice.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recover a forgotten user name from the login screen: a code is sent, then the reset screen opens. */
@RunWith(RobolectricTestRunner.class)
public class ForgetUserNameJobTest {
    private static final String ACCOUNT = "forgetful@example.com";

    @BeforeClass
    public static void server() throws Exception {
        startServer();
        createAccount(ACCOUNT, "secret123");
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    /**
     * Each test reaches the recovery screen through the login screen's link rather than opening it
     * directly.
     */
    private ForgetUserNameActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        return follow(ForgetUserNameActivity.class);
    }

    @Test
    public void aCodeIsSentAndThePasswordResetOpens() throws Exception {
        forgetCodes();
        ForgetUserNameActivity forget = openFromLogin();
        type(forget, R.id.input_email, ACCOUNT);
        click(forget, R.id.btn_send);

        // awaitPopup runs the main looper until the reply from the send request is shown.
        assertEquals(forget.getString(R.string.send_email), awaitPopup(forget));
        // the server issued a reset code (type "2") for the account
        assertNotNull(lastCode(ACCOUNT, "2"));
        click(forget, R.id.tv_popup_left);
        Intent reset = awaitStarted(ForgetPwdActivity.class);
        // The reset screen receives the typed address in the "email_phone" extra.
        assertEquals(ACCOUNT, reset.getStringExtra("email_phone"));
    }

    @Test
    public void anUnknownAccountIsShown() {
        ForgetUserNameActivity forget = openFromLogin();
        type(forget, R.id.input_email, "nobody@example.com");
        click(forget, R.id.btn_send);
        // No account exists for this address, so the server refuses it and the screen shows the
        // name error.
        assertEquals(forget.getString(R.string.name_incorrect), awaitPopup(forget));
    }
}
