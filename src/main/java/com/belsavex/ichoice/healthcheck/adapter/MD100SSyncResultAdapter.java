/*
 * Lists the HealthRecord results of a sync, one row each, with measure time, SpO2, heart rate and
 * blood pressure. Each MD100SSyncResultHolder keeps its own view references, so onBindViewHolder
 * writes only to the holder passed in. Blood pressure is shown in mmHg or converted to kPa
 * according to the profile unit flag read at construction, with one unit label covering both
 * values.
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
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.device.util.HealthDataUtils;
import app.model.HealthRecord;

import java.util.List;

public class MD100SSyncResultAdapter extends RecyclerView.Adapter<MD100SSyncResultAdapter.MD100SSyncResultHolder> {
    private Context mContext;
    /**
     * The caller's list reference is kept without copying, so changes to it need a notify call
     * from the caller.
     */
    public List<HealthRecord> dataList;
    /**
     * Captured once from the user profile; later unit changes need a new adapter.
     */
    private boolean bpmmhgUnit = false;

    public MD100SSyncResultAdapter(Context context, List<HealthRecord> list) {
        mContext = context;
        dataList = list;
        bpmmhgUnit = IchoiceApplication.getInstance().userProfileInfo.isBpmmhgUnit();

    }

    @NonNull
    @Override
    public MD100SSyncResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_md100s_sync_result, parent, false);
        return new MD100SSyncResultHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MD100SSyncResultHolder holder, int position) {
        if (holder != null) {
            HealthRecord dataItem = dataList.get(position);
            // Unlike the history rows, the full measure-time string is shown, with no trimming.
            holder.tv_time.setText(dataItem.getMeasureTime());
            holder.tv_spo2.setText( ""+dataItem.getBloodOxygen());
            holder.tv_heart_rate.setText( ""+dataItem.getDecodeBpm());

            // Both values and the single unit label switch together, either raw mmHg or converted
            // through HealthDataUtils.mmHgToKPa with the kPa string.
            if(bpmmhgUnit){
                holder.tv_sys.setText( ""+dataItem.getSys()  );
                holder.tv_dia.setText( ""+dataItem.getDia()  );
                holder.tv_bp_unit.setText("mmHg");
            }else{
                holder.tv_sys.setText( ""+HealthDataUtils.mmHgToKPa( dataItem.getSys())  );
                holder.tv_dia.setText( ""+HealthDataUtils.mmHgToKPa( dataItem.getDia())  );
                holder.tv_bp_unit.setText(mContext.getResources().getString(R.string.kPa));
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are only reused for their own position.
        return position;
    }


    /**
     * Looks up its six text views once at creation; binding then only sets text on them.
     */
    public class MD100SSyncResultHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_spo2;
        public TextView tv_heart_rate;
        public TextView tv_sys;
        public TextView tv_dia;
        public TextView tv_bp_unit;

        public MD100SSyncResultHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_sys = itemView.findViewById(R.id.tv_sys);
            tv_dia = itemView.findViewById(R.id.tv_dia);
            tv_spo2 = itemView.findViewById(R.id.tv_spo2);
            tv_heart_rate = itemView.findViewById(R.id.tv_heart_rate);
            tv_bp_unit = itemView.findViewById(R.id.tv_bp_unit);
        }
    }




}
