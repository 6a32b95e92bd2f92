/*
 * Lists BloodSugarData readings one per row, in reverse order of the given list, showing the time
 * of day and the value in mmol/L. The constructor stores the caller's list reference, so a caller
 * that changes that list must notify the adapter.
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

import app.model.BloodSugarData;
import app.util.Logger;

import java.util.List;

public class BloodSugarDetailDataAdapter extends RecyclerView.Adapter<BloodSugarDetailDataAdapter.Holder> {
    private static final String TAG = "BloodSugarDetailDataAdapter";

    private Context context;
    private List<BloodSugarData> bloodSugarData;

    public BloodSugarDetailDataAdapter(Context context, List<BloodSugarData> bloodSugarData) {
        this.context = context;
        this.bloodSugarData = bloodSugarData;
    }

    @Override
    public int getItemCount() {
        return bloodSugarData == null ? 0 : bloodSugarData.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_blood_sugar_detail, viewGroup, false);
        return new Holder(view);
    }

    /**
     * Payload binds defer to super, which calls the two-argument bind, so partial updates redraw
     * the whole row.
     */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, i, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int i) {
        if (null != holder) {
                try {
                    // Row i shows element size - i - 1. With 5 readings, row 0 shows index 4 and
                    // row 4 shows index 0. Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string
                    // are HH:mm. A shorter or missing time only logs, and the label keeps its
                    // earlier text.
                    holder.tvStartTime.setText(bloodSugarData.get(bloodSugarData.size() - i - 1).getTime().substring(11, 16));
                } catch (Exception e) {
                    Logger.debug(TAG, "解析时间出错  " + e.toString());
                }
            holder.tv1.setText(bloodSugarData.get(bloodSugarData.size() - i - 1).getValue() + " mmol/L");
        }
    }

    /**
     * Using the position as the view type means each holder only ever serves its own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvStartTime;
        private TextView tv1, tv2;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvStartTime = itemView.findViewById(R.id.time);
            tv1 = itemView.findViewById(R.id.tv_value);
        }
    }
}
