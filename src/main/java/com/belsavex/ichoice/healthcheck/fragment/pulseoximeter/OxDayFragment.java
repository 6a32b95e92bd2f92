/*
 * Draws the oximeter readings of the signed-in user on three line charts (SpO2, PR, RR) and lets
 * the user page through them one day at a time. initialize sets the time origin and axis length,
 * then loads every stored record once into chart entries and avgOxDataMap. Paging by the arrows or
 * by a "CalenderSelect" broadcast never reloads data: it changes the shared calendar field, then
 * relabels the date, scrolls all three charts and refreshes the values under them, in that order.
 * beginDate is static, so every instance and the static isBegin read the value the latest initData
 * wrote.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.entity.AvgOxData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import app.ui.chart.formatter.HourFormatter;
import app.data.ecg.OxSpotDataRepository;
import app.model.OxSpotData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Day page of the oximeter trend. The x axis counts hours from midnight of the day the account was
 * created; one screen shows the 24 hours of one day. Each point is a three-hour average.
 */
public class OxDayFragment extends BaseFragment {

    private static final String TAG = OxDayFragment.class.getSimpleName();
    @BindView(R.id.ox_spo2_chart)
    public LineChart spo2Chart;
    @BindView(R.id.ox_pr_chart)
    public LineChart prChart;
    @BindView(R.id.ox_rr_chart)
    public LineChart rrChart;
    @BindView(R.id.tv_year)
    public TextView tvYear;
    @BindView(R.id.tv_month)
    public TextView tvMonth;
    @BindView(R.id.tv_day)
    public TextView tvDay;
    @BindView(R.id.tv_chart_title_spo2)
    public TextView tvChartTitleSpo2;
    @BindView(R.id.tv_ox_spo2)
    public TextView tvOxSpo2;
    @BindView(R.id.calendar_left)
    public ImageView calendarLeft;
    @BindView(R.id.calendar_right)
    public ImageView calendarRight;
    @BindView(R.id.tv_time)
    public TextView times;
    @BindView(R.id.ox_trend_bottom_spo2_tv)
    public TextView tvSpo2Value;
    @BindView(R.id.ox_trend_bottom_pr_tv)
    public TextView tvPrValue;
    @BindView(R.id.ox_trend_bottom_rr_tv)
    public TextView tvRrValue;

    /**
     * Created in initData, so it is null until initialize has run.
     */
    private OxSpotDataRepository oxSpotOperation;
    /**
     * The day currently shown.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Midnight of the creation day, set in initData. All x values and day offsets are counted from
     * it, so it must not be changed after the charts are filled.
     */
    public Calendar beginCalendar;
    /**
     * Holds the full creation time, including the time of day, unlike beginCalendar; it is null
     * until initData runs.
     */
    private static String beginDate;
    /**
     * Number of hours from beginCalendar to tomorrow's midnight. It is always a multiple of 24,
     * and it is read by initChart as the end of each x axis.
     */
    public int xValueMax;

    /**
     * Hour index from beginCalendar mapped to that window's averages.
     */
    public Map<Integer, AvgOxData> avgOxDataMap = new HashMap<>();

    @Override
    public int contentViewID() {
        return R.layout.fragment_ox_spot_day_trend;
    }

