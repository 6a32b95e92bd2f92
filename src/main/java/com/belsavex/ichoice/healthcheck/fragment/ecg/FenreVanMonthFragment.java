/*
 * Shows a month-by-month trend of SpO2, pulse rate and blood pressure on three line charts whose x
 * values count days from the first day of the month in which the user profile was created.
 * initialize computes that date range, styles and fills the charts through TrendChartHelper, shows
 * the newest SpO2/PR reading and scrolls to the current month. A month change comes from the arrow
 * buttons or a "CalenderSelect" broadcast, and each one runs setTextDate (labels, arrow icons,
 * share date) and then CalendarMoveChart (visible range and scroll). All of these read and mutate
 * the same calendar field in place. Tapping a point on the SpO2 or PR chart shows that day and
 * both values.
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
import app.util2.DateUtils2;
import app.util.Logger;
import app.device.util.DialogHelper;
import app.trend.chart.TrendChartHelper;
import app.ui.chart.formatter.DateFormatter;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Calendar;
import java.util.List;

public class FenreVanMonthFragment extends BaseFragment {
    private static final String TAG = FenreVanMonthFragment.class.getSimpleName();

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
    @BindView(R.id.tv_day_split)
    public TextView tvDaySplit;
    @BindView(R.id.calendar_left)
    public ImageView calendarLeft;
    @BindView(R.id.calendar_right)
    public ImageView calendarRight;
    @BindView(R.id.tv_time)
    public TextView times;
    @BindView(R.id.tv_spo2)
    public TextView tvSpo2Value;
    @BindView(R.id.tv_pr)
    public TextView tvPrValue;
    @BindView(R.id.ll_rr)
    public LinearLayout ll_rr;

    /**
     * Chart x-axis length in days, from the first day of the profile's creation month to the first
     * day of next month; computed in initData before the charts are styled.
     */
    public int xValueMax;

    /**
     * calendar is the month currently shown and is mutated in place by the arrows, the receiver
     * and CalendarMoveChart; endCalendar is the exclusive end of the whole data range.
     */
    private Calendar calendar, endCalendar = Calendar.getInstance();
    /**
     * Day 0 of every chart: the first day of the profile's creation month at midnight. Entry x
     * values are day offsets from this point.
     */
    public Calendar beginCalendar;
    /**
     * Static, so it is shared by all instances. initData replaces it with the full profile
     * creation timestamp, which keeps its original day and time, unlike beginCalendar;
     * changeArrowImage and onClick compare against it.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");

    private TrendChartHelper.TrendType trendType;

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_month_trend;
    }

    /**
     * Receives the month picked elsewhere. Missing extras fall back to today's year and month. The
     * values go straight into Calendar.set, so month is read as a 0-based Calendar month. Any
     * exception is printed and the display stays as it was.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                calendar.set(year, month, 1, 0, 0, 0);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Registered here and unregistered in onDestroy, so the two must stay paired on the same
     * activity.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Order matters: initData must run first because it sets trendType, calendar, beginCalendar
     * and xValueMax, which every later call reads.
     */
    @Override
    public void initialize() {
        initData();
        initReceiver();
        setTextDate(calendar);

        spo2Chart.setOnChartValueSelectedListener(spo2SelectedListener);
        prChart.setOnChartValueSelectedListener(prSelectedListener);
        TrendChartHelper.applyChartStyle(bpChart, xValueMax, new DateFormatter(beginCalendar),
                trendType, TrendChartHelper.DataType.BP);
        TrendChartHelper.applyChartStyle(spo2Chart, xValueMax, new DateFormatter(beginCalendar),
                trendType, TrendChartHelper.DataType.SPO2);
        TrendChartHelper.applyChartStyle(prChart, xValueMax, new DateFormatter(beginCalendar),
                trendType, TrendChartHelper.DataType.PR);

        TrendChartHelper.setBpChartData(bpChart, trendType, beginCalendar);


        TrendChartHelper.setSpo2PrChartData(spo2Chart, prChart, trendType, beginCalendar);
        spo2Chart.getData().getDataSetByIndex(0).getEntryCount();

        // Seeds the value labels with the last SpO2 entry and the last PR entry. If there is no
        // chart data, the cast fails or the PR list is empty, the exception is swallowed and the
        // labels keep their layout text.
        try {
            List<Entry> spo2List = ((LineDataSet) spo2Chart.getData().getDataSetByIndex(0)).getValues();
            List<Entry> prList = ((LineDataSet) prChart.getData().getDataSetByIndex(0)).getValues();

            if (!spo2List.isEmpty()){
                setDateTime((int) spo2List.get(spo2List.size() - 1).getX());
                tvSpo2Value.setText(((int) spo2List.get(spo2List.size() - 1).getY()) + "");
                tvPrValue.setText(((int) prList.get(prList.size() - 1).getY()) + "");
            }
        } catch (Exception ignored) {
        }
        // Scrolls all three charts to the current month; calendar still holds "now" at this point.
        CalendarMoveChart(calendar);
    }

    private void initData() {
        trendType = TrendChartHelper.TrendType.MONTH;

        ll_rr.setVisibility(View.GONE);

        calendar = Calendar.getInstance();

        // strip the wrapper around the epoch millis of the profile date
        beginCalendar = DateUtils.parseCalendar(beginDate = DateUtils2.formatMillisToPattern(
                Long.parseLong(IchoiceApplication.getInstance().userProfileInfo.getCreateTime()
                        .substring(6, IchoiceApplication.getInstance().userProfileInfo.getCreateTime().length() - 2)),"yyyy-MM-dd HH:mm:ss"));

        // Moves to the first of the month at midnight, so a profile created 17 March 14:05 gives
        // day 0 = 1 March 00:00.
        beginCalendar.set(Calendar.DATE, 1);
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);

        // End of range is the first day of the month after the current one. Today in May gives 1
        // June, so the range in the example above is 1 March to 1 June.
        endCalendar.setTimeInMillis(calendar.getTimeInMillis());
        endCalendar.add(Calendar.MONTH, 1);
        endCalendar.set(Calendar.DATE, 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);

        Logger.debug(TAG, AppUtils.newStringBuilder("beginCalendar  ")
                .append(DateUtils2.formatDateMillis(beginCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"))
                .append(" endCalendar ")
                .append(DateUtils2.formatDateMillis(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss")).toString());

        xValueMax = DateUtils.daysBetween(beginCalendar, endCalendar);

    }

    /**
     * Shows the tapped SpO2 point and looks up the PR entry at the same x. If PR has no entry
     * there, get(0) throws, the exception is caught, and the PR label keeps its old text.
     */
    private OnChartValueSelectedListener spo2SelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry entry, Highlight highlight) {
            try {
                float x = entry.getX();
                setDateTime((int) x);
                tvSpo2Value.setText((int) entry.getY() + "");
                int prValue = (int) ((LineDataSet) prChart.getData().getDataSetByIndex(0)).getEntriesForXValue(x).get(0).getY();
                String pr = prValue + "";
                Logger.debug(TAG, "pr  " + pr);

                tvPrValue.setText(pr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Mirror of the SpO2 listener: shows the tapped PR point and looks up the SpO2 value at the
     * same x, with the same catch-all when nothing matches.
     */
    private OnChartValueSelectedListener prSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry entry, Highlight highlight) {
            try {
                float x = entry.getX();
                setDateTime((int) x);
                tvPrValue.setText((int) entry.getY() + "");
                int spo2Value = (int) ((LineDataSet) spo2Chart.getData().getDataSetByIndex(0)).getEntriesForXValue(x).get(0).getY();
                String spo2 = spo2Value + "";
                Logger.debug(TAG, "spo2  " + spo2);

                tvSpo2Value.setText(spo2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Turns an x offset back into a date: beginCalendar plus that many days, shown as day-of-month
     * followed by the R.string.day text. With day 0 = 1 March, x = 35 gives 5 April and shows "5"
     * plus that text.
     */
    private void setDateTime(int currentDayLastAvgTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beginCalendar.getTimeInMillis());
        calendar.add(Calendar.DATE,currentDayLastAvgTime);

        times.setText(calendar.get(Calendar.DATE) + getString(R.string.day));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Sends the last day of the shown month as yyyy-MM-dd, with month and day zero-padded, to the
     * hosting activity. February 2023 gives "2023-02-28". It does nothing while the fragment is
     * hidden. The host must be a BaseActivty or the cast throws.
     */
    private void setShareDate() {
        if(!getUserVisibleHint()){
            return;
        }
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.getActualMaximum(Calendar.DATE);
        String datetime = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("-").append(new StringBuilder().append(month < 10 ? new StringBuilder().append("0").append(month).toString() : month + "").toString()).append("-").append(new StringBuilder().append(day < 10 ? new StringBuilder().append("0").append(day).toString() : day + "").toString()).toString();
        ((BaseActivty) getActivity()).sendShareDate(datetime);
    }

    /**
     * Stores the given Calendar as the shown month, so later arrow clicks mutate that same object.
     * Calendar.MONTH is 0-based, hence the +1 for display.
     */
    private void setTextDate(Calendar calendar) {
        this.calendar = calendar;
        tvYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        tvMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        tvDaySplit.setVisibility(View.GONE);
        changeArrowImage(calendar);

        setShareDate();
    }


    /**
     * True when both calendars fall in the same year and month; day and time are ignored.
     */
    public boolean isMonth(Calendar calendar, Calendar oldCalendar) {
        return (oldCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && oldCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH));
    }

    /**
     * Greys out an arrow when there is nowhere to go. If the profile was created in the current
     * month, both arrows are grey. Otherwise three checks run in order and a later match overrides
     * an earlier one: the creation month gives a grey left arrow, a month between creation and now
     * gives both arrows blue, and the current month gives a grey right arrow. If none match, the
     * icons keep their previous state.
     */
    public void changeArrowImage(Calendar calendar) {
        Calendar firstCalendar = DateUtils.parseCalendar(beginDate);
        if (isMonth(Calendar.getInstance(), firstCalendar)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        } else {
            if (isMonth(calendar, firstCalendar)) {
                calendarLeft.setImageResource(R.mipmap.icon_left_grey);
                calendarRight.setImageResource(R.mipmap.icon_right_blue);
            }
            if (calendar.after(firstCalendar) && calendar.before(Calendar.getInstance())) {
                calendarLeft.setImageResource(R.mipmap.icon_left_blue);
                calendarRight.setImageResource(R.mipmap.icon_right_blue);
            }
            if (isMonth(calendar, Calendar.getInstance())) {
                calendarLeft.setImageResource(R.mipmap.icon_left_blue);
                calendarRight.setImageResource(R.mipmap.icon_right_grey);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets the shown month to its first day at midnight, then sizes and scrolls the charts to
     * exactly that month.
     */
    private void CalendarMoveChart(Calendar calendar) {
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0,0,0);
        int axisMaxValue;
        Calendar cal = Calendar.getInstance();
        // Month + 1 for December becomes January of the next year because Calendar is lenient by
        // default.
        cal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1, 0,0,0);
        float mMillis = cal.getTimeInMillis() - calendar.getTimeInMillis(); // 毫秒值
        // Converts the month span to days. February 2024 gives 29, and Math.round absorbs a 23- or
        // 25-hour daylight-saving day (30.96 becomes 31).
        float mDays = mMillis / (1000 * 60 * 60 * 24);
        axisMaxValue = Math.round(mDays);

        // The x offset of the month's first day, which is the left edge each chart scrolls to.
        int currentDay = DateUtils.daysBetween(beginCalendar, calendar);
        bpChart.setVisibleXRange(0f, axisMaxValue);
        bpChart.getXAxis().setLabelCount(axisMaxValue);
        prChart.setVisibleXRange(0f, axisMaxValue);
        prChart.getXAxis().setLabelCount(axisMaxValue);
        spo2Chart.setVisibleXRange(0f, axisMaxValue);
        spo2Chart.getXAxis().setLabelCount(axisMaxValue);

        prChart.moveViewToX(currentDay);
        spo2Chart.moveViewToX(currentDay);
        // Fixes the BP chart's window to exactly the month length before scrolling it.
        bpChart.setVisibleXRange(axisMaxValue, axisMaxValue);
        Logger.debug(TAG, "day  " + axisMaxValue);
        bpChart.moveViewToX(currentDay);
    }

    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select, R.id.iv_spo2})
    public void onClick(View v) {
        Calendar firstCalendar = DateUtils.parseCalendar(beginDate);
        switch (v.getId()) {
            case R.id.iv_spo2:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_spo2_and_pr));
                break;
            // Stops at the creation month or earlier; otherwise steps back one month and refreshes
            // labels and charts.
            case R.id.calendar_left:
                if (isMonth(calendar, firstCalendar) || calendar.before(firstCalendar)) {
                    return;
                }
                calendar.add(Calendar.MONTH, -1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                break;
            // Stops at the current month or later; otherwise steps forward one month.
            case R.id.calendar_right:
                if (isMonth(calendar, Calendar.getInstance()) || calendar.after(Calendar.getInstance())) {
                    return;
                }
                calendar.add(Calendar.MONTH, 1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                break;
            // Opens the calendar picker with type 2 and the only_select_ox_bp flag, using a
            // slide-in-from-bottom transition.
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putBoolean("only_select_ox_bp", true);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    /**
     * Pushes the share date again every time the fragment becomes visible, since setShareDate does
     * nothing while it is hidden.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible){
            setShareDate();
        }
    }
}
