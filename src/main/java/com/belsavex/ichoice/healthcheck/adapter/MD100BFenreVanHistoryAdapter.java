/*
 * Binds HealthRecord entries into cards that show an ECG trace, SpO2 and pulse rate, blood
 * pressure, time of day and a sync indicator. onCreateViewHolder inflates one card layout, and
 * onBindViewHolder calls findViews to point the adapter-level view fields at the holder being
 * bound before filling them, so those fields refer to whichever row was bound last. Card taps (set
 * only on rows with ECG data) and upload taps are forwarded by position to the ItemActionListener
 * given to setListener. An upload tap first checks, inside a Runnable handed to BackgroundWorker,
 * that the API host resolves by DNS, and shows a network toast instead of calling the listener
 * when it does not.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import app.api.config.ApiUrls;
import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.view.MD100BEcgView;

import app.model.HealthRecord;
import app.util2.BackgroundWorker;
import app.util.Logger;
import app.util2.StringUtils;
import app.util.ThreadUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *ECG测量数据列表显示
 */
public class MD100BFenreVanHistoryAdapter extends RecyclerView.Adapter<MD100BFenreVanHistoryAdapter.Holder> {
    private Context mContext;
    /**
     * The caller's list reference is kept as is, not copied, so a caller that changes the list
     * must notify the adapter itself.
     */
    public List<HealthRecord> ecgDataList;
    private ItemActionListener listener;

    public MD100BFenreVanHistoryAdapter(Context mContext, List<HealthRecord> ecgList) {
        this.mContext = mContext;
        this.ecgDataList = ecgList;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        return ecgDataList == null ? 0 : ecgDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only reuses a holder for the same
        // position it was created for.
        return position;
    }

    public ItemActionListener getListener() {
        return listener;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        if ( holder != null) {
            // Relies on position being below getItemCount; there is no bounds check.
            HealthRecord record  =ecgDataList.get(position);
            // Point the shared view fields at this holder's views before binding.
            findViews(holder.itemView);
            // The ECG section and the card click listener are set up only when the record has
            // non-blank ECG text; otherwise the whole section is collapsed with GONE.
            if (!StringUtils.isBlank(record.getEcgData())) {
                ll_ecg.setVisibility(View.VISIBLE);
                //添加ECG数据
                String[] data = record.getEcgData().split(",");
                Logger.log("EcgHistoryAdapter",  "data " + data.length);
                // Entries that fail to parse are only logged and keep the int default 0, e.g.
                // "12,x,30" becomes [12, 0, 30].
                int[] ecgData = new int[data.length];
                for (int i = 0; i < data.length; i++) {
                    try {
                        ecgData[i] = Integer.parseInt(data[i]);
                    } catch (Exception e) {
                        Logger.log("EcgHistoryAdapter",  "i " + i + " data[i] " + data[i]);
                    }
                }
                // The plot coefficient is set before the samples so the view has it when it
                // receives the data.
                ecgView.setPlotCoefficient(record.getPlotCoefficient());
                ecgView.setEcgData(ecgData);
                // The click reports the position captured at bind time, not one looked up at click
                // time.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemViewClick(position);
                        }
                    }
                });
            }
            else{
                ll_ecg.setVisibility(View.GONE);
            }
            // A SpO2 of 0 counts as no reading, and then the pulse rate is shown as "--" too,
            // whatever its value.
            if(record.getBloodOxygen()!=0){
                spo2.setText( ""+record.getBloodOxygen()  );
                pr.setText( ""+record.getPulseRate()  );
            }else{
                spo2.setText( "--"  );
                pr.setText( "--"  );

            }
            // Blood pressure is shown only when both values are nonzero; if either is 0, both show
            // "--".
            if(record.getSys()!=0&&record.getDia()!=0){
                sys.setText( ""+record.getSys()  );
                dia.setText( ""+record.getDia()  );
            }else{
                sys.setText( "--"  );
                dia.setText( "--"  );
            }

            // Drops the first 11 characters, so a "yyyy-MM-dd HH:mm:ss" value shows as "HH:mm:ss";
            // a shorter string throws and is shown whole by the catch.
            try{
                tv_time.setText( record.getMeasureTime().substring(11)  );
            }catch (Exception e){
                tv_time.setText( record.getMeasureTime()  );
            }

            // Sync state 0 shows the upload button with a dark circle; any other value hides the
            // button with INVISIBLE, which keeps its space, and shows a green circle.
            if(record.getSyncState() == 0){
                tv_upload.setVisibility(View.VISIBLE);
                iv_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_circle_dark));
                // throttleFirst lets the first click in each one-second window through and drops
                // the rest of that window.
                RxView.clicks(tv_upload).throttleFirst(1, TimeUnit.SECONDS)// 1秒内只允许点击1次
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                Logger.log("tv_upload  onclick");
                                // The DNS lookup is a network call, so it runs in this Runnable
                                // rather than directly in the click callback.
                                BackgroundWorker.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ( !NetworkUtils.isAvailableByDns(ApiUrls.host())) {
                                            // The toast is posted back through
                                            // ThreadUtils.runOnUiThread because it is shown from
                                            // inside the background Runnable.
                                            ThreadUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showShort(IchoiceApplication.getInstance().getResources().getString(R.string.check_network));
                                                }
                                            });
                                            return;
                                        }
                                        // onUploadData is called inside the same Runnable as the
                                        // DNS check, not posted to the UI thread, so a listener
                                        // that touches views must switch threads itself.
                                        if (listener != null) {
                                            listener.onUploadData(position);
                                        }
                                    }
                                });
                            }
                        });
            }else{
                tv_upload.setVisibility(View.INVISIBLE);
                iv_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_circle_green));
            }
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ecg_ox_history_data_md100b, parent, false);
        return new Holder(view);

    }


    /**
     * Adapter-wide view references shared by all rows; findViews overwrites them at each holder
     * creation and each bind, so they are valid only for the row currently being bound.
     */
    public TextView tv_time;
    public TextView tv_heart_rate;

    public LinearLayout ll_ecg;
    public MD100BEcgView ecgView;
    public CardView item;
    public LinearLayout ll_ox;
    public LinearLayout ll_bp;
    public TextView spo2;
    public TextView pr;
    public TextView sys;
    public TextView dia;

    public TextView tv_upload;
    public ImageView iv_state;

    /**
     * Looks up every row view by id inside the given item view and stores it in the shared fields
     * above.
     */
    private void findViews(View itemView) {
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_heart_rate = itemView.findViewById(R.id.tv_avg_hr1);
        ecgView = itemView.findViewById(R.id.ecg_chart);
        item = (CardView) itemView.findViewById(R.id.card_view_content);

        ll_ecg = itemView.findViewById(R.id.ll_ecg);

        ll_ox = itemView.findViewById(R.id.ll_ox);
        ll_bp = itemView.findViewById(R.id.ll_bp);

        spo2 = itemView.findViewById(R.id.tv_spo2);
        pr = itemView.findViewById(R.id.tv_pr);
        sys = itemView.findViewById(R.id.tv_sys);
        dia = itemView.findViewById(R.id.tv_dia);

        tv_upload = itemView.findViewById(R.id.tv_upload);
        iv_state = itemView.findViewById(R.id.iv_state);
    }

    /**
     * Holds no view fields of its own; its constructor only repoints the adapter's shared fields
     * at the newly inflated row.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull final View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }


    /**
     * Both callbacks receive the adapter position that was captured when the row was bound.
     */
    public interface ItemActionListener {
        void onItemViewClick(int position);
        void onUploadData(int position);
    }

}
