/*
 * Binds the fragment's layout to its fields and click handler in the Butter Knife style. The
 * constructor finds each required view in source, casts it and stores it in the matching public
 * field of target. It also attaches a DebouncingOnClickListener that forwards to target.onClick
 * for the four range tabs and the two tip icons, and keeps those six views in private fields.
 * unbind nulls the target's fields, removes those six listeners, and throws if called a second
 * time.
 */
package com.belsavex.ichoice.healthcheck.fragment.tallavo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

/**
 * Connects the layout's views and click handlers to TallaVoHistoryFragment fields. unbind reverses
 * every step.
 */
public class TallaVoHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private TallaVoHistoryFragment target;

  /**
   * This and the five view fields below are kept only so unbind can detach their click listeners.
   */
  private View dayClickView;

  private View weekClickView;

  private View monthClickView;

  private View yearClickView;

  private View takingTipView;

  private View completeTipView;

  @UiThread
  public TallaVoHistoryFragment_ViewBinding(final TallaVoHistoryFragment target, View source) {
    this.target = target;

    View view;
    // The description string ends up in Butter Knife's exception message when the view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ll_day, "field 'llDay' and method 'onClick'");
    target.llDay = Utils.castView(view, R.id.ll_day, "field 'llDay'", LinearLayout.class);
    dayClickView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been processed, so quick double taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_week, "field 'llWeek' and method 'onClick'");
    target.llWeek = Utils.castView(view, R.id.ll_week, "field 'llWeek'", LinearLayout.class);
    weekClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_month, "field 'llMonth' and method 'onClick'");
    target.llMonth = Utils.castView(view, R.id.ll_month, "field 'llMonth'", LinearLayout.class);
    monthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_year, "field 'llYear' and method 'onClick'");
    target.llYear = Utils.castView(view, R.id.ll_year, "field 'llYear'", LinearLayout.class);
    yearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The underline views get fields only and have no click handler.
    target.viewDay = Utils.findRequiredView(source, R.id.view_day, "field 'viewDay'");
    target.viewWeek = Utils.findRequiredView(source, R.id.view_week, "field 'viewWeek'");
    target.viewMonth = Utils.findRequiredView(source, R.id.view_month, "field 'viewMonth'");
    target.viewYear = Utils.findRequiredView(source, R.id.view_year, "field 'viewYear'");
    target.rvTakingPills = Utils.findRequiredViewAsType(source, R.id.rv_taking_pills, "field 'rvTakingPills'", RecyclerView.class);
    target.rvCompletePills = Utils.findRequiredViewAsType(source, R.id.rv_complete_pills, "field 'rvCompletePills'", RecyclerView.class);
    target.llTaking = Utils.findRequiredViewAsType(source, R.id.ll_taking, "field 'llTaking'", LinearLayout.class);
    target.llComplete = Utils.findRequiredViewAsType(source, R.id.ll_complete, "field 'llComplete'", LinearLayout.class);
    target.slList = Utils.findRequiredViewAsType(source, R.id.sl_list, "field 'slList'", ScrollView.class);
    target.rlDayList = Utils.findRequiredViewAsType(source, R.id.rl_day_list, "field 'rlDayList'", RelativeLayout.class);
    target.rvDayList = Utils.findRequiredViewAsType(source, R.id.rv_day_list, "field 'rvDayList'", RecyclerView.class);
    // The tip icons get a click handler but no field on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_taking_tip, "method 'onClick'");
    takingTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_complete_tip, "method 'onClick'");
    completeTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TallaVoHistoryFragment target = this.target;
    // A second unbind call throws instead of running on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDay = null;
    target.llWeek = null;
    target.llMonth = null;
    target.llYear = null;
    target.viewDay = null;
    target.viewWeek = null;
    target.viewMonth = null;
    target.viewYear = null;
    target.rvTakingPills = null;
    target.rvCompletePills = null;
    target.llTaking = null;
    target.llComplete = null;
    target.slList = null;
    target.rlDayList = null;
    target.rvDayList = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // fragment reachable.
    dayClickView.setOnClickListener(null);
    dayClickView = null;
    weekClickView.setOnClickListener(null);
    weekClickView = null;
    monthClickView.setOnClickListener(null);
    monthClickView = null;
    yearClickView.setOnClickListener(null);
    yearClickView = null;
    takingTipView.setOnClickListener(null);
    takingTipView = null;
    completeTipView.setOnClickListener(null);
    completeTipView = null;
  }
}
