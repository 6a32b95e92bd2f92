/*
 * Shows stored DeviceInfo3 records, one row each. The time of day is read from getSeries; it picks
 * a morning, noon or afternoon icon and is also shown as text. getServerId is shown as the row
 * name. Two buttons show, and let the user flip, whether getDuration is 1 or 0. A flip changes the
 * record in place, writes it through the TallaVoPillHistoryDataDao and calls
 * HistoryListener.historyChange. The adapter never notifies itself, so the owner must reload or
 * refresh after that callback.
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

import app.data.ecg.BaseDao;
import app.model.DeviceInfo3;
import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.util.List;

public class TallaVoSettingHistoryAdapter extends RecyclerView.Adapter<TallaVoSettingHistoryAdapter.TallaVoSettingHistoryHolder> {
    private Context mContext;
    /**
     * A null list is shown as zero rows.
     */
    private List<DeviceInfo3> timeList;
    /**
     * Shared row views, repointed by findViews on every bind and on each holder creation.
     */
    public ImageView iv_time_icon;
    public TextView tv_time;
    public TextView tv_name;
    public TextView tv_not_take;
    public TextView tv_has_take;
    /**
     * Called without a null check from both buttons, so it must be set before a record can be
     * toggled.
     */
    private HistoryListener listener;
    private int timeFlag;

    public TallaVoSettingHistoryAdapter(Context mContext, List<DeviceInfo3> timeList, int timeFlag) {
        this.mContext = mContext;
        this.timeList = timeList;
        this.timeFlag = timeFlag;
    }

    @Override
    public int getItemCount() {
        return timeList == null ? 0 : timeList.size();
    }

    public void setTallaVoHistoryListener(HistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TallaVoSettingHistoryHolder holder, int position) {
        if (holder != null) {
            // Points the shared fields back at this holder's views before writing, since another
            // row may have been found since.
            findViews(holder.itemView);
            // Characters from index 11 up to the last three are taken as "HH:mm". A 19-character
            // value yields indices 11 to 15, and the value needs at least 14 characters.
            String remindTime = timeList.get(position).getSeries();
            // The comparison is by characters, so it follows clock order only for two-digit hours.
            // "09:15" gives the morning icon, "12:00" noon, and "18:30" afternoon.
            if (remindTime.substring(11, remindTime.length() - 3).compareTo("12:00") < 0) {
                AppUtils.setBackgroundResource(mContext, R.mipmap.tallavo_morning_icon_2, iv_time_icon);
            } else if (remindTime.substring(11, remindTime.length() - 3).compareTo("12:00") == 0) {
                AppUtils.setBackgroundResource(mContext, R.mipmap.tallavo_noon_icon_2, iv_time_icon);
            } else if (remindTime.substring(11, remindTime.length() - 3).compareTo("12:00") > 0) {
                AppUtils.setBackgroundResource(mContext, R.mipmap.tallavo_afternoon_icon_2, iv_time_icon);
            }
            boolean isTimeHour = PrefsUtils.get(mContext, "setting_switch_24_12", Boolean.TRUE);
            if (isTimeHour) {
                // 24小时制
                tv_time.setText(remindTime.substring(11, remindTime.length() - 3));
            } else {
                // 12小时制
                tv_time.setText(DateUtils2.formatTwelveHour(remindTime.substring(11, remindTime.length() - 3), mContext.getResources().getString(R.string.am), mContext.getResources().getString(R.string.pm)));
            }

            tv_name.setText(timeList.get(position).getServerId());
            // A duration of 1 fills the has_take button (ok background, white text) and outlines
            // not_take. Any other value shows the reverse.
            if (timeList.get(position).getDuration() == 1) {
                // 已服药
                tv_not_take.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tallavo_cancel_btn));
                AppUtils.setTextColorResource(mContext, R.color.color_0073e5, tv_not_take);
                tv_has_take.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tallavo_ok_btn));
                AppUtils.setTextColorResource(mContext, R.color.white, tv_has_take);
            } else {
                // 未服药
                tv_not_take.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tallavo_ok_btn));
                AppUtils.setTextColorResource(mContext, R.color.white, tv_not_take);
                tv_has_take.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tallavo_cancel_btn));
                AppUtils.setTextColorResource(mContext, R.color.color_0073e5, tv_has_take);
            }
        }
    }

    @NonNull
    @Override
    public TallaVoSettingHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tallavo_setting_history, parent, false);
        return new TallaVoSettingHistoryHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    private void findViews(View itemView) {
        iv_time_icon = itemView.findViewById(R.id.iv_time_icon);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_not_take = itemView.findViewById(R.id.tv_not_take);
        tv_has_take = itemView.findViewById(R.id.tv_has_take);
    }

    public class TallaVoSettingHistoryHolder extends RecyclerView.ViewHolder {
        public TallaVoSettingHistoryHolder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
            // Each handler is attached once per holder and reads getPosition when tapped, so it
            // acts on the record currently bound there.
            tv_not_take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only on a taken record. Tapping not_take on a record already at 0 does
                    // nothing, and a record whose duration is neither 0 nor 1 is changed by
                    // neither button.
                    if (timeList.get(getPosition()).getDuration() == 1) {
                        DeviceInfo3 deviceInfo3 = timeList.get(getPosition());
                        // Both buttons also reset delState to 0 before the record is written back.
                        // The listener callback is then the only signal that a refresh is needed.
                        deviceInfo3.setDelState(0);
                        deviceInfo3.setDuration(0);
                        BaseDao.getDaoSession(mContext).getTallaVoPillHistoryDataDao().update(deviceInfo3);
                        listener.historyChange();
                    }
                }
            });
            tv_has_take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeList.get(getPosition()).getDuration() == 0) {
                        DeviceInfo3 deviceInfo3 = timeList.get(getPosition());
                        deviceInfo3.setDelState(0);
                        deviceInfo3.setDuration(1);
                        BaseDao.getDaoSession(mContext).getTallaVoPillHistoryDataDao().update(deviceInfo3);
                        listener.historyChange();
                    }
                }
            });
        }
    }

    /**
     * Lets the owning screen reload or redraw the history after a record's taken state is saved.
     */
    public interface HistoryListener {
        void historyChange();
    }
}
