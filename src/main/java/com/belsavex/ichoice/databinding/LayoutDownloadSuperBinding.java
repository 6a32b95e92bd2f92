/*
 * Typed handle for layout_download_super, exposing its cancel and confirm text buttons and its
 * content text as public final fields. The bind overloads wrap an already inflated view, and the
 * inflate overloads create the layout. All of them resolve to ViewDataBinding's bind or
 * inflateInternal with R.layout.layout_download_super, using the default binding component unless
 * one is passed.
 */
package com.belsavex.ichoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.R;

public abstract class LayoutDownloadSuperBinding extends ViewDataBinding {
  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btConfirm;

  @NonNull
  public final TextView tvContent;

  /**
   * All three views are TextViews, so a caller passing them out of order would compile yet swap
   * the fields.
   */
  public LayoutDownloadSuperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btCancel, TextView btConfirm, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.tvContent = tvContent;
  }

  public static LayoutDownloadSuperBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDownloadSuperBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to come from layout_download_super.
    return (LayoutDownloadSuperBinding)bind(component, view, R.layout.layout_download_super);
  }

  @NonNull
  public static LayoutDownloadSuperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutDownloadSuperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with root's layout parameters; with attachToRoot true, the new view is also added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDownloadSuperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutDownloadSuperBinding)inflateInternal(inflater, R.layout.layout_download_super, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutDownloadSuperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the root has no parent layout parameters until the caller adds it
    // to a hierarchy.
    return (LayoutDownloadSuperBinding)inflateInternal(inflater, R.layout.layout_download_super, null, false, component);
  }
}
