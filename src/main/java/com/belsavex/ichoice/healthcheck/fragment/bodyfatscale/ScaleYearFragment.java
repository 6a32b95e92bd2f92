/*
 * Shows a yearly trend of body scale records as three line charts (weight, BMI and body-fat rate),
 * with one x step per month counted from January 1 of the year in the user profile's creation
 * time. It also shows a header with the selected year and one record's value. initialize must run
 * initUnit, then initData, then the chart setups and data load, because axis ranges, touch mapping
 * and entries depend on unit, beginCalendar and endCalendar. The shared calendar field holds the
 * selected date: chart touches, the arrow buttons and the calendar broadcast change it, and
 * setTextDate, CalendarMoveChart and calculationCurrentDayLastValue then refresh the year label,
 * the scroll position of all charts and the shown value. The tabs switch which chart and underline
 * bar is visible, and that visibility decides which metric initCurrentData writes.
 */
package com.belsavex.ichoice.healthcheck.fragment.bodyfatscale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util2.DateUtils;
import app.util.Logger;
import app.device.util.HealthDataUtils;
import app.ui.chart.formatter.Hour12Formatter;
import app.data.ecg.ScaleDataRepository;
import app.model.ScaleData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle entry points are initialize for setup, firstLoad to select the weight tab and reLoad
 * to rebuild everything; the receivers registered in initialize are removed in onDestroy.
 */
public class ScaleYearFragment extends BaseFragment {



    private final static String TAG = ScaleYearFragment.class.getSimpleName();
    /**
     * Selected date, shared by the touch listeners, arrow buttons, calendar broadcast and header;
     * chart scrolling and value lookup use only its year.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Starts as now; initData moves it to January 1 of the following year, so it has to be reset
     * to now before any further initData call or the axis range grows by another year.
     */
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * Static, so shared by all instances; holds the current time only until initData replaces it
     * with the profile creation time, which the arrow checks compare years against.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * January 1, 00:00:00 of the creation year; this is x value 0 on every chart.
     */
    public Calendar beginCalendar;
    /**
     * Records keyed by measurement day as yyyy-MM-dd, read by calculationCurrentDayLastValue.
     */
    public Map<String, ScaleData> scaleDataHashMap = new HashMap<>();
    /**
     * Records keyed by month index from beginCalendar, the same number used as entry x; a later
     * record in the same month replaces an earlier one.
     */
    public Map<Integer, ScaleData> scaleDataMap = new HashMap<>();
    public ScaleDataRepository scaleOperation;
    /**
     * Record whose value tv2 shows; set to null when no month of the selected year matched.
     */
    private ScaleData currentSelectData;
    /**
     * 1 means kilograms and 2 pounds, as set by initUnit.
     */
    private int unit;

    @BindView(R.id.calendar_left)
    public ImageView calendarLeft;

    @BindView(R.id.calendar_right)
    public ImageView calendarRight;

    @BindView(R.id.scale_weight_chart)
    public LineChart scaleWeightChart;

    @BindView(R.id.scale_bmi_chart)
    public LineChart scaleBMIChart;

    @BindView(R.id.scale_fat_rate_chart)
    public LineChart scaleFatRateChart;

    @BindView(R.id.tv_year)
    public TextView tv_year;

    /**
     * Shows the month of the displayed record, or -- when nothing matched.
     */
    @BindView(R.id.tv_time)
    public TextView times;

