package com.belsavex.ichoice.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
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

/**
 * The watches from their stored measurements: J96 the S608 Lite's page from the device list
 * (searching, removal), J97 the S608 Lite's ECG records of the day, J98 and
 * J99 its sleep and steps pages, J101 a type's history of the type-13 watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {
    private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

    @Before
    public void signedIn() {
        AppStart.signedIn();
        AppStart.guideSeen();
        AppStart.launch();
        com.belsavex.ichoice.framework.application.IchoiceApplication.getInstance().userProfileInfo.setBPUnitSystem("1");
    }

    @Test
    public void j97_theDaysEcgRecordsOfTheWatchAreListed() {
        HealthRecord ecg = new HealthRecord();
        ecg.setUuid("ecg-1");
        ecg.setUserId(AppStart.USER_ID);
        ecg.setMeasureTime(NOW);
        ecg.setPulseRate(72);
        ecg.setEcgData("0,1,2,1,0");
        new EcgAndOxDataRepository(RuntimeEnvironment.getApplication()).insertGetId(ecg);
        S608LiteEcgActivity screen = Robolectric.buildActivity(S608LiteEcgActivity.class).setup().get();
        AppStart.idle();
        androidx.recyclerview.widget.RecyclerView list = screen.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void j98_j99_theWatchsSleepAndStepsPagesOpen() {
        S608LiteSleepActivity sleep = Robolectric.buildActivity(S608LiteSleepActivity.class).setup().get();
        assertEquals(sleep.getString(R.string.main_page_sleep), ((TextView) sleep.findViewById(R.id.tv_title)).getText().toString());
        S608LiteSportActivity steps = Robolectric.buildActivity(S608LiteSportActivity.class).setup().get();
        assertNotNull(steps.sportCircleProgress);
    }

    @Test
    public void j101_aTypesHistoryListsTheWatchsStoredReadings() {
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

    /** J96: the S608 Lite's row on the device tab opens its page: the absent watch is searched for, and removed. */
    @Test
    public void j96_theWatchsPageFromTheDeviceListShowsItSearchingAndRemovesIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        DeviceInfo watch = new DeviceInfo();
        watch.setUuid("watch-13");
        watch.setUserId(AppStart.USER_ID);
        watch.setDeviceType(13);
        watch.setTypeName("S608 Lite");
        watch.setDeviceName("S608 Lite");
        watch.setDeviceModel("S608 Lite");
        watch.setMacAddress("00:11:22:33:44:13");
        new DeviceInfoRepo(ctx).insertDevice(watch);
        MainActivity main = AppStart.launch();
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
            // the watch is away: searching, no battery shown
            assertEquals(page.getString(R.string.watch_ble_searching), status.tv_ble_state.getText().toString());
            assertEquals(View.GONE, status.ll_power_container.getVisibility());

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
