/*
 * Connects EcgHcgDeviceOxMeasureFragment to its layout. The constructor finds the two gauges and
 * two text views in source and assigns them to the fragment's public fields. It also wires
 * btn_finish to the fragment's onClick through a debouncing listener. unbind reverses this and can
 * run only once.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.FenreVanCircleView;

public class EcgHcgDeviceOxMeasureFragment_ViewBinding implements Unbinder {
    private EcgHcgDeviceOxMeasureFragment target;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View btnFinish;

    @UiThread
    public EcgHcgDeviceOxMeasureFragment_ViewBinding(final EcgHcgDeviceOxMeasureFragment target, View source) {
        this.target = target;

        target.ecg_ox_spo2_circle_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_spo2_circle_view, "field 'ecg_ox_spo2_circle_view'", FenreVanCircleView.class);
        target.ecg_ox_pr_circle_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_pr_circle_view, "field 'ecg_ox_pr_circle_view'", FenreVanCircleView.class);
        target.ox_spo2_data = Utils.findRequiredViewAsType(source, R.id.ox_spo2_data, "field 'ox_spo2_data'", TextView.class);
        target.ox_pr_data = Utils.findRequiredViewAsType(source, R.id.ox_pr_data, "field 'ox_pr_data'", TextView.class);
        // findRequiredView throws if the layout lacks btn_finish; the message names the method it
        // serves.
        btnFinish = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
        btnFinish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EcgHcgDeviceOxMeasureFragment target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ecg_ox_spo2_circle_view = null;
        target.ecg_ox_pr_circle_view = null;
        target.ox_spo2_data = null;
        target.ox_pr_data = null;

        btnFinish.setOnClickListener(null);
        btnFinish = null;

    }
}
