/*
 * Shows a day-by-day trend of SpO2, pulse rate and blood pressure on three line charts, with a
 * date header the user moves one day at a time, from the account's creation day up to today.
 * initialize registers a "CalenderSelect" broadcast receiver, works out the date range and chart
 * width in initData, styles and fills the charts, and shows the most recent SpO2 and PR readings.
 * Arrow clicks, the calendar picker's broadcast and chart point taps all change the shared
 * calendar field. setTextDate and CalendarMoveChart then update the header and scroll every chart
 * to that day, which is 24 x-units wide.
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
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.device.util.DialogHelper;
import app.trend.chart.TrendChartHelper;
import app.trend.chart.TrendChartHelper.TrendType;
import app.ui.chart.formatter.HourFormatter;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Calendar;
import java.util.List;

public class FenreVanDayFragment extends BaseFragment {
    private final static String TAG = FenreVanDayFragment.class.getSimpleName();
    /**
     * Starts as the current time and is replaced with the account creation time in initData. It is
     * static, so every instance and the static isBegin share the last value written.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    @BindView(R.id.ox_spo2_chart)
    public LineChart spo2Chart;
    @BindView(R.id.ox_pr_chart)
    public LineChart prChart;
    @BindView(R.id.bp_day_chart)
    public LineChart bpChart;

    @BindView(R.id.ll_rr)
    public LinearLayout ll_rr;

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
    @BindView(R.id.tv_time)
    public TextView times;
    /**
     * The day on screen. It is read by isToday and passed to the share step, and setTextDate
     * replaces it with whatever Calendar it is handed.
     */
    private Calendar calendar = Calendar.getInstance();
    private Calendar beginCalendar;
    private TrendType trendType;
    private int daysize = 1;
    @BindView(R.id.tv_spo2)
    public TextView tvSpo2Value;
    @BindView(R.id.tv_pr)
    public TextView tvPrValue;
    /**
     * The x-axis length in hours, set to daysize * 24 in initData and passed to each chart's
     * style.
     */
    private float max;

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                //Calendar Select Action
                Logger.debug(TAG, "broadcastReceiver ");
                // Any missing extra falls back to today's part of the date. The values go straight
                // into Calendar.set, where month counts from 0.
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
     * The charts use one x unit per hour counted from the begin date, so day n starts at n * 24.
     * For example, three days after the begin date scrolls each chart to x = 72.
     */
    private void CalendarMoveChart(Calendar endCalendar) {
        int between = DateUtils.daysBetween(DateUtils.parseCalendar(beginDate), endCalendar);
        Logger.debug(TAG, between + "");
        spo2Chart.moveViewToX(between * 24);
        prChart.moveViewToX(between * 24);
        bpChart.moveViewToX(between * 24);
    }


    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_day_trend;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        // The receiver is registered against the host activity and is unregistered in onDestroy,
        // so the two must stay paired.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void initialize() {
        initReceiver();
        // initData has to run before the chart calls below, because it sets max, trendType and
        // beginCalendar, which they read.
        initData();
        spo2Chart.setOnChartValueSelectedListener(spo2SelectedListener);
        prChart.setOnChartValueSelectedListener(prSelectedListener);

        TrendChartHelper.applyChartStyle(bpChart, max, new HourFormatter(), trendType, TrendChartHelper.DataType.BP);
        TrendChartHelper.applyChartStyle(spo2Chart, max, new HourFormatter(), trendType, TrendChartHelper.DataType.SPO2);
        TrendChartHelper.applyChartStyle(prChart, max, new HourFormatter(), trendType, TrendChartHelper.DataType.PR);


        TrendChartHelper.setBpChartData(bpChart, trendType, beginCalendar);
        TrendChartHelper.setSpo2PrChartData(spo2Chart, prChart, trendType, beginCalendar);

        // Reads the SpO2 entry count. This throws if the chart has no data set at index 0.
        spo2Chart.getData().getDataSetByIndex(0).getEntryCount();
        try {
            // Both lists are read from data set 0. Any exception in this block, such as an empty
            // PR list while SpO2 has entries, is caught, and the time and value labels keep their
            // earlier text.
            List<Entry> spo2Entries = ((LineDataSet) spo2Chart.getData().getDataSetByIndex(0)).getValues();
            List<Entry> prEntries = ((LineDataSet) prChart.getData().getDataSetByIndex(0)).getValues();
            if (!spo2Entries.isEmpty()) {
                // The last entry's x modulo 24 gives the hour of day. For example, x = 50 shows
                // "02:00".
                int time = (int) ((spo2Entries.get(spo2Entries.size() - 1).getX() % 24));
                if (time < 10)
                    times.setText("0" + time + ":00");
                else
                    times.setText(time + ":00");

                tvSpo2Value.setText(((int) spo2Entries.get(spo2Entries.size() - 1).getY() + ""));
                tvPrValue.setText(((int) prEntries.get(prEntries.size() - 1).getY() + ""));
            }
        } catch (Exception e) {
        }

        setTextDate(calendar);
        CalendarMoveChart(calendar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    public void initData() {
        ll_rr.setVisibility(View.GONE);
        trendType = TrendType.DAY;
        String creatTime = IchoiceApplication.getInstance().userProfileInfo.getCreateTime();
        // The creation time string has its first six and last two characters removed. The rest
        // must parse as a long millisecond count, or parseLong throws.
        beginDate = DateUtils.formatMillis(Long.parseLong(creatTime.substring(6, creatTime.length() - 2)), "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        // Moves the begin calendar to midnight so the day comparisons and chart data start at the
        // beginning of the day.
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);

        String endDate = DateUtils2.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
        // For example, a count of 3 days gives max = 72 hours.
        daysize = DateUtils.countDaysInclusive(beginDate, endDate);
        max = daysize * 24;
    }


    private OnChartValueSelectedListener spo2SelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            try {
                float x = e.getX();
                // The cast to int happens before the modulo. For example, x = 37.0 gives 13 and
                // shows "13:00".
                int time = (int) x % 24;
                if (time < 10)
                    times.setText("0" + time + ":00");
                else
                    times.setText(time + ":00");
                tvSpo2Value.setText(((int) e.getY() + ""));

                // Finds the PR reading at the same hour. If none exists, get(0) throws, the
                // exception is printed, and the PR label is left unchanged.
                List<Entry> prDay = ((LineDataSet) prChart.getData().getDataSetByIndex(0)).getEntriesForXValue(x);
                String prValue = ((int) prDay.get(0).getY() + "");
                Logger.info(TAG, "pr  " + prValue);
                tvPrValue.setText(prValue);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {
        }
    };

    /**
     * Mirrors spo2SelectedListener with the roles swapped. The tapped point sets the PR label, and
     * the SpO2 label is read from the SpO2 chart at the same x.
     */
    private OnChartValueSelectedListener prSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            try {
                float x = e.getX();
                int time = (int) x % 24;
                if (time < 10)
                    times.setText("0" + time + ":00");
                else
                    times.setText(time + ":00");
                tvPrValue.setText(((int) e.getY() + ""));

                List<Entry> spo2Day = ((LineDataSet) spo2Chart.getData().getDataSetByIndex(0)).getEntriesForXValue(x);
                String spo2Value = ((int) spo2Day.get(0).getY() + "");
                Logger.info(TAG, "spo2  " + spo2Value);
                tvSpo2Value.setText(spo2Value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {
        }
    };

    /**
     * Compares only year, month and day against a Calendar parsed from the static beginDate
     * string. The time of day is ignored.
     */
    public static boolean isBegin(Calendar calendar) {
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar begincalendar = DateUtils.parseCalendar(beginDate);
        int beginYear = begincalendar.get(Calendar.YEAR);
        int beginMonth = begincalendar.get(Calendar.MONTH);
        int beginDay = begincalendar.get(Calendar.DAY_OF_MONTH);
        if (mYear == beginYear
                && mMonth == beginMonth
                && mDay == beginDay) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like isBegin, but uses beginCalendar, which initData sets, so it must run only after
     * initData.
     */
    private boolean isBeginDay(Calendar calendar) {
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int beginYear = beginCalendar.get(Calendar.YEAR);
        int beginMonth = beginCalendar.get(Calendar.MONTH);
        int beginDay = beginCalendar.get(Calendar.DAY_OF_MONTH);
        if (mYear == beginYear
                && mMonth == beginMonth
                && mDay == beginDay) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the calendar field, not any argument, against the system's current date.
     */
    private boolean isToday() {
        int mYear = Calendar.getInstance().get(Calendar.YEAR);
        int mMonth = Calendar.getInstance().get(Calendar.MONTH);
        int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (mYear == curYear
                && mMonth == curMonth
                && mDay == curDay) {
            return true;
        } else {
            return false;
        }
    }


    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select, R.id.iv_spo2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_left:
                // The left arrow does nothing on the begin day, so the shown date never moves
                // before the account creation day.
                if (isBeginDay(calendar))
                    return;
                calendar.add(Calendar.DATE, -1);
                setTextDate(calendar);
                //Chart Scroll
                CalendarMoveChart(calendar);
                break;
            case R.id.calendar_right:
                // The right arrow does nothing once the shown day is today.
                if (isToday()) return;
                calendar.add(Calendar.DATE, 1);
                setTextDate(calendar);
                //Chart Scroll
                CalendarMoveChart(calendar);
                break;
            case R.id.calender_select:
                //Intent Calendar Select Activity
                Bundle bundle = new Bundle();
                // The picker receives type 2 and the only_select_ox_bp flag. The receiver
                // registered in initReceiver handles the "CalenderSelect" broadcast.
                bundle.putInt("type", 2);
                bundle.putBoolean("only_select_ox_bp", true);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);

                break;

            case R.id.iv_spo2:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_spo2_and_pr));
                break;
            default:
                break;
        }
    }

    private void setTextDate(Calendar calendar) {
        // Keeps the passed Calendar itself as the shown day. Callers pass either this.calendar or
        // the same instance, so the objects stay shared rather than copied.
        this.calendar = calendar;
        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tvYear);
        // Calendar.MONTH counts from 0, so adding 1 shows January as 1.
        AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tvMonth);
        AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tvDay);
        changeArrowImage(calendar);
        setShareDate();
    }

    public void changeArrowImage(Calendar calendar) {

        // The arrows turn grey at the bounds that onClick enforces: the begin day on the left and
        // today on the right.
        if (isBeginDay (calendar)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
        } else {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
        }
        if (isToday()){
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        } else {
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
    }


    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) setShareDate();
    }

    private void setShareDate() {
        // Shares the date only while the fragment is visible to the user, so a hidden page does
        // not overwrite the shared date.
        if (!this.getUserVisibleHint()) return;
        BaseActivty activty = (BaseActivty) getActivity();
        AppUtils.shareFormattedDate(calendar, "yyyy-MM-dd HH:mm:ss", activty);
    }
}
