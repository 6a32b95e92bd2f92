/*
 * First step of the result sequence, posted to the UI thread by linkState. It holds the dialog,
 * whether the link succeeded and the text to show. It fades the progress layout out, then hands
 * itself to OutAnimationListener for the next step.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.belsavex.ichoice.R;

public class HideLayoutRunnable implements Runnable {
    public final UpLoadEcgDialogFragment fragment;
    public final boolean linkState;
    public final String stateText;

    public HideLayoutRunnable(final UpLoadEcgDialogFragment fragment,
                              final boolean linkState, final String stateText) {
        this.fragment = fragment;
        this.linkState = linkState;
        this.stateText = stateText;
    }

    @Override
    public void run() {
        // isAnimation() exposes this flag, and the result sequence never resets it to false.
        fragment.isAnimation = true;
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.alpha_and_scale_out);
        this.fragment.rl.startAnimation(animationSet);
        animationSet.setAnimationListener(
                new OutAnimationListener(this));
    }
}
