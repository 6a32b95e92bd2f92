/*
 * Wires taps on the cm, lbs, kg and inch views in UnitSwitchActivity to its onClick method. It
 * assigns no fields, since that activity looks up its views itself. The four views are kept only
 * so unbind can remove their listeners, and unbind throws if it runs a second time.
 */
package com.belsavex.ichoice.profile.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class UnitSwitchActivity_ViewBinding implements Unbinder {
  private UnitSwitchActivity activity;

  private View cmView;
  private View lbsView;
  private View kgView;
  private View lnchView;
  @UiThread
  public UnitSwitchActivity_ViewBinding(UnitSwitchActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind(){

    if (this.activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;


    this.cmView.setOnClickListener(null);
    this.cmView = null;

    this.lbsView.setOnClickListener(null);
    this.lbsView = null;

    this.kgView.setOnClickListener(null);
    this.kgView = null;

    this.lnchView.setOnClickListener(null);
    this.lnchView = null;

  }

  @UiThread
  public UnitSwitchActivity_ViewBinding(final UnitSwitchActivity target, View source) {
    this.activity = target;


    // findRequiredView throws if the id is missing, and its message names the onClick method bound
    // to that id.
    View view = Utils.findRequiredView(source, R.id.tv_cm, "method 'onClick'");

    this.cmView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){

        @Override
        public void doClick(View p1){

          target.onClick(p1);

        }

      });

      // The same view variable is reused for each id; each view is saved to its own field before
      // the variable is reassigned.
      view = Utils.findRequiredView(source, R.id.tv_lbs, "method 'onClick'");

    this.lbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){

        @Override
        public void doClick(View p1){

          target.onClick(p1);

        }

      });

      view = Utils.findRequiredView(source, R.id.tv_kg, "method 'onClick'");

    this.kgView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){

        @Override
        public void doClick(View p1){

          target.onClick(p1);

        }

      });

      view = Utils.findRequiredView(source, R.id.tv_lnch, "method 'onClick'");

    this.lnchView = view;
    view.setOnClickListener(new DebouncingOnClickListener(){

        @Override
        public void doClick(View p1){

          target.onClick(p1);

        }

      });

  }

}
