/*
 * Turns oximetry records into RecyclerView rows. The constructor works out, once, the row offsets
 * where each time group starts. Each bind checks whether its position is one of those offsets and,
 * if so, shows the group's date. findViews must run first on every bind, because the view fields
 * are shared across the adapter and would otherwise point at another row's views.
 */
package com.belsavex.ichoice.watch.ui.history.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.WatchMeasureRecord;

/**
 * Flat list of oximetry rows, with a date header on the first row of each measure-time group.
 * oxMeasureDataList must hold the groups back to back in oxMeasureTimeList order, because header
 * offsets come from the group sizes in oxMap.
 */
public class WatchOxSyncDataHistoryAdapter extends RecyclerView.Adapter<WatchOxSyncDataHistoryAdapter.Holder> {
    private Context mContext;
    public TextView tv_time;
    public TextView tv_measure_time;
    public TextView tv_spo2;
    public TextView tv_pr;
    public LinearLayout ll_time;
    private List<String> oxMeasureTimeList;
    private Map<String, ArrayList<WatchMeasureRecord>> oxMap;
    /**
     * Holds one entry per group plus one more, each the sum of the sizes of the groups before it;
     * the last entry equals the total row count.
     */
    private List<Integer> integerArrayList = new ArrayList<>();
    private List<WatchMeasureRecord> oxMeasureDataList;
    /**
     * Running total used while building the offsets; afterwards it holds the number of grouped
     * records.
     */
    public int index = 0;
    public int i = 0;

    public WatchOxSyncDataHistoryAdapter(Context mContext, List<String> oxMeasureTimeList, List<WatchMeasureRecord> oxMeasureDataList, Map<String, ArrayList<WatchMeasureRecord>> oxMap) {
        this.mContext = mContext;
        this.oxMap = oxMap;
        this.oxMeasureTimeList = oxMeasureTimeList;
        this.oxMeasureDataList = oxMeasureDataList;
        // The leading 0 makes row 0 a header row.
        integerArrayList.add(0);
        // collect the list positions where each measure-time group ends
        for (int i = 0; i < oxMeasureTimeList.size(); i++) {
            // A running total of group sizes gives each group's start offset. Sizes 3 and 2 give
            // [0, 3, 5]. Every time in the list must be a key of oxMap.
            index = index + oxMap.get(oxMeasureTimeList.get(i)).size();
            integerArrayList.add(index);
        }

    }

    @Override
    public int getItemCount() {
        // Rows come from the flat list, so its size must equal the last offset or headers and rows
        // no longer line up.
        return oxMeasureDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (holder != null) {
            // Points the shared view fields at this holder's views before they are written.
            findViews(holder.itemView);
            if (integerArrayList.contains(position)) {
                ll_time.setVisibility(View.VISIBLE);
                // Where the position sits in the offset list gives the group number; with offsets
                // [0, 3, 5], row 3 is at index 1 and shows the second time string.
                String time = oxMeasureTimeList.get(integerArrayList.indexOf(position));
                try {
                    // The first ten characters are the date, with dashes turned into slashes; a
                    // string shorter than ten characters throws, and the catch blanks the header.
                    tv_time.setText(time.substring(0, 10).replace("-", "/"));
                } catch (Exception e) {
                    tv_time.setText("");
                }
            } else {
                ll_time.setVisibility(View.GONE);
            }
            // Shows everything after the eleventh character, the time part; this call has no
            // catch, so a shorter string throws here.
            tv_measure_time.setText(oxMeasureDataList.get(position).getMeasureTime().substring(11));
            tv_spo2.setText(new StringBuilder("Spo2:").append(oxMeasureDataList.get(position).getSpo2()).append(" %").toString());
            tv_pr.setText(new StringBuilder("PR:").append(oxMeasureDataList.get(position).getOxPulseRate()).append(" bpm").toString());
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies its layout params while RecyclerView
        // does the attaching.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_watch_ox_sync_data, parent, false);
        return new Holder(inflate);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }

    private void findViews(View itemView) {
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_measure_time = itemView.findViewById(R.id.tv_measure_time);
        tv_spo2 = itemView.findViewById(R.id.tv_spo2);
        tv_pr = itemView.findViewById(R.id.tv_pr);
        ll_time = itemView.findViewById(R.id.ll_time);
    }

    public class Holder extends RecyclerView.ViewHolder {

        public Holder(@NonNull final View itemView) {
            super(itemView);
            // A later holder overwrites these fields, which is why onBindViewHolder calls
            // findViews again.
            findViews(itemView);
        }
    }
}
