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

    @Test
    public void j111_aPillsAdherenceIsMailedAsTheServersPdf() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        String user = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(user, false);
        MainActivity home = main;
        // a paired pill box with one aspirin a day since yesterday, today's dose taken
        app.model.DeviceInfo box = new app.model.DeviceInfo();
        box.setUuid("box-share");
        box.setUserId(user);
        box.setDeviceType(10);
        box.setTypeName("PB118");
        box.setDeviceName("PB118");
        box.setDeviceModel("PB118");
        box.setMacAddress("00:11:22:33:44:10");
        new app.data.ecg.DeviceInfoRepo(ctx).insertDevice(box);
        DeviceDisplayRepo displays = new DeviceDisplayRepo(ctx);
        DeviceDisplay display = displays.getDisplayByUserId(user);
        display.setPill(1);
        displays.updateDisplay(display);
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DATE, -1);
        app.model.OxygenConcentratorSummary pill = new app.model.OxygenConcentratorSummary();
        pill.setUuid("pill-share");
        pill.setUpLoadFlag(1);
        pill.setUserId(user);
        pill.setDeviceName("Aspirin");
        pill.setDuring(1);
        pill.setFlow(1);
        pill.setMaxSpo2(1);
        pill.setStartTime(new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ENGLISH).format(yesterday.getTime()));
        app.data.ecg.TallaVoDataManager store = new app.data.ecg.TallaVoDataManager(ctx);
        store.reconcilePills(java.util.Arrays.asList(pill));
        store.savePillTimes(java.util.Arrays.asList(new app.model.DeviceBinding("time-share", "pill-share", 1, "00:00:10")));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        store.saveHistoryRecords(java.util.Arrays.asList(
                new app.model.DeviceInfo3("h-share", user, "pill-share", "Aspirin", 1, 1, today + " 00:00:10", 0)));
        PrefsUtils.put(ctx, "tallavo_guide", true);
        // the pill box's service, bound to its pages as Android binds it (the box itself is away)
        android.app.Service service = Robolectric.setupService(com.belsavex.ichoice.healthcheck.service.TallavoService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(ctx, com.belsavex.ichoice.healthcheck.service.TallavoService.class), service.onBind(new Intent()));

        // home card, the box's history, the week's pills, the pill's page
        com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment cards = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment) cards = (com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment) f;
        }
        cards.onItemClick(null, home.getString(R.string.main_page_pill), true);
        idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        Activity pillBox = Robolectric.buildActivity(com.belsavex.ichoice.healthcheck.activity.tallavo.TallaVoActivity.class, open).setup().get();
        idle();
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
        share.findViewById(R.id.mail).performClick();
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String pdf = new String(read(send.getParcelableExtra(Intent.EXTRA_STREAM)), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("smart_pill_box"));
    }
}
