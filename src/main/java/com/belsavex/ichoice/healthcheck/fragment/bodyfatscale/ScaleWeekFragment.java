/*
 * Shows a user's body-scale records one week at a time as three line charts (weight, BMI and body
 * fat rate), and the selected tab makes one of them visible. initialize runs initUnit and initData
 * before the chart setup and setChartData, because those read unit, weeks, xValueMax,
 * beginCalendar and scaleOperation. Each x value is a day index counted from beginCalendar, the
 * Sunday that starts the profile's creation week. The same index keys scaleDataMap, sets the
 * scroll targets and is turned back into a date by the touch listeners. The calendar field holds
 * the shown date: arrow clicks, the CalenderSelect broadcast and chart drags move it, and each of
 * these then refreshes the week labels and the value picked by calculationCurrentDayLastValue.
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
import com.github.mikephil.charting.data.Entry;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.device.util.HealthDataUtils;
import app.text.AppUtils;
import app.ui.chart.formatter.LoggingWeekFormatter;
import app.data.ecg.ScaleDataRepository;
import app.model.ScaleData;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScaleWeekFragment extends BaseFragment {

    private static final String TAG = ScaleWeekFragment.class.getSimpleName();

    /**
     * Static, so every instance of the class shares it. It holds the current time only until
     * initData replaces it with the profile creation time, which changeArrowImage and the
     * left-arrow click compare against.
     */
    private static String beginDate = AppUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
    /**
     * Day labels in Sunday-first order, so Calendar.DAY_OF_WEEK minus one indexes them; each
     * chart's x-axis formatter is also given this array.
     */
    public String[] weeks;
    @BindView(R.id.scale_weight_chart) public LineChart scaleWeightChart;
    @BindView(R.id.scale_bmi_chart) public LineChart scaleBMIChart;
    @BindView(R.id.scale_fat_rate_chart) public LineChart scaleFatRateChart;
    @BindView(R.id.weight_bar) public LinearLayout weightBar;
    @BindView(R.id.bmi_bar) public LinearLayout bmiBar;
    @BindView(R.id.fat_bar) public LinearLayout fatBar;
    @BindView(R.id.weight_tab) public LinearLayout weightTab;
    @BindView(R.id.bmi_tab) public LinearLayout bmiTab;
    @BindView(R.id.fat_tab) public LinearLayout fatTab;
    @BindView(R.id.weight_text) public TextView weightText;
    @BindView(R.id.bmi_text) public TextView bmiText;
    @BindView(R.id.fat_text) public TextView fatText;
    @BindView(R.id.tv1) public TextView tv1;
    @BindView(R.id.tv2) public TextView tv2;
    @BindView(R.id.tv3) public TextView tv3;
    @BindView(R.id.tv4) public TextView tv4;
    @BindView(R.id.tv_year) public TextView tv_year;
    @BindView(R.id.tv_month) public TextView tv_month;
    @BindView(R.id.tv_day) public TextView tv_day;
    @BindView(R.id.tv_time) public TextView times;
    @BindView(R.id.tv_unit) public TextView tv_unit;
    @BindView(R.id.calendar_left) public ImageView calendarLeft;
    @BindView(R.id.calendar_right) public ImageView calendarRight;
    /**
     * Origin of the x axis: the Sunday that starts the week of the profile creation time, with
     * hour, minute and second cleared. Day index 0 is this Sunday.
     */
    public Calendar beginCalendar;
    /**
     * Date whose week is on screen. Arrows, chart drags and the CalenderSelect broadcast move it,
     * and setTextDate, setShareDate and calculationCurrentDayLastValue read it.
     */
    private Calendar calendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * 1 means kilograms; any other profile setting gives 2, pounds, and then weight entries and
     * tv2 are converted with kgToLb.
     */
    private int unit;
    public ScaleDataRepository scaleOperation;
    /**
     * Record per measurement date formatted yyyy-MM-dd, used to find the records that fall inside
     * the shown week.
     */
    public Map<String, ScaleData> scaleDataHashMap = new HashMap<String, ScaleData>();
    /**
     * Record per day index, the same key as the chart entry x, used to look up a tapped point.
     */
    public Map<Integer, ScaleData> scaleDataMap = new HashMap<Integer, ScaleData>();
    public List<Entry> weightList = new ArrayList<Entry>();
    public List<Entry> bmiList = new ArrayList<Entry>();
    public List<Entry> fateList = new ArrayList<Entry>();
    public int xValueMax;

    /**
     * Record whose value tv2 shows. Tab switches and onStart redraw from it, and it is null when
     * the shown week has no record.
     */
    private ScaleData currentSelectData;

    public ScaleWeekFragment() {
    }

    /**
     * Moves calendar to the day in the CalenderSelect broadcast and keeps its time of day. It then
     * relabels the week, scrolls all three charts there and picks the week's value. Missing extras
     * fall back to today's fields from CalendarDay, and any exception is only printed.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                calendar.set(year, month, day);
                setTextDate();
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Acts only when the weightShowUnitSystem extra is present. clear() drops the weight chart's
     * data, so calculationYValue, reached through setChartData, builds a new data set. initUnit
     * runs before setChartData so that weights are converted with the new unit, and initChart
     * re-applies the axis value for that unit.
     */
    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String weightShowUnitSystem = intent.getStringExtra("weightShowUnitSystem");
                if (weightShowUnitSystem != null) {
                    scaleWeightChart.clear();
                    scaleWeightChart.notifyDataSetChanged();
                    initUnit();
                    initData();
                    initChart();
                    setChartData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void firstLoad() {
        super.firstLoad();
        weightText.setTextColor(getResources().getColor(R.color.yellow_bt));
        weightBar.setVisibility(View.VISIBLE);
        scaleWeightChart.setVisibility(View.VISIBLE);
        weightTab.performClick();
    }

    public void initData() {
        scaleOperation = new ScaleDataRepository(getContext());
        weeks = new String[]{getString(R.string.sum), getString(R.string.mon), getString(R.string.tue), getString(R.string.wed), getString(R.string.thu), getString(R.string.fri), getString(R.string.sat)};
        // Takes the profile creation time, drops its first six and last two characters, and parses
        // the rest as epoch milliseconds before formatting it. A value of any other shape throws
        // here, from substring or Long.parseLong.
        beginDate = DateUtils2.formatTimeMillis(Long.parseLong(IchoiceApplication.getInstance().userProfileInfo.getCreateTime().substring(6, IchoiceApplication.getInstance().userProfileInfo.getCreateTime().length() - 2)), "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        // Goes back to that week's Sunday. DAY_OF_WEEK is 1 for Sunday, so a Wednesday (4) goes
        // back 3 days and a Sunday stays where it is.
        beginCalendar.add(Calendar.DAY_OF_MONTH, 1 - beginCalendar.get(Calendar.DAY_OF_WEEK));
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        // Moves endCalendar from its own time to the Sunday after the current week. If today is
        // Wednesday (4) it adds 4 days; if today is Sunday (1) it adds 7.
        endCalendar.add(Calendar.DAY_OF_MONTH, 8 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);

        // Chart width in days: whole weeks from the Sunday start to the Sunday after this week,
        // times 7. Three weeks gives 21.
        Calendar weekEnd = Calendar.getInstance();
        weekEnd.add(Calendar.DAY_OF_MONTH, 8 - weekEnd.get(Calendar.DAY_OF_WEEK));
        xValueMax = DateUtils.weeksBetween(beginCalendar, weekEnd) * 7;
    }


    /**
     * Only the string "1" selects kilograms; null or any other value selects pounds. It sets unit
     * and both unit labels, so it runs before anything that converts weights or sets up the weight
     * axis.
     */
    private void initUnit() {
        String userWeightUnit = IchoiceApplication.getInstance().userProfileInfo.getWeightUnit();
        if (userWeightUnit != null && userWeightUnit.equals("1")) {
            unit = 1;
            tv3.setText(getString(R.string.kg));
            tv_unit.setText(getString(R.string.kg));
        } else {
            unit = 2;
            tv3.setText(getString(R.string.lbs));
            tv_unit.setText(getString(R.string.lbs));
        }
    }

    @Override
    public void initialize() {
        initUnit();
        initTableBar();
        initData();
        initChart();
        initBMIChart();
        initFatChart();
        initReceiver();
        setChartData();
        setTextDate();
    }


    /**
     * Sets up the weight chart. Zoom is off and horizontal drag is on, and the x axis runs from 0
     * to xValueMax days with weekday labels and a seven-day window. The left axis is set from 180
     * kg or its pound value.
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
        // On every touch it turns the x value at the right edge of the visible content back into a
        // date, so dragging changes the shown week. The value is in days from beginCalendar, and
        // 0.001 day is taken off first so that an edge lying exactly on a Sunday boundary counts
        // as the Saturday before it. Example: a window from 14 to 21 gives 20.999 days, which is
        // the Saturday at index 20, still inside the week that starts at index 14.
        scaleWeightChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                ViewPortHandler handler = scaleWeightChart.getViewPortHandler();
                MPPointD topLeft = scaleWeightChart.getValuesByTouchPoint(handler.contentRight(), handler.contentBottom(), YAxis.AxisDependency.LEFT);
                Logger.debug(TAG, " topLeft.x  " + topLeft.x);
                double x = (topLeft.x - 0.001) * 1000 * 60 * 60 * 24;
                calendar.setTimeInMillis((long) (x + beginCalendar.getTimeInMillis()));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                setTextDate();
                calculationCurrentDayLastValue();
                // Returning false leaves the event to the chart's own handling, so dragging and
                // value selection still work.
                return false;
            }
        });
        scaleWeightChart.setOnChartValueSelectedListener(valueSelectedListener);
        // setVisibleXRange limits the window to seven days, one week, within the 0 to xValueMax
        // axis, and seven labels give one per day.
        XAxis xAxis = AppUtils.configureXAxis(scaleWeightChart, 12, 0);
        xAxis.setAxisMaximum(xValueMax);
        LoggingWeekFormatter formatter = new LoggingWeekFormatter();
        formatter.setWeeks(weeks);
        xAxis.setValueFormatter(formatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleWeightChart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(7);

        scaleWeightChart.getDescription().setEnabled(false);
        scaleWeightChart.getLegend().setEnabled(false);
        YAxis leftAxis = scaleWeightChart.getAxisLeft();
        // 180 kg, or 180 kg converted to pounds and cut to an int. calculationYValue applies the
        // same values again on every refresh.
        AppUtils.configureAxis(leftAxis, unit == 1 ? 180 : (int) HealthDataUtils.kgToLb(180), 0, 6);
        YAxis rightAxis = scaleWeightChart.getAxisRight();
        AppUtils.configureAxis(rightAxis, unit == 1 ? 180 : (int) HealthDataUtils.kgToLb(180), 0, 6);
    }




    /**
     * Sets up the BMI chart the same way as the weight chart, with 50 in place of the weight
     * chart's 180 for the axes.
     */
    private void initBMIChart() {

        scaleBMIChart.setBackgroundColor(Color.WHITE);
        scaleBMIChart.setDrawGridBackground(true);
        scaleBMIChart.setDrawBorders(false);
        scaleBMIChart.setGridBackgroundColor(Color.WHITE);
        scaleBMIChart.getDescription().setEnabled(false);
        scaleBMIChart.setScaleEnabled(false);
        scaleBMIChart.setTouchEnabled(true);
        scaleBMIChart.getAxisRight().setEnabled(false); // 不显示右边Y轴
        scaleBMIChart.setDragXEnabled(true); // 可左右滑动
        // Same right-edge-to-date conversion as the weight chart. The three copies must stay in
        // step so that each chart maps a drag to the same week.
        scaleBMIChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                ViewPortHandler handler = scaleBMIChart.getViewPortHandler();
                MPPointD bottomRight = scaleBMIChart.getValuesByTouchPoint(handler.contentRight(), handler.contentBottom(), YAxis.AxisDependency.LEFT);
                Logger.debug(TAG, " (bottomRight)  " + bottomRight.x);
                double leftX = (bottomRight.x - 0.001) * 1000 * 60 * 60 * 24;

                calendar.setTimeInMillis((long) (leftX + beginCalendar.getTimeInMillis()));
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
        xAxis.setAxisMaximum(xValueMax);
        LoggingWeekFormatter formatter = new LoggingWeekFormatter();
        formatter.setWeeks(weeks);
        xAxis.setValueFormatter(formatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleBMIChart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(7);

        scaleBMIChart.getDescription().setEnabled(false);
        scaleBMIChart.getLegend().setEnabled(false);
        AppUtils.configureLeftAxis(scaleBMIChart, 50, 0, 6);
        AppUtils.configureRightAxis(scaleBMIChart, 50, 0, 6);
    }

    /**
     * Sets up the fat rate chart like the other two, with 70 in place of the axis value.
     */
    private void initFatChart() {

        scaleFatRateChart.setBackgroundColor(Color.WHITE);
        scaleFatRateChart.setDrawGridBackground(true);
        scaleFatRateChart.setDrawBorders(false);
        scaleFatRateChart.setGridBackgroundColor(Color.WHITE);
        scaleFatRateChart.getDescription().setEnabled(false);
        scaleFatRateChart.setScaleEnabled(false);
        scaleFatRateChart.setTouchEnabled(true);
        scaleFatRateChart.getAxisRight().setEnabled(false); // 不显示右边Y轴
        scaleFatRateChart.setDragXEnabled(true); // 可左右滑动
        // Third copy of the drag-to-date conversion, using the same 0.001-day offset.
        scaleFatRateChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {


                ViewPortHandler handler = scaleFatRateChart.getViewPortHandler();
                MPPointD bottomRight = scaleFatRateChart.getValuesByTouchPoint(handler.contentRight(), handler.contentBottom(), YAxis.AxisDependency.LEFT);
                Logger.debug(TAG, " (bottomRight)  " + bottomRight.x);
                double leftX = (bottomRight.x - 0.001) * 1000 * 60 * 60 * 24;

                calendar.setTimeInMillis((long) (leftX + beginCalendar.getTimeInMillis()));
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
        xAxis.setAxisMaximum(xValueMax);
        LoggingWeekFormatter formatter = new LoggingWeekFormatter();
        formatter.setWeeks(weeks);
        xAxis.setValueFormatter(formatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleFatRateChart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(7);

        scaleFatRateChart.getDescription().setEnabled(false);
        scaleFatRateChart.getLegend().setEnabled(false);
        AppUtils.configureLeftAxis(scaleFatRateChart, 70, 0, 6);
        AppUtils.configureRightAxis(scaleFatRateChart, 70, 0, 6);
    }

    /**
     * The helper is given broadcastReceiver with the CalenderSelect filter and the string
     * UnitSelect, and it returns the filter that broadcastReceiver1 is registered with. onDestroy
     * unregisters both, and Android throws when unregistering a receiver that is not registered,
     * so these registrations and those calls stay paired.
     */
    private void initReceiver() {
        IntentFilter iFilter = new IntentFilter("CalenderSelect");
        IntentFilter unitFilter = AppUtils.registerReceiverAndCreateFilter(getActivity(), broadcastReceiver, iFilter, "UnitSelect");
        getActivity().registerReceiver(broadcastReceiver1, unitFilter);
    }

    /**
     * Greys the left arrow when the date is in the profile creation week and the right arrow when
     * it is in the current week. These are the weeks where onClick refuses to move further.
     */
    public void changeArrowImage(Calendar calendar) {
        if (isWeek(calendar, DateUtils.parseCalendar(beginDate))) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
        } else {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
        }
        if (isWeek(calendar, Calendar.getInstance())) {
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        } else {
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
    }

    /**
     * Sends the Saturday of the shown week as yyyy-MM-dd to the host activity, but only while the
     * fragment is visible to the user. The host must be a BaseActivty, or the cast throws.
     */
    private void setShareDate() {
        if (!getUserVisibleHint()) {
            return;
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(calendar.getTimeInMillis());
        int week = calendar1.get(Calendar.DAY_OF_WEEK);
        // Goes back DAY_OF_WEEK minus one days to Sunday, then forward six to Saturday. From a
        // Wednesday (4) that is back 3, then forward 6.
        calendar1.add(Calendar.DAY_OF_WEEK, week == 1 ? 0 : -(week - 1));
        calendar1.add(Calendar.DAY_OF_WEEK, 6);
        int day = calendar1.get(Calendar.DAY_OF_MONTH);
        int month = calendar1.get(Calendar.MONTH) + 1; // 0~11
        // Month and day get a leading zero below 10, so month 3 becomes 03.
        String shareDate = calendar1.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month + "" : month + "") + "-" + (day < 10 ? "0" + day + "" : day + "");
        ((BaseActivty) getActivity()).sendShareDate(shareDate);
    }

    /**
     * Labels the shown week with the year and month of its Sunday and a day range from Sunday to
     * Saturday. Only day numbers go into the range, so a week that crosses a month end shows a
     * first number larger than the second, under the Sunday's month. It ends by updating the
     * arrows and the shared date, so each caller that moves calendar gets those updates too.
     */
    private void setTextDate() {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(calendar.getTimeInMillis());

        int week = calendar1.get(Calendar.DAY_OF_WEEK);
        calendar1.add(Calendar.DAY_OF_WEEK, week == 1 ? 0 : -(week - 1));
        AppUtils.setCalendarFieldText(calendar1, Calendar.YEAR, new StringBuilder(), "", tv_year);
        AppUtils.setCalendarFieldOffsetText(calendar1, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        int firstDay = calendar1.get(Calendar.DAY_OF_MONTH);
        calendar1.add(Calendar.DAY_OF_WEEK, 6);
        int lastDay = calendar1.get(Calendar.DAY_OF_MONTH);
        tv_day.setText(firstDay + "-" + lastDay);
        changeArrowImage(calendar);
        setShareDate();

    }




    /**
     * Handles a tapped point: the entry's x, cut to an int, is the day index that keys
     * scaleDataMap. The record's measurement weekday names the day and its value goes to tv2, and
     * any exception is only printed.
     */
    private OnChartValueSelectedListener valueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
            try {
                float x = e.getX();
                ScaleData scaleData = scaleDataMap.get((int) x);
                currentSelectData = scaleData;
                Logger.debug(TAG, "scaleData " + scaleData.toString());
                Calendar measureCalendar = Calendar.getInstance();
                measureCalendar.setTime(DateUtils2.parseDate(scaleData.getMeasureDateTime(), "yyyy-MM-dd HH:mm:ss"));
                times.setText(weeks[measureCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
                initCurrentData(currentSelectData);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {
        }
    };

    /**
     * Picks the record to show for the week of calendar. It walks Sunday to Saturday by date key
     * and each hit replaces the previous one, so the last day in the week with a record wins;
     * records on Monday and Thursday leave Thursday shown. With no hit the selection is cleared
     * and the labels show --; when no records are loaded at all, nothing changes.
     */
    private void calculationCurrentDayLastValue() {
        if (scaleDataHashMap.size() > 0) {
            boolean found = false;
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.setTimeInMillis(calendar.getTimeInMillis());
            // Goes back to that week's Sunday; the keys use only the date part, so the time of day
            // carried over from calendar does not matter.
            dayCalendar.add(Calendar.DAY_OF_WEEK, -(dayCalendar.get(Calendar.DAY_OF_WEEK) - 1));
            for (int i = 0; i < 7; i++) {
                String everyDayLastMeasureTime = AppUtils.formatCalendar(dayCalendar, "yyyy-MM-dd");
                ScaleData item = scaleDataHashMap.get(everyDayLastMeasureTime);
                AppUtils.logTwoConcatenated("everyDayLastMeasureTime   ", everyDayLastMeasureTime, TAG);
                if (item != null) {
                    found = true;
                    currentSelectData = item;
                    Calendar measureCalendar = Calendar.getInstance();
                    measureCalendar.setTime(DateUtils2.parseDate(currentSelectData.getMeasureDateTime(), "yyyy-MM-dd HH:mm:ss"));
                    int day = measureCalendar.get(Calendar.DAY_OF_WEEK);
                    times.setText(weeks[day - 1]);
                    initCurrentData(currentSelectData);
                }
                dayCalendar.add(Calendar.DAY_OF_WEEK, 1);
            }
            if (!found) {
                currentSelectData = null;
                tv1.setText("");
                tv2.setText("--");
                times.setText("--");
            }
        }
    }

    /**
     * Writes the record's value for whichever tab bar is visible into tv2, so callers set bar
     * visibility first. Weight is converted with kgToLb unless unit is 1, and a null record or no
     * visible bar leaves tv2 unchanged.
     */
    private void initCurrentData(ScaleData currentScaleData) {
        if (currentScaleData != null) {
            if (weightBar.getVisibility() == View.VISIBLE) {
                if (unit == 1) {
                    tv2.setText("" + currentScaleData.getWeight());
                } else {
                    tv2.setText("" + HealthDataUtils.kgToLb(currentScaleData.getWeight()));
                }

            } else if (bmiBar.getVisibility() == View.VISIBLE) {
                tv2.setText("" + currentScaleData.getBmi());

            } else if (fatBar.getVisibility() == View.VISIBLE) {
                tv2.setText("" + currentScaleData.getFateRate());
            }
        }
    }

    /**
     * Each tab click resets all tabs with initTableBar and then shows one chart and its labels.
     * The date clicks open the calendar picker or step calendar one week back or forward.
     */
    @OnClick({R.id.weight_tab, R.id.bmi_tab, R.id.fat_tab, R.id.calender_select, R.id.calendar_left, R.id.calendar_right})
    public void onClick(View v) {
        Calendar beginMonthCalender = DateUtils.parseCalendar(beginDate);
        switch (v.getId()) {
            case R.id.weight_tab:
                initTableBar();
                weightText.setTextColor(getResources().getColor(R.color.yellow_bt));
                weightBar.setVisibility(View.VISIBLE);
                scaleWeightChart.setVisibility(View.VISIBLE);
                tv4.setText(getResources().getString(R.string.weight));
                // Runs initUnit again to restore the kg or lbs labels that the BMI and fat tabs
                // overwrite.
                initUnit();
                // Runs after the bar is made visible, because initCurrentData picks the value by
                // bar visibility.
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
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                Calendar currentCalender = Calendar.getInstance();
                String currentDate;
                // Opens the picker at calendar, or at now if calendar lies later than now.
                if (calendar.getTimeInMillis() > currentCalender.getTimeInMillis())
                    currentDate = AppUtils.formatCalendar(currentCalender, "yyyy-MM-dd HH:mm:ss");
                else
                    currentDate = AppUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm:ss");
                bundle.putInt("type", 6);
                bundle.putString("current_date", currentDate);
                startActivity(CalenderActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            case R.id.calendar_left:
                // Stops in the profile creation week or earlier. beginMonthCalender is the
                // creation time itself, not aligned to Sunday, and isWeek compares weeks of the
                // year.
                if (calendar.before(beginMonthCalender) || isWeek(calendar, beginMonthCalender)) {
                    return;
                }
                // Moving by seven days keeps the weekday, so the shown week changes by exactly
                // one.
                calendar.add(Calendar.DATE, -7);
                setTextDate();
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;
            case R.id.calendar_right:
                // Stops once calendar is later than now or in the current week.
                if (calendar.after(Calendar.getInstance())) {
                    return;
                }
                if (isWeek(calendar, Calendar.getInstance())) {
                    return;
                }
                calendar.add(Calendar.DATE, 7);
                setTextDate();
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;
        }

    }

    /**
     * Resets all three tabs: charts become GONE, the indicator bars become INVISIBLE so they keep
     * their layout space, and all tab texts take color_41.
     */
    private void initTableBar() {
        scaleWeightChart.setVisibility(View.GONE);
        scaleBMIChart.setVisibility(View.GONE);
        scaleFatRateChart.setVisibility(View.GONE);
        weightBar.setVisibility(View.INVISIBLE);
        bmiBar.setVisibility(View.INVISIBLE);
        fatBar.setVisibility(View.INVISIBLE);
        weightText.setTextColor(getResources().getColor(R.color.color_41));
        fatText.setTextColor(getResources().getColor(R.color.color_41));
        bmiText.setTextColor(getResources().getColor(R.color.color_41));
    }

    /**
     * True when both calendars fall in the same WEEK_OF_YEAR. Across New Year a late-December day
     * can share week 1 with early January. A year gap of one is therefore accepted only when the
     * earlier calendar is in December (MONTH 11) and the later one in January (MONTH 0). Any other
     * year gap gives false.
     */
    private boolean isWeek(Calendar targetCalendar, Calendar beginMonthCalender) {
        boolean flag;
        int year = targetCalendar.get(Calendar.YEAR) - beginMonthCalender.get(Calendar.YEAR);
        if (year == 0) {
            if (targetCalendar.get(Calendar.WEEK_OF_YEAR) == beginMonthCalender.get(Calendar.WEEK_OF_YEAR)) {
                flag = true;
            } else {
                flag = false;
            }
        } else if (year == 1 && beginMonthCalender.get(Calendar.MONTH) == Calendar.DECEMBER && targetCalendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            if (targetCalendar.get(Calendar.WEEK_OF_YEAR) == beginMonthCalender.get(Calendar.WEEK_OF_YEAR)) {
                flag = true;
            } else {
                flag = false;
            }
        } else if (year == -1 && targetCalendar.get(Calendar.MONTH) == Calendar.DECEMBER && beginMonthCalender.get(Calendar.MONTH) == Calendar.JANUARY) {
            if (targetCalendar.get(Calendar.WEEK_OF_YEAR) == beginMonthCalender.get(Calendar.WEEK_OF_YEAR)) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Reloads all records for the profile user and rebuilds every list and map from scratch,
     * clearing the selection first. Each record becomes one entry per chart at its day index.
     * Weights are converted to pounds here when unit is not 1, so a unit change needs this method
     * to run again.
     */
    private void setChartData() {
        List<ScaleData> scaleDatas = scaleOperation.getDailyRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        bmiList.clear();
        fateList.clear();
        weightList.clear();
        scaleDataMap.clear();
        scaleDataHashMap.clear();
        currentSelectData = null;
        if (!scaleDatas.isEmpty()) {
            for (int i = 0; i < scaleDatas.size(); i++) {
                String scaleTime = scaleDatas.get(i).getMeasureDateTime();
                Calendar calendar1 = Calendar.getInstance();
                long scaleMillis = AppUtils.parseDateToMillis(scaleTime, "yyyy-MM-dd HH:mm:ss", calendar1);

                // Day index is the time since beginCalendar in units of 86,400,000 ms (one day),
                // cast to int. CalendarMoveChart uses the same measure, and the touch listeners
                // reverse it, so entries, scroll position and scaleDataMap keys agree.
                int emptyDay = (int) AppUtils.elapsedUnits(beginCalendar, scaleMillis, 86400000L);
                if (unit == 1) {
                    weightList.add(new Entry(emptyDay, scaleDatas.get(i).getWeight()));
                } else {
                    weightList.add(new Entry(emptyDay, HealthDataUtils.kgToLb(scaleDatas.get(i).getWeight())));
                }
                bmiList.add(new Entry(emptyDay, scaleDatas.get(i).getBmi()));
                fateList.add(new Entry(emptyDay, scaleDatas.get(i).getFateRate()));
                // When two records share a day index or a date, the later one in list order
                // replaces the earlier in both maps, though both stay as chart entries.
                scaleDataMap.put(emptyDay, scaleDatas.get(i));
                // calendar1 is handed to the parse helper above and read back here as the
                // measurement time for the date key.
                String everyDayLastMeasureDate = DateUtils2.formatDateMillis(calendar1.getTimeInMillis(), "yyyy-MM-dd");
                scaleDataHashMap.put(everyDayLastMeasureDate, scaleDatas.get(i));
            }
        }
        calculationYValue();
        calculationBMIYValue();
        calculationFatYValue();
        calculationCurrentDayLastValue();
    }

    /**
     * Scrolls all three charts so the Sunday of the given date's week sits at the left edge.
     * Example: a date in the third week gives Sunday index 14 and a window from 14 to 21.
     */
    private void CalendarMoveChart(Calendar calendar) {
        Calendar sunday = Calendar.getInstance();
        sunday.setTimeInMillis(calendar.getTimeInMillis());
        sunday.add(Calendar.DAY_OF_WEEK, -(sunday.get(Calendar.DAY_OF_WEEK) - 1));
        sunday.set(Calendar.HOUR_OF_DAY, 0);
        sunday.set(Calendar.MINUTE, 0);
        sunday.set(Calendar.SECOND, 0);
        String everyDayLastDate = DateUtils2.formatTimeMillis(sunday.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");

        long sundayMillis = sunday.getTimeInMillis();
        int dayIndex = (int) AppUtils.elapsedUnits(beginCalendar, sundayMillis, 86400000L);
        scaleWeightChart.moveViewToX(dayIndex);
        scaleBMIChart.moveViewToX(dayIndex);
        scaleFatRateChart.moveViewToX(dayIndex);
    }



    /**
     * Re-applies the weight axis, then either swaps the new entries into the existing data set or,
     * when the chart has none (on first run or after clear()), builds one with a yellow_bt line,
     * circles without holes and no value labels. Both notify calls run so the chart recomputes its
     * ranges before invalidate redraws it, and CalendarMoveChart then restores the shown week.
     */
    private void calculationYValue() {
        YAxis leftAxis = scaleWeightChart.getAxisLeft();
        AppUtils.configureAxis(leftAxis, unit == 1 ? 180 : (int) HealthDataUtils.kgToLb(180), 0, 6);
        YAxis rightAxis = scaleWeightChart.getAxisRight();
        AppUtils.configureAxis(rightAxis, unit == 1 ? 180 : (int) HealthDataUtils.kgToLb(180), 0, 6);
        if (scaleWeightChart.getData() != null &&
                scaleWeightChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) scaleWeightChart.getData().getDataSetByIndex(0)).setValues(weightList);
            scaleWeightChart.getData().notifyDataChanged();
            scaleWeightChart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(weightList, "");
            int lineColor = getActivity().getResources().getColor(R.color.yellow_bt);
            set.setDrawCircleHole(false);
            set.setColor(lineColor);
            set.setCircleColor(lineColor);
            set.setLineWidth(1f);
            set.setCircleSize(3f);
            set.setDrawValues(false);
            LineData data = new LineData(set);
            scaleWeightChart.setData(data);
        }

        scaleWeightChart.invalidate();
        CalendarMoveChart(calendar);

    }


    /**
     * Same steps as calculationYValue, for the BMI chart with bmiList and 50.
     */
    private void calculationBMIYValue() {
        AppUtils.configureLeftAxis(scaleBMIChart, 50, 0, 6);
        AppUtils.configureRightAxis(scaleBMIChart, 50, 0, 6);

        if (scaleBMIChart.getData() != null &&
                scaleBMIChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) scaleBMIChart.getData().getDataSetByIndex(0)).setValues(bmiList);
            scaleBMIChart.getData().notifyDataChanged();
            scaleBMIChart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(bmiList, "");
            int lineColor = getActivity().getResources().getColor(R.color.yellow_bt);
            set.setDrawCircleHole(false);
            set.setColor(lineColor);
            set.setCircleColor(lineColor);
            set.setLineWidth(1f);
            set.setCircleSize(3f);
            set.setDrawValues(false);
            LineData data = new LineData(set);
            scaleBMIChart.setData(data);
        }

        scaleBMIChart.invalidate();
        CalendarMoveChart(calendar);

    }


    /**
     * Same steps again, for the fat rate chart with fateList and 70.
     */
    private void calculationFatYValue() {
        AppUtils.configureLeftAxis(scaleFatRateChart, 70, 0, 6);
        AppUtils.configureRightAxis(scaleFatRateChart, 70, 0, 6);

        if (scaleFatRateChart.getData() != null &&
                scaleFatRateChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) scaleFatRateChart.getData().getDataSetByIndex(0)).setValues(fateList);
            scaleFatRateChart.getData().notifyDataChanged();
            scaleFatRateChart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(fateList, "");
            int lineColor = getActivity().getResources().getColor(R.color.yellow_bt);
            set.setDrawCircleHole(false);
            set.setColor(lineColor);
            set.setCircleColor(lineColor);
            set.setLineWidth(1f);
            set.setCircleSize(3f);
            set.setDrawValues(false);
            LineData data = new LineData(set);
            scaleFatRateChart.setData(data);
        }

        scaleFatRateChart.invalidate();
        CalendarMoveChart(calendar);
    }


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

    @Override
    public void onDestroy() {
        // Unregisters the two receivers registered in initReceiver, so no broadcast reaches the
        // destroyed fragment.
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver1);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            setShareDate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
        calculationYValue();
        calculationBMIYValue();
        calculationFatYValue();
        initCurrentData(currentSelectData);
        BaseActivty baseActivty = (BaseActivty) getActivity();
        AppUtils.shareFormattedDate(calendar, "yyyy-MM-dd HH:mm:ss", baseActivty);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_scale_day_trend;
    }
}
