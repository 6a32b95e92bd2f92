/*
 * Binds the activity's ImageView with id iv from the given root, which defaults to the window's
 * decor view. unbind clears that field once and throws IllegalStateException if called again.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class SearchScaleDeviceActivity_ViewBinding implements Unbinder {
  private SearchScaleDeviceActivity target;

  @UiThread
  public SearchScaleDeviceActivity_ViewBinding(SearchScaleDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchScaleDeviceActivity_ViewBinding(SearchScaleDeviceActivity target, View source) {
    this.target = target;

    // The view is required, so a missing view or a view that is not an ImageView makes binding
    // fail at once.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchScaleDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
