/*
 * Binds SettingSmartSwitchActivity's switchRl field and routes clicks on the save button to its
 * onClick. Lookups start at the window's decor view unless a source view is given, and unbind
 * clears the field, removes the listener and refuses a second call.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.oxygenconcentrator.view.SmartSwitchRl;

public class SettingSmartSwitchActivity_ViewBinding implements Unbinder {
    private SettingSmartSwitchActivity target;

    private View saveView;

    @UiThread
    public SettingSmartSwitchActivity_ViewBinding(SettingSmartSwitchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingSmartSwitchActivity_ViewBinding(final SettingSmartSwitchActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is absent or the view is not a SmartSwitchRl, so the layout must
        // provide that type under this id.
        target.switchRl = Utils.findRequiredViewAsType(source, R.id.smart_switch, "field 'switchRl'", SmartSwitchRl.class);
        view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
        saveView = view;
        // The debounced listener forwards to onClick, which then checks for the save id.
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
        SettingSmartSwitchActivity target = this.target;
        // A null target means unbind already ran, so a repeat call fails fast.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchRl = null;

        saveView.setOnClickListener(null);
        saveView = null;
    }
}
