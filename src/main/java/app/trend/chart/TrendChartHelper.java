/*
 * Builds line charts of health trends with the MPAndroidChart library. applyChartStyle sets a
 * chart's look, its x window and a fixed y scale for one measure. setBpChartData and
 * setSpo2PrChartData query the current user's records at an hourly, daily or monthly grain. They
 * turn each record's measure time into an x index counted from startCal and load the values as
 * line data sets. Both data methods set the data first, then re-apply the visible window through
 * applyVisibleRange, then call invalidate so the chart redraws.
 */
package app.trend.chart;

import android.graphics.Color;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import app.data.ecg.EcgAndOxDataRepository;
import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import com.blankj.utilcode.util.LogUtils;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.components.XAxis;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model.HealthRecord;

/**
 * Has only static methods and holds no state. Each data call builds its own repository and reads
 * the user id from the application instance at call time.
 */
public class TrendChartHelper {

    /**
     * Picks both the query grain and the x unit: DAY counts hours, WEEK counts days, MONTH counts
     * calendar days and YEAR counts months, all measured from startCal.
     */
    public enum TrendType {
        DAY, WEEK, MONTH, YEAR
    }

    /**
     * Used only by applyChartStyle, to pick the y range and label count. The data methods are
     * chosen by the caller instead.
     */
    public enum DataType {
        SPO2, PR, BP
    }

    /**
     * x_max is the last x index the axis shows. The minimum is fixed at 0 because the data methods
     * place entries as unit counts after startCal. This method turns the legend off, and
     * setBpChartData turns it back on, so calling this after setBpChartData hides the BP legend
     * again.
     */
    public static void applyChartStyle(
            LineChart chart,
            float x_max,
            ValueFormatter formatter,
            TrendType trendType,
            DataType dataType
    ) {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        // Scaling and x dragging are off, so the user cannot zoom or pan. The window set below is
        // the only view of the data.
        chart.setScaleEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.setDragXEnabled(false);
        chart.setExtraBottomOffset(5);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12);
        // An entry dated before startCal gets a negative x and lies left of this minimum.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(x_max);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(formatter);

        switch (trendType) {
            case DAY:
                // With forced label counts, labels are spread evenly from axis minimum to maximum.
                // When x_max is 24, 9 labels fall every 3 hours (24 / 8).
                chart.setVisibleXRange(0, 24);
                xAxis.setLabelCount(9, true);
                break;
            case WEEK:
                // When x_max is 7, 8 forced labels give one label per day, from 0 to 7.
                chart.setVisibleXRange(0, 7);
                xAxis.setLabelCount(8, true);
                break;
            case MONTH:
                // month view keeps the default range and label count
                break;
            case YEAR:
                // When x_max is 12, 13 forced labels give one label per month boundary, from 0 to
                // 12.
                chart.setVisibleXRange(0, 12);
                xAxis.setLabelCount(13, true);
                break;
        }

        chart.getLegend().setEnabled(false);

        // Both axes are typed as AxisBase, which is enough for the min, max and label-count
        // setters. The right axis was disabled above, so its settings are not drawn while it stays
        // disabled.
        com.github.mikephil.charting.components.AxisBase leftAxis = chart.getAxisLeft();
        com.github.mikephil.charting.components.AxisBase rightAxis = chart.getAxisRight();

