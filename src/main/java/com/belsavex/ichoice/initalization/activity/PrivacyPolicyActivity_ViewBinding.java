/*
 * Binds a privacy policy screen's views to its activity: it finds a required LinearLayout and two
 * buttons under a root view, sends both buttons' clicks through debounced listeners to the
 * activity's one OnClick method, and unbind drops these references, at most once.
 */
package com.belsavex.ichoice.initalization.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity activity;

  private View agreeButton;

  private View disagreeButton;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    // The decor view is the lookup root, so the content view must be set first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    PrivacyPolicyActivity bound = activity;
    if (bound == null) {
      // A second call lands here, since the first one nulled activity.
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity = null;

    bound.buttonContain = null;

    // The removed listeners hold target, so clearing them stops the buttons from keeping the
    // activity reachable.
    agreeButton.setOnClickListener(null);
    agreeButton = null;
    disagreeButton.setOnClickListener(null);
    disagreeButton = null;
  }

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.activity = target;

    target.buttonContain = Utils.findRequiredViewAsType(source, R.id.ll_button_contain, "field 'buttonContain'", LinearLayout.class);
    agreeButton = Utils.findRequiredView(source, R.id.btn_agree, "method 'OnClick'");
    agreeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share this handler, which tells them apart by the view it is passed.
        target.OnClick(p0);
      }
    });
    disagreeButton = Utils.findRequiredView(source, R.id.btn_disagree, "method 'OnClick'");
    disagreeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }
}
