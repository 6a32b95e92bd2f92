/*
 * Drives the MD100S-B screens under Robolectric against a simulated device and a local server:
 * measuring ECG, SpO2 and blood pressure, the blood pressure check, and the history trend pages.
 * The device side is simulated by streaming wave frames and lead states, and the app's side is
 * read from what it writes. Byte 2 of each write is the command, counted with writes and read with
 * lastWrite. touched brings a screen to the point where the device asks for the blood pressure
 * check, and most tests start from there. One test uses the command layer directly, with a
 * recorder of listener calls.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import static com.belsavex.ichoice.healthcheck.activity.ecg.EcgOxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxServer;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanDayFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanMonthFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanWeekFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanYearFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.MD100BDeviceEcgMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.MD100BRealMeasureResultFragment;
import com.belsavex.ichoice.healthcheck.service.MD100BService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.data.ecg.EcgAndOxDataRepository;
import app.model.HealthRecord;
import devices.Md100EcgOximeter;

/** The MD100S-B (ECG, SpO2 and blood pressure) and the ECG-oximeter trends. */
@RunWith(RobolectricTestRunner.class)
public class MD100BJobsTest {

    /** A saved measurement goes to the server. */
    @BeforeClass
    public static void server() throws Exception {
        // The measuring tests need the server already running before any of them starts.
        OxServer.start();
    }

    @AfterClass
    public static void stop() {
        OxServer.stop();
    }

    /** Streams n wave frames as the device does, 6 every 0.1 s: SpO2 97, pulse 68, 121/79 mmHg, a 72 bpm ECG at 500 Hz. */
    static void stream(Md100EcgOximeter device, int frames) {
        // Both arrays are reused for each frame; every frame sends eight samples of each wave.
        int[] ppg = new int[8];
        int[] ecg = new int[8];
        // n counts samples across frames, so the waves run on without a break from frame to frame.
        for (int f = 0, n = 0; f < frames; f++) {
            for (int i = 0; i < 8; i++, n++) {
                // Each 417-sample cycle raises the pulse wave by 2000 for its first 100 samples.
                // At 500 Hz a cycle is 0.834 s, about 72 per minute.
                ppg[i] = 0x10000 + (n % 417 < 100 ? 2000 : 0);
                // The ECG rises to 3000 for the first 10 samples of each cycle and is 0 elsewhere.
                ecg[i] = n % 417 < 10 ? 3000 : 0;
            }
            device.sendMd100sbWave(97, 68, 121, 79, ppg, ecg);
            // pass() runs after each sixth frame (f = 5, 11, 17, ...), giving the six frames per
            // 0.1 s of the doc comment. At that rate, 1900 frames is about 31.7 s and 1300 about
            // 21.7 s, just past the 30 s and 20 s each test waits for.
            if (f % 6 == 5) pass();
        }
    }

    /** The screen as the ECG card opens it, connected, the electrodes touched, past the countdown. */
    private static MD100BCheckActivity touched(Md100EcgOximeter device) {
        // The device must advertise before the screen opens, or the screen won't find it.
        device.advertise();
        MD100BCheckActivity screen = open(MD100BCheckActivity.class, MD100BService.class);
        await("the link in live mode", 20, () -> device.written().stream().anyMatch(w -> (w[2] & 0xff) == 0x20));
        // md100sbLeads(false) is what leads to the blood pressure check, a written 0x05 command.
        device.md100sbLeads(false);
        await("the blood pressure check asked", 10, () -> device.written().stream().anyMatch(w -> (w[2] & 0xff) == 0x05));
        return screen;
    }

    /** With the blood pressure checked, ECG, SpO2 and pressure stream for 30 s; finishing shows and stores them. */
    @Test
    public void aMeasurementOfEcgSpo2AndBloodPressure() {
        Md100EcgOximeter device = paired("MD100S-B", "C8:FD:19:00:67:01", R.id.fl_md100s_b).bpCalibrated(true);
        MD100BCheckActivity screen = touched(device);
        // The ECG page alone isn't enough: the screen must also have written the 0x08 command.
        await("the ECG page", 10, () -> shows(screen, MD100BDeviceEcgMeasureFragment.class)
                && device.written().stream().anyMatch(w -> (w[2] & 0xff) == 0x08));
        stream(device, 1900);
        // The finish button turns activated after 30 s of data.
        await("30 s measured", 60, () -> screen.findViewById(R.id.btn_finish).isActivated());
        assertEquals("97", MeasureTestSupport.text(screen, R.id.tv_spo2));
        assertEquals("121/79", MeasureTestSupport.text(screen, R.id.tv_bp));
        MeasureTestSupport.click(screen, R.id.btn_finish);
        await("the result page", 10, () -> shows(screen, MD100BRealMeasureResultFragment.class)
                && "97".equals(MeasureTestSupport.text(screen, R.id.tv_spo2)));

        assertEquals("68", MeasureTestSupport.text(screen, R.id.tv_plus_rate));
        assertEquals("121", MeasureTestSupport.text(screen, R.id.tv_sys));
        assertEquals("79", MeasureTestSupport.text(screen, R.id.tv_dia));
        HealthRecord r = records().get(0);
        assertEquals(97, r.getBloodOxygen());
        assertEquals(121, r.getSys());
        // The stored duration is 30 seconds.
        assertEquals(30, r.getDuration());
    }

