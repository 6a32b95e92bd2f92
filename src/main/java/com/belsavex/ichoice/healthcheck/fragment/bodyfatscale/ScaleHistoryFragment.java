/*
 * Lists one user's scale records for a single day, held in calendar, and lets the user move that
 * day. The arrows change calendar directly. The calendar button opens CalenderActivity, and the
 * new day comes back as a "CalenderSelect" broadcast. Every path ends in setTextDate and loadDay.
 * loadDay refills the same list object the adapter was built with, and the page reloads whenever
 * it becomes visible again.
 */
package com.belsavex.ichoice.healthcheck.fragment.bodyfatscale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderActivity;
import com.belsavex.ichoice.healthcheck.adapter.HistoryScaleAdapter;

import app.data.ecg.ScaleDataRepository;
import app.model.ScaleData;
import app.text.AppUtils;
import app.util2.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Body scale records of one day, newest first; a row opens the record's detail. The arrows move a
 * day at a time up to today; the calendar picks a day with records.
 */
public class ScaleHistoryFragment extends BaseFragment {
    private final static String TAG = ScaleHistoryFragment.class.getSimpleName();

    public RecyclerView historical_list;
    public TextView tv_year;
    public TextView tv_month;
    public TextView tv_day;
    public ImageView calendar_left;
    public ImageView calendar_right;

    /* 当前日期*/
    private Calendar calendar = Calendar.getInstance();
    private ScaleDataRepository scaleDataRepository;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private final List<ScaleData> dayList = new ArrayList<>();
    private HistoryScaleAdapter adapter;

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to today's fields. The month follows Calendar.MONTH and is
            // zero-based.
            Calendar today = Calendar.getInstance();
            int year = intent.getIntExtra("year", today.get(Calendar.YEAR));
            int month = intent.getIntExtra("month", today.get(Calendar.MONTH));
            int day = intent.getIntExtra("day", today.get(Calendar.DAY_OF_MONTH));
            // set changes only the date fields, so the time of day in calendar is kept.
            calendar.set(year, month, day);
            setTextDate();
            loadDay();
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.fragment_scale_history;
    }

    @Override
    public void initialize() {
        // No generated binding exists for this page, so the views are looked up here.
        historical_list = rootView.findViewById(R.id.historical_list);
        tv_year = rootView.findViewById(R.id.tv_year);
        tv_month = rootView.findViewById(R.id.tv_month);
        tv_day = rootView.findViewById(R.id.tv_day);
        calendar_left = rootView.findViewById(R.id.calendar_left);
        calendar_right = rootView.findViewById(R.id.calendar_right);
        scaleDataRepository = new ScaleDataRepository(getContext());
        adapter = new HistoryScaleAdapter(getActivity(), dayList);
        historical_list.setLayoutManager(new LinearLayoutManager(getContext()));
        historical_list.setAdapter(adapter);
        // All three click targets route to onClick, which picks the action by view id.
        findViewClick(R.id.calendar_left);
        findViewClick(R.id.calendar_right);
        findViewClick(R.id.calender_select);
        // Registered here and removed in onDestroy; the two calls must stay paired.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("CalenderSelect"));
        setTextDate();
        loadDay();
    }

    private void findViewClick(int id) {
        rootView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleHistoryFragment.this.onClick(v);
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calendar_left:
                // Going back has no lower limit.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case R.id.calendar_right:
                // Stops at today.
                if (DateUtils.isToday(calendar) || calendar.after(Calendar.getInstance())) {
                    return;
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                // Only the type code and the current day go to CalenderActivity. Nothing is
                // reloaded here; the chosen day arrives through the broadcast receiver.
                bundle.putInt("type", 6);
                bundle.putString("current_date", AppUtils.formatCalendar(calendar, "yyyy-MM-dd HH:mm:ss"));
                startActivity(CalenderActivity.class, bundle);
                // Replaces the default activity transition with the bottom_in and bottom_silent
                // animations.
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                return;
        }
        setTextDate();
        loadDay();
    }

    private void setTextDate() {
        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // Calendar.MONTH is zero-based, hence the offset of 1 for display.
        AppUtils.setCalendarFieldTextWithOffset(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_day);
        // Grey on today, when the right arrow does nothing; any other day shows blue.
        calendar_right.setImageResource(DateUtils.isToday(calendar) ? R.mipmap.icon_right_grey : R.mipmap.icon_right_blue);
    }

    /**
     * The chosen day's records, newest first.
     */
    private void loadDay() {
        // The day is passed as "yyyy-MM-dd" along with the current profile's user id.
        List<ScaleData> list = scaleDataRepository.getRecordsOnDate(AppUtils.formatCalendar(calendar, "yyyy-MM-dd"),
                IchoiceApplication.getInstance().userProfileInfo.getUserId());
        dayList.clear();
        dayList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * A record deleted or a new weigh-in shows on return.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The adapter is null until initialize has run, so this skips reloading before the page is
        // set up.
        if (isVisible && adapter != null) {
            loadDay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so this must stay paired with
        // the registration in initialize.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