    @Override
    public void initialize() {
        // The order matters: initData sets xValueMax and beginCalendar, which the chart setup
        // reads, and setPulseOximeterChartData fills avgOxDataMap, which showDayLastValue reads.
        // The receiver is unregistered in onDestroy.
        initReceiver();
        initData();
        setSpo2View();
        initPulseOximeterChart();
        setPulseOximeterChartData();
        setTextDate(calendar);
        CalendarMoveChart(calendar);
        showDayLastValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    public void initData() {
        oxSpotOperation = new OxSpotDataRepository(getContext());
        // cut the epoch milliseconds out of the wrapped date string
        beginDate = DateUtils2.formatMillis(Long.parseLong(IchoiceApplication.getInstance().userProfileInfo.getCreatedDate().substring(6, IchoiceApplication.getInstance().userProfileInfo.getCreatedDate().length() - 2)), "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        // With the time cleared, each multiple of 24 on the x axis falls exactly on a midnight.
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        beginCalendar.set(Calendar.MILLISECOND, 0);
        // Up to tomorrow's midnight, so today's 24 hours fit on the axis.
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.DATE, 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        xValueMax = DateUtils.daysBetween(beginCalendar, endCalendar) * 24;
    }

    private void initPulseOximeterChart() {
        initChart(spo2Chart, spo2SelectedListener);
        initChart(prChart, prSelectedListener);
        initChart(rrChart, rrSelectedListener);

        // Forced label counts give even steps: 6 labels over 90 to 100 are 2 apart, and 8 labels
        // over 50 to 120 are 10 apart.
        YAxis spo2Axis = spo2Chart.getAxisLeft();
        spo2Axis.setAxisMaximum(100f);
        spo2Axis.setAxisMinimum(90f);
        spo2Axis.setLabelCount(6, true);

        YAxis prAxis = prChart.getAxisLeft();
        prAxis.setAxisMaximum(120f);
        prAxis.setAxisMinimum(50f);
        prAxis.setLabelCount(8, true);

        YAxis rrAxis = rrChart.getAxisLeft();
        rrAxis.setAxisMaximum(80f);
        rrAxis.setAxisMinimum(0f);
        rrAxis.setLabelCount(8, true);
    }

    /**
     * Applies the shared look and behaviour to one chart. Scaling and horizontal dragging are off,
     * so only moveViewToX in CalendarMoveChart changes which day is in view.
     */
    private void initChart(LineChart chart, OnChartValueSelectedListener listener) {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setDragXEnabled(false);
        chart.setOnChartValueSelectedListener(listener);
        chart.setExtraBottomOffset(5);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(new HourFormatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A fixed 24-hour window with scaling off: one screen is one day.
        chart.setVisibleXRange(0, 24);
        // Nine forced labels across the 24-hour window put a label every 3 hours (24 / 8).
        xAxis.setLabelCount(9, true);
        chart.getLegend().setEnabled(false);
    }

    private void setPulseOximeterChartData() {
        List<Entry> spo2List = new ArrayList<>();
        List<Entry> prList = new ArrayList<>();
        List<Entry> rrList = new ArrayList<>();

        // Every record of the user is loaded at once, not per day. Paging only scrolls, so records
        // saved later are not shown until initialize runs again.
        List<OxSpotData> oxSpotData = oxSpotOperation.loadHourlyAverages(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        for (int i = 0; i < oxSpotData.size(); i++) {
            String startTime = oxSpotData.get(i).getStartTime();
            long measureTime = AppUtils.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
            // Whole hours since beginCalendar: 06:00 on the day after the start day is x = 30.
            int startXTime = (int) AppUtils.elapsedUnits(beginCalendar, measureTime, 3600000);
            AvgOxData avgOxData = new AvgOxData(oxSpotData.get(i).getSpO2(), oxSpotData.get(i).getPr(), oxSpotData.get(i).getRr());
            // Two records in the same hour share one key, so the later one replaces the earlier in
            // the map. Both still get a point on the charts.
            avgOxDataMap.put(startXTime, avgOxData);
            spo2List.add(new Entry(startXTime, avgOxData.getSpO2Avg()));
            prList.add(new Entry(startXTime, avgOxData.getPRAvg()));
            // An RR of zero or less is no reading and gets no point.
            if (avgOxData.getRRAvg() > 0) {
                rrList.add(new Entry(startXTime, avgOxData.getRRAvg()));
            }
        }

        int textColor = getActivity().getResources().getColor(R.color.pulse_oximeter_blue);
        spo2Chart.setData(new LineData(dataSet(spo2List, textColor)));
        prChart.setData(new LineData(dataSet(prList, textColor)));
        rrChart.setData(new LineData(dataSet(rrList, textColor)));
        // These are repeated after setData so the fixed 24-hour window applies to the newly set
        // data.
        spo2Chart.setVisibleXRange(0, 24);
        prChart.setVisibleXRange(0, 24);
        rrChart.setVisibleXRange(0, 24);
        spo2Chart.invalidate();
        prChart.invalidate();
        rrChart.invalidate();
    }

    /**
     * Builds one line style used by all three charts: a thin line with solid dots in the given
     * colour.
     */
    private LineDataSet dataSet(List<Entry> entries, int color) {
        LineDataSet set = new LineDataSet(entries, "");
        set.setDrawCircleHole(false);
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(1.0f);
        set.setCircleRadius(3.0f);
        return set;
    }

    /**
     * Shows under the charts the last three-hour average of the selected day, or "--" when that day
     * has none.
     */
    private void showDayLastValue() {
        // Hour index of the selected day's midnight. The day covers keys dayStart to dayStart +
        // 23; for example, the day after the start day covers 24 to 47.
        int dayStart = DateUtils.daysBetween(beginCalendar, calendar) * 24;
        AvgOxData last = null;
        int lastX = -1;
        // HashMap iteration has no order, so the largest key inside the day window is tracked by
        // hand through lastX.
        for (Map.Entry<Integer, AvgOxData> e : avgOxDataMap.entrySet()) {
            if (e.getKey() >= dayStart && e.getKey() < dayStart + 24 && e.getKey() > lastX) {
                lastX = e.getKey();
                last = e.getValue();
            }
        }
        if (last != null) {
            setDateTime(lastX);
            showValues(last);
        } else {
            // With no reading that day, the time and all three values show the no-data text.
            // Nothing left over from the previous day stays on screen.
            times.setText(getString(R.string.ox_no_data));
            tvSpo2Value.setText(getString(R.string.ox_no_data));
            tvPrValue.setText(getString(R.string.ox_no_data));
            tvRrValue.setText(getString(R.string.ox_no_data));
        }
    }

    private void showValues(AvgOxData avgOxData) {
        tvSpo2Value.setText(String.valueOf(avgOxData.getSpO2Avg()));
        tvPrValue.setText(String.valueOf(avgOxData.getPRAvg()));
        // An RR of zero or less shows the no-data text, which matches the RR chart skipping such
        // points.
        tvRrValue.setText(avgOxData.getRRAvg() > 0 ? String.valueOf(avgOxData.getRRAvg()) : getActivity().getResources().getString(R.string.ox_no_data));
    }

    /**
     * Three instances of one class. All of them read the same avgOxDataMap, so touching a point on
     * any chart fills all three values.
     */
    private final OnChartValueSelectedListener spo2SelectedListener = new SelectedListener();
    private final OnChartValueSelectedListener prSelectedListener = new SelectedListener();
    private final OnChartValueSelectedListener rrSelectedListener = new SelectedListener();

    private class SelectedListener implements OnChartValueSelectedListener {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            if (e == null) {
                return;
            }
            try {
                // Entry x values were created from int hour indexes, so the cast back to int finds
                // the same key. When no entry matches, only the time is updated and the old values
                // stay.
                AvgOxData avgOxData = avgOxDataMap.get((int) e.getX());
                setDateTime(e.getX());
                if (avgOxData != null) {
                    showValues(avgOxData);
                }
            } catch (Exception o) {
                o.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    }

    private void setSpo2View() {
        String measurePeriodStr = getActivity().getResources().getString(R.string.ox_spo2);
        SpannableString spannableString = new SpannableString(measurePeriodStr);
        // Enlarges only the last character of the label, to 40 pixels in the chart title and 20
        // pixels in the second view. An empty string would give a start index of -1, and setSpan
        // would throw.
        spannableString.setSpan(new AbsoluteSizeSpan(40), measurePeriodStr.length() - 1, measurePeriodStr.length(), 0);
        tvChartTitleSpo2.setText(spannableString);
        SpannableString spannableStringTotal = new SpannableString(measurePeriodStr);
        spannableStringTotal.setSpan(new AbsoluteSizeSpan(20), measurePeriodStr.length() - 1, measurePeriodStr.length(), 0);
        tvOxSpo2.setText(spannableStringTotal);
    }

    /**
     * x hours after beginCalendar, shown as the hour of the day, e.g. x = 27 gives "03:00".
     */
    private void setDateTime(float x) {
        Calendar c = Calendar.getInstance();
        // Works on a copy, so beginCalendar, the origin for all x values, is not moved.
        c.setTimeInMillis(beginCalendar.getTimeInMillis());
        c.add(Calendar.HOUR_OF_DAY, (int) x);
        times.setText(DateUtils2.formatDate(c.getTime(), "HH:mm"));
    }

    /**
     * True when the given day is the day of beginDate; the time of day is ignored.
     */
    public static boolean isBegin(Calendar calendar) {
        // beginDate is parsed again on each call, so the result follows whatever the latest
        // initData stored.
        Calendar begin = DateUtils.parseCalendar(beginDate);
        return calendar.get(Calendar.YEAR) == begin.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == begin.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == begin.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sets both arrow images for the given day. The later checks can override the earlier ones. A
     * day that matches none of them keeps its previous images.
     */
    public void changeArrowImage(Calendar calendar) {
        Calendar begin = DateUtils.parseCalendar(beginDate);
        // Account created today: nowhere to page, both arrows grey.
        if (isBegin(Calendar.getInstance())) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
            return;
        }
        if (DateUtils.isToday(calendar)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 23);
        yesterday.set(Calendar.MINUTE, 59);
        yesterday.set(Calendar.SECOND, 59);
        yesterday.set(Calendar.MILLISECOND, 999);
        if (calendar.after(begin) && calendar.before(yesterday)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
        if (isBegin(calendar)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
    }

    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        // Parsed before the switch, even though only the left arrow uses it.
        Calendar begin = DateUtils.parseCalendar(beginDate);
        switch (view.getId()) {
            case R.id.calendar_left:
                // Does not step back past the day the account was created.
                if (calendar.before(begin) || isBegin(calendar)) {
                    return;
                }
                calendar.add(Calendar.DATE, -1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                showDayLastValue();
                break;
            case R.id.calendar_right:
                // Does not step forward past today.
                if (calendar.after(Calendar.getInstance()) || DateUtils.isToday(calendar)) {
                    return;
                }
                calendar.add(Calendar.DATE, 1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                showDayLastValue();
                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    /**
     * Scrolls so the chosen day's midnight is at the left edge: two days after the start day is
     * x = 48.
     */
    private void CalendarMoveChart(Calendar calendar) {
        // All three charts are moved to the same x, so they always show the same day.
        int startX = DateUtils.daysBetween(beginCalendar, calendar) * 24;
        spo2Chart.moveViewToX(startX);
        prChart.moveViewToX(startX);
        rrChart.moveViewToX(startX);
    }

    private void setShareDate() {
        // Only the page on screen sends its date.
        if (!getUserVisibleHint()) {
            return;
        }
        // Not reached while the page is hidden; onFragmentVisibleChange sends the date again when
        // the page is shown.
        AppUtils.applyShareDate(calendar, "yyyy-MM-dd HH:mm:ss", (BaseActivty) getActivity());
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Missing extras fall back to today's fields, and the month is passed to
                // Calendar.set unchanged. An exception is printed and the shown day may be left
                // half updated.
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                // set changes only the date fields, so the current time of day is kept.
                calendar.set(year, month, day);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                showDayLastValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * "1" shows year / month / day; otherwise month / day / year in the same three views.
     */
    private void setTextDate(Calendar calendar) {
        // Callers pass the calendar field itself, so this assignment usually changes nothing. Any
        // other Calendar passed in would become the shown day.
        this.calendar = calendar;
        if (PrefsUtils.get(getActivity(), "switch_zh_en", "").equals("1")) {
            tvYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            tvMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            tvDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        } else {
            tvYear.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            tvMonth.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            tvDay.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        }
        changeArrowImage(calendar);
        setShareDate();
    }

    @Override
    public void onFragmentVisibleChange(boolean isShow) {
        super.onFragmentVisibleChange(isShow);
        if (isShow) {
            setShareDate();
        }
    }
}
