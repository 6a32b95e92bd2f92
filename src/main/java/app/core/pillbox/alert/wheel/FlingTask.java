/*
 * Runs every tick on a timer thread, moving the wheel's scrollOffset by the speed times 0.02 s and
 * cutting the speed by a tenth each time. Redraws and the final snap go to the main thread through
 * the view's handler.
 */
package app.core.pillbox.alert.wheel;

import com.belsavex.ichoice.utils.custom.LoopView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the wheel moving after a fling, slowing down each 20 ms tick, then snaps it. Velocity is
 * in pixels per second; an upward fling (negative) moves to later items.
 */
public class FlingTask extends TimerTask {
    private static final float MAX_VELOCITY = 2000F;
    private static final float STOP_VELOCITY = 20F;
    private static final float TICK_SECONDS = 0.02F;
    private final LoopView loopView;
    private final Timer timer;
    private float velocity;

    public FlingTask(LoopView loopView, float velocity, Timer timer) {
        this.loopView = loopView;
        this.timer = timer;
        // A fling of 5000 px/s is clamped to 2000; from there about 44 ticks pass before it falls
        // under 20.
        this.velocity = Math.max(-MAX_VELOCITY, Math.min(MAX_VELOCITY, velocity));
    }

    @Override
    public void run() {
        if (Math.abs(velocity) < STOP_VELOCITY || loopView.items == null || loopView.items.isEmpty()) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(LoopHandler.MSG_SNAP);
            return;
        }
        // Negative speed raises the offset. The cast truncates, so below 50 px/s a tick moves
        // nothing.
        loopView.scrollOffset -= (int) (velocity * TICK_SECONDS);
        float slot = loopView.lineSpacing * loopView.maxTextHeight;
        int top = (int) (slot * -loopView.initPosition);
        // With slot 60, initPosition 2 and 5 items, a non-cyclic wheel is held between -120 and
        // 120.
        int bottom = (int) (slot * (loopView.items.size() - 1 - loopView.initPosition));
        boolean atEnd = false;
        if (!loopView.cyclic && loopView.scrollOffset < top) {
            loopView.scrollOffset = top;
            atEnd = true;
        }
        if (!loopView.cyclic && loopView.scrollOffset > bottom) {
            loopView.scrollOffset = bottom;
            atEnd = true;
        }
        velocity *= 0.9F;
        // Hitting an end zeroes the speed, so the next tick snaps.
        if (atEnd) {
            velocity = 0;
        }
        loopView.handler.sendEmptyMessage(LoopHandler.MSG_INVALIDATE);
    }
}
