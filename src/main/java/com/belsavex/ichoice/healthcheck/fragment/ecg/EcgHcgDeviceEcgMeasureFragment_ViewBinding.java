/*
 * Binds and releases the views of EcgHcgDeviceEcgMeasureFragment. The constructor looks up the
 * heart-rate and time text views, the LineChart and the FenreVanView by id in the source view and
 * stores them in the fragment's fields. unbind sets all four back to null. The field name passed
 * with each lookup lets a failed lookup name the field it was filling.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.FenreVanView;
import com.github.mikephil.charting.charts.LineChart;

public class EcgHcgDeviceEcgMeasureFragment_ViewBinding implements Unbinder {
  private EcgHcgDeviceEcgMeasureFragment target;

  @UiThread
  public EcgHcgDeviceEcgMeasureFragment_ViewBinding(EcgHcgDeviceEcgMeasureFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class, so a bad layout fails at construction rather than later.
    target.ecg_measure_heart = Utils.findRequiredViewAsType(source, R.id.ecg_measure_heart, "field 'ecg_measure_heart'", TextView.class);
    target.ecg_chart = Utils.findRequiredViewAsType(source, R.id.ecg_chart, "field 'ecg_chart'", LineChart.class);
    target.ecg_measure_time = Utils.findRequiredViewAsType(source, R.id.ecg_measure_time, "field 'ecg_measure_time'", TextView.class);
    target.ecg_ox_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_view, "field 'ecg_ox_view'", FenreVanView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgHcgDeviceEcgMeasureFragment target = this.target;
    // Clearing target first makes a second unbind fail here rather than touch a fragment that has
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ecg_measure_heart = null;
    target.ecg_chart = null;
    target.ecg_measure_time = null;
    target.ecg_ox_view = null;
  }
}
