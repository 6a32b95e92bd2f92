/*
 * Shows a pill's intake history for one time range. initialize reads the pill id, range and period
 * type from the launching intent, loads the pill's summary record for its name, status and dates,
 * then counts the history rows in the range with state 1 and state 0. Those two counts, kept in
 * fields, feed the progress bars, the ring chart and the percent text. The line chart separately
 * asks TallaVoDataManager for per-day, per-week or per-month counts. The counts must be stored
 * before the three chart setup methods run, and the tap handler forwards the same intent values.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import app.text.AppUtils;
import app.util2.ActivityUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.device.util.PageKeys;
import app.data.ecg.BaseDao;
import app.data.ecg.TallaVoDataManager;
import app.model.DeviceInfo3;
import app.model.OxygenConcentratorSummary;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pro.belsavex.datalib.TallaVoPillHistoryDataDao;

/**
 * Fields marked with BindView are public so the binding class in this package can assign them
 * directly.
 */
public class TallaVoHistoryDetailActivity extends BaseActivty {
    public static final String TAG = TallaVoHistoryDetailActivity.class.getSimpleName();
    @BindView(R.id.tv_pill_name)
    public TextView tvPillName;
    @BindView(R.id.tv_pill_state)
    public TextView tvPillState;
    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.pb_not_take)
    public ProgressBar pbNotTake;
    @BindView(R.id.tv_not_take_count)
    public TextView tvNotTakeCount;
    @BindView(R.id.pb_has_take)
    public ProgressBar pbHasTake;
    @BindView(R.id.tv_has_take_count)
    public TextView tvHasTakeCount;
    @BindView(R.id.pb_need_take)
    public ProgressBar pbNeedTake;
    @BindView(R.id.tv_need_take_count)
    public TextView tvNeedTakeCount;
    @BindView(R.id.pie_chart)
    public PieChart pieChart;
    @BindView(R.id.tv_pie_percent)
    public TextView tvPiePercent;
    @BindView(R.id.line_chart)
    public LineChart lineChart;
    @BindView(R.id.sv_fullview)
    public ScrollView svFullview;
    @BindView(R.id.iv_miss_list_icon)
    public ImageView missListIcon;
    /**
     * Taken (state 1) and missed (state 0) row counts set in initialize; both start at zero, so
     * the chart methods see zeros when no row matches.
     */
    private int hasTake = 0;
    private int notTake = 0;

    /**
     * Copied from the launching intent and reused unchanged for the record queries, the data
     * manager calls and the missed-list screen.
     */
    private String pillId;
    private String startTime;
    private String endTime;
    /**
     * Period type from the intent, 0 when the extra is absent; 2, 3 and 4 select daily, weekly and
     * monthly line charts, and any other value leaves the line chart's map empty.
     */
    private int currentType;

    /**
     * Returns num as a whole percentage of count, cutting to two decimals before scaling: 1 of 3
     * gives 0.33 then 33, and 2 of 3 gives 0.666 cut to 0.66 then 66. A zero count returns 0
     * instead of reaching BigDecimal.divide, which would throw.
     */
    private Integer getPercent(Integer num, Integer count) {
        if (count == 0) {
            return 0;
        }
        return (new BigDecimal(num).divide(new BigDecimal(count), 2, RoundingMode.DOWN)).multiply(new BigDecimal(100)).intValue();
    }

    /**
     * The missed-list icon appears only when there is something to list, matching the tap
     * handler's early return for zero misses. Both bars share the total as denominator and each
     * rounds down, so their percentages add to at most 100: 1 missed and 2 taken give 33 and 66.
     */
    private void initBarChart() {
        if (notTake > 0) {
            missListIcon.setVisibility(View.VISIBLE);
        } else {
            missListIcon.setVisibility(View.GONE);
        }
        pbNotTake.setProgress(getPercent(notTake, notTake + hasTake));
        tvNotTakeCount.setText(getResources().getQuantityString(R.plurals.count_with_number, notTake, notTake));
        pbHasTake.setProgress(getPercent(hasTake, notTake + hasTake));
        tvHasTakeCount.setText(getResources().getQuantityString(R.plurals.count_with_number, hasTake, hasTake));
        // The total label passes the sum both as the plural quantity and as the formatted number.
        tvNeedTakeCount.setText(getResources().getQuantityString(R.plurals.count_with_number, hasTake + notTake, hasTake + notTake));
    }

    /**
     * The centre text shows the missed share; with no rows it reads 0% through getPercent's zero
     * guard.
     */
    private void initPieChart() {
         tvPiePercent.setText(getPercent(notTake, notTake + hasTake) + "%");

        ArrayList<PieEntry> entries = new ArrayList<>();

        // Zero-valued slices are left out, and the colour list below is built under the same two
        // conditions, so colours stay paired with slices in order: blue for taken, red for missed.
        // With no rows the data set is empty.
        if (hasTake > 0) {
            entries.add(new PieEntry(hasTake, ""));
        }

        if (notTake > 0) {
            entries.add(new PieEntry(notTake, ""));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        ArrayList<Integer> colors = new ArrayList<Integer>();

        if (hasTake > 0) {
            colors.add(getResources().getColor(R.color.color_0073e5));
        }
        if (notTake > 0) {
            colors.add(getResources().getColor(R.color.color_ff5c4d));
        }
        dataSet.setColors(colors);
        dataSet.setSliceSpace(15f);
        dataSet.setSelectionShift(15f);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        pieChart.setData(data);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        // Equal hole and transparent-circle radii of 80 draw the pie as a thin ring; rotation, tap
        // highlighting, legend and description are turned off, so the chart only displays.
        pieChart.setHoleRadius(80);
        pieChart.setTransparentCircleRadius(80);
        pieChart.setRotationAngle(90);
        pieChart.animateXY(0, 0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.invalidate();
    }

    /**
     * Configures the line chart and fills it with counts for the chosen period. Each map entry
     * becomes one point whose x value is its position in the map's iteration order, so
     * IndexAxisValueFormatter labels pair with points by index alone.
     */
    private void initLineChart(String pillId, int currentType, String startTime, String endTime) {
        TallaVoDataManager tallaVoDataManager = new TallaVoDataManager(this);
        Map<String, Integer> integerMap = new TreeMap<>();
        lineChart.setNoDataText(getString(R.string.tallavo_history_no_not_take));
        lineChart.setNoDataTextColor(getResources().getColor(R.color.color_bbbbbb));
        lineChart.setScaleEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawBorders(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setExtraBottomOffset(30f);
        lineChart.setExtraRightOffset(30f);

        //设置X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setGranularity(1.0f);
        // Type 2 uses seven day labels with daily counts; a label matches a point only if the
        // returned map iterates in the same order as the label array.
        if (currentType == 2) {
            String[] weeklabel = new String[]{getString(R.string.pill_sum), getString(R.string.pill_mon), getString(R.string.pill_tue), getString(R.string.pill_wed),
                    getString(R.string.pill_thu), getString(R.string.pill_fri), getString(R.string.pill_sat)};
            xAxis.setValueFormatter(new IndexAxisValueFormatter(weeklabel));
            xAxis.setLabelCount(7, true);
            integerMap = tallaVoDataManager.getDailyTakenCounts(startTime, endTime, pillId);

        } else if (currentType == 3) {
            // Weekly counts are fetched before the labels are chosen, because the label set
            // depends on how many weeks come back; a size other than 4 or 5 keeps the axis's
            // default numeric labels.
            integerMap = tallaVoDataManager.getWeeklyTakenCounts(startTime, endTime, pillId);
            if (integerMap.size() == 5) {
                String[] monthlabel = new String[]{getString(R.string.first_week), getString(R.string.second_week), getString(R.string.third_week), getString(R.string.fourth_week), getString(R.string.fidth_week)};
                xAxis.setValueFormatter(new IndexAxisValueFormatter(monthlabel));
                xAxis.setLabelCount(5, true);
            } else if (integerMap.size() == 4) {
                String[] monthlabel = new String[]{getString(R.string.first_week), getString(R.string.second_week), getString(R.string.third_week), getString(R.string.fourth_week)};
                xAxis.setValueFormatter(new IndexAxisValueFormatter(monthlabel));
                xAxis.setLabelCount(4, true);
            }
        } else if (currentType == 4) {
            // Type 4 uses twelve month labels with monthly counts.
            String[] yearlabel = new String[]{getString(R.string.jan), getString(R.string.feb), getString(R.string.mar), getString(R.string.apr),
                    getString(R.string.may), getString(R.string.jun), getString(R.string.jul), getString(R.string.aug), getString(R.string.sep),
                    getString(R.string.oct), getString(R.string.nov),getString( R.string.dec)};
            xAxis.setValueFormatter(new IndexAxisValueFormatter(yearlabel));
            xAxis.setLabelCount(12, true);
            integerMap = tallaVoDataManager.getMonthlyTakenCounts(startTime, endTime, pillId);
        }
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        xAxis.setLabelRotationAngle(60f);

        //设置左侧Y轴
        YAxis yAxis = lineChart.getAxisLeft();
        // The left axis starts at zero and steps by whole numbers, since the values are counts;
        // the right axis is hidden below.
        yAxis.setAxisMinimum(0f);
        yAxis.setEnabled(true);
        yAxis.setGridLineWidth(1.0f);
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(getResources().getColor(R.color.color_e2e5e7));
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawZeroLine(true);
        yAxis.setZeroLineWidth(1.0f);
        yAxis.setZeroLineColor(getResources().getColor(R.color.color_e2e5e7));
        // Axis values are cast to int before formatting, so 3.0 shows as 3 and a fraction is
        // truncated.
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return AppUtils.appendIntString(new StringBuilder(), (int) value, "");
            }
        });
        yAxis.setGranularity(1.0f);
        yAxis.setTextSize(12f);
        yAxis.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        yAxis.setYOffset(-5f);
        yAxis.setXOffset(10.0f);

        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setEnabled(false);
        ArrayList<Entry> yVals = new ArrayList<>();
        int index = 0;
        int maxData = 0;
        // Walks the keys in the returned map's order and turns each count into an entry at x = 0,
        // 1, 2 and so on; maxData keeps the largest count seen.
        Iterator<String> it = integerMap.keySet().iterator();
        while (it.hasNext()) {
            String time = it.next();
            if (maxData < integerMap.get(time)) {
                maxData = integerMap.get(time);
            }
            yVals.add(new Entry(index, integerMap.get(time)));
            index++;
        }
        LineDataSet lineDataSet = new LineDataSet(yVals, "");
        lineDataSet.setColor(getResources().getColor(R.color.color_0073e5));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setCircleColor(getResources().getColor(R.color.color_0073e5));
        lineDataSet.setCircleHoleColor(getResources().getColor(R.color.color_0073e5));
        // The area under the line is filled with a drawable, and the point labels use the same int
        // formatting as the axis.
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.bg_tallavo_history_line_chart));

        LineData lineData = new LineData(lineDataSet);
        lineData.setDrawValues(true);
        lineData.setValueTextColor(getResources().getColor(R.color.color_0073e5));
        lineData.setValueTextSize(12f);
        lineData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return AppUtils.appendIntString(new StringBuilder(), (int) value, "");
            }
        });
        lineChart.setData(lineData);
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString( R.string.tallavo_see_history),true);
        setLeftBtnFinish();
        // Missing string extras come back as null, and a missing type comes back as 0.
        Intent intent = getIntent();
        pillId = intent.getStringExtra("currentPillID");
        startTime = intent.getStringExtra("currentStartTime");
        endTime = intent.getStringExtra("currentEndTime");
        currentType = intent.getIntExtra("currentType", 0);

        // Share setup hands the pill id and period type to the base activity.
        setShareBtn(true, PageKeys.SMART_PILL_BOX);
        sendShareLinkId(pillId);
        sendShareDateType(currentType);

        // Loads the pill's summary by id. When none exists, the name, status and date views keep
        // their layout text, but the counts and charts are still built.
        OxygenConcentratorSummary daily = BaseDao.getDaoSession(TallaVoHistoryDetailActivity.this).getTallaVoPillDataDao().load(pillId);
        if (daily != null) {
            tvPillName.setText(daily.getDeviceName());
            // The status compares the stored end time with now as strings. Both use the
            // fixed-width yyyy-MM-dd HH:mm:ss pattern that the end time is also parsed with, so
            // string order matches time order. A blank or later end time shows the ongoing status,
            // and an earlier one shows the finished status.
            String currentTime = DateUtils2.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
            if (StringUtils.isBlank(daily.getEndTime()) || daily.getEndTime().compareTo(currentTime) > 0) {
                tvPillState.setText(getString(R.string.pill_histroy_take_ing));
            } else {
                tvPillState.setText(getString(R.string.pill_histroy_take_ed));
            }

            Date date = DateUtils2.parseDate(daily.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            String end = daily.getEndTime();
            String sTime;
            // Dates show year-first or month-first; a blank end time shows dashes in the same
            // shape.
            if (ActivityUtils.isChineseLocale()){
                 sTime= DateUtils2.formatDate(date, "yyyy/MM/dd");
                    String eTime = "----/--/--";
                if (!StringUtils.isBlank(end)) {
                    Date endDate = DateUtils2.parseDate(end, "yyyy-MM-dd HH:mm:ss");
                    eTime = DateUtils2.formatDate(endDate, "yyyy/MM/dd");
                }
                tvStartTime.setText(sTime);
                tvEndTime.setText(eTime);

            }
            else {
                 sTime= DateUtils2.formatDate(date, "MM/dd/yyyy");
                String eTime = "--/--/----";
                if (!StringUtils.isBlank(end)) {
                    Date endDate = DateUtils2.parseDate(end, "yyyy-MM-dd HH:mm:ss");
                    eTime = DateUtils2.formatDate(endDate, "MM/dd/yyyy");
                }
                tvStartTime.setText(sTime);
                tvEndTime.setText(eTime);
            }
            // This preference check runs after the locale check and sets both date views again, so
            // its format is the one left on screen: a stored value of 1 picks year-first, and
            // anything else picks month-first.
            if(PrefsUtils.get(TallaVoHistoryDetailActivity.this, "switch_zh_en", "").equals("1")) {
                 sTime = DateUtils2.formatDate(date, "yyyy/MM/dd");
                    String eTime = "----/--/--";
                if (!StringUtils.isBlank(end)) {
                    Date endDate = DateUtils2.parseDate(end, "yyyy-MM-dd HH:mm:ss");
                    eTime = DateUtils2.formatDate(endDate, "yyyy/MM/dd");
                }
                tvStartTime.setText(sTime);
                tvEndTime.setText(eTime);
            }
            else{
                 sTime = DateUtils2.formatDate(date, "MM/dd/yyyy");
                String eTime = "--/--/----";
                if (!StringUtils.isBlank(end)) {
                    Date endDate = DateUtils2.parseDate(end, "yyyy-MM-dd HH:mm:ss");
                    eTime = DateUtils2.formatDate(endDate, "MM/dd/yyyy");
                }
                tvStartTime.setText(sTime);
                tvEndTime.setText(eTime);
            }
        }
        // Both queries take the pill's history rows whose time lies in the range, with both ends
        // included. State 1 rows count as taken and state 0 rows as missed; rows with any other
        // state count in neither.
        List<DeviceInfo3> hasTakeData = BaseDao.getDaoSession(TallaVoHistoryDetailActivity.this).getTallaVoPillHistoryDataDao().queryBuilder()
                .where(TallaVoPillHistoryDataDao.Properties.PillId.eq(pillId),
                        TallaVoPillHistoryDataDao.Properties.Time.ge(startTime),
                        TallaVoPillHistoryDataDao.Properties.Time.le(endTime),
                        TallaVoPillHistoryDataDao.Properties.State.eq(1))
                .list();
        List<DeviceInfo3>  notTakeData = BaseDao.getDaoSession(TallaVoHistoryDetailActivity.this).getTallaVoPillHistoryDataDao().queryBuilder()
                .where(TallaVoPillHistoryDataDao.Properties.PillId.eq(pillId),
                        TallaVoPillHistoryDataDao.Properties.Time.ge(startTime),
                        TallaVoPillHistoryDataDao.Properties.Time.le(endTime),
                        TallaVoPillHistoryDataDao.Properties.State.eq(0))
                .list();
        // Stored before the chart methods below, which all read these two fields.
        hasTake = hasTakeData.size();
        notTake = notTakeData.size();




        initBarChart();
        initPieChart();
        initLineChart(pillId, currentType, startTime, endTime);
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_tallavo_history_detail;
    }

    /**
     * Opens the missed list for the same pill and range, doing nothing when there are no misses;
     * the period type is not forwarded.
     */
    @OnClick({R.id.rl_not_take})
    public void onClick(View view) {
        if (view.getId() == R.id.rl_not_take) {
            if (notTake == 0) {
                return;
            }
            Intent intent = new Intent(TallaVoHistoryDetailActivity.this, TallaVoHistoryNotTakeActivity.class);
            intent.putExtra("currentPillID", pillId);
            intent.putExtra("currentStartTime", startTime);
            intent.putExtra("currentEndTime", endTime);
            startActivity(intent);
        }
    }

    /**
     * These lifecycle overrides only call through to the base activity.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
