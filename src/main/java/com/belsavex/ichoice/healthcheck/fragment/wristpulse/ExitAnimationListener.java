/*
 * Runs when the progress panel's exit animation finishes: it hides that panel and plays the
 * alpha_and_scale_in entrance on either the failure icon or the success icon, chosen by the link
 * state that LinkStateRunnable carried.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.belsavex.ichoice.R;

import app.util.Logger;

public class ExitAnimationListener implements Animation.AnimationListener {

    public final LinkStateRunnable linkStateRunnable;

    public ExitAnimationListener(LinkStateRunnable linkStateRunnable) {
        this.linkStateRunnable = linkStateRunnable;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        Logger.log(linkStateRunnable.fragment.TAG, "onAnimationEnd");
        // GONE rather than INVISIBLE, so the panel also stops taking layout space.
        linkStateRunnable.fragment.rl.setVisibility(View.GONE);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(
                linkStateRunnable.fragment.getActivity(), R.anim.alpha_and_scale_in);

        // For example, a failed upload (linkState false) shows and animates iv_fail, and
        // iv_success stays as it was.
        if (!linkStateRunnable.linkState) {
            linkStateRunnable.fragment.iv_fail.setVisibility(View.VISIBLE);
            linkStateRunnable.fragment.iv_fail.startAnimation(animationSet);
        } else {
            linkStateRunnable.fragment.iv_success.setVisibility(View.VISIBLE);
            linkStateRunnable.fragment.iv_success.startAnimation(animationSet);
        }

        // The next stage keeps this listener so it can reach the fragment and the message through
        // linkStateRunnable.
        animationSet.setAnimationListener(new EnterAnimationListener(this));
    }

    public void onAnimationRepeat(Animation animation) {

    }
}
