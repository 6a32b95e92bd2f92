/*
 * Binds the blood-pressure measure fragment's views from a layout. The constructor looks up each
 * required view in `source` and stores it in the matching fragment field. It sends clicks on four
 * views to the fragment's single `onClick`. `unbind` clears those fields and the click listeners
 * again, and it may be called once per binding.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodpressure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

/**
 * Holds the fragment only between construction and `unbind`; a null target marks the binding as
 * already cleared.
 */
public class BpMeasureFragment_ViewBinding implements Unbinder {
  private BpMeasureFragment target;

  /**
   * The four clickable views are kept here only so `unbind` can detach their listeners later.
   */
  private View tvInput;

  private View ivSys;

  private View ivDia;

  private View ivPr;

  @UiThread
  public BpMeasureFragment_ViewBinding(final BpMeasureFragment fragment, View source) {
    this.target = fragment;


    // Each lookup throws if the view is missing or of another type, and the quoted description
    // names the field in that error.
    fragment.tv_systolic = Utils.findRequiredViewAsType(source, R.id.tv_systolic, "field 'tv_systolic'", TextView.class);
    fragment.tv_diastolic = Utils.findRequiredViewAsType(source, R.id.tv_diastolic, "field 'tv_diastolic'", TextView.class);
    fragment.tv_pulse = Utils.findRequiredViewAsType(source, R.id.tv_pulse, "field 'tv_pulse'", TextView.class);
    fragment.sunit = Utils.findRequiredViewAsType(source, R.id.sunit, "field 'sunit'", TextView.class);
    fragment.dunit = Utils.findRequiredViewAsType(source, R.id.dunit, "field 'dunit'", TextView.class);
    // `tv_input` is both a field and a click target, so it is found once, then cast for the field
    // and kept for its listener.
    View view = Utils.findRequiredView(source, R.id.tv_input, "field 'tv_input' and method 'onClick'");
    fragment.tv_input = Utils.castView(view, R.id.tv_input, "field 'tv_input'", TextView.class);
    tvInput = view;
    // The Butter Knife debouncing listener filters rapid repeated clicks before forwarding one to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.tv_type_guide = Utils.findRequiredViewAsType(source, R.id.tv_type_guide, "field 'tv_type_guide'", TextView.class);
    fragment.iv_indicator1 = Utils.findRequiredViewAsType(source, R.id.iv_indicator1, "field 'iv_indicator1'", ImageView.class);
    fragment.iv_indicator2 = Utils.findRequiredViewAsType(source, R.id.iv_indicator2, "field 'iv_indicator2'", ImageView.class);
    fragment.iv_indicator3 = Utils.findRequiredViewAsType(source, R.id.iv_indicator3, "field 'iv_indicator3'", ImageView.class);
    fragment.iv_indicator4 = Utils.findRequiredViewAsType(source, R.id.iv_indicator4, "field 'iv_indicator4'", ImageView.class);
    fragment.iv_indicator5 = Utils.findRequiredViewAsType(source, R.id.iv_indicator5, "field 'iv_indicator5'", ImageView.class);
    fragment.iv_indicator6 = Utils.findRequiredViewAsType(source, R.id.iv_indicator6, "field 'iv_indicator6'", ImageView.class);
    // `iv_sys`, `iv_dia` and `iv_pr` have no fragment field; they are bound only for their click
    // handlers.
    view = Utils.findRequiredView(source, R.id.iv_sys, "method 'onClick'");
    ivSys = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dia, "method 'onClick'");
    ivDia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pr, "method 'onClick'");
    ivPr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BpMeasureFragment target = this.target;
    // A second `unbind` on the same binding fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_systolic = null;
    target.tv_diastolic = null;
    target.tv_pulse = null;
    target.sunit = null;
    target.dunit = null;
    target.tv_input = null;
    target.tv_type_guide = null;
    target.iv_indicator1 = null;
    target.iv_indicator2 = null;
    target.iv_indicator3 = null;
    target.iv_indicator4 = null;
    target.iv_indicator5 = null;
    target.iv_indicator6 = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    tvInput.setOnClickListener(null);
    tvInput = null;
    ivSys.setOnClickListener(null);
    ivSys = null;
    ivDia.setOnClickListener(null);
    ivDia = null;
    ivPr.setOnClickListener(null);
    ivPr = null;
  }
}
