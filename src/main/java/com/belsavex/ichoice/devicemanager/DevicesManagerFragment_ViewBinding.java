/*
 * Butter Knife view binding for DevicesManagerFragment: it assigns the rc_devices list to
 * swipeRecyclerView and routes rl_devices clicks to onClick. unbind reverses both steps and can
 * run only once.
 */
package com.belsavex.ichoice.devicemanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DevicesManagerFragment_ViewBinding implements Unbinder {
    private DevicesManagerFragment target;

    private View viewSource;

    @UiThread
    public DevicesManagerFragment_ViewBinding(final DevicesManagerFragment target, View source) {
        this.target = target;

        View view;
        target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_devices, "field 'swipeRecyclerView'", SwipeRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_devices, "method 'onClick'");
        viewSource = view;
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
        // Nulling target first makes any second unbind throw instead of silently running again.
        DevicesManagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRecyclerView = null;

        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
