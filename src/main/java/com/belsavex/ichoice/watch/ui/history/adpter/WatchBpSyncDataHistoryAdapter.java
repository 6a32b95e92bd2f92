/*
 * Turns blood-pressure records into RecyclerView rows. The constructor works out, once, the row
 * offsets where each time group starts. onBindViewHolder then uses those offsets to choose header
 * rows. Each bind first calls findViews, which points the shared view fields at the holder's
 * views, and only then writes to those fields, so the two steps must stay in that order.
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
 * Flat list of blood-pressure rows, with a date header on the first row of each measure-time
 * group. Rows come from bpMeasureDataList and headers from offsets into it, so that list must hold
 * the groups back to back in bpMeasureTimeList order.
 */
public class WatchBpSyncDataHistoryAdapter extends RecyclerView.Adapter<WatchBpSyncDataHistoryAdapter.Holder> {
    private Context mContext;
    public TextView tv_time;
    public TextView tv_measure_time;
    public TextView tv_spo2;
    public TextView tv_pr;
    public LinearLayout ll_time;
    private List<String> bpMeasureTimeList;
    private Map<String, ArrayList<WatchMeasureRecord>> bpMap;
    /**
     * Holds one entry per group plus one more, each the sum of the sizes of the groups before it;
     * the last entry equals the total row count.
     */
    private List<Integer> integerArrayList = new ArrayList<>();
    private List<WatchMeasureRecord> bpMeasureDataList;
    /**
     * Running total used while building the offsets; after the constructor it holds the total
     * number of grouped records.
     */
    public int index = 0;
    public int i = 0;

    public WatchBpSyncDataHistoryAdapter(Context mContext, List<String> bpMeasureTimeList, List<WatchMeasureRecord> bpMeasureDataList, Map<String, ArrayList<WatchMeasureRecord>> bpMap) {
        this.mContext = mContext;
        this.bpMap = bpMap;
        this.bpMeasureTimeList = bpMeasureTimeList;
        this.bpMeasureDataList = bpMeasureDataList;
        // The leading 0 makes row 0 a header row, as long as the first group is not empty.
        integerArrayList.add(0);
        // collect the list positions where each measure-time group ends
        for (int i = 0; i < bpMeasureTimeList.size(); i++) {
            // A running total of group sizes gives each group's start offset. Sizes 3 and 2 give
            // [0, 3, 5]. Every time in the list must be a key of bpMap.
            index = index + bpMap.get(bpMeasureTimeList.get(i)).size();
            integerArrayList.add(index);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes from the flat list, not from the map, so the flat list's size must equal
        // the last offset or headers and rows drift apart.
        return bpMeasureDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (holder != null) {
            // The view fields are shared across the adapter, so they must be pointed at this
            // holder's views before any setText below.
            findViews(holder.itemView);
            if (integerArrayList.contains(position)) {
                ll_time.setVisibility(View.VISIBLE);
                // The position of a row inside the offset list is its group number; with offsets
                // [0, 3, 5], row 3 is found at index 1 and shows the second time string.
                String time = bpMeasureTimeList.get(integerArrayList.indexOf(position));
                try {
                    // Keeps the first ten characters as the date and turns dashes into slashes; a
                    // string shorter than ten characters throws, and the catch leaves the header
                    // blank.
                    tv_time.setText(time.substring(0, 10).replace("-", "/"));
                } catch (Exception e) {
                    tv_time.setText("");
                }
            } else {
                ll_time.setVisibility(View.GONE);
            }
            // Drops the first eleven characters (the date and the separator after it) to show only
            // the time part; this call has no catch, so a shorter string throws here.
            tv_measure_time.setText(bpMeasureDataList.get(position).getMeasureTime().substring(11));
            // This view, despite its name, shows systolic/diastolic followed by the unit.
            tv_spo2.setText(bpMeasureDataList.get(position).getSystolic() + "/" + bpMeasureDataList.get(position).getDiastolic() + " mmHg");
            tv_pr.setText(new StringBuilder("PR:").append(bpMeasureDataList.get(position).getBpPulseRate()).append(" bpm").toString());
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the row take the parent's layout params
        // while RecyclerView does the attaching itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_watch_bp_sync_data, parent, false);
        return new Holder(inflate);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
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
            // Filling the fields at creation is not enough, because a later holder overwrites
            // them; onBindViewHolder calls findViews again.
            findViews(itemView);
        }
    }
}
