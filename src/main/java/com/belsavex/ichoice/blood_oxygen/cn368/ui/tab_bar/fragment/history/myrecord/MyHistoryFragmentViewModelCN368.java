/*
 * Backs the history screen for one user's records. It loads one day's records from the repository
 * into `records` and builds a list of week-start timestamps running from about twenty years ago to
 * ten years ahead. It tracks which week (`selectPosition`) and which day within that week
 * (`selectIndex`) holds today or a searched date. Deletion is soft: records are flagged as deleted
 * and unsynced, saved locally, then sent to the server by id in one call, and marked synced only
 * when the server replies with code 0. Messenger tokens registered in the constructor reload
 * today's list on new data, and realign the week calendar and then load the list on a search.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.MonthCalendarFragment;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.cn368.repository.Cn368Repository;
import app.bean.timestamp.TimestampBean;
import app.net.http.ApiResponse;
import app.net.http.RxSchedulers;
import app.model.OxRealTimeData;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.command.BindingConsumer;
import me.goldze.mvvmhabit.bus.Messenger;
import me.goldze.mvvmhabit.http.ResponseThrowable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyHistoryFragmentViewModelCN368 extends ToolbarViewModel<Cn368Repository> {
    public static final String TOADY_NEW_RECORD = "new_data_record";
    public static final String SEARCH_RECORD = "search_data_record";

    /**
     * The swipe handler removes an item from this same list instance and sets it again, so
     * observers receive the mutated list rather than a copy.
     */
    public MutableLiveData<List<OxRealTimeData>> records = new MutableLiveData<>();
    /**
     * Set false by the left command and true by the right command; the observer decides how the
     * week calendar moves.
     */
    public MutableLiveData<Boolean> isAddWeek = new MutableLiveData<>();
    /**
     * Set true after every search realignment, even when no week matched the searched date.
     */
    public MutableLiveData<Boolean> resetWeekCalendar = new MutableLiveData<>();
    public MutableLiveData<Boolean> isMultipleMode = new MutableLiveData<>();
    /**
     * Only raised by the toolbar's right text; the observer decides which records to pass to
     * `UpdateRecords`.
     */
    public MutableLiveData<Boolean> needUpdateRecords = new MutableLiveData<>();
    /**
     * Whole days from the selected week's start to the target time, where 0 is the week's first
     * day.
     */
    public int selectIndex;
    /**
     * Index into the timestamp list of the week that contains the target time.
     */
    public int selectPosition;

    public OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            if (direction == -1) {
                //右侧删除按钮
                List<OxRealTimeData> needDeleteRecords = records.getValue();
                // Precondition: `records` already holds a list from `searchRecord` and
                // `adapterPosition` lies within it. The item is read before removal because
                // `remove` shifts later items down.
                OxRealTimeData data = needDeleteRecords.get(adapterPosition);
                needDeleteRecords.remove(adapterPosition);
                records.setValue(needDeleteRecords);
                // Soft delete: delState 1 marks the record deleted and syncState 0 marks it as not
                // yet confirmed by the server.
                data.setDelState(1);
                data.setSyncState(0);
                data.setLastUpdateTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));
                List<OxRealTimeData> updateList = new ArrayList<>();
                updateList.add(data);
                // Saved locally before the network call, so the deleted flag survives even if the
                // upload fails.
                model.saveRecords(updateList);
                Messenger.getDefault().sendNoMsg("token_refresh_current_data");
                updateToServer(updateList);
            }
        }
    };

    public MyHistoryFragmentViewModelCN368(@NonNull Application application, Cn368Repository model) {
        super(application, model);
        // Reloads only when the currently shown day is today, through `checkNeedRefresh`.
        Messenger.getDefault().register(this, TOADY_NEW_RECORD, new BindingAction() {
            @Override
            public void call() {
                checkNeedRefresh();
            }
        });
        Messenger.getDefault().register(this, SEARCH_RECORD, String.class, new BindingConsumer<String>() {
            @Override
            public void call(String dateStr) {
                // The calendar position is realigned before the list reloads, so both reflect the
                // same date.
                recheckedWeekCalendar(dateStr);
                searchRecord(dateStr);
            }
        });
    }

    public BindingCommand leftClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            LogUtils.d("leftClickCommand");
            isAddWeek.setValue(false);
        }
    });
    public BindingCommand rightClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            LogUtils.d("rightClickCommand");
            isAddWeek.setValue(true);
        }
    });
    public BindingCommand showMonthCalendarClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            startContainerActivity(MonthCalendarFragment.class.getCanonicalName());
        }
    });
    private List<TimestampBean> calendarDataList;
    private String currentSearchDate;

    private void checkNeedRefresh() {
        // `currentSearchDate` is null until the first search, so a new-record message before that
        // does nothing. Only an exact match with today's "yyyy-MM-dd" string triggers a reload.
        if (currentSearchDate != null && currentSearchDate.equals(TimeUtils.date2String(new Date(), "yyyy-MM-dd"))) {
            searchRecord(currentSearchDate);
        }
    }

    public void searchRecord(String dateStr) {
        currentSearchDate = dateStr;
        LogUtils.d("searchRecord  " + dateStr);


        // Records are filtered by the date string and by the user id held on the application
        // singleton.
        List<OxRealTimeData> recordList = model.getRecordsByDate(dateStr, IchoiceApplication.getInstance().userProfileInfo.getUserId());
        records.setValue(recordList);
    }

    public List<TimestampBean> getCalendarDataList() {
        return calendarDataList;
    }

    public void setCalendarDataList(List<TimestampBean> calendarDataList) {
        this.calendarDataList = calendarDataList;
    }

    /**
     * Each entry is a local-midnight Sunday, seven days apart. As a side effect, it sets
     * `selectPosition` and `selectIndex` for the current moment.
     */
    public List<TimestampBean> initCalendarData() {
        List<TimestampBean> timestampList = new ArrayList<>();

        Calendar startCalendar = Calendar.getInstance();
        // Today's month and day twenty years back, at 00:00:00; milliseconds are cleared later by
        // `differentWeekCalendar`.
        startCalendar.set(startCalendar.get(Calendar.YEAR) - 20, startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        //离最近的周日
        startCalendar.add(Calendar.DATE, 1 - startCalendar.get(Calendar.DAY_OF_WEEK));


        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(endCalendar.get(Calendar.YEAR) + 10, endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // `startCalendar` is already on Sunday here, so its DAY_OF_WEEK is 1 and this adds 0 days;
        // `endCalendar` keeps its own weekday.
        endCalendar.add(Calendar.DATE, 1 - startCalendar.get(Calendar.DAY_OF_WEEK));

        // About thirty years, roughly 1565 weeks; the loop below is inclusive, so it yields
        // weekNumber + 1 entries.
        int weekNumber = differentWeekCalendar(startCalendar, endCalendar);
        long currentTime = Calendar.getInstance().getTimeInMillis();

        long lastTime = 0;
        for (int i = 0; i <= weekNumber; i++) {
            TimestampBean timestampBean = new TimestampBean();
            if (i > 0) {
                // `Calendar.add` moves by calendar days, so every entry stays at local midnight
                // across daylight-saving changes.
                startCalendar.add(Calendar.DATE, 7);
            }
            timestampBean.setDate(startCalendar.getTimeInMillis());
            timestampList.add(timestampBean);

            // Skipped on the first pass. The week that started at `lastTime` holds now when now
            // falls in [lastTime, this entry), hence i - 1.
            if (lastTime != 0) {
                if (lastTime <= currentTime && currentTime < timestampBean.getDate()) {
                    selectPosition = i - 1;
                    isToday(lastTime, currentTime);
                }
            }
            lastTime = timestampBean.getDate();
        }


        return timestampList;
    }

    //计算两个日期相差多少周
    public static int differentWeekCalendar(Calendar day1, Calendar day2) {
        day1.set(Calendar.HOUR_OF_DAY, 0);
        day1.set(Calendar.MINUTE, 0);
        day1.set(Calendar.SECOND, 0);
        day1.set(Calendar.MILLISECOND, 0);

        day2.set(Calendar.HOUR_OF_DAY, 0);
        day2.set(Calendar.MINUTE, 0);
        day2.set(Calendar.SECOND, 0);
        day2.set(Calendar.MILLISECOND, 0);
        long diff = (day2.getTimeInMillis() - day1.getTimeInMillis()) / (1000 * 60 * 60 * 24 * 7);
        return Integer.parseInt(String.valueOf(diff));
    }

    /**
     * Whole days elapsed since the week start. For example, a Sunday 00:00 start and a Tuesday
     * 15:00 time give 2 days 15 hours, which truncates to 2.
     */
    private void isToday(long lastTime, long currentTime) {
        long day = 60 * 60 * 24 * 1000;
        selectIndex = (int) ((currentTime - lastTime) / day);
        LogUtils.d("isToday     selectIndex  " + selectIndex + " currentTime  " + currentTime + " lastTime  " + lastTime + "  selectPosition " + selectPosition);
    }

    /**
     * Precondition: `setCalendarDataList` has stored the list before a search message arrives. A
     * date before the first entry or after the last leaves both positions unchanged.
     */
    private void recheckedWeekCalendar(String data) {
        // Noon of that day, so a daylight-saving hour cannot put it on the day before.
        long currentTime = TimeUtils.string2Millis(data, "yyyy-MM-dd") + 12 * 60 * 60 * 1000;
        for (int i = 0; i <= calendarDataList.size() - 1; i++) {
            if (i > 0) {
                // The same half-open bracket test used in `initCalendarData`, applied to the
                // searched date; the scan stops at the first match.
                if (calendarDataList.get(i - 1).getDate() <= currentTime && currentTime < calendarDataList.get(i).getDate()) {
                    selectPosition = i - 1;
                    isToday(calendarDataList.get(i - 1).getDate(), currentTime);
                    break;
                }
            }
        }
        resetWeekCalendar.setValue(true);
    }


    public void UpdateRecords(List<OxRealTimeData> models) {
        // An empty list returns early, so no save and no empty-id server call happen. Unlike the
        // swipe path, the records are not removed from `records` and no refresh token is sent.
        if (models.isEmpty()) return;
        for (OxRealTimeData data : models) {
            data.setDelState(1);
            data.setSyncState(0);
            data.setLastUpdateTime(TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss"));

        }
        model.saveRecords(models);
        updateToServer(models);
    }

    private void updateToServer(final List<OxRealTimeData> recordList) {
        // Builds "id1,id2,…" by putting a comma before each id and then dropping the leading one;
        // an empty list gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (OxRealTimeData record : recordList) {
            sb.append(",");
            sb.append(record.getId());
        }
        if (sb.toString().startsWith(",")) {
            sb.delete(0, 1);
        }

        addSubscribe(model.deleteRecords(IchoiceApplication.getInstance().user.getToken(), sb.toString(), "0").compose(RxSchedulers.schedulersTransformer())
                .compose(RxSchedulers.exceptionTransformer()).compose(RxSchedulers.bindToLifecycle(getLifecycleProvider()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) throws Exception {
                        LogUtils.d("accept  " + response.toString());
                        // Only code 0 counts as success. Any other code leaves the records at
                        // syncState 0 with no further action.
                        if (response.getCode() == 0) {
                            LogUtils.d("更新数据成功  ");
                            for (OxRealTimeData record : recordList) {
                                record.setSyncState(1);
                            }
                            // Saving again persists syncState 1 for the same objects that were
                            // flagged earlier.
                            model.saveRecords(recordList);  
                        }
                    }
                }, (Consumer) new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        // On failure the records keep syncState 0 locally; only the dialog is
                        // dismissed and the error logged.
                        dismissDialog();
                        LogUtils.d("Exception  " + throwable.code + "  " + throwable.getMessage());
                    }
                })
        );
    }

    @Override
    public void rightIconOnClick() {
        isMultipleMode.setValue(true);
        setRightIconVisible(View.GONE);
        setRightTextVisible(View.VISIBLE);
        setLeftIconResource(R.mipmap.icon_left_cancel);
    }

    @Override
    public void LeftIconCancelDeleteOnClick() {
        LogUtils.d("LeftIconCancelDeleteOnClick");
        isMultipleMode.setValue(false);
        setRightIconVisible(View.VISIBLE);
        setRightTextVisible(View.GONE);
        setLeftIconResource(R.mipmap.icon_return);
    }

    @Override
    public void rightTextOnClick() {
        needUpdateRecords.setValue(true);
    }
}
