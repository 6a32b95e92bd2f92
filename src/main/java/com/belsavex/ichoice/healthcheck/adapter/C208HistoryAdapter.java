/*
 * Binds a list of spot oximeter readings into rows, formatting each reading's time by the 12- or
 * 24-hour setting and labelling the measuring device. setMeasureLimit stores an on/off flag and
 * six bounds, which onBindViewHolder passes to setLimitColor for SpO2, pulse rate and RR. Until
 * setMeasureLimit is called the flag is false and every bound is -1, so every value shows in the
 * normal colour.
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

import app.util2.DateUtils2;
import app.util2.StringUtils;
import app.model.OxSpotData;

import java.util.List;
import java.util.Locale;

/**
 * One row per stored spot reading of the day: time, SpO2, pulse rate, RR and the device. With the
 * measure limits switched on, a value outside its saved range is shown in the alert colour.
 */
public class C208HistoryAdapter extends RecyclerView.Adapter<C208HistoryAdapter.OXHistoryHolder> {
    private Context mContext;
    public List<OxSpotData> oxSpotDataList;
    private boolean switch24;

    private boolean limitOpen;
    private int spo2High = -1, spo2Low = -1, prHigh = -1, prLow = -1, rrHigh = -1, rrLow = -1;

    public C208HistoryAdapter(Context context, List<OxSpotData> list, Boolean switch24) {
        this.mContext = context;
        this.oxSpotDataList = list;
        // A null setting counts as 24-hour; only an explicit false selects the 12-hour form.
        this.switch24 = switch24 == null || switch24;
    }

    /**
     * A bound of -1 was never saved and checks nothing.
     */
    public void setMeasureLimit(boolean limitOpen, int spo2High, int spo2Low, int prHigh, int prLow, int rrHigh, int rrLow) {
        this.limitOpen = limitOpen;
        this.spo2High = spo2High;
        this.spo2Low = spo2Low;
        this.prHigh = prHigh;
        this.prLow = prLow;
        this.rrHigh = rrHigh;
        this.rrLow = rrLow;
    }

    @Override
    public int getItemCount() {
        return oxSpotDataList == null ? 0 : oxSpotDataList.size();
    }

    @NonNull
    @Override
    public OXHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_ox_spot_history, parent, false);
        return new OXHistoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OXHistoryHolder holder, int position) {
        OxSpotData oxData = oxSpotDataList.get(position);
        // Both time forms parse getMeasureDateTime with the full "yyyy-MM-dd HH:mm:ss" pattern
        // before reformatting it.
        String time = DateUtils2.formatDate(DateUtils2.parseDate(oxData.getMeasureDateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
        if (switch24) {
            holder.tv_time.setText(time);
        } else {
            // The hour is read from the 24-hour "HH:mm" text. For 14:05 it is 14, so the pm string
            // is chosen, while hour 9 picks am.
            int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
            String flag = mContext.getResources().getString(hour >= 12 ? R.string.pm : R.string.am);
            String twelve = DateUtils2.formatDate(DateUtils2.parseDate(oxData.getMeasureDateTime(), "yyyy-MM-dd HH:mm:ss"), "hh:mm");
            // In Chinese the am/pm marker goes before the time; in other languages after it.
            holder.tv_time.setText(Locale.getDefault().getLanguage().equals("zh") ? flag + " " + twelve : twelve + " " + flag);
        }

        holder.tv_spo2.setText(String.valueOf(oxData.getSpo2()));
        holder.tv_pr.setText(String.valueOf(oxData.getPr()));
        // An RR of zero or below shows the ox_no_data string instead of a number.
        holder.tv_rr.setText(oxData.getRr() > 0 ? String.valueOf(oxData.getRr()) : mContext.getString(R.string.ox_no_data));

        // A colour is set on every bind, in range or out, so a recycled row never keeps an earlier
        // row's alert colour.
        setLimitColor(holder.tv_spo2, oxData.getSpo2(), spo2High, spo2Low);
        setLimitColor(holder.tv_pr, oxData.getPr(), prHigh, prLow);
        setLimitColor(holder.tv_rr, oxData.getRr(), rrHigh, rrLow);

        String name = oxData.getDeviceName();
        // A blank name still sets empty text, clearing what a recycled row showed. "S108 Lite"
        // gets the reflex_pulse_qximeter string in front, and "log" is replaced by the
        // ox_input_title string.
        if (StringUtils.isBlank(name)) {
            holder.tv_device_name.setText("");
        } else if (name.equals("S108 Lite")) {
            holder.tv_device_name.setText(mContext.getString(R.string.reflex_pulse_qximeter) + name);
        } else if (name.equals("log")) {
            holder.tv_device_name.setText(mContext.getString(R.string.ox_input_title));
        } else {
            holder.tv_device_name.setText(name);
        }
    }

    private void setLimitColor(TextView textView, int value, int high, int low) {
        // A value of 0 or less never counts as out of range, and a bound of -1 is skipped.
        // Example: SpO2 88 with low 90 and high -1 is out and takes color_ox_limit_out, while a
        // value of 0 stays in.
        boolean out = limitOpen && value > 0 && ((high != -1 && value > high) || (low != -1 && value < low));
        textView.setTextColor(mContext.getResources().getColor(out ? R.color.color_ox_limit_out : R.color.color_ox_limit_in));
    }

    public class OXHistoryHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_spo2;
        public TextView tv_pr;
        public TextView tv_rr;
        public TextView tv_device_name;

        public OXHistoryHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_spo2 = itemView.findViewById(R.id.tv_spo2);
            tv_pr = itemView.findViewById(R.id.tv_pr);
            tv_rr = itemView.findViewById(R.id.tv_rr);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
        }
    }
}
