/*
 * Shows weekly trend charts for SpO2, pulse rate and blood pressure, with a header naming the
 * Sunday-to-Saturday week being viewed and arrows to step between weeks. initialize registers a
 * date-pick receiver, derives the week grid from the profile begin date in initData, styles and
 * fills the three charts, then shows the current week. After that the arrows and the receiver go
 * through setTextDate and then CalendarMoveChart, and chart taps go through setDateTime. The
 * calendar field is the shared cursor: setTextDate leaves it on the week's Saturday and
 * CalendarMoveChart moves it back to the Sunday, so the two must run in that order. X positions
 * are treated as days counted from the Sunday on or before beginDate.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util.Logger;
import app.device.util.DialogHelper;
import app.trend.chart.TrendChartHelper;
import app.ui.chart.formatter.WeekFormatter;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Ecg、血氧报告周趋势
 */
public class FenreVanWeekFragment extends BaseFragment {

    private static final String TAG = FenreVanWeekFragment.class.getSimpleName();

    @BindView(R.id.ox_spo2_chart)
    public LineChart spo2Chart;

    @BindView(R.id.ox_pr_chart)
    public LineChart prChart;

    @BindView(R.id.bp_day_chart)
    public LineChart bpChart;

    @BindView(R.id.tv_year)
    public TextView tvYear;

    @BindView(R.id.tv_month)
    public TextView tvMonth;

    @BindView(R.id.tv_day)
    public TextView tvDay;

    @BindView(R.id.calendar_left)
    public ImageView calendarLeft;

    @BindView(R.id.calendar_right)
    public ImageView calendarRight;


    @BindView(R.id.ll_rr)
    public LinearLayout ll_rr;

    @BindView(R.id.tv_time)
    public TextView times;

    @BindView(R.id.tv_spo2)
    public TextView tvSpo2Value;

    @BindView(R.id.tv_pr)
    public TextView tvPrValue;


    /**
     * Length of the X axis in days (weekSize * 7), passed to the style of every chart.
     */
    private int max;
    private int weekSize = 1;

    private TrendChartHelper.TrendType trendType;
    private Calendar calendar;

    /**
     * Day labels ordered Sunday first, so that DAY_OF_WEEK - 1 indexes them directly, as
     * setDateTime does.
     */
    public String[] weeks;

    /**
     * Static, so all instances share it. It starts as the current time and is replaced by the
     * profile begin date in initData. Several methods re-parse it to get a fresh Calendar they can
     * shift freely.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");

    /**
     * Begin date moved back to its Sunday. It is handed to TrendChartHelper as the origin of the
     * chart data.
     */
    private Calendar beginCalendar;

    /**
     * Registered here from initialize and unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_week_trend;
    }

    /**
     * Handles the "CalenderSelect" broadcast. The extras go straight into Calendar.set, so month
     * must use Calendar's zero-based numbering. Missing extras fall back to today, and any failure
     * is only printed.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                calendar.set(year, month, day);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Scrolls all three charts to the week containing endTime. Both dates are pulled back to their
     * Sunday; for example a Wednesday (DAY_OF_WEEK 4) moves back 3 days. The whole weeks between
     * the two Sundays, times 7, give the X offset, so a week three weeks after the begin week
     * scrolls to X 21. endTime is changed in place, which leaves the caller's calendar on its
     * Sunday.
     */
    private void CalendarMoveChart(Calendar endTime) {
        Calendar startTime = DateUtils.parseCalendar(beginDate);
        int toSunday = 0;
        int cweek = startTime.get(Calendar.DAY_OF_WEEK);
        if (cweek == Calendar.SUNDAY) {
            toSunday = 0;
        } else {
            toSunday = -(cweek - 1);
        }
        startTime.add(Calendar.DATE, toSunday);

        int endWeek = endTime.get(Calendar.DAY_OF_WEEK);

        if (endWeek == Calendar.SUNDAY) {
            toSunday = 0;
        } else {
            toSunday = -(endWeek - 1);
        }
        endTime.add(Calendar.DATE, toSunday);


        int dif = DateUtils.weeksBetween(startTime, endTime);
        int move = dif * 7;
        prChart.moveViewToX(move);
        spo2Chart.moveViewToX(move);
        bpChart.moveViewToX(move);
    }

