package com.belsavex.ichoice.healthcheck.activity.ecg;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.await;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.call;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.createAccount;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.login;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.signIn;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.startServer;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.stopServer;
import static com.belsavex.ichoice.testing.AppStart.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgHistoryFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgTipsDialogFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.WarnDialogFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.google.gson.JsonArray;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgDataRepo;
import app.model.EcgData;
import app.model.HealthRecord;
import app.data.ecg.EcgAndOxDataRepository;
import ecg.analysis.EcgAnalyzer;
import devices.EcgRecorder;
import devices.StandInDevice;

/**
 * The P10/A12-class ECG recorder with its stand-in: records synced, the latest shown, enlarged
 * and uploaded; its history; the analyses and full strips; the doctor's diagnosis and
 * the PDF report; its settings; the warning dialog. The analyses reach the native ECG
 * stand-in, which loads once per JVM: these tests keep the default sandbox configuration (no
 * shadows or instrumented packages in @Config; a qualifier leaves the sandbox as it is), as every
 * other test that reaches it must.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgRecorderJobsTest {
    /**
     * Every recorder in these tests uses this MAC. The errors test replaces the recorder object
     * with a new one on the same address, and the app reaches whichever object is advertising.
     */
    private static final String MAC = "00:11:22:33:44:62";
    private static int accounts;

    @BeforeClass
    public static void server() throws Exception {
        // createAccount, signIn, login and call all talk to this server, so it must be up before
        // any @Before runs.
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    private String account;
    private MainActivity main;
    private EcgRecorder recorder;

    @Before
    public void signedIn() throws Exception {
        // App state is reset before the account is made, so nothing from the previous test's user
        // carries over into this one.
        com.belsavex.ichoice.testing.AppStart.reset();
        account = "ecg-recorder" + (++accounts) + "@example.com";
        createAccount(account, "secret123");
        signIn(account, "secret123");
        // Bluetooth scan, connect and both location permissions are granted up front, so pairing
        // and later syncs run with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private String userId() {
        // Only valid after signIn has filled the application's profile. The repositories and the
        // per-user preference are keyed by this id.
        return IchoiceApplication.getInstance().userProfileInfo.getUserId();
    }

    /** The recorder in range paired through the devices tab's ECG list (row: its model's); then it is out of range. */
    private void paired(String model, int row) {
        recorder = new EcgRecorder(model, MAC);
        recorder.advertise();
        // Written under the signed-in user's id before MainActivity is built, which is why paired
        // cannot run before signedIn.
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(userId(), false);
        main = com.belsavex.ichoice.testing.AppStart.pair(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.rl_add_devices_ecg, row);
        // Once pairing is done the recorder goes quiet. Any later sync must call advertise itself,
        // or the scan finds nothing; the errors test relies on this to get a scan timeout.
        recorder.stopAdvertising();
    }

    private static <F extends Fragment> F shown(FragmentActivity a, Class<F> type) {
        // Returns the first fragment of the type whether or not it is resumed, and fails the test
        // with an AssertionError when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private EcgCheckActivity openEcgCard() {
        // Needs the main screen that paired stored. Clicking the item labelled with the ECG card's
        // text starts the ECG screen, which follow then returns.
        HealthCheckFragment home = shown(main, HealthCheckFragment.class);
        home.onItemClick(null, main.getString(R.string.main_page_ecg), true);
        StandInDevice.idle();
        return follow(main, EcgCheckActivity.class);
    }

    /** A 30 s trace at 250 Hz around 512: a 1 mV (gain counts) R wave every rr[i % n] samples. */
    private static int[] trace(int gain, int... rr) {
        // 7500 samples at 250 Hz is 30 s. With rr 200, a beat comes every 0.8 s, which is 75 bpm;
        // rr 214 gives 0.856 s, about 70 bpm.
        return strip(512, 7500, gain, rr);
    }

    private static int[] strip(int baseline, int samples, int gain, int... rr) {
        int[] t = new int[samples];
        java.util.Arrays.fill(t, baseline);
        // The first R wave peaks at sample 100 and each next one follows rr[i % n] samples later.
        // The loop stops once at + 10 reaches the length, so every 11-sample triangle (at - 5 to
        // at + 5) fits inside the array.
        for (int at = 100, i = 0; at + 10 < t.length; at += rr[i++ % rr.length]) {
            // Triangle height with integer division: for gain 82, k=0 gives baseline+82, k=±1
            // gives baseline+65 (328/5), and k=±5 lands back on the baseline.
            for (int k = -5; k <= 5; k++) t[at + k] = baseline + gain * (5 - Math.abs(k)) / 5;
        }
        return t;
    }

    private static Calendar today(int hour, int minute) {
        // The date is today's and milliseconds are left from now. Early-morning times keep the
        // records on the current day, which the history tab's day view lists.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /** Presses sync on the measure page; the recorder is found, read out and emptied. */
    private EcgMeasureFragment sync(EcgCheckActivity screen) {
        EcgMeasureFragment measure = shown(screen, EcgMeasureFragment.class);
        measure.bt_sync.performClick();
        StandInDevice.idle();
        recorder.advertise();
        await("the recorder read out", () -> recorder.records().isEmpty() && !measure.bt_sync.isSelected());
        return measure;
    }

    /** The sync dialog's closing message (shown for 2 s once its animation ends). */
    private static String syncState(EcgCheckActivity screen) {
        // The sync dialog is found under the tag "EcgMeasureFragment"; the tips dialog in the
        // first test is shown under the same tag.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("EcgMeasureFragment");
        TextView state = dialog.getView().findViewById(R.id.tv_state);
        // Polls up to 20 × 100 ms = 2 s for the message to appear. After that it returns whatever
        // text is there, possibly empty.
        for (int i = 0; i < 20 && state.getText().length() == 0; i++) StandInDevice.idleFor(Duration.ofMillis(100));
        return state.getText().toString();
    }

    /** An empty recorder synced, then its two records synced, the latest shown and enlarged, both uploaded. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh") // the A12 is offered in China
    public void recordsSyncedLatestShownEnlargedAndUploaded() throws Exception {
        paired("A12-B", R.id.ecg_a12);
        EcgCheckActivity screen = openEcgCard();
        sync(screen);
        // The first sync runs while the recorder is still empty.
        assertEquals(screen.getString(R.string.error_null_device_data), syncState(screen)); // nothing recorded yet
        // Three seconds outlasts the 2 s the closing message is shown, so the dialog is gone
        // before the next sync opens it again.
        StandInDevice.idleFor(Duration.ofSeconds(3));
        // Two records one minute apart: 70 bpm from 214-sample intervals, then 75 bpm from
        // 200-sample intervals. store returns the recorder, so the calls chain.
        recorder.store(new EcgRecorder.Record(today(0, 1), 70, 0, EcgRecorder.deltaCoded(trace(82, 214))))
                .store(new EcgRecorder.Record(today(0, 2), 75, 0, EcgRecorder.deltaCoded(trace(82, 200))));
        EcgMeasureFragment measure = sync(screen);

        assertEquals(screen.getString(R.string.w628_state_sync_success), syncState(screen));
        // The later record, at 00:02 and 75 bpm, is the one the measure page shows.
        assertEquals("75", measure.txvMeanRate.getText().toString());
        List<EcgData> stored = new EcgDataRepo(screen).listByUserId(userId());
        assertEquals(2, stored.size());

        String token = login(account, "secret123").getAsJsonObject("Data").get("AccessTokenKey").getAsString();
        // The call is polled until the server lists both records. A failing call returns null, so
        // polling goes on until two have arrived or the wait gives up.
        JsonArray uploaded = await("both records on the server", () -> {
            try {
                JsonArray list = call("Ecg/GetEcgList", "accessTokenKey", token, "StartTime", "").getAsJsonArray("Data");
                return list.size() == 2 ? list : null;
            } catch (Exception e) {
                return null;
            }
        });
        // 82 is the gain in counts per mV that both traces were built with.
        assertEquals(82, uploaded.get(0).getAsJsonObject().get("Coordinate").getAsInt());

        measure.iv_fangdajing.performClick();
        EcgInfoBiggerActivity bigger = follow(screen, EcgInfoBiggerActivity.class);
        assertEquals(3, bigger.gridView.getAdapter().getCount());
        measure.getView().findViewById(R.id.bt_tips).performClick();
        StandInDevice.idle();
        // The tips dialog takes the sync dialog's tag, so the instanceof check tells which one now
        // holds it.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("EcgMeasureFragment") instanceof EcgTipsDialogFragment);
    }

    /** A record as the sync stores it: the decoded samples, the recorder's heart rate, its gain. */
    private EcgData stored(String model, Calendar time, int heartRate, int[] trace) {
        // Builds the row the sync would have written, skipping the recorder. The plot coefficient
        // is fixed at 82 whatever gain the trace used.
        EcgData r = new EcgData();
        // The uuid is the time's millis, which today() leaves with the current milliseconds. That
        // lets a test match a row to the record it opens.
        r.setUuid("ecg-" + time.getTimeInMillis());
        r.setUserId(userId());
        r.setEquipmentType(model);
        // Locale.ENGLISH keeps the digits and format fixed under the zh qualifier.
        r.setMeasureTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(time.getTime()));
        r.setHeartRate(heartRate);
        r.setPlotCoefficient(82);
        r.setEcgData(csv(trace));
        new EcgDataRepo(RuntimeEnvironment.getApplication()).insert(r);
        return r;
    }

    private static String csv(int[] trace) {
        StringBuilder csv = new StringBuilder();
        // Every sample is followed by a comma, the last one included, e.g. {512, 594} becomes
        // "512,594,".
        for (int v : trace) csv.append(v).append(',');
        return csv.toString();
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses. A missing or
            // unreadable field fails the test through the AssertionError.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The history tab lists the day's records with their heart rates; a row opens its analysis. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh") // the A12 is offered in China
    public void historyListsTheDaysRecordsAndOpensOne() throws Exception {
        paired("A12-B", R.id.ecg_a12);
        stored("A12-B", today(0, 1), 70, trace(82, 214));
        EcgData latest = stored("A12-B", today(0, 2), 75, trace(82, 200));
        EcgCheckActivity screen = openEcgCard();
        com.belsavex.ichoice.testing.AppStart.click(screen, R.id.ll_history);
        EcgHistoryFragment history = shown(screen, EcgHistoryFragment.class);
        androidx.recyclerview.widget.RecyclerView list = history.recyclerView;
        // A RecyclerView binds view holders only after it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition below returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 holds the 00:02 record at 75 bpm, so the earlier record comes first in the
        // list.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("75", ((TextView) row.findViewById(R.id.tv_avg_hr1)).getText().toString());
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), history.tv_day.getText().toString());

        row.findViewById(R.id.card_view_content).performClick();
        Intent analysis = shadowOf(screen).getNextStartedActivity();
        assertEquals(EcgProAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        // The analysis page receives the clicked row's EcgData as the "Data" extra, and the uuid
        // ties it back to the inserted row.
        assertEquals(latest.getUuid(), ((EcgData) analysis.getSerializableExtra("Data")).getUuid());
    }

    /**
     * A synced record's analysis from the native ECG library: RR intervals and heart rates
     * around one premature beat in eight, the rhythm finding (the face card of the MD100A1-F,
     * paired through the devices tab), and the
     * full-length strip.
     */
    @Test
    public void analysisShowsIntervalsAndRhythmFindingAndTheFullStrip() {
        paired("MD100A1-F", R.id.ecg_md100a1_f);
        // Eight intervals repeat: six of 200 samples, then 140 and 260. Their mean is 200 samples,
        // 800 ms at 4 ms a sample.
        recorder.store(new EcgRecorder.Record(today(0, 3), 75, 0,
                EcgRecorder.deltaCoded(trace(82, 200, 200, 200, 200, 200, 200, 140, 260))));
        EcgCheckActivity screen = openEcgCard();
        EcgMeasureFragment measure = sync(screen);
        measure.bt_analysis.performClick();
        EcgProAnalysisActivity analysis = follow(screen, EcgProAnalysisActivity.class);
        // Longest interval: 260 × 4 ms = 1040 ms. Shortest: 140 × 4 = 560 ms.
        assertEquals("1040", analysis.tv_max_rr_interval.getText().toString());
        assertEquals("560", analysis.tv_aix_rr_interval.getText().toString());
        assertEquals("800", analysis.tv_avg_rr_interval.getText().toString());
        // Slow rate 60000 / 1040 = 57.7, shown as 57. Fast rate 60000 / 560 = 107.1, shown as 107.
        // Both are truncated.
        assertEquals("57", analysis.tv_slow_hr.getText().toString());
        assertEquals("107", analysis.tv_fast_hr.getText().toString());
        // The uneven rhythm makes the page show the abnormal finding and hide the normal one.
        assertEquals(View.VISIBLE, analysis.tv_ecg_ill.getVisibility());
        assertEquals(View.GONE, analysis.tv_ecg_normal.getVisibility());

        analysis.findViewById(R.id.ll_full_ecg).performClick();
        EcgFullChartActivity strip = follow(analysis, EcgFullChartActivity.class);
        StandInDevice.idleFor(Duration.ofSeconds(1));
        assertEquals(5, strip.gridView.getAdapter().getCount());
        // 7500 samples at 250 Hz give the 30 s duration shown.
        assertEquals("30", strip.tv_duration.getText().toString());
        assertEquals("75", strip.tv_avg_hr1.getText().toString());
        assertEquals(View.VISIBLE, strip.imageView.getVisibility());
    }

    /**
     * From a record's full strip, its report page: the doctor's diagnosis the server holds for
     * it (offered in Chinese), and the PDF report at the ECG gain chosen first.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh")
    public void doctorsDiagnosisAndPdfReportAtTheChosenGain() throws Exception {
        // Marks external storage as mounted, because the report's PDF is written under the
        // external app cache below.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        paired("A12-B", R.id.ecg_a12);
        EcgData record = stored("A12-B", today(0, 4), 75, trace(82, 200));
        String token = login(account, "secret123").getAsJsonObject("Data").get("AccessTokenKey").getAsString();
        // LinkId ties the server's diagnosis to the record's uuid, which is how the analysis page
        // finds it for this record.
        call("Ecg/AddEcg", "accessTokenKey", token, "LinkId", record.getUuid(), "LogDate", record.getMeasureTime(),
                "DeviceName", "A12-B", "DoctorDiagnosis", "Sinus rhythm", "DiagnosisDoctorName", "Dr Wu");
        EcgCheckActivity screen = openEcgCard();
        com.belsavex.ichoice.testing.AppStart.click(screen, R.id.ll_history);
        androidx.recyclerview.widget.RecyclerView list = shown(screen, EcgHistoryFragment.class).recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Only one record is stored in this test, so position 0 is that record.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view_content).performClick();
        EcgProAnalysisActivity analysis = follow(screen, EcgProAnalysisActivity.class);
        // The diagnosis arrives asynchronously. The test waits on the page's private field before
        // going on, so the report page below has it to show.
        await("the doctor's diagnosis downloaded", () -> field(analysis, "doctorDiagnosis") != null);
        analysis.findViewById(R.id.ll_full_ecg).performClick();
        EcgFullChartActivity strip = follow(analysis, EcgFullChartActivity.class);
        strip.findViewById(R.id.btn_right).performClick();
        DeviceSettingDiagnosisActivity report = follow(strip, DeviceSettingDiagnosisActivity.class);

        report.check.performClick();
        DoctorDiagnoseActivity diagnosis = follow(report, DoctorDiagnoseActivity.class);
        assertEquals("Sinus rhythm", diagnosis.tv_diagnose_content.getText().toString());
        assertEquals("Dr Wu", diagnosis.tv_doctor.getText().toString());

        // (the download button's PDF-to-picture step needs Android's PDF renderer, which this host lacks)
        report.findViewById(R.id.share).performClick();
        StandInDevice.idle();
        // The share button first asks for a gain. The 20 mm/mV choice is the one the PDF text must
        // carry.
        DialogFragment gain = (DialogFragment) report.getSupportFragmentManager().findFragmentByTag("EcgGainChoiceDialogFragment");
        gain.getView().findViewById(R.id.rb_gain_20).performClick();
        gain.getView().findViewById(R.id.bt_ok).performClick();
        StandInDevice.idle();
        assertTrue(report.shareDialog.isShowing());
        report.shareDialog.findViewById(R.id.mail).performClick();
        // The share may start either a direct send or a chooser, so both actions are accepted.
        await("the mail app to get the PDF", () -> {
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return sent != null && (Intent.ACTION_SEND.equals(sent.getAction()) || Intent.ACTION_CHOOSER.equals(sent.getAction()));
        });
        java.io.File dir = new java.io.File(com.blankj.utilcode.util.PathUtils.getExternalAppCachePath(), "pdf");
        // Exactly one non-empty file must be in the pdf folder. Null keeps the wait going while
        // the download runs.
        java.io.File pdf = await("the report downloaded", () -> {
            java.io.File[] files = dir.listFiles();
            return files != null && files.length == 1 && files[0].length() > 0 ? files[0] : null;
        });
        // ISO-8859-1 maps each byte to one char, so the PDF's plain text can be searched without
        // decoding errors.
        String text = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(text.contains("ECG gain: 20 mm/mV"));
        assertTrue(text.contains(record.getUuid()));
    }

    /** The recorder's settings: how to use it (for its model), the FAQ, and removing it. */
    @Test
    public void recorderSettingsGuidesAndRemoval() {
        // A P10 row needs no zh qualifier here, unlike the A12 tests.
        paired("P10-B-G", R.id.ecg_p10_new);
        EcgCheckActivity screen = openEcgCard();
        screen.findViewById(R.id.btn_right).performClick();
        DeviceSettingEcgActivity settings = follow(screen, DeviceSettingEcgActivity.class);
        com.belsavex.ichoice.testing.AppStart.click(settings, R.id.how_to_use);
        Intent guide = shadowOf(settings).getNextStartedActivity();
        assertEquals(com.belsavex.ichoice.profile.activity.WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(app.device.util.PageKeys.ECG_HOW_TO_USE, guide.getStringExtra(app.device.util.PageKeys.TYPE));
        // The how-to-use page gets the paired model, so its guide can differ by model.
        assertEquals("P10-B-G", guide.getStringExtra(app.device.util.PageKeys.DEVICE_TYPE));
        com.belsavex.ichoice.testing.AppStart.click(settings, R.id.how_to_faq);
        assertEquals(app.device.util.PageKeys.ECG_FAQ, shadowOf(settings).getNextStartedActivity().getStringExtra(app.device.util.PageKeys.TYPE));

        com.belsavex.ichoice.testing.AppStart.click(settings, R.id.delete_device_wpo);
        // The confirmation popup sits in the settings window, so the right button is looked up
        // from the decor view.
        com.belsavex.ichoice.testing.AppStart.click(settings.getWindow().getDecorView(), R.id.tv_popup_right);
        // After removal the user's device list of this type is empty, and the app returns to
        // MainActivity.
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(userId(), 2).isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The weak-signal warning (nothing opens it; shown here on the ECG screen), closed by OK. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh") // the A12 is offered in China
    public void weakSignalWarningClosesOnOk() {
        paired("A12-B", R.id.ecg_a12);
        EcgCheckActivity screen = openEcgCard();
        WarnDialogFragment warn = new WarnDialogFragment();
        // Warn type 1 is the case whose text the assertion below expects to be the weak-signal
        // message.
        warn.setWarnType(1);
        warn.show(screen.getSupportFragmentManager(), "warn");
        StandInDevice.idle();
        assertEquals(screen.getString(R.string.weak_signal),
                ((TextView) warn.getView().findViewById(R.id.tv_ecg_content)).getText().toString());
        warn.getView().findViewById(R.id.bt_ok).performClick();
        StandInDevice.idle();
        // Either check counts as closed, whether the dialog object is gone or just hidden.
        assertTrue(warn.getDialog() == null || !warn.getDialog().isShowing());
    }


    /** The recorder's errors: nothing stored to enlarge or analyse, the recorder out of reach, lost mid-download, or empty. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh") // the A12 is offered in China
    public void errorsNothingToShowRecorderOutOfReachLostOrEmpty() {
        paired("A12-B", R.id.ecg_a12);
        EcgCheckActivity screen = openEcgCard();
        EcgMeasureFragment measure = shown(screen, EcgMeasureFragment.class);
        // Nothing has been synced yet, so enlarging only toasts and analysis starts no activity.
        measure.iv_fangdajing.performClick();
        assertEquals(screen.getString(R.string.no_data), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        measure.bt_analysis.performClick();
        StandInDevice.idle();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        measure.bt_sync.performClick();
        // The recorder stopped advertising after pairing, so the scan runs out within these 10 s
        // and reports a timeout.
        StandInDevice.idleFor(Duration.ofSeconds(10));
        assertEquals(screen.getString(R.string.error_scan_timeout), syncState(screen));
        assertTrue(!measure.bt_sync.isSelected());
        // Waits past the closing message so the next sync starts with the dialog gone.
        StandInDevice.idleFor(Duration.ofSeconds(3));

        // a recorder that goes away when asked for its record's samples
        recorder = new EcgRecorder("A12-B", MAC) {
            @Override
            protected void answer(int cmd, int index, byte[] value) {
                if (cmd == 0x69) drop(); else super.answer(cmd, index, value);
            }
        }.store(new EcgRecorder.Record(today(0, 5), 75, 0, EcgRecorder.deltaCoded(trace(82, 200))));
        // The sync helper cannot be used here: it waits for the recorder to empty, and this one
        // keeps its record because the link drops first.
        measure.bt_sync.performClick();
        StandInDevice.idle();
        recorder.advertise();
        await("the link lost", () -> !measure.bt_sync.isSelected());
        assertEquals(screen.getString(R.string.device_disconnect), syncState(screen));
        // A download cut short stores nothing locally.
        assertTrue(new EcgDataRepo(screen).listByUserId(userId()).isEmpty());
        StandInDevice.idleFor(Duration.ofSeconds(3));

        // A fresh, empty recorder on the same MAC replaces the one that drops; sync advertises it
        // itself.
        recorder = new EcgRecorder("A12-B", MAC);
        sync(screen);
        assertEquals(screen.getString(R.string.error_null_device_data), syncState(screen));
    }

    /** An ECG-oximeter record (SpO2, pulse, blood pressure, a 60 s trace at 2048) as its measurement stores it. */
    private HealthRecord oximeterRecord(String model, int sys, int dia) {
        // The uuid comes only from the model, so each test builds at most one record per model.
        HealthRecord r = new HealthRecord();
        r.setUuid("ecg-ox-" + model);
        r.setUserId(userId());
        r.setDeviceName(model);
        r.setEquipmentType(model);
        r.setMeasureTime("2024-05-06 07:08:09");
        r.setEcgMeasureTime("2024-05-06 07:08:09");
        // 15000 samples at 250 Hz is 60 s, matching the duration set below. The 200-sample
        // intervals give 75 bpm.
        r.setEcgData(csv(strip(2048, 15000, 264, 200)));
        r.setDecodeBpm(75);
        r.setPlotCoefficient(264);
        r.setBloodOxygen(97);
        r.setPulseRate(74);
        r.setSys(sys);
        r.setDia(dia);
        r.setDuration(60);
        new EcgAndOxDataRepository(RuntimeEnvironment.getApplication()).insertGetId(r);
        return r;
    }

    /** A record shorter than the preview (6 s of samples) still opens its measurement analysis. */
    @Test
    public void aShortRecordsAnalysisOpens() {
        paired("MD100C Pro", R.id.fl_ecg_ox_pro);
        HealthRecord r = oximeterRecord("MD100C Pro", 0, 0);
        // Changed after the insert and with no update call, so only the object handed to the
        // analysis carries the 1500-sample (6 s) trace.
        r.setEcgData(csv(strip(2048, 1500, 264, 200)));
        EcgAnalyzer.startMeasureAnalysis(main, r);
        EcgProMeasureAnalysisActivity measured = follow(main, EcgProMeasureAnalysisActivity.class);
        assertEquals("97", measured.tv_spo2.getText().toString());
        assertEquals("75", measured.tv_avg_hr.getText().toString());
    }

    /**
     * On the ECG-oximeters' pages (their result and history pages open them; those belong to
     * the oximeter tests): the measurement analysis of an MD100C Pro record with its SpO2 and pulse,
     * and the MD100S-B record's page with its vitals and its full strip.
     */
    @Test
    public void ecgOximeterAnalysisPages() {
        paired("MD100C Pro", R.id.fl_ecg_ox_pro);
        EcgAnalyzer.startMeasureAnalysis(main, oximeterRecord("MD100C Pro", 0, 0));
        EcgProMeasureAnalysisActivity measured = follow(main, EcgProMeasureAnalysisActivity.class);
        // The rhythm is even, so the longest and shortest RR are both 800 ms.
        assertEquals("800", measured.tv_max_rr_interval.getText().toString());
        assertEquals("800", measured.tv_aix_rr_interval.getText().toString());
        assertEquals("60", measured.tv_duration.getText().toString());
        assertEquals(View.VISIBLE, measured.ll_ox.getVisibility());
        assertEquals("97", measured.tv_spo2.getText().toString());

        // This page is opened by uuid alone, so the record it shows is the one just inserted for
        // MD100S-B, with 128/82 blood pressure.
        Intent open = new Intent(main, MD100BEcgProAnalysisActivity.class).putExtra("uuid", oximeterRecord("MD100S-B", 128, 82).getUuid());
        MD100BEcgProAnalysisActivity page = Robolectric.buildActivity(MD100BEcgProAnalysisActivity.class, open).setup().get();
        StandInDevice.idle();
        assertEquals("97", page.tv_spo2.getText().toString());
        assertEquals("74", page.tv_pr.getText().toString());
        assertEquals("128", page.tv_sys.getText().toString());
        assertEquals("82", page.tv_dia.getText().toString());
        page.findViewById(R.id.ll_full_ecg).performClick();
        MD100BEcgFullChartActivity strip = follow(page, MD100BEcgFullChartActivity.class);
        StandInDevice.idleFor(Duration.ofSeconds(1));
        // 10 entries for this 60 s trace, against 5 for the 30 s strip in the recorder analysis
        // test.
        assertEquals(10, strip.gridView.getAdapter().getCount());
    }
}
