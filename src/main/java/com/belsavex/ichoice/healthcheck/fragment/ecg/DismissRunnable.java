/*
 * Last step of the upload result sequence: it reaches the dialog and its result flags back through
 * the chain of listeners, may post an event, then closes the dialog.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.content.Intent;

import watch.history.WatchHistory;

import me.goldze.mvvmhabit.bus.RxBus;

import java.util.ArrayList;

public class DismissRunnable implements Runnable {
    public final InAnimationListener inListener;

    public DismissRunnable(final InAnimationListener inListener) {
        this.inListener = inListener;
    }

    @Override
    public void run() {
        if (inListener.outListener.runnable.fragment.deviceType.equals("VitalWatch Monitor")) {
            // The label was filled from stateText in InAnimationListener, so this compares the
            // caller's tip text, not a separate success flag.
            if (inListener.outListener.runnable.linkState && inListener.outListener.runnable.fragment.tv_state.getText().toString().equals("Success")) {
                ArrayList result = new ArrayList();
                RxBus.getDefault().post(new WatchHistory(result, true));
            }

        }
        Intent intent = new Intent();
        intent.setAction("resetState");
        // The broadcast and dismissal happen for every device type and result, and
        // dismissAllowingStateLoss does not throw if the activity has already saved its state.
        inListener.outListener.runnable.fragment.getActivity().sendBroadcast(intent);
        inListener.outListener.runnable.fragment.dismissAllowingStateLoss();
    }
}
