/*
 * Wires a blood-pressure history fragment to its inflated layout by looking up seven views by id,
 * storing them in the fragment's fields, and sending clicks on three of them to the fragment's
 * single onClick. The constructor must run on the UI thread after the layout exists. unbind
 * reverses that work once: it clears the fields, detaches the listeners and drops its own
 * references.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodpressure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class BpHistoricalResultFragment_ViewBinding implements Unbinder {
  private BpHistoricalResultFragment target;

  /**
   * These three references exist so unbind can detach the click listeners; calender_select has no
   * field on the fragment, so this is its only handle.
   */
  private View calendarLeftView;

  private View calendarRightView;

  private View calenderSelectView;

  @UiThread
  public BpHistoricalResultFragment_ViewBinding(final BpHistoricalResultFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the named
    // type, so a layout change fails at bind time.
    target.historical_list = Utils.findRequiredViewAsType(source, R.id.historical_list, "field 'historical_list'", RecyclerView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    // The view is found once and reused for the field cast, the listener and the kept reference,
    // so all three point to the same instance.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    calendarLeftView = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to onClick, so the
    // fragment must tell the three views apart by the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.calendar_right, "field 'calendar_right'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Only a click listener is bound here; the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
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
    BpHistoricalResultFragment target = this.target;
    // Clearing target makes unbind single-use: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historical_list = null;
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.swipeRefreshLayout = null;

    // Removing listeners stops the views from holding the fragment through the anonymous listeners
    // after unbinding.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
  }
}
