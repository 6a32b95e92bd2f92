/*
 * Binds the nine view fields of OxygeneratorActivity and routes the five clickable ones to its
 * single onClick method, which switches on the view id. unbind clears the fields and removes the
 * listeners, and a second call throws. The clickable views are also kept in this object's own
 * fields, so their listeners can be removed after the activity's references are gone.
 */
package com.belsavex.ichoice.healthcheck.activity.oxygenerator;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.SwitchButton;

public class OxygeneratorActivity_ViewBinding implements Unbinder {
    private OxygeneratorActivity target;

    /**
     * These hold the clickable views so unbind can remove their listeners independently of the
     * activity fields it nulls.
     */
    private View btWorkView;
    private View btTimeOffView;
    private View btOxFlowView;
    private View btView;
    private View btLightView;

    @UiThread
    public OxygeneratorActivity_ViewBinding(OxygeneratorActivity target) {
        // Views are searched from the window's decor view, so this constructor needs the
        // activity's content view set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OxygeneratorActivity_ViewBinding(final OxygeneratorActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id, and the quoted description names the field and
        // handler in that error.
        view = Utils.findRequiredView(source, R.id.bt_work, "field 'bt_work' and method 'onClick'");
        // castView checks that the found view is a Button and throws if it is not, so a layout
        // change of view type fails here.
        target.bt_work = Utils.castView(view, R.id.bt_work, "field 'bt_work'", Button.class);
        btWorkView = view;
        // All five listeners forward to the same onClick, so routing depends only on the clicked
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The four text views only show readings, so they get a field but no listener.
        target.tv_ox_density = Utils.findRequiredViewAsType(source, R.id.tv_ox_density, "field 'tv_ox_density'", TextView.class);
        target.tv_ox_flow = Utils.findRequiredViewAsType(source, R.id.tv_ox_flow, "field 'tv_ox_flow'", TextView.class);
        target.time_hour = Utils.findRequiredViewAsType(source, R.id.time_hour, "field 'time_hour'", TextView.class);
        target.time_min = Utils.findRequiredViewAsType(source, R.id.time_min, "field 'time_min'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_time_off, "field 'bt_time_off' and method 'onClick'");
        target.bt_time_off = Utils.castView(view, R.id.bt_time_off, "field 'bt_time_off'", Button.class);
        btTimeOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_ox_flow, "field 'bt_ox_flow' and method 'onClick'");
        target.bt_ox_flow = Utils.castView(view, R.id.bt_ox_flow, "field 'bt_ox_flow'", Button.class);
        btOxFlowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt, "field 'bt' and method 'onClick'");
        // This is the project's own SwitchButton type, so the layout element must be that class.
        target.bt = Utils.castView(view, R.id.bt, "field 'bt'", SwitchButton.class);
        btView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_light, "field 'bt_light' and method 'onClick'");
        target.bt_light = Utils.castView(view, R.id.bt_light, "field 'bt_light'", SwitchButton.class);
        btLightView = view;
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
        OxygeneratorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind hit the exception above.
        this.target = null;

        // Nulling the activity fields drops its references to views of the finished layout.
        target.bt_work = null;
        target.tv_ox_density = null;
        target.tv_ox_flow = null;
        target.time_hour = null;
        target.time_min = null;
        target.bt_time_off = null;
        target.bt_ox_flow = null;
        target.bt = null;
        target.bt_light = null;

        // Removing each listener breaks the link from the view to the captured target activity.
        btWorkView.setOnClickListener(null);
        btWorkView = null;
        btTimeOffView.setOnClickListener(null);
        btTimeOffView = null;
        btOxFlowView.setOnClickListener(null);
        btOxFlowView = null;
        btView.setOnClickListener(null);
        btView = null;
        btLightView.setOnClickListener(null);
        btLightView = null;
    }
}
