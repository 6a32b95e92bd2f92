/*
 * Holds the views of the oxygen concentrator remote-control layout and two bindable values: a view
 * model and a list of strings. The static inflate and bind methods either inflate that layout or
 * attach to an existing view. They return a subclass that implements the abstract setters and the
 * actual binding work. The fields reach the views through the constructor, which a subclass calls
 * after mapping the layout.
 */
package com.belsavex.ichoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belsavex.ichoice.oxygenconcentrator.ui.remote.OxygenConcentratorRemoteFragmentViewModel;
import com.belsavex.ichoice.oxygenconcentrator.view.OxygenConcentratorCircleProgress;

import java.util.List;

/**
 * The named fields are the layout's views that have ids, exposed so fragment code can use them
 * directly. Expression binding lives in a concrete subclass.
 */
public abstract class FragmentOxygenconcentratorRemoteBinding extends ViewDataBinding {
  @NonNull
  public final OxygenConcentratorCircleProgress cp;

  @NonNull
  public final ImageView ivWarn;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llPr;

  @NonNull
  public final LinearLayout llSpo2;

  @NonNull
  public final TextView remoteFlow;

  @NonNull
  public final TextView remoteFlowUnitTop;

  @NonNull
  public final TextView remoteO2;

  @NonNull
  public final TextView remoteO2UnitTop;

  @NonNull
  public final RelativeLayout rlPower;

  @NonNull
  public final RelativeLayout rlTime;

  @NonNull
  public final RelativeLayout rlTimerSpo2Pr;

  @NonNull
  public final ImageView timerDown;

  @NonNull
  public final ImageView timerUp;

  @NonNull
  public final TextView tvBle;

  @NonNull
  public final TextView tvFlow;

  @NonNull
  public final TextView tvO2;

  @NonNull
  public final TextView tvPrBottom;

  @NonNull
  public final TextView tvPrModel;

  @NonNull
  public final TextView tvPrTop;

  @NonNull
  public final TextView tvRemotePower;

  @NonNull
  public final TextView tvSpo2Bottom;

  @NonNull
  public final TextView tvSpo2Model;

  @NonNull
  public final TextView tvSpo2Top;

  @NonNull
  public final TextView tvTimeH;

  @NonNull
  public final TextView tvTimeL;

  @NonNull
  public final TextView tvTimeM;

  @NonNull
  public final TextView tvTimerHUnit;

  @Bindable
  public OxygenConcentratorRemoteFragmentViewModel mViewModel;

  @Bindable
  public List<String> mList;

  public FragmentOxygenconcentratorRemoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, OxygenConcentratorCircleProgress cp, ImageView ivWarn, LinearLayout ll,
      LinearLayout llPr, LinearLayout llSpo2, TextView remoteFlow, TextView remoteFlowUnitTop,
      TextView remoteO2, TextView remoteO2UnitTop, RelativeLayout rlPower, RelativeLayout rlTime,
      RelativeLayout rlTimerSpo2Pr, ImageView timerDown, ImageView timerUp, TextView tvBle,
      TextView tvFlow, TextView tvO2, TextView tvPrBottom, TextView tvPrModel, TextView tvPrTop,
      TextView tvRemotePower, TextView tvSpo2Bottom, TextView tvSpo2Model, TextView tvSpo2Top,
      TextView tvTimeH, TextView tvTimeL, TextView tvTimeM, TextView tvTimerHUnit) {
    // _localFieldCount tells the base class how many observable fields the subclass will register
    // listeners for.
    super(_bindingComponent, _root, _localFieldCount);
    this.cp = cp;
    this.ivWarn = ivWarn;
    this.ll = ll;
    this.llPr = llPr;
    this.llSpo2 = llSpo2;
    this.remoteFlow = remoteFlow;
    this.remoteFlowUnitTop = remoteFlowUnitTop;
    this.remoteO2 = remoteO2;
    this.remoteO2UnitTop = remoteO2UnitTop;
    this.rlPower = rlPower;
    this.rlTime = rlTime;
    this.rlTimerSpo2Pr = rlTimerSpo2Pr;
    this.timerDown = timerDown;
    this.timerUp = timerUp;
    this.tvBle = tvBle;
    this.tvFlow = tvFlow;
    this.tvO2 = tvO2;
    this.tvPrBottom = tvPrBottom;
    this.tvPrModel = tvPrModel;
    this.tvPrTop = tvPrTop;
    this.tvRemotePower = tvRemotePower;
    this.tvSpo2Bottom = tvSpo2Bottom;
    this.tvSpo2Model = tvSpo2Model;
    this.tvSpo2Top = tvSpo2Top;
    this.tvTimeH = tvTimeH;
    this.tvTimeL = tvTimeL;
    this.tvTimeM = tvTimeM;
    this.tvTimerHUnit = tvTimerHUnit;
  }

  /**
   * The implementing subclass stores the value in mViewModel and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable OxygenConcentratorRemoteFragmentViewModel viewModel);

  @Nullable
  public OxygenConcentratorRemoteFragmentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The implementing subclass stores the list in mList. The layout's expressions read it from
   * there.
   */
  public abstract void setList(@Nullable List<String> list);

  @Nullable
  public List<String> getList() {
    return mList;
  }

  @NonNull
  public static FragmentOxygenconcentratorRemoteBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This passes no parent, so the result is not attached to any ViewGroup. It uses the app-wide
    // default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentOxygenconcentratorRemoteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. Otherwise root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOxygenconcentratorRemoteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // This is the single inflation path that the other inflate overloads end in. The component
    // argument is passed through as an untyped Object.
    return ViewDataBinding.<FragmentOxygenconcentratorRemoteBinding>inflateInternal(inflater, R.layout.fragment_oxygenconcentrator_remote, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentOxygenconcentratorRemoteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // This is the same as the four-argument overload with a null parent and no attachment.
    return ViewDataBinding.<FragmentOxygenconcentratorRemoteBinding>inflateInternal(inflater, R.layout.fragment_oxygenconcentrator_remote, null, false, component);
  }

  public static FragmentOxygenconcentratorRemoteBinding bind(@NonNull View view) {
    // This is used when the layout was already inflated elsewhere, for example by a fragment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOxygenconcentratorRemoteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view's layout is fragment_oxygenconcentrator_remote, since the lookup
    // is keyed by that layout id.
    return (FragmentOxygenconcentratorRemoteBinding)bind(component, view, R.layout.fragment_oxygenconcentrator_remote);
  }
}
