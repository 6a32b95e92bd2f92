/*
 * Assigns the activity's three view fields from its layout by id, with no click handling, and
 * clears them again on unbind.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class DoctorDiagnoseActivity_ViewBinding implements Unbinder {
    private DoctorDiagnoseActivity target;

    @UiThread
    public DoctorDiagnoseActivity_ViewBinding(DoctorDiagnoseActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DoctorDiagnoseActivity_ViewBinding(DoctorDiagnoseActivity target, View source) {
        this.target = target;

        target.tv_diagnose_content = Utils.findRequiredViewAsType(source, R.id.tv_diagnose_content, "field 'tv_diagnose_content'", TextView.class);
        target.tv_doctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tv_doctor'", TextView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoctorDiagnoseActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_diagnose_content = null;
        target.tv_doctor = null;
        target.ll_content = null;
    }
}
