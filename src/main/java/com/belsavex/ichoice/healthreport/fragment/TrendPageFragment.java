/*
 * Builds every chart once over the whole span from the creation period to now, then scrolls the
 * charts to the shown period instead of rebuilding them. initialize runs the steps in order.
 * initBegin fixes beginCalendar, createCalendar and xValueMax. initLine fills each section using
 * xOf. moveChart scrolls the charts and recomputes the summary, and setTextDate redraws the date.
 * The arrows and the picker broadcast change the shared calendar and then repeat moveChart and
 * setTextDate. The subclass's trendType decides, through isDay and stepField, whether each step
 * works in days and hours or in years and months.
 */
package com.belsavex.ichoice.healthreport.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.data.ecg.BloodPressureDao;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.ScaleDataRepository;
import app.data.ecg.TemperatureRepository;
import app.device.util.HealthDataUtils;
import app.model.BloodPressureRecord;
import app.model.OxSpotData;
import app.model.ScaleData;
import app.model.TemperatureRecord;
import app.text.AppUtils;
import app.trend.chart.TrendChartHelper;
import app.ui.chart.formatter.Hour12Formatter;
import app.ui.chart.formatter.HourFormatter;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The day and year pages of the health report's trends (DayFragment, YearFragment, and the
 * per-day result page). Like WeekFragment and MonthFragment, each chart spans the whole time from
 * the profile's creation to now and is moved to the shown period; the blood pressure summary
 * covers the shown period and compares it with the one before. x counts hours from the creation
 * day's midnight on a day page, and months from January of the creation year on a year page.
 * Views a page's layout lacks are null here and skipped.
 */
public abstract class TrendPageFragment extends BaseFragment {

    public TextView tv_year;
    public TextView tv_month;
    public TextView tv_day;
    public ImageView calendar_left;
    public ImageView calendar_right;
    public ImageView iv_guide;
    public LinearLayout linearLayout;

    //电子血压计图表
    public LineChart chart;
    public CardView bp_line;
    //心电血压卡片的血压
    public LineChart bpChart;
    //温度
    public LineChart temp_chart;
    public CardView temp_card_view;
    public TextView tv_unit;
    //血氧
    public LinearLayout llPulseOximeterTrend;
    public LineChart spo2Chart;
    public LineChart prChart;
    public LineChart rrChart;
    //体脂秤
    public LinearLayout scaleTrend;
    public LineChart scaleWeightChart;
    public LineChart scaleBMIChart;
    public LineChart scaleFatChart;

    public LinearLayout view_bp_info;
    public TextView tv_avg_sys;
    public TextView tv_avg_dia;
    public TextView tv_max_sys;
    public TextView tv_max_dia;
    public TextView tv_min_sys;
    public TextView tv_min_dia;
    public TextView tv_avg_sys_state;
    public TextView tv_avg_dia_state;
    public TextView tv_max_sys_state;
    public TextView tv_max_dia_state;
    public TextView tv_min_sys_state;
    public TextView tv_min_dia_state;
    public PieChart bp_pieChart;
    public LinearLayout ll_bp_normal;
    public LinearLayout ll_bp_normal_high;
    public LinearLayout ll_bp_mild;
    public LinearLayout ll_bp_medium;
    public LinearLayout ll_bp_severe;
    public LinearLayout ll_bp_low;
    public TextView tv_bp_normal_count;
    public TextView tv_bp_normal_percent;
    public TextView tv_bp_normal_high_count;
    public TextView tv_bp_normal_high_percent;
    public TextView tv_bp_mild_count;
    public TextView tv_bp_mild_percent;
    public TextView tv_bp_medium_count;
    public TextView tv_bp_medium_percent;
    public TextView tv_bp_severe_count;
    public TextView tv_bp_severe_percent;
    public TextView tv_bp_low_count;
    public TextView tv_bp_low_percent;
    public ProgressBar pb_bp_sys_current;
    public TextView tv_bp_sys_current;
    public ProgressBar pb_bp_sys_prior;
    public TextView tv_bp_sys_prior;
    public ProgressBar pb_bp_dia_current;
    public TextView tv_bp_dia_current;
    public ProgressBar pb_bp_dia_prior;
    public TextView tv_bp_dia_prior;

