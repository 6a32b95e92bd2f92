/*
 * Shows one day's stored ECG records in a list, starting at today and bounded between the user's
 * registration day and today. The shown day lives in the mutable calendar field: the two arrows
 * shift it by one day, and a broadcast with the action "CalenderSelect" sets it to a chosen date.
 * After each change, refreshdata reloads that day's list through EcgAndOxDataRepository, and
 * setTextDate redraws the year, month and day labels and the arrow colours. initialize must run
 * first, because it loads the registration bound, creates the calendar and repository, and
 * registers the receiver that onDestroy unregisters. Tapping a row opens ECG analysis for that
 * record.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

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
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgHcgCheckActivity;
import com.belsavex.ichoice.healthcheck.adapter.FenreVanHistoryAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.data.ecg.EcgAndOxDataRepository;
import ecg.analysis.EcgAnalyzer;
import app.model.HealthRecord;

import java.util.Calendar;
import java.util.List;

/**
 * ECG history records; the left and right arrows switch to the previous or
 * next day's records
 */
public class EcgHcgHistoryFragment extends BaseFragment
        implements FenreVanHistoryAdapter.FenreVanHistoryItemClickListener {

    private String TAG = getClass().getSimpleName();

    @BindView(R.id.ecg_historical_list)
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
     * Records for the shown day. This list is replaced on every reload, so adapter positions in
     * onItemViewClick always index this same list.
     */
    private List<HealthRecord> ecgDataList;

    private EcgAndOxDataRepository fenreVanOperation;

    private FenreVanHistoryAdapter historyAdapter;

    /**
     * The day whose records are shown. The arrows and the receiver change this one instance in
     * place, so every reader sees the latest day.
     */
    private Calendar calendar;
    /**
     * Overwritten with the registration time by initBeginTime, which initialize calls.
     */
    private String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * The registration day at midnight, which is the lower bound where the left arrow stops.
     */
    private Calendar beginCalendar;
    private Calendar todayCalendar;

    /**
     * Drops the first six and last two characters of the registration date string and parses the
     * rest with Long.parseLong. That middle part must be plain digits, or NumberFormatException
     * propagates out of initialize. For example, a 21-character string keeps substring(6, 19),
     * which is 13 characters.
     */
    private void initBeginTime(){
        String regDate = IchoiceApplication.getInstance().userProfileInfo.getRegisterDate();
        String substring = regDate.substring(6, regDate.length() - 2);
        beginDate  = DateUtils.formatMillis(Long.parseLong(substring),"yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);

        Logger.log(TAG, " beginCalendar    "  + DateUtils2.formatDate(beginCalendar.getTime()
                , "yyyy-MM-dd HH:mm:ss") );
        // Hour, minute and second are cleared so the bound is the start of the registration day;
        // isBeginDay only compares year, month and day, so the time of day does not affect the
        // check.
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        Logger.log(TAG, "  beginCalendar  "  + DateUtils2.formatDate(beginCalendar.getTime()
                , "yyyy-MM-dd HH:mm:ss") );

        // Today at midnight, built the same way as beginCalendar.
        todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        Logger.log(TAG, "  todayCalendar  "  + DateUtils2.formatDate(todayCalendar.getTime()
                , "yyyy-MM-dd HH:mm:ss") );
    }

    /**
     * True when the given day has the same year, month and day of month as the registration day,
     * so any hour of that day counts.
     */
    private boolean isBeginDay(Calendar calendar){
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int beginYear = beginCalendar.get(Calendar.YEAR);
        int beginMonth = beginCalendar.get(Calendar.MONTH);
        int beginDay = beginCalendar.get(Calendar.DAY_OF_MONTH);
        if (year == beginYear && month == beginMonth  && day == beginDay ){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Compares the shown day held in the calendar field, not an argument, with the current date,
     * field by field.
     */
    private boolean isToday(){

        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        int cYear = calendar.get(Calendar.YEAR);
        int cMonth = calendar.get(Calendar.MONTH);
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (year == cYear && month == cMonth  && day == cDay){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Listens for the "CalenderSelect" action on the host activity; onDestroy unregisters this
     * same receiver.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Greys the left arrow on the registration day and the right arrow on today, which are the two
     * days where onClick ignores that arrow. On any other day both arrows are blue.
     */
    public void changeArrowImage(Calendar calendar){
        if(!isBeginDay(calendar))
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
        else
            calendar_left.setImageResource(R.mipmap.icon_left_grey);

        if(isToday())
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        else
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
    }

    /**
     * The current day and month display
     */
    private void setTextDate() {
        // The month label gets an offset of 1 because Calendar.MONTH is zero-based, so a stored 2
        // is meant to show as 3.
        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_day);

        changeArrowImage(calendar);
        // The host must be a BaseActivty, or this cast throws ClassCastException; the shown day,
        // formatted with the pattern, is handed to it.
        BaseActivty baseActivty = (BaseActivty) getActivity();
        AppUtils.shareFormattedDate(calendar, "yyyy-MM-dd HH:mm:ss", baseActivty);
    }

    /**
     * Formats the day as yyyy-MM-dd, queries that day's records and installs a fresh adapter,
     * registering this fragment as its click listener each time.
     */
    private void refreshdata(Calendar calendars_daych) {
        String s = DateUtils2.formatDate(calendars_daych.getTime(), "yyyy-MM-dd");
        ecgDataList = fenreVanOperation.getEcgDataByTime(s);
        historyAdapter = new FenreVanHistoryAdapter(getActivity(), ecgDataList);
        historyAdapter.setListener(this);
        recyclerView.setAdapter(historyAdapter);
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_historical_results;
    }

    @Override
    public void initialize() {
        // The host must be an EcgHcgCheckActivity; a live measurement that is still running is
        // stopped when the history page opens.
        if (((EcgHcgCheckActivity) getActivity()).getBinder().getRealTimeMode()) {
            ((EcgHcgCheckActivity) getActivity()).getBinder().stopMeasure();// 停止测量
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Must run before any arrow click or setTextDate, because both of them read beginCalendar.
        initBeginTime();
        // The shown day starts as now. calendar and fenreVanOperation must be set here before
        // onResume or onHiddenChanged reads them.
        calendar = Calendar.getInstance();
        fenreVanOperation = new EcgAndOxDataRepository(getActivity());
        initReceiver();
    }

    @OnClick({R.id.calender_select, R.id.calendar_left, R.id.calendar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calender_select:
                // Opens CalenderSelectActivity with a type extra of 2 and a bottom-in transition.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            case R.id.calendar_left:
                // On the registration day the left arrow does nothing, so arrow steps never go
                // below it.
                if(isBeginDay(calendar))
                    return;
                // The day changes first, then the list and labels reload for it, and setTextDate
                // recolours the arrows. For example, from the day after registration, one tap
                // reaches the registration day and greys the left arrow.
                calendar.add(Calendar.DATE, -1);
                refreshdata(calendar);
                setTextDate();
                break;
            case R.id.calendar_right:
                // On today the right arrow does nothing, so arrow steps never reach a future day.
                if(isToday())
                    return;
                calendar.add(Calendar.DATE, 1);
                refreshdata(calendar);
                setTextDate();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the list when the fragment becomes visible again; the date labels are not
        // redrawn here.
        if (!hidden) {
            refreshdata(calendar);
        }
    }

    /**
     * Applies a picked date. Any missing extra defaults to today's value from CalendarDay, and the
     * values go straight into Calendar.set, so the month is read as a zero-based Calendar month.
     * Any exception is printed and swallowed.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CalenderSelect")) {
                try {
                    int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                    int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                    int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                    Logger.log(TAG, "year "+ year +" month " + month +" day " + day);
                    // Only year, month and day are replaced; the time of day from the previous
                    // value stays.
                    calendar.set(year, month , day);
                    setTextDate();
                    refreshdata(calendar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in initReceiver.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume()");
        // Each resume reloads the shown day's records and redraws the header.
        refreshdata(calendar);
        setTextDate();
    }

    @Override
    public void onItemViewClick(int position) {
        // position indexes ecgDataList, the same list the current adapter was built from.
        HealthRecord ecgAndOxData = ecgDataList.get(position);
        //Jump to parse page
        EcgAnalyzer.startEcgProAnalysis(getActivity(), ecgAndOxData);
    }
}
