/*
 * Binds the activity's views and wires its three tap targets to onClick, then undoes both on
 * unbind. The constructor looks up each view in the given root, stores it into the activity's
 * field and keeps the clickable views so their listeners can be removed later. unbind clears
 * fields and listeners once and fails if it is called again.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class SettingHistroyActivity_ViewBinding implements Unbinder {
  private SettingHistroyActivity target;

  private View viewCalendarLeft;

  private View viewCalendarRight;

  private View viewCalenderSelect;

  @UiThread
  public SettingHistroyActivity_ViewBinding(SettingHistroyActivity target) {
    // The one-argument form uses the window's decor view as root, so it must run after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingHistroyActivity_ViewBinding(final SettingHistroyActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw if the id is absent from the layout or the view has
    // another type, rather than leaving a field null.
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    viewCalendarLeft = view;
    // DebouncingOnClickListener drops taps that arrive before its re-enable post runs, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.calendar_right, "field 'calendar_right'", ImageView.class);
    viewCalendarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llHistoricalList = Utils.findRequiredViewAsType(source, R.id.ll_historical_list, "field 'llHistoricalList'", LinearLayout.class);
    target.rvPillTimeMorning = Utils.findRequiredViewAsType(source, R.id.rv_pill_time_morning, "field 'rvPillTimeMorning'", RecyclerView.class);
    target.rvPillTimeAfternoon = Utils.findRequiredViewAsType(source, R.id.rv_pill_time_afternoon, "field 'rvPillTimeAfternoon'", RecyclerView.class);
    // calender_select has no field in the activity, only the click binding, so only the view
    // itself is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    viewCalenderSelect = view;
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
    SettingHistroyActivity target = this.target;
    // target serves as the bound flag: it is nulled before anything else, so a second unbind
    // throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.llHistoricalList = null;
    target.rvPillTimeMorning = null;
    target.rvPillTimeAfternoon = null;

    // Listeners are removed so the retained views no longer call back into the activity.
    viewCalendarLeft.setOnClickListener(null);
    viewCalendarLeft = null;
    viewCalendarRight.setOnClickListener(null);
    viewCalendarRight = null;
    viewCalenderSelect.setOnClickListener(null);
    viewCalenderSelect = null;
  }
}
