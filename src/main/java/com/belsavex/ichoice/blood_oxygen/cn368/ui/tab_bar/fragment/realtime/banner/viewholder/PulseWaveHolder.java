/*
 * Holds the views of the pulse-wave banner page, looked up once in the constructor: the waveform
 * chart, the heart icon, the pulse bar and the layout whose measured height the adapter uses to
 * scale that bar.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.view.RealTimePulseWaveChart;

public  class PulseWaveHolder extends RecyclerView.ViewHolder {
    public RealTimePulseWaveChart lineChart;
    public ImageView iv;
    /**
     * Its layout height is set by the adapter from the latest pulse-wave value.
     */
    public LinearLayout pulseColumn;
    public RelativeLayout relativeLayout;
    public PulseWaveHolder(@NonNull View itemView) {
        super(itemView);
        lineChart = itemView.findViewById(R.id.pulse_wave_chart);
        relativeLayout = itemView.findViewById(R.id.rl);
        pulseColumn = itemView.findViewById(R.id.pulse_column);
        iv = itemView.findViewById(R.id.iv);
    }
}
