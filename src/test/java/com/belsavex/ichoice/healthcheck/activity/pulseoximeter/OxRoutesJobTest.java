package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.CN368MeasureActivity;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen.ReflexBloodOxygenMeasureActivity;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.oxygenconcentrator.ui.OxygenConcentratorActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cn368.model.Cn368Constants;
import devices.C208sOximeter;
import devices.Cn368Oximeter;
import devices.RemoteOxygenConcentrator;
import devices.S108Oximeter;

/** The home screen's cards open the screen of the paired oximeter or concentrator. */
@RunWith(RobolectricTestRunner.class)
public class OxRoutesJobTest {

    @Before
    public void signedInUser() {
        // signedIn() resets the database and the process-wide singletons, then stores USER; it
        // must run before pairs(), which files the device under USER.
        signedIn();
        // past the first-run guide of the home screen, which shows its own sample cards
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(USER, false);
    }

    @org.junit.After
    public void leaveScreens() {
        closeScreens();
    }

    private static MainActivity home() {
        // setup() drives create, start and resume, and idle() then runs posted work, so the card
        // list is bound before tapCard reads it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void theSpo2CardOpensTheOximeterWithItsModel() {
        // mac() bumps a counter on each call, so each test's device has an address no earlier link
        // used; the first call in a run with type 3 gives 00:11:22:33:03:01.
        pairs("MD300C208S", new C208sOximeter(mac(3)));
        tapCard(home(), R.string.main_page_ox);
        Intent intent = started(OXMeasureActivity.class);
        // The card passes the model name as the "device" extra, exactly as it was chosen while
        // pairing.
        assertEquals("MD300C208S", intent.getStringExtra("device"));
    }

    @Test
    public void theSpo2CardOpensTheReflectiveOximeter() {
        pairs("S108 Lite", new S108Oximeter(mac(3)));
        tapCard(home(), R.string.main_page_ox);
        started(ReflexBloodOxygenMeasureActivity.class);
    }

    @Test
    public void theSpo2CardOpensTheCn368() {
        pairs(Cn368Constants.DEVICE_MODEL_NAME, new Cn368Oximeter(mac(3)));
        tapCard(home(), R.string.main_page_ox);
        started(CN368MeasureActivity.class);
    }

    @Test
    public void theConcentratorCardOpensItsRemote() {
        // The concentrator is paired through the home screen's add-device row rather than pairs(),
        // which walks the oximeter model list. It is advertised before the search starts so the
        // scan can find it.
        AppStart.displayRow(USER);
        new RemoteOxygenConcentrator(mac(8)).advertise();
        tapCard(AppStart.pair(home(), R.id.rl_add_devices_oxygenerator, R.id.fl_oxygenerator), R.string.main_page_oxygen_concentrator);
        started(OxygenConcentratorActivity.class);
    }

    /** Opens the device list tab and taps the row of the paired device. */
    private static void tapDeviceRow(MainActivity main) {
        main.onTabSelected(2);
        idle();
        com.belsavex.ichoice.devicemanager.DevicesManagerFragment devices = fragment(main, com.belsavex.ichoice.devicemanager.DevicesManagerFragment.class);
        // row() binds a detached holder that the list never dispatches clicks for, so the list's
        // private listener is read by reflection and called with that view at position 0.
        com.yanzhenjie.recyclerview.OnItemClickListener tap = field(devices.swipeRecyclerView, "mOnItemClickListener");
        tap.onItemClick(row(devices.swipeRecyclerView, 0), 0);
        idle();
    }

    @Test
    public void theDeviceListOpensTheOximetersSettings() {
        pairs("MD300C208S", new C208sOximeter(mac(3)));
        tapDeviceRow(home());
        Intent intent = started(DeviceSettingOXActivity.class);
        // Only the end of the name is checked, since the device list may put text before the
        // model.
        assertEquals(true, intent.getStringExtra("device").endsWith("MD300C208S"));
    }

    @Test
    public void theDeviceListOpensTheCn368Settings() {
        pairs(Cn368Constants.DEVICE_MODEL_NAME, new Cn368Oximeter(mac(3)));
        tapDeviceRow(home());
        started(com.belsavex.ichoice.blood_oxygen.cn368.ui.CN368SettingActivity.class);
    }
}
