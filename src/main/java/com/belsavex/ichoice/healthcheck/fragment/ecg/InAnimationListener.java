/*
 * Third step: when the success or failure icon finishes appearing, it shows the caller's state
 * text, clears the tip line and schedules DismissRunnable. It keeps a link back to the earlier
 * steps so the dismiss can still read them.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.os.Handler;
import android.view.animation.Animation;

public class InAnimationListener implements Animation.AnimationListener {
    public final OutAnimationListener outListener;

    public InAnimationListener(final OutAnimationListener outListener) {
        this.outListener = outListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        outListener.runnable.fragment.tv_state.setText(outListener.runnable.stateText);
        outListener.runnable.fragment.tv_state_tip.setText("");
        // The 2000 ms delay keeps the result on screen before the dialog closes.
        new Handler().postDelayed(new DismissRunnable(this), 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
