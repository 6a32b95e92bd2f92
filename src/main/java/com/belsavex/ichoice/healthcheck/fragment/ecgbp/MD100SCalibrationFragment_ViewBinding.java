/*
 * Connects MD100SCalibrationFragment to its inflated layout. The constructor looks up each
 * required view by id under the source view and stores it in the fragment's public field, then
 * hooks the start, back and next views to the fragment's onClick through debouncing listeners.
 * unbind reverses this once, clearing the fields and detaching the listeners.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

/**
 * The type Md 100 s calibration fragment view binding.
 */
public class MD100SCalibrationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MD100SCalibrationFragment target;

    /**
     * Kept only so that unbind can remove the click listeners later.
     */
    private View tvStartView;
    private View tvBackView;
    private View tvNextView;

  /**
   * Instantiates a new Md 100 s calibration fragment view binding.
   *
   * @param target the target
   * @param source the source
   */
  @UiThread
  public MD100SCalibrationFragment_ViewBinding(final MD100SCalibrationFragment target, View source) {
    this.target = target;

        // A missing or wrongly typed view makes the lookup throw, with the quoted field name in
        // the message, so the layout must contain every id.
        target.iv_top = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", ImageView.class);
        target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tv_start' and method 'onClick'");
        target.tv_start = Utils.castView(view, R.id.tv_start, "field 'tv_start'", TextView.class);
        tvStartView = view;
        // All three clickable views go to the same onClick, which tells them apart by id; the
        // debouncing listener ignores extra taps that arrive before the previous one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onClick'");
        target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
        tvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
        target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        target.ll_btn_container = Utils.findRequiredViewAsType(source, R.id.ll_btn_container, "field 'll_btn_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MD100SCalibrationFragment target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        target.iv_top = null;
        target.tv_msg = null;
        target.tv_tip = null;
        target.tv_note = null;
        target.tv_start = null;
        target.tv_back = null;
        target.tv_next = null;
        target.ll_btn_container = null;

        // The listeners are removed so that the views no longer call back into the fragment after
        // unbinding.
        tvStartView.setOnClickListener(null);
        tvStartView = null;
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
  }
}
