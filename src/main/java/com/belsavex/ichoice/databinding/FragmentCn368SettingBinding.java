/*
 * Declares the binding type for the CN368 settings layout. It exposes the record text view and the
 * included toolbar binding as fields, and it holds the bindable view model. Static factories
 * inflate or bind R.layout.fragment_cn368_setting. setViewModel is abstract, so a subclass decides
 * how a new view model reaches the views, while getViewModel only reads mViewModel. The overloads
 * without a component pass DataBindingUtil's default component to their deprecated counterparts,
 * which do the work through ViewDataBinding.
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
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.setting.CN368SettingFragmentViewModel;

public abstract class FragmentCn368SettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView btRecord;

  @NonNull
  public final LayoutToolbarBinding include;

  @Bindable
  public CN368SettingFragmentViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable local fields the subclass tracks through
   * onFieldChange. The view arguments must be given in the same order the subclass takes them from
   * its mapped bindings array.
   */
  public FragmentCn368SettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btRecord, LayoutToolbarBinding include) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btRecord = btRecord;
    this.include = include;
  }

  public abstract void setViewModel(@Nullable CN368SettingFragmentViewModel viewModel);

  @Nullable
  public CN368SettingFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCn368SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the app-wide default binding component, which stays null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCn368SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: when it is true, the inflated layout is added to
    // root, so root must then be non-null.
    return ViewDataBinding.<FragmentCn368SettingBinding>inflateInternal(inflater, R.layout.fragment_cn368_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCn368SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, again through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCn368SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the root's layout params are not resolved
    // against any parent.
    return ViewDataBinding.<FragmentCn368SettingBinding>inflateInternal(inflater, R.layout.fragment_cn368_setting, null, false, component);
  }

  public static FragmentCn368SettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCn368SettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by layout id, so view must be the root of an inflated
    // fragment_cn368_setting.
    return (FragmentCn368SettingBinding)bind(component, view, R.layout.fragment_cn368_setting);
  }
}
