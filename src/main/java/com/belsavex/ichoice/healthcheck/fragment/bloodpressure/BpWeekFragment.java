/*
 * Shows a user's blood pressure history one week at a time on a line chart, with daily averages of
 * systolic and diastolic values and a header naming the week. initialize loads all records to find
 * where the history starts and how many weeks it spans. It then sizes the x axis to that many
 * days, plots one averaged point for each day that has records, and scrolls to the current week.
 * Arrow clicks, a calendar-selection broadcast and chart scrolling all move the shown week, using
 * the shared calendar field and the static beginDate, and a unit broadcast reloads and redraws
 * everything. Selecting a point shows that day's averages.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodpressure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.entity.AvgData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.device.util.HealthDataUtils;
import app.ui.chart.formatter.LoggingWeekFormatter;
import app.data.ecg.BloodPressureDao;
import app.stats.average.AvgCalculator;
import app.model.BloodPressureRecord;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BpWeekFragment extends BaseFragment implements OnChartValueSelectedListener, OnChartGestureListener {

    /**
     * Number of weeks from the Sunday of beginDate's week to now; initChart turns it into the day
     * count max. It keeps its last value, initially 1, when initData finds no records.
     */
    public int weeksize = 1;
    /**
     * Static, so every instance shares it. It starts as the load-time timestamp and is replaced by
     * the first record's date in initData; with no records it is reset to the current timestamp.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * Date string of the record initData picks with AppUtils.getItemBeforeEnd; characters 8 to 10
     * of it give the day shown in times.
     */
    private static String endDate;
    /**
     * Day count of the x axis, weeksize * 7; set by initChart and used as the loop bound in
     * setChartData.
     */
    public int max;
    @BindView(R.id.bp_week_chart)
    public LineChart chart;
    @BindView(R.id.time)
    public TextView times;
    @BindView(R.id.sys)
    public TextView sys;
    @BindView(R.id.dia)
    public TextView dia;
    @BindView(R.id.pr)
    public TextView pr;
    @BindView(R.id.sys_unit)
    public TextView sunit;
    @BindView(R.id.dia_unit)
    public TextView dunit;
    /**
     * Values shown in the sys, dia and pr texts, always held in mmHg and converted only when
     * shown; initItem and onValueSelected set them from an AvgData.
     */
    public int systolicPressure; // 血压数据
    public int diastolicPressure;
    public int pulseRate;
    @BindView(R.id.calendar_left)
    public ImageView calendar_left;
    @BindView(R.id.calendar_right)
    public ImageView calendar_right;
    @BindView(R.id.tv_year)
    public TextView tv_year;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    /**
     * The week being shown. setTextDate and CalendarMoveChart both move the Calendar they are
     * given, so after they run on this field it rests on that week's Sunday.
     */
    private Calendar calendar;
    /**
     * True for mmHg and false for kPa; initData reads it from the user profile and the unit
     * broadcast sets it.
     */
    public boolean isunit;
    private BloodPressureDao cbp1k1Operation;

    /**
     * Daily averages keyed by x index, where 0 is the Sunday of beginDate's week; onValueSelected
     * looks points up here.
     */
    public Map<Integer,AvgData> avgDataMap =new HashMap<>();
    /**
     * The same averages in the order setChartData visited the days.
     */
    public List<AvgData> avgDataList =new ArrayList<>();

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            setShareDate(null);
        }
    }

    /**
     * Sends the Saturday that ends the week, as yyyy-MM-dd, and only while the fragment is visible
     * to the user. It works on a copy, so neither cal nor calendar is moved. With DAY_OF_WEEK 4
     * (Wednesday) the date goes back 3 days to Sunday and forward 6 to Saturday; month 3 and day 7
     * become "03" and "07".
     */
    private void setShareDate(Calendar cal) {
        if (getUserVisibleHint()) {
            Calendar sCalendar = Calendar.getInstance();
            if (cal == null) {
                sCalendar.setTimeInMillis(calendar.getTimeInMillis());
            } else {
                sCalendar.setTimeInMillis(cal.getTimeInMillis());
            }
            int day_of_week = sCalendar.get(Calendar.DAY_OF_WEEK);
            sCalendar.add(Calendar.DATE, day_of_week == 1 ? 0 : -(day_of_week - 1));
            sCalendar.add(Calendar.DAY_OF_MONTH, 6);
            int date = sCalendar.get(Calendar.DATE);
            int month = sCalendar.get(Calendar.MONTH) + 1;
            int year = sCalendar.get(Calendar.YEAR);

            StringBuilder time = new StringBuilder().append(year).append("-").append(
                    month < 10 ? "0" + month + "" : month + "")
                    .append("-")
                    .append(date < 10 ?"0" + date + ""
                            : date + "");
            ((BaseActivty)getActivity()).sendShareDate(time.toString());
        }

    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Missing extras default to today's parts; any exception in this handler is caught
                // and printed.
                int checkedYear = intent.getIntExtra("year", CalendarDay.today().getYear());
                int checkedMonth = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int checkedDay = intent.getIntExtra("day", CalendarDay.today().getDay());
                // The chosen day is written into the shared calendar, which the two calls below
                // move to the week's Saturday and then back to its Sunday.
                calendar.set(checkedYear, checkedMonth , checkedDay);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                isunit = intent.getBooleanExtra("isunit", false);
                // Reloads the records and rebuilds the texts and chart; initChart must run before
                // setChartData because it sets max, the day count the data loop runs to.
                initData();
                setTexts();
                initChart();
                setChartData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public void initialize() {
        // Order matters: initData sets beginDate and weeksize, initChart derives max from
        // weeksize, setChartData needs max and fills avgDataList, and initItem reads that list.
        calendar = Calendar.getInstance();
        initReceiver();
        initData();
        setTextDate(calendar);
        initChart();
        setChartData();
        // Scrolls the chart to the current week, which also leaves calendar on that week's Sunday.
        CalendarMoveChart(calendar);
        initItem();
    }

    private void initItem() {
        if(avgDataList.isEmpty()){
            return;
        }
        // Shows the averages of the entry AppUtils.getItemFromEnd picks from avgDataList.
        AvgData avgData = AppUtils.getItemFromEnd(avgDataList, -1);
        systolicPressure =avgData.getSysAvg();
        diastolicPressure =avgData.getDiaAvg();
        pulseRate=avgData.getPrAvg();
        setTexts();
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        // The helper is given broadcastReceiver and the CalenderSelect filter, and the filter it
        // returns is the one broadcastReceiver1 is registered with. onDestroy unregisters both
        // receivers, so both must be registered by this point.
        IntentFilter intentFilter2 = AppUtils.registerReceiverAndCreateFilter(getActivity(), broadcastReceiver, intentFilter, "UnitSelect");
        getActivity().registerReceiver(broadcastReceiver1, intentFilter2);
    }

    private void initData() {
        isunit=IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        cbp1k1Operation = new BloodPressureDao(getContext());
        List<BloodPressureRecord> allRecords = cbp1k1Operation.getAllRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId());

        // With no records, beginDate becomes the current time, and weeksize, endDate and the times
        // text keep their previous values.
        if(allRecords.isEmpty()){
            beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
            return;
        }
        beginDate =allRecords.get(0).getDate();

        BloodPressureRecord lastRecord = AppUtils.getItemBeforeEnd(allRecords, 1);
        endDate = lastRecord.getDate();
        // In a yyyy-MM-dd date, characters 8 to 10 are the day of the month.
        times.setText(endDate.substring(8, 10));

        Calendar begin = DateUtils.parseCalendar(beginDate);
        int day_of_week = begin.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK 1 is Sunday, so this moves back to the Sunday that starts the week; for
        // Friday (6) it subtracts 5 days. The same step recurs throughout the class.
        begin.add(Calendar.DATE, day_of_week == 1 ? 0 : -(day_of_week - 1));

        Calendar mCalendar = Calendar.getInstance();
        // Weeks from that Sunday to now, as DateUtils.weeksBetween counts them.
        weeksize = DateUtils.weeksBetween(begin, mCalendar);
    }

    /**
     * Picks the arrow images for the week given by cal, blue where that direction still has weeks
     * to show. If the history starts in the current week, both arrows are grey and nothing else is
     * checked. Otherwise each later check overrides the earlier ones, so the test for beginDate's
     * week, run last, wins.
     */
    public void changeArrowImage(Calendar cal) {
        Calendar begin = DateUtils.parseCalendar(beginDate);
        if (isWeek(begin, Calendar.getInstance())) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
            return;
        }
        if (isWeek(cal, Calendar.getInstance())) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        }
        if (cal.after(begin) && cal.before(Calendar.getInstance())) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }

        if (isWeek(cal, begin)) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }
    }

    /**
     * Same week number counts as a match within one year, and across adjacent years only when the
     * earlier calendar is in December and the later one in January. This covers the late-December
     * week that shares its number with early January.
     */
    private boolean isWeek(Calendar calendar1, Calendar calendar2) {
        int cal1Year = calendar1.get(Calendar.YEAR);
        int cal2Year = calendar2.get(Calendar.YEAR);
        int cal1Month = calendar1.get(Calendar.MONTH);
        int cal2Month = calendar2.get(Calendar.MONTH);
        int cal1Week = calendar1.get(Calendar.WEEK_OF_YEAR);
        int cal2Week = calendar2.get(Calendar.WEEK_OF_YEAR);
        // Positive when calendar1 is in the later year; a gap of two or more years never matches.
        int year = cal1Year - cal2Year;
        if (year == 0) {
            return (cal1Week == cal2Week) ? true : false;
        } else if (year == 1) {
            return (cal2Month == 11 && cal1Month == 0 && cal1Week == cal2Week) ? true : false;
        } else if (year == -1) {
            return (cal1Month == 11 && cal2Month == 0 && cal1Week == cal2Week) ? true : false;
        }
        return false;
    }

    private void initChart() {
        // 是否在图表上显示背景
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(false);
        // 设置表格背景颜色
        chart.setGridBackgroundColor(Color.WHITE);
        // 获得简介对象
        chart.getDescription().setEnabled(false);
        // 禁止双指缩放和双击缩放
        chart.setScaleEnabled(false);
        // 获得右边的数轴对象
        AxisBase axisRight = chart.getAxisRight();
        // 隐藏右边Y轴
        axisRight.setEnabled(false);

        // 使用TouchListener监听图表的手势行为
        chart.setOnChartValueSelectedListener(this);
        chart.setOnChartGestureListener(this);
        XAxis xAxis = AppUtils.configureXAxis(chart, 12, 0);

        // One x unit per day: with weeksize 3 the axis runs from 0 to 21.
        max = weeksize * 7;
        xAxis.setAxisMaximum(max);
        String[] s = {getString(R.string.sum),getString(R.string.mon),getString(R.string.tue), getString(R.string.wed), getString(R.string.thu),
                getString(R.string.fri), getString(R.string.sat)};
        // 实例化Loggings
        LoggingWeekFormatter loggingW = new LoggingWeekFormatter();
        loggingW.setWeeks(s);
        // 将实例化的对象设置到X轴
        xAxis.setValueFormatter(loggingW);
        // 设置坐标轴出现的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // At most 7 units are visible, so one week is on screen and the rest is reached by
        // scrolling.
        chart.setVisibleXRange(0, 7);
        AxisBase axisLeft = chart.getAxisLeft();

        // The top is 210 for mmHg or 28 for kPa; with 8 forced labels from 0, the steps are 210 /
        // 7 = 30 and 28 / 7 = 4.
        if (isunit) {
            axisLeft.setAxisMaximum(210f);
        } else {
            axisLeft.setAxisMaximum(28f);
        }
        // 底部为0
        axisLeft.setAxisMinimum(0f);
        // 显示Y轴上数值的个数
        axisLeft.setLabelCount(8, true);
    }

    /**
     * Walks day by day from the Sunday of beginDate's week for max days and averages each day's
     * records with AvgCalculator. Days without records get no point, so each line joins the
     * neighbouring days that have data. Each point's x value is its day index, matching the keys
     * of avgDataMap.
     */
    private void setChartData() {
        ArrayList<Entry> sys = new ArrayList<>();
        ArrayList<Entry> dia = new ArrayList<>();
        Calendar cal = DateUtils.parseCalendar(beginDate);
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        cal.add(Calendar.DATE, day_of_week == 1 ? 0 : -(day_of_week - 1));

        IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        // Each pass queries the records for one yyyy-MM-dd date; a first record on a Wednesday
        // lands at i = 3.
        for (int i = 0; i < max; i++) {
            String date = DateUtils2.formatDate(cal.getTime(), "yyyy-MM-dd");
            List<BloodPressureRecord> dayRecords = cbp1k1Operation
                    .getRecordsByDate(date,IchoiceApplication.getInstance()
                            .userProfileInfo.getUserId());
            if (!dayRecords.isEmpty())
            {
                AvgData avgData1=AvgCalculator.averageBloodPressure(dayRecords);
                avgDataMap.put(i, avgData1);
                avgDataList.add(avgData1);

                if(isunit){
                    sys.add(new Entry(i, avgData1.getSysAvg()));
                    dia.add(new Entry(i, avgData1.getDiaAvg()));
                }else{
                    // In kPa mode the mmHg averages are converted only for the plotted value.
                    sys.add(new Entry(i, HealthDataUtils.mmHgToKPa(avgData1.getSysAvg())));
                    dia.add(new Entry(i, HealthDataUtils.mmHgToKPa(avgData1.getDiaAvg())));
                }
            }
            cal.add(Calendar.DATE, 1);
        }
        // After the loop, one more point is added at x = max + 1, using the entry
        // AppUtils.getItemBeforeEnd picks from avgDataList.
        if (!avgDataList.isEmpty())
        {
            if(isunit){
                sys.add(new Entry(max + 1, ((AvgData) AppUtils.getItemBeforeEnd(avgDataList,
                        1)).getSysAvg()));
                dia.add(new Entry(max + 1, ((AvgData) AppUtils.getItemBeforeEnd(avgDataList,
                        1)).getDiaAvg()));
            }else{
                sys.add(new Entry(max + 1, HealthDataUtils.mmHgToKPa(((AvgData) AppUtils.getItemBeforeEnd(avgDataList, 1)).getSysAvg())));
                dia.add(new Entry(max + 1, HealthDataUtils.mmHgToKPa(((AvgData) AppUtils.getItemBeforeEnd(avgDataList,
                        1)).getDiaAvg())));
            }
        }
        LineDataSet set1, set2;
        // On refresh the existing sets are reused. Index 0 is SYS and 1 is DIA, fixed by the order
        // passed to the LineData constructor below.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(sys);
            set2.setValues(dia);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(sys, "SYS");
            set1.setDrawCircleHole(false);
            set1.setColor(Color.rgb(255, 128, 0));
            set1.setCircleColor(Color.rgb(255, 128, 0));
            set1.setCircleSize(5f);
            set1.setLineWidth(3f);
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Cuts the text at the decimal point, so 120.0 shows as 120 and 12.7 as 12;
                    // the fraction is dropped, not rounded.
                    String s = value + "";
                    int i = s.indexOf(".");
                    if (s.length() == 0) {
                        return s;
                    }
                    return s.substring(0, i);
                }
            });
            set2 = new LineDataSet(dia, "DIA");
            set2.setColor(Color.rgb(65, 105, 225));
            set2.setCircleColor(Color.rgb(65, 105, 225));
            set2.setDrawCircleHole(false);
            set2.setLineWidth(3f);
            set2.setCircleSize(5f);
            set2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String s = value + "";
                    int i = s.indexOf(".");
                    if (s.length() == 0) {
                        return s;
                    }
                    return s.substring(0, i);
                }
            });

            LineData data = new LineData(set1, set2);
            chart.setData(data);
        }
        chart.invalidate();
    }

    @OnClick({R.id.calendar_right, R.id.calendar_left, R.id.calender_select})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View view) {
        // This begin is beginDate itself, not the Sunday of its week.
        Calendar begin = DateUtils.parseCalendar(beginDate);
        switch (view.getId()) {
            case R.id.calendar_right:
                // Right does nothing once the shown week is the current week or later.
                if (this.calendar.after(Calendar.getInstance()) || isWeek(this.calendar, Calendar.getInstance()))
                    return;
                // calendar sits on the shown week's Sunday, so adding 7 days lands exactly on the
                // next Sunday.
                this.calendar.add(Calendar.DATE, 7);
                setTextDate(this.calendar);
                CalendarMoveChart(this.calendar);
                break;
            case R.id.calendar_left:
                // Left does nothing once the shown week is beginDate's week or earlier.
                if (this.calendar.before(begin) || isWeek(this.calendar, begin))
                    return;
                this.calendar.add(Calendar.DATE, -7);
                setTextDate(this.calendar);
                CalendarMoveChart(this.calendar);
                break;
            case R.id.calender_select:
                // Starts the activity with type 1; the receiver above handles a CalenderSelect
                // intent carrying year, month and day.
                Bundle bundle=new Bundle();
                bundle.putInt("type", 1);
                startActivity(CalenderSelectActivity.class,bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    /**
     * Scrolls so the chart's left edge is the selected week's Sunday: two weeks after beginDate's
     * week gives x = 14, showing indices from 14 onward.
     */
    private void CalendarMoveChart(Calendar selectTime) {
        Calendar begin = DateUtils.parseCalendar(beginDate);
        int day_of_week = begin.get(Calendar.DAY_OF_WEEK);
        begin.add(Calendar.DATE, day_of_week == 1 ? 0 : -(day_of_week - 1));
        // end is the caller's Calendar, not a copy, so the caller's calendar is moved to its
        // Sunday as well.
        Calendar end = selectTime;
        int day_of_week_end = end.get(Calendar.DAY_OF_WEEK);
        end.add(Calendar.DATE, day_of_week_end == 1 ? 0 : -(day_of_week_end - 1));
        int i = DateUtils.weeksBetween(begin, end);
        chart.moveViewToX(i * 7f);
    }

    /**
     * Moves selectTime itself, first to the week's Sunday, whose year and month go to the header.
     * It then moves 6 days on to Saturday, the value that changeArrowImage and setShareDate
     * receive. Only days of the month are shown, so a week crossing a month end reads like 28-3.
     */
    private void setTextDate(Calendar selectTime) {
        int day_of_week = selectTime.get(Calendar.DAY_OF_WEEK);
        selectTime.add(Calendar.DATE, day_of_week == 1 ? 0 : -(day_of_week - 1));
        AppUtils.setCalendarFieldText(selectTime, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // Calendar.MONTH counts from 0, hence the offset of 1.
        AppUtils.setCalendarFieldOffsetText(selectTime, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        int startBegin=selectTime.get(Calendar.DAY_OF_MONTH);
        selectTime.add(Calendar.DATE, 6);
        int endBegin=selectTime.get(Calendar.DAY_OF_MONTH);
        tv_day.setText(startBegin+"-"+endBegin);
        changeArrowImage(selectTime);
        setShareDate(selectTime);
    }

    /**
     * The values are held in mmHg. kPa mode converts only systolic and diastolic, and the pulse
     * rate is shown unchanged in both modes.
     */
    private void setTexts() {
        if(isunit){
            AppUtils.appendAndSetText(new StringBuilder(), systolicPressure, "", sys);
            AppUtils.appendAndSetText(new StringBuilder(), diastolicPressure, "", dia);
            AppUtils.appendAndSetText(new StringBuilder(), pulseRate, "", pr);
            setUnitText(R.string.mmhg);
        } else {
            int kpaSys = HealthDataUtils.mmHgToKPa(systolicPressure);
            int kpaDia = HealthDataUtils.mmHgToKPa(diastolicPressure);
            AppUtils.setIntText(kpaSys, "",sys);
            AppUtils.setIntText(kpaDia, "",dia);
            AppUtils.appendAndSetText(new StringBuilder(), pulseRate, "", pr);
            setUnitText(R.string.kpa);
        }
    }

    private void setUnitText(int id) {
        String unit = getActivity().getString(id);
        sunit.setText(unit);
        dunit.setText(unit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in initReceiver; unregistering them here stops broadcasts
        // after the fragment is destroyed.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver1);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        onChartEvent();
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        onChartEvent();
    }

    /**
     * Runs at the start and end of a gesture and on each drag step, and redraws the header for the
     * week holding the leftmost visible day. It uses a local Calendar, so this.calendar, which the
     * arrows step from, stays where it was.
     */
    private void onChartEvent() {
        Calendar calendar = DateUtils.parseCalendar(beginDate);
        float lowestVisibleX = chart.getLowestVisibleX();
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DATE, day_of_week == 1 ? 0 : -(day_of_week - 1));
        // The cast drops the fraction. The visible x is added as whole days to the Sunday of
        // beginDate's week.
        calendar.add(Calendar.DATE,(int) lowestVisibleX);
        // A day later than now is skipped; with lowestVisibleX 9.6 the day is the Tuesday of the
        // second week, and the header shows that week.
        if(!calendar.after(Calendar.getInstance())&&!calendar.before(lowestVisibleX)) {
            setTextDate(calendar);
        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        onChartEvent();
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_week;
    }

    @Override
    public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
        try {
            float x = e.getX();
            // A point's x value is its day index. An index with no entry in avgDataMap, such as
            // the point at max + 1, gives null; the exception that follows is caught and the texts
            // stay unchanged.
            int dayIndex = (int) x;
            AvgData dayAvg = avgDataMap.get(dayIndex);
            systolicPressure =dayAvg.getSysAvg();
            diastolicPressure =dayAvg.getDiaAvg();
            pulseRate=dayAvg.getPrAvg();
            setTexts();
            Calendar calendar = DateUtils.parseCalendar(beginDate);
            int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE, day_of_week == 1 ? 0 : -(day_of_week - 1));
            // times shows the day of the month for that index: index 3 is the Wednesday of
            // beginDate's week.
            calendar.add(Calendar.DATE, dayIndex);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String s =day+"";
            times.setText(s);
        }catch (Exception caught){
            caught.printStackTrace();
        }
    }
}
