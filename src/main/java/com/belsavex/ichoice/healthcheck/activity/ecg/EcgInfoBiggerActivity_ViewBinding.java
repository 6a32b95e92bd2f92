/*
 * Binds EcgInfoBiggerActivity's views. The constructor finds gridView and the home_imb_amplify
 * button under the source view and stores the grid on the activity. It routes button clicks
 * through a debouncing listener to the activity's onClick. unbind reverses this.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class EcgInfoBiggerActivity_ViewBinding implements Unbinder {
    private EcgInfoBiggerActivity activity;

    private View amplifyButton;

    @UiThread
    public EcgInfoBiggerActivity_ViewBinding(EcgInfoBiggerActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EcgInfoBiggerActivity_ViewBinding(final EcgInfoBiggerActivity target, View source) {
        this.activity = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);

        amplifyButton = Utils.findRequiredView(source, R.id.home_imb_amplify, "method 'onClick'");
        amplifyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EcgInfoBiggerActivity target = activity;
        // activity is nulled below, so a second unbind call lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        activity = null;

        target.gridView = null;

        // Detaching the listener drops the anonymous class's captured reference to the activity.
        amplifyButton.setOnClickListener(null);
        amplifyButton = null;
    }

}
