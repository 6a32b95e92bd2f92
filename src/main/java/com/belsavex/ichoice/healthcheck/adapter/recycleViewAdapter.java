/*
 * Shows device items as half-width tiles, each with a name and an icon, and passes the tapped item
 * to the listener given at construction. The first two positions also show an extra view that
 * every other position hides.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;

import app.core.feature.model.device.vo.DeviceItem;

import java.util.List;

public class recycleViewAdapter extends RecyclerView.Adapter<recycleViewAdapter.viewHolder> {

    /**
     * Must not be null: getItemCount calls size without a check.
     */
    private List<DeviceItem> mDatas;
    private OnDeviceClickListener listener;

    public recycleViewAdapter(List<DeviceItem> datas,OnDeviceClickListener listener){
        this.mDatas = datas;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, final int position) {
        // Both branches set visibility because holders are recycled; a holder moved from position
        // 0 to position 5 would otherwise keep its view visible.
        if (position == 0||position == 1){
            holder.view.setVisibility(View.VISIBLE);
        }else {
            holder.view.setVisibility(View.GONE);
        }
        holder.title.setText(mDatas.get(position).getName());
        holder.imageView.setImageResource(mDatas.get(position).getIconRes());
        // The handler captures the bound position, so a click fetches the item at that index from
        // the list as it is at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passed to the constructor must be non-null by the time a row is
                // clicked.
                listener.onItemClick(mDatas.get(position));
            }
        });
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_select_device_item, parent, false);
        // Integer half of the parent's current width, so two tiles fill a row: a 1080 px parent
        // gives 540 px each, and 1081 px also gives 540. Before the parent is measured getWidth
        // returns 0, giving zero-width tiles.
        rootView.getLayoutParams().width = parent.getWidth() / 2;
        viewHolder holder = new viewHolder(rootView);
        return holder;
    }

    /**
     * Static, so it keeps only the three views found in its own row.
     */
    public static class viewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView imageView;
        public View view;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.select_device_recyclerView_item_editText);
            imageView = itemView.findViewById(R.id.select_device_recyclerView_item_imageView);
            view = itemView.findViewById(R.id.view);
        }
    }

    public interface OnDeviceClickListener{
        void onItemClick(DeviceItem item);
    }
}
