/*
 * Shows one oximetry record per row with SpO2, pulse rate, PI, respiration rate and measure time.
 * A null list shows no rows. Each bind calls findViews first so the shared view fields point at
 * this holder's views, then fills them.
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

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.List;

import app.model.WatchMeasureRecord;

public class WatchHistoryOxAdapter extends RecyclerView.Adapter<WatchHistoryOxAdapter.OXHistoryHolder> {

    private Context mContext;
    public List<WatchMeasureRecord> dataList;
    public TextView tv_time;
    public TextView tv_spo2;
    public TextView tv_PR;
    public TextView tv_PI;
    public TextView tv_RR;
    public LinearLayout ll_pi;
    public boolean switch_24 = false;

    public WatchHistoryOxAdapter(Context mContext, List<WatchMeasureRecord> history, boolean switch_24) {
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
            // Must come before the writes below, since the view fields are shared by all holders.
            findViews(holder.itemView);
            WatchMeasureRecord dataPiece = dataList.get(position);
            int spo2 = dataPiece.getSpo2();
            int pr = dataPiece.getOxPulseRate();
            // PI is the only float here, so a reading of 1.5 shows as "1.5" and a whole value such
            // as 2 shows as "2.0".
            float pi = dataPiece.getPi();
            int rr = dataPiece.getRespirationRate();
            // Every metric uses 0 to mean no reading and shows "--" for it.
            tv_PI.setText(pi == 0 ? "--" : pi + "");
            tv_spo2.setText(spo2 == 0 ? "--" : spo2 + "");
            tv_PR.setText(pr == 0 ? "--" : pr + "");
            tv_RR.setText(rr == 0 ? "--" : rr + "");

            // Empty times are skipped; others are parsed and shown in month/day/year order with
            // 24-hour time.
            if (!StringUtils.isEmpty(dataPiece.getMeasureTime())) {
                this.tv_time.setText(TimeUtils.millis2String(TimeUtils.string2Millis(dataPiece.getMeasureTime()), "MM/dd/yyyy HH:mm:ss"));
            }
        }
    }

    @NonNull
    @Override
    public OXHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout params are not applied.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_watch_ox, null);
        return new OXHistoryHolder(inflate);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }

    private void findViews(View itemView) {
        tv_time = itemView.findViewById(R.id.item_time_tv);
        tv_spo2 = itemView.findViewById(R.id.item_spo2_tv);
        tv_PR = itemView.findViewById(R.id.item_PR_tv);
        tv_PI = itemView.findViewById(R.id.item_PI_tv);
        tv_RR = itemView.findViewById(R.id.item_RR_tv);
        ll_pi = itemView.findViewById(R.id.ll_pi);
    }

    public class OXHistoryHolder extends RecyclerView.ViewHolder {
        public OXHistoryHolder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
        }

    }
}
