/*
 * Binds the sleep screen's layout to W628SleepFragment. The constructor resolves the text fields,
 * the four severity images, the frame and the two buttons into the fragment's fields. It also
 * sends both button clicks to the fragment's onClick. unbind clears those fields and the listeners
 * again, and it may run only once.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class W628SleepFragment_ViewBinding implements Unbinder {
  private W628SleepFragment target;

  /**
   * The buttons are also kept here, because unbind nulls the target's button fields before it
   * detaches the listeners.
   */
  private View viewBtnReport;

  private View viewBtnSync;

  @UiThread
  public W628SleepFragment_ViewBinding(final W628SleepFragment target, View source) {
    this.target = target;

    View view;
    target.sleep_times = Utils.findRequiredViewAsType(source, R.id.sleep_time, "field 'sleep_times'", TextView.class);
    target.desaturation_event = Utils.findRequiredViewAsType(source, R.id.desaturation_event, "field 'desaturation_event'", TextView.class);
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
    target.image_normal = Utils.findRequiredViewAsType(source, R.id.image_normal, "field 'image_normal'", ImageView.class);
    target.image_mild = Utils.findRequiredViewAsType(source, R.id.image_mild, "field 'image_mild'", ImageView.class);
    target.image_moderate = Utils.findRequiredViewAsType(source, R.id.image_moderate, "field 'image_moderate'", ImageView.class);
    target.image_severe = Utils.findRequiredViewAsType(source, R.id.image_severe, "field 'image_severe'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl, "field 'frameLayout'", FrameLayout.class);
    // Each button is found once and reused, both as the target's field and as the click source.
    // castView checks that the view really is a Button.
    view = Utils.findRequiredView(source, R.id.btn_sync, "field 'btn_sync' and method 'onClick'");
    target.btn_sync = Utils.castView(view, R.id.btn_sync, "field 'btn_sync'", Button.class);
    viewBtnSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'btn_report' and method 'onClick'");
    target.btn_report = Utils.castView(view, R.id.btn_report, "field 'btn_report'", Button.class);
    viewBtnReport = view;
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
    W628SleepFragment target = this.target;
    // A cleared target shows that unbind has already run, so a repeat call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sleep_times = null;
    target.desaturation_event = null;
    target.start_time = null;
    target.end_time = null;
    target.image_normal = null;
    target.image_mild = null;
    target.image_moderate = null;
    target.image_severe = null;
    target.frameLayout = null;
    target.btn_sync = null;
    target.btn_report = null;

    // Removing the debouncing listeners drops their captured reference to the fragment, so the
    // buttons cannot keep it alive.
    viewBtnSync.setOnClickListener(null);
    viewBtnSync = null;
    viewBtnReport.setOnClickListener(null);
    viewBtnReport = null;
  }
}
