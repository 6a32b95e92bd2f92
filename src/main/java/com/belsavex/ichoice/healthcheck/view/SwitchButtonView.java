/*
 * Reminder-screen switch that keeps the parent switch's behaviour but reports changes with this
 * view as the sender.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belsavex.ichoice.framework.widget.SwitchButton;

/**
 * The reminder screen's switch: the app's SwitchButton, whose listener is handed this view.
 */
public class SwitchButtonView extends SwitchButton {

    public SwitchButtonView(Context context) {
        super(context);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the listener so callers get this view typed as SwitchButtonView; null clears the
     * parent's listener.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                listener.onCheckedChanged(SwitchButtonView.this, isChecked);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButtonView view, boolean isChecked);
    }
}
