/*
 * Reacts to the end of the result icon's entrance animation by showing the final status message
 * and scheduling the dialog's dismissal.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.os.Handler;
import android.view.animation.Animation;

import app.util.Logger;

public class EnterAnimationListener implements Animation.AnimationListener {

    public final ExitAnimationListener exitListener;

    public EnterAnimationListener(ExitAnimationListener exitListener) {
        this.exitListener = exitListener;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        Logger.log(exitListener.linkStateRunnable.fragment.TAG, "animationSet1  onAnimationEnd");
        exitListener.linkStateRunnable.fragment.tv_state.setText(exitListener.linkStateRunnable.message);
        exitListener.linkStateRunnable.fragment.tv_state_tip.setText("");
        // The Handler is tied to the thread running this callback, which is the UI thread, so
        // DismissRunnable runs there 2000 ms later while the message stays on screen.
        new Handler().postDelayed(new DismissRunnable(this), 2000);
    }

    public void onAnimationRepeat(Animation animation) {

    }
}
