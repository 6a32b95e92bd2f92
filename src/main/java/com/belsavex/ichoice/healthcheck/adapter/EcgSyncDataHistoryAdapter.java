/*
 * Shows ECG measurement records in a flat list, with a date header above the first record of each
 * measure-time group. The constructor turns the group map into a list of the flat positions where
 * a header belongs. Each bind fills a row with its time span and heart rate. Clicking a row moves
 * a single selection mark and passes the position to an optional listener. The row widget fields
 * are shared across all rows, so findViews must run on a row's view before any of them are used.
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

import app.model.HealthRecord;
import app.text.AppUtils;
import app.util2.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class EcgSyncDataHistoryAdapter extends RecyclerView.Adapter<EcgSyncDataHistoryAdapter.Holder> {
    /**
     * Groups of records keyed by measure time; only the group sizes are read, in the order given
     * by ecgMeasureTimeList.
     */
    private Map<String, ArrayList<HealthRecord>> ecgMap;
    private List<HealthRecord> ecgMeasureDataList;
    private List<String> ecgMeasureTimeList;
    /**
     * Flat positions that start a group, beginning with 0; the header for position p comes from
     * ecgMeasureTimeList at the index of p in this list.
     */
    private List<Integer> integerArrayList = new ArrayList<>();
    private ItemClickListener listener;
    private Context mContext;
    /**
     * Position whose image is drawn as selected; the first row starts selected.
     */
    private int selectPosition = 0;
    /**
     * Every bound row image, tagged with its position, so a click can reset the selection on rows
     * already on screen.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    public TextView tv_time, tv_measure_time, tv_hr;
    public LinearLayout ll_content, ll_time;
    public ImageView imageView;
    /**
     * Running total of group sizes; with groups of 3 and 2 records it becomes 3 and then 5.
     */
    public int index = 0;
    public int i;

    public EcgSyncDataHistoryAdapter(Context context, List<String> ecgMeasureTimeList, List<HealthRecord> ecgMeasureDataList, Map<String, ArrayList<HealthRecord>> map) {
        this.mContext = context;
        ecgMap = map;
        this.ecgMeasureTimeList = ecgMeasureTimeList;
        this.ecgMeasureDataList = ecgMeasureDataList;
        int i = 0;
        integerArrayList.add(0);
        // Record the start position of each measure-time group in the flat data list
        while (i < ecgMeasureTimeList.size()) {
            ArrayList<HealthRecord> arrayList = map.get(ecgMeasureTimeList.get(i));
            index = arrayList.size() + index;
            // The loop only moves on through the value this call returns into i.
            i = AppUtils.addIntToList(index, integerArrayList, i, 1);
        }
    }

    @Override
    public int getItemCount() {
        return ecgMeasureDataList.size();
    }

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        if (holder != null) {
            // Points the shared widget fields at this holder's views before any of them are
            // written.
            findViews(holder.itemView);
            if (integerArrayList.contains(position)) {
                ll_time.setVisibility(View.VISIBLE);
                String time = ecgMeasureTimeList.get(integerArrayList.indexOf(position));
                try {
                    // Keeps the first ten characters, the date part of the time, and turns dashes
                    // into slashes. A null or shorter string falls into the catch and leaves the
                    // header blank.
                    tv_time.setText(time.substring(0, 10).replace("-", "/"));
                } catch (Exception e) {
                    tv_time.setText("");
                }
            } else {
                ll_time.setVisibility(View.GONE);
            }
            Calendar calendar = Calendar.getInstance();
            long millis = DateUtils2.parseDate(ecgMeasureDataList.get(position).getEcgMeasureTime(), "yyyy-MM-dd HH:mm:ss").getTime();
            calendar.setTimeInMillis(millis);
            // The end of the span is the measure time plus 30 seconds, so a record at 08:15:40
            // shows "08:15:40-08:16:10".
            calendar.add(Calendar.SECOND, 30);
            tv_measure_time.setText(ecgMeasureDataList.get(position).getEcgMeasureTime().substring(11) + "-" + DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss").substring(11));
            tv_hr.setText(AppUtils.newBuilderFromString("HR:").append(ecgMeasureDataList.get(position).getDecodeBpm()).append(" bpm").toString());
            imageView.setSelected(selectPosition == position);
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = position;
                    for (ImageView iv : imageViews) {
                        // Tags hold the boxed position, so equals compares the values. Images of
                        // other rows are cleared, and the clicked row's image is marked.
                        if (!iv.getTag().equals(selectPosition) && iv.isSelected()) {
                            iv.setSelected(false);
                        } else if (iv.getTag().equals(selectPosition)) {
                            iv.setSelected(true);
                        }
                    }
                    if (listener != null) listener.onItemViewClick(selectPosition);
                }
            });
            // The tag must match the position bound here, because the click loop finds the
            // selected image by it.
            imageView.setTag(position);
            imageViews.add(imageView);
        }
    }

    @NonNull
    @Override

    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ecg_sync_data, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    public interface ItemClickListener {
        void onItemViewClick(int position);
    }

    private void findViews(View itemView) {
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_measure_time = itemView.findViewById(R.id.tv_measure_time);
        tv_hr = itemView.findViewById(R.id.tv_hr);
        imageView = itemView.findViewById(R.id.iv_ecg);
        ll_time = itemView.findViewById(R.id.ll_time);
        ll_content = itemView.findViewById(R.id.ll_content);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
            // Also runs findViews at creation, so the shared fields point at the newest holder
            // even before it is bound.
            findViews(itemView);
        }
    }
}
