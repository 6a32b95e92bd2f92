/*
 * Butter Knife binding for MD100SMeasureResultFragment. The constructor looks up each required
 * view by id in the given root and stores it in the fragment's public field. It then routes clicks
 * on tv_finish and tv_report to the fragment's single onClick, which tells them apart by view id.
 * unbind undoes all of this and may be called only once per binding.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.EcgView;

public class MD100SMeasureResultFragment_ViewBinding implements Unbinder {
    private MD100SMeasureResultFragment target;

    /**
     * Held only so unbind can remove their click listeners; the fragment has no field for these
     * two views.
     */
    private View finishView;
    private View reportView;

    @UiThread
    public MD100SMeasureResultFragment_ViewBinding(final MD100SMeasureResultFragment target, View view) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent from the root
        // view or the view is not of the given class.
        target.home_vEcgBarView = Utils.findRequiredViewAsType(view, R.id.home_vEcgBarView, "field 'home_vEcgBarView'", EcgView.class);
        target.tv_sys = Utils.findRequiredViewAsType(view, R.id.tv_sys, "field 'tv_sys'", TextView.class);
        target.tv_dia = Utils.findRequiredViewAsType(view, R.id.tv_dia, "field 'tv_dia'", TextView.class);
        target.tv_sys_unit = Utils.findRequiredViewAsType(view, R.id.tv_sys_unit, "field 'tv_sys_unit'", TextView.class);
        target.tv_dia_unit = Utils.findRequiredViewAsType(view, R.id.tv_dia_unit, "field 'tv_dia_unit'", TextView.class);
        target.tv_spo2 = Utils.findRequiredViewAsType(view, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
        target.tv_average_hr = Utils.findRequiredViewAsType(view, R.id.tv_average_hr, "field 'tv_average_hr'", TextView.class);
        finishView = Utils.findRequiredView(view, R.id.tv_finish, "method 'onClick'");
        // DebouncingOnClickListener drops a click that follows too closely on a previous one,
        // which helps keep a quick double tap from running onClick twice.
        finishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        reportView = Utils.findRequiredView(view, R.id.tv_report, "method 'onClick'");
        reportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is nulled before the views are cleared, so a second unbind finds null and
        // throws instead of touching the fragment again.
        MD100SMeasureResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.home_vEcgBarView = null;
        target.tv_sys = null;
        target.tv_dia = null;
        target.tv_sys_unit = null;
        target.tv_dia_unit = null;
        target.tv_spo2 = null;
        target.tv_average_hr = null;

        // Removing the listeners drops the reference to the fragment that these views hold through
        // the anonymous listener classes.
        finishView.setOnClickListener(null);
        finishView = null;
        reportView.setOnClickListener(null);
        reportView = null;
    }
}
