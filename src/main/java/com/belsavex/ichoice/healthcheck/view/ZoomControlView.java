/*
 * Two 40dp text buttons in a row, "+" on the left and a minus sign on the right, that forward taps
 * to one listener as zoom-in or zoom-out. setLeftEnable and setRightEnable turn a side on or off
 * and grey its label.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two buttons over an ECG strip: the left one zooms in ("+"), the right one zooms out ("−"). The
 * screens step the gain and disable the side that has reached its end, and a disabled side shows
 * grey and ignores taps.
 */
public class ZoomControlView extends LinearLayout {

    private final TextView left;
    private final TextView right;
    private ZoomControlListener listener;

    public ZoomControlView(Context context) {
        this(context, null);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        left = button(context, "+");
        right = button(context, "\u2212");
        addView(left);
        addView(right);
        // Taps are forwarded only while a listener is set; without one they do nothing.
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onZoomIn();
                }
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onZoomOut();
                }
            }
        });
    }

    private TextView button(Context context, String text) {
        TextView button = new TextView(context);
        // 40dp square, converted to pixels with the display density.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LayoutParams(size, size));
        button.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) takes scaled pixels, so this is 22sp.
        button.setTextSize(22);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        return button;
    }

    public void setOnButtonClicked(ZoomControlListener listener) {
        this.listener = listener;
    }

    /**
     * A disabled view gets no click, so its listener call is skipped as well.
     */
    public void setLeftEnable(boolean enable) {
        left.setEnabled(enable);
        left.setTextColor(enable ? Color.BLACK : Color.LTGRAY);
    }

    public void setRightEnable(boolean enable) {
        right.setEnabled(enable);
        right.setTextColor(enable ? Color.BLACK : Color.LTGRAY);
    }

    public interface ZoomControlListener {
        void onZoomIn();

        void onZoomOut();
    }
}
