/*
 * Shows a user's body-scale records as three line charts, for weight, BMI and body-fat rate, and
 * pages through them a month at a time. All three charts share one x axis that counts days from
 * the first day of the month the user profile was created. setChartData loads the daily records,
 * turns each into one entry per chart, and indexes it both by x value and by day string. The
 * shared calendar field holds the month in view. Arrow taps, the picker broadcast and chart drags
 * all change calendar, then move the charts to that month and show the month's last record, while
 * the tabs pick which chart and value are visible.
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
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.device.util.HealthDataUtils;
import app.ui.chart.formatter.DateFormatter;
import app.data.ecg.ScaleDataRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ScaleData;

/**
 * initialize and firstLoad override BaseFragment hooks, and reLoad calls both in that order. The
 * bound views are usable only after the layout from contentViewID has been bound.
 */
public class ScaleMonthFragment extends BaseFragment {

    private static final String TAG = ScaleMonthFragment.class.getSimpleName();

    @BindView(R.id.weight_tab)
    public LinearLayout weightTab;

    @BindView(R.id.bmi_tab)
    public LinearLayout bmiTab;

    @BindView(R.id.fat_tab)
    public LinearLayout fatTab;

    @BindView(R.id.tv1)
    public TextView tv1;

    @BindView(R.id.tv_month)
    public TextView tv_month;

    @BindView(R.id.tv_year)
    public TextView tv_year;

    @BindView(R.id.tv2)
    public TextView tv2;

    @BindView(R.id.tv3)
    public TextView tv3;

    @BindView(R.id.tv4)
    public TextView tv4;

    @BindView(R.id.tv_time)
    public TextView times;

    @BindView(R.id.tv_day_split)
    public TextView tv_day_split;

    @BindView(R.id.tv_unit)
    public TextView tv_unit;

    @BindView(R.id.tv_day)
    public TextView tv_day;

    @BindView(R.id.weight_bar)
    public LinearLayout weightBar;

    @BindView(R.id.bmi_bar)
    public LinearLayout bmiBar;

    @BindView(R.id.fat_bar)
    public LinearLayout fatBar;

    @BindView(R.id.weight_text)
    public TextView weightText;

    @BindView(R.id.bmi_text)
    public TextView bmiText;

    @BindView(R.id.fat_text)
    public TextView fatText;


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

    /**
     * Month and day currently in view. Arrows, chart drags and the picker broadcast all write it,
     * and the charts, date labels, shown value and share date are all derived from it.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Set by initData to midnight on the first day of the month after calendar. Together with
     * beginCalendar it bounds the range whose length becomes xValueMax.
     */
    private Calendar endCalendar = Calendar.getInstance();

    /**
     * Set by initUnit from the profile: the string "1" gives 1, and anything else, null included,
     * gives 2. When it is not 1, weight entries, the weight axis value and the shown weight are
     * converted with HealthDataUtils.kgToLb.
     */
    private int unit;  // 1 为 kg , 2为 LB

    public ScaleDataRepository scaleOperation;

    /**
     * Record whose values are shown in tv2. It is set by the month scan or by a chart selection,
     * and setChartData resets it to null.
     */
    private ScaleData currentSelectData;


    /**
     * Maps a yyyy-MM-dd day string to a record of that day. When a day has several records, the
     * one later in the loaded list replaces the earlier ones.
     */
    public Map<String, ScaleData> scaleDataHashMap = new HashMap<>();
    /**
     * Maps an x value to its record, so that a tapped chart entry can be resolved back to a
     * record. It follows the same later-one-wins rule as scaleDataHashMap.
     */
    public Map<Integer, ScaleData> scaleDataMap = new HashMap<>();
    /**
     * Entry lists rebuilt by setChartData that all share the same x values. weightList holds
     * values in the unit selected by unit.
     */
    public List<Entry> weightList = new ArrayList<>();
    public List<Entry> bmiList = new ArrayList<>();
    public List<Entry> fateList = new ArrayList<>();

    /**
     * Static, so one value is shared by every instance of this fragment. initData overwrites it
     * with the profile creation time, and the left-arrow limit and the arrow icons read it back.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * Midnight on the first day of the creation month. x value 0 on every chart sits at this
     * point.
     */
    public Calendar beginCalendar;

    /**
     * Day span from beginCalendar to endCalendar as computed by DateUtils.daysBetween, used as the
     * label count on every x axis.
     */
    public int xValueMax;

