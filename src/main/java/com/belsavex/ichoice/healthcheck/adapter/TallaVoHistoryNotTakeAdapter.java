/*
 * Shows each record's timestamp split into separate fields: three date parts, hour, minute, second
 * and an am/pm marker. As in the day detail adapter, the row views are adapter-wide fields that
 * findViews points at the bound row before any of them is written. The series text is parsed into
 * a Calendar. A stored preference orders the date parts and the 24/12-hour preference shapes the
 * hour. Minutes and seconds always show two digits.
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

import app.model.DeviceInfo3;
import app.text.AppUtils;
import app.util2.ActivityUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TallaVoHistoryNotTakeAdapter extends RecyclerView.Adapter<TallaVoHistoryNotTakeAdapter.TallaVoHistoryDayDetailHolder> {

    private Context mContext;
    private List<DeviceInfo3> historyList;


    public TallaVoHistoryNotTakeAdapter(Context context, List<DeviceInfo3> historylist) {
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
            findViews(tallaVoHistoryDayDetailHolder.itemView);
            // Parsed as "yyyy-MM-dd HH:mm:ss"; when the result is null, nothing in the row is
            // written.
            Date datetime1 = DateUtils2.parseDate(historyList.get(position).getSeries(), "yyyy-MM-dd HH:mm:ss");
            if (datetime1 != null) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(datetime1);
                int year = calendar1.get(Calendar.YEAR);
                // Calendar months start at 0, so 1 is added to show January as 1.
                int month = calendar1.get(Calendar.MONTH) + 1;
                int day = calendar1.get(Calendar.DATE);
                int hour = calendar1.get(Calendar.HOUR_OF_DAY);
                int min = calendar1.get(Calendar.MINUTE);
                int sec = calendar1.get(Calendar.SECOND);

                // Orders year, month and day by whether the locale puts the year first.
                if (ActivityUtils.isLocaleYearFirst()) {
                    AppUtils.setIntText(year, "", tv_time1);
                    AppUtils.setIntText(month, "", tv_time2);
                    AppUtils.setIntText(day, "", tv_time3);
                } else {
                    AppUtils.setIntText(month, "", tv_time1);
                    AppUtils.setIntText(day, "", tv_time2);
                    AppUtils.setIntText(year, "", tv_time3);
                }


                // the language setting decides the final date order
                if(PrefsUtils.get(mContext, "switch_zh_en", "").equals("1")){
                    // A stored "1" gives the order year, month, day.
                    AppUtils.setIntText(year, "", tv_time1);
                    AppUtils.setIntText(month, "", tv_time2);
                    AppUtils.setIntText(day, "", tv_time3);
                } else {
                    // Any other value, including the empty default, gives the order month, day,
                    // year.
                    AppUtils.setIntText(month, "", tv_time1);
                    AppUtils.setIntText(day, "", tv_time2);
                    AppUtils.setIntText(year, "", tv_time3);
                }

                Boolean is24 = PrefsUtils.get(mContext, "setting_switch_24_12", true);
                if (is24) {
                    // Clears the marker in 24-hour mode so no am/pm text shows beside the hour.
                    tv_ampm.setText("");
                    // Pads single digits with a leading zero, e.g. 7 becomes "07" while 14 stays
                    // "14".
                    tv_time4.setText(hour > 9 ? AppUtils.concatIntString(hour, "") : AppUtils.concatStringInt("0", hour));
                } else {
                    // Hours 12 to 23 are pm. Hour 12 shows "12", and 13 to 23 drop by 12 and are
                    // padded, e.g. 15 becomes "03".
                    if (hour >= 12) {
                        tv_ampm.setText(mContext.getResources().getString(R.string.pm));

                        if (hour != 12) {
                            hour -= 12;
                            tv_time4.setText(hour > 9 ? AppUtils.concatIntString(hour, "") : AppUtils.concatStringInt("0", hour));
                        } else {
                            tv_time4.setText("12");
                        }
                    } else {
                        // Hours 0 to 11 are am. Midnight (0) shows "12" and the rest pad as in
                        // 24-hour mode, e.g. 9 becomes "09".
                        tv_ampm.setText(mContext.getResources().getString(R.string.am));

                        if (hour == 0) {
                            tv_time4.setText("12");
                        } else {
                            tv_time4.setText(hour > 9 ? AppUtils.concatIntString(hour, "") : AppUtils.concatStringInt("0", hour));
                        }

                    }
                }

                // Minutes and seconds use the same zero padding, so 5 shows "05" and 42 stays
                // "42".
                tv_time5.setText(min > 9 ? AppUtils.concatIntString(min, "") : AppUtils.concatStringInt("0", min));
                tv_time6.setText(sec > 9 ? AppUtils.concatIntString(sec, "") : AppUtils.concatStringInt("0", sec));

            }

        }

    }


    @NonNull
    @Override
    public TallaVoHistoryDayDetailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tallavo_history_not_take, viewGroup, false);
        TallaVoHistoryDayDetailHolder tasksViewHolder = new TallaVoHistoryDayDetailHolder(view);
        return tasksViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, so a holder is reused only for that same
        // position.
        return position;
    }


    /**
     * Looks up all seven views in one pass, so the fields below always refer to a single row.
     */
    private void findViews(View itemView) {
        tv_time1 = itemView.findViewById(R.id.tv_time1);
        tv_time2 = itemView.findViewById(R.id.tv_time2);
        tv_time3 = itemView.findViewById(R.id.tv_time3);
        tv_time4 = itemView.findViewById(R.id.tv_time4);
        tv_time5 = itemView.findViewById(R.id.tv_time5);
        tv_time6 = itemView.findViewById(R.id.tv_time6);
        tv_ampm = itemView.findViewById(R.id.tv_ampm);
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
    public TextView tv_time1;
    public TextView tv_time2;
    public TextView tv_time3;
    public TextView tv_time4;
    public TextView tv_time5;
    public TextView tv_time6;
    public TextView tv_ampm;

}
