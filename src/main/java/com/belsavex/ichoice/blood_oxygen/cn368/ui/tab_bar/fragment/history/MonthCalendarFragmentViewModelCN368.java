/*
 * Gives the calendar screen the current user's records that are not yet uploaded, plus one
 * timestamp per month from twenty years ago to now. Records are loaded once in the constructor,
 * and the screen closes when a search_data_record message arrives.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;

import app.bean.timestamp.TimestampBean;
import app.cn368.repository.Cn368Repository;
import app.model.OxRealTimeData;
import me.goldze.mvvmhabit.binding.command.BindingConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthCalendarFragmentViewModelCN368 extends ToolbarViewModel<Cn368Repository> {

    public MutableLiveData<List<OxRealTimeData>> records = new MutableLiveData<>();

    public MonthCalendarFragmentViewModelCN368(@NonNull Application application, Cn368Repository model) {
        super(application, model);
        // Any search_data_record message closes this screen, whatever its text.
        me.goldze.mvvmhabit.bus.Messenger.getDefault().register(this, "search_data_record", String.class, new BindingConsumer<String>() {
            @Override
            public void call(String recordType) {
                MonthCalendarFragmentViewModelCN368.this.finish();
            }
        });

        // Set once, synchronously, so an observer gets this value as soon as it subscribes.
        records.setValue(model.getUnuploadedRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId()));
    }

    /**
     * Counts whole calendar months between the two dates and ignores days; March of one year to
     * January of the next gives 12 + 0 - 2 = 10. Zero-based months cancel out in the difference.
     */
    public static int differentMonthCalendar(Calendar startCalendar, Calendar endCalendar) {
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        int startMonth = startCalendar.get(Calendar.MONTH);
        int endMonth = endCalendar.get(Calendar.MONTH);
        return (endYear - startYear) * 12 + endMonth - startMonth;
    }

    public List<TimestampBean> initCalendarData() {
        List<TimestampBean> mDataList = new ArrayList<>();
        Calendar startCal = Calendar.getInstance();
        // First day of the same month twenty years back; the hour and minute stay those of now.
        startCal.set(startCal.get(Calendar.YEAR) - 20, startCal.get(Calendar.MONTH), 1);

        // Twenty years give 240, and the inclusive loop makes 241 entries that end at the current
        // month.
        int months = differentMonthCalendar(startCal, Calendar.getInstance());
        for (int i = 0; i <= months; ++i) {
            TimestampBean timestampBean = new TimestampBean();
            // The first entry is the start month itself; each later one steps a month and keeps
            // day 1.
            if (i > 0) {
                startCal.add(Calendar.MONTH, 1);
            }
            timestampBean.setDate(startCal.getTimeInMillis());
            mDataList.add(timestampBean);
        }

        return mDataList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
