package com.belsavex.ichoice.healthreport.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * The trends page of the health report: day, week, month and year trends across the record
 * types, one tab each, in a view pager under the tab layout.
 */
public class ReportTrendFragment extends BaseFragment {

    public TabLayout timeTabLayout;
    public ViewPager viewpager_trend;

    @Override
    public int contentViewID() {
        return R.layout.fragment_report_trend;
    }

    @Override
    public void initialize() {
        final Fragment[] pages = {new DayFragment(), new WeekFragment(), new MonthFragment(), new YearFragment()};
        final String[] titles = {getString(R.string.trend_day), getString(R.string.trend_week),
                getString(R.string.trend_month), getString(R.string.trend_year)};
        // The pages are children of this fragment. The adapter tells each page when it becomes the
        // visible one (setUserVisibleHint), which is when it sends its date for sharing.
        viewpager_trend.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Every page stays alive, so paging back does not reload its charts.
        viewpager_trend.setOffscreenPageLimit(pages.length - 1);
        timeTabLayout.setupWithViewPager(viewpager_trend);
    }
}
