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
 * J113 the day's report shared as a PDF, J126 the report sent to an e-mail, chat or social app,
 * J127 a screen picture shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private static int accounts;

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    private MainActivity main;

    @Before
    public void signedInWithAMeasurement() throws Exception {
        com.belsavex.ichoice.testing.AppStart.reset();
        // a phone's external storage, where the app keeps the reports it downloads
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // the file provider keeps its roots for the process; each test has its own files
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        String account = "misc-share" + (++accounts) + "@example.com";
        createAccount(account, "secret123");
        signIn(account, "secret123");
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "health_report_guide_1", true);
        // the card switches a finished registration leaves
        DeviceDisplay display = new DeviceDisplay();
        display.setUuid("display-share");
        display.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        display.setBloodOxygen(1);
        new DeviceDisplayRepo(RuntimeEnvironment.getApplication()).saveDisplay(display);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        OxSpotData spot = new OxSpotData();
        spot.setUuid("ox-share");
        spot.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        spot.setMeasureTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        spot.setSpo2(96);
        spot.setPr(71);
        new OxSpotDataRepository(RuntimeEnvironment.getApplication()).insertData(spot);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The report tab's measurements page, with its share dialog open. */
    private Dialog openReportShare() {
        main.onTabSelected(1);
        idle();
        HealthReportFragment report = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthReportFragment) report = (HealthReportFragment) f;
        }
        assertNotNull(report);
        View page = report.getChildFragmentManager().findFragmentById(R.id.fragment_report).getView();
        page.findViewById(R.id.tv_share_ox).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        return share;
    }

    private static Intent nextStarted(String action) {
        return await(action, () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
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
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    public void j113_theDaysSpO2ReportIsMadeAndMailedAsAPdf() throws Exception {
        Dialog share = openReportShare();
        share.findViewById(R.id.mail).performClick();
        Intent chooser = nextStarted(Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String pdf = new String(read(send.getParcelableExtra(Intent.EXTRA_STREAM)), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("oxi_report"));
    }

    @Test
    public void j126_withoutTheChatAppTheReportIsNotSent() {
        Dialog share = openReportShare();
        share.findViewById(R.id.whatsapp).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_not_install),
                await("the not-installed notice", () -> toastText()));
    }

    @Test
    public void j126_theReportGoesToTheInstalledChatApp() throws Exception {
        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        Dialog share = openReportShare();
        share.findViewById(R.id.whatsapp).performClick();
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(new String(read(send.getParcelableExtra(Intent.EXTRA_STREAM)), "ISO-8859-1").startsWith("%PDF-"));
    }

    @Test
    public void j126_theSocialShareReportsThatItsAppIsMissing() {
        Dialog share = openReportShare();
        share.findViewById(R.id.facebook).performClick();
        Intent open = nextStarted(FaceBookShareActivity.class.getName());
        Robolectric.buildActivity(FaceBookShareActivity.class, open).setup();
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_fail), toastText());
    }

    @Test
    public void j127_aScreenPictureIsSavedAndMailed() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        main.setShareImageBtn(true, picture);
        main.findViewById(R.id.btn_share).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.mail).performClick();
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] png = read(uri);
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
    }

    /** J111: a paired box's plan and the doses it kept, mailed from a pill's week as the server's PDF. */
    @Test
    public void j111_aPillsAdherenceIsMailedAsTheServersPdf() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        String user = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(user, false);
        com.clj.fastble.BleManager.getInstance().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // the plan the box was sent: box 1, one aspirin at 00:01 and one at 00:02 each day, for nine days now
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -9);
        app.model.OxygenConcentratorSummary pill = new app.model.OxygenConcentratorSummary();
        pill.setUuid("pill-share");
        pill.setUpLoadFlag(1);
        pill.setUserId(user);
        pill.setDeviceName("Aspirin");
        pill.setDuring(2);
        pill.setFlow(1);
        pill.setMaxSpo2(1);
        pill.setStartTime(new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ENGLISH).format(day.getTime()));
        app.data.ecg.TallaVoDataManager store = new app.data.ecg.TallaVoDataManager(ctx);
        store.reconcilePills(java.util.Arrays.asList(pill));
        store.savePillTimes(java.util.Arrays.asList(new app.model.DeviceBinding("time-share", "pill-share", 1, "00:01:00"),
                new app.model.DeviceBinding("time-share-2", "pill-share", 2, "00:02:00")));
        PrefsUtils.put(ctx, "tallavo_guide", true);
        // the box keeps a dose taken eight days ago (another week) and today's: the first taken, the second missed
        com.belsavex.ichoice.healthcheck.activity.tallavo.PillBoxDeviceJobsTest.TestPillBox box =
                new com.belsavex.ichoice.healthcheck.activity.tallavo.PillBoxDeviceJobsTest.TestPillBox("00:11:22:33:44:1A");
        day.add(java.util.Calendar.DATE, 1);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 1);
        box.record(day, 1, 1);
        String earlier = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
        day.add(java.util.Calendar.DATE, 8);
        box.record(day, 1, 1);
        day.set(java.util.Calendar.MINUTE, 2);
        box.record(day, 1, 0);
        box.advertise();
        // the pill box's service, bound to its pages as Android binds it
        android.app.Service service = Robolectric.setupService(com.belsavex.ichoice.healthcheck.service.TallavoService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(ctx, com.belsavex.ichoice.healthcheck.service.TallavoService.class), service.onBind(new Intent()));

        // paired from the devices tab; Done sends the plan to the box and opens the box's page, which pulls its doses
        Activity syncing = com.belsavex.ichoice.testing.AppStart.followClick(com.belsavex.ichoice.testing.AppStart.paired(main,
                R.id.rl_add_devices_tallavo, R.id.fl_pb118_218), R.id.btn_done, com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoSyncPlanActivity.class);
        Intent open = com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await("the plan on the box", () -> {
            Intent next = shadowOf(syncing).getNextStartedActivity();
            return next != null && new android.content.ComponentName(ctx, com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoActivity.class).equals(next.getComponent()) ? next : null;
        });
        Activity pillBox = Robolectric.buildActivity(com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoActivity.class, open).setup().get();
        com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await("the doses pulled", () -> box.commands().contains(0xF3));
        // the box's history, the week's pills, the pill's page
        pillBox.findViewById(R.id.ll_tallavo_historicaltrend).performClick();
        idle();
        com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoHistoryFragment history = null;
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) pillBox).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoHistoryFragment) history = (com.belsavex.ichoice.healthcheck.fragment.tallavo.TallaVoHistoryFragment) f;
        }
        history.getView().findViewById(R.id.ll_week).performClick();
        idle();
        history.historyItemClick("pill-share");
        Intent detail = shadowOf(pillBox).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoHistoryDetailActivity.class, detail).setup().get();
        idle();

        page.findViewById(R.id.btn_share).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // the dialog sends the app's plans and doses to the server, in the moment before e-mail is picked
        await("the plan and doses sent", () -> store.getUnsyncedPills(user, 1).isEmpty() && store.getUnsyncedHistoryRecords(user, 1).isEmpty());
        share.findViewById(R.id.mail).performClick();
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String pdf = new String(read(send.getParcelableExtra(Intent.EXTRA_STREAM)), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("smart_pill_box"));
        assertTrue(pdf, pdf.contains("Pill: Aspirin"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        assertTrue(pdf, pdf.contains(today + " 00:01:00  dose 1: taken"));
        assertTrue(pdf, pdf.contains(today + " 00:02:00  dose 2: missed"));
        assertTrue(pdf, !pdf.contains(earlier));
    }
}
