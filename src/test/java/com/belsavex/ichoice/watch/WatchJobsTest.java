package com.belsavex.ichoice.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.DevicesManagerFragment;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport;
import com.belsavex.ichoice.healthcheck.activity.ecg.S608LiteEcgActivity;
import com.belsavex.ichoice.healthcheck.activity.sport.S608LiteSportActivity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.S608LiteSleepActivity;
import com.belsavex.ichoice.healthcheck.activity.watch.WatchS608LiteDeviceActivity;
import com.belsavex.ichoice.healthcheck.activity.watch.WatchS608LiteDeviceFragment;
import com.belsavex.ichoice.healthcheck.activity.watch.WatchSyncResultActivity;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SAnalysisActivity;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;
import com.belsavex.ichoice.watch.ui.history.WatchHistoricalFragment;
import com.belsavex.ichoice.watch.ui.history.WatchHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.model.DeviceInfo;
import app.model.HealthRecord;
import app.model.WatchMeasureRecord;
import ble.bind.device.BleBindManager;
import devices.Watch;

/**
 * The watches from their stored measurements: the S608 Lite's page from the device list
 * (connection, battery, name, removal), its ECG records of the day and their analysis, its sleep
 * and steps pages from the home cards, the sync result page, a type's history of the
 * type-13 watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {
    private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

    private MainActivity main;

    @Before
    public void signedIn() {
        AppStart.signedIn();
        AppStart.guideSeen();
        main = AppStart.launch();
        com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().userProfileInfo.setBPUnitSystem("1");
        com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().userProfileInfo.setBirthday("1985-06-15");
    }

    /** The S608 Lite as its pairing stores it: type 13, its name as name, type name and model, its address. */
    private static void pairedS608Lite() {
        DeviceInfo watch = new DeviceInfo();
        watch.setUuid("watch-13");
        watch.setUserId(AppStart.USER_ID);
        watch.setDeviceType(13);
        watch.setName("S608 Lite");
        watch.setTypeName("S608 Lite");
        watch.setDeviceModel("S608 Lite");
        watch.setBluetoothId("00:11:22:33:44:13");
        new DeviceInfoRepo(RuntimeEnvironment.getApplication()).insertDevice(watch);
    }

    /** A tap on the home screen's card of that name, with the watch bound. */
    private <T extends android.app.Activity> T card(int name, Class<T> opens) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthCheckFragment) ((HealthCheckFragment) f).onItemClick(null, main.getString(name), true);
        }
        AppStart.idle();
        return AppStart.follow(main, opens);
    }

    /** The ECG card opens the watch's ECG records of the day; a record opens its analysis. */
    @Test
    public void theDaysEcgRecordsOfTheWatchAreListedAndOneIsAnalysed() {
        pairedS608Lite();
        HealthRecord ecg = new HealthRecord();
        ecg.setUuid("ecg-1");
        ecg.setUserId(AppStart.USER_ID);
        ecg.setMeasureTime(NOW);
        ecg.setDecodeBpm(72);
        StringBuilder samples = new StringBuilder("0");
        for (int i = 1; i < 7500; i++) samples.append(',').append(i % 250 < 10 ? 400 : 0);
        ecg.setEcgData(samples.toString());
        new EcgAndOxDataRepository(RuntimeEnvironment.getApplication()).insertGetId(ecg);
        S608LiteEcgActivity screen = card(R.string.main_page_ecg, S608LiteEcgActivity.class);
        assertEquals(1, screen.recyclerView.getAdapter().getItemCount());
        MeasureTestSupport.row(screen.recyclerView, 0).findViewById(R.id.card_view_content).performClick();
        MD100SAnalysisActivity analysis = AppStart.follow(screen, MD100SAnalysisActivity.class);
        assertEquals("72", analysis.tv_avg_hr.getText().toString());
        // the analysis built for the record: its mean RR interval from the rate (60000 / 72 ms)
        assertEquals("833", analysis.tv_avg_rr_interval.getText().toString());
    }

    /** A record shorter than the analysis's 2500-sample preview (6 s) still opens its analysis. */
    @Test
    public void aShortEcgRecordOpensItsAnalysis() {
        pairedS608Lite();
        HealthRecord ecg = new HealthRecord();
        ecg.setUuid("ecg-short");
        ecg.setUserId(AppStart.USER_ID);
        ecg.setMeasureTime(NOW);
        ecg.setDecodeBpm(72);
        StringBuilder samples = new StringBuilder("0");
        for (int i = 1; i < 1500; i++) samples.append(',').append(i % 250 < 10 ? 400 : 0);
        ecg.setEcgData(samples.toString());
        new EcgAndOxDataRepository(RuntimeEnvironment.getApplication()).insertGetId(ecg);
        S608LiteEcgActivity screen = card(R.string.main_page_ecg, S608LiteEcgActivity.class);
        MeasureTestSupport.row(screen.recyclerView, 0).findViewById(R.id.card_view_content).performClick();
        MD100SAnalysisActivity analysis = AppStart.follow(screen, MD100SAnalysisActivity.class);
        assertEquals("72", analysis.tv_avg_hr.getText().toString());
    }

    /** The sleep and steps cards open the S608 Lite's sleep and steps pages. */
    @Test
    public void theSleepAndStepsCardsOpenTheWatchsPages() {
        pairedS608Lite();
        S608LiteSleepActivity sleep = card(R.string.main_page_sleep, S608LiteSleepActivity.class);
        assertEquals(sleep.getString(R.string.main_page_sleep), ((TextView) sleep.findViewById(R.id.tv_title)).getText().toString());
        S608LiteSportActivity steps = card(R.string.watch_sport, S608LiteSportActivity.class);
        assertEquals(steps.getString(R.string.watch_sport), ((TextView) steps.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(steps.sportCircleProgress);
    }

    /** The watch sync result page (nothing in the app opens it: opened directly). */
    @Test
    public void theSyncResultPageShowsTheResult() {
        WatchSyncResultActivity page = Robolectric.buildActivity(WatchSyncResultActivity.class).setup().get();
        assertEquals(page.getString(R.string.watch_title), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(MeasureTestSupport.findText(page.getWindow().getDecorView(), page.getString(R.string.watch_sync_result)));
    }

    @Test
    public void aTypesHistoryListsTheWatchsStoredReadings() {
        WatchMeasureRecord bp = new WatchMeasureRecord();
        bp.setId("w-1");
        bp.setUserId(AppStart.USER_ID);
        bp.setMeasureDateTime(NOW);
        bp.setSys(126);
        bp.setDia(82);
        bp.setBpPr(70);
        BaseDao.getDaoSession(RuntimeEnvironment.getApplication()).getWatchDataDao().insert(bp);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WatchHistoryActivity.class).putExtra("watch_history", "BP");
        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class, open).setup().get();
        AppStart.idle();
        WatchHistoricalFragment history = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof WatchHistoricalFragment) history = (WatchHistoricalFragment) f;
        }
        assertNotNull(history);
        assertEquals(1, history.recyclerView.getAdapter().getItemCount());
        assertEquals("126", ((TextView) MeasureTestSupport.row(history.recyclerView, 0).findViewById(R.id.sys)).getText().toString());
    }

    /** The S608 Lite's row on the device tab opens its page: the watch connects, its battery level and name show, and it is removed. */
    @Test
    public void theWatchsPageFromTheDeviceListShowsItConnectedAndRemovesIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        MeasureTestSupport.bluetoothGranted();
        // the profile the watch is told about when the link comes up
        app.model.UserInfo me = com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().userProfileInfo;
        me.setGender("1");
        me.setHeight("170");
        me.setWeight("70");
        com.clj.fastble.BleManager.getInstance().destroy();
        Watch.s608Lite("00:11:22:33:44:13").battery(3);
        pairedS608Lite();
        main = AppStart.launch();
        // the device tab lists the watch; its row opens the watch's page
        main.onTabSelected(2);
        AppStart.idle();
        DevicesManagerFragment devices = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DevicesManagerFragment) devices = (DevicesManagerFragment) f;
        }
        assertNotNull(devices);
        int row = -1;
        for (int i = 0; i < devices.devicesEntities.size(); i++) {
            if (devices.devicesEntities.get(i).getName().contains("S608 Lite")) row = i;
        }
        assertTrue(row >= 0);
        devices.onItemClick(null, row);
        WatchS608LiteDeviceActivity page = AppStart.follow(main, WatchS608LiteDeviceActivity.class);
        try {
            WatchS608LiteDeviceFragment status = null;
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof WatchS608LiteDeviceFragment) status = (WatchS608LiteDeviceFragment) f;
            }
            assertNotNull(status);
            // the page links to the watch: connected, its battery level (3 of 4) and its name
            WatchS608LiteDeviceFragment shown = status;
            MeasureTestSupport.await("the battery level shown", () -> shown.iv_power.getBackground() != null
                    && Shadows.shadowOf(shown.iv_power.getBackground()).getCreatedFromResId() == R.mipmap.md100s_power_3);
            assertEquals(page.getString(R.string.watch_ble_connect), status.tv_ble_state.getText().toString());
            assertEquals(View.VISIBLE, status.ll_power_container.getVisibility());
            assertEquals("S608 Lite", status.tv_device_version.getText().toString());

            // removal: "yes" deletes the watch and closes the page
            status.getView().findViewById(R.id.tv_delete_device).performClick();
            AppStart.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.getWindow().getDecorView().findViewById(R.id.bt_cancel).performClick();
            AppStart.idle();
            assertTrue(new DeviceInfoRepo(ctx).listByUserAndType(AppStart.USER_ID, 13).isEmpty());
            assertTrue(page.isFinishing());
        } finally {
            // the watch link manager is process-wide: it stops looking for the watch
            BleBindManager.getInstance().release();
        }
    }
}
