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
import e.g.a.c.k0;
import e.q.b.a.f.k_2;
import e.q.b.a.f.n_2;
import e.q.b.a.f.o_2;
import e.q.b.a.h.l_2;
import e.q.b.a.e.i_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model.HealthRecord;

/**
 * Builds and styles the trend charts; x positions are counted from a caller-supplied start
 * calendar, and x_max is set on the axis separately from the data.
 */
public class TrendChartHelper {

    /**
     * The unit of x follows the trend type in the data methods: hours for DAY, days for WEEK and
     * MONTH, and months for YEAR.
     */
    public enum TrendType {
        DAY, WEEK, MONTH, YEAR
    }

    public enum DataType {
        SPO2, PR, BP
    }

    /**
     * A null trendType or dataType throws NullPointerException at its switch, because Java cannot
     * switch on a null enum.
     */
    public static void applyChartStyle(
            LineChart chart,
            float x_max,
            l_2 formatter,
            TrendType trendType,
            DataType dataType
    ) {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.getDescription().g(false);
        chart.setScaleEnabled(false);
        chart.getAxisRight().g(false);
        chart.setDragXEnabled(false);
        chart.setExtraBottomOffset(5);

        i_2 xAxis = chart.getXAxis();
        xAxis.i(12);
        xAxis.e0(0f);
        xAxis.c0(x_max);
        xAxis.A0(i_2.a_2.BOTTOM);
        xAxis.u0(formatter);

        switch (trendType) {
            case DAY:
                // The 24, 7 and 12 passed in the DAY, WEEK and YEAR cases match the hour, day and
                // month x units the data methods produce. Change them together.
                chart.M0(0, 24);
                xAxis.r0(9, true);
                break;
            case WEEK:
                chart.M0(0, 7);
                xAxis.r0(8, true);
                break;
            case MONTH:
                // month view keeps the default range and label count
                break;
            case YEAR:
                chart.M0(0, 12);
                xAxis.r0(13, true);
                break;
        }

        chart.getLegend().g(false);

        e.q.b.a.e.a_2 leftAxis = chart.getAxisLeft();
        e.q.b.a.e.a_2 rightAxis = chart.getAxisRight();

        // Each case gives both axes identical values, so edit both together.
        switch (dataType) {
            case SPO2:
                leftAxis.c0(100f);
                leftAxis.e0(90f);
                leftAxis.r0(6, true);
                rightAxis.c0(100f);
                rightAxis.e0(90f);
                rightAxis.r0(6, true);
                break;

            case PR:
                leftAxis.c0(120f);
                leftAxis.e0(50f);
                leftAxis.r0(8, true);
                rightAxis.c0(120f);
                rightAxis.e0(50f);
                rightAxis.r0(8, true);
                break;

            case BP:
                leftAxis.c0(210f);
                leftAxis.e0(0f);
                leftAxis.r0(8, true);
                rightAxis.c0(210f);
                rightAxis.e0(0f);
                rightAxis.r0(8, true);
                break;

        }
    }

