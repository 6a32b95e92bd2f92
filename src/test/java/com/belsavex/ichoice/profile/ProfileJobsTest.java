/*
 * Walks through the profile tab and the screens it opens, with each test signed in and past the
 * guide, launching the app and clicking rows the way a person would. profile, open and settings
 * reach a screen from the profile tab, and pick sets a value in a number wheel dialog. find and
 * text look through a view tree depth first for a view of a given type or text. Several tests
 * change a setting, launch the app again and check that the reopened screen shows the stored
 * choice. The helpers are package-visible and static, and AvatarJobTest also uses profile.
 */
package com.belsavex.ichoice.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.initalization.activity.PrivacyPolicyActivity;
import com.belsavex.ichoice.profile.activity.ContactUsActivity;
import com.belsavex.ichoice.profile.activity.LanguageActivity;
import com.belsavex.ichoice.profile.activity.MeasurementDescActivity;
import com.belsavex.ichoice.profile.activity.UnitSwitchActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;
import com.belsavex.ichoice.profile.activity.setting.SettingDeviceLimitActivity;
import com.belsavex.ichoice.profile.activity.setting.SettingOxLimitActivity;
import com.belsavex.ichoice.profile.activity.setting.SettingsActivity;
import com.belsavex.ichoice.profile.fragment.ProfileFragment;
import com.belsavex.ichoice.testing.AppStart;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.util2.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The profile tab and its settings: privacy policy, name and avatar choices, units,
 * region, 24-hour clock and large text, SpO2 alarm limits, measurement tips,
 * about page, contact us.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileJobsTest {

    @Before
    public void signIn() {
        AppStart.signedIn();
        AppStart.guideSeen();
    }

    /**
     * Selects bottom tab index 3, lets the main looper run and then scans the attached fragments;
     * if several profile fragments are attached, the last one found is returned.
     */
    static ProfileFragment profile(MainActivity main) {
        main.bottomBar.selectTab(3);
        AppStart.idle();
        ProfileFragment profile = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) profile = (ProfileFragment) f;
        }
        assertNotNull("no profile tab", profile);
        return profile;
    }

    /**
     * Clicks the row in the profile fragment's root view and returns the activity of the given
     * class that the click starts.
     */
    static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) {
        AppStart.click(profile(main).rootView, row);
        return AppStart.follow(main, screen);
    }

    static SettingsActivity settings(MainActivity main) {
        return open(main, R.id.stv_profile_settings, SettingsActivity.class);
    }

    @Test
    public void profileShowsTheNameAndOffersCameraOrAlbumForTheAvatar() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = AppStart.launch();
        ProfileFragment profile = profile(main);
        assertEquals("Ann Lee", profile.tvName.getText().toString());
        AppStart.click(profile.rootView, R.id.img_profile);
        View decor = main.getWindow().getDecorView();
        // Both avatar choices are found in the window's view tree, where the dialog that the click
        // opens is shown.
        assertNotNull(decor.findViewById(R.id.tv_camera));
        assertNotNull(decor.findViewById(R.id.tv_album));
    }

    @Test
    public void privacyPolicyIsReadFromTheProfile() {
        MainActivity main = AppStart.launch();
        PrivacyPolicyActivity policy = open(main, R.id.stv_profile_disclaimer, PrivacyPolicyActivity.class);
        // Opened from the profile, the policy is shown to read only: the container of its buttons
        // is gone.
        assertEquals(View.GONE, policy.buttonContain.getVisibility());
        assertEquals(main.getString(R.string.privacy_policy_content), ((TextView) policy.findViewById(R.id.tv_privacy_policy)).getText().toString());
    }

    @Test
    public void unitsChosenHoldAfterARestart() {
        MainActivity main = AppStart.launch();
        UnitSwitchActivity units = AppStart.followClick(settings(main), R.id.layout_unit_switch, UnitSwitchActivity.class);
        // Chooses inches and pounds; the second launch checks that they are still chosen.
        AppStart.click(units, R.id.tv_lnch);
        AppStart.click(units, R.id.tv_lbs);

        MainActivity again = AppStart.launch();
        UnitSwitchActivity reopened = AppStart.followClick(settings(again), R.id.layout_unit_switch, UnitSwitchActivity.class);
        // The chosen unit's text is drawn in color_333333 and the other one in color_999999, so
        // the text colours show which unit is stored.
        int chosen = reopened.getResources().getColor(R.color.color_333333);
        int other = reopened.getResources().getColor(R.color.color_999999);
        assertEquals(chosen, ((TextView) reopened.findViewById(R.id.tv_lnch)).getCurrentTextColor());
        assertEquals(other, ((TextView) reopened.findViewById(R.id.tv_cm)).getCurrentTextColor());
        assertEquals(chosen, ((TextView) reopened.findViewById(R.id.tv_lbs)).getCurrentTextColor());
        assertEquals(other, ((TextView) reopened.findViewById(R.id.tv_kg)).getCurrentTextColor());
    }

    @Test
    public void regionChosenHoldsAfterARestart() {
        MainActivity main = AppStart.launch();
        LanguageActivity region = AppStart.followClick(settings(main), R.id.stv_lan, LanguageActivity.class);
        // Before English is chosen, the Chinese entry's mark is visible; afterwards only the
        // English entry's mark is.
        assertEquals(View.VISIBLE, region.findViewById(R.id.lan_zh).getVisibility());
        AppStart.click(region, R.id.layout_en);

        MainActivity again = AppStart.launch();
        LanguageActivity reopened = AppStart.followClick(settings(again), R.id.stv_lan, LanguageActivity.class);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.lan_en).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.lan_zh).getVisibility());
    }

    @Test
    public void clockAndLargeTextSwitchesHoldAfterARestartAndEnlargeTheHomeGreeting() {
        MainActivity main = AppStart.launch();
        SettingsActivity settings = settings(main);
        AppStart.click(settings, R.id.img_switch);
        AppStart.click(settings, R.id.img_old);
        // Each default is the opposite of the expected value, so the check fails if the key was
        // never written: the 24-hour clock is read as off and large text as on.
        assertFalse((Boolean) PrefsUtils.get(settings, "setting_switch_24_12", true));
        assertTrue((Boolean) PrefsUtils.get(settings, "setting_switch_care", false));

        MainActivity again = AppStart.launch();
        HealthCheckFragment home = (HealthCheckFragment) again.getSupportFragmentManager().findFragmentById(R.id.fragment_result);
        // The home greeting is expected at 24 sp with large text on, converted to pixels by the
        // scaled density and allowed half a pixel off.
        float px = 24f * again.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(px, home.tv_title.getTextSize(), 0.5f);
        SettingsActivity reopened = settings(again);
        // the switches show their stored state: off for the 24-hour clock, on for large text
        AppStart.click(reopened, R.id.img_switch);
        assertTrue((Boolean) PrefsUtils.get(reopened, "setting_switch_24_12", false));
    }

    @Test
    public void oxygenLimitsAreSavedAndAnInvertedPairIsRefused() {
        MainActivity main = AppStart.launch();
        SettingDeviceLimitActivity limits = AppStart.followClick(settings(main), R.id.stv_setting_ox, SettingDeviceLimitActivity.class);
        SettingOxLimitActivity ox = AppStart.followClick(limits, R.id.watch_ox, SettingOxLimitActivity.class);
        // The limit pickers stay invisible until the alarm switch is turned on.
        assertEquals(View.INVISIBLE, ox.sc.getVisibility());
        AppStart.click(ox, R.id.img_switch);
        assertEquals(View.VISIBLE, ox.sc.getVisibility());

        // High 95 and low 90 are a valid pair, so OK saves both under the setting_ox_spo2 keys and
        // closes the page.
        pick(ox, R.id.rl_spo2_high, "95");
        pick(ox, R.id.rl_spo2_low, "90");
        AppStart.click(ox, R.id.tv_ok);
        assertTrue(ox.isFinishing());
        assertEquals(95, SPUtils.getInstance().getInt("setting_ox_spo2_high"));
        assertEquals(90, SPUtils.getInstance().getInt("setting_ox_spo2_low"));

        MainActivity again = AppStart.launch();
        SettingDeviceLimitActivity limits2 = AppStart.followClick(settings(again), R.id.stv_setting_ox, SettingDeviceLimitActivity.class);
        SettingOxLimitActivity ox2 = AppStart.followClick(limits2, R.id.watch_ox, SettingOxLimitActivity.class);
        assertEquals(View.VISIBLE, ox2.sc.getVisibility());
        // The high value is shown with a trailing space.
        assertEquals("95 ", ox2.tv_spo2_high.getText().toString());
        // a high limit under the low one shows the error and nothing is saved
        pick(ox2, R.id.rl_spo2_high, "85");
        assertEquals(View.VISIBLE, ox2.tv_spo2_error.getVisibility());
        AppStart.click(ox2, R.id.tv_ok);
        assertFalse(ox2.isFinishing());
        assertEquals(95, SPUtils.getInstance().getInt("setting_ox_spo2_high"));
    }

    /** Opens the row's wheel, turns it to the value and confirms, as a person would. */
    private static void pick(Activity screen, int row, String value) {
        AppStart.click(screen, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the first NumberPicker found depth first in the latest dialog's view tree.
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        String[] labels = wheel.getDisplayedValues();
        // The value is looked up among the wheel's displayed labels and its index is passed to
        // setValue, which assumes the wheel's values run from 0 in label order.
        int index = java.util.Arrays.asList(labels).indexOf(value);
        assertTrue(value + " not offered", index >= 0);
        wheel.setValue(index);
        // The confirm button is found by its localized "done" text, clicked, and the looper is run
        // so the page shows the new value.
        View done = text(dialog.getWindow().getDecorView(), screen.getString(R.string.done));
        done.performClick();
        AppStart.idle();
    }

    @Test
    public void measurementTipsListAllNine() {
        MainActivity main = AppStart.launch();
        MeasurementDescActivity tips = open(main, R.id.stv_param, MeasurementDescActivity.class);
        RecyclerView list = tips.rvMeasureDesc;
        // The adapter holds nine tips; the first row's title is measure_title1.
        assertEquals(9, list.getAdapter().getItemCount());
        // An exact 1080 × 20000 measure and layout makes the list create its rows, so
        // getChildAt(0) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertEquals(main.getString(R.string.measure_title1), ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc_title)).getText().toString());
    }

    @Test
    public void aboutPageLoadsTheBundledPage() throws Exception {
        MainActivity main = AppStart.launch();
        WebViewActivity about = open(main, R.id.stv_profile_about, WebViewActivity.class);
        WebView web = about.webView;
        // The web view's last loaded URL must be the bundled English about page.
        assertEquals("file:///android_asset/about_us/choicehistory_en.html", Shadows.shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws if the page is missing from the assets, which fails the test.
        main.getAssets().open("about_us/choicehistory_en.html").close();
        assertEquals(main.getString(R.string.about_us), ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void contactUsWritesToSupportByMail() {
        MainActivity main = AppStart.launch();
        ContactUsActivity contact = open(main, R.id.contact_us, ContactUsActivity.class);
        // a mail app on the phone
        android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        Shadows.shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + main.getString(R.string.contact_us_email))), mailApp);
        AppStart.click(contact, R.id.tv_contact_email);
        Intent mail = AppStart.started(contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail goes straight to the contact_us_email address as a mailto URI, with
        // ACTION_SENDTO.
        assertEquals(Uri.parse("mailto:" + main.getString(R.string.contact_us_email)), mail.getData());
    }

    /**
     * Checks the root first and then the children in order, recursing into each, so the first
     * match depth first is returned; null if nothing in the tree is of the type.
     */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static View text(View root, String text) {
        // contentEquals compares the characters of the view's text, so a styled CharSequence with
        // the same characters matches; the first match depth first is returned, or null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
