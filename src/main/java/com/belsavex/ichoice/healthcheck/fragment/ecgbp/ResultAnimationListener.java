/*
 * When the result icon has finished animating in, writes the outcome's state and tip texts into
 * the dialog and schedules DismissRunnable for two seconds later.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.os.Handler;
import android.view.animation.Animation;

public class ResultAnimationListener implements Animation.AnimationListener {
    public final ExitAnimationListener exitListener;

    public ResultAnimationListener(ExitAnimationListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        exitListener.startExit.fragment.tv_state.setText(exitListener.startExit.stateText);
        exitListener.startExit.fragment.tv_state_tip.setText(exitListener.startExit.tipText);
        // new Handler() binds to the current thread's looper. Animation callbacks arrive on the UI
        // thread, so the dismiss also runs there.
        new Handler().postDelayed(new DismissRunnable(this), 2000L);//延时两秒关闭弹窗
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
