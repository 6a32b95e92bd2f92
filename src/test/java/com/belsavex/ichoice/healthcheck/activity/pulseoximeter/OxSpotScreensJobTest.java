package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXRealCheckChartActivity;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXRealCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXRealHistoricalFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXSpotCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXSpotHistoricalResultsFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxSpotHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.service.C208BleConService;
import com.belsavex.ichoice.healthcheck.service.C208sBleConService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ecg.OxRealTimeRepository;
import app.data.ecg.OxSpotDataRepository;
import app.device.util.PageKeys;
import app.model.OxRealTimeData;
import app.model.OxSpotData;

/** J29–J30: the C208 spot-check screen and the C208s screen with its two working modes. */
@RunWith(RobolectricTestRunner.class)
public class OxSpotScreensJobTest {

    @Before
    public void storedReading() {
        signedIn();
        paired(3, "MD300C208S");
        OxSpotData d = new OxSpotData();
        d.setUuid("spot-1");
        d.setUserId(USER);
        d.setDeviceName("MD300C208");
        d.setMeasureTime(day(0, "09:30"));
        d.setSpo2(96);
        d.setPr(68);
        d.setRr(14);
        d.setPi(2.5f);
        new OxSpotDataRepository(RuntimeEnvironment.getApplication()).insertOrReplaceGetId(d);
    }

    @Test
    public void j29_theSpotCheckScreenShowsTheLatestReadingItsResultsAndTrend() {
        bound(C208BleConService.class);
        ResultPOSpotCheckActivity screen = Robolectric.buildActivity(ResultPOSpotCheckActivity.class).setup().get();
        idle();
        fragment(screen, OXSpotCheckFragment.class);
        assertEquals("96", text(screen, R.id.tv_ox_spot_spo2));
        assertEquals("68", text(screen, R.id.tv_ox_spot_pr));
        assertEquals("14", text(screen, R.id.tv_ox_spot_rr));
        assertEquals("2.5", text(screen, R.id.tv_ox_spot_pi));

        click(screen, R.id.oxspot_historicalresults);
        RecyclerView list = fragment(screen, OXSpotHistoricalResultsFragment.class).recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("96", text(row(list, 0), R.id.tv_spo2));
        assertEquals(View.VISIBLE, screen.btnShare.getVisibility());

        click(screen, R.id.oxspot_historicaltrend);
        fragment(screen, OxSpotHistoricalTrendFragment.class);

        click(screen.btnRight);
        Intent settings = started(DeviceSettingOXActivity.class);
        assertFalse(settings.getBooleanExtra("work_mode", true));
    }

    @Test
    public void j30_theWorkingModeSwitchesBetweenSpotAndRealTime() {
        bound(C208sBleConService.class);
        OxRealTimeData record = new OxRealTimeData();
        record.setId("rec-2");
        record.setUserId(USER);
        record.setDeviceName("MD300C208S");
        record.setCreateTime(day(0, "11:00"));
        record.setMeasureDateStartTime(day(0, "11:00"));
        record.setMeasureDateEndTime(day(0, "11:05"));
        record.setRealTimeData("0,97,71,1.2,15|1,98,72,1.3,16");
        new OxRealTimeRepository(RuntimeEnvironment.getApplication()).save(record);

        C208sMeasureActivity screen = Robolectric.buildActivity(C208sMeasureActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, screen.ll_point.getVisibility());
        assertEquals(View.GONE, screen.ll_real.getVisibility());
        fragment(screen, OXSpotCheckFragment.class);
        assertEquals("96", text(screen, R.id.tv_ox_spot_spo2));

        // the settings button asks for the mode
        click(screen.btnRight);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("working_mode");
        click(dialog.getView(), R.id.bt_real);
        assertEquals(View.GONE, screen.ll_point.getVisibility());
        assertEquals(View.VISIBLE, screen.ll_real.getVisibility());
        OXRealCheckFragment live = fragment(screen, OXRealCheckFragment.class);

        // live samples as the service broadcasts them
        screen.sendBroadcast(new Intent("beginSaveAndChart"));
        screen.sendBroadcast(new Intent("onOxRealtimeData").putExtra("spo2", 97).putExtra("pr", 70).putExtra("rr", 16).putExtra("pi", 1.5f));
        idle();
        assertEquals("97", text(screen, R.id.ox_sp02));
        assertEquals("70", text(screen, R.id.ox_pr));
        assertEquals(1, live.spo2Chart.getData().getEntryCount());

        click(screen, R.id.ll_ox_his);
        RecyclerView list = fragment(screen, OXRealHistoricalFragment.class).recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(list, 0), R.id.ll_ox_real);
        assertEquals("rec-2", started(OXRealCheckChartActivity.class).getStringExtra("uuid"));

        // and back to spot mode
        click(screen.btnRight);
        dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("working_mode");
        click(dialog.getView(), R.id.bt_point);
        assertTrue(screen.ll_point.getVisibility() == View.VISIBLE);
        fragment(screen, OXSpotCheckFragment.class);
    }
}
