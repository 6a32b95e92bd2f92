/*
 * Holds the typed view references and the view model slot for the my-record history layout. It
 * exposes static inflate and bind factories that create the binding for
 * R.layout.fragment_history_my_record. A subclass passes the seven views to the constructor and
 * implements setViewModel, and getViewModel reads back the field that implementation writes. The
 * factory overloads without a component use DataBindingUtil's default component.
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
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.MyHistoryFragmentViewModelCN368;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.Banner;

public abstract class FragmentHistoryMyRecordBinding extends ViewDataBinding {

  @NonNull
  public final Banner banner;

  /**
   * Nested toolbar layout binding; the Impl forwards invalidation, pending-binding checks and the
   * lifecycle owner to it.
   */
  @NonNull
  public final LayoutToolbarBinding include;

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
   * Stays null until setViewModel runs; the Impl copies it into a local at the start of each
   * binding pass.
   */
  @Bindable
  public MyHistoryFragmentViewModelCN368 mViewModel;

  /**
   * Order is banner, include, the two images, llTitle, recyclerview, tvTitle. The two ImageViews
   * share a type, so swapping them still compiles but swaps their click handlers.
   */
  public FragmentHistoryMyRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Banner banner, LayoutToolbarBinding include, ImageView ivLeft,
      ImageView ivRight, LinearLayout llTitle, SwipeRecyclerView recyclerview, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.include = include;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llTitle = llTitle;
    this.recyclerview = recyclerview;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable MyHistoryFragmentViewModelCN368 viewModel);

  @Nullable
  public MyHistoryFragmentViewModelCN368 getViewModel() {
    return mViewModel;
  }

  /**
   * Shorthand for inflating with no parent and the default component.
   */
  @NonNull
  public static FragmentHistoryMyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHistoryMyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHistoryMyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this layout's id so inflateInternal creates the binding that matches it.
    return ViewDataBinding.<FragmentHistoryMyRecordBinding>inflateInternal(inflater, R.layout.fragment_history_my_record, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHistoryMyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHistoryMyRecordBinding>inflateInternal(inflater, R.layout.fragment_history_my_record, null, false, component);
  }

  /**
   * Binds to a view that was already inflated from this layout.
   */
  public static FragmentHistoryMyRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHistoryMyRecordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHistoryMyRecordBinding)bind(component, view, R.layout.fragment_history_my_record);
  }
}
