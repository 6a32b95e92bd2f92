/*
 * Connects views in a profile layout to fields of ProfileFragment and sends clicks on nine of them
 * to the fragment's single onClick handler, then undoes both in unbind. The constructor looks each
 * view up by id in the given root. Five views are stored in fragment fields, and each clickable
 * one is also kept in a private field here so unbind can detach its listener. unbind may run only
 * once.
 */
package com.belsavex.ichoice.profile.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.belsavex.ichoice.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null means the bindings are already gone, which
   * unbind uses to reject a second call.
   */
  private ProfileFragment target;

  private View imgHeadView;

  private View tvVersionView;

  private View settingsView;

  private View aboutView;

  private View disclaimerView;

  private View logoutView;

  private View paramView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment fragment, View source) {
    this.target = fragment;

    View view;
    // findRequiredView throws an IllegalStateException when the id is absent from source, and the
    // quoted text names the field and method in that message, so an id removed from the layout
    // fails here at bind time.
    view = Utils.findRequiredView(source, R.id.img_profile, "field 'imgHead' and method 'onClick'");
    fragment.imgHead = Utils.castView(view, R.id.img_profile, "field 'imgHead'", SimpleDraweeView.class);
    this.imgHeadView = view;
    // DebouncingOnClickListener drops a click that follows another too closely. Each handler
    // passes the clicked view, so onClick can tell the nine sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_profile_version, "field 'tvVersion' and method 'onClick'");
    fragment.tvVersion = Utils.castView(view, R.id.tv_profile_version, "field 'tvVersion'", SuperTextView.class);
    this.tvVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // tvName and shopping only get a field and no click handler, so unbind has no listener to
    // remove for them.
    fragment.tvName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stv_profile_settings, "field 'stv_profile_settings' and method 'onClick'");
    fragment.stv_profile_settings = Utils.castView(view, R.id.stv_profile_settings, "field 'stv_profile_settings'", SuperTextView.class);
    this.settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.shopping = Utils.findRequiredViewAsType(source, R.id.shopping, "field 'shopping'", LinearLayout.class);
    // From here on the views only get a click handler and no fragment field.
    view = Utils.findRequiredView(source, R.id.stv_profile_about, "method 'onClick'");
    this.aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_profile_disclaimer, "method 'onClick'");
    this.disclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_profile_logout, "method 'onClick'");
    this.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_param, "method 'onClick'");
    this.paramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'onClick'");
    this.contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_market, "method 'onClick'");
    this.goToMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  /**
   * Declared after the constructor but, like the other view fields, filled there and cleared in
   * unbind.
   */
  private View contactUsView;

  private View goToMarketView;

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // The local copy is taken before the field is nulled, so the fragment's fields can still be
    // cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields and removing the listeners drops the references between the
    // views and the fragment.
    target.imgHead = null;
    target.tvVersion = null;
    target.tvName = null;
    target.stv_profile_settings = null;
    target.shopping = null;

    this.imgHeadView.setOnClickListener(null);
    this.imgHeadView = null;
    this.tvVersionView.setOnClickListener(null);
    this.tvVersionView = null;
    this.settingsView.setOnClickListener(null);
    this.settingsView = null;
    this.aboutView.setOnClickListener(null);
    this.aboutView = null;
    this.disclaimerView.setOnClickListener(null);
    this.disclaimerView = null;
    this.logoutView.setOnClickListener(null);
    this.logoutView = null;
    this.paramView.setOnClickListener(null);
    this.paramView = null;
    this.contactUsView.setOnClickListener(null);
    this.contactUsView = null;
    this.goToMarketView.setOnClickListener(null);
    this.goToMarketView = null;
  }
}
