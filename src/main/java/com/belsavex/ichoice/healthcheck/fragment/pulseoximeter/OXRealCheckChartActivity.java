/*
 * Loads one OxRealTimeData row by the "uuid" extra, parses its series into three entry lists while
 * summing values for the averages, then fills the start time, duration, averages and three line
 * charts. Parsing, averaging and charting all happen once, in initialize, and nothing is filled in
 * when the extra or the row is missing.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.graphics.Color;
import android.widget.TextView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.data.ecg.BaseDao;
import app.ui.chart.formatter.TimeFormatter;
import app.util2.DateUtils;
import app.model.OxRealTimeData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Chart of one stored continuous record, opened from the day list with its "uuid". The record's
 * series holds one "seq,spo2,pr,pi,rr" item per second, items separated by "|"; x is seconds / 120,
 * the unit TimeFormatter labels from the record's start time.
 */
public class OXRealCheckChartActivity extends BaseActivty {

    public TextView tvStartTime;
    public TextView tvDuration;
    public TextView tvAvgSpo2;
    public TextView tvAvgPr;
    public TextView tvAvgRr;
    public LineChart spo2Chart;
    public LineChart prChart;
    public LineChart rrChart;

    @Override
    public int contentViewID() {
        return R.layout.activity_ox_real_check_chart;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.ox_real_record), true);
        setLeftBtnFinish();
        tvStartTime = findViewById(R.id.tv_start_time);
        tvDuration = findViewById(R.id.tv_duration);
        tvAvgSpo2 = findViewById(R.id.tv_avg_spo2);
        tvAvgPr = findViewById(R.id.tv_avg_pr);
        tvAvgRr = findViewById(R.id.tv_avg_rr);
        spo2Chart = findViewById(R.id.spo2_chart);
        prChart = findViewById(R.id.pluse_rate_chart);
        rrChart = findViewById(R.id.rr_chart);

        // A missing bundle or a missing key both leave uuid null, and the database load is then
        // skipped.
        String uuid = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("uuid");
        OxRealTimeData record = uuid == null ? null : BaseDao.getDaoSession(this).getOxRealTimeDataDao().load(uuid);
        if (record == null) {
            // Returning here leaves the text views and charts as the layout defines them.
            return;
        }
        Calendar start = DateUtils.parseCalendar(record.getMeasureDateStartTime());
        tvStartTime.setText(record.getMeasureDateStartTime());

        List<Entry> spo2 = new ArrayList<>();
        List<Entry> pr = new ArrayList<>();
        List<Entry> rr = new ArrayList<>();
        int sumSpo2 = 0, sumPr = 0, sumRr = 0, nRr = 0, seconds = 0;
        String series = record.getRealTimeData();
        if (series != null) {
            // split takes a regular expression, so the pipe is escaped. Items with fewer than five
            // fields are skipped, and field 3 is never read.
            for (String item : series.split("\\|")) {
                String[] fields = item.split(",");
                if (fields.length < 5) {
                    continue;
                }
                // A field that is not an integer drops the whole item, because entries and sums
                // are added only after all four parses succeed.
                try {
                    int seq = Integer.parseInt(fields[0].trim());
                    int spo2Value = Integer.parseInt(fields[1].trim());
                    int prValue = Integer.parseInt(fields[2].trim());
                    int rrValue = Integer.parseInt(fields[4].trim());
                    // For example, seq 240 gives x = 2.0 and seq 60 gives x = 0.5.
                    float x = seq / 120f;
                    spo2.add(new Entry(x, spo2Value));
                    pr.add(new Entry(x, prValue));
                    sumSpo2 += spo2Value;
                    sumPr += prValue;
                    // An RR of zero is no reading and gets no point.
                    if (rrValue > 0) {
                        rr.add(new Entry(x, rrValue));
                        sumRr += rrValue;
                        nRr++;
                    }
                    // Duration is the largest sequence number plus one, not the item count: items
                    // at seq 0 to 299 give 300 s, and gaps or out-of-order items do not change it.
                    seconds = Math.max(seconds, seq + 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        tvDuration.setText(seconds + " s");
        // Integer division truncates, e.g. SpO2 values 97, 98, 98 sum to 293 and 293 / 3 gives 97.
        // SpO2 and pulse are divided by the count of parsed items, while RR is divided by nRr, its
        // own count of nonzero readings.
        tvAvgSpo2.setText(spo2.isEmpty() ? getString(R.string.ox_no_data) : String.valueOf(sumSpo2 / spo2.size()));
        tvAvgPr.setText(pr.isEmpty() ? getString(R.string.ox_no_data) : String.valueOf(sumPr / pr.size()));
        tvAvgRr.setText(nRr == 0 ? getString(R.string.ox_no_data) : String.valueOf(sumRr / nRr));

        setChart(spo2Chart, spo2, start, getString(R.string.spo2));
        setChart(prChart, pr, start, getString(R.string.pulse_rate));
        setChart(rrChart, rr, start, getString(R.string.rr));
    }

    /**
     * Gives each chart the same styling and one data set under the given label. The right axis is
     * turned off, and an empty entry list still yields a data set.
     */
    private void setChart(LineChart chart, List<Entry> entries, Calendar start, String label) {
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(3);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new TimeFormatter(start));
        LineDataSet set = new LineDataSet(entries, label);
        set.setColor(Color.rgb(138, 43, 226));
        set.setDrawCircles(false);
        set.setDrawValues(false);
        chart.setData(new LineData(set));
        chart.invalidate();
    }
}
