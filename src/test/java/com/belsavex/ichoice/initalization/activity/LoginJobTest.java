package com.belsavex.ichoice.initalization.activity;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.google.gson.JsonObject;

import app.model.UserInfo;
import app.util2.PrefsUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in from the start of the app (the launcher sends a signed-out user to the login screen). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String ACCOUNT = "login.job@example.com";

    @BeforeClass
    public static void server() throws Exception {
        startServer();
        createAccount(ACCOUNT, "secret123");
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    private LoginActivity openLoginFromStart() {
        // Without this flag the welcome screen would start the guide instead of the login screen.
        PrefsUtils.put(RuntimeEnvironment.getApplication(), GuideActivity.FIRST_START, false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return follow(LoginActivity.class);
    }

    @Test
    public void logInStoresTheProfileAndOpensTheMainScreen() throws Exception {
        LoginActivity login = openLoginFromStart();
        type(login, R.id.input_account, ACCOUNT);
        type(login, R.id.input_password, "secret123");
        click(login, R.id.btn_login);

        // The main screen is opened from the intent the app started, so its fragments are created.
        MainActivity main = open(MainActivity.class, awaitStarted(MainActivity.class));
        IchoiceApplication app = IchoiceApplication.getInstance();
        String token = app.user.getToken();
        // the server knows the token the app keeps, as this account's session
        JsonObject profile = call("User/GetUserProfile", "accessTokenKey", token);
        assertEquals(0, profile.get("Code").getAsInt());
        assertEquals(ACCOUNT, profile.getAsJsonObject("Data").get("Email").getAsString());
        // the profile row is stored and in memory
        UserInfo stored = app.getDaoSession().getUserProfileInfoDao().queryBuilder().unique();
        assertNotNull(stored);
        assertEquals(ACCOUNT, stored.getEmail());
        // The profile held in memory must carry the server's user id, not only the stored row.
        assertEquals(profile.getAsJsonObject("Data").get("UserId").getAsString(), app.userProfileInfo.getUserId());
        // The login screen must finish once the main screen is started.
        assertTrue(login.isFinishing());
        // a fresh install: the home tab shows its cards
        com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment home = (com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_result);
        // More than one item in the home list counts as the cards being shown.
        assertTrue(home.recyclerView.getAdapter().getItemCount() > 1);
    }

    @Test
    public void aWrongPasswordIsShownAndKeepsTheLoginScreen() throws Exception {
        LoginActivity login = openLoginFromStart();
        type(login, R.id.input_account, ACCOUNT);
        type(login, R.id.input_password, "wrong-one");
        // Captured before the click, so any token the failed login stored would show up as a
        // change.
        String tokenBefore = IchoiceApplication.getInstance().user.getToken();
        click(login, R.id.btn_login);

        assertEquals(login.getString(R.string.password_incorrect), awaitPopup(login));
        // Any screen started by the failed login would be queued here; null means none was
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // no new session is kept
        assertEquals(tokenBefore, IchoiceApplication.getInstance().user.getToken());
        assertTrue(!login.isFinishing());
    }
}
