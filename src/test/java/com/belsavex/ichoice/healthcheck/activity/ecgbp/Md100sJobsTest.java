/*
 * Robolectric tests that drive the app's ECG and blood pressure monitor screens against the
 * Md100sEcgBp device from the devices package, covering connecting, measuring, syncing,
 * calibrating and settings. Each test signs in a fresh account against the test server, pairs the
 * monitor through MainActivity and opens MD100SDeviceActivity bound to a real MD100SService
 * instance. It then clicks through fragments and waits on their views with await. Checks compare
 * what the screens show, what the repositories stored, what the server returned and which command
 * frames the device received. The server is started once for the class, and every test's setup
 * builds a new account.
 */
package com.belsavex.ichoice.healthcheck.activity.ecgbp;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.call;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.createAccount;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.signIn;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.startServer;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.stopServer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.UnitBpActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgFullChartActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgProAnalysisActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.Md100sEcgActivity;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SCalibrationFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SCalibrationInputFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SDeviceFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SHistoryFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SMeasureResultFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SStartMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SSyncResultFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.UpLoadMd100sDialogFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUCalibrationFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUCalibrationInputFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUCalibrationInputTipFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUCalibrationPrepareFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUStartCalibrationFragment;
import com.belsavex.ichoice.healthcheck.service.MD100SService;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.function.Supplier;

import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.UserProfileRepository;
import app.model.UserInfo;
import app.model.HealthRecord;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import devices.Md100sEcgBp;
import devices.StandInDevice;

/**
 * The ECG + blood pressure monitor (MD100S, MD100S_U) on its device stand-in, paired through the
 * devices tab, from the home page's blood pressure card: connect and status.
 */
