/*
 * Shows a scrolling list of months and marks the days on which oxygen concentrator records exist.
 * initData builds the adapter and the month list from the view model. Each time the view model's
 * record list changes, the observer groups record start times by month into day sets, hands that
 * map and the month list to the adapter, and scrolls to the last month. initData has to run before
 * the observer fires, because the observer uses both the adapter and the month list.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.history;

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
import com.belsavex.ichoice.databinding.FragmentMonthCalendarBinding;
import com.belsavex.ichoice.oxygenconcentrator.OxygenConcentratorViewModelFactory;
import com.belsavex.ichoice.oxygenconcentrator.RxBaseFragment;
import com.belsavex.ichoice.oxygenconcentrator.adapter.MonthCalendarAdapter;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import app.model.OxygenConcentratorData;

import app.health.core.oxygen.record.DateRecord;

import app.util.ColorUtils;
import app.util2.DensityUtil;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonthCalendarFragment extends RxBaseFragment<FragmentMonthCalendarBinding, MonthCalendarFragmentViewModel> {
    private MonthCalendarAdapter monthCalendarAdapter;
    private List<DateRecord> calendarDataList;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_month_calendar;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        viewModel.setLeftIconVisible(View.VISIBLE);
        viewModel.setTitleText(getString(R.string.calendar));
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerview.addItemDecoration(new DefaultItemDecoration(ColorUtils.getColor(R.color.white), DensityUtil.dp2px(1.0f), DensityUtil.dp2px(25)));
        monthCalendarAdapter = new MonthCalendarAdapter(getContext());
        // One entry per month, from the account creation month up to the current month; the last
        // entry is the newest month.
        calendarDataList = viewModel.initCalendarData();

    }

    @Override
    public void initViewObservable() {
        viewModel.records.observe(this, new Observer<List<OxygenConcentratorData>>() {
            @Override
            public void onChanged(List<OxygenConcentratorData> realTimeRecords) {
                // Maps the first seven characters of a start time (its year-month part) to the
                // distinct day numbers recorded in that month.
                HashMap<String, List<Integer>> hashMap = new HashMap<>();
                for (OxygenConcentratorData record : realTimeRecords) {
                    // Records whose start time is empty are skipped. A start time shorter than ten
                    // characters, or with non-digits at positions 8–9, throws here.
                    if (StringUtils.isEmpty(record.getStartTime())) {
                        continue;
                    }
                    String monthTime = record.getStartTime().substring(0, 7);
                    if (hashMap.containsKey(monthTime)) {
                        List<Integer> integers = hashMap.get(monthTime);
                        // Characters 8–9 give the day, for example "07" parses to 7. A day that is
                        // already in the list for its month is not added again.
                        int day = Integer.parseInt(record.getStartTime().substring(8, 10));
                        if (!integers.contains(day)) {
                            integers.add(day);
                            hashMap.put(monthTime, integers);
                        }
                    } else {
                        List<Integer> integers = new ArrayList<>();
                        integers.add(Integer.parseInt(record.getStartTime().substring(8, 10)));
                        hashMap.put(monthTime, integers);
                    }
                }
                monthCalendarAdapter.setRecordsMap(hashMap);
                // The adapter is set again on every change so that it is attached with the new map
                // and month list.
                binding.recyclerview.setAdapter(monthCalendarAdapter);
                monthCalendarAdapter.notifyDataSetChanged(calendarDataList);
                // Jumps to the newest month.
                binding.recyclerview.scrollToPosition(calendarDataList.size() - 1);
            }
        });
    }

    @Override
    public MonthCalendarFragmentViewModel initViewModel() {
        return ViewModelProviders.of(this, OxygenConcentratorViewModelFactory.getInstance(getActivity().getApplication())).get(MonthCalendarFragmentViewModel.class);
    }


    // Fills the calendar list with a single placeholder entry
    private void test() {
        calendarDataList = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            DateRecord dateRecord = new DateRecord();
            dateRecord.setDate(0);
            calendarDataList.add(dateRecord);
        }
    }


}
