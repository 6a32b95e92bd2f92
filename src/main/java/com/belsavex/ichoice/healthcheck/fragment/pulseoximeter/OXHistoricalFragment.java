/*
 * Shows one day of a user's pulse-oximeter history in two lists: spot readings and real-time
 * sessions, each loaded from its own repository by date and user id. A single Calendar field holds
 * the selected day. Arrow taps, calendar-picker broadcasts, measurement broadcasts and
 * swipe-to-refresh all change or reread that day, then call refreshdata to rebuild both adapters.
 * Arrow taps and picker broadcasts also call setTextDate, which updates the date labels, arrow
 * icons and shared date. initialize must run first, since it creates the calendar, the
 * repositories, the alarm limits and the receivers that the other methods use. The left arrow
 * stops at the account's creation day held in beginDate, and the right arrow stops at today.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.adapter.C208HistoryAdapter;
import com.belsavex.ichoice.healthcheck.adapter.C208sHistoryAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import com.blankj.utilcode.util.SPUtils;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.OxRealTimeRepository;

import java.util.Calendar;
import java.util.List;

import app.model.OxRealTimeData;
import app.model.OxSpotData;

/**
 * Implements the real-time adapter's click listener, so taps on a session row come back to
 * onItemViewClick.
 */
public class OXHistoricalFragment extends BaseFragment implements C208sHistoryAdapter.OxHistoryItemClickListener {
    @BindView(R.id.ox_spot_historical_list)
    public RecyclerView spotRecyclerView;
    @BindView(R.id.ox_real_historical_list)
    public RecyclerView realRecyclerView;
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
    @BindView(R.id.sr)
    public SwipeRefreshLayout refreshLayout;
    /**
     * 24-hour display flag from preferences, true when unset; it is only passed on to the spot
     * adapter.
     */
    private Boolean switch_24;
    private Calendar calendar;
    public OxSpotDataRepository oxSpotOperation;
    private C208HistoryAdapter spothistoryAdapter;
    private C208sHistoryAdapter realhistoryAdapter;
    public OxRealTimeRepository realTimeOxOperation;
    private List<OxSpotData> oxSpotDataList;
    private List<OxRealTimeData> oxRealDataList;

