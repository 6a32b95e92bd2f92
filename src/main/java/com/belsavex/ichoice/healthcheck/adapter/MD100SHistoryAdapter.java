/*
 * Shows HealthRecord history as cards with heart rate, a fixed 2500-sample ECG trace, SpO2, blood
 * pressure and time of day. Blood pressure appears in mmHg or converted to kPa, following the
 * profile's unit flag, which is read once in the constructor. findViews repoints the adapter-level
 * view fields at each holder before it is bound, and card taps are forwarded by position to the
 * ItemClickListener.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.view.EcgView;

import app.device.util.HealthDataUtils;
import app.model.HealthRecord;
import app.util.Logger;

import java.util.List;

/**
 *ECG测量数据列表显示
 */
public class MD100SHistoryAdapter extends RecyclerView.Adapter<MD100SHistoryAdapter.Holder> {
    private ItemClickListener listener;
    private Context mContext;
    public List<HealthRecord> ecgDataList;
    /**
     * Read only in the constructor, so a later change to the profile's unit shows up only in a
     * newly created adapter.
     */
    private boolean bpmmhgUnit = false;

    public MD100SHistoryAdapter(Context mContext, List<HealthRecord> ecgList) {
        this.mContext = mContext;
        this.ecgDataList = ecgList;
        bpmmhgUnit = IchoiceApplication.getInstance().userProfileInfo.isBpmmhgUnit();
    }

    @Override
    public int getItemCount() {
        return ecgDataList == null ? 0 : ecgDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the position it was
        // created for.
        return position;
    }
    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        if ( holder != null) {
            HealthRecord record  =ecgDataList.get(position);
            // Rebinds the shared view fields to this holder before anything is written to them.
            findViews(holder.itemView);
            tv_heart_rate.setText( ""+record.getDecodeBpm()  );
            //添加ECG数据
            String[] data = record.getEcgData().split(",");
            // The buffer is always 2500 samples: with 2400 values, indices 2400 to 2499 throw, are
            // logged with an empty string and stay 0, and values past 2500 are ignored.
            int[] ecgData = new int[ 2500 ];
            for (int i = 0; i < ecgData.length; i++) {
                try {
                    ecgData[i] = Integer.parseInt(data[i]);
                } catch (Exception e) {
                    Logger.log("EcgHistoryAdapter",  "i " + i + " data[i] " + (i < data.length ? data[i] : ""));
                }
            }
            ecgView.setType( "P10"  );
            ecgView.setPlotCoefficient(record.getPlotCoefficient());
            ecgView.setEcgData(ecgData);
            // The click reports the position captured at bind time.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemViewClick(position);
                    }
                }
            });


            spo2.setText( ""+record.getBloodOxygen()  );

            // In mmHg the raw values are shown; otherwise both values go through
            // HealthDataUtils.mmHgToKPa and both unit labels switch to the kPa string.
            if(bpmmhgUnit){
                sys.setText( ""+record.getSys()  );
                dia.setText( ""+record.getDia()  );
                sysUnit.setText("mmHg");
                diaUnit.setText("mmHg");
            }else{
                sys.setText( ""+HealthDataUtils.mmHgToKPa( record.getSys())  );
                dia.setText( ""+HealthDataUtils.mmHgToKPa( record.getDia())  );
                sysUnit.setText(mContext.getResources().getString(R.string.kPa));
                diaUnit.setText(mContext.getResources().getString(R.string.kPa));
            }


            // Keeps the text after the first 11 characters, e.g. "HH:mm:ss" from "yyyy-MM-dd
            // HH:mm:ss"; a shorter string throws and is shown unchanged.
            try{
                tv_time.setText( record.getMeasureTime().substring(11)  );
            }catch (Exception e){
                tv_time.setText( record.getMeasureTime()  );
            }
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_md100s_history_data, parent, false);
        return new Holder(view);

    }


    /**
     * Shared view references, overwritten by findViews at holder creation and at each bind, so
     * they point only at the most recently bound row.
     */
    public TextView tv_time;
    public TextView tv_heart_rate;
    public EcgView ecgView;
    public CardView item;
    public TextView spo2;
    public TextView sys;
    public TextView dia;
    public TextView sysUnit;
    public TextView diaUnit;

    private void findViews(View itemView) {
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_heart_rate = itemView.findViewById(R.id.tv_avg_hr1);
        ecgView = itemView.findViewById(R.id.ecg_chart);
        item = (CardView) itemView.findViewById(R.id.card_view_content);
        spo2 = itemView.findViewById(R.id.tv_spo2);
        sys = itemView.findViewById(R.id.tv_sys);
        dia = itemView.findViewById(R.id.tv_dia);
        sysUnit = itemView.findViewById(R.id.tv_sys_unit);
        diaUnit = itemView.findViewById(R.id.tv_dia_unit);
    }

    /**
     * The constructor only repoints the adapter's shared fields; the holder keeps no views of its
     * own.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull final View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }

    public interface ItemClickListener {
        void onItemViewClick(int position);
    }
}
