package com.belsavex.ichoice.watch;

import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.belsavex.ichoice.databinding.WatchActivityBinding;
import com.belsavex.ichoice.testing.AppStart;
import com.belsavex.ichoice.watch.ui.WatchActivity;
import com.belsavex.ichoice.watch.ui.WatchActivityViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceInfo;
import devices.StandInDevice;
import devices.Watch;

/**
 * The type-13 watch with its device stand-in: the dashboard connects to the paired watch,
 * sets its clock, and a sync brings its SpO2, blood pressure and ECG readings, stored and shown as
 * the latest of each. Nothing in the app opens this dashboard (the survey marks it dead), so the
 * test opens it directly.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchDeviceJobsTest {
    private static final String MAC = "00:11:22:33:44:13";

    @Before
    public void signedIn() {
        AppStart.signedIn();
        // FastBle keeps its links for the process; each test starts with none (as a new process would)
        com.clj.fastble.BleManager.getInstance().destroy();
        AppStart.guideSeen();
        AppStart.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = me.goldze.mvvmhabit.base.BaseActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @Test
    public void theWatchSyncsItsReadingsAndTheDashboardShowsTheLatest() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Watch watch = new Watch("VitalWatch", MAC)
                .storeSpo2(now - 3600, 97, 68, 16, 2.5f)
                .storeBp(now - 1800, 128, 84)
                .storeEcg(now - 600, 72, 0, 0, 0, 0);
        DeviceInfo device = new DeviceInfo();
        device.setUuid("watch-1");
        device.setUserId(AppStart.USER_ID);
        device.setDeviceType(7);
        device.setTypeName("VitalWatch");
        device.setDeviceName("VitalWatch");
        device.setDeviceModel("VitalWatch");
        device.setMacAddress(MAC);
        new DeviceInfoRepo(RuntimeEnvironment.getApplication()).insertDevice(device);

        WatchActivity screen = Robolectric.buildActivity(WatchActivity.class).setup().get();
        WatchActivityViewModel model = field(screen, "viewModel");
        WatchActivityBinding binding = field(screen, "binding");
        // the dashboard connects to the paired watch and sets its clock
        await("the watch connected", () -> Boolean.TRUE.equals(model.bleConnect.getValue()));
        await("the clock set", () -> !watch.written().isEmpty());
        assertEquals(0xF1, watch.written().get(0)[3] & 0xff);

        binding.tvOk.performClick();
        StandInDevice.idle();
        // the data request 55 AA 01 F3
        assertEquals(0xF3, watch.lastWritten()[3] & 0xff);
        await("the readings stored", () -> BaseDao.getDaoSession(RuntimeEnvironment.getApplication())
                .getWatchDataDao().loadAll().size() == 3);
        await("the latest readings shown", () -> "97".equals(binding.tvSpo2.getText().toString()));
        assertEquals("68", binding.tvPr1.getText().toString());
        assertEquals("128", binding.tvSys.getText().toString());
        assertEquals("84", binding.tvDia.getText().toString());
        assertEquals("72", binding.tvHr.getText().toString());
    }
}
