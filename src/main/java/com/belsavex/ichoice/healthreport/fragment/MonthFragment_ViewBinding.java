/*
 * Connects the monthly report fragment to its layout: it looks up the blood pressure, temperature,
 * pulse oximeter and scale views by id, stores them in the fragment's fields, and wires three
 * clickable views to the fragment's single onClick handler. Lookups run in a fixed sequence inside
 * the constructor, so a missing or mistyped view stops binding at that view with an exception.
 * unbind later clears the same fields in the same order, then removes the three listeners. The
 * binding must be constructed before the fragment uses any of these fields and unbound only once.
 */
package com.belsavex.ichoice.healthreport.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class MonthFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind uses null here to detect a second call.
     */
    private MonthFragment target;

    /**
     * Held only so unbind can detach the click listener. The fragment's calendar_left field refers
     * to the same view but is nulled before the listeners are removed.
     */
    private View viewMonthLeft;

    private View viewMonthRight;

    /**
     * This view has no field on the fragment, so this reference is the only way unbind can reach
     * it to remove its listener.
     */
    private View viewMonthSelect;

    @UiThread
    public MonthFragment_ViewBinding(final MonthFragment target, View source) {
        // Runs on the UI thread because it touches views and installs listeners. If a lookup fails
        // partway, the fields assigned before it stay set on the fragment.
        this.target = target;

        View view;
        // The field names differ from the layout ids (tv_year is read from month_year, tv_month
        // from month_month), so renaming either side means changing this line as well as the
        // quoted message.
        target.tv_year = Utils.findRequiredViewAsType(source, R.id.month_year, "field 'tv_year'", TextView.class);
        target.tv_month = Utils.findRequiredViewAsType(source, R.id.month_month, "field 'tv_month'", TextView.class);
        // Clickable views are found untyped first, so the same View can serve as the listener
        // target and, after castView checks its class, fill the typed field.
        view = Utils.findRequiredView(source, R.id.month_left, "field 'calendar_left' and method 'onClick'");
        target.calendar_left = Utils.castView(view, R.id.month_left, "field 'calendar_left'", ImageView.class);
        viewMonthLeft = view;
        // DebouncingOnClickListener calls doClick for the first click and drops rapid repeats, so
        // the fragment is not asked to step the month twice for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The left, right and select views all reach this same handler, which must
                // distinguish them itself.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.month_right, "field 'calendar_right' and method 'onClick'");
        target.calendar_right = Utils.castView(view, R.id.month_right, "field 'calendar_right'", ImageView.class);
        viewMonthRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field chart is read from month_chart, while bpChart further down comes from a
        // separate id, bp_chart.
        target.chart = Utils.findRequiredViewAsType(source, R.id.month_chart, "field 'chart'", LineChart.class);
        // bp_line is typed as a CardView even though its name suggests a line; the class check in
        // the lookup enforces CardView.
        target.bp_line = Utils.findRequiredViewAsType(source, R.id.bp_month_line, "field 'bp_line'", CardView.class);
        target.temp_chart = Utils.findRequiredViewAsType(source, R.id.temp_chart, "field 'temp_chart'", LineChart.class);
        target.temp_card_view = Utils.findRequiredViewAsType(source, R.id.temp_card_view, "field 'temp_card_view'", CardView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.bpChart = Utils.findRequiredViewAsType(source, R.id.bp_chart, "field 'bpChart'", LineChart.class);
        target.view_bp_info = Utils.findRequiredViewAsType(source, R.id.view_bp_info, "field 'view_bp_info'", LinearLayout.class);
        target.tv_avg_sys = Utils.findRequiredViewAsType(source, R.id.tv_avg_sys, "field 'tv_avg_sys'", TextView.class);
        target.tv_avg_dia = Utils.findRequiredViewAsType(source, R.id.tv_avg_dia, "field 'tv_avg_dia'", TextView.class);
        target.tv_max_sys = Utils.findRequiredViewAsType(source, R.id.tv_max_sys, "field 'tv_max_sys'", TextView.class);
        target.tv_max_dia = Utils.findRequiredViewAsType(source, R.id.tv_max_dia, "field 'tv_max_dia'", TextView.class);
        target.tv_min_sys = Utils.findRequiredViewAsType(source, R.id.tv_min_sys, "field 'tv_min_sys'", TextView.class);
        target.tv_min_dia = Utils.findRequiredViewAsType(source, R.id.tv_min_dia, "field 'tv_min_dia'", TextView.class);
        target.tv_avg_sys_state = Utils.findRequiredViewAsType(source, R.id.tv_avg_sys_state, "field 'tv_avg_sys_state'", TextView.class);
        target.tv_avg_dia_state = Utils.findRequiredViewAsType(source, R.id.tv_avg_dia_state, "field 'tv_avg_dia_state'", TextView.class);
        target.tv_max_sys_state = Utils.findRequiredViewAsType(source, R.id.tv_max_sys_state, "field 'tv_max_sys_state'", TextView.class);
        target.tv_max_dia_state = Utils.findRequiredViewAsType(source, R.id.tv_max_dia_state, "field 'tv_max_dia_state'", TextView.class);
        target.tv_min_sys_state = Utils.findRequiredViewAsType(source, R.id.tv_min_sys_state, "field 'tv_min_sys_state'", TextView.class);
        target.tv_min_dia_state = Utils.findRequiredViewAsType(source, R.id.tv_min_dia_state, "field 'tv_min_dia_state'", TextView.class);
        // The pie chart and the six category rows and count and percent pairs that follow are
        // looked up independently; the binding does not check that they belong together.
        target.bp_pieChart = Utils.findRequiredViewAsType(source, R.id.bp_pieChart, "field 'bp_pieChart'", PieChart.class);
        target.ll_bp_normal = Utils.findRequiredViewAsType(source, R.id.ll_bp_normal, "field 'll_bp_normal'", LinearLayout.class);
        target.ll_bp_normal_high = Utils.findRequiredViewAsType(source, R.id.ll_bp_normal_high, "field 'll_bp_normal_high'", LinearLayout.class);
        target.ll_bp_mild = Utils.findRequiredViewAsType(source, R.id.ll_bp_mild, "field 'll_bp_mild'", LinearLayout.class);
        target.ll_bp_medium = Utils.findRequiredViewAsType(source, R.id.ll_bp_medium, "field 'll_bp_medium'", LinearLayout.class);
        target.ll_bp_severe = Utils.findRequiredViewAsType(source, R.id.ll_bp_severe, "field 'll_bp_severe'", LinearLayout.class);
        target.ll_bp_low = Utils.findRequiredViewAsType(source, R.id.ll_bp_low, "field 'll_bp_low'", LinearLayout.class);
        target.tv_bp_normal_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_normal_count, "field 'tv_bp_normal_count'", TextView.class);
        target.tv_bp_normal_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_normal_percent, "field 'tv_bp_normal_percent'", TextView.class);
        target.tv_bp_normal_high_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_normal_high_count, "field 'tv_bp_normal_high_count'", TextView.class);
        target.tv_bp_normal_high_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_normal_high_percent, "field 'tv_bp_normal_high_percent'", TextView.class);
        target.tv_bp_mild_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_mild_count, "field 'tv_bp_mild_count'", TextView.class);
        target.tv_bp_mild_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_mild_percent, "field 'tv_bp_mild_percent'", TextView.class);
        target.tv_bp_medium_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_medium_count, "field 'tv_bp_medium_count'", TextView.class);
        target.tv_bp_medium_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_medium_percent, "field 'tv_bp_medium_percent'", TextView.class);
        target.tv_bp_severe_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_severe_count, "field 'tv_bp_severe_count'", TextView.class);
        target.tv_bp_severe_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_severe_percent, "field 'tv_bp_severe_percent'", TextView.class);
        target.tv_bp_low_count = Utils.findRequiredViewAsType(source, R.id.tv_bp_low_count, "field 'tv_bp_low_count'", TextView.class);
        target.tv_bp_low_percent = Utils.findRequiredViewAsType(source, R.id.tv_bp_low_percent, "field 'tv_bp_low_percent'", TextView.class);
        // Each systolic and diastolic figure has a ProgressBar and a TextView for both the current
        // and the prior value. Their ids must keep matching these pairs, or the lookup fails when
        // the fragment is bound.
        target.pb_bp_sys_current = Utils.findRequiredViewAsType(source, R.id.pb_bp_sys_current, "field 'pb_bp_sys_current'", ProgressBar.class);
        target.tv_bp_sys_current = Utils.findRequiredViewAsType(source, R.id.tv_bp_sys_current, "field 'tv_bp_sys_current'", TextView.class);
        target.pb_bp_sys_prior = Utils.findRequiredViewAsType(source, R.id.pb_bp_sys_prior, "field 'pb_bp_sys_prior'", ProgressBar.class);
        target.tv_bp_sys_prior = Utils.findRequiredViewAsType(source, R.id.tv_bp_sys_prior, "field 'tv_bp_sys_prior'", TextView.class);
        target.pb_bp_dia_current = Utils.findRequiredViewAsType(source, R.id.pb_bp_dia_current, "field 'pb_bp_dia_current'", ProgressBar.class);
        target.tv_bp_dia_current = Utils.findRequiredViewAsType(source, R.id.tv_bp_dia_current, "field 'tv_bp_dia_current'", TextView.class);
        target.pb_bp_dia_prior = Utils.findRequiredViewAsType(source, R.id.pb_bp_dia_prior, "field 'pb_bp_dia_prior'", ProgressBar.class);
        target.tv_bp_dia_prior = Utils.findRequiredViewAsType(source, R.id.tv_bp_dia_prior, "field 'tv_bp_dia_prior'", TextView.class);
        // The pulse oximeter container and its three charts are bound whether or not that section
        // is visible, so these ids must exist in every layout this binding is used with.
        target.llPulseOximeterTrend = Utils.findRequiredViewAsType(source, R.id.ll_pulse_oximeter_trend, "field 'llPulseOximeterTrend'", LinearLayout.class);
        // The chart ids carry an ox_ prefix that the field names leave out.
        target.spo2Chart = Utils.findRequiredViewAsType(source, R.id.ox_spo2_chart, "field 'spo2Chart'", LineChart.class);
        target.prChart = Utils.findRequiredViewAsType(source, R.id.ox_pr_chart, "field 'prChart'", LineChart.class);
        target.rrChart = Utils.findRequiredViewAsType(source, R.id.ox_rr_chart, "field 'rrChart'", LineChart.class);
        // As with the oximeter block, the scale container and its weight, BMI and fat charts are
        // required views.
        target.scaleTrend = Utils.findRequiredViewAsType(source, R.id.scale_trend, "field 'scaleTrend'", LinearLayout.class);
        target.scaleWeightChart = Utils.findRequiredViewAsType(source, R.id.scale_weight_chart, "field 'scaleWeightChart'", LineChart.class);
        target.scaleBMIChart = Utils.findRequiredViewAsType(source, R.id.scale_bmi_chart, "field 'scaleBMIChart'", LineChart.class);
        target.scaleFatChart = Utils.findRequiredViewAsType(source, R.id.scale_fat_chart, "field 'scaleFatChart'", LineChart.class);
        // Bound only for its click; the message text therefore names just the method, with no
        // field.
        view = Utils.findRequiredView(source, R.id.month_select, "method 'onClick'");
        viewMonthSelect = view;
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
        // The fragment is copied to a local and the field cleared before anything else, so the
        // class is marked as unbound even if a later step throws.
        MonthFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field lets the fragment outlive its view hierarchy without holding
        // the detached views.
        target.tv_year = null;
        target.tv_month = null;
        target.calendar_left = null;
        target.calendar_right = null;
        target.chart = null;
        target.bp_line = null;
        target.temp_chart = null;
        target.temp_card_view = null;
        target.tv_unit = null;
        target.bpChart = null;
        target.view_bp_info = null;
        target.tv_avg_sys = null;
        target.tv_avg_dia = null;
        target.tv_max_sys = null;
        target.tv_max_dia = null;
        target.tv_min_sys = null;
        target.tv_min_dia = null;
        target.tv_avg_sys_state = null;
        target.tv_avg_dia_state = null;
        target.tv_max_sys_state = null;
        target.tv_max_dia_state = null;
        target.tv_min_sys_state = null;
        target.tv_min_dia_state = null;
        target.bp_pieChart = null;
        target.ll_bp_normal = null;
        target.ll_bp_normal_high = null;
        target.ll_bp_mild = null;
        target.ll_bp_medium = null;
        target.ll_bp_severe = null;
        target.ll_bp_low = null;
        target.tv_bp_normal_count = null;
        target.tv_bp_normal_percent = null;
        target.tv_bp_normal_high_count = null;
        target.tv_bp_normal_high_percent = null;
        target.tv_bp_mild_count = null;
        target.tv_bp_mild_percent = null;
        target.tv_bp_medium_count = null;
        target.tv_bp_medium_percent = null;
        target.tv_bp_severe_count = null;
        target.tv_bp_severe_percent = null;
        target.tv_bp_low_count = null;
        target.tv_bp_low_percent = null;
        target.pb_bp_sys_current = null;
        target.tv_bp_sys_current = null;
        target.pb_bp_sys_prior = null;
        target.tv_bp_sys_prior = null;
        target.pb_bp_dia_current = null;
        target.tv_bp_dia_current = null;
        target.pb_bp_dia_prior = null;
        target.tv_bp_dia_prior = null;
        target.llPulseOximeterTrend = null;
        target.spo2Chart = null;
        target.prChart = null;
        target.rrChart = null;
        target.scaleTrend = null;
        target.scaleWeightChart = null;
        target.scaleBMIChart = null;
        target.scaleFatChart = null;

        // The listeners are removed after the fields are cleared. Each listener captures the
        // fragment, so leaving one attached would keep the fragment reachable from the view.
        viewMonthLeft.setOnClickListener(null);
        viewMonthLeft = null;
        viewMonthRight.setOnClickListener(null);
        viewMonthRight = null;
        viewMonthSelect.setOnClickListener(null);
        viewMonthSelect = null;
    }
}
