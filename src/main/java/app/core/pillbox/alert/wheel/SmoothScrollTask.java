/*
 * Runs per timer tick, moving scrollOffset toward the target and asking the main thread to redraw;
 * the selection message is sent one tick after the last move.
 */
package app.core.pillbox.alert.wheel;

import com.belsavex.ichoice.utils.custom.LoopView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Scrolls the wheel by targetOffset pixels in small steps, then reports the selection.
 */
public class SmoothScrollTask extends TimerTask {
    private final LoopView loopView;
    private final Timer timer;
    private int remaining;

    public SmoothScrollTask(LoopView loopView, int targetOffset, Timer timer) {
        this.loopView = loopView;
        this.remaining = targetOffset;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (remaining == 0) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(LoopHandler.MSG_SELECTED);
            return;
        }
        // A tenth of what is left, truncated but at least one pixel, so remaining ends at exactly
        // zero: 25 moves 2, 2, 2, then 1 per tick.
        int step = (int) (remaining * 0.1F);
        if (step == 0) {
            step = remaining < 0 ? -1 : 1;
        }
        loopView.scrollOffset += step;
        remaining -= step;
        loopView.handler.sendEmptyMessage(LoopHandler.MSG_INVALIDATE);
    }
}
