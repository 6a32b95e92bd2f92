/*
 * Wires MD100BRealMeasureResultFragment to its layout. The constructor resolves each required view
 * by id into the fragment's public fields, including the ECG scale and wave views and the zoom
 * control. It also attaches debounced click listeners to the finish and analysis buttons, which
 * call the fragment's onClick, and that method switches on the view id. unbind reverses this in
 * one pass: it clears the target first so a repeat call throws, then nulls each field and removes
 * both listeners.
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
import com.belsavex.ichoice.healthcheck.view.MD100BEcgScaleView;
import com.belsavex.ichoice.healthcheck.view.MD100BEcgView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

public class MD100BRealMeasureResultFragment_ViewBinding implements Unbinder {
  private MD100BRealMeasureResultFragment target;

  /**
   * The two button views are kept only so unbind can remove their listeners, since the fragment
   * has no fields for them.
   */
  private View viewBtFinish;

  private View viewBtAnalysis;

  @UiThread
  public MD100BRealMeasureResultFragment_ViewBinding(final MD100BRealMeasureResultFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing from the layout or its view has another
    // class, so any layout change must keep these ids with the types listed here.
    target.homeVScaleView = Utils.findRequiredViewAsType(source, R.id.home_vScaleView, "field 'homeVScaleView'", MD100BEcgScaleView.class);
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
    target.homeVEcgBarView = Utils.findRequiredViewAsType(source, R.id.home_vEcgBarView, "field 'homeVEcgBarView'", MD100BEcgView.class);
    target.homeTvScale = Utils.findRequiredViewAsType(source, R.id.home_tv_scale, "field 'homeTvScale'", TextView.class);
    target.homeZoomControls = Utils.findRequiredViewAsType(source, R.id.home_zoomControls, "field 'homeZoomControls'", ZoomControlView.class);
    target.iv_fangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'iv_fangdajing'", ImageView.class);
    target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
    target.tv_plus_rate = Utils.findRequiredViewAsType(source, R.id.tv_plus_rate, "field 'tv_plus_rate'", TextView.class);
    target.card_has_data = Utils.findRequiredViewAsType(source, R.id.card_has_data, "field 'card_has_data'", CardView.class);
    target.tv_last_ecg_measure_time = Utils.findRequiredViewAsType(source, R.id.tv_last_ecg_measure_time, "field 'tv_last_ecg_measure_time'", TextView.class);
    target.tv_sys = Utils.findRequiredViewAsType(source, R.id.tv_sys, "field 'tv_sys'", TextView.class);
    target.tv_dia = Utils.findRequiredViewAsType(source, R.id.tv_dia, "field 'tv_dia'", TextView.class);
    target.et_sys = Utils.findRequiredViewAsType(source, R.id.et_sys, "field 'et_sys'", TextView.class);
    target.et_dia = Utils.findRequiredViewAsType(source, R.id.et_dia, "field 'et_dia'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_finish, "method 'onClick'");
    viewBtFinish = view;
    // Debouncing drops a click that arrives right after another one, so a quick double tap on
    // finish does not upload and switch fragments twice.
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
    MD100BRealMeasureResultFragment target = this.target;
    // Reading target and nulling the field before clearing anything makes a second unbind throw
    // instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeVScaleView = null;
    target.ll_parent = null;
    target.homeVEcgBarView = null;
    target.homeTvScale = null;
    target.homeZoomControls = null;
    target.iv_fangdajing = null;
    target.tv_spo2 = null;
    target.tv_plus_rate = null;
    target.card_has_data = null;
    target.tv_last_ecg_measure_time = null;
    target.tv_sys = null;
    target.tv_dia = null;
    target.et_sys = null;
    target.et_dia = null;

    // Listener removal goes through the saved button views, which this class still holds even
    // though the fragment never had fields for them.
    viewBtFinish.setOnClickListener(null);
    viewBtFinish = null;
    viewBtAnalysis.setOnClickListener(null);
    viewBtAnalysis = null;
  }
}
