/*
 * Connects the manual temperature input screen's layout to its fields and click handler. The time
 * and temperature text views are assigned to the activity's fields. Those two views and the OK
 * button send clicks to onClick through debouncing listeners. The OK button gets only a listener,
 * with no field. All three views are kept here so unbind can detach their listeners after clearing
 * the fields, and a second unbind throws.
 */
package com.belsavex.ichoice.healthcheck.fragment.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class TempInputActivity_ViewBinding implements Unbinder {
  private TempInputActivity target;

  private View tvMeasureView;

  private View tvTempView;

  private View tvOkView;

  @UiThread
  public TempInputActivity_ViewBinding(TempInputActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TempInputActivity_ViewBinding(final TempInputActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_measure, "field 'tv_measure' and method 'onClick'");
    target.tv_measure = Utils.castView(view, R.id.tv_measure, "field 'tv_measure'", TextView.class);
    tvMeasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_temp, "field 'tv_temp' and method 'onClick'");
    target.tv_temp = Utils.castView(view, R.id.tv_temp, "field 'tv_temp'", TextView.class);
    tvTempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method, since no field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    tvOkView = view;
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
    TempInputActivity target = this.target;
    // Repeated unbinding is reported as an error rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_measure = null;
    target.tv_temp = null;

    // Removing the listeners drops their references to the activity.
    tvMeasureView.setOnClickListener(null);
    tvMeasureView = null;
    tvTempView.setOnClickListener(null);
    tvTempView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
