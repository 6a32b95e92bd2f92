/*
 * Lists stored ECG records for one day at a time and opens the analysis screen for the record that
 * is tapped. The calendar field holds the selected day. The arrows move it by one day, a
 * "CalenderSelect" broadcast sets it directly, and onResume reloads it. Each change runs
 * refreshdata, which queries the repository for that yyyy-MM-dd date and installs a new adapter,
 * and setTextDate, which shows the date and greys an arrow at either bound. The receiver is
 * registered in initialize and unregistered in onDestroy.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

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
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.adapter.FenreVanHistoryAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.data.ecg.EcgAndOxDataRepository;

import java.util.Calendar;
import java.util.List;

import app.model.HealthRecord;

public class Md100sEcgActivity extends BaseActivty implements FenreVanHistoryAdapter.FenreVanHistoryItemClickListener {
    @BindView(R.id.sport_historical_list)
    public RecyclerView recyclerView;
    @BindView(R.id.calendar_left)
    public ImageView calendar_left;
    @BindView(R.id.calendar_right)
    public ImageView calendar_right;
    @BindView(R.id.tv_year)
    public TextView tv_year;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    private Calendar calendar, beginCalendar, todayCalendar;
    /**
     * Starts as the current time, but initBeginTime replaces it with the birthday.
     */
    private String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    private FenreVanHistoryAdapter historyAdapter;
    /**
     * The list last given to the adapter. onItemViewClick indexes into it, so it is replaced
     * together with the adapter.
     */
    private List<HealthRecord> ecgDataList;
    private EcgAndOxDataRepository fenreVanOperation;

    /**
     * The left arrow does nothing when the selected day equals the begin day, and the right arrow
     * does nothing when it equals today. Otherwise the day moves by one and the list and labels
     * reload.
     */
    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                startActivity(CalenderSelectActivity.class, bundle);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            case R.id.calendar_left:
                if (isBeginDay(calendar)) {
                    return;
                }
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                refreshdata(calendar);
                setTextDate();
                break;
            case R.id.calendar_right:
                if (isToday()) {
                    return;
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                refreshdata(calendar);
                setTextDate();
                break;
        }
    }

    /**
     * Parses the birthday into beginCalendar and sets both bounds to midnight. Milliseconds are
     * not cleared, which does not matter because the bound checks compare only year, month and
     * day.
     */
    private void initBeginTime() {
        String birthDay = IchoiceApplication.getInstance().userProfileInfo.getBirthdayJson();
        // the millisecond value sits between a 6-character prefix and a 2-character suffix
        beginDate = DateUtils.formatMillis(Long.parseLong(birthDay.substring(6, birthDay.length() - 2)), "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        Logger.log(AppUtils.newBuilderFromString(" beginCalendar    ").append(DateUtils2.formatDate(beginCalendar.getTime(), "yyyy-MM-dd HH:mm:ss")).toString());
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        Logger.log("  beginCalendar  " + DateUtils2.formatDate(beginCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        Logger.log("  todayCalendar  " + DateUtils2.formatDate(todayCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter("CalenderSelect");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Compares only the calendar date, so any time of day on the begin date counts as the begin
     * day.
     */
    private boolean isBeginDay(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year1 = beginCalendar.get(Calendar.YEAR);
        int month1 = beginCalendar.get(Calendar.MONTH);
        int day1 = beginCalendar.get(Calendar.DAY_OF_MONTH);
        if (year == year1 && month == month1 && day == day1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the current date on each call, so after midnight the previously selected day no longer
     * counts as today and the right arrow moves again.
     */
    private boolean isToday() {
        int year1 = Calendar.getInstance().get(Calendar.YEAR);
        int month1 = Calendar.getInstance().get(Calendar.MONTH);
        int day1 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (year1 == year && month1 == month && day1 == day) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing extra falls back to the matching part of CalendarDay.today(). The month goes
     * straight into Calendar.set, which counts months from 0. An exception is printed, and the day
     * keeps whatever had been set before it.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CalenderSelect")) {
                try {
                    int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                    int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                    int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                    Logger.log("year " + year + " month " + month + " day " + day);
                    calendar.set(year, month, day);
                    setTextDate();
                    refreshdata(calendar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds a new adapter on every call instead of updating the old one, and registers this
     * activity as its click listener.
     */
    private void refreshdata(Calendar calendar) {
        String date = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
        Logger.log(date);
        ecgDataList = fenreVanOperation.getEcgDataByTime(date);
        historyAdapter = new FenreVanHistoryAdapter(this, ecgDataList);
        historyAdapter.setListener(this);
        recyclerView.setAdapter(historyAdapter);
    }

    private void setTextDate() {
        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // Calendar.MONTH counts from 0, so the +1 offset shows January as 1.
        AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, +1, new StringBuilder(), "", tv_month);
        AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_day);
        changeArrowImage(calendar);
    }

    /**
     * The left arrow is grey on the begin day and the right arrow is grey on today, and each is
     * blue otherwise. The right-arrow check reads the field calendar rather than the parameter.
     */
    public void changeArrowImage(Calendar calendar) {
        if (!isBeginDay(calendar)) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
        } else {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
        }
        if (isToday()) {
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        } else {
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_md100s_ecg;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.ecg), true);
        setLeftBtnFinish();
        // onResume calls refreshdata, which needs calendar and fenreVanOperation, so both are created
        // here. initBeginTime runs first because the arrow checks read beginCalendar.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        initBeginTime();
        calendar = Calendar.getInstance();
        fenreVanOperation = new EcgAndOxDataRepository(this);
        // Paired with the unregisterReceiver call in onDestroy.
        initReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * position indexes ecgDataList, the list the current adapter was built from. The whole record
     * is sent as a Serializable "Data" extra.
     */
    @Override
    public void onItemViewClick(int position) {
        HealthRecord fenreVanData = ecgDataList.get(position);
        Intent intent = new Intent(this, EcgProAnalysisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", fenreVanData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Reloads the selected day each time the screen returns to the foreground, so the list shows
     * the repository as it is at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume()");
        refreshdata(calendar);
        setTextDate();
    }
}
