/*
 * Hosts the four blood pressure trend pages in a swipe-locked pager and keeps the host activity
 * told which period is on screen. The page fragments are created once in initialize and held in a
 * fixed array, and the adapter hands them out by position. Each page change passes the 1-based
 * period to BaseActivty.sendShareDateType, and so does the start-up, for the first page.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodpressure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.custom.NoSrcollViewPage;
import com.google.android.material.tabs.TabLayout;

/**
 * Blood pressure trend: day, week, month and year charts, one a tab. The pages change only through
 * the tabs, so the charts can be dragged.
 */
public class BpHistoricalTrendFragment extends BaseFragment {

    @BindView(R.id.time_trend)
    public TabLayout timeTabLayout;
    @BindView(R.id.noSrcollViewPage_trend)
    public NoSrcollViewPage viewpager_trend;

    /**
     * Indexed by page position. getItem, getCount and titles all rely on this order and on the
     * length of 4.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * Parallel to fragments: titles[i] is the tab label of fragments[i].
     */
    private int[] titles = {R.string.day, R.string.week, R.string.month, R.string.year};

    @Override
    public int contentViewID() {
        return R.layout.fragment_bp_historical_trend;
    }

    @Override
    public void initialize() {
        fragments[0] = new BpDayFragment();
        fragments[1] = new BpWeekFragment();
        fragments[2] = new BpMonthFragment();
        fragments[3] = new BpYearFragment();
        // With four pages, a limit of 3 keeps every page alive, so switching tabs never destroys
        // and rebuilds a chart.
        viewpager_trend.setOffscreenPageLimit(3);
        viewpager_trend.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        viewpager_trend.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sendShareDateType(position);
            }
        });
        // Runs after the adapter is set, so one tab is created per page, labelled by getPageTitle.
        timeTabLayout.setupWithViewPager(viewpager_trend);
        // The pager does not fire onPageSelected for the page it starts on, so the day period is
        // sent here explicitly.
        sendShareDateType(0);
    }

    /**
     * The shared trend report covers the period of the tab on screen: 1 day, 2 week, 3 month, 4
     * year.
     */
    private void sendShareDateType(int position) {
        // Example: the month tab is position 2 and sends 3. A host that is not a BaseActivty gets
        // nothing.
        if (getActivity() instanceof BaseActivty) {
            ((BaseActivty) getActivity()).sendShareDateType(position + 1);
        }
    }
}
