/*
 * ButterKnife view binding for BloodSugarInputActivity. The constructor finds the four input
 * TextViews and the OK view, stores the inputs in the activity's public fields and sends clicks on
 * all five to its onClick. The views are also kept in private fields so that unbind can remove the
 * listeners and clear the activity's references. unbind can run only once.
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

public class BloodSugarInputActivity_ViewBinding implements Unbinder {
  private BloodSugarInputActivity activity;

  private View inputOneView;

  private View inputTwoView;

  private View inputThreeView;

  private View inputFourView;

  private View okView;

  @UiThread
  public BloodSugarInputActivity_ViewBinding(BloodSugarInputActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BloodSugarInputActivity_ViewBinding(final BloodSugarInputActivity target, View source) {
    this.activity = target;

    View view;
    // The description string names the field and method for the error raised when the layout lacks
    // this ID.
    view = Utils.findRequiredView(source, R.id.tv_input_1, "field 'tv_input_1' and method 'onClick'");
    target.tv_input_1 = Utils.castView(view, R.id.tv_input_1, "field 'tv_input_1'", TextView.class);
    inputOneView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a fast double tap does not open
    // two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_2, "field 'tv_input_2' and method 'onClick'");
    target.tv_input_2 = Utils.castView(view, R.id.tv_input_2, "field 'tv_input_2'", TextView.class);
    inputTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_3, "field 'tv_input_3' and method 'onClick'");
    target.tv_input_3 = Utils.castView(view, R.id.tv_input_3, "field 'tv_input_3'", TextView.class);
    inputThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_4, "field 'tv_input_4' and method 'onClick'");
    target.tv_input_4 = Utils.castView(view, R.id.tv_input_4, "field 'tv_input_4'", TextView.class);
    inputFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The OK view is not cast or assigned to the activity; only its click is bound, and the
    // reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodSugarInputActivity target = this.activity;
    // A second call throws, because the first call nulls the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.tv_input_1 = null;
    target.tv_input_2 = null;
    target.tv_input_3 = null;
    target.tv_input_4 = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    inputOneView.setOnClickListener(null);
    inputOneView = null;
    inputTwoView.setOnClickListener(null);
    inputTwoView = null;
    inputThreeView.setOnClickListener(null);
    inputThreeView = null;
    inputFourView.setOnClickListener(null);
    inputFourView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
