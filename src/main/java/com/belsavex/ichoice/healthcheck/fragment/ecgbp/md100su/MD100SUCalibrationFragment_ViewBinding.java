/*
 * Binds MD100SUCalibrationFragment to its layout. The constructor looks up each required view by
 * id, casts it and stores it in the fragment's fields, and sends clicks on the next button to the
 * fragment's onClick. unbind reverses this by nulling those fields and removing the click
 * listener, and it can succeed only once per binding.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.MD100SPulseWaveChart;
import com.belsavex.ichoice.healthcheck.view.Md100SBView;
import com.github.mikephil.charting.charts.LineChart;

public class MD100SUCalibrationFragment_ViewBinding implements Unbinder {
  private MD100SUCalibrationFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field has already been
   * cleared.
   */
  private View nextView;

  @UiThread
  public MD100SUCalibrationFragment_ViewBinding(final MD100SUCalibrationFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view has another type. A layout mismatch therefore shows up at bind time.
    target.ecg_chart = Utils.findRequiredViewAsType(source, R.id.ecg_chart, "field 'ecg_chart'", LineChart.class);
    target.ecg_ox_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_view, "field 'ecg_ox_view'", Md100SBView.class);
    target.pulse_wave_chart = Utils.findRequiredViewAsType(source, R.id.pulse_wave_chart, "field 'pulse_wave_chart'", MD100SPulseWaveChart.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tv_signal_weak = Utils.findRequiredViewAsType(source, R.id.tv_signal_weak, "field 'tv_signal_weak'", TextView.class);
    target.pulseColumn = Utils.findRequiredViewAsType(source, R.id.pulse_column, "field 'pulseColumn'", LinearLayout.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.rl_progress_container = Utils.findRequiredViewAsType(source, R.id.rl_progress_container, "field 'rl_progress_container'", RelativeLayout.class);
    target.rl_move = Utils.findRequiredViewAsType(source, R.id.rl_move, "field 'rl_move'", RelativeLayout.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    // The next button is found once and used for both the field and the listener. The description
    // names both uses, so a lookup error mentions each.
    View view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    nextView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one. A rapid double tap therefore reaches onClick once.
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
    // target is read into a local first, so the fields can still be cleared after this.target is
    // set to null.
    MD100SUCalibrationFragment target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ecg_chart = null;
    target.ecg_ox_view = null;
    target.pulse_wave_chart = null;
    target.rl = null;
    target.tv_signal_weak = null;
    target.pulseColumn = null;
    target.iv_status = null;
    target.tv_status = null;
    target.tv_tip = null;
    target.rl_progress_container = null;
    target.rl_move = null;
    target.tv_progress = null;
    target.tv_next = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment, so the
    // view no longer keeps it reachable.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
