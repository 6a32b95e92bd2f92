/*
 * Looks up the measurement and history rows and their labels in an EcgCheckActivity's view tree
 * and stores them in the activity's fields. Clicks on both rows are routed to the activity's
 * single onClick method through debouncing listeners. unbind reverses this by clearing the fields
 * and detaching the listeners, and it can succeed only once per binding.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class EcgCheckActivity_ViewBinding implements Unbinder {
  private EcgCheckActivity target;

  private View measurementView;

  private View historyView;

  @UiThread
  public EcgCheckActivity_ViewBinding(EcgCheckActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EcgCheckActivity_ViewBinding(final EcgCheckActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout, and the description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.ll_measurement, "field 'll_measurement' and method 'onClick'");
    target.ll_measurement = Utils.castView(view, R.id.ll_measurement, "field 'll_measurement'", LinearLayout.class);
    // The row view is kept so that unbind can remove its click listener later.
    measurementView = view;
    // Both rows call the same onClick, so the activity must tell them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_measurement = Utils.findRequiredViewAsType(source, R.id.tv_measurement, "field 'tv_measurement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_history, "field 'll_history' and method 'onClick'");
    target.ll_history = Utils.castView(view, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgCheckActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared first, so a second unbind call hits the guard above and throws.
    this.target = null;

    target.ll_measurement = null;
    target.tv_measurement = null;
    target.ll_history = null;
    target.tv_history = null;

    // Detaching the listeners drops their references to the activity, so the binding no longer
    // holds it.
    measurementView.setOnClickListener(null);
    measurementView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
