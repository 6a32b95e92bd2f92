/*
 * Declares the typed binding for the oxygen-concentrator history layout. It exposes five views as
 * final fields (the two calendar arrow images, the calendar-select container, the history
 * RecyclerView and the selected-day text) together with a bindable
 * OxygenConcentratorHistoryFragmentViewModel. The static inflate and bind overloads without a
 * component pass DataBindingUtil's default component to the component-taking forms, which call the
 * data binding library with R.layout.fragment_oxygen_concentrator_history; the concrete subclass
 * supplies setViewModel.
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
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.OxygenConcentratorHistoryFragmentViewModel;

/**
 * Unlike the month-calendar bindings, this layout has no included toolbar binding; every exposed
 * member is a plain view.
 */
public abstract class FragmentOxygenConcentratorHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView calendarLeft;

  @NonNull
  public final ImageView calendarRight;

  @NonNull
  public final LinearLayout calenderSelect;

  /**
   * The history list is a plain androidx RecyclerView, not a SwipeRecyclerView.
   */
  @NonNull
  public final RecyclerView rlHistory;

  @NonNull
  public final TextView tvSelectDay;

  @Bindable
  public OxygenConcentratorHistoryFragmentViewModel mViewModel;

  public FragmentOxygenConcentratorHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView calendarLeft, ImageView calendarRight,
      LinearLayout calenderSelect, RecyclerView rlHistory, TextView tvSelectDay) {
    // The base class is given the view count of observable fields the subclass tracks; the views
    // themselves are stored as passed.
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarLeft = calendarLeft;
    this.calendarRight = calendarRight;
    this.calenderSelect = calenderSelect;
    this.rlHistory = rlHistory;
    this.tvSelectDay = tvSelectDay;
  }

  public abstract void setViewModel(@Nullable OxygenConcentratorHistoryFragmentViewModel viewModel);

  @Nullable
  public OxygenConcentratorHistoryFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentOxygenConcentratorHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Applies root's layout params and attaches the view only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentOxygenConcentratorHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view is not attached and its layout params are not
    // resolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentOxygenConcentratorHistoryBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentOxygenConcentratorHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through the given component and returns its binding.
    return ViewDataBinding.<FragmentOxygenConcentratorHistoryBinding>inflateInternal(inflater, R.layout.fragment_oxygen_concentrator_history, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentOxygenConcentratorHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOxygenConcentratorHistoryBinding>inflateInternal(inflater, R.layout.fragment_oxygen_concentrator_history, null, false, component);
  }

  @Deprecated
  public static FragmentOxygenConcentratorHistoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when the view came from fragment_oxygen_concentrator_history.
    return (FragmentOxygenConcentratorHistoryBinding)bind(component, view, R.layout.fragment_oxygen_concentrator_history);
  }
}
