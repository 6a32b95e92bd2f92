/*
 * Shows each sleep record of a list as a row of two texts, filled from the record's getCode and
 * getToken, and reports taps through an optional item-click listener. The holder looks up both
 * text views once, when the row is inflated from item_sleep_time. onBindViewHolder fills them and
 * sets a new click handler on every bind. The list field is public and read at bind time, so a
 * caller that replaces or changes it has to notify the adapter itself.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

import java.util.List;

import app.model.ToggleOptions;

/**
 * Lists W314B4 sleep records, showing the start and end time of each (the record's code and
 * token), as W628HistorySleepAdapter does for the W628.
 */
public class W314HistorySleepAdapter extends RecyclerView.Adapter<W314HistorySleepAdapter.SleepHolder> {
    private Context context;
    public List<ToggleOptions> w314DataList;

    public W314HistorySleepAdapter(Context context, List<ToggleOptions> w314DataList) {
        this.context = context;
        this.w314DataList = w314DataList;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return w314DataList == null ? 0 : w314DataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final SleepHolder holder, int position) {
        ToggleOptions w314Data = w314DataList.get(position);
        holder.tvStartTime.setText(w314Data.getCode());
        holder.tvEndTime.setText(w314Data.getToken());
        // The position is read when the click happens, so a row that has moved reports its
        // current place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on each tap, so one set after the rows were bound
                // still receives clicks; with none set, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public SleepHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sleep_time, viewGroup, false);
        return new SleepHolder(view);
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Passing null turns click reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class SleepHolder extends RecyclerView.ViewHolder {
        public TextView tvStartTime;
        public TextView tvEndTime;

        public SleepHolder(@NonNull View itemView) {
            super(itemView);
            tvStartTime = itemView.findViewById(R.id.tv_sleep_startTime);
            tvEndTime = itemView.findViewById(R.id.tv_sleep_endTime);
        }
    }
}
