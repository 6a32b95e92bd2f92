/*
 * Shows one ECG record per row with its measure time and heart rate. The list passed in is used
 * directly, and a null list shows no rows. Each bind calls findViews so the shared view fields
 * point at that holder's views, then fills them.
 */
package com.belsavex.ichoice.watch.ui.history.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.List;

import app.model.WatchMeasureRecord;

public class WatchHistoryEcgAdapter extends RecyclerView.Adapter<WatchHistoryEcgAdapter.OXHistoryHolder> {

    private Context mContext;
    public List<WatchMeasureRecord> dataList;
    public TextView tv_time;
    public TextView tv_hr;
    public boolean switch_24 = false;

    public WatchHistoryEcgAdapter(Context mContext, List<WatchMeasureRecord> history, boolean switch_24) {
        this.mContext = mContext;
        this.dataList = history;
        this.switch_24 = switch_24;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OXHistoryHolder holder, int position) {
        if (holder != null) {
            // Must run before the setText calls because the view fields are shared across the
            // adapter.
            findViews(holder.itemView);
            WatchMeasureRecord dataPiece = dataList.get(position);
            if (!StringUtils.isEmpty(dataPiece.getMeasureTime())) {
                // Reformats the stored time to month/day/year with 24-hour time; an empty time
                // leaves the view untouched.
                this.tv_time.setText(TimeUtils.millis2String(TimeUtils.string2Millis(dataPiece.getMeasureTime()), "MM/dd/yyyy HH:mm:ss"));
            }
            // A heart rate of 0 means no reading and shows as "--".
            tv_hr.setText(dataList.get(position).getHeartRate() == 0 ? "--" : dataList.get(position).getHeartRate() + "");
        }
    }

    @NonNull
    @Override
    public OXHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root layout params are not applied.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_watch_ecg, null);
        return new OXHistoryHolder(inflate);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are only reused for the same position.
        return position;
    }

    private void findViews(View itemView) {
        tv_time = itemView.findViewById(R.id.item_time_tv);
        tv_hr = itemView.findViewById(R.id.tv_hr);
    }

    public class OXHistoryHolder extends RecyclerView.ViewHolder {
        public OXHistoryHolder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
        }

    }
}
