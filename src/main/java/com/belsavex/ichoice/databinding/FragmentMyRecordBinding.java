/*
 * Declares the typed binding for the fragment_my_record layout. It exposes the included toolbar
 * binding and a bindable MyRecordViewModelCN368, and leaves setViewModel to the concrete subclass.
 * The static inflate and bind overloads without a component pass DataBindingUtil's default
 * component on to the component-taking forms, which call the data binding library with
 * R.layout.fragment_my_record.
 */
package com.belsavex.ichoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.myrecord.MyRecordViewModelCN368;

/**
 * Only the toolbar binding is exposed as a field; the record button is kept private in the
 * subclass.
 */
public abstract class FragmentMyRecordBinding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding include;

  @Bindable
  public MyRecordViewModelCN368 mViewModel;

  public FragmentMyRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutToolbarBinding include) {
    // _localFieldCount is how many observable local fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
  }

  public abstract void setViewModel(@Nullable MyRecordViewModelCN368 viewModel);

  @Nullable
  public MyRecordViewModelCN368 getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root's layout params, attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and its layout params are not resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyRecordBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_my_record.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal performs the inflation with the given component and returns the binding for
    // this layout.
    return ViewDataBinding.<FragmentMyRecordBinding>inflateInternal(inflater, R.layout.fragment_my_record, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMyRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMyRecordBinding>inflateInternal(inflater, R.layout.fragment_my_record, null, false, component);
  }

  @Deprecated
  public static FragmentMyRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view came from fragment_my_record.
    return (FragmentMyRecordBinding)bind(component, view, R.layout.fragment_my_record);
  }
}
