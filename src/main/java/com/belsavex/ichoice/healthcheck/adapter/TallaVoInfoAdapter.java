/*
 * Renders a vertical timeline with one row per entry of timeList. Each row shows the trimmed time,
 * a point icon, a connector line and a nested vertical list of OxygenConcentratorSummary items.
 * Those items are looked up in takeMedicineMap under that same time string. The first row is
 * styled blue and the rest dark. The row index is passed to the nested TallaVoInfoSubAdapter so
 * its items use the same styling. Callers replace data through setData and must then trigger the
 * refresh themselves.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.ListViewItemDecoration;

import app.model.OxygenConcentratorSummary;
import app.text.AppUtils;
import app.util2.DensityUtil;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TallaVoInfoAdapter extends RecyclerView.Adapter<TallaVoInfoAdapter.TallaVoInfoHolder> {
    private Context mContext;
    public List<String> timeList;
    /**
     * The empty TreeMap is replaced by whatever map the constructor receives. That map must be
     * non-null whenever timeList has rows, because every bind calls get on it.
     */
    private Map<String, List<OxygenConcentratorSummary>> takeMedicineMap = new TreeMap<>();

    /**
     * Both arguments are stored as given, so later changes the caller makes to the list or map
     * show up on the next bind.
     */
    public TallaVoInfoAdapter(Context mContext, List<String> timeList, Map<String, List<OxygenConcentratorSummary>> data) {
        this.mContext = mContext;
        this.timeList = timeList;
        this.takeMedicineMap = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return timeList == null ? 0 : timeList.size();
    }

    /**
     * Only the references are swapped and nothing is notified, so the caller must call
     * notifyDataSetChanged or a similar method for visible rows to update.
     */
    public void setData(List<String> timeList, Map<String, List<OxygenConcentratorSummary>> data) {
        this.timeList = timeList;
        this.takeMedicineMap = data;
    }

    @Override
    public void onBindViewHolder(@NonNull TallaVoInfoHolder holder, int position) {
        if (holder != null) {
            // The preference is read as a Boolean and defaults to true, so the 24-hour branch runs
            // when nothing is saved. Both branches drop the last three characters, e.g. "08:30:00"
            // shows as "08:30", so each time string needs at least three characters.
            if (PrefsUtils.get(mContext, "setting_switch_24_12", Boolean.TRUE)) {
                // 24小时制
                holder.tv_time.setText(timeList.get(position).substring(0, timeList.get(position).length() - 3));
            } else {
                // 12小时制
                holder.tv_time.setText(DateUtils2.formatTwelveHour(timeList.get(position).substring(0, timeList.get(position).length() - 3), mContext.getResources().getString(R.string.am), mContext.getResources().getString(R.string.pm)));
            }
            // Row 0 is the highlighted one: blue point icon, line and text. Each other row gets
            // the dark variants, set explicitly so a rebound holder keeps no earlier colours.
            if (position == 0) {
                AppUtils.setBackgroundResource(mContext, R.mipmap.time_point_ing_icon, holder.iv_point);
                holder.view_line.setBackground(mContext.getResources().getDrawable(R.color.color_0073e5));
                AppUtils.setTextColorResource(mContext, R.color.color_0073e5, holder.tv_time);
            } else {
                AppUtils.setBackgroundResource(mContext, R.mipmap.time_point_icon, holder.iv_point);
                holder.view_line.setBackground(mContext.getResources().getDrawable(R.color.color_2a2a2a));
                AppUtils.setTextColorResource(mContext, R.color.color_2a2a2a, holder.tv_time);
            }
            // The last row has no following point, so its connector is hidden. Every other row
            // sets it visible again.
            if (position == timeList.size() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
            // The parent index is set before the list so the sub-adapter styles its items to match
            // this row. The lookup uses the exact time string as key; a time with no map entry
            // gives null, which the sub-adapter shows as zero items.
            holder.tallaVoInfoSubAdapter.setPosition(position);
            holder.tallaVoInfoSubAdapter.setList(takeMedicineMap.get(timeList.get(position)));
            // Needed because setList only assigns the list and does not refresh the nested view.
            holder.tallaVoInfoSubAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TallaVoInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tallavo_info, parent, false);
        return new TallaVoInfoHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position; onCreateViewHolder ignores the value.
        return position;
    }

    /**
     * An inner class, so it can read the outer adapter's mContext when building its nested list.
     */
    public class TallaVoInfoHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public ImageView iv_point;
        public View view_line;
        public TallaVoInfoSubAdapter tallaVoInfoSubAdapter;
        public RecyclerView rv_medicine_info;

        public TallaVoInfoHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_point = itemView.findViewById(R.id.iv_point);
            view_line = itemView.findViewById(R.id.view_line);
            rv_medicine_info = itemView.findViewById(R.id.rv_medicine_info);
            // Each holder builds its nested list once: a vertical layout, a 10dp item spacing
            // decoration and its own sub-adapter, which every bind then refills.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            rv_medicine_info.setLayoutManager(linearLayoutManager);
            rv_medicine_info.addItemDecoration(new ListViewItemDecoration(DensityUtil.dpToPx(mContext, 10.0f)));
            tallaVoInfoSubAdapter = new TallaVoInfoSubAdapter(mContext);
            rv_medicine_info.setAdapter(tallaVoInfoSubAdapter);
        }
    }
}
