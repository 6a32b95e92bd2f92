/*
 * Wires an Md100sEcgActivity's view fields and click handling to a view tree, and undoes that
 * wiring on unbind. The constructor looks up each required view by id and stores it in the
 * activity's field. For the three clickable views it also attaches a listener that forwards to the
 * activity's onClick. unbind nulls those fields, detaches the listeners, and may run only once.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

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

public class Md100sEcgActivity_ViewBinding implements Unbinder {
  private Md100sEcgActivity target;

  private View calendarLeftView;

  private View calendarRightView;

  /**
   * Kept only so unbind can detach the listener; calender_select has no activity field, so this
   * reference is the sole handle on that view.
   */
  private View calenderSelectView;

  @UiThread
  public Md100sEcgActivity_ViewBinding(Md100sEcgActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Md100sEcgActivity_ViewBinding(final Md100sEcgActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from the tree or the view has another
    // type, so a layout missing any of these views fails here rather than later with a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sport_historical_list, "field 'recyclerView'", RecyclerView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    calendarLeftView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap reaches onClick once.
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
    Md100sEcgActivity target = this.target;
    // A second unbind reaches this check and throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the unbound activity.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
  }
}
