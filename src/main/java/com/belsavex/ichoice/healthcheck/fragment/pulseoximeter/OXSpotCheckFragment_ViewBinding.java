/*
 * Binds OXSpotCheckFragment's fields to views in the given layout and routes clicks on the input
 * button and the four value rows to its onClick; unbind undoes all of this. The constructor fills
 * the fragment's fields and keeps its own reference to each clickable view so unbind can detach
 * their listeners. unbind may run only once per instance, and a second call throws.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class OXSpotCheckFragment_ViewBinding implements Unbinder {
  private OXSpotCheckFragment target;

  /**
   * Held only so unbind can clear the listener. The four row views below are kept the same way,
   * though the fragment has no fields for them.
   */
  private View tvInputView;

  private View spo2View;

  private View prView;

  private View piView;

  private View rrView;

  @UiThread
  public OXSpotCheckFragment_ViewBinding(final OXSpotCheckFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required. If the id is missing from the layout or the view has another type,
    // ButterKnife throws with the quoted field name in the message.
    target.tv_spo2Text = Utils.findRequiredViewAsType(source, R.id.tv_ox_spot_spo2_text, "field 'tv_spo2Text'", TextView.class);
    target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_ox_spot_spo2, "field 'tv_spo2'", TextView.class);
    target.tv_pr = Utils.findRequiredViewAsType(source, R.id.tv_ox_spot_pr, "field 'tv_pr'", TextView.class);
    target.tv_pi = Utils.findRequiredViewAsType(source, R.id.tv_ox_spot_pi, "field 'tv_pi'", TextView.class);
    target.tvRr = Utils.findRequiredViewAsType(source, R.id.tv_ox_spot_rr, "field 'tvRr'", TextView.class);
    // tv_input is both a field and a click source, so it is found once, then cast, and the same
    // view is stored in tvInputView.
    view = Utils.findRequiredView(source, R.id.tv_input, "field 'tv_input' and method 'onClick'");
    target.tv_input = Utils.castView(view, R.id.tv_input, "field 'tv_input'", TextView.class);
    tvInputView = view;
    // Each click listener is a ButterKnife debouncing wrapper that forwards the tapped view to
    // target.onClick, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.card_pi = Utils.findRequiredViewAsType(source, R.id.card_pi, "field 'card_pi'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ll_spo2, "method 'onClick'");
    spo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pr, "method 'onClick'");
    prView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pi, "method 'onClick'");
    piView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rr, "method 'onClick'");
    rrView = view;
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
    OXSpotCheckFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released, which is what makes a repeat call fail.
    this.target = null;

    target.tv_spo2Text = null;
    target.tv_spo2 = null;
    target.tv_pr = null;
    target.tv_pi = null;
    target.tvRr = null;
    target.tv_input = null;
    target.card_pi = null;

    // Listeners are removed as well as references dropped, since each listener's anonymous class
    // holds the fragment.
    tvInputView.setOnClickListener(null);
    tvInputView = null;
    spo2View.setOnClickListener(null);
    spo2View = null;
    prView.setOnClickListener(null);
    prView = null;
    piView.setOnClickListener(null);
    piView = null;
    rrView.setOnClickListener(null);
    rrView = null;
  }
}
