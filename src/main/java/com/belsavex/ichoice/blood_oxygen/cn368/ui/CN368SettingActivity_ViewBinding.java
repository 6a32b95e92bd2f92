/*
 * Binds the settings activity's five clickable rows. Each row is looked up by id from the given
 * root view, stored, and given a debouncing listener that forwards the clicked view to
 * target.onClick, where the id picks the action. findRequiredView throws if an id is missing from
 * the layout, so every id in the @OnClick annotation must exist in activity_cn368_setting. unbind
 * detaches the listeners and drops all references; it may run only once per binding.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class CN368SettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used there as the already-unbound marker.
     */
    private CN368SettingActivity target;

    /**
     * Kept only so unbind can remove the listeners.
     */
    private View viewMyRecord;
    private View viewDeleteAll;
    private View viewHelp;
    private View viewQuickGuide;
    private View viewDeleteDevice;

    @UiThread
    public CN368SettingActivity_ViewBinding(CN368SettingActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole content the
        // activity has set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CN368SettingActivity_ViewBinding(final CN368SettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_my_record, "method 'onClick'");
        viewMyRecord = view;
        // Repeated clicks arriving in quick succession are dropped, so a double tap doesn't open
        // two screens or two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_delete_all, "method 'onClick'");
        viewDeleteAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_help, "method 'onClick'");
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_quickguide, "method 'onClick'");
        viewQuickGuide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete_device, "method 'onClick'");
        viewDeleteDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewMyRecord.setOnClickListener(null);
        viewMyRecord = null;
        viewDeleteAll.setOnClickListener(null);
        viewDeleteAll = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
        viewQuickGuide.setOnClickListener(null);
        viewQuickGuide = null;
        viewDeleteDevice.setOnClickListener(null);
        viewDeleteDevice = null;
    }
}
