/*
 * Drives the main screen's report tab under a paused looper: records are saved through the app's
 * own DAOs and repositories, then the measurements page, the four trend pages and a per-day result
 * page are opened and their views checked. Each test launches MainActivity through AppStart and
 * saves records stamped NOW, either through measured() or with its own records. After every
 * navigation it idles the looper, because in paused mode posted work and fragment transactions run
 * only when idled. Device cards are switched on through the user's DeviceDisplay row where a page
 * needs them.
 */
package com.belsavex.ichoice.healthreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.ScaleUnitActivity;
import com.belsavex.ichoice.healthreport.fragment.DayFragment;
import com.belsavex.ichoice.healthreport.fragment.HealthReportFragment;
import com.belsavex.ichoice.healthreport.fragment.MeasureResultByDayFragment;
import com.belsavex.ichoice.healthreport.fragment.MonthFragment;
import com.belsavex.ichoice.healthreport.fragment.ReportMeasureFragment;
import com.belsavex.ichoice.healthreport.fragment.ReportTrendFragment;
import com.belsavex.ichoice.healthreport.fragment.WeekFragment;
import com.belsavex.ichoice.healthreport.fragment.YearFragment;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.testing.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.ecg.BloodPressureDao;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.EcgDataRepo;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.ScaleDataRepository;
import app.model.BloodPressureRecord;
import app.model.DeviceDisplay;
import app.model.EcgData;
import app.model.HealthRecord;
import app.model.OxSpotData;
import app.model.ScaleData;
import app.util2.PrefsUtils;

