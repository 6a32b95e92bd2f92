/*
 * Seeds three spot readings and one four-sample continuous record for the signed-in user with a
 * paired C208s. It then opens the oximeter screen as the SpO2 card would and checks what the day
 * history, the record chart and the trend pages make of them. OxServer runs for the whole class
 * because the screen uploads what it stores. Each test reopens the screen through open(), which
 * idles the main looper so loading finishes before the first assertion.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXHistoricalFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXRealCheckChartActivity;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxDayFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxMonthFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxSpotHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxWeekFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxYearFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.data.ecg.OxRealTimeRepository;
import app.data.ecg.OxSpotDataRepository;
import app.model.OxRealTimeData;
import app.model.OxSpotData;

/** Stored oximeter readings in the day history, a continuous record's chart, and the trends. */
@RunWith(RobolectricTestRunner.class)
public class OxHistoryJobTest {

    /** The oximeter screen sends what it stores to the server. */
    @org.junit.BeforeClass
    public static void server() throws Exception {
        // Started once before any test opens a screen, and stopped in stopServer after the last
        // one.
        OxServer.start();
    }

    @org.junit.AfterClass
    public static void stopServer() {
        OxServer.stop();
    }

    @Before
    public void storedReadings() {
        signedIn();
        // Pairs the model that open() passes as the device extra, under the name the seeded rows
        // carry.
        pairs("MD300C208S", new devices.C208sOximeter(mac(3)));
        // Two readings today and one two days back; the first argument of day() counts days before
        // today, as the year-page check bears out. Today's 20:40 reading has respiration 0.
        spot(day(0, "08:10"), 96, 70, 15);
        spot(day(0, "20:40"), 98, 74, 0);
        spot(day(2, "09:00"), 95, 80, 18);
        OxRealTimeData record = new OxRealTimeData();
        record.setId("rec-1");
        record.setUserId(USER);
        record.setDeviceName("MD300C208S");
        record.setCreateTime(day(0, "10:00"));
        record.setMeasureDateStartTime(day(0, "10:00"));
        // The end time is the start with its seconds set to 04, so the chart reports a 4 s
        // duration; this relies on day() writing 10:00 as 10:00:00.
        record.setMeasureDateEndTime(day(0, "10:00").replace("10:00:00", "10:00:04"));
        // Four samples separated by |. In each, the second and third fields feed the SpO2 and
        // pulse charts and the fifth is respiration; the third sample's respiration is 0.
        record.setRealTimeData("0,97,71,1.2,15|1,98,72,1.3,16|2,96,73,1.1,0|3,97,74,1.2,17");
        new OxRealTimeRepository(RuntimeEnvironment.getApplication()).save(record);
    }

    private static void spot(String time, int spo2, int pr, int rr) {
        OxSpotData d = new OxSpotData();
        // The measure time doubles as the uuid, so each seeded time is one row, and reseeding the
        // same time replaces that row.
        d.setUuid(time);
        d.setUserId(USER);
        d.setDeviceName("MD300C208S");
        d.setMeasureTime(time);
        d.setSpo2(spo2);
        d.setPr(pr);
        d.setRr(rr);
        new OxSpotDataRepository(RuntimeEnvironment.getApplication()).insertOrReplaceGetId(d);
    }

