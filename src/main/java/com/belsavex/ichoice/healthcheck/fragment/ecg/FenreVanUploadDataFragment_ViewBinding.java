/*
 * Binds fifteen views of the inflated layout into FenreVanUploadDataFragment and sends clicks on
 * bt_sync, bt_sync1, bt_tips and iv_hr to its single onClick(View). The constructor must run on
 * the UI thread after inflation; a missing id or wrong type throws there. unbind() nulls every
 * field and removes the four click listeners, and it can only run once.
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
import com.belsavex.ichoice.healthcheck.view.NoPaddingTextView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

public class FenreVanUploadDataFragment_ViewBinding implements Unbinder {
  private FenreVanUploadDataFragment target;

  /**
   * The four clickable views are held here so that unbind can detach their listeners; bt_tips and
   * iv_hr have no field on the fragment, so these are their only references.
   */
  private View btSyncView;

  private View btSync1View;

  private View btTipsView;

  private View ivHrView;

  /**
   * target is final because the anonymous click listeners capture it.
   */
  @UiThread
  public FenreVanUploadDataFragment_ViewBinding(final FenreVanUploadDataFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_sync, "field 'bt_sync' and method 'onClick'");
    target.bt_sync = Utils.castView(view, R.id.bt_sync, "field 'bt_sync'", TextView.class);
    btSyncView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been released, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick, which has to tell the buttons apart by the
        // view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sync1, "field 'bt_sync1' and method 'onClick'");
    target.bt_sync1 = Utils.castView(view, R.id.bt_sync1, "field 'bt_sync1'", TextView.class);
    btSync1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup throws IllegalStateException if the id is absent or the view is not of the given
    // class; the quoted text names the field in that message.
    target.homeVScaleView = Utils.findRequiredViewAsType(source, R.id.home_vScaleView, "field 'homeVScaleView'", EcgScaleView.class);
    target.homeVEcgBarView = Utils.findRequiredViewAsType(source, R.id.home_vEcgBarView, "field 'homeVEcgBarView'", EcgView.class);
    target.homeTvScale = Utils.findRequiredViewAsType(source, R.id.home_tv_scale, "field 'homeTvScale'", TextView.class);
    target.homeZoomControls = Utils.findRequiredViewAsType(source, R.id.home_zoomControls, "field 'homeZoomControls'", ZoomControlView.class);
    target.txvMeanRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'txvMeanRate'", NoPaddingTextView.class);
    target.iv_fangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'iv_fangdajing'", ImageView.class);
    target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
    target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
    target.ll_ox = Utils.findRequiredViewAsType(source, R.id.ll_ox, "field 'll_ox'", LinearLayout.class);
    target.tv_plus_rate = Utils.findRequiredViewAsType(source, R.id.tv_plus_rate, "field 'tv_plus_rate'", TextView.class);
    target.card_no_data = Utils.findRequiredViewAsType(source, R.id.card_no_data, "field 'card_no_data'", CardView.class);
    target.card_has_data = Utils.findRequiredViewAsType(source, R.id.card_has_data, "field 'card_has_data'", CardView.class);
    target.tv_last_ecg_measure_time = Utils.findRequiredViewAsType(source, R.id.tv_last_ecg_measure_time, "field 'tv_last_ecg_measure_time'", TextView.class);
    // Bound only for its click; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.bt_tips, "method 'onClick'");
    btTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hr, "method 'onClick'");
    ivHrView = view;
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
    FenreVanUploadDataFragment target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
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
    target.ll_ox = null;
    target.tv_plus_rate = null;
    target.card_no_data = null;
    target.card_has_data = null;
    target.tv_last_ecg_measure_time = null;

    // Removing the listeners stops the views from keeping the fragment alive through the captured
    // target.
    btSyncView.setOnClickListener(null);
    btSyncView = null;
    btSync1View.setOnClickListener(null);
    btSync1View = null;
    btTipsView.setOnClickListener(null);
    btTipsView = null;
    ivHrView.setOnClickListener(null);
    ivHrView = null;
  }
}
