/*
 * Timer task that, on each tick on the timer thread, hands a CountdownUiUpdateRunnable to the UI
 * thread, which may change the clock text.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final ChartSetupRunnable setup;
    final int measureTimePosition;

    CountdownTimerTask(ChartSetupRunnable setup, int measureTimePosition) {
        this.setup = setup;
        this.measureTimePosition = measureTimePosition;
    }

    @Override
    public void run() {
        setup.owner.getActivity().runOnUiThread(new CountdownUiUpdateRunnable(this));
    }
}
