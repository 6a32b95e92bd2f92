package com.belsavex.ichoice.healthreport.fragment;

import com.belsavex.ichoice.R;

import app.trend.chart.TrendChartHelper;

/**
 * Day page of the health report's trends: every record type by hour, moved to the shown day, with
 * that day's blood pressure summary against the day before.
 */
public class DayFragment extends TrendPageFragment {

    @Override
    public int contentViewID() {
        return R.layout.fragment_day2;
    }

    @Override
    protected TrendChartHelper.TrendType trendType() {
        return TrendChartHelper.TrendType.DAY;
    }
}
