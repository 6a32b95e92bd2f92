/*
 * Runs the report's share paths end to end against a local server that is started once for the
 * class. Before each test a fresh account is created and signed in through the welcome, guide and
 * sign-in screens; then a display row with the blood oxygen card on and one SpO2 spot reading are
 * saved, and the main screen is built. Each test opens a share dialog, taps a target and follows
 * the started intents with nextStarted. Shared files are read back through the content resolver
 * and checked by their leading bytes and text. The pill box test also moves the default time zone
 * and turns on real view animations, and both are restored after every test.
 */
package com.belsavex.ichoice.healthreport;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.await;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.createAccount;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.signIn;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.startServer;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.stopServer;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.facebook.FaceBookShareActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthreport.fragment.HealthReportFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.OxSpotDataRepository;
import app.model.DeviceDisplay;
import app.model.OxSpotData;
import app.util2.PrefsUtils;

/**
 * The day's report shared as a PDF, the report sent to an e-mail, chat or social app,
 * a screen picture shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * Static, so it keeps counting across the tests of the class; each setup takes the next number
     * to make an account address the shared server has not seen yet.
     */
    private static int accounts;

    @BeforeClass
    public static void server() throws Exception {
        // Started once and shared by all tests; the tests avoid clashes by each creating its own
        // account on it.
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    private MainActivity main;

    @Before
    public void signedInWithAMeasurement() throws Exception {
        // App state from the previous test is cleared before the new sign-in.
        com.belsavex.ichoice.testing.AppStart.reset();
        // a phone's external storage, where the app keeps the reports it downloads
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the file provider keeps its roots for the process; each test has its own files
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it can only be reached after setAccessible; clearing
        // the map makes the provider build its roots again for this test's files.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The pre-increment gives misc-share1, misc-share2 and so on, one address per test.
        String account = "misc-share" + (++accounts) + "@example.com";
        createAccount(account, "secret123");
        // the app's first start from the launcher: its guide, whose last page leads on to the sign-in
        com.belsavex.ichoice.initalization.activity.GuideActivity guide = com.belsavex.ichoice.testing.AppStart.follow(Robolectric.buildActivity(
                com.belsavex.ichoice.initalization.activity.WelcomeActivity.class).setup().get(), com.belsavex.ichoice.initalization.activity.GuideActivity.class);
        // Jumps to the last guide page without smooth scrolling; the idle then settles the pager,
        // so its last child is that page.
        guide.vpGuide.setCurrentItem(guide.vpGuide.getAdapter().getCount() - 1, false);
        idle();
        // Clicking the last page leads on to the sign-in screen that signIn fills in.
        guide.vpGuide.getChildAt(guide.vpGuide.getChildCount() - 1).performClick();
        signIn(account, "secret123");
        // The report's own guide is marked seen, so the report tab loads its page directly.
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "health_report_guide_1", true);
        // the card switches a finished registration leaves
        DeviceDisplay display = new DeviceDisplay();
        display.setUuid("display-share");
        display.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        display.setBloodOxygen(1);
        new DeviceDisplayRepo(RuntimeEnvironment.getApplication()).saveDisplay(display);
        // The main screen is built only after sign-in and the display row, so it sees both when it
        // sets up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The spot reading is saved after the main screen exists; the report page reads it when
        // openReportShare opens the tab.
        OxSpotData spot = new OxSpotData();
        spot.setUuid("ox-share");
        spot.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        spot.setMeasureTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        spot.setSpo2(96);
        spot.setPr(71);
        new OxSpotDataRepository(RuntimeEnvironment.getApplication()).insertData(spot);
    }

    private static void idle() {
        // Runs every task queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The report tab's measurements page, with its share dialog open. */
    private Dialog openReportShare() {
        main.onTabSelected(1);
        idle();
        HealthReportFragment report = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // With more than one match, the last one found wins; none leaves report null and fails
            // the next line.
            if (f instanceof HealthReportFragment) report = (HealthReportFragment) f;
        }
        assertNotNull(report);
        View page = report.getChildFragmentManager().findFragmentById(R.id.fragment_report).getView();
        // The share button on the SpO2 card opens the dialog, which is then taken as the latest
        // dialog shown.
        page.findViewById(R.id.tv_share_ox).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        return share;
    }

    private static Intent nextStarted(String action) {
        // await is given a lambda that returns the matching intent or null.
        return await(action, () -> {
            Intent next;
            // Each started intent is taken off the queue as it is checked, so an intent skipped
            // here cannot be found by a later call.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Matches either the intent's action or its target class name, so the same helper
                // finds chooser intents and explicit activity starts.
                if (action.equals(next.getAction()) || (next.getComponent() != null && action.equals(next.getComponent().getClassName()))) return next;
            }
            return null;
        });
    }

    /**
     * The shared file, read through the app's file provider as the receiving app would. The
     * stream is left open: closing a file descriptor reaches into java.io, which the test JVM
     * keeps closed.
     */
    private static byte[] read(Uri uri) throws Exception {
        assertNotNull("no file to share", uri);
        // The content resolver goes through the app's file provider for the URI, the same route a
        // receiving app would take.
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads 4096 bytes at a time until read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    public void theDaysSpO2ReportIsMadeAndMailedAsAPdf() throws Exception {
        Dialog share = openReportShare();
        share.findViewById(R.id.mail).performClick();
        // The app wraps its send intent in a chooser; the inner send intent travels in
        // EXTRA_INTENT.
        Intent chooser = nextStarted(Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // ISO-8859-1 maps each byte to one character, so the binary PDF survives the conversion
        // and its text can be searched.
        String pdf = new String(read(send.getParcelableExtra(Intent.EXTRA_STREAM)), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF-"));
        // The marker ties the PDF to the oximeter report rather than to any other report.
        assertTrue(pdf.contains("oxi_report"));
    }

    @Test
    public void withoutTheChatAppTheReportIsNotSent() {
        Dialog share = openReportShare();
        // No package is installed for the chat app in this test, so the app shows its
        // not-installed notice instead of sending.
        share.findViewById(R.id.whatsapp).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_not_install),
                await("the not-installed notice", () -> toastText()));
    }

    @Test
    public void theReportGoesToTheInstalledChatApp() throws Exception {
        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering the package with the shadow package manager is what makes the app treat the
        // chat app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        Dialog share = openReportShare();
        share.findViewById(R.id.whatsapp).performClick();
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent is aimed at the chat app's package instead of being left open to any
        // receiver.
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(new String(read(send.getParcelableExtra(Intent.EXTRA_STREAM)), "ISO-8859-1").startsWith("%PDF-"));
    }

    @Test
    public void theSocialShareReportsThatItsAppIsMissing() {
        Dialog share = openReportShare();
        share.findViewById(R.id.facebook).performClick();
        // The social target is started by explicit component, so the activity is built here from
        // that same intent.
        Intent open = nextStarted(FaceBookShareActivity.class.getName());
        Robolectric.buildActivity(FaceBookShareActivity.class, open).setup();
        idle();
        // The toast is read right after setup and an idle, since the activity reports failure at
        // once.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_fail), toastText());
    }

    @Test
    public void aScreenPictureIsSavedAndMailed() throws Exception {
        // A small 40 by 30 ARGB picture is enough for the share path to write a PNG.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Hands the picture to the main screen before btn_share is tapped.
        main.setShareImageBtn(true, picture);
        main.findViewById(R.id.btn_share).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.mail).performClick();
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share dialog sends the picture as a PNG image rather than as a PDF.
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] png = read(uri);
        // A PNG file starts with 0x89 followed by the letters PNG, so bytes 1 to 3 spell PNG.
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
    }

    /** A box's plan set on its form and the doses the box kept, mailed from a pill's week as the server's PDF. */
    @Test
    public void aPillsAdherenceIsMailedAsTheServersPdf() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        String user = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        // The main_page_guide store is keyed by user id; false is written for this user before the
        // home screen is launched again below.
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(user, false);
        // The BLE manager is torn down so it starts fresh when the pill box is scanned and paired.
        com.clj.fastble.BleManager.getInstance().destroy();
        // Grants the scan, connect and location permissions that the pairing flow checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // a plan counts the doses after it is set: the phone's clock shows 16:59 at the latest, before the plan's
        // 18:00 and 20:30 doses (later in the day the phone is in a zone up to seven hours west, on the same day)
        int west = Math.max(0, java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) - 16) * 3600;
        // A fixed-offset zone, the current offset in seconds minus west, so the clock reads at
        // most 16:xx on the same date.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds(
                java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 - west)));
        // the host draws no frames: the page's guide waves, repeated without end, wait for frames rather than run on the spot
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        com.belsavex.ichoice.healthcheck.activity.tallavo.PillBoxDeviceJobsTest.TestPillBox box =
                new com.belsavex.ichoice.healthcheck.activity.tallavo.PillBoxDeviceJobsTest.TestPillBox("00:11:22:33:44:1A");
        // The box advertises before pairing so the scan started from the devices tab can find it.
        box.advertise();
        // the pill box's service, bound to its pages as Android binds it
        android.app.Service service = Robolectric.setupService(com.belsavex.ichoice.healthcheck.service.TallavoService.class);
        // Any bind to TallavoService gets this instance's binder, so the sync page, the box page
        // and the form all share the one service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(ctx, com.belsavex.ichoice.healthcheck.service.TallavoService.class), service.onBind(new Intent()));

        // paired from the devices tab; Done syncs the box, and the sync page leaves for the box's page
        Activity paired = com.belsavex.ichoice.testing.AppStart.paired(main, R.id.rl_add_devices_tallavo, R.id.fl_pb118_218);
        // Done starts the sync page; it is built from that intent, because Robolectric does not
        // start activities by itself.
        com.belsavex.ichoice.testing.AppStart.click(paired, R.id.btn_done);
        org.robolectric.android.controller.ActivityController<com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoSyncPlanActivity> syncing =
                Robolectric.buildActivity(com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoSyncPlanActivity.class, shadowOf(paired).getNextStartedActivity()).setup();
        // Returns the started intent only once it targets TallaVoActivity; any other started
        // intent is dropped and checked again.
        Intent open = com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await("the box synced", () -> {
            Intent next = shadowOf(syncing.get()).getNextStartedActivity();
            return next != null && new android.content.ComponentName(ctx, com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoActivity.class).equals(next.getComponent()) ? next : null;
        });
        // The sync page is closed once it has moved on, before the box's page is built.
        syncing.pause().stop().destroy();
        Activity page = Robolectric.buildActivity(com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoActivity.class, open).setup().get();
        // 0xF3 among the commands the box has received marks the page's pull as done.
        com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await("the page's pull done", () -> box.commands().contains(0xF3));
        // box 1's form (the tap also closes the page's guide): Aspirin, six a day at the form's 08:00, 10:30, 13:00, 15:30,
        // 18:00 and 20:30; Start
        com.belsavex.ichoice.testing.AppStart.click(page, R.id.rl_tallavo_left1);
        com.belsavex.ichoice.testing.AppStart.click(page, R.id.tv_edit_medicine1);
        org.robolectric.android.controller.ActivityController<com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoSetInfoActivity> form =
                Robolectric.buildActivity(com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoSetInfoActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        form.get().tvPillName.setText("Aspirin");
        // rv_add_count opens a dialog, confirmed first; pick then chooses 6 from the list labelled
        // with the app's Done string.
        com.belsavex.ichoice.testing.AppStart.click(form.get(), R.id.rv_add_count);
        com.belsavex.ichoice.testing.AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bt_confirm);
        com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.pick(form.get().getString(R.string.done), "6");
        com.belsavex.ichoice.testing.AppStart.click(form.get(), R.id.bt_start_take);
        // The form finishes only once the plan has been set on the box.
        await("the plan on the box", form.get()::isFinishing);
        form.pause().stop().destroy();
        // the box keeps today's fifth dose taken and sixth missed; the app, opened again from the launcher, opens the box's page
        java.util.Calendar dose = java.util.Calendar.getInstance();
        dose.set(java.util.Calendar.HOUR_OF_DAY, 18);
        dose.set(java.util.Calendar.MINUTE, 0);
        // The last argument, 1 here and 0 below, matches taken and missed in the PDF lines
        // asserted at the end.
        box.record(dose, 1, 1);
        dose.set(java.util.Calendar.HOUR_OF_DAY, 20);
        dose.set(java.util.Calendar.MINUTE, 30);
        box.record(dose, 1, 0);
        // The app is launched again as from the launcher, and the pill item on the health check
        // page opens the box's page.
        MainActivity home = com.belsavex.ichoice.testing.AppStart.launch();
        com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.fragment(home, com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment.class)
                .onItemClick(null, home.getString(R.string.main_page_pill), true);
        idle();
        // Counts the commands sent so far, so the wait below looks only at commands sent after the
        // page opens again.
        int pulled = box.commands().size();
        Activity pillBox = Robolectric.buildActivity(com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A fresh 0xF3 after that point shows the doses were pulled from the box again.
        com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await("the doses pulled", () -> box.commands().subList(pulled, box.commands().size()).contains(0xF3));
        // the box's history, the week's pills, the pill's page
        pillBox.findViewById(R.id.ll_tallavo_historicaltrend).performClick();
        idle();
        com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoHistoryFragment history = com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.fragment(
                (androidx.fragment.app.FragmentActivity) pillBox, com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoHistoryFragment.class);
        history.getView().findViewById(R.id.ll_week).performClick();
        idle();
        // The first row of the week's pills is the Aspirin plan, the only one set.
        com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.row(history.rvTakingPills, 0).performClick();
        Activity pill = Robolectric.buildActivity(com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoHistoryDetailActivity.class,
                shadowOf(pillBox).getNextStartedActivity()).setup().get();
        idle();

        pill.findViewById(R.id.btn_share).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // the dialog sends the app's plans and doses to the server, in the moment before e-mail is picked
        app.data.ecg.TallaVoDataManager store = new app.data.ecg.TallaVoDataManager(ctx);
        // Waits until box 1 has no unsynced pills or history records left for this user, so the
        // server's PDF includes them.
        await("the plan and doses sent", () -> store.getUnsyncedPills(user, 1).isEmpty() && store.getUnsyncedHistoryRecords(user, 1).isEmpty());
        share.findViewById(R.id.mail).performClick();
        // As with the report, the mail target sends a chooser whose inner send intent carries the
        // file.
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String pdf = new String(read(send.getParcelableExtra(Intent.EXTRA_STREAM)), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("smart_pill_box"));
        // The PDF itself is the assertion message, so a failure shows the text that was searched.
        assertTrue(pdf, pdf.contains("Pill: Aspirin"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // The fifth and sixth of the form's six times, 08:00 to 20:30, are 18:00 and 20:30; the
        // date uses the moved default zone, as the doses did.
        assertTrue(pdf, pdf.contains(today + " 18:00:00  dose 5: taken"));
        assertTrue(pdf, pdf.contains(today + " 20:30:00  dose 6: missed"));
    }

    @After
    public void phoneZone() {
        // the pill adherence test's phone may have been in another zone, its animations left to frames
        java.util.TimeZone.setDefault(null);
        // Runs after every test, not only the pill test, so no later test inherits frame-bound
        // animations.
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
    }
}
