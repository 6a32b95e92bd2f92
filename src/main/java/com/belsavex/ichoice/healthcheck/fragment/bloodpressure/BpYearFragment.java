/*
 * Shows blood-pressure readings as one point per month, with twelve x positions per year, from the
 * first stored record's year through the current year. initialize sets the displayed year to now,
 * registers two receivers, loads the records to size the x axis, configures the chart, builds
 * monthly averages and shows the latest one. Arrow clicks, chart drags and "CalenderSelect"
 * broadcasts all change the shared calendar field, which drives the year label, the arrow images
 * and the shared date. A "UnitSelect" broadcast switches between mmHg and kPa and rebuilds
 * everything. beginDate is static, so its value carries over between instances.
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
import com.belsavex.ichoice.healthcheck.entity.AvgData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.ui.chart.formatter.Hour12Formatter;
import app.data.ecg.BloodPressureDao;
import app.device.util.HealthDataUtils;
import app.stats.average.AvgCalculator;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.model.BloodPressureRecord;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BpYearFragment extends BaseFragment implements OnChartValueSelectedListener, OnChartGestureListener {
    @BindView(R.id.year_left)
    public ImageView calendar_left;
    @BindView(R.id.year_right)
    public ImageView calendar_right;
    @BindView(R.id.bp_year_chart)
    public LineChart chart;
    @BindView(R.id.dia)
    public TextView dia;
    @BindView(R.id.dia_unit)
    public TextView dunit;
    @BindView(R.id.pr)
    public TextView pr;
    @BindView(R.id.sys_unit)
    public TextView sunit;
    @BindView(R.id.sys)
    public TextView sys;
    @BindView(R.id.time)
    public TextView times;
    @BindView(R.id.year_year)
    public TextView tv_year;
    /**
     * Data access for the stored records, created in initData; setChartData depends on it
     * existing.
     */
    private BloodPressureDao cbp1k1Operation;
    /**
     * The year currently shown; only its YEAR field is read.
     */
    private Calendar calendar;
    /**
     * Start of the data range, read by every year-to-x conversion; initData replaces it with the
     * first record's date when records exist.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");///定义数据库中的起始时间
    public int diastolicPressure;
    /**
     * True for mmHg and false for kPa; it chooses both the axis maximum and the plotted and
     * displayed values.
     */
    public boolean isunit;
    public int pulseRate;
    public int systolicPressure;
    private static String endDate;
    /**
     * Monthly averages keyed by x index (months since January of beginDate's year); months without
     * records have no key.
     */
    public Map<Integer, AvgData> avgDataMap = new HashMap<>();
    /**
     * The same averages as avgDataMap in month order, with empty months skipped.
     */
    public List<AvgData> avgDataList = new ArrayList();


    /**
     * Number of calendar years shown; the x axis spans yearsize * 12 positions.
     */
    public int yearsize = 1;    ////数据跨越的年数

    @Override
    public int contentViewID() {
        return R.layout.fragment_year;
    }

    /**
     * Scrolls the chart so the twelve months of c's year start at the left edge, e.g. begin year Y
     * and c in Y+2 gives moveViewToX(24), showing x 24 to 35.
     */
    private void CalendarMoveChart(Calendar c) {
        Calendar c1 = DateUtils.parseCalendar(beginDate);
        int yearOffset = c.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        chart.moveViewToX(yearOffset * 12);///移动
    }

    /**
     * Scaling is disabled and the visible range is 12, so the view only pans in whole-year
     * windows. initData must run first because yearsize and isunit are read here.
     */
    private void initChart() {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setScaleEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        chart.setOnChartValueSelectedListener(this);
        chart.setOnChartGestureListener(this);
        XAxis xAxis = AppUtils.configureXAxis(chart, 12f, 0f);
        xAxis.setAxisMaximum(yearsize * 12);  //////数据的位置
        xAxis.setValueFormatter(new Hour12Formatter()); //////显示数据格式

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  ///显示数据的位置
        chart.setVisibleXRange(0, 12f);    ///可见的数据范围
        xAxis.setLabelCount(12);   ///默认一次可看到12个月的数据

        YAxis leftAxis = chart.getAxisLeft();
        // Y maximum is 210 in mmHg or 28 in kPa, and setLabelCount(8, true) forces eight evenly
        // spaced labels over that range.
        if (isunit) {
            leftAxis.setAxisMaximum(210);
        } else {
            leftAxis.setAxisMaximum(28f);///最大值设置为28
        }
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(8, true);
    }

    /**
     * Reads the unit setting and every record of the current user, then sets beginDate, endDate
     * and yearsize from them.
     */
    private void initData() {
        isunit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        cbp1k1Operation = new BloodPressureDao(getContext());
        List<BloodPressureRecord> recodeList = cbp1k1Operation.queryAllRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId()); ////返回存的第一个和最后一个进行比较  查相对年
        // With no records, beginDate restarts at the current time and yearsize at 1; endDate keeps
        // its previous value. beginDate is static.
        if (recodeList.isEmpty()) {
            beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
            yearsize = 1;
            return;
        }
        ;
        // The date of the record chosen here fills endDate; characters 5 and 6 of a yyyy-MM-dd
        // string are the month.
        BloodPressureRecord cbp1k1Result = AppUtils.getItemBeforeEnd(recodeList, 1);//返回最新的测量结果 进行初始化时间
        endDate = cbp1k1Result.getDate();
        times.setText(endDate.substring(5, 7));///截取月
        beginDate = recodeList.get(0).getDate();  ///返回初始时间  初始log  开始时间  结束时间
        Calendar now = Calendar.getInstance();////返回当前时间
        int currentYear = now.get(Calendar.YEAR);   ///返回当前年  和数据库比较出应该显示多大的数据
        Calendar beginTime = DateUtils.parseCalendar(beginDate);  ///获得数据中初始的时间点
        // Counts years inclusively, e.g. a first record two years before the current year gives
        // yearsize 3 and 36 x positions.
        yearsize = currentYear - beginTime.get(Calendar.YEAR) + 1;
    }

    /**
     * Shows the averages picked from avgDataList by getItemFromEnd(-1); it must run after
     * setChartData has filled the list, and it leaves the texts as they are when there is no data.
     */
    private void initItem() {//init上一次数据
        if (avgDataList.isEmpty()) {
            return;
        }
        AvgData lastAvg = AppUtils.getItemFromEnd(avgDataList, -1);
        systolicPressure = lastAvg.getSysAvg();
        diastolicPressure = lastAvg.getDiaAvg();
        pulseRate = lastAvg.getPrAvg();
        setTexts();
    }

    /**
     * AppUtils.registerReceiverAndCreateFilter is given broadcastReceiver, the "CalenderSelect"
     * filter and the "UnitSelect" action, and broadcastReceiver1 is registered with the filter it
     * returns. onDestroy unregisters both receivers.
     */
    private void initReceiver() {////接收广播后  显示图标中的数据
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        IntentFilter Unitfilter = AppUtils.registerReceiverAndCreateFilter(getActivity(), broadcastReceiver, intentFilter, "UnitSelect");
        getActivity().
                registerReceiver(broadcastReceiver1, Unitfilter);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    /**
     * Runs after a drag ends as well as during it, so the year label matches the final scroll
     * position.
     */
    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {///对图形进行操作  后发生的一次刷新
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
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        onChartEvent();
    }

    /**
     * Maps the left edge of the visible range to a year, e.g. lowest visible x 17.5 gives
     * (int)(17.5/12) = 1 year after beginDate's year. A result later than now is clamped to now,
     * and only the year is copied into calendar.
     */
    private void onChartEvent() {
        //移动显示数据的时间
        Calendar c = DateUtils.parseCalendar(beginDate);
        float newlowx = this.chart.getLowestVisibleX();
        float newhighx = this.chart.getHighestVisibleX();
        c.add(Calendar.YEAR, (int) (newlowx / 12));
        //修改显示时间

        if (c.after(Calendar.getInstance())) {
            c = Calendar.getInstance();
        }
        calendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
        setTextDate(c);
    }

    /**
     * Handles a picked date: calendar becomes 1 January of the picked year, which defaults to the
     * current year. The label and arrows are refreshed only if the year changed, but the chart is
     * always moved. Any exception is printed and ignored.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int syear = intent.getIntExtra("year", CalendarDay.today().getYear());
                int sMonth = intent.getIntExtra("month", CalendarDay.today().getMonth());///返回月
                int sDay = intent.getIntExtra("day", CalendarDay.today().getDay());  ///返回天
                int oldYear = calendar.get(Calendar.YEAR);
                calendar.set(syear, Calendar.JANUARY, 1);//初始化日期
                if (oldYear != syear) {
                    setTextDate(calendar);
                }
                CalendarMoveChart(calendar);////移动图标位置
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles a unit change. initData must run before initChart because the axis maximum uses
     * yearsize and initChart must run before setChartData, so the same order as initialize is
     * kept.
     */
    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                isunit = intent.getBooleanExtra("isunit", false);
                initData();
                setTexts();
                initChart();
                setChartData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //绘图
    private void setChartData() {
        ArrayList<Entry> sysentry = new ArrayList<>(); ///设置收缩压路径点
        ArrayList<Entry> diaentry = new ArrayList<>();  ///设置舒张压路径点
        avgDataMap.clear();
        avgDataList.clear();

        Calendar calendar1 = DateUtils.parseCalendar(beginDate);
        // Counting starts at January of the first year, so index i is the month i months after it,
        // e.g. i = 14 is March of the second year.
        calendar1.set(calendar1.get(Calendar.YEAR), Calendar.JANUARY, 1);//默认从1月开始统计数据
        for (int i = 0; i < yearsize * 12; i++) {          ///定义x轴数据   每年12个点
            // Months are queried one by one using their "yyyy-MM" key, so each month with records
            // makes its own query and average.
            String curyeardata = DateUtils2.formatDate(calendar1.getTime(), "yyyy-MM");

            List<BloodPressureRecord> cbp1k1ResultList = cbp1k1Operation.queryByMonth(curyeardata, IchoiceApplication.getInstance().userProfileInfo.getUserId());
            if (!cbp1k1ResultList.isEmpty()) {
                AvgData monthAvg = AvgCalculator.averageBloodPressure(cbp1k1ResultList);
                avgDataMap.put(i, monthAvg);
                avgDataList.add(monthAvg);
                if (isunit) {

                    sysentry.add(new Entry(i, monthAvg.getSysAvg()));
                    diaentry.add(new Entry(i, monthAvg.getDiaAvg()));
                } else {
                    sysentry.add(new Entry(i, HealthDataUtils.mmHgToKPa(monthAvg.getSysAvg())));
                    diaentry.add(new Entry(i, HealthDataUtils.mmHgToKPa(monthAvg.getDiaAvg())));
                }
                //data数据存到map中
            }
            calendar1.add(Calendar.MONTH, 1);///增加月

        }
        // When any month has data, one more point is placed at yearsize * 12 + 1, with the values
        // of the item that getItemBeforeEnd(avgDataList, 1) returns. avgDataMap has no key for
        // this x.
        if (!avgDataList.isEmpty()) {   ///保持数据的连续性
            if (isunit) {
                sysentry.add(new Entry(yearsize * 12 + 1, ((AvgData) AppUtils.getItemBeforeEnd(avgDataList, 1)).getSysAvg()));
                diaentry.add(new Entry(yearsize * 12 + 1, ((AvgData) AppUtils.getItemBeforeEnd(avgDataList, 1)).getDiaAvg()));
            } else {
                sysentry.add(new Entry(yearsize * 12 + 1, HealthDataUtils.mmHgToKPa(((AvgData) AppUtils.getItemBeforeEnd(avgDataList, 1)).getSysAvg())));
                diaentry.add(new Entry(yearsize * 12 + 1, HealthDataUtils.mmHgToKPa(((AvgData) AppUtils.getItemBeforeEnd(avgDataList, 1)).getDiaAvg())));
            }

        }

        LineDataSet set1, set2;
        // An existing chart is updated by reusing its datasets at indices 0 and 1 rather than
        // adding new ones. The else branch creates both sets on the first call.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(sysentry);
            set2.setValues(diaentry);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create the datasets
            set1 = new LineDataSet(sysentry, "SYS");
            set1.setDrawValues(false);
            set1.setColor(Color.rgb(255, 128, 0));
            set1.setCircleColor(Color.rgb(255, 128, 0));
            set1.setCircleRadius(5f);   ///小圆点大小
            set1.setLineWidth(3f);  ///设置铅笔粗细
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {

                    // Drops the decimal part of the float's text, e.g. 120.0 becomes "120"; values
                    // are hidden anyway because setDrawValues is false.
                    String val = value + "";

                    if (val.length() == 0) return val;

                    return val.substring(0, val.indexOf("."));
                }
            });  ////设置线条上的文本
            set2 = new LineDataSet(diaentry, "DIA");
            set2.setColor(Color.rgb(65, 105, 225));
            set2.setCircleColor(Color.rgb(65, 105, 225));
            set2.setDrawValues(false);
            set2.setLineWidth(3f);
            set2.setCircleRadius(5f);
            set2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {

                    String val = value + "";

                    if (val.length() == 0) return val;

                    return val.substring(0, val.indexOf("."));
                }
            });  ////设置线条上的文本
            LineData data = new LineData(set1, set2);
            chart.setData(data);

        }
        chart.invalidate();
    }

    /**
     * Arrow images show where navigation is possible: both are grey if the data starts in the
     * current year, left is grey at the first year, both are blue between, and right is grey at
     * the current year. A year outside these cases keeps the previous images.
     */
    public void changeArrowImage(Calendar c) {

        Calendar c1 = DateUtils.parseCalendar(beginDate);
        if (c1.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
            return;
        }
        if (c.get(Calendar.YEAR) == c1.get(Calendar.YEAR)) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }
        if (c.get(Calendar.YEAR) > c1.get(Calendar.YEAR) && c.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }
        if (c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        }
    }

    /**
     * Only a visible fragment sends its date, so a hidden one cannot overwrite the shared date;
     * the date sent is the last day of the shown year, e.g. "2020-12-31" for 2020.
     */
    private void setShareDate() {
        if (!this.getUserVisibleHint()) {
            return;
        }
        String currDate = calendar.get(Calendar.YEAR) + "-12-31";
        ((BaseActivty) getActivity()).sendShareDate(currDate);
    }

    /**
     * Shows c's year and refreshes the arrows and the shared date. calendar must already be set,
     * because setShareDate reads calendar rather than c.
     */
    private void setTextDate(Calendar c) {
        AppUtils.setCalendarFieldText(c, Calendar.YEAR, new StringBuilder(), "", tv_year);

        changeArrowImage(c);
        setShareDate();
    }

    /**
     * Arrows step the year by one, bounded by beginDate's year and the current year, and at a
     * bound the click does nothing. year_select opens CalenderSelectActivity with type 1.
     */
    @OnClick({R.id.year_left, R.id.year_right, R.id.year_select})
    public void onClick(View view) {
        Calendar c1 = DateUtils.parseCalendar(beginDate);
        switch (view.getId()) {
            case R.id.year_left:
                if (calendar.get(Calendar.YEAR) <= c1.get(Calendar.YEAR)) {
                    return;
                }
                calendar.add(Calendar.YEAR, -1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                break;
            case R.id.year_right:
                if (calendar.get(Calendar.YEAR) >= Calendar.getInstance().get(Calendar.YEAR)) {
                    return;
                }
                calendar.add(Calendar.YEAR, 1);
                setTextDate(calendar);
                CalendarMoveChart(calendar);
                break;
            case R.id.year_select:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver1);
    }

    /**
     * Visibility changes resend the shared date, since it is skipped while the fragment is hidden.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            setShareDate();
        }
    }

    /**
     * Shows the averages for the tapped point; the time label gets the month number, e.g. x = 14
     * gives 14 % 12 + 1 = 3. An x with no entry in avgDataMap leaves selectedAvg null, and the
     * exception that follows is caught and printed, so the texts keep their old values.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        try {
            float curx = e.getX();
            AvgData selectedAvg;
            int monthIndex = (int) curx;
            selectedAvg = avgDataMap.get(monthIndex);
            times.setText((int) (curx % 12 + 1) + "");
            selectedAvg.toString();
            systolicPressure = selectedAvg.getSysAvg();
            ;
            diastolicPressure = selectedAvg.getDiaAvg();
            pulseRate = selectedAvg.getPrAvg();
            setTexts();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Values are stored in mmHg; in kPa mode only systolic and diastolic are converted for
     * display, and pulse rate is shown unchanged in both modes.
     */
    private void setTexts() {////如果是图标就设置mmHg单位的数据  不是图标 就设置KPa单位的数据
        if (isunit) {
            AppUtils.appendAndSetText(new StringBuilder(), systolicPressure, "", sys);
            AppUtils.appendAndSetText(new StringBuilder(), diastolicPressure, "", dia);
            AppUtils.appendAndSetText(new StringBuilder(), pulseRate, "", pr);
            setUnitText(R.string.mmhg);
        } else {
            int KPasys = HealthDataUtils.mmHgToKPa(systolicPressure);
            int KPadia = HealthDataUtils.mmHgToKPa(diastolicPressure);
            AppUtils.setIntText(KPasys, "", sys);
            AppUtils.setIntText(KPadia, "", dia);
            AppUtils.appendAndSetText(new StringBuilder(), pulseRate, "", pr);
            setUnitText(R.string.kpa);
        }
    }

    private void setUnitText(int strId) {
        String unit = getActivity().getString(strId);
        sunit.setText(unit);
        dunit.setText(unit);
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * calendar must be set before initReceiver and setTextDate, which use it, and initData sets
     * the range that initChart, setChartData and CalendarMoveChart read. setChartData must come
     * before initItem, which reads avgDataList.
     */
    @Override
    public void initialize() {
        calendar = Calendar.getInstance();
        initReceiver();
        initData();
        initChart();
        setTextDate(calendar);
        setChartData();
        CalendarMoveChart(calendar);
        initItem();
    }
}
