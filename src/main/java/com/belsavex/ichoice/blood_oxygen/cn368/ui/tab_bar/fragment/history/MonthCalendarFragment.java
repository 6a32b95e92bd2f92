/*
 * Shows a scrollable list of month calendars and marks the days that have measurement records.
 * initData sets up the toolbar, the vertical list and its divider, creates the adapter and fetches
 * the month list. After that, initViewObservable waits on the view model's records. On each
 * change, record start times are grouped into a map from a yyyy-MM key to distinct day numbers.
 * The map and the month list go to the adapter, and the list jumps to its last month.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.config.CN368ViewModelFactory;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.base.CN368BaseFragment;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.adapter.MonthCalendarAdapter;
import com.belsavex.ichoice.databinding.FragmentMonthCalendarCn368Binding;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import app.bean.timestamp.TimestampBean;
import app.model.OxRealTimeData;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonthCalendarFragment extends CN368BaseFragment<FragmentMonthCalendarCn368Binding, MonthCalendarFragmentViewModelCN368> {
    /**
     * Month entries from the view model, oldest first; filled in initData and reused on every
     * records update.
     */
    private List<TimestampBean> calendarDataList;
    private MonthCalendarAdapter monthCalendarAdapter;

    @Override
    public void initData() {
        viewModel.setLeftIconVisible(View.VISIBLE);
        viewModel.setTitleText("Calendar");
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerview.addItemDecoration(new DefaultItemDecoration(ColorUtils.getColor(R.color.white), ConvertUtils.dp2px(1.0F), ConvertUtils.dp2px(25.0F)));
        monthCalendarAdapter = new MonthCalendarAdapter(getContext());
        // The records observer reads this list, so it has to be filled before the first records
        // arrive.
        calendarDataList = viewModel.initCalendarData();
    }

    @Override
    public void initViewObservable() {
        viewModel.records.observe(this, new Observer<List<OxRealTimeData>>() {
            @Override
            public void onChanged(List<OxRealTimeData> realTimeRecords) {
                // Rebuilt from scratch on each change, so a month whose records are gone loses its
                // marks.
                HashMap<String, List<Integer>> recordsMap = new HashMap<>();
                for (OxRealTimeData record : realTimeRecords) {
                    // A record without a start time cannot be placed in a month and is skipped.
                    if (StringUtils.isEmpty(record.getMeasureDateStartTime())) {
                        continue;
                    }
                    // Start times are taken to begin yyyy-MM-dd: characters 0-7 give the yyyy-MM
                    // key the adapter looks up, and characters 8-10 give the day, so a dd of 07
                    // becomes 7.
                    String key = record.getMeasureDateStartTime().substring(0, 7);
                    if (recordsMap.containsKey(key)) {
                        List<Integer> days = recordsMap.get(key);
                        int day = Integer.parseInt(record.getMeasureDateStartTime().substring(8, 10));
                        // Keeps each day once per month even when several records fall on it.
                        if (!days.contains(day)) {
                            days.add(day);
                            recordsMap.put(key, days);
                        }
                    } else {
                        ArrayList<Integer> days = new ArrayList<>();
                        days.add(Integer.parseInt(record.getMeasureDateStartTime().substring(8, 10)));
                        recordsMap.put(key, days);
                    }
                }
                // The map goes in before the data refresh so the rebind that follows already sees
                // the new marks.
                monthCalendarAdapter.setRecordsMap(recordsMap);
                binding.recyclerview.setAdapter(monthCalendarAdapter);
                monthCalendarAdapter.notifyDataSetChanged(calendarDataList);
                // The last entry is the current month, so the list opens on it.
                binding.recyclerview.scrollToPosition(calendarDataList.size() - 1);
            }
        });
    }

    @Override
    public MonthCalendarFragmentViewModelCN368 initViewModel() {
        return ViewModelProviders.of(this, CN368ViewModelFactory.getInstance(getActivity().getApplication())).get(MonthCalendarFragmentViewModelCN368.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_month_calendar_cn368;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    private void test() {
        calendarDataList = new ArrayList<>();
        for (int i = 0; i < 1; ++i) {
            TimestampBean timestampBean = new TimestampBean();
            timestampBean.setDate(0);
            calendarDataList.add(timestampBean);
        }
    }
}
