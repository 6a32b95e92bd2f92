/*
 * Shows the user's ECG records for one day, with the day held in the calendar field. The left and
 * right arrows move that day one step at a time, and a "CalenderSelect" broadcast sets it
 * directly. After each change, refreshdata rebuilds the list and setTextDate updates the labels
 * and arrow icons and passes the date to the host activity. initialize must run first, because it
 * creates calendar and beginCalendar and registers the receiver; onDestroy unregisters that
 * receiver.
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

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.adapter.FenreVanHistoryAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.data.ecg.EcgDataRepo;
import app.model.EcgData;
import app.model.HealthRecord;
import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import ecg.analysis.EcgAnalyzer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * History of the ECG recorder (P10/A12 class) by day: the records synced from the recorder on the
 * chosen day, each with its strip and heart rate; a tap opens its analysis. The day moves with the
 * arrows between the account's creation day and today, or is picked in the calendar.
 */
public class EcgHistoryFragment extends BaseFragment implements FenreVanHistoryAdapter.FenreVanHistoryItemClickListener {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Holds the current time only until initBeginTime replaces it with the account's creation
     * time.
     */
    private String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");

    /**
     * Marks the account's creation day and is the lower bound for the left arrow; isBeginDay reads
     * only its year, month and day.
     */
    private Calendar beginCalendar;
    private Calendar todayCalendar;
    /**
     * Kept in the same order as the adapter's items, so a clicked position indexes both lists
     * alike.
     */
    private List<EcgData> ecgDataList;
    private EcgDataRepo ecgOperation;
    public RecyclerView recyclerView;
    private FenreVanHistoryAdapter historyAdapter;
    public TextView tv_year;
    public TextView tv_month;
    public TextView tv_day;
    public ImageView calendar_left;
    public ImageView calendar_right;
    /**
     * Holds the day on screen; the arrows and the receiver change it in place, keeping its time of
     * day.
     */
    private Calendar calendar;

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_historical_results;
    }

    private void initBeginTime(){
        // createdTime must be non-null, at least 8 characters long, and hold only digits between
        // those cut ends, or substring or parseLong throws out of initialize. For example, a
        // 21-character value gives substring(6, 19), a 13-digit millisecond count.
        String tempTime = IchoiceApplication.getInstance().userProfileInfo.getCreatedTime();
        // the millisecond value sits between the first 6 and the last 2 characters
        beginCalendar = DateUtils.parseCalendar(beginDate = DateUtils.formatMillis(Long.parseLong(tempTime.substring(6,tempTime.length()-2)), "yyyy-MM-dd HH:mm:ss"));
        Logger.log(TAG," beginCalendar    "+ DateUtils2.formatDate(beginCalendar.getTime(),"yyyy-MM-dd HH:mm:ss"));
        beginCalendar.set(Calendar.HOUR_OF_DAY,0);
        beginCalendar.set(Calendar.MINUTE,0);
        beginCalendar.set(Calendar.SECOND,0);
        Logger.log(TAG,"  beginCalendar  "+DateUtils2.formatDate(beginCalendar.getTime(),"yyyy-MM-dd HH:mm:ss"));
        todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY,0);
        todayCalendar.set(Calendar.MINUTE,0);
        todayCalendar.set(Calendar.SECOND,0);
        Logger.log(TAG,"  todayCalendar  "+DateUtils2.formatDate(todayCalendar.getTime(),"yyyy-MM-dd HH:mm:ss"));
    }


    /**
     * Any extra that is missing falls back to the matching field of CalendarDay.today(), and month
     * is passed to Calendar.set unchanged. An exception is printed and the broadcast is dropped.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CalenderSelect")) {
                try{
                    int year = intent.getIntExtra("year",CalendarDay.today().getYear());
                    int month = intent.getIntExtra("month",CalendarDay.today().getMonth());
                    int day = intent.getIntExtra("day",CalendarDay.today().getDay());
                    Logger.log(TAG,"year "+year+" month "+month+" day "+day);
                    // The date must be set before setTextDate and refreshdata, because both read
                    // calendar.
                    calendar.set(year,month,day);
                    setTextDate();
                    refreshdata(calendar);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    private void initReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("CalenderSelect");
        // Registered on the host activity, so it stays live until onDestroy unregisters it.
        getActivity().registerReceiver(broadcastReceiver,filter);
    }

    /**
     * The parameter shadows the field: the given day is compared with this.beginCalendar on year,
     * month and day only, so the time of day never matters.
     */
    private boolean isBeginDay( Calendar beginCalendar){
        int currentYear = beginCalendar.get(Calendar.YEAR);
        int currentMonth = beginCalendar.get(Calendar.MONTH);
        int currentDay = beginCalendar.get(Calendar.DAY_OF_MONTH);
        int loginYear = this.beginCalendar.get(Calendar.YEAR);
        int loginMonth = this.beginCalendar.get(Calendar.MONTH);
        int loginDay = this.beginCalendar.get(Calendar.DAY_OF_MONTH);
        return currentYear==loginYear && currentMonth==loginMonth && currentDay == loginDay;
    }

    /**
     * Compares calendar with the current clock each time, so after midnight the right arrow can
     * reach the new day.
     */
    private boolean isToday(){
        int loginYear = Calendar.getInstance().get(Calendar.YEAR);
        int loginMonth = Calendar.getInstance().get(Calendar.MONTH);
        int loginDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        return loginYear == currentYear && loginMonth==currentMonth && loginDay == currentDay;
    }

    @Override
    public void initialize() {
        // calendar is created here, before onResume first calls refreshdata and setTextDate on it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL , false));
        initBeginTime();
        calendar  = Calendar.getInstance();
        ecgOperation = new EcgDataRepo(getActivity());
        initReceiver();
    }

    /**
     * Lists the user's recorder records measured on the given day, shown through the ECG-oximeter
     * history item (strip, heart rate, time). A new adapter per query keeps the positions of
     * onItemViewClick in step with ecgDataList.
     */
    private void refreshdata(Calendar c){
        // Builds a "yyyy-MM-dd" key, and records whose measure time starts with it count as that
        // day. Records with a null measure time are skipped.
        String day = DateUtils2.formatDate(c.getTime(),"yyyy-MM-dd");
        ecgDataList = new ArrayList<>();
        List<HealthRecord> items = new ArrayList<>();
        // Reads all of the user's records on every call and filters them in memory, so each arrow
        // step costs a full scan.
        for (EcgData ecgData : ecgOperation.listByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId())) {
            if (ecgData.getMeasureTime() != null && ecgData.getMeasureTime().startsWith(day)) {
                ecgDataList.add(ecgData);
                HealthRecord item = new HealthRecord();
                item.setDeviceName(ecgData.getEquipmentType());
                item.setEcgData(ecgData.getEcgData());
                item.setDecodeBpm(ecgData.getDecodeBpm());
                item.setPlotCoefficient(ecgData.getPlotCoefficient());
                item.setMeasureTime(ecgData.getMeasureTime());
                items.add(item);
            }
        }
        historyAdapter = new FenreVanHistoryAdapter(getActivity(),items);
        historyAdapter.setListener(this);
        recyclerView.setAdapter(historyAdapter);
    }

    private void setTextDate(){
        AppUtils.setCalendarFieldText(calendar,Calendar.YEAR,new StringBuilder(),"",tv_year);
        // Calendar.MONTH starts at zero, so the offset of 1 shows January, stored as 0, as 1.
        AppUtils.setCalendarFieldOffsetText(calendar,Calendar.MONTH,1,new StringBuilder(),"",tv_month);
        AppUtils.setCalendarFieldText(calendar,Calendar.DAY_OF_MONTH,new StringBuilder(),"",tv_day);
        changeArrowImage(calendar);
        // The cast needs the host to be a BaseActivty; the shared report takes the date on screen.
        AppUtils.shareFormattedDate(calendar,"yyyy-MM-dd HH:mm:ss", (BaseActivty) getActivity());
    }

    public void changeArrowImage(Calendar c){
        // Each arrow turns grey at its bound and blue otherwise: the left one on the creation day,
        // the right one on today.
        if(!isBeginDay(c)){
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
        }else {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
        }
        if(isToday()){
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        }else{
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.calendar_left:
                // Steps back only when the day is not the creation day itself.
                if(!isBeginDay(calendar)){
                    calendar.add(Calendar.DAY_OF_MONTH,-1);
                    refreshdata(calendar);
                    setTextDate();
                }
                break;
            case R.id.calendar_right:
                // Steps forward only while the day on screen is not today.
                if(!isToday()){
                    calendar.add(Calendar.DAY_OF_MONTH,1);
                    refreshdata(calendar);
                    setTextDate();
                }
                break;
            case R.id.calender_select:
                Bundle type = new Bundle();
                type.putInt("type", 2);
                startActivity(CalenderSelectActivity.class, type);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
        }
    }

    @Override
    public void onItemViewClick(int position) {
        // position comes from the adapter built in refreshdata, so it matches ecgDataList as it
        // was built in the same call.
        EcgData record = ecgDataList.get(position);
        EcgAnalyzer.startEcgProAnalysis(getActivity(),record);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Queries again each time the fragment is shown, so records added while it was hidden
        // appear.
        if(!hidden){
            refreshdata(calendar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume()");
        // Runs on every return to this screen, so records synced elsewhere show up and the labels
        // match calendar.
        refreshdata(calendar);
        setTextDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
