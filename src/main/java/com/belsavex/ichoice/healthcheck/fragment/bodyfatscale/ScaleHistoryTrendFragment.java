package com.belsavex.ichoice.healthcheck.fragment.bodyfatscale;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.custom.NoSrcollViewPage;
import com.google.android.material.tabs.TabLayout;

/**
 * Body scale trend: day, week, month and year charts, one a tab. The pages change only through
 * the tabs, so the charts can be dragged.
 */
public class ScaleHistoryTrendFragment extends BaseFragment {

    public TabLayout timeTabLayout;
    public NoSrcollViewPage viewPageTrend;

    private final Fragment[] fragments = new Fragment[4];
    private int[] titles = {R.string.day, R.string.week, R.string.month, R.string.year};

    @Override
    public int contentViewID() {
        return R.layout.fragment_scale_history_trend;
    }

    @Override
    public void initialize() {
        // No generated binding exists for this page, so the views are looked up here.
        timeTabLayout = rootView.findViewById(R.id.time_trend);
        viewPageTrend = rootView.findViewById(R.id.viewpage_ox_trend);
        fragments[0] = new ScaleDayFragment();
        fragments[1] = new ScaleWeekFragment();
        fragments[2] = new ScaleMonthFragment();
        fragments[3] = new ScaleYearFragment();
        viewPageTrend.setOffscreenPageLimit(3);
        viewPageTrend.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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
        viewPageTrend.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sendShareDateType(position);
            }
        });
        timeTabLayout.setupWithViewPager(viewPageTrend);
        sendShareDateType(0);
    }

    /**
     * The shared trend report covers the period of the tab on screen: 1 day, 2 week, 3 month, 4
     * year.
     */
    private void sendShareDateType(int position) {
        if (getActivity() instanceof BaseActivty) {
            ((BaseActivty) getActivity()).sendShareDateType(position + 1);
        }
    }
}