        switch (dataType) {
            // 90 to 100 with 6 forced labels gives a step of 2, so the labels read 90, 92 and so
            // on up to 100.
            case SPO2:
                leftAxis.setAxisMaximum(100f);
                leftAxis.setAxisMinimum(90f);
                leftAxis.setLabelCount(6, true);
                rightAxis.setAxisMaximum(100f);
                rightAxis.setAxisMinimum(90f);
                rightAxis.setLabelCount(6, true);
                break;

            case PR:
                // 50 to 120 with 8 forced labels gives a step of 10.
                leftAxis.setAxisMaximum(120f);
                leftAxis.setAxisMinimum(50f);
                leftAxis.setLabelCount(8, true);
                rightAxis.setAxisMaximum(120f);
                rightAxis.setAxisMinimum(50f);
                rightAxis.setLabelCount(8, true);
                break;

            case BP:
                // 0 to 210 with 8 forced labels gives a step of 30.
                leftAxis.setAxisMaximum(210f);
                leftAxis.setAxisMinimum(0f);
                leftAxis.setLabelCount(8, true);
                rightAxis.setAxisMaximum(210f);
                rightAxis.setAxisMinimum(0f);
                rightAxis.setLabelCount(8, true);
                break;

        }
    }

    /**
     * Each BP record gives one SYS entry and one DIA entry at the same x, so the two lines stay
     * aligned point for point. Entries are added in the order the repository returns them.
     */
    public static void setBpChartData(LineChart chart, TrendType trendType, Calendar startCal) {
        EcgAndOxDataRepository repository = new EcgAndOxDataRepository(IchoiceApplication.getInstance());

        List<HealthRecord> healthRecordList = new ArrayList<>();

        ArrayList<Entry> sysValues = new ArrayList<>();
        ArrayList<Entry> diaValues = new ArrayList<>();

        switch (trendType) {
            case DAY:
                // x comes from elapsedUnits with a unit of 3,600,000 ms. The int cast drops any
                // fraction toward zero. With startCal at midnight, a record at 09:00 the same day
                // sits at x 9.
                healthRecordList = repository.queryBpDataHourly(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    // Measure times are parsed with the pattern yyyy-MM-dd HH:mm:ss, and each
                    // record gets a fresh Calendar.
                    long _endTime = AppUtils.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                    // x position = whole hours since startCal
                    int startX = (int) AppUtils.elapsedUnits(startCal,
                            _endTime,
                            3600 * 1000);
                    sysValues.add(new Entry(startX, healthRecordList.get(i).getSys()));
                    diaValues.add(new Entry(startX, healthRecordList.get(i).getDia()));
                }

                break;
            case WEEK:
                // The day unit 24 * 3600 * 1000 is 86,400,000, which fits in int, so the product
                // does not overflow. A record three days after startCal sits at x 3.
                healthRecordList = repository.queryBpDataDaily(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    long _endTime = AppUtils.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                    // x position = whole days since startCal
                    int startX = (int) AppUtils.elapsedUnits(startCal,
                            _endTime,
                            24 * 3600 * 1000);
                    sysValues.add(new Entry(startX, healthRecordList.get(i).getSys()));
                    diaValues.add(new Entry(startX, healthRecordList.get(i).getDia()));
                }

                break;
            case MONTH:
                // MONTH uses the same daily query as WEEK but counts calendar days with
                // DateUtils.daysBetween instead of elapsed milliseconds. Hour, minute and second
                // are cleared first so the record sits at the start of its day; milliseconds are
                // left as parsed.
                healthRecordList = repository.queryBpDataDaily(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    Calendar endTime2 = Calendar.getInstance();
                    endTime2.setTime(DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss"));
                    endTime2.set(Calendar.HOUR_OF_DAY, 0);
                    endTime2.set(Calendar.MINUTE, 0);
                    endTime2.set(Calendar.SECOND, 0);
                    int startX = DateUtils.daysBetween(startCal, endTime2);
                    sysValues.add(new Entry(startX, healthRecordList.get(i).getSys()));
                    diaValues.add(new Entry(startX, healthRecordList.get(i).getDia()));
                }
                break;
            case YEAR:
                // Monthly aggregates are placed by DateUtils.monthsBetween. The time of day is not
                // cleared here, unlike MONTH.
                healthRecordList = repository.queryBpDataMonthly(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    Calendar endTime2 = Calendar.getInstance();
                    endTime2.setTime(DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss"));
                    int startX = DateUtils.monthsBetween(startCal, endTime2);
                    sysValues.add(new Entry(startX, healthRecordList.get(i).getSys()));
                    diaValues.add(new Entry(startX, healthRecordList.get(i).getDia()));
                    Logger.debug("YEAR ", healthRecordList.get(i).getMeasureTime() + "  startX " + startX);
                }

                break;
        }

        // SYS is drawn in orange and DIA in royal blue, with solid 3-pixel dots. The labels "SYS"
        // and "DIA" show up in the legend enabled below.
        LineDataSet sys_Set = new LineDataSet(sysValues, "SYS");
        sys_Set.setDrawCircleHole(false);
        sys_Set.setColor(Color.rgb(255, 128, 0));
        sys_Set.setCircleColor(Color.rgb(255, 128, 0));
        sys_Set.setCircleSize(3f);
        sys_Set.setLineWidth(1f);
        sys_Set.setDrawHorizontalHighlightIndicator(false);

        LineDataSet dia_Set = new LineDataSet(diaValues, "DIA");
        dia_Set.setDrawHorizontalHighlightIndicator(false);
        dia_Set.setColor(Color.rgb(65, 105, 225));
        dia_Set.setCircleColor(Color.rgb(65, 105, 225));
        dia_Set.setDrawCircleHole(false);
        dia_Set.setLineWidth(1f);
        dia_Set.setCircleSize(3f);

        LineData data = new LineData(sys_Set, dia_Set);

        // values are shown as whole numbers
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int intValue = (int) value;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(intValue)
                        .append("");
                return stringBuilder.toString();
            }
        });


        // This turns back on the legend that applyChartStyle disabled, and centers it so both set
        // labels show under the chart.
        com.github.mikephil.charting.components.Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.CENTER);

        // The order matters: data first, then the window, then invalidate to redraw. Setting the
        // window before the data would not take effect.
        chart.setData(data);
        applyVisibleRange(chart, trendType);
        chart.invalidate();
    }

    /**
     * The window applyChartStyle sets (same values) takes effect only once the chart has data, so
     * it is set again after the data.
     */
    private static void applyVisibleRange(LineChart chart, TrendType trendType) {
        // MONTH has no branch, so its window is left as the chart already has it, matching
        // applyChartStyle.
        if (trendType == TrendType.DAY) chart.setVisibleXRange(0, 24);
        else if (trendType == TrendType.WEEK) chart.setVisibleXRange(0, 7);
        else if (trendType == TrendType.YEAR) chart.setVisibleXRange(0, 12);
    }

    /**
     * One oximetry query feeds two charts. Each record gives a SpO2 entry on chart_spo2 and a
     * pulse-rate entry on chart_pr at the same x, so the two charts line up by time.
     */
    public static void setSpo2PrChartData(LineChart chart_spo2, LineChart chart_pr, TrendType trendType, Calendar startCal) {
        EcgAndOxDataRepository repository = new EcgAndOxDataRepository(IchoiceApplication.getInstance());

        List<HealthRecord> healthRecordList = new ArrayList<>();

        ArrayList<Entry> spo2Values = new ArrayList<>();
        ArrayList<Entry> prValues = new ArrayList<>();

        switch (trendType) {
            case DAY:
                // Same hour mapping as the BP DAY case, but each entry's time and x is logged for
                // debugging.
                healthRecordList = repository.queryOxDataHourlyLogged(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    long _endTime = AppUtils.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                    int startX = (int) AppUtils.elapsedUnits(startCal, _endTime, 3600 * 1000);
                    spo2Values.add(new Entry(startX, healthRecordList.get(i).getBloodOxygen()));
                    prValues.add(new Entry(startX, healthRecordList.get(i).getPulseRate()));
                    Logger.debug("setSpo2PrChartData", "startTime " + endTime + "  startX  " + startX);
                }
                break;
            case WEEK:
                // Daily aggregates, placed by elapsed whole days using the same 86,400,000 ms unit
                // as WEEK in setBpChartData.
                healthRecordList = repository.queryOxDataDaily(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    long _endTime = AppUtils.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                    int startX = (int) AppUtils.elapsedUnits(startCal, _endTime, 24 * 3600 * 1000);
                    spo2Values.add(new Entry(startX, healthRecordList.get(i).getBloodOxygen()));
                    prValues.add(new Entry(startX, healthRecordList.get(i).getPulseRate()));
                }
                break;
            case MONTH:
                // Each record's time is cleared to the start of its day before the calendar-day
                // count, as in the BP MONTH case.
                healthRecordList = repository.queryOxDataDaily(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    Calendar endTime2 = Calendar.getInstance();
                    endTime2.setTime(DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss"));
                    endTime2.set(Calendar.HOUR_OF_DAY, 0);
                    endTime2.set(Calendar.MINUTE, 0);
                    endTime2.set(Calendar.SECOND, 0);
                    int startX = DateUtils.daysBetween(startCal, endTime2);
                    spo2Values.add(new Entry(startX, healthRecordList.get(i).getBloodOxygen()));
                    prValues.add(new Entry(startX, healthRecordList.get(i).getPulseRate()));
                }
                break;
            case YEAR:
                // Monthly aggregates are placed by monthsBetween without clearing the time of day.
                // Only the measure time is logged, not x.
                healthRecordList = repository.queryOxDataMonthly(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    Calendar endTime2 = Calendar.getInstance();
                    endTime2.setTime(DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss"));
                    int startX = DateUtils.monthsBetween(startCal, endTime2);
                    LogUtils.d(AppUtils.concatThreeStrings("startTime ", endTime, "    "));
                    spo2Values.add(new Entry(startX, healthRecordList.get(i).getBloodOxygen()));
                    prValues.add(new Entry(startX, healthRecordList.get(i).getPulseRate()));
                }
                break;
        }

        // Both sets use an empty label and the same resource color, pulse_oximeter_blue. The
        // legend is not touched here, so it stays as applyChartStyle left it.
        LineDataSet spo2Set = new LineDataSet(spo2Values, "");
        spo2Set.setDrawHorizontalHighlightIndicator(false);
        spo2Set.setDrawCircleHole(false);
        int pulse_oximeter_blue = IchoiceApplication.getInstance().getResources().getColor(R.color.pulse_oximeter_blue);
        spo2Set.setColor(pulse_oximeter_blue);
        spo2Set.setCircleColor(pulse_oximeter_blue);
        spo2Set.setLineWidth(1f);
        spo2Set.setCircleSize(3f);
        LineData spo2Data = new LineData(spo2Set);

        // Truncates like the BP formatter, so a SpO2 value of 97.9 is labelled "97".
        spo2Data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int intValue = (int) value;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(intValue)
                        .append("");
                return stringBuilder.toString();
            }
        });
        chart_spo2.setData(spo2Data);

        // Styled the same as the SpO2 set; only the values differ.
        LineDataSet prSet = new LineDataSet(prValues, "");
        prSet.setDrawHorizontalHighlightIndicator(false);
        prSet.setColor(pulse_oximeter_blue);
        prSet.setCircleColor(pulse_oximeter_blue);
        prSet.setDrawCircleHole(false);
        prSet.setLineWidth(1f);
        prSet.setCircleSize(3f);
        LineData prData = new LineData(prSet);

        prData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int intValue = (int) value;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(intValue)
                        .append("");
                return stringBuilder.toString();
            }
        });
        chart_pr.setData(prData);
        // Both charts get their window re-applied after their data is set, for the same reason as
        // in setBpChartData.
        applyVisibleRange(chart_spo2, trendType);
        applyVisibleRange(chart_pr, trendType);
        chart_spo2.invalidate();
        chart_pr.invalidate();
    }

}

// end class TrendChartHelper
