/*
 * Shows a month-at-a-time line chart of the user's temperature records. Each point's x is a day
 * count from the first day of the profile created-date month, and its y is the stored value or its
 * Fahrenheit conversion. initialize runs initData, initChart, initReceiver, setChartData and
 * setTextDate in that order, because the axis needs beginCalendar and xValueMax and the records
 * need the chart. The shared calendar field is the selected position: arrow buttons, the picker
 * broadcast and chart drags change it, then update the header, scroll the chart and pick the
 * reading shown. onStart re-reads the unit preference and swaps the plotted set.
 */
package com.belsavex.ichoice.healthcheck.fragment.temperature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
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
import com.github.mikephil.charting.data.Entry;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.data.ecg.TemperatureRepository;
import app.model.TemperatureRecord;
import app.text.AppUtils;
import app.ui.chart.formatter.DateFormatter;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.PrefsUtils;
import app.util2.StringUtils;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TemperatureMonthFragment extends BaseFragment {
    private static final String TAG = TemperatureMonthFragment.class.getSimpleName();
    /**
     * Selected position; the arrows move it by whole months, while drags and the picker set it to
     * a specific day.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Set in initData to midnight on the first day of the month after the one current at that
     * time; it bounds the x axis.
     */
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * Static, so all instances share it; holds the profile created date formatted as yyyy-MM-dd
     * HH:mm:ss and marks the earliest month the left arrow allows.
     */
    private static String beginDate;
    /**
     * 1 shows the stored values unchanged; any other value shows them converted with 9 * t / 5 +
     * 32.
     */
    private int unit;
    @BindView(R.id.temperature_chart)
    public LineChart temperature_chart;
    @BindView(R.id.calendar_right)
    public ImageView calendarRight;
    @BindView(R.id.calendar_left)
    public ImageView calendarLeft;
    @BindView(R.id.tv_time)
    public TextView times;
    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.tv2)
    public TextView tv2;
    @BindView(R.id.tv3)
    public TextView tv3;
    @BindView(R.id.tv_unit)
    public TextView tv_unit;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day_split)
    public TextView tv_day_split;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.tv_year)
    public TextView tv_year;
    public TemperatureRepository temperatureOperation;
    /**
     * X origin for every chart entry: the first day of the created-date month at 00:00:00.
     */
    public Calendar beginCalendar;

    /**
     * Keyed by yyyy-MM-dd; a later record of the same day in list order replaces an earlier one,
     * so each day keeps its last record.
     */
    public Map<String, TemperatureRecord> cft308DataHashMapC = new HashMap<>();
    /**
     * Keyed by an entry's x day index so a tapped point can find its record; same-day records
     * overwrite as in the date map.
     */
    public Map<Integer, TemperatureRecord> cft308DataMap = new HashMap<>();
    public int xValueMax;
    /**
     * Both lists get the same x values; calculationYValue plots one of them according to unit.
     */
    public List<Entry> entriesUnitC = new ArrayList<>();
    public List<Entry> entriesUnitF = new ArrayList<>();
    /**
     * Record whose value is in tv1 and tv2, kept so onStart can redraw it after a unit change;
     * null when the selected month has no data.
     */
    private TemperatureRecord currentSelectData;

    @OnClick({R.id.calender_select, R.id.calendar_left, R.id.calendar_right})
    public void onClick(View view) {
        Calendar startCalendar = DateUtils.parseCalendar(beginDate);
        Calendar now = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.calendar_left:
                // Stops at the created-date month so the chart never scrolls before its origin.
                if (calendar.before(startCalendar) || this.isMonth(calendar, startCalendar)) {
                    return;
                }
                // Each step updates the header first, then scrolls the chart to the new month's
                // first day, then recomputes the reading for that month.
                calendar.add(Calendar.MONTH, -1);
                setTextDate();
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;
            case R.id.calendar_right:
                // Stops at the current month, which changeArrowImage also shows as a grey right
                // arrow.
                if (calendar.after(Calendar.getInstance()) || DateUtils.isCurrentMonth(calendar)) {
                    return;
                }
                calendar.add(Calendar.MONTH, 1);
                setTextDate();
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                String date_s = "";
                // The picker opens on the selected date, clamped to now if the selection is in the
                // future; its choice comes back through the CalenderSelect broadcast.
                if (calendar.getTimeInMillis() > now.getTimeInMillis()) {
                    date_s = AppUtils.formatCalendar(now, "yyyy-MM-dd HH:mm:ss");
                } else {
                    date_s = AppUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm:ss");
                }
                Logger.log(TAG, "current_date " + date_s);
                bundle.putInt("type", 5);
                bundle.putString("current_date", date_s);
                startActivity(CalenderActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    /**
     * Scrolls so the chart's left edge is the given month's first day at midnight; the x value is
     * the days since beginCalendar counted by AppUtils.elapsedUnits with an 86400000 ms unit, the
     * same scale setChartData uses for entries.
     */
    private void CalendarMoveChart(Calendar calender) {
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTimeInMillis(calender.getTimeInMillis());
        newCalendar.set(Calendar.DATE, 1);
        newCalendar.set(Calendar.HOUR_OF_DAY, 0);
        newCalendar.set(Calendar.MINUTE, 0);
        newCalendar.set(Calendar.SECOND, 0);
        long end = newCalendar.getTimeInMillis();
        int greyStartX = (int) AppUtils.elapsedUnits(beginCalendar, end, 86400000L);
        DateUtils2.formatTime(newCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        temperature_chart.moveViewToX(greyStartX);
    }

    private void initReceiver() {
        //动态注册广播
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        // Registered on the activity, so onDestroy must unregister it.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Missing extras fall back to today's CalendarDay fields; the chosen day is then
                // applied like an arrow step, and any exception is printed with the view left as
                // it was.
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
        // Each touch event recomputes the selected day from the x value at the right edge of the
        // visible content, so the header follows a drag; returning false leaves the event to the
        // chart's own drag handling.
        temperature_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewPortHandler viewPortHandler = temperature_chart.getViewPortHandler();
                MPPointD topRight = temperature_chart.getValuesByTouchPoint(viewPortHandler.contentRight(), viewPortHandler.contentBottom(), YAxis.AxisDependency.LEFT);
                Logger.log(TAG, " topLeft.x  " + topRight.x);
                // Converts the day offset back to time: with x = 33.0 the calendar becomes
                // beginCalendar plus 32.999 days, which after zeroing the hour, minute and second
                // is the day 32 days after beginCalendar; subtracting 0.001 keeps an edge that
                // lies exactly on a day boundary in the preceding day.
                calendar.setTimeInMillis((long) (beginCalendar.getTimeInMillis() + (topRight.x - 0.001) * 1000 * 60 * 60 * 24));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                setTextDate();
                calculationCurrentDayLastValue();
                return false;
            }
        });

        temperature_chart.setOnChartValueSelectedListener(valueSelectedListener);

        XAxis xAxis = AppUtils.setupXAxis(temperature_chart, 12, 0f);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(new DateFormatter(beginCalendar));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //一个月天数
        temperature_chart.setVisibleXRange(0, 31);
        xAxis.setLabelCount(31);

        Description description = new Description();
        description.setText("(h)");
        temperature_chart.setDescription(description);
        temperature_chart.getLegend().setEnabled(false);
        // calculationYValue runs later and sets the axes again for the current unit.
        AppUtils.setLeftAxis(temperature_chart, 43, 32, 5);
        AppUtils.setRightAxis(temperature_chart, 43, 32, 5);
    }

    private void setTextDate() {
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(calendar.getTimeInMillis());
        AppUtils.setCalendarFieldText(selectCalendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // Calendar months are 0-based, hence the offset of 1 for display.
        AppUtils.setCalendarFieldTextWithOffset(selectCalendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        changeArrowImage(calendar);
        setShareDate();
    }

    private void setShareDate() {
        // Skipped while the fragment is not visible to the user; onFragmentVisibleChange calls it
        // again once it becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }
        String date;
        int month = calendar.get(Calendar.MONTH)+1;
        // The share date is the last day of the selected month, zero-padded: month index 8 becomes
        // 09 and its 30 days give day 30.
        int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        date = calendar.get(Calendar.YEAR)+"-"+ (month<10?new StringBuilder().append("0").append(month).toString():month+"") +"-"+(day<10?new StringBuilder().append("0").append(day).toString():day+"");
        ((BaseActivty)getActivity()).sendShareDate(date);
    }

    private void setChartData() {
        // With no records the entry lists stay empty, yet calculationYValue still creates the data
        // set and scrolls the chart.
        List<TemperatureRecord> temperatureRecords = temperatureOperation.getDailyTemperatures(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!temperatureRecords.isEmpty()) {
            for (int i = 0; i < temperatureRecords.size(); i++) {
                String createTime = temperatureRecords.get(i).getMeasureTime();
                Calendar string_data_calendar = Calendar.getInstance();
                long selectTimeInMillis = AppUtils.parseTimeInMillis(createTime, "yyyy-MM-dd HH:mm:ss", string_data_calendar);
                // Day index since beginCalendar, the same scale the touch listener and
                // CalendarMoveChart use.
                int greyStartX = (int) AppUtils.elapsedUnits(beginCalendar, selectTimeInMillis, 86400000L);
                Logger.log(TAG, "startX"+ greyStartX +"  getTemp "+temperatureRecords.get(i).getTemp());
                Entry entryUnitC = new Entry(greyStartX, Float.parseFloat(temperatureRecords.get(i).getTemp()));
                entriesUnitC.add(entryUnitC);
                cft308DataMap.put(greyStartX, temperatureRecords.get(i));
                // Fahrenheit value rounded half-up to one decimal with '.' as separator whatever
                // the device locale: 36.5 gives 97.7 and 37.0 gives 98.6.
                String tempF = String.valueOf((9 * Float.parseFloat(temperatureRecords.get(i).getTemp()) / 5) + 32);
                DecimalFormat decimalFormat=new DecimalFormat("#.0");
                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                decimalFormatSymbols.setDecimalSeparator('.');
                decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                tempF = decimalFormat.format(Float.parseFloat(tempF));
                Entry entryUnitF = new Entry(greyStartX, Float.parseFloat(tempF));
                entriesUnitF.add(entryUnitF);
                // The key is the record's day read from string_data_calendar, which was passed to
                // parseTimeInMillis along with the time string.
                String date = DateUtils2.formatMillis(string_data_calendar.getTimeInMillis(),"yyyy-MM-dd");
                cft308DataHashMapC.put(date, temperatureRecords.get(i));
                Logger.log(TAG, "everyDayLastMeasureTime   "+date);
            }
        }
        // Must follow the loop, since the data set is built from the filled entry lists.
        calculationYValue();
        //计算当月每天最后的测量值
        calculationCurrentDayLastValue();
    }

    private void calculationYValue() {
        // The unit label and the axis constants switch together with the plotted list.
        if (unit == 1){
            tv3.setText(getString(R.string.temp_unit));
            tv_unit.setText(getString(R.string.temp_unit));
            AppUtils.setLeftAxis(temperature_chart, 43, 32, 5);
            AppUtils.setRightAxis(temperature_chart, 43, 32, 5);
        }else {
            tv3.setText(getString(R.string.temp_unit1));
            tv_unit.setText(getString(R.string.temp_unit1));
            AppUtils.setLeftAxis(temperature_chart, 110, 85, 5);
            AppUtils.setRightAxis(temperature_chart, 110, 85, 5);
        }
        // Later calls, such as from onStart, reuse the existing data set and swap in the other
        // entry list; only the first call creates and styles it.
        if (temperature_chart.getData() != null && temperature_chart.getData().getDataSetCount() > 0) {
            DataSet set = (LineDataSet) temperature_chart.getData().getDataSetByIndex(0);
            if (unit == 1){
                set.setValues(entriesUnitC);
            }else {
                set.setValues(entriesUnitF);
            }
            temperature_chart.getData().notifyDataChanged();
            temperature_chart.notifyDataSetChanged();
        } else {
            LineDataSet set;
            if (unit == 1){
                set = new LineDataSet(entriesUnitC, "");
            }else {
                set = new LineDataSet(entriesUnitF, "");
            }
            int color = getActivity().getResources().getColor(R.color.blue_8c9eff);
            set.setDrawCircleHole(false);
            set.setColor(color);
            set.setCircleColor(color);
            set.setLineWidth(1f);
            set.setCircleSize(3f);
            LineData data = new LineData(set);
            temperature_chart.setData(data);
        }
        temperature_chart.invalidate();
        // Scrolls back to the selected month after the data change.
        CalendarMoveChart(calendar);
    }

    /**
     * Walks each day of the selected month in order, and every day with a record overwrites the
     * reading, so what remains is the latest day of that month with data, with times showing its
     * day of month. If no record was loaded at all nothing changes; if only this month is empty,
     * placeholders are shown.
     */
    private void calculationCurrentDayLastValue() {
        if (cft308DataHashMapC.size() > 0) {
            Calendar everyDayLastMeasureTimeCalendar = Calendar.getInstance();
            everyDayLastMeasureTimeCalendar.setTimeInMillis(calendar.getTimeInMillis());
            everyDayLastMeasureTimeCalendar.set(Calendar.DAY_OF_MONTH, 1);
            everyDayLastMeasureTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
            everyDayLastMeasureTimeCalendar.set(Calendar.MINUTE, 0);
            everyDayLastMeasureTimeCalendar.set(Calendar.SECOND, 0);
            boolean hasData = false;
            int daysInMonth = everyDayLastMeasureTimeCalendar.getActualMaximum(Calendar.DATE);
            for (int i = 0; i < daysInMonth; i++) {
                String everyDayLastMeasureTime =  AppUtils.formatCalendar(everyDayLastMeasureTimeCalendar,"yyyy-MM-dd");
                TemperatureRecord cft308Data = cft308DataHashMapC.get(everyDayLastMeasureTime);
                Logger.log(TAG, "everyDayLastMeasureTime   "+everyDayLastMeasureTime);
                if (cft308Data != null) {
                    currentSelectData = cft308Data;
                    Logger.log(TAG, "cft308Data  "+ cft308Data.toString());
                    Calendar select_calendar = Calendar.getInstance();
                    select_calendar.setTime(DateUtils2.parseDate(cft308Data.getMeasureTime(),"yyyy-MM-dd HH:mm:ss"));
                    if (unit == 1){
                        // Splits the string before its last two characters, so "36.5" shows "36"
                        // and ".5"; this expects exactly one decimal digit.
                        tv1.setText(cft308Data.getTemp().substring(0, cft308Data.getTemp().length()-2));
                        tv2.setText(cft308Data.getTemp().substring(cft308Data.getTemp().length()-2));
                    }else {
                        String tempF = String.valueOf((9 * Float.parseFloat(cft308Data.getTemp()) / 5) + 32);
                        DecimalFormat decimalFormat=new DecimalFormat("#.0");
                        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                        decimalFormatSymbols.setDecimalSeparator('.');
                        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                        tempF = decimalFormat.format(Float.parseFloat(tempF));
                        if (!StringUtils.isEmpty(tempF)){
                            // Same split on the converted text: "97.7" gives "97" and ".7".
                            tv1.setText(tempF.substring(0, tempF.length()-2));
                            tv2.setText(tempF.substring(tempF.length()-2));
                        }
                    }
                    times.setText(everyDayLastMeasureTimeCalendar.get(Calendar.DAY_OF_MONTH) + getString(R.string.day));
                    tv3.setVisibility(View.VISIBLE);
                    hasData = true;
                }
                everyDayLastMeasureTimeCalendar.add(Calendar.DATE, 1);
            }
            if (!hasData) {
                currentSelectData = null;
                tv1.setText("");
                tv2.setText("--");
                times.setText("--");
            }
        }
    }

    /**
     * Greys the left arrow in the created-date month and the right arrow in the current month,
     * matching the limits onClick enforces.
     */
    public void changeArrowImage(Calendar calender) {
        Calendar startCalendar = DateUtils.parseCalendar(beginDate);
        Logger.log(TAG, " calendar.getTimeInMillis()  "+ DateUtils2.formatTime(calender.getTimeInMillis(),"yyyy-MM-dd HH:mm:ss"));
        if (isMonth(calender, startCalendar)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
        } else {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
        }
        if (isMonth(calender, Calendar.getInstance())) {
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        } else {
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
    }

    /**
     * True when both calendars share year and month; day and time are ignored.
     */
    public boolean isMonth(Calendar NowDay, Calendar startDay) {
        int year = startDay.get(Calendar.YEAR);
        int month = startDay.get(Calendar.MONTH);

        int start_month = NowDay.get(Calendar.MONTH);
        int start_year = NowDay.get(Calendar.YEAR);
        if (start_year == year && start_month == month) {
            return true;
        } else {
            return false;
        }
    }

    private OnChartValueSelectedListener valueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
            try {
                float temp = e.getX();
                TemperatureRecord cft308Data = cft308DataMap.get((int) temp);
                currentSelectData = cft308Data;
                Logger.log(TAG, "cft308Data " + cft308Data.toString());
                Calendar select_calendar = Calendar.getInstance();
                select_calendar.setTime(DateUtils2.parseDate(cft308Data.getMeasureTime(),"yyyy-MM-dd HH:mm:ss"));

                times.setText(select_calendar.get(Calendar.DAY_OF_MONTH) + getString(R.string.day));
                if (unit == 1){
                    tv1.setText(cft308Data.getTemp().substring(0, cft308Data.getTemp().length()-2));
                    tv2.setText(cft308Data.getTemp().substring(cft308Data.getTemp().length()-2));
                }else {
                    String tempF = String.valueOf((9 * Float.parseFloat(cft308Data.getTemp()) / 5) + 32);
                    DecimalFormat decimalFormat=new DecimalFormat("#.0");
                    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                    decimalFormatSymbols.setDecimalSeparator('.');
                    decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                    decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                    tempF = decimalFormat.format(Float.parseFloat(tempF));
                    if (!StringUtils.isEmpty(tempF)){
                        tv1.setText(tempF.substring(0, tempF.length()-2));
                        tv2.setText(tempF.substring(tempF.length()-2));
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_temperature_day_trend;
    }

    @Override
    public void initialize() {
        initData();
        initChart();
        initReceiver();
        setChartData();
        setTextDate();
    }

    public void initData() {
        tv_day_split.setText("");
        // Defaults to 1 when the preference was never set.
        unit = PrefsUtils.get(getActivity(), "temp_unit", 1);
        temperatureOperation = new TemperatureRepository(getContext());
        // Takes the created-date characters from index 6 up to two before the end, parses them as
        // a long and formats the result with DateUtils2.formatTime.
        beginDate = DateUtils2.formatTime(Long.parseLong(IchoiceApplication.getInstance().userProfileInfo.getCreatedDate().substring(6,
                IchoiceApplication.getInstance().userProfileInfo.getCreatedDate().length() - 2)),"yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        // Truncated to the month's first day at 00:00:00 so x = 0 is a month start.
        beginCalendar.set(Calendar.DATE, 1);
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        // Derived from calendar, which still holds its construction time here.
        endCalendar.setTimeInMillis(calendar.getTimeInMillis());
        endCalendar.add(Calendar.MONTH, 1);
        endCalendar.set(Calendar.DATE, 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        Logger.log(TAG, "beginCalendar  " + DateUtils2.formatMillis(beginCalendar.getTimeInMillis(),"yyyy-MM-dd HH:mm:ss")+ " endCalendar " + DateUtils2.formatMillis(endCalendar.getTimeInMillis(),"yyyy-MM-dd HH:mm:ss"));

        // The axis thus runs from the origin month's start to the start of the month after the
        // current one.
        xValueMax = DateUtils.daysBetween(beginCalendar, endCalendar);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "onStart");
        // Acts only when the stored preference differs from the cached unit; it then redraws the
        // axes and data set and shows the kept reading in the new unit.
        if (unit != PrefsUtils.get(getActivity(), "temp_unit", 1)){
            unit = PrefsUtils.get(getActivity(), "temp_unit", 1);
            calculationYValue();
            if (currentSelectData != null){
                if (unit == 1){
                    tv1.setText(currentSelectData.getTemp().substring(0, currentSelectData.getTemp().length()-2));
                    tv2.setText(currentSelectData.getTemp().substring(currentSelectData.getTemp().length()-2));
                }else {
                    String tempF = String.valueOf((9 * Float.parseFloat(currentSelectData.getTemp()) / 5) + 32);
                    DecimalFormat decimalFormat=new DecimalFormat("#.0");
                    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
                    decimalFormatSymbols.setDecimalSeparator('.');
                    decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                    decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                    tempF = decimalFormat.format(Float.parseFloat(tempF));
                    if (!StringUtils.isEmpty(tempF)){
                        tv1.setText(tempF.substring(0, tempF.length()-2));
                        tv2.setText(tempF.substring(tempF.length()-2));
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "onStop");
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Publishes the share date each time the page becomes visible, since setShareDate does
        // nothing while hidden.
        if (isVisible){
            setShareDate();
        }
    }
}
