/*
 * Tests pairing over Bluetooth with the devices package's StandInDevice classes advertising as the
 * real devices would. One route goes through the whole flow from the main screen with
 * AppStart.pair and then checks the devices tab and the home card. The other launches each search
 * screen directly with its model extra and expects it to start the success page after storing
 * exactly one device with the advertised address. Two more tests check that leaving a running
 * search starts nothing and that an empty search ends on the failure page after about ten seconds.
 * Each test first clears FastBle's connections and grants the Bluetooth and location permissions.
 */
package com.belsavex.ichoice.devicemanager;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.FailureActivity;
import com.belsavex.ichoice.devicemanager.adddevice.SuccessActivity;
import com.belsavex.ichoice.devicemanager.adddevice.ox.SearchReflexOxygenActivity;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.SearchDeviceCbp1k1Activity;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.SearchDevicebp1Activity;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.SearchScaleDeviceActivity;
import com.belsavex.ichoice.healthcheck.activity.watch.SearchWatchS608LiteActivity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.SearchDevice6MWTActivity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.SearchDeviceW314b4Activity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.SearchDeviceW628Activity;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceInfo;
import devices.Bp1Cuff;
import devices.Bp2941Monitor;
import devices.BodyScale;
import devices.EcgRecorder;
import devices.Md100sEcgBp;
import devices.S108Oximeter;
import devices.StandInDevice;
import devices.Watch;
import devices.WristOximeter;

