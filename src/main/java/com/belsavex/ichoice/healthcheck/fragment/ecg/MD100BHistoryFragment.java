/*
 * Lists the ECG records stored locally for one selected day, and lets the user change that day,
 * open a record's analysis screen or upload a record. The day is held in calendar; arrow clicks,
 * the CalenderSelect broadcast, resume and unhide all call refreshdata, which queries the
 * repository for that date and installs a fresh adapter. setTextDate redraws the year, month and
 * day labels and the arrow icons. Stepping is limited to the range from the day of the user's
 * profile creation time (beginCalendar) to today. initialize creates calendar, beginCalendar and
 * the repository that the other methods read, and it registers the receiver that onDestroy
 * unregisters.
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

import com.blankj.utilcode.util.NetworkUtils;
import app.api.config.ApiUrls;
import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.MD100BEcgProAnalysisActivity;
import com.belsavex.ichoice.healthcheck.adapter.MD100BFenreVanHistoryAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.BackgroundWorker;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.ui.dialog.DialogHelper;
import app.data.ecg.BaseDao;
import app.data.ecg.EcgAndOxDataRepository;
import app.health.upload.HealthUploader;
import app.health.upload.ReportCallback;
import app.model.HealthRecord;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class MD100BHistoryFragment extends BaseFragment implements MD100BFenreVanHistoryAdapter.ItemActionListener {
    /**
     * getClass is used, so a subclass would log under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.ecg_historical_list)
    public RecyclerView recyclerView;


    /**
     * Replaced on every refreshdata, and adapter positions index into this list as of the last
     * reload.
     */
    private List<HealthRecord> ecgDataList;
    private MD100BFenreVanHistoryAdapter historyAdapter;

    private EcgAndOxDataRepository fenreVanOperation;

    /**
     * The selected day. It keeps whatever time of day Calendar.getInstance gave it, but queries
     * and day checks use only year, month and day.
     */
    private Calendar calendar;
    private Calendar beginCalendar;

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
    private Calendar todayCalendar;
    /**
     * Starts as the current time and is replaced in initBeginTime with the formatted profile
     * creation time.
     */
    private String beginDate=AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");


    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_pro_historical_results;
    }

    @Override
    public void initialize() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        initBeginTime();
        calendar = Calendar.getInstance();
        fenreVanOperation = new EcgAndOxDataRepository(getActivity());
        // Registered after calendar and the repository exist, because the receiver's handler uses
        // both.
        initReceiver();

    }

    private void initBeginTime() {
        // For a 21-character value, substring(6, 19) takes the 13 characters at indices 6 to 18.
        // The value needs at least 9 characters, and a non-numeric middle makes parseLong throw;
        // neither case is caught here.
        String date = IchoiceApplication.getInstance().userProfileInfo.getCreateTime();
        // the millisecond timestamp sits between a 6-character prefix and a 2-character suffix
        long time=Long.parseLong(date.substring(6,date.length()-2));
        beginDate= DateUtils.formatMillis(time,"yyyy-MM-dd HH:mm:ss");
        beginCalendar=DateUtils.parseCalendar(beginDate);
        Logger.log(TAG,AppUtils.newBuilderFromString(" beginCalendar    ").append(DateUtils2.formatDate(beginCalendar.getTime(),"yyyy-MM-dd HH:mm:ss")).toString());
        // Zeroes hour, minute and second so beginCalendar sits at the start of the creation day;
        // milliseconds are left as they were, and isBeginDay ignores the time anyway.
        beginCalendar.set(Calendar.HOUR_OF_DAY,0);
        beginCalendar.set(Calendar.MINUTE,0);
        beginCalendar.set(Calendar.SECOND,0);
        Logger.log(TAG,AppUtils.newBuilderFromString("  beginCalendar  ").append(DateUtils2.formatDate(beginCalendar.getTime(),"yyyy-MM-dd HH:mm:ss")).toString());
        todayCalendar=Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY,0);
        todayCalendar.set(Calendar.MINUTE,0);
        todayCalendar.set(Calendar.SECOND,0);
        Logger.log(TAG,AppUtils.newBuilderFromString("  todayCalendar  ").append(DateUtils2.formatDate(todayCalendar.getTime(),"yyyy-MM-dd HH:mm:ss")).toString());
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the CalenderSelect action is handled, which is also the only action the filter
            // registers.
            if (intent.getAction().equals("CalenderSelect")) {
                try {
                    // Missing extras fall back to today's values from CalendarDay. month is passed
                    // straight to Calendar.set, which takes 0-based months, for example 0 for
                    // January.
                    int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                    int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                    int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                    Logger.log(TAG,   "year " + year+" month "+month+" day "+day);
                    calendar.set(year,month,day);
                    setTextDate();
                    refreshdata(calendar);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initReceiver() {
        IntentFilter filter = new IntentFilter("CalenderSelect");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @OnClick({R.id.calender_select, R.id.calendar_left, R.id.calendar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calender_select:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                // No result is read from the picker here; the date changes only if a
                // CalenderSelect broadcast arrives later.
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            case R.id.calendar_left:
                // If calendar is already on the profile's creation day, the click does nothing, so
                // the date never steps earlier than beginCalendar through this arrow.
                if(isBeginDay(calendar)){
                    return ;
                }
                // add with DAY_OF_MONTH carries across months and years; for example, the 1st of a
                // month minus one day gives the last day of the previous month.
                calendar.add(Calendar.DAY_OF_MONTH,-1);
                refreshdata(calendar);
                setTextDate();
                break;
            case R.id.calendar_right:
                // Blocks stepping into the future, comparing against the current date read at
                // click time.
                if(isToday()){
                    return ;
                }
                calendar.add(Calendar.DAY_OF_MONTH,1);
                refreshdata(calendar);
                setTextDate();
                break;
            default:

                break;
        }
    }

    /**
     * Compares only year, month and day, so differing times of day between the two calendars do
     * not matter. beginCalendar must already be set by initBeginTime.
     */
    private boolean isBeginDay(Calendar calendar) {

        int y1=calendar.get(Calendar.YEAR);
        int m1=calendar.get(Calendar.MONTH);
        int d1=calendar.get(Calendar.DAY_OF_MONTH);
        int y2 = beginCalendar.get(Calendar.YEAR);
        int m2 = beginCalendar.get(Calendar.MONTH);
        int d2 =beginCalendar.get(Calendar.DAY_OF_MONTH);
        return  y1 == y2 && m1 == m2 && d1 == d2;
    }

    /**
     * The current date is read at each call, so the answer follows the clock past midnight.
     */
    private boolean isToday() {

        int y1=Calendar.getInstance().get(Calendar.YEAR);
        int m1=Calendar.getInstance().get(Calendar.MONTH);
        int d1= Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int y2 = calendar.get(Calendar.YEAR);
        int m2 =calendar.get(Calendar.MONTH);
        int d2 = calendar.get(Calendar.DAY_OF_MONTH);
        return y1==y2&&m1==m2&&d1==d2;
    }

    @Override
    public void onItemViewClick(int position) {
        //点击item查看详情

        HealthRecord fenreVanTableEntity = ecgDataList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("uuid",fenreVanTableEntity.getUuid());
        startActivity(MD100BEcgProAnalysisActivity.class,bundle);

    }

    @Override
    public void onUploadData(int position) {

        //上传一条心电数据
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isAvailableByDns(ApiUrls.host())) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            DialogHelper.getInstance().showProgress(getActivity());
                            String uuid = ecgDataList.get(position).getUuid();
                            // The record is reloaded from the repository by user id and uuid
                            // rather than taken from the list entry. That reloaded copy is the one
                            // uploaded and then marked.
                            HealthRecord ecgData = fenreVanOperation.getOxDataByUuid(IchoiceApplication.getInstance().userProfileInfo.getUserId(), uuid);
                            HealthUploader healthUploader = new HealthUploader(getActivity());
                            healthUploader.scheduleEcgAndOx(ecgData, new ReportCallback() {
                                @Override
                                public void onReportData(JSONObject response) {
                                    LogUtils.d(AppUtils.newBuilderFromString("上传卡片心电数据 onSuccess   ").append(response.toString()).toString());
                                    BaseDao ecgAndOxDataRepository = new EcgAndOxDataRepository(getContext());
                                    // The sync state is set to 1 and the same record is written
                                    // back, so the stored row carries the new state when the list
                                    // is reloaded.
                                    ecgData.setSyncState(1);
                                    ecgAndOxDataRepository.insertOrReplaceGetId(ecgData);
                                    // The callback may arrive off the UI thread, so closing the
                                    // dialog and reloading the list are posted to it.
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogHelper.getInstance().dismissProgress();
                                            refreshdata(calendar);
                                        }
                                    });

                                }

                                @Override
                                public void onProgress(int progress) {

                                }

                                // On failure only the progress dialog is closed; the record keeps
                                // its previous sync state and the list is not reloaded.
                                @Override
                                public void onError(String error) {
                                    LogUtils.d(AppUtils.concatTwoStrings("上传卡片心电数据 onError   ", error));
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogHelper.getInstance().dismissProgress();

                                        }
                                    });

                                }

                            });

                        }
                    });
                } else {

                    // If there is no DNS answer for the API host, only a toast is shown and
                    // nothing is uploaded.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(getResources().getString(R.string.check_network));

                        }
                    });

                }


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG,"onResume()");
        // Reloads on every resume, so records written while the fragment was not in the foreground
        // appear on return.
        refreshdata(calendar);
        setTextDate();
    }

    private void refreshdata(Calendar calender) {

        // Only the yyyy-MM-dd part is passed, so the query is for the whole day whatever the time
        // of day in calendar.
        String beginTime =DateUtils2.formatDate(calender.getTime(),"yyyy-MM-dd");
        ecgDataList = fenreVanOperation.queryEcgRecordsByTime(beginTime);
        // A new adapter is built on every reload, so the item listener has to be set on it each
        // time.
        historyAdapter = new MD100BFenreVanHistoryAdapter(getActivity(), ecgDataList);
        historyAdapter.setListener(this);
        recyclerView.setAdapter(historyAdapter);

    }

    private void setTextDate() {
        AppUtils.setCalendarFieldText(calendar,Calendar.YEAR,new StringBuilder(),"",tv_year);
        // MONTH is shown with an offset of 1 because Calendar months are 0-based, so January is
        // displayed as 1.
        AppUtils.setCalendarFieldOffsetText(calendar,Calendar.MONTH,1,new StringBuilder(),"",tv_month);
        AppUtils.setCalendarFieldText(calendar,Calendar.DAY_OF_MONTH,new StringBuilder(),"",tv_day);
        changeArrowImage(calendar);
        // The host activity must be a BaseActivty, or this cast throws ClassCastException.
        AppUtils.shareFormattedDate(calendar,"yyyy-MM-dd HH:mm:ss",(BaseActivty) getActivity());

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initialize; if that never ran, unregisterReceiver throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    public void changeArrowImage(Calendar calender) {
        // A grey arrow marks an end of the allowed range (left at the creation day, right at
        // today), and blue means a step in that direction is possible.
        if(!isBeginDay(calender)){
            calendar_left.setImageResource(R.mipmap.icon_left_blue);
        }else {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
        }
        if(isToday()){
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        }else {
            calendar_right.setImageResource(R.mipmap.icon_right_blue);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not go through onResume, so the list is reloaded here as
        // well; the labels are not redrawn.
        if(!hidden){
            refreshdata(calendar);
        }
    }
}
