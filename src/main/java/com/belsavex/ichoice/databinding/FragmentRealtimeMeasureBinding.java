/*
 * Holds the views of the real-time measurement layout: a Banner, a record button, data and error
 * containers, and readings text views. It also holds one bindable view model, and its static
 * inflate and bind methods return a concrete subclass for that layout. The inflate and bind
 * overloads without a component use the default binding component. The overloads with one go
 * straight to the base class's inflateInternal or bind.
 */
package com.belsavex.ichoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.RealTimeMeasureFragmentViewModelCN368;
import com.youth.banner.Banner;

/**
 * Fragment code can reach these id-bearing views directly. Binding expressions live in the
 * implementing subclass.
 */
public abstract class FragmentRealtimeMeasureBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView btRecord;

  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvPi;

  @NonNull
  public final TextView tvPr;

  @NonNull
  public final TextView tvRr;

  @NonNull
  public final TextView tvSpo2;

  @Bindable
  public RealTimeMeasureFragmentViewModelCN368 mViewModel;

  public FragmentRealtimeMeasureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Banner banner, TextView btRecord, LinearLayout llData,
      RelativeLayout rlError, TextView tvError, TextView tvPi, TextView tvPr, TextView tvRr,
      TextView tvSpo2) {
    // The subclass supplies how many observable fields it watches, before the view references are
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.btRecord = btRecord;
    this.llData = llData;
    this.rlError = rlError;
    this.tvError = tvError;
    this.tvPi = tvPi;
    this.tvPr = tvPr;
    this.tvRr = tvRr;
    this.tvSpo2 = tvSpo2;
  }

  public abstract void setViewModel(
      @Nullable com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.RealTimeMeasureFragmentViewModelCN368 viewModel);

  @Nullable
  public com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.RealTimeMeasureFragmentViewModelCN368 getViewModel(
      ) {
    return mViewModel;
  }

  @NonNull
  public static FragmentRealtimeMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRealtimeMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRealtimeMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload reaches this call, which inflates fragment_realtime_measure.
    return ViewDataBinding.<FragmentRealtimeMeasureBinding>inflateInternal(inflater, R.layout.fragment_realtime_measure, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentRealtimeMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRealtimeMeasureBinding>inflateInternal(inflater, R.layout.fragment_realtime_measure, null, false, component);
  }

  public static FragmentRealtimeMeasureBinding bind(@NonNull View view) {
    // This binds a view already inflated from fragment_realtime_measure.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRealtimeMeasureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view's layout being fragment_realtime_measure, the id used for the
    // lookup.
    return (FragmentRealtimeMeasureBinding)bind(component, view, R.layout.fragment_realtime_measure);
  }
}
