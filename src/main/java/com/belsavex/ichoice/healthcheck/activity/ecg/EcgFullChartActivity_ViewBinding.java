/*
 * Finds thirteen views by id in an EcgFullChartActivity's layout and assigns each to the matching
 * public field, checking that it has the expected type. No listeners are attached. unbind nulls
 * every one of those fields and can succeed only once, since a second call finds the target
 * cleared and throws.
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

public class EcgFullChartActivity_ViewBinding implements Unbinder {
  private EcgFullChartActivity target;

  @UiThread
  public EcgFullChartActivity_ViewBinding(EcgFullChartActivity target) {
    // The decor view is the search root, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EcgFullChartActivity_ViewBinding(EcgFullChartActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is missing or the
    // view has another type.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    // The field named layout receives the view with id scroll, the container that the activity
    // captures into its report image.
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
    // The large-image view must be bound here, because the activity shows its snapshot in it.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", LargeImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgFullChartActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields makes any repeated unbind call fail at the guard.
    this.target = null;

    // Nulling the fields lets the activity's views be released even if the activity itself is
    // still referenced.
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
