package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.bloodsugar.BloodSugarActivity;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.ScaleCheckActivity;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.activity.InfraredThermometerActivity;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start (launcher, main screen, health check tab), each paired device's card opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobTest {
    private MainActivity main;
    private HealthCheckFragment healthCheck;

    @Before
    public void onTheHealthCheckTab() {
        AppStart.signedIn();
        AppStart.guideSeen();
        bindServices();
        main = AppStart.launch();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthCheckFragment) healthCheck = (HealthCheckFragment) f;
        }
    }

    private void tapCard(int name) {
        healthCheck.onItemClick(null, main.getString(name), true);
        idle();
    }

    @Test
    public void theBloodPressureCardOpensTheMonitorScreen() {
        paired(1, "CBP1K1");
        tapCard(R.string.main_page_bp);
        Intent opened = started(ResultBpActivity.class);
        assertEquals("bp", opened.getStringExtra("device"));
    }

    @Test
    public void theTemperatureCardOpensTheThermometerScreen() {
        paired(5, "CFT308");
        tapCard(R.string.main_page_temp);
        started(InfraredThermometerActivity.class);
    }

    @Test
    public void theBloodSugarCardOpensTheMeterScreen() {
        paired(9, "Isens");
        tapCard(R.string.main_page_sugar);
        started(BloodSugarActivity.class);
    }

    @Test
    public void theBodyCompositionCardOpensTheScaleScreen() {
        paired(6, "BYE05BT");
        tapCard(R.string.main_page_fat);
        assertEquals("BYE05BT", started(ScaleCheckActivity.class).getStringExtra("device"));
    }
}