/** The day's measurements across device types, the trends by day / week / month / year, the per-day result page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HealthReportJobsTest {
    /**
     * Formatted once when the class loads, in the same pattern the records store, so every record
     * dated NOW falls on the day the report opens to.
     */
    private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());

    @Before
    public void signIn() {
        // Signed in and past the app guide, so launch goes straight to the main screen.
        AppStart.signedIn();
        AppStart.guideSeen();
        // the report's own guide counts as seen, so the day's report loads at once
        PrefsUtils.put(RuntimeEnvironment.getApplication(), "health_report_guide_1", true);
    }

    /** A profile in mmHg, born on 1990-01-01 as the profile screens store it (the month trend counts from the birth month), and the day's readings. */
    private static void measured() {
        // Unit and birthday are set on the shared profile before the readings are saved, ahead of
        // any page reading them.
        IchoiceApplication.getInstance().userProfileInfo.setBPUnitSystem("1");
        IchoiceApplication.getInstance().userProfileInfo.setBirthday("1990-01-01");
        BloodPressureRecord bp = new BloodPressureRecord();
        bp.setUuid("bp-1");
        bp.setUserId(AppStart.USER_ID);
        // Both readings share NOW, so they land on today's report together.
        bp.setMeasureTime(NOW);
        bp.setSystolic(128);
        bp.setDiastolic(84);
        bp.setPulseRate(72);
        // Saved through the same DAO the app reads from, so the report's queries find it.
        new BloodPressureDao(RuntimeEnvironment.getApplication()).saveRecord(bp);
        OxSpotData spot = new OxSpotData();
        spot.setUuid("ox-1");
        spot.setUserId(AppStart.USER_ID);
        spot.setMeasureTime(NOW);
        // The value the measurements page must show in ox_spo2_data.
        spot.setSpo2(97);
        spot.setPr(68);
        spot.setPi(2.5f);
        new OxSpotDataRepository(RuntimeEnvironment.getApplication()).insertData(spot);
    }

    /** The main screen's second tab. */
    private static HealthReportFragment reportTab(MainActivity main) {
        // Tab index 1 is the report tab; the idle commits the fragment transaction so the fragment
        // can be found below.
        main.onTabSelected(1);
        AppStart.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthReportFragment) return (HealthReportFragment) f;
        }
        // Reached only when no HealthReportFragment is attached after the tab switch.
        throw new AssertionError("no health report tab");
    }

    private static String text(View root, int id) {
        // Fails with ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theDaysMeasurementsOfEveryDeviceShowOnTheReportTab() {
        MainActivity main = AppStart.launch();
        // The records are saved after launch but before the tab opens, so the page loads them when
        // it first draws.
        measured();
        HealthReportFragment report = reportTab(main);
        // The report fragment hosts its pages in fragment_report; with no other tab picked, the
        // measurements page is the one shown.
        Fragment page = report.getChildFragmentManager().findFragmentById(R.id.fragment_report);
        assertTrue(page instanceof ReportMeasureFragment);
        // A second idle lets the page's data load finish before its views are read.
        AppStart.idle();
        View root = page.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.bp_measure).getVisibility());
        assertEquals("128", text(root, R.id.sys_data));
        assertEquals("84", text(root, R.id.dia_data));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ox_measure).getVisibility());
        assertEquals("97", text(root, R.id.ox_spo2_data));
    }

    /** The scale's unit changed on its unit screen leaves the day's blood pressure in mmHg. */
    @Test
    public void aScaleUnitChangeKeepsTheBloodPressureUnit() {
        MainActivity main = AppStart.launch();
        measured();
        // The weight unit starts at "1", so the tap on the unit screen below changes it.
        IchoiceApplication.getInstance().userProfileInfo.setWeightShowUnitSystem("1");
        View root = reportTab(main).getChildFragmentManager().findFragmentById(R.id.fragment_report).getView();
        // The unit screen is built on its own, next to the main screen, rather than started from
        // it.
        ScaleUnitActivity unit = org.robolectric.Robolectric.buildActivity(ScaleUnitActivity.class).setup().get();
        AppStart.click(unit, R.id.lbs_switch);
        // the day is shown again
        AppStart.click(root, R.id.calendar_left);
        AppStart.click(root, R.id.calendar_right);
        assertEquals("128", text(root, R.id.sys_data));
        // Compared with the app's own string resource, so the check holds in any locale.
        assertEquals(main.getString(R.string.mmHg), text(root, R.id.re_sys_unit));
    }

    @Test
    public void theTrendsShowEachRecordTypeByDayWeekMonthAndYear() {
        MainActivity main = AppStart.launch();
        measured();
        HealthReportFragment report = reportTab(main);
        // report_trend swaps the content of fragment_report from the measurements page to the
        // trend page.
        AppStart.click(report.getView(), R.id.report_trend);
        Fragment page = report.getChildFragmentManager().findFragmentById(R.id.fragment_report);
        assertTrue(page instanceof ReportTrendFragment);
        AppStart.idle();
        ReportTrendFragment trends = (ReportTrendFragment) page;
        // Four pages, day, week, month and year, at adapter indices 0 to 3, which the casts below
        // rely on.
        assertEquals(4, trends.viewpager_trend.getAdapter().getCount());
        // Index 0 is the day page; the week, month and year fragments are fetched only after
        // setCurrentItem and an idle have shown them.
        DayFragment day = (DayFragment) trends.getChildFragmentManager().getFragments().get(0);
        assertNotNull(day.getView());
        assertEquals(View.VISIBLE, day.bp_line.getVisibility());
        // One blood pressure reading gives one entry in the chart's first data set.
        assertEquals(1, day.chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(View.VISIBLE, day.view_bp_info.getVisibility());
        assertEquals("128", day.tv_avg_sys.getText().toString());
        assertEquals(View.VISIBLE, day.llPulseOximeterTrend.getVisibility());
        // No temperature was saved, so its card is hidden.
        assertEquals(View.GONE, day.temp_card_view.getVisibility());
        trends.viewpager_trend.setCurrentItem(1);
        AppStart.idle();
        // The average of the single reading of 128 is 128 for the week, the month and the year
        // alike.
        assertEquals("128", ((com.belsavex.ichoice.healthreport.fragment.WeekFragment) trends.getChildFragmentManager().getFragments().get(1)).tv_avg_sys.getText().toString());
        trends.viewpager_trend.setCurrentItem(2);
        AppStart.idle();
        assertEquals("128", ((com.belsavex.ichoice.healthreport.fragment.MonthFragment) trends.getChildFragmentManager().getFragments().get(2)).tv_avg_sys.getText().toString());
        trends.viewpager_trend.setCurrentItem(3);
        AppStart.idle();
        YearFragment year = (YearFragment) trends.getChildFragmentManager().getFragments().get(3);
        assertEquals(View.VISIBLE, year.bp_line.getVisibility());
        assertEquals("128", year.tv_avg_sys.getText().toString());
    }

    /** On the week and month trends the body fat chart shows the same period as the BMI chart above it. */
    @Test
    public void theBodyFatTrendShowsTheShownWeekAndMonth() {
        MainActivity main = AppStart.launch();
        measured();
        // Weight unit "1" for the profile, set before the weigh-in is saved.
        IchoiceApplication.getInstance().userProfileInfo.setWeightShowUnitSystem("1");
        ScaleData weighIn = new ScaleData();
        weighIn.setId("scale-1");
        weighIn.setUserId(AppStart.USER_ID);
        weighIn.setMeasureDateTime(NOW);
        weighIn.setWeight(60f);
        weighIn.setBmi(22f);
        weighIn.setFateRate(25f);
        // Insert-or-replace, so running this with the same id again overwrites the record instead
        // of adding one.
        new ScaleDataRepository(RuntimeEnvironment.getApplication()).insertOrReplaceGetId(weighIn);
        // the scale's card is on, as pairing a scale leaves it
        DeviceDisplayRepo displays = new DeviceDisplayRepo(RuntimeEnvironment.getApplication());
        // The user's display row must already exist here; its result is used without a null check.
        DeviceDisplay display = displays.getDisplayByUserId(AppStart.USER_ID);
        display.setScale(1);
        displays.updateDisplay(display);
        HealthReportFragment report = reportTab(main);
        AppStart.click(report.getView(), R.id.report_trend);
        ReportTrendFragment trends = (ReportTrendFragment) report.getChildFragmentManager().findFragmentById(R.id.fragment_report);
        AppStart.idle();
        trends.viewpager_trend.setCurrentItem(1);
        AppStart.idle();
        WeekFragment week = (WeekFragment) trends.getChildFragmentManager().getFragments().get(1);
        // A delta of 0 means both charts must start at exactly the same x value.
        assertEquals(week.scaleBMIChart.getLowestVisibleX(), week.scaleFatChart.getLowestVisibleX(), 0f);
        trends.viewpager_trend.setCurrentItem(2);
        AppStart.idle();
        MonthFragment month = (MonthFragment) trends.getChildFragmentManager().getFragments().get(2);
        assertEquals(month.scaleBMIChart.getLowestVisibleX(), month.scaleFatChart.getLowestVisibleX(), 0f);
    }

    /**
     * The day's newest ECG, an MD100S-B record, is drawn on the chart shown for that device; the
     * day before, a plain ECG record, on the plain chart again.
     */
    @Test
    public void anEcgRecordIsDrawnOnTheChartShownForItsDevice() {
        MainActivity main = AppStart.launch();
        HealthRecord record = new HealthRecord();
        record.setUuid("ecg-ox-1");
        record.setUserId(AppStart.USER_ID);
        record.setMeasureTime(NOW);
        // The device name on the record decides which ECG chart the measurements page shows.
        record.setDeviceName("MD100S-B");
        record.setEcgData("2048,2100,2048");
        // Checked on the chart below, showing that the record's own coefficient reaches that
        // chart.
        record.setPlotCoefficient(5);
        new EcgAndOxDataRepository(RuntimeEnvironment.getApplication()).save(record);
        Calendar dayBefore = Calendar.getInstance();
        // Same clock time, one calendar day earlier, so this ECG record belongs only to
        // yesterday's report.
        dayBefore.add(Calendar.DATE, -1);
        EcgData ecg = new EcgData();
        ecg.setUuid("ecg-1");
        ecg.setUserId(AppStart.USER_ID);
        ecg.setMeasureTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(dayBefore.getTime()));
        ecg.setEquipmentType("P10-B");
        ecg.setEcgData("2048,2100,2048");
        ecg.setAiDiagnosisSoftVersionCode(4);
        new EcgDataRepo(RuntimeEnvironment.getApplication()).insert(ecg);
        DeviceDisplayRepo displays = new DeviceDisplayRepo(RuntimeEnvironment.getApplication());
        DeviceDisplay display = displays.getDisplayByUserId(AppStart.USER_ID);
        // The ECG card is switched on for the user, otherwise neither ECG chart is expected to
        // show.
        display.setEcg(1);
        displays.updateDisplay(display);
        ReportMeasureFragment page = (ReportMeasureFragment) reportTab(main).getChildFragmentManager().findFragmentById(R.id.fragment_report);
        AppStart.idle();
        assertEquals(View.VISIBLE, page.ecg_chart_md100b.getVisibility());
        assertEquals(5, page.ecg_chart_md100b.getPlotCoefficient());
        // Moves the page to the previous day, where only the plain ECG record exists, so the
        // charts swap visibility.
        AppStart.click(page.getView(), R.id.calendar_left);
        assertEquals(View.VISIBLE, page.ecg_chart.getVisibility());
        assertEquals(View.GONE, page.ecg_chart_md100b.getVisibility());
    }

    /** The per-day result page (nothing in the app opens it: shown directly) charts the day's readings by hour. */
    @Test
    public void thePerDayResultPageChartsTheDaysReadings() {
        MainActivity main = AppStart.launch();
        measured();
        MeasureResultByDayFragment page = new MeasureResultByDayFragment();
        // commitNow attaches the page at once over the activity content, so its view exists before
        // the idle loads data.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppStart.idle();
        assertEquals(View.VISIBLE, page.bp_line.getVisibility());
        // One reading each of blood pressure and SpO2 gives one entry in each chart's first data
        // set.
        assertEquals(1, page.chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(View.VISIBLE, page.llPulseOximeterTrend.getVisibility());
        assertEquals(1, page.spo2Chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(View.GONE, page.temp_card_view.getVisibility());
    }
}
