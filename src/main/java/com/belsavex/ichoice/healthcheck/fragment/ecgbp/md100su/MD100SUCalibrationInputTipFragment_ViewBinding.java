/*
 * Connects the tv_next view of the inflated layout to MD100SUCalibrationInputTipFragment.onClick
 * and undoes that link in unbind. The constructor is marked for the UI thread, and unbind may be
 * called only once.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100SUCalibrationInputTipFragment_ViewBinding implements Unbinder {
    private MD100SUCalibrationInputTipFragment target;

    private View nextView;

    @UiThread
    public MD100SUCalibrationInputTipFragment_ViewBinding(final MD100SUCalibrationInputTipFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if tv_next is missing from the layout, naming the onClick method
        // in its message.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
        nextView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on
        // the main thread, so a fast double tap does not switch fragments twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws IllegalStateException; clearing target and the click listener
        // stops the view from holding on to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}
