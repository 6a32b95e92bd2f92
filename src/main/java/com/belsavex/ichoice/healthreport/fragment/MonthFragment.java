/*
 * Builds a one-month health report from the user's stored readings. The report has a blood
 * pressure summary with a category pie chart and a comparison to the previous month, weekly
 * averages of blood pressure and pulse oximeter values, and temperature, weight, BMI and body fat
 * charts indexed by day. initialize creates the repositories and sets beginCalendar to the first
 * day of the month of the stored profile timestamp. It then fills the charts and scrolls them to
 * the shown month. The field calendar holds the shown month. The arrow buttons and the
 * CalendarSelect broadcast change it in place, then rerun the label update, the weekly queries and
 * MoveToTempChart. Every day-indexed chart uses whole days since beginCalendar as x, so
 * beginCalendar must be set before any of them is filled.
 */
package com.belsavex.ichoice.healthreport.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.entity.AvgData;
import com.belsavex.ichoice.healthcheck.entity.AvgOxData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.PrefsUtils;
import app.data.ecg.BloodPressureDao;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.ScaleDataRepository;
import app.data.ecg.TemperatureRepository;
import app.device.util.HealthDataUtils;
import app.trend.chart.TrendChartHelper;
import app.ui.chart.formatter.DateFormatter;
import app.ui.chart.formatter.SuffixFormatter;
import app.stats.average.AvgCalculator;
import app.model.BloodPressureRecord;
import app.model.DeviceDisplay;
import app.model.OxSpotData;
import app.model.ScaleData;
import app.model.TemperatureRecord;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MonthFragment extends BaseFragment {
    private String TAG = getClass().getSimpleName();
    /**
     * This field is static, so all instances share it. It starts as the current time and initData
     * overwrites it with the formatted profile timestamp. changeArrowImage and onClick parse it
     * again on every call to find the earliest month the user may view.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * Keyed by week index 0 to 4 within the shown month. Each run of setPulseOximeterChartData
     * puts one average per queried week, so the keys of a new month replace those of the old one.
     */
    public Map<Integer, AvgOxData> avgOxDataMap = new HashMap();
    /**
     * setBpData adds one blood pressure average here for each week it queries.
     */
    public List<AvgData> avgDataList = new ArrayList();

    @BindView(R.id.month_chart)
    public LineChart chart;
    @BindView(R.id.month_left)
    public ImageView calendar_left;
    @BindView(R.id.month_right)
    public ImageView calendar_right;
    @BindView(R.id.month_year)
    public TextView tv_year;
    @BindView(R.id.month_month)
    public TextView tv_month;
    @BindView(R.id.tv_avg_sys)
    public TextView tv_avg_sys;
    @BindView(R.id.tv_avg_dia)
    public TextView tv_avg_dia;
    @BindView(R.id.tv_avg_sys_state)
    public TextView tv_avg_sys_state;
    @BindView(R.id.tv_avg_dia_state)
    public TextView tv_avg_dia_state;
    @BindView(R.id.tv_max_sys)
    public TextView tv_max_sys;
    @BindView(R.id.tv_max_dia)
    public TextView tv_max_dia;
    @BindView(R.id.tv_max_sys_state)
    public TextView tv_max_sys_state;
    @BindView(R.id.tv_max_dia_state)
    public TextView tv_max_dia_state;
    @BindView(R.id.tv_min_sys)
    public TextView tv_min_sys;
    @BindView(R.id.tv_min_dia)
    public TextView tv_min_dia;
    @BindView(R.id.tv_min_sys_state)
    public TextView tv_min_sys_state;
    @BindView(R.id.tv_min_dia_state)
    public TextView tv_min_dia_state;
    @BindView(R.id.bp_pieChart)
    public PieChart bp_pieChart;
    @BindView(R.id.ll_bp_normal)
    public LinearLayout ll_bp_normal;
    @BindView(R.id.tv_bp_normal_count)
    public TextView tv_bp_normal_count;
    @BindView(R.id.tv_bp_normal_percent)
    public TextView tv_bp_normal_percent;
    @BindView(R.id.ll_bp_normal_high)
    public LinearLayout ll_bp_normal_high;
    @BindView(R.id.tv_bp_normal_high_count)
    public TextView tv_bp_normal_high_count;
    @BindView(R.id.tv_bp_normal_high_percent)
    public TextView tv_bp_normal_high_percent;
    @BindView(R.id.ll_bp_mild)
    public LinearLayout ll_bp_mild;
    @BindView(R.id.tv_bp_mild_count)
    public TextView tv_bp_mild_count;
    @BindView(R.id.tv_bp_mild_percent)
    public TextView tv_bp_mild_percent;
    @BindView(R.id.ll_bp_medium)
    public LinearLayout ll_bp_medium;
    @BindView(R.id.tv_bp_medium_count)
    public TextView tv_bp_medium_count;
    @BindView(R.id.tv_bp_medium_percent)
    public TextView tv_bp_medium_percent;
    @BindView(R.id.ll_bp_severe)
    public LinearLayout ll_bp_severe;
    @BindView(R.id.tv_bp_severe_count)
    public TextView tv_bp_severe_count;
    @BindView(R.id.tv_bp_severe_percent)
    public TextView tv_bp_severe_percent;
    @BindView(R.id.ll_bp_low)
    public LinearLayout ll_bp_low;
    @BindView(R.id.tv_bp_low_count)
    public TextView tv_bp_low_count;
    @BindView(R.id.tv_bp_low_percent)
    public TextView tv_bp_low_percent;
    @BindView(R.id.temp_chart)
    public LineChart temp_chart;
    @BindView(R.id.bp_chart)
    public LineChart bpChart;

    @BindView(R.id.ox_spo2_chart)
    public LineChart spo2Chart;
    @BindView(R.id.ox_pr_chart)
    public LineChart prChart;
    @BindView(R.id.ox_rr_chart)
    public LineChart rrChart;
    @BindView(R.id.tv_bp_sys_current)
    public TextView tv_bp_sys_current;
    @BindView(R.id.tv_bp_sys_prior)
    public TextView tv_bp_sys_prior;
    @BindView(R.id.pb_bp_sys_prior)
    public ProgressBar pb_bp_sys_prior;
    @BindView(R.id.pb_bp_sys_current)
    public ProgressBar pb_bp_sys_current;
    @BindView(R.id.tv_bp_dia_current)
    public TextView tv_bp_dia_current;
    @BindView(R.id.tv_bp_dia_prior)
    public TextView tv_bp_dia_prior;
    @BindView(R.id.pb_bp_dia_current)
    public ProgressBar pb_bp_dia_current;
    @BindView(R.id.pb_bp_dia_prior)
    public ProgressBar pb_bp_dia_prior;
    @BindView(R.id.ll_pulse_oximeter_trend)
    public LinearLayout llPulseOximeterTrend;
    @BindView(R.id.view_bp_info)
    public LinearLayout view_bp_info;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.temp_card_view)
    public CardView temp_card_view;
    @BindView(R.id.bp_month_line)
    public CardView bp_line;
    @BindView(R.id.scale_trend)
    public LinearLayout scaleTrend;

    @BindView(R.id.scale_weight_chart)
    public LineChart scaleWeightChart;
    @BindView(R.id.scale_fat_chart)
    public LineChart scaleFatChart;
    @BindView(R.id.scale_bmi_chart)
    public LineChart scaleBMIChart;


    /**
     * Maps the date of the measurement, formatted as yyyy-MM-dd, to its temperature record.
     * cft308DataMap below maps the day offset from beginCalendar to the record instead. A later
     * record with the same key replaces an earlier one.
     */
    public Map<String, TemperatureRecord> cft308DataHashMapC = new HashMap<>();
    public Map<Integer, TemperatureRecord> cft308DataMap = new HashMap<>();

    /**
     * Both lists hold the same day offsets as x, one in Celsius and one converted to Fahrenheit.
     * calculationYValue shows one of them depending on unit.
     */
    public List<Entry> entriesUnitC = new ArrayList<>();
    public List<Entry> entriesUnitF = new ArrayList<>();

    private TrendChartHelper.TrendType trendType;

    /**
     * The temperature unit read from preferences, 1 when nothing is saved. calculationYValue
     * treats 1 as Celsius (axis 32 to 43) and any other value as Fahrenheit (axis 85 to 110).
     */
    private int unit;
    private ScaleDataRepository scaleOperation;
    public TemperatureRepository temperatureOperation;
    private OxSpotDataRepository oxSpotOperation;


    private BloodPressureDao cbp1k1Operation;
    /**
     * Midnight on the first day of the month that holds the profile timestamp. It is the zero
     * point of every day-indexed x axis and of the DateFormatter labels.
     */
    public Calendar beginCalendar;
    /**
     * Set in initData to midnight on the first day of the month after the current one. It is used
     * only to compute xValueMax.
     */
    private Calendar endCalendar = Calendar.getInstance();


    /**
     * The month currently shown. onClick and the broadcast receiver change it in place. The weekly
     * chart methods copy it before walking through weeks, so walking does not move it.
     */
    private Calendar calendar;



    /**
     * Number of days from beginCalendar to endCalendar, which is the last x value any day-indexed
     * chart can show.
     */
    public int xValueMax;

    @Override
    public int contentViewID() {
        return R.layout.fragment_month2;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initialize() {
        initData();
        initReceiver();
        setTextDate(calendar);
        initLine();
        MoveToTempChart(calendar);
    }

    private void initData() {
        trendType = TrendChartHelper.TrendType.MONTH;
        // The stored preference is cast to int, so it must have been saved as an integer. If
        // nothing is saved, 1 (Celsius) applies.
        unit = (int) PrefsUtils.get(getActivity(), "temp_unit", 1);
        oxSpotOperation = new OxSpotDataRepository(getContext());

        cbp1k1Operation = new BloodPressureDao(getContext());
        temperatureOperation = new TemperatureRepository(getContext());
        scaleOperation = new ScaleDataRepository(getContext());

        // The shown month starts at the current time, so the report first opens on this month.
        calendar = Calendar.getInstance();
        // The stored value wraps the millisecond timestamp: six leading and two trailing characters are stripped
        beginDate = DateUtils2.formatMillis((Long.parseLong(IchoiceApplication.getInstance().userProfileInfo.getBirthDateString().substring(6, IchoiceApplication.getInstance().userProfileInfo.getBirthDateString().length() - 2))), "yyyy-MM-dd HH:mm:ss");
        // Setting the day to 1 and the time to midnight makes day offsets count from the start of
        // that month. A reading on the first of that month gets x = 0.
        beginCalendar = DateUtils.parseCalendar(beginDate);
        beginCalendar.set(Calendar.DAY_OF_MONTH, 1);
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);

        endCalendar.setTimeInMillis(calendar.getTimeInMillis());
        // Adding a month before setting the day to 1 lands on the first of the next month. The
        // current month therefore fits entirely before endCalendar.
        endCalendar.add(Calendar.MONTH, 1);
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        Logger.log(TAG, "beginCalendar  " + DateUtils2.formatDate(beginCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss") + " endCalendar " + DateUtils2.formatDate(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
        // For example, if beginCalendar is 120 days before the first of next month, every
        // day-indexed axis runs from 0 to 120.
        xValueMax = DateUtils.daysBetween(beginCalendar, endCalendar);

    }

    private void initLine() {
        // The day-indexed blood pressure chart is styled and filled whether or not records exist.
        // Only the weekly card below is hidden when there are none.
        TrendChartHelper.applyChartStyle(bpChart, xValueMax, new DateFormatter(beginCalendar), trendType, TrendChartHelper.DataType.BP);
        TrendChartHelper.setBpChartData(bpChart, trendType, beginCalendar);
        DeviceDisplay deviceDisplay = new DeviceDisplayRepo(getActivity()).getDeviceDisplay(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // Each section is hidden when the user has no records of that kind at all. When records
        // exist, the section is shown and filled. setBpData and setPulseOximeterChartData can
        // still hide their section again if the shown month yields no weekly entry.
        if (temperatureOperation.getAllRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId()).isEmpty()) {
            temp_card_view.setVisibility(View.GONE);
        } else {
            temp_card_view.setVisibility(View.VISIBLE);
            initTempChart();
            setTempChartData();
        }
        if (cbp1k1Operation.getAllRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId()).isEmpty()) {
            bp_line.setVisibility(View.GONE);
        } else {
            bp_line.setVisibility(View.VISIBLE);
            setBpData();
        }
        if (oxSpotOperation.getAllRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId()).isEmpty()) {
            llPulseOximeterTrend.setVisibility(View.GONE);
        } else {
            llPulseOximeterTrend.setVisibility(View.VISIBLE);
            setPulseOximeterChartData();
        }
        // When no DeviceDisplay exists for the user, the scale section keeps the visibility set in
        // the layout. A scale value of 0 hides it. Any other value configures all three scale
        // charts before filling them, because setScaleChartData attaches data only.
        if (deviceDisplay != null) {
            if (deviceDisplay.getScale() == 0) {
                scaleTrend.setVisibility(View.GONE);
            } else {
                scaleTrend.setVisibility(View.VISIBLE);
                initBMIChart();
                initScaleChart();
                initFatChart();
                setScaleChartData();
            }
        }
    }

    private void initBpChart() {
        // Configures the weekly chart: x runs from 0 to 4 with a week suffix on the labels. The y
        // maximum is 210 for mmHg, or 28 otherwise, because setBpData then converts the averages
        // to kPa. Eight evenly spaced labels are forced. It runs on every setBpData call before
        // the new values are attached.
        boolean isMMHGUnit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setExtraBottomOffset(5);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(4);
        xAxis.setValueFormatter(new SuffixFormatter(getString(R.string.week)));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setVisibleXRange(0f, 4f);
        xAxis.setLabelCount(4);


        com.github.mikephil.charting.components.AxisBase axisLeft = chart.getAxisLeft();
        if (isMMHGUnit) {
            axisLeft.setAxisMaximum(210f);
        } else {
            axisLeft.setAxisMaximum(28f);
        }
        axisLeft.setAxisMinimum(0f);
        axisLeft.setLabelCount(8, true);
    }

    private void initPulseOximeterChart() {
        // Reapplied every time new weekly oximeter data is set, so the three charts always share
        // one x layout.
        initSpO2Chart();
        initPRChart();
        initRRChart();
    }

    private void initSpO2Chart() {
        spo2Chart.setBackgroundColor(Color.WHITE);
        spo2Chart.setDrawGridBackground(true);
        spo2Chart.setDrawBorders(false);
        spo2Chart.setGridBackgroundColor(Color.WHITE);
        spo2Chart.getDescription().setEnabled(false);
        spo2Chart.setScaleEnabled(false);
        spo2Chart.getAxisRight().setEnabled(false);
        spo2Chart.setTouchEnabled(false);
        spo2Chart.setExtraBottomOffset(5);

        XAxis xAxis = spo2Chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(4);
        xAxis.setValueFormatter(new SuffixFormatter(getString(R.string.week)));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        spo2Chart.setVisibleXRange(0f, 4f);
        xAxis.setLabelCount(4);
        xAxis.setAvoidFirstLastClipping(true);
        spo2Chart.getLegend().setEnabled(false);

        // Both axes receive the same bounds, 100 and 90, with 5 labels, so the range stays close
        // to typical SpO2 values.
        AppUtils.configureLeftAxis(spo2Chart, 100f, 90f, 5);
        AppUtils.configureRightAxis(spo2Chart, 100f, 90f, 5);
    }

    private void initPRChart() {
        prChart.setBackgroundColor(Color.WHITE);
        prChart.setDrawGridBackground(true);
        prChart.setDrawBorders(false);
        prChart.setGridBackgroundColor(Color.WHITE);
        prChart.getDescription().setEnabled(false);
        prChart.setScaleEnabled(false);
        prChart.getAxisRight().setEnabled(false);
        prChart.setTouchEnabled(false);
        prChart.setExtraBottomOffset(5);

        XAxis xAxis = prChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(4);
        xAxis.setValueFormatter(new SuffixFormatter(getString(R.string.week)));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        prChart.setVisibleXRange(0f, 4f);
        xAxis.setLabelCount(4);
        xAxis.setAvoidFirstLastClipping(true);
        prChart.getLegend().setEnabled(false);

        // Pulse rate axes use the bounds 120 and 50 with 7 labels, passed the same way as for
        // SpO2.
        AppUtils.configureLeftAxis(prChart, 120f, 50f, 7);
        AppUtils.configureRightAxis(prChart, 120f, 50f, 7);
    }

    private void initRRChart() {
        rrChart.setBackgroundColor(Color.WHITE);
        rrChart.setDrawGridBackground(true);
        rrChart.setDrawBorders(false);
        rrChart.setGridBackgroundColor(Color.WHITE);
        rrChart.getDescription().setEnabled(false);
        rrChart.setScaleEnabled(false);
        rrChart.getAxisRight().setEnabled(false);
        rrChart.setTouchEnabled(false);
        rrChart.setExtraBottomOffset(5);

        XAxis xAxis = rrChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(4);
        xAxis.setValueFormatter(new SuffixFormatter(getString(R.string.week)));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        rrChart.setVisibleXRange(0f, 4f);
        xAxis.setLabelCount(4);
        xAxis.setAvoidFirstLastClipping(true);
        rrChart.getLegend().setEnabled(false);

        // Respiration rate axes start at 0 and go up to 80 with 8 labels.
        AppUtils.configureLeftAxis(rrChart, 80f, 0f, 8);
        AppUtils.configureRightAxis(rrChart, 80f, 0f, 8);
    }

    public void changeArrowImage(Calendar shownMonth) {
        // The left arrow turns grey on the month of the profile timestamp and the right arrow on
        // the current month. These are the same limits that onClick checks, so a grey arrow is one
        // that does nothing.
        Calendar mCalendarBeginTime = DateUtils.parseCalendar(beginDate);
        Logger.log(TAG, " calendar.getTimeInMillis()  " + DateUtils2.formatMillis(shownMonth.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
        if (isMonth(shownMonth, mCalendarBeginTime)) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);

        } else {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
        }
        if (isMonth(shownMonth, Calendar.getInstance())) {
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        } else {
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }
    }

    @OnClick({R.id.month_left, R.id.month_right, R.id.month_select})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.month_left:
                Calendar beginCalendar = DateUtils.parseCalendar(beginDate);
                // The calendar is compared with a freshly parsed beginDate, so the earliest month
                // is the month of the profile timestamp.
                if (isMonth(calendar, beginCalendar) || calendar.before(beginCalendar)) {
                    return;
                }

                // Calendar.add clamps the day to the length of the new month. Moving back one
                // month from the 31st of a month lands on the 30th when the previous month has 30
                // days. Only the month matters to the refresh methods.
                calendar.add(Calendar.MONTH, -1);
                setTextDate(calendar);
                setPulseOximeterChartData();
                setBpData();
                MoveToTempChart(calendar);
                break;
            case R.id.month_right:
                // The user cannot move past the current month, because the right arrow stops there
                // even though later days exist on the day-indexed axes.
                if (isMonth(calendar, Calendar.getInstance()) || calendar.after(Calendar.getInstance())) {
                    return;
                }
                calendar.add(Calendar.MONTH, 1);
                setTextDate(calendar);
                setPulseOximeterChartData();
                setBpData();
                MoveToTempChart(calendar);
                break;
            case R.id.month_select:
                // Type 0 is the value CalenderSelectActivity receives from this fragment. A chosen
                // date comes back through the CalenderSelect broadcast that broadcastReceiver
                // handles.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    private void setTextDate(Calendar calendar) {
        // A language switch value of 1 puts the year in tv_year and the month in tv_month. Any
        // other value swaps them. Calendar.MONTH counts from 0, hence the +1 offset for display.
        String language = HealthDataUtils.getLanguageSwitch(getActivity());
        if (language.equals("1")) {
            AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
            AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, +1, new StringBuilder(), "", tv_month);
        } else {
            AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, +1, new StringBuilder(), "", tv_year);
            AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_month);
        }
        changeArrowImage(calendar);
        setShareDate();
    }


    /**
     * Aligns the day-offset charts with the month in shownMonth and refreshes the blood pressure
     * summary. Temperature and scale data are loaded for all time once, so a month change only
     * passes them the new offset.
     */
    private void MoveToTempChart(Calendar shownMonth) {
        Calendar monthStart = Calendar.getInstance();
        monthStart.setTimeInMillis(shownMonth.getTimeInMillis());
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.HOUR_OF_DAY, 0);
        monthStart.set(Calendar.MINUTE, 0);
        monthStart.set(Calendar.SECOND, 0);

        // x offset of the first day of the shown month. For example, if the month starts 62 days
        // after beginCalendar, startX is 62 and each chart scrolls so that day 62 is at its left
        // edge.
        int startX = (int) AppUtils.elapsedUnits(beginCalendar, monthStart.getTimeInMillis(), 86400000L);
        DateUtils2.formatMillis(monthStart.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        Calendar nextMonthStart = Calendar.getInstance();
        // Calendar is lenient, so month + 1 for December rolls into January of the next year.
        // Rounding the millisecond difference absorbs a daylight-saving hour: 30 days minus one
        // hour still gives endX = 30.
        nextMonthStart.set(monthStart.get(Calendar.YEAR), monthStart.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
        // Number of days in the selected month
        int endX = Math.round((nextMonthStart.getTimeInMillis() - monthStart.getTimeInMillis()) / 8.64E07F);
        // Only bpChart gets a visible range matched to the month length. The temperature and scale
        // charts keep the 31-day range set when they were initialized.
        bpChart.setVisibleXRange(0f, endX);
        bpChart.getXAxis().setLabelCount(endX);
        bpChart.moveViewToX(startX);

        temp_chart.moveViewToX(startX);
        scaleWeightChart.moveViewToX(startX);
        scaleBMIChart.moveViewToX(startX);
        scaleFatChart.moveViewToX(startX);

        // The summary is recomputed from the field calendar, which matches shownMonth on every
        // call here.
        setBpAnalyzeData();
    }

    private void setBpAnalyzeData() {
        // Both calendars start from the current time, and only the year, month and day are
        // overwritten. The time of day is then replaced by the fixed 00:00:00 and 23:59:59
        // strings.
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        beginCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        beginCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        beginCalendar.set(Calendar.DATE, 1);

        endCalendar.set(Calendar.YEAR, beginCalendar.get(Calendar.YEAR));
        endCalendar.set(Calendar.MONTH, beginCalendar.get(Calendar.MONTH));
        endCalendar.set(Calendar.DATE, 1);
        // Moving to the first of the next month and back one day gives the last day of the shown
        // month, such as the 30th for a 30-day month, whatever its length.
        endCalendar.add(Calendar.MONTH, 1);
        endCalendar.add(Calendar.DATE, -1);
        String beginData = DateUtils2.formatDate(beginCalendar.getTimeInMillis(), "yyyy-MM-dd") + " 00:00:00";
        String endData = DateUtils2.formatDate(endCalendar.getTimeInMillis(), "yyyy-MM-dd") + " 23:59:59";
        List<BloodPressureRecord> avgData = cbp1k1Operation.getRecordsInTimeSpan(IchoiceApplication.getInstance().userProfileInfo.getUserId(), beginData, endData);
        // With no readings in the shown month, the whole summary view is hidden and none of its
        // labels or charts are touched.
        if (avgData.size() > 0) {
            view_bp_info.setVisibility(View.VISIBLE);
            int bp_sys_avg = 0;
            int bp_dia_avg = 0;
            int bp_sys_max = 0;
            int bp_dia_max = 0;
            // The minimum starts at 999 so that the first reading always replaces it.
            int bp_sys_min = 999;
            int bp_dia_min = 999;
            int count_normal = 0;
            int count_normal_high = 0;
            int count_mild = 0;
            int count_medium = 0;
            int count_severe = 0;
            int count_low = 0;
            for (BloodPressureRecord bp : avgData) {
                bp_sys_avg = bp_sys_avg + bp.getSystolic();
                bp_dia_avg = bp_dia_avg + bp.getDiastolic();

                if (bp_sys_max < bp.getSystolic()) {
                    bp_sys_max = bp.getSystolic();
                }
                if (bp_dia_max < bp.getDiastolic()) {
                    bp_dia_max = bp.getDiastolic();
                }

                if (bp_sys_min > bp.getSystolic()) {
                    bp_sys_min = bp.getSystolic();
                }
                if (bp_dia_min > bp.getDiastolic()) {
                    bp_dia_min = bp.getDiastolic();
                }

                // Grade each reading from the most severe level down; low only when both values are low
                if (bp.getSystolic() >= 180 || bp.getDiastolic() >= 110) {
                    count_severe++;
                } else if (bp.getSystolic() >= 160 || bp.getDiastolic() >= 100) {
                    count_medium++;
                } else if (bp.getSystolic() >= 140 || bp.getDiastolic() >= 90) {
                    count_mild++;
                } else if (bp.getSystolic() >= 120 || bp.getDiastolic() >= 80) {
                    count_normal_high++;
                } else if (bp.getSystolic() <= 90 && bp.getDiastolic() <= 60) {
                    count_low++;
                } else {
                    count_normal++;
                }
            }
            // The averages are rounded, not truncated. Two readings of 124 and 127 sum to 251, so
            // the average is 125.5 and becomes 126.
            bp_sys_avg = Math.round(bp_sys_avg / (float) avgData.size());
            bp_dia_avg = Math.round(bp_dia_avg / (float) avgData.size());

            Calendar previousEndTime = Calendar.getInstance();
            Calendar previousStartTime = Calendar.getInstance();

            // The previous period ends on the day before the first of the shown month and starts
            // on the first of the month before it. Together they cover the whole previous month.
            previousEndTime.set(Calendar.YEAR, beginCalendar.get(Calendar.YEAR));
            previousEndTime.set(Calendar.MONTH, beginCalendar.get(Calendar.MONTH));
            previousEndTime.set(Calendar.DATE, beginCalendar.get(Calendar.DATE));
            previousEndTime.add(Calendar.DATE, -1);

            previousStartTime.set(Calendar.YEAR, beginCalendar.get(Calendar.YEAR));
            previousStartTime.set(Calendar.MONTH, beginCalendar.get(Calendar.MONTH));
            previousStartTime.set(Calendar.DATE, beginCalendar.get(Calendar.DATE));
            previousStartTime.add(Calendar.MONTH, -1);

            String previousStartData = DateUtils2.formatDate(previousStartTime.getTimeInMillis(), "yyyy-MM-dd") + " 00:00:00";
            String previousEndData = DateUtils2.formatDate(previousEndTime.getTimeInMillis(), "yyyy-MM-dd") + " 23:59:59";
            List<BloodPressureRecord> previousAvgData = cbp1k1Operation.getRecordsInTimeSpan(IchoiceApplication.getInstance().userProfileInfo.getUserId(), previousStartData, previousEndData);
            int bp_sys_avg_p = 0;
            int bp_dia_avg_p = 0;
            // Without any previous-month readings, both prior averages stay 0. The prior bars
            // below read 0 as "no data".
            if (previousAvgData.size() > 0) {
                for (BloodPressureRecord bp : previousAvgData) {
                    bp_sys_avg_p = bp_sys_avg_p + bp.getSystolic();
                    bp_dia_avg_p = bp_dia_avg_p + bp.getDiastolic();
                }
                bp_sys_avg_p = Math.round(bp_sys_avg_p / (float) previousAvgData.size());
                bp_dia_avg_p = Math.round(bp_dia_avg_p / (float) previousAvgData.size());
            }

            AppUtils.setIntText(bp_sys_avg, "", tv_avg_sys);
            AppUtils.setIntText(bp_dia_avg, "", tv_avg_dia);
            AppUtils.setIntText(bp_sys_max, "", tv_max_sys);
            AppUtils.setIntText(bp_dia_max, "", tv_max_dia);
            AppUtils.setIntText(bp_sys_min, "", tv_min_sys);
            AppUtils.setIntText(bp_dia_min, "", tv_min_dia);

            // Each systolic value gets a label: high at 140 or more, low at 90 or less. Otherwise
            // the label becomes INVISIBLE, not GONE, so the layout keeps its space.
            if (bp_sys_avg >= 140) {
                tv_avg_sys_state.setVisibility(View.VISIBLE);
                tv_avg_sys_state.setText(getString(R.string.bp_value_high));
            } else if (bp_sys_avg <= 90) {
                tv_avg_sys_state.setVisibility(View.VISIBLE);
                tv_avg_sys_state.setText(getString(R.string.bp_value_low));
            } else {
                tv_avg_sys_state.setVisibility(View.INVISIBLE);
            }

            if (bp_sys_max >= 140) {
                tv_max_sys_state.setVisibility(View.VISIBLE);
                tv_max_sys_state.setText(getString(R.string.bp_value_high));
            } else if (bp_sys_max <= 90) {
                tv_max_sys_state.setVisibility(View.VISIBLE);
                tv_max_sys_state.setText(getString(R.string.bp_value_low));
            } else {
                tv_max_sys_state.setVisibility(View.INVISIBLE);
            }

            if (bp_sys_min >= 140) {
                tv_min_sys_state.setVisibility(View.VISIBLE);
                tv_min_sys_state.setText(getString(R.string.bp_value_high));
            } else if (bp_sys_min <= 90) {
                tv_min_sys_state.setVisibility(View.VISIBLE);
                tv_min_sys_state.setText(getString(R.string.bp_value_low));
            } else {
                tv_min_sys_state.setVisibility(View.INVISIBLE);
            }


            // Diastolic labels use 90 and 60 as the high and low thresholds.
            if (bp_dia_avg >= 90) {
                tv_avg_dia_state.setVisibility(View.VISIBLE);
                tv_avg_dia_state.setText(getString(R.string.bp_value_high));
            } else if (bp_dia_avg <= 60) {
                tv_avg_dia_state.setVisibility(View.VISIBLE);
                tv_avg_dia_state.setText(getString(R.string.bp_value_low));
            } else {
                tv_avg_dia_state.setVisibility(View.INVISIBLE);
            }

            if (bp_dia_max >= 90) {
                tv_max_dia_state.setVisibility(View.VISIBLE);
                tv_max_dia_state.setText(getString(R.string.bp_value_high));
            } else if (bp_dia_max <= 60) {
                tv_max_dia_state.setVisibility(View.VISIBLE);
                tv_max_dia_state.setText(getString(R.string.bp_value_low));
            } else {
                tv_max_dia_state.setVisibility(View.INVISIBLE);
            }

            if (bp_dia_min >= 90) {
                tv_min_dia_state.setVisibility(View.VISIBLE);
                tv_min_dia_state.setText(getString(R.string.bp_value_high));
            } else if (bp_dia_min <= 60) {
                tv_min_dia_state.setVisibility(View.VISIBLE);
                tv_min_dia_state.setText(getString(R.string.bp_value_low));
            } else {
                tv_min_dia_state.setVisibility(View.INVISIBLE);
            }

            ArrayList<PieEntry> entries = new ArrayList<>();
            // The slice order must match the color array below: normal, normal-high, mild, medium,
            // severe, low. Zero-count slices are added too but take no area.
            entries.add(new PieEntry(count_normal, "normalCount"));
            entries.add(new PieEntry(count_normal_high, "normalHighCount"));
            entries.add(new PieEntry(count_mild, "mildCount"));
            entries.add(new PieEntry(count_medium, "mediumCount"));
            entries.add(new PieEntry(count_severe, "severeCount"));
            entries.add(new PieEntry(count_low, "lowCount"));
            PieDataSet pieDataSet = new PieDataSet(entries, "");
            pieDataSet.setColors(new int[]{getResources().getColor(R.color.color_65BB5D),
                    getResources().getColor(R.color.color_FFC519),
                    getResources().getColor(R.color.color_FE9900),
                    getResources().getColor(R.color.color_FF7500),
                    getResources().getColor(R.color.color_D94142),
                    getResources().getColor(R.color.color_5DA1FF),

            });
            pieDataSet.setDrawValues(false);
            pieDataSet.setSliceSpace(2f);
            PieData pieData = new PieData(pieDataSet);

            bp_pieChart.setData(pieData);
            bp_pieChart.setDrawHoleEnabled(true);
            bp_pieChart.setHoleRadius(35f);
            bp_pieChart.setHoleColor(Color.WHITE);

            bp_pieChart.setTransparentCircleRadius(35f);
            bp_pieChart.setTransparentCircleColor(Color.WHITE);

            bp_pieChart.getDescription().setEnabled(false);
            bp_pieChart.setDrawEntryLabels(false);
            bp_pieChart.getLegend().setEnabled(false);
            bp_pieChart.setRotationEnabled(false);
            bp_pieChart.setHighlightPerTapEnabled(false);
            bp_pieChart.invalidate();

            // Each category row appears only when it has readings. It shows a plural count and the
            // category's share of all readings in the month, scaled by 100.
            if (count_normal > 0) {
                ll_bp_normal.setVisibility(View.VISIBLE);
                tv_bp_normal_count.setText(getResources().getQuantityString(R.plurals.bp_count_with_number, count_normal, count_normal));
                AppUtils.setPercentText(count_normal, avgData.size(), 100f, new StringBuilder(), "", tv_bp_normal_percent);
            } else {
                ll_bp_normal.setVisibility(View.GONE);
            }
            if (count_normal_high > 0) {
                ll_bp_normal_high.setVisibility(View.VISIBLE);
                tv_bp_normal_high_count.setText(getResources().getQuantityString(R.plurals.bp_count_with_number, count_normal_high, count_normal_high));
                AppUtils.setPercentText(count_normal_high, avgData.size(), 100f, new StringBuilder(), "", tv_bp_normal_high_percent);
            } else {
                ll_bp_normal_high.setVisibility(View.GONE);
            }
            if (count_mild > 0) {
                ll_bp_mild.setVisibility(View.VISIBLE);
                tv_bp_mild_count.setText(getResources().getQuantityString(R.plurals.bp_count_with_number, count_mild, count_mild));
                AppUtils.setPercentText(count_mild, avgData.size(), 100f, new StringBuilder(), "", tv_bp_mild_percent);
            } else {
                ll_bp_mild.setVisibility(View.GONE);
            }
            if (count_medium > 0) {
                ll_bp_medium.setVisibility(View.VISIBLE);
                tv_bp_medium_count.setText(getResources().getQuantityString(R.plurals.bp_count_with_number, count_medium, count_medium));
                AppUtils.setPercentText(count_medium, avgData.size(), 100f, new StringBuilder(), "", tv_bp_medium_percent);

            } else {
                ll_bp_medium.setVisibility(View.GONE);
            }
            if (count_severe > 0) {
                ll_bp_severe.setVisibility(View.VISIBLE);
                tv_bp_severe_count.setText(getResources().getQuantityString(R.plurals.bp_count_with_number, count_severe, count_severe));
                AppUtils.setPercentText(count_severe, avgData.size(), 100f, new StringBuilder(), "", tv_bp_severe_percent);

            } else {
                ll_bp_severe.setVisibility(View.GONE);
            }
            if (count_low > 0) {
                ll_bp_low.setVisibility(View.VISIBLE);
                tv_bp_low_count.setText(getResources().getQuantityString(R.plurals.bp_count_with_number, count_low, count_low));
                AppUtils.setPercentText(count_low, avgData.size(), 100f, new StringBuilder(), "", tv_bp_low_percent);
            } else {
                ll_bp_low.setVisibility(View.GONE);
            }

            // Integer arithmetic: an average of 126 gives 12600 / 280 = 45 percent of the bar.
            pb_bp_sys_current.setProgress(bp_sys_avg * 100 / 280);
            AppUtils.setIntText(bp_sys_avg, "", tv_bp_sys_current);

            // A prior value of 0 means no data, so a 10 percent stub bar and a dash placeholder
            // are shown in place of a value.
            if (bp_sys_avg_p > 0) {
                pb_bp_sys_prior.setProgress(bp_sys_avg_p * 100 / 280);
                AppUtils.setIntText(bp_sys_avg_p, "", tv_bp_sys_prior);
            } else {
                pb_bp_sys_prior.setProgress(10);
                tv_bp_sys_prior.setText(" - - ");
            }

            pb_bp_dia_current.setProgress(bp_dia_avg * 100 / 280);
            AppUtils.setIntText(bp_dia_avg, "", tv_bp_dia_current);

            if (bp_dia_avg_p > 0) {
                pb_bp_dia_prior.setProgress(bp_dia_avg_p * 100 / 280);
                AppUtils.setIntText(bp_dia_avg_p, "", tv_bp_dia_prior);
            } else {
                pb_bp_dia_prior.setProgress(10);
                tv_bp_dia_prior.setText(" - - ");
            }
        } else {
            view_bp_info.setVisibility(View.GONE);
        }
    }

    private void setShareDate() {
        // Skipped while the fragment is not visible. onFragmentVisibleChange sends it again once
        // the fragment becomes visible.
        if (!getUserVisibleHint())
            return;
        int month = calendar.get(Calendar.MONTH) + 1;
        int maxDay = calendar.getActualMaximum(Calendar.DATE);
        // The share date is the last day of the shown month, zero padded. A 28-day month at
        // Calendar.MONTH index 1 gives a string ending in -02-28. The host activity must be a
        // BaseActivty, or the cast fails.
        String dateShare = (calendar.get(Calendar.YEAR)) + "-" + (month < 10 ? ("0" + month + "") : (month + ""))
                + "-" + (maxDay < 10 ? ("0" + maxDay + "") : (maxDay + ""));
        ((BaseActivty) getActivity()).sendShareDate(dateShare);
    }


    private void initScaleChart() {
        // A weight unit of "1" keeps kilograms. Any other value converts to pounds, both here for
        // the axis limit and in setScaleChartData for the plotted values.
        String weightUnit = IchoiceApplication.getInstance().userProfileInfo.getWeightUnit();

        scaleWeightChart.setBackgroundColor(Color.WHITE);
        scaleWeightChart.setDrawGridBackground(true);
        scaleWeightChart.setDrawBorders(false);
        scaleWeightChart.setGridBackgroundColor(Color.WHITE);
        scaleWeightChart.getDescription().setEnabled(false);
        scaleWeightChart.setScaleEnabled(false);
        scaleWeightChart.getAxisRight().setEnabled(false);
        scaleWeightChart.setTouchEnabled(false);
        scaleWeightChart.setDragXEnabled(false);
        scaleWeightChart.setExtraBottomOffset(5);

        XAxis xAxis = AppUtils.configureXAxis(scaleWeightChart,12,0);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(new DateFormatter(beginCalendar));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 31 visible days cover the longest month. MoveToTempChart only scrolls this chart to the
        // start of the shown month.
        scaleWeightChart.setVisibleXRange(0f, 31f);
        xAxis.setLabelCount(31);
        scaleWeightChart.getDescription().setEnabled(false);
        scaleWeightChart.getLegend().setEnabled(false);

        // The two ternaries are mirror images, so both axes get the same maximum: 180 in
        // kilograms, or 180 kg converted to pounds and truncated to an int.
        AppUtils.configureAxis(scaleWeightChart.getAxisLeft(), weightUnit.equals("1") ? 180f : (int) HealthDataUtils.kgToLb(180f), 0f, 6);
        AppUtils.configureAxis(scaleWeightChart.getAxisRight(), !weightUnit.equals("1") ? (int) HealthDataUtils.kgToLb(180f) : 180f, 0f, 6);
    }
    private void initBMIChart() {

        scaleBMIChart.setBackgroundColor(Color.WHITE);
        scaleBMIChart.setDrawGridBackground(true);
        scaleBMIChart.setDrawBorders(false);
        scaleBMIChart.setGridBackgroundColor(Color.WHITE);
        scaleBMIChart.getDescription().setEnabled(false);
        scaleBMIChart.setScaleEnabled(false);
        scaleBMIChart.getAxisRight().setEnabled(false);
        scaleBMIChart.setTouchEnabled(false);
        scaleBMIChart.setDragXEnabled(false);
        scaleBMIChart.setExtraBottomOffset(5);

        XAxis xAxis = AppUtils.configureXAxis(scaleBMIChart,12,0);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(new DateFormatter(beginCalendar));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleBMIChart.setVisibleXRange(0f, 31f);
        xAxis.setLabelCount(31);
        scaleBMIChart.getDescription().setEnabled(false);
        scaleBMIChart.getLegend().setEnabled(false);

        // BMI axes use the bounds 50 and 0 with 6 labels, and the x axis matches the weight chart.
        AppUtils.configureLeftAxis(scaleBMIChart, 50f, 0f, 6);
        AppUtils.configureRightAxis(scaleBMIChart, 50f, 0f, 6);

    }
    private void initFatChart() {

        scaleFatChart.setBackgroundColor(Color.WHITE);
        scaleFatChart.setDrawGridBackground(true);
        scaleFatChart.setDrawBorders(false);
        scaleFatChart.setGridBackgroundColor(Color.WHITE);
        scaleFatChart.getDescription().setEnabled(false);
        scaleFatChart.setScaleEnabled(false);
        scaleFatChart.getAxisRight().setEnabled(false);
        scaleFatChart.setTouchEnabled(false);
        scaleFatChart.setDragXEnabled(false);
        scaleFatChart.setExtraBottomOffset(5);

        XAxis xAxis = AppUtils.configureXAxis(scaleFatChart,12,0);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(new DateFormatter(beginCalendar));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleFatChart.setVisibleXRange(0f, 31f);
        xAxis.setLabelCount(31);
        scaleFatChart.getDescription().setEnabled(false);
        scaleFatChart.getLegend().setEnabled(false);

        // Body fat axes use the bounds 70 and 0 with 6 labels.
        AppUtils.configureLeftAxis(scaleFatChart, 70f, 0f, 6);
        AppUtils.configureRightAxis(scaleFatChart, 70f, 0f, 6);

    }

    private void initTempChart() {
        // Drag is off, and the chart moves only through moveViewToX from MoveToTempChart.
        temp_chart.setBackgroundColor(Color.WHITE);
        temp_chart.setDrawGridBackground(true);
        temp_chart.setDrawBorders(false);
        temp_chart.setGridBackgroundColor(Color.WHITE);
        temp_chart.getDescription().setEnabled(false);
        temp_chart.setScaleEnabled(false);
        temp_chart.getAxisRight().setEnabled(false);
        temp_chart.setDragEnabled(false);
        temp_chart.setExtraBottomOffset(5);

        XAxis xAxis = AppUtils.configureXAxis(temp_chart,12,0);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(new DateFormatter(beginCalendar));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        temp_chart.setVisibleXRange(0f, 31f);
        xAxis.setLabelCount(31);
        com.github.mikephil.charting.components.Description description = new com.github.mikephil.charting.components.Description();
        description.setText("(h)");

        temp_chart.setDescription(description);
        temp_chart.getLegend().setEnabled(false);


        // These axis bounds are the Celsius ones. calculationYValue sets them again for whichever
        // unit is active.
        AppUtils.configureLeftAxis(temp_chart, 43f, 32f, 5);
        AppUtils.configureRightAxis(temp_chart, 43f, 32f, 5);
    }
    private void calculationYValue() {
        // It must run after setTempChartData has filled both entry lists. It sets the unit label
        // and axis range first, then shows the matching list.
        if (unit == 1) {
            tv_unit.setText(getString(R.string.temp_unit));
            AppUtils.configureLeftAxis(temp_chart, 43f, 32f, 5);
            AppUtils.configureRightAxis(temp_chart, 43f, 32f, 5);
        } else {
            tv_unit.setText(getString(R.string.temp_unit1));
            AppUtils.configureLeftAxis(temp_chart, 110f, 85f, 5);
            AppUtils.configureRightAxis(temp_chart, 110f, 85f, 5);
        }

        // An existing data set is reused and only its values are swapped. The chart has to be
        // notified of the change before invalidate redraws it.
        if ((temp_chart.getData() != null) && (temp_chart.getData().getDataSetCount() > 0)) {
            LineDataSet set = (LineDataSet) temp_chart.getData().getDataSetByIndex(0);

            if (unit == 1) {
                set.setValues(entriesUnitC);
            } else {
                set.setValues(entriesUnitF);
            }
            temp_chart.getData().notifyDataChanged();
            temp_chart.notifyDataSetChanged();

        } else {
            // The first call builds a new data set with the line and circle style. Later calls go
            // through the branch above.
            LineDataSet set;
            if (unit == 1) {
                set = new LineDataSet(entriesUnitC, "");
            } else {
                set = new LineDataSet(entriesUnitF, "");
            }
            int color = getActivity().getResources().getColor(R.color.blue_8c9eff);
            set.setDrawCircleHole(false);
            set.setColor(color);
            set.setCircleColor(color);
            set.setLineWidth(1f);
            set.setCircleSize(3f);
            LineData data = new LineData(set);
            temp_chart.setData(data);
        }

        temp_chart.invalidate();
    }


    private void setTempChartData() {
        // Records come from getDailyTemperatures. Each one becomes a point at its day offset from
        // beginCalendar, so for example a reading 45 days after beginCalendar sits at x = 45.
        List<TemperatureRecord> temperatureRecords = temperatureOperation.getDailyTemperatures(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!temperatureRecords.isEmpty()) {
            for (int i = 0; i < temperatureRecords.size(); i++) {
                String measureDateTime = temperatureRecords.get(i).getMeasureDateTime();
                // This local calendar shadows the shown-month field and is passed to
                // parseDateToMillis. The date key further down is formatted from this local
                // calendar.
                Calendar calendar = Calendar.getInstance();
                long tempMillis = AppUtils.parseDateToMillis(measureDateTime, "yyyy-MM-dd HH:mm:ss", calendar);
                int startX = (int) AppUtils.elapsedUnits(beginCalendar, tempMillis, 86400000L);
                Logger.log(TAG,  "startX" + startX + "  getTemp  " + temperatureRecords.get(i).getTemperature());
                // Nothing here clears the lists or maps before adding, so they keep anything added
                // earlier. initLine calls this method once per initialize.
                entriesUnitC.add(new Entry(startX, Float.parseFloat(temperatureRecords.get(i).getTemperature())));
                cft308DataMap.put(startX, temperatureRecords.get(i));

                // Fahrenheit is C × 9 / 5 + 32, rounded to one decimal place with HALF_UP. For
                // example, 36.6 gives about 97.88 and is stored as 97.9.
                String unitF = String.valueOf((Float.parseFloat(temperatureRecords.get(i).getTemperature()) * 9 / 5F + 32));

                DecimalFormat fnum = new DecimalFormat("#.0");
                // Forcing '.' as the decimal separator keeps the formatted text parseable by
                // Float.parseFloat even in locales that write a comma, where "97,9" would throw.
                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                decimalFormatSymbols.setDecimalSeparator('.');
                fnum.setDecimalFormatSymbols(decimalFormatSymbols);
                fnum.setRoundingMode(RoundingMode.HALF_UP);
                String unitFr = fnum.format(Float.parseFloat(unitF));
                entriesUnitF.add(new Entry(startX, Float.parseFloat(unitFr)));

                String everyDayLastMeasureTime = DateUtils2.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd");
                cft308DataHashMapC.put(everyDayLastMeasureTime, temperatureRecords.get(i));
                Logger.log(TAG, "everyDayLastMeasureTime   " + everyDayLastMeasureTime);
            }
        }
        // The unit-specific range and data set are applied only after both lists are complete. The
        // newly filled chart is then scrolled to the shown month.
        calculationYValue();
        MoveToTempChart(calendar);
    }


    private void setScaleChartData() {

        List<Entry> entriesW = new ArrayList<>();
        List<Entry> entriesBMI = new ArrayList<>();
        List<Entry> entriesFat = new ArrayList<>();
        List<ScaleData> scaleDataRecords = scaleOperation.getDailyRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!scaleDataRecords.isEmpty()) {
            for (int i = 0; i < scaleDataRecords.size(); i++) {
                String measureDateTime = scaleDataRecords.get(i).getMeasureDateTime();
                Calendar calendar = Calendar.getInstance();
                long tempMillis = AppUtils.parseDateToMillis(measureDateTime, "yyyy-MM-dd HH:mm:ss", calendar);
                // x is the whole-day offset from beginCalendar, the same scale the temperature
                // chart uses. This is why MoveToTempChart can scroll every day-indexed chart with
                // one startX.
                int startX = (int) AppUtils.elapsedUnits(beginCalendar, tempMillis, 86400000L);
                Logger.log(TAG, "startX" + startX);
                if(IchoiceApplication.getInstance().userProfileInfo.getWeightUnit().equals("1")){
                    entriesW.add(new Entry(startX, scaleDataRecords.get(i).getWeight()));
                }else{
                    entriesW.add(new Entry(startX,  HealthDataUtils.kgToLb(scaleDataRecords.get(i).getWeight())));
                }

                entriesBMI.add(new Entry(startX,scaleDataRecords.get(i).getBmi()));
                entriesFat.add(new Entry(startX, scaleDataRecords.get(i).getFateRate()));
            }
        }
        int color = getActivity().getResources().getColor(R.color.yellow_bt);
        LineDataSet set = new LineDataSet(entriesW, "");
        set.setDrawCircleHole(false);
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(1f);
        set.setCircleSize(3f);
        LineData data = new LineData(set);
        scaleWeightChart.setData(data);

        LineDataSet set2 = new LineDataSet(entriesBMI, "");
        set2.setColor(color);
        set2.setCircleColor(color);
        set2.setDrawCircleHole(false);
        set2.setLineWidth(1f);
        set2.setCircleSize(3f);
        LineData data2 = new LineData(set2);
        scaleBMIChart.setData(data2);

        LineDataSet set3 = new LineDataSet(entriesFat, "");
        set3.setColor(color);
        set3.setCircleColor(color);
        set3.setDrawCircleHole(false);
        set3.setLineWidth(1f);
        set3.setCircleSize(3f);
        LineData data3 = new LineData(set3);
        scaleFatChart.setData(data3);

        scaleWeightChart.invalidate();
        scaleBMIChart.invalidate();

    }

    private void setPulseOximeterChartData() {
        // Works on a copy so that walking forward through the weeks does not move the shown month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.calendar.getTime());
        List<Entry> entriesSpO2 = new ArrayList<>();
        List<Entry> entriesPR = new ArrayList<>();
        List<Entry> entriesRR = new ArrayList<>();
        List<AvgOxData> avgOxDataList = new ArrayList<>();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        int currentMonth = calendar.get(Calendar.MONTH);
        // One point per week, each week starting on a Sunday, at most five weeks
        for (int i = 0; i <= 4; i++) {
            if (calendar.get(Calendar.MONTH) != currentMonth) {
                break;
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                calendar.add(Calendar.DATE, Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK) + 1);
            }
            String starWeek = DateUtils2.formatDateOnly(calendar.getTime(), "yyyy-MM-dd");
            calendar.add(Calendar.DATE, 7);
            String endWeek = DateUtils2.formatDateOnly(calendar.getTime(), "yyyy-MM-dd");

            List<OxSpotData> deviceRecords = oxSpotOperation.loadBetweenTimes(IchoiceApplication.getInstance().userProfileInfo.getUserId(), starWeek, endWeek);
            // Only a null list skips a week. A non-null list, even an empty one, is averaged and
            // adds points at x = i.
            if (deviceRecords != null) {
                AvgOxData avgData = AvgCalculator.averageOxData(deviceRecords);
                avgOxDataMap.put(i, avgData);
                avgOxDataList.add(avgData);
                entriesSpO2.add(new Entry(i, avgData.getSpO2Avg()));
                entriesPR.add(new Entry(i, avgData.getPRAvg()));
                String beginAndEndAverageHFString = i + "|" + avgData + "|" + avgData.toString();
                // A respiration point is added only for a positive average, so the RR chart can
                // have fewer points than the SpO2 chart.
                if (avgData.getRRAvg() > 0) {
                    entriesRR.add(new Entry(i, avgData.getRRAvg()));
                }
            }
        }
        // When no week produced a point, the section is hidden and the method returns before
        // touching the charts, so they keep their previous data.
        if (entriesSpO2.size() > 0) {
            llPulseOximeterTrend.setVisibility(View.VISIBLE);
        } else {
            llPulseOximeterTrend.setVisibility(View.GONE);
            return;
        }

        initPulseOximeterChart();

        int color = getActivity().getResources().getColor(R.color.pulse_oximeter_blue);
        // An existing data set is reused by replacing its values and notifying the chart.
        // Otherwise a styled set is created once. The PR and RR charts below follow the same
        // pattern.
        if ((spo2Chart.getData() != null) && (spo2Chart.getData().getDataSetCount() > 0)) {
            int dataSetCount = spo2Chart.getData().getDataSetCount();
            LineDataSet set = (LineDataSet) spo2Chart.getData().getDataSetByIndex(0);
            for (Entry entry : set.getValues()) {
                entry.toString();
            }
            set.setValues(entriesSpO2);
            for (Entry entry : set.getValues()) {
                entry.toString();
            }
            spo2Chart.getData().notifyDataChanged();
            spo2Chart.notifyDataSetChanged();

        } else {
            LineDataSet set = new LineDataSet(entriesSpO2, "spo2");
            set.setDrawCircleHole(false);
            set.setColor(color);
            set.setCircleColor(color);
            set.setLineWidth(1f);
            set.setCircleSize(3f);
            LineData data = new LineData(set);
            spo2Chart.setData(data);
        }


        if ((prChart.getData() != null) && (prChart.getData().getDataSetCount() > 0)) {
            LineDataSet set = (LineDataSet) prChart.getData().getDataSetByIndex(0);
            set.setValues(entriesPR);
            prChart.getData().notifyDataChanged();
            prChart.notifyDataSetChanged();
        } else {
            LineDataSet set;
            set = new LineDataSet(entriesPR, "");
            set.setColor(color);
            set.setCircleColor(color);
            set.setDrawCircleHole(false);
            set.setLineWidth(1f);
            set.setCircleSize(3f);
            LineData data = new LineData(set);
            prChart.setData(data);
        }

        if ((rrChart.getData() != null) && (rrChart.getData().getDataSetCount() > 0)) {
            LineDataSet set = (LineDataSet) rrChart.getData().getDataSetByIndex(0);
            set.setValues(entriesRR);
            rrChart.getData().notifyDataChanged();
            rrChart.notifyDataSetChanged();
        } else {
            LineDataSet set;
            set = new LineDataSet(entriesRR, "");
            set.setColor(color);
            set.setCircleColor(color);
            set.setDrawCircleHole(false);
            set.setLineWidth(1f);
            set.setCircleSize(3f);
            LineData data = new LineData(set);
            rrChart.setData(data);
        }

        spo2Chart.invalidate();
        prChart.invalidate();
        rrChart.invalidate();
    }


    private void setBpData() {
        Calendar calendar = Calendar.getInstance();
        // Copies the shown month, then walks Sunday-started weeks the same way
        // setPulseOximeterChartData does, up to five weeks.
        calendar.setTime(this.calendar.getTime());
        List<Entry> entriesSys = new ArrayList<>();
        List<Entry> entriesDia = new ArrayList<>();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        int currentMonth = calendar.get(Calendar.MONTH);
        boolean isMMHGUnit= IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        for (int i = 0; i <= 4; i++) {
            if (calendar.get(Calendar.MONTH) != currentMonth) {
                break;
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                calendar.add(Calendar.DATE, Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK) + 1);
            }
            String starWeek = DateUtils2.formatDateOnly(calendar.getTime(), "yyyy-MM-dd");
            calendar.add(Calendar.DATE, 7);
            String endWeek = DateUtils2.formatDateOnly(calendar.getTime(), "yyyy-MM-dd");
            List<BloodPressureRecord> deviceRecords = cbp1k1Operation.getRecordsInRange(IchoiceApplication.getInstance().userProfileInfo.getUserId(), starWeek, endWeek);
            if (deviceRecords != null) {
                AvgData avgData = AvgCalculator.averageBloodPressure(deviceRecords);
                avgDataList.add(avgData);
                // In mmHg the averages are plotted as they are. Otherwise they are converted to
                // kPa, which is why initBpChart caps that axis at 28.
                if(isMMHGUnit){
                    entriesSys.add(new Entry(i, avgData.getSysAvg()));
                    entriesDia.add(new Entry(i, avgData.getDiaAvg()));
                }else {
                    entriesSys.add(new Entry(i, HealthDataUtils.mmHgToKPa(avgData.getSysAvg())));
                    entriesDia.add(new Entry(i, HealthDataUtils.mmHgToKPa(avgData.getDiaAvg())));
                }
            }
        }

        // If no week produced a point, bp_line is hidden and chart keeps its earlier data.
        if (entriesSys.size() > 0) {
            bp_line.setVisibility(View.VISIBLE);
        } else {
            bp_line.setVisibility(View.GONE);
            return;
        }
        initBpChart();

        // The reuse path relies on index 0 being systolic and index 1 diastolic, the order the
        // else branch creates them.
        if ((chart.getData() != null) && (chart.getData().getDataSetCount() > 0)) {
            LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);

            set.setValues(entriesSys);
            set2.setValues(entriesDia);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            LineDataSet set = new LineDataSet(entriesSys, "SYS");
            set.setDrawCircleHole(false);
            set.setColor(Color.rgb(255, 128, 0));
            set.setCircleColor(Color.rgb(255, 128, 0));
            set.setCircleSize(5f);
            set.setLineWidth(3f);
            // The label keeps the text before the decimal point, so 126.7 shows as "126". This
            // truncates rather than rounds.
            set.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String dataText = value + "";
                    if (dataText.length() == 0) {
                        return dataText;
                    }
                    return dataText.substring(0, dataText.indexOf("."));
                }
            });


            LineDataSet set2 = new LineDataSet(entriesDia, "DIA");
            set2.setColor(Color.rgb(65, 105, 225));
            set2.setCircleColor(Color.rgb(65, 105, 225));
            set2.setDrawCircleHole(false);
            set2.setLineWidth(3f);
            set2.setCircleSize(5f);
            set2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String dataText = value + "";
                    if (dataText.length() == 0) {
                        return dataText;
                    }
                    return dataText.substring(0, dataText.indexOf("."));
                }
            });
            LineData data = new LineData(set, set2);
            chart.setData(data);
        }

        chart.invalidate();

    }

    private void initReceiver() {
        // Listens on the host activity for the CalenderSelect action. onDestroy unregisters the
        // same receiver from the activity.
        IntentFilter intent = new IntentFilter("CalenderSelect");

        getActivity().registerReceiver(broadcastReceiver, intent);
    }

    /**
     * Compares only the year and month, so any two days in the same month match.
     */
    public boolean isMonth(Calendar calendar, Calendar calendar1) {
        return (calendar.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == calendar1.get(Calendar.MONTH));
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            setShareDate();
        }
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Applies a date picked elsewhere to the shown month. Missing extras default to today's
        // values. The month extra goes straight into Calendar.set, which counts months from 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                // After the date is set, the same refresh sequence as the arrows runs. Any
                // exception is printed and swallowed, which can leave only the steps before it
                // applied.
                calendar.set(year, month, day);

                setTextDate(calendar);
                setBpData();
                setPulseOximeterChartData();
                MoveToTempChart(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);

    }
}
