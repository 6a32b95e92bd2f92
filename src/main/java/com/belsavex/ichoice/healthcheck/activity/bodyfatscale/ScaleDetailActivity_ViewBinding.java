/*
 * Binds ScaleDetailActivity's body-composition views from the decor view or from a given root
 * view. These are the measure time, the weights, the target texts, BMI, a marquee notice, the
 * value, range, status and range image of each metric, the unit labels and an arc seek bar. Eleven
 * views get a debouncing click listener that calls the activity's onClick. Two of them,
 * currentWeight and arcSeekBar, are also stored as fields; the other nine are kept only in this
 * class. unbind nulls every field, detaches all eleven listeners, and may be called only once.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.gcssloop.widget.ArcSeekBar;
import com.sunfusheng.marqueeview.MarqueeView;

/**
 * Each required lookup throws if its view is absent, so the layout must contain every id used
 * here.
 */
public class ScaleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private ScaleDetailActivity target;

  /**
   * References kept only so unbind can detach their listeners; they are never handed to the
   * activity.
   */
  private View currentWeightView;

  private View arcSeekBarView;

  private View shuifenView;

  private View neizangView;

  private View jichudaixieView;

  private View guliangView;

  /**
   * Despite its name, this holds the target_view click view, not the bound activity, which is the
   * separate target field.
   */
  private View targetView;

  private View fatView;

  private View muscleView;

  private View bodyAgeView;

  private View bmiView;

  /**
   * The one-argument form binds from the window's decor view, so it needs the activity's content
   * to be set already.
   */
  @UiThread
  public ScaleDetailActivity_ViewBinding(ScaleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScaleDetailActivity_ViewBinding(final ScaleDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view, and throws if the id is missing or the
    // view is not of the given class.
    target.measureTime = Utils.findRequiredViewAsType(source, R.id.measure_time, "field 'measureTime'", TextView.class);
    target.leftWeight = Utils.findRequiredViewAsType(source, R.id.left_weight, "field 'leftWeight'", TextView.class);
    target.target_text_zn = Utils.findRequiredViewAsType(source, R.id.target_text_zn, "field 'target_text_zn'", TextView.class);
    target.target_text_en = Utils.findRequiredViewAsType(source, R.id.target_text_en, "field 'target_text_en'", TextView.class);
    // currentWeight is both a field and a click source. So it is found untyped first, then cast,
    // then kept for unbind.
    view = Utils.findRequiredView(source, R.id.current_weight, "field 'currentWeight' and method 'onClick'");
    target.currentWeight = Utils.castView(view, R.id.current_weight, "field 'currentWeight'", TextView.class);
    currentWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.bmi = Utils.findRequiredViewAsType(source, R.id.bmi, "field 'bmi'", TextView.class);
    target.targetWeight = Utils.findRequiredViewAsType(source, R.id.target_weight, "field 'targetWeight'", TextView.class);
    // The notice is a MarqueeView from the marquee widget library, not a TextView.
    target.scaleNotice = Utils.findRequiredViewAsType(source, R.id.scale_notice, "field 'scaleNotice'", MarqueeView.class);
    // For each metric, the range, status and value TextViews are bound as a group. The muscle
    // range is bound later, after the arc seek bar.
    target.fatPercentRange = Utils.findRequiredViewAsType(source, R.id.fat_percent_range, "field 'fatPercentRange'", TextView.class);
    target.fatStatus = Utils.findRequiredViewAsType(source, R.id.fat_status, "field 'fatStatus'", TextView.class);
    target.fatPercent = Utils.findRequiredViewAsType(source, R.id.fat_percent, "field 'fatPercent'", TextView.class);
    target.muscleStatus = Utils.findRequiredViewAsType(source, R.id.muscle_status, "field 'muscleStatus'", TextView.class);
    target.musclePercent = Utils.findRequiredViewAsType(source, R.id.muscle_percent, "field 'musclePercent'", TextView.class);
    target.agePercentRange = Utils.findRequiredViewAsType(source, R.id.age_percent_range, "field 'agePercentRange'", TextView.class);
    target.agePercent = Utils.findRequiredViewAsType(source, R.id.age_percent, "field 'agePercent'", TextView.class);
    target.waterPercent = Utils.findRequiredViewAsType(source, R.id.water_percent, "field 'waterPercent'", TextView.class);
    target.waterRange = Utils.findRequiredViewAsType(source, R.id.water_range, "field 'waterRange'", TextView.class);
    target.waterStatus = Utils.findRequiredViewAsType(source, R.id.water_status, "field 'waterStatus'", TextView.class);
    target.vfatPercent = Utils.findRequiredViewAsType(source, R.id.vfat_percent, "field 'vfatPercent'", TextView.class);
    target.vfatPercentRange = Utils.findRequiredViewAsType(source, R.id.vfat_percent_range, "field 'vfatPercentRange'", TextView.class);
    target.vfatStatus = Utils.findRequiredViewAsType(source, R.id.vfat_status, "field 'vfatStatus'", TextView.class);
    target.basePercent = Utils.findRequiredViewAsType(source, R.id.base_percent, "field 'basePercent'", TextView.class);
    target.basePercentRange = Utils.findRequiredViewAsType(source, R.id.base_percent_range, "field 'basePercentRange'", TextView.class);
    target.baseStatus = Utils.findRequiredViewAsType(source, R.id.base_status, "field 'baseStatus'", TextView.class);
    target.bonePercent = Utils.findRequiredViewAsType(source, R.id.bone_percent, "field 'bonePercent'", TextView.class);
    target.boneRange = Utils.findRequiredViewAsType(source, R.id.bone_range, "field 'boneRange'", TextView.class);
    target.boneStatus = Utils.findRequiredViewAsType(source, R.id.bone_status, "field 'boneStatus'", TextView.class);
    // One ImageView per metric, bound in fat, muscle, age, water, vfat, base, bone order, matching
    // the text groups above.
    target.fatRangeImg = Utils.findRequiredViewAsType(source, R.id.fat_range_img, "field 'fatRangeImg'", ImageView.class);
    target.muscleRangeImg = Utils.findRequiredViewAsType(source, R.id.muscle_range_img, "field 'muscleRangeImg'", ImageView.class);
    target.ageRangeImg = Utils.findRequiredViewAsType(source, R.id.age_range_img, "field 'ageRangeImg'", ImageView.class);
    target.waterRangeImg = Utils.findRequiredViewAsType(source, R.id.water_range_img, "field 'waterRangeImg'", ImageView.class);
    target.vfatRangeImg = Utils.findRequiredViewAsType(source, R.id.vfat_range_img, "field 'vfatRangeImg'", ImageView.class);
    target.baseRangeImg = Utils.findRequiredViewAsType(source, R.id.base_range_img, "field 'baseRangeImg'", ImageView.class);
    target.boneRangeImg = Utils.findRequiredViewAsType(source, R.id.bone_range_img, "field 'boneRangeImg'", ImageView.class);
    // The ArcSeekBar comes from a widget library and also receives clicks, so it is handled the
    // same way as currentWeight.
    view = Utils.findRequiredView(source, R.id.arc_seek_bar, "field 'arcSeekBar' and method 'onClick'");
    target.arcSeekBar = Utils.castView(view, R.id.arc_seek_bar, "field 'arcSeekBar'", ArcSeekBar.class);
    arcSeekBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.musclePercentRange = Utils.findRequiredViewAsType(source, R.id.muscle_percent_range, "field 'musclePercentRange'", TextView.class);
    // Four unit labels. kgUnit3 is read from the view with id base_percent4, so that id in the
    // layout must stay on the label.
    target.kgUnit1 = Utils.findRequiredViewAsType(source, R.id.kg_unit1, "field 'kgUnit1'", TextView.class);
    target.kgUnit = Utils.findRequiredViewAsType(source, R.id.kg_unit, "field 'kgUnit'", TextView.class);
    target.kgUnit2 = Utils.findRequiredViewAsType(source, R.id.kg_unit2, "field 'kgUnit2'", TextView.class);
    target.kgUnit3 = Utils.findRequiredViewAsType(source, R.id.base_percent4, "field 'kgUnit3'", TextView.class);
    // From here on, the views have click handlers but no field. The description names only the
    // method, and the reference exists only so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.shuifen_view, "method 'onClick'");
    shuifenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Every handler forwards in the same way, so the activity's onClick has to tell these views
    // apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.neizang_view, "method 'onClick'");
    neizangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.jichudaixie_view, "method 'onClick'");
    jichudaixieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.guliang_view, "method 'onClick'");
    guliangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Stored in targetView, which is unrelated to the target field that holds the activity.
    view = Utils.findRequiredView(source, R.id.target_view, "method 'onClick'");
    targetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fat_view, "method 'onClick'");
    fatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.muscle_view, "method 'onClick'");
    muscleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.body_age_view, "method 'onClick'");
    bodyAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // This is the last click view; unbind removes all eleven listeners set here.
    view = Utils.findRequiredView(source, R.id.bmi_view, "method 'onClick'");
    bmiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears the activity's bound fields first, then the listeners, so afterwards neither the
   * activity nor this binding holds any of the bound views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScaleDetailActivity target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, including currentWeight and arcSeekBar, whose
    // listeners are detached below.
    target.measureTime = null;
    target.leftWeight = null;
    target.target_text_zn = null;
    target.target_text_en = null;
    target.currentWeight = null;
    target.bmi = null;
    target.targetWeight = null;
    target.scaleNotice = null;
    target.fatPercentRange = null;
    target.fatStatus = null;
    target.fatPercent = null;
    target.muscleStatus = null;
    target.musclePercent = null;
    target.agePercentRange = null;
    target.agePercent = null;
    target.waterPercent = null;
    target.waterRange = null;
    target.waterStatus = null;
    target.vfatPercent = null;
    target.vfatPercentRange = null;
    target.vfatStatus = null;
    target.basePercent = null;
    target.basePercentRange = null;
    target.baseStatus = null;
    target.bonePercent = null;
    target.boneRange = null;
    target.boneStatus = null;
    target.fatRangeImg = null;
    target.muscleRangeImg = null;
    target.ageRangeImg = null;
    target.waterRangeImg = null;
    target.vfatRangeImg = null;
    target.baseRangeImg = null;
    target.boneRangeImg = null;
    target.arcSeekBar = null;
    target.musclePercentRange = null;
    target.kgUnit1 = null;
    target.kgUnit = null;
    target.kgUnit2 = null;
    target.kgUnit3 = null;

    // Listener removal uses this binding's own references, because the activity fields are already
    // null at this point.
    currentWeightView.setOnClickListener(null);
    currentWeightView = null;
    arcSeekBarView.setOnClickListener(null);
    arcSeekBarView = null;
    shuifenView.setOnClickListener(null);
    shuifenView = null;
    neizangView.setOnClickListener(null);
    neizangView = null;
    jichudaixieView.setOnClickListener(null);
    jichudaixieView = null;
    guliangView.setOnClickListener(null);
    guliangView = null;
    targetView.setOnClickListener(null);
    targetView = null;
    fatView.setOnClickListener(null);
    fatView = null;
    muscleView.setOnClickListener(null);
    muscleView = null;
    bodyAgeView.setOnClickListener(null);
    bodyAgeView = null;
    // bmiView is the last of the eleven; after this line the binding holds no views.
    bmiView.setOnClickListener(null);
    bmiView = null;
  }
}