    /** The shown day (or a day of the shown year). */
    public Calendar calendar = Calendar.getInstance();
    /** x = 0: the creation day's midnight, or January 1 of the creation year. */
    public Calendar beginCalendar;
    /** The moment the profile was created; the earliest period that can be shown holds it. */
    private Calendar createCalendar;
    /**
     * The width of the x axis. Example: on a day page, if daysBetween gives 2 from the creation
     * midnight to now, this is 24 * 3 = 72 hours.
     */
    public int xValueMax;
    /**
     * Read in initialize; every repository query below filters by it.
     */
    private String userId;
    private BloodPressureDao bloodPressureDao;
    private TemperatureRepository temperatureRepository;
    private OxSpotDataRepository oxSpotRepository;
    private ScaleDataRepository scaleRepository;

    /** DAY or YEAR. */
    protected abstract TrendChartHelper.TrendType trendType();

    /**
     * Every type other than DAY is treated as a year page.
     */
    private boolean isDay() {
        return trendType() == TrendChartHelper.TrendType.DAY;
    }

    /** The calendar field one step of the arrows moves. */
    private int stepField() {
        // Used by the arrows, by bpInPeriod for a period's end, and by the summary to reach the
        // period before.
        return isDay() ? Calendar.DAY_OF_MONTH : Calendar.YEAR;
    }

