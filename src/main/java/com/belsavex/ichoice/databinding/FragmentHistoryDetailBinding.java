/*
 * Declares the typed view references and the view model slot for the history detail layout. It
 * also provides static factories that either inflate that layout or attach to an existing view,
 * returning the matching binding. A concrete subclass supplies every view to the constructor and
 * implements setViewModel; getViewModel only reads the field that subclass writes. The factory
 * forms without a component fill in DataBindingUtil's default component and delegate to the
 * deprecated overloads that take one explicitly.
 */
package com.belsavex.ichoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.HistoryDetailFragmentViewModelCN368;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.view.RecordPlaySeekbar;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.view.HistoryRealTimeLineChart;

public abstract class FragmentHistoryDetailBinding extends ViewDataBinding {

  /**
   * A HistoryRealTimeLineChart from this package's realtime view code; like every view field here,
   * it is final and assigned once by the constructor.
   */
  @NonNull
  public final HistoryRealTimeLineChart chart;

  @NonNull
  public final HorizontalScrollView fl;

  /**
   * A nested layout's binding rather than a plain view, so the toolbar's own views and variables
   * are reached through this object.
   */
  @NonNull
  public final LayoutToolbarBinding include;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivSun;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout ll22;

  @NonNull
  public final LinearLayout ll222;

  @NonNull
  public final LinearLayout ll2222;

  @NonNull
  public final LinearLayout ll22222;

  @NonNull
  public final LinearLayout llCenter;

  @NonNull
  public final LinearLayout llCenter1;

  @NonNull
  public final LinearLayout llCenter11;

  @NonNull
  public final LinearLayout llCenter111;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llLeft1;

  @NonNull
  public final LinearLayout llLeft11;

  @NonNull
  public final LinearLayout llLeft111;

  /**
   * A RecordPlaySeekbar from this package's history view code, held the same way as the other
   * views.
   */
  @NonNull
  public final RecordPlaySeekbar recordSeekBar;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvAvgSpo2;

  @NonNull
  public final TextView tvMeasureTime;

  @NonNull
  public final TextView tvPi;

  @NonNull
  public final TextView tvPr;

  @NonNull
  public final TextView tvRecordLength;

  @NonNull
  public final TextView tvRr;

  @NonNull
  public final TextView tvSpo2;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvTimeRight;

  @Bindable
  public HistoryDetailFragmentViewModelCN368 mViewModel;

  /**
   * Arguments are matched by position, so a subclass must pass the views in exactly this order.
   * Many share a type, such as the runs of LinearLayout and TextView, so a swapped pair still
   * compiles but wires the wrong view.
   */
  public FragmentHistoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HistoryRealTimeLineChart chart, HorizontalScrollView fl, LayoutToolbarBinding include,
      ImageView ivLeft, ImageView ivRight, ImageView ivSun, RelativeLayout layoutContent,
      LinearLayout ll, LinearLayout ll22, LinearLayout ll222, LinearLayout ll2222,
      LinearLayout ll22222, LinearLayout llCenter, LinearLayout llCenter1, LinearLayout llCenter11,
      LinearLayout llCenter111, LinearLayout llLeft, LinearLayout llLeft1, LinearLayout llLeft11,
      LinearLayout llLeft111, RecordPlaySeekbar recordSeekBar, RelativeLayout rl, TextView tvAvgSpo2,
      TextView tvMeasureTime, TextView tvPi, TextView tvPr, TextView tvRecordLength, TextView tvRr,
      TextView tvSpo2, TextView tvTimeLeft, TextView tvTimeRight) {
    // _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.fl = fl;
    this.include = include;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivSun = ivSun;
    this.layoutContent = layoutContent;
    this.ll = ll;
    this.ll22 = ll22;
    this.ll222 = ll222;
    this.ll2222 = ll2222;
    this.ll22222 = ll22222;
    this.llCenter = llCenter;
    this.llCenter1 = llCenter1;
    this.llCenter11 = llCenter11;
    this.llCenter111 = llCenter111;
    this.llLeft = llLeft;
    this.llLeft1 = llLeft1;
    this.llLeft11 = llLeft11;
    this.llLeft111 = llLeft111;
    this.recordSeekBar = recordSeekBar;
    this.rl = rl;
    this.tvAvgSpo2 = tvAvgSpo2;
    this.tvMeasureTime = tvMeasureTime;
    this.tvPi = tvPi;
    this.tvPr = tvPr;
    this.tvRecordLength = tvRecordLength;
    this.tvRr = tvRr;
    this.tvSpo2 = tvSpo2;
    this.tvTimeLeft = tvTimeLeft;
    this.tvTimeRight = tvTimeRight;
  }

  /**
   * Left abstract so the subclass can also raise its dirty bit and request a rebind, as the Impl
   * classes in this package do for their own layouts.
   */
  public abstract void setViewModel(@Nullable HistoryDetailFragmentViewModelCN368 viewModel);

  /**
   * Returns whatever was last set, or null if setViewModel was never called.
   */
  @Nullable
  public HistoryDetailFragmentViewModelCN368 getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent and no attach, through the component overload below.
   */
  @NonNull
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies the layout params and, when attachToRoot is true, becomes the parent the new
   * view is added to.
   */
  @NonNull
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_history_detail and returns the binding created
    // for it, cast to this type.
    return ViewDataBinding.<FragmentHistoryDetailBinding>inflateInternal(inflater, R.layout.fragment_history_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHistoryDetailBinding>inflateInternal(inflater, R.layout.fragment_history_detail, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_history_detail instead of inflating a new one.
   */
  public static FragmentHistoryDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHistoryDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout maps to this binding type.
    return (FragmentHistoryDetailBinding)bind(component, view, R.layout.fragment_history_detail);
  }
}