@RunWith(RobolectricTestRunner.class)
public class Md100sJobsTest {
    /**
     * Every test's monitor uses this identifier, so pairing finds the same device each time.
     */
    static final String MAC = "00:11:22:33:44:12";
    /**
     * Locale.ENGLISH keeps the digits and separators ASCII whatever the default locale is, so the
     * text matches what the screens and records show.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static int accounts;
    /**
     * Kept after open returns, so that a test can go back to the home page's cards after working
     * in the device activity.
     */
    static MainActivity main;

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
        // The app's start-up state is reset before the BLE singleton is destroyed, so a link or
        // scan left by the previous test does not carry into this one.
        AppStart.reset();
        com.clj.fastble.BleManager.getInstance().destroy();
        String account = "md100s" + (++accounts) + "@example.com";
        createAccount(account, "secret123");
        signIn(account, "secret123");
        // Without these grants the app's Bluetooth scan and connect paths would stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // the user reads blood pressure in mmHg and is 172 cm tall
        UserInfo profile = IchoiceApplication.getInstance().userProfileInfo;
        profile.setBPUnitSystem("1");
        profile.setLengthShowUnitSystem("1");
        profile.setHeight("172");
        // The profile is saved to the repository as well as changed in memory, because screens
        // such as the unit page read it back by user id.
        new UserProfileRepository(RuntimeEnvironment.getApplication()).saveProfile(profile);
    }

    /** The monitor paired through the devices tab; the blood pressure card opens its page, bound to its service. */
    static MD100SDeviceActivity open(Md100sEcgBp device) {
        // Creates the service and runs its onCreate, so its binder exists before any activity
        // binds.
        Service s = Robolectric.setupService(MD100SService.class);
        // Any bindService for an MD100SService intent then connects to this instance's binder,
        // which is what screen.getBinder() later returns.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), MD100SService.class),
                new ComponentName(RuntimeEnvironment.getApplication(), MD100SService.class), s.onBind(new Intent()));
        // Written before MainActivity is built, so the value is already in place when the main
        // page starts.
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(IchoiceApplication.getInstance().userProfileInfo.getUserId(), false);
        // The device has to advertise before pairing starts, so that the app's scan can find it.
        device.advertise();
        main = AppStart.pair(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.rl_add_devices_ecgbp, R.id.fl_ecgbp);
        // Runs the pending pairing work, so that the home page has the monitor before its card is
        // clicked.
        StandInDevice.idle();
        // Clicking the blood pressure card opens the monitor's page, and follow returns the
        // activity that this starts.
        shown(main, HealthCheckFragment.class).onItemClick(null, main.getString(R.string.main_page_bp), true);
        return AppStart.follow(main, MD100SDeviceActivity.class);
    }

    /**
     * Looks only at the activity's top-level fragments, not child ones, and returns the first
     * instance of the type. It returns null when there is none, which await takes as not yet.
     */
    static <F extends Fragment> F shown(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Lets time pass until the condition holds: the device's clock (the main looper's) a little ahead
     * of the app's real-time timers and workers, as on a phone whose screen keeps up with the device.
     */
    static <T> T await(String what, Supplier<T> condition) {
        // Gives up after 150 s of wall time. Each loop moves the looper 40 ms and then sleeps 20
        // ms, so posted timers run about twice as fast as real-time workers.
        long end = System.currentTimeMillis() + 150_000;
        while (System.currentTimeMillis() < end) {
            StandInDevice.idleFor(Duration.ofMillis(40));
            T value = condition.get();
            // A value counts as done when it is non-null and not Boolean.FALSE. So a
            // Supplier<Boolean> ends on true, and a fragment lookup ends once the fragment exists.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // fail throws AssertionError, so the return below only satisfies the compiler.
        fail("timed out waiting for " + what);
        return null;
    }

    static Calendar daysAgo(int days) {
        // The current time of day is kept and only the date moves back, so daysAgo(1) at 14:05 is
        // yesterday at 14:05 with milliseconds zeroed.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The monitor connects; its page shows it connected, with its power, and offers its stored records. */
    @Test
    public void theMonitorConnectsAndItsPageShowsItsState() {
        // Power level 3 is the level for which the page shows its power row and hides the
        // low-power warning. A calibration 10 days old is one for which the calibration note stays
        // hidden. The single stored record gives the page records to offer.
        Md100sEcgBp device = new Md100sEcgBp(MAC).power(3).calibrated(daysAgo(10), 118, 78, 170)
                .store(new Md100sEcgBp.Record(daysAgo(1), 97, 70, 121, 79, 70));
        MD100SDeviceActivity screen = open(device);
        MD100SDeviceFragment page = shown(screen, MD100SDeviceFragment.class);
        await("connected", () -> page.tv_ble_state.getText().toString().equals(screen.getString(R.string.md100s_ble_connected)));
        // date, time, power, calibration, record count
        int[] asked = {0x7a, 0x7b, 0x94, 0x05, 0x60};
        // Byte 2 of each written frame is the one compared here. The first five frames must carry
        // these values in this order.
        for (int i = 0; i < asked.length; i++) assertEquals(asked[i], device.written().get(i)[2] & 0xff);
        assertEquals(View.VISIBLE, page.ll_power_container.getVisibility());
        assertEquals(View.GONE, page.tv_low_power.getVisibility());
        assertEquals(View.GONE, page.ll_calibration_note.getVisibility());
        assertEquals(true, page.rl_measurement.isEnabled());
        // The binder has to report the same power, calibration systolic and height that the device
        // was given.
        assertEquals(3, screen.getBinder().getPowerLevel());
        assertEquals(118, screen.getBinder().getLastCalibrationSys());
        assertEquals(170, screen.getBinder().getLastCalibrationHeight());
    }

    static MD100SDeviceFragment connected(MD100SDeviceActivity screen) {
        MD100SDeviceFragment page = shown(screen, MD100SDeviceFragment.class);
        // Waits on the measure button being enabled rather than on the status text, since tests
        // that measure or sync need that button.
        await("connected", () -> page.rl_measurement.isEnabled());
        return page;
    }

    /**
     * ECG, blood pressure and SpO2 taken together: after the countdown 30 s of live ECG, then the
     * result page, the stored record, and its analysis with the full strip.
     */
    @Test
    public void aCombinedMeasurementIsShownStoredAndAnalysed() {
        // The reading gives SpO2 97, systolic 123, diastolic 81 and heart rate 72, as the result
        // page assertions below show.
        Md100sEcgBp device = new Md100sEcgBp(MAC).calibrated(daysAgo(3), 118, 78, 170).reading(97, 71, 123, 81, 72);
        MD100SDeviceActivity screen = open(device);
        AppStart.click(connected(screen).getView(), R.id.rl_measurement);
        assertNotNull(shown(screen, MD100SStartMeasureFragment.class));
        // The frame written just after the click has 0x20 in byte 2, so the start page has already
        // sent its command.
        assertEquals(0x20, device.lastWritten()[2] & 0xff);

        MD100SMeasureResultFragment result = await("the result", () -> shown(screen, MD100SMeasureResultFragment.class));
        assertEquals("123", result.tv_sys.getText().toString());
        assertEquals("81", result.tv_dia.getText().toString());
        assertEquals("97", result.tv_spo2.getText().toString());
        assertEquals("72", result.tv_average_hr.getText().toString());
        // By the time the result page shows, the last frame written has 0x63 in byte 2.
        assertEquals(0x63, device.lastWritten()[2] & 0xff);
        // The record is looked up under today's date, since a live measurement is dated when it is
        // taken.
        HealthRecord stored = new EcgAndOxDataRepository(screen).queryByDate(DAY.format(new Date())).get(0);
        assertEquals(123, stored.getSys());
        // The stored ECG is a comma-separated list, so its field count has to equal the device's
        // sample count for a full 30 s run.
        assertEquals(Md100sEcgBp.RECORD_SAMPLES, stored.getEcgData().split(",").length);

        AppStart.click(result.getView(), R.id.tv_report);
        MD100SAnalysisActivity analysis = AppStart.follow(screen, MD100SAnalysisActivity.class);
        assertEquals("123", analysis.tv_systolic.getText().toString());
        assertEquals("97", analysis.tv_spo2.getText().toString());
        // The assertion expects 30, the length in seconds of a live ECG run.
        assertEquals("30", analysis.tv_duration.getText().toString());
        // a beat every 60000 / 72 ms
        assertEquals("833", analysis.tv_avg_rr_interval.getText().toString());
        assertEquals(View.VISIBLE, analysis.iv_indicator3.getVisibility());
        AppStart.click(analysis, R.id.ll_full_ecg);
        // The full strip opens as a separate activity, so the check only reads the component of
        // the intent that was started.
        assertEquals(EcgFullChartActivity.class.getName(), AppStart.started(analysis).getComponent().getClassName());
    }

    /** The tip dialog the page shows last (message, buttons). */
    static Dialog tip(String message) {
        // Matches only a dialog that is both the most recent one and showing, with exactly this
        // message in tv_tip_message. Any other dialog keeps the wait going.
        return await("the dialog \"" + message + "\"", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_tip_message);
            // The dialog is returned so that callers can click its buttons through its decor view.
            return text != null && text.getText().toString().equals(message) ? d : null;
        });
    }

    /**
     * On connecting the monitor offers its two stored records; the sync reads each (header, heart
     * rates, 30 s of ECG), stores and deletes it, lists both, and the records reach the server.
     */
    @Test
    public void storedRecordsAreSyncedListedAndUploaded() throws Exception {
        // The two records are from two and one days ago, so the list shows the newer one (117/76,
        // 75 bpm) first.
        Md100sEcgBp device = new Md100sEcgBp(MAC).calibrated(daysAgo(3), 118, 78, 170)
                .store(new Md100sEcgBp.Record(daysAgo(2), 96, 66, 131, 85, 66))
                .store(new Md100sEcgBp.Record(daysAgo(1), 98, 75, 117, 76, 75));
        MD100SDeviceActivity screen = open(device);
        connected(screen);
        // The sync starts only when the offer is confirmed. The message text is taken from
        // resources, so it matches the app's own spelling.
        AppStart.click(tip(screen.getString(R.string.md100s_has_suync_data)).getWindow().getDecorView(), R.id.bt_confirm);

        MD100SSyncResultFragment result = await("the synced records", () -> shown(screen, MD100SSyncResultFragment.class));
        // An empty record list on the device shows that each record was deleted after it was read.
        assertEquals(0, device.records().size());
        assertEquals(2, result.rv_sync_result.getAdapter().getItemCount());
        View newest = item(result.rv_sync_result);
        // Only the first 10 characters, the yyyy-MM-dd part, are compared, because the row's time
        // of day may be formatted differently.
        assertEquals(TIME.format(daysAgo(1).getTime()).substring(0, 10), text(newest, R.id.tv_time).substring(0, 10));
        assertEquals("117", text(newest, R.id.tv_sys));
        assertEquals("75", text(newest, R.id.tv_heart_rate));

        String user = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        EcgAndOxDataRepository records = new EcgAndOxDataRepository(screen);
        HealthRecord stored = records.getOxDataByUser(user).get(0);
        assertEquals(Md100sEcgBp.RECORD_SAMPLES, stored.getEcgData().split(",").length);
        // The unsynced queue, read with a limit of 10, has to empty before the server is asked
        // about the record.
        await("the records uploaded", () -> records.getUnsyncedOxData(user, 10).isEmpty());
        // The server's exam is looked up by the record's uuid with the signed-in user's token. Its
        // Data object has to carry the stored systolic and the model name.
        JsonObject exam = call("Ecg/GetEcgExam", "accessTokenKey", IchoiceApplication.getInstance().user.getToken(),
                "LinkId", stored.getUuid()).getAsJsonObject("Data");
        assertEquals(stored.getSys(), exam.get("ExamSystolic").getAsInt());
        assertEquals("MD100S", exam.get("DeviceName").getAsString());
    }

    /** A stored record without a blood pressure (ECG and SpO2 only) adds no 0/0 pressure reading. */
    @Test
    public void aRecordWithoutPressureAddsNoPressureReading() {
        Calendar time = daysAgo(1);
        // Systolic and diastolic are 0, which is how a record without a pressure reading is given
        // to the device.
        Md100sEcgBp device = new Md100sEcgBp(MAC).calibrated(daysAgo(3), 118, 78, 170)
                .store(new Md100sEcgBp.Record(time, 97, 70, 0, 0, 70));
        MD100SDeviceActivity screen = open(device);
        connected(screen);
        AppStart.click(tip(screen.getString(R.string.md100s_has_suync_data)).getWindow().getDecorView(), R.id.bt_confirm);
        await("the synced records", () -> shown(screen, MD100SSyncResultFragment.class));

        String user = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        String day = DAY.format(time.getTime());
        // The SpO2 still reaches the spot-check store for that day.
        assertEquals(97, new app.data.ecg.OxSpotDataRepository(screen).loadByDate(day, user).get(0).getSpo2());
        // No blood pressure row may be written for that day at all, so the check is for an empty
        // list rather than for a 0/0 value.
        assertTrue(new app.data.ecg.BloodPressureDao(screen).getByDate(day, user).isEmpty());
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * An uncalibrated monitor asks for a calibration; the cuff run (the monitor answers once the
     * user has rested, then a 20 s countdown), then the reference pressure and the height are sent,
     * and the monitor keeps them, dated today.
     */
    @Test
    public void theMonitorIsCalibratedAgainstAReferencePressure() {
        // Without calibrated(...) the monitor reports no calibration, so the page offers the
        // calibration tip once connected.
        Md100sEcgBp device = new Md100sEcgBp(MAC);
        MD100SDeviceActivity screen = open(device);
        connected(screen);
        AppStart.click(tip(screen.getString(R.string.md100s_not_calibration)).getWindow().getDecorView(), R.id.bt_confirm);
        MD100SCalibrationFragment run = shown(screen, MD100SCalibrationFragment.class);
        // tv_start leaves the guide step. The first tv_next starts the countdown, whose end turns
        // the button text to end1.
        AppStart.click(run.getView(), R.id.tv_start);
        AppStart.click(run.getView(), R.id.tv_next);
        await("the countdown over", () -> text(run.getView(), R.id.tv_next).equals(screen.getString(R.string.end1)));
        AppStart.click(run.getView(), R.id.tv_next);
        // After the second tv_next the cuff run runs until the button text becomes next1, and only
        // then does the input page become reachable.
        await("the cuff run done", () -> text(run.getView(), R.id.tv_next).equals(screen.getString(R.string.next1)));
        AppStart.click(run.getView(), R.id.tv_next);

        MD100SCalibrationInputFragment input = shown(screen, MD100SCalibrationInputFragment.class);
        assertEquals("120", input.tv_sys.getText().toString());
        assertEquals("80", input.tv_dia.getText().toString());
        // The height is the 172 cm saved to the profile in setUp.
        assertEquals("172", input.tv_height.getText().toString());
        AppStart.click(input.getView(), R.id.tv_finish);
        await("back on the device page", () -> shown(screen, MD100SDeviceFragment.class));
        int[] sent = {0x01, 0x02, 0x03, 0x04};
        // Only the last four frames are checked, since connecting and the cuff run wrote frames
        // before them. With, for example, 12 frames written, indexes 8 to 11 must carry 0x01 to
        // 0x04.
        int from = device.written().size() - sent.length;
        for (int i = 0; i < sent.length; i++) assertEquals(sent[i], device.written().get(from + i)[2] & 0xff);
        // Both the device and the binder have to date the calibration today.
        assertEquals(DAY.format(new Date()), DAY.format(device.calibrationDay().getTime()));
        assertArrayEquals(new int[]{120, 80, 172}, device.calibration());
        assertEquals(DAY.format(new Date()), screen.getBinder().getCalibrationTime());
    }

    /**
     * The MD100S_U calibrates in its own steps: prepare, a countdown once the electrodes touch,
     * a 30 s run with live ECG that the monitor ends, then the reference values, kept by the monitor.
     */
    @Test
    public void theMd100sUIsCalibratedInItsOwnSteps() {
        // This constructor gives the device the MD100S_U model name, so the page takes the md100su
        // fragments instead of the MD100S ones.
        Md100sEcgBp device = new Md100sEcgBp("MD100S_U", MAC);
        MD100SDeviceActivity screen = open(device);
        connected(screen);
        AppStart.click(tip(screen.getString(R.string.md100s_not_calibration)).getWindow().getDecorView(), R.id.bt_confirm);
        AppStart.click(shown(screen, MD100SUCalibrationPrepareFragment.class).getView(), R.id.tv_start);
        assertNotNull(shown(screen, MD100SUStartCalibrationFragment.class));
        // Byte 2 of the frame written when the run starts is 0x01.
        assertEquals(0x01, device.lastWritten()[2] & 0xff);

        MD100SUCalibrationFragment run = await("the calibration run", () -> shown(screen, MD100SUCalibrationFragment.class));
        // tv_next stays disabled until the monitor ends the 30 s run.
        await("the run finished", () -> run.tv_next.isEnabled());
        assertEquals(screen.getString(R.string.md100s_calibration_data_finish), run.tv_status.getText().toString());
        assertEquals("100%", run.tv_progress.getText().toString());
        AppStart.click(run.getView(), R.id.tv_next);
        AppStart.click(shown(screen, MD100SUCalibrationInputTipFragment.class).getView(), R.id.tv_next);
        MD100SUCalibrationInputFragment input = shown(screen, MD100SUCalibrationInputFragment.class);
        AppStart.click(input.getView(), R.id.tv_finish);
        await("back on the device page", () -> shown(screen, MD100SDeviceFragment.class));
        // The input page is finished without edits, so its pre-filled 120/80/172 are the values
        // the device has to keep.
        assertArrayEquals(new int[]{120, 80, 172}, device.calibration());
        assertEquals(DAY.format(new Date()), screen.getBinder().getCalibrationTime());
    }

    /** A measurement as a sync stores it (and uploads it): 30 s of ECG at the heart rate, with SpO2 and blood pressure. */
    static HealthRecord stored(Calendar time, int spo2, int sys, int dia, int hr) {
        StringBuilder ecg = new StringBuilder();
        // Joins RECORD_SAMPLES values with commas and no leading comma, in the same form that a
        // sync stores, so later split(",") counts match.
        for (int i = 0; i < Md100sEcgBp.RECORD_SAMPLES; i++) ecg.append(i == 0 ? "" : ",").append(Md100sEcgBp.ecgSample(i, hr));
        HealthRecord r = new HealthRecord();
        // The uuid comes from the time, so records made for different times get different uuids,
        // and the PDF test can find its record's uuid in the report.
        r.setUuid("md100s-record-" + time.getTimeInMillis());
        r.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        r.setDeviceName("MD100S");
        r.setMeasureTime(TIME.format(time.getTime()));
        r.setEcgData(ecg.toString());
        r.setPlotCoefficient(264);
        r.setBloodOxygen(spo2);
        r.setSys(sys);
        r.setDia(dia);
        r.setDecodeBpm(hr);
        r.setAiDiagnosisSoftVersionCode(5);
        // Saving it for upload queues it as unsynced, which is why callers can wait for the queue
        // to empty.
        new EcgAndOxDataRepository(RuntimeEnvironment.getApplication()).saveOxDataForUpload(java.util.Collections.singletonList(r));
        return r;
    }

    /**
     * Two measurements synced from the monitor, both taken yesterday, are a day back in the
     * device page's history and open their analysis; the ECG card lists both by day as well (from
     * the birthday login stored) and opens their ECG analysis.
     */
    @Test
    public void syncedMeasurementsAreBrowsedByDay() {
        // Sets the signup date to 30 days ago in the /Date(ms)/ form the profile holds.
        IchoiceApplication.getInstance().userProfileInfo.setSignupDateTime("/Date(" + daysAgo(30).getTimeInMillis() + ")/");
        // Both times are yesterday at the current minute and second, with hours set to 8 and 12.
        Calendar morning = daysAgo(1), noon = daysAgo(1);
        morning.set(Calendar.HOUR_OF_DAY, 8);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        Md100sEcgBp device = new Md100sEcgBp(MAC).calibrated(daysAgo(3), 118, 78, 170)
                .store(new Md100sEcgBp.Record(morning, 96, 74, 118, 77, 74))
                .store(new Md100sEcgBp.Record(noon, 97, 68, 125, 82, 68));
        MD100SDeviceActivity screen = open(device);
        connected(screen);
        AppStart.click(tip(screen.getString(R.string.md100s_has_suync_data)).getWindow().getDecorView(), R.id.bt_confirm);
        AppStart.click(await("the synced records", () -> shown(screen, MD100SSyncResultFragment.class)).getView(), R.id.tv_finish);
        AppStart.click(shown(screen, MD100SDeviceFragment.class).getView(), R.id.rl_history);
        MD100SHistoryFragment history = shown(screen, MD100SHistoryFragment.class);
        // History opens on today, which has no records.
        assertEquals(0, history.recyclerView.getAdapter().getItemCount());
        AppStart.click(history.getView(), R.id.calendar_left);
        // One step back shows yesterday's day of the month, with both records listed.
        assertEquals(String.valueOf(daysAgo(1).get(Calendar.DAY_OF_MONTH)), history.tv_day.getText().toString());
        assertEquals(2, history.recyclerView.getAdapter().getItemCount());
        // The first row is the noon record (125/82, 68 bpm), so the newest is listed first.
        AppStart.click(item(history.recyclerView), R.id.card_view_content);
        MD100SAnalysisActivity analysis = AppStart.follow(screen, MD100SAnalysisActivity.class);
        assertEquals("125", analysis.tv_systolic.getText().toString());
        assertEquals("68", analysis.tv_avg_hr.getText().toString());
        assertEquals(TIME.format(noon.getTime()), analysis.tv_time.getText().toString());

        // Back on the home page, the ECG card lists the same synced records by day.
        shown(main, HealthCheckFragment.class).onItemClick(null, main.getString(R.string.main_page_ecg), true);
        Md100sEcgActivity days = AppStart.follow(main, Md100sEcgActivity.class);
        AppStart.click(days, R.id.calendar_left);
        assertEquals(2, days.recyclerView.getAdapter().getItemCount());
        AppStart.click(item(days.recyclerView), R.id.card_view_content);
        Intent open = AppStart.started(days);
        assertEquals(EcgProAnalysisActivity.class.getName(), open.getComponent().getClassName());
        // The analysis receives the whole record as a Serializable extra named Data.
        assertEquals(125, ((HealthRecord) open.getSerializableExtra("Data")).getSys());
    }

    /** The first row of a list, laid out. */
    static View item(RecyclerView list) {
        // A zero measure spec lets the list size itself, and the layout over 1080x1920 makes the
        // layout manager create rows. The result is null if the list has no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(0);
    }

    /**
     * The monitor's settings: how-to and FAQ pages, the blood pressure unit (kPa, as the
     * analysis then shows), and a measurement's PDF report, mailed from its analysis page's settings.
     */
    @Test
    public void settingsAndAMeasurementsPdfReport() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // FileProvider keeps a static cache of path roots per authority. Clearing it makes the
        // roots load again for this test's application.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The record is dated today and is saved before the page opens, so history's first row is
        // this record.
        HealthRecord record = stored(daysAgo(0), 97, 125, 82, 68);
        // The test does not wait for a connection, since the settings rows and history work
        // without one.
        MD100SDeviceActivity screen = open(new Md100sEcgBp(MAC));
        View page = shown(screen, MD100SDeviceFragment.class).getView();
        AppStart.click(page, R.id.rl_how_to_use);
        // The how-to and FAQ rows each start an activity, and only their TYPE extra is checked.
        assertEquals(PageKeys.ECGBP_MD100S_HOW_TO_USE, AppStart.started(screen).getStringExtra(PageKeys.TYPE));
        AppStart.click(page, R.id.rl_faq);
        assertEquals(PageKeys.ECGBP_MD100S_FAQ, AppStart.started(screen).getStringExtra(PageKeys.TYPE));
        AppStart.click(page, R.id.rl_unit);
        AppStart.click(AppStart.follow(screen, UnitBpActivity.class), R.id.kpa_switch);
        String user = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        // The kPa switch must be saved to the profile store, where 2 replaces the 1 set in setUp.
        assertEquals("2", new UserProfileRepository(screen).getProfileByUserId(user).getBPUnitSystem());

        AppStart.click(page, R.id.rl_history);
        AppStart.click(item(shown(screen, MD100SHistoryFragment.class).recyclerView), R.id.card_view_content);
        MD100SAnalysisActivity analysis = AppStart.follow(screen, MD100SAnalysisActivity.class);
        assertEquals(screen.getString(R.string.kPa), analysis.tv_systolic_unit.getText().toString());
        // The systolic has to be shown converted from mmHg with HealthDataUtils.mmHgToKPa.
        assertEquals(String.valueOf(HealthDataUtils.mmHgToKPa(125)), analysis.tv_systolic.getText().toString());
        // Waits for the record to leave the unsynced queue before the report is shared.
        await("the record uploaded", () -> new EcgAndOxDataRepository(screen).getUnsyncedOxData(user, 10).isEmpty());
        AppStart.click(analysis, R.id.btn_right);
        MD100SDeviceSettingActivity settings = AppStart.follow(analysis, MD100SDeviceSettingActivity.class);
        AppStart.click(settings, R.id.share);
        ShadowDialog.getLatestDialog().findViewById(R.id.mail).performClick();
        Intent chooser = await("the mail app", () -> {
            Intent next;
            // Drains the activities started so far and skips any that are not a chooser, so an
            // earlier intent cannot hide the mail chooser.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_CHOOSER.equals(next.getAction())) return next;
            }
            return null;
        });
        // The chooser wraps the send intent, whose EXTRA_STREAM is the content URI of the PDF.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // ISO-8859-1 maps each byte to one char, so the binary PDF survives as a string for the
        // header and uuid checks.
        String pdf = new String(in.readAllBytes(), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains(record.getUuid()));
    }

    /**
     * Measurement errors: the electrodes leave the skin (the measurement is stopped, Retry goes back
     * to the countdown page), and the monitor goes away (back to the device page, searching).
     */
    @Test
    public void measurementErrors_leadOffStopsItAndALostLinkEndsIt() {
        Md100sEcgBp device = new Md100sEcgBp(MAC).calibrated(daysAgo(3), 118, 78, 170);
        MD100SDeviceActivity screen = open(device);
        AppStart.click(connected(screen).getView(), R.id.rl_measurement);
        await("the measurement", () -> shown(screen, MD100SMeasureFragment.class));
        // The electrodes leave the skin during a running measurement.
        device.leadOff(true);
        Dialog interrupted = tip(screen.getString(R.string.md100s_measure_interrupt));
        // The last frame written is compared by its first six bytes in hex. Its third byte is the
        // 0x63 written at the end of a normal measurement.
        assertEquals("55aa63000000", StandInDevice.hex(device.lastWritten()).substring(0, 12));
        assertEquals(false, device.isMeasuring());
        AppStart.click(interrupted.getWindow().getDecorView(), R.id.bt_confirm);
        // Retry returns to the countdown page, not to the device page.
        assertNotNull(shown(screen, MD100SStartMeasureFragment.class));

        device.drop();
        // The disconnect dialog has one button only, so its id is bt_confirm_single.
        AppStart.click(tip(screen.getString(R.string.md100s_measure_disconnect)).getWindow().getDecorView(), R.id.bt_confirm_single);
        MD100SDeviceFragment page = shown(screen, MD100SDeviceFragment.class);
        assertNotNull(page);
    }

    /**
     * Calibration errors: the monitor cannot settle the cuff (calibration failed, back to the guide
     * step), and a kept reference whose systolic is not 6 mmHg above the diastolic is refused before
     * anything is sent.
     */
    @Test
    public void calibrationErrors_aFailedCuffRunAndAnInconsistentReference() {
        // calibrationFails(true) makes the cuff run fail until it is switched off below.
        Md100sEcgBp device = new Md100sEcgBp(MAC).calibrationFails(true);
        // These preference values are stored under the user's id before the page opens, and they
        // pre-fill the reference input. 90 over 88 is only 2 mmHg apart, below the 6 the page
        // requires.
        com.blankj.utilcode.util.SPUtils.getInstance(IchoiceApplication.getInstance().userProfileInfo.getUserId()).put("sys_value", 90);
        com.blankj.utilcode.util.SPUtils.getInstance(IchoiceApplication.getInstance().userProfileInfo.getUserId()).put("dia_value", 88);
        MD100SDeviceActivity screen = open(device);
        // Calibration is opened from its own row here, not from the tip.
        AppStart.click(connected(screen).getView(), R.id.rl_calibration);
        MD100SCalibrationFragment run = shown(screen, MD100SCalibrationFragment.class);
        AppStart.click(run.getView(), R.id.tv_start);
        cuffRun(screen, run);
        AppStart.click(tip(screen.getString(R.string.md100s_calibration_failed)).getWindow().getDecorView(), R.id.bt_confirm_single);
        // After the failure the button shows start1 again, so the next run starts from the guide
        // step.
        assertEquals(screen.getString(R.string.start1), run.tv_next.getText().toString());

        device.calibrationFails(false);
        // The second run reuses the same fragment, which is why cuffRun does not click tv_start.
        cuffRun(screen, run);
        await("the cuff run done", () -> run.tv_next.getText().toString().equals(screen.getString(R.string.next1)));
        AppStart.click(run.getView(), R.id.tv_next);
        MD100SCalibrationInputFragment input = shown(screen, MD100SCalibrationInputFragment.class);
        // The input shows the systolic kept in the preferences.
        assertEquals("90", input.tv_sys.getText().toString());
        int written = device.written().size();
        AppStart.click(input.getView(), R.id.tv_finish);
        // The error message is formatted with 6, the required gap in mmHg.
        tip(String.format(screen.getString(R.string.md100s_calibration_input_error_msg), 6));
        // The frame count is unchanged and there is no calibration day, so the refusal happens
        // before anything is sent.
        assertEquals(written, device.written().size());
        assertEquals(null, device.calibrationDay());
    }

    /** Starts the cuff run from the guide step, waits out its countdown and ends it. */
    private static void cuffRun(MD100SDeviceActivity screen, MD100SCalibrationFragment run) {
        // The first click starts the countdown. The second click, once the text reads end1, ends
        // the run. The caller then waits for the outcome.
        AppStart.click(run.getView(), R.id.tv_next);
        await("the countdown over", () -> run.tv_next.getText().toString().equals(screen.getString(R.string.end1)));
        AppStart.click(run.getView(), R.id.tv_next);
    }

    /** Sync error: a monitor without stored records; the sync ends with "no data" and no list. */
    @Test
    public void syncError_nothingToSync() {
        Md100sEcgBp device = new Md100sEcgBp(MAC).calibrated(daysAgo(3), 118, 78, 170);
        MD100SDeviceActivity screen = open(device);
        // The sync row opens the upload dialog directly, without an offer tip.
        AppStart.click(connected(screen).getView(), R.id.rl_sync);
        UpLoadMd100sDialogFragment sync = shown(screen, UpLoadMd100sDialogFragment.class);
        await("no data", () -> text(sync.getView(), R.id.tv_state).equals(screen.getString(R.string.error_null_data)));
        // Byte 2 of the last frame written is 0x6a.
        assertEquals(0x6a, device.lastWritten()[2] & 0xff);
        // The dialog closes on its own after showing no data, and no result page opens.
        await("the dialog closed", () -> shown(screen, UpLoadMd100sDialogFragment.class) == null);
        assertEquals(null, shown(screen, MD100SSyncResultFragment.class));
    }
}