    @Override
    public void initialize() {

        calendar = Calendar.getInstance();

        weeks = new String[]{getString(R.string.sum), getString(R.string.mon), getString(R.string.tue), getString(R.string.wed), getString(R.string.thu), getString(R.string.fri),
                getString(R.string.sat)};

        ll_rr.setVisibility(View.GONE);

        initReceiver();

        // initData must run before applyChartStyle because it sets max and trendType, which every
        // chart style uses.
        initData();
        spo2Chart.setOnChartValueSelectedListener(spo2SelectedListener);
        prChart.setOnChartValueSelectedListener(prSelectedListener);
        //提取公共部分，应用公共图表样式
        TrendChartHelper.applyChartStyle(bpChart, max, new WeekFormatter(weeks), trendType, TrendChartHelper.DataType.BP);
        TrendChartHelper.applyChartStyle(spo2Chart, max, new WeekFormatter(weeks), trendType, TrendChartHelper.DataType.SPO2);
        TrendChartHelper.applyChartStyle(prChart, max, new WeekFormatter(weeks), trendType, TrendChartHelper.DataType.PR);

        // beginCalendar is the Sunday computed in initData, so the data and the X axis share one
        // origin.
        TrendChartHelper.setBpChartData(bpChart, trendType, beginCalendar);
        TrendChartHelper.setSpo2PrChartData(spo2Chart, prChart, trendType, beginCalendar);

        //默认选中最后一个点
        spo2Chart.getData().getDataSetByIndex(0).getEntryCount();

        // Fills the readouts from the last SpO2 entry and the last PR entry. An empty SpO2 list
        // leaves them unset, and any other exception is swallowed so the screen still opens.
        try {//尽可能减少异常导致闪退

            List<Entry> spo2Values = ((LineDataSet) spo2Chart.getData().getDataSetByIndex(0)).getValues();
            List<Entry> prValuse = ((LineDataSet) prChart.getData().getDataSetByIndex(0)).getValues();
            if (!spo2Values.isEmpty()) {
                setDateTime(spo2Values.get(spo2Values.size() - 1).getX());
                tvSpo2Value.setText(""+(int)spo2Values.get(spo2Values.size() - 1).getY());
                tvPrValue.setText(""+(int)prValuse.get(prValuse.size() - 1).getY());
            }
        } catch (Exception e) {

        }


        // Shows the current week and scrolls to it. setTextDate runs first because it leaves the
        // cursor on Saturday, and CalendarMoveChart then resets it to Sunday.
        setTextDate(calendar);
        CalendarMoveChart(calendar);
    }

    public void initData() {
        trendType = TrendChartHelper.TrendType.WEEK;
        //查询BeginDate
        String beginDateStr = IchoiceApplication.getInstance().userProfileInfo.getBeginDate();
        // Takes the characters from index 6 up to the last two of the stored begin date and parses
        // them as epoch milliseconds. A string that is too short or not numeric throws here,
        // before any chart is styled.
        Long millis = Long.parseLong(beginDateStr.substring(6, beginDateStr.length() - 2));
        beginDate = DateUtils.formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        int weekDay = beginCalendar.get(Calendar.DAY_OF_WEEK);

        int toSunday;
        if (weekDay == Calendar.SUNDAY) {
            beginCalendar.add(Calendar.DATE, 0);
        } else {
            toSunday = -(weekDay - 1);
            beginCalendar.add(Calendar.DATE, toSunday);
        }

        // Week count from the begin Sunday to the Sunday after this week. Each week is 7 X-axis days.
        Calendar endCalendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so adding 8 minus it always lands on the next
        // Sunday: a Wednesday (4) adds 4 and a Sunday (1) adds 7.
        endCalendar.add(Calendar.DATE, 8 - endCalendar.get(Calendar.DAY_OF_WEEK));
        weekSize = DateUtils.weeksBetween(beginCalendar, endCalendar);
        // For example, 10 weeks gives an axis of 70 days.
        max = weekSize * 7;
        Logger.d(TAG, AppUtils.newBuilderFromString(" beginDate  ").append(beginDate).append(" weekSize  ").append(weekSize).toString());
    }

