/*
 * Ties FindTallaVoActivity's annotated fields to views in its window and sends taps on the tip
 * icon and the main button to the activity's onClick. unbind undoes this once; a second call
 * throws IllegalStateException. The required-view lookups throw if an id is absent from the
 * layout.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class FindTallaVoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private FindTallaVoActivity activity;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View findTipView;
  private View findButtonView;

  @UiThread
  public FindTallaVoActivity_ViewBinding(FindTallaVoActivity target) {
    // Searches from the decor view, so the content layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindTallaVoActivity_ViewBinding(final FindTallaVoActivity target, View source) {
    activity = target;

    target.tvFind = Utils.findRequiredViewAsType(source, R.id.tv_find, "field 'tvFind'", TextView.class);
    target.tvBuzzing = Utils.findRequiredViewAsType(source, R.id.tv_buzzing, "field 'tvBuzzing'", TextView.class);
    target.pbFinding = Utils.findRequiredViewAsType(source, R.id.pb_finding, "field 'pbFinding'", ProgressBar.class);
    target.ivFindingEnd = Utils.findRequiredViewAsType(source, R.id.iv_finding_end, "field 'ivFindingEnd'", ImageView.class);
    target.ivManyCircle = Utils.findRequiredViewAsType(source, R.id.iv_many_circle, "field 'ivManyCircle'", ImageView.class);
    target.ivBuzzing = Utils.findRequiredViewAsType(source, R.id.iv_buzzing, "field 'ivBuzzing'", ImageView.class);
    // One lookup serves both the field and the click hookup. The description string appears in the
    // exception if the view is missing.
    View view = Utils.findRequiredView(source, R.id.iv_find_tip, "field 'ivFindTip' and method 'onClick'");
    target.ivFindTip = Utils.castView(view, R.id.iv_find_tip, "field 'ivFindTip'", ImageView.class);
    findTipView = view;
    // DebouncingOnClickListener ignores a tap that comes right after another one, so a double tap
    // gives a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_find_button, "field 'btFindButton' and method 'onClick'");
    target.btFindButton = Utils.castView(view, R.id.bt_find_button, "field 'btFindButton'", TextView.class);
    findButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.llIn10m = Utils.findRequiredViewAsType(source, R.id.ll_in_10m, "field 'llIn10m'", LinearLayout.class);
    target.tvIn10m = Utils.findRequiredViewAsType(source, R.id.tv_in_10m, "field 'tvIn10m'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindTallaVoActivity target = activity;
    // Guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.tvFind = null;
    target.tvBuzzing = null;
    target.pbFinding = null;
    target.ivFindingEnd = null;
    target.ivManyCircle = null;
    target.ivBuzzing = null;
    target.ivFindTip = null;
    target.btFindButton = null;
    target.llIn10m = null;
    target.tvIn10m = null;

    // Removing the listeners stops the views from calling into the released activity.
    findTipView.setOnClickListener(null);
    findTipView = null;
    findButtonView.setOnClickListener(null);
    findButtonView = null;
  }
}
