/*
 * Connects the activity's two tab TextViews to its fields and sends their clicks to its onClick
 * method, keeping references to those views so that unbind can detach the listeners and null the
 * fields again.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class OxygenConcentratorActivity_ViewBinding implements Unbinder {
  private OxygenConcentratorActivity target;

  private View remoteView;

  private View historyView;

  @UiThread
  public OxygenConcentratorActivity_ViewBinding(OxygenConcentratorActivity target) {
    // Uses the window's decor view as the root, so both ids must be in the activity's content
    // layout or findRequiredView fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OxygenConcentratorActivity_ViewBinding(final OxygenConcentratorActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_remote, "field 'tv_remote' and method 'onClick'");
    target.tv_remote = Utils.castView(view, R.id.tv_remote, "field 'tv_remote'", TextView.class);
    remoteView = view;
    // The debouncing listener from ButterKnife suppresses rapid repeated clicks before forwarding
    // to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "field 'tv_history' and method 'onClick'");
    target.tv_history = Utils.castView(view, R.id.tv_history, "field 'tv_history'", TextView.class);
    historyView = view;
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
    OxygenConcentratorActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_remote = null;
    target.tv_history = null;

    // Detaching the listeners drops their references to the activity.
    remoteView.setOnClickListener(null);
    remoteView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
