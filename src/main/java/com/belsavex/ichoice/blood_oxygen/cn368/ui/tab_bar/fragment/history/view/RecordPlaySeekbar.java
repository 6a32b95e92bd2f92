/*
 * A SeekBar that, while interception is on (the default), takes a gesture only if its down event
 * lands within 15 dp of the thumb's bounds. In that case the down event is consumed without
 * reaching the SeekBar, and later events go to the normal handling. Outside that area false is
 * returned on down, so the view gets no more events for that gesture and a tap on the track cannot
 * move the progress. With interception off, all events pass to the SeekBar.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import app.util2.DensityUtil;

public class RecordPlaySeekbar extends AppCompatSeekBar {

    private boolean mInterceptClick = true;
    private Rect mRect;

    public RecordPlaySeekbar(@NonNull Context context) {
        super(context);
    }

    public RecordPlaySeekbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Public switch that turns the thumb-only rule on or off; the private overload below does the
     * hit test.
     */
    public void interceptAction(boolean intercept) {
        mInterceptClick = intercept;
    }

    public RecordPlaySeekbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true when the point lies inside the thumb bounds grown by 15 dp on each side, and
     * also when no bounds are known.
     */
    private boolean interceptAction(float x, float y) {
        if (mRect == null) {
            return true;
        }
        Rect spot = new Rect(mRect.left - DensityUtil.dpToPx(15f), mRect.top - DensityUtil.dpToPx(15f),
                mRect.right + DensityUtil.dpToPx(15f), mRect.bottom + DensityUtil.dpToPx(15f));
        if (spot.contains((int) x, (int) y)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Thumb bounds are read again on every down event, so they follow the current
            // progress.
            mRect = getThumb().getBounds();
            if (mInterceptClick) {
                return interceptAction(x, y);
            }
        }
        return super.onTouchEvent(event);
    }
}
