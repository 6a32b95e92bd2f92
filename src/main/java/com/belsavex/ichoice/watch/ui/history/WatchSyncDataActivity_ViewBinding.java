/*
 * Wires WatchSyncDataActivity's annotated fields and its click handler to views in the layout, in
 * the form ButterKnife generates. The constructor looks up each required view by id, assigns it to
 * the activity's public field, and attaches debouncing listeners that forward four clickable views
 * to the activity's onClick. unbind reverses this by clearing the fields and the listeners, and it
 * can succeed only once.
 */
package com.belsavex.ichoice.watch.ui.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class WatchSyncDataActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private WatchSyncDataActivity target;

    /**
     * Kept so that unbind can remove the click listeners set in the constructor.
     */
    private View llOxView;
    private View llEcgOpenView;
    private View llBpView;
    private View btnFinishView;

    @UiThread
    public WatchSyncDataActivity_ViewBinding(WatchSyncDataActivity target) {
        // Binding straight from an activity searches from its window's decor view, so the layout
        // must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WatchSyncDataActivity_ViewBinding(final WatchSyncDataActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType casts the found view to the given class and throws an
        // IllegalStateException naming the field when the id is missing.
        target.rl_ecg_data = Utils.findRequiredViewAsType(source, R.id.rl_ecg_data, "field 'rl_ecg_data'", RecyclerView.class);
        target.rl_ox_data = Utils.findRequiredViewAsType(source, R.id.rl_ox_data, "field 'rl_ox_data'", RecyclerView.class);
        target.rl_bp_data = Utils.findRequiredViewAsType(source, R.id.rl_bp_data, "field 'rl_bp_data'", RecyclerView.class);
        target.rl_ecg_data1 = Utils.findRequiredViewAsType(source, R.id.rl_ecg_data1, "field 'rl_ecg_data1'", RecyclerView.class);
        target.rl_ox_data1 = Utils.findRequiredViewAsType(source, R.id.rl_ox_data1, "field 'rl_ox_data1'", RecyclerView.class);
        target.rl_bp_data1 = Utils.findRequiredViewAsType(source, R.id.rl_bp_data1, "field 'rl_bp_data1'", RecyclerView.class);
        target.cardview_ecg_data = Utils.findRequiredViewAsType(source, R.id.cardview_ecg_data, "field 'cardview_ecg_data'", CardView.class);
        target.cardview_ox_data = Utils.findRequiredViewAsType(source, R.id.cardview_ox_data, "field 'cardview_ox_data'", CardView.class);
        target.cardview_bp_data = Utils.findRequiredViewAsType(source, R.id.cardview_bp_data, "field 'cardview_bp_data'", CardView.class);
        target.ll_ok = Utils.findRequiredViewAsType(source, R.id.ll_ok, "field 'll_ok'", LinearLayout.class);
        target.tv_ox_is_open = Utils.findRequiredViewAsType(source, R.id.tv_ox_is_open, "field 'tv_ox_is_open'", TextView.class);
        target.tv_ecg_is_open = Utils.findRequiredViewAsType(source, R.id.tv_ecg_is_open, "field 'tv_ecg_is_open'", TextView.class);
        target.tv_bp_is_open = Utils.findRequiredViewAsType(source, R.id.tv_bp_is_open, "field 'tv_bp_is_open'", TextView.class);
        target.iv_ecg_info = Utils.findRequiredViewAsType(source, R.id.iv_ecg_info, "field 'iv_ecg_info'", ImageView.class);
        target.iv_bp_info = Utils.findRequiredViewAsType(source, R.id.iv_bp_info, "field 'iv_bp_info'", ImageView.class);
        target.iv_ox_info = Utils.findRequiredViewAsType(source, R.id.iv_ox_info, "field 'iv_ox_info'", ImageView.class);
        target.ll_sys = Utils.findRequiredViewAsType(source, R.id.ll_sys, "field 'll_sys'", LinearLayout.class);
        target.ll_spo2 = Utils.findRequiredViewAsType(source, R.id.ll_spo2, "field 'll_spo2'", LinearLayout.class);
        target.ll_hr = Utils.findRequiredViewAsType(source, R.id.ll_hr, "field 'll_hr'", LinearLayout.class);
        // findRequiredView also fails when the id is absent, so all four clickable views must
        // exist in the layout.
        view = Utils.findRequiredView(source, R.id.ll_ox, "method 'onClick'");
        llOxView= view;
        // DebouncingOnClickListener drops a click that arrives before the previous one's reset has
        // run, so a rapid double tap calls onClick once. All four views share one onClick, which
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ecg_open, "method 'onClick'");
        llEcgOpenView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bp, "method 'onClick'");
        llBpView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
        btnFinishView= view;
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
        WatchSyncDataActivity target = this.target;
        // Because target is cleared before the fields are touched, any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields lets the view hierarchy be released even while the activity
        // object is still referenced.
        target.rl_ecg_data = null;
        target.rl_ox_data = null;
        target.rl_bp_data = null;
        target.rl_ecg_data1 = null;
        target.rl_ox_data1 = null;
        target.rl_bp_data1 = null;
        target.cardview_ecg_data = null;
        target.cardview_ox_data = null;
        target.cardview_bp_data = null;
        target.ll_ok = null;
        target.tv_ox_is_open = null;
        target.tv_ecg_is_open = null;
        target.tv_bp_is_open = null;
        target.iv_ecg_info = null;
        target.iv_bp_info = null;
        target.iv_ox_info = null;
        target.ll_sys = null;
        target.ll_spo2 = null;
        target.ll_hr = null;
        // Removing the listeners drops the anonymous classes, which hold a captured reference to
        // the activity.
        llOxView.setOnClickListener(null);
        llOxView = null;
        llEcgOpenView.setOnClickListener(null);
        llEcgOpenView = null;
        llBpView.setOnClickListener(null);
        llBpView = null;
        btnFinishView.setOnClickListener(null);
        btnFinishView = null;
    }
}
