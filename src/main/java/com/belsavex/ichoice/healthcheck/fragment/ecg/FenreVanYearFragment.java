/*
 * Shows one user's SpO2, pulse rate and blood pressure as year-long trend charts, with one x point
 * per month counted from the year the profile was created. initialize runs initData first, which
 * fixes beginDate, beginCalendar and yearSize, because the chart styling, the header and the
 * scroll offset all depend on them. The selected year lives in calendar and can change in two
 * ways: through the arrow buttons, or through the "CalenderSelect" broadcast that the picker
 * activity sends back. Each change goes through setTextDate and then CalendarMoveChart, which
 * scrolls every chart by twelve points per year. Tapping a point on either oximetry chart fills
 * the header with that month's values from both charts.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.data.ecg.EcgAndOxDataRepository;
import app.device.util.DialogHelper;
import app.trend.chart.TrendChartHelper;
import app.ui.chart.formatter.Hour12Formatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.HealthRecord;

public class FenreVanYearFragment extends BaseFragment {
    private static final String TAG = FenreVanYearFragment.class.getSimpleName();
    @BindView(R.id.ox_spo2_chart)
    public LineChart spo2Chart;
    @BindView(R.id.ox_pr_chart)
    public LineChart prChart;
    @BindView(R.id.bp_day_chart)
    public LineChart bp_day_chart;
    @BindView(R.id.tv_year)
    public TextView tvYear;
    @BindView(R.id.tv_month_split)
    public TextView tvMonthSplit;
    @BindView(R.id.tv_day_split)
    public TextView tvDaySplit;
    @BindView(R.id.tv_day)
    public TextView tvDay;
    @BindView(R.id.calendar_left)
    public ImageView calendarLeft;
    @BindView(R.id.tv_time)
    public TextView times;
    @BindView(R.id.calendar_right)
    public ImageView calendarRight;
    @BindView(R.id.tv_month)
    public TextView tvMonth;
    @BindView(R.id.tv_spo2)
    public TextView tvSpo2Value;
    @BindView(R.id.tv_pr)
    public TextView tvPrValue;
    @BindView(R.id.ll_rr)
    public LinearLayout ll_rr;

    /**
     * Selected year; only its YEAR field is read for the header, for scrolling and for the arrow
     * state. initData starts it at the current time, and it then moves by whole years.
     */
    private Calendar calendar;
    /**
     * Static, so every instance shares it. It starts as the time the class loads, and initData
     * replaces it with the profile creation time. CalendarMoveChart and onClick parse it again on
     * each call to find the first year.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * Exclusive upper end of the shown span; initData sets it to January of the year after the
     * current one.
     */
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * Month index of the last oximetry record handled by setChartData, used to pick which month's
     * averages fill the header.
     */
    private int currentDayLastAvgTime;
    /**
     * Origin of the x axis. initData moves it to the profile's creation year, and changeArrowImage
     * compares years against it.
     */
    public Calendar beginCalendar;
    private EcgAndOxDataRepository fenreVanOperation;
    /**
     * Oximetry averages keyed by month index; a later record with the same index replaces the
     * earlier one.
     */
    public Map<Integer, AvgOxData> avgOxDataMap = new HashMap<>();
    /**
     * Number of years the charts span, counting the year after the current one; each year adds 12
     * months to the x range.
     */
    private int yearSize;
    private TrendChartHelper.TrendType trendType;
    /**
     * Receives the year chosen in the picker activity; it is registered only between onResume and
     * onPause.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int year = CalendarDay.today().getYear();
                // Without a "year" extra, the current year is used.
                year = intent.getIntExtra("year", year);
                // Work happens only when the year really changes, and the date is reset to 1
                // January of the new year.
                if (calendar.get(Calendar.YEAR) != year) {
                    calendar.set(year, Calendar.JANUARY, 1);
                    setTextDate(calendar);
                    CalendarMoveChart();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_year_trend;
    }

    @Override
    public void initialize() {
        // Must run first: setTextDate reads beginCalendar, and the chart setup below needs
        // yearSize, trendType and beginCalendar.
        initData();
        setTextDate(calendar);
        spo2Chart.setOnChartValueSelectedListener(spo2SelectedListener);
        prChart.setOnChartValueSelectedListener(prSelectedListener);
        // Each chart is passed 12 * yearSize, the same month count the init methods use as the
        // x-axis maximum; for example, yearSize 4 gives 48.
        TrendChartHelper.applyChartStyle(bp_day_chart, 12 * yearSize, new Hour12Formatter(), trendType, TrendChartHelper.DataType.BP);
        TrendChartHelper.applyChartStyle(spo2Chart, 12 * yearSize, new Hour12Formatter(), trendType, TrendChartHelper.DataType.SPO2);
        TrendChartHelper.applyChartStyle(prChart, 12 * yearSize, new Hour12Formatter(), trendType, TrendChartHelper.DataType.PR);
        TrendChartHelper.setBpChartData(bp_day_chart, trendType, beginCalendar);
        TrendChartHelper.setSpo2PrChartData(spo2Chart, prChart, trendType, beginCalendar);
        // Recomputes the data set's minimum and maximum after the helper has filled it.
        spo2Chart.getData().getDataSetByIndex(0).calcMinMax();
        try {
            List<Entry> spo2Entry = (((LineDataSet) spo2Chart.getData().getDataSetByIndex(0)).getValues());
            List<Entry> prEntry = (((LineDataSet) prChart.getData().getDataSetByIndex(0)).getValues());
            if (!spo2Entry.isEmpty()) {
                // x counts months from the start year, so x % 12 + 1 is the month number; x = 14
                // gives 3. The header shows the last SpO2 point with the last PR point.
                times.setText((int) (spo2Entry.get(spo2Entry.size() - 1).getX() % 12 + 1) + getString(R.string.month));
                tvSpo2Value.setText((int) spo2Entry.get(spo2Entry.size() - 1).getY() + "");
                tvPrValue.setText((int) prEntry.get(prEntry.size() - 1).getY() + "");
            }
        } catch (Exception e) {

        }
        // Scrolls to the current year, since initData set calendar to now.
        CalendarMoveChart();

    }

    // Scrolls all charts to the selected year, twelve points per year
    private void CalendarMoveChart() {
        Calendar start = DateUtils.parseCalendar(beginDate);
        // Years since the start year; for example, a start three years before the selected year
        // gives 3, and the charts move to x = 36.
        int currentYPos = calendar.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        Logger.debug(TAG, currentYPos + "");
        prChart.moveViewToX(currentYPos * 12);
        spo2Chart.moveViewToX(currentYPos * 12);
        bp_day_chart.moveViewToX(currentYPos * 12);
    }

    // Passes the last day of the shown year to the host activity for sharing
    private void setShareDate() {
        // Hidden pages do not send a date, so only the page on screen sets the share date.
        if (!getUserVisibleHint()) {
            return;
        }
        // Always the year's last day, e.g. the selected year followed by "-12-31".
        String dateTemp = calendar.get(Calendar.YEAR) + "-12-31";
        ((BaseActivty) getActivity()).sendShareDate(dateTemp);
    }

    private void setTextDate(Calendar calendar) {
        this.calendar = calendar;
        tvYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        // The year view shows only the year, so the month and day separators are hidden.
        tvMonthSplit.setVisibility(View.GONE);
        tvDaySplit.setVisibility(View.GONE);
        changeArrowImage(calendar);
        setShareDate();
    }

    public void changeArrowImage(Calendar calendar) {
        // When the profile was created this year, there is nowhere to move, so both arrows are
        // grey.
        if (beginCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
            return;
        }
        // First year: only moving forward is possible.
        if (calendar.get(Calendar.YEAR) == beginCalendar.get(Calendar.YEAR)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_grey);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
        // Any year strictly between the first and the current one can move both ways.
        if (calendar.get(Calendar.YEAR) > beginCalendar.get(Calendar.YEAR) && calendar.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_blue);
        }
        // Current year: only moving back is possible.
        if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            calendarLeft.setImageResource(R.mipmap.icon_left_blue);
            calendarRight.setImageResource(R.mipmap.icon_right_grey);
        }
    }

    public void initData() {
        // The rr row is hidden because this page shows only SpO2, PR and blood pressure.
        ll_rr.setVisibility(View.GONE);
        calendar = Calendar.getInstance();
        trendType = TrendChartHelper.TrendType.YEAR;
        fenreVanOperation = new EcgAndOxDataRepository(getContext());
        // The profile date holds the milliseconds between a 6-character prefix and a 2-character suffix
        beginDate = DateUtils2.formatTimeMillis(Long.parseLong(IchoiceApplication.getInstance().userProfileInfo.getCreatedDate().substring(6, IchoiceApplication.getInstance().userProfileInfo.getCreatedDate().length() - 2)), "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        // Calendar fields are resolved together on the next read, so day 0 of February rolls back
        // to 31 January of the creation year; midnight follows.
        beginCalendar.set(Calendar.DAY_OF_MONTH, 0);
        beginCalendar.set(Calendar.MONTH, Calendar.FEBRUARY);
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        // Starts from now and moves to January of the following year at midnight; the day of the
        // month stays today's.
        endCalendar.setTimeInMillis(calendar.getTimeInMillis());
        endCalendar.add(Calendar.YEAR, 1);
        endCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        Logger.info(TAG, "beginCalendar  " + DateUtils2.formatDateTime(beginCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss") + " endCalendar " + DateUtils2.formatDateTime(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
        // For example, a profile created three years before the current year gives 4 years, so 48
        // months on the axis.
        yearSize = endCalendar.get(Calendar.YEAR) - beginCalendar.get(Calendar.YEAR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select, R.id.iv_spo2})
    public void onClick(View v) {
        // Re-parsed on every click because beginDate is static and may have been reset by
        // initData.
        Calendar start = DateUtils.parseCalendar(beginDate);
        switch (v.getId()) {
            case R.id.calendar_left:
                // Never moves before the profile's creation year.
                if (calendar.get(Calendar.YEAR) <= start.get(Calendar.YEAR)) {
                    return;
                }
                calendar.add(Calendar.YEAR, -1);
                setTextDate(calendar);
                CalendarMoveChart();
                break;
            case R.id.calendar_right:
                // Never moves past the current year.
                if (calendar.get(Calendar.YEAR) >= Calendar.getInstance().get(Calendar.YEAR)) {
                    return;
                }
                calendar.add(Calendar.YEAR, 1);
                setTextDate(calendar);
                CalendarMoveChart();
                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                // The picker reports the chosen year through the "CalenderSelect" broadcast
                // handled by broadcastReceiver.
                bundle.putInt("type", 2);
                bundle.putBoolean("only_select_ox_bp", true);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            case R.id.iv_spo2://弹出说明页面
                DialogHelper.showPopup(getActivity(), this.getResources().getString(R.string.tips_spo2_and_pr));
                break;
        }
    }

    /**
     * Styles the SpO2 chart. Dragging and scaling are off, so only CalendarMoveChart moves the
     * view, and the visible range of 12 keeps exactly one year on screen.
     */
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
        XAxis xAxis = AppUtils.configureXAxis(spo2Chart, 12, 0);
        xAxis.setAxisMaximum(12 * yearSize);
        xAxis.setValueFormatter(new Hour12Formatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        spo2Chart.setVisibleXRange(0, 12);
        xAxis.setLabelCount(13, true);
        Legend spo2Legend = spo2Chart.getLegend();
        spo2Legend.setEnabled(false);
        YAxis spo2LeftAixs = spo2Chart.getAxisLeft();
        spo2LeftAixs.setAxisMaximum(100f);
        // The fixed 90–100 range with 6 labels puts a tick every 2 percent.
        spo2LeftAixs.setAxisMinimum(90f);
        spo2LeftAixs.setLabelCount(6, true);
        YAxis spo2RightAixs = spo2Chart.getAxisRight();
        spo2RightAixs.setAxisMaximum(100f);
        spo2RightAixs.setAxisMinimum(90f);
        spo2RightAixs.setLabelCount(6, true);
    }

    /**
     * Styles the PR chart the same way as the SpO2 chart, with its own y range.
     */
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
        XAxis xAxis = AppUtils.configureXAxis(prChart, 12, 0);
        xAxis.setAxisMaximum(12 * yearSize);
        xAxis.setValueFormatter(new Hour12Formatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        prChart.setVisibleXRange(0, 12);
        xAxis.setLabelCount(13, true);
        Legend prLegend = prChart.getLegend();
        prLegend.setEnabled(false);
        YAxis prLeftAixs = prChart.getAxisLeft();
        prLeftAixs.setAxisMaximum(120f);
        // The fixed 50–120 range with 8 labels puts a tick every 10 beats.
        prLeftAixs.setAxisMinimum(50f);
        prLeftAixs.setLabelCount(8, true);
        YAxis prRightAixs = prChart.getAxisRight();
        prRightAixs.setAxisMaximum(120f);
        prRightAixs.setAxisMinimum(50f);
        prRightAixs.setLabelCount(8, true);
    }

    /**
     * Styles the blood pressure chart; unlike the oximetry charts it keeps a centred legend, which
     * names the SYS and DIA lines.
     */
    private void initBpChart() {
        bp_day_chart.setBackgroundColor(Color.WHITE);
        bp_day_chart.setDrawGridBackground(true);
        bp_day_chart.setDrawBorders(false);
        bp_day_chart.setGridBackgroundColor(Color.WHITE);
        bp_day_chart.getDescription().setEnabled(false);
        bp_day_chart.setScaleEnabled(false);
        bp_day_chart.getAxisRight().setEnabled(false);
        bp_day_chart.setDragXEnabled(false);
        XAxis xAxis = AppUtils.configureXAxis(bp_day_chart, 12, 0);
        xAxis.setAxisMaximum(12 * yearSize);
        xAxis.setValueFormatter(new Hour12Formatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(13, true);
        bp_day_chart.setVisibleXRange(0, 12);
        Legend spo2Lengend = bp_day_chart.getLegend();
        spo2Lengend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        xAxis.setDrawGridLines(true);
        YAxis spo2LeftAixs = bp_day_chart.getAxisLeft();
        spo2LeftAixs.setAxisMaximum(210);
        // The fixed 0–210 range with 8 labels puts a tick every 30.
        spo2LeftAixs.setAxisMinimum(0);
        spo2LeftAixs.setLabelCount(8, true);
        YAxis spo2RightAixs = bp_day_chart.getAxisRight();
        spo2RightAixs.setAxisMaximum(210);
        spo2RightAixs.setAxisMinimum(0);
        spo2RightAixs.setLabelCount(8, true);
    }

    /**
     * Loads the user's monthly oximetry and blood pressure records and plots them by month index
     * from beginCalendar. The header then shows the last oximetry record read.
     */
    private void setChartData() {
        ArrayList<Entry> spo2DataEntrys = new ArrayList<>();
        ArrayList<Entry> prDataEntrys = new ArrayList<>();
        List<HealthRecord> hrOxRecords = fenreVanOperation.queryOxDataMonthly(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!hrOxRecords.isEmpty()) {
            for (int i = 0; i < hrOxRecords.size(); i++) {
                String measureTime = hrOxRecords.get(i).getMeasureTime();
                Calendar calTime = Calendar.getInstance();
                calTime.setTime(DateUtils2.parseDateTime(measureTime, "yyyy-MM-dd HH:mm:ss"));
                // Month index is one less than the count returned by
                // DateUtils.monthsBetweenInclusive, so records that share an index land on the
                // same x.
                int xGap = DateUtils.monthsBetweenInclusive(beginCalendar, calTime) - 1;
                AvgOxData avgOxData = new AvgOxData(hrOxRecords.get(i).getBloodOxygen(), hrOxRecords.get(i).getPulseRate(), hrOxRecords.get(i).getRrInterval());
                // A duplicate index overwrites the map entry, but both points are still added to
                // the entry lists.
                avgOxDataMap.put(xGap, avgOxData);
                spo2DataEntrys.add(new Entry(xGap, avgOxData.getSpO2Avg()));
                prDataEntrys.add(new Entry(xGap, avgOxData.getPRAvg()));
                // Ends as the index of whichever record the query returned last.
                currentDayLastAvgTime = xGap;
            }
        }
        ArrayList<Entry> avgSysEntrys = new ArrayList<>();
        ArrayList<Entry> avgDiaEntrys = new ArrayList<>();
        List<HealthRecord> hrBpRecords = fenreVanOperation.queryBpDataMonthly(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (!hrBpRecords.isEmpty()) {
            for (int i = 0; i < hrBpRecords.size(); i++) {
                String measureTime = hrBpRecords.get(i).getMeasureTime();
                Calendar calTime = Calendar.getInstance();
                calTime.setTime(DateUtils2.parseDateTime(measureTime, "yyyy-MM-dd HH:mm:ss"));
                int xGap = DateUtils.monthsBetweenInclusive(beginCalendar, calTime) - 1;
                // Blood pressure values are plotted as stored per record, without averaging here.
                avgSysEntrys.add(new Entry(xGap, hrBpRecords.get(i).getSys()));
                avgDiaEntrys.add(new Entry(xGap, hrBpRecords.get(i).getDia()));
            }
        }

        LineDataSet sysDataset = new LineDataSet(avgSysEntrys, "SYS");
        sysDataset.setDrawCircles(false);
        sysDataset.setColor(Color.rgb(255, 128, 0));
        sysDataset.setCircleColor(Color.rgb(255, 128, 0));
        sysDataset.setCircleRadius(5f);
        sysDataset.setLineWidth(3f);
        LineDataSet diaDataset = new LineDataSet(avgDiaEntrys, "DIA");
        diaDataset.setColor(Color.rgb(65, 105, 225));
        diaDataset.setCircleColor(Color.rgb(65, 105, 225));
        diaDataset.setDrawCircles(false);
        diaDataset.setLineWidth(3f);
        diaDataset.setCircleRadius(5f);
        LineData hrLineData = new LineData(sysDataset, diaDataset);
        // Values are printed as whole numbers by truncation, so 120.7 shows as "120".
        hrLineData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                return (int) v + "";
            }
        });
        bp_day_chart.setData(hrLineData);
        bp_day_chart.invalidate();
        int color = getActivity().getResources().getColor(R.color.pulse_oximeter_blue);
        // An existing data set is reused and refreshed, so styling already applied to it is kept;
        // a new one is built only when the chart has no data.
        if (spo2Chart.getData() != null && spo2Chart.getData().getDataSetCount() > 0) {
            ((LineDataSet) spo2Chart.getData().getDataSetByIndex(0)).setValues(spo2DataEntrys);
            spo2Chart.getData().notifyDataChanged();
            spo2Chart.notifyDataSetChanged();
        } else {
            LineDataSet spo2DataEntrySet = new LineDataSet(spo2DataEntrys, "");
            spo2DataEntrySet.setDrawCircles(false);
            spo2DataEntrySet.setColor(color);
            spo2DataEntrySet.setCircleColor(color);
            spo2DataEntrySet.setLineWidth(1f);
            spo2DataEntrySet.setCircleRadius(3f);
            LineData spo2LineData = new LineData(spo2DataEntrySet);
            spo2Chart.setData(spo2LineData);
        }
        if (prChart.getData() != null && prChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) prChart.getData().getDataSetByIndex(0)).setValues(prDataEntrys);
            prChart.getData().notifyDataChanged();
            prChart.notifyDataSetChanged();
        } else {
            LineDataSet prDataEntrySet = new LineDataSet(prDataEntrys, "");
            prDataEntrySet.setColor(color);
            prDataEntrySet.setCircleColor(color);
            prDataEntrySet.setDrawCircles(false);
            prDataEntrySet.setLineWidth(1f);
            prDataEntrySet.setCircleRadius(3f);
            LineData prLineData = new LineData(prDataEntrySet);
            prChart.setData(prLineData);
        }
        // Fills the header only when at least one oximetry record exists; the month number comes
        // from the same x % 12 + 1 rule.
        if (avgOxDataMap.size() > 0) {
            AvgOxData avgOxData = avgOxDataMap.get(currentDayLastAvgTime);
            times.setText((currentDayLastAvgTime % 12 + 1) + getString(R.string.month));
            tvSpo2Value.setText(String.valueOf(avgOxData.getSpO2Avg()));
            tvPrValue.setText(String.valueOf(avgOxData.getPRAvg()));
        }
        spo2Chart.invalidate();
        prChart.invalidate();
    }

    /**
     * Shows the tapped SpO2 month and value, plus the PR value at the same x.
     */
    private OnChartValueSelectedListener spo2SelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            try {
                float xValue = e.getX();
                times.setText((int) (xValue % 12 + 1) + getString(R.string.month));
                tvSpo2Value.setText(String.valueOf((int) e.getY()));
                // If PR has no point at this x, get(0) throws, the exception is caught, and the PR
                // text keeps its previous value.
                String pr = String.valueOf((int) ((LineDataSet) prChart.getData().getDataSetByIndex(0)).getEntriesForXValue(xValue).get(0).getY());
                tvPrValue.setText(pr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {
        }
    };
    /**
     * Mirrors the SpO2 listener: shows the tapped PR value and looks up SpO2 at the same x.
     */
    private OnChartValueSelectedListener prSelectedListener = new OnChartValueSelectedListener() {
        @Override
        public void onValueSelected(Entry e, Highlight h) {
            try {
                float xValue = e.getX();
                times.setText((int) (xValue % 12 + 1) + getString(R.string.month));
                tvPrValue.setText(String.valueOf((int) e.getY()));
                // A missing SpO2 point at this x throws, is caught, and leaves the SpO2 text
                // unchanged.
                String spo2 = String.valueOf((int) ((LineDataSet) spo2Chart.getData().getDataSetByIndex(0)).getEntriesForXValue(xValue).get(0).getY());
                tvSpo2Value.setText(spo2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected() {
        }
    };

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The share date is refreshed each time the page becomes visible, so the host activity
        // follows the page on screen.
        if (isVisible) {
            //只有在fragment可见的情况下才会被更新 平时不更新
            setShareDate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    private void initReceiver() {

        IntentFilter intentFilter;
        intentFilter = new IntentFilter("CalenderSelect");
        // Listens for the "CalenderSelect" action sent back from the picker activity.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    public void onResume() {
        super.onResume();
        initReceiver();

    }
}
