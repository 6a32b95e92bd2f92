/*
 * Binds the ReportMeasureFragment's views into its fields and routes clicks from four views to the
 * fragment's one onClick method. The constructor looks up each view by id under the given root and
 * casts it to the field's widget type. A missing id or a wrong type therefore fails at
 * construction rather than at first use. The four clickable views are also kept in private fields,
 * because unbind must still reach them after it has dropped the fragment reference. unbind undoes
 * all of this: it nulls the fragment's fields and then detaches the listeners, and it may run only
 * once per binding.
 */
package com.belsavex.ichoice.healthreport.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.CircleProgress;
import com.belsavex.ichoice.healthcheck.view.FenreVanCircleView;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.healthcheck.view.MD100BEcgView;
import com.belsavex.ichoice.healthreport.custom.ArcTwoCircle;
import com.belsavex.ichoice.healthreport.custom.OxCircle;

public class ReportMeasureFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set by the constructor and cleared at the start of
   * unbind, where null means the binding was already released.
   */
  private ReportMeasureFragment target;

  /**
   * Keeps the calendar_left view so unbind can remove its listener after the matching field on
   * target has been nulled.
   */
  private View calendarLeftView;

  /**
   * Keeps the calendar_right view for the same reason: unbind detaches its listener through this
   * reference.
   */
  private View calendarRightView;

  /**
   * Keeps the tv_share_ox view so unbind can detach its listener independently of the target
   * field.
   */
  private View shareOxView;

  /**
   * This is the only reference to the calender_select view, since the fragment has no field for it
   * and only receives its clicks.
   */
  private View calenderSelectView;

  /**
   * This must run on the UI thread. The target parameter is final so the anonymous listeners below
   * can capture it. Because they call that captured reference and not this.target, nulling
   * this.target does not stop them; only removing the listeners in unbind does. Lookups run in the
   * order written, and the first failure throws with the earlier fields already assigned.
   */
  @UiThread
  public ReportMeasureFragment_ViewBinding(final ReportMeasureFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, when the id is absent under source or the view is not of the given class. So every
    // view bound here must exist in the layout.
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    // This is a scratch holder for views that need both a field and a listener: each is fetched as
    // a plain View, cast into the field, remembered, and then given a listener.
    View view;
    // The description names both the field and the method, so a missing view reports which binding
    // needed it. A failed cast on the next line reports only the field.
    view = Utils.findRequiredView(source, R.id.calendar_left, "field 'calendar_left' and method 'onClick'");
    target.calendar_left = Utils.castView(view, R.id.calendar_left, "field 'calendar_left'", ImageView.class);
    calendarLeftView = view;
    // DebouncingOnClickListener turns itself off on a click and re-enables through a task posted
    // to the view. Taps arriving before that task runs are dropped, so a fast double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each clickable view, whatever its id, forwards to this same target.onClick with the
        // clicked view. The fragment has to tell the four sources apart from the View it receives.
        target.onClick(p0);
      }
    });
    // The calendar_right view follows the same find, cast, keep and listen sequence as
    // calendar_left, using its own debouncing listener instance.
    view = Utils.findRequiredView(source, R.id.calendar_right, "field 'calendar_right' and method 'onClick'");
    target.calendar_right = Utils.castView(view, R.id.calendar_right, "field 'calendar_right'", ImageView.class);
    calendarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_guide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'iv_guide'", ImageView.class);
    target.sys_arcTwoCircle = Utils.findRequiredViewAsType(source, R.id.sys_arcTwoCircle, "field 'sys_arcTwoCircle'", ArcTwoCircle.class);
    target.dia_arcTwoCircle = Utils.findRequiredViewAsType(source, R.id.dia_arcTwoCircle, "field 'dia_arcTwoCircle'", ArcTwoCircle.class);
    target.pr_arcTwoCircle = Utils.findRequiredViewAsType(source, R.id.pr_arcTwoCircle, "field 'pr_arcTwoCircle'", ArcTwoCircle.class);
    target.sys_data = Utils.findRequiredViewAsType(source, R.id.sys_data, "field 'sys_data'", TextView.class);
    target.dia_data = Utils.findRequiredViewAsType(source, R.id.dia_data, "field 'dia_data'", TextView.class);
    target.pr_data = Utils.findRequiredViewAsType(source, R.id.pr_data, "field 'pr_data'", TextView.class);
    target.sys_scope = Utils.findRequiredViewAsType(source, R.id.sys_scope, "field 'sys_scope'", TextView.class);
    target.dia_scope = Utils.findRequiredViewAsType(source, R.id.dia_scope, "field 'dia_scope'", TextView.class);
    // The field names sys_unit and dia_unit differ from their ids, re_sys_unit and re_dia_unit.
    // The lookup uses the id and the error message uses the field name, so renaming one requires
    // checking the other.
    target.sys_unit = Utils.findRequiredViewAsType(source, R.id.re_sys_unit, "field 'sys_unit'", TextView.class);
    target.dia_unit = Utils.findRequiredViewAsType(source, R.id.re_dia_unit, "field 'dia_unit'", TextView.class);
    target.bp_measure = Utils.findRequiredViewAsType(source, R.id.bp_measure, "field 'bp_measure'", CardView.class);
    target.wpo_measure = Utils.findRequiredViewAsType(source, R.id.wpo_measure, "field 'wpo_measure'", CardView.class);
    target.temp_measure = Utils.findRequiredViewAsType(source, R.id.temp_measure, "field 'temp_measure'", CardView.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.im_temp_age = Utils.findRequiredViewAsType(source, R.id.im_temp_age, "field 'im_temp_age'", ImageView.class);
    target.temp_left = Utils.findRequiredViewAsType(source, R.id.temp_left, "field 'temp_left'", TextView.class);
    target.temp_right = Utils.findRequiredViewAsType(source, R.id.temp_right, "field 'temp_right'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // circleProgress is bound from the id cp, so a search by field name will not find its layout
    // entry.
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.cp, "field 'circleProgress'", CircleProgress.class);
    target.ox_measure = Utils.findRequiredViewAsType(source, R.id.ox_measure, "field 'ox_measure'", CardView.class);
    target.spo2_oxCircle = Utils.findRequiredViewAsType(source, R.id.spo2_oxCircle, "field 'spo2_oxCircle'", OxCircle.class);
    target.pr_oxCircle = Utils.findRequiredViewAsType(source, R.id.pr_oxCircle, "field 'pr_oxCircle'", OxCircle.class);
    target.pi_oxCircle = Utils.findRequiredViewAsType(source, R.id.pi_oxCircle, "field 'pi_oxCircle'", OxCircle.class);
    target.rr_oxCircle = Utils.findRequiredViewAsType(source, R.id.rr_oxCircle, "field 'rr_oxCircle'", OxCircle.class);
    target.ox_spo2_data = Utils.findRequiredViewAsType(source, R.id.ox_spo2_data, "field 'ox_spo2_data'", TextView.class);
    target.ox_pr_data = Utils.findRequiredViewAsType(source, R.id.ox_pr_data, "field 'ox_pr_data'", TextView.class);
    target.ox_pi_data = Utils.findRequiredViewAsType(source, R.id.ox_pi_data, "field 'ox_pi_data'", TextView.class);
    target.ox_rr_data = Utils.findRequiredViewAsType(source, R.id.ox_rr_data, "field 'ox_rr_data'", TextView.class);
    target.ox_spo2_range = Utils.findRequiredViewAsType(source, R.id.ox_spo2_range, "field 'ox_spo2_range'", TextView.class);
    target.ox_pr_range = Utils.findRequiredViewAsType(source, R.id.ox_pr_range, "field 'ox_pr_range'", TextView.class);
    target.ox_pi_range = Utils.findRequiredViewAsType(source, R.id.ox_pi_range, "field 'ox_pi_range'", TextView.class);
    target.ox_rr_range = Utils.findRequiredViewAsType(source, R.id.ox_rr_range, "field 'ox_rr_range'", TextView.class);
    target.spo2_globe = Utils.findRequiredViewAsType(source, R.id.spo2_globe, "field 'spo2_globe'", ImageView.class);
    target.pr_globe = Utils.findRequiredViewAsType(source, R.id.pr_globe, "field 'pr_globe'", ImageView.class);
    target.pi_globe = Utils.findRequiredViewAsType(source, R.id.pi_globe, "field 'pi_globe'", ImageView.class);
    target.rr_globe = Utils.findRequiredViewAsType(source, R.id.rr_globe, "field 'rr_globe'", ImageView.class);
    target.ll_ox_result = Utils.findRequiredViewAsType(source, R.id.ll_ox_result, "field 'll_ox_result'", LinearLayout.class);
    target.tv_spo2_result = Utils.findRequiredViewAsType(source, R.id.tv_spo2_result, "field 'tv_spo2_result'", TextView.class);
    // tv_share_ox is the third view that needs both a field and the shared onClick handler, wired
    // in the same way as the calendar arrows.
    view = Utils.findRequiredView(source, R.id.tv_share_ox, "field 'tv_share_ox' and method 'onClick'");
    target.tv_share_ox = Utils.castView(view, R.id.tv_share_ox, "field 'tv_share_ox'", TextView.class);
    shareOxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fields scaleMeasure, measureHours through imgState, and the weight, BMI and fat views
    // use camel-case names bound from snake-case ids such as scale_measure, measure_img_state and
    // bmi_value.
    target.scaleMeasure = Utils.findRequiredViewAsType(source, R.id.scale_measure, "field 'scaleMeasure'", CardView.class);
    target.sys_circle = Utils.findRequiredViewAsType(source, R.id.sys_circle, "field 'sys_circle'", ImageView.class);
    target.dia_circle = Utils.findRequiredViewAsType(source, R.id.dia_circle, "field 'dia_circle'", ImageView.class);
    target.pr_circle = Utils.findRequiredViewAsType(source, R.id.pr_circle, "field 'pr_circle'", ImageView.class);
    target.tv_supraventricular_premature_beats_and_ectopy = Utils.findRequiredViewAsType(source, R.id.tv_supraventricular_premature_beats_and_ectopy, "field 'tv_supraventricular_premature_beats_and_ectopy'", TextView.class);
    target.ll_supraventricular_premature_beats_and_ectopy = Utils.findRequiredViewAsType(source, R.id.ll_supraventricular_premature_beats_and_ectopy, "field 'll_supraventricular_premature_beats_and_ectopy'", LinearLayout.class);
    target.tv_premature_ventricular_contraction = Utils.findRequiredViewAsType(source, R.id.tv_premature_ventricular_contraction, "field 'tv_premature_ventricular_contraction'", TextView.class);
    target.ll_premature_ventricular_contraction = Utils.findRequiredViewAsType(source, R.id.ll_premature_ventricular_contraction, "field 'll_premature_ventricular_contraction'", LinearLayout.class);
    target.tv_first_degree_avb = Utils.findRequiredViewAsType(source, R.id.tv_first_degree_avb, "field 'tv_first_degree_avb'", TextView.class);
    target.ll_first_degree_avb = Utils.findRequiredViewAsType(source, R.id.ll_first_degree_avb, "field 'll_first_degree_avb'", LinearLayout.class);
    target.ecg_measure = Utils.findRequiredViewAsType(source, R.id.ecg_measure, "field 'ecg_measure'", CardView.class);
    target.ll_ecg_result = Utils.findRequiredViewAsType(source, R.id.ll_ecg_result, "field 'll_ecg_result'", LinearLayout.class);
    target.ll_fibrillation = Utils.findRequiredViewAsType(source, R.id.ll_fibrillation, "field 'll_fibrillation'", LinearLayout.class);
    target.tv_atrial_fibrillation = Utils.findRequiredViewAsType(source, R.id.tv_atrial_fibrillation, "field 'tv_atrial_fibrillation'", TextView.class);
    target.tv_bradycardia = Utils.findRequiredViewAsType(source, R.id.tv_bradycardia, "field 'tv_bradycardia'", TextView.class);
    target.ll_bradycardia = Utils.findRequiredViewAsType(source, R.id.ll_bradycardia, "field 'll_bradycardia'", LinearLayout.class);
    target.tv_tachycardia = Utils.findRequiredViewAsType(source, R.id.tv_tachycardia, "field 'tv_tachycardia'", TextView.class);
    target.ll_tach = Utils.findRequiredViewAsType(source, R.id.ll_tach, "field 'll_tach'", LinearLayout.class);
    target.txv_other = Utils.findRequiredViewAsType(source, R.id.txv_other, "field 'txv_other'", TextView.class);
    target.tv_avg_hr1 = Utils.findRequiredViewAsType(source, R.id.tv_avg_hr1, "field 'tv_avg_hr1'", TextView.class);
    // Both chart classes, EcgView and MD100BEcgView, are required together. The layout must
    // contain both ids even if only one chart is shown at a time, or binding throws here.
    target.ecg_chart = Utils.findRequiredViewAsType(source, R.id.ecg_chart, "field 'ecg_chart'", EcgView.class);
    target.ecg_chart_md100b = Utils.findRequiredViewAsType(source, R.id.ecg_chart_md100b, "field 'ecg_chart_md100b'", MD100BEcgView.class);
    // ecg_time comes from the id tv_time, not from an id matching the field name.
    target.ecg_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'ecg_time'", TextView.class);
    target.tv_ecg_ox_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_ecg_ox_spo2, "field 'tv_ecg_ox_spo2'", TextView.class);
    target.ecg_ox_spo2_circle_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_spo2_circle_view, "field 'ecg_ox_spo2_circle_view'", FenreVanCircleView.class);
    target.tv_ecg_ox_pr = Utils.findRequiredViewAsType(source, R.id.tv_ecg_ox_pr, "field 'tv_ecg_ox_pr'", TextView.class);
    target.ecg_ox_pr_circle_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_pr_circle_view, "field 'ecg_ox_pr_circle_view'", FenreVanCircleView.class);
    target.ll_ecg_ox_ecg = Utils.findRequiredViewAsType(source, R.id.ll_ecg_ox_ecg, "field 'll_ecg_ox_ecg'", LinearLayout.class);
    target.ll_ecg_ox_ox = Utils.findRequiredViewAsType(source, R.id.ll_ecg_ox_ox, "field 'll_ecg_ox_ox'", LinearLayout.class);
    target.rl_heart_rate = Utils.findRequiredViewAsType(source, R.id.rl_heart_rate, "field 'rl_heart_rate'", RelativeLayout.class);
    target.tv_ecg_name = Utils.findRequiredViewAsType(source, R.id.tv_ecg_name, "field 'tv_ecg_name'", TextView.class);
    target.ll_ecg_ox_bp = Utils.findRequiredViewAsType(source, R.id.ll_ecg_ox_bp, "field 'll_ecg_ox_bp'", LinearLayout.class);
    target.tv_sys = Utils.findRequiredViewAsType(source, R.id.tv_sys, "field 'tv_sys'", TextView.class);
    target.tv_dia = Utils.findRequiredViewAsType(source, R.id.tv_dia, "field 'tv_dia'", TextView.class);
    target.sys_circle_view = Utils.findRequiredViewAsType(source, R.id.sys_circle_view, "field 'sys_circle_view'", FenreVanCircleView.class);
    target.ecg_ox_dia_circle_view = Utils.findRequiredViewAsType(source, R.id.ecg_ox_dia_circle_view, "field 'ecg_ox_dia_circle_view'", FenreVanCircleView.class);
    target.measureHours = Utils.findRequiredViewAsType(source, R.id.measure_hours, "field 'measureHours'", TextView.class);
    target.measureTimes = Utils.findRequiredViewAsType(source, R.id.measure_times, "field 'measureTimes'", TextView.class);
    target.measureState = Utils.findRequiredViewAsType(source, R.id.measure_state, "field 'measureState'", TextView.class);
    // imgState is bound from measure_img_state and typed as ImageView, so that id must point to an
    // ImageView or the cast throws.
    target.imgState = Utils.findRequiredViewAsType(source, R.id.measure_img_state, "field 'imgState'", ImageView.class);
    target.weightPercent = Utils.findRequiredViewAsType(source, R.id.weight_percent, "field 'weightPercent'", CircleProgress.class);
    target.BMIPercent = Utils.findRequiredViewAsType(source, R.id.BMI_percent, "field 'BMIPercent'", CircleProgress.class);
    target.bmiValue = Utils.findRequiredViewAsType(source, R.id.bmi_value, "field 'bmiValue'", TextView.class);
    target.fatPercent = Utils.findRequiredViewAsType(source, R.id.fat_percent, "field 'fatPercent'", CircleProgress.class);
    target.fatValue = Utils.findRequiredViewAsType(source, R.id.fat_value, "field 'fatValue'", TextView.class);
    target.weightValue = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightValue'", TextView.class);
    // A second set of weight, BMI and fat views with the suffix 2 is bound separately from the
    // first. Each id is required on its own, so both sets must be in the layout.
    target.weightPercent2 = Utils.findRequiredViewAsType(source, R.id.weight_percent2, "field 'weightPercent2'", CircleProgress.class);
    target.weightValue2 = Utils.findRequiredViewAsType(source, R.id.weight_value2, "field 'weightValue2'", TextView.class);
    target.BMIPercent2 = Utils.findRequiredViewAsType(source, R.id.BMI_percent2, "field 'BMIPercent2'", CircleProgress.class);
    target.bmiValue2 = Utils.findRequiredViewAsType(source, R.id.bmi_value2, "field 'bmiValue2'", TextView.class);
    target.fatPercent2 = Utils.findRequiredViewAsType(source, R.id.fat_percent2, "field 'fatPercent2'", CircleProgress.class);
    target.fatValue2 = Utils.findRequiredViewAsType(source, R.id.fat_value2, "field 'fatValue2'", TextView.class);
    target.layoutOne = Utils.findRequiredViewAsType(source, R.id.layout_one, "field 'layoutOne'", RelativeLayout.class);
    target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layout_more, "field 'layoutMore'", LinearLayout.class);
    // weightUnit and weightUnit2 are bound from unit_weight and unit_weight2, with the words in
    // the opposite order to the field names.
    target.weightUnit = Utils.findRequiredViewAsType(source, R.id.unit_weight, "field 'weightUnit'", TextView.class);
    target.weightUnit2 = Utils.findRequiredViewAsType(source, R.id.unit_weight2, "field 'weightUnit2'", TextView.class);
    target.fl_rr = Utils.findRequiredViewAsType(source, R.id.fl_rr, "field 'fl_rr'", FrameLayout.class);
    target.fl_pi = Utils.findRequiredViewAsType(source, R.id.fl_pi, "field 'fl_pi'", FrameLayout.class);
    // calender_select is looked up only for its click. No field receives it and no cast is made,
    // so any View type works, and the description names only the method.
    view = Utils.findRequiredView(source, R.id.calender_select, "method 'onClick'");
    calenderSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Overrides must call this. A second call throws IllegalStateException because the first call
   * has already nulled target.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local before this.target is cleared, so the field resets below
    // can still reach the fragment.
    ReportMeasureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the resets, so a repeated or re-entrant call fails the check
    // above instead of running twice.
    this.target = null;

    // This nulls every view field the constructor assigned, so the fragment keeps no views after
    // its layout is released. Any field added to the constructor needs a matching line here.
    target.tv_year = null;
    target.tv_month = null;
    target.tv_day = null;
    target.calendar_left = null;
    target.calendar_right = null;
    target.iv_guide = null;
    target.sys_arcTwoCircle = null;
    target.dia_arcTwoCircle = null;
    target.pr_arcTwoCircle = null;
    target.sys_data = null;
    target.dia_data = null;
    target.pr_data = null;
    target.sys_scope = null;
    target.dia_scope = null;
    target.sys_unit = null;
    target.dia_unit = null;
    target.bp_measure = null;
    target.wpo_measure = null;
    target.temp_measure = null;
    target.tv_current = null;
    target.im_temp_age = null;
    target.temp_left = null;
    target.temp_right = null;
    target.tv_unit = null;
    target.circleProgress = null;
    target.ox_measure = null;
    target.spo2_oxCircle = null;
    target.pr_oxCircle = null;
    target.pi_oxCircle = null;
    target.rr_oxCircle = null;
    target.ox_spo2_data = null;
    target.ox_pr_data = null;
    target.ox_pi_data = null;
    target.ox_rr_data = null;
    target.ox_spo2_range = null;
    target.ox_pr_range = null;
    target.ox_pi_range = null;
    target.ox_rr_range = null;
    target.spo2_globe = null;
    target.pr_globe = null;
    target.pi_globe = null;
    target.rr_globe = null;
    target.ll_ox_result = null;
    target.tv_spo2_result = null;
    target.tv_share_ox = null;
    target.scaleMeasure = null;
    target.sys_circle = null;
    target.dia_circle = null;
    target.pr_circle = null;
    target.tv_supraventricular_premature_beats_and_ectopy = null;
    target.ll_supraventricular_premature_beats_and_ectopy = null;
    target.tv_premature_ventricular_contraction = null;
    target.ll_premature_ventricular_contraction = null;
    target.tv_first_degree_avb = null;
    target.ll_first_degree_avb = null;
    target.ecg_measure = null;
    target.ll_ecg_result = null;
    target.ll_fibrillation = null;
    target.tv_atrial_fibrillation = null;
    target.tv_bradycardia = null;
    target.ll_bradycardia = null;
    target.tv_tachycardia = null;
    target.ll_tach = null;
    target.txv_other = null;
    target.tv_avg_hr1 = null;
    target.ecg_chart = null;
    target.ecg_chart_md100b = null;
    target.ecg_time = null;
    target.tv_ecg_ox_spo2 = null;
    target.ecg_ox_spo2_circle_view = null;
    target.tv_ecg_ox_pr = null;
    target.ecg_ox_pr_circle_view = null;
    target.ll_ecg_ox_ecg = null;
    target.ll_ecg_ox_ox = null;
    target.rl_heart_rate = null;
    target.tv_ecg_name = null;
    target.ll_ecg_ox_bp = null;
    target.tv_sys = null;
    target.tv_dia = null;
    target.sys_circle_view = null;
    target.ecg_ox_dia_circle_view = null;
    target.measureHours = null;
    target.measureTimes = null;
    target.measureState = null;
    target.imgState = null;
    target.weightPercent = null;
    target.BMIPercent = null;
    target.bmiValue = null;
    target.fatPercent = null;
    target.fatValue = null;
    target.weightValue = null;
    target.weightPercent2 = null;
    target.weightValue2 = null;
    target.BMIPercent2 = null;
    target.bmiValue2 = null;
    target.fatPercent2 = null;
    target.fatValue2 = null;
    target.layoutOne = null;
    target.layoutMore = null;
    target.weightUnit = null;
    target.weightUnit2 = null;
    target.fl_rr = null;
    target.fl_pi = null;

    // Listeners are removed through the kept views, not the fragment's fields, which are already
    // null and never existed for calender_select. Detaching them also drops each anonymous
    // listener's captured reference to the fragment. These four references are non-null here only
    // because a constructor that returns normally has assigned all of them.
    calendarLeftView.setOnClickListener(null);
    calendarLeftView = null;
    calendarRightView.setOnClickListener(null);
    calendarRightView = null;
    shareOxView.setOnClickListener(null);
    shareOxView = null;
    calenderSelectView.setOnClickListener(null);
    calenderSelectView = null;
  }
}
