/*
 * Weekly health-report screen that plots a user's blood pressure, temperature, pulse-oximeter and
 * scale readings on day-indexed line charts, and summarises blood pressure for one selected week.
 * initialize first builds shared state in initData: the Sunday-aligned origin beginCalendar, the
 * axis length xValueMax, the day labels and the repositories. initLine then fills each chart
 * section, and CalendarMoveChart plus setTextDate show the week held in the calendar field. Each
 * reading's x value is its offset in whole days from beginCalendar, and the charts configured here
 * show a seven-day window, so scrolling to a Sunday's x shows that week. The arrow buttons and the
 * date-picker broadcast both repeat the CalendarMoveChart then setTextDate pair, and both methods
 * change the shared calendar field in place.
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
import com.belsavex.ichoice.healthcheck.entity.AvgOxData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.ui.chart.formatter.LoggingWeekFormatter;
import app.ui.chart.formatter.WeekFormatter;
import app.data.ecg.BloodPressureDao;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.ScaleDataRepository;
import app.data.ecg.TemperatureRepository;
import app.device.util.HealthDataUtils;
import app.trend.chart.TrendChartHelper;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.PrefsUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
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
import java.util.Objects;

import app.model.BloodPressureRecord;
import app.model.DeviceDisplay;
import app.model.OxSpotData;
import app.model.ScaleData;
import app.model.TemperatureRecord;

public class WeekFragment extends BaseFragment {

    private static final String TAG = WeekFragment.class.getSimpleName();
    /**
     * Styled and filled through TrendChartHelper in initLine rather than by an init method here,
     * yet CalendarMoveChart scrolls it together with the other eight charts.
     */
    @BindView(R.id.bp_chart)
    public LineChart bpChart;

    //温度
    @BindView(R.id.temp_chart)
    public LineChart temp_chart;
    /**
     * The whole temperature card; initLine hides it when the user has no temperature records at
     * all.
     */
    @BindView(R.id.temp_card_view)
    public CardView temp_card_view;
    /**
     * Shows whichever unit label calculationYValue picks from unit.
     */
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    //电子血压计图表
    @BindView(R.id.week_chart)
    public LineChart chart;
    /**
     * Container for the weekly blood-pressure analysis; setBpAnalyzeData hides it and returns
     * early when the selected week has no readings.
     */
    @BindView(R.id.view_bp_info)
    public LinearLayout view_bp_info;
    /**
     * Card around the blood-pressure line chart; shown only when the user has at least one
     * blood-pressure record.
     */
    @BindView(R.id.bp_week_line)
    public CardView bp_line;
    /**
     * The avg, max and min views down to tv_min_dia are written only by setBpAnalyzeData, from the
     * selected Sunday-to-Saturday week.
     */
    @BindView(R.id.tv_avg_sys)
    public TextView tv_avg_sys;
    @BindView(R.id.tv_avg_dia)
    public TextView tv_avg_dia;
    @BindView(R.id.tv_max_sys)
    public TextView tv_max_sys;
    @BindView(R.id.tv_max_dia)
    public TextView tv_max_dia;
    /**
     * Each *_state view shows a high or low label, or becomes INVISIBLE so it keeps its space when
     * the value lies between the thresholds used in setBpAnalyzeData.
     */
    @BindView(R.id.tv_max_sys_state)
    public TextView tv_max_sys_state;
    @BindView(R.id.tv_min_sys_state)
    public TextView tv_min_sys_state;
    @BindView(R.id.tv_max_dia_state)
    public TextView tv_max_dia_state;
    @BindView(R.id.tv_min_dia_state)
    public TextView tv_min_dia_state;
    @BindView(R.id.tv_avg_sys_state)
    public TextView tv_avg_sys_state;
    @BindView(R.id.tv_avg_dia_state)
    public TextView tv_avg_dia_state;

    @BindView(R.id.tv_min_sys)
    public TextView tv_min_sys;
    @BindView(R.id.tv_min_dia)
    public TextView tv_min_dia;

    /**
     * Six-slice split of the week's readings, in the order normal, normal-high, mild, medium,
     * severe, low; the colors in setBpAnalyzeData follow the same order.
     */
    @BindView(R.id.bp_pieChart)
    public PieChart bp_pieChart;

    /**
     * Each ll_bp_* row pairs with one pie category and is GONE when that category has no readings
     * in the week.
     */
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


    /**
     * The four bars compare this week's average with the previous week's; each is scaled as
     * average * 100 / 280.
     */
    @BindView(R.id.pb_bp_sys_current)
    public ProgressBar pb_bp_sys_current;
    @BindView(R.id.pb_bp_sys_prior)
    public ProgressBar pb_bp_sys_prior;

    @BindView(R.id.pb_bp_dia_current)
    public ProgressBar pb_bp_dia_current;
    @BindView(R.id.pb_bp_dia_prior)
    public ProgressBar pb_bp_dia_prior;

    @BindView(R.id.tv_bp_sys_current)
    public TextView tv_bp_sys_current;
    @BindView(R.id.tv_bp_sys_prior)
    public TextView tv_bp_sys_prior;

    @BindView(R.id.tv_bp_dia_current)
    public TextView tv_bp_dia_current;
    @BindView(R.id.tv_bp_dia_prior)
    public TextView tv_bp_dia_prior;

    /**
     * Seven day labels, Sunday first, handed to every x-axis formatter; since beginCalendar is a
     * Sunday, x = 0, 7, 14 and so on fall on Sundays.
     */
    public String[] weeks;
    /**
     * Length of every chart's x axis in days; a whole number of weeks times 7, set once in
     * initData.
     */
    public int xValueMax;
    @BindView(R.id.ox_spo2_chart)
    public LineChart spo2Chart;
    @BindView(R.id.ox_pr_chart)
    public LineChart prChart;
    @BindView(R.id.ox_rr_chart)
    public LineChart rrChart;
    /**
     * Sunday of the week the profile was created, with hour, minute and second zeroed; it is x = 0
     * for every entry and for every scroll position.
     */
    public Calendar beginCalendar;
    /**
     * Creation time text, not moved to Sunday; onClick and changeArrowImage reparse it for range
     * checks. Being static, it is shared by all instances and rewritten by each initData.
     */
    private static String beginDate;
    public TemperatureRepository temperatureOperation;
    private BloodPressureDao cbp1k1Operation;
    private OxSpotDataRepository oxSpotOperation;

    /**
     * Holds the SpO2, PR and RR charts; hidden when the user has no oximeter records.
     */
    @BindView(R.id.ll_pulse_oximeter_trend)
    public LinearLayout llPulseOximeterTrend;
    /**
     * Their icons are switched between blue and grey by changeArrowImage; onClick applies its own
     * range guards whatever icon is shown.
     */
    @BindView(R.id.calendar_left)
    public ImageView calendar_left;
    @BindView(R.id.calendar_right)
    public ImageView calendar_right;
    /**
     * Which of tv_year, tv_month and tv_day holds the year, month or day range depends on the
     * language switch; see setTextDate.
     */
    @BindView(R.id.tv_year)
    public TextView tv_year;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.scale_weight_chart)
    public LineChart scaleWeightChart;
    /**
     * Changed only when a DeviceDisplay row exists for the user; otherwise it keeps the visibility
     * from the layout.
     */
    @BindView(R.id.scale_trend)
    public LinearLayout scaleTrend;
    @BindView(R.id.scale_bmi_chart)
    public LineChart scaleBMIChart;
    @BindView(R.id.scale_fat_chart)
    public LineChart scaleFatChart;
    private ScaleDataRepository scaleOperation;



    /**
     * Cursor for the displayed week. CalendarMoveChart moves it to Sunday 00:00:00 and setTextDate
     * then leaves it on Saturday of that week, so between refreshes it points at a Saturday; the
     * arrows step it by 7 days and the picker broadcast sets it outright.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Used only in initData, where it becomes the Sunday after the current week and bounds
     * xValueMax.
     */
    private Calendar endCalendar = Calendar.getInstance();

    @Override
    public int contentViewID() {
        return R.layout.fragment_week2;
    }

    /**
     * Always WEEK here; passed to TrendChartHelper for bpChart.
     */
    private TrendChartHelper.TrendType trendType;

    /**
     * Temperature records keyed by yyyy-MM-dd; a later record for the same day replaces the
     * earlier one.
     */
    public Map<String, TemperatureRecord> cft308DataHashMapC = new HashMap<>();
    /**
     * The same records keyed by day offset x, also last-one-wins for a day.
     */
    public Map<Integer, TemperatureRecord> cft308DataMap = new HashMap<>();
    /**
     * Temperature unit preference read in initData; 1, the default, selects the Celsius entries
     * and any other value the Fahrenheit ones.
     */
    private int unit;
    /**
     * setTempChartData fills the Celsius and Fahrenheit lists side by side, so calculationYValue
     * can plot either without reading the repository again.
     */
    public List<Entry> entriesUnitC = new ArrayList<Entry>();
    public List<Entry> entriesUnitF = new ArrayList<Entry>();


    /**
     * Order matters: initLine reads xValueMax, weeks, beginCalendar and the repositories that
     * initData sets, and the charts need their data and axis maxima before CalendarMoveChart
     * scrolls them to the current week.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initialize() {

        initData();
        initLine();
        CalendarMoveChart(calendar);
        setTextDate(calendar);


    }


    /**
     * Moves the given calendar itself back to Sunday 00:00:00 of its week, turns that instant into
     * a day offset from beginCalendar, scrolls all nine charts there and refreshes the weekly
     * blood-pressure summary. Example: a Wednesday (DAY_OF_WEEK 4) goes back 3 days; if that
     * Sunday is five weeks after beginCalendar, startX is 35 and each seven-day window spans x 35
     * to 42.
     */
    private void CalendarMoveChart(Calendar calendar) {
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        DateUtils2.formatDateTime(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        long calenderTime = calendar.getTimeInMillis();
        // One x unit is a day of 86,400,000 ms, the same unit every set*Data method uses for its
        // entries, so the scroll position and the plotted points line up.
        int startX = (int) AppUtils.elapsedUnits(beginCalendar, calenderTime, 86400000L);
        bpChart.moveViewToX(startX);
        temp_chart.moveViewToX(startX);
        chart.moveViewToX(startX);
        spo2Chart.moveViewToX(startX);
        prChart.moveViewToX(startX);
        rrChart.moveViewToX(startX);
        scaleWeightChart.moveViewToX(startX);
        scaleBMIChart.moveViewToX(startX);
        scaleFatChart.moveViewToX(startX);
        setBpAnalyzeData();

    }

    /**
     * Builds the one temperature data set from the list that matches unit and sets both y axes to
     * 32–43 for Celsius or 85–110 for Fahrenheit. This replaces the Celsius range from
     * initTempChart, so it has to run after that method; setTempChartData calls it last.
     */
    private void calculationYValue() {

        LineDataSet set1;
        if (unit == 1)//温度单位选择为℃
        {
            set1 = new LineDataSet(entriesUnitC, "");
            tv_unit.setText(getString(R.string.temp_unit));
            AppUtils.configureLeftAxis(temp_chart, 43, 32, 5);
            AppUtils.configureRightAxis(temp_chart, 43, 32, 5);

        } else {
            set1 = new LineDataSet(entriesUnitF, "");
            tv_unit.setText(getString(R.string.temp_unit1));
            AppUtils.configureLeftAxis(temp_chart, 110, 85, 5);
            AppUtils.configureRightAxis(temp_chart, 110, 85, 5);

        }

        // getActivity() must be attached here; the color is shared by the line and its point
        // circles.
        int color = getActivity().getResources().getColor(R.color.blue_8c9eff);
        set1.setDrawCircleHole(false);
        set1.setColor(color);
        set1.setCircleColor(color);
        set1.setLineWidth(1f);
        set1.setCircleSize(3f);

        LineData lineData = new LineData(set1);

        temp_chart.setData(lineData);
        temp_chart.invalidate();
    }

    /**
     * Fixed, non-interactive styling for the BMI chart: x axis up to xValueMax with day labels, a
     * seven-day visible window and a 0–50 y range. setScaleChartData supplies the data later.
     */
    private void initBMIChart() {

        scaleBMIChart.setBackgroundColor(Color.WHITE);
        scaleBMIChart.setDrawGridBackground(true);
        scaleBMIChart.setDrawBorders(false);
        scaleBMIChart.setGridBackgroundColor(Color.WHITE);

        scaleBMIChart.getDescription().setEnabled(false);


        scaleBMIChart.setScaleEnabled(false);
        scaleBMIChart.setTouchEnabled(false);

        scaleBMIChart.getAxisRight().setEnabled(false);
        scaleBMIChart.setDragXEnabled(false);

        ///设置X轴文字距离底部的距离
        scaleBMIChart.setExtraBottomOffset(5);

        /**设置x轴*/
        XAxis xAxis = AppUtils.configureXAxis(scaleBMIChart, 12f, 0);
        xAxis.setAxisMaximum(this.xValueMax);
        LoggingWeekFormatter iAxisValueFormatter = new LoggingWeekFormatter();
        iAxisValueFormatter.setWeeks(weeks);
        xAxis.setValueFormatter(iAxisValueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A 7-day visible window with 8 forced labels puts one label on each day boundary, from x
        // = n to n + 7.
        scaleBMIChart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(8, true);
        scaleBMIChart.getDescription().setEnabled(false);
        scaleBMIChart.getLegend().setEnabled(false);
        AppUtils.configureLeftAxis(scaleBMIChart, 50, 0, 6);
        AppUtils.configureRightAxis(scaleBMIChart, 50, 0, 6);
    }

    /**
     * Styles the blood-pressure line chart; called from setBpData only when records exist.
     */
    private void initBpChart() {

        // True means mmHg. setBpData reads the same flag, so the axis range and the plotted values
        // use the same unit.
        boolean unit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(false);
        chart.setGridBackgroundColor(Color.WHITE);

        chart.getDescription().setEnabled(false);
        chart.fitScreen();
        chart.setScaleEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setTouchEnabled(false);

        ///设置X轴文字距离底部的距离
        chart.setExtraBottomOffset(5);

        /**设置x轴*/
        XAxis xAxis = AppUtils.configureXAxis(chart, 12f, 0);
        xAxis.setAxisMaximum(this.xValueMax);
        xAxis.setLabelCount(8, true);
        xAxis.setValueFormatter(new WeekFormatter(weeks));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setVisibleXRange(0, 7);

        // With 8 forced labels from 0, the ticks fall every 30 up to 210 for mmHg, or every 4 up
        // to 28 for kPa.
        AxisBase leftAxis = chart.getAxisLeft();
        if (unit)//mmHg
        {
            leftAxis.setAxisMaximum(210f);

        } else {//单位选择为kpa
            leftAxis.setAxisMaximum(28f);


        }
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(8, true);


    }


    /**
     * Sets up all state the other methods share; must run before anything reads beginCalendar,
     * xValueMax or the repositories.
     */
    private void initData() {
        trendType = TrendChartHelper.TrendType.WEEK;
        // The stored value is cast to Integer, with 1 used when the key is absent.
        unit = (Integer) PrefsUtils.get(getActivity(), "temp_unit", 1);
        temperatureOperation = new TemperatureRepository(getContext());
        oxSpotOperation = new OxSpotDataRepository(getContext());
        cbp1k1Operation = new BloodPressureDao(getContext());
        scaleOperation = new ScaleDataRepository(getContext());
        weeks = new String[] {getString(R.string.sum), getString(R.string.mon), getString(R.string.tue),
                getString(R.string.wed), getString(R.string.thu), getString(R.string.fri), getString(R.string.sat)};

        //起始时间
        beginDate = DateUtils2.formatDateTime(Long.parseLong(IchoiceApplication.getInstance().userProfileInfo.getCreateTime().substring(6, IchoiceApplication.getInstance().userProfileInfo.getCreateTime().length() - 2)), "yyyy-MM-dd HH:mm:ss");
        // beginDate above comes from the profile's createTime with its first six and last two
        // characters dropped and the rest parsed as epoch milliseconds; a createTime of any other
        // shape makes parseLong throw. beginCalendar is then parsed back from that text.
        beginCalendar = DateUtils.parseCalendar(beginDate);

        // Logs the creation weekday before it is shifted.
        Logger.debug(TAG,beginCalendar.get(Calendar.DAY_OF_WEEK)+"");
        //如果起始时间是周日的话就不减了
        beginCalendar.add(Calendar.DAY_OF_MONTH, 1 - beginCalendar.get(Calendar.DAY_OF_WEEK));
        // The add above moves back DAY_OF_WEEK - 1 days (a Thursday, 5, moves back 4; a Sunday, 1,
        // stays), and these lines zero the time so the origin is Sunday 00:00:00.
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);

        // Adding 8 - DAY_OF_WEEK days reaches the next Sunday: 4 days from a Wednesday, 7 from a
        // Sunday, 1 from a Saturday. The weekday comes from a fresh instance, which matches
        // endCalendar since both were created for now.
        endCalendar.add(Calendar.DAY_OF_MONTH, 8 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        // The x axis spans whole weeks from the creation Sunday up to the next Sunday, in days. For
        // example, 10 weeks gives a maximum x of 70. Every chart's x axis uses this same maximum.
        xValueMax = DateUtils.weeksBetween(beginCalendar,
                endCalendar) * 7;

        // The date picker launched from onClick answers with this action; onDestroy must
        // unregister the receiver again.
        IntentFilter filter = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Same styling as initBMIChart, with a 0–70 y range for the fat chart.
     */
    private void initFatChart() {

        scaleFatChart.setBackgroundColor(Color.WHITE);
        scaleFatChart.setDrawGridBackground(true);
        scaleFatChart.setDrawBorders(false);
        scaleFatChart.setGridBackgroundColor(Color.WHITE);

        scaleFatChart.getDescription().setEnabled(false);


        scaleFatChart.setScaleEnabled(false);
        scaleFatChart.setTouchEnabled(false);

        scaleFatChart.getAxisRight().setEnabled(false);
        scaleFatChart.setDragXEnabled(false);

        ///设置X轴文字距离底部的距离
        scaleFatChart.setExtraBottomOffset(5);

        /**设置x轴*/
        XAxis xAxis = AppUtils.configureXAxis(scaleFatChart, 12f, 0);
        xAxis.setAxisMaximum(this.xValueMax);
        LoggingWeekFormatter iAxisValueFormatter = new LoggingWeekFormatter();
        iAxisValueFormatter.setWeeks(weeks);
        xAxis.setValueFormatter(iAxisValueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleFatChart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(8, true);
        scaleFatChart.getDescription().setEnabled(false);
        scaleFatChart.getLegend().setEnabled(false);
        AppUtils.configureLeftAxis(scaleFatChart, 70, 0, 6);
        AppUtils.configureRightAxis(scaleFatChart, 70, 0, 6);
    }

    /**
     * Fills each section only when the user has data of that kind and hides it otherwise. bpChart
     * is always styled and filled through TrendChartHelper, whatever the record count.
     */
    private void initLine() {

        TrendChartHelper.applyChartStyle(bpChart, xValueMax, new WeekFormatter(weeks), trendType, TrendChartHelper.DataType.BP);
        TrendChartHelper.setBpChartData(bpChart, trendType, beginCalendar);

        DeviceDisplayRepo deviceDisplayOperation = new DeviceDisplayRepo(getActivity());
        // May be null when no display row exists for the user; the scale section below then stays
        // untouched.
        DeviceDisplay deviceDisplay = deviceDisplayOperation.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());

        //温度
        if (temperatureOperation.getAllRecordsForUser(IchoiceApplication.getInstance().userProfileInfo.getUserId()).isEmpty()) {
            // Checking for any record first avoids building the temperature chart for a user who
            // has none.
            temp_card_view.setVisibility(View.GONE);
        } else {
            temp_card_view.setVisibility(View.VISIBLE);
            // initTempChart must precede setTempChartData, whose final calculationYValue call
            // replaces the initial y range.
            initTempChart();
            setTempChartData();
        }
        //血压
        if (cbp1k1Operation.loadAll(IchoiceApplication.getInstance().userProfileInfo.getUserId()).isEmpty()) {
            bp_line.setVisibility(View.GONE);
        } else {
            bp_line.setVisibility(View.VISIBLE);
            // setBpData reloads the sorted list, checks it again and calls initBpChart itself.
            setBpData();
        }

        //血氧
        if (oxSpotOperation.loadAll(IchoiceApplication.getInstance().userProfileInfo.getUserId()).isEmpty()) {
            llPulseOximeterTrend.setVisibility(View.GONE);
        } else {
            llPulseOximeterTrend.setVisibility(View.VISIBLE);
            // setPulseOximeterChartData initializes all three oximeter charts itself before adding
            // data.
            setPulseOximeterChartData();
        }

        //体脂秤
        if (deviceDisplay != null) {
            // Device type 0 hides the scale charts; any other type styles the weight, BMI and fat
            // charts and then loads the daily scale records.
            if (deviceDisplay.getDeviceType() == 0) {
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

    /**
     * Pulse-rate chart with a fixed 50–120 y range; 8 forced labels put a tick every 10.
     */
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

        XAxis xAxis = AppUtils.configureXAxis(prChart, 12f, 0);
        xAxis.setAxisMaximum(this.xValueMax);
        LoggingWeekFormatter iAxisValueFormatter = new LoggingWeekFormatter();
        iAxisValueFormatter.setWeeks(weeks);
        xAxis.setValueFormatter(iAxisValueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        prChart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(8, true);

        prChart.getLegend().setEnabled(false);
        AxisBase leftAxis = prChart.getAxisLeft();

        leftAxis.setAxisMaximum(120);
        leftAxis.setAxisMinimum(50f);
        leftAxis.setLabelCount(8, true);

        AxisBase yRAxis = prChart.getAxisRight();
        yRAxis.setAxisMaximum(120);
        yRAxis.setAxisMinimum(50);
        yRAxis.setLabelCount(8, true);
    }

    /**
     * Styles the three oximeter charts; called by setPulseOximeterChartData before it sets their
     * data.
     */
    private void initPulseOximeterChart() {

        initSpO2Chart();
        initPRChart();
        initRRChart();

    }

    /**
     * Respiration chart with a 0–80 y range set through the axis helper.
     */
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

        XAxis xAxis = AppUtils.configureXAxis(rrChart, 12f, 0);
        xAxis.setAxisMaximum(this.xValueMax);
        xAxis.setLabelCount(8, true);


        LoggingWeekFormatter iAxisValueFormatter = new LoggingWeekFormatter();
        iAxisValueFormatter.setWeeks(weeks);
        xAxis.setValueFormatter(iAxisValueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        rrChart.setVisibleXRange(0, 7);

        rrChart.getLegend().setEnabled(false);
        AppUtils.configureLeftAxis(rrChart, 80, 0, 8);
        AppUtils.configureRightAxis(rrChart, 80, 0, 8);
    }
    ///体重
    private void initScaleChart() {
        // Weight chart styling. When the weight unit is "1" the y maximum is 180 in the stored
        // unit; otherwise 180 is converted with kgToLb and truncated to an int, about 396,
        // matching the converted values setScaleChartData plots.
        String unit = IchoiceApplication.getInstance().userProfileInfo.getWeightUnit();
        scaleWeightChart.setBackgroundColor(Color.WHITE);
        scaleWeightChart.setDrawGridBackground(true);
        scaleWeightChart.setDrawBorders(false);
        scaleWeightChart.setGridBackgroundColor(Color.WHITE);

        scaleWeightChart.getDescription().setEnabled(false);


        scaleWeightChart.setScaleEnabled(false);
        scaleWeightChart.setTouchEnabled(false);

        scaleWeightChart.getAxisRight().setEnabled(false);
        scaleWeightChart.setDragXEnabled(false);

        ///设置X轴文字距离底部的距离
        scaleWeightChart.setExtraBottomOffset(5);

        /**设置x轴*/
        XAxis xAxis = AppUtils.configureXAxis(scaleWeightChart, 12f, 0);
        xAxis.setAxisMaximum(this.xValueMax);
        LoggingWeekFormatter iAxisValueFormatter = new LoggingWeekFormatter();
        iAxisValueFormatter.setWeeks(weeks);
        xAxis.setValueFormatter(iAxisValueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleWeightChart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(8, true);
        scaleWeightChart.getDescription().setEnabled(false);
        scaleWeightChart.getLegend().setEnabled(false);


        int leftAxisMax = 0;
        if (unit.equals("1")) {
            leftAxisMax = 180;
        } else {
            leftAxisMax = (int) HealthDataUtils.kgToLb(180);
        }
        // Both axes get the same maximum so they share one scale.
        AppUtils.configureAxis(scaleWeightChart.getAxisLeft(), leftAxisMax, 0, 6);


        int rightAxisMax = 0;
        if (unit.equals("1")) {
            rightAxisMax = 180;
        } else {
            rightAxisMax = (int) HealthDataUtils.kgToLb(180);
        }
        AppUtils.configureAxis(scaleWeightChart.getAxisRight(), rightAxisMax, 0, 6);

    }
    //血氧
    private void initSpO2Chart() {
        // Same styling as the other oximeter charts, but the x axis is set up directly (text size
        // 12, minimum 0) rather than through configureXAxis.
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

        // Logs beginCalendar's milliseconds next to the same value floored to a whole day by
        // integer division.
        Logger.debug(TAG,beginCalendar.getTimeInMillis()+"        "+(beginCalendar.getTimeInMillis()/86400000*1000*60*60*24));
        xAxis.setAxisMinimum(0);

        xAxis.setAxisMaximum(this.xValueMax);
        LoggingWeekFormatter iAxisValueFormatter = new LoggingWeekFormatter();
        iAxisValueFormatter.setWeeks(weeks);
        xAxis.setValueFormatter(iAxisValueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        spo2Chart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(8, true);

        spo2Chart.getLegend().setEnabled(false);
        AxisBase leftAxis = spo2Chart.getAxisLeft();

        // Fixed 90–100 range; 6 forced labels give a tick every 2.
        leftAxis.setAxisMaximum(100);
        leftAxis.setAxisMinimum(90);
        leftAxis.setLabelCount(6, true);
        AxisBase yRAxis = spo2Chart.getAxisRight();
        yRAxis.setAxisMaximum(100);
        yRAxis.setAxisMinimum(90);
        yRAxis.setLabelCount(6, true);

    }

    /**
     * Unlike the other charts, touch stays enabled here while scaling and x-drag are off, and the
     * description text "(h)" is shown. The 32–43 y range is only a starting value that
     * calculationYValue replaces per unit.
     */
    private void initTempChart() {
        temp_chart.setBackgroundColor(Color.WHITE);
        temp_chart.setDrawGridBackground(true);
        temp_chart.setDrawBorders(false);
        temp_chart.setGridBackgroundColor(Color.WHITE);

        temp_chart.getDescription().setEnabled(false);


        temp_chart.setScaleEnabled(false);
        temp_chart.setTouchEnabled(true);

        temp_chart.getAxisRight().setEnabled(false);
        temp_chart.setDragXEnabled(false);

        ///设置X轴文字距离底部的距离
        temp_chart.setExtraBottomOffset(5);

        /**设置x轴*/
        XAxis xAxis = AppUtils.configureXAxis(temp_chart, 12f, 0);
        xAxis.setAxisMaximum(this.xValueMax);
        LoggingWeekFormatter iAxisValueFormatter = new LoggingWeekFormatter();
        iAxisValueFormatter.setWeeks(weeks);
        xAxis.setValueFormatter(iAxisValueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        temp_chart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(8, true);

        Description description = new Description();
        description.setText("(h)");
        temp_chart.setDescription(description);
        temp_chart.getLegend().setEnabled(false);

        AppUtils.configureLeftAxis(temp_chart, 43, 32, 5);
        AppUtils.configureRightAxis(temp_chart, 43, 32, 5);
    }

    //判断两个日期是否在同一周
    private boolean isWeek(Calendar c1, Calendar c2) {
        // Same-week test by WEEK_OF_YEAR. Across a one-year gap it compares week numbers only when
        // the earlier date is in December, because Calendar can number the last days of December
        // as week 1 of the next year; a late-December day and a day in the first January week then
        // both give week 1. Dates two or more years apart never match.
        int yearMinus = c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR);
        if (yearMinus == 0) {//同一年
            return c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR);
        } else if (yearMinus == 1) {//面差一年
            if (c2.get(Calendar.MONTH) == Calendar.DECEMBER) {//12月的时候可能提前一周
                return c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR);
            } else
                return false;
        } else if (yearMinus == -1) {//面差一年
            if (c1.get(Calendar.MONTH) == Calendar.DECEMBER) {//12月的时候可能提前一周
                return c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR);
            } else
                return false;
        } else
            return false;
    }

    /**
     * Summarises blood pressure for the Sunday-to-Saturday week that contains calendar. It queries
     * that week and the week before by date-string bounds, then fills the avg, max and min values
     * with high or low flags, the category pie and rows, and the this-week versus last-week bars.
     */
    private void setBpAnalyzeData() {
        // These locals hide the beginCalendar and endCalendar fields, so the chart origin is left
        // alone. Copying the date from calendar and subtracting DAY_OF_WEEK - 1 lands on Sunday
        // even if calendar sits on a later weekday; the current time of day is irrelevant because
        // only yyyy-MM-dd is used.
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        beginCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        beginCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        beginCalendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));
        beginCalendar.add(Calendar.DAY_OF_YEAR, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));

        endCalendar.set(Calendar.YEAR, beginCalendar.get(Calendar.YEAR));
        endCalendar.set(Calendar.MONTH, beginCalendar.get(Calendar.MONTH));
        endCalendar.set(Calendar.DAY_OF_YEAR, beginCalendar.get(Calendar.DAY_OF_YEAR));
        endCalendar.add(Calendar.DAY_OF_YEAR, 6);
        String today = DateUtils2.formatDate(beginCalendar.getTimeInMillis(), "yyyy-MM-dd");
        String nextDay = DateUtils2.formatDate(endCalendar.getTimeInMillis(), "yyyy-MM-dd");

        // The range runs from Sunday 00:00:00 through Saturday 23:59:59, six days later.
        List<BloodPressureRecord> cbp1k1DataList = cbp1k1Operation.loadByDate(IchoiceApplication.getInstance().userProfileInfo.getUserId(),today + " 00:00:00",
                nextDay + " 23:59:59");

        // Returning on an empty week keeps the averages below from dividing by zero and keeps the
        // 999 minimum start values off screen.
        if (cbp1k1DataList.size() > 0) {
            view_bp_info.setVisibility(View.VISIBLE);
        } else {
            view_bp_info.setVisibility(View.GONE);
            return;
        }

        //分析数据
        int maxSys = 0;
        // Minimums start at 999 and maximums at 0, so the first reading replaces both.
        int minSys = 999;
        int maxDia = 0;
        int minDia = 999;
        int sumSys = 0;
        int sumDia = 0;

        int countNormal = 0;
        int countNormalHigh = 0;
        int countMild = 0;
        int countMedium = 0;
        int countSevere = 0;
        int countLow = 0;
        //所有对象的平均值
        int avgSys = 0;
        int avgDia = 0;
        for (BloodPressureRecord cbp1k1Data : cbp1k1DataList) {
            sumSys += cbp1k1Data.getSystolic();
            sumDia += cbp1k1Data.getDiastolic();
            if (maxSys < cbp1k1Data.getSystolic()) {
                maxSys = cbp1k1Data.getSystolic();
            }
            if (maxDia < cbp1k1Data.getDiastolic()) {
                maxDia = cbp1k1Data.getDiastolic();
            }
            if (minSys > cbp1k1Data.getSystolic()) {
                minSys = cbp1k1Data.getSystolic();
            }
            if (minDia > cbp1k1Data.getDiastolic()) {
                minDia = cbp1k1Data.getDiastolic();
            }


            // Checks go from most to least severe, and each reading is counted once, so the six
            // counts add up to the list size. Either value crossing a line is enough: 150/85 fails
            // the 140/90 step and counts as mild; 118/78 is normal; 88/58 is low, but 88/70 is
            // normal because low needs both values at or below 90 and 60.
            if (cbp1k1Data.getSystolic() < 180 && cbp1k1Data.getDiastolic() < 110) {
                if (cbp1k1Data.getSystolic() < 160 && cbp1k1Data.getDiastolic() < 100) {
                    if (cbp1k1Data.getSystolic() < 140 && cbp1k1Data.getDiastolic() < 90) {
                        if (cbp1k1Data.getSystolic() < 120 && cbp1k1Data.getDiastolic() < 80) {
                            if (cbp1k1Data.getSystolic() <= 90 && cbp1k1Data.getDiastolic() <= 60) {
                                countLow++;
                            } else {
                                countNormal++;
                            }
                        } else {
                            countNormalHigh++;
                        }
                    } else {
                        countMild++;
                    }
                } else {
                    countMedium++;
                }
            } else {
                countSevere++;
            }
        }
        // Float division then Math.round: sums 245 over 2 readings give 122.5, shown as 123.
        avgSys = Math.round((float) sumSys / cbp1k1DataList.size());
        avgDia = Math.round((float) sumDia / cbp1k1DataList.size());
        //为了得到上周的数据
        Calendar LastWeekEndCalendar = Calendar.getInstance();
        // The previous week runs from this Sunday minus 7 days to minus 1 day, the
        // Sunday-to-Saturday week just before.
        Calendar LastWeekBeginCalendar = Calendar.getInstance();
        LastWeekEndCalendar.set(Calendar.YEAR, beginCalendar.get(Calendar.YEAR));
        LastWeekEndCalendar.set(Calendar.MONTH, beginCalendar.get(Calendar.MONTH));
        LastWeekEndCalendar.set(Calendar.DAY_OF_YEAR, beginCalendar.get(Calendar.DAY_OF_YEAR));
        LastWeekEndCalendar.add(Calendar.DAY_OF_YEAR, -1);
        LastWeekBeginCalendar.set(Calendar.YEAR, beginCalendar.get(Calendar.YEAR));
        LastWeekBeginCalendar.set(Calendar.MONTH, beginCalendar.get(Calendar.MONTH));
        LastWeekBeginCalendar.set(Calendar.DAY_OF_YEAR, beginCalendar.get(Calendar.DAY_OF_YEAR));
        LastWeekBeginCalendar.add(Calendar.DAY_OF_YEAR, -7);

        String lastWeekBeginStandardTime = DateUtils2.formatDate(LastWeekBeginCalendar.getTimeInMillis(), "yyyy-MM-dd");
        String lastWeekEndStandardTime = DateUtils2.formatDate(LastWeekEndCalendar.getTimeInMillis(), "yyyy-MM-dd");

        List<BloodPressureRecord> lastWeekCbp1k1DataList = cbp1k1Operation.loadByDate(IchoiceApplication.getInstance().userProfileInfo.getUserId(),lastWeekBeginStandardTime + " 00:00:00"
                , lastWeekEndStandardTime + " 23:59:59");
        // Stays 0 when last week has no readings; the bars further down treat 0 as no data.
        int lastWeekAvgSys = 0;
        int lastWeekAvgDia = 0;
        if (lastWeekCbp1k1DataList.size() > 0) {
            int lastSumSys = 0;
            int lastSumDia = 0;
            for (BloodPressureRecord lastWeekCbp1k1Data : lastWeekCbp1k1DataList) {
                lastSumSys += lastWeekCbp1k1Data.getSystolic();
                lastSumDia += lastWeekCbp1k1Data.getDiastolic();
            }
            lastWeekAvgSys = Math.round((float) lastSumSys / lastWeekCbp1k1DataList.size());
            lastWeekAvgDia = Math.round((float) lastSumDia / lastWeekCbp1k1DataList.size());
        }
        /**设置数值*/
        AppUtils.setIntText(avgSys, "", tv_avg_sys);
        AppUtils.setIntText(avgDia, "", tv_avg_dia);
        AppUtils.setIntText(maxSys, "", tv_max_sys);
        AppUtils.setIntText(maxDia, "", tv_max_dia);
        AppUtils.setIntText(minSys, "", tv_min_sys);
        AppUtils.setIntText(minDia, "", tv_min_dia);
        // Systolic flags: 140 or more is high, 90 or less is low. The same test applies to the
        // average, maximum and minimum.
        if (avgSys >= 140) {
            tv_avg_sys_state.setVisibility(View.VISIBLE);
            tv_avg_sys_state.setText(getString(R.string.bp_value_high));
        } else if (avgSys <= 90) {
            tv_avg_sys_state.setVisibility(View.VISIBLE);
            tv_avg_sys_state.setText(getString(R.string.bp_value_low));
        } else {
            tv_avg_sys_state.setVisibility(View.INVISIBLE);
        }

        if (maxSys >= 140) {
            tv_max_sys_state.setVisibility(View.VISIBLE);
            tv_max_sys_state.setText(getString(R.string.bp_value_high));
        } else if (maxSys <= 90) {
            tv_max_sys_state.setVisibility(View.VISIBLE);
            tv_max_sys_state.setText(getString(R.string.bp_value_low));
        } else {
            tv_max_sys_state.setVisibility(View.INVISIBLE);
        }

        if (minSys >= 140) {
            tv_min_sys_state.setVisibility(View.VISIBLE);
            tv_min_sys_state.setText(getString(R.string.bp_value_high));
        } else if (minSys <= 90) {
            tv_min_sys_state.setVisibility(View.VISIBLE);
            tv_min_sys_state.setText(getString(R.string.bp_value_low));
        } else {
            tv_min_sys_state.setVisibility(View.INVISIBLE);
        }

        // Diastolic flags use 90 and 60 in the same way.
        if (avgDia >= 90) {
            tv_avg_dia_state.setVisibility(View.VISIBLE);
            tv_avg_dia_state.setText(getString(R.string.bp_value_high));
        } else if (avgDia <= 60) {
            tv_avg_dia_state.setVisibility(View.VISIBLE);
            tv_avg_dia_state.setText(getString(R.string.bp_value_low));
        } else {
            tv_avg_dia_state.setVisibility(View.INVISIBLE);
        }
        if (maxDia >= 90) {
            tv_max_dia_state.setVisibility(View.VISIBLE);
            tv_max_dia_state.setText(getString(R.string.bp_value_high));
        } else if (maxDia <= 60) {
            tv_max_dia_state.setVisibility(View.VISIBLE);
            tv_max_dia_state.setText(getString(R.string.bp_value_low));
        } else {
            tv_max_dia_state.setVisibility(View.INVISIBLE);
        }

        if (minDia >= 90) {
            tv_min_dia_state.setVisibility(View.VISIBLE);
            tv_min_dia_state.setText(getString(R.string.bp_value_high));
        } else if (minDia <= 60) {
            tv_min_dia_state.setVisibility(View.VISIBLE);
            tv_min_dia_state.setText(getString(R.string.bp_value_low));
        } else {
            tv_min_dia_state.setVisibility(View.INVISIBLE);
        }

        // Entry order must match the colors array below, since colors go to slices by index. A
        // zero-count category makes a zero-sized slice.
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(countNormal, "normalCount"));
        entries.add(new PieEntry(countNormalHigh, "normalHighCount"));
        entries.add(new PieEntry(countMild, "mildCount"));
        entries.add(new PieEntry(countMedium, "mediumCount"));
        entries.add(new PieEntry(countSevere, "severeCount"));
        entries.add(new PieEntry(countLow, "lowCount"));

        PieDataSet set = new PieDataSet(entries, "");
        int[] colors = new int[] {getResources().getColor(R.color.color_65BB5D),
                getResources().getColor(R.color.color_FFC519),
                getResources().getColor(R.color.color_FE9900),
                getResources().getColor(R.color.color_FF7500),
                getResources().getColor(R.color.color_D94142),
                getResources().getColor(R.color.color_5DA1FF)
        };
        set.setColors(colors);
        set.setDrawValues(false);
        set.setSliceSpace(2f);

        PieData data = new PieData(set);

        bp_pieChart.setData(data);
        bp_pieChart.setDrawHoleEnabled(true);//饼图是否有一个孔洞
        bp_pieChart.setHoleRadius(35f);//孔洞半径的大小
        bp_pieChart.setHoleColor(Color.WHITE);//洞的颜色
        bp_pieChart.setTransparentCircleRadius(35f);//孔洞透明圆的半径大小
        bp_pieChart.setTransparentCircleColor(Color.WHITE);//透明圆的颜色
        bp_pieChart.getDescription().setEnabled(false);//是否于显示描述
        bp_pieChart.setDrawEntryLabels(false); //是否显示X值

        bp_pieChart.getLegend().setEnabled(false);
        bp_pieChart.setRotationEnabled(false);//是否允许旋转
        bp_pieChart.setHighlightPerTapEnabled(false);//选中是否放大
        bp_pieChart.invalidate(); // refresh


        // Each row shows the category count through a plural string chosen by that count, plus its
        // share of all readings in the week.
        if (countNormal > 0) {
            ll_bp_normal.setVisibility(View.VISIBLE);
            tv_bp_normal_count.setText(getResources().getQuantityString(
                    R.plurals.bp_count_with_number, countNormal, countNormal));
            AppUtils.setPercentText(countNormal, cbp1k1DataList.size(), 100, new StringBuilder(), "", tv_bp_normal_percent);

        } else {
            ll_bp_normal.setVisibility(View.GONE);
        }

        if (countNormalHigh > 0) {
            ll_bp_normal_high.setVisibility(View.VISIBLE);
            tv_bp_normal_high_count.setText(getResources().getQuantityString(
                    R.plurals.bp_count_with_number, countNormalHigh, countNormalHigh));
            AppUtils.setPercentText(countNormalHigh, cbp1k1DataList.size(), 100, new StringBuilder(), "", tv_bp_normal_high_percent);
        } else {
            ll_bp_normal_high.setVisibility(View.GONE);
        }

        if (countMild > 0) {
            ll_bp_mild.setVisibility(View.VISIBLE);
            tv_bp_mild_count.setText(getResources().getQuantityString(
                    R.plurals.bp_count_with_number, countMild, countMild));
            AppUtils.setPercentText(countMild, cbp1k1DataList.size(), 100, new StringBuilder(), "", tv_bp_mild_percent);
        } else {
            ll_bp_mild.setVisibility(View.GONE);
        }

        if (countMedium > 0) {
            ll_bp_medium.setVisibility(View.VISIBLE);
            tv_bp_medium_count.setText(getResources().getQuantityString(
                    R.plurals.bp_count_with_number, countMedium, countMedium));
            AppUtils.setPercentText(countMedium, cbp1k1DataList.size(), 100, new StringBuilder(), "", tv_bp_medium_percent);
        } else {
            ll_bp_medium.setVisibility(View.GONE);
        }

        if (countSevere > 0) {
            ll_bp_severe.setVisibility(View.VISIBLE);
            tv_bp_severe_count.setText(getResources().getQuantityString(
                    R.plurals.bp_count_with_number, countSevere, countSevere));
            AppUtils.setPercentText(countSevere, cbp1k1DataList.size(), 100, new StringBuilder(), "", tv_bp_severe_percent);
        } else {
            ll_bp_severe.setVisibility(View.GONE);
        }

        if (countLow > 0) {
            ll_bp_low.setVisibility(View.VISIBLE);
            tv_bp_low_count.setText(getResources().getQuantityString(
                    R.plurals.bp_count_with_number, countLow, countLow));
            AppUtils.setPercentText(countLow, cbp1k1DataList.size(), 100, new StringBuilder(), "", tv_bp_low_percent);
        } else {
            ll_bp_low.setVisibility(View.GONE);
        }


        // Integer math scales the average against 280: an average of 140 gives 50, one of 123
        // gives 43 (12300 / 280 = 43.9, truncated).
        int currentSysValue = avgSys * 100 / 280;
        pb_bp_sys_current.setProgress(currentSysValue);
        AppUtils.setIntText(avgSys, "", tv_bp_sys_current);


        if (lastWeekAvgSys > 0) {
            int priorSysValue = lastWeekAvgSys * 100 / 280;
            pb_bp_sys_prior.setProgress(priorSysValue);
            AppUtils.setIntText(lastWeekAvgSys, "", tv_bp_sys_prior);

        } else {
            // With no readings last week, the prior bars show a fixed progress of 10 and the text
            // " - - " in place of a number.
            pb_bp_sys_prior.setProgress(10);
            tv_bp_sys_prior.setText(" - - ");
        }

        int currentDiaValue = avgDia * 100 / 280;
        pb_bp_dia_current.setProgress(currentDiaValue);
        AppUtils.setIntText(avgDia, "", tv_bp_dia_current);

        if (lastWeekAvgDia > 0) {
            int priorDiaValue = lastWeekAvgDia * 100 / 280;
            pb_bp_dia_prior.setProgress(priorDiaValue);
            AppUtils.setIntText(lastWeekAvgDia, "", tv_bp_dia_prior);

        } else {
            pb_bp_dia_prior.setProgress(10);
            tv_bp_dia_prior.setText(" - - ");
        }


    }

    /**
     * Plots every stored reading as systolic and diastolic lines over the whole x axis. Readings
     * taken on the same day get the same x and stack at that point.
     */
    private void setBpData() {
        ArrayList<Entry> entriesSys = new ArrayList<Entry>();
        ArrayList<Entry> entriesDia = new ArrayList<Entry>();


        List<BloodPressureRecord> cbp1k1DataList = cbp1k1Operation
                .loadSortedByTime(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!cbp1k1DataList.isEmpty()) {
            bp_line.setVisibility(View.VISIBLE);
            initBpChart();
            boolean unit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
            for (int i = 0; i < cbp1k1DataList.size(); i++) {
                String measureTime = cbp1k1DataList.get(i).getMeasureTime();
                // Measure times must match yyyy-MM-dd HH:mm:ss, the same pattern the other
                // set*Data methods use.
                long lineTime = AppUtils.parseDateToMillis(measureTime, "yyyy-MM-dd HH:mm:ss", Calendar.getInstance());

                int startX = (int) AppUtils.elapsedUnits(beginCalendar, lineTime, 86400000L);
                Logger.debug(TAG, "startTime " + measureTime + "   startX  " + startX);
                if (unit)//mmHg
                {
                    entriesSys.add(new Entry(startX, cbp1k1DataList.get(i).getSystolic()));
                    entriesDia.add(new Entry(startX, cbp1k1DataList.get(i).getDiastolic()));
                } else//单位选择为kpa
                {
                    // In kPa mode the stored mmHg values are converted one by one; 120 mmHg
                    // becomes about 16 kPa.
                    entriesSys.add(new Entry(startX, HealthDataUtils.mmHgToKPa(cbp1k1DataList.get(i).getSystolic())));
                    entriesDia.add(new Entry(startX, HealthDataUtils.mmHgToKPa(cbp1k1DataList.get(i).getDiastolic())));
                }
            }

            LineDataSet set1 = new LineDataSet(entriesSys, "SYS");
            set1.setDrawCircleHole(false);
            set1.setColor((Color.rgb(255, 128, 0)));
            set1.setCircleColor((Color.rgb(255, 128, 0)));
            set1.setCircleSize(5f);
            set1.setLineWidth(3f);
            // Keeps the text before the decimal point, so values are cut off rather than rounded:
            // 120.0 shows 120, and 15.96 shows 15.
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String text = "" + value;
                    if (text.length() == 0) {
                        return text;
                    } else {
                        int dotIndex = text.indexOf(".");
                        return text.substring(0, dotIndex);
                    }
                }
            });

            LineDataSet set2 = new LineDataSet(entriesDia, "DIA");
            set2.setColor((Color.rgb(65, 105, 225)));
            set2.setCircleColor((Color.rgb(65, 105, 225)));
            set2.setDrawCircleHole(false);
            set2.setLineWidth(3f);
            set2.setCircleSize(5f);
            set2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {

                    String text = "" + value;
                    if (text.length() == 0) {
                        return text;
                    } else {
                        int dotIndex = text.indexOf(".");
                        return text.substring(0, dotIndex);
                    }
                }
            });

            LineData lineData = new LineData(set1, set2);
            chart.setData(lineData);
            chart.invalidate();
        }else{
            bp_line.setVisibility(View.GONE);
        }
    }

    /**
     * Plots daily oximeter averages on three charts, one point per returned record. Each point's x
     * is its day offset from beginCalendar.
     */
    private void setPulseOximeterChartData() {
        ArrayList<Entry> entriesSpO2 = new ArrayList<Entry>();
        ArrayList<Entry> entriesPR = new ArrayList<Entry>();
        ArrayList<Entry> entriesRR = new ArrayList<Entry>();

        List<OxSpotData> oxySheetList = oxSpotOperation
                .loadDailyAverages(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!oxySheetList.isEmpty()) {
            llPulseOximeterTrend.setVisibility(View.VISIBLE);
            initPulseOximeterChart();
            for (int i = 0; i < oxySheetList.size(); i++) {
                String lineTime = oxySheetList.get(i).getMeasureTime();
                long startTime = AppUtils.parseDateToMillis(lineTime,"yyyy-MM-dd HH:mm:ss",Calendar.getInstance());
                int startX = (int) AppUtils.elapsedUnits(beginCalendar, startTime, 86400000L);
                Logger.debug(TAG,"startTime "+lineTime+"   startX  "+startX);
                AvgOxData oxData = new AvgOxData(
                        oxySheetList.get(i).getSpO2Data(),
                        oxySheetList.get(i).getPrData(),
                        oxySheetList.get(i).getRrData());

                entriesSpO2.add(new Entry(startX, oxData.getSpO2Avg()));
                entriesPR.add(new Entry(startX, oxData.getPRAvg()));
                // Respiration points are added only when the average is above 0, so days without a
                // respiration value leave a gap instead of a drop to zero.
                if (oxData.getRRAvg() > 0) {
                    entriesRR.add(new Entry(startX, oxData.getRRAvg()));
                }

            }

            // Throws right away if the fragment has no activity, before any chart gets data.
            int color = Objects.requireNonNull(getActivity()).getResources().getColor(R.color.pulse_oximeter_blue);
            LineDataSet spo2Set = new LineDataSet(entriesSpO2, "");
            spo2Set.setDrawCircleHole(false);
            spo2Set.setColor(color);
            spo2Set.setCircleColor(color);
            spo2Set.setLineWidth(1f);
            spo2Set.setCircleRadius(3f);
            LineData lineData = new LineData(spo2Set);
            spo2Chart.setData(lineData);

            LineDataSet prSet = new LineDataSet(entriesPR, "");
            prSet.setColor((color));
            prSet.setCircleColor((color));
            prSet.setDrawCircleHole(false);
            prSet.setLineWidth(1f);
            prSet.setCircleRadius(3f);

            LineData lineDataPR = new LineData(prSet);
            prChart.setData(lineDataPR);


            LineDataSet rrSet = new LineDataSet(entriesRR, "");
            rrSet.setColor((color));
            rrSet.setCircleColor((color));
            rrSet.setDrawCircleHole(false);
            rrSet.setLineWidth(1f);
            rrSet.setCircleRadius(3f);

            LineData lineDataRR = new LineData(rrSet);
            rrChart.setData(lineDataRR);
            spo2Chart.invalidate();
            prChart.invalidate();
            rrChart.invalidate();
        }else {
            llPulseOximeterTrend.setVisibility(View.GONE);
        }

    }

    /**
     * Plots daily weight, BMI and fat-rate values. With an empty list the three charts still get
     * empty data sets.
     */
    private void setScaleChartData() {
        ArrayList<Entry> entriesWeight = new ArrayList<Entry>();
        ArrayList<Entry> entriesBMI = new ArrayList<Entry>();
        ArrayList<Entry> entriesFat = new ArrayList<Entry>();

        //体脂秤图表
        List<ScaleData> scaleList = scaleOperation
                .getDailyRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!scaleList.isEmpty()) {

            for (int i = 0; i < scaleList.size(); i++) {
                long startTime = AppUtils.parseDateToMillis(scaleList.get(i).getMeasureDateTime(),"yyyy-MM-dd HH:mm:ss",Calendar.getInstance());
                int startX = (int) AppUtils.elapsedUnits(beginCalendar, startTime, 86400000L);
                Logger.debug(TAG, "startX" + startX);
                // Weight unit "1" plots the stored weight as is; any other unit converts it with
                // kgToLb, matching the axis set in initScaleChart.
                if (IchoiceApplication.getInstance().userProfileInfo.getWeightUnit().equals("1")) {
                    entriesWeight.add(new Entry(startX, scaleList.get(i).getWeight()));

                } else {
                    entriesWeight.add(new Entry(startX, HealthDataUtils.kgToLb(scaleList.get(i).getWeight())));

                }
                entriesBMI.add(new Entry(startX, scaleList.get(i).getBmi()));
                entriesFat.add(new Entry(startX, scaleList.get(i).getFateRate()));
            }
        }
        int yellow = getActivity().getResources().getColor(R.color.yellow_bt);

        LineDataSet weightSet = new LineDataSet(entriesWeight, "");
        weightSet.setDrawCircleHole(false);
        weightSet.setColor(yellow);
        weightSet.setCircleColor(yellow);
        weightSet.setLineWidth(1f);
        weightSet.setCircleSize(3f);

        LineData weightData = new LineData(weightSet);
        scaleWeightChart.setData(weightData);

        LineDataSet bmiSet = new LineDataSet(entriesBMI, "");
        bmiSet.setColor(yellow);
        bmiSet.setCircleColor(yellow);
        bmiSet.setDrawCircleHole(false);
        bmiSet.setLineWidth(1f);
        bmiSet.setCircleSize(3f);

        LineData bmiData = new LineData(bmiSet);
        scaleBMIChart.setData(bmiData);

        LineDataSet fatSet = new LineDataSet(entriesFat, "");
        fatSet.setColor(yellow);
        fatSet.setCircleColor(yellow);
        fatSet.setDrawCircleHole(false);
        fatSet.setLineWidth(1f);
        fatSet.setCircleSize(3f);

        LineData fatData = new LineData(fatSet);
        scaleFatChart.setData(fatData);
        scaleWeightChart.invalidate();
        scaleBMIChart.invalidate();
    }

    /**
     * Sends the displayed week's Saturday, as yyyy-MM-dd, to the host activity, but only while the
     * fragment is marked visible to the user.
     */
    private void setShareDate() {
        if (!getUserVisibleHint()) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(calendar.getTimeInMillis());
        int wDay = c.get(Calendar.DAY_OF_WEEK);
        // Goes back to Sunday (a Sunday stays put), then forward 6 days to Saturday; a copy is
        // used so the calendar field is not changed.
        c.add(Calendar.DATE, wDay == 1 ? 0 : -(wDay - 1));
        c.add(Calendar.DATE, 6);

        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int month = 1 + c.get(Calendar.MONTH);
        StringBuilder shareDate = new StringBuilder();
        // Month and day below 10 get a leading zero, so month 3 and day 9 become "-03-09".
        shareDate.append(c.get(Calendar.YEAR)).append("-")
                .append(month < 10 ? "0".concat("") + month : month).append("-")
                .append(dayOfMonth < 10 ? "0".concat("") + dayOfMonth : dayOfMonth);
        // The host activity must be a BaseActivty, or the cast on the next line throws
        // ClassCastException.
        String time = shareDate.toString();
        ((BaseActivty) getActivity()).sendShareDate(time);

    }

    /**
     * Loads one temperature record per day and builds both unit lists and both lookup maps from
     * it, then draws the set for the current unit. The lists and maps are only added to here,
     * never cleared.
     */
    private void setTempChartData() {

        List<TemperatureRecord> taiSheetList =
                temperatureOperation.getDailyTemperatures(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!taiSheetList.isEmpty()) {

            for (int i = 0; i < taiSheetList.size(); i++) {
                String lineTime = taiSheetList.get(i).getMeasureTime();
                Calendar startCalendarTime =Calendar.getInstance();
                long startTime = AppUtils.parseDateToMillis(lineTime,"yyyy-MM-dd HH:mm:ss",startCalendarTime);
                int startX = (int) AppUtils.elapsedUnits(beginCalendar, startTime, 86400000L);
                Logger.debug(TAG, "startX" + startX + "  getTemp  " + taiSheetList.get(i).getTemp());

                // getTemp is text; a value Float.parseFloat cannot read throws
                // NumberFormatException and stops the loop.
                entriesUnitC.add(new Entry(startX, Float.parseFloat(taiSheetList.get(i).getTemp())));
                cft308DataMap.put(startX,taiSheetList.get(i));

                // Celsius to Fahrenheit, rounded HALF_UP to one decimal with a '.' separator so
                // the later parseFloat works in any locale: 36.6 becomes 97.88, shown as 97.9.
                String temp = String.valueOf(Float.parseFloat(taiSheetList.get(i).getTemp()) * 9 / 5 + 32);
                DecimalFormat mDecimalFormat = new DecimalFormat("#.0");
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                symbols.setDecimalSeparator('.');
                mDecimalFormat.setDecimalFormatSymbols(symbols);
                mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                temp = mDecimalFormat.format(Float.parseFloat(temp));
                entriesUnitF.add(new Entry(startX, Float.parseFloat(temp)));

                // The day key is formatted from the calendar that was passed to parseDateToMillis
                // above.
                String everyDayLastMeasureTime = DateUtils2.formatDate(startCalendarTime.getTimeInMillis(), "yyyy-MM-dd");
                cft308DataHashMapC.put(everyDayLastMeasureTime, taiSheetList.get(i));
                Logger.debug(TAG, "everyDayLastMeasureTime   " + everyDayLastMeasureTime);
            }
        }

        calculationYValue();

    }


    /**
     * Writes the week's date range into the three text views and moves the given calendar itself,
     * ending on Saturday of that week, before the arrows and the share date are updated.
     */
    private void setTextDate(Calendar calendar) {
        String languageSwitch = HealthDataUtils.getLanguageSwitch(getActivity());

        // For language setting "1", year and month come from the Sunday, with the day range after
        // them; a week from Sunday 28 to Saturday 3 shows "28-3" under the Sunday's month.
        if (languageSwitch.equals("1"))
        {
            int wDay = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, wDay == 1 ? 0 : -(wDay - 1));
            tv_year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            tv_month.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            int startDate = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DATE, 6);
            int endDate = calendar.get(Calendar.DAY_OF_MONTH);
            tv_day.setText(startDate + "-" + endDate);
        } else {
            // The other languages put the day range in tv_month, the month in tv_year and the year
            // in tv_day, and take month and year from the Saturday, not the Sunday.
            int wDay = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, wDay == 1 ? 0 : -(wDay - 1));
            int startDate = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DATE, 6);
            int endDate = calendar.get(Calendar.DAY_OF_MONTH);
            tv_month.setText(startDate + "-" + endDate);
            tv_year.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            tv_day.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        }
        // The calendar now points at Saturday, so changeArrowImage compares the end of the
        // displayed week.
        changeArrowImage(calendar);
        setShareDate();
    }

    /**
     * The arrows move one week and stop at the creation week and the current week; the third
     * button opens the date picker.
     */
    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View view) {
        // Compared with the raw creation time rather than the Sunday-aligned beginCalendar.
        Calendar beginTimeCalendar = DateUtils.parseCalendar(beginDate);

        switch (view.getId()) {
            case R.id.calendar_left:

                // Does nothing when the displayed week is already the creation week or lies before
                // it.
                if (calendar.before(beginTimeCalendar) || isWeek(calendar, beginTimeCalendar))
                    return;
                calendar.add(Calendar.DATE, -7);
                CalendarMoveChart(calendar);
                setTextDate(calendar);


                break;
            case R.id.calendar_right:

                // Does nothing when the displayed week is the current week or lies after now.
                if (calendar.after(Calendar.getInstance()) || isWeek(calendar, Calendar.getInstance()))
                    return;
                calendar.add(Calendar.DATE, 7);
                CalendarMoveChart(calendar);
                setTextDate(calendar);
                break;
            case R.id.calender_select:
                // Type 0 goes to the picker; the chosen date comes back through the
                // "CalendarSelect" broadcast, handled by broadcastReceiver.
                Bundle data = new Bundle();
                data.putInt("type", 0);
                startActivity(CalenderSelectActivity.class, data);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }
    /**
     * Moves the display to the date the picker broadcasts and falls back to today for any missing
     * extra.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Exceptions are printed and swallowed; if one occurs after calendar.set, the field
            // already holds the new date while the charts and text may not yet match it.
            try {
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                // Calendar.set keeps the time of day, which CalendarMoveChart then zeroes; its
                // month is 0-based, so the "month" extra must be too.
                calendar.set(year, month, day);
                CalendarMoveChart(calendar);
                setTextDate(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Pairs with the registration in initData; unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * setShareDate checks the visibility hint again itself before sending.
     */
    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        if (visible) {

            setShareDate();
        }
    }


    /**
     * Picks arrow colors for the week containing calendar. The checks are not exclusive: a later
     * match overwrites the icons set by an earlier one, so the creation-week check has the last
     * word.
     */
    public void changeArrowImage(Calendar calendar) {
        Calendar beginTimeCalendar = DateUtils.parseCalendar(beginDate);


        // A profile created this week has nowhere to move in either direction, so both arrows are
        // grey and the remaining checks are skipped.
        if (isWeek(beginTimeCalendar, Calendar.getInstance())) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
            return;
        }
        if (isWeek(calendar, Calendar.getInstance())) {

            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        }
        if (calendar.after(beginTimeCalendar) && calendar.before(Calendar.getInstance())) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }
        if (isWeek(calendar, beginTimeCalendar)) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }

    }


}
