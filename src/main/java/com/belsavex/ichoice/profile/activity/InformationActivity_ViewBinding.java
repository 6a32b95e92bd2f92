/*
 * Looks up the views of InformationActivity's layout, stores them in the activity's fields, and
 * sends clicks on nine of them to the activity's single onClick(View) handler. unbind later undoes
 * both steps. Eleven TextViews are assigned to the activity. Eight of them, plus the OK button,
 * also get a click listener, so onClick must tell them apart by the view it receives. Each
 * clickable view is also kept in a field here, because unbind needs it to remove the listener
 * after the activity's own fields are cleared.
 */
package com.belsavex.ichoice.profile.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class InformationActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, so a second unbind call throws.
   */
  private InformationActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners, since the activity's
   * own fields are set to null before that step.
   */
  private View genderView;

  private View birthdayView;

  private View heightView;

  private View weightView;

  private View cmView;

  private View lnchView;

  private View kgView;

  private View lbsView;

  /**
   * The OK button has no field on the activity, so this is the only reference unbind can use to
   * reach it.
   */
  private View okView;

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target) {
    // Searches the whole window's decor view, so the lookups succeed only once the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view is
    // not a TextView. These two names get no click listener.
    target.tvFamilyname = Utils.findRequiredViewAsType(source, R.id.tv_FamilyName, "field 'tvFamilyname'", TextView.class);
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_FirstName, "field 'tvFirstName'", TextView.class);
    View view;
    // The view is fetched once and then cast and given a listener, so the activity field and the
    // click source are the same object.
    view = Utils.findRequiredView(source, R.id.tv_information_gender, "field 'tvGender' and method 'onClick'");
    target.tvGender = Utils.castView(view, R.id.tv_information_gender, "field 'tvGender'", TextView.class);
    genderView = view;
    // The debouncing listener drops clicks that arrive right after an accepted one, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_information_birthday, "field 'tvBirthDay' and method 'onClick'");
    target.tvBirthDay = Utils.castView(view, R.id.tv_information_birthday, "field 'tvBirthDay'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_information_height, "field 'tvHeight' and method 'onClick'");
    target.tvHeight = Utils.castView(view, R.id.tv_information_height, "field 'tvHeight'", TextView.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_information_weight, "field 'tvWeight' and method 'onClick'");
    target.tvWeight = Utils.castView(view, R.id.tv_information_weight, "field 'tvWeight'", TextView.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Email is display-only here: it is bound without a listener.
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'tvEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cm, "field 'tv_cm' and method 'onClick'");
    target.tv_cm = Utils.castView(view, R.id.tv_cm, "field 'tv_cm'", TextView.class);
    cmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lnch, "field 'tv_lnch' and method 'onClick'");
    target.tv_lnch = Utils.castView(view, R.id.tv_lnch, "field 'tv_lnch'", TextView.class);
    lnchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kg, "field 'tv_kg' and method 'onClick'");
    target.tv_kg = Utils.castView(view, R.id.tv_kg, "field 'tv_kg'", TextView.class);
    kgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lbs, "field 'tv_lbs' and method 'onClick'");
    target.tv_lbs = Utils.castView(view, R.id.tv_lbs, "field 'tv_lbs'", TextView.class);
    lbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Only a listener is attached; the button is not assigned to any field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_information_ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationActivity target = this.target;
    // target is cleared before any other work, so a repeated unbind fails at once instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to the eleven TextViews that the constructor assigned.
    target.tvFamilyname = null;
    target.tvFirstName = null;
    target.tvGender = null;
    target.tvBirthDay = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvEmail = null;
    target.tv_cm = null;
    target.tv_lnch = null;
    target.tv_kg = null;
    target.tv_lbs = null;

    // Removing each listener drops the view's hold on the anonymous listener that captures the
    // activity; after that the stored view reference is released.
    genderView.setOnClickListener(null);
    genderView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    cmView.setOnClickListener(null);
    cmView = null;
    lnchView.setOnClickListener(null);
    lnchView = null;
    kgView.setOnClickListener(null);
    kgView = null;
    lbsView.setOnClickListener(null);
    lbsView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
