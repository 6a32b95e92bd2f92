/*
 * Connects the report activity's annotated fields and click handlers to views in a given root
 * view, and later disconnects them. The constructor looks up each required view by id, assigns it
 * to the matching public field, and attaches one debouncing listener to each of the three
 * clickable views, each forwarding to the activity's onClick. unbind nulls those fields and
 * detaches the listeners, and it can succeed only once per binding.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.MD100BEcgView;

public class MD100BEcgProAnalysisActivity_ViewBinding implements Unbinder {
  private MD100BEcgProAnalysisActivity target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners.
   */
  private View view2131297087;

  private View view2131296970;

  private View view2131296963;

  @UiThread
  public MD100BEcgProAnalysisActivity_ViewBinding(MD100BEcgProAnalysisActivity target) {
    // Binds against the window's decor view, so the layout must already be set for the required
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MD100BEcgProAnalysisActivity_ViewBinding(final MD100BEcgProAnalysisActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.home_vEcgBarView = Utils.findRequiredViewAsType(source, R.id.home_vEcgBarView, "field 'home_vEcgBarView'", MD100BEcgView.class);
    target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
    target.tv_pr = Utils.findRequiredViewAsType(source, R.id.tv_pr, "field 'tv_pr'", TextView.class);
    // The field tv_sys is bound to the view with id tv_s.
    target.tv_sys = Utils.findRequiredViewAsType(source, R.id.tv_s, "field 'tv_sys'", TextView.class);
    target.tv_dia = Utils.findRequiredViewAsType(source, R.id.tv_dia, "field 'tv_dia'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_full_ecg, "method 'onClick'");
    view2131297087 = view;
    // DebouncingOnClickListener drops clicks that arrive before it resets, so a fast double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_spo2_tips, "method 'onClick'");
    view2131296970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pr_tips, "method 'onClick'");
    view2131296963 = view;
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
    MD100BEcgProAnalysisActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_sex = null;
    target.tv_time = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_duration = null;
    target.home_vEcgBarView = null;
    target.tv_spo2 = null;
    target.tv_pr = null;
    target.tv_sys = null;
    target.tv_dia = null;

    // Detaching the listeners releases their references to the activity through target.
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
    view2131296963.setOnClickListener(null);
    view2131296963 = null;
  }
}
