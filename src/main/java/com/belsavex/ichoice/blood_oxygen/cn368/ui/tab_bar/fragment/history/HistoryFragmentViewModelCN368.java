/*
 * Holds the state behind the history screen. That state is a list of Sunday week starts from
 * twenty years back to about ten years ahead, the selected week and day, and the records of the
 * day last queried. searchRecord reads one yyyy-MM-dd day from the repository and remembers it.
 * Messenger messages can then re-run that query when a record is made today or the token is
 * refreshed, or move the calendar to a date sent from elsewhere. A swipe delete saves the record
 * locally as deleted and not uploaded, then tells the server and marks it uploaded on success.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.net.http.ApiResponse;
import app.net.http.RxSchedulers;

import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.command.BindingConsumer;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.bus.Messenger;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.model.OxRealTimeData;
import app.cn368.repository.Cn368Repository;
import app.bean.timestamp.TimestampBean;

public class HistoryFragmentViewModelCN368 extends ToolbarViewModel<Cn368Repository> {


    /**
     * Messenger tokens that other screens send on to reach the handlers registered in the
     * constructor.
     */
    public static final String SEARCH_RECORD = "search_data_record";
    public static final String TOADY_NEW_RECORD = "new_data_record";
    public static final String TOKEN_REFRESH_CURRENT_DATA = "token_refresh_current_data";

    public MutableLiveData<List<OxRealTimeData>> records = new MutableLiveData<>();
    /**
     * Set by the arrow commands, true for the next week and false for the previous one.
     */
    public MutableLiveData<Boolean> isAddWeek = new MutableLiveData<>();
    /**
     * Set to true once recheckedWeekCalendar has moved selectPosition and selectIndex, so the
     * fragment can sync its pager.
     */
    public  MutableLiveData<Boolean> resetWeekCalendar = new MutableLiveData<>();

    //当前搜索的日期
    private String currentSearchDate;

    /**
     * Index into calendarDataList of the selected week, written by initCalendarData,
     * recheckedWeekCalendar and the fragment's page listener.
     */
    public int selectPosition;
    /**
     * Day offset from the selected week's start, 0 for its first day; isToday and the fragment's
     * choice write it.
     */
    public int selectIndex;
    private List<TimestampBean> calendarDataList;

    public HistoryFragmentViewModelCN368(@NonNull Application application, Cn368Repository model) {
        super(application, model);

        Messenger.getDefault().register(this, TOADY_NEW_RECORD, new BindingAction() {
            @Override
            public void call() {
                checkNeedRefresh();
            }
        });

        // A yyyy-MM-dd date from another screen: the calendar is moved to it first, then its
        // records are read.
        Messenger.getDefault().register(this, SEARCH_RECORD, String.class, new BindingConsumer<String>() {
            @Override
            public void call(String result) {
                recheckedWeekCalendar(result);
                searchRecord(result);

            }
        });

        // Re-runs the last query, but does nothing while no day has been searched yet.
        Messenger.getDefault().register(this, TOKEN_REFRESH_CURRENT_DATA, new BindingAction() {
            @Override
            public void call() {
                if (!StringUtils.isEmpty(currentSearchDate)){
                    searchRecord(currentSearchDate);
                }
            }
        });
    }

    private void checkNeedRefresh() {
        // Compares against today in the same yyyy-MM-dd form that searchRecord stores. A new
        // record therefore refreshes the list only while today's records are the ones shown.
        if (this.currentSearchDate != null && this.currentSearchDate.equals(TimeUtils.date2String(new Date(), "yyyy-MM-dd"))) {
            searchRecord(this.currentSearchDate);
        }
    }

    /**
     * Whole weeks between two dates, after both are set to midnight. Both
     * calendars are changed in place. Integer division truncates, so 15 days give 2.
     */
    public static int differentWeekCalendar(Calendar startCal, Calendar endCal) {


        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);

        endCal.set(Calendar.HOUR_OF_DAY, 0);
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);
        endCal.set(Calendar.MILLISECOND, 0);

        // The divisor, 604800000 milliseconds per week, fits in an int, so it does not overflow.
        long diff = (endCal.getTimeInMillis() - startCal.getTimeInMillis()) / (1000 * 60 * 60 * 24 * 7);

        // parseInt would throw NumberFormatException for a count outside the int range; spans of
        // years are far inside it.
        return Integer.parseInt(String.valueOf(diff));
    }

    /**
     * Stores the whole days from weekStart to todayDate in selectIndex. With weekStart at Sunday
     * 00:00 and todayDate on Wednesday at 15:00, the 3 days 15 hours truncate to 3.
     */
    private void isToday(long weekStart, long todayDate) {
        long diff = (todayDate - weekStart) / (24 * 60 * 60 * 1000);
        selectIndex=(int) diff;

        LogUtils.d("isToday     selectIndex  " + selectIndex + " currentTime  " + todayDate + " lastTime  " + weekStart + "  selectPosition " + selectPosition);
    }

    private void recheckedWeekCalendar(String customDate) {
        // Noon of that day, so neither a daylight-saving hour nor the week start's milliseconds
        // can put it on the day before.
        long custDateLong = TimeUtils.string2Millis(customDate, "yyyy-MM-dd")+12*3600*1000;
        // Finds the pair of consecutive starts around the date and selects the earlier week. A
        // date in the last week, or outside the list, matches nothing. selectPosition and
        // selectIndex then stay as they were, yet resetWeekCalendar is still posted.
        // calendarDataList must have been set through setCalendarDataList first.
        for (int position=0;position<=calendarDataList.size()-1;position++){
            if (position>0 && (calendarDataList.get(position-1).getDate()<=custDateLong&&custDateLong<calendarDataList.get(position).getDate())){
                selectPosition=position-1;
                isToday(calendarDataList.get(position - 1).getDate(), custDateLong);
                break;
            }
        }
        resetWeekCalendar.setValue(true);
    }

    public OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before the list changes.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            switch (direction) {
                // Only the right menu, which holds the delete item, is handled; a tap on the left
                // side does nothing.
                case SwipeRecyclerView.RIGHT_DIRECTION: {
                    // The list held by the LiveData is edited in place and set back, which makes
                    // its observers run again with the shortened list. adapterPosition is used as
                    // the index, so the list and the adapter must be in the same order.
                    List<OxRealTimeData> records =HistoryFragmentViewModelCN368.this.records.getValue();
                    OxRealTimeData realTimeData = records.get(adapterPosition);
                    records.remove(adapterPosition);
                    HistoryFragmentViewModelCN368.this.records.setValue(records);

                    // The record stays in the local store with deleteFlag 1, a fresh update time
                    // and uploadFlag 0. If the server call below fails, uploadFlag stays 0.
                    realTimeData.setDeleteFlag(1);
                    realTimeData.setUpdateTime((TimeUtils.date2String(new Date(),"yyyy-MM-dd HH:mm:ss")));
                    realTimeData.setUploadFlag(0);

                    List<OxRealTimeData> recordList = new ArrayList<>();
                    recordList.add(realTimeData);
                    model.saveRecords(recordList);

                    updateToServer(realTimeData);

                }
                break;
            }
        }
    };

    /**
     * 上传删除数据
     */
    private void updateToServer(OxRealTimeData currentData) {
        // Sends the record id and "0" with the user's token. This runs after the local save, so
        // the record is already marked deleted whatever the call's outcome.
        Disposable disposable=model.deleteRecords(IchoiceApplication.getInstance().user.getToken(), currentData.getRecordId(), "0")

                .compose(RxSchedulers.schedulersTransformer())
                .compose(RxSchedulers.exceptionTransformer())
                .compose(RxSchedulers.bindToLifecycle(getLifecycleProvider()))

                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })

                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(final ApiResponse responseBean) throws Exception {

                        LogUtils.d("accept  " + responseBean.toString());

                        // Only code 0 sets uploadFlag to 1 and saves the record again; any other
                        // code leaves it at 0.
                        if (responseBean.getCode() == 0) {
                            LogUtils.d("更新数据成功  ");
                            currentData.setUploadFlag(1);
                            List<OxRealTimeData> records =new ArrayList<>();
                            records.add(currentData);
                            model.saveRecords(records);
                        }
                    }
                }, (Consumer) new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        dismissDialog();
                        LogUtils.d("Exception  " + throwable.code + "  " + throwable.getMessage());
                    }
                });

        // Kept with the view model's other subscriptions through addSubscribe.
        addSubscribe(disposable);
    }


    public List<TimestampBean> getCalendarDataList() {
        return calendarDataList;
    }

    /**
     * The fragment passes back the list from initCalendarData here, and recheckedWeekCalendar
     * reads it.
     */
    public void setCalendarDataList(List<TimestampBean> calendarDataList) {
        this.calendarDataList = calendarDataList;
    }

    /**
     * Builds one TimestampBean per week, each the local-midnight start of a Sunday. As a side
     * effect it sets selectPosition and selectIndex to now.
     */
    public List<TimestampBean> initCalendarData() {
        List<TimestampBean> calendarDataList = new ArrayList<>();

        Calendar weekCalendar = Calendar.getInstance();
        // Today's month and day twenty years back, at 00:00:00. Milliseconds are left over from
        // now until differentWeekCalendar zeroes them below, because it changes this calendar in
        // place.
        weekCalendar.set(weekCalendar.get(Calendar.YEAR) - 20, weekCalendar.get(Calendar.MONTH), weekCalendar.get(Calendar.DATE), 0, 0, 0);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a Wednesday (4) moves back 3 days to its
        // Sunday and a Sunday stays put.
        weekCalendar.add(Calendar.DATE, 1 - weekCalendar.get(Calendar.DAY_OF_WEEK));

        Calendar endWeekCalendar = Calendar.getInstance();
        endWeekCalendar.set(endWeekCalendar.get(Calendar.YEAR) + 10, endWeekCalendar.get(Calendar.MONTH), endWeekCalendar.get(Calendar.DATE), 0, 0, 0);
        endWeekCalendar.add(Calendar.DATE, 1 - weekCalendar.get(Calendar.DAY_OF_WEEK));
        // Also zeroes the time fields of both calendars, leaving weekCalendar at an exact midnight
        // for the loop.
        int weekdif = differentWeekCalendar(weekCalendar, endWeekCalendar);

        long currentTime = Calendar.getInstance().getTimeInMillis();
        long lastTimeStamp = 0;
        // Makes weekdif + 1 entries, so the list always holds at least the start week. Adding 7
        // days with Calendar.DATE keeps local midnight across daylight-saving changes.
        for (int i = 0; i <= weekdif; i++) {

            TimestampBean timestampBean = new TimestampBean();
            if (i > 0) {
                weekCalendar.add(Calendar.DATE, 7);
            }
            timestampBean.setDate(weekCalendar.getTimeInMillis());
            calendarDataList.add(timestampBean);

            // When the previous start is at or before now and this start is after it, now lies in
            // the previous week, which becomes the selection. lastTimeStamp of 0 skips the first
            // pass, which has no previous week.
            if (lastTimeStamp != 0 && lastTimeStamp <= currentTime && currentTime < timestampBean.getDate()) {
                selectPosition = i - 1;
                isToday(lastTimeStamp, currentTime);
            }

            lastTimeStamp = timestampBean.getDate();

        }

        return calendarDataList;

    }

    /**
     * 查询当天的数据
     */
    public void searchRecord(String date) {
        // Stored before the query so the Messenger handlers can re-run this day.
        currentSearchDate = date;
        LogUtils.d("searchRecord  " + date);
        // Read synchronously, and LiveData.setValue must be called on the main thread, so callers
        // need to be on it.
        List<OxRealTimeData> lists = model.getRecordsByDate(date,IchoiceApplication.getInstance().userProfileInfo.getUserId());
        records.setValue(lists);
    }

    /**
     * Back arrow; the fragment ignores it on the first week.
     */
    public BindingCommand leftClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            LogUtils.d("leftClickCommand");
            isAddWeek.setValue(false);
        }
    });

    /**
     * Forward arrow; the fragment ignores it on the last week.
     */
    public BindingCommand rightClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            LogUtils.d("rightClickCommand");
            isAddWeek.setValue(true);
        }
    });

    public BindingCommand showMonthCalendarClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            startContainerActivity(MonthCalendarFragment.class.getCanonicalName());

        }
    });

}
