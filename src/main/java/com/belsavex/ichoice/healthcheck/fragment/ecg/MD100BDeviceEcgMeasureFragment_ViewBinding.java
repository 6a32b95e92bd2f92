/*
 * Fills the measuring fragment's fields with its pulse wave chart, ECG chart, oximetry view, timer
 * label and SpO2, PR and BP labels. Clicks on the finish and check-BP buttons are sent to the
 * fragment's onClick through debouncing listeners. unbind nulls those fields and detaches both
 * listeners, and it throws if called a second time.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.Md100SBView;
import com.belsavex.ichoice.healthcheck.view.RealTimePulseWaveChart;
import com.github.mikephil.charting.charts.LineChart;

public class MD100BDeviceEcgMeasureFragment_ViewBinding implements Unbinder {
  private MD100BDeviceEcgMeasureFragment target;

  private View btnFinishView;

  private View btnCheckBpView;

  @UiThread
  public MD100BDeviceEcgMeasureFragment_ViewBinding(
      final MD100BDeviceEcgMeasureFragment target, View source) {
    this.target = target;

    target.pulse_wave_chart = Utils.findRequiredViewAsType(source, R.id.pulse_wave_chart, "field 'pulse_wave_chart'", RealTimePulseWaveChart.class);
    target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
    target.tv_pr = Utils.findRequiredViewAsType(source, R.id.tv_pr, "field 'tv_pr'", TextView.class);
    target.tv_bp = Utils.findRequiredViewAsType(source, R.id.tv_bp, "field 'tv_bp'", TextView.class);
    target.ecg_chart = Utils.findRequiredViewAsType(source, R.id.ecg_chart, "field 'ecg_chart'", LineChart.class);
    target.ecg_measure_time = Utils.findRequiredViewAsType(source, R.id.ecg_measure_time, "field 'ecg_measure_time'", TextView.class);
    target.ecg_ox_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_view, "field 'ecg_ox_view'", Md100SBView.class);
    View view;
    // btn_finish is both a field cast to TextView and a click target, and a failed cast throws
    // with the field named in the message.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btn_finish' and method 'onClick'");
    target.btn_finish = Utils.castView(view, R.id.btn_finish, "field 'btn_finish'", TextView.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_check_bp has no fragment field, so btnCheckBpView is the only reference unbind has for
    // removing its listener.
    view = Utils.findRequiredView(source, R.id.btn_check_bp, "method 'onClick'");
    btnCheckBpView = view;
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
    // Held in a local because this.target is cleared first, which is what blocks a repeated
    // unbind.
    MD100BDeviceEcgMeasureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pulse_wave_chart = null;
    target.tv_spo2 = null;
    target.tv_pr = null;
    target.tv_bp = null;
    target.ecg_chart = null;
    target.ecg_measure_time = null;
    target.ecg_ox_view = null;
    target.btn_finish = null;

    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    btnCheckBpView.setOnClickListener(null);
    btnCheckBpView = null;
  }
}
