/*
 * Shows a list of measurement records in a RecyclerView, one row per OxRealTimeData entry, with
 * the start time of day, the recorded duration in seconds and a device label. Row views are looked
 * up into shared adapter fields by findViews, so each bind first repoints those fields at the row
 * being bound and then writes through them. The time is shown in 24-hour or 12-hour form depending
 * on a stored preference. A click on the row layout is passed to an optional listener with the
 * row's position.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.model.OxRealTimeData;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class C208sHistoryAdapter  extends RecyclerView.Adapter<C208sHistoryAdapter.OXHistoryHolder>{
    private Context mContext;
    public List<OxRealTimeData> oxSpotDataList;
    public TextView tv_time;
    public TextView tv_time_count;
    public TextView tv_device_name;
    public LinearLayout item;

    private OxHistoryItemClickListener listener;

    /**
     * Splits a millisecond span into days, hours, minutes and seconds and drops leading zero
     * units; the seconds carry no unit label. Example: 90061000 ms gives "1 d 1 h 1 min 1", and
     * 61000 ms gives "1 min 1".
     */
    private static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        if (days != 0) {
            return days + " d " + hours + " h " + minutes + " min " + seconds + "";
        } else if (hours != 0) {
            return hours + " h " + minutes + " min " + seconds;
        } else if (minutes != 0) {
            return minutes + " min " + seconds;
        } else {
            return "" + seconds;
        }

    }

    @Override
    public int getItemCount() {
        return oxSpotDataList == null ? 0 : oxSpotDataList.size();
    }

    public OxHistoryItemClickListener getListener() {
        return listener;
    }

    public void setListener(OxHistoryItemClickListener listener) {
        this.listener = listener;
    }

    public C208sHistoryAdapter(Context context, List<OxRealTimeData> list) {
        this.mContext = context;
        this.oxSpotDataList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull OXHistoryHolder holder, int position) {
        if (holder != null) {
            OxRealTimeData oxData = oxSpotDataList.get(position);
            findViews(holder.itemView);
            String name = oxData.getDeviceName();
            String time = DateUtils2.formatDate(DateUtils2.parseDate(oxData.getMeasureDateStartTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm:ss");
            // The preference defaults to true, so 24-hour display is used until the setting is
            // stored as false.
            boolean isTransTime = PrefsUtils.get(mContext, "setting_switch_24_12", true);
            if (isTransTime) {
                //24小时
                tv_time.setText(time);
            } else {
                //12小时
                int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
                // Hours 12 to 23 take the pm string and 0 to 11 the am string, both read from
                // resources so they follow the app's language.
                String flag;
                if (hour >= 12 || hour < 0) {
                    flag = mContext.getResources().getString(R.string.pm);
                } else {
                    flag = mContext.getResources().getString(R.string.am);
                }

                // The start time is reformatted with a 12-hour pattern and cut to the length of
                // "HH:mm:ss" minus 3, which keeps hours and minutes. Example: 14:05:30 becomes
                // "02:05"; a Chinese locale puts the marker first ("pm 02:05" using the pm
                // string), and any other locale puts it last ("02:05 pm").
                String timeTwelve;
                String local = Locale.getDefault().getLanguage();
                if (local.equals("zh")) {
                    timeTwelve = new StringBuilder().append(flag).append(" ").append(DateUtils2.formatDate(DateUtils2.parseDate(oxData.getMeasureDateStartTime(), "yyyy-MM-dd HH:mm:ss"), "hh:mm:ss").substring(0, time.length()-3)).toString();
                } else {
                    timeTwelve = DateUtils2.formatDate(DateUtils2.parseDate(oxData.getMeasureDateStartTime(), "yyyy-MM-dd HH:mm:ss"), "hh:mm:ss").substring(0, time.length()-3) + " " + flag;
                }
                tv_time.setText(timeTwelve);
            }

            //获取时间差
            Date startTime = DateUtils2.parseDate(oxData.getMeasureDateStartTime(), "yyyy-MM-dd HH:mm:ss");
            Date endTime = DateUtils2.parseDate(oxData.getMeasureDateEndTime(), "yyyy-MM-dd HH:mm:ss");
            // Duration is the millisecond difference between end and start, cast to int and then
            // divided by 1000, so a record running from 10:00:00 to 10:01:30 shows 90.
            int record_time = (int)(endTime.getTime()-startTime.getTime())/1000;
            tv_time_count.setText(record_time+"");

            //设置设备
            if (!StringUtils.isBlank(name)) {
                // Only that exact device name gets a resource prefix, and the name "log" is
                // replaced entirely by a resource title; a blank name clears the field.
                if (name.equals("S108 Lite")) {
                    tv_device_name.setText(mContext.getString(R.string.reflex_pulse_qximeter) + name);
                } else if (name.equals("log")) {
                    tv_device_name.setText(mContext.getString(R.string.ox_input_title));
                } else {
                    tv_device_name.setText(name);
                }
            } else {
                tv_device_name.setText("");
            }
        }
    }

    @NonNull
    @Override
    public OXHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_ox_real_time, parent, false);
        OXHistoryHolder holder = new OXHistoryHolder(itemView);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView only hands a holder back to the
        // position it was created for.
        return position;
    }

    /**
     * Must run against a row's item view before any shared field is written; both the holder
     * constructor and onBindViewHolder call it.
     */
    private void findViews(View viewItem) {
        tv_time = (TextView) viewItem.findViewById(R.id.tv_time);
        tv_time_count = (TextView) viewItem.findViewById(R.id.tv_time_count);
        item = (LinearLayout) viewItem.findViewById(R.id.ll_ox_real);
        tv_device_name = (TextView) viewItem.findViewById(R.id.tv_device_name);
    }

    // 建立訂制的Holder
    public class OXHistoryHolder extends RecyclerView.ViewHolder {
        /**
         * The views are stored in adapter fields. Each new holder replaces them, and
         * onBindViewHolder points them at the bound row's views before writing to them.
         */
        public OXHistoryHolder(@NonNull final View viewItem) {
            super(viewItem);
            findViews(viewItem);

            // The listener field is read at click time, so a listener set after rows are created
            // still gets clicks; the position comes from getPosition() at the moment of the click,
            // not when the holder was built.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemViewClick(getPosition());
                    }
                }
            });
        }
    }

    public interface OxHistoryItemClickListener {
        /**
         * 点击Item时调用
         *
         * @param position 被点击的位置
         */
        void onItemViewClick(int position);
    }
}
