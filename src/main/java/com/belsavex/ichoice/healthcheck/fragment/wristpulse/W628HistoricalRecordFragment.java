/*
 * Lists one user's stored W628 sleep records for a chosen day and opens a report for a tapped
 * record. initialize creates the store, sets the calendar's date limits and listener, marks the
 * days that have records, and loads today's list. Each date selection makes refeshData query the
 * store by user and "yyyy-MM-dd" date and install a new adapter. Opening a report needs a network
 * connection and passes the record's UUID with type "W628".
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.ReportWpoActivity;
import com.belsavex.ichoice.healthcheck.adapter.W628HistorySleepAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import app.data.ecg.SleepStore;
import app.device.util.ConnectionUtils;
import app.device.util.DialogHelper2;
import app.model.W628Data;
import app.ui.widget.HighlightDecorator;
import app.util2.DateUtils;
import app.util2.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shows the stored W628 sleep records of one day, as W314B4HistoricalRecordFragment does for the
 * W314B4. The calendar highlights each day that has records, and picking a day reloads the list;
 * a record opens its report.
 */
public class W628HistoricalRecordFragment extends BaseFragment implements OnDateSelectedListener {

    public RecyclerView historicalList;
    public MaterialCalendarView widget;
    /**
     * Filled once by initDate and handed to the highlight decorator; the list is not refreshed
     * after new records are stored.
     */
    private List<CalendarDay> calendarDays = new ArrayList<>();
    private SleepStore sleepStore;

    @Override
    public int contentViewID() {
        return R.layout.fragment_wpo_historical_trend;
    }

    @Override
    public void initialize() {
        // Created before the calendar and list setup below, since initDate and refeshData both
        // query it.
        sleepStore = new SleepStore(getContext());
        historicalList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        initMaterialCalendar();
        initDate();
        refeshData(Calendar.getInstance());
    }

    /** Marks the days that have stored records on the calendar. */
    private void initDate() {
        // One entry per record start date, for the current user; only getStartTime is read from
        // each entry.
        List<W628Data> dateDays = sleepStore.getStartDatesByUser(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        if (dateDays.isEmpty()) {
            // With no records no decorator is added, so no day is highlighted.
            return;
        }
        for (W628Data dateDay : dateDays) {
            // Several records on one day each add an entry for the same CalendarDay.
            calendarDays.add(CalendarDay.from(DateUtils.parseDate(dateDay.getStartTime())));
        }
        widget.addDecorator(new HighlightDecorator(ContextCompat.getColor(getContext(), R.color.violet), calendarDays));
    }

    /** Days from the profile's creation to today can be picked; today is selected. */
    private void initMaterialCalendar() {
        widget.setSelectedDate(CalendarDay.today());
        String dateShow = IchoiceApplication.getInstance().userProfileInfo.getCreateTime();
        // Characters from index 6 up to the last two are parsed as a millisecond count, formatted
        // as text and parsed back into a Calendar. For a 21-character value, indexes 6 to 18 are
        // read. If that part is not a decimal number, Long.parseLong throws and initialize stops
        // here.
        Calendar created = DateUtils.parseCalendar(DateUtils.formatMillis(Long.parseLong(dateShow.substring(6, dateShow.length() - 2)), "yyyy-MM-dd HH:mm:ss"));
        // Each bound is set in its own edit and commit; today is both the selected date and the
        // latest day that can be picked.
        widget.state().edit().setMinimumDate(CalendarDay.from(created)).commit();
        widget.state().edit().setMaximumDate(CalendarDay.today()).commit();
        widget.setOnDateChangedListener(this);
    }

    private void refeshData(Calendar calendar) {
        String mDate = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
        // Final because the click listener below reads it; each position in the list maps to the
        // same index in this list.
        final List<W628Data> data = sleepStore.getAllByUser(IchoiceApplication.getInstance().userProfileInfo.getUserId(), mDate);
        // A new adapter is made for each date instead of updating the old one.
        W628HistorySleepAdapter adapter = new W628HistorySleepAdapter(getContext(), data);
        historicalList.setAdapter(adapter);
        adapter.setOnItemClickListener(new W628HistorySleepAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a network, only a message is shown and the report is not opened.
                if (!ConnectionUtils.isNetworkAvailable(getContext())) {
                    DialogHelper2.showMessageDialog(getActivity(), getString(R.string.no_signal));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "W628");
                bundle.putString("UUID", data.get(position).getUuid());
                startActivity(ReportWpoActivity.class, bundle);
            }
        });
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Reloads on every selection change, whatever the selected flag is.
        refeshData(date.getCalendar());
    }
}
