/*
 * Binds BloodSugarActivity's three tab labels and three tab rows, and sends clicks on every row to
 * the activity's onClick. Each clickable row is also kept in a field here, so unbind can detach
 * its listener after the activity's fields are set to null. The one-argument constructor searches
 * the activity's decor view.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodsugar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class BloodSugarActivity_ViewBinding implements Unbinder {
    private BloodSugarActivity target;

    /**
     * Kept only for unbind, because the activity's own fields are cleared before the listeners are
     * removed.
     */
    private View lineSleepView;
    private View lineHistoricalTrendView;
    private View temperatureTrendView;

    @UiThread
    public BloodSugarActivity_ViewBinding(BloodSugarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BloodSugarActivity_ViewBinding(final BloodSugarActivity target, View source) {
        this.target = target;

        // A missing view, or one of the wrong type, throws with the quoted description naming the
        // field.
        target.tvSleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep, "field 'tvSleep'", TextView.class);
        target.tvHistoricaltrend = Utils.findRequiredViewAsType(source, R.id.tv_wpo_historical_trend, "field 'tvHistoricaltrend'", TextView.class);
        target.temp_historicaltrend_tab_textview = Utils.findRequiredViewAsType(source, R.id.temp_historicaltrend_tab_textview, "field 'temp_historicaltrend_tab_textview'", TextView.class);
        View view;
        // The description names both the field and the onClick method, because this one view
        // serves both.
        view = Utils.findRequiredView(source, R.id.line_sleep, "field 'lineSleep' and method 'onClick'");
        target.lineSleep = Utils.castView(view, R.id.line_sleep, "field 'lineSleep'", LinearLayout.class);
        lineSleepView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
        // handled the first, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_wpo_historical_trend, "field 'lineHistoricalTrend' and method 'onClick'");
        target.lineHistoricalTrend = Utils.castView(view, R.id.line_wpo_historical_trend, "field 'lineHistoricalTrend'", LinearLayout.class);
        lineHistoricalTrendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.temp_historicaltrend, "field 'temp_historicaltrend' and method 'onClick'");
        target.temp_historicaltrend = Utils.castView(view, R.id.temp_historicaltrend, "field 'temp_historicaltrend'", LinearLayout.class);
        // The temp_historicaltrend row is held in temperatureTrendView.
        temperatureTrendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BloodSugarActivity target = this.target;
        // Unbinding twice throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSleep = null;
        target.tvHistoricaltrend = null;
        target.temp_historicaltrend_tab_textview = null;
        target.lineSleep = null;
        target.lineHistoricalTrend = null;
        target.temp_historicaltrend = null;

        // The listeners are removed so the detached views no longer call into the cleared
        // activity.
        lineSleepView.setOnClickListener(null);
        lineSleepView = null;
        lineHistoricalTrendView.setOnClickListener(null);
        lineHistoricalTrendView = null;
        temperatureTrendView.setOnClickListener(null);
        temperatureTrendView = null;
    }
}