    @Override
    public void initialize() {
        userId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        bloodPressureDao = new BloodPressureDao(getContext());
        temperatureRepository = new TemperatureRepository(getContext());
        oxSpotRepository = new OxSpotDataRepository(getContext());
        scaleRepository = new ScaleDataRepository(getContext());
        if (iv_guide != null) {
            iv_guide.setVisibility(View.GONE);
        }
        // The order matters. initLine and moveChart read beginCalendar and xValueMax, which
        // initBegin sets, and moveChart's summary reads the shown calendar.
        initBegin();
        initLine();
        moveChart(calendar);
        setTextDate(calendar);
        IntentFilter filter = new IntentFilter("CalenderSelect");
        // Registered only after the charts are ready, since onReceive moves them at once.
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    /**
     * The creation time is stored as "/Date(millis)/", as WeekFragment reads it.
     */
    private void initBegin() {
        String createTime = IchoiceApplication.getInstance().userProfileInfo.getCreateTime();
        createCalendar = Calendar.getInstance();
        try {
            // Calendar.getInstance already holds now, so if the text cannot be read the catch
            // leaves the current moment as the creation time.
            createCalendar.setTimeInMillis(Long.parseLong(createTime.substring(6, createTime.length() - 2)));
        } catch (RuntimeException e) {
            // an unreadable creation time leaves today as the first day
        }
        // A clone, so zeroing the time below leaves createCalendar as the exact creation moment
        // that the arrow limits compare against.
        beginCalendar = (Calendar) createCalendar.clone();
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        beginCalendar.set(Calendar.MILLISECOND, 0);
        Calendar now = Calendar.getInstance();
        if (isDay()) {
            // one x unit per hour, through the end of today
            xValueMax = 24 * (DateUtils.daysBetween(beginCalendar, now) + 1);
        } else {
            // Moves the start to January 1 of the creation year; the time was already zeroed
            // above.
            beginCalendar.set(Calendar.DAY_OF_YEAR, 1);
            // one x unit per month, through December of this year
            xValueMax = 12 * (now.get(Calendar.YEAR) - beginCalendar.get(Calendar.YEAR) + 1);
        }
    }

    /** x of a stored "yyyy-MM-dd HH:mm:ss" time. */
    private int xOf(String measureTime) {
        Calendar c = Calendar.getInstance();
        // Parses the stored text into c's zone and gives back the moment in milliseconds.
        long millis = AppUtils.parseDateToMillis(measureTime, "yyyy-MM-dd HH:mm:ss", c);
        if (isDay()) {
            // The unit passed is one hour in milliseconds, so x counts hours from beginCalendar's
            // midnight, cast to int.
            return (int) AppUtils.elapsedUnits(beginCalendar, millis, 3600000L);
        }
        c.setTimeInMillis(millis);
        // Example: a March reading in the year after the creation year gives 1 * 12 + 2 = 14,
        // because MONTH is zero-based.
        return (c.get(Calendar.YEAR) - beginCalendar.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH);
    }

    private ValueFormatter xFormatter() {
        return isDay() ? new HourFormatter() : new Hour12Formatter();
    }

    /** Each section is shown only when the user has records of its kind. */
    private void initLine() {
        if (bpChart != null) {
            // TrendChartHelper both styles and fills bpChart. Pages whose layout lacks it skip it.
            TrendChartHelper.applyChartStyle(bpChart, xValueMax, xFormatter(), trendType(), TrendChartHelper.DataType.BP);
            TrendChartHelper.setBpChartData(bpChart, trendType(), beginCalendar);
        }
        // Each section hides its own view when there are no records of its kind, so the page shows
        // only the sections with data.
        setBpData();
        setTempChartData();
        setPulseOximeterChartData();
        setScaleChartData();
    }

    /** Styles a trend chart: white, fixed, x along the bottom over the whole span, one period shown. */
    private void initChart(LineChart lineChart, float max, float min, int labels) {
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawGridBackground(true);
        lineChart.setDrawBorders(false);
        lineChart.setGridBackgroundColor(Color.WHITE);
        lineChart.getDescription().setEnabled(false);
        // With touch and scaling off, only moveViewToX in moveChart can change what part of the
        // chart is shown.
        lineChart.setScaleEnabled(false);
        lineChart.setTouchEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setExtraBottomOffset(5);
        lineChart.getLegend().setEnabled(false);
        XAxis xAxis = AppUtils.configureXAxis(lineChart, 12f, 0);
        // The axis covers the whole span, so moveViewToX has somewhere to scroll to.
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(xFormatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Shows at most one period at a time: 24 hours on a day page, 12 months on a year page.
        lineChart.setVisibleXRange(0, isDay() ? 24 : 12);
        // The counts are forced. Nine labels over 24 hours fall every 3 hours. Thirteen over 12
        // months fall at each month boundary, both ends included.
        xAxis.setLabelCount(isDay() ? 9 : 13, true);
        AppUtils.configureLeftAxis(lineChart, max, min, labels);
    }

    private LineDataSet dataSet(List<Entry> entries, String label, int color) {
        LineDataSet set = new LineDataSet(entries, label);
        set.setDrawCircleHole(false);
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(1f);
        set.setCircleRadius(3f);
        return set;
    }

    private void setBpData() {
        // A day page draws every reading in time order, and a year page draws the monthly records.
        List<BloodPressureRecord> list = isDay() ? bloodPressureDao.loadSortedByTime(userId) : bloodPressureDao.getMonthlyRecords(userId);
        if (list.isEmpty()) {
            bp_line.setVisibility(View.GONE);
            return;
        }
        bp_line.setVisibility(View.VISIBLE);
        // Readings are stored in mmHg and drawn in the profile's unit.
        boolean mmHg = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        // The y axis tops out at 210 in mmHg, or at 28 when drawn in kPa.
        initChart(chart, mmHg ? 210f : 28f, 0f, 8);
        List<Entry> sys = new ArrayList<>();
        List<Entry> dia = new ArrayList<>();
        for (BloodPressureRecord record : list) {
            int x = xOf(record.getMeasureTime());
            // Each value is converted on its own; the stored records are not changed.
            sys.add(new Entry(x, mmHg ? record.getSystolic() : HealthDataUtils.mmHgToKPa(record.getSystolic())));
            dia.add(new Entry(x, mmHg ? record.getDiastolic() : HealthDataUtils.mmHgToKPa(record.getDiastolic())));
        }
        chart.setData(new LineData(dataSet(sys, "SYS", Color.rgb(255, 128, 0)), dataSet(dia, "DIA", Color.rgb(65, 105, 225))));
        chart.invalidate();
    }

    /** Drawn in the unit of the "temp_unit" setting: 1 is °C, anything else °F. */
    private void setTempChartData() {
        List<TemperatureRecord> list = isDay() ? temperatureRepository.getHourlyTemperatures(userId) : temperatureRepository.getMonthlyTemperatures(userId);
        if (list.isEmpty()) {
            temp_card_view.setVisibility(View.GONE);
            return;
        }
        temp_card_view.setVisibility(View.VISIBLE);
        // The stored setting comes back as an Object and is unboxed as an Integer here.
        boolean celsius = ((Integer) PrefsUtils.get(getActivity(), "temp_unit", 1)) == 1;
        tv_unit.setText(getString(celsius ? R.string.temp_unit : R.string.temp_unit1));
        // The y range is 32 to 43 in °C, or 85 to 110 in °F.
        initChart(temp_chart, celsius ? 43 : 110, celsius ? 32 : 85, 5);
        List<Entry> entries = new ArrayList<>();
        for (TemperatureRecord record : list) {
            // Float.parseFloat throws if the stored text is not a number; this method does not
            // catch it.
            float temp = Float.parseFloat(record.getTemp());
            // Converted and rounded to one decimal. Example: 36.6 °C gives 36.6 * 9 / 5 + 32 =
            // 97.88, times 10 is 978.8, which rounds to 979, and 979 / 10 = 97.9 °F.
            entries.add(new Entry(xOf(record.getMeasureTime()), celsius ? temp : Math.round((temp * 9 / 5 + 32) * 10) / 10f));
        }
        temp_chart.setData(new LineData(dataSet(entries, "", getResources().getColor(R.color.blue_8c9eff))));
        temp_chart.invalidate();
    }

    private void setPulseOximeterChartData() {
        List<OxSpotData> list = isDay() ? oxSpotRepository.loadHourlyAverages(userId) : oxSpotRepository.loadMonthlyAverages(userId);
        if (list.isEmpty()) {
            llPulseOximeterTrend.setVisibility(View.GONE);
            return;
        }
        llPulseOximeterTrend.setVisibility(View.VISIBLE);
        // The fixed y ranges are SpO2 90–100, pulse rate 50–120 and respiration 0–80.
        initChart(spo2Chart, 100, 90, 6);
        initChart(prChart, 120, 50, 8);
        initChart(rrChart, 80, 0, 8);
        List<Entry> spo2 = new ArrayList<>();
        List<Entry> pr = new ArrayList<>();
        List<Entry> rr = new ArrayList<>();
        for (OxSpotData data : list) {
            int x = xOf(data.getMeasureTime());
            spo2.add(new Entry(x, data.getSpO2Data()));
            pr.add(new Entry(x, data.getPrData()));
            // no respiration average is left out rather than drawn as 0
            if (data.getRrData() > 0) {
                rr.add(new Entry(x, data.getRrData()));
            }
        }
        int color = getResources().getColor(R.color.pulse_oximeter_blue);
        spo2Chart.setData(new LineData(dataSet(spo2, "", color)));
        prChart.setData(new LineData(dataSet(pr, "", color)));
        rrChart.setData(new LineData(dataSet(rr, "", color)));
        spo2Chart.invalidate();
        prChart.invalidate();
        rrChart.invalidate();
    }

    /** Weight in the profile's unit ("1" is kg, else lb), BMI and body fat. */
    private void setScaleChartData() {
        List<ScaleData> list = isDay() ? scaleRepository.getHourlyRecords(userId) : scaleRepository.getMonthlyRecords(userId);
        if (list.isEmpty()) {
            scaleTrend.setVisibility(View.GONE);
            return;
        }
        scaleTrend.setVisibility(View.VISIBLE);
        boolean kg = "1".equals(IchoiceApplication.getInstance().userProfileInfo.getWeightUnit());
        // The weight axis tops out at 180 kg, or at that weight converted to lb and cut to a whole
        // number.
        initChart(scaleWeightChart, kg ? 180 : (int) HealthDataUtils.kgToLb(180), 0, 6);
        initChart(scaleBMIChart, 50, 0, 6);
        initChart(scaleFatChart, 70, 0, 6);
        List<Entry> weight = new ArrayList<>();
        List<Entry> bmi = new ArrayList<>();
        List<Entry> fat = new ArrayList<>();
        for (ScaleData data : list) {
            int x = xOf(data.getMeasureDateTime());
            weight.add(new Entry(x, kg ? data.getWeight() : HealthDataUtils.kgToLb(data.getWeight())));
            bmi.add(new Entry(x, data.getBmi()));
            // getFateRate feeds the body fat chart.
            fat.add(new Entry(x, data.getFateRate()));
        }
        int yellow = getResources().getColor(R.color.yellow_bt);
        scaleWeightChart.setData(new LineData(dataSet(weight, "", yellow)));
        scaleBMIChart.setData(new LineData(dataSet(bmi, "", yellow)));
        scaleFatChart.setData(new LineData(dataSet(fat, "", yellow)));
        scaleWeightChart.invalidate();
        scaleBMIChart.invalidate();
        scaleFatChart.invalidate();
    }

    /** The first moment of the period holding c: its midnight, or January 1. */
    private Calendar periodStart(Calendar c) {
        // A clone, so the caller's Calendar, often the shared shown calendar, is not changed.
        Calendar start = (Calendar) c.clone();
        if (!isDay()) {
            // Only a year page moves back to January 1; both kinds then drop the time of day.
            start.set(Calendar.DAY_OF_YEAR, 1);
        }
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    /** Readings from the period's first to its last second, both included. */
    private List<BloodPressureRecord> bpInPeriod(Calendar start) {
        // Example: a day starting at 00:00:00 ends at 23:59:59 the same day; a year starting on
        // January 1 ends on December 31 at 23:59:59.
        Calendar end = (Calendar) start.clone();
        end.add(stepField(), 1);
        end.add(Calendar.SECOND, -1);
        // Both limits are sent as "yyyy-MM-dd HH:mm:ss" text in the device's time zone.
        return bloodPressureDao.loadByDate(userId, DateUtils2.formatDate(start.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"),
                DateUtils2.formatDate(end.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * The shown period's blood pressure: average, highest and lowest, each flagged high (systolic
     * 140, diastolic 90 or more) or low (90 and 60 or less); the readings per band, as WeekFragment
     * counts them; and the averages against the period before ("- -" when it has none).
     */
    private void setBpAnalyzeData() {
        // Pages whose layout has no summary block skip the whole summary.
        if (view_bp_info == null) {
            return;
        }
        Calendar start = periodStart(calendar);
        List<BloodPressureRecord> list = bpInPeriod(start);
        if (list.isEmpty()) {
            view_bp_info.setVisibility(View.GONE);
            return;
        }
        view_bp_info.setVisibility(View.VISIBLE);
        // The minimums start at 999 so that the first reading below that replaces them.
        int maxSys = 0, minSys = 999, maxDia = 0, minDia = 999, sumSys = 0, sumDia = 0;
        // normal, normal high, mild, medium, severe, low
        int[] counts = new int[6];
        for (BloodPressureRecord record : list) {
            int sys = record.getSystolic();
            int dia = record.getDiastolic();
            sumSys += sys;
            sumDia += dia;
            maxSys = Math.max(maxSys, sys);
            maxDia = Math.max(maxDia, dia);
            minSys = Math.min(minSys, sys);
            minDia = Math.min(minDia, dia);
            // Bands are tested from the most severe down, and each reading is counted once, in the
            // first band it meets. Example: 150/95 is mild, because systolic 150 is at least 140.
            // 85/55 is low. 95/55 is normal, because the low band needs both values at or below
            // their limits.
            if (sys >= 180 || dia >= 110) {
                counts[4]++;
            } else if (sys >= 160 || dia >= 100) {
                counts[3]++;
            } else if (sys >= 140 || dia >= 90) {
                counts[2]++;
            } else if (sys >= 120 || dia >= 80) {
                counts[1]++;
            } else if (sys <= 90 && dia <= 60) {
                counts[5]++;
            } else {
                counts[0]++;
            }
        }
        // Rounded to the nearest whole number. Example: readings of 118 and 121 average 119.5,
        // which becomes 120.
        int avgSys = Math.round((float) sumSys / list.size());
        int avgDia = Math.round((float) sumDia / list.size());
        AppUtils.setIntText(avgSys, "", tv_avg_sys);
        AppUtils.setIntText(avgDia, "", tv_avg_dia);
        AppUtils.setIntText(maxSys, "", tv_max_sys);
        AppUtils.setIntText(maxDia, "", tv_max_dia);
        AppUtils.setIntText(minSys, "", tv_min_sys);
        AppUtils.setIntText(minDia, "", tv_min_dia);
        // The highest and lowest readings are flagged with the same limits as the average.
        setState(tv_avg_sys_state, avgSys, 140, 90);
        setState(tv_max_sys_state, maxSys, 140, 90);
        setState(tv_min_sys_state, minSys, 140, 90);
        setState(tv_avg_dia_state, avgDia, 90, 60);
        setState(tv_max_dia_state, maxDia, 90, 60);
        setState(tv_min_dia_state, minDia, 90, 60);

        List<PieEntry> entries = new ArrayList<>();
        // These labels are never drawn: entry labels and the legend are both turned off below.
        String[] labels = {"normalCount", "normalHighCount", "mildCount", "mediumCount", "severeCount", "lowCount"};
        for (int i = 0; i < counts.length; i++) {
            entries.add(new PieEntry(counts[i], labels[i]));
        }
        PieDataSet set = new PieDataSet(entries, "");
        // The colours follow the same order as counts, so each slice keeps its band's colour.
        set.setColors(new int[] {getResources().getColor(R.color.color_65BB5D), getResources().getColor(R.color.color_FFC519),
                getResources().getColor(R.color.color_FE9900), getResources().getColor(R.color.color_FF7500),
                getResources().getColor(R.color.color_D94142), getResources().getColor(R.color.color_5DA1FF)});
        set.setDrawValues(false);
        set.setSliceSpace(2f);
        bp_pieChart.setData(new PieData(set));
        bp_pieChart.setDrawHoleEnabled(true);
        bp_pieChart.setHoleRadius(35f);
        bp_pieChart.setHoleColor(Color.WHITE);
        bp_pieChart.getDescription().setEnabled(false);
        bp_pieChart.setDrawEntryLabels(false);
        bp_pieChart.getLegend().setEnabled(false);
        bp_pieChart.setRotationEnabled(false);
        bp_pieChart.setHighlightPerTapEnabled(false);
        bp_pieChart.invalidate();

        LinearLayout[] rows = {ll_bp_normal, ll_bp_normal_high, ll_bp_mild, ll_bp_medium, ll_bp_severe, ll_bp_low};
        TextView[] countViews = {tv_bp_normal_count, tv_bp_normal_high_count, tv_bp_mild_count, tv_bp_medium_count, tv_bp_severe_count, tv_bp_low_count};
        TextView[] percentViews = {tv_bp_normal_percent, tv_bp_normal_high_percent, tv_bp_mild_percent, tv_bp_medium_percent, tv_bp_severe_percent, tv_bp_low_percent};
        // rows, countViews and percentViews are indexed like counts, and a band with no readings
        // has its row hidden.
        for (int i = 0; i < rows.length; i++) {
            if (counts[i] > 0) {
                rows[i].setVisibility(View.VISIBLE);
                countViews[i].setText(getResources().getQuantityString(R.plurals.bp_count_with_number, counts[i], counts[i]));
                // The percentage is taken over all readings of the shown period.
                AppUtils.setPercentText((float) counts[i], list.size(), 100, new StringBuilder(), "", percentViews[i]);
            } else {
                rows[i].setVisibility(View.GONE);
            }
        }

        Calendar priorStart = (Calendar) start.clone();
        // One step back gives the period before: the day before, or the year before.
        priorStart.add(stepField(), -1);
        List<BloodPressureRecord> prior = bpInPeriod(priorStart);
        int priorSys = 0;
        int priorDia = 0;
        // With no prior readings both averages stay 0, which setPrior shows as having no data.
        if (!prior.isEmpty()) {
            int s = 0, d = 0;
            for (BloodPressureRecord record : prior) {
                s += record.getSystolic();
                d += record.getDiastolic();
            }
            priorSys = Math.round((float) s / prior.size());
            priorDia = Math.round((float) d / prior.size());
        }
        // 280 is full scale
        pb_bp_sys_current.setProgress(avgSys * 100 / 280);
        AppUtils.setIntText(avgSys, "", tv_bp_sys_current);
        // Example: an average diastolic of 84 gives 84 * 100 / 280 = 30 in integer division.
        pb_bp_dia_current.setProgress(avgDia * 100 / 280);
        AppUtils.setIntText(avgDia, "", tv_bp_dia_current);
        setPrior(pb_bp_sys_prior, tv_bp_sys_prior, priorSys);
        setPrior(pb_bp_dia_prior, tv_bp_dia_prior, priorDia);
    }

    private void setState(TextView state, int value, int high, int low) {
        if (value >= high) {
            state.setVisibility(View.VISIBLE);
            state.setText(getString(R.string.bp_value_high));
        } else if (value <= low) {
            state.setVisibility(View.VISIBLE);
            state.setText(getString(R.string.bp_value_low));
        } else {
            // INVISIBLE, unlike GONE, keeps the label's space, so the rows stay lined up.
            state.setVisibility(View.INVISIBLE);
        }
    }

    private void setPrior(ProgressBar bar, TextView text, int value) {
        // A value of 0 means the period before had no readings; the bar then shows a short stub of
        // 10 next to " - - ".
        if (value > 0) {
            bar.setProgress(value * 100 / 280);
            AppUtils.setIntText(value, "", text);
        } else {
            bar.setProgress(10);
            text.setText(" - - ");
        }
    }

    /** Moves every chart to the shown period and recomputes its blood pressure summary. */
    private void moveChart(Calendar c) {
        // Example: a day three days after the creation day starts at x = 24 * 3 = 72 when
        // daysBetween counts three whole days. A year two years after the creation year starts at
        // x = 24.
        int startX = isDay() ? 24 * DateUtils.daysBetween(beginCalendar, periodStart(c))
                : 12 * (c.get(Calendar.YEAR) - beginCalendar.get(Calendar.YEAR));
        // Charts that this page's layout lacks are null and are skipped.
        for (LineChart lineChart : new LineChart[] {chart, bpChart, temp_chart, spo2Chart, prChart, rrChart, scaleWeightChart, scaleBMIChart, scaleFatChart}) {
            if (lineChart != null) {
                lineChart.moveViewToX(startX);
            }
        }
        // The summary is rebuilt on every move, so it always covers the shown period.
        setBpAnalyzeData();
    }

    /**
     * A day reads year, month, day when "switch_zh_en" is "1", else month, day, year in the same
     * three views; a year shows the year only.
     */
    private void setTextDate(Calendar c) {
        if (isDay()) {
            boolean ymd = "1".equals(HealthDataUtils.getLanguageSwitch(getActivity()));
            String year = String.valueOf(c.get(Calendar.YEAR));
            String month = String.valueOf(c.get(Calendar.MONTH) + 1);
            String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            // The order follows the stored language switch, not the device locale.
            tv_year.setText(ymd ? year : month);
            tv_month.setText(ymd ? month : day);
            tv_day.setText(ymd ? day : year);
        } else {
            // A year page sets only tv_year; the other two date views are left as they are.
            tv_year.setText(String.valueOf(c.get(Calendar.YEAR)));
        }
        changeArrowImage(c);
        setShareDate();
    }

    private boolean samePeriod(Calendar a, Calendar b) {
        // Compares the two periods' first moments, so any two moments of the same day, or of the
        // same year, match.
        return periodStart(a).getTimeInMillis() == periodStart(b).getTimeInMillis();
    }

    /** Grey where the arrows cannot move: at the creation period on the left, at today's on the right. */
    public void changeArrowImage(Calendar c) {
        // The left limit compares against createCalendar, the exact creation moment, not
        // beginCalendar.
        boolean first = samePeriod(c, createCalendar) || c.before(createCalendar);
        boolean last = samePeriod(c, Calendar.getInstance()) || c.after(Calendar.getInstance());
        calendar_left.setImageResource(first ? R.mipmap.icon_left_grey : R.mipmap.icon_left_blue);
        calendar_right.setImageResource(last ? R.mipmap.icon_right_grey : R.mipmap.icon_right_blue);
    }

    /**
     * The report's date for sharing, only from the visible page: the day, or the year's last day.
     */
    private void setShareDate() {
        // The share date is sent only by the page in view. onFragmentVisibleChange sends it again
        // when a page comes into view.
        if (!getUserVisibleHint() || !(getActivity() instanceof BaseActivty)) {
            return;
        }
        // A year page shares its last day, "year-12-31", built with an English locale so the
        // digits stay ASCII.
        String date = isDay() ? DateUtils2.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd")
                : String.format(Locale.ENGLISH, "%d-12-31", calendar.get(Calendar.YEAR));
        ((BaseActivty) getActivity()).sendShareDate(date);
    }

    /** The arrows step one period within creation..today; the date opens the calendar picker. */
    public void onClick(View view) {
        // Day layouts and year layouts use different ids for the same three actions.
        switch (view.getId()) {
            case R.id.calendar_left:
            case R.id.year_left:
                // The same limit test as in changeArrowImage, so the arrow does nothing exactly
                // when it is grey.
                if (samePeriod(calendar, createCalendar) || calendar.before(createCalendar)) return;
                calendar.add(stepField(), -1);
                break;
            case R.id.calendar_right:
            case R.id.year_right:
                if (samePeriod(calendar, Calendar.getInstance()) || calendar.after(Calendar.getInstance())) return;
                calendar.add(stepField(), 1);
                break;
            case R.id.calender_select:
            case R.id.year_select:
                Bundle data = new Bundle();
                // Type 0 is sent to the picker.
                data.putInt("type", 0);
                startActivity(CalenderSelectActivity.class, data);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                // Returns without moving anything; the chosen day arrives later through
                // broadcastReceiver.
                return;
            default:
                return;
        }
        // The charts move before the text, the same order as in initialize and onReceive.
        moveChart(calendar);
        setTextDate(calendar);
    }

    /** The calendar picker's choice ("month" zero-based, as Calendar takes it). */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int year = intent.getIntExtra("year", CalendarDay.today().getYear());
            int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
            int day = intent.getIntExtra("day", CalendarDay.today().getDay());
            // Calendar.set changes only the date; the shown time of day stays.
            calendar.set(year, month, day);
            // Each trend page registers for the same action, so one pick moves every page that has
            // run initialize.
            moveChart(calendar);
            setTextDate(calendar);
        }
    };

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Covers the case where the page comes into view without its date changing.
            setShareDate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // beginCalendar is set in initialize before the receiver is registered, and unregistering
        // happens only once it is set.
        if (beginCalendar != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }
}
