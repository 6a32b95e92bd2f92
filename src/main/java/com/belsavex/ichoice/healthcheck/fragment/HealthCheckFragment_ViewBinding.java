/*
 * The constructor looks up six views under the given source view and writes them into the
 * fragment's package-visible fields. Each lookup is required, so a missing id or a view of another
 * type throws at bind time, with the quoted field name in the message.
 */
package com.belsavex.ichoice.healthcheck.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

/**
 * Binds the home screen's card list, greeting, searching banner and pull-to-refresh layout to the
 * fragment fields; unbind clears them.
 */
public class HealthCheckFragment_ViewBinding implements Unbinder {
    private HealthCheckFragment target;

    @UiThread
    public HealthCheckFragment_ViewBinding(HealthCheckFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_health_check, "field 'recyclerView'", RecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
        target.ll_searching_ble = Utils.findRequiredViewAsType(source, R.id.ll_searching_ble, "field 'll_searching_ble'", LinearLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthCheckFragment target = this.target;
        // A second unbind throws, because the first one sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment must not use these six fields until it is bound again.
        target.recyclerView = null;
        target.tv_title = null;
        target.iv = null;
        target.fl = null;
        target.ll_searching_ble = null;
        target.swipeRefreshLayout = null;
    }
}
