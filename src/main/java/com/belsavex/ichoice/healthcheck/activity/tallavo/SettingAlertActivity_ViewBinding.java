/*
 * Binds the alert settings layout to SettingAlertActivity's fields through Butter Knife and sends
 * clicks on the two time rows to the activity's onClick. The constructor looks up each view under
 * the given root, checks its type, stores it on the target, and keeps both clickable views so
 * unbind can detach their listeners. Only llTime1 and llTime2 get listeners; the text views, the
 * six switch buttons and llEcgSet are only assigned. unbind may run once per binding, because a
 * second call throws IllegalStateException.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.SwitchButtonView;

public class SettingAlertActivity_ViewBinding implements Unbinder {
  private SettingAlertActivity target;

  private View viewTime1;

  private View viewTime2;

  @UiThread
  public SettingAlertActivity_ViewBinding(SettingAlertActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAlertActivity_ViewBinding(final SettingAlertActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted description
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ecg_seting_time1_11, "field 'llTime1' and method 'onClick'");
    target.llTime1 = Utils.castView(view, R.id.ecg_seting_time1_11, "field 'llTime1'", LinearLayout.class);
    // The view is kept here because unbind nulls the target's fields but still has to remove this
    // listener.
    viewTime1 = view;
    // Butter Knife's debouncing listener ignores repeat clicks that arrive before the first one
    // has been handled, so onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ecg_seting_time2_11, "field 'llTime2' and method 'onClick'");
    target.llTime2 = Utils.castView(view, R.id.ecg_seting_time2_11, "field 'llTime2'", LinearLayout.class);
    viewTime2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.ecg_seting_time1_tv, "field 'tvTime1'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.ecg_seting_time2_tv, "field 'tvTime2'", TextView.class);
    target.sbPillBuzzing = Utils.findRequiredViewAsType(source, R.id.medicine_buzzer_remind_sb, "field 'sbPillBuzzing'", SwitchButtonView.class);
    target.sbPillLight = Utils.findRequiredViewAsType(source, R.id.medicine_light_remind_sb, "field 'sbPillLight'", SwitchButtonView.class);
    target.sbPillPhone = Utils.findRequiredViewAsType(source, R.id.medicine_phone_remind_sb, "field 'sbPillPhone'", SwitchButtonView.class);
    target.sbEcgBuzzing = Utils.findRequiredViewAsType(source, R.id.ecg_buzzer_remind_sb, "field 'sbEcgBuzzing'", SwitchButtonView.class);
    target.sbEcgLight = Utils.findRequiredViewAsType(source, R.id.ecg_light_remind_sb, "field 'sbEcgLight'", SwitchButtonView.class);
    target.sbEcgPhone = Utils.findRequiredViewAsType(source, R.id.ecg_phone_remind_sb, "field 'sbEcgPhone'", SwitchButtonView.class);
    target.llEcgSet = Utils.findRequiredViewAsType(source, R.id.ll_ecg_set, "field 'llEcgSet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAlertActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail at once, instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTime1 = null;
    target.llTime2 = null;
    target.tvTime1 = null;
    target.tvTime2 = null;
    target.sbPillBuzzing = null;
    target.sbPillLight = null;
    target.sbPillPhone = null;
    target.sbEcgBuzzing = null;
    target.sbEcgLight = null;
    target.sbEcgPhone = null;
    target.llEcgSet = null;

    // Removing the listeners drops the views' reference to the anonymous listeners, which capture
    // the activity.
    viewTime1.setOnClickListener(null);
    viewTime1 = null;
    viewTime2.setOnClickListener(null);
    viewTime2 = null;
  }
}
