/*
 * Wires the activity's tab views. Each of the four row layouts is looked up, cast, stored both in
 * the target field and in a private field, and given a debounced click listener that forwards to
 * onClick; the four text views are only looked up. unbind clears the target fields and then uses
 * the private copies to detach the listeners.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

/**
 * ButterKnife binding for FenreVanProCheckActivity. It fills the eight view fields and routes clicks
 * on the four tabs to onClick.
 */
public class FenreVanProCheckActivity_ViewBinding implements Unbinder {
    private FenreVanProCheckActivity target;

    private View viewMeasurement;
    private View viewHistory;
    private View viewHistoricalTrend;
    private View viewUpload;

    @UiThread
    public FenreVanProCheckActivity_ViewBinding(FenreVanProCheckActivity target) {
        // Searches the whole window decor view, so the content view must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FenreVanProCheckActivity_ViewBinding(final FenreVanProCheckActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error thrown when the id is missing or the
        // view has the wrong type.
        view = Utils.findRequiredView(source, R.id.ll_measurement, "field 'll_measurement' and method 'onClick'");
        target.ll_measurement = Utils.castView(view, R.id.ll_measurement, "field 'll_measurement'", LinearLayout.class);
        viewMeasurement = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_measurement = Utils.findRequiredViewAsType(source, R.id.tv_measurement, "field 'tv_measurement'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_history, "field 'll_history' and method 'onClick'");
        target.ll_history = Utils.castView(view, R.id.ll_history, "field 'll_history'", LinearLayout.class);
        viewHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_upload, "field 'll_upload' and method 'onClick'");
        target.ll_upload = Utils.castView(view, R.id.ll_upload, "field 'll_upload'", LinearLayout.class);
        viewUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_upload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tv_upload'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_historical_trend, "field 'll_historical_trend' and method 'onClick'");
        target.ll_historical_trend = Utils.castView(view, R.id.ll_historical_trend, "field 'll_historical_trend'", LinearLayout.class);
        viewHistoricalTrend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_historical_trend = Utils.findRequiredViewAsType(source, R.id.tv_historical_trend, "field 'tv_historical_trend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FenreVanProCheckActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ll_measurement = null;
        target.tv_measurement = null;
        target.ll_history = null;
        target.tv_history = null;
        target.ll_upload = null;
        target.tv_upload = null;
        target.ll_historical_trend = null;
        target.tv_historical_trend = null;

        // The private copies are needed here because the target's fields were already set to null
        // above.
        viewMeasurement.setOnClickListener(null);
        viewMeasurement = null;
        viewHistory.setOnClickListener(null);
        viewHistory = null;
        viewUpload.setOnClickListener(null);
        viewUpload = null;
        viewHistoricalTrend.setOnClickListener(null);
        viewHistoricalTrend = null;
    }
}
