/*
 * Connects GuideActivity to its layout by assigning the pager and the dot container to its fields.
 * No listeners are registered, so unbind only nulls those two fields, and it throws if the binding
 * was already cleared.
 */
package com.belsavex.ichoice.initalization.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
        // The field llDot is filled from the view with id R.id.ll, which must be a LinearLayout or
        // the typed lookup fails.
        target.llDot = Utils.findRequiredViewAsType(source, R.id.ll, "field 'llDot'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw rather than null the fields
        // again.
        this.target = null;

        target.vpGuide = null;
        target.llDot = null;
    }
}
