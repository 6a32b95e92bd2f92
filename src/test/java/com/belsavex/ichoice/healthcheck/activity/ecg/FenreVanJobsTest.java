/*
 * Drives the MD100C ECG-oximeter screens under Robolectric against a simulated device and a local
 * server started once for the class. Each test pairs a simulated device through the shared
 * helpers, opens the check activity with its service, then acts through clicks, dialog answers and
 * device events. It checks the result through views, stored HealthRecords, commands the app wrote
 * to the device, and server replies. Waits use await with a label and timeout, so a test fails on
 * a state that never comes rather than hanging.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import static com.belsavex.ichoice.healthcheck.activity.ecg.EcgOxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxServer;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanDeviceEcgMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanDeviceOxMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanStartMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanUploadDataFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanRealMeasureResultFragment;
import com.belsavex.ichoice.healthcheck.service.FenreVanService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import app.data.ecg.DeviceInfoRepo;
import app.device.util.PageKeys;
import app.model.HealthRecord;
import app.util2.PrefsUtils;
import devices.EcgRecorder;
import devices.Md100EcgOximeter;
import devices.StandInDevice;

/** The MD100C ECG-oximeter. */
@RunWith(RobolectricTestRunner.class)
public class FenreVanJobsTest {

    /** A saved measurement goes to the server. */
    @BeforeClass
    public static void server() throws Exception {
        // Every test that uploads depends on this server already running.
        OxServer.start();
    }

    @AfterClass
    public static void stop() {
        OxServer.stop();
    }

    /**
     * Finger on, countdown, 30 s of ECG from the MD100C, then, as asked, SpO2 from its finger clip,
     * and the result page with its heart rate; the record is stored with both.
     */
    @Test
    public void aMeasurementFromTheDeviceIsStoredAndShown() {
        // The third argument is the view id of the device card on the main screen; the returned
        // object simulates the device's side of the link.
        Md100EcgOximeter device = paired("MD100C", "C8:FD:19:00:64:01", R.id.fl_ecg_ox1);
        FenreVanCheckActivity screen = open(FenreVanCheckActivity.class, FenreVanService.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_historical_trend).getVisibility());
        measureEcg(screen, device, FenreVanDeviceEcgMeasureFragment.class, null, 72);
        // The SpO2 page below comes only from answering yes here.
        answer(screen.getString(R.string.yes)); // SpO2 after the ECG
        device.leads(true, false);
        await("the SpO2 page", 10, () -> shows(screen, FenreVanDeviceOxMeasureFragment.class));
        device.sendLiveOx(97, 68);
        await("the result page", 10, () -> shows(screen, FenreVanRealMeasureResultFragment.class));

