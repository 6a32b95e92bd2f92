/*
 * Last step of the upload dialog's result sequence. After the result text has been shown, it may
 * post a watch-history event, then broadcasts a reset action and dismisses the dialog. It reaches
 * the fragment and the outcome through the chain ResultAnimationListener, ExitAnimationListener,
 * StartExitAnimation.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.content.Intent;

import watch.history.WatchHistory;

import me.goldze.mvvmhabit.bus.RxBus;

import java.util.ArrayList;

public class DismissRunnable implements Runnable {
    public final ResultAnimationListener resultListener;

    public DismissRunnable(ResultAnimationListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void run() {
        if (resultListener.exitListener.startExit.fragment.deviceType.equals("VitalWatch Monitor")) {
            // The history event goes out only when the link succeeded and the label still holds
            // the literal "Success". That label was filled from StartExitAnimation's stateText.
            if (resultListener.exitListener.startExit.linkState && resultListener.exitListener.startExit.fragment.tv_state.getText().toString().equals("Success")) {
                RxBus.getDefault().post(new WatchHistory(new ArrayList<>(), true));
            }
        }
        Intent intent = new Intent();
        intent.setAction("resetState");
        resultListener.exitListener.startExit.fragment.getActivity().sendBroadcast(intent);
        // dismissAllowingStateLoss still dismisses if the activity saved its state during the
        // two-second delay.
        resultListener.exitListener.startExit.fragment.dismissAllowingStateLoss();
    }
}
