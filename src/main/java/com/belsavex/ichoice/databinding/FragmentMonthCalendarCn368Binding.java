/*
 * Declares the typed binding for the CN368 month-calendar layout. It holds the included toolbar
 * binding and a SwipeRecyclerView as fixed fields, plus a bindable
 * MonthCalendarFragmentViewModelCN368. Every static inflate or bind method ends in the data
 * binding library's inflateInternal or bind for R.layout.fragment_month_calendar_cn368; the
 * overloads without a component pass DataBindingUtil's default component. setViewModel and all
 * rebinding logic come from the concrete subclass.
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
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.MonthCalendarFragmentViewModelCN368;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public abstract class FragmentMonthCalendarCn368Binding extends ViewDataBinding {
  @NonNull
  public final LayoutToolbarBinding include;

  @NonNull
  public final SwipeRecyclerView recyclerview;

  /**
   * Only the subclass's setViewModel writes this field, and getViewModel returns it; it is null
   * until a view model is set.
   */
  @Bindable
  public MonthCalendarFragmentViewModelCN368 mViewModel;

  public FragmentMonthCalendarCn368Binding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutToolbarBinding include, SwipeRecyclerView recyclerview) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks by
    // local id.
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.recyclerview = recyclerview;
  }

  public abstract void setViewModel(@Nullable MonthCalendarFragmentViewModelCN368 viewModel);

  @Nullable
  public MonthCalendarFragmentViewModelCN368 getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMonthCalendarCn368Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the returned root is not added to root, but root's layout params are
    // still applied to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMonthCalendarCn368Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout params of the root from the
    // layout file are not resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMonthCalendarCn368Binding bind(@NonNull View view) {
    // Used when the view was already inflated from this layout, for example by the fragment
    // itself.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMonthCalendarCn368Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout through the given component and returns the binding
    // created for it.
    return ViewDataBinding.<FragmentMonthCalendarCn368Binding>inflateInternal(inflater, R.layout.fragment_month_calendar_cn368, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMonthCalendarCn368Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMonthCalendarCn368Binding>inflateInternal(inflater, R.layout.fragment_month_calendar_cn368, null, false, component);
  }

  @Deprecated
  public static FragmentMonthCalendarCn368Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from fragment_month_calendar_cn368.
    return (FragmentMonthCalendarCn368Binding)bind(component, view, R.layout.fragment_month_calendar_cn368);
  }
}
