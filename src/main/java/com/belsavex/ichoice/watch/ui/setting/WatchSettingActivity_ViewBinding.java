/*
 * Connects WatchSettingActivity to its layout in the ButterKnife way. The constructor finds the
 * delete and add buttons under the given root and stores the delete button in the activity field.
 * It gives both buttons a debouncing listener that forwards to the activity's onClick, and unbind
 * reverses all of this and may run only once.
 */
package com.belsavex.ichoice.watch.ui.setting;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class WatchSettingActivity_ViewBinding implements Unbinder {
    private WatchSettingActivity target;

    private View deleteDeviceView;
    private View addDeviceView;

    @UiThread
    public WatchSettingActivity_ViewBinding(WatchSettingActivity target) {
        // With no explicit root, the views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WatchSettingActivity_ViewBinding(final WatchSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.delete_device, "field 'delete_device' and method 'onClick'");
        target.delete_device = Utils.castView(view, R.id.delete_device, "field 'delete_device'", Button.class);
        deleteDeviceView = view;
        // The debouncing listener drops clicks that arrive too soon after an accepted one, so a
        // double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);

            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_device, "method 'onClick'");
        addDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchSettingActivity target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.delete_device = null;

        // Removing the listeners stops the views from keeping the activity alive through the
        // anonymous listener classes.
        deleteDeviceView.setOnClickListener(null);
        deleteDeviceView = null;
        addDeviceView.setOnClickListener(null);
        addDeviceView = null;
    }
}