    /**
     * The blood pressure check: the device has none, so the choice dialog leads to the check's
     * 20 s recording, then to the page where the pressures measured meanwhile are typed in; the device
     * takes them and the check is kept. Back on the measuring screen, the electrodes touched lead to the ECG page.
     */
    @Test
    public void theBloodPressureCheckIsRecordedAndTypedIn() {
        Md100EcgOximeter device = paired("MD100S-B", "C8:FD:19:00:67:02", R.id.fl_md100s_b).bpCalibrated(false);
        MD100BCheckActivity screen = touched(device);
        // The choice dialog shows only when the device reports no blood pressure check.
        await("the choice", 10, () -> dialog().findViewById(R.id.bt_ok) != null);
        MeasureTestSupport.click(dialog().findViewById(R.id.bt_ok));
        covered();
        FenreVanBpWaveActivity wave = MeasureTestSupport.follow(FenreVanBpWaveActivity.class);
        MeasureTestSupport.click(wave, R.id.btn_start);
        // Exactly one 0x01 write and two 0x08 writes must have gone out before the wave is
        // streamed.
        await("the recording started", 10, () -> writes(device, 0x01) == 1 && writes(device, 0x08) == 2);
        MeasureTestSupport.idle();
        stream(device, 1300);
        // tv_end turns activated after the 20 s recording.
        await("20 s recorded", 60, () -> wave.tv_end.isActivated());
        MeasureTestSupport.click(wave, R.id.btn_end);
        await("the pressures page", 10, () -> wave.isFinishing());
        MD100BFenreVanBpInputActivity input = MeasureTestSupport.follow(MD100BFenreVanBpInputActivity.class);
        MeasureTestSupport.click(input, R.id.tv_next); // nothing typed yet
        // Submitting empty fields shows the tip_empty toast and doesn't leave the page.
        assertEquals(input.getString(R.string.tip_empty), MeasureTestSupport.toast());
        input.et_sys.setText("25");
        ((android.text.Editable) input.et_sys.getText()).insert(0, "3"); // 325 is past the one byte each is sent as
        // The field keeps "25" and doesn't take the insert, so it refuses values that don't fit
        // one byte.
        assertEquals("25", input.et_sys.getText().toString());
        input.et_sys.setText("118");
        input.et_dis.setText("76");
        input.et_height.setText("170");
        MeasureTestSupport.click(input, R.id.tv_next);
        await("the check kept", 10, () -> input.isFinishing());

        assertEquals(input.getString(R.string.calibration_successful), MeasureTestSupport.toast());
        // Only the first six bytes of the last 0x03 write are compared; whatever follows them
        // isn't checked.
        assertEquals("55aa03764c00", devices.StandInDevice.hex(java.util.Arrays.copyOf(lastWrite(device, 0x03), 6)));
        assertEquals(0xaa, lastWrite(device, 0x04)[3] & 0xff); // the height, 170 cm
        // The kept check is stored under the "checkString" key in SPUtils.
        assertNotNull(com.blankj.utilcode.util.SPUtils.getInstance().getString("checkString", null));

        uncovered();
        // A second 0x20 write shows the measuring screen linked in live mode again after the
        // check.
        await("the link in live mode again", 10, () -> writes(device, 0x20) == 2);
        device.md100sbLeads(false);
        await("the ECG page", 10, () -> shows(screen, MD100BDeviceEcgMeasureFragment.class));
    }

    /** Leaving the blood pressure check: the back arrow, tapped once, closes its wave screen. */
    @Test
    public void theBackArrowLeavesTheCheck() {
        Md100EcgOximeter device = paired("MD100S-B", "C8:FD:19:00:67:04", R.id.fl_md100s_b).bpCalibrated(false);
        touched(device);
        await("the choice", 10, () -> dialog().findViewById(R.id.bt_ok) != null);
        MeasureTestSupport.click(dialog().findViewById(R.id.bt_ok));
        FenreVanBpWaveActivity wave = MeasureTestSupport.follow(FenreVanBpWaveActivity.class);
        MeasureTestSupport.click(wave, R.id.btn_left);
        await("the wave screen closed", 10, () -> wave.isFinishing());
    }

