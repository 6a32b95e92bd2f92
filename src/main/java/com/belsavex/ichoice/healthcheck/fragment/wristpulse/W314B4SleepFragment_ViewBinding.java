/*
 * Butter Knife binding for W314B4SleepFragment. The constructor finds each required view in the
 * inflated layout, assigns it to the fragment's public fields, and routes taps on the sync and
 * report buttons to the fragment's onClick. unbind reverses this by clearing the fields and
 * listeners, and it may be called only once.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class W314B4SleepFragment_ViewBinding implements Unbinder {
    private W314B4SleepFragment target;

    /**
     * The two button views are kept so that unbind can remove their click listeners.
     */
    private View btnSyncView;

    private View btnReportView;

    @UiThread
    public W314B4SleepFragment_ViewBinding(final W314B4SleepFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.sleep_times = Utils.findRequiredViewAsType(source, R.id.sleep_time, "field 'sleep_times'", TextView.class);
        target.desaturation_event = Utils.findRequiredViewAsType(source, R.id.desaturation_event, "field 'desaturation_event'", TextView.class);
        target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
        target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
        target.image_normal = Utils.findRequiredViewAsType(source, R.id.image_normal, "field 'image_normal'", ImageView.class);
        target.image_mild = Utils.findRequiredViewAsType(source, R.id.image_mild, "field 'image_mild'", ImageView.class);
        target.image_moderate = Utils.findRequiredViewAsType(source, R.id.image_moderate, "field 'image_moderate'", ImageView.class);
        target.image_severe = Utils.findRequiredViewAsType(source, R.id.image_severe, "field 'image_severe'", ImageView.class);
        // One lookup serves both the field and the click handler, which is why the description
        // mentions both.
        view = Utils.findRequiredView(source, R.id.btn_sync, "field 'btn_sync' and method 'onClick'");
        target.btn_sync = Utils.castView(view, R.id.btn_sync, "field 'btn_sync'", Button.class);
        btnSyncView = view;
        // DebouncingOnClickListener drops a tap that comes right after another, so a quick double
        // tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl, "field 'frameLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_report, "field 'btn_report' and method 'onClick'");
        target.btn_report = Utils.castView(view, R.id.btn_report, "field 'btn_report'", Button.class);
        btnReportView = view;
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
        W314B4SleepFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sleep_times = null;
        target.desaturation_event = null;
        target.start_time = null;
        target.end_time = null;
        target.image_normal = null;
        target.image_mild = null;
        target.image_moderate = null;
        target.image_severe = null;
        target.btn_sync = null;
        target.frameLayout = null;
        target.btn_report = null;

        // Listeners are cleared so that the button views no longer hold a reference to the
        // fragment.
        btnSyncView.setOnClickListener(null);
        btnSyncView = null;
        btnReportView.setOnClickListener(null);
        btnReportView = null;
    }
}