    @OnClick({R.id.calender_select, R.id.iv_spo2, R.id.calendar_left, R.id.calendar_right})
    public void onClick(View view) {
        // Unlike the field of the same name, this is the raw begin date, not its Sunday, so the
        // bounds checks below compare against the exact begin day.
        Calendar beginCalendar = DateUtils.parseCalendar(beginDate);
        switch (view.getId()) {
            case R.id.calender_select://日历
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putBoolean("only_select_ox_bp", true);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            case R.id.iv_spo2:
                DialogHelper.showPopup(getActivity(),getResources().getString(R.string.tips_spo2_and_pr));
                break;
            case R.id.calendar_left:
                /*跳转前区间*/
                if (!calendar.before(beginCalendar) && !isWeek(calendar, beginCalendar)) {
                    // Moves back only while the cursor is not before the begin date and not in its
                    // week. Stepping 7 days keeps the weekday.
                    calendar.add(Calendar.DATE, -7);
                    setTextDate(calendar);

                    CalendarMoveChart(calendar);
                }
                break;
            case R.id.calendar_right:
                /*跳转后区间*/
                if (calendar.after(Calendar.getInstance()) || isWeek(calendar, Calendar.getInstance())) {
                    // Stops once the cursor is later than now or already in the current week.
                    break;
                }

                calendar.add(Calendar.DATE, 7);
                setTextDate(calendar);

                CalendarMoveChart(calendar);
                break;
        }
    }

