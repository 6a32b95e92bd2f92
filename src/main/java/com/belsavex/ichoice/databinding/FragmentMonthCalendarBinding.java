/*
 * Holds the view references and the view model slot for the month calendar layout: a nested
 * toolbar binding and a SwipeRecyclerView. Static inflate and bind factories create the binding
 * for R.layout.fragment_month_calendar, and the overloads without a component fill in
 * DataBindingUtil's default component. A subclass stores the view model through setViewModel.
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
import com.belsavex.ichoice.oxygenconcentrator.ui.history.MonthCalendarFragmentViewModel;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public abstract class FragmentMonthCalendarBinding extends ViewDataBinding {

  @NonNull
  public final LayoutToolbarBinding include;

  @NonNull
  public final SwipeRecyclerView recyclerview;

  /**
   * Stays null until setViewModel stores a MonthCalendarFragmentViewModel; getViewModel returns it
   * unchanged.
   */
  @Bindable
  public MonthCalendarFragmentViewModel mViewModel;

  /**
   * The subclass passes the include binding first and then the list view, in that order.
   */
  public FragmentMonthCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutToolbarBinding include, SwipeRecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.recyclerview = recyclerview;
  }

  public abstract void setViewModel(@Nullable MonthCalendarFragmentViewModel viewModel);

  @Nullable
  public MonthCalendarFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent, through the component overload.
   */
  @NonNull
  public static FragmentMonthCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMonthCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMonthCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMonthCalendarBinding>inflateInternal(inflater, R.layout.fragment_month_calendar, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMonthCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root with false returns a detached layout, so the caller must add getRoot() to its own
    // parent.
    return ViewDataBinding.<FragmentMonthCalendarBinding>inflateInternal(inflater, R.layout.fragment_month_calendar, null, false, component);
  }

  public static FragmentMonthCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding found for the view's layout to this type.
   */
  @Deprecated
  public static FragmentMonthCalendarBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMonthCalendarBinding)bind(component, view, R.layout.fragment_month_calendar);
  }
}
