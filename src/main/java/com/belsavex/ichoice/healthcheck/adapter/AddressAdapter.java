/*
 * Shows discovered Bluetooth devices as a list, one row per distinct MAC address, and reports taps
 * back with the device's name and address. addBleDevice is the only place rows are added. It
 * appends the MAC to mList, stores the name in value under that MAC, and announces the insertion.
 * Holder creation and binding both go through findViews, which points the adapter-wide view fields
 * at one row's views just before they are used. Those fields therefore always refer to whichever
 * row was touched last. A listener set through setListener receives the clicks.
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

import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> {
    private String TAG = getClass().getSimpleName();

    private Context mContext;
    private List<String> mList = new ArrayList();
    private Map<String, String> value = new HashMap<>();


    public AddressAdapter(Context context) {
        mContext = context;
    }

    /**
     * Deduplicates by MAC only. A second call with a known MAC just logs, even if the name
     * differs, so the first name seen is kept. New MACs go to the end of mList, so indexOf gives
     * the last index for the insert notification.
     */
    public synchronized void addBleDevice(String name, String mac) {
        if (mList.contains(mac)) {
            Logger.debug(TAG, "address已经加入集合 " + name + "   " + mac);

        } else {
            mList.add(mac);
            value.put(mac, name);
            Logger.debug(TAG, "加入列表 " + name + "   " + mac);
            notifyItemInserted(mList.indexOf(mac));
        }
    }


    /**
     * Every position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public TextView tvContent;
    public TextView tv_name;
    public LinearLayout item;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.log("onCreateViewHolder " + viewType);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);

        return new Holder(view);
    }

    private void findViews(View itemView) {
        tvContent = itemView.findViewById(R.id.tv_content);
        tv_name = itemView.findViewById(R.id.tv_name);
        item = itemView.findViewById(R.id.ll);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
            findViews(itemView);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so the callback gets the name and
                        // MAC of the row as it is now.
                        listener.onItemViewClick(value.get(mList.get(getPosition())), mList.get(getPosition()));
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (null != holder) {
            Logger.log("onBindViewHolder " + position);
            // This must run before the setText calls, because the shared fields may still point at
            // the previously touched row.
            findViews(holder.itemView);
            tv_name.setText(value.get(mList.get(position)));
            tvContent.setText(mList.get(position));
            // INVISIBLE hides the MAC but keeps its space in the layout.
            tvContent.setVisibility(View.INVISIBLE);
        }
    }


    private OnItemViewClickListener listener;

    public interface OnItemViewClickListener {
        void onItemViewClick(String name, String address);
    }

    public OnItemViewClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }
}
