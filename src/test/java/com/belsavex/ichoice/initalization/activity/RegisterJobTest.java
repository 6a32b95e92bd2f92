package com.belsavex.ichoice.initalization.activity;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.AddDevicesActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Create an account on the login screen and complete the new-user profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private static final String ACCOUNT = "new.user@example.com";

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Test
    public void registerThenAvatarNameGenderAndBodyGoToTheDeviceSetup() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link is clicked before typing, so the form's code field and send-code link
        // are used.
        click(login, R.id.tv_register);
        type(login, R.id.input_account, ACCOUNT);
        click(login, R.id.tv_send_code);
        // lastCode waits until the server prints the registration code (type "1") for this
        // address.
        type(login, R.id.input_code, lastCode(ACCOUNT, "1"));
        type(login, R.id.input_password, "secret123");
        click(login, R.id.btn_login);

        AvatarActivity avatar = follow(AvatarActivity.class);
        // the account exists on the server as soon as the setup starts
        assertEquals(0, login(ACCOUNT, "secret123").get("Code").getAsInt());
        click(avatar, R.id.btn_continue);

        UserNameActivity name = follow(UserNameActivity.class);
        type(name, R.id.input_first_name, "Ada");
        type(name, R.id.input_family_name, "Lovelace");
        click(name, R.id.btn_continue);

        GenderActivity gender = follow(GenderActivity.class);
        click(gender, R.id.img_woman);
        click(gender, R.id.btn_continue);

        PersonalInfoActivity info = follow(PersonalInfoActivity.class);
        // Each picker is confirmed without changing it, so its preselected value is saved.
        click(info, R.id.tv_birthday);
        confirmPicker(info.getString(R.string.done));
        click(info, R.id.tv_height);
        confirmPicker(info.getString(R.string.done));
        click(info, R.id.tv_weight);
        confirmPicker(info.getString(R.string.done));
        click(info, R.id.btn_finish);

        awaitStarted(AddDevicesActivity.class);
        JsonObject profile = profile(ACCOUNT, "secret123");
        assertEquals("Ada", profile.get("FirstName").getAsString());
        assertEquals("Lovelace", profile.get("FamilyName").getAsString());
        assertEquals(GenderActivity.FEMALE, profile.get("Gender").getAsString());
        // 170 and 60.0 are what the height and weight pickers save when confirmed unchanged, as
        // done above.
        assertEquals("170", profile.get("Height").getAsString());
        assertEquals(60.0, profile.get("Weight").getAsDouble(), 0.01);
        // Any non-empty birthday passes, since the confirmed date is not fixed by the test.
        assertFalse(profile.get("Birthday").getAsString().isEmpty());
        // the new account's units are metric and mmHg, in the codes the app's unit screens write
        app.model.UserInfo stored = com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().userProfileInfo;
        assertEquals("1", stored.getLengthShowUnitSystem());
        assertEquals("1", stored.getWeightShowUnitSystem());
        assertEquals("1", stored.getBPUnitSystem());
    }

    @Test
    public void aSecondRegistrationOfTheAccountIsRefused() throws Exception {
        // The account is made directly on the server first, so the screen's code request meets an
        // existing account.
        createAccount("taken@example.com", "secret123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        type(login, R.id.input_account, "taken@example.com");
        click(login, R.id.tv_send_code);
        // The refusal comes when a code is requested, before any code or password is entered.
        assertEquals(login.getString(R.string.account_exists), awaitPopup(login));
    }
}
