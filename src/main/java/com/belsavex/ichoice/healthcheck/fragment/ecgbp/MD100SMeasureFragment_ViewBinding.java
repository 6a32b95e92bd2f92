/*
 * Binds nineteen views of the measurement layout into the measurement fragment's fields. These
 * include a line chart, custom chart and progress views, reading labels and several containers. No
 * click handlers are attached, so the binding only assigns fields and unbind only clears them. The
 * constructor throws if any ID is missing or holds a view of another class. unbind clears the
 * target first, so a second call throws IllegalStateException.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.CountDownCircleProgress;
import com.belsavex.ichoice.healthcheck.view.MD100SPulseWaveChart;
import com.belsavex.ichoice.healthcheck.view.Md100SBView;
import com.github.mikephil.charting.charts.LineChart;

public class MD100SMeasureFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MD100SMeasureFragment target;

  /**
   * target need not be final here, because no listener captures it.
   */
  @UiThread
  public MD100SMeasureFragment_ViewBinding(MD100SMeasureFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to match the given class, including the chart and
    // custom view types.
    target.ecg_chart = Utils.findRequiredViewAsType(source, R.id.ecg_chart, "field 'ecg_chart'", LineChart.class);
    target.ecg_ox_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_view, "field 'ecg_ox_view'", Md100SBView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_sys = Utils.findRequiredViewAsType(source, R.id.tv_sys, "field 'tv_sys'", TextView.class);
    target.tv_dia = Utils.findRequiredViewAsType(source, R.id.tv_dia, "field 'tv_dia'", TextView.class);
    target.tv_sys_unit = Utils.findRequiredViewAsType(source, R.id.tv_sys_unit, "field 'tv_sys_unit'", TextView.class);
    target.tv_dia_unit = Utils.findRequiredViewAsType(source, R.id.tv_dia_unit, "field 'tv_dia_unit'", TextView.class);
    target.tv_hr = Utils.findRequiredViewAsType(source, R.id.tv_hr, "field 'tv_hr'", TextView.class);
    target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
    // The layout ID cp maps to countDownCircleProgress, and pulse_column below maps to
    // pulseColumn. The quoted field name is what appears in a lookup error.
    target.countDownCircleProgress = Utils.findRequiredViewAsType(source, R.id.cp, "field 'countDownCircleProgress'", CountDownCircleProgress.class);
    target.pulse_wave_chart = Utils.findRequiredViewAsType(source, R.id.pulse_wave_chart, "field 'pulse_wave_chart'", MD100SPulseWaveChart.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tv_signal_weak = Utils.findRequiredViewAsType(source, R.id.tv_signal_weak, "field 'tv_signal_weak'", TextView.class);
    target.pulseColumn = Utils.findRequiredViewAsType(source, R.id.pulse_column, "field 'pulseColumn'", LinearLayout.class);
    target.ll_plusewave_container = Utils.findRequiredViewAsType(source, R.id.ll_plusewave_container, "field 'll_plusewave_container'", LinearLayout.class);
    target.ll_time_container = Utils.findRequiredViewAsType(source, R.id.ll_time_container, "field 'll_time_container'", LinearLayout.class);
    target.ll_wait_container = Utils.findRequiredViewAsType(source, R.id.ll_wait_container, "field 'll_wait_container'", LinearLayout.class);
    target.tv_measuring_waiting = Utils.findRequiredViewAsType(source, R.id.tv_measuring_waiting, "field 'tv_measuring_waiting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MD100SMeasureFragment target = this.target;
    // A repeat call lands here, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there must also be
    // cleared here.
    target.ecg_chart = null;
    target.ecg_ox_view = null;
    target.tv_count = null;
    target.tv_sys = null;
    target.tv_dia = null;
    target.tv_sys_unit = null;
    target.tv_dia_unit = null;
    target.tv_hr = null;
    target.tv_spo2 = null;
    target.countDownCircleProgress = null;
    target.pulse_wave_chart = null;
    target.iv = null;
    target.rl = null;
    target.tv_signal_weak = null;
    target.pulseColumn = null;
    target.ll_plusewave_container = null;
    target.ll_time_container = null;
    target.ll_wait_container = null;
    target.tv_measuring_waiting = null;
  }
}
