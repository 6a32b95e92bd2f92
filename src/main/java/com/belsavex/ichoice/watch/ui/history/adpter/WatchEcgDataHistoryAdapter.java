/*
 * Lists synced ECG records as rows grouped by measure time, with a date header on the first row of
 * each group and a selectable icon on each row. The constructor builds the group start offsets
 * from ecgMap, and each bind uses them the same way the other grouped adapters do. Selection lives
 * in selectPosition: bind restores it, and a click moves it and updates every icon gathered so
 * far. After a click, the registered OnItemViewClickListener, if one is set, gets the chosen
 * position.
 */
package com.belsavex.ichoice.watch.ui.history.adpter;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.WatchMeasureRecord;

public class WatchEcgDataHistoryAdapter extends RecyclerView.Adapter<WatchEcgDataHistoryAdapter.Holder> {
    private Context mContext;
    public TextView tv_time;
    public TextView tv_measure_time;
    public TextView tv_hr;
    public ImageView imageView;
    public LinearLayout ll_time;
    public LinearLayout ll_content;
    /**
     * Position of the highlighted row; it starts at 0, so the first row shows as selected before
     * any click.
     */
    private int selectPosition = 0;
    private OnItemViewClickListener listener;
    private List<String> ecgMeasureTimeList;
    private Map<String, ArrayList<WatchMeasureRecord>> ecgMap;
    private List<Integer> integerArrayList = new ArrayList<>();
    private List<WatchMeasureRecord> ecgMeasureDataList;
    /**
     * Each bind adds its icon, tagged with the row position, so a click can change icons on rows
     * that are not rebound.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    public int index = 0;
    public int i = 0;

    public WatchEcgDataHistoryAdapter(Context mContext, List<String> ecgMeasureTimeList, List<WatchMeasureRecord> ecgMeasureDataList, Map<String, ArrayList<WatchMeasureRecord>> ecgMap) {
        this.mContext = mContext;
        this.ecgMap = ecgMap;
        this.ecgMeasureTimeList = ecgMeasureTimeList;
        this.ecgMeasureDataList = ecgMeasureDataList;
        integerArrayList.add(0);
        // collect the list positions where each measure-time group ends
        for (int i = 0; i < ecgMeasureTimeList.size(); i++) {
            // Adds each group's size to a running total, so group sizes 2 and 4 give offsets [0,
            // 2, 6]; every time in the list must be a key of ecgMap.
            index = index + ecgMap.get(ecgMeasureTimeList.get(i)).size();
            integerArrayList.add(index);
        }

    }

    @Override
    public int getItemCount() {
        return ecgMeasureDataList.size();
    }


    /**
     * May be left unset; clicks still move the selection but report nothing.
     */
    public void setListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    public OnItemViewClickListener getListener() {

        return listener;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder != null) {
            // The view fields are shared across the adapter, so they must point at this holder's
            // views before they are written.
            findViews(holder.itemView);
            if (integerArrayList.contains(position)) {
                ll_time.setVisibility(View.VISIBLE);
                // The index of this position in the offsets is the group number, which picks the
                // matching time string.
                String time = ecgMeasureTimeList.get(integerArrayList.indexOf(position));
                try {
                    tv_time.setText(time.substring(0, 10).replace("-", "/"));
                } catch (Exception e) {
                    tv_time.setText("");
                }
            } else {
                ll_time.setVisibility(View.GONE);
            }
            // Shows the text after the eleventh character, the time part, with no guard for
            // shorter strings.
            tv_measure_time.setText(ecgMeasureDataList.get(position).getMeasureTime().substring(11));
            tv_hr.setText(new StringBuilder("HR:").append(ecgMeasureDataList.get(position).getHeartRate()).append(" bpm").toString());
            // Restores the highlight on every bind, so a rebound row reflects the current
            // selection.
            imageView.setSelected(selectPosition == position);
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final position captured by this bind becomes the new selection.
                    selectPosition = position;
                    for (ImageView view : imageViews) {
                        // The tags are boxed Integers, so equals compares values; icons for other
                        // rows that are highlighted get cleared, and the one whose tag matches the
                        // new position gets highlighted.
                        if (!view.getTag().equals(selectPosition) && view.isSelected())
                            view.setSelected(false);
                        else if (view.getTag().equals(selectPosition)) {
                            view.setSelected(true);
                        }
                    }
                    // The listener gets the row position, not a record, so the caller must index
                    // its own data list with it.
                    if (listener != null)
                        listener.onItemViewClick(selectPosition);
                }
            });
            // The tag must be set before the icon goes into the list, because the click loop
            // matches icons by tag.
            imageView.setTag(position);
            imageViews.add(imageView);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_watch_ecg_sync_data, parent, false);
        return new Holder(inflate);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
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

        public Holder(@NonNull final View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }

    public interface OnItemViewClickListener {
        /**
         * The argument is the clicked row's position in the flat data list.
         */
        void onItemViewClick(int mode);
    }
}
