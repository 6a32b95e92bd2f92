/*
 * Shows oxygen sync records as one flat list grouped by date, where the first row of each group
 * also shows a date header. The constructor turns the size of each group in ecgMap, taken in the
 * order of oxMeasureTimeList, into a list of cumulative start positions. onBindViewHolder shows
 * the header when the position is one of those starts and uses the matching key of
 * oxMeasureTimeList as the date. oxMeasureDataList must be ordered to match those group sizes for
 * headers to land on the right rows.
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

import app.model.HealthRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *血氧同步数据列表显示
 */
public class OxSyncDataHistoryAdapter extends RecyclerView.Adapter<OxSyncDataHistoryAdapter.Holder> {
    private Context mContext;

    private List<String> oxMeasureTimeList;
    private List<HealthRecord> oxMeasureDataList;
    /**
     * Start position of each date group, plus the running total as the last entry.
     */
    private List<Integer> integerArrayList= new ArrayList<Integer>();

    private Map<String, ArrayList<HealthRecord>> ecgMap;


    public OxSyncDataHistoryAdapter(Context mContext, List<String> oxMeasureTimeList, List<HealthRecord> oxMeasureDataList,
                                    Map<String, ArrayList<HealthRecord>> ecgMap) {
        this.mContext = mContext;
        this.ecgMap=ecgMap;
        this.oxMeasureTimeList = oxMeasureTimeList;
        this.oxMeasureDataList = oxMeasureDataList;

        //记录每个日期分组的起始位置
        integerArrayList.add(0);
        // Example: keys A with 3 records and B with 2 give [0, 3, 5]; every key in
        // oxMeasureTimeList must be present in ecgMap, or get returns null and size() throws.
        for (int j = 0; j < oxMeasureTimeList.size(); j++) {
            // Uses the field index as the running sum; it starts at 0 and is left holding the
            // total once the loop ends.
            index=ecgMap.get(oxMeasureTimeList.get(j)).size()+index;
            integerArrayList.add(index);
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows from oxMeasureDataList, not from ecgMap, and expects the list to be
        // non-null.
        return oxMeasureDataList.size();
    }

    public int index=0;
    public int i;

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if ( holder != null) {
            // Copies the holder's own view references into the adapter fields before writing to
            // them.
            tv_time = holder.tv_time;
            tv_measure_time = holder.tv_measure_time;
            tv_spo2 = holder.tv_spo2;
            tv_pr = holder.tv_pr;
            ll_time = holder.ll_time;

            // Example with starts [0, 3, 5]: position 3 is found at index 1, so it gets a header
            // with the second key; positions 1, 2 and 4 hide it.
            if(integerArrayList.contains( position )){
                ll_time.setVisibility( View.VISIBLE );
                // This local index shadows the running-total field of the same name.
                int index=integerArrayList.indexOf( position );
                String measureTime = oxMeasureTimeList.get( index );

                try{
                    // Takes the first 10 characters and swaps dashes for slashes, so "yyyy-MM-dd
                    // HH:mm" shows "yyyy/MM/dd"; a shorter key throws and leaves the header empty.
                    tv_time.setText( measureTime.substring( 0, 10 ).replace( "-", "/" )  );
                }catch (Exception e){
                    tv_time.setText( ""  );
                }
            }else{
                ll_time.setVisibility( View.GONE );
            }

            // Not guarded like the header: getOxMeasureTime must be at least 11 characters, and
            // the part after them is shown as the time.
            tv_measure_time.setText(oxMeasureDataList.get(position).getOxMeasureTime().substring(11) );
            tv_spo2.setText( "Spo2:" + oxMeasureDataList.get(position).getBloodOxygen() + " %" );
            tv_pr.setText( "PR:" + oxMeasureDataList.get(position).getPulseRate() + " bpm" );


        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ox_sync_data, parent, false);
        return new Holder(view);

    }


    public TextView tv_time;
    public TextView tv_measure_time;
    public TextView tv_spo2;
    public TextView tv_pr;
    public LinearLayout ll_time;


    public class Holder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_measure_time;
        public TextView tv_spo2;
        public TextView tv_pr;
        public LinearLayout ll_time;

        public Holder(@NonNull final View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_measure_time = itemView.findViewById(R.id.tv_measure_time);
            tv_spo2 = itemView.findViewById(R.id.tv_spo2);
            tv_pr = itemView.findViewById(R.id.tv_pr);
            ll_time = itemView.findViewById(R.id.ll_time);
        }
    }



    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are only reused for that position.
        return position;
    }


}
