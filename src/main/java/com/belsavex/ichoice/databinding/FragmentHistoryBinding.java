/*
 * Declares the binding type for the history layout. It exposes a banner, left and right image
 * views, a title row, a SwipeRecyclerView and a title text view as final fields, along with the
 * bindable HistoryFragmentViewModelCN368. The constructor passes the component, root and local
 * field count to ViewDataBinding and stores the views it receives. setViewModel is left to a
 * subclass, and getViewModel only reads mViewModel. The static inflate and bind overloads target
 * R.layout.fragment_history. The forms without a component delegate to the deprecated ones using
 * DataBindingUtil's default component.
 */
package com.belsavex.ichoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryFragmentViewModelCN368;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.Banner;

public abstract class FragmentHistoryBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final SwipeRecyclerView recyclerview;

  @NonNull
  public final TextView tvTitle;

  /**
   * Read by getViewModel and assigned through the abstract setViewModel.
   */
  @Bindable
  public HistoryFragmentViewModelCN368 mViewModel;

  /**
   * The six views arrive in this fixed order and must match the order in which the subclass
   * constructor casts them from its slot array.
   */
  public FragmentHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, ImageView ivLeft, ImageView ivRight, LinearLayout llTitle,
      SwipeRecyclerView recyclerview, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llTitle = llTitle;
    this.recyclerview = recyclerview;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable HistoryFragmentViewModelCN368 viewModel);

  @Nullable
  public HistoryFragmentViewModelCN368 getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the layout is added to root, so root must then be non-null.
    return ViewDataBinding.<FragmentHistoryBinding>inflateInternal(inflater, R.layout.fragment_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, again through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the root's layout params are not resolved against a parent.
    return ViewDataBinding.<FragmentHistoryBinding>inflateInternal(inflater, R.layout.fragment_history, null, false, component);
  }

  public static FragmentHistoryBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is by the fragment_history layout id, so view must be the root of that inflated
    // layout.
    return (FragmentHistoryBinding)bind(component, view, R.layout.fragment_history);
  }
}
