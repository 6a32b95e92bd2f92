/*
 * Typed handle for layout_alert_cn368. Seven public final fields expose its cancel and confirm
 * texts, two bottom rows, and its agree, disagree and content texts. Static factories either
 * inflate the layout or wrap a view already inflated from it. Every factory ends in
 * ViewDataBinding's bind or inflateInternal with R.layout.layout_alert_cn368, and uses
 * DataBindingUtil's default component unless one is passed.
 */
package com.belsavex.ichoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.R;

public abstract class LayoutAlertCn368Binding extends ViewDataBinding {
  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btConfirm;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llBottom1;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDisagree;

  /**
   * Views arrive only here. Five of them are TextViews, so the caller must keep the parameter
   * order, or two fields would swap without any compile error.
   */
  public LayoutAlertCn368Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btCancel, TextView btConfirm, LinearLayout llBottom, LinearLayout llBottom1,
      TextView tvAgree, TextView tvContent, TextView tvDisagree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.llBottom = llBottom;
    this.llBottom1 = llBottom1;
    this.tvAgree = tvAgree;
    this.tvContent = tvContent;
    this.tvDisagree = tvDisagree;
  }

  public static LayoutAlertCn368Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAlertCn368Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to come from layout_alert_cn368, whose layout id picks the binding
    // class.
    return (LayoutAlertCn368Binding)bind(component, view, R.layout.layout_alert_cn368);
  }

  @NonNull
  public static LayoutAlertCn368Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutAlertCn368Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with root's layout parameters. With attachToRoot true, the new view is also added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAlertCn368Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutAlertCn368Binding)inflateInternal(inflater, R.layout.layout_alert_cn368, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutAlertCn368Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root stays detached until the caller adds getRoot() to a
    // hierarchy.
    return (LayoutAlertCn368Binding)inflateInternal(inflater, R.layout.layout_alert_cn368, null, false, component);
  }
}
