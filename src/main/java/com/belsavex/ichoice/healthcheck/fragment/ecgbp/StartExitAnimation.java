/*
 * Runnable run on the UI thread that starts the dialog's result sequence. It marks the fragment as
 * animating and fades and scales out the progress layout, and ExitAnimationListener takes over
 * when that ends. Its fields carry the outcome that each later step of the chain reads.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.belsavex.ichoice.R;

public class StartExitAnimation implements Runnable {
    public final UpLoadMd100sDialogFragment fragment;
    /**
     * True for a successful link. It selects the success icon and allows the history event in
     * DismissRunnable.
     */
    public final boolean linkState;
    public final String stateText;
    public final String tipText;

    public StartExitAnimation(UpLoadMd100sDialogFragment fragment, boolean linkState, String stateText, String tipText) {
        this.fragment = fragment;
        this.linkState = linkState;
        this.stateText = stateText;
        this.tipText = tipText;
    }

    @Override
    public void run() {
        fragment.isAnimation = true;
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.alpha_and_scale_out);
        fragment.rl.startAnimation(animationSet);
        animationSet.setAnimationListener(new ExitAnimationListener(this));
    }
}
