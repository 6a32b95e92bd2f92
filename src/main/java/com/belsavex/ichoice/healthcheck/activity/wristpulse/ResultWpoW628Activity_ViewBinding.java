/*
 * Binds views in ResultWpoW628Activity by resource id into the activity's fields and sends clicks
 * on four row layouts to the activity's onClick. The two-argument constructor does every lookup
 * against a given source view, and the one-argument form uses the window's decor view as that
 * source. The binding keeps each clickable row view in its own field so that unbind can later
 * detach the listener. unbind clears every bound field on the activity and works only once per
 * binding.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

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

public class ResultWpoW628Activity_ViewBinding implements Unbinder {
    private ResultWpoW628Activity target;
    /**
     * These row views are held apart from the activity's fields so that unbind can still remove
     * their click listeners after it has cleared the target reference.
     */
    private View viewLineSleep;
    private View viewLineRealTime;
    private View viewLineSixMinMeasure;
    private View viewLineHistoricalTrend;
    @UiThread
    public ResultWpoW628Activity_ViewBinding(ResultWpoW628Activity target) {
        // Lookups run against the decor view, so the activity's content view must already be set
        // when this constructor is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResultWpoW628Activity_ViewBinding(final ResultWpoW628Activity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name appears in that error message.
        target.tvSleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep, "field 'tvSleep'", TextView.class);
        target.tvRealtime = Utils.findRequiredViewAsType(source, R.id.tv_real_time, "field 'tvRealtime'", TextView.class);
        target.tvHistoricaltrend = Utils.findRequiredViewAsType(source, R.id.tv_wpo_historical_trend, "field 'tvHistoricaltrend'", TextView.class);
        target.tv_six_min_measure = Utils.findRequiredViewAsType(source, R.id.tv_six_min_measure, "field 'tv_six_min_measure'", TextView.class);
        // Each row is fetched first as a plain View so that the same object can take the listener
        // and be kept for unbind. It is then cast to LinearLayout for the activity's field.
        viewLineSleep = Utils.findRequiredView(source, R.id.line_sleep, "field 'lineSleep' and method 'onClick'");
        target.lineSleep = Utils.castView(viewLineSleep, R.id.line_sleep, "field 'lineSleep'", LinearLayout.class);
        // All four rows call the same target.onClick, so that method must tell them apart by the
        // clicked view. The debouncing listener suppresses rapid repeat clicks.
        viewLineSleep.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewLineRealTime = Utils.findRequiredView(source, R.id.line_real_time, "field 'lineRealTime' and method 'onClick'");
        target.lineRealTime = Utils.castView(viewLineRealTime, R.id.line_real_time, "field 'lineRealTime'", LinearLayout.class);
        viewLineRealTime.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewLineSixMinMeasure = Utils.findRequiredView(source, R.id.line_six_min_measure, "field 'line_six_min_measure' and method 'onClick'");
        target.line_six_min_measure = Utils.castView(viewLineSixMinMeasure, R.id.line_six_min_measure, "field 'line_six_min_measure'", LinearLayout.class);
        viewLineSixMinMeasure.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewLineHistoricalTrend = Utils.findRequiredView(source, R.id.line_wpo_historical_trend, "field 'lineHistoricalTrend' and method 'onClick'");
        target.lineHistoricalTrend = Utils.castView(viewLineHistoricalTrend, R.id.line_wpo_historical_trend, "field 'lineHistoricalTrend'", LinearLayout.class);
        viewLineHistoricalTrend.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view is bound as a field only, with no click handler.
        target.fragment_result = Utils.findRequiredViewAsType(source, R.id.fragment_result_wpo, "field 'fragment_result'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResultWpoW628Activity target = this.target;
        // A second call throws instead of running on, because the fields below would already be
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSleep = null;
        target.tvRealtime = null;
        target.tvHistoricaltrend = null;
        target.tv_six_min_measure = null;
        target.lineSleep = null;
        target.lineRealTime = null;
        target.line_six_min_measure = null;
        target.lineHistoricalTrend = null;
        target.fragment_result = null;

        // Removing the listeners stops the row views from keeping the anonymous listeners, which
        // capture the activity.
        viewLineSleep.setOnClickListener(null);
        viewLineSleep = null;
        viewLineRealTime.setOnClickListener(null);
        viewLineRealTime = null;
        viewLineSixMinMeasure.setOnClickListener(null);
        viewLineSixMinMeasure = null;
        viewLineHistoricalTrend.setOnClickListener(null);
        viewLineHistoricalTrend = null;
    }
}
