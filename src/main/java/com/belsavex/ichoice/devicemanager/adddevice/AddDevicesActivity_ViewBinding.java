/*
 * Butter Knife view binding for AddDevicesActivity: it looks up the add-device rows in the
 * activity's layout, stores four of them in activity fields and routes clicks on all fourteen
 * clickable views to the single onClick method. Each clickable view is also kept in its own field
 * of this binding so unbind can detach its listener later. unbind clears the activity fields,
 * removes every listener and drops the references, and may be called only once.
 */
package com.belsavex.ichoice.devicemanager.adddevice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class AddDevicesActivity_ViewBinding implements Unbinder {
    private AddDevicesActivity target;

    /**
     * view through view14 hold the fourteen clickable views in the order they are bound, from 6MWT
     * to the skip text, solely so unbind can remove their listeners.
     */
    private View view;

    private View view2;

    private View view3;

    private View view4;

    private View view5;

    private View view6;

    private View view7;

    private View view8;

    private View view9;

    private View view10;

    private View view11;

    private View view12;

    private View view13;

    private View view14;

    @UiThread
    public AddDevicesActivity_ViewBinding(AddDevicesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddDevicesActivity_ViewBinding(final AddDevicesActivity target, View source) {
        this.target = target;

        View view;
        // The 6MWT, ECG-BP and fitness-tracker rows are both stored in activity fields and wired
        // to onClick, letting the activity change them as well as react to taps.
        view = Utils.findRequiredView(source, R.id.rl_add_devices_6mwt, "field 'rl_add_devices_6mwt' and method 'onClick'");
        target.rl_add_devices_6mwt = Utils.castView(view, R.id.rl_add_devices_6mwt, "field 'rl_add_devices_6mwt'", RelativeLayout.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_devices_ecgbp, "field 'rl_add_devices_ecgbp' and method 'onClick'");
        target.rl_add_devices_ecgbp = Utils.castView(view, R.id.rl_add_devices_ecgbp, "field 'rl_add_devices_ecgbp'", RelativeLayout.class);
        this.view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ll_new_user is only assigned to a field; it gets no click listener and no slot among
        // view..view14.
        target.ll_new_user = Utils.findRequiredViewAsType(source, R.id.ll_new_user, "field 'll_new_user'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_add_devices_fitness_tracker, "field 'rl_add_devices_fitness_tracker' and method 'onClick'");
        target.rl_add_devices_fitness_tracker = Utils.castView(view, R.id.rl_add_devices_fitness_tracker, "field 'rl_add_devices_fitness_tracker'", RelativeLayout.class);
        this.view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on, rows are wired to onClick only and are not stored in the activity, so
        // onClick must tell them apart by view id.
        view = Utils.findRequiredView(source, R.id.rl_add_devices_blood, "method 'onClick'");
        this.view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_devices_ecg, "method 'onClick'");
        this.view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_devices_pulse_oximeter, "method 'onClick'");
        this.view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_devices_sleep_monitor, "method 'onClick'");
        this.view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_devices_thermometer, "method 'onClick'");
        this.view8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_devices_scale, "method 'onClick'");
        this.view9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_devices_oxygenerator, "method 'onClick'");
        this.view10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_devices_blood_sugar, "method 'onClick'");
        this.view11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_devices_tallavo, "method 'onClick'");
        this.view12 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_devices_watch, "method 'onClick'");
        this.view13 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The skip text shares the same onClick handler as the device rows.
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
        this.view14 = view;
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
        // Nulling target first makes a repeated unbind throw rather than touch already-cleared
        // views.
        AddDevicesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the four views assigned in the constructor are cleared on the activity; rows bound
        // only for clicks have no activity field.
        target.rl_add_devices_6mwt = null;
        target.rl_add_devices_ecgbp = null;
        target.ll_new_user = null;
        target.rl_add_devices_fitness_tracker = null;

        // Each listener is removed before its reference is dropped, covering all fourteen views
        // bound in the constructor.
        view.setOnClickListener(null);
        view = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
        view5.setOnClickListener(null);
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
        view7.setOnClickListener(null);
        view7 = null;
        view8.setOnClickListener(null);
        view8 = null;
        view9.setOnClickListener(null);
        view9 = null;
        view10.setOnClickListener(null);
        view10 = null;
        view11.setOnClickListener(null);
        view11 = null;
        view12.setOnClickListener(null);
        view12 = null;
        view13.setOnClickListener(null);
        view13 = null;
        view14.setOnClickListener(null);
        view14 = null;
    }
}
