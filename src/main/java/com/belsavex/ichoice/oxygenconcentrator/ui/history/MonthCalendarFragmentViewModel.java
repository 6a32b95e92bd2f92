/*
 * Supplies data to the month calendar. The constructor loads the current user's oxygen records
 * from the repository into records and subscribes to the "search_data_record" message, which
 * finishes the screen. initCalendarData builds one DateRecord per month from the user's creation
 * time up to now.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.history;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.health.core.oxygen.record.DateRecord;

import app.model.OxygenConcentratorData;

import app.data.repository.DeviceRepository;

import app.util.Logger;

import me.goldze.mvvmhabit.binding.command.BindingConsumer;
import me.goldze.mvvmhabit.bus.Messenger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthCalendarFragmentViewModel extends ToolbarViewModel<DeviceRepository> {
    public MutableLiveData<List<OxygenConcentratorData>> records = new MutableLiveData<>();

    public MonthCalendarFragmentViewModel(@NonNull Application application, DeviceRepository model) {
        super(application, model);
        Messenger.getDefault().register(this, "search_data_record", String.class, new BindingConsumer<String>() {
            @Override
            public void call(String t) {
                finish();
            }
        });
        records.setValue(model.getOxygenRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId()));
    }

    /**
     * Counts whole calendar months between the two dates and ignores the days. Example: past in
     * year Y, month 10 (0-based), and current in year Y+1, month 1, gives 12 + 1 − 10 = 3. The
     * result is negative when past is later than current.
     */
    public static int differentMonthCalendar(Calendar past, Calendar current) {
        int yearOld = past.get(Calendar.YEAR);
        int yearCur = current.get(Calendar.YEAR);
        int monthOld = past.get(Calendar.MONTH);
        int monthCur = current.get(Calendar.MONTH);
        return (yearCur - yearOld) * 12 + monthCur - monthOld;
    }

    /**
     * //初始化数据
     */
    public List<DateRecord> initCalendarData() {
        List<DateRecord> dataList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        try {
            String wakeTime = IchoiceApplication.getInstance().userProfileInfo.getCreateTime();
            // Drops the first six and the last two characters of the creation time and parses the
            // rest as epoch milliseconds. A null, short or non-numeric value falls through to the
            // catch.
            calendar.setTimeInMillis(Long.parseLong(wakeTime.substring(6, wakeTime.length() - 2)));
        } catch (Exception e) {
            Logger.log(" 设置最小日期错误    " + e);
            int YEAR = calendar.get(Calendar.YEAR);
            int MONTH = calendar.get(Calendar.MONTH);
            int DAY = 1;
            // Fallback start: day 1 of the current month, 20 years back. That gives 240 months of
            // difference and 241 entries.
            YEAR -= 20;
            calendar.set(YEAR, MONTH, DAY);
        }
        int index = differentMonthCalendar(calendar, Calendar.getInstance());
        // Inclusive bound, so the list has index + 1 entries, and none if the start is later than
        // now. The first entry keeps the start instant; each later one adds a month, and Calendar
        // clamps a day such as 31 to the length of shorter months.
        for (int i = 0; i <= index; i++) {
            DateRecord data = new DateRecord();
            if (i > 0) {
                calendar.add(Calendar.MONTH, 1);
            }
            data.setDate(calendar.getTimeInMillis());
            dataList.add(data);
        }
        return dataList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
