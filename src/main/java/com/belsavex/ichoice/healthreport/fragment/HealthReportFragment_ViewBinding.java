/*
 * Binds the health-report fragment's views and click handling to a layout root and releases them
 * again, through Butter Knife's Unbinder contract. The constructor looks up every view by id,
 * writes it into the fragment's fields and routes clicks on the two report rows to the fragment's
 * single onClick. unbind reverses this: it nulls the fragment's fields, then detaches both
 * listeners. It must be called once, after construction, and a second call throws.
 */
package com.belsavex.ichoice.healthreport.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class HealthReportFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is non-null from construction until unbind, and null afterwards
     * marks the bindings as cleared.
     */
    private HealthReportFragment target;

    /**
     * The clickable view is kept here as well as in the fragment so unbind can still reach it
     * after the fragment's own field has been nulled.
     */
    private View viewReportMeasure;

    private View viewReportTrend;

    @UiThread
    public HealthReportFragment_ViewBinding(final HealthReportFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception if the id is absent from source or the view has the
        // wrong class, and the quoted text names the field in that message.
        target.tv_measure = Utils.findRequiredViewAsType(source, R.id.tv_measure, "field 'tv_measure'", TextView.class);
        target.tv_trend = Utils.findRequiredViewAsType(source, R.id.tv_trend, "field 'tv_trend'", TextView.class);
        target.fragment_report = Utils.findRequiredViewAsType(source, R.id.fragment_report, "field 'fragment_report'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.report_measure, "field 'report_measure' and method 'onClick'");
        target.report_measure = Utils.castView(view, R.id.report_measure, "field 'report_measure'", LinearLayout.class);
        viewReportMeasure = view;
        // Both rows call the same target.onClick, so the fragment must tell them apart by the
        // clicked view, for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.report_trend, "field 'report_trend' and method 'onClick'");
        target.report_trend = Utils.castView(view, R.id.report_trend, "field 'report_trend'", LinearLayout.class);
        viewReportTrend = view;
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
        HealthReportFragment target = this.target;
        // A repeated unbind fails here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_measure = null;
        target.tv_trend = null;
        target.fragment_report = null;
        target.report_measure = null;
        target.report_trend = null;

        // The listener is an inner class that holds the fragment, so clearing it stops the view
        // from keeping the fragment reachable.
        viewReportMeasure.setOnClickListener(null);
        viewReportMeasure = null;
        viewReportTrend.setOnClickListener(null);
        viewReportTrend = null;
    }
}
