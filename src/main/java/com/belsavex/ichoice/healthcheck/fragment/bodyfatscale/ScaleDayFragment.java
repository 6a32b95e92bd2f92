/*
 * Shows a user's body-scale history as three day-at-a-time line charts (weight, body fat rate and
 * BMI) whose x axis counts hours since midnight of the account's register day. initialize reads
 * the weight unit and derives that start day and the axis length. It then configures the charts,
 * registers broadcast receivers, loads this user's stored records into entry lists and lookup
 * maps, and builds the chart data. The selected day lives in the shared calendar field: arrow
 * clicks, chart drags and a date broadcast all change it, move the three charts to that day's
 * 24-hour window, refresh the header date and arrows, and show the day's stored value for
 * whichever tab bar is visible. A unit broadcast rebuilds the weight chart in the newly chosen
 * unit.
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
import com.github.mikephil.charting.components.Description;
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
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.device.util.HealthDataUtils;
import app.data.ecg.ScaleDataRepository;
import app.ui.chart.formatter.HourFormatter;
import app.model.ScaleData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScaleDayFragment extends BaseFragment {
    private static final String TAG = ScaleDayFragment.class.getSimpleName();

    @BindView(R.id.calendar_left)
    public ImageView calendarLeft;
    @BindView(R.id.calendar_right)
    public ImageView calendarRight;

    @BindView(R.id.scale_weight_chart)
    public LineChart scaleWeightChart;
    @BindView(R.id.scale_fat_rate_chart)
    public LineChart scaleFatRateChart;
    @BindView(R.id.scale_bmi_chart)
    public LineChart scaleBMIChart;

    @BindView(R.id.tv4)
    public TextView tv4;
    @BindView(R.id.tv3)
    public TextView tv3;
    @BindView(R.id.tv2)
    public TextView tv2;
    @BindView(R.id.tv1)
    public TextView tv1;

    @BindView(R.id.tv_unit)
    public TextView tv_unit;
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

    @BindView(R.id.tv_time)
    public TextView times;

    @BindView(R.id.tv_day)
    public TextView tvDay;
    @BindView(R.id.tv_month)
    public TextView tvMonth;
    @BindView(R.id.tv_year)
    public TextView tvYear;

    @BindView(R.id.weight_tab)
    public LinearLayout weightTab;
    @BindView(R.id.fat_tab)
    public LinearLayout fatTab;
    @BindView(R.id.bmi_tab)
    public LinearLayout bmiTab;

    /**
     * Created anew by each initData call; setChartData reads this user's records from it, so
     * initData must run before setChartData.
     */
    public ScaleDataRepository scaleOperation;
    /**
     * The selected day. Handlers mutate it in place and setTextDate reassigns it, so the touch
     * listeners, the arrow logic and the header all work on the same instance.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Holds the midnight after today once initData has run. initData adds a day to whatever this
     * holds, so callers reset it to the current time before each call, as reLoad and the unit
     * receiver do.
     */
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * Midnight of the register day: the x = 0 origin for every chart entry and every day offset.
     */
    public Calendar beginCalendar;

    /**
     * 1 means kilograms; the other value initUnit sets (2) means pounds.
     */
    private int unit;
    /**
     * Static, so it is shared by all instances and read by the static isBegin; it holds the load
     * time until initData replaces it with the register date.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");

    /**
     * Axis length in hours: 24 per day from the register day up to the next midnight.
     */
    public int xValueMax;

    /**
     * Keyed by the yyyy-MM-dd of each record; a record later in the query result replaces an
     * earlier one on the same day.
     */
    public Map<String, ScaleData> scaleDataHashMap = new HashMap<String, ScaleData>();
    /**
     * Keyed by the hour offset used as each entry's x, so a chart selection maps back to its
     * record; two records in the same hour keep only the later one.
     */
    public Map<Integer, ScaleData> scaleDataMap = new HashMap<>();
    /**
     * Entry lists backing the chart data sets; x is hours since beginCalendar, and y is weight in
     * the current unit, BMI or fat rate.
     */
    public List<Entry> weightList = new ArrayList<Entry>();
    public List<Entry> bmiList = new ArrayList<Entry>();
    public List<Entry> fateList = new ArrayList<Entry>();


    /**
     * Handles the CalenderSelect broadcast by jumping to the picked day and showing its value;
     * missing extras fall back to today's fields.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                // set changes only year, month and day and keeps the current time of day; the
                // month extra goes straight into Calendar, so it is taken as zero-based.
                calendar.set(year, month, day);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the UnitSelect broadcast by rebuilding the weight chart in the new unit; broadcasts
     * without the weightShowUnitSystem extra are ignored.
     */
    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String weightShowUnit = intent.getStringExtra("weightShowUnitSystem");
                if (weightShowUnit != null) {
                    scaleWeightChart.clear();
                    scaleWeightChart.notifyDataSetChanged();
                    // initUnit writes kg or lbs into both unit labels, so the lines below put back
                    // the percent or empty label when the fat or BMI tab is showing.
                    initUnit();
                    if (fatBar.getVisibility() == View.VISIBLE) {
                        tv_unit.setText(getResources().getString(R.string.percent));
                        tv3.setText(getResources().getString(R.string.percent));
                    } else if (bmiBar.getVisibility() == View.VISIBLE) {
                        tv_unit.setText("");
                        tv3.setText("");
                    }
                    // Reset before initData, which adds one day to this calendar; without it each
                    // broadcast would stretch the axis by another day.
                    endCalendar = Calendar.getInstance();
                    initData();
                    scaleWeightChart.clear();
                    // Reapplies the weight y axis for the new unit (180 kg or its pound value)
                    // before setChartData refills weightList with converted values.
                    initChart();
                    setChartData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private ScaleData currentSelectData;
    private int currentStartXvalue;

    /**
     * Scrolls all three charts so the selected day's first hour is at the left edge; with the
     * 24-hour window this shows exactly that day. Example: three days after the register day gives
     * x = 3 * 24 = 72.
     */
    private void CalendarMoveChart(Calendar select) {

        int currentDayXvalue = DateUtils.daysBetween(beginCalendar, select);
        Logger.log(TAG, currentDayXvalue + "");


        currentStartXvalue = currentDayXvalue * 24;


        scaleWeightChart.moveViewToX(currentDayXvalue * 24);
        scaleBMIChart.moveViewToX(currentDayXvalue * 24);
        scaleFatRateChart.moveViewToX(currentDayXvalue * 24);


    }


    /**
     * True when current falls on the same calendar day as beginDate, time of day ignored; before
     * initData runs, beginDate still holds the load time, so this then tests for today.
     */
    public static boolean isBegin(Calendar current) {

        int yearCurrent = current.get(Calendar.YEAR);
        int monthCurrent = current.get(Calendar.MONTH);
        int dayCurrent = current.get(Calendar.DAY_OF_MONTH);

        Calendar begin = DateUtils.parseCalendar(beginDate);
        int yearBegin = begin.get(Calendar.YEAR);
        int monthBegin = begin.get(Calendar.MONTH);
        int dayBegin = begin.get(Calendar.DAY_OF_MONTH);

        if (yearCurrent == yearBegin && monthCurrent == monthBegin && dayCurrent == dayBegin) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Shows the stored record for the selected day, if there is one: it becomes currentSelectData,
     * its hour goes to the time label and its value to the value label. With no match, the
     * previous selection and texts stay as they are.
     */
    private void calculationCurrentDayLastValue() {


        if (scaleDataHashMap.size() > 0) {

            // Same yyyy-MM-dd key format that setChartData uses for scaleDataHashMap, so the
            // lookup hits only days that have a record.
            String everyDayLastMeasureTime = AppUtils.formatCalendar(calendar, "yyyy-MM-dd");
            ScaleData scaleData = scaleDataHashMap.get(everyDayLastMeasureTime);

            AppUtils.logTwoConcatenated("everyDayLastMeasureTime   ", everyDayLastMeasureTime, TAG);
            if (scaleData != null) {
                currentSelectData = scaleData;
                Calendar curCalendar2 = Calendar.getInstance();
                curCalendar2.setTime(DateUtils2.parseDate(scaleData.getMeasureDateTime(), "yyyy-MM-dd HH:mm:ss"));
                AppUtils.setCalendarFieldText(curCalendar2, Calendar.HOUR_OF_DAY, new StringBuilder(), "h", times);
                tv3.setVisibility(View.VISIBLE);
                initCurrentData(currentSelectData);
            }

        }
    }

    /**
     * Maps a tapped point back to its record through scaleDataMap and shows that record's hour and
     * value. Entries are built with whole-number x, so the int cast finds the same key.
     */
    private OnChartValueSelectedListener valueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            try {
                float xValue = e.getX();
                ScaleData scaleData = scaleDataMap.get((int) xValue);
                currentSelectData = scaleData;
                // If no record has that key, toString throws here; the catch only prints the
                // trace, and currentSelectData is left null.
                Logger.log(TAG, "scaleData " + scaleData.toString());

                Calendar curCalendar = Calendar.getInstance();
                curCalendar.setTime(DateUtils2.parseDate(scaleData.getMeasureDateTime(), "yyyy-MM-dd HH:mm:ss"));
                times.setText(curCalendar.get(Calendar.HOUR_OF_DAY) + "h");

                initCurrentData(currentSelectData);
            } catch (Exception es) {
                es.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Does nothing while the fragment is not visible to the user; onFragmentVisibleChange calls it
     * again when the fragment becomes visible.
     */
    private void setShareDate() {
        if (!getUserVisibleHint()) {
            return;
        }
        // The host activity must be a BaseActivty, or this cast throws ClassCastException.
        BaseActivty baseActivty = ((BaseActivty) getActivity());
        AppUtils.shareFormattedDate(calendar, "yyyy-MM-dd HH:mm:ss", baseActivty);

    }

    /**
     * Colors the day arrows: blue where a step is allowed, grey at an end. The checks run in order
     * and later matches overwrite earlier ones. Registered today gives both grey and returns. A
     * selected day of today gives left blue and right grey. A day after the register time and
     * before today's midnight gives both blue. The register day itself gives left grey and right
     * blue.
     */
    public void changeArrowImage(Calendar calendar) {

        Calendar begin = DateUtils.parseCalendar(beginDate);
        Calendar current = Calendar.getInstance();

        if (isBegin(current)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
            return;
        }

        if (DateUtils.isToday(calendar)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        // after and before compare full instants, time of day included, against the register time
        // and the start of today.
        if (calendar.after(begin) && calendar.before(
                yesterday
        )) {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
        // Runs last so the register day overrides the both-blue case, since a time later on the
        // register day is also after begin.
        if (isBegin(calendar)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
    }

    /**
     * Adopts current as the selected day, writes the year, one-based month and day to the header,
     * then updates the arrows and the shared date; each day change goes through here.
     */
    private void setTextDate(Calendar current) {
        calendar = current;
        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tvYear);
        AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tvMonth);
        AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tvDay);

        changeArrowImage(calendar);
        setShareDate();
    }

    /**
     * Resets all tabs to unselected: default text color, bars invisible, charts gone. Tab clicks
     * call this first and then show only their own bar and chart, so initCurrentData finds a
     * single visible bar.
     */
    private void initTableBar() {
        weightText.setTextColor(getResources().getColor(R.color.color_41));
        fatText.setTextColor(getResources().getColor(R.color.color_41));
        bmiText.setTextColor(getResources().getColor(R.color.color_41));

        // INVISIBLE keeps the bars' space in the layout, while GONE below takes the charts out of
        // it.
        weightBar.setVisibility(View.INVISIBLE);
        fatBar.setVisibility(View.INVISIBLE);
        bmiBar.setVisibility(View.INVISIBLE);

        scaleWeightChart.setVisibility(View.GONE);
        scaleBMIChart.setVisibility(View.GONE);
        scaleFatRateChart.setVisibility(View.GONE);

    }

    /**
     * Reads the profile's weight unit: exactly "1" selects kilograms, and null or any other value
     * selects pounds. It also writes that unit into both labels, which the fat and BMI tab code
     * then replaces.
     */
    private void initUnit() {
        //获取bodyfat的单位
        String mUnit = IchoiceApplication.getInstance().userProfileInfo.getWeightUnit();
        if (mUnit != null && mUnit.equals("1")) {
            unit = 1;
            tv3.setText(getString(R.string.kg));
            tv_unit.setText(getString(R.string.kg));
        } else {
            unit = 2;
            tv3.setText(getString(R.string.lbs));
            tv_unit.setText(getString(R.string.lbs));
        }
    }


    /**
     * Writes the record's value for the visible tab into the value label, with weight converted to
     * pounds unless unit is 1. A null record or no visible bar leaves the label untouched.
     */
    private void initCurrentData(ScaleData scaleData) {
        if (scaleData != null) {
            if (weightBar.getVisibility() == View.VISIBLE) {
                if (unit == 1) {
                    tv2.setText(scaleData.getWeight() + "");
                } else {
                    tv2.setText(HealthDataUtils.kgToLb(scaleData.getWeight()) + "");
                }
            } else if (bmiBar.getVisibility() == View.VISIBLE) {
                tv2.setText(scaleData.getBmi() + "");
            } else if (fatBar.getVisibility() == View.VISIBLE) {
                tv2.setText(scaleData.getFateRate() + "");
            }
        }
    }

    /**
     * Sets up the weight chart with fixed zoom, horizontal drag only, and an x axis from 0 to
     * xValueMax in hours. unit and xValueMax must already be set, which initialize ensures by
     * calling initUnit and initData first.
     */
    private void initChart() {

        scaleWeightChart.setBackgroundColor(Color.WHITE);
        scaleWeightChart.setDrawGridBackground(true);
        scaleWeightChart.setDrawBorders(false);
        scaleWeightChart.setGridBackgroundColor(Color.WHITE);
        scaleWeightChart.getDescription().setEnabled(false);
        scaleWeightChart.setScaleEnabled(false);
        scaleWeightChart.setTouchEnabled(true);
        scaleWeightChart.getAxisRight().setEnabled(false);
        scaleWeightChart.setDragXEnabled(true);

        // Runs on every touch event, drags included, so the header date follows the chart as it
        // scrolls. Returning false leaves the event to the chart's own drag handling.
        scaleWeightChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewPortHandler viewPortHandler = scaleWeightChart.getViewPortHandler();

                // The x value at the right edge of the plot area, in hours since beginCalendar.
                MPPointD bottomRight = scaleWeightChart.getValuesByTouchPoint(viewPortHandler.contentRight(), viewPortHandler.contentBottom(), YAxis.AxisDependency.LEFT);

                Logger.log(TAG, AppUtils.createStringBuilder(" (bottomRight)  ").append(bottomRight.x).toString());
                // The cast applies to the difference, truncating it to whole hours before the
                // multiply. Subtracting 0.01 keeps an edge on a day boundary inside the day that
                // ends there: a right edge of x = 48 gives 47.99, then 47 hours, one day after the
                // register day; without it, 48 hours would land on the day after that.
                calendar.setTimeInMillis(beginCalendar.getTimeInMillis() + (long) (bottomRight.x - 0.01) * 1000 * 60 * 60);
                setTextDate(calendar);
                calculationCurrentDayLastValue();
                return false;
            }
        });

        scaleWeightChart.setOnChartValueSelectedListener(valueSelectedListener);
        XAxis xAxis = AppUtils.configureXAxis(scaleWeightChart, 12.0f, 0.0f);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(new HourFormatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Caps the visible span at 24 hours, one day per window, which the day offsets in
        // CalendarMoveChart rely on.
        scaleWeightChart.setVisibleXRange(0.0f, 24.0f);
        xAxis.setLabelCount(12);
        Description description = new Description();
        description.setText("(h)");
        scaleWeightChart.setDescription(description);
        scaleWeightChart.getLegend().setEnabled(false);

        // Weight axis top: 180 kg, or the same weight in pounds truncated to an int when unit is
        // not 1.
        int unitLimit;
        if (unit == 1) {
            unitLimit = 180;
        } else {
            unitLimit = (int) HealthDataUtils.kgToLb(180f);
        }
        AppUtils.configureAxis(scaleWeightChart.getAxisLeft(), unitLimit, 0.0f, 6);


    }

    /**
     * 计算y轴的最大值
     */
    private void calculationYValue() {
        // Reapplies the weight axes, then pushes weightList into the chart. On later calls the
        // existing data set is updated in place and notified; on the first call a new styled set
        // is created. Ending with CalendarMoveChart keeps the view on the selected day after the
        // data changes.
        int unitLimit;
        if (unit == 1) {
            unitLimit = 180;
        } else {
            unitLimit = (int) HealthDataUtils.kgToLb(180f);
        }
        AppUtils.configureAxis(scaleWeightChart.getAxisLeft(), unitLimit, 0.0f, 6);
        AppUtils.configureAxis(scaleWeightChart.getAxisRight(), unit == 1 ? 180 : (int) HealthDataUtils.kgToLb(180f), 0.0f, 6);

        if (scaleWeightChart.getData() != null && scaleWeightChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) scaleWeightChart.getData().getDataSetByIndex(0);
            set1.setValues(weightList);
            scaleWeightChart.getData().notifyDataChanged();
            scaleWeightChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(weightList, "");
            int yellow_bt_color = getActivity().getResources().getColor(R.color.yellow_bt);
            set1.setDrawCircleHole(false);
            set1.setColor(yellow_bt_color);
            set1.setCircleColor(yellow_bt_color);
            set1.setLineWidth(1f);
            set1.setCircleSize(3f);
            set1.setDrawValues(false);
            LineData data = new LineData(set1);
            scaleWeightChart.setData(data);
        }
        scaleWeightChart.invalidate();
        CalendarMoveChart(calendar);


    }

    /**
     * 计算y轴的最大值
     */
    private void calculationBMIYValue() {
        // Same flow as calculationYValue for BMI, with a fixed axis top of 50.
        AppUtils.configureLeftAxis(scaleBMIChart, 50, 0.0f, 6);
        AppUtils.configureRightAxis(scaleBMIChart, 50, 0.0f, 6);
        if (scaleBMIChart.getData() != null && scaleBMIChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) scaleBMIChart.getData().getDataSetByIndex(0);
            set1.setValues(bmiList);
            scaleBMIChart.getData().notifyDataChanged();
            scaleBMIChart.notifyDataSetChanged();
        } else {

            LineDataSet set1 = new LineDataSet(bmiList, "");
            int yellow_bt_color = getActivity().getResources().getColor(R.color.yellow_bt);
            set1.setDrawCircleHole(false);
            set1.setColor(yellow_bt_color);
            set1.setCircleColor(yellow_bt_color);
            set1.setLineWidth(1f);
            set1.setCircleSize(3f);
            set1.setDrawValues(false);
            LineData data = new LineData(set1);
            scaleBMIChart.setData(data);
        }
        scaleBMIChart.invalidate();
        CalendarMoveChart(calendar);
    }

    /**
     * 计算y轴的最大值
     */
    private void calculationFatYValue() {
        // The fat rate axes top out at 70; the label count of 5 here replaces the 6 that
        // initFatChart set.
        AppUtils.configureLeftAxis(scaleFatRateChart, 70, 0.0f, 5);
        AppUtils.configureRightAxis(scaleFatRateChart, 70, 0.0f, 5);
        if (scaleFatRateChart.getData() != null && scaleFatRateChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) scaleFatRateChart.getData().getDataSetByIndex(0);
            set1.setValues(fateList);
            scaleFatRateChart.getData().notifyDataChanged();
            scaleFatRateChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(fateList, "");
            int yellow_bt_color = getActivity().getResources().getColor(R.color.yellow_bt);
            set1.setDrawCircleHole(false);
            set1.setColor(yellow_bt_color);
            set1.setCircleColor(yellow_bt_color);
            set1.setLineWidth(1f);
            set1.setCircleSize(3f);
            set1.setDrawValues(false);
            LineData data = new LineData(set1);
            scaleFatRateChart.setData(data);
        }
        scaleFatRateChart.invalidate();
        CalendarMoveChart(calendar);
    }

    /**
     * Sets up the fat rate chart the same way initChart sets up the weight chart, with a fixed 0
     * to 70 y range; the shared valueSelectedListener resolves taps through the same hour keys.
     */
    private void initFatChart() {

        scaleFatRateChart.setBackgroundColor(Color.WHITE);
        scaleFatRateChart.setDrawGridBackground(true);
        scaleFatRateChart.setDrawBorders(false);
        scaleFatRateChart.setGridBackgroundColor(Color.WHITE);
        scaleFatRateChart.getDescription().setEnabled(false);
        scaleFatRateChart.setScaleEnabled(false);
        scaleFatRateChart.setTouchEnabled(true);
        scaleFatRateChart.getAxisRight().setEnabled(false);
        scaleFatRateChart.setDragXEnabled(true);
        // Same edge-to-date conversion as the weight chart's touch listener, including the 0.01
        // offset that keeps a day-boundary edge on the earlier day.
        scaleFatRateChart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                ViewPortHandler viewPortHandler = scaleFatRateChart.getViewPortHandler();

                MPPointD bottomRight = scaleFatRateChart.getValuesByTouchPoint(viewPortHandler.contentRight(), viewPortHandler.contentBottom(), YAxis.AxisDependency.LEFT);

                Logger.log(TAG, AppUtils.createStringBuilder(" (bottomRight)  ").append(bottomRight.x).toString());
                calendar.setTimeInMillis(beginCalendar.getTimeInMillis() + (long) (bottomRight.x - 0.01) * 1000 * 60 * 60);
                setTextDate(calendar);
                calculationCurrentDayLastValue();

                return false;
            }
        });
        scaleFatRateChart.setOnChartValueSelectedListener(valueSelectedListener);

        XAxis xAxis = AppUtils.configureXAxis(scaleFatRateChart, 12.0f, 0.0f);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(new HourFormatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleFatRateChart.setVisibleXRange(0.0f, 24.0f);
        xAxis.setLabelCount(12);
        Description description = new Description();
        description.setText("(h)");
        scaleFatRateChart.setDescription(description);
        scaleFatRateChart.getLegend().setEnabled(false);

        AppUtils.configureLeftAxis(scaleFatRateChart, 70, 0.0f, 6);
        AppUtils.configureRightAxis(scaleFatRateChart, 70, 0.0f, 6);


    }


    /**
     * Sets up the BMI chart, matching initFatChart apart from its 0 to 50 y range.
     */
    private void initBMIChart() {

        scaleBMIChart.setBackgroundColor(Color.WHITE);
        scaleBMIChart.setDrawGridBackground(true);
        scaleBMIChart.setDrawBorders(false);
        scaleBMIChart.setGridBackgroundColor(Color.WHITE);
        scaleBMIChart.getDescription().setEnabled(false);
        scaleBMIChart.setScaleEnabled(false); // 禁止缩放
        scaleBMIChart.setTouchEnabled(true);
        scaleBMIChart.getAxisRight().setEnabled(false);
        scaleBMIChart.setDragXEnabled(true);

        scaleBMIChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewPortHandler viewPortHandler = scaleBMIChart.getViewPortHandler();

                MPPointD bottomRight = scaleBMIChart.getValuesByTouchPoint(viewPortHandler.contentRight(), viewPortHandler.contentBottom(), YAxis.AxisDependency.LEFT);

                Logger.log(TAG, AppUtils.createStringBuilder(" (bottomRight)  ").append(bottomRight.x).toString());
                calendar.setTimeInMillis(beginCalendar.getTimeInMillis() + (long) (bottomRight.x - 0.01) * 1000 * 60 * 60);
                setTextDate(calendar);
                calculationCurrentDayLastValue();
                return false;
            }

        });
        scaleBMIChart.setOnChartValueSelectedListener(valueSelectedListener);

        XAxis xAxis = AppUtils.configureXAxis(scaleBMIChart, 12.0f, 0.0f);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(new HourFormatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleBMIChart.setVisibleXRange(0.0f, 24.0f);
        xAxis.setLabelCount(12);
        Description description = new Description();
        description.setText("(h)");
        scaleBMIChart.setDescription(description);
        scaleBMIChart.getLegend().setEnabled(false);

        AppUtils.configureLeftAxis(scaleBMIChart, 50, 0.0f, 6);
        AppUtils.configureRightAxis(scaleBMIChart, 50, 0.0f, 6);

    }

    /**
     * Loads this user's records and rebuilds the entry lists and lookup maps, then the three data
     * sets, then shows the selected day's value. beginCalendar and unit must be set first. When
     * the query returns nothing, the lists and maps keep their earlier contents.
     */
    private void setChartData() {
        List<ScaleData> ScaleDatas = scaleOperation.queryByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!ScaleDatas.isEmpty()) {
            bmiList.clear();
            fateList.clear();
            weightList.clear();
            for (int i = 0; i < ScaleDatas.size(); i++) {
                String measureDateTime = ScaleDatas.get(i).getMeasureDateTime();
                // This local calendar shadows the field, so parsing here leaves the selected day
                // alone; its millis then supply the day key below.
                Calendar calendar = Calendar.getInstance();
                long measureMillis = AppUtils.parseDateToMillis(measureDateTime, "yyyy-MM-dd HH:mm:ss", calendar);
                // hours elapsed since the begin date
                int startX = (int) AppUtils.elapsedUnits(beginCalendar, measureMillis, 60 * 60L * 1000L);


                // Weight entries follow the display unit; BMI and fat rate are stored as they are.
                if (unit == 1) {
                    weightList.add(new Entry(startX, ScaleDatas.get(i).getWeight()));
                } else {
                    weightList.add(new Entry(startX, HealthDataUtils.kgToLb(ScaleDatas.get(i).getWeight())));
                }
                bmiList.add(new Entry(startX, ScaleDatas.get(i).getBmi()));
                fateList.add(new Entry(startX, ScaleDatas.get(i).getFateRate()));

                // Same hour key as the entries' x, which valueSelectedListener looks up.
                scaleDataMap.put(startX, ScaleDatas.get(i));

                String everyDayLastMeasureTime = DateUtils2.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
                scaleDataHashMap.put(everyDayLastMeasureTime, ScaleDatas.get(i));
                Logger.log(TAG, "everyDayLastMeasureTime   " + everyDayLastMeasureTime);
                Logger.log(TAG, "startX" + startX + "  getTemp  " + ScaleDatas.get(i).getWeight());
            }
        }

        // The data sets are built first, then the day lookup runs on the freshly filled
        // scaleDataHashMap.
        calculationYValue();
        calculationBMIYValue();
        calculationFatYValue();
        calculationCurrentDayLastValue();
    }


    /**
     * Handles the three tabs, the day arrows and the date picker. Each tab resets all tabs, shows
     * its own bar and chart, sets the labels and redraws the current value. The arrows step one
     * day at a time, with guards that keep the selection between the register day and today.
     */
    @OnClick({R.id.weight_tab, R.id.fat_tab, R.id.bmi_tab, R.id.calender_select, R.id.calendar_left, R.id.calendar_right})
    public void onClick(View view) {
        Calendar begin = DateUtils.parseCalendar(beginDate);

        switch (view.getId()) {
            case R.id.weight_tab:
                initTableBar();
                weightText.setTextColor(getResources().getColor(R.color.yellow_bt));
                weightBar.setVisibility(View.VISIBLE);
                scaleWeightChart.setVisibility(View.VISIBLE);
                initUnit();
                tv4.setText(getResources().getString(R.string.weight));
                initCurrentData(currentSelectData);
                break;
            case R.id.fat_tab:
                initTableBar();
                fatText.setTextColor(getResources().getColor(R.color.yellow_bt));
                fatBar.setVisibility(View.VISIBLE);
                scaleFatRateChart.setVisibility(View.VISIBLE);
                tv_unit.setText(getResources().getString(R.string.percent));
                tv_unit.setText(getResources().getString(R.string.percent));
                tv3.setText(getResources().getString(R.string.percent));
                tv4.setText(getResources().getString(R.string.body_fat_rate));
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

            case R.id.calendar_right:
                // Stops when the selected day is today or lies after the current time.
                if (calendar.after(Calendar.getInstance()) || DateUtils.isToday(calendar)) {
                    return;
                }
                calendar.add(Calendar.DATE, 1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;

            case R.id.calendar_left:
                // Stops on the register day, or at any instant before the register time.
                if (calendar.before(begin) || isBegin(calendar)) {
                    return;
                }
                calendar.add(Calendar.DATE, -1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;

            case R.id.calender_select:
                // Opens the calendar picker with the selected date and a type of 6; the
                // CalenderSelect receiver reads year, month and day extras to move the selection.
                Bundle bundle = new Bundle();
                String current_date = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
                bundle.putInt("type", 6);
                bundle.putString("current_date", current_date);
                startActivity(CalenderActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            default:
                break;
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_scale_day_trend;
    }

    @Override
    public void initialize() {

        initUnit();
        initData();
        initChart();
        initBMIChart();
        initFatChart();
        initReceiver();
        setChartData();
        setTextDate(calendar);
    }


    /**
     * Creates the repository and derives the time frame. beginCalendar is set to midnight of the
     * register day, endCalendar to the next midnight, and xValueMax to 24 hours per day between
     * them. Example: registering two days ago gives a begin at midnight two days ago and an end at
     * tomorrow's midnight; if daysBetween counts 3 days, xValueMax is 72.
     */
    public void initData() {
        scaleOperation = new ScaleDataRepository(getContext());
        // the register date comes wrapped as "/Date(millis)/"
        String registerDate = IchoiceApplication.getInstance().userProfileInfo.getRegisterDate();
        // substring(6, length - 2) cuts the six-character prefix and the two-character suffix
        // around the millis; a register date of any other shape makes parseLong throw.
        beginDate = DateUtils2.formatDate(Long.parseLong(registerDate.substring(6, registerDate.length() - 2)), "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);

        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        endCalendar.add(Calendar.DATE, 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        xValueMax = DateUtils.daysBetween(beginCalendar, endCalendar) * 24;
    }

    /**
     * Marks the weight tab as selected and runs its click handler, which resets the other tabs and
     * shows the weight units and value.
     */
    @Override
    public void firstLoad() {
        super.firstLoad();
        weightText.setTextColor(getResources().getColor(R.color.yellow_bt));
        weightBar.setVisibility(View.VISIBLE);
        scaleWeightChart.setVisibility(View.VISIBLE);
        weightTab.performClick();
    }


    /**
     * onDestroy unregisters both receivers through the activity.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        IntentFilter intentFilter1 = AppUtils.registerReceiverAndCreateFilter(getActivity(), broadcastReceiver, intentFilter, "UnitSelect");
        getActivity().registerReceiver(broadcastReceiver1, intentFilter1);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            setShareDate();
        }
    }

    /**
     * Pushes the current lists into the three charts again and redraws the selected value each
     * time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "onStart");
        calculationYValue();
        calculationBMIYValue();
        calculationFatYValue();
        initCurrentData(currentSelectData);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "onStop");
    }

    /**
     * Unregisters through getActivity(), so the fragment must still be attached when this runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver1);
    }

    /**
     * Rebuilds everything from scratch. endCalendar is reset first because initData adds a day to
     * it; initialize then reloads the data, and firstLoad reselects the weight tab.
     */
    @Override
    public void reLoad() {
        super.reLoad();
        endCalendar = Calendar.getInstance();
        scaleWeightChart.removeAllViewsInLayout();
        scaleBMIChart.removeAllViewsInLayout();
        scaleFatRateChart.removeAllViewsInLayout();
        initialize();
        firstLoad();
    }

}
