/*
 * Shows daily pulse-oximeter averages for SpO2, pulse rate and respiratory rate on three line
 * charts, with one week visible at a time and a header that shows the selected week's date range.
 * The x axis counts whole days from the Sunday that starts the week of the user's creation date.
 * Each record's start time therefore becomes an integer day index, and that index also keys
 * avgOxDataMap for the value readout. The selected week lives in the calendar field, and both the
 * arrow buttons and a "CalenderSelect" broadcast change it. After any change, setTextDate redraws
 * the header and arrows, and CalendarMoveChart then scrolls all three charts to that week's
 * Sunday.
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
import app.util.Logger;
import app.util2.PrefsUtils;
import app.ui.chart.formatter.LoggingWeekFormatter;
import app.data.ecg.OxSpotDataRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.OxSpotData;

public class OxWeekFragment extends BaseFragment {

    private static final String TAG = OxWeekFragment.class.getSimpleName();
    @BindView(R.id.tv_ox_spo2)
    public TextView tvOxSpo2;
    @BindView(R.id.tv_chart_title_spo2)
    public TextView tvChartTitleSpo2;
    @BindView(R.id.calendar_left)
    public ImageView calendarLeft;
    @BindView(R.id.calendar_right)
    public ImageView calendarRight;
    @BindView(R.id.tv_month)
    public TextView tvMonth;
    @BindView(R.id.tv_year)
    public TextView tvYear;
    @BindView(R.id.tv_day)
    public TextView tvDay;
    @BindView(R.id.tv_time)
    public TextView times;
    @BindView(R.id.ox_spo2_chart)
    public LineChart spo2Chart;
    @BindView(R.id.ox_pr_chart)
    public LineChart prChart;
    @BindView(R.id.ox_rr_chart)
    public LineChart rrChart;
    @BindView(R.id.ox_trend_bottom_spo2_tv)
    public TextView tvSpo2Value;
    @BindView(R.id.ox_trend_bottom_pr_tv)
    public TextView tvPrValue;
    @BindView(R.id.ox_trend_bottom_rr_tv)
    public TextView tvRrValue;
    private OxSpotDataRepository oxSpotOperation;
    /**
     * The selected week. setTextDate adopts the very Calendar it is given and shifts it in place,
     * and CalendarMoveChart shifts it again. After both have run it sits on that week's Sunday at
     * 00:00:00, with milliseconds untouched.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday. setDateTime
     * depends on this order.
     */
    public String[] weeks;
    /**
     * Origin of every chart x value: Sunday 00:00:00 of the week that contains the creation date.
     * It is set once in initData.
     */
    public Calendar beginCalendar;
    /**
     * Sunday after the current week at 00:00:00. It is used only to size the x axis in initData.
     */
    private Calendar endCalendar = Calendar.getInstance();
    public int xValueMax;
    /**
     * Creation time formatted as "yyyy-MM-dd HH:mm:ss". It is static, so every instance shares it,
     * and it is re-parsed wherever the unshifted creation time is needed: arrow limits,
     * setDateTime and onClick.
     */
    private static String beginDate;

    /**
     * Day index to averages for that day. setPulseOximeterChartData fills it and the three
     * selection listeners read it; a second record with the same day index replaces the first.
     */
    public Map<Integer, AvgOxData> avgOxDataMap = new HashMap<>();

    @Override
    public int contentViewID() {
        return R.layout.fragment_ox_spot_week_trend;
    }

    @Override
    public void initialize() {
        // initData must run before the chart setup, because the axes read weeks, beginCalendar and
        // xValueMax from it. setTextDate and CalendarMoveChart then work on the same calendar
        // object: the first leaves it on the week's Saturday, and the second moves it back to
        // Sunday midnight before scrolling.
        initReceiver();
        initData();
        initPulseOximeterChart();
        setPulseOximeterChartData();
        setTextDate(calendar);
        CalendarMoveChart(calendar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initReceiver in initialize. Android throws IllegalArgumentException when a
        // receiver that was never registered is unregistered, so this relies on initialize having
        // run.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    public void initData() {
        oxSpotOperation = new OxSpotDataRepository(getContext());
        weeks = new String[]{getString(R.string.sum), getString(R.string.mon), getString(R.string.tue), getString(R.string.wed), getString(R.string.thu), getString(R.string.fri), getString(R.string.sat)};
        // cut the epoch milliseconds out of the wrapped date string
        beginCalendar = DateUtils.parseCalendar(beginDate = DateUtils2.formatMillis(Long.parseLong(IchoiceApplication.getInstance().userProfileInfo.getCreatedDate().substring(6, IchoiceApplication.getInstance().userProfileInfo.getCreatedDate().length() - 2)), "yyyy-MM-dd HH:mm:ss"));
        Logger.log(TAG, beginCalendar.get(Calendar.DAY_OF_WEEK) + "");
        // Calendar numbers Sunday as 1, so adding 1 minus DAY_OF_WEEK lands on that week's Sunday.
        // A Wednesday (4) moves back 3 days, and a Sunday (1) stays put.
        beginCalendar.add(Calendar.DATE, 1 - beginCalendar.get(Calendar.DAY_OF_WEEK));
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);

        // Adding 8 minus today's DAY_OF_WEEK reaches the next Sunday. A Thursday (5) gains 3 days
        // and a Sunday (1) gains 7, so the current week is always covered in full.
        endCalendar.add(Calendar.DATE, 8 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        // Length of the x range in days: whole weeks from the first Sunday to the Sunday after the
        // current week, times 7. Three weeks gives 21.
        xValueMax = DateUtils.weeksBetween(beginCalendar, endCalendar) * 7;
    }

    /**
     * Colours each arrow grey where a move is blocked and blue where it is allowed, with instance
     * being the unshifted creation time. The checks after the early return run in sequence, so
     * when several match, the last matching one decides the images.
     */
    public void changeArrowImage(Calendar calendar) {
        Calendar instance = DateUtils.parseCalendar(beginDate);
        // If the account was created in the current week there is no other week to move to, so
        // both arrows go grey and the remaining checks are skipped.
        if (isWeek(instance, Calendar.getInstance())) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
            return;
        }
        if (isWeek(calendar, Calendar.getInstance())) {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        }
        if (calendar.after(instance) && calendar.before(Calendar.getInstance())) {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
        if (isWeek(calendar, instance)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
    }

    private void initPulseOximeterChart() {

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
        spo2Chart.setDragXEnabled(false);
        spo2Chart.setOnChartValueSelectedListener(spo2SelectedListener);
        spo2Chart.setExtraBottomOffset(5);
        XAxis xAxis = spo2Chart.getXAxis();

        xAxis.setTextSize(12f);

        // Logs beginCalendar's milliseconds next to the same value floored to a whole UTC day.
        Logger.log(TAG, beginCalendar.getTimeInMillis() + "        " + (beginCalendar.getTimeInMillis() / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24));
        // x runs from 0 to xValueMax in days. setVisibleXRange(0, 7) below caps the window at
        // seven days and dragging is off, so the view changes week only through moveViewToX in
        // CalendarMoveChart.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(xValueMax);
        LoggingWeekFormatter valueFormatter = new LoggingWeekFormatter();
        valueFormatter.setWeeks(weeks);
        xAxis.setValueFormatter(valueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        spo2Chart.setVisibleXRange(0, 7);
        // Forcing eight labels across a seven-day window puts one label on each day boundary, from
        // 0 through 7.
        xAxis.setLabelCount(8, true);
        spo2Chart.getLegend().setEnabled(false);
        YAxis axisLeft = spo2Chart.getAxisLeft();
        axisLeft.setAxisMaximum(100f);
        axisLeft.setAxisMinimum(90f);
        // Six forced labels over 90..100 gives a step of 2.
        axisLeft.setLabelCount(6, true);
        YAxis axisRight = spo2Chart.getAxisRight();

        axisRight.setAxisMaximum(100f);
        axisRight.setAxisMinimum(90f);
        axisRight.setLabelCount(6, true);
    }

    private void initPRChart() {
        prChart.setBackgroundColor(Color.WHITE);
        prChart.setDrawGridBackground(true);
        prChart.setDrawBorders(false);
        prChart.setGridBackgroundColor(Color.WHITE);
        prChart.getDescription().setEnabled(false);
        prChart.setScaleEnabled(false);
        prChart.getAxisRight().setEnabled(false);
        prChart.setDragXEnabled(false);
        prChart.setOnChartValueSelectedListener(prSelectedListener);
        prChart.setExtraBottomOffset(5);
        XAxis xAxis = AppUtils.configureXAxis(prChart, 12f, 0);
        xAxis.setAxisMaximum(xValueMax);
        LoggingWeekFormatter valueFormatter = new LoggingWeekFormatter();
        valueFormatter.setWeeks(weeks);
        xAxis.setValueFormatter(valueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        prChart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(8, true);
        prChart.getLegend().setEnabled(false);
        YAxis axisLeft = prChart.getAxisLeft();
        axisLeft.setAxisMaximum(120f);
        axisLeft.setAxisMinimum(50f);
        // Eight forced labels over 50..120 gives a step of 10.
        axisLeft.setLabelCount(8, true);
        YAxis axisRight = prChart.getAxisRight();

        axisRight.setAxisMaximum(120f);
        axisRight.setAxisMinimum(50f);
        axisRight.setLabelCount(8, true);
    }

    private void initRRChart() {
        rrChart.setBackgroundColor(Color.WHITE);
        rrChart.setDrawGridBackground(true);
        rrChart.setDrawBorders(false);
        rrChart.setGridBackgroundColor(Color.WHITE);
        rrChart.getDescription().setEnabled(false);
        rrChart.setScaleEnabled(false);
        rrChart.getAxisRight().setEnabled(false);
        rrChart.setDragXEnabled(false);
        rrChart.setOnChartValueSelectedListener(rrSelectedListener);
        rrChart.setExtraBottomOffset(5);

        XAxis xAxis = AppUtils.configureXAxis(rrChart, 12f, 0);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setLabelCount(8, true);
        LoggingWeekFormatter valueFormatter = new LoggingWeekFormatter();
        valueFormatter.setWeeks(weeks);
        xAxis.setValueFormatter(valueFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        rrChart.setVisibleXRange(0, 7);
        rrChart.getLegend().setEnabled(false);
        AppUtils.configureLeftAxis(rrChart, 80f, 0, 8);
        AppUtils.configureRightAxis(rrChart, 80f, 0, 8);
    }

    private void setPulseOximeterChartData() {

        List<Entry> spo2List = new ArrayList<>();
        List<Entry> prList = new ArrayList<>();
        List<Entry> rrList = new ArrayList<>();

        Entry spo2Entry, prEntry, rrEntry;

        // Loads one averaged record per entry for the current user id. An empty list leaves all
        // three entry lists empty.
        List<OxSpotData> oxSpotData = oxSpotOperation.loadDailyAverages(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!oxSpotData.isEmpty()) {

            for (int i = 0; i < oxSpotData.size(); i++) {

                String startTime = oxSpotData.get(i).getStartTime();
                long measureTime = AppUtils.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                // Converts the start time into whole days since beginCalendar, using
                // AppUtils.elapsedUnits with a one-day unit and truncating to int. A record on the
                // first Wednesday lands at x = 3, and one on the second week's Tuesday lands at 7
                // + 2 = 9.
                int startXTime = (int) AppUtils.elapsedUnits(beginCalendar, measureTime, 86400000);
                Logger.log(TAG, "startTime " + startTime + "   startX  " + startXTime);
                AvgOxData avgOxData = new AvgOxData(oxSpotData.get(i).getSpO2(), oxSpotData.get(i).getPr(), oxSpotData.get(i).getRr());
                avgOxDataMap.put(startXTime, avgOxData);

                spo2Entry = new Entry(startXTime, avgOxData.getSpO2Avg());
                spo2List.add(spo2Entry);

                prEntry = new Entry(startXTime, avgOxData.getPRAvg());
                prList.add(prEntry);

                // RR is plotted only when it is positive. A day without RR still gets SpO2 and PR
                // points but no point on the RR chart.
                if (avgOxData.getRRAvg() > 0) {
                    rrEntry = new Entry(startXTime, avgOxData.getRRAvg());
                    rrList.add(rrEntry);
                }
                // After the loop this holds the x of the last record in the returned order, and
                // that record supplies the initial readout.
                currentDayLastAvgTime = startXTime;
            }

            // The readout is filled only when at least one record was loaded. With none, the text
            // views keep whatever they already show, and the charts receive empty data sets.
            if (avgOxDataMap.size() > 0) {
                AvgOxData avgOxData = avgOxDataMap.get(currentDayLastAvgTime);

                setDateTime(currentDayLastAvgTime);

                tvSpo2Value.setText(String.valueOf(avgOxData.getSpO2Avg()));
                tvPrValue.setText(String.valueOf(avgOxData.getPRAvg()));
                // An RR average of zero or less shows the ox_no_data string instead of a number.
                tvRrValue.setText(avgOxData.getRRAvg() > 0 ? String.valueOf(avgOxData.getRRAvg()) : getActivity().getResources().getString(R.string.ox_no_data));
            }

        }

        int textColor = getActivity().getResources().getColor(R.color.pulse_oximeter_blue);

        LineDataSet spo2DataSet = new LineDataSet(spo2List, "");

        spo2DataSet.setDrawCircleHole(false);
        spo2DataSet.setColor(textColor);
        spo2DataSet.setCircleColor(textColor);
        spo2DataSet.setLineWidth(1.0f);
        spo2DataSet.setCircleRadius(3.0f);

        LineData spo2LineData = new LineData(spo2DataSet);
        spo2Chart.setData(spo2LineData);


        LineDataSet prDataSet = new LineDataSet(prList, "");

        prDataSet.setColor(textColor);
        prDataSet.setCircleColor(textColor);
        prDataSet.setDrawCircleHole(false);
        prDataSet.setLineWidth(1.0f);
        prDataSet.setCircleRadius(3.0f);

        LineData prLineData = new LineData(prDataSet);
        prChart.setData(prLineData);

        LineDataSet rrDataSet = new LineDataSet(rrList, "");

        rrDataSet.setColor(textColor);
        rrDataSet.setCircleColor(textColor);
        rrDataSet.setDrawCircleHole(false);
        rrDataSet.setLineWidth(1.0f);
        rrDataSet.setCircleRadius(3.0f);

        LineData rrLineData = new LineData(rrDataSet);
        rrChart.setData(rrLineData);
        // The seven-day window is applied again after setData, because the chart sizes the visible
        // range against the data it currently holds. invalidate then redraws each chart.
        spo2Chart.setVisibleXRange(0, 7);
        prChart.setVisibleXRange(0, 7);
        rrChart.setVisibleXRange(0, 7);

        spo2Chart.invalidate();
        prChart.invalidate();
        rrChart.invalidate();

    }

    /**
     * Tapping a point on the pulse-rate chart refreshes the shared readout with all three averages
     * for that day index. The weekday label is updated from x even when the map has no entry, and
     * any exception is printed rather than propagated.
     */
    private OnChartValueSelectedListener prSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {

            try {

                float xValue = e.getX();
                // Truncating the float x gives back the same int key that was used when the map
                // was filled.
                AvgOxData avgOxData = avgOxDataMap.get((int) xValue);
                setDateTime(xValue);

                if (avgOxData != null) {
                    tvSpo2Value.setText(String.valueOf(avgOxData.getSpO2Avg()));
                    tvPrValue.setText(String.valueOf(avgOxData.getPRAvg()));
                    tvRrValue.setText(avgOxData.getRRAvg() > 0 ? String.valueOf(avgOxData.getRRAvg()) : getActivity().getResources().getString(R.string.ox_no_data));
                }

            } catch (Exception o) {
                o.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Same readout update as prSelectedListener, triggered from the SpO2 chart.
     */
    private OnChartValueSelectedListener spo2SelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {


            try {

                float xValue = e.getX();
                AvgOxData avgOxData = avgOxDataMap.get((int) xValue);
                setDateTime(xValue);

                if (avgOxData != null) {
                    tvSpo2Value.setText(String.valueOf(avgOxData.getSpO2Avg()));
                    tvPrValue.setText(String.valueOf(avgOxData.getPRAvg()));
                    tvRrValue.setText(avgOxData.getRRAvg() > 0 ? String.valueOf(avgOxData.getRRAvg()) : getActivity().getResources().getString(R.string.ox_no_data));
                }

            } catch (Exception o) {
                o.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Same readout update as the other two listeners, triggered from the RR chart; it returns
     * early on a null entry.
     */
    private OnChartValueSelectedListener rrSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {

            if (e == null) {
                return;
            }

            try {

                float xValue = e.getX();
                AvgOxData avgOxData = avgOxDataMap.get((int) xValue);
                setDateTime(xValue);

                if (avgOxData != null) {
                    tvSpo2Value.setText(String.valueOf(avgOxData.getSpO2Avg()));
                    tvPrValue.setText(String.valueOf(avgOxData.getPRAvg()));
                    tvRrValue.setText(avgOxData.getRRAvg() > 0 ? String.valueOf(avgOxData.getRRAvg()) : getActivity().getResources().getString(R.string.ox_no_data));
                }
            } catch (Exception o) {
                o.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Enlarges only the last character of the ox_spo2 string, to 40 px in the chart title and 20
     * px in tvOxSpo2. AbsoluteSizeSpan with a single argument takes pixels.
     */
    private void setSpo2View() {

        String measurePeriodStr = getActivity().getResources().getString(R.string.ox_spo2);

        SpannableString spannableString = new SpannableString(measurePeriodStr);

        AbsoluteSizeSpan ssBold = new AbsoluteSizeSpan(40);
        spannableString.setSpan(ssBold, measurePeriodStr.length() - 1, measurePeriodStr.length(), 0);
        tvChartTitleSpo2.setText(spannableString);

        SpannableString spannableString_total = new SpannableString(measurePeriodStr);
        AbsoluteSizeSpan spanSmall_total = new AbsoluteSizeSpan(20);
        spannableString_total.setSpan(spanSmall_total, measurePeriodStr.length() - 1, measurePeriodStr.length(), 0);
        tvOxSpo2.setText(spannableString_total);
    }

    private int PR;
    private int spo2;
    private int RR;

    /**
     * Day index of the last record processed by setPulseOximeterChartData. It is 0 until a record
     * is loaded.
     */
    private int currentDayLastAvgTime;

    /**
     * Two dates count as the same week when their WEEK_OF_YEAR values match and either their years
     * are equal or the years differ by one with the earlier date in December. That covers a week
     * straddling New Year: a late-December date the calendar already numbers week 1 matches an
     * early-January date in week 1. Week numbering follows the Calendar's locale, and years two or
     * more apart always give false.
     */
    private boolean isWeek(Calendar firstCa, Calendar secondCa) {
        int firstY = firstCa.get(Calendar.YEAR);
        int secondY = secondCa.get(Calendar.YEAR);
        int difference = firstY - secondY;
        if (difference == 0) {
            int firstW = firstCa.get(Calendar.WEEK_OF_YEAR);
            int secondW = secondCa.get(Calendar.WEEK_OF_YEAR);
            return firstW == secondW;
        } else if (difference == 1) {
            if (secondCa.get(Calendar.MONTH) == 11) {
                int firstW = firstCa.get(Calendar.WEEK_OF_YEAR);
                int secondW = secondCa.get(Calendar.WEEK_OF_YEAR);
                return firstW == secondW;
            } else {
                return false;
            }
        } else if (difference == -1) {
            if (firstCa.get(Calendar.MONTH) == 11) {
                int firstW = firstCa.get(Calendar.WEEK_OF_YEAR);
                int secondW = secondCa.get(Calendar.WEEK_OF_YEAR);
                return firstW == secondW;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Rebuilds the Sunday of the creation week, the same origin as beginCalendar, then adds x days
     * and shows that day's name. For example, x = 10 gives Sunday + 10, a Wednesday, so weeks[3]
     * is shown.
     */
    private void setDateTime(float x) {
        Calendar calendar = DateUtils.parseCalendar(beginDate);
        int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
        // For DAY_OF_WEEK d this adds 1 - d days, the same shift initData applies; a Sunday stays
        // put.
        calendar.add(Calendar.DATE, weekOfDay == 1 ? 0 : -(weekOfDay - 1));
        calendar.add(Calendar.DATE, (int) x);
        times.setText(weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    /**
     * Each arrow moves the selected week by seven days and then runs setTextDate and
     * CalendarMoveChart, the same sequence initialize uses.
     */
    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        Calendar instance = DateUtils.parseCalendar(beginDate);

        switch (view.getId()) {
            case R.id.calendar_left:

                // The empty branch means a left click does nothing once the selected week is the
                // creation week or earlier.
                if (calendar.before(instance) || isWeek(calendar, instance)) {

                } else {
                    calendar.add(Calendar.DATE, -7);
                    setTextDate(calendar);
                    CalendarMoveChart(calendar);

                }

                break;
            case R.id.calendar_right:

                // The empty branch means a right click does nothing once the selected week is the
                // current week or later.
                if (calendar.after(Calendar.getInstance()) || isWeek(calendar, Calendar.getInstance())) {

                } else {

                    calendar.add(Calendar.DATE, 7);
                    setTextDate(calendar);
                    CalendarMoveChart(calendar);
                }

                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                // Opens the date picker with a "type" of 3. A chosen date is applied by
                // broadcastReceiver when a "CalenderSelect" broadcast arrives.
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }

    }

    /**
     * Moves the given Calendar, which every caller here passes as the calendar field, to Sunday
     * 00:00:00 of its week. It then scrolls all three charts to that Sunday's day index. For
     * example, a Sunday two weeks after beginCalendar gives startX = 14.
     */
    private void CalendarMoveChart(Calendar calendar) {
        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        DateUtils2.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        int startX = (int) AppUtils.elapsedUnits(beginCalendar, calendar.getTimeInMillis(), 86_400_000);

        // moveViewToX sets the left edge of the visible window, so each chart shows days startX
        // through startX + 7.
        spo2Chart.moveViewToX(startX);
        prChart.moveViewToX(startX);
        rrChart.moveViewToX(startX);

    }


    /**
     * Sends the Saturday ending the selected week as "yyyy-MM-dd", but only while the fragment is
     * visible to the user. It works on a copy, so the calendar field is not moved. The cast needs
     * the host activity to be a BaseActivty, or a ClassCastException is thrown.
     */
    private void setShareDate() {

        if (!getUserVisibleHint()) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.calendar.getTimeInMillis());

        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));

        // From the Sunday, adding 6 reaches the Saturday ending that week.
        calendar.add(Calendar.DATE, 6);

        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        String yearStr = year + "-";
        String monthStr = "";
        if (month < 10) monthStr = "0" + month;
        else monthStr = month + "";
        String dayStr = "";
        if (day < 10) dayStr = "0" + day;
        else dayStr = day + "";
        // Month and day are zero-padded, so month 3 and day 7 become "03" and "07".
        String date = yearStr + monthStr + "-" + dayStr;


        ((BaseActivty) (getActivity())).sendShareDate(date);
    }

    /**
     * Extras that are missing fall back to today's fields from CalendarDay.today(). The values go
     * directly into Calendar.set(year, month, day), which reads month as zero-based and leaves the
     * time of day unchanged. Exceptions are printed and swallowed.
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
     * Registers for the "CalenderSelect" action on the hosting activity; onDestroy unregisters it.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    private void setTextDate(Calendar calendar) {

        // The field becomes the same object as the argument, so the in-place shifts below also
        // move this.calendar.
        this.calendar = calendar;
        String switchZhEn = PrefsUtils.get(getActivity(), "switch_zh_en", "");
        // With "1", the header shows the year, Sunday's month and a "first-last" day range.
        // Otherwise the same views are filled in a different arrangement: tvMonth gets the day
        // range, tvYear gets the month taken from Saturday, and tvDay gets the year.
        if (switchZhEn.equals("1")) {
            int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, weekOfDay == 1 ? 0 : -(weekOfDay - 1));
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            tvYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            tvMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            calendar.add(Calendar.DATE, 6);
            int lastDay = calendar.get(Calendar.DAY_OF_MONTH);

            tvDay.setText(mDay + "-" + lastDay);

        } else {
            int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, weekOfDay == 1 ? 0 : -(weekOfDay - 1));
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DATE, 6);
            // A week running from the 28th to the 3rd shows "28-3" here. This branch shows the
            // later month, while the other branch shows the earlier one.
            tvMonth.setText(mDay + "-" + calendar.get(Calendar.DAY_OF_MONTH));
            tvYear.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            tvDay.setText(String.valueOf(calendar.get(Calendar.YEAR)));

        }

        // At this point calendar sits on the week's Saturday, so changeArrowImage compares that
        // Saturday. Callers move it back to Sunday afterwards with CalendarMoveChart.
        changeArrowImage(calendar);
        setShareDate();
    }

    @Override
    public void onFragmentVisibleChange(boolean isShow) {
        super.onFragmentVisibleChange(isShow);
        // Resends the share date whenever the fragment becomes visible, because setShareDate
        // returns early while it is hidden.
        if (isShow) {
            setShareDate();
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
}
