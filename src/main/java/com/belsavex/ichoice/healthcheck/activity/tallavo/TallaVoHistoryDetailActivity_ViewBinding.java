/*
 * Binds the activity's views for its lifetime. The one-argument constructor searches from the
 * window's decor view, so the lookups succeed only once the activity's layout is in that window.
 * Every lookup is required, and the binding can be released exactly once. After that the
 * activity's view fields hold null again, and the click target no longer calls back into it.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Copies views from the tallavo history detail layout into the activity's public fields and routes
 * clicks on rl_not_take to onClick. unbind undoes both.
 */
public class TallaVoHistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null value marks the bindings as already released.
   */
  private TallaVoHistoryDetailActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View rlNotTake;

  @UiThread
  public TallaVoHistoryDetailActivity_ViewBinding(TallaVoHistoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TallaVoHistoryDetailActivity_ViewBinding(final TallaVoHistoryDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different type, and the message
    // names the field being bound.
    target.tvPillName = Utils.findRequiredViewAsType(source, R.id.tv_pill_name, "field 'tvPillName'", TextView.class);
    target.tvPillState = Utils.findRequiredViewAsType(source, R.id.tv_pill_state, "field 'tvPillState'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.pbNotTake = Utils.findRequiredViewAsType(source, R.id.pb_not_take, "field 'pbNotTake'", ProgressBar.class);
    target.tvNotTakeCount = Utils.findRequiredViewAsType(source, R.id.tv_not_take_count, "field 'tvNotTakeCount'", TextView.class);
    target.pbHasTake = Utils.findRequiredViewAsType(source, R.id.pb_has_take, "field 'pbHasTake'", ProgressBar.class);
    target.tvHasTakeCount = Utils.findRequiredViewAsType(source, R.id.tv_has_take_count, "field 'tvHasTakeCount'", TextView.class);
    target.pbNeedTake = Utils.findRequiredViewAsType(source, R.id.pb_need_take, "field 'pbNeedTake'", ProgressBar.class);
    target.tvNeedTakeCount = Utils.findRequiredViewAsType(source, R.id.tv_need_take_count, "field 'tvNeedTakeCount'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.tvPiePercent = Utils.findRequiredViewAsType(source, R.id.tv_pie_percent, "field 'tvPiePercent'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    target.svFullview = Utils.findRequiredViewAsType(source, R.id.sv_fullview, "field 'svFullview'", ScrollView.class);
    target.missListIcon = Utils.findRequiredViewAsType(source, R.id.iv_miss_list_icon, "field 'missListIcon'", ImageView.class);
    // The click target is not stored on the activity; only the listener below ties it to onClick.
    view = Utils.findRequiredView(source, R.id.rl_not_take, "method 'onClick'");
    rlNotTake = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a quick
    // double tap calls onClick once.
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
    TallaVoHistoryDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPillName = null;
    target.tvPillState = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.pbNotTake = null;
    target.tvNotTakeCount = null;
    target.pbHasTake = null;
    target.tvHasTakeCount = null;
    target.pbNeedTake = null;
    target.tvNeedTakeCount = null;
    target.pieChart = null;
    target.tvPiePercent = null;
    target.lineChart = null;
    target.svFullview = null;
    target.missListIcon = null;

    // Clearing the listener drops the view's reference to the activity, which the anonymous
    // listener held through target.
    rlNotTake.setOnClickListener(null);
    rlNotTake = null;
  }
}
