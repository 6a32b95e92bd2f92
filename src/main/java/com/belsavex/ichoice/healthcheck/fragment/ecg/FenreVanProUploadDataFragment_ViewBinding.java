/*
 * Looks up the upload-data fragment's views in an inflated layout, stores them in the fragment's
 * fields and wires four views to the fragment's single onClick handler. The constructor does the
 * lookups in order and fails on the first view that is missing or of the wrong type. unbind
 * reverses both steps: it nulls the fragment's fields and detaches every listener it attached. The
 * four kept View references exist only so unbind can detach those listeners, and the target field
 * records that binding is still live.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.ImageView;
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
import com.belsavex.ichoice.healthcheck.view.NoPaddingTextView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

/**
 * Binds the views of FenreVanProUploadDataFragment and routes four clicks to its onClick. It is built
 * once per inflated view on the UI thread, and unbind must then be called exactly once.
 */
public class FenreVanProUploadDataFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled as the first effect of unbind, so a second unbind call
     * finds null and throws.
     */
    private FenreVanProUploadDataFragment target;

    /**
     * Kept only so unbind can remove the listener attached to it; bt_sync1, bt_tips and iv_hr have
     * matching fields.
     */
    private View viewBtSync;

    private View viewIvHr;

    private View viewBtTips;

    @UiThread
    public FenreVanProUploadDataFragment_ViewBinding(final FenreVanProUploadDataFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming this description, when the id is
        // absent from the inflated layout, so a layout without bt_sync fails during binding rather
        // than at the first click.
        view = Utils.findRequiredView(source, R.id.bt_sync, "field 'bt_sync' and method 'onClick'");
        // castView throws if the found view is not a TextView; the same view object is then also
        // kept for listener cleanup.
        target.bt_sync = Utils.castView(view, R.id.bt_sync, "field 'bt_sync'", TextView.class);
        viewBtSync = view;
        // The debouncing listener drops a repeat tap that arrives before clicks are re-enabled on
        // the main thread, then forwards the view so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_sync1, "field 'bt_sync1' and method 'onClick'");
        target.bt_sync1 = Utils.castView(view, R.id.bt_sync1, "field 'bt_sync1'", TextView.class);
        viewBtSync1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views are only stored and get no listeners, so unbind nulls their fields but has
        // nothing to detach from them.
        target.homeVScaleView = Utils.findRequiredViewAsType(source, R.id.home_vScaleView, "field 'homeVScaleView'", EcgScaleView.class);
        target.homeVEcgBarView = Utils.findRequiredViewAsType(source, R.id.home_vEcgBarView, "field 'homeVEcgBarView'", EcgView.class);
        target.homeTvScale = Utils.findRequiredViewAsType(source, R.id.home_tv_scale, "field 'homeTvScale'", TextView.class);
        target.homeZoomControls = Utils.findRequiredViewAsType(source, R.id.home_zoomControls, "field 'homeZoomControls'", ZoomControlView.class);
        // The layout id tv_heart_rate fills the field txvMeanRate, and the view must be a
        // NoPaddingTextView for the cast to pass.
        target.txvMeanRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'txvMeanRate'", NoPaddingTextView.class);
        target.iv_fangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'iv_fangdajing'", ImageView.class);
        target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
        target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
        target.tv_plus_rate = Utils.findRequiredViewAsType(source, R.id.tv_plus_rate, "field 'tv_plus_rate'", TextView.class);
        target.card_no_data = Utils.findRequiredViewAsType(source, R.id.card_no_data, "field 'card_no_data'", CardView.class);
        target.card_has_data = Utils.findRequiredViewAsType(source, R.id.card_has_data, "field 'card_has_data'", CardView.class);
        target.tv_last_ecg_measure_time = Utils.findRequiredViewAsType(source, R.id.tv_last_ecg_measure_time, "field 'tv_last_ecg_measure_time'", TextView.class);
        // bt_tips and iv_hr are bound for clicks only; the fragment gets no field for them, so
        // unbind touches just their listeners.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and clearing target before anything else makes a second call fail with
        // IllegalStateException instead of touching released views.
        FenreVanProUploadDataFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bt_sync = null;
        target.bt_sync1 = null;
        target.homeVScaleView = null;
        target.homeVEcgBarView = null;
        target.homeTvScale = null;
        target.homeZoomControls = null;
        target.txvMeanRate = null;
        target.iv_fangdajing = null;
        target.tv_bpm = null;
        target.tv_spo2 = null;
        target.tv_plus_rate = null;
        target.card_no_data = null;
        target.card_has_data = null;
        target.tv_last_ecg_measure_time = null;

        // Removing each listener drops the view's reference to the fragment, which the anonymous
        // listener class holds.
        viewBtSync.setOnClickListener(null);
        viewBtSync = null;
        viewBtSync1.setOnClickListener(null);
        viewBtSync1 = null;
        viewBtTips.setOnClickListener(null);
        viewBtTips = null;
        viewIvHr.setOnClickListener(null);
        viewIvHr = null;
    }

    private View viewBtSync1;
}
