/*
 * Last step of the upload-result sequence: two seconds after the result icon settles, it
 * broadcasts a "resetState" intent and closes the upload dialog.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.content.Intent;

import app.util.Logger;

public class DismissRunnable implements Runnable {
    public final EnterAnimationListener enterListener;

    public DismissRunnable(EnterAnimationListener enterListener) {
        this.enterListener = enterListener;
    }

    @Override
    public void run() {
        Logger.log(enterListener.exitListener.linkStateRunnable.fragment.TAG, "animationSet1  dismiss");
        Intent intent = new Intent();
        intent.setAction("resetState");
        // A fragment that is no longer attached to its activity has nothing to broadcast through
        // or dismiss, so the run ends after logging.
        if (enterListener.exitListener.linkStateRunnable.fragment.getActivity() == null) {
            return;
        }
        enterListener.exitListener.linkStateRunnable.fragment.getActivity().sendBroadcast(intent);
        enterListener.exitListener.linkStateRunnable.fragment.dismissAllowingStateLoss();
    }
}