/**
 * Pairing a device over Bluetooth from the devices tab, on the device stand-ins: the success
 * route through the ECG recorders' search list (and the MD100A1-F and ECG + BP monitor listed on the
 * devices tab), then each other search screen finding its device, and the failure page when no
 * device is in range.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingJobsTest {
    /**
     * One address used by most tests; the ECG + BP monitor test gives the second device another
     * one.
     */
    private static final String MAC = "00:11:22:33:44:21";

    @Before
    public void signIn() {
        AppStart.signedIn();
        AppStart.guideSeen();
        // FastBle keeps its links for the process; each test starts with none (as a new process would)
        com.clj.fastble.BleManager.getInstance().destroy();
        // Scan, connect and both location permissions are granted up front, so the searches run
        // without stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Same fixed 1080 by 8000 layout as the devices tab helper, so the home list's cards exist as
     * child views.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    @Test
    public void anEcgRecorderPairedFromTheDevicesTabIsListedThereAndBindsItsHomeCard() {
        // The recorder advertises before pairing starts, so it is in range when the search runs.
        new EcgRecorder("P10-B", MAC).advertise();
        // Goes through the add-device flow with the ECG kind and the P10 model and returns the
        // main screen shown after pairing.
        MainActivity again = AppStart.pair(AppStart.launch(), R.id.rl_add_devices_ecg, R.id.ecg_p10);
        HealthCheckFragment home = (HealthCheckFragment) again.getSupportFragmentManager().findFragmentById(R.id.fragment_result);
        layOut(home.recyclerView);
        boolean ecgBound = false;
        for (int i = 0; i < home.recyclerView.getChildCount(); i++) {
            View card = home.recyclerView.getChildAt(i);
            android.widget.TextView name = card.findViewById(R.id.tv_list_item);
            if (name != null && again.getString(R.string.main_page_ecg).contentEquals(name.getText())) {
                // The ECG card counts as bound when its add-device prompt is hidden; if no ECG
                // card is found, the flag stays false and the assertion fails.
                ecgBound = card.findViewById(R.id.tv_setting).getVisibility() != View.VISIBLE;
            }
        }
        assertTrue("the ECG card still offers to add a device", ecgBound);
        // The devices tab lists only the recorder, labelled as ECG followed by its advertised
        // name.
        assertEquals(Collections.singletonList(again.getString(R.string.ecg) + " P10-B"), DevicesJobsTest.rows(DevicesJobsTest.devices(again)));
    }

    /**
     * The MD100A1-F and then the ECG + BP monitor paired from the launcher: the devices tab lists
     * both, and the monitor's row opens its page.
     */
    @Test
    public void theEcgModelsPairedAreListedOnTheDevicesTabWhereTheMonitorsRowOpensItsPage() {
        EcgRecorder recorder = new EcgRecorder("MD100A1-F", MAC);
        recorder.advertise();
        MainActivity main = AppStart.pair(AppStart.launch(), R.id.rl_add_devices_ecg, R.id.ecg_md100a1_f);
        // The recorder stops advertising, so only the monitor is in range for the second pairing.
        recorder.stopAdvertising();
        new Md100sEcgBp("00:11:22:33:44:12").advertise();
        main = AppStart.pair(main, R.id.rl_add_devices_ecgbp, R.id.fl_ecgbp);
        DevicesManagerFragment devices = DevicesJobsTest.devices(main);
        assertEquals(java.util.Arrays.asList(main.getString(R.string.ecg_title_md100a1_f) + " MD100A1-F",
                main.getString(R.string.main_page_ecgbp) + " MD100S"), DevicesJobsTest.rows(devices));
        // The second row is the monitor, whose click starts the MD100S device page.
        devices.swipeRecyclerView.getChildAt(1).performClick();
        assertEquals(MD100SDeviceActivity.class.getName(), AppStart.started(main).getComponent().getClassName());
    }

    /** Opens the search screen as the connect step does, with the device in range; it pairs and stores it. */
    private static void pairs(Class<? extends Activity> screen, String model, StandInDevice device, int type) {
        // The main screen is launched before the device starts advertising and before the search
        // screen is built.
        AppStart.launch();
        device.advertise();
        Activity search = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("device", model)).setup().get();
        // Polls until the search screen starts another activity, which must be the success page.
        Intent next = await(screen.getSimpleName() + " to end", () -> shadowOf(search).getNextStartedActivity());
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one device of the given type is stored, and its address is the one the device
        // advertised.
        List<DeviceInfo> stored = new DeviceInfoRepo(RuntimeEnvironment.getApplication()).listByUserAndType(AppStart.USER_ID, type);
        assertEquals(1, stored.size());
        assertEquals(device.mac(), stored.get(0).getMacAddress());
    }

    @Test
    public void theBp1SearchFindsItsCuff() {
        pairs(SearchDevicebp1Activity.class, "bp1", new Bp1Cuff(MAC), 1);
    }

    @Test
    public void theCbp1k1SearchFindsItsMonitor() {
        pairs(SearchDeviceCbp1k1Activity.class, "bp", new Bp2941Monitor(MAC), 1);
    }

    @Test
    public void theScaleSearchFindsItsScale() {
        pairs(SearchScaleDeviceActivity.class, "BYE05BT", new BodyScale("Chipsea-BLE", MAC), 6);
    }

    @Test
    public void theW628SearchFindsItsBand() {
        pairs(SearchDeviceW628Activity.class, "W628", WristOximeter.w628(MAC), 4);
    }

    @Test
    public void theWalkTestSearchFindsItsBand() {
        // The walk-test search finds the same W628 band as the search above but stores it under
        // type 11 rather than 4.
        pairs(SearchDevice6MWTActivity.class, "6MWT", WristOximeter.w628(MAC), 11);
    }

    @Test
    public void theW314b4SearchFindsItsBand() {
        pairs(SearchDeviceW314b4Activity.class, "W314B4", WristOximeter.w314b4(MAC), 4);
    }

    @Test
    public void theWatchSearchFindsItsWatch() {
        pairs(SearchWatchS608LiteActivity.class, "S608 Lite", new Watch("VitalWatch", MAC), 13);
    }

    @Test
    public void theReflexOximeterSearchFindsItsOximeter() {
        pairs(SearchReflexOxygenActivity.class, "S108 Lite", new S108Oximeter(MAC), 3);
    }

    @Test
    public void leavingTheOximeterSearchWhileItRunsOpensNoOtherPage() {
        AppStart.launch();
        // Bluetooth is on, but no device advertises, so the search keeps running.
        StandInDevice.bluetoothOn();
        org.robolectric.android.controller.ActivityController<SearchReflexOxygenActivity> search = Robolectric.buildActivity(SearchReflexOxygenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchReflexOxygenActivity.class).putExtra("device", "OX200")).setup();
        StandInDevice.idleFor(Duration.ofSeconds(1));
        // back, with the search still running
        search.get().finish();
        search.pause().stop().destroy();
        StandInDevice.idleFor(Duration.ofSeconds(10));
        // Ten more seconds, past the time after which an empty search ends on the failure page,
        // and still nothing was started.
        assertEquals(null, shadowOf(search.get()).getNextStartedActivity());
    }

    @Test
    public void withNoDeviceInRangeTheSearchEndsOnTheFailurePage() {
        AppStart.launch();
        StandInDevice.bluetoothOn();
        Activity search = Robolectric.buildActivity(SearchDeviceCbp1k1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchDeviceCbp1k1Activity.class).putExtra("device", "bp")).setup().get();
        StandInDevice.idleFor(Duration.ofSeconds(9));
        // After nine seconds with no device the search has started nothing; one more second later
        // it has opened the failure page, so it gives up between nine and ten seconds.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        StandInDevice.idleFor(Duration.ofSeconds(1));
        FailureActivity failed = AppStart.follow(search, FailureActivity.class);
        assertTrue(search.isFinishing());
        // A failed search stores no type 1 device.
        assertTrue(new DeviceInfoRepo(failed).listByUserAndType(AppStart.USER_ID, 1).isEmpty());
        // its button goes back to try again
        failed.onClick(null);
        // The failure page's button closes it, which returns to the search screen that opened it.
        assertTrue(failed.isFinishing());
    }
}
