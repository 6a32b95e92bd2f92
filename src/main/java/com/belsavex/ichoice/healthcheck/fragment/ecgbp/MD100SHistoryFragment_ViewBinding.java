/*
 * Binds the history fragment's list, date labels and two arrow images into its fields. Clicks on
 * both arrows and on the date-picker control are routed to the fragment's onClick. Each clicked
 * view is kept privately so unbind can detach its listener. unbind nulls the fields, removes the
 * three listeners and clears the target, so a second call throws IllegalStateException.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100SHistoryFragment_ViewBinding implements Unbinder {
  private MD100SHistoryFragment target;

  /**
   * Kept so unbind can remove the listener after the target's fields are nulled.
   */
  private View calendarLeftView;

  private View calendarRightView;

  private View calendarSelectView;

  /**
   * Must run on the UI thread. A missing ID or a view of the wrong class throws during this
   * constructor.
   */
  @UiThread
  public MD100SHistoryFragment_ViewBinding(final MD100SHistoryFragment target, View source) {
    this.target = target;

    // The layout ID ecg_historical_list differs from the field name. The quoted text names the
    // field in any lookup error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ecg_historical_list, "field 'recyclerView'", RecyclerView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    calendarLeftView = view;
    // All three listeners forward to the same onClick, which switches on the view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.calendar_right, "field 'calendar_right'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The picker control has no field on the fragment. Only its listener and this private
    // reference exist.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calendarSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MD100SHistoryFragment target = this.target;
    // Fails fast on a repeat call, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;

    // Listeners are detached through the kept references, since the picker view has no field on
    // the target.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calendarSelectView.setOnClickListener(null);
    calendarSelectView = null;
  }
}
