/*
 * Shows the same measurement rows in a list that can enter a multi-selection mode, in which
 * tapping rows marks them and the marked records can then be removed. The adapter keeps the
 * displayed list and a separate list of selected records. notifyItem toggles one record's
 * selection, and deleteRecords takes every selected record out of the displayed list.
 * setMultipleMode clears the selection and a new list trims it. On bind, a row counts as selected
 * when a selected record has the same id, and ViewHolder.setData draws the check icon and
 * highlight from that flag and the current mode.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.util.Logger;
import app.util2.DateUtils2;
import app.bloodoxygen.parser.BloodOxygenParser;

import java.util.ArrayList;
import java.util.List;

import app.model.OxRealTimeData;

public class CN368HistoryDataDeleteAdapter extends com.belsavex.ichoice.oxygenconcentrator.adapter.BaseAdapter<CN368HistoryDataDeleteAdapter.ViewHolder> {

    /**
     * Displayed records; the caller's list object is kept, so deleteRecords removes entries from
     * that same list.
     */
    private List<OxRealTimeData> mDataList;

    public List<OxRealTimeData> getSelectRecords() {
        return selectRecords;
    }

    public void setSelectRecords(List<OxRealTimeData> selectRecords) {
        this.selectRecords = selectRecords;
    }

    /**
     * Filled by notifyItem with entries of mDataList, and emptied by setMultipleMode and
     * deleteRecords.
     */
    private List<OxRealTimeData> selectRecords = new ArrayList<>();


    public boolean isMultipleMode() {
        return isMultipleMode;
    }

    /**
     * Entering and leaving the mode both start with an empty selection, and the full rebind shows
     * or hides the check icon on every row.
     */
    public void setMultipleMode(boolean multipleMode) {
        isMultipleMode = multipleMode;
        //When exiting or entering multi-selection mode, clear the existing selection.
        selectRecords.clear();
        notifyDataSetChanged();
    }

    private boolean isMultipleMode;

    public CN368HistoryDataDeleteAdapter(Context context) {
        super(context);
    }

    /**
     * Requires mDataList to be set. Removal matches records by equals; afterwards the selection is
     * emptied and all rows are rebound, so the count drops by the number of records removed.
     */
    public void deleteRecords() {
        //Remove the selected records from the list and clear the selection.
        for (OxRealTimeData selectRecord : selectRecords) {
            if (mDataList.contains(selectRecord)) {
                mDataList.remove(selectRecord);
            }
        }
        selectRecords.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<OxRealTimeData> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<OxRealTimeData> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public <T> void notifyDataSetChanged(List<T> list) {
        // Same unchecked cast as in the plain list: the new list must hold OxRealTimeData
        // elements.
        mDataList =(List<OxRealTimeData>) list;

        //Drop selected records that are no longer in the new list.
        ArrayList<OxRealTimeData> enableSelectRecords = new ArrayList<>();
        // Collects selected records the new list no longer contains, matched by equals, and
        // removes them so the selection keeps only rows still shown. With a selection of A and B
        // and a new list of B and C, only B stays selected.
        for (OxRealTimeData selectRecord : selectRecords) {
            if (!mDataList.contains(selectRecord)) {
                enableSelectRecords.add(selectRecord);

            }
        }
        selectRecords.removeAll(enableSelectRecords);

        super.notifyDataSetChanged();
    }

    /**
     * Toggles the record at position: if a selected record has the same id, the record is taken
     * out of the selection, otherwise it is added. Only that row is rebound, so its icon and
     * background change without redrawing the others.
     */
    public void notifyItem(int position) {
        //Select or unselect a record and refresh the item view.
        OxRealTimeData oxRealTimeData = mDataList.get(position);
        boolean hasSelect = false;
        for (OxRealTimeData record : selectRecords) {
            if (record.getId().equals(oxRealTimeData.getId())) {
                hasSelect = true;
                break;
            }
        }
        if (hasSelect) {
            selectRecords.remove(oxRealTimeData);
        }else {
            selectRecords.add(oxRealTimeData);
        }
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull CN368HistoryDataDeleteAdapter.ViewHolder holder, int position) {

        // Selection is decided by id equality rather than object identity, so a row counts as
        // selected even when the list holds a different object with the same id.
        boolean hasSelect = false;
        for (OxRealTimeData oxRealTimeData : selectRecords) {
            if (oxRealTimeData.getId().equals(mDataList.get(position).getId())) {
                hasSelect = true;
                break;
            }
        }
        Logger.debug("hasSelect  " + hasSelect);
        holder.setData(mDataList.get(position), hasSelect, isMultipleMode);
    }

    @NonNull
    @Override
    public CN368HistoryDataDeleteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(getInflater().inflate(R.layout.item_record_delete, parent, false));
        }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv;
        public RelativeLayout relativeLayout;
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
            iv = itemView.findViewById(R.id.iv);
            relativeLayout = itemView.findViewById(R.id.rl_back);
        }

        /**
         * Binds one record to the row views, showing its selection state in multi-selection mode.
         * @param oxRealTimeData
         */
        public void setData(OxRealTimeData oxRealTimeData,boolean hasSelect,boolean isMultipleMode){
            // In multi-selection mode the check icon is shown: icon_select on the text_e1f1ff
            // background when selected, icon_unselect on white otherwise. Outside the mode the
            // icon takes no space and the row is white.
            if (isMultipleMode) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageDrawable(IchoiceApplication.getInstance().getDrawable(
                        hasSelect ? R.mipmap.icon_select : R.mipmap.icon_unselect));
                relativeLayout.setBackgroundColor(IchoiceApplication.getInstance().getResources().getColor(
                        hasSelect ? R.color.text_e1f1ff : R.color.color_ffffff));
            }else {
                iv.setVisibility(View.GONE);
                relativeLayout.setBackgroundColor(IchoiceApplication.getInstance().getResources().getColor(R.color.color_ffffff));
            }

            //average is not 0
            if (oxRealTimeData.getAvgSpo2() != 0) {
                // Unlike the plain history list, the average and the duration are shown as plain
                // text without enlarged numbers.
                tv_avgSpo2.setText(oxRealTimeData.getAvgSpo2() + "%");
            }else{
                tv_avgSpo2.setText("--");
            }

            /**
             * Set display of duration.
             */
            tv_record_length.setText(BloodOxygenParser.formatDurationWithUnits(oxRealTimeData.getDuration()));

            /**
             * Set display of time
             */

            String MeasureTime = DateUtils2.formatDate(
                    DateUtils2.parseDate(oxRealTimeData.getMeasureDateStartTime(), "yyyy-MM-dd HH:mm:ss"),
                    "HH:mm");

            tv_measure_time.setText(MeasureTime);

            // Same hour rule as the plain list: the first two characters of "HH:mm" give the hour;
            // 5 to 11 picks icon_sun1, 12 to 16 icon_sun2, and any other hour icon_moon.
            int hour = Integer.parseInt(tv_measure_time.getText().toString().substring(0,2));
            if(hour >4 && hour <12) {
                iv_sun.setImageDrawable(IchoiceApplication.getInstance().getDrawable(R.mipmap.icon_sun1));
            }else if(hour >= 12 && hour <17) {
                iv_sun.setImageDrawable(IchoiceApplication.getInstance().getDrawable(R.mipmap.icon_sun2));
            }else {
                iv_sun.setImageDrawable(IchoiceApplication.getInstance().getDrawable(R.mipmap.icon_moon));
            }


        }
    }
}
