package com.belsavex.ichoice.healthreport.fragment;

import com.belsavex.ichoice.R;

import app.trend.chart.TrendChartHelper;

/**
 * Year page of the health report's trends: every record type by month, moved to the shown year,
 * with that year's blood pressure summary against the year before.
 */
public class YearFragment extends TrendPageFragment {

    @Override
    public int contentViewID() {
        return R.layout.fragment_year2;
    }

    @Override
    protected TrendChartHelper.TrendType trendType() {
        return TrendChartHelper.TrendType.YEAR;
    }
}
