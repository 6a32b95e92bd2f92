/*
 * Connects the history fragment to its layout: finds the two date labels and the list by id,
 * stores them in the fragment's fields, and sends clicks on both labels to the fragment's onClick
 * through debouncing listeners. unbind clears those fields and listeners and may be called only
 * once.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodsugar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class BloodSugarHistoryFragment_ViewBinding implements Unbinder {
  private BloodSugarHistoryFragment target;

  private View tvBeginView;

  private View tvEndView;

  /**
   * Throws if any of the three views is missing from source, so the layout must contain tv_begin,
   * tv_end and rl.
   */
  @UiThread
  public BloodSugarHistoryFragment_ViewBinding(final BloodSugarHistoryFragment bloodSugarHistoryFragment,
      View source) {
    this.target = bloodSugarHistoryFragment;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_begin, "field 'tv_begin' and method 'onClick'");
    bloodSugarHistoryFragment.tv_begin = Utils.castView(view, R.id.tv_begin, "field 'tv_begin'", TextView.class);
    tvBeginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        bloodSugarHistoryFragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'tv_end' and method 'onClick'");
    bloodSugarHistoryFragment.tv_end = Utils.castView(view, R.id.tv_end, "field 'tv_end'", TextView.class);
    tvEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        bloodSugarHistoryFragment.onClick(p0);
      }
    });
    bloodSugarHistoryFragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.rl, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * A second call throws, because the first call sets target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    BloodSugarHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_begin = null;
    target.tv_end = null;
    target.recyclerView = null;

    tvBeginView.setOnClickListener(null);
    tvBeginView = null;
    tvEndView.setOnClickListener(null);
    tvEndView = null;
  }
}