    /**
     * Receives a date with year, month and day extras, and any missing extra falls back to today's
     * field. It rewrites calendar first, then refreshes the labels, scrolls the charts and shows
     * the month's last record, so each step reads the new date.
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
     * Acts only when the weightShowUnitSystem extra is present. The weight chart is cleared and
     * set up again because its axis value and entries depend on unit, and setChartData then
     * rebuilds all three data sets from the store.
     */
    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("weightShowUnitSystem") != null) {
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
        setTextDate();
    }


    @Override
    public void firstLoad() {
        super.firstLoad();

        weightText.setTextColor(getResources().getColor(R.color.yellow_bt));
        weightBar.setVisibility(View.VISIBLE);
        scaleWeightChart.setVisibility(View.VISIBLE);
        weightTab.performClick();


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

    public void initData() {
        tv_day_split.setText("");
        scaleOperation = new ScaleDataRepository(getContext());
        // the millis sit between a 6-character prefix and a 2-character suffix
        beginDate = DateUtils2.formatTimestamp(Long.parseLong(IchoiceApplication.getInstance().userProfileInfo.getCreatedDate().substring(6, IchoiceApplication.getInstance().userProfileInfo.getCreatedDate().length() - 2)), "yyyy-MM-dd HH:mm:ss");
        // Cut back to midnight on the first of the creation month, so x = 0 is the start of a
        // month and every later day falls on a whole-number x.
        beginCalendar = DateUtils.parseCalendar(beginDate);
        beginCalendar.set(Calendar.DAY_OF_MONTH, 1);
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);

        // Adds one month before setting the day to 1, so a calendar on the 31st first moves to the
        // last day of the next month and then to that month's first day.
        endCalendar.setTimeInMillis(calendar.getTimeInMillis());
        endCalendar.add(Calendar.MONTH, 1);
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);

        Logger.log(TAG, "beginCalendar  " + DateUtils2.formatMillis(beginCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss") + " endCalendar " +
                DateUtils2.formatMillis(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));

        // When the profile was created in the same month as calendar, this spans just that one
        // month.
        xValueMax = DateUtils.daysBetween(beginCalendar, endCalendar);

    }


    /**
     * Resets all three tabs to the unselected colour and hides every chart. Each tab branch of
     * onClick calls this first and then marks its own tab.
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
     * Also writes the unit label into tv3 and tv_unit. The BMI and fat tabs overwrite those
     * labels, so the weight tab calls this method again to restore them.
     */
    private void initUnit() {
        String unitSystem = IchoiceApplication.getInstance().userProfileInfo.getWeightShowUnitSystem();
        if (unitSystem != null && unitSystem.equals("1")) {
            unit = 1;
            tv3.setText(getString(R.string.kg));
            tv_unit.setText(getString(R.string.kg));
        } else {
            unit = 2;
            tv3.setText(getString(R.string.lbs));
            tv_unit.setText(getString(R.string.lbs));
        }
    }


    @OnClick({R.id.weight_tab, R.id.bmi_tab, R.id.fat_tab, R.id.calender_select, R.id.calendar_left, R.id.calendar_right})
    public void onClick(View v) {

        Calendar calendar_left = DateUtils.parseCalendar(beginDate);
        switch (v.getId()) {
            case R.id.weight_tab: {
                initTableBar();
                weightText.setTextColor(getResources().getColor(R.color.yellow_bt));

                weightBar.setVisibility(View.VISIBLE);
                scaleWeightChart.setVisibility(View.VISIBLE);

                initUnit();
                tv4.setText(getResources().getString(R.string.weight));

                // Runs after the bar has been made visible, because initCurrentData picks which
                // value to show by checking which bar is visible.
                initCurrentData(currentSelectData);
            }
            break;

            case R.id.bmi_tab: {
                initTableBar();
                bmiText.setTextColor(getResources().getColor(R.color.yellow_bt));
                bmiBar.setVisibility(View.VISIBLE);
                scaleBMIChart.setVisibility(View.VISIBLE);

                tv_unit.setText("");
                tv3.setText("");
                tv4.setText(getResources().getString(R.string.bmi));

                initCurrentData(currentSelectData);

            }
            break;

            case R.id.fat_tab: {
                initTableBar();
                fatText.setTextColor(getResources().getColor(R.color.yellow_bt));

                fatBar.setVisibility(View.VISIBLE);
                scaleFatRateChart.setVisibility(View.VISIBLE);

                tv_unit.setText(getResources().getString(R.string.percent));
                tv3.setText(getResources().getString(R.string.percent));
                tv4.setText(getResources().getString(R.string.body_fat_rate));

                initCurrentData(currentSelectData);
            }
            break;

            case R.id.calender_select:
                Bundle parm = new Bundle();
                Calendar current_calendar = Calendar.getInstance();
                String current_date;
                // A calendar later than now is replaced by the current time, so the picker is
                // never opened on a future date.
                if (calendar.getTimeInMillis() > current_calendar.getTimeInMillis()) {
                    current_date = AppUtils.formatCalendar(current_calendar, "yyyy-MM-dd HH:mm:ss");
                } else {
                    current_date = AppUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm:ss");
                }
                Logger.log(TAG, "current_date " + current_date);
                // broadcastReceiver is the receiver paired with the CalenderSelect filter in
                // initReceiver.
                parm.putInt("type", 6);
                parm.putString("current_date", current_date);
                startActivity(CalenderActivity.class, parm);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;

            case R.id.calendar_left:
                // Paging stops at the creation month: nothing happens when calendar is before
                // beginDate or is in the same year and month.
                if (calendar.before(calendar_left) || isMonth(calendar, calendar_left)) {
                    return;
                }
                calendar.add(Calendar.MONTH, -1);
                setTextDate();
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;

            case R.id.calendar_right:
                // Paging stops at the current month in the same way, so it never moves past the
                // month of today.
                if (calendar.after(Calendar.getInstance()) || isMonth(calendar, Calendar.getInstance())) {
                    return;
                }
                calendar.add(Calendar.MONTH, 1);
                setTextDate();
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;
        }
    }

    /**
     * True when calendar falls in the same year and month as calendar2. Day and time are ignored.
     */
    public boolean isMonth(Calendar calendar, Calendar calendar2) {
        int year = calendar2.get(Calendar.YEAR);
        int month = calendar2.get(Calendar.MONTH);
        return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month;
    }

    /**
     * Walks every day of the month in calendar and looks each one up in scaleDataHashMap. Each hit
     * overwrites currentSelectData and the shown day, so the last day of the month that has a
     * record is what stays on screen. When the map is empty, nothing on screen is changed.
     */
    private void calculationCurrentDayLastValue() {
        if (scaleDataHashMap.size() > 0) {
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(calendar.getTimeInMillis());  //   获取跳转月的 第一天
            tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
            tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
            tempCalendar.set(Calendar.MINUTE, 0);
            tempCalendar.set(Calendar.SECOND, 0);

            boolean hasMeasureData = false;  // 判断 当前一个月是否有数据

            int maxDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);  //  获取当月天数

            // Example: for a 30-day month the loop runs 30 times, builds keys for day 1 through
            // day 30, and leaves tempCalendar on the first day of the next month.
            for (int i = 0; i < maxDay; i++) {
                String everyDayLastMeasureTime = AppUtils.formatCalendar(tempCalendar, "yyyy-MM-dd");
                ScaleData scaleData = scaleDataHashMap.get(everyDayLastMeasureTime);
                AppUtils.logTwoConcatenated("everyDayLastMeasureTime   ",everyDayLastMeasureTime, TAG);
                if (scaleData != null) {

                    currentSelectData = scaleData;
                    Calendar scaleCalendar = Calendar.getInstance();
                    scaleCalendar.setTime(DateUtils2.parseDateTime(scaleData.getMeasureDateTime(), "yyyy-MM-dd HH:mm:ss"));
                    times.setText(tempCalendar.get(Calendar.DAY_OF_MONTH)  + getString(R.string.day));

                    initCurrentData(currentSelectData);
                    hasMeasureData = true;
                }
                tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            // A month with no records clears the selection and shows dashes, so values from
            // another month are not left on screen.
            if (!hasMeasureData) {
                currentSelectData = null;
                tv1.setText("");
                tv2.setText("--");
                times.setText("--");
            }
        }
    }

    /**
     * Writes one value of the record into tv2, chosen by whichever bar is visible, checking
     * weight, then BMI, then fat. Weight is converted to pounds unless unit is 1. A null record
     * leaves tv2 unchanged.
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
     * Greys the left arrow in the creation month and the right arrow in the current month,
     * matching the limits that onClick enforces. Any other month shows both arrows in blue.
     */
    public void changeArrowImage(Calendar calendar) {

        Calendar beginCalendar = DateUtils.parseCalendar(beginDate);
        Logger.log(TAG, " calendar.getTimeInMillis()  " + DateUtils2.formatTimestamp(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));

        if (isMonth(calendar, beginCalendar)) {  //  判断是否为 第一次数据所在月份
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
        } else {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
        }
        if (isMonth(calendar, Calendar.getInstance())) { //  判断是否为 当前月份
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        } else {
            calendarRight.setImageResource(R.mipmap.icon_right_blue);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver1);

    }

    /**
     * Sets up the weight chart with dragging but no zoom, hidden description and legend, and x
     * labels formatted by DateFormatter from beginCalendar. At most 31 x units are visible, so one
     * month fits the view.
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


        // Every touch maps the chart's left content edge back to a date, so dragging the chart
        // moves calendar, the date labels and the shown record along with it.
        scaleWeightChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ViewPortHandler viewPortHandler = scaleWeightChart.getViewPortHandler();


                MPPointD bottomLeft = scaleWeightChart.getValuesByTouchPoint(viewPortHandler.contentLeft(),
                        viewPortHandler.contentBottom(),
                        YAxis.AxisDependency.LEFT);


                Logger.log(TAG, " topLeft.x  " + bottomLeft.x);

                // Converts the chart's left edge back to a date. x counts days since
                // beginCalendar, so the day index is multiplied by 86,400,000 ms and added to it.
                // The 0.001 is added first, so an edge that sits exactly on a whole day lands
                // on that day: x = 31.0 gives 31.001 days, which is the 31st day after
                // beginCalendar once the time is cleared.
                calendar.setTimeInMillis((long) ((bottomLeft.x + 0.001) * 1000 * 60 * 60 * 24 +
                        beginCalendar.getTimeInMillis()));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                setTextDate();
                calculationCurrentDayLastValue();
                // Returning false leaves the event to the chart's own touch handling, so dragging
                // and value selection still work.
                return false;

            }
        });

        scaleWeightChart.setOnChartValueSelectedListener(valueSelectedListener);

        XAxis xAxis = AppUtils.configureXAxis(scaleWeightChart, 12.0F, 0.0F);
        xAxis.setLabelCount(xValueMax);
        xAxis.setValueFormatter(new DateFormatter(beginCalendar));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleWeightChart.setVisibleXRange(0, 31);
        xAxis.setAxisMaxLabels(31);
        scaleWeightChart.getDescription().setEnabled(false);
        scaleWeightChart.getLegend().setEnabled(false);


        // unit decides whether 180 is passed as is or converted to pounds, so the axis matches the
        // unit of weightList.
        AppUtils.configureAxis(scaleWeightChart.getAxisLeft(),unit == 1 ? 180 : ((int) HealthDataUtils.kgToLb(180)),0,6);
        AppUtils.configureAxis(scaleWeightChart.getAxisRight(),unit != 1 ? ((int) HealthDataUtils.kgToLb(180)) :180,0,6);

    }


    /**
     * Same setup as initChart, applied to the BMI chart, with a fixed 50 passed to the left and
     * right axis helpers instead of a unit-dependent value.
     */
    private void initBMIChart() {
        scaleBMIChart.setBackgroundColor(Color.WHITE);
        scaleBMIChart.setDrawGridBackground(true);
        scaleBMIChart.setDrawBorders(false);
        scaleBMIChart.setGridBackgroundColor(Color.WHITE);
        scaleBMIChart.getDescription().setEnabled(false);
        scaleBMIChart.setScaleEnabled(false);
        scaleBMIChart.setTouchEnabled(true);
        scaleBMIChart.getAxisRight().setEnabled(false);
        scaleBMIChart.setDragXEnabled(true);

        // Same conversion as the weight chart's listener: the left edge's x plus 0.001 is turned
        // into days after beginCalendar, and the time of day is then cleared.
        scaleBMIChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ViewPortHandler viewPortHandler = scaleBMIChart.getViewPortHandler();


                MPPointD bottomLeft = scaleBMIChart.getValuesByTouchPoint(viewPortHandler.contentLeft(),
                        viewPortHandler.contentBottom(),
                        YAxis.AxisDependency.LEFT);


                Logger.log(TAG, " (bottomRight)  " + bottomLeft.x);

                calendar.setTimeInMillis((long) ((bottomLeft.x + 0.001) * 1000 * 60 * 60 * 24 +
                        beginCalendar.getTimeInMillis()));

                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                setTextDate();
                calculationCurrentDayLastValue();
                return false;

            }
        });
        scaleBMIChart.setOnChartValueSelectedListener(valueSelectedListener);

        XAxis xAxis = AppUtils.configureXAxis(scaleBMIChart, 12.0F, 0.0F);
        xAxis.setLabelCount(xValueMax);
        xAxis.setValueFormatter(new DateFormatter(beginCalendar));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleBMIChart.setVisibleXRange(0, 31);
        xAxis.setAxisMaxLabels(31);
        scaleBMIChart.getDescription().setEnabled(false);
        scaleBMIChart.getLegend().setEnabled(false);

        AppUtils.configureLeftAxis(scaleBMIChart,  50,0,6);
        AppUtils.configureRightAxis(scaleBMIChart,  50, 0,6);


    }

    /**
     * Same setup as initChart, applied to the body-fat chart, with 70 passed to the axis helpers.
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

        // Same left-edge-to-date conversion as the other two charts, so dragging any of the charts
        // updates the shared calendar.
        scaleFatRateChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ViewPortHandler viewPortHandler = scaleFatRateChart.getViewPortHandler();


                MPPointD bottomLeft = scaleFatRateChart.getValuesByTouchPoint(viewPortHandler.contentLeft(),
                        viewPortHandler.contentBottom(),
                        YAxis.AxisDependency.LEFT);


                Logger.log(TAG, " (bottomRight)  " + bottomLeft.x);

                calendar.setTimeInMillis((long) ((bottomLeft.x + 0.001) * 1000 * 60 * 60 * 24 +
                        beginCalendar.getTimeInMillis()));

                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                setTextDate();
                calculationCurrentDayLastValue();
                return false;

            }
        });
        scaleFatRateChart.setOnChartValueSelectedListener(valueSelectedListener);

        XAxis xAxis = AppUtils.configureXAxis(scaleFatRateChart, 12.0F, 0.0F);
        xAxis.setLabelCount(xValueMax);
        xAxis.setValueFormatter(new DateFormatter(beginCalendar));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        scaleFatRateChart.setVisibleXRange(0, 31);
        xAxis.setAxisMaxLabels(31);
        scaleFatRateChart.getDescription().setEnabled(false);
        scaleFatRateChart.getLegend().setEnabled(false);
        AppUtils.configureLeftAxis(scaleFatRateChart,  70,0,6);
        AppUtils.configureRightAxis(scaleFatRateChart,  70, 0,6);

    }

    /**
     * Scrolls all three charts together so that each left edge is the first day of calendar_temp's
     * month. Keeping them in step means switching tabs shows the same month.
     */
    private void CalendarMoveChart(Calendar calendar_temp) {

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeInMillis(calendar_temp.getTimeInMillis());
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
        tempCalendar.set(Calendar.MINUTE, 0);
        tempCalendar.set(Calendar.SECOND, 0);


        long tempTime = tempCalendar.getTimeInMillis();

        // elapsedUnits is given one day in milliseconds as its unit. For example, a month that
        // starts 59 days after beginCalendar gives x = 59, and every chart is moved to start
        // there.
        int x = (int) AppUtils.elapsedUnits(beginCalendar, tempTime, 86400000L);
        DateUtils2.formatTimestamp(tempCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");

        scaleWeightChart.moveViewToX(x);
        scaleBMIChart.moveViewToX(x);
        scaleFatRateChart.moveViewToX(x);

    }

    /**
     * Reloads the user's records from scaleOperation and rebuilds the three entry lists and both
     * lookup maps from scratch. It then pushes the data into the charts and picks the record to
     * show, and it needs initData to have run first.
     */
    private void setChartData() {

        List<ScaleData> listScaleData = scaleOperation.getDailyRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId());

        bmiList.clear();
        fateList.clear();
        weightList.clear();
        scaleDataMap.clear();
        scaleDataHashMap.clear();
        currentSelectData = null;
        // With no records the lists stay empty and the charts receive empty data sets.
        // calculationCurrentDayLastValue then returns early, because the map is empty.
        if (!listScaleData.isEmpty()) {
            for (int i = 0; i < listScaleData.size(); i++) {

                String timeString = listScaleData.get(i).getMeasureDateTime();

                Calendar calendarString = Calendar.getInstance();

                long timeByCalendar = AppUtils.parseDateToMillis(timeString, "yyyy-MM-dd HH:mm:ss", calendarString);

                // Records from the same day get the same x, so in scaleDataMap the later record
                // replaces the earlier one.
                int xValue = (int) AppUtils.elapsedUnits(beginCalendar, timeByCalendar, 86400000L);
                if (unit == 1){
                    weightList.add(new Entry(xValue, listScaleData.get(i).getWeight()));
                }else {
                    weightList.add(new Entry(xValue, HealthDataUtils.kgToLb(listScaleData.get(i).getWeight())));
                }
                bmiList.add(new Entry(xValue, listScaleData.get(i).getBmi()));
                fateList.add(new Entry(xValue,listScaleData.get(i).getFateRate() ));

                scaleDataMap.put(xValue, listScaleData.get(i));

                // The day key is formatted from calendarString after it was passed to
                // parseDateToMillis. It uses the same yyyy-MM-dd pattern that
                // calculationCurrentDayLastValue builds for its lookups.
                String everyDayLastMeasureTime = DateUtils2.formatMillis(calendarString.getTimeInMillis(),
                        "yyyy-MM-dd");

                scaleDataHashMap.put(everyDayLastMeasureTime, listScaleData.get(i));  //  保存每天的最后一条数据
                Logger.log(TAG, "everyDayLastMeasureTime   " + everyDayLastMeasureTime);

            }
        }

        // Each of the three calls ends by scrolling the charts to calendar. The month scan runs
        // last, so it reads the rebuilt map.
        calculationYValue();
        calculationBMIYValue();
        calculationFatYValue();
        calculationCurrentDayLastValue();
    }

    /**
     * Puts fateList into the fat chart. If the chart already has a data set, its first set gets
     * the new values and the chart is told to recompute; otherwise a new set is created, drawn
     * without circles or value labels. The view is then redrawn and every chart is moved to
     * calendar's month.
     */
    private void calculationFatYValue() {
        AppUtils.configureLeftAxis(scaleFatRateChart,  70,0,6);
        AppUtils.configureRightAxis(scaleFatRateChart,  70, 0,6);

        LineDataSet datatemp;
        if (scaleFatRateChart.getData() != null && scaleFatRateChart.getData().getDataSetCount() > 0) {
            datatemp = (LineDataSet) scaleFatRateChart.getData().getDataSetByIndex(0);
            datatemp.setValues(fateList);
            scaleFatRateChart.getData().notifyDataChanged();
            scaleFatRateChart.notifyDataSetChanged();
        } else {

            datatemp = new LineDataSet(fateList, "");
            int color = getActivity().getResources().getColor(R.color.yellow_bt);

            datatemp.setDrawValues(false);
            datatemp.setColor(color);
            datatemp.setCircleColor(color);
            datatemp.setLineWidth(1f);
            datatemp.setCircleRadius(3f);
            datatemp.setDrawCircles(false);

            LineData data = new LineData(datatemp);
            scaleFatRateChart.setData(data);
        }

        scaleFatRateChart.invalidate();
        CalendarMoveChart(calendar);

    }

    /**
     * Same update-or-create step as calculationFatYValue, applied to the BMI chart and bmiList.
     */
    private void calculationBMIYValue() {
        AppUtils.configureLeftAxis(scaleBMIChart,  50,0,6);
        AppUtils.configureRightAxis(scaleBMIChart,  50, 0,6);

        LineDataSet datatemp;
        if (scaleBMIChart.getData() != null && scaleBMIChart.getData().getDataSetCount() > 0) {
            datatemp = (LineDataSet) scaleBMIChart.getData().getDataSetByIndex(0);
            datatemp.setValues(bmiList);
            scaleBMIChart.getData().notifyDataChanged();
            scaleBMIChart.notifyDataSetChanged();
        } else {

            datatemp = new LineDataSet(bmiList, "");
            int color = getActivity().getResources().getColor(R.color.yellow_bt);

            datatemp.setDrawValues(false);
            datatemp.setColor(color);
            datatemp.setCircleColor(color);
            datatemp.setLineWidth(1f);
            datatemp.setCircleRadius(3f);
            datatemp.setDrawCircles(false);

            LineData data = new LineData(datatemp);
            scaleBMIChart.setData(data);
        }

        scaleBMIChart.invalidate();
        CalendarMoveChart(calendar);

    }

    /**
     * Same update-or-create step for the weight chart. The axis value is reset for the current
     * unit first, so a unit change takes effect.
     */
    private void calculationYValue() {
        AppUtils.configureAxis(scaleWeightChart.getAxisLeft(),unit == 1 ? 180 : ((int) HealthDataUtils.kgToLb(180)),0,6);
        AppUtils.configureAxis(scaleWeightChart.getAxisRight(),unit != 1 ? ((int) HealthDataUtils.kgToLb(180)) :180,0,6);

        LineDataSet datatemp;
        if (scaleWeightChart.getData() != null && scaleWeightChart.getData().getDataSetCount() > 0) {
            datatemp = (LineDataSet) scaleWeightChart.getData().getDataSetByIndex(0);
            datatemp.setValues(weightList);
            scaleWeightChart.getData().notifyDataChanged();
            scaleWeightChart.notifyDataSetChanged();
        } else {

            datatemp = new LineDataSet(weightList, "");
            int color = getActivity().getResources().getColor(R.color.yellow_bt);

            datatemp.setDrawValues(false);
            datatemp.setColor(color);
            datatemp.setCircleColor(color);
            datatemp.setLineWidth(1f);
            datatemp.setCircleRadius(3f);
            datatemp.setDrawCircles(false);

            LineData data = new LineData(datatemp);
            scaleWeightChart.setData(data);
        }

        scaleWeightChart.invalidate();
        CalendarMoveChart(calendar);

    }

    /**
     * Maps a tapped entry back to its record through scaleDataMap, using the entry's x cast to
     * int. It then shows that record's day of month and its value for the visible tab.
     */
    private OnChartValueSelectedListener valueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            try {
                float x = e.getX();
                ScaleData scaleData = scaleDataMap.get((int) x);
                currentSelectData = scaleData;
                Calendar calendarTemp = Calendar.getInstance();
                calendarTemp.setTime(DateUtils2.parseDateTime(scaleData.getMeasureDateTime(), "yyyy-MM-dd HH:mm:ss"));
                times.setText(calendarTemp.get(Calendar.DAY_OF_MONTH) + getString(R.string.day));
                initCurrentData(currentSelectData);

            } catch (Exception pa) {
                pa.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "onStart");

        initCurrentData(currentSelectData);

        BaseActivty baseActivty = (BaseActivty) getActivity();

        AppUtils.shareFormattedDate(calendar, "yyyy-MM-dd HH:mm:ss", baseActivty);

    }


    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "onStop");

    }

    /**
     * broadcastReceiver is passed with the CalenderSelect filter to
     * AppUtils.registerReceiverAndCreateFilter. The filter that call returns, built with
     * "UnitSelect", is then used to register broadcastReceiver1 on the same activity.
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
     * Shows calendar's year, and its month plus one since Calendar.MONTH counts from 0. It then
     * updates the arrows and sends the share date.
     */
    private void setTextDate() {

        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.setTimeInMillis(calendar.getTimeInMillis());

        AppUtils.setCalendarFieldText(calendarTemp, Calendar.YEAR, new StringBuilder(), "",tv_year);
        AppUtils.setCalendarFieldOffsetText(calendarTemp, Calendar.MONTH, 1, new StringBuilder(), "",tv_month);
        changeArrowImage(calendar);
        setShareDate();
    }

    /**
     * Sends the last day of calendar's month to the host activity as year-month-day, with month
     * and day padded to two digits. Example: a calendar with MONTH 8 gives month 9, padded to 09,
     * and a 30-day month gives maxDay 30, so the string ends in -09-30.
     */
    private void setShareDate() {
        if (!getUserVisibleHint()) {
            return;
        }

        int month = calendar.get(Calendar.MONTH) + 1;
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        String currentDate = calendar.get(Calendar.YEAR) + "-" + (new StringBuilder().append(month < 10 ? "0" + month : month + "")).toString() +
                "-" + (new StringBuilder().append(maxDay < 10 ? "0" + maxDay : maxDay + "")).toString();

        ((BaseActivty) getActivity()).sendShareDate(currentDate);
    }




}