        // The result page shows the ECG bpm from the measurement, not the pulse of 68 sent with
        // the SpO2.
        assertEquals("72", MeasureTestSupport.text(screen, R.id.tv_heart_rate));
        List<HealthRecord> records = records();
        assertEquals(1, records.size());
        assertEquals(72, records.get(0).getDecodeBpm());
        // 7500 comma-separated samples is 30 s at 250 Hz, the full ECG length.
        assertEquals(7500, records.get(0).getEcgData().split(",").length);
        assertEquals(97, records.get(0).getBloodOxygen());
    }

    /** The device, linked in live mode, hands over its stored ECG and SpO2 records; they are stored, listed by day and uploaded. */
    @Test
    public void storedRecordsAreDownloadedListedAndUploaded() throws Exception {
        // Creates a server account whose token is put in prefs below, so the app uploads as that
        // user.
        String token = OxServer.account("md100c.sync@example.com", "secret123");
        Md100EcgOximeter device = paired("MD100C", "C8:FD:19:00:68:01", R.id.fl_ecg_ox1);
        PrefsUtils.getInstance().putString("token", token);
        // The refresh makes the user object pick up the new token before the screen opens.
        IchoiceApplication.getInstance().user.refresh();
        Calendar ecgTime = Calendar.getInstance();
        ecgTime.add(Calendar.HOUR_OF_DAY, -2);
        // The record is dated two hours back and holds 7500 samples at 75 bpm.
        device.store(new EcgRecorder.Record(ecgTime, 75, 0, Md100EcgOximeter.trace(trace(7500))));
        device.storeOx(new Md100EcgOximeter.OxRecord(Calendar.getInstance(), 97, 68));
        FenreVanCheckActivity screen = open(FenreVanCheckActivity.class, FenreVanService.class);
        // Byte 2 of each packet the app writes is its command; the app has linked in live mode
        // once a written packet carries 0x20.
        await("the link in live mode", 20, () -> device.written().stream().anyMatch(w -> (w[2] & 0xff) == 0x20));
        MeasureTestSupport.click(screen, R.id.ll_upload);
        MeasureTestSupport.click(screen, R.id.bt_sync);
        await("the synced records listed", 30, () -> shows(screen, FenreVanSyncDataInfoFragment.class));

        RecyclerView days = screen.findViewById(R.id.rl_ecg_data);
        assertEquals(1, days.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardview_ox_data).getVisibility());
        // The device's stores are empty afterwards, so the download also cleared them on the
        // device.
        assertTrue(device.records().isEmpty());
        assertTrue(device.oxRecords().isEmpty());
        List<HealthRecord> records = records();
        assertEquals(2, records.size());
        // Storage order isn't assumed: the ECG record is the one with ECG data, the other is the
        // SpO2 one.
        HealthRecord ecg = records.get(0).getEcgData() != null ? records.get(0) : records.get(1);
        HealthRecord ox = records.get(0) == ecg ? records.get(1) : records.get(0);
        assertEquals(75, ecg.getDecodeBpm());
        assertEquals(7500, ecg.getEcgData().split(",").length);
        assertEquals(97, ox.getBloodOxygen());
        assertEquals(68, ox.getPulseRate());
        // A sync state of 1 marks a record as uploaded; every stored record must reach it.
        await("the records on the server", 20, () -> records().stream().allMatch(r -> r.getSyncState() == 1));
        // Fetches the exam from the server by the record's uuid and checks that the uploaded heart
        // rate is 75.
        assertEquals("75", OxServer.call("Ecg/GetEcgExam", "accessTokenKey", token, "LinkId", ecg.getUuid())
                .getAsJsonObject("Data").get("EcgHR").getAsString());
    }

    /** The app's search for the device runs its 10 s without finding it. */
    private static void searchGivesUp() {
        // Waits until Robolectric's shadow scanner reports an active scan, so the 11 s below start
        // only once the search has begun.
        await("the search", 5, () -> !org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()
                .getBluetoothLeScanner()).getActiveScans().isEmpty());
        // 11 s is past the 10 s search, so the search ends without a result.
        StandInDevice.idleFor(Duration.ofSeconds(11));
    }

    /** A trace of n samples: a beat every 208 samples (72 bpm at 250 Hz). */
    static int[] trace(int n) {
        // With i % 208 < 6, samples 0 to 5 of every 208 are raised by 300 over the 2048 baseline.
        // At 250 Hz that is 60 × 250 / 208 ≈ 72 beats a minute.
        int[] samples = new int[n];
        for (int i = 0; i < n; i++) samples[i] = i % 208 < 6 ? 2048 + 300 : 2048;
        return samples;
    }

    /**
     * Inserts an already uploaded MD100C ECG record straight into the repository, daysAgo days
     * back at the time hhmm, with the given bpm.
     */
    private static void stored(int daysAgo, String hhmm, int bpm) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // The time becomes "yyyy-MM-dd HH:mm:00". The English locale keeps the date digits in
        // ASCII.
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(c.getTime()) + " " + hhmm + ":00";
        StringBuilder ecg = new StringBuilder();
        // Joins the 7500 samples with commas and no leading comma, the form the tests above split.
        for (int v : trace(7500)) ecg.append(ecg.length() == 0 ? "" : ",").append(v);
        HealthRecord r = new HealthRecord();
        // The uuid combines the day offset and the time, e.g. "r-120:30", so the records in one
        // test differ.
        r.setUuid("r-" + daysAgo + hhmm);
        r.setUserId(MeasureTestSupport.USER);
        r.setDeviceName("MD100C");
        r.setMeasureTime(time);
        r.setEcgMeasureTime(time);
        r.setEcgData(ecg.toString());
        r.setDecodeBpm(bpm);
        r.setPlotCoefficient(264);
        r.setAiDiagnosisSoftVersionCode(4);
        r.setSyncState(1);
        new app.data.ecg.EcgAndOxDataRepository(org.robolectric.RuntimeEnvironment.getApplication()).insert(r);
    }

    /** The history lists the chosen day's measurements; a measurement opens its analysis. */
    @Test
    public void theHistoryListsTheDayAndOpensAMeasurement() {
        paired("MD100C", "C8:FD:19:00:69:01", R.id.fl_ecg_ox1);
        stored(0, "08:00", 66);
        stored(0, "20:30", 81);
        stored(1, "09:15", 70);
        FenreVanCheckActivity screen = open(FenreVanCheckActivity.class, FenreVanService.class);
        MeasureTestSupport.click(screen, R.id.ll_history);

        RecyclerView list = screen.findViewById(R.id.ecg_historical_list);
        // Only the two records of today are listed; the one from yesterday is not.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = MeasureTestSupport.row(list, 0);
        // The first row holds the 20:30 record (81), so the day's list puts the later measurement
        // first.
        assertEquals("81", MeasureTestSupport.text(first, R.id.tv_avg_hr1));
        MeasureTestSupport.click(first.findViewById(R.id.card_view_content));
        // The analysis screen gets the record as the serializable extra "Data".
        HealthRecord opened = (HealthRecord) MeasureTestSupport.started(EcgProAnalysisActivity.class).getSerializableExtra("Data");
        assertEquals(81, opened.getDecodeBpm());

        // The left arrow moves the calendar one day back, to the single 09:15 record at 70.
        MeasureTestSupport.click(screen, R.id.calendar_left);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("70", MeasureTestSupport.text(MeasureTestSupport.row(list, 0), R.id.tv_avg_hr1));
    }

    /** The settings page: the measuring time, how-to, FAQ, and removing the device. */
    @Test
    public void theSettingsSetTheMeasuringTimeAndRemoveTheDevice() {
        paired("MD100C", "C8:FD:19:00:73:01", R.id.fl_ecg_ox1);
        FenreVanCheckActivity screen = open(FenreVanCheckActivity.class, FenreVanService.class);
        MeasureTestSupport.clickSettings(screen);
        DeviceSettingFenreVanActivity settings = MeasureTestSupport.follow(DeviceSettingFenreVanActivity.class);
        MeasureTestSupport.click(settings, R.id.ecg_measure_time_setting);
        String twoMinutes = "2 " + settings.getString(R.string.minutes);
        MeasureTestSupport.pick(settings.getString(R.string.done), twoMinutes);
        // The picker's choice shows on the setting row, and the minutes are saved under the device
        // name as the key.
        assertEquals(twoMinutes, settings.ecg_measure_time_setting.getRightString());
        assertEquals(2, (int) PrefsUtils.get(settings, "MD100C", 0));

        MeasureTestSupport.click(settings, R.id.how_to_use);
        Intent howTo = MeasureTestSupport.started(WebViewActivity.class);
        // The how-to page gets both the page type and the device name.
        assertEquals(PageKeys.ECG_HOW_TO_USE, howTo.getStringExtra(PageKeys.TYPE));
        assertEquals("MD100C", howTo.getStringExtra(PageKeys.DEVICE_TYPE));
        MeasureTestSupport.click(settings, R.id.how_to_faq);
        assertEquals(PageKeys.ECG_FAQ, MeasureTestSupport.started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));

        MeasureTestSupport.click(settings, R.id.delete_device_wpo);
        // Removing the device is confirmed with yes; the app then returns to the main screen.
        MeasureTestSupport.press(settings, settings.getString(R.string.yes));
        MeasureTestSupport.started(MainActivity.class);
        // The user's list of devices of type 2 is empty once the device is removed.
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(MeasureTestSupport.USER, 2).isEmpty());
    }

    /** Measuring errors: the finger off the electrodes mid-measurement stops it; re-measuring goes back to the start page, nothing stored. */
    @Test
    public void aFingerOffStopsTheMeasurement() {
        Md100EcgOximeter device = paired("MD100C", "C8:FD:19:00:64:02", R.id.fl_ecg_ox1);
        FenreVanCheckActivity screen = open(FenreVanCheckActivity.class, FenreVanService.class);
        await("the link in live mode", 20, () -> device.written().stream().anyMatch(w -> (w[2] & 0xff) == 0x20));
        // A change in the device's lead state starts the ECG page, and the live link must be up
        // first.
        device.leads(false, true);
        await("the ECG page", 10, () -> shows(screen, FenreVanDeviceEcgMeasureFragment.class));
        MeasureTestSupport.idle();
        // Only 22 samples reach the app before the lead state changes again, so the measurement
        // stops long before 30 s.
        device.sendLiveEcg(72, trace(22));
        device.leads(true, true);
        await("the stop notice", 10, () -> MeasureTestSupport.findText(dialog(), screen.getString(R.string.measure_stop)) != null);
        // Re-measuring leads back to the start page, and nothing is stored.
        MeasureTestSupport.click(MeasureTestSupport.findText(dialog(), screen.getString(R.string.re_measure)));
        await("the start page", 10, () -> shows(screen, FenreVanStartMeasureFragment.class));
        assertTrue(records().isEmpty());
    }

    /** Sync errors: a device that is not found fails the sync; the page is back, nothing stored. */
    @Test
    public void aDeviceNotFoundFailsTheSync() {
        // Since the device doesn't advertise, every search for it runs to its timeout.
        paired("MD100C", "C8:FD:19:00:68:02", R.id.fl_ecg_ox1).stopAdvertising(); // out of range
        FenreVanCheckActivity screen = open(FenreVanCheckActivity.class, FenreVanService.class);
        // The first search is the one the screen starts on opening; the second, after the sync
        // click, is the one that fails the sync.
        searchGivesUp();
        MeasureTestSupport.click(screen, R.id.ll_upload);
        MeasureTestSupport.click(screen, R.id.bt_sync);
        searchGivesUp();
        await("the failure shown", 10, () -> MeasureTestSupport.findText(dialog(), screen.getString(R.string.error_scan_timeout)) != null);
        // The sync button is selected while a sync runs; once it is deselected, the page is back.
        await("the page back", 10, () -> !screen.findViewById(R.id.bt_sync).isSelected());
        assertTrue(shows(screen, FenreVanUploadDataFragment.class));
        assertTrue(records().isEmpty());
    }
}
