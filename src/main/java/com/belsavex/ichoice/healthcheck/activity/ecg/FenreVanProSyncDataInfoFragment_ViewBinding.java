/*
 * Connects a FenreVanProSyncDataInfoFragment to its layout: the constructor looks up nine views by
 * id, stores them in the fragment's public fields, and sends clicks on ll_ox, ll_ecg_open, bt_ecg
 * and btn_finish to the fragment's single onClick(View). unbind() reverses this by nulling those
 * fields and detaching the four click listeners. The target field doubles as a guard, so a second
 * unbind() throws instead of clearing twice.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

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

public class FenreVanProSyncDataInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() reads it to detect repeated calls.
     */
    private FenreVanProSyncDataInfoFragment target;

    /**
     * The four clickable views are kept so unbind() can remove their listeners after the
     * fragment's fields are cleared.
     */
    private View llOxView;
    private View llEcgOpenView;
    private View btEcgView;
    private View btnFinishView;

    @UiThread
    public FenreVanProSyncDataInfoFragment_ViewBinding(final FenreVanProSyncDataInfoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // requested class, so a layout missing any of these views fails here.
        target.rl_ecg_data = Utils.findRequiredViewAsType(source, R.id.rl_ecg_data, "field 'rl_ecg_data'", RecyclerView.class);
        target.rl_ox_data = Utils.findRequiredViewAsType(source, R.id.rl_ox_data, "field 'rl_ox_data'", RecyclerView.class);
        target.cardview_ecg_data = Utils.findRequiredViewAsType(source, R.id.cardview_ecg_data, "field 'cardview_ecg_data'", CardView.class);
        target.cardview_ox_data = Utils.findRequiredViewAsType(source, R.id.cardview_ox_data, "field 'cardview_ox_data'", CardView.class);
        target.ll_ok = Utils.findRequiredViewAsType(source, R.id.ll_ok, "field 'll_ok'", LinearLayout.class);
        target.tv_ox_is_open = Utils.findRequiredViewAsType(source, R.id.tv_ox_is_open, "field 'tv_ox_is_open'", TextView.class);
        target.tv_ecg_is_open = Utils.findRequiredViewAsType(source, R.id.tv_ecg_is_open, "field 'tv_ecg_is_open'", TextView.class);
        target.iv_ecg_info = Utils.findRequiredViewAsType(source, R.id.iv_ecg_info, "field 'iv_ecg_info'", ImageView.class);
        target.iv_ox_info = Utils.findRequiredViewAsType(source, R.id.iv_ox_info, "field 'iv_ox_info'", ImageView.class);
        // ll_ox has no matching field in the fragment; it is looked up only to attach the click
        // handler.
        view = Utils.findRequiredView(source, R.id.ll_ox, "method 'onClick'");
        llOxView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still being
        // debounced, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, and onClick picks its branch from its id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ecg_open, "method 'onClick'");
        llEcgOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_ecg, "method 'onClick'");
        btEcgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
        btnFinishView = view;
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
        // Copying to a local lets the field be nulled first while the fields below are still
        // cleared on the captured fragment.
        FenreVanProSyncDataInfoFragment target = this.target;
        if (target == null) {
            // A second unbind() ends here, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rl_ecg_data = null;
        target.rl_ox_data = null;
        target.cardview_ecg_data = null;
        target.cardview_ox_data = null;
        target.ll_ok = null;
        target.tv_ox_is_open = null;
        target.tv_ecg_is_open = null;
        target.iv_ecg_info = null;
        target.iv_ox_info = null;

        // Listeners are removed so the views stop referring to the anonymous classes that hold the
        // fragment.
        llOxView.setOnClickListener(null);
        llOxView = null;
        llEcgOpenView.setOnClickListener(null);
        llEcgOpenView = null;
        btEcgView.setOnClickListener(null);
        btEcgView = null;
        btnFinishView.setOnClickListener(null);
        btnFinishView = null;
    }
}
