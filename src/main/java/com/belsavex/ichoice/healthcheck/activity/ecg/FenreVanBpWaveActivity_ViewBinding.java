/*
 * Binds FenreVanBpWaveActivity's views. Each view is looked up under the source view and assigned
 * to the activity. Each clickable one is also kept in a private field, so unbind can later detach
 * its listener. The two charts and the Md100SBView are only assigned. unbind nulls all six
 * activity fields and the three listeners, and a second unbind call throws.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.Md100SBView;
import com.belsavex.ichoice.healthcheck.view.RealTimePulseWaveChart;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Wires three clickable text views, two charts and an Md100SBView into FenreVanBpWaveActivity. All
 * three clicks reach the same onClick, which has to tell them apart by view id.
 */
public class FenreVanBpWaveActivity_ViewBinding implements Unbinder {
    private FenreVanBpWaveActivity activity;

    private View startButton;

    private View endButton;

    private View nextButton;

    @UiThread
    public FenreVanBpWaveActivity_ViewBinding(FenreVanBpWaveActivity target) {
        // Searches the ids from the window's decor view, covering the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FenreVanBpWaveActivity_ViewBinding(final FenreVanBpWaveActivity target, View source) {
        this.activity = target;

        // If btn_start is missing, findRequiredView throws, using the description string in the
        // error message.
        View view = Utils.findRequiredView(source, R.id.btn_start, "field 'tv_start' and method 'onClick'");
        // castView throws if the view found is not a TextView.
        target.tv_start = Utils.castView(view, R.id.btn_start, "field 'tv_start'", TextView.class);
        startButton = view;
        // The debouncing wrapper drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_end, "field 'tv_end' and method 'onClick'");
        target.tv_end = Utils.castView(view, R.id.btn_end, "field 'tv_end'", TextView.class);
        endButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // These views take no clicks, so no private reference is kept for detaching listeners.
        target.pulse_wave_chart = Utils.findRequiredViewAsType(source, R.id.pulse_wave_chart, "field 'pulse_wave_chart'", RealTimePulseWaveChart.class);
        target.ecg_chart = Utils.findRequiredViewAsType(source, R.id.ecg_chart, "field 'ecg_chart'", LineChart.class);
        target.ecg_ox_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_view, "field 'ecg_ox_view'", Md100SBView.class);

        // Wired the same way as the start and end views: the field is cast, the view is kept for
        // unbind, and clicks are forwarded.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
        target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        nextButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FenreVanBpWaveActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing activity first makes any later unbind fail the null guard above.
        activity = null;

        target.tv_start = null;
        target.tv_end = null;
        target.pulse_wave_chart = null;
        target.ecg_chart = null;
        target.ecg_ox_view = null;
        target.tv_next = null;

        // Removing each listener releases the activity captured by its anonymous class; the saved
        // views make this possible after the activity fields are nulled.
        startButton.setOnClickListener(null);
        startButton = null;
        endButton.setOnClickListener(null);
        endButton = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
    }

}
