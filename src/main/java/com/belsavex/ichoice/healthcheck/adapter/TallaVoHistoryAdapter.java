/*
 * Shows one row per history pill with its name and, when the pill's state is 0, its box label.
 * Rows are inflated from the item layout, the holder finds its two text views once, and each bind
 * rewrites them from the entry at that position. A tap on a row hands the pill id to the listener
 * set with setTallaVoHistoryListener, which is expected to be set before rows are tapped.
 * setPillList swaps the list reference without notifying the RecyclerView, so the caller refreshes
 * afterwards.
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
import com.belsavex.ichoice.healthcheck.entity.TallaVoHistoryPill;

import java.util.List;

public class TallaVoHistoryAdapter extends RecyclerView.Adapter<TallaVoHistoryAdapter.TallaVoHistoryHolder> {

    private Context mContext;
    /**
     * Pills in row order; null is treated as no rows.
     */
    private List<TallaVoHistoryPill> pillList;
    private TallaVoHistoryListener listener;

    public TallaVoHistoryAdapter(Context context, List<TallaVoHistoryPill> pillList) {
        mContext = context;
        this.pillList = pillList;
    }


    @Override
    public int getItemCount() {
        return pillList == null ? 0 : pillList.size();
    }

    public void setTallaVoHistoryListener(TallaVoHistoryAdapter.TallaVoHistoryListener listener) {
        this.listener = listener;
    }

    public void setPillList(List<TallaVoHistoryPill> pillList) {
        this.pillList = pillList;
    }


    @Override
    public void onBindViewHolder(@NonNull final TallaVoHistoryHolder holder, int position) {
        if (holder != null) {
            holder.tv_name.setText(pillList.get(position).getPillName());


            // State 0 shows the box label for numbers 1 to 4. Any other state hides the label with
            // GONE, so it takes no space in the row.
            if (pillList.get(position).getState() == 0) {
                holder.tv_box.setVisibility(View.VISIBLE);
                if (pillList.get(position).getBoxNumber() == 1) {
                    holder.tv_box.setText(mContext.getResources().getString(R.string.tallavo_number1));
                } else if (pillList.get(position).getBoxNumber() == 2) {
                    holder.tv_box.setText(mContext.getResources().getString(R.string.tallavo_number2));
                } else if (pillList.get(position).getBoxNumber() == 3) {
                    holder.tv_box.setText(mContext.getResources().getString(R.string.tallavo_number3));
                } else if (pillList.get(position).getBoxNumber() == 4) {
                    holder.tv_box.setText(mContext.getResources().getString(R.string.tallavo_number4));
                }
            } else {
                holder.tv_box.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at tap time, so the id matches the row
                    // as currently laid out rather than as first bound.
                    listener.historyItemClick(pillList.get(holder.getLayoutPosition()).getPillId());
                }
            });
        }
    }

    @NonNull
    @Override
    public TallaVoHistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tallavo_history, viewGroup, false);
        TallaVoHistoryHolder tasksViewHolder = new TallaVoHistoryHolder(view);
        return tasksViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so a holder is reused only for the position it
        // was created for.
        return position;
    }


    public class TallaVoHistoryHolder extends RecyclerView.ViewHolder {
        public TextView tv_box;
        public TextView tv_name;


        public TallaVoHistoryHolder(@NonNull final View viewItem) {
            super(viewItem);

            tv_box = viewItem.findViewById(R.id.tv_box);
            tv_name = viewItem.findViewById(R.id.tv_name);

        }

    }

    /**
     * Single callback carrying the id of the tapped pill.
     */
    public interface TallaVoHistoryListener {
        void historyItemClick(String pillId);
    }
}
