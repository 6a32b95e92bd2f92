/*
 * Checks the oximeter settings screen, opened with the "device" extra as the device list sends it.
 * The how-to and FAQ rows start WebViewActivity with a page key chosen by the model. Deleting,
 * once confirmed in a popup, removes the user's oximeter rows, clears the home card flag and
 * returns to MainActivity. A model with nothing paired hides the delete row and the version rows.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.device.util.PageKeys;

/** The oximeter's settings: how-to and FAQ pages, the version rows, deleting the device. */
@RunWith(RobolectricTestRunner.class)
public class OxSettingsJobTest {

    @Before
    public void pairedOximeter() {
        // Only a fresh database; the first test pairs its own oximeter, while the second depends
        // on there being none.
        signedIn();
    }

    /** The settings screen as the device list opens it: the row's name goes in as "device". */
    private DeviceSettingOXActivity openFromDeviceList(String name) {
        // The intent is built by hand, so these tests cover the settings screen without walking
        // the device list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingOXActivity.class);
        intent.putExtra("device", name);
        DeviceSettingOXActivity screen = Robolectric.buildActivity(DeviceSettingOXActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void guidesOfTheModelAndDeletingTheDevice() {
        pairs("MD300C208S", new devices.C208sOximeter(mac(3)));
        DeviceSettingOXActivity screen = openFromDeviceList("MD300C208S");
        assertEquals("MD300C208S", text(screen, R.id.ox_title));

        click(screen, R.id.how_to_use);
        // started() consumes intents up to the match, so the next call finds only the FAQ launch,
        // not this one again.
        assertEquals(PageKeys.OX_HOW_TO_USE, started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));
        click(screen, R.id.how_to_faq);
        assertEquals(PageKeys.OX_FAQ, started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));

        click(screen, R.id.delete_device_c208);
        // press() looks in the activity's window, where the confirm popup is added.
        press(screen, screen.getString(R.string.yes));
        // Type 3 is the oximeter type, as paired() uses it.
        assertTrue(new DeviceInfoRepo(screen).listByUserAndType(USER, 3).isEmpty());
        // 0 is the hidden state; pairing sets the flag to 1.
        assertEquals(0, (int) new DeviceDisplayRepo(screen).getDisplayByUserId(USER).getBloodOxygen());
        started(MainActivity.class);
    }

    @Test
    public void theMd300iHasItsOwnGuidesAndNoDeviceNothingToDelete() {
        DeviceSettingOXActivity screen = openFromDeviceList("MD300I-G");
        click(screen, R.id.how_to_use);
        assertEquals(PageKeys.OX_300I_HOW_TO_USE, started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));
        click(screen, R.id.how_to_faq);
        assertEquals(PageKeys.OX_300I_FAQ, started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));
        assertEquals(View.GONE, screen.delete_device_c208.getVisibility());
        // the version rows are for the Chinese app only
        assertEquals(View.GONE, screen.ll_version_release.getVisibility());
    }
}
