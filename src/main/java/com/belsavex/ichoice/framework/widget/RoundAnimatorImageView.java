/*
 * Image view that spins continuously, one clockwise turn every 3 seconds, after play() is called;
 * every constructor builds the looping rotation animator once in init.
 */
package com.belsavex.ichoice.framework.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundAnimatorImageView extends AppCompatImageView{


    public static final int STATE_PLAYING=1;
    public static final int STATE_PAUSE=2;
    public static final int STATE_STOP=3;
    /**
     * Set to STATE_STOP in init; play and stop do not change it, so it does not track the
     * animation.
     */
    public int state;

    private ObjectAnimator objectAnimator;
    public RoundAnimatorImageView(Context context) {
        super(context);
        init();
    }

    public RoundAnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAnimatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        state=STATE_STOP;
        objectAnimator=ObjectAnimator.ofFloat(this, "rotation", 0f, 360f); // 旋转
        objectAnimator.setDuration(3000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    public void play(){
        objectAnimator.start();
    }
    /**
     * end() sets the property to the animation's final value, leaving the view at 360 degrees,
     * which looks the same as 0.
     */
    public void stop(){
        objectAnimator.end();
    }

}
