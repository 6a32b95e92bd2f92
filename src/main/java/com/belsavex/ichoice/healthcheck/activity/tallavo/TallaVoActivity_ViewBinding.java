/*
 * Ties TallaVoActivity's two tab layouts and its fragment container to their fields and sends taps
 * on both tabs to onClick through debouncing listeners. unbind clears the fields and listeners and
 * may run once. A missing id makes the constructor throw.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class TallaVoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private TallaVoActivity activity;

  private View takeMedicineView;
  private View historicalTrendView;

  @UiThread
  public TallaVoActivity_ViewBinding(TallaVoActivity target) {
    // Searches from the decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TallaVoActivity_ViewBinding(final TallaVoActivity target, View source) {
    activity = target;

    // The description string names the field and the method in the exception raised when the view
    // is absent.
    View view = Utils.findRequiredView(source, R.id.ll_take_medicine, "field 'takeMedicine' and method 'onClick'");
    target.takeMedicine = Utils.castView(view, R.id.ll_take_medicine, "field 'takeMedicine'", LinearLayout.class);
    takeMedicineView = view;
    // Quick repeated taps are reduced to one onClick, which keeps one tap from running two
    // fragment switches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tallavo_historicaltrend, "field 'tallavoHistoricaltrend' and method 'onClick'");
    target.tallavoHistoricaltrend = Utils.castView(view, R.id.ll_tallavo_historicaltrend, "field 'tallavoHistoricaltrend'", LinearLayout.class);
    historicalTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.fragmentResult = Utils.findRequiredViewAsType(source, R.id.fragment_result, "field 'fragmentResult'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TallaVoActivity target = activity;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.takeMedicine = null;
    target.tallavoHistoricaltrend = null;
    target.fragmentResult = null;

    // Removing the listeners keeps the tab views from calling into the released activity.
    takeMedicineView.setOnClickListener(null);
    takeMedicineView = null;
    historicalTrendView.setOnClickListener(null);
    historicalTrendView = null;
  }
}
