/*
 * Connects the synced-data fragment to its layout. Ten fragment fields are filled with views
 * looked up by id, and four views (ll_ecg_open, ll_ox, bt_ecg, btn_finish) get debounced click
 * listeners that all call the fragment's onClick(View). ll_ecg_open is both a field and a click
 * target; the other three click views are held only here. unbind() clears the fields and listeners
 * and throws if it is run twice.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class EcgHcgSyncDataInfoFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); a null target marks the binding as already cleared.
   */
  private EcgHcgSyncDataInfoFragment target;

  private View viewLlEcgOpen;

  private View viewLlOx;

  private View viewBtEcg;

  private View viewBtnFinish;

  /**
   * A missing id or a view of the wrong class throws IllegalStateException naming the quoted field
   * or method, so layout edits must keep these ids and types.
   */
  @UiThread
  public EcgHcgSyncDataInfoFragment_ViewBinding(final EcgHcgSyncDataInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.rl_ecg_data = Utils.findRequiredViewAsType(source, R.id.rl_ecg_data, "field 'rl_ecg_data'", RecyclerView.class);
    target.rl_ox_data = Utils.findRequiredViewAsType(source, R.id.rl_ox_data, "field 'rl_ox_data'", RecyclerView.class);
    target.cardview_ecg_data = Utils.findRequiredViewAsType(source, R.id.cardview_ecg_data, "field 'cardview_ecg_data'", CardView.class);
    target.cardview_ox_data = Utils.findRequiredViewAsType(source, R.id.cardview_ox_data, "field 'cardview_ox_data'", CardView.class);
    target.ll_ok = Utils.findRequiredViewAsType(source, R.id.ll_ok, "field 'll_ok'", LinearLayout.class);
    target.tv_ox_is_open = Utils.findRequiredViewAsType(source, R.id.tv_ox_is_open, "field 'tv_ox_is_open'", TextView.class);
    target.tv_ecg_is_open = Utils.findRequiredViewAsType(source, R.id.tv_ecg_is_open, "field 'tv_ecg_is_open'", TextView.class);
    target.iv_ecg_info = Utils.findRequiredViewAsType(source, R.id.iv_ecg_info, "field 'iv_ecg_info'", ImageView.class);
    target.iv_ox_info = Utils.findRequiredViewAsType(source, R.id.iv_ox_info, "field 'iv_ox_info'", ImageView.class);
    // One lookup serves both uses: the view is cast to LinearLayout for the field, and the same
    // view gets the listener, which is why the description names both.
    view = Utils.findRequiredView(source, R.id.ll_ecg_open, "field 'll_ecg_open' and method 'onClick'");
    target.ll_ecg_open = Utils.castView(view, R.id.ll_ecg_open, "field 'll_ecg_open'", LinearLayout.class);
    viewLlEcgOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_ox, bt_ecg and btn_finish need only click routing, so they get no type check; the
    // fragment's onClick must switch on these ids.
    view = Utils.findRequiredView(source, R.id.ll_ox, "method 'onClick'");
    viewLlOx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ecg, "method 'onClick'");
    viewBtEcg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    viewBtnFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all ten fields, including ll_ecg_open, then detaches the four listeners so that neither
   * the fragment nor the views keep references through this binding; overrides must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    EcgHcgSyncDataInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_ecg_data = null;
    target.rl_ox_data = null;
    target.cardview_ecg_data = null;
    target.cardview_ox_data = null;
    target.ll_ok = null;
    target.tv_ox_is_open = null;
    target.tv_ecg_is_open = null;
    target.iv_ecg_info = null;
    target.iv_ox_info = null;
    target.ll_ecg_open = null;

    viewLlEcgOpen.setOnClickListener(null);
    viewLlEcgOpen = null;
    viewLlOx.setOnClickListener(null);
    viewLlOx = null;
    viewBtEcg.setOnClickListener(null);
    viewBtEcg = null;
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
  }
}
