/*
 * Declares the binding for R.layout.watch_activity: it holds the included toolbar binding, nine
 * TextViews and the bound WatchActivityViewModel, and leaves setViewModel and the binding work to
 * a subclass. Every inflate and bind factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id. The shorter overloads pass
 * DataBindingUtil.getDefaultComponent() as the component.
 */
package com.belsavex.ichoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.watch.ui.WatchActivityViewModel;

public abstract class WatchActivityBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding include;

  @NonNull
  public final TextView tvDia;

  @NonNull
  public final TextView tvHr;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvPi;

  @NonNull
  public final TextView tvPr;

  @NonNull
  public final TextView tvPr1;

  @NonNull
  public final TextView tvRr;

  @NonNull
  public final TextView tvSpo2;

  @NonNull
  public final TextView tvSys;

  /**
   * Read through getViewModel and written only by the subclass's setViewModel, so it stays null
   * until a view model is set.
   */
  @Bindable
  public WatchActivityViewModel mViewModel;

  /**
   * The views arrive already looked up from the inflated layout, and the constructor only stores
   * them.
   */
  public WatchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutToolbarBinding include, TextView tvDia, TextView tvHr, TextView tvOk, TextView tvPi,
      TextView tvPr, TextView tvPr1, TextView tvRr, TextView tvSpo2, TextView tvSys) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.tvDia = tvDia;
    this.tvHr = tvHr;
    this.tvOk = tvOk;
    this.tvPi = tvPi;
    this.tvPr = tvPr;
    this.tvPr1 = tvPr1;
    this.tvRr = tvRr;
    this.tvSpo2 = tvSpo2;
    this.tvSys = tvSys;
  }

  public abstract void setViewModel(@Nullable WatchActivityViewModel viewModel);

  @Nullable
  public WatchActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; root may be null, in which case
   * nothing is attached.
   */
  @NonNull
  public static WatchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WatchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WatchActivityBinding>inflateInternal(inflater, R.layout.watch_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static WatchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WatchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WatchActivityBinding>inflateInternal(inflater, R.layout.watch_activity, null, false, component);
  }

  /**
   * Binds a view that was already inflated from watch_activity instead of inflating a new one.
   */
  public static WatchActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WatchActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (WatchActivityBinding)bind(component, view, R.layout.watch_activity);
  }
}
