/*
 * Copies the calendar and list views from an inflated layout into the historical record fragment's
 * fields, and clears them again on unbind.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class W314B4HistoricalRecordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, so it marks whether the bindings are still live.
   */
  private W314B4HistoricalRecordFragment target;

  @UiThread
  public W314B4HistoricalRecordFragment_ViewBinding(W314B4HistoricalRecordFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not of the given type; the text
    // names the field for the error message.
    target.widget = Utils.findRequiredViewAsType(source, R.id.trend_materialCalendarView, "field 'widget'", MaterialCalendarView.class);
    target.historicalList = Utils.findRequiredViewAsType(source, R.id.historical_record_list, "field 'historicalList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    W314B4HistoricalRecordFragment target = this.target;
    // A second unbind() fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widget = null;
    target.historicalList = null;
  }
}
