/*
 * Opens the blood-pressure limit screen the way a user reaches it, from settings through the
 * device limits list, and checks what it writes to the default preferences. One test turns the
 * alarm on and sets all four limits, which are kept once OK closes the screen. The other sets a
 * systolic high below its low and checks that an error shows and nothing is kept.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.profile.activity.setting.SettingBpLimitActivity;
import com.belsavex.ichoice.profile.activity.setting.SettingDeviceLimitActivity;
import com.belsavex.ichoice.profile.activity.setting.SettingsActivity;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Blood pressure alarm limits, from the settings. */
@RunWith(RobolectricTestRunner.class)
public class BpLimitJobTest {

    @Before
    public void signedInUser() {
        signedIn();
        // Clearing the default preferences after signing in means every limit starts absent, so
        // any value read back was written by this test.
        SPUtils.getInstance().clear();
    }

    private SettingBpLimitActivity openFromSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The settings entry with the oximeter id leads to the device limits list, where watch_bp
        // opens the blood-pressure limits.
        click(settings, R.id.stv_setting_ox);
        SettingDeviceLimitActivity limits = follow(SettingDeviceLimitActivity.class);
        click(limits, R.id.watch_bp);
        return follow(SettingBpLimitActivity.class);
    }

    @Test
    public void theLimitsAndTheSwitchAreKept() {
        SettingBpLimitActivity screen = openFromSettings();
        String done = screen.getString(R.string.done);
        click(screen, R.id.img_switch);
        click(screen, R.id.rl_sys_high);
        pick(done, "140");
        click(screen, R.id.rl_sys_low);
        pick(done, "90");
        click(screen, R.id.rl_dia_high);
        pick(done, "90");
        click(screen, R.id.rl_dia_low);
        pick(done, "60");
        click(screen, R.id.tv_ok);

        assertTrue(screen.isFinishing());
        assertTrue(SPUtils.getInstance().getBoolean("setting_switch_bp", false));
        assertEquals(140, SPUtils.getInstance().getInt("setting_sys_high"));
        assertEquals(90, SPUtils.getInstance().getInt("setting_sys_low"));
        assertEquals(90, SPUtils.getInstance().getInt("setting_dia_high"));
        assertEquals(60, SPUtils.getInstance().getInt("setting_dia_low"));
    }

    @Test
    public void aHighLimitNotAboveItsLowIsRefused() {
        SettingBpLimitActivity screen = openFromSettings();
        String done = screen.getString(R.string.done);
        click(screen, R.id.rl_sys_low);
        pick(done, "130");
        // The low is set first, so the high of 120 is checked against 130 as soon as it is picked.
        click(screen, R.id.rl_sys_high);
        pick(done, "120");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_sys_error).getVisibility());
        click(screen, R.id.tv_ok);

        assertFalse(screen.isFinishing());
        // The -1 default shows that no systolic high was stored at all.
        assertEquals(-1, SPUtils.getInstance().getInt("setting_sys_high", -1));
    }
}
