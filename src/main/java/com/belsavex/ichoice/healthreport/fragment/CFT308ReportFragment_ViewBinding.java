/*
 * Binds a CFT308ReportFragment to its inflated layout. The constructor looks up each required view
 * by id, writes it into the fragment's fields, and attaches debounced click handlers that all
 * forward to the fragment's one onClick method. unbind later undoes this. The target field is the
 * only sign that the binding is still live, and the three clicked views are kept so their
 * listeners can be detached.
 */
package com.belsavex.ichoice.healthreport.fragment;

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

public class CFT308ReportFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings were already cleared.
   */
  private CFT308ReportFragment target;

  /**
   * Held only so unbind can remove the listener on this view; the two fields below serve the same
   * purpose.
   */
  private View calendarLeftView;

  private View calendarRightView;

  private View calendarSelectView;

  @UiThread
  public CFT308ReportFragment_ViewBinding(final CFT308ReportFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException that quotes the description text when
    // the id is absent or the view has the wrong type. A layout missing any of these ids therefore
    // fails here rather than later through a null field.
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    calendarLeftView = view;
    // All three handlers call the same onClick, so the fragment must tell the views apart by p0's
    // id.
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
    // The layout id rl fills the field recyclerView; search by id, not by field name, when editing
    // the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rl, "field 'recyclerView'", RecyclerView.class);
    // calender_select is bound for its click only, so the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calendarSelectView = view;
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
    CFT308ReportFragment target = this.target;
    // A second call fails fast because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.recyclerView = null;

    // Removing the listeners drops the anonymous handlers that capture target, so the views stop
    // keeping the fragment reachable.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calendarSelectView.setOnClickListener(null);
    calendarSelectView = null;
  }
}
