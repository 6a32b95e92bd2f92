/*
 * Binds day-history pill entries into rows showing the time, box label, dose and name, styled as
 * taken or not taken. onCreateViewHolder inflates a row and the holder looks up its views once.
 * onBindViewHolder then reads the entry at the position, checks the 24/12-hour preference, and
 * sets text, images and visibility on every view each time. Taps on the tip and edit images go to
 * a listener registered through setTallaVoDayHistoryListener, which is expected to be set before
 * the list can be tapped. The list reference is shared with the caller and replaced through
 * setData.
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
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.entity.TallaVoDayHistoryPill;

import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.util.List;

public class TallaVoDayHistoryAdapter extends RecyclerView.Adapter<TallaVoDayHistoryAdapter.TallaVoDayHistoryHolder> {

    private Context mContext;
    /**
     * Entries to show, in row order; null is treated as no rows.
     */
    private List<TallaVoDayHistoryPill> dayPillList;
    private TallaVoDayHistoryListener listener;

    /**
     * Keeps the caller's list by reference, so later changes to it appear only after the
     * RecyclerView is told to refresh.
     */
    public TallaVoDayHistoryAdapter(Context context, List<TallaVoDayHistoryPill> dayPillList) {
        mContext = context;
        this.dayPillList = dayPillList;
    }


    @Override
    public int getItemCount() {
        return dayPillList == null ? 0 : dayPillList.size();
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller has to request
     * a refresh for the rows to change.
     */
    public void setData(List<TallaVoDayHistoryPill> dayPillList) {
        this.dayPillList = dayPillList;
    }

    @Override
    public void onBindViewHolder(@NonNull TallaVoDayHistoryHolder tallaVoDayHistoryHolder, int position) {
        if (tallaVoDayHistoryHolder != null) {
            // The stored time is parsed as "yyyy-MM-dd HH:mm:ss" and reformatted to "HH:mm:ss", so
            // the text below always ends with the three characters ":ss".
            String timeText = DateUtils2.formatDate(DateUtils2.parseDate(dayPillList.get(position).getTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm:ss");
            // A missing preference counts as 24-hour mode.
            Boolean is24 = PrefsUtils.get(mContext, "setting_switch_24_12", true);
            if (is24) {
                // Dropping the last three characters cuts the seconds, e.g. "08:30:15" becomes
                // "08:30".
                tallaVoDayHistoryHolder.tv_time.setText(timeText.substring(0,timeText.length()-3));
            } else {
                // In 12-hour mode the full "HH:mm:ss" text is passed on with the localized am and
                // pm strings.
                tallaVoDayHistoryHolder.tv_time.setText(DateUtils2.replaceAmPm(timeText, mContext.getResources().getString(R.string.am), mContext.getResources().getString(R.string.pm)));
            }
            // Visibility is set in both branches so a value left by an earlier bind of this holder
            // is always overwritten.
            if (dayPillList.get(position).isFirst()) {
                tallaVoDayHistoryHolder.iv_tip.setVisibility(View.VISIBLE);
            } else {
                tallaVoDayHistoryHolder.iv_tip.setVisibility(View.GONE);
            }

            // Box numbers 1 to 4 map to their labels; any other value leaves the label empty.
            String box_str = "";
            if (dayPillList.get(position).getBoxNumber() == 1) {
                box_str = mContext.getResources().getString(R.string.tallavo_number1);
            } else if (dayPillList.get(position).getBoxNumber() == 2) {
                box_str = mContext.getResources().getString(R.string.tallavo_number2);
            } else if (dayPillList.get(position).getBoxNumber() == 3) {
                box_str = mContext.getResources().getString(R.string.tallavo_number3);
            } else if (dayPillList.get(position).getBoxNumber() == 4) {
                box_str = mContext.getResources().getString(R.string.tallavo_number4);
            }

            tallaVoDayHistoryHolder.tv_box.setText(box_str);
            String pill_number="";
            // A count of 0 shows nothing. A count of 1 or more uses the plural resource with the
            // count cast to int, so 2 picks the plural form and fills in 2. Any other value,
            // between 0 and 1 or negative, gets one fixed string.
            if(dayPillList.get(position).getNumberPerTime() == 0){
                pill_number="";
                tallaVoDayHistoryHolder.tv_number.setText(pill_number);
            }else if(dayPillList.get(position).getNumberPerTime() >= 1) {
                pill_number = mContext.getResources().getQuantityString(R.plurals.pill_slice, (int)dayPillList.get(position).getNumberPerTime(),
                        (int)dayPillList.get(position).getNumberPerTime());
                tallaVoDayHistoryHolder.tv_number.setText(pill_number);
            }else{
                pill_number = mContext.getResources().getString(R.string.pill_take_number05);
                tallaVoDayHistoryHolder.tv_number.setText(pill_number);
            }

            tallaVoDayHistoryHolder.tv_name.setText(dayPillList.get(position).getPillName());

            // State 1 gets the taken style and every other state the not-taken style. Both
            // branches set the same views, so no colour or image from a previous bind is left
            // behind.
            if (dayPillList.get(position).getState() == 1) {
                tallaVoDayHistoryHolder.tv_state.setText(mContext.getResources().getString(R.string.pill_set_histroy_has_take));


                AppUtils.setTextColorResource(mContext,R.color.color_0073e5,tallaVoDayHistoryHolder.tv_time);
                AppUtils.setBackgroundResource(mContext,R.mipmap.tallavo_has_taked_tip,tallaVoDayHistoryHolder.iv_tip);
                AppUtils.setTextColorResource(mContext,R.color.color_0073e5,tallaVoDayHistoryHolder.tv_state);
                AppUtils.setBackgroundResource(mContext,R.mipmap.tallavo_has_taked_edit,tallaVoDayHistoryHolder.iv_edit);
                AppUtils.setBackgroundResource(mContext,R.mipmap.tallavo_has_taked_icon,tallaVoDayHistoryHolder.iv_icon);
                AppUtils.setBackgroundResource(mContext,R.mipmap.tallavo_has_taked_pill,tallaVoDayHistoryHolder.iv_pill);
                AppUtils.setTextColorResource(mContext,R.color.color_0073e5,tallaVoDayHistoryHolder.tv_box);
                AppUtils.setTextColorResource(mContext,R.color.color_0073e5,tallaVoDayHistoryHolder.tv_number);
                AppUtils.setTextColorResource(mContext,R.color.color_0073e5,tallaVoDayHistoryHolder.tv_name);

                tallaVoDayHistoryHolder.ll_pill_info.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tallavo_day_has_taked));


            } else {
                tallaVoDayHistoryHolder.tv_state.setText(mContext.getResources().getString(R.string.pill_set_histroy_not_take));


                AppUtils.setTextColorResource(mContext,R.color.color_666666,tallaVoDayHistoryHolder.tv_time);
                AppUtils.setBackgroundResource(mContext,R.mipmap.tallavo_not_taked_tip,tallaVoDayHistoryHolder.iv_tip);
                AppUtils.setTextColorResource(mContext,R.color.color_666666,tallaVoDayHistoryHolder.tv_state);
                AppUtils.setBackgroundResource(mContext,R.mipmap.tallavo_not_taked_edit,tallaVoDayHistoryHolder.iv_edit);
                AppUtils.setBackgroundResource(mContext,R.mipmap.tallavo_not_taked_icon,tallaVoDayHistoryHolder.iv_icon);
                AppUtils.setBackgroundResource(mContext,R.mipmap.tallavo_not_taked_pill,tallaVoDayHistoryHolder.iv_pill);
                AppUtils.setTextColorResource(mContext,R.color.color_666666,tallaVoDayHistoryHolder.tv_box);
                AppUtils.setTextColorResource(mContext,R.color.color_666666,tallaVoDayHistoryHolder.tv_number);
                AppUtils.setTextColorResource(mContext,R.color.color_666666,tallaVoDayHistoryHolder.tv_name);

                tallaVoDayHistoryHolder.ll_pill_info.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tallavo_day_not_taked));
            }

            // The tip tap reports the entry's state, read from the list at tap time, rather than
            // its position.
            tallaVoDayHistoryHolder.iv_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.tipClicked(dayPillList.get(position).getState());
                }
            });

            // Reports the position this row was bound with.
            tallaVoDayHistoryHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.editClicked(position);
                }
            });
        }

    }

    /**
     * Returning the position makes every row its own view type. RecyclerView then reuses a holder
     * only for that same position and creates a new one for each position it has not seen.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @NonNull
    @Override
    public TallaVoDayHistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so the row takes layout params from the parent while RecyclerView
        // does the attaching itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tallavo_day_history, viewGroup, false);
        TallaVoDayHistoryHolder tasksViewHolder = new TallaVoDayHistoryHolder(view);
        return tasksViewHolder;
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setTallaVoDayHistoryListener(TallaVoDayHistoryAdapter.TallaVoDayHistoryListener listener) {
        this.listener = listener;
    }


    /**
     * Holds the row's views, looked up by id once at creation so each bind does not search the
     * layout again.
     */
    public class TallaVoDayHistoryHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public ImageView iv_tip;
        public TextView tv_state;
        public ImageView iv_edit;

        public ImageView iv_icon;
        public View view_line;
        public ImageView iv_pill;
        public TextView tv_box;
        public TextView tv_number;
        public TextView tv_name;

        public LinearLayout ll_pill_info;

        public TallaVoDayHistoryHolder(@NonNull final View viewItem) {
            super(viewItem);

            tv_time = viewItem.findViewById(R.id.tv_time);
            iv_tip = viewItem.findViewById(R.id.iv_tip);
            tv_state = viewItem.findViewById(R.id.tv_state);
            iv_edit = viewItem.findViewById(R.id.iv_edit);

            iv_icon = viewItem.findViewById(R.id.iv_icon);
            view_line = viewItem.findViewById(R.id.view_line);
            iv_pill = viewItem.findViewById(R.id.iv_pill);
            tv_box = viewItem.findViewById(R.id.tv_box);
            tv_number = viewItem.findViewById(R.id.tv_number);
            tv_name = viewItem.findViewById(R.id.tv_name);

            ll_pill_info = viewItem.findViewById(R.id.ll_pill_info);
        }

    }

    /**
     * Callbacks for the row's two tappable images: the tip passes the entry state and edit passes
     * the row position.
     */
    public interface TallaVoDayHistoryListener {
        void tipClicked(int state);

        void editClicked(int position);
    }
}
