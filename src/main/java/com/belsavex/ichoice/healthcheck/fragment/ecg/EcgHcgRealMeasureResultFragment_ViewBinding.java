/*
 * Connects the fragment that shows a live ECG result to its layout. The constructor looks up
 * twelve views by resource id in the given root view and stores each one, cast to its declared
 * type, in a field of the fragment. It then routes clicks on four other views to the fragment's
 * single onClick(View); those four are kept only in this class, since the fragment has no field
 * for them. unbind() undoes both steps and may run only once per instance.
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

public class EcgHcgRealMeasureResultFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind() sets it to null, and that null is how a second unbind()
   * call is detected.
   */
  private EcgHcgRealMeasureResultFragment target;

  /**
   * The click targets below are held only so unbind() can remove their listeners later.
   */
  private View viewBtFinish;

  private View viewBtTips;

  private View viewIvHr;

  private View viewBtAnalysis;

  /**
   * Must run on the UI thread. Each required lookup throws IllegalStateException naming the quoted
   * field or method if the id is not under source, and the typed lookups also throw if the view is
   * of another class, so the layout and these declarations must change together.
   */
  @UiThread
  public EcgHcgRealMeasureResultFragment_ViewBinding(final EcgHcgRealMeasureResultFragment target,
      View source) {
    this.target = target;

    View view;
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
    // The four click targets are fetched without a type check because only their clicks are used;
    // all of them call the same target.onClick, which has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.bt_finish, "method 'onClick'");
    viewBtFinish = view;
    // A debouncing listener drops a click that arrives while an earlier click on any debounced
    // view is still waiting for its re-enable post, so a quick double tap calls onClick once.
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
    EcgHcgRealMeasureResultFragment target = this.target;
    // A second call finds the target already null and throws.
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
