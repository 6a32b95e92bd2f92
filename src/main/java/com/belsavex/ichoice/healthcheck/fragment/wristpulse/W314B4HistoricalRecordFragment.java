/*
 * Shows a calendar of the user's W314 records and the records for the chosen day. The calendar
 * runs from the profile's creation date to today, and days that have stored records are
 * highlighted. initialize() creates the store, sets up the calendar, marks the recorded days and
 * loads today's list. Each later date selection reloads the list through onDateSelected. Tapping a
 * list item opens the report screen, but only when a network connection is available. The store
 * field must be set before any query runs, which is why initialize() creates it first.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.ReportWpoActivity;
import com.belsavex.ichoice.healthcheck.adapter.W314HistorySleepAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.device.util.DialogHelper2;
import app.device.util.ConnectionUtils;
import app.ui.widget.HighlightDecorator;
import app.data.ecg.W314B4Store;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.model.ToggleOptions;

public class W314B4HistoricalRecordFragment extends BaseFragment implements OnDateSelectedListener {

    @BindView(R.id.historical_record_list)
    public RecyclerView historicalList;
    @BindView(R.id.trend_materialCalendarView)
    public MaterialCalendarView widget;
    /**
     * Filled by initDate() and handed to the highlight decorator; entries are appended and never
     * cleared.
     */
    private List<CalendarDay> calendarDays = new ArrayList<>();
    public static final String TAG = "W314B4HistoricalRecordFragment";
    private W314B4Store w314B4Operation;
    private W314HistorySleepAdapter w314HistorySleepAdapter;
    /**
     * Marks the days that have stored records on the calendar.
     */
    private void initDate() {
        // Queries every record of the current user; each entry's code holds a date string.
        List<ToggleOptions> dateDays = w314B4Operation.getAllByUser(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // With no records, no highlight decorator is added at all.
        if (dateDays.isEmpty()) {
            return;
        }
        for (ToggleOptions dateDay : dateDays) {
            // Each record's code is parsed as a date, so two records on the same day add that day
            // twice.
            Date date = DateUtils.parseDate(dateDay.getCode());
            calendarDays.add(CalendarDay.from(date));
        }
        widget.addDecorator(new HighlightDecorator(ContextCompat.getColor(this.getContext(), R.color.violet), calendarDays));
    }

    private void initMaterialCalendar(){
        CalendarDay today = CalendarDay.today();
        widget.setSelectedDate(today);
        String dateShow = IchoiceApplication.getInstance().userProfileInfo.getCreateTime();
        // Strips the wrapper around the epoch millis of the profile date
        Calendar created = DateUtils.parseCalendar(DateUtils.formatMillis(Long.parseLong(dateShow.substring(6, dateShow.length() - 2)), "yyyy-MM-dd HH:mm:ss"));
        CalendarDay minDay = CalendarDay.from(created);
        CalendarDay maxDay = CalendarDay.today();
        // The minimum and maximum are each committed in their own edit, so the calendar can't be
        // scrolled before the profile date or after today.
        widget.state().edit().setMinimumDate(minDay).commit();
        widget.state().edit().setMaximumDate(maxDay).commit();
        // From here on, each user selection reaches onDateSelected.
        widget.setOnDateChangedListener(this);
    }
    /**
     * Formats the day as yyyy-MM-dd, fetches that day's records for the user and installs a new
     * adapter, replacing any earlier one.
     */
    private void refeshData(Calendar calendar) {
        String mDate = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
        List<ToggleOptions> data = w314B4Operation.getListByDate(IchoiceApplication.getInstance().userProfileInfo.getUserId(), mDate);
        w314HistorySleepAdapter = new W314HistorySleepAdapter(getContext(), data);
        historicalList.setAdapter(w314HistorySleepAdapter);
        w314HistorySleepAdapter.setOnItemClickListener(new W314HistorySleepAdapter.OnItemClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onItemClick(View view, int position) {
                // Without a network the report isn't opened; a no-signal dialog is shown instead.
                if (!ConnectionUtils.isNetworkAvailable(getContext())) {
                    DialogHelper2.showMessageDialog(getActivity(), getString(R.string.no_signal));
                    return;
                }
                // position indexes the list captured for this refresh, which is the same list the
                // adapter shows.
                ToggleOptions w314 = data.get(position);
                // The report screen receives TYPE "W314" and the record's label as UUID.
                Bundle bundle = AppUtils.newBundleWithString("TYPE", "W314");
                bundle.putString("UUID", w314.getLabel());
                startActivity(ReportWpoActivity.class, bundle);
            }
        });
    }

    @Override
    public void initialize() {
        // Created first because initDate() and refeshData() both query it.
        w314B4Operation = new W314B4Store(getContext());
        historicalList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        initMaterialCalendar();
        initDate();
        // Loads today's list to match the date selected in initMaterialCalendar().
        refeshData(Calendar.getInstance());
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        Calendar calendar = date.getCalendar();
        refeshData(calendar);
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_wpo_historical_trend;
    }
}
