/*
 * Binds ShoppingViewActivity's progress bar and WebView from the about layout ids. No click
 * listeners are set, so unbind only clears the two fields, and it throws if called twice.
 */
package com.belsavex.ichoice.profile.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class ShoppingViewActivity_ViewBinding implements Unbinder {
  private ShoppingViewActivity activity;

  @UiThread
  public ShoppingViewActivity_ViewBinding(ShoppingViewActivity target) {
    // The one-argument form uses the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind(){

    ShoppingViewActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;


    target.progressBar = null;
    target.webView = null;

  }

  @UiThread
  public ShoppingViewActivity_ViewBinding(ShoppingViewActivity target, View source) {
    this.activity = target;


    // Throws an exception naming the field when either id is missing or its view has another type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_about, "field 'progressBar'", ProgressBar.class);

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_about, "field 'webView'", WebView.class);

  }

}
