/*
 * Shows the stored ECG records of a single day and lets the user step that day back and forth or
 * pick it from a calendar screen. The selected day lives in the calendar field. The arrows move it
 * by one day, bounded below by the registration day in beginCalendar and above by today, while a
 * picked date arrives through the CalenderSelect broadcast. Each change ends in refreshdata, which
 * queries the repository for that day and installs a fresh adapter, and in setTextDate, which
 * updates the date labels and arrow icons. initialize must run first, since it builds the
 * repository, both calendars and the receiver that onDestroy unregisters.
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
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanProCheckActivity;
import com.belsavex.ichoice.healthcheck.adapter.FenreVanHistoryAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.data.ecg.EcgAndOxDataRepository;
import ecg.analysis.EcgAnalyzer;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.text.AppUtils;
import app.model.HealthRecord;

import java.util.Calendar;
import java.util.List;

public class FenreVanProHistoryFragment extends BaseFragment implements FenreVanHistoryAdapter.FenreVanHistoryItemClickListener {
    private String TAG = this.getClass().getSimpleName();

    @BindView(R.id.ecg_historical_list)
    public RecyclerView recyclerView; //历史记录列表
    private FenreVanHistoryAdapter historyAdapter;
    /**
     * Records of the shown day. onItemViewClick indexes into this list, so it is always replaced
     * together with the adapter built from it.
     */
    private List<HealthRecord> ecgDataList;
    private EcgAndOxDataRepository fenreVanOperation;

    /**
     * Midnight of the user's registration day, the earliest day the left arrow may reach.
     */
    private Calendar beginCalendar;

    /**
     * Currently shown day, created in initialize and changed in place by the arrows and the
     * calendar broadcast; refreshdata formats only its date, so the time of day does not matter.
     */
    private Calendar calendar;
    private Calendar todayCalendar;
    /**
     * Current time as a placeholder; initBeginTime overwrites it with the registration time.
     */
    private String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");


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

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_pro_historical_results;
    }


    /**
     * Derives beginCalendar from the profile's registration date and sets hour, minute and second
     * of both bounds to zero. Milliseconds are left as they are, but isBeginDay compares only
     * year, month and day.
     */
    private void initBeginTime() {

        // 注册日期形如 "/Date(毫秒)/"，截取其中的毫秒数
        String registerDate = IchoiceApplication.getInstance().userProfileInfo.getRegisterDate();
        // For an input such as /Date(1500000000000)/, taking the substring from index 6 up to two
        // characters before the end yields 1500000000000, which is formatted and parsed back into
        // a Calendar; a value in another shape makes substring or parseLong throw.
        beginDate=DateUtils.formatMillis(Long.parseLong(registerDate.substring(6,registerDate.length()-2)),"yyyy-MM-dd HH:mm:ss");
        beginCalendar = DateUtils.parseCalendar(beginDate);

        Logger.log(TAG, " beginCalendar    "+ DateUtils2.formatDate(beginCalendar.getTime(),"yyyy-MM-dd HH:mm:ss"));
        beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        Logger.log(TAG, "  beginCalendar  "+ DateUtils2.formatDate(beginCalendar.getTime(),"yyyy-MM-dd HH:mm:ss"));
        todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        Logger.log(TAG, "  todayCalendar  "+ DateUtils2.formatDate(todayCalendar.getTime(),"yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Compares only year, month and day with beginCalendar, so any time on the registration day
     * counts as the first day.
     */
    private boolean isBeginDay(Calendar calendar) {

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int beginYear = beginCalendar.get(Calendar.YEAR);
        int beginMonth = beginCalendar.get(Calendar.MONTH);
        int beginDay = beginCalendar.get(Calendar.DAY_OF_MONTH);

        return year == beginYear && month == beginMonth && day == beginDay;
    }

    /**
     * 判断是否是这一天
     */
    private boolean isToday() {
        // Reads the clock afresh on each call and compares it with the field calendar, so a
        // session that crosses midnight lets the right arrow advance to the new day.
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH);
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (nowYear == year && nowMonth == month && nowDay == day) {
            return true;
        }
        return false;
    }

    @Override
    public void initialize() {

        // reconnect(false) is called only when the binder reports a live connection; the cast
        // requires the host activity to be FenreVanProCheckActivity.
        if (((FenreVanProCheckActivity) getActivity()).getBinder().isBleConnected()) {
            ((FenreVanProCheckActivity) getActivity()).getBinder().reconnect(false);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Must precede anything that reads beginCalendar, such as isBeginDay from setTextDate.
        initBeginTime();

        calendar = Calendar.getInstance();
        fenreVanOperation = new EcgAndOxDataRepository(getActivity());
        //注册广播
        initReceiver();
    }

    /**
     * Moves calendar to the date picked on the calendar screen, then redraws the labels and
     * reloads the records; exceptions are caught and printed so a bad extra does not escape the
     * receiver.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收日历选择的广播
            if (intent.getAction().equals("CalenderSelect")) {
                try {
                    // Each missing extra falls back to the matching part of today's date from
                    // CalendarDay.
                    int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                    int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                    int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                    Logger.log(TAG, "year " + year + " month " + month + " day " + day);
                    // Calendar.set keeps the hour and minute already in calendar and takes month
                    // as Calendar's zero-based month.
                    calendar.set(year, month, day);
                    setTextDate();
                    refreshdata(calendar);
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initReceiver() {
        // The action string must match the one the picker broadcasts; registration is on the host
        // activity, so onDestroy unregisters from that same activity.
        IntentFilter filter = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Writes year, month and day into the three labels, refreshes the arrow icons and passes the
     * day on through AppUtils.shareFormattedDate.
     */
    private void setTextDate() {

        AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
        // MONTH is zero-based, so the offset of 1 shows January as 1 and December as 12.
        AppUtils.setCalendarFieldOffsetText(calendar, Calendar.MONTH, 1, new StringBuilder(), "", tv_month);
        AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_day);

        changeArrowImage(calendar);
        // The cast requires the host activity to extend BaseActivty.
        AppUtils.shareFormattedDate(calendar, "yyyy-MM-dd HH:mm:ss", (BaseActivty) getActivity());
    }


    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calendar_left:
                // Stops at the registration day: the day stays unchanged and nothing is reloaded.
                if (isBeginDay(calendar)) {
                    return;
                }
                // Calendar.add rolls across month and year, so stepping back from the 1st of March
                // lands on the last day of February.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                refreshdata(calendar);
                setTextDate();
                break;
            case R.id.calendar_right:

                // Stops at today, so the list never moves to a future day.
                if (isToday()) {
                    return;
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                refreshdata(calendar);
                setTextDate();
                break;
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                // Opens the calendar picker with type 2; the chosen day comes back through
                // broadcastReceiver, not through an activity result.
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initReceiver; without it the activity would keep delivering CalenderSelect to
        // a destroyed fragment.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again, so records stored while it was
        // hidden appear.
        if (!hidden) {
            refreshdata(calendar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume()");
        refreshdata(calendar);
        setTextDate();
    }

    /**
     * 刷新
     */
    private void refreshdata(Calendar d) {
        String day = DateUtils2.formatDate(d.getTime(), "yyyy-MM-dd");

        ecgDataList= fenreVanOperation.getEcgDataByTime(day);
        historyAdapter = new FenreVanHistoryAdapter(getActivity(), ecgDataList);
        historyAdapter.setListener(FenreVanProHistoryFragment.this);
        recyclerView.setAdapter(historyAdapter);
    }

    @Override
    public void onItemViewClick(int position) {
        // position comes from the adapter built on this same list, so the two stay aligned.
        HealthRecord healthRecord = ecgDataList.get(position);
        EcgAnalyzer.startEcgProAnalysis(getActivity(), healthRecord);

    }

    /**
     * Blue arrows mean a move is possible and grey ones mark a bound: left turns grey on the
     * registration day, right on today.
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

}
