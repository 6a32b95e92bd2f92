/*
 * Shows one user's pulse oximeter spot readings as monthly averages on three line charts (SpO2,
 * pulse rate, respiration rate), one year per screen. initialize first loads every reading to find
 * the first measurement's year and how many years lie between it and now. It then configures the
 * charts with one x slot per month, counted from January of that first year, and fills them from
 * per-month averages. The charts cannot be dragged or scaled. The year arrows and a
 * "CalenderSelect" broadcast carrying a year move all three charts together to x = 12 × (years
 * since the first year). Tapping a point on any chart shows that month's averages in the shared
 * value fields.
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
import app.data.ecg.OxSpotDataRepository;
import app.ui.chart.formatter.Hour12Formatter;
import app.stats.average.AvgCalculator;
import app.model.OxSpotData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OxYearFragment extends BaseFragment {

    private static final String TAG = OxYearFragment.class.getSimpleName();

    /**
     * Static, so every instance shares it and keeps it. It starts at class-load time, and initData
     * replaces it with the first reading's time, or with the current time when there are none.
     * CalendarMoveChart, changeArrowImage, onClick and setChartData all take their starting year
     * from it.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * Set in initData from the measure time of the reading picked for the bottom values; it is
     * used only for the first month label and logging.
     */
    private static String endDate;

    /**
     * All three charts share the same month-index x axis, so one x value names the same month on
     * each.
     */
    @BindView(R.id.ox_spo2_chart)
    public LineChart spo2Chart;
    @BindView(R.id.ox_pr_chart)
    public LineChart prChart;
    @BindView(R.id.ox_rr_chart)
    public LineChart rrChart;

    @BindView(R.id.tv_month)
    public TextView tvMonth;
    @BindView(R.id.tv_month_split)
    public TextView tvMonthSplit;
    @BindView(R.id.tv_day)
    public TextView tvDay;
    @BindView(R.id.tv_day_split)
    public TextView tvDaySplit;
    @BindView(R.id.tv_year)
    public TextView tvYear;
    @BindView(R.id.calendar_left)
    public ImageView calendarLeft;
    @BindView(R.id.calendar_right)
    public ImageView calendarRight;

    /**
     * Shows a month number: 1 to 12 after a load or selection, or a two-character slice of a
     * reading's time from initData.
     */
    @BindView(R.id.tv_time)
    public TextView times;
    @BindView(R.id.tv_chart_title_spo2)
    public TextView tvChartTitleSpo2;


    @BindView(R.id.tv_ox_spo2)
    public TextView tvOxSpo2;

    /**
     * All three selection listeners write these fields, so a tap on any chart updates all three
     * values.
     */
    @BindView(R.id.ox_trend_bottom_spo2_tv)
    public TextView tvSpo2Value;

    @BindView(R.id.ox_trend_bottom_pr_tv)
    public TextView tvPrValue;

    @BindView(R.id.ox_trend_bottom_rr_tv)
    public TextView tvRrValue;

    /**
     * The selected year. setTextDate stores the passed object, and onClick and the receiver change
     * this same instance in place.
     */
    private Calendar calendar;
    /**
     * Values of the reading chosen in initData, shown by setTexts until a monthly average replaces
     * them.
     */
    private int spo2;
    private int PR;
    private int RR;
    private OxSpotDataRepository oxSpotOperation;
    /**
     * Counts calendar years from the first reading's year to the current year inclusive; the x
     * axis has yearSize × 12 month slots. initData must set it before the chart init methods read
     * it.
     */
    private int yearSize = 1;     //the size of year ,need to be calculated.
    /**
     * Stays 0 until a month with data is found, and is read only when avgOxDataMap is non-empty.
     */
    private int currentDayLastAvgTime;  //index of the last month that has an oxSpot average.
    /**
     * Maps a month index (0 = January of the first reading's year) to that month's averages. Only
     * months with readings have keys, so a lookup can return null.
     */
    public Map<Integer, AvgOxData> avgOxDataMap = new HashMap<>();

    /**
     * Handles the "CalenderSelect" broadcast registered in initReceiver; the year extra defaults
     * to today's year. The change check runs before calendar.set overwrites the field. So labels,
     * arrows and the share date refresh only when the year really changes, while the charts are
     * moved every time. Exceptions are printed, not rethrown.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            try {
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                boolean yearChanged = calendar.get(Calendar.YEAR) != year;
                // Resets to January 1 of the chosen year; month 0 is January in Calendar.
                calendar.set(year, 0, 1);
                if (yearChanged) {
                    setTextDate(calendar);
                }
                CalendarMoveChart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Scrolls all three charts so the selected year fills the 12-slot window. With the first
     * reading in year Y and Y+2 selected, moveXNumbers is 2 and each chart moves to x = 24,
     * January of the third year. Dragging is off, so this is the only way the visible year
     * changes.
     */
    private void CalendarMoveChart() {
        Calendar begin = DateUtils.parseCalendar(beginDate);
        int moveXNumbers = calendar.get(Calendar.YEAR) - begin.get(Calendar.YEAR);
        Logger.d(TAG, moveXNumbers + "");

        prChart.moveViewToX(moveXNumbers * 12);
        rrChart.moveViewToX(moveXNumbers * 12);
        spo2Chart.moveViewToX(moveXNumbers * 12);
    }


    /**
     * Maps the tapped point back to its month: x = 14 gives 14 % 12 + 1 = 3, the third month of
     * the second year. The averages are looked up by the same index setChartData used. The
     * trailing point past the last slot has no key, so tapping it changes only the month label. An
     * RR average of 0 or less shows the no-data string.
     */
    private OnChartValueSelectedListener spo2SelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry entry, Highlight h) {
            try {
                float selectedX = entry.getX();
                AvgOxData avgOxData = avgOxDataMap.get((int) selectedX);
                times.setText(String.valueOf((int) (selectedX % 12 + 1)));
                if (avgOxData != null) {
                    tvSpo2Value.setText(String.valueOf(avgOxData.getSpO2Avg()));
                    tvPrValue.setText(String.valueOf(avgOxData.getPRAvg()));
                    tvRrValue.setText(avgOxData.getRRAvg() > 0 ? String.valueOf(avgOxData.getRRAvg()) : getActivity().getResources().getString(R.string.ox_no_data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Same handling as the SpO2 listener, so tapping the pulse-rate chart updates all three value
     * fields.
     */
    private OnChartValueSelectedListener prSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry entry, Highlight h) {
            try {
                float selectedX = entry.getX();
                AvgOxData avgOxData = avgOxDataMap.get((int) selectedX);
                times.setText(String.valueOf((int) (selectedX % 12 + 1)));
                if (avgOxData != null) {
                    tvSpo2Value.setText(String.valueOf(avgOxData.getSpO2Avg()));
                    tvPrValue.setText(String.valueOf(avgOxData.getPRAvg()));
                    tvRrValue.setText(avgOxData.getRRAvg() > 0 ? String.valueOf(avgOxData.getRRAvg()) : getActivity().getResources().getString(R.string.ox_no_data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Same handling again for the respiration-rate chart; its points exist only for months whose
     * RR average is above 0.
     */
    private OnChartValueSelectedListener rrSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry entry, Highlight h) {
            try {
                float selectedX = entry.getX();
                AvgOxData avgOxData = avgOxDataMap.get((int) selectedX);
                times.setText(String.valueOf((int) (selectedX % 12 + 1)));

                if (avgOxData != null) {
                    tvSpo2Value.setText(String.valueOf(avgOxData.getSpO2Avg()));
                    tvPrValue.setText(String.valueOf(avgOxData.getPRAvg()));
                    tvRrValue.setText(avgOxData.getRRAvg() > 0 ? String.valueOf(avgOxData.getRRAvg()) : getActivity().getResources().getString(R.string.ox_no_data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {

        }
    };

    /**
     * Configures the pulse-rate chart; it must run after initData because the x axis maximum uses
     * yearSize. Scaling and x dragging are off and the visible range is fixed at 12 slots. The
     * chart therefore shows exactly one year and moves only through moveViewToX.
     */
    private void initPRChart() {
        prChart.setBackgroundColor(Color.WHITE);

        prChart.setDrawGridBackground(true);
        prChart.setDrawBorders(false);
        prChart.setGridBackgroundColor(Color.WHITE);

        prChart.getDescription().setEnabled(false);

        prChart.setScaleEnabled(false);  //turn off any kinds of scale.
        prChart.getAxisRight().setEnabled(false);
        prChart.setDragXEnabled(false); //turn off the move action by drag x axis
        prChart.setOnChartValueSelectedListener(prSelectedListener);
        prChart.setExtraBottomOffset(5f);

        XAxis xAxis = AppUtils.configureXAxis(prChart, 12, 0f);
        // For example, yearSize 3 gives a maximum of 36 month slots.
        xAxis.setAxisMaximum(yearSize * 12);
        xAxis.setValueFormatter(new Hour12Formatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        prChart.setVisibleXRange(0f, 12f);
        xAxis.setLabelCount(12);

        prChart.getLegend().setEnabled(false);

        YAxis leftY = prChart.getAxisLeft();
        // A fixed 50–120 range with 8 forced labels puts a tick every 10.
        leftY.setAxisMaximum(120f);
        leftY.setAxisMinimum(50f);
        leftY.setLabelCount(8, true);

        // Mirrors the left-axis settings on the right axis, which was disabled above.
        YAxis rightY = prChart.getAxisRight();
        rightY.setAxisMaximum(120f);
        rightY.setAxisMinimum(50f);
        rightY.setLabelCount(8, true);
    }

    /**
     * Uses the same x axis and interaction setup as the pulse-rate chart, with rrSelectedListener;
     * its y axes are set through the AppUtils helpers.
     */
    private void initRRChart() {
        rrChart.setBackgroundColor(Color.WHITE);

        rrChart.setDrawGridBackground(true);
        rrChart.setDrawBorders(false);
        rrChart.setGridBackgroundColor(Color.WHITE);

        rrChart.getDescription().setEnabled(false);

        rrChart.setScaleEnabled(false);  //turn off any kinds of scale.
        rrChart.getAxisRight().setEnabled(false);
        rrChart.setDragXEnabled(false); //turn off the move action by drag x axis
        rrChart.setOnChartValueSelectedListener(rrSelectedListener);
        rrChart.setExtraBottomOffset(5f);

        XAxis xAxis = AppUtils.configureXAxis(rrChart, 12, 0f);
        xAxis.setAxisMaximum(yearSize * 12);
        xAxis.setValueFormatter(new Hour12Formatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        rrChart.setVisibleXRange(0f, 12f);
        xAxis.setLabelCount(12);

        rrChart.getLegend().setEnabled(false);
        AppUtils.configureLeftAxis(rrChart, 80f, 0f, 8);
        AppUtils.configureRightAxis(rrChart, 80f, 0f, 8);
    }

    /**
     * Registers on the host activity, so onDestroy unregisters from that same activity. Broadcasts
     * with action "CalenderSelect" reach broadcastReceiver.
     */
    private void initReceiver() {
        IntentFilter broadcast = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, broadcast);
    }

    /**
     * initialize the SpO2Chart.
     */
    private void initSpO2Chart() {
        spo2Chart.setBackgroundColor(Color.WHITE);

        spo2Chart.setDrawGridBackground(true);
        spo2Chart.setDrawBorders(false);
        spo2Chart.setGridBackgroundColor(Color.WHITE);

        spo2Chart.getDescription().setEnabled(false);

        spo2Chart.setScaleEnabled(false);  //turn off any kinds of scale.
        spo2Chart.getAxisRight().setEnabled(false);
        spo2Chart.setDragXEnabled(false); //turn off the move action by drag x axis
        spo2Chart.setOnChartValueSelectedListener(spo2SelectedListener);
        spo2Chart.setExtraBottomOffset(5f);

        // Same 12-slot x axis as the other charts, so one moveViewToX value lines up all three.
        XAxis xAxis = AppUtils.configureXAxis(spo2Chart, 12, 0f);
        xAxis.setAxisMaximum(yearSize * 12);
        xAxis.setValueFormatter(new Hour12Formatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        spo2Chart.setVisibleXRange(0f, 12f);
        xAxis.setLabelCount(12);

        spo2Chart.getLegend().setEnabled(false);

        YAxis leftY = spo2Chart.getAxisLeft();
        // A fixed 90–100 range with 6 forced labels puts a tick every 2.
        leftY.setAxisMaximum(100f);
        leftY.setAxisMinimum(90f);
        leftY.setLabelCount(6, true);

        YAxis rightY = spo2Chart.getAxisRight();
        rightY.setAxisMaximum(100f);
        rightY.setAxisMinimum(90f);
        rightY.setLabelCount(6, true);
    }

    /**
     * Walks every month slot from January of the first reading's year, queries that month's
     * readings with a "yyyy-MM" key and averages them. Months without readings add no entry, so
     * each line joins the nearest months with data; RR entries are also skipped when their average
     * is 0 or less. On the first call each chart gets a new data set; later calls replace the
     * values of data set 0 and notify the chart.
     */
    private void setChartData() {
        ArrayList<Entry> spo2Values = new ArrayList<>();
        ArrayList<Entry> prValues = new ArrayList<>();
        ArrayList<Entry> rrValues = new ArrayList<>();
        ArrayList<AvgOxData> avgOxDataList = new ArrayList<>();

        Calendar begin = DateUtils.parseCalendar(beginDate);
        // Starting at January keeps index i aligned with axis slot i: i = 13 is February of the
        // second year.
        begin.set(begin.get(Calendar.YEAR), 0, 1);

        for (int i = 0; i < yearSize * 12; i++) {
            String key = DateUtils2.format(begin.getTime(), "yyyy-MM");
            AvgOxData avgOxData;
            List<OxSpotData> oxList = this.oxSpotOperation.loadByDate(key, IchoiceApplication.getInstance().userProfileInfo.getUserId());
            // Only months with at least one reading get an average, a map entry and chart points.
            if (!oxList.isEmpty() && oxList.size() > 0) {
                avgOxData = AvgCalculator.averageOxData(oxList);
                avgOxDataMap.put(i, avgOxData);

                avgOxDataList.add(avgOxData);
                spo2Values.add(new Entry(i, avgOxData.getSpO2Avg()));
                prValues.add(new Entry(i, avgOxData.getPRAvg()));
                if (avgOxData.getRRAvg() > 0) {
                    rrValues.add(new Entry(i, avgOxData.getRRAvg()));
                }

                //Record the index of the last month that has data.
                currentDayLastAvgTime = i;
            }
            // Calendar rolls December over into January of the next year, so the key keeps
            // following the slot index.
            begin.add(Calendar.MONTH, 1);
        }

        // Adds one more point at x = yearSize × 12 + 1 repeating the latest month's averages; with
        // yearSize 1 it sits at x = 13.
        if (!avgOxDataList.isEmpty()) {
            spo2Values.add(new Entry(yearSize * 12 + 1, avgOxDataList.get(avgOxDataList.size() - 1).getSpO2Avg()));
            prValues.add(new Entry(yearSize * 12 + 1, avgOxDataList.get(avgOxDataList.size() - 1).getPRAvg()));
            if (avgOxDataList.get(avgOxDataList.size() - 1).getRRAvg() > 0) {
                rrValues.add(new Entry(yearSize * 12 + 1, avgOxDataList.get(avgOxDataList.size() - 1).getRRAvg()));
            }
        }

        // One colour serves the lines and dots of all three charts.
        int colorValue = getActivity().getResources().getColor(R.color.pulse_oximeter_blue);
        if (this.spo2Chart.getData() == null || this.spo2Chart.getData().getDataSetCount() <= 0) {
            LineDataSet spo2DataSet = new LineDataSet(spo2Values, "");
            spo2DataSet.setDrawCircleHole(false);
            spo2DataSet.setColor(colorValue);
            spo2DataSet.setCircleColor(colorValue);
            spo2DataSet.setLineWidth(1f);
            spo2DataSet.setCircleSize(3f);
            LineData spo2LineData = new LineData(spo2DataSet);
            this.spo2Chart.setData(spo2LineData);

        } else {
            ((LineDataSet) this.spo2Chart.getData().getDataSetByIndex(0)).setValues(spo2Values);
            // The data recomputes its min and max, then the chart recomputes its axes and offsets;
            // the chart step uses the data's new values.
            this.spo2Chart.getData().notifyDataChanged();
            this.spo2Chart.notifyDataSetChanged();
        }

        if (prChart.getData() == null || prChart.getData().getDataSetCount() <= 0) {
            LineDataSet prDataSet = new LineDataSet(prValues, "");
            prDataSet.setColor(colorValue);
            prDataSet.setCircleColor(colorValue);
            prDataSet.setDrawCircleHole(false);
            prDataSet.setLineWidth(1f);
            prDataSet.setCircleSize(3f);
            LineData prLineData = new LineData(prDataSet);
            prChart.setData(prLineData);
        } else {
            ((LineDataSet) prChart.getData().getDataSetByIndex(0)).setValues(prValues);
            prChart.getData().notifyDataChanged();
            prChart.notifyDataSetChanged();
        }

        if (rrChart.getData() == null || rrChart.getData().getDataSetCount() <= 0) {
            LineDataSet rrDataSet = new LineDataSet(rrValues, "");
            rrDataSet.setColor(colorValue);
            rrDataSet.setCircleColor(colorValue);
            rrDataSet.setDrawCircleHole(false);
            rrDataSet.setLineWidth(1f);
            rrDataSet.setCircleSize(3f);
            LineData rrLineData = new LineData(rrDataSet);
            rrChart.setData(rrLineData);
        } else {
            ((LineDataSet) rrChart.getData().getDataSetByIndex(0)).setValues(rrValues);
            rrChart.getData().notifyDataChanged();
            rrChart.notifyDataSetChanged();
        }

        // Shows the latest month with data in the value fields, replacing what setTexts wrote in
        // initData. With no months, the earlier texts stay.
        if (avgOxDataMap.size() > 0) {
            AvgOxData avgOxData = avgOxDataMap.get(currentDayLastAvgTime);
            // For example, a last index of 14 shows 14 % 12 + 1 = 3.
            times.setText(String.valueOf(currentDayLastAvgTime % 12 + 1));
            tvSpo2Value.setText(String.valueOf(avgOxData.getSpO2Avg()));
            tvPrValue.setText(String.valueOf(avgOxData.getPRAvg()));
            tvRrValue.setText(avgOxData.getRRAvg() > 0 ? String.valueOf(avgOxData.getRRAvg()) : getActivity().getResources().getString(R.string.ox_no_data));
        }

        // Redraws each chart with its new values.
        spo2Chart.invalidate();
        prChart.invalidate();
        rrChart.invalidate();
    }

    /**
     * Only the fragment the user currently sees reports its share date, the last day of the
     * selected year ("-12-31" after the year). The host activity must be a BaseActivty, or the
     * cast throws.
     */
    private void setShareDate() {
        if (!getUserVisibleHint()) {
            return;
        }

        String day = calendar.get(Calendar.YEAR) + "-12-31";
        ((BaseActivty) getActivity()).sendShareDate(day);
    }

    /**
     * Builds the SpO2 label twice from the same string, sizing only its last character: 40 px on
     * the chart title and 20 px on the other label.
     */
    private void setSpo2View() {
        String text = getActivity().getResources().getString(R.string.ox_spo2);
        SpannableString spo2Ss = new SpannableString(text);
        spo2Ss.setSpan(new AbsoluteSizeSpan(40), text.length() - 1, text.length(), 0);
        tvChartTitleSpo2.setText(spo2Ss);

        SpannableString spo2Unit = new SpannableString(text);
        spo2Unit.setSpan(new AbsoluteSizeSpan(20), text.length() - 1, text.length(), 0);
        tvOxSpo2.setText(spo2Unit);
    }

    /**
     * Stores the given Calendar as the selected year and shows its year. It hides the month and
     * day separators, since this view shows no month or day, then refreshes the arrows and reports
     * the share date.
     */
    private void setTextDate(Calendar calendar) {
        this.calendar = calendar;
        tvYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));

        tvMonthSplit.setVisibility(View.GONE);
        tvDaySplit.setVisibility(View.GONE);

        changeArrowImage(calendar);
        setShareDate();
    }

    /**
     * An RR value of 0 or less shows the no-data string instead of a number.
     */
    private void setTexts() {
        tvSpo2Value.setText(String.valueOf(spo2));
        tvPrValue.setText(String.valueOf(PR));
        tvRrValue.setText(RR > 0 ? String.valueOf(RR) : getActivity().getResources().getString(R.string.ox_no_data));
    }

    /**
     * Grey or blue follows the same bounds onClick enforces: left stops at the first reading's
     * year and right at the current year. A selected year outside that range matches none of the
     * inner cases and leaves the icons unchanged.
     */
    public void changeArrowImage(Calendar calendar) {
        Calendar beginDateCal = DateUtils.parseCalendar(beginDate);
        //当开始时间、选中时间、结束时间为同一年时
        if (beginDateCal.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        } else {
            //当选中最早时间年时
            if (calendar.get(Calendar.YEAR) == beginDateCal.get(Calendar.YEAR)) {
                calendarLeft.setImageResource(R.mipmap.icon_left_grey);
                calendarRight.setImageResource(R.mipmap.icon_right_blue);
            }
            //当选中中间时间年
            if (calendar.get(Calendar.YEAR) > beginDateCal.get(Calendar.YEAR) && calendar.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) {
                calendarLeft.setImageResource(R.mipmap.icon_left_blue);
                calendarRight.setImageResource(R.mipmap.icon_right_blue);
            }
            //当选中当前时间年
            if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                calendarLeft.setImageResource(R.mipmap.icon_left_blue);
                calendarRight.setImageResource(R.mipmap.icon_right_grey);
            }
        }
    }

    /**
     * Loads all of the user's readings in ascending time order to fix the chart span. beginDate
     * becomes the first reading's time and yearSize counts the years to now. It also creates
     * oxSpotOperation, which setChartData queries, so it must run before the charts are filled.
     */
    public void initData() {
        this.oxSpotOperation = new OxSpotDataRepository(getContext());
        List<OxSpotData> oxSpotDataList = this.oxSpotOperation.loadSortedByTime(IchoiceApplication.getInstance().userProfileInfo.getUserId()); //根据时间升序排列。
        Logger.d(TAG, "list:" + oxSpotDataList.size());
        // With no readings, beginDate restarts at the current time and yearSize stays 1.
        if (oxSpotDataList.isEmpty()) {
            beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
            return;
        }

        OxSpotData item = AppUtils.getItemBeforeEnd(oxSpotDataList, 1);
        spo2 = item.getSpo2();
        PR = item.getPr();
        RR = item.getRr();
        setTexts();

        endDate = item.getMeasureTime();
        // In a "yyyy-MM-dd HH:mm:ss" layout, characters 5 and 6 are the two-digit month.
        times.setText(endDate.substring(5, 7));

        beginDate = oxSpotDataList.get(0).getMeasureTime();   //升序排列

        // Only the year of now is used, so a first reading two calendar years back gives yearSize
        // 3 and 36 month slots.
        Calendar end = Calendar.getInstance();
        Calendar begin = DateUtils.parseCalendar(beginDate);
        yearSize = end.get(Calendar.YEAR) - begin.get(Calendar.YEAR) + 1; // +1 includes the current year.

        Logger.d(TAG, "SqlDate" + beginDate + "|" + endDate + "|" + yearSize);
    }

    @Override
    public void initialize() {
        // Order matters. initData sets beginDate, yearSize and the repository before the chart
        // init methods read yearSize and setChartData runs its queries. setTextDate sets the
        // labels and arrows before the charts are filled and moved to the current year.
        this.calendar = Calendar.getInstance();

        initReceiver();

        initData();
        setSpo2View();
        initSpO2Chart();
        initPRChart();
        initRRChart();
        setTextDate(calendar);
        setChartData();
        CalendarMoveChart();
    }

    /**
     * The arrows step one year: left is ignored at the first reading's year, right at the current
     * year, and each step updates the labels and scrolls all charts. The select button opens
     * CalenderSelectActivity with type 3 and a slide-in-from-bottom animation.
     */
    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        Calendar begin = DateUtils.parseCalendar(beginDate);
        switch (view.getId()) {
            case R.id.calendar_left:
                if (this.calendar.get(Calendar.YEAR) <= begin.get(Calendar.YEAR)) {
                    return;
                }
                calendar.add(Calendar.YEAR, -1);
                setTextDate(calendar);
                CalendarMoveChart();
                break;
            case R.id.calendar_right:
                if (this.calendar.get(Calendar.YEAR) >= Calendar.getInstance().get(Calendar.YEAR)) {
                    return;
                }
                calendar.add(Calendar.YEAR, 1);
                setTextDate(calendar);
                CalendarMoveChart();
                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initReceiver, which registered this receiver on the same activity.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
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

    @Override
    public int contentViewID() {
        return R.layout.fragment_ox_spot_year_trend;
    }

}
