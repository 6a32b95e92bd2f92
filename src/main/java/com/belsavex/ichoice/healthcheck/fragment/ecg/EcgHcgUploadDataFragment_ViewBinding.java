/*
 * Connects the upload fragment to its layout. Fifteen fragment fields are filled with views looked
 * up by id, and four views get debounced click listeners that forward to the fragment's
 * onClick(View). bt_sync and bt_sync1 are both fields and click targets, each found once and cast
 * to TextView; bt_tips and iv_hr are held only here. unbind() clears every field and listener once
 * and throws on a second call.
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

public class EcgHcgUploadDataFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); that null is the only guard against clearing twice.
   */
  private EcgHcgUploadDataFragment target;

  /**
   * Kept so unbind() can detach listeners; viewBtSync and viewBtSync1 point at the same views as
   * the fragment's bt_sync and bt_sync1 fields.
   */
  private View viewBtSync;

  private View viewBtSync1;

  private View viewBtTips;

  private View viewIvHr;

  /**
   * UI thread only. A missing id or a view of another class throws IllegalStateException naming
   * the quoted field.
   */
  @UiThread
  public EcgHcgUploadDataFragment_ViewBinding(final EcgHcgUploadDataFragment target,
      View source) {
    this.target = target;

    View view;
    // The combined description is used because one lookup feeds both the field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_sync, "field 'bt_sync' and method 'onClick'");
    target.bt_sync = Utils.castView(view, R.id.bt_sync, "field 'bt_sync'", TextView.class);
    viewBtSync = view;
    // Debouncing drops a click that arrives while another debounced click is still pending, so a
    // fast double tap on a sync button calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sync1, "field 'bt_sync1' and method 'onClick'");
    target.bt_sync1 = Utils.castView(view, R.id.bt_sync1, "field 'bt_sync1'", TextView.class);
    viewBtSync1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.homeVScaleView = Utils.findRequiredViewAsType(source, R.id.home_vScaleView, "field 'homeVScaleView'", EcgScaleView.class);
    target.homeVEcgBarView = Utils.findRequiredViewAsType(source, R.id.home_vEcgBarView, "field 'homeVEcgBarView'", EcgView.class);
    target.homeTvScale = Utils.findRequiredViewAsType(source, R.id.home_tv_scale, "field 'homeTvScale'", TextView.class);
    target.homeZoomControls = Utils.findRequiredViewAsType(source, R.id.home_zoomControls, "field 'homeZoomControls'", ZoomControlView.class);
    // tv_heart_rate must be a NoPaddingTextView in this layout; a plain TextView there would fail
    // the type check and throw.
    target.txvMeanRate = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate, "field 'txvMeanRate'", NoPaddingTextView.class);
    target.iv_fangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'iv_fangdajing'", ImageView.class);
    target.tv_bpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tv_bpm'", TextView.class);
    target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
    target.ll_ox = Utils.findRequiredViewAsType(source, R.id.ll_ox, "field 'll_ox'", LinearLayout.class);
    target.tv_plus_rate = Utils.findRequiredViewAsType(source, R.id.tv_plus_rate, "field 'tv_plus_rate'", TextView.class);
    // card_no_data and card_has_data are both required, so the layout must contain both cards.
    target.card_no_data = Utils.findRequiredViewAsType(source, R.id.card_no_data, "field 'card_no_data'", CardView.class);
    target.card_has_data = Utils.findRequiredViewAsType(source, R.id.card_has_data, "field 'card_has_data'", CardView.class);
    target.tv_last_ecg_measure_time = Utils.findRequiredViewAsType(source, R.id.tv_last_ecg_measure_time, "field 'tv_last_ecg_measure_time'", TextView.class);
    // bt_tips and iv_hr are only click targets; each reaches onClick as its argument and must be
    // told apart by id.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgHcgUploadDataFragment target = this.target;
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

    viewBtSync.setOnClickListener(null);
    viewBtSync = null;
    viewBtSync1.setOnClickListener(null);
    viewBtSync1 = null;
    viewBtTips.setOnClickListener(null);
    viewBtTips = null;
    viewIvHr.setOnClickListener(null);
    viewIvHr = null;
  }
}
