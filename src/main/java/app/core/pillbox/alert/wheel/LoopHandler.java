package app.core.pillbox.alert.wheel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belsavex.ichoice.utils.custom.LoopView;

/**
 * Carries the wheel's timer work back to the main thread: redraw, snap to the nearest item, or
 * report the selected item.
 */
public class LoopHandler extends Handler {
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_SNAP = 2000;
    public static final int MSG_SELECTED = 3000;

    private final LoopView loopView;

    public LoopHandler(LoopView loopView) {
        super(Looper.getMainLooper());
        this.loopView = loopView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                loopView.invalidate();
                break;
            case MSG_SNAP:
                LoopView.scheduleAutoScrollFor(loopView);
                break;
            case MSG_SELECTED:
                loopView.notifyItemSelected();
                break;
            default:
                break;
        }
    }
}
