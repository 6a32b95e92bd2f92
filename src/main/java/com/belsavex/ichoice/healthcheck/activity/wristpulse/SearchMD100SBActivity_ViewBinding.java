/*
 * Binds the search screen's two views. The constructor looks up R.id.iv and R.id.rc in the given
 * root, the window decor view by default, and assigns them to the activity's public fields;
 * findRequiredViewAsType throws if either view is missing or has the wrong type. unbind clears
 * both fields.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class SearchMD100SBActivity_ViewBinding implements Unbinder {
    private SearchMD100SBActivity target;

    @UiThread
    public SearchMD100SBActivity_ViewBinding(SearchMD100SBActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchMD100SBActivity_ViewBinding(SearchMD100SBActivity target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchMD100SBActivity target = this.target;
        // target is set to null on the first unbind, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.recyclerView = null;
    }
}
