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

/**
 * J43 (the screen's own part): the older concentrator screen opens on its service with the
 * switches off, and its settings delete the device. The device's state comes with the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OxygeneratorJobTest {

    @Before
    public void pairedConcentrator() {
        signedIn();
        paired(8, "oxygenerator");
        bound(OxygeneratorService.class);
    }

    @Test
    public void j43_theScreenAndItsSettingsDeleteTheDevice() {
        OxygeneratorActivity screen = Robolectric.buildActivity(OxygeneratorActivity.class).setup().get();
        idle();
        assertFalse(screen.bt.isChecked());
        assertFalse(screen.bt_light.isChecked());
        assertEquals("开", screen.bt.getTextOn().toString());

        click(screen.btnRight);
        DeviceSettingOxygeneratorActivity settings = follow(DeviceSettingOxygeneratorActivity.class);
        click(settings, R.id.delete_device_oxygenerator);
        press(settings, settings.getString(R.string.yes));
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(USER, 8).isEmpty());
        assertEquals(0, (int) new DeviceDisplayRepo(settings).getDisplayByUserId(USER).getOxygen());
        started(MainActivity.class);
    }
}
