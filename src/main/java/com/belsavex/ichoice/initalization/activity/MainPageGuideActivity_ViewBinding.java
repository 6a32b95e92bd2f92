/*
 * Fills the seven view fields of MainPageGuideActivity by looking up each id in a root view and
 * casting it, and clears them again on unbind.
 */
package com.belsavex.ichoice.initalization.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MainPageGuideActivity_ViewBinding implements Unbinder {
    private MainPageGuideActivity target;

    @UiThread
    public MainPageGuideActivity_ViewBinding(MainPageGuideActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainPageGuideActivity_ViewBinding(MainPageGuideActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type fails here, naming the field in the message, rather
        // than failing later as a null field.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
        target.iv_other = Utils.findRequiredViewAsType(source, R.id.iv_other, "field 'iv_other'", ImageView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.iv_next = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'iv_next'", ImageView.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainPageGuideActivity target = this.target;
        // target is cleared before the fields, so a second unbind call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.iv_other = null;
        target.tv_content = null;
        target.tv1 = null;
        target.iv_next = null;
        target.iv1 = null;
        target.rl = null;
    }
}
