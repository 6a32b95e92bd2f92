/*
 * Wires the tv_start view to MD100SUCalibrationPrepareFragment.onClick and clears that wiring on
 * unbind. The constructor is meant for the UI thread, and unbind is a one-time call.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100SUCalibrationPrepareFragment_ViewBinding implements Unbinder {
    private MD100SUCalibrationPrepareFragment target;

    private View startView;

    @UiThread
    public MD100SUCalibrationPrepareFragment_ViewBinding(final MD100SUCalibrationPrepareFragment target, View source) {
        this.target = target;

        View view;
        // Throws if tv_start is missing from the layout; the description string names the method
        // in the error.
        view = Utils.findRequiredView(source, R.id.tv_start, "method 'onClick'");
        startView = view;
        // The debouncing listener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap starts only one screen change.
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
        // Calling unbind twice throws IllegalStateException; removing the listener lets the
        // fragment be released from the view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        startView.setOnClickListener(null);
        startView = null;
    }
}
