/*
 * The personal-information screen is edited from the settings and checked against the account
 * server. Before each test, a new account is created and its profile is set on the server with
 * User/UpdateUserProfile; the app signs in only after that, so the screen opens on known values.
 * One test saves an edit and checks the server and the app's stored profile. Another stops the
 * server during a save and expects the no-network popup, an open screen and an unchanged local
 * name. The last blanks the family name and expects a tip, with the server keeping the old name.
 */
package com.belsavex.ichoice.profile.activity;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.profile.activity.setting.SettingsActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edit the personal information from the settings. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobTest {
    /**
     * The counter is static because JUnit makes a new instance for each test, so the accounts run
     * info1, info2 and info3, and each test gets an account no earlier test changed.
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
    public void signedInWithAProfile() throws Exception {
        account = "info" + (++accounts) + "@example.com";
        createAccount(account, "secret123");
        // The access token comes from the login reply's Data.AccessTokenKey and is used only to
        // set the profile directly on the server.
        String token = login(account, "secret123").getAsJsonObject("Data").get("AccessTokenKey").getAsString();
        call("User/UpdateUserProfile", "accessTokenKey", token, "FirstName", "Grace", "FamilyName", "Hopper",
                "Gender", "3", "Birthday", "1990-05-06", "Height", "165", "Weight", "55.0");
        // Signing in comes after the server-side update, so whatever the app loads at sign-in
        // already carries these values.
        signIn(account, "secret123");
    }

    private InformationActivity openFromSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.stv_setting_information);
        return follow(InformationActivity.class);
    }

    @Test
    public void theEditedProfileIsSavedOnTheServer() throws Exception {
        InformationActivity screen = openFromSettings();
        assertEquals("Grace", ((TextView) screen.findViewById(R.id.tv_FirstName)).getText().toString());
        assertEquals("1990-05-06", ((TextView) screen.findViewById(R.id.tv_information_birthday)).getText().toString());
        ((TextView) screen.findViewById(R.id.tv_FirstName)).setText("Amazing Grace");
        // Opening the gender picker and confirming it without moving it must keep the gender,
        // which is checked below as 3.
        click(screen, R.id.tv_information_gender);
        confirmPicker(screen.getString(R.string.done));
        click(screen, R.id.btn_information_ok);

        // The screen finishes only after the save, so the server reads below see the saved
        // profile.
        await("the screen to close", screen::isFinishing);
        JsonObject profile = profile(account, "secret123");
        assertEquals("Amazing Grace", profile.get("FirstName").getAsString());
        assertEquals("Hopper", profile.get("FamilyName").getAsString());
        assertEquals("1990-05-06", profile.get("Birthday").getAsString());
        assertEquals("165", profile.get("Height").getAsString());
        // the gender picker opens on the current choice, female
        assertEquals("3", profile.get("Gender").getAsString());
        assertEquals("Amazing Grace", IchoiceApplication.getInstance().userProfileInfo.getFirstName());
    }

    @Test
    public void aSaveThatFailsLeavesTheLocalProfileAsItWas() throws Exception {
        InformationActivity screen = openFromSettings();
        // The name is read before the edit, so the comparison below catches any local change made
        // by the failed save.
        String before = IchoiceApplication.getInstance().user.getFirstName();
        ((TextView) screen.findViewById(R.id.tv_FirstName)).setText("Amazing Grace");
        // The server is down only for the click, and finally restarts it even if the popup
        // assertion fails, so later tests and the class-level stop find it running.
        stopServer();
        try {
            click(screen, R.id.btn_information_ok);
            assertEquals(screen.getString(R.string.not_net), awaitPopup(screen));
        } finally {
            startServer();
        }
        // A failed save must keep the screen open for another try.
        assertFalse(screen.isFinishing());
        assertEquals(before, IchoiceApplication.getInstance().user.getFirstName());
    }

    @Test
    public void anEmptyNameIsShown() throws Exception {
        InformationActivity screen = openFromSettings();
        ((TextView) screen.findViewById(R.id.tv_FamilyName)).setText("");
        click(screen, R.id.btn_information_ok);

        // An empty family name is stopped before any request: the tip shows and the server still
        // holds Hopper.
        assertEquals(screen.getString(R.string.tip_empty), awaitPopup(screen));
        assertFalse(screen.isFinishing());
        assertEquals("Hopper", profile(account, "secret123").get("FamilyName").getAsString());
    }
}
