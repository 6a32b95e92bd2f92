/*
 * Two Robolectric tests drive the profile's store paths: the update screen's link to the app's
 * store page, and buying devices through the online store. Before each test, AppStart.signedIn
 * rebuilds a stored session from reset static state, and AppStart.guideSeen marks the home card
 * guide as seen. Only the update test starts the account server; the class-level stop shuts it
 * down after both tests. The looper is paused, so posted work runs only when AppStart.idle or
 * AppStart.click drains the main looper.
 */
package com.belsavex.ichoice.profile;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.initalization.activity.AccountTestSupport;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.ShoppingViewActivity;
import com.belsavex.ichoice.profile.activity.UpdateActivity;
import com.belsavex.ichoice.profile.fragment.ProfileFragment;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app version and the way to its store page, buying devices in the online store. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StoreJobsTest {

    /**
     * The order matters: signedIn calls reset, which clears the SPUtils map, so guideSeen has to
     * write its preference after it or the write would be wiped.
     */
    @Before
    public void signIn() {
        AppStart.signedIn();
        AppStart.guideSeen();
    }

    @AfterClass
    public static void stopServer() {
        AccountTestSupport.stopServer();
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheStorePage() throws Exception {
        // The second test never starts the server, so only this test depends on it.
        AccountTestSupport.startServer();
        MainActivity main = AppStart.launch();
        UpdateActivity update = ProfileJobsTest.open(main, R.id.tv_profile_version, UpdateActivity.class);
        assertEquals("V1.0", update.tv_version.getText().toString());
        // the server's version is newer than the installed one
        AccountTestSupport.await("the update button", () -> update.tv_update.getVisibility() == View.VISIBLE ? true : null);

        // This is the intent the update button is expected to start. It is built from the running
        // package name, so it matches whatever application id the test build has.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "web.browser";
        browser.activityInfo.name = "web.browser.Main";
        // This registers one handler for exactly this intent, so a resolve query for the store
        // page finds an app, as it would on a phone with a browser.
        Shadows.shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, browser);
        update.tv_update.performClick();
        // With the looper paused, the work the click posts runs only here.
        AppStart.idle();
        // started returns null when nothing was started, which the assertion below turns into a
        // readable failure.
        Intent opened = AppStart.started(update);
        assertNotNull("no store page opened", opened);
        // Only the data URI is compared, so the action, flags and target component may differ from
        // the built intent.
        assertEquals(store.getData(), opened.getData());
    }

    /**
     * The zh qualifier loads the Chinese resources, and under them the profile's shopping row is
     * expected to be visible.
     */
    @Test
    @Config(qualifiers = "zh")
    public void buyingDevicesOpensTheOnlineStore() {
        MainActivity main = AppStart.launch();
        ProfileFragment profile = ProfileJobsTest.profile(main);
        assertEquals(View.VISIBLE, profile.shopping.getVisibility());
        AppStart.click(profile.rootView, R.id.goto_market);
        // The choice dialog is looked up by its fragment tag.
        DialogFragment choice = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ChoiceShoppingDialogFragment");
        assertNotNull(choice);
        // The dialog's views live in its own window rather than the activity's hierarchy, so the
        // click searches the dialog window's decor view.
        AppStart.click(choice.getDialog().getWindow().getDecorView(), R.id.ll_tianmao);
        // no store app on the phone: the store opens in the app
        ShoppingViewActivity shop = AppStart.follow(main, ShoppingViewActivity.class);
        // The web view's shadow records the last URL loaded into it.
        assertEquals("https://store-a.example", Shadows.shadowOf(shop.webView).getLastLoadedUrl());
    }
}
