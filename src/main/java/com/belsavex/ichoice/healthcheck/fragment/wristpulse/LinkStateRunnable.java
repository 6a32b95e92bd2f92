/*
 * Starts the upload-result sequence on the UI thread: it marks the dialog as animating and plays
 * the alpha_and_scale_out exit on the progress panel, handing the next step to
 * ExitAnimationListener.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.belsavex.ichoice.R;

public class LinkStateRunnable implements Runnable {

    public final UpLoadDialogFragment fragment;
    /**
     * True selects the success icon and false the failure icon; message becomes the dialog's final
     * status text.
     */
    public final boolean linkState;
    public final String message;

    public LinkStateRunnable(UpLoadDialogFragment fragment, boolean linkState, String message) {
        this.fragment = fragment;
        this.linkState = linkState;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.setAnimation(true);
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(
                fragment.getActivity(), R.anim.alpha_and_scale_out);
        fragment.rl.startAnimation(animationSet);
        animationSet.setAnimationListener(new ExitAnimationListener(this));
    }
}
