/*
 * Keeps one Calendar as the shown day and fills a list with the readings the temperature
 * repository returns for that day and user. The two arrows and the calendar screen's broadcast
 * change that Calendar in place. Each then calls setTextDate, which redraws the date, greys the
 * arrows and sends the share date, and then loadDay, which refills the list. initialize must run
 * before anything else, because it builds the repository, the adapter and beginCalendar that the
 * other methods use. It also registers the receiver that onDestroy unregisters.
 */
package com.belsavex.ichoice.healthreport.fragment;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderActivity;
import com.belsavex.ichoice.healthcheck.adapter.SearchBleAdapter;

import app.data.ecg.TemperatureRepository;
import app.model.TemperatureRecord;
import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Temperature report of one day: every reading of the chosen day, newest first. The arrows move a
 * day at a time between the account's first day and today; the calendar picks any day.
 */
public class CFT308ReportFragment extends BaseFragment {

    private final static String TAG = CFT308ReportFragment.class.getSimpleName();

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
    @BindView(R.id.rl)
    public RecyclerView recyclerView;

    /* 当前日期*/
    private Calendar calendar = Calendar.getInstance();
    /* 起始日期*/
    private Calendar beginCalendar;
    /**
     * 1 Celsius, 2 Fahrenheit.
     */
    private int unit;
    /**
     * Built in initialize. loadDay asks it for one user's records on one "yyyy-MM-dd" date.
     */
    private TemperatureRepository temperatureOperation;
    /**
     * The adapter is built over this same list object, so loadDay refills it in place instead of
     * replacing it.
     */
    private final List<TemperatureRecord> dayList = new ArrayList<>();
    private SearchBleAdapter dayAdapter;

    /**
     * The day picked in CalenderActivity; a missing field falls back to today's.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Calendar today = Calendar.getInstance();
            int year = intent.getIntExtra("year", today.get(Calendar.YEAR));
            int month = intent.getIntExtra("month", today.get(Calendar.MONTH));
            int day = intent.getIntExtra("day", today.get(Calendar.DAY_OF_MONTH));
            // Calendar.set keeps the shown time of day and takes a zero-based month, as the
            // Calendar.MONTH fallback above does.
            calendar.set(year, month, day);
            setTextDate(calendar);
            loadDay();
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.fragment_cft308_report;
    }

    @Override
    public void initialize() {
        // Read here and read again in onStart, where a different value makes the list redraw.
        unit = (int) PrefsUtils.get(getActivity(), "temp_unit", 1);
        temperatureOperation = new TemperatureRepository(getContext());
        // the millisecond value sits between a 6-character prefix and a 2-character suffix
        String createDate = IchoiceApplication.getInstance().userProfileInfo.getCreateDate();
        // Long.parseLong throws if the cut-out text is not a number, and substring throws for a
        // string shorter than 8 characters; neither is caught here.
        String beginDate = DateUtils2.formatTimestamp(Long.parseLong(createDate.substring(6, createDate.length() - 2)), "yyyy-MM-dd HH:mm:ss");
        // beginCalendar keeps the creation time of day as well as the date, so the day limits
        // below use isSameDay rather than only comparing instants.
        beginCalendar = DateUtils.parseCalendar(beginDate);
        dayAdapter = new SearchBleAdapter(getContext(), dayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(dayAdapter);
        // Registered on the activity, not the fragment, and removed again in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("CalenderSelect"));
        // The text and arrows are set before the first load, so the date shows even when the day
        // has no readings.
        setTextDate(calendar);
        loadDay();
    }

    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calendar_left:
                // Stops at the account's first day.
                if (calendar.before(beginCalendar) || isSameDay(calendar, beginCalendar)) {
                    return;
                }
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                setTextDate(calendar);
                loadDay();
                break;
            case R.id.calendar_right:
                // Stops at today.
                if (calendar.after(Calendar.getInstance()) || DateUtils.isToday(calendar)) {
                    return;
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                setTextDate(calendar);
                loadDay();
                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                // The picker's reply does not come back as a result; it arrives through
                // broadcastReceiver above.
                bundle.putInt("type", 5);
                bundle.putString("current_date", DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
                startActivity(CalenderActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // YEAR together with DAY_OF_YEAR picks out one calendar day whatever the time of day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private void setTextDate(Calendar calendar) {
        // Every caller in this class passes the field itself, so this assignment keeps the same
        // object.
        this.calendar = calendar;
        // 1, 2 and 5 are the Calendar constants YEAR, MONTH and DAY_OF_MONTH.
        AppUtils.setCalendarFieldText(calendar, 1, new StringBuilder(), "", tv_year);
        AppUtils.setCalendarFieldTextWithOffset(calendar, 2, 1, new StringBuilder(), "", tv_month);
        AppUtils.setCalendarFieldText(calendar, 5, new StringBuilder(), "", tv_day);
        // The arrow is grey where the day cannot move further.
        calendar_left.setImageResource(isSameDay(calendar, beginCalendar) || calendar.before(beginCalendar) ? R.mipmap.icon_left_grey : R.mipmap.icon_left_blue);
        calendar_right.setImageResource(DateUtils.isToday(calendar) ? R.mipmap.icon_right_grey : R.mipmap.icon_right_blue);
        setShareDate();
    }

    private void setShareDate() {
        // The report is shared for the day on screen.
        if (getActivity() instanceof BaseActivty) {
            AppUtils.applyShareDate(calendar, "yyyy-MM-dd HH:mm:ss", (BaseActivty) getActivity());
        }
    }

    /**
     * The chosen day's readings, newest first.
     */
    private void loadDay() {
        String date = AppUtils.formatCalendar(calendar, "yyyy-MM-dd");
        // The query uses the shown day's date text and the logged-in user's id.
        List<TemperatureRecord> list = temperatureOperation.getRecordsOnDate(date, IchoiceApplication.getInstance().userProfileInfo.getUserId());
        dayList.clear();
        dayList.addAll(list);
        // An empty result leaves the list blank.
        dayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A unit changed in the settings shows on return.
        int newUnit = (int) PrefsUtils.get(getActivity(), "temp_unit", 1);
        // The records are not reloaded; the adapter is only told to bind its rows again.
        if (unit != newUnit) {
            unit = newUnit;
            dayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initialize.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

}
