/*
 * Passes only the vertical fling speed to the wheel and returns true to consume the fling; the
 * horizontal speed and both events are ignored.
 */
package app.core.pillbox.alert.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belsavex.ichoice.utils.custom.LoopView;

/**
 * Turns a fling on the wheel into a decelerating scroll.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final LoopView loopView;

    public GestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.fling(velocityY);
        return true;
    }
}