    /**
     * tv2 holds the displayed value, tv3 and tv_unit its unit, and tv4 the metric name; tv1 is
     * only ever cleared in this class.
     */
    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.tv2)
    public TextView tv2;

    @BindView(R.id.tv3)
    public TextView tv3;

    @BindView(R.id.tv4)
    public TextView tv4;

    @BindView(R.id.weight_tab)
    public LinearLayout weightTab;
    @BindView(R.id.fat_tab)
    public LinearLayout fatTab;
    @BindView(R.id.bmi_tab)
    public LinearLayout bmiTab;




    /**
     * The visible underline bar marks the active tab and decides which metric initCurrentData
     * writes.
     */
    @BindView(R.id.weight_bar)
    public LinearLayout weightBar;
    @BindView(R.id.fat_bar)
    public LinearLayout fatBar;
    @BindView(R.id.bmi_bar)
    public LinearLayout bmiBar;

    @BindView(R.id.weight_text)
    public TextView weightText;
    @BindView(R.id.fat_text)
    public TextView fatText;
    @BindView(R.id.bmi_text)
    public TextView bmiText;

    @BindView(R.id.tv_day_split)
    public TextView tv_day_split;
    @BindView(R.id.tv_month_split)
    public TextView tv_month_split;

    @BindView(R.id.tv_unit)
    public TextView tv_unit;


    /**
     * Entry lists handed to the datasets; setChartData clears and refills them, and reused
     * datasets receive them again through setValues.
     */
    public List<Entry> weightList = new ArrayList<>();
    public List<Entry> bmiList = new ArrayList<>();
    public List<Entry> fateList = new ArrayList<>();
    @Override
    public int contentViewID() {
        return R.layout.fragment_scale_day_trend;
    }

    @Override
    public void initialize() {

        // Order matters: unit must be set before initChart picks the weight axis maximum and
        // before setChartData converts weights, and initData must set beginCalendar and
        // endCalendar before the chart setups read them.
        initUnit();
        initData();
        initChart();
        initBMIChart();
        initFatChart();
        // Receivers are registered before the data load; setChartData then fills entries and
        // scrolls the charts to calendar's year, and setTextDate writes the header.
        initReceiver();
        setChartData();
        setTextDate();

    }
    // Based on if the image should be enabled judgment
    public void changeArrowImage(Calendar calendar) {
        // A grey left arrow means the selected year is the creation year and a grey right arrow
        // means it is the current year; onClick refuses to move past either one.
        Calendar calendarParse = DateUtils.parseCalendar(beginDate);
        Logger.debug(TAG, AppUtils.newBuilderFromString(" calendar.getTimeInMillis()  ").
                append(DateUtils2.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss")).toString());
        if (isSameYear(calendar, calendarParse)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
        } else {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
        }

        if (isSameYear(calendar, Calendar.getInstance())) {
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        } else {
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
    }
    /**
     * whether both calendars are in the same year
     */
    public boolean isSameYear(Calendar calendar, Calendar calendarParse) {
        // Compares only the YEAR fields; month, day and time are ignored.
        int year = calendarParse.get(Calendar.YEAR);
        return calendar.get(Calendar.YEAR) == year;
    }



    /**
     * Same setup as initChart except for a fixed 0–70 y range; see initChart for how a touch is
     * mapped to a date.
     */
    private void initFatChart() {
        // no active description
        scaleFatRateChart.setBackgroundColor(Color.WHITE);
        scaleFatRateChart.setDrawGridBackground(true);
        scaleFatRateChart.setDrawBorders(false);
        scaleFatRateChart.setGridBackgroundColor(Color.WHITE);
        scaleFatRateChart.getDescription().setEnabled(false);
        scaleFatRateChart.setScaleEnabled(false);
        // enable touch gestures
        scaleFatRateChart.setTouchEnabled(true);
        YAxis rightAxis = scaleFatRateChart.getAxisRight();
        rightAxis.setEnabled(false);
        scaleFatRateChart.setDragXEnabled(true);
        scaleFatRateChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewPortHandler handler = scaleFatRateChart.getViewPortHandler();
                // Same bottom-right mapping as the weight chart, so touching any chart moves the
                // shared selection the same way.
                MPPointD bottomRight = scaleFatRateChart.getValuesByTouchPoint(handler.contentRight(), handler.contentBottom(), YAxis.AxisDependency.LEFT);
                Logger.debug(TAG, AppUtils.newBuilderFromString(" (bottomRight)  ").append(bottomRight.x).toString());
                // one x step is taken as a 30-day month counted from beginCalendar
                double time = (bottomRight.x - 0.001) * 1000 * 60 * 60 * 24 * 30;
                calendar.setTimeInMillis((long) (time + beginCalendar.getTimeInMillis()));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                setTextDate();
                calculationCurrentDayLastValue();
                return false;
            }
        });
        scaleFatRateChart.setOnChartValueSelectedListener(valueSelectedListener);
        XAxis xAxis = AppUtils.configureXAxis(scaleFatRateChart, 12, 0);
        xAxis.setAxisMaximum((endCalendar.get(Calendar.YEAR) - beginCalendar.get(Calendar.YEAR)) * 12);
        xAxis.setValueFormatter(new Hour12Formatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleFatRateChart.setVisibleXRange(0, 12);
        xAxis.setLabelCount(12);
        scaleFatRateChart.getDescription().setEnabled(false);
        scaleFatRateChart.getLegend().setEnabled(false);
        // The fat range stays 0–70 in either weight unit; calculationFatYValue reapplies it on
        // each load.
        AppUtils.configureLeftAxis(scaleFatRateChart, 70, 0, 6);
        AppUtils.configureRightAxis(scaleFatRateChart, 70, 0, 6);
    }

    /**
     * Same setup as initChart except for a fixed 0–50 y range.
     */
    private void initBMIChart() {
        // no active description
        scaleBMIChart.setBackgroundColor(Color.WHITE);
        scaleBMIChart.setDrawGridBackground(true);
        scaleBMIChart.setDrawBorders(false);
        scaleBMIChart.setGridBackgroundColor(Color.WHITE);
        scaleBMIChart.getDescription().setEnabled(false);
        scaleBMIChart.setScaleEnabled(false);
        // enable touch gestures
        scaleBMIChart.setTouchEnabled(true);
        YAxis rightAxis = scaleBMIChart.getAxisRight();
        rightAxis.setEnabled(false);
        scaleBMIChart.setDragXEnabled(true);
        scaleBMIChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewPortHandler handler = scaleBMIChart.getViewPortHandler();
                MPPointD bottomRight = scaleBMIChart.getValuesByTouchPoint(handler.contentRight(), handler.contentBottom(), YAxis.AxisDependency.LEFT);
                Logger.debug(TAG, AppUtils.newBuilderFromString(" (bottomRight)  ").append(bottomRight.x).toString());
                // one x step is taken as a 30-day month counted from beginCalendar
                double time = (bottomRight.x - 0.001) * 1000 * 60 * 60 * 24 * 30;
                calendar.setTimeInMillis((long) (time + beginCalendar.getTimeInMillis()));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                setTextDate();
                calculationCurrentDayLastValue();
                return false;
            }
        });
        scaleBMIChart.setOnChartValueSelectedListener(valueSelectedListener);
        XAxis xAxis = AppUtils.configureXAxis(scaleBMIChart, 12, 0);
        xAxis.setAxisMaximum((endCalendar.get(Calendar.YEAR) - beginCalendar.get(Calendar.YEAR)) * 12);
        xAxis.setValueFormatter(new Hour12Formatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleBMIChart.setVisibleXRange(0, 12);
        xAxis.setLabelCount(12);
        scaleBMIChart.getDescription().setEnabled(false);
        scaleBMIChart.getLegend().setEnabled(false);
        // BMI has no unit, so its range does not depend on the unit field.
        AppUtils.configureLeftAxis(scaleBMIChart, 50, 0, 6);
        AppUtils.configureRightAxis(scaleBMIChart, 50, 0, 6);
    }

    /**
     * Configures the weight chart: white background, no zoom, x dragging only, right axis hidden
     * and one year of months visible at a time.
     */
    private void initChart() {
        scaleWeightChart.setBackgroundColor(Color.WHITE);
        scaleWeightChart.setDrawGridBackground(true);
        scaleWeightChart.setDrawBorders(false);
        scaleWeightChart.setGridBackgroundColor(Color.WHITE);
        scaleWeightChart.getDescription().setEnabled(false);
        scaleWeightChart.setScaleEnabled(false);
        // enable touch gestures
        scaleWeightChart.setTouchEnabled(true);
        YAxis rightAxis = scaleWeightChart.getAxisRight();
        rightAxis.setEnabled(false);
        scaleWeightChart.setDragXEnabled(true);
        scaleWeightChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each touch event the x value at the content area's bottom-right corner (the
                // last visible month) becomes a date: with 30-day steps, x = 12 gives 11.999 × 30
                // ≈ 359.97 days after beginCalendar, which is late December of the first year.
                ViewPortHandler handler = scaleWeightChart.getViewPortHandler();
                MPPointD bottomRight = scaleWeightChart.getValuesByTouchPoint(handler.contentRight(), handler.contentBottom(), YAxis.AxisDependency.LEFT);
                Logger.debug(TAG, AppUtils.newBuilderFromString(" topLeft.x  ").append(bottomRight.x).toString());
                // one x step is taken as a 30-day month counted from beginCalendar
                double time = (bottomRight.x - 0.001) * 1000 * 60 * 60 * 24 * 30;
                // The date is then truncated to midnight, and the header and shown value are
                // refreshed for that date's year.
                calendar.setTimeInMillis((long) (time + beginCalendar.getTimeInMillis()));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                setTextDate();

                calculationCurrentDayLastValue();
                // Returning false leaves the event to the chart's own handling, so dragging and
                // value selection keep working.
                return false;
            }
        });
        scaleWeightChart.setOnChartValueSelectedListener(valueSelectedListener);
        // At most 12 labels and a visible range of 12 steps show one year at a time. The axis
        // maximum counts months from beginCalendar to endCalendar: a creation year two years
        // before the current one gives 3 × 12 = 36.
        XAxis xAxis = AppUtils.configureXAxis(scaleWeightChart, 12, 0);
        xAxis.setAxisMaximum((endCalendar.get(Calendar.YEAR) - beginCalendar.get(Calendar.YEAR)) * 12);
        xAxis.setValueFormatter(new Hour12Formatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        scaleWeightChart.setVisibleXRange(0, 12);
        xAxis.setLabelCount(12);

        scaleWeightChart.getDescription().setEnabled(false);
        scaleWeightChart.getLegend().setEnabled(false);
        // The weight y range is 0–180 kg, or 180 kg converted to pounds and truncated to int when
        // unit is 2; calculationYValue repeats this on every load.
        AppUtils.configureAxis(scaleWeightChart.getAxisLeft(), unit == 1 ? 180 : (int) HealthDataUtils.kgToLb(180), 0, 6);
        AppUtils.configureAxis(scaleWeightChart.getAxisRight(), unit != 1 ? (int) HealthDataUtils.kgToLb(180) : 180, 0, 6);

    }

    public void initData() {
        // The day and month separator labels stay empty in this view.
        tv_day_split.setText("");
        tv_month_split.setText("");
        // Repository used by setChartData to read the user's records.
        scaleOperation = new ScaleDataRepository(getContext());
        // Drops the first six and last two characters of the profile creation time and parses the
        // rest as a long for formatMillis; a shorter value or a non-numeric middle makes substring
        // or parseLong throw.
        beginDate = DateUtils2.formatMillis(Long.parseLong(IchoiceApplication.getInstance().userProfileInfo.getCreateTime().substring(6,
                IchoiceApplication.getInstance().userProfileInfo.getCreateTime().length() - 2)), "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        // Truncated to January 1, 00:00:00 of the creation year, so month offsets start at that
        // January.
        beginCalendar.set(Calendar.MONTH, 0);
        beginCalendar.set(Calendar.DAY_OF_MONTH, 1);
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        // Add, then set: from now, one year ahead, then back to January 1, so endCalendar becomes
        // the start of next year; because add is relative, a second call without a reset pushes it
        // a further year.
        endCalendar.add(Calendar.YEAR, 1);
        endCalendar.set(Calendar.MONTH, 0);
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        Logger.debug(TAG, AppUtils.newBuilderFromString("beginCalendar  ").
                append(DateUtils2.formatMillisValue(beginCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss")).
                append(" endCalendar ").
                append(DateUtils2.formatMillisValue(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss")).toString());
    }

    private void setChartData() {

        // Each record returned for the user becomes one point per chart at its month offset from
        // beginCalendar.
        List<ScaleData> scaleDataList = scaleOperation.getMonthlyRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId());

        // The three entry lists and both maps are rebuilt from the records returned.
        bmiList.clear();
        fateList.clear();
        weightList.clear();
        scaleDataMap.clear();
        scaleDataHashMap.clear();
        if (!scaleDataList.isEmpty()) {
             for (int i = 0; i < scaleDataList.size(); i++) {
                String mDate = scaleDataList.get(i).getMeasureDateTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DateUtils2.parseDate(mDate, "yyyy-MM-dd HH:mm:ss"));
                   // monthX is both the entry x and the scaleDataMap key, so a selected point maps
                   // back to its record by month.
                   int monthX = DateUtils.monthsBetweenInclusive(beginCalendar,calendar);
                 // getWeight is used as kilograms and converted per entry when unit is 2.
                 if (unit == 1) {
                    weightList.add(new Entry(monthX, scaleDataList.get(i).getWeight()));
                } else {
                    weightList.add(new Entry(monthX, HealthDataUtils.kgToLb(scaleDataList.get(i).getWeight())));
                }
                bmiList.add(new Entry(monthX, scaleDataList.get(i).getBmi()));
                fateList.add(new Entry(monthX, scaleDataList.get(i).getFateRate()));
                 scaleDataMap.put(monthX, scaleDataList.get(i));
                 // This key format matches the one calculationCurrentDayLastValue builds, so
                 // lookups hit only on an exact yyyy-MM-dd.
                 String yyyyMMdd = DateUtils2.formatMillisValue(calendar.getTimeInMillis(), "yyyy-MM-dd");
                 scaleDataHashMap.put(yyyyMMdd, scaleDataList.get(i));
            }

        }
        // Each update also scrolls all three charts to calendar's year; the value lookup runs last
        // so the header reads the new maps.
        calculationYValue();
        calculationBMIYValue();
        calculationFatYValue();
        calculationCurrentDayLastValue();
    }


    private void calculationBMIYValue() {
        AppUtils.configureLeftAxis(scaleBMIChart, 50, 0, 6);
        AppUtils.configureRightAxis(scaleBMIChart, 50, 0, 6);
        // create a data object with the data sets
        if (scaleBMIChart.getData() != null &&
                scaleBMIChart.getData().getDataSetCount() > 0) {
            // An existing dataset is reused and only its values are replaced, which keeps its
            // styling; the else branch runs on first load or after the chart's data was cleared.
            LineDataSet set1 = (LineDataSet) scaleBMIChart.getData().getDataSetByIndex(0);
            set1.setValues(bmiList);
            scaleBMIChart.getData().notifyDataChanged();
            scaleBMIChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(bmiList, "");
            int color = getActivity().getResources().getColor(R.color.yellow_bt);
            set1.setDrawCircleHole(false);
            set1.setColor(color);
            set1.setCircleColor(color);
            set1.setLineWidth(1f);
            set1.setCircleSize(3f);
            set1.setDrawValues(false);
            LineData data = new LineData(set1);
            scaleBMIChart.setData(data);
        }
        scaleBMIChart.invalidate();
        // Scrolls all three charts, not just this one, to the selected year.
        CalendarMoveChart(calendar);
    }


    private void calculationFatYValue() {
        AppUtils.configureLeftAxis(scaleFatRateChart, 70, 0, 6);
        AppUtils.configureRightAxis(scaleFatRateChart, 70, 0, 6);

        // create a data object with the data sets
        if (scaleFatRateChart.getData() != null &&
                scaleFatRateChart.getData().getDataSetCount() > 0) {
            // Same reuse-or-create pattern as the BMI chart, applied to fateList.
            LineDataSet set1 = (LineDataSet) scaleFatRateChart.getData().getDataSetByIndex(0);
            set1.setValues(fateList);
            scaleFatRateChart.getData().notifyDataChanged();
            scaleFatRateChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(fateList, "");
            int color = getActivity().getResources().getColor(R.color.yellow_bt);
            set1.setDrawCircleHole(false);
            set1.setColor(color);
            set1.setCircleColor(color);
            set1.setLineWidth(1f);
            set1.setCircleSize(3f);
            set1.setDrawValues(false);
            LineData data = new LineData(set1);
            scaleFatRateChart.setData(data);
        }
        scaleFatRateChart.invalidate();
        CalendarMoveChart(calendar);
    }
    private void calculationCurrentDayLastValue() {
        // With no records at all nothing is reset, so the earlier header text stays.
        if (scaleDataHashMap.size() > 0) {
            ScaleData mScaleData = null;
            Calendar monthLastDayCalendar = Calendar.getInstance();
            monthLastDayCalendar.setTimeInMillis(calendar.getTimeInMillis());
            // Walks the first day of each month in the selected year, from January to December.
            monthLastDayCalendar.set(Calendar.MONTH, 0);
            monthLastDayCalendar.set(Calendar.DAY_OF_MONTH, 1);
            monthLastDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            monthLastDayCalendar.set(Calendar.MINUTE, 0);
            monthLastDayCalendar.set(Calendar.SECOND, 0);
            boolean findFlag = false;
            for (int i = 0; i < 12; i++) {
                String everyDayLastMeasureTime = AppUtils.formatCalendar(monthLastDayCalendar, "yyyy-MM-dd");
                // Only records whose measurement day is the first of a month are found; when
                // several months match, each hit overwrites the previous one, so the latest
                // matching month is what stays displayed.
                mScaleData = scaleDataHashMap.get(everyDayLastMeasureTime);
                AppUtils.logDebug("everyDayLastMeasureTime   ", everyDayLastMeasureTime, TAG);
                if (mScaleData != null) {
                    findFlag = true;
                    currentSelectData = mScaleData;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(DateUtils2.parseDate(mScaleData.getMeasureDateTime(), "yyyy-MM-dd HH:mm:ss"));
                    // Left-to-right evaluation adds the 0-based month and 1 before concatenating,
                    // so MONTH 4 gives 5 followed by the month string.
                    times.setText(monthLastDayCalendar.get(Calendar.MONTH) + 1 + getResources().getString(R.string.month));
                    initCurrentData(currentSelectData);

                }
                monthLastDayCalendar.add(Calendar.MONTH, 1);
            }
            // No month matched: the selection is cleared, the value becomes -- and tv1 is emptied.
            if (!findFlag) {

                currentSelectData = null;

                tv1.setText("");
                tv2.setText("--");

                times.setText("--");
            }
        }
    }

    private OnChartValueSelectedListener valueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            try {
                // x is the month index; the int cast matches the keys written in setChartData.
                float index = e.getX();
                ScaleData mScaleData = scaleDataMap.get((int) index);
                // For a month with no record, mScaleData is null, so currentSelectData becomes
                // null and the following dereference ends in the catch without updating the
                // header.
                currentSelectData = mScaleData;
                Calendar calendar= Calendar.getInstance();
                calendar.setTime(DateUtils2.parseDate(mScaleData.getMeasureDateTime(), "yyyy-MM-dd HH:mm:ss"));
                // The month label comes from the record's own date: 0-based MONTH plus 1.
                int month = calendar.get(Calendar.MONTH) + 1;

                times.setText(month + getResources().getString(R.string.month));
                initCurrentData(currentSelectData);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    private void CalendarMoveChart(Calendar calendar) {
        Calendar mTmpCalendar = Calendar.getInstance();
        mTmpCalendar.setTimeInMillis(calendar.getTimeInMillis());
        // Truncated to January 1, so each chart's left edge sits at the first month of the
        // selected year.
        mTmpCalendar.set(Calendar.MONTH, 0);
        mTmpCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mTmpCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mTmpCalendar.set(Calendar.MINUTE, 0);
        mTmpCalendar.set(Calendar.SECOND, 0);
        int month = DateUtils.monthsBetweenInclusive(beginCalendar, mTmpCalendar);
         String d = DateUtils2.formatMillis(mTmpCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");

        // All three charts move together, so switching tabs shows the same year.
        scaleWeightChart.moveViewToX(month);
        scaleBMIChart.moveViewToX(month);
        scaleFatRateChart.moveViewToX(month);

    }


    private void initUnit() {
        String yonghu_unit = IchoiceApplication.getInstance().userProfileInfo.getWeightUnit();
        // Only the string "1" selects kilograms; null or any other value falls back to pounds
        // (unit 2). Both unit labels are also set to the weight unit, which the BMI and fat tabs
        // overwrite.
        if (yonghu_unit != null && yonghu_unit.equals("1")) {
            unit = 1;
            tv3.setText(getString(R.string.kg));
            tv_unit.setText(getString(R.string.kg));
        } else {
            unit = 2;
            tv3.setText(getString(R.string.lbs));
            tv_unit.setText(getString(R.string.lbs));
        }
    }

    private void calculationYValue() {
        // Same range as in initChart, reapplied because a unit change rebuilds the weight chart.
        AppUtils.configureAxis(scaleWeightChart.getAxisLeft(), unit == 1 ? 180 : (int) HealthDataUtils.kgToLb(180), 0, 6);
        AppUtils.configureAxis(scaleWeightChart.getAxisRight(), unit != 1 ? (int) HealthDataUtils.kgToLb(180) : 180, 0, 6);
        // Reuses dataset 0 when present; after clear() the data are null and a new styled dataset
        // is built from weightList.
        if (scaleWeightChart.getData() != null && scaleWeightChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) scaleWeightChart.getData().getDataSetByIndex(0);
            set1.setValues(weightList);
            scaleWeightChart.getData().notifyDataChanged();
            scaleWeightChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(weightList, "");
            int color = getActivity().getResources().getColor(R.color.yellow_bt);
            set1.setDrawCircleHole(false);
            set1.setColor(color);
            set1.setCircleColor(color);
            set1.setLineWidth(1f);
            set1.setCircleSize(3f);
            set1.setDrawValues(false);
            LineData data = new LineData(set1);
            scaleWeightChart.setData(data);
        }
        scaleWeightChart.invalidate();
        CalendarMoveChart(calendar);
    }
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Missing extras default to today's fields; only year, month and day change, so
                // calendar keeps its time of day.
                int mYear = intent.getIntExtra("year", CalendarDay.today().getYear());
                int mMonth = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int mDay = intent.getIntExtra("day", CalendarDay.today().getDay());
                // The month extra goes straight to Calendar.set, which reads it as 0-based.
                calendar.set(mYear, mMonth, mDay);
                setTextDate();
                // Only scrolls and refreshes the shown value; records are not reloaded.
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void initReceiver() {

        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        // The helper receives broadcastReceiver and the CalenderSelect filter and returns the
        // filter with which broadcastReceiver1 is registered on the activity; onDestroy
        // unregisters both.
        IntentFilter unitFilter = AppUtils.registerReceiverAndCreateFilter(getActivity(), broadcastReceiver, intentFilter,
                "UnitSelect");
        getActivity().registerReceiver(broadcastReceiver1, unitFilter);
    }
    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent data) {
            try {
                // Only intents carrying weightShowUnitSystem trigger a rebuild.
                if (data.getStringExtra("weightShowUnitSystem") != null) {
                    // clear() drops the weight chart's data, so calculationYValue builds a fresh
                    // dataset with values in the new unit.
                    scaleWeightChart.clear();
                    scaleWeightChart.notifyDataSetChanged();
                    initUnit();
                    // initUnit has just written the weight unit into both labels; when the BMI or
                    // fat tab is active they are set back to that tab's label.
                    if (bmiBar.getVisibility() == View.VISIBLE) {
                        tv_unit.setText("");
                        tv3.setText("");
                    } else if (fatBar.getVisibility() == View.VISIBLE) {
                        tv_unit.setText(getResources().getString(R.string.percent));
                        tv3.setText(getResources().getString(R.string.percent));
                    }
                    // Reset before initData, which adds one year to endCalendar.
                    endCalendar = Calendar.getInstance();
                    initData();
                    // Only the weight chart is reconfigured, since its axis range depends on unit;
                    // setChartData then refills all three charts and the value lookup.
                    initChart();

                    setChartData();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setTextDate() {
        // The year label is written from a copy, so nothing the helper does to it changes
        // calendar.
        Calendar calendar_Copy = Calendar.getInstance();
        calendar_Copy.setTimeInMillis(calendar.getTimeInMillis());
        AppUtils.setCalendarFieldText(calendar_Copy, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // Arrow colours and the share date are refreshed from the same selected date.
        changeArrowImage(calendar);
        setShareDate();
    }


    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select, R.id.bmi_tab, R.id.fat_tab, R.id.weight_tab})
    public void onClick(View v) {
        // Parsed afresh on each click from the static beginDate.
        Calendar calendarParse = DateUtils.parseCalendar(beginDate);
        switch (v.getId()) {
            case R.id.calendar_left:
                // Stops at the creation year: going back is refused when the selected date is
                // before beginDate or already in its year.
                if (calendar.before(calendarParse) || isSameYear(calendar, calendarParse)) {
                    return;
                }
                calendar.add(Calendar.YEAR, -1);
                setTextDate();
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;
            case R.id.calendar_right:

                // Stops at the current year in the same way.
                if (calendar.after(Calendar.getInstance()) || isSameYear(calendar, Calendar.getInstance())) {
                    return;
                }
                // Moving a year keeps month and day; CalendarMoveChart then scrolls to January of
                // the new year and the value lookup scans that year.
                calendar.add(Calendar.YEAR, 1);
                setTextDate();
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;
            case R.id.calender_select:

                Bundle bundle = new Bundle();
                Calendar currentCalendar = Calendar.getInstance();
                String currentDay = "";
                // The calendar screen gets the selected date, capped at now.
                if (calendar.getTimeInMillis() > currentCalendar.getTimeInMillis()) {
                    currentDay = AppUtils.formatCalendar(currentCalendar, "yyyy-MM-dd HH:mm:ss");
                } else {
                    currentDay = AppUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm:ss");
                }

                Logger.debug(TAG,"current_date "+currentDay);
                bundle.putInt("type", 6);
                bundle.putString("current_date",currentDay);
                startActivity(CalenderActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;

            case R.id.weight_tab:
                // Each tab hides all charts and bars first and then shows its own; initCurrentData
                // reads the bar visibility set here to pick the metric, so that visibility has to
                // be set before the call.
                initTableBar();
                weightText.setTextColor(getResources().getColor(R.color.yellow_bt));
                weightBar.setVisibility(View.VISIBLE);
                scaleWeightChart.setVisibility(View.VISIBLE);
                tv4.setText(getResources().getString(R.string.weight));
                // Restores the weight unit labels that the BMI and fat tabs overwrite.
                initUnit();
                initCurrentData(currentSelectData);
                break;
            case R.id.bmi_tab:
                initTableBar();
                bmiText.setTextColor(getResources().getColor(R.color.yellow_bt));
                bmiBar.setVisibility(View.VISIBLE);
                scaleBMIChart.setVisibility(View.VISIBLE);
                tv_unit.setText("");
                tv3.setText("");
                tv4.setText(getResources().getString(R.string.bmi));
                initCurrentData(currentSelectData);
                break;

            case R.id.fat_tab:
                initTableBar();
                fatText.setTextColor(getResources().getColor(R.color.yellow_bt));
                fatBar.setVisibility(View.VISIBLE);
                scaleFatRateChart.setVisibility(View.VISIBLE);
                tv_unit.setText(getResources().getString(R.string.percent));
                tv3.setText(getResources().getString(R.string.percent));
                tv4.setText(getResources().getString(R.string.body_fat_rate));
                initCurrentData(currentSelectData);
                break;

        }
    }
    /**
     * Puts all three tabs in the unselected state: charts GONE, underline bars INVISIBLE so they
     * keep their layout space, and text grey.
     */
    private void initTableBar() {
        //初始化以前的图表
        scaleWeightChart.setVisibility(View.GONE);
        scaleBMIChart.setVisibility(View.GONE);
        scaleFatRateChart.setVisibility(View.GONE);

        //以前的底线隐藏
        weightBar.setVisibility(View.INVISIBLE);
        bmiBar.setVisibility(View.INVISIBLE);
        fatBar.setVisibility(View.INVISIBLE);

        //以前字体变灰
        weightText.setTextColor(getResources().getColor(R.color.color_41));
        fatText.setTextColor(getResources().getColor(R.color.color_41));
        bmiText.setTextColor(getResources().getColor(R.color.color_41));
    }
    private void setShareDate() {
        // Skipped while the fragment isn't the visible page; onFragmentVisibleChange sends the
        // date once the page becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }
        // This is always the last day of the selected year, so a selected year Y gives Y-12-31.
        String calendarStartMonth = calendar.get(Calendar.YEAR) + "-" + "12" + "-" + "31";

        // The host activity must be a BaseActivty, or the cast throws.
        BaseActivty mainActivty = (BaseActivty) getActivity();
        mainActivty.sendShareDate(calendarStartMonth);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initReceiver; both receivers were registered on the activity.
        getActivity().unregisterReceiver(broadcastReceiver);

        getActivity().unregisterReceiver(broadcastReceiver1);
    }
    private void initCurrentData(ScaleData scaleData) {
        // Null leaves tv2 unchanged. The metric follows whichever underline bar is visible,
        // checked in the order weight, BMI, fat; with none visible nothing is written.
        if (scaleData != null) {
            if (weightBar.getVisibility()==View.VISIBLE) {
                if (unit == 1) {
                    tv2.setText(scaleData.getWeight() + "");
                } else {
                    // The pound value is converted from the record each time it is displayed.
                    tv2.setText(HealthDataUtils.kgToLb(scaleData.getWeight()) + "");
                }
            }else if (bmiBar.getVisibility()==View.VISIBLE) {
                tv2.setText(scaleData.getBmi() + "");
            } else if (fatBar.getVisibility()==View.VISIBLE) {
                tv2.setText(scaleData.getFateRate() + "");
            }
        }

    }
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only becoming visible sends the share date; hiding sends nothing.
        if (isVisible) {
            setShareDate();
        }
    }

    @Override
    public void firstLoad() {
        super.firstLoad();
        // The weight tab state is set directly, and performClick then runs onClick for weight_tab,
        // which restores the unit labels and shows the current value.
        weightText.setTextColor(getResources().getColor(R.color.yellow_bt));
        weightBar.setVisibility(View.VISIBLE);
        scaleWeightChart.setVisibility(View.VISIBLE);
        weightTab.performClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
        // Re-displays the selected record, then passes calendar formatted as yyyy-MM-dd HH:mm:ss
        // to the host activity.
        initCurrentData(currentSelectData);
        BaseActivty mainActivty = (BaseActivty) getActivity();
        AppUtils.shareFormattedDate(calendar, "yyyy-MM-dd HH:mm:ss", mainActivty);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }
    @Override
    public void reLoad() {
        super.reLoad();
        // Reset because initialize calls initData, which adds a year to endCalendar; without this
        // reset each reload would extend the x axis by 12 more months.
        endCalendar = Calendar.getInstance();
        scaleWeightChart.removeAllViewsInLayout();
        scaleBMIChart.removeAllViewsInLayout();
        scaleFatRateChart.removeAllViewsInLayout();
        // Runs the full setup again, including initReceiver, and then selects the weight tab.
        initialize();
        firstLoad();
    }

}
