/*
 * Binds ResultPOSpotCheckActivity's annotated fields to views in its layout and sends clicks on
 * the three tab containers to the activity's onClick. The constructor looks up every view by id
 * and casts it to the field's type. It also keeps the three clickable views, so unbind can detach
 * their listeners and null every bound field. unbind may be called only once.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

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

public class ResultPOSpotCheckActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, which is how a second unbind call is detected.
     */
    private ResultPOSpotCheckActivity target;

    /**
     * These three view fields are kept only so unbind can remove the listeners installed on them.
     */
    private View viewSpotCheck;

    private View viewHistoricalResults;

    private View viewHistoricalTrend;

    @UiThread
    public ResultPOSpotCheckActivity_ViewBinding(ResultPOSpotCheckActivity target) {
        // Binds against the activity's decor view, so every id must exist somewhere in the
        // window's view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResultPOSpotCheckActivity_ViewBinding(final ResultPOSpotCheckActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view is not of the given type; the
        // quoted text names the field in that error.
        target.tvSpotCheck = Utils.findRequiredViewAsType(source, R.id.oxspotmeasurement_tab_textview, "field 'tvSpotCheck'", TextView.class);
        target.tvHistoricalResults = Utils.findRequiredViewAsType(source, R.id.oxspot_historicalresults_tab_textview, "field 'tvHistoricalResults'", TextView.class);
        target.tvHistoricalTrend = Utils.findRequiredViewAsType(source, R.id.oxspot_historicaltrend_tab_textview, "field 'tvHistoricalTrend'", TextView.class);
        view = Utils.findRequiredView(source, R.id.oxspotmeasurement, "field 'lineSpotCheck' and method 'onClick'");
        target.lineSpotCheck = Utils.castView(view, R.id.oxspotmeasurement, "field 'lineSpotCheck'", LinearLayout.class);
        viewSpotCheck = view;
        // DebouncingOnClickListener ignores rapid repeat clicks before forwarding to onClick,
        // which branches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.oxspot_historicalresults, "field 'lineHistoricalResults' and method 'onClick'");
        target.lineHistoricalResults = Utils.castView(view, R.id.oxspot_historicalresults, "field 'lineHistoricalResults'", LinearLayout.class);
        viewHistoricalResults = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.oxspot_historicaltrend, "field 'lineHistoricalTrend' and method 'onClick'");
        target.lineHistoricalTrend = Utils.castView(view, R.id.oxspot_historicaltrend, "field 'lineHistoricalTrend'", LinearLayout.class);
        viewHistoricalTrend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.fragment_result = Utils.findRequiredViewAsType(source, R.id.fragment_result_ox_spot, "field 'fragment_result'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResultPOSpotCheckActivity target = this.target;
        // Guards against a second call, by which point target and the stored views have already
        // been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSpotCheck = null;
        target.tvHistoricalResults = null;
        target.tvHistoricalTrend = null;
        target.lineSpotCheck = null;
        target.lineHistoricalResults = null;
        target.lineHistoricalTrend = null;
        target.fragment_result = null;

        // Detaching the listeners drops the anonymous classes' references to the activity.
        viewSpotCheck.setOnClickListener(null);
        viewSpotCheck = null;
        viewHistoricalResults.setOnClickListener(null);
        viewHistoricalResults = null;
        viewHistoricalTrend.setOnClickListener(null);
        viewHistoricalTrend = null;
    }
}
