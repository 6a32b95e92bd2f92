package com.belsavex.ichoice.healthcheck.fragment.ecg;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.custom.NoSrcollViewPage;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ECG-oximeter trend tab: day, week, month and year pages of SpO2, pulse rate and blood pressure
 * under a tab bar. The pager cannot be swiped, so pages change only through the tabs and the charts
 * can be dragged. All four pages stay alive, so each keeps its date.
 */
public class FenreVanHistoricalTrendFragment extends BaseFragment {

    @BindView(R.id.time_trend)
    public TabLayout timeTabLayout;
    @BindView(R.id.viewpage_ox_trend)
    public NoSrcollViewPage viewPageTrend;

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_historical_trend;
    }

    @Override
    public void initialize() {
        fragments.clear();
        titles.clear();
        fragments.add(new FenreVanDayFragment());
        fragments.add(new FenreVanWeekFragment());
        fragments.add(new FenreVanMonthFragment());
        fragments.add(new FenreVanYearFragment());
        titles.add(getString(R.string.day));
        titles.add(getString(R.string.week));
        titles.add(getString(R.string.month));
        titles.add(getString(R.string.year));

        viewPageTrend.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        viewPageTrend.setOffscreenPageLimit(fragments.size() - 1);
        timeTabLayout.setupWithViewPager(viewPageTrend);
    }
}
