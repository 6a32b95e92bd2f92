/*
 * Exposes the image and the three text views of the layout_alert layout as typed fields. Its
 * static inflate and bind factories go through the data binding runtime with
 * R.layout.layout_alert. The layout declares no variables, so there is no view model or setter,
 * and callers work with the fields directly.
 */
package com.belsavex.ichoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.R;

public abstract class LayoutAlertBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  /**
   * Receives views already located by the subclass, which passes 0 for _localFieldCount because
   * nothing in this layout is observed.
   */
  public LayoutAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iv, TextView tvCancel, TextView tvConfirm, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
  }

  /**
   * Inflates with the default DataBindingComponent. root supplies layout parameters and becomes
   * the parent only when attachToRoot is true.
   */
  @NonNull
  public static LayoutAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      Object component) {
    // Passes a null parent and false, so the inflated root is detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<LayoutAlertBinding>inflateInternal(inflater, R.layout.layout_alert, null, false, component);
  }

  @Deprecated
  @NonNull
  public static LayoutAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutAlertBinding>inflateInternal(inflater, R.layout.layout_alert, root, attachToRoot, component);
  }

  /**
   * Expects a view whose layout is layout_alert, and returns the binding found or created for it.
   */
  public static LayoutAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAlertBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutAlertBinding)bind(component, view, R.layout.layout_alert);
  }
}
