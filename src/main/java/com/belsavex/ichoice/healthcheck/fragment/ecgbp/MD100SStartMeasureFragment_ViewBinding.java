/*
 * Butter Knife binding for MD100SStartMeasureFragment. The constructor looks up the four required
 * views by id in the given root and stores them in the fragment's public fields. unbind sets those
 * fields back to null. No click handlers are bound for this fragment.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100SStartMeasureFragment_ViewBinding implements Unbinder {
    private MD100SStartMeasureFragment target;

    @UiThread
    public MD100SStartMeasureFragment_ViewBinding(MD100SStartMeasureFragment target, View view) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing from the root view or the
        // view has another type.
        target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
        target.iv_time_count = Utils.findRequiredViewAsType(view, R.id.iv_time_count, "field 'iv_time_count'", ImageView.class);
        target.tv_tips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.tv_start_measure = Utils.findRequiredViewAsType(view, R.id.tv_start_measure, "field 'tv_start_measure'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MD100SStartMeasureFragment target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.image = null;
        target.iv_time_count = null;
        target.tv_tips = null;
        target.tv_start_measure = null;
    }
}
