package com.belsavex.ichoice.oxygenconcentrator.ui;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.databinding.FragmentMonthCalendarBinding;
import com.belsavex.ichoice.databinding.FragmentOxygenConcentratorHistoryBinding;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.MonthCalendarFragment;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.OxygenConcentratorHistoryFragment;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.OxygenConcentratorUploadDialogFragment;
import com.belsavex.ichoice.oxygenconcentrator.ui.setting.DeviceSettingOxygenConcentratorActivity;
import com.belsavex.ichoice.oxygenconcentrator.ui.setting.SettingSmartSwitchActivity;
import com.belsavex.ichoice.oxygenconcentrator.view.SmartSwitchRl;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.OxygenConcentratorRepository;
import app.device.util.PageKeys;
import app.model.OxygenConcentratorData;
import com.blankj.utilcode.util.SPUtils;
import me.goldze.mvvmhabit.bus.Messenger;

/** J40–J42: the concentrator's stored usage by day and month, its upload progress, smart switch and settings. */
@RunWith(RobolectricTestRunner.class)
public class ConcentratorJobTest {

    @Before
    public void pairedConcentrator() {
        signedIn();
        SPUtils.getInstance().clear();
        paired(8, "oxygenerator");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        List<OxygenConcentratorData> records = new ArrayList<>();
        records.add(usage("oc-1", day(0, "08:00"), day(0, "09:30"), 93, 72));
        records.add(usage("oc-2", day(0, "20:00"), day(0, "20:45"), 95, 70));
        records.add(usage("oc-3", day(1, "10:00"), day(1, "11:00"), 90, 80));
        new OxygenConcentratorRepository(RuntimeEnvironment.getApplication()).insertList(records);
    }

    private static OxygenConcentratorData usage(String id, String start, String end, int spo2, int pr) {
        OxygenConcentratorData d = new OxygenConcentratorData();
        d.setUuid(id);
        d.setUserId(USER);
        d.setDeviceName("oxygenerator");
        d.setStartTime(start);
        d.setEndTime(end);
        d.setSpo2(spo2);
        d.setPr(pr);
        d.setO2(93);
        d.setFlow(2.0f);
        return d;
    }

    /** The concentrator screen as its card opens it. */
    private OxygenConcentratorActivity open() {
        OxygenConcentratorActivity screen = Robolectric.buildActivity(OxygenConcentratorActivity.class).setup().get();
        idle();
        return screen;
    }

    @Test
    public void j40_usageOfTheDayAndOfADayPickedInTheMonthCalendar() {
        OxygenConcentratorActivity screen = open();
        click(screen, R.id.tv_history);
        OxygenConcentratorHistoryFragment history = fragment(screen, OxygenConcentratorHistoryFragment.class);
        FragmentOxygenConcentratorHistoryBinding binding = field(history, "binding");
        RecyclerView list = binding.rlHistory;
        assertEquals(2, list.getAdapter().getItemCount());

        // the month calendar opens from the date; a day picked there comes back to the list
        click(binding.tvSelectDay);
        Intent intent = started(me.goldze.mvvmhabit.base.ContainerActivity.class);
        assertEquals(MonthCalendarFragment.class.getCanonicalName(), intent.getStringExtra(me.goldze.mvvmhabit.base.ContainerActivity.FRAGMENT));
        me.goldze.mvvmhabit.base.ContainerActivity calendar = Robolectric.buildActivity(me.goldze.mvvmhabit.base.ContainerActivity.class, intent).setup().get();
        idle();
        FragmentMonthCalendarBinding months = field(fragment(calendar, MonthCalendarFragment.class), "binding");
        assertTrue(months.recyclerview.getAdapter().getItemCount() > 0);
        Messenger.getDefault().send(day(1, "00:00").substring(0, 10).replace("-", "/"), "search_data_record");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // reading the history out of the device shows its progress
        Messenger.getDefault().send(40, "token_upload_history");
        idle();
        OxygenConcentratorUploadDialogFragment upload = (OxygenConcentratorUploadDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tag");
        assertNotNull(upload);
        assertEquals(40, upload.getProgress());
    }

    @Test
    public void j41_smartSwitchThresholdsAreSaved() {
        OxygenConcentratorActivity screen = open();
        click(screen.btnRight);
        DeviceSettingOxygenConcentratorActivity settings = follow(DeviceSettingOxygenConcentratorActivity.class);
        click(settings, R.id.smart_switch);
        SettingSmartSwitchActivity smart = follow(SettingSmartSwitchActivity.class);
        SmartSwitchRl bar = smart.findViewById(R.id.smart_switch);
        assertEquals(91, (int) bar.getLow());
        assertEquals(99, (int) bar.getHigh());

        // drag the lower thumb up one step (a tenth of the bar's height)
        float h = bar.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, h * 0.9f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, h * 0.8f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, h * 0.8f, 0));
        assertEquals(92, (int) bar.getLow());
        click(smart, R.id.save);
        assertEquals(92, SPUtils.getInstance().getInt("smart_switch_low", -1));
        assertEquals(99, SPUtils.getInstance().getInt("smart_switch_high", -1));
        assertTrue(smart.isFinishing());

        // the bar shows the saved thresholds next time
        SettingSmartSwitchActivity again = Robolectric.buildActivity(SettingSmartSwitchActivity.class).setup().get();
        assertEquals(92, (int) ((SmartSwitchRl) again.findViewById(R.id.smart_switch)).getLow());
    }

    @Test
    public void j42_guidesStoreVersionAndDeletingTheDevice() {
        OxygenConcentratorActivity screen = open();
        click(screen.btnRight);
        DeviceSettingOxygenConcentratorActivity settings = follow(DeviceSettingOxygenConcentratorActivity.class);
        click(settings, R.id.quick_guide);
        assertEquals(PageKeys.OXYGEN_CONCENTRATOR_HOW_TO_USE, started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));
        click(settings, R.id.nebulizer_guide);
        assertEquals(PageKeys.OXYGEN_CONCENTRATOR_NEBULIZER_GUIDE, started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));
        click(settings, R.id.faq);
        assertEquals(PageKeys.OXYGEN_CONCENTRATOR_FAQ, started(WebViewActivity.class).getStringExtra(PageKeys.TYPE));
        // the store and version rows are for the Chinese app only
        assertEquals(View.GONE, settings.ll_store.getVisibility());
        assertEquals(View.GONE, settings.rl_version.getVisibility());

        click(settings, R.id.delete_device);
        press(settings, settings.getString(R.string.yes));
        assertTrue(new DeviceInfoRepo(settings).listByUserAndType(USER, 8).isEmpty());
        assertEquals(0, (int) new DeviceDisplayRepo(settings).getDisplayByUserId(USER).getOxygen());
        started(MainActivity.class);
    }
}
