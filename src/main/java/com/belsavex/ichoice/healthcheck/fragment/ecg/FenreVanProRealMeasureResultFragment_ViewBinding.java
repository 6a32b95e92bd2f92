/*
 * Wires the result fragment's layout to its fields and its click handler, and later tears that
 * wiring down. The constructor looks up each required view in the given root, casts it and stores
 * it on the target fragment. It then gives four clickable views a debouncing listener that
 * forwards every click to the fragment's single onClick method. Those four views are also kept in
 * fields here so unbind can detach their listeners. unbind may run only once, and after it the
 * fragment's bound view fields are null.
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

public class FenreVanProRealMeasureResultFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private FenreVanProRealMeasureResultFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it; the same holds for the other
   * three view fields below.
   */
  private View viewBtFinish;

  private View viewIvHr;

  private View viewBtAnalysis;

  private View viewBtTips;

  @UiThread
  public FenreVanProRealMeasureResultFragment_ViewBinding(final FenreVanProRealMeasureResultFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, and the quoted text names the field in the message. A layout edit that drops or
    // retypes one of these views therefore fails at bind time rather than later.
    target.homeVScaleView = Utils.findRequiredViewAsType(source, R.id.home_vScaleView, "field 'homeVScaleView'", EcgScaleView.class);
    target.homeVEcgBarView = Utils.findRequiredViewAsType(source, R.id.home_vEcgBarView, "field 'homeVEcgBarView'", EcgView.class);
    target.homeTvScale = Utils.findRequiredViewAsType(source, R.id.home_tv_scale, "field 'homeTvScale'", TextView.class);
    target.homeZoomControls = Utils.findRequiredViewAsType(source, R.id.home_zoomControls, "field 'homeZoomControls'", ZoomControlView.class);
    target.txvMeanRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'txvMeanRate'", TextView.class);
    target.iv_fangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'iv_fangdajing'", ImageView.class);
    target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
    target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
    target.tv_plus_rate = Utils.findRequiredViewAsType(source, R.id.tv_plus_rate, "field 'tv_plus_rate'", TextView.class);
    target.card_has_data = Utils.findRequiredViewAsType(source, R.id.card_has_data, "field 'card_has_data'", CardView.class);
    target.tv_last_ecg_measure_time = Utils.findRequiredViewAsType(source, R.id.tv_last_ecg_measure_time, "field 'tv_last_ecg_measure_time'", TextView.class);
    target.ll_ox = Utils.findRequiredViewAsType(source, R.id.ll_ox, "field 'll_ox'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_finish, "method 'onClick'");
    viewBtFinish = view;
    // All four views share the fragment's onClick, which must tell them apart by the clicked
    // view's id; the debouncing listener filters rapid repeat taps before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_tips, "method 'onClick'");
    viewBtTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hr, "method 'onClick'");
    viewIvHr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_analysis, "method 'onClick'");
    viewBtAnalysis = view;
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
    FenreVanProRealMeasureResultFragment target = this.target;
    // Reading and clearing target first makes a repeated unbind fail fast instead of nulling the
    // fields twice.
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

    // Detaching listeners drops the anonymous listeners' reference to the fragment, so the views
    // no longer call into it after unbinding.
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