    /**
     * Rewrites the header for the week containing calendar and stores that calendar as the cursor.
     * It mutates it: back to Sunday for the year, month and start day, then forward 6 days for the
     * end day, so it ends on Saturday. Year and month come from the Sunday, so a week spanning two
     * months shows only the first month, with a day range such as "29-4".
     */
    private void setTextDate(Calendar calendar) {
        this.calendar = calendar;
        int toSunday, startDay;
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekDay == Calendar.SUNDAY) {
            toSunday = 0;
        } else {
            toSunday = -(weekDay - 1);
        }
        calendar.add(Calendar.DATE, toSunday);
        tvYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, hence the +1.
        tvMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));


        startDay = calendar.get(Calendar.DATE);
        calendar.add(Calendar.DATE, 6);
        int endTime = calendar.get(Calendar.DATE);
        tvDay.setText(startDay + "-" + endTime);
        changeArrowImage(calendar);
        setShareDate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            setShareDate();
        }
    }


    /**
     * Blue marks a direction that can still move and grey one that cannot. If the begin date and
     * today share a week, both arrows turn grey and the method returns. Otherwise later checks
     * override earlier ones, so the begin-week check, placed last, decides any cursor that also
     * matches an earlier case.
     */
    public void changeArrowImage(Calendar calendar) {
        Calendar beginCalendar = DateUtils.parseCalendar(beginDate);

        Calendar today = Calendar.getInstance();
        if (isWeek(beginCalendar, today)) {//当前在同一周
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
            return;
        }

        if (isWeek(calendar, today)) {//当前在同一周
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        }

        if (calendar.after(beginCalendar) && calendar.before(today)) {//当前不在同一天/周
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }

        if (isWeek(calendar, beginCalendar)) {//与开始日期在同一周
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }

    }

    /**
     * Tests for the same week by comparing WEEK_OF_YEAR. Dates one year apart are allowed only
     * when the earlier one falls in December, because Calendar can number late-December days as
     * week 1 of the next year. For example, a December day counted as week 1 matches an
     * early-January day in week 1. Any other year gap returns false.
     */
    private boolean isWeek(Calendar weekBegin, Calendar weekEnd) {
        boolean isWeek = true;
        int yearDif = weekBegin.get(Calendar.YEAR) - weekEnd.get(Calendar.YEAR);
        if (yearDif == 0) {
            if (weekBegin.get(Calendar.WEEK_OF_YEAR) != weekEnd.get(Calendar.WEEK_OF_YEAR)) {
                isWeek = false;
            }
        } else if (yearDif == 1 && weekEnd.get(Calendar.MONTH) == Calendar.DECEMBER) {
            if (weekBegin.get(Calendar.WEEK_OF_YEAR) != weekEnd.get(Calendar.WEEK_OF_YEAR)) {
                isWeek = false;
            }
        } else if (yearDif == -1 && weekBegin.get(Calendar.MONTH) == Calendar.DECEMBER) {
            if (weekBegin.get(Calendar.WEEK_OF_YEAR) != weekEnd.get(Calendar.WEEK_OF_YEAR)) {
                isWeek = false;
            }
        } else {
            isWeek = false;
        }
        return isWeek;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver.
        Objects.requireNonNull(getActivity()).unregisterReceiver(broadcastReceiver);
    }


    /**
     * Tapping a SpO2 point shows its weekday and value, then looks up the PR entry at the same X.
     * If PR has no entry there, get(0) throws and the catch leaves the PR text unchanged.
     */
    private OnChartValueSelectedListener spo2SelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            try {
                float index = e.getX();


                setDateTime(index);
                tvSpo2Value.setText(((int) e.getY()) + "");
                int pr = ((int) ((LineDataSet) prChart.getData().getDataSetByIndex(0)).getEntriesForXValue(index).get(0).getY());
                Logger.print(TAG, "pr  " + pr);
                tvPrValue.setText(pr + "");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Mirrors the SpO2 listener, with the roles of the two charts swapped.
     */
    private OnChartValueSelectedListener prSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            try {
                float index = e.getX();
                setDateTime(index);
                tvPrValue.setText(((int) e.getY()) + "");
                int spo2 = ((int) ((LineDataSet) spo2Chart.getData().getDataSetByIndex(0)).getEntriesForXValue(index).get(0).getY());
                Logger.print(TAG, "spo2  " + spo2);
                tvSpo2Value.setText(spo2 + "");

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Maps an X position to a weekday label: the begin Sunday plus the index in whole days, with
     * the fraction dropped by the cast. For example, index 10 is Sunday + 10, a Wednesday, so it
     * shows weeks[3].
     */
    private void setDateTime(float index) {
        Calendar calendar = DateUtils.parseCalendar(beginDate);
        int toSunday = 0;
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekDay == Calendar.SUNDAY) {
            toSunday = 0;
        } else {
            toSunday = -(weekDay - 1);
        }
        calendar.add(Calendar.DATE, toSunday);
        int addI = (int) index;
        calendar.add(Calendar.DATE, addI);
        times.setText(weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

    }

    /**
     * Sends the Saturday of the cursor week to the hosting activity as year-MM-dd. It does nothing
     * while the fragment is not visible, which is why onFragmentVisibleChange calls it again. It
     * works on a copy so the cursor does not move, and the cast requires the host to be a
     * BaseActivty.
     */
    private void setShareDate() {
        if (!getUserVisibleHint()) {
            return;
        }
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(calendar.getTimeInMillis());
        int toSunday;
        int weekDay = temp.get(Calendar.DAY_OF_WEEK);
        if (weekDay == Calendar.SUNDAY) {
            toSunday = 0;
        } else {
            toSunday = -(weekDay - 1);
        }
        temp.add(Calendar.DATE, toSunday);
        temp.add(Calendar.DATE, 6);

        int day = temp.get(Calendar.DATE);
        int monthNumber = temp.get(Calendar.MONTH) + 1;
        String month;
        // Zero padding: month 3 and day 7 become "03" and "07".
        if (monthNumber < 10) {
            month = "0" + monthNumber + "";
        } else {
            month = monthNumber + "";
        }

        String endDay;
        if (day < 10) {
            endDay = "0" + day + "";
        } else {
            endDay = day + "";
        }

        String fDay = temp.get(Calendar.YEAR) + "-" + month + "-" + endDay;
        ((BaseActivty) getActivity()).sendShareDate(fDay);
    }

}
