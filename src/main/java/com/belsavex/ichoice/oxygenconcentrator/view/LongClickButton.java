/*
 * Image button that, while held after a long press, calls a listener again and again and then once
 * more on release. The long-click listener starts a background thread running RepeatRunnable. That
 * thread sends message 1 every intervalTime ms while the view is pressed, and message 2 once it is
 * not. RepeatHandler turns these into onRepeat and onFinish calls. The handler is created during
 * construction, so the callbacks run on the thread that built the view, not on the worker thread.
 */
package com.belsavex.ichoice.oxygenconcentrator.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

public class LongClickButton extends AppCompatImageView {

    private RepeatHandler handler;
    private RepeatListener repeatListener;
    private long intervalTime;
    private boolean isLongClick;

    public LongClickButton(Context context) {
        super(context);
        init();
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The handler holds the button only weakly, and handleMessage checks for null, so messages
        // that arrive after the button is gone do nothing.
        handler = new RepeatHandler(this);
        OnLongClickListener longClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new Thread(new RepeatRunnable()).start();
                // Returning true marks the long press as handled, so releasing the button does not
                // also fire a normal click.
                return true;
            }
        };
        setOnLongClickListener(longClickListener);
    }

    public void setLongClickRepeatListener(RepeatListener listener, long intervalTime) {
        repeatListener = listener;
        this.intervalTime = intervalTime;
    }

    public void setLongClickRepeatListener(RepeatListener listener) {
        // The default repeat interval is 500 ms.
        setLongClickRepeatListener(listener, 500);
    }

    public static class RepeatHandler extends Handler {
        private WeakReference<LongClickButton> buttonRef;

        public RepeatHandler(LongClickButton button) {
            buttonRef = new WeakReference<LongClickButton>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LongClickButton button = buttonRef.get();
            switch (msg.what) {
                case 1:
                    // Without a listener set, the messages are dropped.
                    if (button != null && button.repeatListener != null) {
                        button.repeatListener.onRepeat();
                    }
                    break;

                case 2:
                    if (button != null && button.repeatListener != null) {
                        button.repeatListener.onFinish();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public class RepeatRunnable implements Runnable {

        private RepeatRunnable() {}

        @Override
        public void run() {
            // The loop ends once the view leaves the pressed state, for example when the finger
            // lifts.
            while (isPressed()) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                SystemClock.sleep(intervalTime);
            }
            // Sent once after the loop ends, so onFinish follows the last onRepeat.
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    public static interface RepeatListener {
        void onRepeat();

        void onFinish();
    }
}