    /**
     * Whether alarm limits are on, read in initialize and handed to the spot adapter with the six
     * thresholds below.
     */
    public boolean limitOpen;
    /**
     * Each threshold stays -1 when its preference key is absent.
     */
    private int spo2High = -1, spo2Low = -1, prHigh = -1, prLow = -1, rrHigh = -1, rrLow = -1;
    /**
     * Static and shared by every instance and by the static isBegin. It starts as the class-load
     * time and is overwritten in initialize with the user's creation time, so the last initialize
     * to run wins.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");

    @Override
    public int contentViewID() {
        return R.layout.fragment_ox_historical;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initialize() {
        spotRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        realRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Starts at the current moment, including time of day; later day steps keep that time.
        calendar = Calendar.getInstance();

        switch_24 = (Boolean) PrefsUtils.get(getActivity(), "setting_switch_24_12", true);
        limitOpen = SPUtils.getInstance().getBoolean("setting_switch_ox", false);
        spo2High = SPUtils.getInstance().getInt("setting_ox_spo2_high", -1);
        spo2Low = SPUtils.getInstance().getInt("setting_ox_spo2_low", -1);
        prHigh = SPUtils.getInstance().getInt("setting_ox_pr_high", -1);
        prLow = SPUtils.getInstance().getInt("setting_ox_pr_low", -1);
        rrHigh = SPUtils.getInstance().getInt("setting_ox_rr_high", -1);
        rrLow = SPUtils.getInstance().getInt("setting_ox_rr_low", -1);

        oxSpotOperation = new OxSpotDataRepository(getContext());
        realTimeOxOperation = new OxRealTimeRepository(getContext());
        // Lower bound for the left arrow and for isBegin.
        beginDate = parseCDateToStr(IchoiceApplication.getInstance().userProfileInfo.getCreateTime());

        // Receivers are registered before the first load and unregistered in onDestroy, so these
        // two calls must stay paired.
        initReceiver();
        refreshdata(calendar);
        setTextDate();

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.pulse_oximeter_blue));
        // refreshdata loads synchronously on this thread, so the spinner can be cleared right
        // after it returns.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshdata(calendar);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    // Converts a "/Date(millis)/" value into a formatted date string
    private String parseCDateToStr(String cDate) {
        // For "/Date(1500000000000)/", substring(6, length - 2) drops the 6-character "/Date(" and
        // the 2-character ")/" and leaves "1500000000000". Any string without "Date" is returned
        // unchanged.
        if (cDate.indexOf("Date") > -1) {
            return DateUtils2.formatTimestamp(Long.parseLong(cDate.substring(6, cDate.length() - 2)), "yyyy-MM-dd HH:mm:ss");
        }
        return cDate;
    }

    private void initReceiver() {
        // The calendar receiver listens for the "CalenderSelect" action. The helper is given that
        // receiver and "onMeasureResult", and the filter it returns is the one used for
        // measureResultReceiver.
        IntentFilter intentFilter = new IntentFilter("CalenderSelect");
        intentFilter = AppUtils.registerReceiverAndCreateFilter(getActivity(), broadcastReceiver, intentFilter, "onMeasureResult");
        getActivity().registerReceiver(measureResultReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(measureResultReceiver);
    }

    //根据某天获取历史数据并刷新数据
    private void refreshdata(Calendar calendar) {
        // Only the day part is used, so the calendar's time of day has no effect on either query.
        String date = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
        oxSpotDataList = oxSpotOperation.loadByDate(date, IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // Each refresh builds fresh adapters over newly loaded lists instead of updating the old
        // ones.
        spothistoryAdapter = new C208HistoryAdapter(getActivity(), oxSpotDataList, switch_24);
        spothistoryAdapter.setMeasureLimit(limitOpen, spo2High, spo2Low, prHigh, prLow, rrHigh, rrLow);
        spotRecyclerView.setAdapter(spothistoryAdapter);

        // Argument order here is user id then date, the reverse of loadByDate.
        oxRealDataList = realTimeOxOperation.queryByUserAndDate(IchoiceApplication.getInstance().userProfileInfo.getUserId(), date);
        realhistoryAdapter = new C208sHistoryAdapter(getActivity(), oxRealDataList);
        // onItemViewClick indexes oxRealDataList, which is reassigned together with this adapter,
        // so positions match.
        realhistoryAdapter.setListener(this);
        realRecyclerView.setAdapter(realhistoryAdapter);
    }

    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calender_select:
                // The picked date comes back through broadcastReceiver, not through a result
                // callback.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putBoolean("allOxDate", true);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            case R.id.calendar_left:
                Calendar beginCal = DateUtils.parseCalendar(beginDate);
                // No-op when the selected moment is before the creation time or on the creation
                // day itself.
                if (calendar.before(beginCal) || isBegin(calendar)) {
                    return;
                }
                // Steps back one calendar day and keeps the time of day.
                calendar.add(Calendar.DATE, -1);
                refreshdata(calendar);
                setTextDate();
                break;
            case R.id.calendar_right:
                // No-op on today or any later moment, so the selection never moves past today.
                if (calendar.after(Calendar.getInstance()) || DateUtils.isToday(calendar))
                    return;
                calendar.add(Calendar.DATE, 1);
                refreshdata(calendar);
                setTextDate();
                break;
            default:
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown again, so data saved while it was hidden appears.
        if (!hidden) refreshdata(calendar);
    }

    /**
     * Compares only year, month and day. For example, a selection late on the creation day still
     * counts as the beginning even though it is after beginDate.
     */
    public static boolean isBegin(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar beginCal = DateUtils.parseCalendar(beginDate);
        int y = beginCal.get(Calendar.YEAR);
        int m = beginCal.get(Calendar.MONTH);
        int d = beginCal.get(Calendar.DAY_OF_MONTH);

        return (year == y && month == m && day == d);
    }


    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Republishes the selected date each time the fragment becomes visible.
            setShareDate();
        }
    }

    private void setTextDate() {
        // When the language flag is "1", the three labels show year, month, day; otherwise they
        // show month, day, year. The month gets an offset of 1 because Calendar.MONTH is
        // zero-based.
        if (PrefsUtils.get(getActivity(), "switch_zh_en", "").equals("1")) {
            AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
            AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
            AppUtils.setCalendarFieldText(calendar, Calendar.DATE, new StringBuilder(), "", tv_day);
        } else {
            AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_year);
            AppUtils.setCalendarFieldText(calendar, Calendar.DATE, new StringBuilder(), "", tv_month);
            AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_day);
        }
        changeArrowImage(calendar);
        setShareDate();
    }

    private void setShareDate() {
        // Publishes only while the fragment is user-visible. The cast requires the host activity
        // to be a BaseActivty.
        if (getUserVisibleHint()) {
            BaseActivty activty = (BaseActivty) getActivity();
            AppUtils.shareFormattedDate(calendar,"yyyy-MM-dd HH:mm:ss",activty);
        }
    }

    public void changeArrowImage(Calendar calendar) {
        Calendar beginCal = DateUtils.parseCalendar(beginDate);

        // When today is the creation day, no step is possible, so both arrows are grey.
        if (isBegin(Calendar.getInstance())) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
            return;
        }

        // These checks are not exclusive, and a later block overrides an earlier one.
        if (DateUtils.isToday(calendar)) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        }

        // Set to 23:59:59.999, so any moment yesterday counts as before it.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 23);
        yesterday.set(Calendar.MINUTE, 59);
        yesterday.set(Calendar.SECOND, 59);
        yesterday.set(Calendar.MILLISECOND, 999);
        // Strictly between the creation time and the end of yesterday.
        if (calendar.after(beginCal) && calendar.before(yesterday)) {
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }

        // Runs last, so on the creation day the left arrow is always grey.
        if (isBegin(calendar)) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }
    }

    @Override
    public void onItemViewClick(int position) {
        // The position indexes the list loaded by the latest refreshdata.
        OxRealTimeData item = oxRealDataList.get(position);
        Bundle bundle = new Bundle();
        // The session id travels as the "uuid" extra to the chart screen.
        bundle.putString("uuid", item.getId());
        Intent intent = new Intent(getActivity(), OXRealCheckChartActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any missing extra falls back to the matching field of today's CalendarDay.
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int day = intent.getIntExtra("day", CalendarDay.today().getDay());

                // set(year, month, day) changes only the date fields and keeps the current time of
                // day.
                calendar.set(year, month, day);
                setTextDate();

                // A malformed broadcast throws inside the try, and the exception is printed
                // instead of crashing the app.
                refreshdata(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public BroadcastReceiver measureResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Reloads the currently selected day after a measurement result arrives.
                refreshdata(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
