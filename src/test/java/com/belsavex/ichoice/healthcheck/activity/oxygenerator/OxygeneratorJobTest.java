package com.belsavex.ichoice.healthcheck.activity.oxygenerator;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.service.OxygeneratorService;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import devices.OxygenConcentrator;

/**
 * The older concentrator screen connects to the paired concentrator through its service,
 * shows its working state and drives its anion and light switches and its work; a refused command
 * changes nothing and a lost link clears the values; its settings delete the device.
 */
@RunWith(RobolectricTestRunner.class)
public class OxygeneratorJobTest {
    private OxygenConcentrator device;

    @Before
    public void pairedConcentrator() {
        signedIn();
        device = new OxygenConcentrator(paired(8, "oxygenerator").getMacAddress());
        bound(OxygeneratorService.class);
    }

    @org.junit.After
    public void closeScreen() {
        closeScreens();
    }

    @Test
    public void theScreenShowsAndDrivesTheConcentratorAndItsSettingsDeleteTheDevice() {
        OxygeneratorActivity screen = show(OxygeneratorActivity.class, null);
        awaitDevice("the link", () -> device.isSubscribed(OxygenConcentrator.NOTIFY));
        // working, 30 % O2 at flow 2, off in 90 minutes, anion off, light on
        device.sendState(1, 30, 2, 90, 0, 1, 0, 0, 0);
        idle();
        assertEquals("停止制氧", screen.bt_work.getText().toString());
        assertEquals("30", screen.tv_ox_density.getText().toString());
        assertEquals("2", screen.tv_ox_flow.getText().toString());
        assertEquals("01", screen.time_hour.getText().toString());
        assertEquals("30", screen.time_min.getText().toString());
        assertTrue(screen.bt_light.isChecked());

        click(screen.bt);
        awaitDevice("the anion on", () -> device.isAnionOn() && screen.bt.isChecked());
        click(screen.bt_work);
        awaitDevice("the work stopped", () -> "开始制氧".equals(screen.bt_work.getText().toString()));
        assertFalse(device.isWorking());

        // the device refuses: the light stays on; the link drops: the values go
        device.answerStatus(1);
        click(screen.bt_light);
        devices.StandInDevice.idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(device.isLightOn() && screen.bt_light.isChecked());
        device.drop();
        awaitDevice("the values cleared", () -> "--".equals(screen.tv_ox_density.getText().toString()));

        click(screen.btnRight);
        DeviceSettingOxygeneratorActivity settings = follow(DeviceSettingOxygeneratorActivity.class);
        click(settings, R.id.delete_device_oxygenerator);
        press(settings, settings.getString(R.string.yes));
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(USER, 8).isEmpty());
        assertEquals(0, (int) new DeviceDisplayRepo(settings).getDisplayByUserId(USER).getOxygen());
        started(MainActivity.class);
    }
}
