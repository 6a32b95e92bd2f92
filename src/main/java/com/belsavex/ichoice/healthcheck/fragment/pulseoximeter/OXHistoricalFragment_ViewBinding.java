/*
 * Butter Knife binding for OXHistoricalFragment. The constructor finds each required view in the
 * source view, assigns it to the fragment's public fields, and attaches debounced click listeners
 * on the three calendar controls that forward to onClick. unbind reverses this and may be called
 * only once.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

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

public class OXHistoricalFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private OXHistoricalFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View calendarLeftView;

  private View calendarRightView;

  private View calenderSelectView;

  @UiThread
  public OXHistoricalFragment_ViewBinding(final OXHistoricalFragment target, View source) {
    this.target = target;

    target.spotRecyclerView = Utils.findRequiredViewAsType(source, R.id.ox_spot_historical_list, "field 'spotRecyclerView'", RecyclerView.class);
    target.realRecyclerView = Utils.findRequiredViewAsType(source, R.id.ox_real_historical_list, "field 'realRecyclerView'", RecyclerView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    // findRequiredView fails when the id is missing from the layout, naming the field and method
    // in its message.
    View view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    calendarLeftView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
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
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sr, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // Only a click handler is bound here, because the fragment has no field for this view.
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
    OXHistoricalFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears view references so the fragment does not hold the destroyed view hierarchy.
    target.spotRecyclerView = null;
    target.realRecyclerView = null;
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.refreshLayout = null;

    // Detaches the listeners, which capture the fragment, before dropping the views.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
  }
}
