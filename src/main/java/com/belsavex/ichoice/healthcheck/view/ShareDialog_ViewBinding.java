/*
 * Binds ShareDialog to its inflated layout. It looks up the required views under a source view,
 * fills the four view fields and gives ten views debounced click listeners, all of which forward
 * to onViewClicked. The dialog passes its content view as the source through ButterKnife.bind.
 * unbind undoes all of this once: it clears the fields and listeners and drops the target.
 */
package com.belsavex.ichoice.healthcheck.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class ShareDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call fail.
   */
  private ShareDialog target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewFacebook;

  private View viewTwitter;

  private View viewCancelShare;

  private View viewOutView;

  private View viewSkype;

  private View viewWchatZone;

  private View viewMail;

  private View viewWchat;

  private View viewQqUser;

  private View viewWhatsapp;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail with the quoted field description in its error message.
    target.shareToast = Utils.findRequiredViewAsType(source, R.id.share_toast, "field 'shareToast'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qq_user, "field 'qqUser' and method 'onViewClicked'");
    target.qqUser = Utils.castView(view, R.id.qq_user, "field 'qqUser'", LinearLayout.class);
    viewQqUser = view;
    // The debouncing listener drops repeat clicks that come in quick succession, which also helps
    // the generating flag stop duplicate report requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'onViewClicked'");
    target.facebook = Utils.castView(view, R.id.facebook, "field 'facebook'", LinearLayout.class);
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // enShare is only assigned; it gets no click handling.
    target.enShare = Utils.findRequiredViewAsType(source, R.id.en_share, "field 'enShare'", LinearLayout.class);
    // out_view, like the other views from here on, gets only a listener and no field on the
    // dialog.
    view = Utils.findRequiredView(source, R.id.out_view, "method 'onViewClicked'");
    viewOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wchat_zone, "method 'onViewClicked'");
    viewWchatZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wchat, "method 'onViewClicked'");
    viewWchat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_share, "method 'onViewClicked'");
    viewCancelShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail, "method 'onViewClicked'");
    viewMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter, "method 'onViewClicked'");
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp, "method 'onViewClicked'");
    viewWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skype, "method 'onViewClicked'");
    viewSkype = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // The target is cleared before anything else, so a second call throws instead of releasing the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareToast = null;
    target.qqUser = null;
    target.facebook = null;
    target.enShare = null;

    // Removing the listeners stops the views from keeping the dialog reachable through the
    // forwarding callbacks.
    viewQqUser.setOnClickListener(null);
    viewQqUser = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewOutView.setOnClickListener(null);
    viewOutView = null;
    viewWchatZone.setOnClickListener(null);
    viewWchatZone = null;
    viewWchat.setOnClickListener(null);
    viewWchat = null;
    viewCancelShare.setOnClickListener(null);
    viewCancelShare = null;
    viewMail.setOnClickListener(null);
    viewMail = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewWhatsapp.setOnClickListener(null);
    viewWhatsapp = null;
    viewSkype.setOnClickListener(null);
    viewSkype = null;
  }
}
