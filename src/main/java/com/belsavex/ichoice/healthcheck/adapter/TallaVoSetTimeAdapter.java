/*
 * Lists the reminder times for one period of the day, fixed per adapter by timeFlag. Each row gets
 * the period icon and the time shown in 24- or 12-hour form according to the saved preference. A
 * time equal to any earlier entry in the list is drawn in red. Taps on a row's edit icon go out
 * through EditListener with timeFlag and the row position, so the owning screen decides how to
 * edit.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.util.List;

public class TallaVoSetTimeAdapter extends RecyclerView.Adapter<TallaVoSetTimeAdapter.TallaVoSetTimeHolder> {
    private Context mContext;
    private List<String> timeList;
    /**
     * Set by each holder constructor, so they end up pointing at the most recently created row;
     * binding uses local lookups instead.
     */
    public ImageView iv_time_icon;
    public TextView tv_time;
    public ImageView iv_edit_icon;
    private EditListener listener;
    /**
     * Fixed for the adapter's lifetime. Values 1, 2 and 3 pick the morning, noon and afternoon
     * icons; any other value leaves the icon unset.
     */
    private int timeFlag;

    public TallaVoSetTimeAdapter(Context mContext, List<String> timeList, int timeFlag) {
        this.mContext = mContext;
        this.timeList = timeList;
        this.timeFlag = timeFlag;
    }

    @Override
    public int getItemCount() {
        return timeList == null ? 0 : timeList.size();
    }

    public void setTallaVoSetTimeEditListener(EditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TallaVoSetTimeHolder holder, int position) {
        if (holder != null) {
            // These locals shadow the shared fields so every bind writes into this holder's own
            // views.
            ImageView iv_time_icon = holder.itemView.findViewById(R.id.iv_time_icon);
            TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
            if (timeFlag == 1) {
                AppUtils.setBackgroundResource(mContext, R.mipmap.tallavo_morning_icon_1, iv_time_icon);
            } else if (timeFlag == 2) {
                AppUtils.setBackgroundResource(mContext, R.mipmap.tallavo_noon_icon_1, iv_time_icon);
            } else if (timeFlag == 3) {
                AppUtils.setBackgroundResource(mContext, R.mipmap.tallavo_afternoon_icon_1, iv_time_icon);
            }
            // The trimmed time, for example "07:45" from "07:45:00", goes to formatTwelveHour with
            // the localized am and pm strings when the 12-hour mode is saved.
            boolean isTimeHour = PrefsUtils.get(mContext, "setting_switch_24_12", Boolean.TRUE);
            if (isTimeHour) {
                // 24小时制
                tv_time.setText(timeList.get(position).substring(0, timeList.get(position).length() - 3));
            } else {
                // 12小时制
                tv_time.setText(DateUtils2.formatTwelveHour(timeList.get(position).substring(0, timeList.get(position).length() - 3), mContext.getResources().getString(R.string.am), mContext.getResources().getString(R.string.pm)));
            }
            // 与前面重复的时间标红
            if (tv_time.getTag() == null) {
                // On first bind the view's original text colours are stored in its tag. Every
                // later bind restores them before the duplicate check, so a row that was red does
                // not stay red once its time changes.
                tv_time.setTag(tv_time.getTextColors());
            }
            tv_time.setTextColor((ColorStateList) tv_time.getTag());
            // Compares the untrimmed strings with every earlier entry, so only later copies turn
            // red. For "08:00:00", "09:00:00", "08:00:00", only index 2 is red and the first
            // occurrence keeps its colour.
            for (int i = 0; i < position; i++) {
                if (timeList.get(i).equals(timeList.get(position))) {
                    AppUtils.setTextColorResource(mContext, R.color.red_ff0000, tv_time);
                }
            }
        }
    }

    @NonNull
    @Override
    public TallaVoSetTimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tallavo_set_time, parent, false);
        return new TallaVoSetTimeHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class TallaVoSetTimeHolder extends RecyclerView.ViewHolder {
        public TallaVoSetTimeHolder(@NonNull View itemView) {
            super(itemView);
            // Besides filling the shared fields, the constructor attaches the edit click handler
            // to this row's own icon once. The position is read at tap time.
            iv_time_icon = itemView.findViewById(R.id.iv_time_icon);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_edit_icon = itemView.findViewById(R.id.iv_edit_icon);
            iv_edit_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is used without a null check, so setTallaVoSetTimeEditListener
                    // must run before the icon can be tapped. The callback reports this adapter's
                    // timeFlag together with the row position.
                    listener.editClick(timeFlag, getPosition());
                }
            });
        }
    }

    /**
     * Implemented by the owning screen to open an editor for the tapped time in the given period.
     */
    public interface EditListener {
        void editClick(int timeFlag, int position);
    }

}
