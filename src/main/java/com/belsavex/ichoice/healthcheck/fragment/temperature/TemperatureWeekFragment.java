/*
 * Draws a scrollable line chart of daily average temperatures for the chosen week. A readout shows
 * one day's value, and the week is chosen by the arrows, a calendar screen or a broadcast.
 * initialize reads the unit and the account's first week, sets up the chart, registers the
 * receiver, then loads data. Loading fills two entry lists, one per unit, and a map from day
 * offset to record; both selection and the readout use that map. Each change of the chosen date
 * runs the same three steps: setTextDate, calendarMoveChart, then calculationCurrentWeekLastValue.
 */
package com.belsavex.ichoice.healthcheck.fragment.temperature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import app.data.ecg.TemperatureRepository;
import app.model.TemperatureRecord;
import app.text.AppUtils;
import app.ui.chart.formatter.WeekFormatter;
import app.util.Logger;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Week view of the temperature trend: one point a day (the day's average), seven days, Sunday
 * first, on screen. x counts days from the Sunday of the account's first week.
 */
public class TemperatureWeekFragment extends BaseFragment {

    private final static String TAG = TemperatureWeekFragment.class.getSimpleName();

    @BindView(R.id.temperature_chart)
    public LineChart temperature_chart;
    @BindView(R.id.tv_year)
    public TextView tv_year;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.calendar_left)
    public ImageView calendarLeft;
    @BindView(R.id.calendar_right)
    public ImageView calendarRight;
    @BindView(R.id.tv_time)
    public TextView times;
    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.tv2)
    public TextView tv2;
    @BindView(R.id.tv3)
    public TextView tv3;

    /* 当前日期*/
    private Calendar calendar = Calendar.getInstance();
    /* 起始日期: the Sunday of the account's first week*/
    public Calendar beginCalendar;
    /**
     * This is the right end of the x axis: the offset of the Sunday after the current week, so the
     * axis ends just past this week's Saturday.
     */
    public int xValueMax;
    /**
     * 1 Celsius, 2 Fahrenheit.
     */
    private int unit;
    public TemperatureRepository temperatureOperation;
    /**
     * Maps a day offset to that day's record. Keys equal the x of the entries, so a tapped point
     * or an offset maps back to its record. A later record with the same x replaces an earlier
     * one.
     */
    public Map<Integer, TemperatureRecord> cft308DataMap = new HashMap<>();
    /**
     * The same points in Celsius and Fahrenheit, built together so that switching unit needs no
     * reload.
     */
    public List<Entry> entriesUnitC = new ArrayList<>();
    public List<Entry> entriesUnitF = new ArrayList<>();
    /**
     * The record in the readout, kept so a unit change in onStart can show it again in the new
     * unit. It is null when the chosen week has no reading.
     */
    private TemperatureRecord currentSelectData;

    /**
     * Applies a date picked elsewhere. Missing extras fall back to today's fields, and the month
     * is zero-based as Calendar expects. set keeps the current time of day; the same refresh steps
     * as onClick follow.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar today = Calendar.getInstance();
            int year = intent.getIntExtra("year", today.get(Calendar.YEAR));
            int month = intent.getIntExtra("month", today.get(Calendar.MONTH));
            int day = intent.getIntExtra("day", today.get(Calendar.DAY_OF_MONTH));
            calendar.set(year, month, day);
            setTextDate();
            calendarMoveChart();
            calculationCurrentWeekLastValue();
        }
    };

    private OnChartValueSelectedListener valueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            // Entry x is a whole day offset stored as a float, so the cast gets back the map key.
            // A point with no record leaves the readout unchanged.
            TemperatureRecord record = cft308DataMap.get((int) e.getX());
            if (record != null) {
                currentSelectData = record;
                showRecord(record);
            }
        }

        // Clearing the highlight keeps the last reading on screen.
        @Override
        public void onNothingSelected() {
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.fragment_temperature_week_trend;
    }

    @Override
    public void initialize() {
        // Order matters: initData sets beginCalendar and xValueMax, which initChart and
        // setChartData read, and setChartData draws into the chart that initChart prepared.
        initData();
        initChart();
        // Registered here and unregistered in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("CalenderSelect"));
        setChartData();
        setTextDate();
    }

    /**
     * Moves c back to the Sunday of its week, at midnight. DAY_OF_WEEK is 1 for Sunday, so a
     * Wednesday (4) goes back 3 days and a Sunday stays put. Zeroing the time lets before and
     * after compare weeks by their Sundays alone.
     */
    private static void toSunday(Calendar c) {
        c.add(Calendar.DATE, -(c.get(Calendar.DAY_OF_WEEK) - 1));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public void initData() {
        // The unit is 1 (Celsius) when the preference is unset.
        unit = PrefsUtils.get(getActivity(), "temp_unit", 1);
        temperatureOperation = new TemperatureRepository(getContext());
        // the millisecond value sits between a 6-character prefix and a 2-character suffix
        String createDate = IchoiceApplication.getInstance().userProfileInfo.getCreateDate();
        String beginDate = DateUtils2.formatTimestamp(Long.parseLong(createDate.substring(6, createDate.length() - 2)), "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        toSunday(beginCalendar);
        Calendar endCalendar = Calendar.getInstance();
        toSunday(endCalendar);
        // The end is the Sunday after this week. If the account began this week, both Sundays
        // start equal, the end moves 7 days on, and daysBetween gives an xValueMax of 7.
        endCalendar.add(Calendar.DATE, 7);
        xValueMax = DateUtils.daysBetween(beginCalendar, endCalendar);
    }

    private void initChart() {
        temperature_chart.setBackgroundColor(Color.WHITE);
        temperature_chart.setDrawGridBackground(true);
        temperature_chart.setDrawBorders(false);
        temperature_chart.setGridBackgroundColor(Color.WHITE);
        temperature_chart.getDescription().setEnabled(false);
        temperature_chart.setScaleEnabled(false);
        temperature_chart.setTouchEnabled(true);
        temperature_chart.getAxisRight().setEnabled(false);
        temperature_chart.setDragXEnabled(true);
        temperature_chart.setOnChartValueSelectedListener(valueSelectedListener);
        XAxis xAxis = AppUtils.setupXAxis(temperature_chart, 12, 0f);
        // Capping the axis at the end of the current week stops dragging into later weeks.
        xAxis.setAxisMaximum(xValueMax);
        String[] weeks = {getString(R.string.sum), getString(R.string.mon), getString(R.string.tue), getString(R.string.wed),
                getString(R.string.thu), getString(R.string.fri), getString(R.string.sat)};
        // Weekday names run Sunday first, because x 0 falls on beginCalendar's Sunday.
        xAxis.setValueFormatter(new WeekFormatter(weeks));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // One screen is one week.
        temperature_chart.setVisibleXRange(0, 7);
        xAxis.setLabelCount(7);
        temperature_chart.getLegend().setEnabled(false);
        // The Celsius axis is the starting default; calculationYValue sets it again for the unit
        // in use.
        AppUtils.configureYAxis(temperature_chart, 43.0f, 32, 5);
        AppUtils.configureYAxisBounds(temperature_chart, 43.0f, 32, 5);
    }

    /**
     * Daily averages, placed at their day offset from beginCalendar.
     */
    private void setChartData() {
        List<TemperatureRecord> dailyTemperatures = temperatureOperation.getDailyTemperatures(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        for (TemperatureRecord record : dailyTemperatures) {
            Calendar entryCalendar = Calendar.getInstance();
            long millis = AppUtils.parseTimeInMillis(record.getMeasureTime(), "yyyy-MM-dd HH:mm:ss", entryCalendar);
            // x is the offset from beginCalendar in units of 86400000 ms, one day.
            int x = (int) AppUtils.elapsedUnits(beginCalendar, millis, 86400000L);
            entriesUnitC.add(new Entry(x, Float.parseFloat(record.getTemp())));
            // Fahrenheit is plotted from the rounded one-decimal string, so the point matches the
            // readout.
            entriesUnitF.add(new Entry(x, Float.parseFloat(toFahrenheit(record.getTemp()))));
            cft308DataMap.put(x, record);
        }
        // Draws in the current unit, then picks the readout for the chosen week.
        calculationYValue();
        calculationCurrentWeekLastValue();
    }

    private void calculationYValue() {
        // Unit 1 gives a Celsius axis and labels; any other value is shown as Fahrenheit.
        if (unit == 1) {
            tv3.setText(getString(R.string.temp_unit));
            tv_unit.setText(getString(R.string.temp_unit));
            AppUtils.configureYAxis(temperature_chart, 43.0f, 32, 5);
            AppUtils.configureYAxisBounds(temperature_chart, 43.0f, 32, 5);
        } else {
            tv3.setText(getString(R.string.temp_unit1));
            tv_unit.setText(getString(R.string.temp_unit1));
            AppUtils.configureYAxis(temperature_chart, 110f, 85, 5);
            AppUtils.configureYAxisBounds(temperature_chart, 110f, 85, 5);
        }
        // Once the chart has a data set, only its values are swapped. The two notify calls make
        // the data and the chart recompute their bounds before the redraw.
        if (temperature_chart.getData() != null && temperature_chart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) temperature_chart.getData().getDataSetByIndex(0);
            set.setValues(unit == 1 ? entriesUnitC : entriesUnitF);
            temperature_chart.getData().notifyDataChanged();
            temperature_chart.notifyDataSetChanged();
        } else {
            // The first call builds the single styled data set.
            LineDataSet set = new LineDataSet(unit == 1 ? entriesUnitC : entriesUnitF, "");
            int color = getActivity().getResources().getColor(R.color.blue_8c9eff);
            set.setDrawValues(false);
            set.setColor(color);
            set.setCircleColor(color);
            set.setLineWidth(1F);
            set.setCircleRadius(3.0f);
            temperature_chart.setData(new LineData(set));
        }
        // One screen is one week; the axis range is known only once data is set.
        temperature_chart.setVisibleXRange(0, 7);
        temperature_chart.invalidate();
        // Scrolls back to the chosen week after the data change.
        calendarMoveChart();
    }

    /**
     * Scrolls so the chosen week's Sunday is at the left edge.
     */
    private void calendarMoveChart() {
        // A clone, so the chosen day itself is not moved to Sunday.
        Calendar sunday = (Calendar) calendar.clone();
        toSunday(sunday);
        temperature_chart.moveViewToX(DateUtils.daysBetween(beginCalendar, sunday));
    }

    /**
     * Shows the last day of the chosen week that has a reading, or "--".
     */
    private void calculationCurrentWeekLastValue() {
        Calendar sunday = (Calendar) calendar.clone();
        toSunday(sunday);
        // first is the x of the chosen week's Sunday. The loop checks Saturday back to Sunday, so
        // the latest day with a reading wins. For example, first 14 checks 20 down to 14.
        int first = DateUtils.daysBetween(beginCalendar, sunday);
        currentSelectData = null;
        for (int x = first + 6; x >= first; x--) {
            TemperatureRecord record = cft308DataMap.get(x);
            if (record != null) {
                currentSelectData = record;
                break;
            }
        }
        if (currentSelectData != null) {
            showRecord(currentSelectData);
        } else {
            // With no reading that week, the whole-number part is cleared and dashes are shown.
            tv1.setText("");
            tv2.setText("--");
            times.setText("--");
        }
    }

    /**
     * "36.5" shows as "36" and ".5"; the time is the record's date (MM-dd).
     */
    private void showRecord(TemperatureRecord record) {
        String shown = unit == 1 ? record.getTemp() : toFahrenheit(record.getTemp());
        tv1.setText(shown.substring(0, shown.length() - 2));
        tv2.setText(shown.substring(shown.length() - 2));
        times.setText(record.getMeasureTime().substring(5, 10));
        tv3.setVisibility(View.VISIBLE);
    }

    private static String toFahrenheit(String celsius) {
        // For example, 36.5 gives 97.7, and 36.8 gives 98.24, which is formatted as 98.2.
        float value = Float.parseFloat(celsius) * 9.0F / 5.0F + 32.0F;
        DecimalFormat df = new DecimalFormat("#.0");
        // English symbols keep '.' as the separator under any device locale. That lets
        // Float.parseFloat read the result and keeps the two-character split in showRecord valid.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /**
     * The date fields show the chosen week's Sunday.
     */
    private void setTextDate() {
        Calendar sunday = (Calendar) calendar.clone();
        toSunday(sunday);
        AppUtils.setCalendarFieldText(sunday, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // Calendar.MONTH counts from 0, hence the offset of 1 for display.
        AppUtils.setCalendarFieldTextWithOffset(sunday, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        AppUtils.setCalendarFieldText(sunday, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_day);
        Calendar thisSunday = Calendar.getInstance();
        toSunday(thisSunday);
        // An arrow is blue when a move that way is allowed, by the same tests as onClick. Left is
        // allowed while the chosen Sunday is after the first one, right while it is before this
        // week's Sunday.
        calendarLeft.setImageResource(sunday.after(beginCalendar) ? R.mipmap.icon_left_blue : R.mipmap.icon_left_grey);
        calendarRight.setImageResource(sunday.before(thisSunday) ? R.mipmap.icon_right_blue : R.mipmap.icon_right_grey);
        setShareDate();
    }

    private void setShareDate() {
        // All four period pages stay alive in the pager, so only the page the user sees passes its
        // date on.
        if (!getUserVisibleHint()) {
            return;
        }
        AppUtils.applyShareDate(calendar, "yyyy-MM-dd HH:mm:ss", (BaseActivty) getActivity());
    }

    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        Calendar sunday = (Calendar) calendar.clone();
        toSunday(sunday);
        switch (view.getId()) {
            case R.id.calendar_left:
                // Left stops at the account's first week.
                if (!sunday.after(beginCalendar)) {
                    return;
                }
                // Any day of a week moves by exactly one week; the Sunday is worked out again on
                // the next use.
                calendar.add(Calendar.DATE, -7);
                break;
            case R.id.calendar_right:
                Calendar thisSunday = Calendar.getInstance();
                toSunday(thisSunday);
                // Right stops at the current week.
                if (!sunday.before(thisSunday)) {
                    return;
                }
                calendar.add(Calendar.DATE, 7);
                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 5);
                bundle.putString("current_date", AppUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm:ss"));
                startActivity(CalenderActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                // Returns without refreshing; a picked date is applied only when a CalenderSelect
                // broadcast reaches broadcastReceiver.
                return;
        }
        Logger.debug(TAG, "week of " + AppUtils.formatCalendar(calendar, "yyyy-MM-dd"));
        setTextDate();
        calendarMoveChart();
        calculationCurrentWeekLastValue();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A unit changed in the settings redraws the chart and the shown reading.
        int newUnit = PrefsUtils.get(getActivity(), "temp_unit", 1);
        if (unit != newUnit) {
            unit = newUnit;
            // Redraws with the other list and axis, then shows the kept reading in the new unit.
            calculationYValue();
            if (currentSelectData != null) {
                showRecord(currentSelectData);
            }
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Passes the date on when this page becomes the visible one, since setShareDate
            // skipped it while the page was hidden.
            setShareDate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initialize.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
