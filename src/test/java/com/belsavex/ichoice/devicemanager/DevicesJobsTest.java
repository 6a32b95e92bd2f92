/*
 * Tests the devices tab and the add-device screens under Robolectric's paused looper, where queued
 * main-thread work runs only when the tests idle. Paired devices are inserted straight into
 * DeviceInfoRepo before the main screen is launched, and their rows are then read from the tab's
 * list and clicked through to the device's settings or removed there. The add flow is followed
 * kind, then model, then connect step, down to the started search intent, both from the devices
 * tab and from registration. The devices and rows helpers are public so the pairing tests reuse
 * them.
 */
package com.belsavex.ichoice.devicemanager;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.AddDevicesActivity;
import com.belsavex.ichoice.devicemanager.adddevice.ConnectDeviceActivity;
import com.belsavex.ichoice.devicemanager.adddevice.DevicesSelectActivity;
import com.belsavex.ichoice.devicemanager.adddevice.ox.DeviceConnectTipActivity;
import com.belsavex.ichoice.devicemanager.adddevice.ox.DeviceSelectActivity;
import com.belsavex.ichoice.devicemanager.adddevice.ox.SearchReflexOxygenActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.SearchDeviceCbp1k1Activity;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.DeviceSettingOXActivity;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The paired devices on the devices tab and a device's settings, removing one, adding a device by kind
 * then model up to the connect step, the device picker that ends registration.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DevicesJobsTest {

    @Before
    public void signIn() {
        // Each test starts with the AppStart helpers for a signed-in user and a guide already
        // seen.
        AppStart.signedIn();
        AppStart.guideSeen();
    }

    public static DevicesManagerFragment devices(MainActivity main) {
        // Tab index 2 is the devices tab; the fragment exists only after the tab switch has run,
        // hence the idle before searching.
        main.bottomBar.selectTab(2);
        AppStart.idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DevicesManagerFragment) return (DevicesManagerFragment) f;
        }
        // Fails the test if no DevicesManagerFragment is among the main screen's fragments.
        throw new AssertionError("no devices tab");
    }

    public static List<String> rows(DevicesManagerFragment devices) {
        RecyclerView list = devices.swipeRecyclerView;
        // Measuring and laying out the list at a fixed 1080 by 8000 makes it create a child view
        // for each row that fits; rows past that height would not appear in the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_devices);
            // Children without a tv_devices text are left out, so the result holds only device
            // names, in screen order.
            if (t != null) names.add(t.getText().toString());
        }
        return names;
    }

    @Test
    public void pairedDevicesAreListedAndAnOximeterOpensItsSettings() {
        DeviceInfo oximeter = new DeviceInfo();
        oximeter.setUuid("device-1");
        oximeter.setUserId(AppStart.USER_ID);
        // Type 3 is the type that the settings screen below opens for, and that the removal test
        // later checks is empty.
        oximeter.setDeviceType(3);
        oximeter.setDeviceName("MD300C208");
        oximeter.setDeviceModel("MD300C208");
        oximeter.setMacAddress("00:11:22:33:44:55");
        new DeviceInfoRepo(IchoiceApplication.getInstance()).insertDevice(oximeter);

        MainActivity main = AppStart.launch();
        DevicesManagerFragment devices = devices(main);
        // A row reads as the kind's label, a space, then the device model, for example the pulse
        // oximeter label followed by " MD300C208".
        String row = main.getString(R.string.pulse_qximeter) + " MD300C208";
        assertEquals(java.util.Collections.singletonList(row), rows(devices));
        devices.swipeRecyclerView.getChildAt(0).performClick();
        AppStart.idle();
        Intent settings = AppStart.started(main);
        assertEquals(DeviceSettingOXActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the row's text as its "device" extra.
        assertEquals(row, settings.getStringExtra("device"));
    }

    /** Removing the oximeter from its settings screen restarts the main screen without it. */
    @Test
    public void aRemovedDeviceLeavesTheDevicesTab() {
        DeviceInfo oximeter = new DeviceInfo();
        oximeter.setUuid("device-1");
        oximeter.setUserId(AppStart.USER_ID);
        oximeter.setDeviceType(3);
        oximeter.setDeviceName("MD300C208");
        oximeter.setDeviceModel("MD300C208");
        oximeter.setMacAddress("00:11:22:33:44:55");
        new DeviceInfoRepo(IchoiceApplication.getInstance()).insertDevice(oximeter);

        MainActivity main = AppStart.launch();
        DevicesManagerFragment devices = devices(main);
        assertEquals(1, rows(devices).size());
        devices.swipeRecyclerView.getChildAt(0).performClick();
        AppStart.idle();
        DeviceSettingOXActivity settings = AppStart.follow(main, DeviceSettingOXActivity.class);
        // Asks to delete the device; the popup that follows needs its own confirmation.
        AppStart.click(settings, R.id.delete_device_c208);
        // the confirming button of the "delete?" question
        AppStart.click(settings.getWindow().getDecorView(), R.id.tv_popup_right);
        // Removing the device starts a new main screen, whose devices tab is read instead of the
        // old one.
        MainActivity restarted = AppStart.follow(settings, MainActivity.class);
        assertTrue(rows(devices(restarted)).isEmpty());
        // Besides the empty tab, the database holds no type 3 device for the user.
        assertTrue(new DeviceInfoRepo(IchoiceApplication.getInstance()).listByUserAndType(AppStart.USER_ID, 3).isEmpty());
    }

    @Test
    public void addingADeviceGoesFromTheKindToTheModelToItsSearch() {
        MainActivity main = AppStart.launch();
        AppStart.click(devices(main).rootView, R.id.rl_devices);
        AddDevicesActivity add = AppStart.follow(main, AddDevicesActivity.class);
        // Opened from the devices tab, the add screen hides its new-user panel.
        assertEquals(View.GONE, add.ll_new_user.getVisibility());
        DevicesSelectActivity models = AppStart.followClick(add, R.id.rl_add_devices_blood, DevicesSelectActivity.class);
        // Picking the blood pressure kind shows the blood pressure models and hides the ECG ones.
        assertEquals(View.VISIBLE, models.rl_bp.getVisibility());
        assertEquals(View.GONE, models.ll_ecg.getVisibility());
        ConnectDeviceActivity connect = AppStart.followClick(models, R.id.cbp1K1, ConnectDeviceActivity.class);
        assertEquals(connect.getString(R.string.connect_device_tip), connect.tvMessage.getText().toString());
        AppStart.click(connect, R.id.btn_connect);
        Intent search = AppStart.started(connect);
        assertEquals(SearchDeviceCbp1k1Activity.class.getName(), search.getComponent().getClassName());
        // The connect button starts the model's search screen with "bp" as its device extra.
        assertEquals("bp", search.getStringExtra("device"));
    }

    @Test
    public void registrationEndsOnTheDevicePickerWhichCanBeSkipped() {
        // The newUser extra opens the add screen the way registration does, which shows the
        // new-user panel.
        Intent fromRegistration = new Intent(IchoiceApplication.getInstance(), AddDevicesActivity.class).putExtra("newUser", true);
        AddDevicesActivity add = Robolectric.buildActivity(AddDevicesActivity.class, fromRegistration).setup().get();
        AppStart.idle();
        assertEquals(View.VISIBLE, add.ll_new_user.getVisibility());
        DeviceSelectActivity oximeters = AppStart.followClick(add, R.id.rl_add_devices_pulse_oximeter, DeviceSelectActivity.class);
        RecyclerView list = oximeters.recyclerView;
        // The taller 20000 height lets every model in the oximeter list get a child view before
        // the row is looked up by name.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        View s108 = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.select_device_recyclerView_item_editText);
            // Keeps the row whose text is exactly S108 Lite.
            if ("S108 Lite".contentEquals(t.getText())) s108 = list.getChildAt(i);
        }
        s108.performClick();
        AppStart.idle();
        DeviceConnectTipActivity tip = AppStart.follow(oximeters, DeviceConnectTipActivity.class);
        AppStart.click(tip, R.id.activity_device_connect_tip_button);
        Intent search = AppStart.started(tip);
        assertEquals(SearchReflexOxygenActivity.class.getName(), search.getComponent().getClassName());
        // The connect tip's button starts the oximeter search with the chosen model as its device
        // extra.
        assertEquals("S108 Lite", search.getStringExtra("device"));

        // Skipping closes the picker and goes on to the main screen.
        AppStart.click(add, R.id.tv_skip);
        assertTrue(add.isFinishing());
        assertEquals(MainActivity.class.getName(), AppStart.started(add).getComponent().getClassName());
    }
}
