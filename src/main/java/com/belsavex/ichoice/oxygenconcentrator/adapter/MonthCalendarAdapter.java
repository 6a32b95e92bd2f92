/*
 * Shows one month calendar per list entry and marks the recorded days of that month. Callers pass
 * the months as DateRecord items through notifyDataSetChanged(List) and the day lists through
 * setRecordsMap. Binding turns each item's date into a "yyyy-MM" key, looks up that month's days,
 * and passes them with the year and month to the CustomCalendarView. Only the first row also gets
 * a minimum day, taken from the user's birth date.
 */
package com.belsavex.ichoice.oxygenconcentrator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.util2.DateUtils2;
import app.health.core.oxygen.record.DateRecord;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.oxygenconcentrator.view.CustomCalendarView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MonthCalendarAdapter extends BaseAdapter<MonthCalendarAdapter.ViewHolder> {

    private List<DateRecord> mDataList;
    /**
     * Keys are "yyyy-MM" strings, and a month with no key gives that row null days. The map must
     * not be null, because binding logs its size.
     */
    private Map<String, List<Integer>> recordsMap = new HashMap<>();

    public MonthCalendarAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return null == mDataList ? 0 : mDataList.size();
    }

    @Override
    public <T> void notifyDataSetChanged(List<T> list) {
        // The list is cast without a check, so it must hold DateRecord items or binding fails with
        // a ClassCastException.
        mDataList = (List<DateRecord>) list;
        super.notifyDataSetChanged();
    }


    /**
     * Replaces the map without refreshing the list. Call it before notifyDataSetChanged(List) so
     * that rows bound afterwards read the new days.
     */
    public void setRecordsMap(Map<String, List<Integer>> recordsMap) {
        this.recordsMap = recordsMap;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String currentMonth = DateUtils2.reformatDate(mDataList.get(position).getDate(), "yyyy-MM");
        Logger.log(" currentMonth " + currentMonth + " recordsMap "+recordsMap.size());
        holder.setData(currentMonth, recordsMap.get(currentMonth),position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_calendar_month, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CustomCalendarView calendar;
        public TextView title;


        public ViewHolder(View itemView) {
            super(itemView);
            calendar = itemView.findViewById(R.id.calendar);
            title = itemView.findViewById(R.id.title);
        }

        public void setData(String currentMonth, List<Integer> integers, int position) {
            // Reads the "yyyy-MM" key by position: characters 0 to 3 give the year and characters
            // 5 to 6 the month. So month 1 selects MONTH_NAMES[0].
            int year = Integer.parseInt(currentMonth.substring(0, 4));
            int month = Integer.parseInt(currentMonth.substring(5, 7));
            String language = Locale.getDefault().getLanguage();
            // Any language code containing "zh" gets the numeric month title; every other language
            // uses the month name table.
            if (language.contains("zh")) {
                title.setText(month + "月，" + year);
            } else {
                title.setText(DateUtils2.MONTH_NAMES[month - 1] + "," + year);
            }
            if (position == 0) {
                try {
                    String birthDate = IchoiceApplication.getInstance().userProfileInfo.getBirthDate();
                    // strip the wrapper around the epoch milliseconds
                    int startIndex = 6;
                    // Drops the first six and last two characters and keeps the digits in between
                    // to parse. A 21-character string keeps indexes 6 through 18.
                    int endIndex = birthDate.length() - 2;
                    String substring = birthDate.substring(startIndex, endIndex);
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(Long.parseLong(substring));
                    int day = instance.get(Calendar.DAY_OF_MONTH);
                    calendar.setMinMonthData(day);
                } catch (Exception e) {
                    Logger.log( " 设置最小日期错误    " + e);
                    calendar.setMinMonthData(0);
                }
            } else {
                // Reset explicitly because a recycled holder would otherwise keep the first row's
                // minimum day.
                calendar.setMinMonthData(0);
            }
            calendar.setMonthData(year, month, integers);
        }

    }

}
