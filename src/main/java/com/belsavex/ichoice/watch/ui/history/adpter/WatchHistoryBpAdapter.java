/*
 * Shows one blood-pressure record per row, with systolic, diastolic, pulse rate and measure time.
 * The unit preference from the application's user profile is read on every bind. That picks
 * between showing the stored values as they are or converting them to kPa first. Like the other
 * adapters, findViews points the shared view fields at the holder's views right before they are
 * filled.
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
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.device.util.HealthDataUtils;

import java.util.List;

import app.model.WatchMeasureRecord;

public class WatchHistoryBpAdapter extends RecyclerView.Adapter<WatchHistoryBpAdapter.HistoryHolder> {

    public TextView time;
    public TextView sys;
    public TextView dia;
    public TextView pr;
    public TextView sunit;
    public TextView dunit;
    private Context mContext;
    public List<WatchMeasureRecord> watchDataList;

    public WatchHistoryBpAdapter(Context context, List<WatchMeasureRecord> dataList) {
        mContext = context;
        this.watchDataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return watchDataList == null ? 0 : watchDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        if (holder != null) {
            // The view fields are shared across the adapter, so they must be pointed at this
            // holder's views before being written.
            findViews(holder.itemView);
            WatchMeasureRecord dataItem = watchDataList.get(position);
            int sysData = dataItem.getSystolic();
            int diaData = dataItem.getDiastolic();
            // The preference is read on every bind, so after the unit changes, a notify call
            // redraws the rows in the new unit.
            if (IchoiceApplication.getInstance().userProfileInfo.isBpUnitMmHg()) {
                // A stored value of 0 means no reading and shows as "--".
                sys.setText(sysData == 0 ? "--" : sysData + "");
                dia.setText(diaData == 0 ? "--" : diaData + "");
                sunit.setText("(mmHg)");
                dunit.setText("(mmHg)");
            } else {
                // The conversion returns an int, and a converted value of 0 also shows as "--".
                int sysKpaData = HealthDataUtils.mmHgToKPa(sysData);
                int diaKpaData = HealthDataUtils.mmHgToKPa(diaData);
                sys.setText(sysKpaData == 0 ? "--" : sysKpaData + "");
                dia.setText(diaKpaData == 0 ? "--" : diaKpaData + "");
                sunit.setText("(kPa)");
                dunit.setText("(kPa)");
            }
            pr.setText(dataItem.getBpPulseRate() == 0 ? "--" : "" + dataItem.getBpPulseRate());
            // Empty or null times are skipped, which leaves the time view with its layout text;
            // other times are parsed and shown in month/day/year order with 24-hour time.
            if (!StringUtils.isEmpty(dataItem.getMeasureTime())) {
                this.time.setText(TimeUtils.millis2String(TimeUtils.string2Millis(dataItem.getMeasureTime()), "MM/dd/yyyy HH:mm:ss"));
            }
        }
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row layout's own root layout params are not applied.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.historical_item_watch, null);
        return new HistoryHolder(inflate);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }

    private void findViews(View itemView) {
        time = itemView.findViewById(R.id.time);
        sys = itemView.findViewById(R.id.sys);
        dia = itemView.findViewById(R.id.dia);
        pr = itemView.findViewById(R.id.pr);
        sunit = itemView.findViewById(R.id.sys_unit);
        dunit = itemView.findViewById(R.id.dia_unit);
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
        }

    }
}
