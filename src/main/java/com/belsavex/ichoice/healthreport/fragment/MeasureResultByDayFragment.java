package com.belsavex.ichoice.healthreport.fragment;

import com.belsavex.ichoice.R;

import app.trend.chart.TrendChartHelper;

/**
 * A day's measurement results by hour: blood pressure, temperature, SpO2 and scale, moved to the
 * shown day.
 */
public class MeasureResultByDayFragment extends TrendPageFragment {

    @Override
    public int contentViewID() {
        return R.layout.fragment_measure_result_by_day;
    }

    @Override
    protected TrendChartHelper.TrendType trendType() {
        return TrendChartHelper.TrendType.DAY;
    }
}
