/*
 * Holds the trend banner page's line chart, looked up once from the inflated view so the adapter
 * can pass data to it without rebinding.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.view.RealTimeLineChart;

public  class RealTimeTrendHolder extends RecyclerView.ViewHolder {
    public RealTimeLineChart chart;

    public RealTimeTrendHolder(@NonNull View itemView) {
        super(itemView);
        chart = itemView.findViewById(R.id.chart);
    }
}
