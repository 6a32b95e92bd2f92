/*
 * Binds one SportCircleProgress view, found under the id cp, to the activity's sportCircleProgress
 * field, and nulls that field again on unbind. The one-argument constructor searches the window's
 * decor view, so the layout must already be set.
 */
package com.belsavex.ichoice.healthcheck.activity.sport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.SportCircleProgress;

public class S608LiteSportActivity_ViewBinding implements Unbinder {
  private S608LiteSportActivity target;

  @UiThread
  public S608LiteSportActivity_ViewBinding(S608LiteSportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public S608LiteSportActivity_ViewBinding(S608LiteSportActivity target, View source) {
    this.target = target;

    // A missing cp view, or one that is not a SportCircleProgress, throws here.
    target.sportCircleProgress = Utils.findRequiredViewAsType(source, R.id.cp, "field 'sportCircleProgress'", SportCircleProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    S608LiteSportActivity target = this.target;
    // A second unbind call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sportCircleProgress = null;
  }
}
