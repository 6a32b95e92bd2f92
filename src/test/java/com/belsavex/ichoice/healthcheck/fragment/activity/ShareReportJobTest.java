/*
 * Robolectric tests that pair a thermometer or a body scale from the home screen, open that
 * device's screen and its historical trend, then mail the report and check that the attached
 * stream begins with the PDF header bytes. A test server runs once for the whole class. Before
 * each test, a fresh account is signed in and FileProvider's static roots are emptied. Each test
 * advertises its device before pairing it, because the pairing flow only finds a device that is
 * already advertising. The last test pairs two devices on one main screen and checks that the
 * scale card still opens the scale screen.
 */
package com.belsavex.ichoice.healthcheck.fragment.activity;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.bindServices;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.click;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.bluetoothGranted;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.follow;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.await;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.createAccount;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.signIn;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.startServer;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.ScaleCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.SearchScaleDeviceActivity;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;

import devices.BodyScale;
import devices.Cft308Thermometer;

/** The scale and thermometer trend reports, made by the server and shared as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class ShareReportJobTest {
    private static int accounts;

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
        com.belsavex.ichoice.testing.AppStart.reset();
        // the report is downloaded to the app's external cache, as on a phone with its storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots in a static cache; each test has its own files directory
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so access must be forced; get(null) reads it because it is static.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Pre-increment, so the first test already uses 1, never 0.
        String account = "share" + (++accounts) + "@example.com";
        createAccount(account, "secret123");
        signIn(account, "secret123");
        // Services are bound and Bluetooth granted before any test pairs a device.
        bindServices();
        bluetoothGranted();
    }

    /** The screen the home card of the paired device opens, on the main screen the pairing returned. */
    private static <A extends android.app.Activity> A open(MainActivity main, int card, Class<A> screen) {
        // The card is identified by its title string, with no view passed; follow then returns the
        // screen that the click started.
        OxTestSupport.fragment(main, HealthCheckFragment.class).onItemClick(null, main.getString(card), true);
        return follow(screen);
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the share dialog of the screen, mails the report and returns the PDF it attached. */
    private static byte[] mailReport(BaseActivty screen) throws Exception {
        click(screen, R.id.btn_share);
        // The dialog field is only populated after the share button has been clicked.
        Dialog share = screen.shareDialog;
        click(share.findViewById(R.id.mail));
        // Drains the started activities and skips everything except the chooser; null means none
        // has been started yet.
        Intent chooser = await("the report to be shared", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_CHOOSER.equals(next.getAction())) return next;
            }
            return null;
        });
        // The chooser wraps the real SEND intent, which carries the PDF URI as its stream extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(pdf);
        // The content resolver opens the FileProvider URI. Only the first five bytes are read, and
        // a file shorter than five bytes fails the read-count check.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(pdf)) {
            byte[] head = new byte[5];
            assertEquals(5, in.read(head));
            return head;
        }
    }

    @Test
    public void theTemperatureTrendIsSharedAsAPdf() throws Exception {
        new Cft308Thermometer("00:11:22:33:44:88").advertise();
        MainActivity main = AppStart.pair(home(), R.id.rl_add_devices_thermometer, R.id.fl_temperature);
        InfraredThermometerActivity screen = open(main, R.string.main_page_temp, InfraredThermometerActivity.class);
        click(screen, R.id.temp_historicaltrend);
        // ISO-8859-1 maps each byte to exactly one char, so the five header bytes compare directly
        // with "%PDF-".
        assertEquals("%PDF-", new String(mailReport(screen), "ISO-8859-1"));
    }

    @Test
    public void theScaleTrendIsSharedAsAPdf() throws Exception {
        new BodyScale("Chipsea-BLE", "00:11:22:33:44:60").advertise();
        // Scale pairing goes through the search screen, so it uses pairFound with that screen's
        // class.
        MainActivity main = AppStart.pairFound(home(), R.id.rl_add_devices_scale, R.id.fl_scale, SearchScaleDeviceActivity.class);
        ScaleCheckActivity screen = open(main, R.string.main_page_fat, ScaleCheckActivity.class);
        click(screen, R.id.scale_historicaltrend);
        assertEquals("%PDF-", new String(mailReport(screen), "ISO-8859-1"));
    }

    @Test
    public void aDevicePairedLaterKeepsTheCardOfTheOneBefore() {
        // Stores false under the user's id in the guide preferences, the same step
        // ThermometerJobTest marks as the card guide already seen.
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().userProfileInfo.getUserId(), false);
        new BodyScale("Chipsea-BLE", "00:11:22:33:44:60").advertise();
        MainActivity main = AppStart.pairFound(home(), R.id.rl_add_devices_scale, R.id.fl_scale, SearchScaleDeviceActivity.class);
        new Cft308Thermometer("00:11:22:33:44:88").advertise();
        // The thermometer is paired onto the main screen returned by the scale pairing, not onto a
        // new one.
        main = AppStart.pair(main, R.id.rl_add_devices_thermometer, R.id.fl_temperature);
        OxTestSupport.tapCard(main, R.string.main_page_fat);
        // The check is that tapping the scale card still reaches ScaleCheckActivity after the
        // second device was added.
        follow(ScaleCheckActivity.class);
    }
}