    private OXMeasureActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OXMeasureActivity.class);
        intent.putExtra("device", "MD300C208S");
        // setup() runs create, start and resume; idle() then lets queued loading finish before the
        // screen is returned.
        OXMeasureActivity screen = Robolectric.buildActivity(OXMeasureActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void theDayListsItsReadingsAndTheArrowsPageThroughDays() {
        OXMeasureActivity screen = open();
        click(screen, R.id.ll_historicalresults);
        OXHistoricalFragment history = fragment(screen, OXHistoricalFragment.class);
        // Today holds two spot readings and the one continuous record. The 20:40 reading (SpO2 98)
        // is row 0, so the list runs newest first.
        assertEquals(2, history.spotRecyclerView.getAdapter().getItemCount());
        assertEquals(1, history.realRecyclerView.getAdapter().getItemCount());
        assertEquals("98", text(row(history.spotRecyclerView, 0), R.id.tv_spo2));
        assertEquals("96", text(row(history.spotRecyclerView, 1), R.id.tv_spo2));
        // Row 0's respiration of 0 shows as the no-data text, not as a number.
        assertEquals(screen.getString(R.string.ox_no_data), text(row(history.spotRecyclerView, 0), R.id.tv_rr));

        // Each left arrow steps one day back: yesterday has nothing, and the day before has only
        // the 95 reading and no continuous record.
        click(history.calendar_left);
        assertEquals(0, history.spotRecyclerView.getAdapter().getItemCount());
        click(history.calendar_left);
        assertEquals(1, history.spotRecyclerView.getAdapter().getItemCount());
        assertEquals("95", text(row(history.spotRecyclerView, 0), R.id.tv_spo2));
        assertEquals(0, history.realRecyclerView.getAdapter().getItemCount());

        // a date picked in the calendar screen comes back as a broadcast
        click(screen, R.id.calender_select);
        // The calendar screen is started with type 3.
        assertEquals(3, started(CalenderSelectActivity.class).getIntExtra("type", 0));
        Calendar today = Calendar.getInstance();
        // Today's date as year, zero-based Calendar month and day of month; receiving it brings
        // the list back to today's two readings.
        screen.sendBroadcast(new Intent("CalenderSelect").putExtra("year", today.get(Calendar.YEAR))
                .putExtra("month", today.get(Calendar.MONTH)).putExtra("day", today.get(Calendar.DAY_OF_MONTH)));
        idle();
        assertEquals(2, history.spotRecyclerView.getAdapter().getItemCount());
    }

    /** The SpO2 limits set in the settings mark the day's readings above them. */
    @Test
    public void theLimitsSetInTheSettingsMarkTheReadingsOutsideThem() {
        com.belsavex.ichoice.profile.activity.setting.SettingOxLimitActivity limits =
                show(com.belsavex.ichoice.profile.activity.setting.SettingOxLimitActivity.class, null);
        // Turns the limits on, then sets the SpO2 upper limit to 97 in the picker and confirms.
        click(limits, R.id.img_switch);
        click(limits, R.id.rl_spo2_high);
        pick(limits.getString(R.string.done), "97");
        click(limits, R.id.tv_ok);

        OXMeasureActivity screen = open();
        click(screen, R.id.ll_historicalresults);
        RecyclerView spots = fragment(screen, OXHistoricalFragment.class).spotRecyclerView;
        int out = screen.getResources().getColor(R.color.color_ox_limit_out);
        int in = screen.getResources().getColor(R.color.color_ox_limit_in);
        // 98 is above 97, so row 0 gets the out color; the 96 in row 1 keeps the in color.
        assertEquals(out, ((android.widget.TextView) row(spots, 0).findViewById(R.id.tv_spo2)).getCurrentTextColor());
        assertEquals(in, ((android.widget.TextView) row(spots, 1).findViewById(R.id.tv_spo2)).getCurrentTextColor());
    }

    @Test
    public void aContinuousRecordOpensItsChart() {
        OXMeasureActivity screen = open();
        click(screen, R.id.ll_historicalresults);
        RecyclerView real = fragment(screen, OXHistoricalFragment.class).realRecyclerView;
        // Tapping the record row opens its chart with the record id passed as uuid.
        click(row(real, 0), R.id.ll_ox_real);

        Intent intent = started(OXRealCheckChartActivity.class);
        assertEquals("rec-1", intent.getStringExtra("uuid"));
        OXRealCheckChartActivity chart = Robolectric.buildActivity(OXRealCheckChartActivity.class, intent).setup().get();
        idle();
        // SpO2 and pulse chart all 4 samples, while respiration skips the sample with 0 and charts
        // 3. The averages are SpO2 (97+98+96+97)/4 = 97, pulse (71+72+73+74)/4 = 72.5 shown as 72,
        // and respiration (15+16+17)/3 = 16.
        assertEquals(4, chart.spo2Chart.getData().getEntryCount());
        assertEquals(4, chart.prChart.getData().getEntryCount());
        assertEquals(3, chart.rrChart.getData().getEntryCount());
        assertEquals("97", text(chart, R.id.tv_avg_spo2));
        assertEquals("72", text(chart, R.id.tv_avg_pr));
        assertEquals("16", text(chart, R.id.tv_avg_rr));
        assertEquals("4 s", text(chart, R.id.tv_duration));
    }

    @Test
    public void theTrendPagesShowTheAverages() {
        OXMeasureActivity screen = open();
        click(screen, R.id.ll_historicaltrend);
        OxSpotHistoricalTrendFragment trend = fragment(screen, OxSpotHistoricalTrendFragment.class);
        assertEquals(4, trend.timeTabLayout.getTabCount());

        // day: three-hour windows; today's last one is 18:00–21:00
        OxDayFragment dayPage = fragment(screen, OxDayFragment.class);
        // The day page shows today's last reading (20:40: SpO2 98, pulse 74) under its window
        // start, 18:00.
        assertEquals(3, dayPage.spo2Chart.getData().getEntryCount());
        assertEquals("98", dayPage.tvSpo2Value.getText().toString());
        assertEquals("74", dayPage.tvPrValue.getText().toString());
        assertEquals("18:00", dayPage.times.getText().toString());

        // week: one point a day, today's average shown
        trend.timeTabLayout.getTabAt(1).select();
        idle();
        OxWeekFragment weekPage = fragment(screen, OxWeekFragment.class);
        // Two days have readings. Today's averages are SpO2 (96+98)/2 = 97 and pulse (70+74)/2 =
        // 72.
        assertEquals(2, weekPage.spo2Chart.getData().getEntryCount());
        assertEquals("97", weekPage.tvSpo2Value.getText().toString());
        assertEquals("72", weekPage.tvPrValue.getText().toString());

        trend.timeTabLayout.getTabAt(2).select();
        idle();
        OxMonthFragment monthPage = fragment(screen, OxMonthFragment.class);
        assertEquals(2, monthPage.spo2Chart.getData().getEntryCount());
        assertEquals("97", monthPage.tvSpo2Value.getText().toString());

        trend.timeTabLayout.getTabAt(3).select();
        idle();
        OxYearFragment yearPage = fragment(screen, OxYearFragment.class);
        assertNotNull(yearPage.spo2Chart.getData());
        // The year page is the fourth pager item.
        assertEquals(trend.viewPageTrend.getCurrentItem(), 3);
        // this month's respiration average: 15 and 0 today, and 18 two days ago when that is this month too
        assertEquals(day(2, "09:00").startsWith(day(0, "09:00").substring(0, 7)) ? "11" : "7", yearPage.tvRrValue.getText().toString());
    }
}
