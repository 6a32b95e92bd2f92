package app.core.pillbox.alert.wheel;

import com.belsavex.ichoice.utils.custom.LoopView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Snaps the wheel to the nearest item after a drag: phaseOffset is how far the wheel sits past
 * an item boundary. Each tick moves a tenth of the rest (at least one pixel); at the end the
 * selection is reported.
 */
public class AutoScrollTask extends TimerTask {
    private final LoopView loopView;
    private final int phaseOffset;
    private final Timer timer;
    private int remaining = Integer.MAX_VALUE;

    public AutoScrollTask(LoopView loopView, int phaseOffset, Timer timer) {
        this.loopView = loopView;
        this.phaseOffset = phaseOffset;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (remaining == Integer.MAX_VALUE) {
            float slot = loopView.lineSpacing * loopView.maxTextHeight;
            if (phaseOffset > slot / 2) {
                remaining = (int) (slot - phaseOffset);
            } else if (phaseOffset < -slot / 2) {
                remaining = (int) (-slot - phaseOffset);
            } else {
                remaining = -phaseOffset;
            }
        }
        if (remaining == 0) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(LoopHandler.MSG_SELECTED);
            return;
        }
        int step = (int) (remaining * 0.1F);
        if (step == 0) {
            step = remaining < 0 ? -1 : 1;
        }
        loopView.scrollOffset += step;
        remaining -= step;
        loopView.handler.sendEmptyMessage(LoopHandler.MSG_INVALIDATE);
    }
}
