/*
 * Wires the personal-info layout to its activity: it finds each view by id, stores it in the
 * matching activity field, and routes clicks on the eight tappable views to the activity's single
 * onClick. Each clickable view is also kept here so that unbind can remove its listener. Unbind
 * clears every field, detaches all listeners, and may run only once.
 */
package com.belsavex.ichoice.initalization.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the repeated-unbind check looks at.
   */
  private PersonalInfoActivity target;

  /**
   * One reference per clickable view, kept only so unbind can remove its click listener.
   */
  private View viewBirthday;

  private View viewHeight;

  private View viewWeight;

  private View viewFinish;

  private View viewCm;

  private View viewInch;

  private View viewKg;

  private View viewLbs;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description if the id is missing or the view has
    // another type.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_personal_info, "field 'imgHead'", SimpleDraweeView.class);
    target.imgFailure = Utils.findRequiredViewAsType(source, R.id.img_personal_info_failure, "field 'imgFailure'", ImageView.class);
    // Clickable views are found untyped first and then cast, so the same reference serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onClick'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    viewBirthday = view;
    // A debouncing listener drops rapid repeat clicks before passing the view on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_height, "field 'tvHeight' and method 'onClick'");
    target.tvHeight = Utils.castView(view, R.id.tv_height, "field 'tvHeight'", TextView.class);
    viewHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weight, "field 'tvWeight' and method 'onClick'");
    target.tvWeight = Utils.castView(view, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    viewWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cm, "field 'tv_cm' and method 'onClick'");
    target.tv_cm = Utils.castView(view, R.id.tv_cm, "field 'tv_cm'", TextView.class);
    viewCm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Inch, "field 'tv_Inch' and method 'onClick'");
    target.tv_Inch = Utils.castView(view, R.id.tv_Inch, "field 'tv_Inch'", TextView.class);
    viewInch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kg, "field 'tv_kg' and method 'onClick'");
    target.tv_kg = Utils.castView(view, R.id.tv_kg, "field 'tv_kg'", TextView.class);
    viewKg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lbs, "field 'tv_lbs' and method 'onClick'");
    target.tv_lbs = Utils.castView(view, R.id.tv_lbs, "field 'tv_lbs'", TextView.class);
    viewLbs = view;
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
    PersonalInfoActivity target = this.target;
    // A second unbind is rejected instead of running on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.imgFailure = null;
    target.tvBirthday = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.btnFinish = null;
    target.tv_cm = null;
    target.tv_Inch = null;
    target.tv_kg = null;
    target.tv_lbs = null;

    // Detaching the listeners drops their references to the activity held by the views.
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewHeight.setOnClickListener(null);
    viewHeight = null;
    viewWeight.setOnClickListener(null);
    viewWeight = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewCm.setOnClickListener(null);
    viewCm = null;
    viewInch.setOnClickListener(null);
    viewInch = null;
    viewKg.setOnClickListener(null);
    viewKg = null;
    viewLbs.setOnClickListener(null);
    viewLbs = null;
  }
}
