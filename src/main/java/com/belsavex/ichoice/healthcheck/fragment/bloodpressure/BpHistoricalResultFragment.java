/*
 * Lists the blood pressure readings stored for one calendar day for the current user, with the
 * calendar field as the single selected day. The arrows and the "CalenderSelect" broadcast change
 * that calendar. Each change is followed by setTextDate, which redraws the date and the right
 * arrow, and by loadDay, which refills dayList from BloodPressureDao and notifies the inner
 * adapter. The inner adapter reads dayList and isunit directly, and initialize sets both before
 * attaching it. The receiver is registered in initialize and unregistered in onDestroy.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodpressure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;

import app.data.ecg.BloodPressureDao;
import app.device.util.HealthDataUtils;
import app.model.BloodPressureRecord;
import app.text.AppUtils;
import app.util2.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Blood pressure readings of one day, newest first, each with its category. The arrows move a
 * day at a time up to today; the calendar picks a day with readings; pulling down reloads.
 */
public class BpHistoricalResultFragment extends BaseFragment {
    private final static String TAG = BpHistoricalResultFragment.class.getSimpleName();

    @BindView(R.id.historical_list)
    public RecyclerView historical_list;
    @BindView(R.id.tv_year)
    public TextView tv_year;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.calendar_left)
    public ImageView calendar_left;
    @BindView(R.id.calendar_right)
    public ImageView calendar_right;
    @BindView(R.id.swipe_ly)
    public SwipeRefreshLayout swipeRefreshLayout;

    /* 当前日期*/
    private Calendar calendar = Calendar.getInstance();
    private BloodPressureDao bloodPressureDao;
    private final List<BloodPressureRecord> dayList = new ArrayList<>();
    private HistoryAdapter adapter;
    /**
     * True when the user profile uses mmHg; it is read only in initialize, so rows keep the unit
     * that was in force at that moment.
     */
    private boolean isunit;

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar today = Calendar.getInstance();
            // Missing extras fall back to today's year, month and day; calendar.set leaves the
            // time-of-day fields as they were.
            int year = intent.getIntExtra("year", today.get(Calendar.YEAR));
            int month = intent.getIntExtra("month", today.get(Calendar.MONTH));
            int day = intent.getIntExtra("day", today.get(Calendar.DAY_OF_MONTH));
            calendar.set(year, month, day);
            setTextDate();
            loadDay();
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.fragment_bp_historical_result;
    }

    @Override
    public void initialize() {
        bloodPressureDao = new BloodPressureDao(getContext());
        isunit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        adapter = new HistoryAdapter();
        historical_list.setLayoutManager(new LinearLayoutManager(getContext()));
        historical_list.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs on the calling thread and has finished before the spinner is
                // stopped on the next line.
                loadDay();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Paired with the unregisterReceiver call in onDestroy. A day picked elsewhere reaches
        // this fragment only through this receiver.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("CalenderSelect"));
        setTextDate();
        loadDay();
    }

    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calendar_left:
                // Going back a day has no lower limit.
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
                // The picker is started with type 1, and this click returns without reloading; the
                // shown day changes only when broadcastReceiver gets a CalenderSelect intent.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                return;
        }
        setTextDate();
        loadDay();
    }

    private void setTextDate() {
        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // Calendar.MONTH counts from 0, so an offset of 1 shows January as 1 and December as 12.
        AppUtils.setCalendarFieldTextWithOffset(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_day);
        // The right arrow turns grey on today's date, matching the rule in onClick that stops it
        // there.
        calendar_right.setImageResource(DateUtils.isToday(calendar) ? R.mipmap.icon_right_grey : R.mipmap.icon_right_blue);
        if (getActivity() instanceof BaseActivty) {
            AppUtils.applyShareDate(calendar, "yyyy-MM-dd HH:mm:ss", (BaseActivty) getActivity());
        }
    }

    /**
     * The chosen day's readings, newest first.
     */
    private void loadDay() {
        // The query key is the calendar formatted as "yyyy-MM-dd", together with the profile's
        // user id.
        List<BloodPressureRecord> list = bloodPressureDao.getByDate(AppUtils.formatCalendar(calendar, "yyyy-MM-dd"),
                IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // dayList is final and shared with the adapter, so it is cleared and refilled in place.
        // The loop copies the DAO's list backwards, so records a, b, c are shown as c, b, a.
        dayList.clear();
        for (int i = list.size() - 1; i >= 0; i--) {
            dayList.add(list.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in initialize; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * One row a reading: time, systolic/diastolic in the chosen unit, pulse and category.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bp_history, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            BloodPressureRecord record = dayList.get(position);
            // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" time are the HH:mm part; a string
            // shorter than 16 characters throws here.
            holder.tvTime.setText(record.getMeasureTime().substring(11, 16));
            if (isunit) {
                holder.tvBp.setText(record.getSys() + "/" + record.getDia() + " " + getString(R.string.mmHg));
            } else {
                // In kPa mode both pressures go through HealthDataUtils.mmHgToKPa; the pulse is
                // shown in bpm either way.
                holder.tvBp.setText(HealthDataUtils.mmHgToKPa(record.getSys()) + "/" + HealthDataUtils.mmHgToKPa(record.getDia()) + " " + getString(R.string.kPa));
            }
            holder.tvPr.setText(record.getPr() + " " + getString(R.string.bpm_));
            // getBpType is taken as 1-based: a result of 1 picks the first bp_types entry, so a
            // result of 0, or one past the array's end, would throw.
            holder.tvType.setText(getResources().getStringArray(R.array.bp_types)[BpMeasureFragment.getBpType(record.getSys(), record.getDia()) - 1]);
        }

        @Override
        public int getItemCount() {
            return dayList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvTime;
            TextView tvBp;
            TextView tvPr;
            TextView tvType;

            Holder(View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvBp = itemView.findViewById(R.id.tv_bp);
                tvPr = itemView.findViewById(R.id.tv_pr);
                tvType = itemView.findViewById(R.id.tv_type);
            }
        }
    }
}
