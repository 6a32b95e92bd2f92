/*
 * Lists the health records stored for one selected day and lets the user step that day back and
 * forward. Steps are bounded by the day the user profile was created and by today. initialize sets
 * up the list, computes the begin bound, creates the repository and registers a broadcast receiver
 * on the host activity. onResume, onHiddenChanged, the arrow clicks and the "CalenderSelect"
 * broadcast all change or reread the shared calendar field and call refreshdata. refreshdata
 * queries records for that day and installs a fresh adapter, and tapping a row opens an analysis
 * screen for that record. The receiver is unregistered in onDestroy, so initialize must have run
 * first.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.annotation.SuppressLint;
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
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SAnalysisActivity;
import com.belsavex.ichoice.healthcheck.adapter.MD100SHistoryAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.data.ecg.EcgAndOxDataRepository;

import java.util.Calendar;
import java.util.List;

import app.model.HealthRecord;

public class MD100SHistoryFragment extends BaseFragment implements MD100SHistoryAdapter.ItemClickListener {
    @BindView(R.id.ecg_historical_list)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_year)
    public TextView tv_year;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    /**
     * Set to the current time at construction and replaced in initBeginTime by the profile
     * creation time.
     */
    private String beginDate;
    /**
     * beginCalendar and todayCalendar are truncated to midnight. calendar is the day currently
     * shown and is changed in place by the arrows and by the receiver.
     */
    private Calendar beginCalendar, todayCalendar, calendar;

    private String TAG = getClass().getSimpleName();

    /**
     * Must hold the same list the current adapter shows, because onItemViewClick indexes it by
     * position. refreshdata sets both together.
     */
    private List<HealthRecord> ecgDataList;
    private MD100SHistoryAdapter historyAdapter;
    private EcgAndOxDataRepository fenreVanOperation;

    @BindView(R.id.calendar_left)
    public ImageView calendar_left;

    @BindView(R.id.calendar_right)
    public ImageView calendar_right;

    public MD100SHistoryFragment() {
        beginDate = AppUtils.formatNow("yyyy-MM-dd HH:mm:ss");

    }

    /**
     * For a value like "/Date(1234)/", substring(6, length - 2) leaves "1234", which is parsed as
     * milliseconds. A null value, a string shorter than eight characters or non-digits in between
     * would throw.
     */
    private void initBeginTime() {
        String timestamp = IchoiceApplication.getInstance().userProfileInfo.getCreateTime();
        // strip the "/Date(" prefix and ")/" suffix around the milliseconds
        timestamp = timestamp.substring(6, timestamp.length() - 2);
        beginDate = DateUtils.formatMillis(Long.parseLong(timestamp), "yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);
        Logger.debug(TAG, AppUtils.newBuilder(" beginCalendar    ").append(DateUtils2.format(beginCalendar.getTime(), "yyyy-MM-dd HH:mm:ss")).toString());
        // Zeroes the time of day. The bound checks compare only year, month and day.
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        Logger.debug(TAG, AppUtils.newBuilder("  beginCalendar  ").append(DateUtils2.format(beginCalendar.getTime(), "yyyy-MM-dd HH:mm:ss")).toString());
        todayCalendar = Calendar.getInstance();

        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        Logger.debug(TAG, AppUtils.newBuilder("  todayCalendar  ").append(DateUtils2.format(todayCalendar.getTime(), "yyyy-MM-dd HH:mm:ss")).toString());

    }


    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_historical_results;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initialize() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.initBeginTime();
        // Starts at the current moment, so the first day shown is today.
        calendar = Calendar.getInstance();

        fenreVanOperation = new EcgAndOxDataRepository(getActivity());
        initReceiver();
    }

    @OnClick({R.id.calender_select, R.id.calendar_left, R.id.calendar_right})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.calendar_right:
                // On today the right arrow does nothing. Otherwise Calendar.add rolls the month
                // and year, so Jan 31 becomes Feb 1.
                if (isToday()) {
                    return;
                }
                calendar.add(Calendar.DATE, 1);
                refreshdata(calendar);
                setTextDate();
                break;
            case R.id.calendar_left:
                // The left arrow stops only when the shown day equals the begin day.
                if (isBeginDay(calendar)) {
                    return;
                }
                calendar.add(Calendar.DATE, -1);
                refreshdata(calendar);
                setTextDate();
                break;
            case R.id.calender_select:
                // This fragment reads a chosen date back only from the CalenderSelect broadcast
                // handled by broadcastReceiver.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent);
                break;
        }

    }

    /**
     * A blue arrow means a step that way is allowed and a grey one means a bound is reached,
     * matching the guards in onClick. isToday reads the calendar field, not this parameter.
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

    /**
     * Compares with a fresh clock reading, so the right-hand bound follows the real date even if
     * the screen stays open past midnight.
     */
    private boolean isToday() {
        int todayYear = Calendar.getInstance().get(Calendar.YEAR);
        int todayMonth = Calendar.getInstance().get(Calendar.MONTH);
        int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return (todayYear == year && todayMonth == month && todayDay == day);

    }

    private boolean isBeginDay(Calendar calendar) {

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int beginYear = beginCalendar.get(Calendar.YEAR);
        int beginMonth = beginCalendar.get(Calendar.MONTH);
        int beginDay = beginCalendar.get(Calendar.DAY_OF_MONTH);
        return (year == beginYear && month == beginMonth && day == beginDay);
    }

    private void setTextDate() {
        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // Calendar.MONTH is zero-based, January being 0. This call passes an offset of 1, where
        // the year and day calls pass none.
        AppUtils.setCalendarFieldTextOffset(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_day);
        changeArrowImage(calendar);
        // The cast throws ClassCastException unless the host activity is a BaseActivty.
        AppUtils.showCalendarDate(calendar, "yyyy-MM-dd HH:mm:ss", (BaseActivty) getActivity());
    }

    /**
     * Only the date part is used for the query. Each call replaces the adapter rather than
     * updating it, and registers this fragment for row taps.
     */
    private void refreshdata(Calendar calendar) {
        String dateString = DateUtils2.format(calendar.getTime(), "yyyy-MM-dd");
        ecgDataList = fenreVanOperation.queryByDate(dateString);
        historyAdapter = new MD100SHistoryAdapter(getActivity(), ecgDataList);
        historyAdapter.setListener(this);
        recyclerView.setAdapter(historyAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the list only when becoming visible again. The date labels are not redrawn here.
        if (!hidden) {
            refreshdata(calendar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume()");
        // Reloads and redraws on every resume, so records added elsewhere show when the user
        // returns.
        refreshdata(calendar);
        setTextDate();
    }

    @Override
    public void onItemViewClick(int position) {
        // position indexes the list that refreshdata gave to the current adapter.
        HealthRecord ecgDataSaveDB = ecgDataList.get(position);
        Intent intent = new Intent(getActivity(), MD100SAnalysisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", ecgDataSaveDB);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent filter only delivers this action, so the check passes for every broadcast
            // that reaches the receiver.
            if (intent.getAction().equals("CalenderSelect")) {
                try {
                    // Each missing extra falls back to today's value. Calendar.set takes a
                    // zero-based month, so the month extra is used as zero-based.
                    int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                    int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                    int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                    Logger.debug(TAG, "year " + year + " month " + month + " day " + day);
                    // Only year, month and day change. The time of day already in calendar is
                    // kept.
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
     * Registered on the activity, so it receives broadcasts until onDestroy unregisters it.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with initReceiver, because unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
