/*
 * Connects SettingBpLimitActivity to its layout. It looks up each annotated view and stores it in
 * the activity's fields. Every clickable view gets a click listener that forwards to the
 * activity's single onClick. References to the clickable views are kept here so unbind can detach
 * their listeners and drop them, along with the activity's view fields. Binding happens once in
 * the constructor, and unbind may be called only once afterwards.
 */
package com.belsavex.ichoice.profile.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.belsavex.ichoice.R;

public class SettingBpLimitActivity_ViewBinding implements Unbinder {
    /**
     * Uses the window's decor view as the root to search, so the activity's content must already
     * be set.
     */
    @UiThread
    public SettingBpLimitActivity_ViewBinding(SettingBpLimitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The bound activity. It becomes null after unbind, which is how a second unbind is detected.
     */
    private SettingBpLimitActivity target;

    @UiThread
    public SettingBpLimitActivity_ViewBinding(final SettingBpLimitActivity target, View source) {
        this.target = target;

        // img_switch is both a field and a click target, so the raw view is kept for unbinding and
        // then cast into the field. findRequiredView throws an exception naming the field when the
        // layout lacks the id.
        viewImgSwitch = butterknife.internal.Utils.findRequiredView(source, R.id.img_switch, "field 'img_switch' and method 'onClick'");
        target.img_switch = ((ImageView) butterknife.internal.Utils.castView(viewImgSwitch, R.id.img_switch, "field 'img_switch'", ImageView.class));
        // DebouncingOnClickListener drops a click that arrives while a previous one is still being
        // handled. It then forwards to the activity's shared onClick, which switches on the view
        // id.
        viewImgSwitch.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        // Display-only views are bound straight into fields with a type check and get no listener.
        target.tv_sys_error = ((TextView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sys_error, "field 'tv_sys_error'", TextView.class));
        target.tv_dia_error = ((TextView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_dia_error, "field 'tv_dia_error'", TextView.class));
        target.tv_pr_error = ((TextView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pr_error, "field 'tv_pr_error'", TextView.class));
        target.tv_sys_high = ((TextView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sys_high, "field 'tv_sys_high'", TextView.class));
        target.tv_sys_low = ((TextView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sys_low, "field 'tv_sys_low'", TextView.class));
        target.tv_dia_high = ((TextView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_dia_high, "field 'tv_dia_high'", TextView.class));
        target.tv_dia_low = ((TextView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_dia_low, "field 'tv_dia_low'", TextView.class));
        target.tv_pr_high = ((TextView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pr_high, "field 'tv_pr_high'", TextView.class));
        target.tv_pr_low = ((TextView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_pr_low, "field 'tv_pr_low'", TextView.class));
        target.sc = ((ScrollView) butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class));
        // The six limit rows are click targets only; no activity field receives them.
        viewSysHigh = butterknife.internal.Utils.findRequiredView(source, R.id.rl_sys_high, "method 'onClick'");
        viewSysHigh.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        viewSysLow = butterknife.internal.Utils.findRequiredView(source, R.id.rl_sys_low, "method 'onClick'");
        viewSysLow.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        viewDiaHigh = butterknife.internal.Utils.findRequiredView(source, R.id.rl_dia_high, "method 'onClick'");
        viewDiaHigh.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        viewDiaLow = butterknife.internal.Utils.findRequiredView(source, R.id.rl_dia_low, "method 'onClick'");
        viewDiaLow.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        viewPrHigh = butterknife.internal.Utils.findRequiredView(source, R.id.rl_pr_high, "method 'onClick'");
        viewPrHigh.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        viewPrLow = butterknife.internal.Utils.findRequiredView(source, R.id.rl_pr_low, "method 'onClick'");
        viewPrLow.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        // The OK button goes to the same onClick, which calls saveSetting.
        viewOk = butterknife.internal.Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
        viewOk.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be cleared while the activity can still be reached.
        SettingBpLimitActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After this, every view field in the activity reads null, so any later use of them
            // fails with a NullPointerException.
            target.img_switch = null;
            target.tv_sys_error = null;
            target.tv_dia_error = null;
            target.tv_pr_error = null;
            target.tv_sys_high = null;
            target.tv_sys_low = null;
            target.tv_dia_high = null;
            target.tv_dia_low = null;
            target.tv_pr_high = null;
            target.tv_pr_low = null;
            target.sc = null;
            // Each listener is removed before its reference is dropped, so the views no longer
            // hold the anonymous listeners, which refer to the activity.
            viewImgSwitch.setOnClickListener((View.OnClickListener) null);
            viewImgSwitch = null;
            viewSysHigh.setOnClickListener((View.OnClickListener) null);
            viewSysHigh = null;
            viewSysLow.setOnClickListener((View.OnClickListener) null);
            viewSysLow = null;
            viewDiaHigh.setOnClickListener((View.OnClickListener) null);
            viewDiaHigh = null;
            viewDiaLow.setOnClickListener((View.OnClickListener) null);
            viewDiaLow = null;
            viewPrHigh.setOnClickListener((View.OnClickListener) null);
            viewPrHigh = null;
            viewPrLow.setOnClickListener((View.OnClickListener) null);
            viewPrLow = null;
            viewOk.setOnClickListener((View.OnClickListener) null);
            viewOk = null;
        }
    }

    /**
     * Clickable views kept only so unbind can detach their listeners.
     */
    private View viewImgSwitch;
    private View viewSysLow;
    private View viewSysHigh;
    private View viewDiaLow;
    private View viewDiaHigh;
    private View viewPrLow;
    private View viewPrHigh;
    private View viewOk;
}
