/*
 * Connects SixMinMeasureSettingActivity's delete_device_wpo view to its onClick method. The
 * constructor finds the required view in the given root, the window decor view by default, keeps
 * it in deleteDeviceView and sets a click listener on it. unbind removes that listener and drops
 * both references.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class SixMinMeasureSettingActivity_ViewBinding implements Unbinder {
    private SixMinMeasureSettingActivity target;

    private View deleteDeviceView;

    @UiThread
    public SixMinMeasureSettingActivity_ViewBinding(SixMinMeasureSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SixMinMeasureSettingActivity_ViewBinding(final SixMinMeasureSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.delete_device_wpo, "method 'onClick'");
        deleteDeviceView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so a
        // quick double tap opens the confirmation popup once.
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
        SixMinMeasureSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listener drops the anonymous class's reference to target; a second unbind
        // throws above because target is already null.
        deleteDeviceView.setOnClickListener(null);
        deleteDeviceView = null;
    }
}
