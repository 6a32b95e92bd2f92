/*
 * Binds the views of a CFT308Fragment layout to the fragment's fields and sends clicks on bt_tips,
 * bt_age and tv_input to the fragment's single onClick. Each lookup uses ButterKnife's Utils,
 * which throws if a view is missing or has the wrong type. Each clickable view is fetched once as
 * a View, cast into its field, given a debouncing listener and kept in this object. unbind then
 * nulls the fragment's fields, removes those three listeners and clears target, so it can run only
 * once.
 */
package com.belsavex.ichoice.healthcheck.fragment.temperature;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.CircleProgress;

public class CFT308Fragment_ViewBinding implements Unbinder {
  private CFT308Fragment target;

  /**
   * The three View fields exist only so unbind can remove the listeners; they refer to the same
   * objects as the fragment's fields.
   */
  private View viewBtTips;

  private View viewBtAge;

  private View viewTvInput;

  @UiThread
  public CFT308Fragment_ViewBinding(final CFT308Fragment target, View source) {
    this.target = target;

    View view;
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.cp, "field 'circleProgress'", CircleProgress.class);
    // The description string names both the field and the method, so a failed lookup reports both
    // uses of the view.
    view = Utils.findRequiredView(source, R.id.bt_tips, "field 'bt_tips' and method 'onClick'");
    target.bt_tips = Utils.castView(view, R.id.bt_tips, "field 'bt_tips'", ImageView.class);
    viewBtTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same onClick handles all three views, so the fragment has to branch on the id of v.
        target.onClick(v);
      }
    });
    target.temp_left = Utils.findRequiredViewAsType(source, R.id.temp_left, "field 'temp_left'", TextView.class);
    target.temp_right = Utils.findRequiredViewAsType(source, R.id.temp_right, "field 'temp_right'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rl, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_age, "field 'bt_age' and method 'onClick'");
    target.bt_age = Utils.castView(view, R.id.bt_age, "field 'bt_age'", ImageView.class);
    viewBtAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.text_age = Utils.findRequiredViewAsType(source, R.id.text_age, "field 'text_age'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_input, "field 'tv_input' and method 'onClick'");
    target.tv_input = Utils.castView(view, R.id.tv_input, "field 'tv_input'", TextView.class);
    viewTvInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_today = Utils.findRequiredViewAsType(source, R.id.ll_today, "field 'll_today'", LinearLayout.class);
    target.rl_today_no_data = Utils.findRequiredViewAsType(source, R.id.rl_today_no_data, "field 'rl_today_no_data'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets this.target be cleared before the fields are nulled; a repeated call
    // finds null and throws.
    CFT308Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleProgress = null;
    target.bt_tips = null;
    target.temp_left = null;
    target.temp_right = null;
    target.tv_unit = null;
    target.tv_current = null;
    target.recyclerView = null;
    target.bt_age = null;
    target.text_age = null;
    target.tv_input = null;
    target.ll_today = null;
    target.rl_today_no_data = null;

    // Listeners are removed after the fields are nulled because only these View references still
    // point to the clickable views.
    viewBtTips.setOnClickListener(null);
    viewBtTips = null;
    viewBtAge.setOnClickListener(null);
    viewBtAge = null;
    viewTvInput.setOnClickListener(null);
    viewTvInput = null;
  }
}
