/*
 * Plots monthly average temperatures as a scrollable line chart, one year per screen. A readout
 * shows one month's value for the year chosen by the arrows, a calendar screen or a broadcast.
 * Loading builds Celsius and Fahrenheit entry lists and a map from month index to record, all
 * keyed by monthIndex; selection and the readout both read that map. A change of the chosen year
 * runs setTextDate, calendarMoveChart and calculationCurrentYearLastValue in turn. onStart swaps
 * the plotted list when the unit preference has changed.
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
import app.ui.chart.formatter.Hour12Formatter;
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
 * Year view of the temperature trend: one point a month (the month's average), twelve months on
 * screen. x counts months from January of the account's first year, so x % 12 is the month.
 */
public class TemperatureYearFragment extends BaseFragment {

    private final static String TAG = TemperatureYearFragment.class.getSimpleName();

    @BindView(R.id.temperature_chart)
    public LineChart temperature_chart;
    @BindView(R.id.tv_year)
    public TextView tv_year;
    @BindView(R.id.tv_month_split)
    public TextView tv_month_split;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_day_split)
    public TextView tv_day_split;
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
    /* the account's first year*/
    private int beginYear;
    /**
     * One past the last month of the current year, which is the axis maximum.
     */
    public int xValueMax;
    /**
     * 1 Celsius, 2 Fahrenheit.
     */
    private int unit;
    public TemperatureRepository temperatureOperation;
    /**
     * Maps a month index to that month's average record; keys equal the entries' x, and a repeated
     * x keeps the later record.
     */
    public Map<Integer, TemperatureRecord> cft308DataMap = new HashMap<>();
    public List<Entry> entriesUnitC = new ArrayList<>();
    public List<Entry> entriesUnitF = new ArrayList<>();
    /**
     * The record in the readout, kept so a unit change can show it again; it is null when the
     * chosen year has no reading.
     */
    private TemperatureRecord currentSelectData;

    /**
     * Only the year of the picked date decides what is shown, but the month and day still go into
     * calendar. Missing extras are taken from today.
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
            calculationCurrentYearLastValue();
        }
    };

    private OnChartValueSelectedListener valueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            // The float x converts back to the month index key; a point with no record is ignored.
            TemperatureRecord record = cft308DataMap.get((int) e.getX());
            if (record != null) {
                currentSelectData = record;
                showRecord(record);
            }
        }

        @Override
        public void onNothingSelected() {
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.fragment_temperature_year_trend;
    }

    @Override
    public void initialize() {
        // initData must run first: it sets beginYear and xValueMax, which the chart setup and the
        // data mapping read.
        initData();
        initChart();
        // Unregistered in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("CalenderSelect"));
        setChartData();
        setTextDate();
    }

    public void initData() {
        // The year view shows only the year; the month and day separators stay empty.
        tv_month_split.setText("");
        tv_day_split.setText("");
        unit = PrefsUtils.get(getActivity(), "temp_unit", 1);
        temperatureOperation = new TemperatureRepository(getContext());
        // the millisecond value sits between a 6-character prefix and a 2-character suffix
        String createDate = IchoiceApplication.getInstance().userProfileInfo.getCreateDate();
        String beginDate = DateUtils2.formatTimestamp(Long.parseLong(createDate.substring(6, createDate.length() - 2)), "yyyy-MM-dd HH:mm:ss");
        // Only the year is kept, so x 0 is January of that year in whatever month the account
        // began.
        beginYear = DateUtils.parseCalendar(beginDate).get(Calendar.YEAR);
        // For example, an account begun last year gives (1 + 1) * 12 = 24, covering months 0 to
        // 23.
        xValueMax = (Calendar.getInstance().get(Calendar.YEAR) - beginYear + 1) * 12;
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
        // Dragging stops at December of the current year.
        xAxis.setAxisMaximum(xValueMax);
        // Labels 1 to 12 for the months.
        xAxis.setValueFormatter(new Hour12Formatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Twelve x units and twelve labels give one year per screen.
        temperature_chart.setVisibleXRange(0, 12);
        xAxis.setLabelCount(12);
        temperature_chart.getLegend().setEnabled(false);
        // Celsius default; calculationYValue sets the axis again for the unit in use.
        AppUtils.configureYAxis(temperature_chart, 43.0f, 32, 5);
        AppUtils.configureYAxisBounds(temperature_chart, 43.0f, 32, 5);
    }

    private int monthIndex(Calendar c) {
        // With beginYear Y, March of Y+1 (MONTH 2) gives 12 + 2 = 14, and 14 % 12 is 2 again.
        return (c.get(Calendar.YEAR) - beginYear) * 12 + c.get(Calendar.MONTH);
    }

    /**
     * Monthly averages, placed at their month offset.
     */
    private void setChartData() {
        List<TemperatureRecord> monthlyTemperatures = temperatureOperation.getMonthlyTemperatures(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        for (TemperatureRecord record : monthlyTemperatures) {
            Calendar entryCalendar = Calendar.getInstance();
            // The returned millis are not kept; monthIndex reads the year and month from
            // entryCalendar, which is passed in.
            AppUtils.parseTimeInMillis(record.getMeasureTime(), "yyyy-MM-dd HH:mm:ss", entryCalendar);
            int x = monthIndex(entryCalendar);
            entriesUnitC.add(new Entry(x, Float.parseFloat(record.getTemp())));
            // Fahrenheit comes from the rounded string, so the plotted value matches the readout.
            entriesUnitF.add(new Entry(x, Float.parseFloat(toFahrenheit(record.getTemp()))));
            cft308DataMap.put(x, record);
        }
        calculationYValue();
        calculationCurrentYearLastValue();
    }

    private void calculationYValue() {
        // Any unit other than 1 is treated as Fahrenheit.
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
        // An existing data set only gets new values, and the notify calls make the chart recompute
        // before the redraw.
        if (temperature_chart.getData() != null && temperature_chart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) temperature_chart.getData().getDataSetByIndex(0);
            set.setValues(unit == 1 ? entriesUnitC : entriesUnitF);
            temperature_chart.getData().notifyDataChanged();
            temperature_chart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(unit == 1 ? entriesUnitC : entriesUnitF, "");
            int color = getActivity().getResources().getColor(R.color.blue_8c9eff);
            set.setDrawValues(false);
            set.setColor(color);
            set.setCircleColor(color);
            set.setLineWidth(1F);
            set.setCircleRadius(3.0f);
            temperature_chart.setData(new LineData(set));
        }
        // Redraws, then scrolls back to the chosen year.
        temperature_chart.invalidate();
        calendarMoveChart();
    }

    /**
     * Scrolls so January of the chosen year is at the left edge.
     */
    private void calendarMoveChart() {
        // For example, a chosen year of beginYear + 2 moves the view to x 24.
        temperature_chart.moveViewToX((calendar.get(Calendar.YEAR) - beginYear) * 12);
    }

    /**
     * Shows the last month of the chosen year that has a reading, or "--".
     */
    private void calculationCurrentYearLastValue() {
        // Checks December back to January of the chosen year, so the latest month with a reading
        // is shown. For example, first 12 scans 23 down to 12.
        int first = (calendar.get(Calendar.YEAR) - beginYear) * 12;
        currentSelectData = null;
        for (int x = first + 11; x >= first; x--) {
            TemperatureRecord record = cft308DataMap.get(x);
            if (record != null) {
                currentSelectData = record;
                break;
            }
        }
        if (currentSelectData != null) {
            showRecord(currentSelectData);
        } else {
            // With no reading that year, the number is cleared and dashes are shown.
            tv1.setText("");
            tv2.setText("--");
            times.setText("--");
        }
    }

    /**
     * "36.5" shows as "36" and ".5"; the time is the record's month.
     */
    private void showRecord(TemperatureRecord record) {
        String shown = unit == 1 ? record.getTemp() : toFahrenheit(record.getTemp());
        tv1.setText(shown.substring(0, shown.length() - 2));
        tv2.setText(shown.substring(shown.length() - 2));
        // Characters 5 to 6 of a yyyy-MM-dd HH:mm:ss time are the month, parsed so that "03" shows
        // as 3 before the month unit text.
        times.setText(Integer.parseInt(record.getMeasureTime().substring(5, 7)) + getString(R.string.month_unit));
        tv3.setVisibility(View.VISIBLE);
    }

    private static String toFahrenheit(String celsius) {
        // For example, 36.5 gives 97.7, and 37.2 gives 98.96, which is formatted as 99.0.
        float value = Float.parseFloat(celsius) * 9.0F / 5.0F + 32.0F;
        DecimalFormat df = new DecimalFormat("#.0");
        // A fixed '.' separator lets Float.parseFloat read the result and keeps the split in
        // showRecord valid on any locale.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    private void setTextDate() {
        // Only the year field is set. The left arrow is blue above beginYear and the right one
        // below the current year, the same bounds onClick enforces.
        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        int year = calendar.get(Calendar.YEAR);
        calendarLeft.setImageResource(year > beginYear ? R.mipmap.icon_left_blue : R.mipmap.icon_left_grey);
        calendarRight.setImageResource(year < Calendar.getInstance().get(Calendar.YEAR) ? R.mipmap.icon_right_blue : R.mipmap.icon_right_grey);
        setShareDate();
    }

    private void setShareDate() {
        // Hidden pages stay alive in the pager, so only the visible page passes its date on.
        if (!getUserVisibleHint()) {
            return;
        }
        AppUtils.applyShareDate(calendar, "yyyy-MM-dd HH:mm:ss", (BaseActivty) getActivity());
    }

    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        int year = calendar.get(Calendar.YEAR);
        switch (view.getId()) {
            case R.id.calendar_left:
                // Left stops at the account's first year, right at the current year.
                if (year <= beginYear) {
                    return;
                }
                // Month and day are kept; Calendar.add turns a Feb 29 that does not exist in the
                // new year into Feb 28.
                calendar.add(Calendar.YEAR, -1);
                break;
            case R.id.calendar_right:
                if (year >= Calendar.getInstance().get(Calendar.YEAR)) {
                    return;
                }
                calendar.add(Calendar.YEAR, 1);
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
        setTextDate();
        calendarMoveChart();
        calculationCurrentYearLastValue();
    }

    @Override
    public void onStart() {
        super.onStart();
        int newUnit = PrefsUtils.get(getActivity(), "temp_unit", 1);
        if (unit != newUnit) {
            unit = newUnit;
            // Redraws with the other list and axis range, then shows the kept reading converted.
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
            // Sends the date that setShareDate held back while this page was hidden.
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
