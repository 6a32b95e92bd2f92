/*
 * Checks that four device kinds, each advertised and then paired from the main screen's devices
 * tab, make their health check card start the matching screen. Before each test the setup signs
 * in, marks the guide seen, binds services, grants Bluetooth and only then launches the main
 * screen. Each test advertises one fake device, pairs it, taps the card found by its title string
 * and checks the intent that was started.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.*;
import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.tapCard;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.bloodsugar.BloodSugarActivity;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.ScaleCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.SearchScaleDeviceActivity;
import com.belsavex.ichoice.healthcheck.fragment.activity.InfraredThermometerActivity;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.BodyScale;
import devices.Bp2941Monitor;
import devices.Cft308Thermometer;
import devices.GlucoseMeter;

/** From the app's start (launcher, main screen), each device paired from the devices tab has its health check card open its screen. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobTest {
    /**
     * One address serves every device, since each test advertises only one of them.
     */
    private static final String MAC = "00:11:22:33:44:55";
    private MainActivity main;

    @Before
    public void onTheMainScreen() {
        AppStart.signedIn();
        AppStart.guideSeen();
        bindServices();
        bluetoothGranted();
        // Launch comes last, so the main screen starts with the sign-in, the guide flag, the bound
        // services and the Bluetooth permission already in place.
        main = AppStart.launch();
    }

    @Test
    public void theBloodPressureCardOpensTheMonitorScreen() {
        new Bp2941Monitor(MAC).advertise();
        // The blood pressure monitor and the scale are paired with pairFound, which goes through
        // their search screen; the thermometer and the glucose meter use pair.
        tapCard(AppStart.pairFound(main, R.id.rl_add_devices_blood, R.id.cbp1K1, SearchDeviceCbp1k1Activity.class), R.string.main_page_bp);
        Intent opened = started(ResultBpActivity.class);
        assertEquals("bp", opened.getStringExtra("device"));
    }

    @Test
    public void theTemperatureCardOpensTheThermometerScreen() {
        new Cft308Thermometer(MAC).advertise();
        tapCard(AppStart.pair(main, R.id.rl_add_devices_thermometer, R.id.fl_temperature), R.string.main_page_temp);
        started(InfraredThermometerActivity.class);
    }

    @Test
    public void theBloodSugarCardOpensTheMeterScreen() {
        new GlucoseMeter(MAC).advertise();
        tapCard(AppStart.pair(main, R.id.rl_add_devices_blood_sugar, R.id.fl_blood_sugar), R.string.main_page_sugar);
        started(BloodSugarActivity.class);
    }

    @Test
    public void theBodyCompositionCardOpensTheScaleScreen() {
        new BodyScale("Chipsea-BLE", MAC).advertise();
        tapCard(AppStart.pairFound(main, R.id.rl_add_devices_scale, R.id.fl_scale, SearchScaleDeviceActivity.class), R.string.main_page_fat);
        // The scale screen is given the device name as its "device" extra, not the name the scale
        // advertises.
        assertEquals("BYE05BT", started(ScaleCheckActivity.class).getStringExtra("device"));
    }
}