    /** The blood pressure check: the user leaves the app on its wave screen and comes back to it. */
    @Test
    public void theCheckIsBackAfterLeavingTheApp() {
        Md100EcgOximeter device = paired("MD100S-B", "C8:FD:19:00:67:05", R.id.fl_md100s_b).bpCalibrated(false);
        touched(device);
        await("the choice", 10, () -> dialog().findViewById(R.id.bt_ok) != null);
        MeasureTestSupport.click(dialog().findViewById(R.id.bt_ok));
        // Builds the wave activity from the intent the app started, so a test can drive its
        // lifecycle by hand.
        org.robolectric.android.controller.ActivityController<FenreVanBpWaveActivity> wave = org.robolectric.Robolectric
                .buildActivity(FenreVanBpWaveActivity.class, MeasureTestSupport.started(FenreVanBpWaveActivity.class)).setup();
        MeasureTestSupport.idle();
        // Pausing and stopping, then restarting and resuming, is what leaving the app and coming
        // back does to the activity.
        wave.pause().stop();
        wave.restart().start().resume();
        MeasureTestSupport.click(wave.get(), R.id.btn_left);
        await("the wave screen closed", 10, () -> wave.get().isFinishing());
    }

    /** A request the device answers, and then the device falls quiet: no failure is reported. */
    @Test
    public void anAnsweredRequestReportsNoFailure() {
        MeasureTestSupport.bluetoothGranted();
        Md100EcgOximeter device = new Md100EcgOximeter("MD100S-B", "C8:FD:19:00:67:06");
        device.advertise();
        // Calls makes a recording FenreVanCmdListener, and named returns the calls made to one
        // method.
        com.belsavex.ichoice.testing.Calls calls = new com.belsavex.ichoice.testing.Calls();
        fenrevan.command.Md100Commander commander = new fenrevan.command.Md100Commander(
                RuntimeEnvironment.getApplication(), calls.of(fenrevan.command.FenreVanCmdListener.class));
        commander.connect(device.mac());
        await("the link", 20, () -> !calls.named("onBleConnect").isEmpty());
        commander.requestDeviceInfo();
        await("the answer", 10, () -> !calls.named("onEcgDataResponse").isEmpty());
        // 11 s of silence after the answer; an answered request must not end in onLoadEnd.
        devices.StandInDevice.idleFor(java.time.Duration.ofSeconds(11));
        assertEquals("[]", calls.named("onLoadEnd").toString());
        // Frees the commander made for this test.
        commander.release();
    }

    /**
     * Counts the app's writes whose byte 2 equals cmd.
     */
    private static long writes(Md100EcgOximeter device, int cmd) {
        return device.written().stream().filter(w -> (w[2] & 0xff) == cmd).count();
    }

    /**
     * Returns the last write with command cmd, or null if there is none.
     */
    private static byte[] lastWrite(Md100EcgOximeter device, int cmd) {
        byte[] last = null;
        for (byte[] w : device.written()) if ((w[2] & 0xff) == cmd) last = w;
        return last;
    }

    /**
     * Inserts an uploaded SpO2-only MD100S-B record at oxTime, with the uuid "ox-" plus that time.
     */
    private static void stored(String oxTime, int spo2, int pr) {
        HealthRecord r = new HealthRecord();
        r.setUuid("ox-" + oxTime);
        r.setUserId(MeasureTestSupport.USER);
        r.setDeviceName("MD100S-B");
        r.setMeasureTime(oxTime);
        r.setOxMeasureTime(oxTime);
        r.setBloodOxygen(spo2);
        r.setPulseRate(pr);
        r.setSyncState(1);
        new EcgAndOxDataRepository(RuntimeEnvironment.getApplication()).insert(r);
    }

    /** The trend pages by day, week, month and year; the day page shows the latest reading. */
    @Test
    public void theTrendShowsTheLatestReading() {
        paired("MD100S-B", "C8:FD:19:00:70:01", R.id.fl_md100s_b);
        // Yesterday's reading is older, so the day page below shows today's 98 and 64.
        stored(com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.day(1, "07:00"), 95, 70);
        stored(com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.day(0, "07:30"), 98, 64);
        MD100BCheckActivity screen = open(MD100BCheckActivity.class, MD100BService.class);
        // Lets the measuring page finish looking for its service before the trend tab is clicked.
        devices.StandInDevice.idleFor(java.time.Duration.ofSeconds(1)); // the measuring page has looked for its service
        MeasureTestSupport.click(screen, R.id.ll_historical_trend);

        View day = page(screen, FenreVanDayFragment.class);
        assertEquals("98", MeasureTestSupport.text(day, R.id.tv_spo2));
        assertEquals("64", MeasureTestSupport.text(day, R.id.tv_pr));
        assertEquals("06:00", MeasureTestSupport.text(day, R.id.tv_time));
        page(screen, FenreVanWeekFragment.class);
        page(screen, FenreVanMonthFragment.class);
        page(screen, FenreVanYearFragment.class);
    }

    /** The view of the trend page of this class. */
    private static View page(MD100BCheckActivity screen, Class<? extends Fragment> type) {
        // Looks only one level down, in the child fragments of each top fragment, where the trend
        // pages are hosted.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) return page.getView();
            }
        }
        // No page of that class is an assertion failure, so a missing page fails the test.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
