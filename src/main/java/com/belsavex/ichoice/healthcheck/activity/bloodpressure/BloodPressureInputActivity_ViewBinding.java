/*
 * Connects BloodPressureInputActivity's annotated fields to views under a root view and forwards
 * taps on the time, systolic, diastolic, pulse and confirm views to its onClick. The constructor
 * must run after the content view is set, since each lookup is required and fails if the id is
 * absent. unbind undoes both halves: it nulls the activity's fields, detaches every listener it
 * installed and drops its own references, and a second call throws.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class BloodPressureInputActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null here as its already-cleared flag.
     */
    private BloodPressureInputActivity target;

    /**
     * These views are kept only so unbind can detach their listeners; ll has no listener and so no
     * entry here.
     */
    private View measureView;
    private View sysView;
    private View disView;
    private View prView;
    private View okView;

    @UiThread
    public BloodPressureInputActivity_ViewBinding(BloodPressureInputActivity target) {
        // Uses the window's decor view as the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BloodPressureInputActivity_ViewBinding(final BloodPressureInputActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_measure, "field 'tv_measure' and method 'onClick'");
        target.tv_measure = Utils.castView(view, R.id.tv_measure, "field 'tv_measure'", TextView.class);
        measureView = view;
        // The debouncing wrapper drops a tap that lands right after another, so a quick double tap
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sys, "field 'tv_sys' and method 'onClick'");
        target.tv_sys = Utils.castView(view, R.id.tv_sys, "field 'tv_sys'", TextView.class);
        sysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dis, "field 'tv_dis' and method 'onClick'");
        target.tv_dis = Utils.castView(view, R.id.tv_dis, "field 'tv_dis'", TextView.class);
        disView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pr, "field 'tv_pr' and method 'onClick'");
        target.tv_pr = Utils.castView(view, R.id.tv_pr, "field 'tv_pr'", TextView.class);
        prView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // ll is looked up only for the field, with no listener, since it serves just as the guide
        // highlight target.
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);

        // tv_ok has no field in the activity, so only its listener is attached.
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
        okView = view;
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
        BloodPressureInputActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated call hits the exception above instead of touching views
        // that were already released.
        this.target = null;

        target.tv_measure = null;
        target.tv_sys = null;
        target.tv_dis = null;
        target.tv_pr = null;
        target.ll = null;

        // Each saved view has its listener removed so a late tap can't call back into the unbound
        // activity.
        measureView.setOnClickListener(null);
        measureView = null;
        sysView.setOnClickListener(null);
        sysView = null;
        disView.setOnClickListener(null);
        disView = null;
        prView.setOnClickListener(null);
        prView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
