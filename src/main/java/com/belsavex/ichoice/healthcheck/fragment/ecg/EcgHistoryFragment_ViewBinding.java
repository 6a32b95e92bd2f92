/*
 * Wires an EcgHistoryFragment to its inflated layout. The constructor looks up the list, the year,
 * month and day labels and the two calendar arrows, and assigns them to the fragment's fields. It
 * also routes clicks on both arrows and the calendar selector to the fragment's single onClick.
 * The binding keeps the fragment and the three clickable views so that unbind can later null the
 * fields and detach the listeners, and it allows only one unbind.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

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

public class EcgHistoryFragment_ViewBinding implements Unbinder {
  private EcgHistoryFragment fragment;

  private View calendarLeftView;

  private View calendarRightView;

  private View calenderSelectView;


  @UiThread
  public EcgHistoryFragment_ViewBinding(final EcgHistoryFragment target, View source) {
    fragment = target;


    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the quoted text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ecg_historical_list, "field 'recyclerView'", RecyclerView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);

    // Kept so that unbind can remove this view's listener.
    calendarLeftView = view;
    // The debouncing listener suppresses repeated clicks in quick succession before calling the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.calendar_right, "field 'calendar_right'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound only for its click, since no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

  }

  @CallSuper
  @Override
  public void unbind() {
    EcgHistoryFragment target = fragment;
    // A second unbind fails here because the first call nulled fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;


    target.recyclerView = null;
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;

    // Removing each listener drops the anonymous listener's reference to the fragment.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;

  }
}
