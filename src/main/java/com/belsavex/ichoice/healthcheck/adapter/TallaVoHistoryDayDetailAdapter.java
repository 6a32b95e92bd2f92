/*
 * Lists one day's history records, each with its time and a taken or not-taken label chosen by the
 * record's duration. The row views live in adapter-wide fields rather than in the holder.
 * findViews stores a row's views there, and onBindViewHolder calls it for the bound row before
 * touching them, so binding depends on that call order. Each record's series text holds its
 * timestamp, which is cut by character position rather than parsed.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

import app.model.DeviceInfo3;
import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.util.List;

public class TallaVoHistoryDayDetailAdapter extends RecyclerView.Adapter<TallaVoHistoryDayDetailAdapter.TallaVoHistoryDayDetailHolder> {

    private Context mContext;
    /**
     * Records in row order; null is treated as no rows.
     */
    private List<DeviceInfo3> historyList;


    public TallaVoHistoryDayDetailAdapter(Context context, List<DeviceInfo3> historylist) {
        mContext = context;
        this.historyList = historylist;
    }


    @Override
    public int getItemCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TallaVoHistoryDayDetailHolder tallaVoHistoryDayDetailHolder, int position) {
        if (tallaVoHistoryDayDetailHolder != null) {
            // Expected in the shape "yyyy-MM-dd HH:mm:ss", since the slices below depend on fixed
            // positions.
            String time = historyList.get(position).getSeries();
            findViews(tallaVoHistoryDayDetailHolder.itemView);

            Boolean is24 = PrefsUtils.get(mContext, "setting_switch_24_12", true);
            if (is24) {
                // The start index is "yyyy-MM-dd".length() + 1, which is 11, and skips the date
                // and the space. Ending three characters early drops ":ss", leaving "HH:mm".
                tv_time.setText(time.substring("yyyy-MM-dd".length() + 1, time.length() -3));
            } else {
                // The same "HH:mm" slice goes through replaceAmPm with the localized am and pm
                // strings.
                tv_time.setText(DateUtils2.replaceAmPm(time.substring("yyyy-MM-dd".length() + 1, time.length() - 3), mContext.getResources().getString(R.string.am), mContext.getResources().getString(R.string.pm)));
            }

            // A duration of 0 marks the record as not taken; any other value, negative included,
            // marks it taken.
            if (historyList.get(position).getDuration() == 0) {

                AppUtils.setTextColorResource(mContext, R.color.color_ff5c4d, tv_time);
                AppUtils.setBackgroundResource(mContext, R.mipmap.pill_history_not_take_icon, iv_state_icon);

                tv_state.setText(mContext.getResources().getString(R.string.pill_histroy_not_take));
                AppUtils.setTextColorResource(mContext, R.color.color_ff5c4d, tv_state);


            } else {
                AppUtils.setTextColorResource(mContext, R.color.color_0073e5, tv_time);
                AppUtils.setBackgroundResource(mContext, R.mipmap.pill_history_has_take_icon, iv_state_icon);

                tv_state.setText(mContext.getResources().getString(R.string.pill_set_histroy_has_take));
                AppUtils.setTextColorResource(mContext, R.color.color_0073e5, tv_state);
            }
        }

    }


    @NonNull
    @Override
    public TallaVoHistoryDayDetailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tallavo_history_day_detail, viewGroup, false);
        TallaVoHistoryDayDetailHolder tasksViewHolder = new TallaVoHistoryDayDetailHolder(view);
        return tasksViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }


    /**
     * Looks up all three views in one pass so a bind never mixes views from two rows.
     */
    private void findViews(View itemView) {
        iv_state_icon = itemView.findViewById(R.id.iv_state_icon);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_state = itemView.findViewById(R.id.tv_state);
    }

    public class TallaVoHistoryDayDetailHolder extends RecyclerView.ViewHolder {
        public TallaVoHistoryDayDetailHolder(@NonNull final View viewItem) {
            super(viewItem);

            findViews(viewItem);
        }

    }

    /**
     * Adapter-level fields. Every holder constructor reassigns them, and onBindViewHolder points
     * them at the bound row's views before reading them.
     */
    public ImageView iv_state_icon;
    public TextView tv_time;
    public TextView tv_state;

}
