/*
 * Fills the result fragment's view fields from an inflated layout and attaches debounced click
 * forwarding to its onClick for bt_finish, bt_tips, iv_hr and bt_analysis. Every lookup is
 * required, so the constructor throws on the first id missing from the layout or the first view of
 * the wrong type, and any later fields are left unset. unbind mirrors the constructor: it clears
 * the target, nulls the twelve view fields, then removes the four listeners through the View
 * references kept for that purpose.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.EcgScaleView;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

/**
 * Binds the views of FenreVanRealMeasureResultFragment and its four click ids. It is created on the
 * UI thread for each inflated view, and unbind must follow exactly once.
 */
public class FenreVanRealMeasureResultFragment_ViewBinding implements Unbinder {
    /**
     * Non-null exactly between construction and unbind; unbind relies on this to reject a second
     * call.
     */
    private FenreVanRealMeasureResultFragment target;

    /**
     * The four click views are held only so unbind can reach them, since the fragment keeps no
     * field for them.
     */
    private View viewBtFinish;

    private View viewBtTips;

    private View viewIvHr;

    private View viewBtAnalysis;

    @UiThread
    public FenreVanRealMeasureResultFragment_ViewBinding(final FenreVanRealMeasureResultFragment target, View source) {
        this.target = target;

        // Each lookup casts to the field's declared type, so changing a view's class in the layout
        // without changing the fragment field makes binding fail here.
        target.homeVScaleView = Utils.findRequiredViewAsType(source, R.id.home_vScaleView, "field 'homeVScaleView'", EcgScaleView.class);
        target.homeVEcgBarView = Utils.findRequiredViewAsType(source, R.id.home_vEcgBarView, "field 'homeVEcgBarView'", EcgView.class);
        target.homeTvScale = Utils.findRequiredViewAsType(source, R.id.home_tv_scale, "field 'homeTvScale'", TextView.class);
        target.homeZoomControls = Utils.findRequiredViewAsType(source, R.id.home_zoomControls, "field 'homeZoomControls'", ZoomControlView.class);
        // tv_heart_rate fills txvMeanRate as a plain TextView, which matches the type the fragment
        // declares.
        target.txvMeanRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'txvMeanRate'", TextView.class);
        target.iv_fangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'iv_fangdajing'", ImageView.class);
        target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
        target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
        target.tv_plus_rate = Utils.findRequiredViewAsType(source, R.id.tv_plus_rate, "field 'tv_plus_rate'", TextView.class);
        target.card_has_data = Utils.findRequiredViewAsType(source, R.id.card_has_data, "field 'card_has_data'", CardView.class);
        target.tv_last_ecg_measure_time = Utils.findRequiredViewAsType(source, R.id.tv_last_ecg_measure_time, "field 'tv_last_ecg_measure_time'", TextView.class);
        // ll_ox is the oximetry row that refreshUi shows or hides depending on the SpO2 and pulse
        // values.
        target.ll_ox = Utils.findRequiredViewAsType(source, R.id.ll_ox, "field 'll_ox'", LinearLayout.class);
        View view;
        // This id is bound for the click only; if bt_finish is missing, binding still fails with
        // this description.
        view = Utils.findRequiredView(source, R.id.bt_finish, "method 'onClick'");
        viewBtFinish = view;
        // Forwards the tapped view so onClick can switch on its id; the debouncing listener drops
        // a second tap that arrives before clicks are re-enabled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_tips, "method 'onClick'");
        viewBtTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hr, "method 'onClick'");
        viewIvHr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_analysis, "method 'onClick'");
        viewBtAnalysis = view;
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
        // The target is cleared first, so a repeated unbind throws at once.
        FenreVanRealMeasureResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeVScaleView = null;
        target.homeVEcgBarView = null;
        target.homeTvScale = null;
        target.homeZoomControls = null;
        target.txvMeanRate = null;
        target.iv_fangdajing = null;
        target.tv_bpm = null;
        target.tv_spo2 = null;
        target.tv_plus_rate = null;
        target.card_has_data = null;
        target.tv_last_ecg_measure_time = null;
        target.ll_ox = null;

        // Removing each listener drops the view's reference to the fragment, which the anonymous
        // listener class holds.
        viewBtFinish.setOnClickListener(null);
        viewBtFinish = null;
        viewBtTips.setOnClickListener(null);
        viewBtTips = null;
        viewIvHr.setOnClickListener(null);
        viewIvHr = null;
        viewBtAnalysis.setOnClickListener(null);
        viewBtAnalysis = null;
    }
}
