/*
 * Looks up the four views MD100SUStartCalibrationFragment uses, namely the main image, the
 * countdown number image and two tip texts, and stores them in the fragment's public fields.
 * unbind sets those fields back to null, and the constructor is meant for the UI thread.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class MD100SUStartCalibrationFragment_ViewBinding implements Unbinder {
    private MD100SUStartCalibrationFragment target;

    @UiThread
    public MD100SUStartCalibrationFragment_ViewBinding(MD100SUStartCalibrationFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, so the
        // fragment can treat all four fields as non-null until unbind.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.iv_time_count = Utils.findRequiredViewAsType(source, R.id.iv_time_count, "field 'iv_time_count'", ImageView.class);
        target.tv_tips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'tv_tips1'", TextView.class);
        target.tv_tips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'tv_tips2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MD100SUStartCalibrationFragment target = this.target;
        // A second unbind throws IllegalStateException. After the first one, any fragment code
        // that touches these fields will find null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.iv_time_count = null;
        target.tv_tips1 = null;
        target.tv_tips2 = null;
    }
}
