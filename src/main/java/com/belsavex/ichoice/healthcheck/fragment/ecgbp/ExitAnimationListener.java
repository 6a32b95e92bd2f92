/*
 * Handles the end of the dialog's fade-and-scale-out. It hides the progress layout and fades and
 * scales in either the failure or the success icon, chosen by StartExitAnimation's linkState. It
 * then passes control to ResultAnimationListener, which continues the chain toward dismissal.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.belsavex.ichoice.R;

import app.util.Logger;

public class ExitAnimationListener implements Animation.AnimationListener {
    public final StartExitAnimation startExit;

    public ExitAnimationListener(StartExitAnimation startExit) {
        this.startExit = startExit;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.log(startExit.fragment.TAG, "onAnimationEnd");
        startExit.fragment.rl.setVisibility(View.GONE);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(startExit.fragment.getActivity(), R.anim.alpha_and_scale_in);
        // A false linkState shows the failure icon and a true one shows the success icon. Exactly
        // one of the two becomes visible.
        if (!startExit.linkState) {
            startExit.fragment.iv_fail.setVisibility(View.VISIBLE);
            startExit.fragment.iv_fail.startAnimation(animationSet);
        } else {
            startExit.fragment.iv_success.setVisibility(View.VISIBLE);
            startExit.fragment.iv_success.startAnimation(animationSet);
        }
        // The listener is attached after startAnimation was called. The set only runs on a later
        // draw pass, so its end callback still reaches this listener.
        animationSet.setAnimationListener(new ResultAnimationListener(this));

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
