package com.belsavex.ichoice.profile.activity;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.initalization.activity.LoginActivity;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.setting.SettingsActivity;

import app.device.util.DialogHelper2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Log out. The profile tab's log-out button asks through DialogHelper2.showLogoutDialog (the
 * tab itself is another part's); answering yes closes the screens, forgets the session and opens
 * the login screen (one); another account may then sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private static final String ACCOUNT = "leaving@example.com";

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
    public void yesForgetsTheSessionAndOpensTheLoginScreen() throws Exception {
        signIn(ACCOUNT, "secret123");
        assertFalse(IchoiceApplication.getInstance().user.getToken().isEmpty());
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        DialogHelper2.showLogoutDialog(screen, screen.getString(R.string.settings));
        click(screen, R.id.tv_popup_right);

        android.content.Intent loginScreen = awaitStarted(LoginActivity.class);
        // screens started before it are past (the launcher behind the first sign-in screen)
        org.robolectric.Shadows.shadowOf(IchoiceApplication.getInstance()).clearNextStartedActivities();
        open(LoginActivity.class, loginScreen);
        // one login screen: the launcher does not run again behind it
        assertNull(org.robolectric.Shadows.shadowOf(IchoiceApplication.getInstance()).getNextStartedActivity());
        assertTrue(screen.isFinishing());
        assertEquals("", IchoiceApplication.getInstance().user.getToken());
        // logging out leaves the account on the server
        assertEquals(0, login(ACCOUNT, "secret123").get("Code").getAsInt());
    }

    /** Another account signs in after the log-out: the main screen opens on its home tab. */
    @Test
    public void anotherAccountSignsInAfterTheLogOut() throws Exception {
        createAccount("next@example.com", "secret123");
        signIn(ACCOUNT, "secret123");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        DialogHelper2.showLogoutDialog(screen, screen.getString(R.string.settings));
        click(screen, R.id.tv_popup_right);

        signIn("next@example.com", "secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HealthCheckFragment home = (HealthCheckFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_result);
        assertTrue(home.recyclerView.getAdapter().getItemCount() > 0);
    }
}
