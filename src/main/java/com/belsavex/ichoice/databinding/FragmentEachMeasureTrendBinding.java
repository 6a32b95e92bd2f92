/*
 * Declares the binding type for the per-measurement trend layout. It exposes the chart view and
 * the included toolbar binding as final fields, and it holds the bindable trend view model. A
 * subclass implements setViewModel, while getViewModel only returns mViewModel. The static inflate
 * and bind overloads all target R.layout.fragment_each_measure_trend. The forms without a
 * component pass DataBindingUtil's default component to the deprecated forms, which call
 * ViewDataBinding directly.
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
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.EachMeasurementTrendFragmentViewModelCN368;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.view.EachParamChart;

public abstract class FragmentEachMeasureTrendBinding extends ViewDataBinding {
  @NonNull
  public final EachParamChart chart;

  @NonNull
  public final LayoutToolbarBinding include;

  /**
   * Read by getViewModel, and assigned only through the abstract setViewModel.
   */
  @Bindable
  public EachMeasurementTrendFragmentViewModelCN368 mViewModel;

  /**
   * _localFieldCount sizes the set of observable fields the subclass watches. chart and include
   * must be passed in the order the subclass casts them from its slot array.
   */
  public FragmentEachMeasureTrendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EachParamChart chart, LayoutToolbarBinding include) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.include = include;
  }

  public abstract void setViewModel(@Nullable EachMeasurementTrendFragmentViewModelCN368 viewModel);

  @Nullable
  public EachMeasurementTrendFragmentViewModelCN368 getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEachMeasureTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, which is null unless one was installed through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEachMeasureTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the layout is added to root, so root must then be non-null.
    return ViewDataBinding.<FragmentEachMeasureTrendBinding>inflateInternal(inflater, R.layout.fragment_each_measure_trend, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEachMeasureTrendBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation, again through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEachMeasureTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the root's layout params are not resolved against a parent.
    return ViewDataBinding.<FragmentEachMeasureTrendBinding>inflateInternal(inflater, R.layout.fragment_each_measure_trend, null, false, component);
  }

  public static FragmentEachMeasureTrendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEachMeasureTrendBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_each_measure_trend, because the lookup is by
    // that layout id.
    return (FragmentEachMeasureTrendBinding)bind(component, view, R.layout.fragment_each_measure_trend);
  }
}
