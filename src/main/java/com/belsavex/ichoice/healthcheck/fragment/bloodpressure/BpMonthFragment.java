/*
 * Shows a chart of the current user's weekly blood-pressure averages, one X slot per week, counted
 * from the Sunday on or before the first day of the first record's month. It also shows the
 * selected week's systolic, diastolic and pulse averages as text. `initialize` reads records
 * through `BloodPressureDao`, sets up the chart, builds the weekly entries and fills in the week
 * of the last record. After that, chart taps and drags, the arrow and select buttons and two
 * broadcasts drive updates. The month on show lives in the `calendar` field, which several helpers
 * move to the last day of its month. `beginDate` and `endDate` are static, so every instance
 * shares them.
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
import app.device.util.HealthDataUtils;
import app.ui.chart.formatter.SuffixFormatter;
import app.data.ecg.BloodPressureDao;
import app.stats.average.AvgCalculator;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.model.BloodPressureRecord;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * `initChart` registers this fragment as the chart's value-selected listener and gesture listener.
 */
public class BpMonthFragment extends BaseFragment implements OnChartValueSelectedListener,OnChartGestureListener {

    @BindView(R.id.month_right)
    public ImageView calendar_right;
    @BindView(R.id.month_left)
    public ImageView calendar_left;
    @BindView(R.id.month_month)
    public TextView tv_month;
    @BindView(R.id.month_year)
    public TextView tv_year;
    @BindView(R.id.bp_month_chart)
    public LineChart chart;
    // 起始日期
    private static String beginDate = AppUtils.formatNow("yyyy-MM-dd HH:mm:ss");
    // 终止日期
    private static String endDate;
    // 查询指定用户的信息
    private BloodPressureDao cbp1k1Operation;
    /**
     * Averages of the week shown in the text views, kept in mmHg; `setTexts` converts systolic and
     * diastolic when kPa is shown.
     */
    public int systolicPressure, diastolicPressure, pulseRate;
    @BindView(R.id.sys)
    public TextView sys;
    @BindView(R.id.dia)
    public TextView dia;
    @BindView(R.id.pr)
    public TextView pr;
    // 显示日历对象
    private Calendar calendar;
    /**
     * True shows mmHg, false shows values converted to kPa; `initData` sets it from the user
     * profile and the unit broadcast sets it from its extra.
     */
    public boolean isunit;
    // 计算月份的个数
    private int month_size = 1;
    /**
     * Shows the selected week as "first day-last day", for example 5-12.
     */
    @BindView(R.id.time)
    public TextView times;
    // 计算星期对应的数据, 并且缓存
    public Map<Integer, AvgData> avgDataMap = new HashMap<>();
    /**
     * Collects each week's average in slot order; `setChartData` reads its last element for the
     * trailing chart point.
     */
    public List<AvgData> avgDataList = new ArrayList<>();
    // The Sunday (yyyy-MM-dd) that starts the week the label names, and that week's slot.
    private String labelBegin;
    /**
     * Stays -1 until `setChartData` finds a slot whose Sunday equals `labelBegin`; with -1,
     * `initItem` finds no entry and sets no text.
     */
    private int labelSlot = -1;
    public @BindView(R.id.sys_unit) TextView sunit;
    public @BindView(R.id.dia_unit) TextView dunit;
    // 日历切换的广播
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
          try {
              // 日历的时间变化了
              int year = intent.getIntExtra("year", CalendarDay.today().getYear());
              int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
              int day = intent.getIntExtra("day", CalendarDay.today().getDay());
              // The month extra goes straight into `Calendar.set` as the month field.
              // `setTextDate` runs first because `CalendarMoveChart` then moves `calendar` to its
              // month's last day.
              calendar.set(year, month, day);
              setTextDate(calendar);
              CalendarMoveChart(calendar);
          }catch (Exception e){
              e.printStackTrace();
          }
        }
    };

    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
          try{
              //测量单位切换的广播
              isunit = intent.getBooleanExtra("isunit", false);
              // `initData` sets `isunit` again from the user profile, replacing the extra just
              // read; `initChart` then reapplies the axis limit for that unit before
              // `setChartData` rebuilds the series.
              initData();
              setTexts();
              initChart();
              setChartData();
          } catch (Exception e){
              e.printStackTrace();
          }

        }
    };

    /**
     * Scrolls the chart so its left edge sits at the number of weeks from `beginDate` to the last
     * day of the given month. The passed calendar is changed in place. Setting month+1 and day 1,
     * then subtracting a day, lands on the month's last day. Month index 11 rolls into the next
     * year's January before stepping back.
     */
    private void CalendarMoveChart(Calendar calendar) {
        Calendar cBegin = DateUtils.parseToCalendar(beginDate);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int weekDay = DateUtils.getWeeksBetween(cBegin, calendar);
        chart.moveViewToX(weekDay);
    }

    /**
     * Counts weeks from the first day of `beginDate`'s month to the last day of the given
     * calendar's month, which gives the X-axis maximum; the passed calendar is left on that last
     * day.
     */
    private int getWeeksize(Calendar calendar) {
        Calendar cBegin = DateUtils.parseToCalendar(beginDate);
        cBegin.set(cBegin.get(Calendar.YEAR), cBegin.get(Calendar.MONTH), 1);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int weekDay = DateUtils.getWeeksBetween(cBegin, calendar);
        return weekDay;
    }

    // 初始化图表
    private void initChart() {

        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(false);
        chart.setGridBackgroundColor(Color.WHITE);

        chart.getDescription().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.getAxisRight().setEnabled(false);
        // Rerun on each unit switch, these calls reapply the same settings to the same chart.
        chart.setOnChartValueSelectedListener(this);
        chart.setOnChartGestureListener(this);

        XAxis xAxis = AppUtils.initXAxis(chart, 12f, 0f);
        // This call also moves the shared `calendar` to the last day of its month.
        xAxis.setAxisMaximum(getWeeksize(calendar));
        // 显示“周”
        xAxis.setValueFormatter(new SuffixFormatter(getString(R.string.week)));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Only four weeks show at once, and scaling is off, so the chart scrolls sideways instead
        // of zooming.
        chart.setVisibleXRange(0f, 4f);
        xAxis.setLabelCount(4);

        com.github.mikephil.charting.components.AxisBase leftAxis = chart.getAxisLeft();
        // With 8 labels forced from 0, the mmHg axis ticks every 30 (210 / 7) and the kPa axis
        // every 4 (28 / 7).
        if(isunit){
            leftAxis.setAxisMaximum(210f);
        }else{
            leftAxis.setAxisMaximum(28f);
        }
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(8, true);

    }

    // 初始化数据
    private void initData() {
        isunit = IchoiceApplication.getInstance().userProfileInfo.isUnitMmHg();
        cbp1k1Operation = new BloodPressureDao(getContext());

        List<BloodPressureRecord> data = cbp1k1Operation.queryByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // With no records, beginDate restarts at the current time; endDate, month_size and the
        // week label keep their previous values (on first load month_size is 1).
        if (data.isEmpty()) {
            beginDate = AppUtils.formatNow("yyyy-MM-dd HH:mm:ss");
            return;
        }
        // `beginDate` is the first record's measure time and `endDate` the last's; the week slots,
        // arrows and month labels all count from these.
        beginDate = data.get(0).getMeasureTime();

        endDate = ((BloodPressureRecord) AppUtils.getFromEnd(data, 1)).getMeasureTime();

        Calendar cal = DateUtils.parseToCalendar(endDate);

        // `DAY_OF_WEEK` is 1 on Sunday, so stepping back w-1 days reaches the Sunday that starts
        // `endDate`'s week; a Wednesday (4) moves back 3 days.
        int w = cal.get(Calendar.DAY_OF_WEEK);
        if (w != 1) {
            cal.add(Calendar.DATE, -(w - 1));
        }

        labelBegin = DateUtils2.formatDate(cal.getTime(), "yyyy-MM-dd");
        // The label is the Sunday's day of month, a dash, then the day seven days on, so Sunday
        // the 5th gives 5-12; across a month end the second number restarts, as in 29-5.
        String newData = cal.get(Calendar.DATE) + "-";
        cal.add(Calendar.DAY_OF_MONTH, 7);
        newData += cal.get(Calendar.DATE);
        times.setText(newData);

        // `setChartData` builds `month_size` * 5 week slots from this count.
        month_size = DateUtils.getMonthsBetween(DateUtils.parseToCalendar(beginDate),
                Calendar.getInstance());

    }

    // 设置初始值
    private void initItem() {
        // The averages of the week the label names.
        AvgData item = avgDataMap.get(labelSlot);
        // When `labelSlot` has no averages, the texts stay as they were.
        if (item == null) {
            return;
        }
        systolicPressure = item.getSysAvg();
        diastolicPressure = item.getDiaAvg();
        pulseRate = item.getPrAvg();
        setTexts();
    }

    // 接收日历切换广播和单位切换广播
    private void initReceiver() {
        IntentFilter filter = new IntentFilter("CalenderSelect");
        // The `CalenderSelect` filter and `broadcastReceiver` go to the `AppUtils` helper, and the
        // filter it returns is registered here for `broadcastReceiver1`; `onDestroy` unregisters
        // both from the activity.
        IntentFilter filter1 = AppUtils.registerReceiverAndCreateFilter(getActivity(), broadcastReceiver, filter, "UnitSelect");
        getActivity().registerReceiver(broadcastReceiver1, filter1);
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_month;
    }

    @Override
    public void initialize() {
        // Order matters: `calendar` must exist before `initChart` and the receivers use it.
        // `initData` sets `beginDate` and `labelBegin` before the chart is built. `setChartData`
        // fills `avgDataMap` and `labelSlot` before `initItem` reads them.
        calendar = Calendar.getInstance();
        initReceiver();
        initData();
        initChart();
        setTextDate(calendar);
        setChartData();
        // `CalendarMoveChart` runs after `setTextDate` because it moves `calendar` to the last day
        // of its month.
        CalendarMoveChart(calendar);
        initItem();
    }

    // 根据图表可见位置更新年月
    private void onChartEvent() {
        Calendar calendar = DateUtils.parseToCalendar(beginDate);
        float lowx = chart.getLowestVisibleX();
        chart.getHighestVisibleX();
        double monthOffset;

        // The left edge divided by 4.285714, truncated, is added in months to `beginDate`: lowx 9
        // gives 2.1, so two months on. A result past now is clamped to now.
        monthOffset = lowx / 4.285714;
        calendar.add(Calendar.MONTH, (int) monthOffset);
        if (calendar.after(Calendar.getInstance())) {
            calendar = Calendar.getInstance();
        }
        setTextDate(calendar);
    }

    // 设置图表的值
    private void setChartData() {

        // Both series are rebuilt from the database on each call, with week slot i plotted at x =
        // i.
        ArrayList<Entry> sysEntries = new ArrayList<>();
        ArrayList<Entry> diaEntries = new ArrayList<>();

        // 数据的 X 坐标从0开始累加
        Calendar c1 = DateUtils.parseToCalendar(beginDate);
        // Slot 0 starts from midnight on the first day of `beginDate`'s month, then backs up to
        // its Sunday below.
        c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), 1,0,0,0);

        DateUtils2.formatDate(c1.getTime(), "yyyy-MM-dd HH:mm:ss");

        // `month_size` 3 gives 15 slots, 0 to 14.
        for (int i = 0; i < month_size * 5; i++) {
            // Steps back to the Sunday on or before `c1`. After each slot `c1` sits on the next
            // Monday, one day past the following Sunday, so the slots come out consecutive and
            // exactly a week apart.
            int w = c1.get(Calendar.DAY_OF_WEEK);
            if (w != 1) {
                w--;
                c1.add(Calendar.DATE, -w);
            } else {
                c1.add(Calendar.DATE, 0);
            }
            String begin = DateUtils2.formatDate(c1.getTime(), "yyyy-MM-dd");
            if (begin.equals(labelBegin)) {
                labelSlot = i;
            }
            c1.add(Calendar.DATE, 7);

            // 得到一个星期内的所有数据的平均值
            String end = DateUtils2.formatDate(c1.getTime(), "yyyy-MM-dd");
            // Each query spans `begin` to the following Sunday, both as yyyy-MM-dd.
            List<BloodPressureRecord> datas = cbp1k1Operation.queryByUserIdAndDateRange(IchoiceApplication.getInstance().userProfileInfo.getUserId(), begin, end);
            // A null result leaves no map entry and no point for the slot, but `c1` still moves to
            // the next Monday.
            if (datas == null) {
                c1.add(Calendar.DAY_OF_MONTH, 1);
                continue;
            }
            AvgData avg;
            avg = AvgCalculator.averageBloodPressure(datas);
            // The slot index keys the map, and `onValueSelected` looks averages up again by the
            // tapped entry's X.
            avgDataMap.put(i, avg);
            avgDataList.add(avg);
            if (isunit) {
                sysEntries.add(new Entry(i, avg.getSysAvg()));
                diaEntries.add(new Entry(i, avg.getDiaAvg()));
            }else{
                // Averages are stored in mmHg and converted per point only for display.
                sysEntries.add(new Entry(i, HealthDataUtils.mmHgToKPa(avg.getSysAvg())));
                diaEntries.add(new Entry(i, HealthDataUtils.mmHgToKPa(avg.getDiaAvg())));
            }
            c1.add(Calendar.DAY_OF_MONTH, 1);
        }

        // One extra point repeats the last average at `month_size` * 5 + 1, two past the last slot
        // index; `month_size` 3 puts it at 16.
        if (!avgDataList.isEmpty()) {
            if (isunit){
                sysEntries.add(new Entry(month_size * 5 + 1, ((AvgData) AppUtils.getFromEnd(avgDataList, 1)).getSysAvg()));
                diaEntries.add(new Entry(month_size * 5 + 1, ((AvgData) AppUtils.getFromEnd(avgDataList, 1)).getDiaAvg()));
            }else{
                sysEntries.add(new Entry(month_size * 5 + 1, HealthDataUtils.mmHgToKPa(((AvgData) AppUtils.getFromEnd(avgDataList, 1)).getSysAvg())));
                diaEntries.add(new Entry(month_size * 5 + 1, HealthDataUtils.mmHgToKPa(((AvgData) AppUtils.getFromEnd(avgDataList, 1)).getDiaAvg())));
            }
        }
        // The reuse branch expects SYS at index 0 and DIA at index 1, the order in which they are
        // passed to LineData below.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(sysEntries);
            set2.setValues(diaEntries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            LineDataSet set2;

            set1 = new LineDataSet(sysEntries, "SYS");
            set1.setDrawCircleHole(false);
            set1.setColor(Color.rgb(255, 128, 0));
            set1.setCircleColor(Color.rgb(255, 128, 0));
            set1.setCircleSize(5f);
            set1.setLineWidth(3f);

            // Labels keep only the text before the decimal point, so 120.7 shows as 120.
            set1.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String temp = value + "";
                    if (temp.length() == 0) {
                        return "";
                    }
                    return temp.substring(0, temp.indexOf("."));
                }
            });


            set2 = new LineDataSet(diaEntries, "DIA");
            set2.setColor(Color.rgb(65, 105, 225));
            set2.setCircleColor(Color.rgb(65, 105, 225));
            set2.setDrawCircleHole(false);
            set2.setLineWidth(3f);
            set2.setCircleSize(5f);
            // Same integer-part labels as the SYS set.
            set2.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String temp = value + "";
                    if (temp.length() == 0) {
                        return "";
                    }
                    return temp.substring(0, temp.indexOf("."));
                }
            });


            LineData data = new LineData(set1, set2);
            chart.setData(data);

        }

        // Redraws in both branches, with the new or the updated data.
        chart.invalidate();

    }

    // 设置要分享的日期
    private void setShareDate() {
        // Only the page the user sees sends its date. The date is the last day of `calendar`'s
        // month, with month and day padded to two digits, so month index 0 gives 01.
        if (!getUserVisibleHint()) {
            return;
        }
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayMAX = calendar.getActualMaximum(Calendar.DATE);

        String date = calendar.get(Calendar.YEAR)
                + "-"
                + (month < 10 ? ("0" + month) : (month + ""))
                + "-"
                + (dayMAX < 10 ? ("0" + dayMAX) : (dayMAX + ""));
        ((BaseActivty) getActivity()).sendShareDate(date);
    }

    // 设置年月 和 是否显示箭头
    private void setTextDate(Calendar calendar) {
        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // Passes an offset of 1 because `Calendar.MONTH` counts from 0.
        AppUtils.setCalendarFieldTextWithOffset(calendar, Calendar.MONTH, 1, new StringBuilder(),"", tv_month);
        changeArrowImage(calendar);
        setShareDate();
    }

    // 设置平均值
    private void setTexts() {
        // Pulse is shown as an integer in both units; only systolic and diastolic are converted.
        if(isunit){
            AppUtils.setIntText(new StringBuilder(), systolicPressure, "", sys);
            AppUtils.setIntText(new StringBuilder(), diastolicPressure, "", dia);
            AppUtils.setIntText(new StringBuilder(), pulseRate, "", pr);
            setUnitText(R.string.mmhg);
        }else{
            int sysKpa = HealthDataUtils.mmHgToKPa(systolicPressure);
            int diaKpa = HealthDataUtils.mmHgToKPa(diastolicPressure);
            AppUtils.setNumberText(sysKpa,"", sys);
            AppUtils.setNumberText(diaKpa,"", dia);
            AppUtils.setIntText(new StringBuilder(), pulseRate, "", pr);
            setUnitText(R.string.kpa);
        }
    }
    // 根据单位切换来切换文字
    private void setUnitText(int id) {
        String text = getActivity().getString(id);
        sunit.setText(text);
        dunit.setText(text);
    }

    /**
     * Greys an arrow that cannot move further. If today is in `beginDate`'s month, both arrows are
     * grey and nothing else is checked. Otherwise the later checks overwrite earlier ones.
     * `begin`'s month greys the left arrow, a month strictly between `begin` and now makes both
     * blue, and the current month greys the right arrow.
     */
    public void changeArrowImage(Calendar current) {
        Calendar begin = DateUtils.parseToCalendar(beginDate);

        if (isMonth(Calendar.getInstance(), begin)) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
            return;
        } else if (isMonth(current, begin)) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }

        if (current.after(begin) && current.before(Calendar.getInstance())) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }

        if (isMonth(current, Calendar.getInstance())) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        }
    }

    /**
     * Compares only year and month; day and time are ignored.
     */
    public boolean isMonth(Calendar target, Calendar source) {
        int month = source.get(Calendar.MONTH);
        int year = source.get(Calendar.YEAR);

        return target.get(Calendar.YEAR) == year
                && target.get(Calendar.MONTH) == month;
    }

    @OnClick({R.id.month_left, R.id.month_select, R.id.month_right})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.month_left:
                Calendar left = DateUtils.parseToCalendar(beginDate);
                // Moves back a month only while `calendar` is neither in `begin`'s month nor
                // before `begin`.
                if (!isMonth(calendar, left) && !calendar.before(left)) {
                    calendar.add(Calendar.MONTH, -1);
                    setTextDate(calendar);
                    CalendarMoveChart(calendar);
                }
                break;

            case R.id.month_select:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(
                        CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in,
                        R.anim.bottom_silent);
                break;
            case R.id.month_right:
                // Forward stops at the current month, and at any calendar later than now.
                if (isMonth(calendar, Calendar.getInstance())|| calendar.after(Calendar.getInstance())) {
                    return;
                }
                calendar.add(Calendar.MONTH, 1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // `setShareDate` also checks the user-visible hint before sending.
        if (isVisible) {
            setShareDate();
        }
    }

    /**
     * Shows the tapped week's averages and its date span. The span starts at the first of
     * `beginDate`'s month plus x * 7 days, then backs up to Sunday. x 2 lands on day 15; if that
     * is a Wednesday (4) it moves back 3 days, giving 12-19. Any exception is caught and printed,
     * and texts already set stay in place.
     */
    @Override
    public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
        try {
            float x = e.getX();
            AvgData avgData = avgDataMap.get((int) x);
            systolicPressure = avgData.getSysAvg();
            diastolicPressure = avgData.getDiaAvg();
            pulseRate = avgData.getPrAvg();
            setTexts();

            Calendar cal = DateUtils.parseToCalendar(beginDate);
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1,0,0,0);
            cal.add(Calendar.DAY_OF_MONTH, (int) (x * 7f));
            int w = cal.get(Calendar.DAY_OF_WEEK);
            if (w == 1) {
                cal.add(Calendar.DATE, 0);
            } else {
                cal.add(Calendar.DATE, -(w - 1));
            }

            String newData = cal.get(Calendar.DATE) + "-";
            cal.add(Calendar.DAY_OF_MONTH, 7);
            newData += cal.get(Calendar.DATE);
            times.setText(newData);
            avgData.toString();
        }catch (Exception k){
            k.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on the activity in `initReceiver`, so they are removed
        // from it here.
        getActivity().unregisterReceiver(broadcastReceiver);

        getActivity().unregisterReceiver(broadcastReceiver1);
    }



    @Override
    public void onChartGestureStart(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    /**
     * When a gesture ends, the year and month labels follow the chart's visible range.
     */
    @Override
    public void onChartGestureEnd(MotionEvent me, com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture lastPerformedGesture) {
        onChartEvent();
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
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                             float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    /**
     * Each translate also updates the labels, so they track the chart while it is dragged.
     */
    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        onChartEvent();
    }
}
