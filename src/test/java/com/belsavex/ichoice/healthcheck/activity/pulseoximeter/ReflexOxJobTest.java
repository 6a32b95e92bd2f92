package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen.ReflexBloodOxygenMeasureActivity;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen.ReflexBloodOxygenMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXHistoricalFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxSpotHistoricalTrendFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J28 (the screen's own part): the reflective oximeter's screen with its finger-out, battery and
 * disconnect alerts as the oximeter manager reports them, and its history and trend tabs. The
 * live readings come with the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReflexOxJobTest {

    @Before
    public void pairedReflexOximeter() {
        signedIn();
        paired(3, "S108 Lite");
    }

    @Test
    public void j28_fingerOutBatteryAndDisconnectAlerts() {
        ReflexBloodOxygenMeasureActivity screen = Robolectric.buildActivity(ReflexBloodOxygenMeasureActivity.class).setup().get();
        idle();
        ReflexBloodOxygenMeasureFragment measure = fragment(screen, ReflexBloodOxygenMeasureFragment.class);

        // Android hands an activity's receiver the activity as its context (Robolectric hands the
        // base context), and the popup needs the activity: delivered here as Android delivers it.
        measure.broadcastReceiver.onReceive(screen, new Intent("deviceStatus").putExtra("fingerOut", true).putExtra("signalWeak", true));
        idle();
        assertNotNull(measure.fingerOutCenterPopupView);
        assertTrue(measure.fingerOutCenterPopupView.isShow());
        assertEquals(View.VISIBLE, measure.iv_signal_weak.getVisibility());
        measure.broadcastReceiver.onReceive(screen, new Intent("deviceStatus").putExtra("fingerOut", false));
        idle();
        assertFalse(measure.fingerOutCenterPopupView.isShow());

        screen.sendBroadcast(new Intent("devicePower").putExtra("power", 20));
        idle();
        assertEquals(View.VISIBLE, measure.iv_power.getVisibility());
        assertEquals(View.VISIBLE, measure.tv_power_little.getVisibility());

        screen.onShowBleDisconnect();
        idle();
        assertNotNull(findText(screen.getWindow().getDecorView(), screen.getString(R.string.reflex_pulse_qximeter_disconnect)));

        click(screen, R.id.ll_historicalresults);
        fragment(screen, OXHistoricalFragment.class);
        click(screen, R.id.ll_historicaltrend);
        fragment(screen, OxSpotHistoricalTrendFragment.class);
        assertEquals(View.VISIBLE, screen.btnShare.getVisibility());
    }
}
