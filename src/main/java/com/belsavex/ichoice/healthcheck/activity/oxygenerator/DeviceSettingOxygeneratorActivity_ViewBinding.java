/*
 * Connects the delete-device view of the oxygenerator settings screen to the activity's onClick
 * handler, and undoes that link on unbind. The one-argument constructor searches from the window's
 * decor view. The view is kept in a field so that unbind can remove its listener.
 */
package com.belsavex.ichoice.healthcheck.activity.oxygenerator;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class DeviceSettingOxygeneratorActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, so a null value means the bindings are already
     * gone.
     */
    private DeviceSettingOxygeneratorActivity target;

    private View deleteDeviceView;

    @UiThread
    public DeviceSettingOxygeneratorActivity_ViewBinding(DeviceSettingOxygeneratorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceSettingOxygeneratorActivity_ViewBinding(final DeviceSettingOxygeneratorActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the quoted text names the
        // handler in that error.
        view = Utils.findRequiredView(source, R.id.delete_device_oxygenerator, "method 'onClick'");
        deleteDeviceView = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // pending, so rapid taps call onClick once.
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
        DeviceSettingOxygeneratorActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        deleteDeviceView.setOnClickListener(null);
        deleteDeviceView = null;
    }
}
