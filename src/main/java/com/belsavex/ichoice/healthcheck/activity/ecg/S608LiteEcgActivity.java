/*
 * Shows one day's ECG history records in a list and lets the user step that day back or forward,
 * or pick it from a calendar screen. The calendar field is the shared current day: arrow clicks,
 * the date broadcast and onResume change or reuse it, then refreshdata reloads records for it and
 * setTextDate redraws the labels and arrow icons. Stepping is bounded below by the day of the
 * profile creation date, held in beginCalendar, and above by today. Tapping a row opens the
 * analysis screen for that record.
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
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SAnalysisActivity;
import com.belsavex.ichoice.healthcheck.adapter.FenreVanHistoryAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.data.ecg.EcgAndOxDataRepository;
import app.model.HealthRecord;

import java.util.Calendar;
import java.util.List;

public class S608LiteEcgActivity extends BaseActivty implements FenreVanHistoryAdapter.FenreVanHistoryItemClickListener {
    @BindView(R.id.sport_historical_list)
    public RecyclerView recyclerView;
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
    /**
     * calendar is the day on display and keeps its time of day; beginCalendar is the creation day
     * cut to midnight and is compared only by its date fields.
     */
    private Calendar calendar, todayCalendar, beginCalendar;
    private EcgAndOxDataRepository fenreVanOperation;
    private List<HealthRecord> ecgDataList;
    /**
     * Holds the current time only until initBeginTime replaces it with the formatted creation
     * date.
     */
    private String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    private FenreVanHistoryAdapter historyAdapter;

    @Override
    public int contentViewID() {
        return R.layout.activity_s608lite_ecg;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.ecg), true);
        setLeftBtnFinish();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // initBeginTime runs before anything reads beginCalendar, and the calendar and
        // fenreVanOperation set here are what onResume's refreshdata call needs.
        initBeginTime();
        calendar = Calendar.getInstance();
        fenreVanOperation = new EcgAndOxDataRepository(this);
        // The receiver registered here is removed in onDestroy, so the two must stay paired.
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter("CalenderSelect");
        registerReceiver(broadcastReceiver, filter);
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CalenderSelect")) {
                try {
                    // Missing extras fall back to today's parts from CalendarDay; whatever arrives
                    // goes straight into Calendar.set, so the month must already be in Calendar's
                    // form, where January is 0.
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


    private void initBeginTime() {
        String arJson = IchoiceApplication.getInstance().userProfileInfo.getCreatedDate();
        // keep only the millisecond value inside the wrapped date text
        arJson = arJson.substring(6, arJson.length() - 2);
        Long date = Long.parseLong(arJson);
        beginDate = DateUtils.formatMillis(date, "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        Logger.log(AppUtils.newBuilderFromString(" beginCalendar    ").append(DateUtils2.formatDate(beginCalendar.getTime(), "yyyy-MM-dd HH:mm:ss")).toString());
        // Only hour, minute and second are zeroed; isBeginDay compares just year, month and date
        // anyway.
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

    /**
     * True when the given day has the same year, month and day of month as beginCalendar, whatever
     * the time; 14:30 on the creation day matches.
     */
    private boolean isBeginDay(Calendar calendar) {
        boolean isBegin = false;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        int yearBegin = beginCalendar.get(Calendar.YEAR);
        int monthBegin = beginCalendar.get(Calendar.MONTH);
        int dayBegin = beginCalendar.get(Calendar.DATE);
        if (year == yearBegin && month == monthBegin && day == dayBegin) {
            isBegin = true;
        }
        return isBegin;
    }

    /**
     * Reads the calendar field rather than a parameter and compares its date parts with the
     * current date.
     */
    private boolean isToday() {
        int yearToday = Calendar.getInstance().get(Calendar.YEAR);
        int monthToday = Calendar.getInstance().get(Calendar.MONTH);
        int dayToday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        boolean isMonth = false;

        if (yearToday == year && monthToday == month && dayToday == day) {
            isMonth = true;
        }
        return isMonth;
    }


    private void refreshdata(Calendar calendar) {
        // 获取数据 刷新
        String dateTime = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
        Logger.log(dateTime);
        // ecgDataList is replaced together with the adapter built from it, so a position from the
        // adapter in onItemViewClick indexes the same list.
        ecgDataList = fenreVanOperation.queryByDate(dateTime);
        historyAdapter = new FenreVanHistoryAdapter(this, ecgDataList);
        historyAdapter.setListener(this);
        recyclerView.setAdapter(historyAdapter);
    }

    private void setTextDate() {

        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // Calendar.MONTH counts from 0, so March is 2; the month label goes through the offset
        // call with 1, while year and day are written as they are.
        AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        AppUtils.setCalendarFieldText(calendar, Calendar.DATE, new StringBuilder(), "", tv_day);

        changeArrowImage(calendar);
    }

    public void changeArrowImage(Calendar calendar) {
        // Grey marks a blocked direction: left is grey on the creation day and right is grey on
        // today, matching the early returns in onClick.
        boolean flag = isBeginDay(calendar);
        if (!flag) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
        } else {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
        }

        boolean today = isToday();
        if (today) {
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        } else {
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }


    }


    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calendar_left:
                // Stepping back stops at the creation day: on that day the click does nothing;
                // otherwise the day moves by one, records reload, then labels and arrows follow.
                if (isBeginDay(calendar)) {
                    return;
                }
                calendar.add(Calendar.DATE, -1);
                refreshdata(calendar);
                setTextDate();
                break;
            case R.id.calendar_right:
                // Stepping forward stops at today's date in the same way.
                if (isToday()) {
                    return;
                }

                calendar.add(Calendar.DATE, 1);
                refreshdata(calendar);
                setTextDate();
                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                // The picker is opened with type 2; this screen picks up a chosen date only
                // through the CalenderSelect broadcast registered in initReceiver.
                bundle.putInt("type", 2);
                startActivity(CalenderSelectActivity.class, bundle);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onItemViewClick(int pos) {
        // The record goes to MD100SAnalysisActivity as a Serializable extra under the key Data.
        HealthRecord data = ecgDataList.get(pos);
        Intent intent = new Intent(this, MD100SAnalysisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {

        super.onResume();
        Logger.log("onResume()");
        // Reloads the current day on each return to the foreground, such as after the analysis
        // screen or the picker closes; calendar keeps the last shown day across those screens.
        refreshdata(calendar);
        setTextDate();
    }
}
