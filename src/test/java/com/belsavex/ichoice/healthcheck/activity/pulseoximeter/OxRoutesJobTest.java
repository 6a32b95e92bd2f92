package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.CN368MeasureActivity;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen.ReflexBloodOxygenMeasureActivity;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.oxygenconcentrator.ui.OxygenConcentratorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cn368.model.Cn368Constants;

/** J24, J28, J33, J39: the home screen's cards open the screen of the paired oximeter or concentrator. */
@RunWith(RobolectricTestRunner.class)
public class OxRoutesJobTest {

    @Before
    public void signedInUser() {
        signedIn();
        // past the first-run guide of the home screen, which shows its own sample cards
        com.blankj.utilcode.util.SPUtils.getInstance("main_page_guide").put(USER, false);
    }

    /** Taps the home card with the title and returns the screen the app starts. */
    private static void tapCard(MainActivity main, int titleRes) {
        HealthCheckFragment home = fragment(main, HealthCheckFragment.class);
        RecyclerView cards = home.recyclerView;
        String title = main.getString(titleRes);
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View card = row(cards, i);
            if (findText(card, title) != null) {
                click(card);
                return;
            }
        }
        fail("no card '" + title + "' on the home screen");
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void j24_theSpo2CardOpensTheOximeterWithItsModel() {
        paired(3, "MD300C208S");
        tapCard(home(), R.string.main_page_ox);
        Intent intent = started(OXMeasureActivity.class);
        assertEquals("MD300C208S", intent.getStringExtra("device"));
    }

    @Test
    public void j28_theSpo2CardOpensTheReflectiveOximeter() {
        paired(3, "S108 Lite");
        tapCard(home(), R.string.main_page_ox);
        started(ReflexBloodOxygenMeasureActivity.class);
    }

    @Test
    public void j33_theSpo2CardOpensTheCn368() {
        paired(3, Cn368Constants.DEVICE_MODEL_NAME);
        tapCard(home(), R.string.main_page_ox);
        started(CN368MeasureActivity.class);
    }

    @Test
    public void j39_theConcentratorCardOpensItsRemote() {
        paired(8, "oxygenerator");
        tapCard(home(), R.string.main_page_oxygen_concentrator);
        started(OxygenConcentratorActivity.class);
    }

    /** Opens the device list tab and taps the row of the paired device. */
    private static void tapDeviceRow(MainActivity main) {
        main.onTabSelected(2);
        idle();
        com.belsavex.ichoice.devicemanager.DevicesManagerFragment devices = fragment(main, com.belsavex.ichoice.devicemanager.DevicesManagerFragment.class);
        com.yanzhenjie.recyclerview.OnItemClickListener tap = field(devices.swipeRecyclerView, "mOnItemClickListener");
        tap.onItemClick(row(devices.swipeRecyclerView, 0), 0);
        idle();
    }

    @Test
    public void j31_theDeviceListOpensTheOximetersSettings() {
        paired(3, "MD300C208S");
        tapDeviceRow(home());
        Intent intent = started(DeviceSettingOXActivity.class);
        assertEquals(true, intent.getStringExtra("device").endsWith("MD300C208S"));
    }

    @Test
    public void j38_theDeviceListOpensTheCn368Settings() {
        paired(3, Cn368Constants.DEVICE_MODEL_NAME);
        tapDeviceRow(home());
        started(com.belsavex.ichoice.blood_oxygen.cn368.ui.CN368SettingActivity.class);
    }
}
