/*
 * Binds one month calendar per list row. Each entry's timestamp is formatted as a yyyy-MM key, and
 * the days recorded under that key are looked up in the supplied map. The row then shows the month
 * name, the year and a calendar grid marked with those days. Callers set the map first and then
 * pass the month list through notifyDataSetChanged, which stores it and refreshes the rows.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.view.CustomCalendarView;
import com.belsavex.ichoice.oxygenconcentrator.adapter.BaseAdapter;

import app.cn368.model.Cn368Constants;
import app.bean.timestamp.TimestampBean;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthCalendarAdapter extends BaseAdapter<MonthCalendarAdapter.ViewHolder> {

    private List<TimestampBean> mDataList;
    /**
     * Keyed by yyyy-MM strings, with day-of-month numbers as values; it starts empty, so rows
     * bound before any records arrive get no marked days.
     */
    private Map<String, List<Integer>> recordsMap = new HashMap<>();

    public MonthCalendarAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void notifyDataSetChanged(List<T> dataList) {
        // Unchecked cast: the list must hold TimestampBean items, or binding fails later when the
        // items are read.
        this.mDataList = (List<TimestampBean>) dataList;
        super.notifyDataSetChanged();
    }

    public void setRecordsMap(Map<String, List<Integer>> map) {
        // Does not refresh rows by itself; the new map shows only after the next notify.
        this.recordsMap = map;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String currentDate = TimeUtils.millis2String(mDataList.get(position).getDate(), "yyyy-MM");
        LogUtils.d(" currentMonth " + currentDate + " recordsMap " + recordsMap.size());
        // A month with no records passes null days to the calendar view.
        holder.setData(currentDate, recordsMap.get(currentDate));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_calendar_month_cn368, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CustomCalendarView calendar;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            calendar = itemView.findViewById(R.id.calendar);
            title = itemView.findViewById(R.id.title);
        }

        public void setData(String currentDate, List<Integer> days) {
            int year = Integer.parseInt(currentDate.substring(0, 4));
            // The month in the key is 1-based, hence the minus one when indexing month names.
            int month = Integer.parseInt(currentDate.substring(5, 7));
            title.setText(Cn368Constants.MONTH_NAMES[month - 1] + "," + year);
            calendar.setCalendarData(year, month, days);
        }
    }
}
