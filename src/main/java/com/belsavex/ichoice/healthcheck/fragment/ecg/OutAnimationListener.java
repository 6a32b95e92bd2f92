/*
 * Second step of the result sequence: once the progress layout has faded out, it hides that layout
 * and picks the failure or success icon from the stored link flag. It plays the fade-and-scale-in
 * animation on that icon and chains InAnimationListener, passing this object forward.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.belsavex.ichoice.R;

import app.util.Logger;

public class OutAnimationListener implements Animation.AnimationListener {
    public final HideLayoutRunnable runnable;

    public OutAnimationListener(final HideLayoutRunnable runnable) {
        this.runnable = runnable;
    }

    @Override

    public void onAnimationStart(Animation animation) {

    }

    @Override

    public void onAnimationEnd(Animation animation) {
        Logger.debug(this.runnable.fragment.TAG, "onAnimationEnd");
        this.runnable.fragment.rl.setVisibility(View.GONE);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(runnable.fragment.getActivity(), R.anim.alpha_and_scale_in);
        // A false linkState shows iv_fail and a true one shows iv_success, so exactly one result
        // icon becomes visible per sequence.
        if (!runnable.linkState) {

            this.runnable.fragment.iv_fail.setVisibility(View.VISIBLE);
            this.runnable.fragment.iv_fail.startAnimation(animationSet);
        } else {
            this.runnable.fragment.iv_success.setVisibility(View.VISIBLE);
            this.runnable.fragment.iv_success.startAnimation(animationSet);
        }

        // The icon's InAnimationListener receives this object, so later steps can still reach the
        // dialog and the flags stored in HideLayoutRunnable.
        animationSet.setAnimationListener(new InAnimationListener(this));
    }

    @Override

    public void onAnimationRepeat(Animation animation) {

    }
}
