/*
 * Lists recorded oxygen concentrator sessions, one card per OxygenConcentratorData.
 * notifyDataSetChanged(List) replaces the list and refreshes it, while setmDataList replaces it
 * without refreshing. Each bind reads two preferences: one chooses the date order and the other
 * chooses a 12- or 24-hour clock. It then splits the session length in minutes into hours and
 * minutes and fills the flow, oxygen, SpO2 and pulse rate text from the record.
 */
package com.belsavex.ichoice.oxygenconcentrator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import com.belsavex.ichoice.R;

import java.util.List;

import app.model.OxygenConcentratorData;

public class OxygenConcentratorHistoryDataAdapter extends BaseAdapter<OxygenConcentratorHistoryDataAdapter.ViewHolder> {

    private List<OxygenConcentratorData> mDataList;
    /**
     * Kept so binding can look up preferences and the am and pm string resources.
     */
    private Context mContext;

    public OxygenConcentratorHistoryDataAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return null == mDataList ? 0 : mDataList.size();
    }

    public List<OxygenConcentratorData> getmDataList() {
        return mDataList;
    }

    @Override
    public <T> void notifyDataSetChanged(List<T> list) {
        // The list is cast without a check, so it must hold OxygenConcentratorData items.
        mDataList = (List<OxygenConcentratorData>) list;
        super.notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so the rows show the new list only after a later refresh.
     */
    public void setmDataList(List<OxygenConcentratorData> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mDataList.get(position), mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_oxygen_concentrator_record, parent, false));
    }

    /**
     * Holds the views of one record card. They are found once per inflated row, and setData
     * refills them on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView start_time1;
        public TextView start_time2;
        public TextView end_time1;
        public TextView end_time2;
        public TextView tv_duration_hour;
        public TextView tv_duration_hour_unit;
        public TextView tv_duration_min;
        public TextView tv_flow;
        public TextView tv_o2;
        //Spo2
        public TextView tv_min_spo2;
        public TextView tv_max_spo2;
        public TextView tv_average_spo2;
        //Pr
        public TextView tv_min_pr;
        public TextView tv_max_pr;
        public TextView tv_average_pr;

        public ViewHolder(View itemView) {
            super(itemView);
            start_time1 = itemView.findViewById(R.id.start_time1);
            start_time2 = itemView.findViewById(R.id.start_time2);
            end_time1 = itemView.findViewById(R.id.end_time1);
            end_time2 = itemView.findViewById(R.id.end_time2);
            tv_duration_hour = itemView.findViewById(R.id.tv_duration_hour);
            tv_duration_hour_unit = itemView.findViewById(R.id.tv_duration_hour_unit);
            tv_duration_min = itemView.findViewById(R.id.tv_duration_min);
            tv_flow = itemView.findViewById(R.id.tv_flow);
            tv_o2 = itemView.findViewById(R.id.tv_o2);

            //Spo2
            tv_min_spo2 = itemView.findViewById(R.id.tv_min_spo2);
            tv_max_spo2 = itemView.findViewById(R.id.tv_max_spo2);
            tv_average_spo2 = itemView.findViewById(R.id.tv_average_spo2);

            //Pr
            tv_min_pr = itemView.findViewById(R.id.tv_min_pr);
            tv_max_pr = itemView.findViewById(R.id.tv_max_pr);
            tv_average_pr = itemView.findViewById(R.id.tv_average_pr);
        }

        public void setData(OxygenConcentratorData itemData, Context mContext) {
            // Both times must match "yyyy-MM-dd HH:mm:ss", the pattern that every parse call below
            // uses.
            String itemDataStartTime = itemData.getStartTime();
            String itemDataEndTime = itemData.getEndTime();
            // The stored value "1" selects year-first dates (yyyy/MM/dd). Any other value,
            // including the empty default, gives month-first dates (MM/dd/yyyy).
            if (PrefsUtils.get(mContext, "switch_zh_en", "").equals("1")) {//中文
                start_time1.setText(DateUtils2.formatDate(DateUtils2.parseDate(itemDataStartTime, "yyyy-MM-dd HH:mm:ss"), "yyyy/MM/dd"));
                end_time1.setText(DateUtils2.formatDate(DateUtils2.parseDate(itemDataEndTime, "yyyy-MM-dd HH:mm:ss"), "yyyy/MM/dd"));
            } else {
                start_time1.setText(DateUtils2.formatDate(DateUtils2.parseDate(itemDataStartTime, "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy"));
                end_time1.setText(DateUtils2.formatDate(DateUtils2.parseDate(itemDataEndTime, "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy"));
            }
            // Defaults to the 24-hour clock when the setting was never saved. The cast assumes a
            // Boolean is stored under this key.
            boolean is24Hour = (boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true);
            if (is24Hour) {
                start_time2.setText(DateUtils2.formatDate(DateUtils2.parseDate(itemDataStartTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                end_time2.setText(DateUtils2.formatDate(DateUtils2.parseDate(itemDataEndTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
            } else {
                // Formats each time as HH:mm first, then converts that text using the localized am
                // and pm labels.
                start_time2.setText(DateUtils2.formatWithAmPm(DateUtils2.formatDate(DateUtils2.parseDate(itemDataStartTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm"), mContext.getResources().getString(R.string.am), mContext.getResources().getString(R.string.pm)));
                end_time2.setText(DateUtils2.formatWithAmPm(DateUtils2.formatDate(DateUtils2.parseDate(itemDataEndTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm"), mContext.getResources().getString(R.string.am), mContext.getResources().getString(R.string.pm)));
            }
            int totalMinutes = itemData.getDuring();
            // For example, 135 minutes shows hour "2" and minutes "15". 45 minutes hides the hour
            // views and shows "45", and 5 minutes shows "05".
            if (totalMinutes >= 60) {
                tv_duration_hour.setVisibility(View.VISIBLE);
                tv_duration_hour_unit.setVisibility(View.VISIBLE);
                tv_duration_hour.setText(totalMinutes / 60 + "");
            } else {
                // Both branches set visibility because a recycled row may still carry the other
                // state from its previous record.
                tv_duration_hour.setVisibility(View.GONE);
                tv_duration_hour_unit.setVisibility(View.GONE);
            }
            // The remainder is always padded to two digits and formatted with the default locale.
            tv_duration_min.setText(String.format("%02d", (totalMinutes % 60)));
            tv_flow.setText(itemData.getFlow() + "");
            tv_o2.setText(itemData.getO2() + "");


            tv_min_spo2.setText(itemData.getMinSpo2() + "");
            tv_max_spo2.setText(itemData.getMaxSpo2() + "");
            tv_average_spo2.setText(itemData.getSpo2() + "");

            tv_min_pr.setText(itemData.getMinPr() + "");
            tv_max_pr.setText(itemData.getMaxPr() + "");
            tv_average_pr.setText(itemData.getPr() + "");
        }
    }

}
