/*
 * Wires the two navigation rows of SettingDeviceLimitActivity to its onClick through debouncing
 * click listeners. It keeps the row views so unbind can detach the listeners later. No views are
 * stored in the activity, so unbinding only clears this object's references, and a second unbind
 * throws.
 */
package com.belsavex.ichoice.profile.activity.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.belsavex.ichoice.R;

public class SettingDeviceLimitActivity_ViewBinding implements Unbinder {
    /**
     * Searches from the window's decor view, so the activity's layout must already be set.
     */
    @UiThread
    public SettingDeviceLimitActivity_ViewBinding(SettingDeviceLimitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The bound activity. unbind clears it and checks it to reject a second call.
     */
    private SettingDeviceLimitActivity activity;

    @UiThread
    public SettingDeviceLimitActivity_ViewBinding(final SettingDeviceLimitActivity target, View source) {
        this.activity = target;

        viewWatchOx = butterknife.internal.Utils.findRequiredView(source, R.id.watch_ox, "method 'onClick'");
        viewWatchOx.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        viewWatchBp = butterknife.internal.Utils.findRequiredView(source, R.id.watch_bp, "method 'onClick'");
        viewWatchBp.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingDeviceLimitActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            // Listeners are removed before the references are dropped, so the rows stop forwarding
            // taps to the activity.
            viewWatchOx.setOnClickListener((View.OnClickListener) null);
            viewWatchOx = null;
            viewWatchBp.setOnClickListener((View.OnClickListener) null);
            viewWatchBp = null;
        }
    }

    private View viewWatchOx;
    private View viewWatchBp;
}
