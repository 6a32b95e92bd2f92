/*
 * Fills a RecyclerView with HealthRecord rows that show measurement time, device name and, when a
 * record carries ECG samples, the heart rate and an ECG waveform. findViews stores each row's
 * views in shared adapter fields, so onBindViewHolder calls it first and every later write goes to
 * the row being bound. ECG text is a comma-separated list of integers; up to 2500 of them are
 * parsed and handed to EcgView along with the record's plot coefficient. The blood-pressure
 * section is always hidden, and row clicks reach the listener only for records with ECG data.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.EcgView;

import app.util.Logger;
import app.util2.StringUtils;
import app.model.HealthRecord;

import java.util.List;

public class FenreVanHistoryAdapter  extends RecyclerView.Adapter<FenreVanHistoryAdapter.Holder>{
    private Context mContext;
    public List<HealthRecord> ecgDataList;
    private FenreVanHistoryItemClickListener listener;

    public TextView tv_time;
    public TextView tv_heart_rate;
    public TextView spo2;
    public TextView pr;
    public TextView sys;
    public TextView dia;
    public EcgView ecgView;

    public CardView item;
    public TextView tv_device_name;
    public TextView tv_ecg_pram;
    public TextView tv_heart_unit;
    public TextView tv_heart_content;
    public TextView tv_heart_icon;
    public LinearLayout ll_ecg;
    public LinearLayout ll_ecgview;
    public LinearLayout ll_ox;
    public LinearLayout ll_bp;

    @Override
    public int getItemCount() {
        return ecgDataList == null ? 0 : ecgDataList.size();
    }

    public FenreVanHistoryItemClickListener getListener() {
        return listener;
    }

    public void setListener(FenreVanHistoryItemClickListener listener) {
        this.listener = listener;
    }

    public FenreVanHistoryAdapter(Context context, List<HealthRecord> list) {
        this.mContext = context;
        this.ecgDataList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        if (holder != null) {
            findViews(holder.itemView);
            //获取数据
            String deviceName;

            HealthRecord ecgData = ecgDataList.get(position);
            //设置设备
            if (ecgData != null) {
                deviceName = ecgData.getDeviceName();
            } else {
                deviceName = "";
            }
            if (!StringUtils.isBlank(deviceName)) {
                tv_device_name.setText(deviceName);
            } else {
                tv_device_name.setText("");
            }

            // 心电数据处理
            if (!StringUtils.isBlank(ecgData.getEcgData())) {
                tv_ecg_pram.setVisibility(View.VISIBLE);
                tv_heart_unit.setVisibility(View.VISIBLE);
                tv_heart_content.setVisibility(View.VISIBLE);
                tv_heart_icon.setVisibility(View.VISIBLE);
                tv_heart_rate.setVisibility(View.VISIBLE);
                ll_ecgview.setVisibility(View.VISIBLE);
                tv_heart_rate.setText("" + ecgData.getDecodeBpm());

                String[] data = ecgData.getEcgData().split(",");

                //取前2500个数据点绘图
                int[] temp = new int[2500];
                // The array always has 2500 slots; with 1000 samples, slots 1000 to 2499 stay 0,
                // and with 3000 samples the last 500 are ignored.
                int count = Math.min(2500, data.length);
                for (int i = 0; i < count; i++) {
                    // A sample that fails to parse is logged and left as 0, so one bad entry does
                    // not drop the whole waveform.
                    try {
                        temp[i] = Integer.parseInt(data[i]);
                    } catch (Exception ex){
                        Logger.log("EcgHistoryAdapter", "i " + i + " data[i] " + data[i]);
                    }
                }
                ecgView.setType("P10");
                ecgView.setPlotCoefficient(ecgData.getPlotCoefficient());//波形系数
                ecgView.setEcgData(temp);

                //Item点击
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured at bind time, and the listener is read
                        // when clicked, so it may be set after binding; records without ECG data
                        // get no click handler here.
                        if (listener != null) {
                            listener.onItemViewClick(position);
                        }
                    }
                });
            } else {
                tv_ecg_pram.setVisibility(View.GONE);
                tv_heart_unit.setVisibility(View.GONE);
                tv_heart_content.setVisibility(View.GONE);
                tv_heart_icon.setVisibility(View.GONE);
                tv_heart_rate.setVisibility(View.GONE);
                ll_ecgview.setVisibility(View.GONE);
            }

            //隐藏血压
            ll_bp.setVisibility(View.GONE);

            // Drops the first 11 characters of the measure time; if substring throws, for example
            // on a string shorter than 11 characters, the full value is shown instead.
            try {
                tv_time.setText(ecgData.getMeasureTime().substring(11));
            } catch (Exception e) {
                tv_time.setText(ecgData.getMeasureTime());
            }
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout; only the visibility of its sections varies per
        // record.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_ecg_ox_history_data, parent, false);
        Holder holder = new Holder(itemView);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type keeps RecyclerView from handing one position's
        // holder to another position.
        return position;
    }

    /**
     * Repoints all shared view fields at the given item view; anything written through them
     * afterwards lands in that row.
     */
    private void findViews(View viewItem) {
        tv_time = (TextView) viewItem.findViewById(R.id.tv_time);
        tv_heart_rate = (TextView) viewItem.findViewById(R.id.tv_avg_hr1);
        ecgView = (EcgView) viewItem.findViewById(R.id.ecg_chart);
        item = (CardView) viewItem.findViewById(R.id.card_view_content);
        ll_ecg = (LinearLayout) viewItem.findViewById(R.id.ll_ecg);
        ll_ox = (LinearLayout) viewItem.findViewById(R.id.ll_ox);
        ll_bp = (LinearLayout) viewItem.findViewById(R.id.ll_bp);
        spo2 = (TextView) viewItem.findViewById(R.id.tv_spo2);
        pr = (TextView) viewItem.findViewById(R.id.tv_pr);
        sys = (TextView) viewItem.findViewById(R.id.tv_sys);
        dia = (TextView) viewItem.findViewById(R.id.tv_dia);
        tv_device_name = (TextView) viewItem.findViewById(R.id.tv_device_name);
        tv_ecg_pram = (TextView) viewItem.findViewById(R.id.tv_ecg_pram);
        tv_heart_unit = (TextView) viewItem.findViewById(R.id.tv_heart_unit);
        tv_heart_content = (TextView) viewItem.findViewById(R.id.tv_heart_content);
        tv_heart_icon = (TextView) viewItem.findViewById(R.id.tv_heart_icon);
        ll_ecgview = (LinearLayout) viewItem.findViewById(R.id.ll_ecgview);
    }

    // 建立訂制的Holder
    public class Holder extends RecyclerView.ViewHolder {
        /**
         * Stores each view in an adapter field. onBindViewHolder points these fields at the bound
         * holder's views before writing through them.
         */
        public Holder(@NonNull final View viewItem) {
            super(viewItem);
            findViews(viewItem);
        }
    }

    /**
     * Callback for row clicks; in this adapter it fires only for records that have ECG data and
     * only when a listener is set.
     */
    public interface FenreVanHistoryItemClickListener {
        /**
         * 点击Item时调用
         * @param position 被点击的位置
         */
        void onItemViewClick(int position);
    }
}
