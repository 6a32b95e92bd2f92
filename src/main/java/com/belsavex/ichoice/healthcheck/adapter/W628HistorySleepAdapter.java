/*
 * Lists sleep records as rows showing each record's start and end time strings exactly as stored,
 * and reports row clicks to a listener set through setOnItemClickListener. Views are looked up
 * once per holder and kept on the holder, so a bind only writes text and attaches a click handler.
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

import java.util.List;

import app.model.W628Data;

public class W628HistorySleepAdapter extends RecyclerView.Adapter<W628HistorySleepAdapter.SleepHolder>{
    private Context context;
    public List<W628Data> w628DataList;
    private TextView tvStartTime;
    private TextView tvEndTime;

    public W628HistorySleepAdapter(Context context, List<W628Data> w628DataList) {
        this.context = context;
        this.w628DataList = w628DataList;
    }


    @Override
    public int getItemCount() {

        // A null list reports zero rows, so bind is only reached with a non-null list.
        return w628DataList==null?0:w628DataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SleepHolder holder, int position) {

        if (holder != null) {
            final SleepHolder myHodler;
            myHodler = holder;
            W628Data w6285Data = w628DataList.get(position);
            String startTime = w6285Data.getStartTime();
            String endTime = w6285Data.getEndTime();
            myHodler.tvStartTime.setText(startTime);
            myHodler.tvEndTime.setText(endTime);
            // A new click handler replaces the previous one on every bind.
            myHodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens rather than using the bound
                    // position, so it reflects the row's current place in the layout.
                    int pos = myHodler.getLayoutPosition();
                    // The listener field is read at click time, so it must be set before any row
                    // is clicked, and setting it after binding still takes effect.
                    mOnItemClickListener.onItemClick(v, pos);
                }
            });
        }

    }

    @NonNull
    @Override
    public SleepHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the XML root's layout params are not applied and
        // RecyclerView gives the view default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sleep_time, null);
        SleepHolder holder = new SleepHolder(view);
        return holder;
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    //define interface
    public  interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }



    /**
     * Finds both text views once at creation; each bind reuses them.
     */
    public class SleepHolder extends RecyclerView.ViewHolder {
        private TextView tvStartTime;
        private TextView tvEndTime;

        public SleepHolder(@NonNull View itemView) {
            super(itemView);
            tvStartTime = itemView.findViewById(R.id.tv_sleep_startTime);
            tvEndTime = itemView.findViewById(R.id.tv_sleep_endTime);
        }
    }
}
