/*
 * Reports the wheel's current item to its listener when run; with no listener set, running it does
 * nothing.
 */
package app.core.pillbox.alert.wheel;

import com.belsavex.ichoice.utils.custom.LoopView;

/**
 * Hands the wheel's current item to its listener.
 */
public class ItemSelectedRunnable implements Runnable {
    private final LoopView loopView;

    public ItemSelectedRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public void run() {
        if (loopView.listener != null) {
            loopView.listener.onItemSelect(LoopView.currentItemOf(loopView));
        }
    }
}
