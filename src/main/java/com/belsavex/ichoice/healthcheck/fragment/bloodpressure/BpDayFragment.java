/*
 * Shows the user's stored blood pressure readings as a scrolling line chart of systolic and
 * diastolic values, one 24-hour page per day, with a date header and a panel for one reading.
 * initialize loads the records to set the shared range fields (beginDate, endDate, daysize), sets
 * up the chart, registers two receivers, then places both the header and the chart on the current
 * date. The x axis counts whole hours from midnight of beginDate's day, so day n covers x from 24n
 * to 24(n+1). Arrow clicks, the calendar-select broadcast and chart drags all convert between the
 * calendar field and this axis. A unit broadcast rebuilds the chart in mmHg or kPa.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodpressure;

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
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.device.util.HealthDataUtils;
import app.data.ecg.BloodPressureDao;
import app.model.BloodPressureRecord;
import app.ui.chart.formatter.HourFormatter;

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

public class BpDayFragment extends BaseFragment implements OnChartValueSelectedListener, OnChartGestureListener {
    /**
     * Right end of the x axis in hours, set by initChart to 24 * daysize.
     */
    public float max;

    private BloodPressureDao cbp1k1Operation;

    /**
     * Number of days the chart covers, from beginDate to now as counted by
     * DateUtils.countDaysInclusive; it stays at its old value when there are no records.
     */
    public int daysize = 1;
    /**
     * Static, so every instance shares it, and static isBegin can read it. It holds the first
     * record's measure time, or the current time when there are no records, in yyyy-MM-dd HH:mm:ss
     * form.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * Measure time of the record initData shows in the panel; only its first 10 characters are
     * displayed.
     */
    private static String endDate;

    @BindView(R.id.bp_day_chart)
    public LineChart chart;
    @BindView(R.id.tv_year)
    public TextView tv_year;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.calendar_left)
    public ImageView calendar_left;
    @BindView(R.id.calendar_right)
    public ImageView calendar_right;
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
     * Values of the reading in the panel, always held in mmHg; setTexts converts them to kPa for
     * display when isunit is false.
     */
    public int systolicPressure;
    public int diastolicPressure;
    public int pulseRate;

    /**
     * Record for each whole-hour x index, read by onValueSelected. Two records in the same hour
     * share a key, so the one loaded later replaces the earlier one. Entries are only ever added.
     */
    public Map<Integer, BloodPressureRecord> avgDataMap = new HashMap();
    public Context mContext;
    /**
     * Day shown in the header. setTextDate replaces this reference with whatever Calendar it is
     * given, so the arrows and isBegin checks then act on that object.
     */
    private Calendar calendar;
    /**
     * True shows mmHg, false shows kPa; it chooses both the panel text and the chart values.
     */
    public boolean isunit;


    /**
     * Handles the "CalenderSelect" broadcast by moving the header and the chart to the chosen
     * year, month and day. Any missing extra takes today's value, and the month is passed to
     * Calendar.set unchanged.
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
     * Handles "UnitSelect" by rebuilding the data, axes and series. initData sets isunit again
     * from the user profile, so the rebuild follows the profile value.
     */
    public BroadcastReceiver   broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                isunit = intent.getBooleanExtra("isunit", false);
                initData();
                initChart();
                setChartData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //根据日历定位chart
    private void CalendarMoveChart(Calendar mCalendar) {
        // Scrolls the chart so its left edge is 24 hours per day past beginDate. For example, a
        // daysBetween result of 3 moves the view to x = 72, the start of that day's page.
        int day = DateUtils.daysBetween(DateUtils.parseCalendar(beginDate), mCalendar);
        chart.moveViewToX(24 * day);
    }

    private void initChart() {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(false);
        chart.setGridBackgroundColor(Color.WHITE);

        chart.getDescription().setEnabled(false);
        //不可以缩放
        chart.setScaleEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnChartGestureListener(this);

        XAxis xAxis = AppUtils.configureXAxis(chart, 12f, 0f);
        // The axis spans every day of data. For example, a daysize of 5 gives a maximum of 120
        // hours.
        max = 24 * daysize;
        xAxis.setAxisMaximum(max);
        xAxis.setValueFormatter(new HourFormatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //一页显示多久的值
        chart.setVisibleXRange(0, 24);

        xAxis.setLabelCount(8);
        com.github.mikephil.charting.components.AxisBase leftAxis = chart.getAxisLeft();

        // The top of the left axis is 210 in mmHg and 28 in kPa. The bottom is fixed at 0, with 8
        // evenly spaced labels.
        if (isunit) {
            leftAxis.setAxisMaximum(210f);
        } else {
            leftAxis.setAxisMaximum(28f);
        }
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(8, true);

    }

    /**
     * Reads the current user's records to fill the panel and the shared range fields. The DAO is
     * created before the empty check, so setChartData can use it even when there are no records.
     */
    private void initData() {

        isunit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();

        cbp1k1Operation = new BloodPressureDao(getContext());
        List<BloodPressureRecord> totalList = cbp1k1Operation.queryAllRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // With no records, beginDate restarts at the current time; endDate and daysize keep their
        // previous values, and endDate stays null on first use.
        if (totalList.isEmpty()) {
            beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
            return;
        }

        // This record sets the panel values and endDate.
        BloodPressureRecord bpmRealTimeData = AppUtils.getItemFromEnd(totalList, -1);
        systolicPressure = bpmRealTimeData.getSystolic();
        diastolicPressure = bpmRealTimeData.getDiastolic();
        pulseRate = bpmRealTimeData.getPulseRate();
        setTexts();
        endDate = bpmRealTimeData.getMeasureTime();
        // Shows only the yyyy-MM-dd part of the measure time.
        times.setText(endDate.substring(0, 10));


        // The first element of the query result becomes the chart origin, which every x index and
        // day offset is measured from.
        beginDate=totalList.get(0).getMeasureTime();
        String nowDate= DateUtils2.formatDate(Calendar.getInstance().getTime(),"yyyy-MM-dd HH:mm:ss");
        daysize= DateUtils.countDaysInclusive(beginDate,nowDate);

    }

    /**
     * Registers broadcastReceiver for "CalenderSelect" through AppUtils, which returns the
     * "UnitSelect" filter used for broadcastReceiver1. onDestroy unregisters both.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        IntentFilter unitFilter = AppUtils.registerReceiverAndCreateFilter(getActivity(), broadcastReceiver, intentFilter,"UnitSelect");
        getActivity().registerReceiver(broadcastReceiver1, unitFilter);

    }

    /**
     * The order matters. initData sets isunit, daysize, beginDate and the DAO before initChart
     * sizes the axes and setChartData fills them. The chart is scrolled only after it has data.
     */
    @Override
    public void initialize() {
        calendar = Calendar.getInstance();

        initData();
        initChart();
        initReceiver();

        setTextDate(calendar);
        setChartData();
        CalendarMoveChart(calendar);
    }


    //是否在最开始的日期
    public static boolean isBegin(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        Calendar beginCal = DateUtils.parseCalendar(beginDate);
        int yearBegin = beginCal.get(Calendar.YEAR);
        int monthBegin = beginCal.get(Calendar.MONTH);
        int dayBegin = beginCal.get(Calendar.DATE);
        if (year == yearBegin && month == monthBegin && day == dayBegin) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Converts the lowest visible x back to a day: whole days in that x are added to beginDate.
     * For example, x = 50 gives an offset of 2. A result later than now is replaced by now before
     * the header is updated.
     */
    private void onChartEvent() {
        Calendar mCalendar = DateUtils.parseCalendar(beginDate);
        //划动图表时自动选择日期
        float min = chart.getLowestVisibleX();
        chart.getHighestVisibleX();
        int dayOffset = (int) (min / 24);
        mCalendar.add(Calendar.DATE, dayOffset);
        //设置图片箭头
        setTextDate(mCalendar.after(Calendar.getInstance()) ? Calendar.getInstance() : mCalendar);
    }

    /**
     * Each record's x is the number of whole hours from midnight of beginDate's day, rounded
     * toward zero by integer division. For example, a reading at 14:40 on the day after beginDate
     * gets 24 + 14 = 38. Records are then plotted in mmHg or converted to kPa.
     */
    private void setChartData() {
        ArrayList<Entry> values1 = new ArrayList<Entry>();
        ArrayList<Entry> values2 = new ArrayList<Entry>();


        // This local Calendar hides the field of the same name; the header date is not touched
        // here.
        Calendar calendar = DateUtils.parseCalendar(beginDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long start = calendar.getTimeInMillis();

        List<BloodPressureRecord> list = cbp1k1Operation.loadSortedByTime(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        for (BloodPressureRecord bpmRealTimeData : list) {

            int index = (int) ((DateUtils2.parseDate(bpmRealTimeData.getMeasureTime(), "yyyy-MM-dd HH:mm:ss").getTime() - start) / (1000 * 60 * 60));
            if (isunit) {
                values1.add(new Entry(index, bpmRealTimeData.getSystolic()));
                values2.add(new Entry(index, bpmRealTimeData.getDiastolic()));
            } else {
                values1.add(new Entry(index, HealthDataUtils.mmHgToKPa(bpmRealTimeData.getSystolic())));
                values2.add(new Entry(index, HealthDataUtils.mmHgToKPa(bpmRealTimeData.getDiastolic())));
            }
            avgDataMap.put(index, bpmRealTimeData);
        }

        // When data sets already exist, only their values are swapped, so the colours and
        // formatters set on the first load remain. Index 0 is SYS and index 1 is DIA.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);

            set1.setValues(values1);
            set2.setValues(values2);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values1, "SYS");
            //false 去掉点
            set1.setDrawCircleHole(false);
            set1.setColor(Color.rgb(255, 128, 0));
            set1.setCircleColor(Color.rgb(255, 128, 0));
            set1.setCircleSize(5);
            set1.setLineWidth(3f);
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Cuts the text at the decimal point, so 120.0 shows as 120 and 15.9 as 15.
                    String s = value + "";
                    if (s.length() == 0) return s;
                    int index = s.indexOf(".");
                    s = s.substring(0, index);
                    return s;
                }
            });
            LineDataSet set2 = new LineDataSet(values2, "DIA");
            set2.setColor(Color.rgb(65, 105, 225));
            set2.setCircleColor(Color.rgb(65, 105, 225));
            set2.setDrawCircleHole(false);
            set2.setLineWidth(3f);
            set2.setCircleSize(5);
            set2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String s = value + "";
                    if (s.length() == 0) return s;
                    int index = s.indexOf(".");
                    s = s.substring(0, index);
                    return s;
                }
            });

            LineData lineData = new LineData(set1, set2);
            // set data
            chart.setData(lineData);
            // The visible range is applied again once data is present, so one page still shows 24
            // hours.
            chart.setVisibleXRange(0, 24);


        }
        chart.invalidate();
    }

    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        Calendar begin = DateUtils.parseCalendar(beginDate);
        switch (view.getId()) {
            case R.id.calendar_left:
                // Left does nothing once the shown day is beginDate's day or earlier.
                if (calendar.before(begin) || isBegin(calendar)) return;
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                break;
            case R.id.calendar_right:
                // Right does nothing when the shown day is today or any later moment.
                if (calendar.after(Calendar.getInstance()) || DateUtils.isToday(calendar))
                    return;
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // The date chosen in the picker is applied only when broadcastReceiver receives a
                // "CalenderSelect" broadcast.
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the two receivers registered in initReceiver.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver1);
    }

    private void setShareDate() {
        // Publishes the date only while this fragment is visible to the user, so a hidden page
        // does not overwrite the shared date.
        if (!getUserVisibleHint()) return;

        BaseActivty baseActivty = (BaseActivty) getActivity();
        AppUtils.shareFormattedDate(calendar, "yyyy-MM-dd HH:mm:ss", baseActivty);
    }

    //设置上面calendar组件上的日期,mCalendar滑动图表的时候那天的日期
    private void setTextDate(Calendar mCalendar) {
        // Adopts mCalendar as the field before anything else, so later arrow clicks step from the
        // day that was scrolled to or picked. The month is shown with 1 added, because
        // Calendar.MONTH counts from 0.
        this.calendar = mCalendar;
        AppUtils.setCalendarFieldText(mCalendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        AppUtils.setCalendarFieldOffsetText(mCalendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        AppUtils.setCalendarFieldText(mCalendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_day);
        changeArrowImage(mCalendar);
        setShareDate();
    }

    private void setTexts() {
        if (isunit) {
            AppUtils.appendAndSetText(new StringBuilder(),systolicPressure, "",sys);
            AppUtils.appendAndSetText(new StringBuilder(),diastolicPressure, "",dia);
            AppUtils.appendAndSetText(new StringBuilder(),pulseRate, "",pr);
            setUnitText(R.string.mmhg);
        } else {
            // Only systolic and diastolic are converted with mmHgToKPa; pulse rate keeps its own
            // value in both modes.
            int sKpaValue = HealthDataUtils.mmHgToKPa(systolicPressure);
            int dKpaValue = HealthDataUtils.mmHgToKPa(diastolicPressure);
            AppUtils.setIntText(sKpaValue, "",sys);
            AppUtils.setIntText(dKpaValue, "",dia);
            AppUtils.appendAndSetText(new StringBuilder(), pulseRate, "", pr);
            setUnitText(R.string.kpa);
        }
    }

    private void setUnitText(int id) {
        String s = getActivity().getString(id);
        sunit.setText(s);
        dunit.setText(s);

    }

    //改变图标箭头的状态
    public void changeArrowImage(Calendar mCalendar) {
        // Later checks override earlier ones. If today is beginDate's day, both arrows are grey
        // and the method returns. Today gives a blue left and a grey right. Strictly between
        // beginDate and the end of yesterday gives both blue. beginDate's day gives a grey left
        // and a blue right. A day that matches none keeps its previous images.
        Calendar begin = DateUtils.parseCalendar(beginDate);

        //如果是这一天 左右箭头都灰色
        if (isBegin(Calendar.getInstance())) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
            return;
        }
        if (DateUtils.isToday(mCalendar)) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 23);
        yesterday.set(Calendar.MINUTE, 59);
        yesterday.set(Calendar.SECOND, 59);
        yesterday.set(Calendar.MILLISECOND, 999);
        // A day after beginDate, up to and including yesterday, can move both ways.
        if (mCalendar.after(begin) && mCalendar.before(yesterday)) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }
        if (isBegin(mCalendar)) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }

    }


    @Override
    public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
        try {

            // The x index maps to both the stored record and the day. For example, x = 50 looks up
            // key 50 and shows beginDate plus 2 days, as year-month-day without zero padding. If
            // no record has that key, the call on model throws and is caught, after the date text
            // has already changed.
            float x = e.getX();
            BloodPressureRecord model = avgDataMap.get((int) x);

            Calendar mCalendar2 = DateUtils.parseCalendar(beginDate);
            mCalendar2.add(Calendar.DATE, (int) x / 24);

            String s = mCalendar2.get(Calendar.YEAR) + "-" + (mCalendar2.get(Calendar.MONTH) + 1) + "-" + mCalendar2.get(Calendar.DAY_OF_MONTH);
            times.setText(s);

            systolicPressure = model.getSystolic();
            diastolicPressure = model.getDiastolic();
            pulseRate = model.getPulseRate();
            setTexts();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_day;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    /**
     * Ending a drag, a long press and every translate step all re-sync the header with the day now
     * at the left edge.
     */
    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        onChartEvent();
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

        onChartEvent();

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
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // On becoming visible, publishes the header date again, because setShareDate skips it
        // while hidden.
        if (isVisible) setShareDate();
    }
}
