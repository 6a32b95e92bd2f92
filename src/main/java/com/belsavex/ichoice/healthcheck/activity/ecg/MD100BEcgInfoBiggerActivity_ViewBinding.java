/*
 * Attaches the grid to its field and sends clicks on the amplify button to the activity's onClick
 * through a debouncing listener. unbind, which is allowed once, clears the field and removes the
 * listener.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100BEcgInfoBiggerActivity_ViewBinding implements Unbinder {
  private MD100BEcgInfoBiggerActivity boundActivity;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View amplifyView;

  @UiThread
  public MD100BEcgInfoBiggerActivity_ViewBinding(MD100BEcgInfoBiggerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MD100BEcgInfoBiggerActivity_ViewBinding(final MD100BEcgInfoBiggerActivity target, View source) {
    boundActivity = target;
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    View view = Utils.findRequiredView(source, R.id.home_imb_amplify, "method 'onClick'");
    amplifyView = view;
    // The debouncing listener stops rapid repeated taps from each calling onClick.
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
    MD100BEcgInfoBiggerActivity target = boundActivity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    boundActivity = null;

    target.gridView = null;

    // Removing the listener frees the view's reference to the activity.
    amplifyView.setOnClickListener(null);
    amplifyView = null;
  }
}
