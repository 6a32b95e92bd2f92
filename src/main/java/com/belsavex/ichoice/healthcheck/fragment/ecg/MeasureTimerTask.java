/*
 * Fires each second on the Timer thread and hands the clock update to the UI thread as a
 * TimeDisplayRunnable, carrying the duration index chosen in LayoutInitRunnable.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import java.util.TimerTask;

public class MeasureTimerTask extends TimerTask {
    public final LayoutInitRunnable layoutRunnable;
    public final int measureTimePosition;
    public MeasureTimerTask(LayoutInitRunnable layoutRunnable, int measureTimePosition) {
        this.layoutRunnable = layoutRunnable;
        this.measureTimePosition = measureTimePosition;
    }

    @Override
    public void run() {
        layoutRunnable.outer.getActivity().runOnUiThread(new TimeDisplayRunnable(this));
    }
}
