package com.belsavex.ichoice.initalization.activity;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.belsavex.ichoice.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password with the code sent by the recovery screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdJobTest {
    private static final String ACCOUNT = "reset.me@example.com";

    @BeforeClass
    public static void server() throws Exception {
        startServer();
        createAccount(ACCOUNT, "secret123");
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneSetsThePassword() throws Exception {
        // Drops codes printed earlier, so lastCode below can only return a code issued by this
        // request.
        forgetCodes();
        ForgetUserNameActivity forget = Robolectric.buildActivity(ForgetUserNameActivity.class).setup().get();
        type(forget, R.id.input_email, ACCOUNT);
        click(forget, R.id.btn_send);
        awaitPopup(forget);
        click(forget, R.id.tv_popup_left);
        ForgetPwdActivity reset = follow(ForgetPwdActivity.class);
        String code = lastCode(ACCOUNT, "2");

        // Picks a wrong code that can never match: a real code of 111111 gives 222222, and any
        // other gives 111111.
        String wrong = code.equals("111111") ? "222222" : "111111";
        type(reset, R.id.input_code, wrong);
        type(reset, R.id.input_new_pwd, "better456");
        type(reset, R.id.input_confirm_pwd, "better456");
        click(reset, R.id.btn_pwd_commit);
        assertEquals(reset.getString(R.string.code_error), awaitPopup(reset));
        // The refused attempt must not have changed the password on the server.
        assertNotEquals(0, login(ACCOUNT, "better456").get("Code").getAsInt());

        // Closes the error popup; the password fields keep their text, so only the code is
        // retyped.
        click(reset, R.id.tv_popup_left);
        type(reset, R.id.input_code, code);
        click(reset, R.id.btn_pwd_commit);
        awaitStarted(LoginActivity.class);
        assertEquals(0, login(ACCOUNT, "better456").get("Code").getAsInt());
        assertNotEquals(0, login(ACCOUNT, "secret123").get("Code").getAsInt());
    }
}
