/*
 * Keeps the day picked on the oxygen concentrator history screen and the records loaded for that
 * day. The day is stored in selectDate as text: yyyy/MM/dd when the "switch_zh_en" preference is
 * "1", and MM/dd/yyyy otherwise, so every read and write checks that preference. The left and
 * right commands step the day within littlestDate and largestDate, and a Messenger message on
 * SEARCH_RECORD sets it directly. Each path ends in searchRecord, which refreshes selectDateState
 * and then reloads records from the repository. The constructor must run initMinMaxDate before its
 * first searchRecord, because the boundary check reads both Calendars.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.history;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.data.repository.DeviceRepository;
import app.health.core.oxygen.record.DateRecord;
import app.util2.PrefsUtils;
import app.model.OxygenConcentratorData;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.command.BindingConsumer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class OxygenConcentratorHistoryFragmentViewModel extends BaseViewModel<DeviceRepository> {
    public static final String SEARCH_RECORD = "search_data_record";
    public static final  String TOKEN_UPLOAD_HISTORY = "token_upload_history";
    public OxygenConcentratorHistoryFragmentViewModel(@NonNull Application application, DeviceRepository model) {
        super(application, model);
        if(PrefsUtils.getString(getApplication(), "switch_zh_en", "").equals("1")) {
            // Sets today in the display format. The constructor body runs after the field
            // initializers, so selectDate already exists here.
            selectDate.setValue(TimeUtils.date2String(new Date(), "yyyy/MM/dd"));
        }else {
            selectDate.setValue(TimeUtils.date2String(new Date(), "MM/dd/yyyy"));
        }
        selectDateState.setValue(2);
        initMinMaxDate();
        searchRecord();
        // The message carries a date as yyyy/MM/dd, which the English branch parses with that
        // pattern. An empty string leaves the day unchanged but still reloads records.
        me.goldze.mvvmhabit.bus.Messenger.getDefault().register(this, SEARCH_RECORD, String.class, new BindingConsumer<String>() {
            @Override
            public void call(String dateTime) {
                if(!StringUtils.isEmpty(dateTime)) {
                    if(PrefsUtils.getString(getApplication(), "switch_zh_en", "").equals("1")) {
                        selectDate.setValue(dateTime);
                    }else{
                        selectDate.setValue(TimeUtils.date2String(TimeUtils.string2Date(dateTime,"yyyy/MM/dd"),"MM/dd/yyyy"));
                    }
                }
                searchRecord();
            }
        });
    }
    public void searchRecord() {
        // Runs first so the arrow state matches the day being loaded.
        checkSelectDate();
        String selectDateStr = selectDate.getValue();
        // The repository query always takes yyyy/MM/dd with slashes turned to dashes, so
        // MM/dd/yyyy text is reparsed first. Either way the query key ends up as yyyy-MM-dd.
        if(!PrefsUtils.getString(getApplication(), "switch_zh_en", "").equals("1")){
            selectDateStr = TimeUtils.date2String(TimeUtils.string2Date(selectDateStr,"MM/dd/yyyy"),"yyyy/MM/dd");
        }
        LogUtils.d("searchRecord  " + selectDateStr.replace("/", "-"));
        List<OxygenConcentratorData> data = model.getOxygenRecordsByDate(IchoiceApplication.getInstance().userProfileInfo.getUserId(),
                selectDateStr.replace("/","-"));
        records.setValue(data);
    }

    /**
     * Each arrow moves the day by one, and changeSelectDay enforces the bounds.
     */
    public  BindingCommand leftClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            LogUtils.d("leftClickCommand");
            changeSelectDay(-1);
        }
    });

    public BindingCommand rightClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            LogUtils.d("rightClickCommand");
            changeSelectDay(1);
        }
    });

    public BindingCommand showMonthCalendarClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Opens the month calendar page in a container activity.
            startContainerActivity(MonthCalendarFragment.class.getCanonicalName());
        }
    });

    public int selectIndex;
    public int selectPosition;
    public MutableLiveData<String> selectDate =new MutableLiveData<>();
    public MutableLiveData<Integer> selectDateState = new MutableLiveData<>();

        /**
         * Only a value of -1 or 1 can move the day. Any other value fails both parts of the bound
         * check and changes nothing.
         */
        public synchronized void changeSelectDay(int value) {
        String dateString= selectDate.getValue();
        Calendar calendar = Calendar.getInstance();
            if(PrefsUtils.getString(getApplication(), "switch_zh_en", "").equals("1")) {
                calendar.setTime(TimeUtils.string2Date(dateString, "yyyy/MM/dd"));
            }else {
                calendar.setTime(TimeUtils.string2Date(dateString, "MM/dd/yyyy"));
            }
            // Pinning the time to noon keeps a 24-hour step on the next or previous calendar day,
            // even across a one-hour daylight-saving shift. Seconds are not reset.
            calendar.set(Calendar.HOUR_OF_DAY,12);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.MILLISECOND,0);
        long temp = calendar.getTimeInMillis() + 1*24*60*60*1000*value;

            LogUtils.d("littlestDate "+littlestDate.getTimeInMillis()+" largestDate  "+ largestDate.getTimeInMillis()+"  temp "+temp);
          // largestDate is the midnight that starts tomorrow. From today at noon, a step forward
          // lands at tomorrow noon, twelve hours past that bound, and is refused, so today is the
          // last reachable day.
          if((value==-1&&temp>littlestDate.getTimeInMillis())||(value==1&&temp<largestDate.getTimeInMillis())){
              if(PrefsUtils.getString(getApplication(), "switch_zh_en", "").equals("1")) {
                  selectDate.setValue(TimeUtils.millis2String(temp, "yyyy/MM/dd"));
              }else{
                  selectDate.setValue(TimeUtils.millis2String(temp, "MM/dd/yyyy"));
              }
            searchRecord();
        }
            LogUtils.d(" selectDate "+selectDate.getValue());
    }

    private void checkSelectDate(){
        // State: 1 = at the earliest date, 3 = at the latest date, 4 = both, 2 = neither.
        String dateString= selectDate.getValue();
        Calendar selectCalendar = Calendar.getInstance();

        if(PrefsUtils.getString(getApplication(), "switch_zh_en", "").equals("1")) {
            selectCalendar.setTime(TimeUtils.string2Date(dateString, "yyyy/MM/dd"));
        }else {
            selectCalendar.setTime(TimeUtils.string2Date(dateString, "MM/dd/yyyy"));
        }

        selectCalendar.set(Calendar.HOUR_OF_DAY,12);
        selectCalendar.set(Calendar.MINUTE,0);
        selectCalendar.set(Calendar.MILLISECOND,0);

        // Each bound counts as reached when the day is within one day of it in either direction.
        // With largestDate at tomorrow's midnight, today at noon is 12 hours off and gives 3.
        // Yesterday at noon is 36 hours off and gives 2, unless it is also near littlestDate.
        if( Math.abs(selectCalendar.getTimeInMillis()-littlestDate.getTimeInMillis())<=24*60*60*1000
                &&Math.abs(selectCalendar.getTimeInMillis()-largestDate.getTimeInMillis())<=24*60*60*1000){
            selectDateState.setValue(4);
        }else if( Math.abs(selectCalendar.getTimeInMillis()-littlestDate.getTimeInMillis())<=24*60*60*1000){
            selectDateState.setValue(1);
        }
        else if(Math.abs(selectCalendar.getTimeInMillis()-largestDate.getTimeInMillis())<=24*60*60*1000 ){
            LogUtils.d(Math.abs(selectCalendar.getTimeInMillis()-largestDate.getTimeInMillis()));
            selectDateState.setValue(3);
        }else{
            selectDateState.setValue(2);
        }
    }
    /**
     * Changes the hour, minute, second and millisecond of both Calendars the caller passes in. The division
     * truncates toward zero, so 13 days gives 1, and a negative span gives a negative count.
     */
    public static int differentWeekCalendar(Calendar beginCalendar, Calendar endCalendar) {

        beginCalendar.set(Calendar.HOUR_OF_DAY,0);
        beginCalendar.set(Calendar.MINUTE,0);
        beginCalendar.set(Calendar.SECOND,0);
        beginCalendar.set(Calendar.MILLISECOND,0);
        endCalendar.set(Calendar.HOUR_OF_DAY,0);
        endCalendar.set(Calendar.MINUTE,0);
        endCalendar.set(Calendar.SECOND,0);
        endCalendar.set(Calendar.MILLISECOND,0);

        // If the week count exceeds the int range, Integer.parseInt throws NumberFormatException.
        return Integer.parseInt(String.valueOf((endCalendar.getTimeInMillis()-beginCalendar.getTimeInMillis())/(1000*60*60*24*7)));
    }

    /**
     * Each searchRecord replaces this whole list with the repository list for the selected day.
     */
    public MutableLiveData<List<OxygenConcentratorData>> records = new MutableLiveData<>();
    private List<DateRecord> calendarDataList;

    private Calendar littlestDate;
    private Calendar largestDate;

    private void initMinMaxDate() {
        littlestDate = Calendar.getInstance();
        try {
            String first_date = IchoiceApplication.getInstance().userProfileInfo.getFirstDate();
            // Drops the first six and last two characters and reads the rest as epoch
            // milliseconds.
            String s = first_date.substring(6, first_date.length() - 2);
            littlestDate.setTimeInMillis(Long.parseLong(s));
        } catch (Exception e) {
            LogUtils.d(" 设置最小日期错误    " + e);
            littlestDate.set(littlestDate.get(Calendar.YEAR) - 20, littlestDate.get(Calendar.MONTH), 1);
        }

        largestDate = Calendar.getInstance();
        largestDate.add(Calendar.DATE, 1);
        // Sets the start of tomorrow: hour, minute and second are zeroed, while milliseconds keep
        // the value from getInstance.
        largestDate.set(largestDate.get(Calendar.YEAR), largestDate.get(Calendar.MONTH), largestDate.get(Calendar.DATE), 0, 0, 0);
    }
}
