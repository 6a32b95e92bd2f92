/*
 * Attaches the report activity's views to its public fields by id, using the window's decor view
 * unless another root is given. Each lookup goes through findRequiredViewAsType, which fails when
 * an id is missing or has another view type. unbind releases every field once and refuses a second
 * call.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.shizhefei.view.largeimage.LargeImageView;

public class MD100BEcgFullChartActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this is how a repeated unbind is detected.
   */
  private MD100BEcgFullChartActivity boundActivity;

  @UiThread
  public MD100BEcgFullChartActivity_ViewBinding(MD100BEcgFullChartActivity target) {
    // Searching from the decor view lets ids anywhere in the window be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MD100BEcgFullChartActivity_ViewBinding(MD100BEcgFullChartActivity target, View source) {
    boundActivity = target;
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    // The field named layout maps to R.id.scroll, so that id must be a LinearLayout in the layout
    // file.
    target.layout = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'layout'", LinearLayout.class);
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_avg_hr1 = Utils.findRequiredViewAsType(source, R.id.tv_avg_hr1, "field 'tv_avg_hr1'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", LargeImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MD100BEcgFullChartActivity target = boundActivity;
    // A second unbind on the same binding throws instead of running again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    boundActivity = null;

    // Clearing the fields drops the activity's references to the views.
    target.gridView = null;
    target.layout = null;
    target.ll_parent = null;
    target.scrollView = null;
    target.tv_name = null;
    target.tv_sex = null;
    target.tv_time = null;
    target.tv_height = null;
    target.tv_weight = null;
    target.tv_duration = null;
    target.tv_age = null;
    target.tv_avg_hr1 = null;
    target.imageView = null;
  }
}
