/*
 * Connects a ScaleMeasureFragment to the views of its inflated layout, and later disconnects it.
 * The constructor finds each view by resource id inside source and writes it into a
 * package-visible field of the fragment. It also attaches a debouncing click listener to twelve
 * views, and every one of those listeners forwards to the fragment's single onClick(View). The
 * twelve clickable views are also kept in this object's own fields so that unbind() can detach
 * their listeners. unbind() may run only once: it clears the fragment's view fields, removes the
 * listeners and leaves this binding spent.
 */
package com.belsavex.ichoice.healthcheck.fragment.bodyfatscale;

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
import com.gcssloop.widget.ArcSeekBar;
import com.sunfusheng.marqueeview.MarqueeView;

public class ScaleMeasureFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. The constructor sets it and unbind() sets it back to
   * null, so null here also marks the binding as already cleared.
   */
  private ScaleMeasureFragment fragment;

  /**
   * Each clickable view is held here only so unbind() can remove its listener. For neizang_view
   * through close_measure the fragment gets no field, so these binding fields are the only
   * references this code keeps to them.
   */
  private View currentWeightView;

  private View arcSeekBarView;

  private View shuifenView;

  private View visceralFatView;

  private View baseMetabolismView;

  private View boneView;

  private View targetView;

  private View fatView;

  private View muscleView;

  private View bodyAgeView;

  private View bmiView;

  private View closeMeasureView;

  /**
   * Must run on the main thread after the layout has been inflated into source. Any id that is
   * absent, or whose view is not of the requested class, makes the lookup throw with the quoted
   * field or method description in the message. A layout edit that drops or retypes one of these
   * views therefore fails here, at bind time, rather than later with a null field.
   */
  @UiThread
  public ScaleMeasureFragment_ViewBinding(final ScaleMeasureFragment target, View source) {
    fragment = target;

    target.measureTime = Utils.findRequiredViewAsType(source, R.id.measure_time, "field 'measureTime'", TextView.class);
    target.leftWeight = Utils.findRequiredViewAsType(source, R.id.left_weight, "field 'leftWeight'", TextView.class);
    target.target_text_zn = Utils.findRequiredViewAsType(source, R.id.target_text_zn, "field 'target_text_zn'", TextView.class);
    target.target_text_en = Utils.findRequiredViewAsType(source, R.id.target_text_en, "field 'target_text_en'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast.
    // The same instance then serves the field, the listener and the unbind bookkeeping.
    View view = Utils.findRequiredView(source, R.id.current_weight, "field 'currentWeight' and method 'onClick'");
    target.currentWeight = Utils.castView(view, R.id.current_weight, "field 'currentWeight'", TextView.class);
    currentWeightView = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind() removes the listener. The debouncing base class ignores a rapid repeat click rather
    // than delivering it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Every listener in this constructor calls this same method with the clicked view. The
        // view passed in is the only thing that tells the taps apart.
        target.onClick(view);
      }
    });
    target.bmi = Utils.findRequiredViewAsType(source, R.id.bmi, "field 'bmi'", TextView.class);
    target.targetWeight = Utils.findRequiredViewAsType(source, R.id.target_weight, "field 'targetWeight'", TextView.class);
    target.scaleNotice = Utils.findRequiredViewAsType(source, R.id.scale_notice, "field 'scaleNotice'", MarqueeView.class);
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
    target.fatRangeImg = Utils.findRequiredViewAsType(source, R.id.fat_range_img, "field 'fatRangeImg'", ImageView.class);
    target.muscleRangeImg = Utils.findRequiredViewAsType(source, R.id.muscle_range_img, "field 'muscleRangeImg'", ImageView.class);
    target.ageRangeImg = Utils.findRequiredViewAsType(source, R.id.age_range_img, "field 'ageRangeImg'", ImageView.class);
    target.waterRangeImg = Utils.findRequiredViewAsType(source, R.id.water_range_img, "field 'waterRangeImg'", ImageView.class);
    target.vfatRangeImg = Utils.findRequiredViewAsType(source, R.id.vfat_range_img, "field 'vfatRangeImg'", ImageView.class);
    target.baseRangeImg = Utils.findRequiredViewAsType(source, R.id.base_range_img, "field 'baseRangeImg'", ImageView.class);
    target.boneRangeImg = Utils.findRequiredViewAsType(source, R.id.bone_range_img, "field 'boneRangeImg'", ImageView.class);
    // The ArcSeekBar from the gcssloop widget library is bound as a field and as a click target.
    // Its tap goes to the same onClick as the text views.
    View view2 = Utils.findRequiredView(source, R.id.arc_seek_bar, "field 'arcSeekBar' and method 'onClick'");
    target.arcSeekBar = Utils.castView(view2, R.id.arc_seek_bar, "field 'arcSeekBar'", ArcSeekBar.class);
    arcSeekBarView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.musclePercentRange = Utils.findRequiredViewAsType(source, R.id.muscle_percent_range, "field 'musclePercentRange'", TextView.class);
    target.kgUnit1 = Utils.findRequiredViewAsType(source, R.id.kg_unit1, "field 'kgUnit1'", TextView.class);
    target.kgUnit = Utils.findRequiredViewAsType(source, R.id.kg_unit, "field 'kgUnit'", TextView.class);
    target.kgUnit2 = Utils.findRequiredViewAsType(source, R.id.kg_unit2, "field 'kgUnit2'", TextView.class);
    // kgUnit3 is looked up by the id base_percent4, not by a kg_unit id. Renaming either that id
    // or the field means this line must change to match.
    target.kgUnit3 = Utils.findRequiredViewAsType(source, R.id.base_percent4, "field 'kgUnit3'", TextView.class);
    target.tempWeight = Utils.findRequiredViewAsType(source, R.id.temp_weight, "field 'tempWeight'", TextView.class);
    target.measureTips = Utils.findRequiredViewAsType(source, R.id.measure_tips, "field 'measureTips'", TextView.class);
    target.measureView = Utils.findRequiredViewAsType(source, R.id.measure_view, "field 'measureView'", RelativeLayout.class);
    // measureTag and measureTag1 come from the ids textView36 and textView37. The field names and
    // the ids share no stem, so search by id when editing the layout.
    target.measureTag = Utils.findRequiredViewAsType(source, R.id.textView36, "field 'measureTag'", TextView.class);
    target.measureTag1 = Utils.findRequiredViewAsType(source, R.id.textView37, "field 'measureTag1'", TextView.class);
    // The fragment field keeps the underscore name shuifen_view, while this binding tracks the
    // same view as shuifenView.
    View view3 = Utils.findRequiredView(source, R.id.shuifen_view, "field 'shuifen_view' and method 'onClick'");
    target.shuifen_view = Utils.castView(view3, R.id.shuifen_view, "field 'shuifen_view'", LinearLayout.class);
    shuifenView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // From here on the views are click targets only. The description names just the method and the
    // fragment gets no field, so the binding field is the only handle unbind() has on each view.
    View view4 = Utils.findRequiredView(source, R.id.neizang_view, "method 'onClick'");
    visceralFatView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view5 = Utils.findRequiredView(source, R.id.jichudaixie_view, "method 'onClick'");
    baseMetabolismView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view6 = Utils.findRequiredView(source, R.id.guliang_view, "method 'onClick'");
    boneView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view7 = Utils.findRequiredView(source, R.id.target_view, "method 'onClick'");
    targetView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view8 = Utils.findRequiredView(source, R.id.fat_view, "method 'onClick'");
    fatView = view8;
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view9 = Utils.findRequiredView(source, R.id.muscle_view, "method 'onClick'");
    muscleView = view9;
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view10 = Utils.findRequiredView(source, R.id.body_age_view, "method 'onClick'");
    bodyAgeView = view10;
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View view11 = Utils.findRequiredView(source, R.id.bmi_view, "method 'onClick'");
    bmiView = view11;
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // close_measure is the last listener attached. Closing goes through the same onClick as every
    // other tap on this screen.
    View view12 = Utils.findRequiredView(source, R.id.close_measure, "method 'onClick'");
    closeMeasureView = view12;
    view12.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling fragment before anything else makes a second call throw
    // IllegalStateException instead of clearing again.
    ScaleMeasureFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    // Only fields the constructor wrote are reset. The click-only views never had fragment fields,
    // so nothing is cleared for them on the fragment.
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
    target.tempWeight = null;
    target.measureTips = null;
    target.measureView = null;
    target.measureTag = null;
    target.measureTag1 = null;
    target.shuifen_view = null;

    // Each pair first removes the listener, which drops the view's path back to the fragment, and
    // then releases the binding's own reference to the view. Skipping unbind would leave the views
    // and the fragment holding each other.
    currentWeightView.setOnClickListener(null);
    currentWeightView = null;
    arcSeekBarView.setOnClickListener(null);
    arcSeekBarView = null;
    shuifenView.setOnClickListener(null);
    shuifenView = null;
    visceralFatView.setOnClickListener(null);
    visceralFatView = null;
    baseMetabolismView.setOnClickListener(null);
    baseMetabolismView = null;
    boneView.setOnClickListener(null);
    boneView = null;
    targetView.setOnClickListener(null);
    targetView = null;
    fatView.setOnClickListener(null);
    fatView = null;
    muscleView.setOnClickListener(null);
    muscleView = null;
    bodyAgeView.setOnClickListener(null);
    bodyAgeView = null;
    bmiView.setOnClickListener(null);
    bmiView = null;
    // By the time this pair runs, all twelve listeners attached in the constructor have been
    // removed.
    closeMeasureView.setOnClickListener(null);
    closeMeasureView = null;
  }
}