    /**
     * Plots systolic and diastolic readings as two series that share x positions, one x per
     * record.
     */
    public static void setBpChartData(LineChart chart, TrendType trendType, Calendar startCal) {
        // A new repository is built on every call from the application object.
        EcgAndOxDataRepository repository = new EcgAndOxDataRepository(IchoiceApplication.getInstance());

        List<HealthRecord> healthRecordList = new ArrayList<>();

        ArrayList<Entry> sysValues = new ArrayList<>();
        ArrayList<Entry> diaValues = new ArrayList<>();

        switch (trendType) {
            case DAY:
                // The query takes no date range, so every returned record is plotted at whatever x
                // its time maps to, including records before startCal. An empty result still sets
                // two empty series on the chart.
                healthRecordList = repository.queryBpDataHourly(IchoiceApplication.getInstance().userProfileInfo.Z());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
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
                healthRecordList = repository.queryBpDataDaily(IchoiceApplication.getInstance().userProfileInfo.Z());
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
                healthRecordList = repository.queryBpDataDaily(IchoiceApplication.getInstance().userProfileInfo.Z());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    Calendar endTime2 = Calendar.getInstance();
                    endTime2.setTime(DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss"));
                    // MONTH clears the hour, minute and second before counting days, unlike WEEK,
                    // which divides raw milliseconds. Two readings on the same calendar day
                    // therefore get the same x here.
                    endTime2.set(Calendar.HOUR_OF_DAY, 0);
                    endTime2.set(Calendar.MINUTE, 0);
                    endTime2.set(Calendar.SECOND, 0);
                    int startX = DateUtils.daysBetween(startCal, endTime2);
                    sysValues.add(new Entry(startX, healthRecordList.get(i).getSys()));
                    diaValues.add(new Entry(startX, healthRecordList.get(i).getDia()));
                }
                break;
            case YEAR:
                healthRecordList = repository.queryBpDataMonthly(IchoiceApplication.getInstance().userProfileInfo.Z());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    Calendar endTime2 = Calendar.getInstance();
                    endTime2.setTime(DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss"));
                    // The YEAR case leaves the time of day as parsed before counting months.
                    int startX = DateUtils.monthsBetween(startCal, endTime2);
                    sysValues.add(new Entry(startX, healthRecordList.get(i).getSys()));
                    diaValues.add(new Entry(startX, healthRecordList.get(i).getDia()));
                    Logger.b("YEAR ", healthRecordList.get(i).getMeasureTime() + "  startX " + startX);
                }

                break;
        }

        // The BP series carry the names "SYS" and "DIA". The SpO2 and PR series below are given
        // empty names.
        o_2 sys_Set = new o_2(sysValues, "SYS");
        sys_Set.w2(false);
        // Systolic is orange (255,128,0) and diastolic is royal blue (65,105,225). The two calls
        // on each set use the same colour.
        sys_Set.y1(Color.rgb(255, 128, 0));
        sys_Set.n2(Color.rgb(255, 128, 0));
        sys_Set.u2(3f);
        sys_Set.g2(1f);
        sys_Set.Y1(false);

        o_2 dia_Set = new o_2(diaValues, "DIA");
        dia_Set.Y1(false);
        dia_Set.y1(Color.rgb(65, 105, 225));
        dia_Set.n2(Color.rgb(65, 105, 225));
        dia_Set.w2(false);
        dia_Set.g2(1f);
        dia_Set.u2(3f);

        k_2<e.q.b.a.j.b.f_2> data = new n_2(sys_Set, dia_Set);

        // values are shown as whole numbers
        data.L(new l_2() {
            @Override
            public String h(float value) {
                // The cast truncates toward zero, so 97.6 is shown as "97". The empty append adds
                // nothing.
                int intValue = (int) value;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(intValue)
                        .append("");
                return stringBuilder.toString();
            }
        });


        e.q.b.a.e.e_2 legend = chart.getLegend();
        legend.g(true);
        legend.Y(e.q.b.a.e.e_2.d_2.CENTER);

        // The data is attached before invalidate, so the redraw that invalidate requests shows the
        // new series.
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Fills two charts from one query per trend type. Each record gives one SpO2 point and one PR
     * point at the same x.
     */
    public static void setSpo2PrChartData(LineChart chart_spo2, LineChart chart_pr, TrendType trendType, Calendar startCal) {
        EcgAndOxDataRepository repository = new EcgAndOxDataRepository(IchoiceApplication.getInstance());

        List<HealthRecord> healthRecordList = new ArrayList<>();

        ArrayList<Entry> spo2Values = new ArrayList<>();
        ArrayList<Entry> prValues = new ArrayList<>();

        switch (trendType) {
            case DAY:
                healthRecordList = repository.queryOxDataHourlyLogged(IchoiceApplication.getInstance().userProfileInfo.Z());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    long _endTime = AppUtils.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                    // As in the BP method: x is hours from startCal for DAY and days for WEEK.
                    int startX = (int) AppUtils.elapsedUnits(startCal, _endTime, 3600 * 1000);
                    spo2Values.add(new Entry(startX, healthRecordList.get(i).getBloodOxygen()));
                    prValues.add(new Entry(startX, healthRecordList.get(i).getPulseRate()));
                    Logger.b("setSpo2PrChartData", "startTime " + endTime + "  startX  " + startX);
                }
                break;
            case WEEK:
                healthRecordList = repository.queryOxDataDaily(IchoiceApplication.getInstance().userProfileInfo.Z());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    long _endTime = AppUtils.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss", Calendar.getInstance());
                    int startX = (int) AppUtils.elapsedUnits(startCal, _endTime, 24 * 3600 * 1000);
                    spo2Values.add(new Entry(startX, healthRecordList.get(i).getBloodOxygen()));
                    prValues.add(new Entry(startX, healthRecordList.get(i).getPulseRate()));
                }
                break;
            case MONTH:
                healthRecordList = repository.queryOxDataDaily(IchoiceApplication.getInstance().userProfileInfo.Z());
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
                healthRecordList = repository.queryOxDataMonthly(IchoiceApplication.getInstance().userProfileInfo.Z());
                for (int i = 0; i < healthRecordList.size(); i++) {
                    String endTime = healthRecordList.get(i).getMeasureTime();
                    Calendar endTime2 = Calendar.getInstance();
                    endTime2.setTime(DateUtils2.parseDate(endTime, "yyyy-MM-dd HH:mm:ss"));
                    int startX = DateUtils.monthsBetween(startCal, endTime2);
                    k0.l(AppUtils.concatThreeStrings("startTime ", endTime, "    "));
                    spo2Values.add(new Entry(startX, healthRecordList.get(i).getBloodOxygen()));
                    prValues.add(new Entry(startX, healthRecordList.get(i).getPulseRate()));
                }
                break;
        }

        o_2 spo2Set = new o_2(spo2Values, "");
        spo2Set.Y1(false);
        spo2Set.w2(false);
        // SpO2 and PR use the same colour resource.
        int pulse_oximeter_blue = IchoiceApplication.getInstance().getResources().getColor(R.color.pulse_oximeter_blue);
        spo2Set.y1(pulse_oximeter_blue);
        spo2Set.n2(pulse_oximeter_blue);
        spo2Set.g2(1f);
        spo2Set.u2(3f);
        k_2<e.q.b.a.j.b.f_2> spo2Data = new n_2(spo2Set);

        spo2Data.L(new l_2() {
            @Override
            public String h(float value) {
                int intValue = (int) value;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(intValue)
                        .append("");
                return stringBuilder.toString();
            }
        });
        // Both charts get their data before either is invalidated. Each chart's redraw then shows
        // its new data.
        chart_spo2.setData(spo2Data);

        o_2 prSet = new o_2(prValues, "");
        prSet.Y1(false);
        prSet.y1(pulse_oximeter_blue);
        prSet.n2(pulse_oximeter_blue);
        prSet.w2(false);
        prSet.g2(1f);
        prSet.u2(3f);
        k_2<e.q.b.a.j.b.f_2> prData = new n_2(prSet);

        prData.L(new l_2() {
            @Override
            public String h(float value) {
                int intValue = (int) value;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(intValue)
                        .append("");
                return stringBuilder.toString();
            }
        });
        chart_pr.setData(prData);
        chart_spo2.invalidate();
        chart_pr.invalidate();
    }

}

// end class TrendChartHelper
