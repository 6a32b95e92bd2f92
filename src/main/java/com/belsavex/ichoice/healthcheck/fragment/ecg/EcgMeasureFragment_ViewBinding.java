/*
 * Binds EcgMeasureFragment's views for ButterKnife: the constructor looks up each id in the source
 * view, stores it in the fragment's public field, and wires four clickable views to the fragment's
 * onClick. unbind reverses this by clearing the fields and listeners, and it must run only once
 * per binding.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.EcgScaleView;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.healthcheck.view.NoPaddingTextView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

public class EcgMeasureFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EcgMeasureFragment target;

  /**
   * Kept so that unbind can detach the listeners, including those on the two views that have no
   * field in the fragment.
   */
  private View viewBtSync;

  private View viewBtAnalysis;

  private View viewBtTips;

  private View viewIvHr;

  @UiThread
  public EcgMeasureFragment_ViewBinding(final EcgMeasureFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // description names the field in that error.
    target.homeVScaleView = Utils.findRequiredViewAsType(source, R.id.home_vScaleView, "field 'homeVScaleView'", EcgScaleView.class);
    target.homeVEcgBarView = Utils.findRequiredViewAsType(source, R.id.home_vEcgBarView, "field 'homeVEcgBarView'", EcgView.class);
    target.homeTvScale = Utils.findRequiredViewAsType(source, R.id.home_tv_scale, "field 'homeTvScale'", TextView.class);
    target.homeZoomControls = Utils.findRequiredViewAsType(source, R.id.home_zoomControls, "field 'homeZoomControls'", ZoomControlView.class);
    target.txvMeanRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'txvMeanRate'", NoPaddingTextView.class);
    target.iv_fangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'iv_fangdajing'", ImageView.class);
    target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_sync, "field 'bt_sync' and method 'onClick'");
    target.bt_sync = Utils.castView(view, R.id.bt_sync, "field 'bt_sync'", Button.class);
    viewBtSync = view;
    // The debouncing listener drops rapid repeat clicks and forwards the rest to onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_analysis, "field 'bt_analysis' and method 'onClick'");
    target.bt_analysis = Utils.castView(view, R.id.bt_analysis, "field 'bt_analysis'", Button.class);
    viewBtAnalysis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bt_tips and iv_hr are bound only for clicks; no fragment field receives them.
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
    EcgMeasureFragment target = this.target;
    // Unbinding a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after unbinding.
    target.homeVScaleView = null;
    target.homeVEcgBarView = null;
    target.homeTvScale = null;
    target.homeZoomControls = null;
    target.txvMeanRate = null;
    target.iv_fangdajing = null;
    target.tv_bpm = null;
    target.bt_sync = null;
    target.bt_analysis = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    viewBtSync.setOnClickListener(null);
    viewBtSync = null;
    viewBtAnalysis.setOnClickListener(null);
    viewBtAnalysis = null;
    viewBtTips.setOnClickListener(null);
    viewBtTips = null;
    viewIvHr.setOnClickListener(null);
    viewIvHr = null;
  }
}
