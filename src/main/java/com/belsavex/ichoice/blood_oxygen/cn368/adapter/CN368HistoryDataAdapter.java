/*
 * Shows a list of blood-oxygen measurement records as rows, each giving the average SpO2, the
 * measurement duration, and the start time with a time-of-day icon. The adapter holds the record
 * list, and the RecyclerView asks it for the count, creates rows from the item_record layout, and
 * binds each position through ViewHolder.setData, which turns the record's fields into styled
 * text. The list is replaced either through setmDataList, which does not refresh the view, or
 * through notifyDataSetChanged(List), which stores the list and then rebinds every row.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.util2.DateUtils2;
import app.util2.DensityUtil;
import app.bloodoxygen.parser.BloodOxygenParser;

import java.util.List;

import app.model.OxRealTimeData;

public class CN368HistoryDataAdapter extends com.belsavex.ichoice.oxygenconcentrator.adapter.BaseAdapter<CN368HistoryDataAdapter.ViewHolder> {

    /**
     * Null until a list is supplied; the adapter keeps the caller's list object itself, so changes
     * the caller makes to it appear at the next rebind.
     */
    private List<OxRealTimeData> mDataList;

    public CN368HistoryDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Reporting zero while no list is set keeps the RecyclerView from calling
        // onBindViewHolder, which reads mDataList without a null check.
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<OxRealTimeData> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<OxRealTimeData> mDataList) {
        // Only swaps the reference; the caller must trigger a refresh for the rows to change.
        this.mDataList = mDataList;
    }

    @Override
    public <T> void notifyDataSetChanged(List<T> list) {
        // Unchecked cast: the list must hold OxRealTimeData elements, otherwise the failure only
        // shows up as a ClassCastException when a row is bound.
        mDataList = (List<OxRealTimeData>) list;
        super.notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull CN368HistoryDataAdapter.ViewHolder holder, int position) {

        holder.setData(mDataList.get(position));

    }

    @NonNull
    @Override
    public CN368HistoryDataAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_record,parent,false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_avgSpo2;
        public TextView tv_record_length;
        public TextView tv_measure_time;
        public ImageView iv_sun;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_avgSpo2 = itemView.findViewById(R.id.tv_avgSpo2);
            tv_record_length = itemView.findViewById(R.id.tv_record_length);
            tv_measure_time = itemView.findViewById(R.id.tv_measure_time);
            iv_sun = itemView.findViewById(R.id.iv_sun);
        }

        /**
         * Binds one record to the row views.
         * @param oxRealTimeData
         */
        public void setData(OxRealTimeData oxRealTimeData){
            //average is not 0
            int average = oxRealTimeData.getAvgSpo2();
            // An average of 0 is shown as "--"; any other value gets the number enlarged and the
            // percent sign at the view's own size.
            if (oxRealTimeData.getAvgSpo2() != 0) {

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.spToPx(18.0F));
                String averageSpo2 = oxRealTimeData.getAvgSpo2() + "%";
                SpannableStringBuilder builder = new SpannableStringBuilder(averageSpo2);
                // The span ends before the percent sign, so for an average of 97 the text "97%"
                // has indices 0 to 1 ("97") at 18sp and index 2 ("%") unchanged.
                builder.setSpan(sizeSpan,0,averageSpo2.indexOf("%"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tv_avgSpo2.setText( builder);

            }else{
                tv_avgSpo2.setText("--");
            }

            /**
             * Set display of duration.
             */
            int duration = oxRealTimeData.getDuration();
            String durationWithUnits = BloodOxygenParser.formatDurationWithUnits(oxRealTimeData.getDuration());
            SpannableStringBuilder builder = new SpannableStringBuilder(durationWithUnits);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.spToPx(18.0F));


            // Enlarges each number that comes before a unit letter, checking for "s", then "m",
            // then "h". A span object can be attached to only one range, so a fresh
            // AbsoluteSizeSpan is built for the second and third ranges. If the text has no "s",
            // no span is set and the whole duration keeps the default size. For a string such as
            // "1h5m30s", the ranges are 0 to 1 ("1"), 2 to 3 ("5") and 4 to 6 ("30").
            if (durationWithUnits.indexOf("s") != -1) {
                if (durationWithUnits.indexOf("m") != -1) {

                    if (durationWithUnits.indexOf("h") != -1) {
                        builder.setSpan(sizeSpan, 0, durationWithUnits.indexOf("h"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.setSpan( new AbsoluteSizeSpan(DensityUtil.spToPx(18.0F)), durationWithUnits.indexOf("h") + 1, durationWithUnits.indexOf("m"), 33);
                        builder.setSpan( new AbsoluteSizeSpan(DensityUtil.spToPx(18.0F)), durationWithUnits.indexOf("m") + 1, durationWithUnits.indexOf("s"), 33);
                    } else {
                        builder.setSpan(sizeSpan, 0, durationWithUnits.indexOf("m"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(18.0F)), durationWithUnits.indexOf("m") + 1, durationWithUnits.indexOf("s"), 33);
                    }
                } else {
                    builder.setSpan(sizeSpan, 0, durationWithUnits.indexOf("s"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            tv_record_length.setText(builder);

            /**
             * Set display of time.
             */

            String MeasureTime = DateUtils2.formatDate(
                    DateUtils2.parseDate(oxRealTimeData.getMeasureDateStartTime(), "yyyy-MM-dd HH:mm:ss"),
                    "HH:mm");

            tv_measure_time.setText(MeasureTime);

            // The hour is read back from the "HH:mm" text just set, so its first two characters
            // are the hour; for "08:30" this gives 8.
            int hour = Integer.parseInt(tv_measure_time.getText().toString().substring(0,2));
            // Hours 5 to 11 get icon_sun1, 12 to 16 get icon_sun2, and 0 to 4 or 17 to 23 get
            // icon_moon, so 8 shows icon_sun1.
            if(hour >4 && hour <12) {
                iv_sun.setImageDrawable(IchoiceApplication.getContext().getDrawable(R.mipmap.icon_sun1));
            }else if(hour >= 12 && hour <17) {
                iv_sun.setImageDrawable(IchoiceApplication.getContext().getDrawable(R.mipmap.icon_sun2));
            }else {
                iv_sun.setImageDrawable(IchoiceApplication.getContext().getDrawable(R.mipmap.icon_moon));
            }


        }
    }
}
