/*
 * Draws a user's hourly temperature readings as a line chart whose x axis counts hours since
 * midnight of the account's start day, showing one 24-hour window per displayed day. initialize
 * loads the unit preference and start date, sets up the chart, registers a broadcast receiver, and
 * loads every hourly record into Celsius and Fahrenheit entry lists plus two lookup maps. It then
 * shows the current date. The shared calendar field holds the displayed day. Arrow clicks, chart
 * drags and calendar broadcasts each change it, then refresh the date labels, arrow icons, chart
 * scroll position and that day's last reading. Tapping a point shows that hour's reading, split
 * into a whole part and a decimal part.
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
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.data.ecg.TemperatureRepository;
import app.ui.chart.formatter.HourFormatter;
import app.model.TemperatureRecord;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TemperatureDayFragment extends BaseFragment {

    private final static String TAG = TemperatureDayFragment.class.getSimpleName();

    @BindView(R.id.temperature_chart)
    public LineChart temperature_chart;

    @BindView(R.id.tv_year)
    public TextView tvYear;

    @BindView(R.id.tv_month)
    public TextView tvMonth;

    @BindView(R.id.tv_day)
    public TextView tvDay;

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
    /* 结束日期*/
    private Calendar endCalendar = Calendar.getInstance();
    /* 起始日期*/
    public Calendar beginCalendar;
    /* 起始日期*/
    private static String beginDate;
    /*最大横坐标*/
    public int xValueMax;
    /*一天的日期，数据时间点*/
    public Map<String, TemperatureRecord> cft308DataHashMapC = new HashMap<String, TemperatureRecord>();

    /**
     * Maps an hour index (the x value of an entry) to its record, so a tapped point can be traced
     * back to its reading. A second record in the same hour replaces the first.
     */
    public Map<Integer, TemperatureRecord> cft308DataMap = new HashMap<Integer, TemperatureRecord>();
    /* 不同单位下的 每天的 集合数据*/
    public List<Entry> entriesUnitC = new ArrayList<Entry>();
    /**
     * Holds the same x values as entriesUnitC with values converted to Fahrenheit, so a unit
     * change only swaps which list the data set shows.
     */
    public List<Entry> entriesUnitF = new ArrayList<Entry>();
    /**
     * Holds the reading shown in tv1/tv2, set by a tap or a day change and null when the displayed
     * day has none; onStart reformats it when the unit changes.
     */
    private TemperatureRecord currentSelectData;
    private int unit; /*设置中的单位*/
    private int currentStartXvalue;/*当前画面中的第一个点*/
    private int spo2;
    private int PR;
    private int RR;
     /***************OPERATION******************/
    public TemperatureRepository temperatureOperation;

    /**
     * Handles broadcasts with the action registered in initReceiver. It moves the displayed day to
     * the date in the extras and refreshes the labels, chart position and reading.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any missing extra falls back to the matching part of today's date.
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                calendar.set(year, month, day);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Shows the tapped point's hour and reading. With unit 1 the stored value is shown as is;
     * otherwise it is converted to Fahrenheit first.
     */
    private OnChartValueSelectedListener valueSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            try {
                float x = e.getX();
                // The int cast matches the integer hour keys stored by setChartData. If no record
                // has that key, cft308Data is null, the next line throws, and the catch leaves the
                // views unchanged.
                TemperatureRecord cft308Data = cft308DataMap.get((int) x);
                currentSelectData = cft308Data;
                Logger.debug(TAG, "cft308Data " + cft308Data.toString());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DateUtils2.parseDate(cft308Data.getTime(), "yyyy-MM-dd HH:mm:ss"));
                times.setText(calendar.get(Calendar.HOUR_OF_DAY) + "h");
                if (unit == 1) {
                    // Splits off the last two characters, so "36.5" shows as "36" in tv1 and ".5"
                    // in tv2.
                    tv1.setText(cft308Data.getValue().substring(0, cft308Data.getValue().length() - 2));
                    tv2.setText(cft308Data.getValue().substring(cft308Data.getValue().length() - 2));

                } else {
                    String temperature = cft308Data.getValue();
                    float temp = Float.parseFloat(temperature);
                    // Celsius to Fahrenheit, then rounded half-up to one decimal: 36.5 gives 97.7,
                    // shown as "97" and ".7".
                    float value = (float) (temp * 9 / 5 + 32);
                    String s = new String(value + "");
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                    symbols.setDecimalSeparator('.');

                    decimalFormat.setDecimalFormatSymbols(symbols);
                    decimalFormat.setRoundingMode(RoundingMode.HALF_UP); //设置四舍五入 保留一位小数
                    String format = decimalFormat.format(Float.parseFloat(s));
                    if (!StringUtils.isEmpty(format)) {
                        tv1.setText(format.substring(0, format.length() - 2));
                        tv2.setText(format.substring(format.length() - 2));
                    }
                }
            } catch (Exception em) {
                em.printStackTrace();
            }


        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Compares only year, month and day against the start date, ignoring the time of day. initData
     * must have set beginDate first.
     */
    public static boolean isBegin(Calendar calendar) {
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDate = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar beginCalendar = DateUtils.parseCalendar(beginDate);
        int beginYear = beginCalendar.get(Calendar.YEAR);
        int beginMonth = beginCalendar.get(Calendar.MONTH);
        int beginDate = beginCalendar.get(Calendar.DAY_OF_MONTH);
        if (curYear == beginYear && curMonth == beginMonth && curDate == beginDate) {
            return true;
        }
        return false;

    }

    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        Calendar beginCalendar = DateUtils.parseCalendar(beginDate);
        switch (view.getId()) {
            case R.id.calendar_left:
                // Stops stepping back once the displayed day is the start day or earlier.
                if (calendar.before(beginCalendar) || isBegin(calendar)) {
                    return;
                }
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;
            case R.id.calendar_right:
                // Stops stepping forward once the displayed day is today or later.
                if (calendar.after(Calendar.getInstance()) || DateUtils.isToday(calendar)) {
                    return;
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                calculationCurrentDayLastValue();
                break;

            case R.id.calender_select:
                Bundle bundle = new Bundle();
                // Passes the displayed date to the picker with type 5.
                String currentTime = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
                bundle.putInt("type", 5);
                bundle.putString("current_date", currentTime);
                startActivity(CalenderActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the blue (active) or grey (inactive) arrow icons. The checks run in order, and a
     * later match overrides an earlier one. If the start day is today, both arrows are grey and
     * nothing else is checked.
     */
    public void changeArrowImage(Calendar calendar) {
        Calendar beginCalendar = DateUtils.parseCalendar(beginDate);

        if (isBegin(Calendar.getInstance())) {//都是当前天时候
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
            return;
        }

        if (DateUtils.isToday(calendar)) {//点到当前天时候
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        }

        // The last moment of yesterday.
        Calendar lastCalendaer = Calendar.getInstance();
        // Sets up the upper bound for the "both arrows active" case: any day strictly after the
        // start moment and before the end of yesterday.
        lastCalendaer.add(calendar.DAY_OF_MONTH, -1);
        lastCalendaer.set(Calendar.HOUR_OF_DAY, 23);
        lastCalendaer.set(Calendar.MINUTE, 59);
        lastCalendaer.set(Calendar.SECOND, 59);
        lastCalendaer.set(Calendar.MILLISECOND, 999);

        // This beginCalendar keeps the time of day from beginDate, so the start day itself can
        // pass this test; the isBegin check below then greys its left arrow.
        if (calendar.after(beginCalendar) && calendar.before(lastCalendaer)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }

        if (isBegin(calendar)) {//点到起始天时候
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }

    }

    public void initData() {
        // Unit 1 is the default and selects the stored Celsius values; any other value shows
        // Fahrenheit.
        unit = PrefsUtils.get(getActivity(), "temp_unit", 1);

        temperatureOperation = new TemperatureRepository(getContext());
        IchoiceApplication ichoiceApplication = IchoiceApplication.getInstance();
        // the millisecond value sits between a 6-character prefix and a 2-character suffix
        beginDate = DateUtils2.formatTimestamp(Long.parseLong(ichoiceApplication.userProfileInfo.getCreateDate().substring(6, IchoiceApplication.getInstance().userProfileInfo.getCreateDate().length() - 2)), "yyyy-MM-dd HH:mm:ss");
        // Truncates the start to 00:00:00, so hour 0 on the x axis is midnight of the start day.
        // Milliseconds are not reset.
        beginCalendar = DateUtils.parseCalendar(beginDate);
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        // endCalendar becomes midnight at the start of tomorrow, so the axis reaches the end of
        // today.
        endCalendar.add(Calendar.DATE, 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        // Converts whole days to hours for the x-axis maximum. For example, a daysBetween result
        // of 4 gives 96.
        xValueMax = DateUtils.daysBetween(beginCalendar, endCalendar) * 24;
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_temperature_day_trend;
    }

    @Override
    public void initialize() {
        // The order matters: initChart reads xValueMax and beginCalendar from initData, and
        // setChartData needs the chart already configured.
        initData();
        initChart();
        initReceiver();
        setChartData();
        setTextDate(calendar);
    }

    private void setTextDate(Calendar calendar) {
        // Adopts the passed calendar as the displayed day before refreshing the labels and arrows.
        this.calendar = calendar;
        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", this.tvYear);
        // Calendar.MONTH is zero-based, so an offset of 1 is passed for display.
        AppUtils.setCalendarFieldTextWithOffset(calendar, Calendar.MONTH, 1, new StringBuilder(), "", this.tvMonth);
        AppUtils.setCalendarFieldText(calendar, Calendar.DATE, new StringBuilder(), "", this.tvDay);//时间日期

        changeArrowImage(calendar);//箭头
        setShareDate();
    }


    private void CalendarMoveChart(Calendar calendar) {
        // Scrolls the chart so its 24-hour window starts at the displayed day's midnight. Day 2
        // after the start moves the view to x = 48.
        int days = DateUtils.daysBetween(beginCalendar, calendar);
        Logger.debug(TAG, "" + days);
        currentStartXvalue = 24 * days;
        this.temperature_chart.moveViewToX(days * 24);
    }


    private void setShareDate() {
        // Publishes the date only while this fragment is visible to the user;
        // onFragmentVisibleChange calls it again when the fragment becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }
        // The host activity must be a BaseActivty, or this cast throws.
        BaseActivty baseActivty = (BaseActivty) getActivity();
        AppUtils.applyShareDate(calendar, "yyyy-MM-dd HH:mm:ss", baseActivty);
    }

    private void setChartData() {
        List<TemperatureRecord> hourlyTemperatures = temperatureOperation.getHourlyTemperatures(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // Builds both unit lists and both lookup maps from every hourly record of the current user
        // in a single pass.
        if (!hourlyTemperatures.isEmpty()) {
            for (int i = 0; i < hourlyTemperatures.size(); i++) {
                String entrytime = hourlyTemperatures.get(i).getTime();
                Calendar entrycalendar = Calendar.getInstance();
                long entryMillis = AppUtils.parseToCalendar(entrytime, "yyyy-MM-dd HH:mm:ss", entrycalendar);
                // Sets x to the number of whole hours since beginCalendar; the int cast drops any
                // fraction, so a reading 62.5 hours in lands on x = 62.
                int startX = (int) AppUtils.unitsSince(beginCalendar, entryMillis, 3600000L);
                Logger.debug(TAG, "startX" + startX + "  getTemp  " + hourlyTemperatures.get(i).getValue());
                // A value that is not numeric throws here, and no try surrounds this loop.
                Entry entry = new Entry(startX, Float.parseFloat(hourlyTemperatures.get(i).getValue()));
                entriesUnitC.add(entry);
                cft308DataMap.put(startX, hourlyTemperatures.get(i));

                String temperature = hourlyTemperatures.get(i).getValue();
                float temp = Float.parseFloat(temperature);
                // Converts to Fahrenheit and rounds half-up to one decimal before building the
                // parallel entry, so both lists get an entry at the same x.
                float value = (float) (temp * 9 / 5 + 32);
                String s = new String(value + "");
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                symbols.setDecimalSeparator('.');

                decimalFormat.setDecimalFormatSymbols(symbols);

                decimalFormat.setRoundingMode(RoundingMode.HALF_UP); //设置四舍五入 保留一位小数
                String format = decimalFormat.format(Float.parseFloat(s));
                Entry entryF = new Entry(startX, Float.parseFloat(format));
                entriesUnitF.add(entryF);


                String everyDayLastMeasureTime = DateUtils2.formatDate(entrycalendar.getTimeInMillis(), "yyyy-MM-dd");
                // Keys by calendar day, so for each day the record put last remains.
                // calculationCurrentDayLastValue reads that record as the day's reading.
                cft308DataHashMapC.put(everyDayLastMeasureTime, hourlyTemperatures.get(i));
                Logger.debug(TAG, "everyDayLastMeasureTime   " + everyDayLastMeasureTime);
            }
        }
        // Builds or updates the data set only after the lists are filled, then shows the displayed
        // day's reading.
        calculationYValue();
        calculationCurrentDayLastValue();
    }

    private void calculationCurrentDayLastValue() {
        // If no records were loaded, the reading views keep whatever text they had.
        if (cft308DataHashMapC.size() > 0) {
            String everyDayLastMeasureTime = AppUtils.formatCalendar(calendar, "yyyy-MM-dd");
            // Looks up the displayed day in the same yyyy-MM-dd form used as the key in
            // setChartData.
            TemperatureRecord temperatureData = cft308DataHashMapC.get(everyDayLastMeasureTime);
            Logger.debug(TAG, "everyDayLastMeasureTime   " + everyDayLastMeasureTime);
            if (temperatureData != null) {
                currentSelectData = temperatureData;
                Logger.debug(TAG, "cft308Data  " + temperatureData.toString());
                Calendar cc = Calendar.getInstance();
                cc.setTime(DateUtils2.parseDate(temperatureData.getTime(), "yyyy-MM-dd HH:mm:ss"));//时间日期
                // Splits the value into whole and decimal parts the same way as a tapped point.
                // The record's own time supplies the hour label below.
                if (unit == 1) {
                    tv1.setText(temperatureData.getValue().substring(0, temperatureData.getValue().length() - 2));
                    tv2.setText(temperatureData.getValue().substring(temperatureData.getValue().length() - 2));
                } else {
                    String temperature = temperatureData.getValue();
                    float temp = Float.parseFloat(temperature);
                    float value = (float) (temp * 9 / 5 + 32);
                    String s = new String(value + "");
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                    symbols.setDecimalSeparator('.');

                    decimalFormat.setDecimalFormatSymbols(symbols);
                    decimalFormat.setRoundingMode(RoundingMode.HALF_UP); //设置四舍五入 保留一位小数
                    String format = decimalFormat.format(Float.parseFloat(s));
                    if (!StringUtils.isEmpty(format)) {
                        tv1.setText(format.substring(0, format.length() - 2));
                        tv2.setText(format.substring(format.length() - 2));
                    }
                }
                AppUtils.setCalendarFieldText(cc, Calendar.HOUR_OF_DAY, new StringBuilder(), "h", this.times);
                tv3.setVisibility(View.VISIBLE);
            } else {
                // If the displayed day has no record, a placeholder is shown, and the selection is
                // cleared so a unit change has nothing to reformat.
                currentSelectData = null;
                tv1.setText("");
                tv2.setText("--");
                this.times.setText("--");
            }
        }
    }

    /**
     * 计算曲线y 最高值 最低值 及标签个数
     */
    private void calculationYValue() {

        // Sets the unit labels and y range for the current unit: 32 to 43 for unit 1, and 85 to
        // 110 otherwise.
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

        // Once the chart has a data set, only its values are swapped, and the chart is told to
        // recompute its bounds.
        if (this.temperature_chart.getData() != null && this.temperature_chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) this.temperature_chart.getData().getDataSetByIndex(0);
            if (unit == 1) {
                set1.setValues(entriesUnitC);
            } else {
                set1.setValues(entriesUnitF);
            }
            this.temperature_chart.getData().notifyDataChanged();
            this.temperature_chart.notifyDataSetChanged();

        } else {
            LineDataSet dataSet;
            if (unit == 1) {
                // On the first call, creates the single styled line data set from the list that
                // matches the unit.
                dataSet = new LineDataSet(entriesUnitC, "");
            } else {
                dataSet = new LineDataSet(entriesUnitF, "");
            }
            int lineColor = getActivity().getResources().getColor(R.color.blue_8c9eff);
            dataSet.setDrawValues(false);
            dataSet.setColor(lineColor);
            dataSet.setCircleColor(lineColor);
            dataSet.setLineWidth(1F);
            dataSet.setCircleRadius(3.0f);
            LineData lineData = new LineData(dataSet);
            this.temperature_chart.setData(lineData);
            // Limits the view to 24 x units, so one screen shows one day of hourly points.
            this.temperature_chart.setVisibleXRange(0, 24);
        }
        this.temperature_chart.invalidate();
        // Re-applies the scroll position, since changing the data can reset the viewport.
        CalendarMoveChart(calendar);
    }

    private void initChart() {

        this.temperature_chart.setBackgroundColor(Color.WHITE);
        this.temperature_chart.setDrawGridBackground(true);
        this.temperature_chart.setDrawBorders(false);
        this.temperature_chart.setGridBackgroundColor(Color.WHITE);
        //设置曲线描述
        Description description = this.temperature_chart.getDescription();
        description.setEnabled(false);
        //不能缩放
        this.temperature_chart.setScaleEnabled(false);
        this.temperature_chart.setTouchEnabled(true);
        //禁用右边坐标轴
        this.temperature_chart.getAxisRight().setEnabled(false);

        this.temperature_chart.setDragXEnabled(true);

        // On every touch event, the displayed day follows the chart. The x value at the content's
        // bottom-right corner is the last visible hour.
        this.temperature_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewPortHandler handler = temperature_chart.getViewPortHandler();
                MPPointD posInitial = temperature_chart.getValuesByTouchPoint(handler.contentRight(),
                        handler.contentBottom(), YAxis.AxisDependency.LEFT);
                Logger.debug(TAG, AppUtils.newBuilder(" (bottomRight)  ").append(posInitial.y).toString());
                // Subtracts 0.01 so that a right edge exactly on a midnight stays in the previous
                // day, then truncates to whole hours. A right edge of 72.0 becomes 71, which is
                // 23:00 on day 2.
                calendar.setTimeInMillis(beginCalendar.getTimeInMillis() + (long) (posInitial.x - .01) * 1000 * 60 * 60);
                setTextDate(calendar);
                calculationCurrentDayLastValue();

                // Returns false so the chart still gets the event for dragging and value
                // selection.
                return false;
            }
        });
        this.temperature_chart.setOnChartValueSelectedListener(valueSelectedListener);
        // The axis maximum depends on xValueMax, which initData computes before this runs.
        XAxis xAxis = AppUtils.setupXAxis(this.temperature_chart, 12, 0f);
        xAxis.setAxisMaximum(xValueMax);
        xAxis.setValueFormatter(new HourFormatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置X轴的显示位置
        this.temperature_chart.setVisibleXRange(0, 24);
        //设置一个画面最多显示的标签个数
        xAxis.setLabelCount(8);
        Description description1 = new Description();
        description1.setText("(h)");
        this.temperature_chart.setDescription(description1);
        Legend le = this.temperature_chart.getLegend();
        le.setEnabled(false);
        // Starts with the unit-1 y range; calculationYValue resets it for the saved unit.
        AppUtils.configureYAxis(temperature_chart, 43.0f, 32, 5);
        AppUtils.configureYAxisBounds(temperature_chart, 43.0f, 32, 5);

    }


    private void initReceiver() {
        // The receiver is registered on the host activity and stays registered until onDestroy.
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initReceiver; both calls must stay paired.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Refreshes the shared date whenever the fragment becomes visible, because setShareDate
        // skips the update while hidden.
        if (isVisible == true) {
            setShareDate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
        // Re-reads the unit preference, and redraws the chart and reformats the shown reading only
        // if the unit changed.
        if (unit != PrefsUtils.get(getActivity(), "temp_unit", 1)) {
            unit = PrefsUtils.get(getActivity(), "temp_unit", 1);
            calculationYValue();
            if (currentSelectData != null) {
                if (unit == 1) {
                    tv1.setText(currentSelectData.getValue().substring(0, currentSelectData.getValue().length() - 2));
                    tv2.setText(currentSelectData.getValue().substring(currentSelectData.getValue().length() - 2));
                } else {
                    String temperature = currentSelectData.getValue();
                    float temp = Float.parseFloat(temperature);
                    float value = (float) (temp * 9 / 5 + 32);
                    String s = new String(value + "");
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                    symbols.setDecimalSeparator('.');

                    decimalFormat.setDecimalFormatSymbols(symbols);


                    decimalFormat.setRoundingMode(RoundingMode.HALF_UP); //设置四舍五入 保留一位小数
                    String format = decimalFormat.format(Float.parseFloat(s));
                    if (!StringUtils.isEmpty(format)) {
                        tv1.setText(format.substring(0, format.length() - 2));
                        tv2.setText(format.substring(format.length() - 2));
                    }


                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }
}
