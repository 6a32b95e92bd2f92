/*
 * Connects the public view fields of MD100SAnalysisActivity to the views in its layout and wires
 * the full ECG row to the activity's onClick. The constructor looks up every view by id under a
 * root view and assigns it to the matching field. unbind() later sets all those fields to null and
 * detaches the click listener. The stored activity reference doubles as the bound flag, so
 * unbind() may run only once per binding.
 */
package com.belsavex.ichoice.healthcheck.activity.ecgbp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.EcgView;

public class MD100SAnalysisActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind() clears it first and uses the null value to reject a second
     * call.
     */
    private MD100SAnalysisActivity activity;

    /**
     * Kept only so that unbind() can remove the listener installed in the constructor.
     */
    private View fullEcgView;

    @UiThread
    public MD100SAnalysisActivity_ViewBinding(MD100SAnalysisActivity activity) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the lookups fail.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MD100SAnalysisActivity_ViewBinding(final MD100SAnalysisActivity target, View source) {
        // findRequiredViewAsType fails when an id is absent or the view has another type, and the
        // quoted description names the field in that error. Each assignment stands alone, so their
        // order does not matter.
        this.activity = target;
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
        target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
        target.tv_height_unit = Utils.findRequiredViewAsType(source, R.id.tv_height_unit, "field 'tv_height_unit'", TextView.class);
        target.tv_weight_unit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'tv_weight_unit'", TextView.class);
        target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
        target.tv_systolic = Utils.findRequiredViewAsType(source, R.id.tv_systolic, "field 'tv_systolic'", TextView.class);
        target.tv_diastolic = Utils.findRequiredViewAsType(source, R.id.tv_diastolic, "field 'tv_diastolic'", TextView.class);
        target.tv_systolic_unit = Utils.findRequiredViewAsType(source, R.id.tv_systolic_unit, "field 'tv_systolic_unit'", TextView.class);
        target.tv_diastolic_unit = Utils.findRequiredViewAsType(source, R.id.tv_diastolic_unit, "field 'tv_diastolic_unit'", TextView.class);
        target.tv_spo2 = Utils.findRequiredViewAsType(source, R.id.tv_spo2, "field 'tv_spo2'", TextView.class);
        target.tv_avg_hr = Utils.findRequiredViewAsType(source, R.id.tv_avg_hr, "field 'tv_avg_hr'", TextView.class);
        target.ll_slowest_hr = Utils.findRequiredViewAsType(source, R.id.ll_slowest_hr, "field 'll_slowest_hr'", LinearLayout.class);
        target.ll_fast_hr = Utils.findRequiredViewAsType(source, R.id.ll_fast_hr, "field 'll_fast_hr'", LinearLayout.class);
        target.tv_slow_hr = Utils.findRequiredViewAsType(source, R.id.tv_slow_hr, "field 'tv_slow_hr'", TextView.class);
        target.tv_fast_hr = Utils.findRequiredViewAsType(source, R.id.tv_fast_hr, "field 'tv_fast_hr'", TextView.class);
        target.tv_avg_rr_interval = Utils.findRequiredViewAsType(source, R.id.tv_avg_rr_interval, "field 'tv_avg_rr_interval'", TextView.class);
        target.tv_max_rr_interval = Utils.findRequiredViewAsType(source, R.id.tv_max_rr_interval, "field 'tv_max_rr_interval'", TextView.class);
        target.tv_aix_rr_interval = Utils.findRequiredViewAsType(source, R.id.tv_aix_rr_interval, "field 'tv_aix_rr_interval'", TextView.class);
        target.tv_sdnn = Utils.findRequiredViewAsType(source, R.id.tv_sdnn, "field 'tv_sdnn'", TextView.class);
        target.tv_avg_hr1 = Utils.findRequiredViewAsType(source, R.id.tv_avg_hr1, "field 'tv_avg_hr1'", TextView.class);
        target.home_vEcgBarView = Utils.findRequiredViewAsType(source, R.id.home_vEcgBarView, "field 'home_vEcgBarView'", EcgView.class);
        target.iv_indicator1 = Utils.findRequiredViewAsType(source, R.id.iv_indicator1, "field 'iv_indicator1'", ImageView.class);
        target.iv_indicator2 = Utils.findRequiredViewAsType(source, R.id.iv_indicator2, "field 'iv_indicator2'", ImageView.class);
        target.iv_indicator3 = Utils.findRequiredViewAsType(source, R.id.iv_indicator3, "field 'iv_indicator3'", ImageView.class);
        target.iv_indicator4 = Utils.findRequiredViewAsType(source, R.id.iv_indicator4, "field 'iv_indicator4'", ImageView.class);
        target.iv_indicator5 = Utils.findRequiredViewAsType(source, R.id.iv_indicator5, "field 'iv_indicator5'", ImageView.class);
        target.iv_indicator6 = Utils.findRequiredViewAsType(source, R.id.iv_indicator6, "field 'iv_indicator6'", ImageView.class);

        View view;
        // The description names the handler this view is bound to, for use in the lookup error.
        view = Utils.findRequiredView(source, R.id.ll_full_ecg, "method 'onClick'");
        fullEcgView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the full chart only once. The event is passed to the activity's onClick, which
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Subclasses that override unbind() must call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        MD100SAnalysisActivity target = activity;
        // A second call throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Marks the binding as released before the view fields are cleared.
        activity = null;
        target.tv_name = null;
        target.tv_sex = null;
        target.tv_time = null;
        target.tv_height = null;
        target.tv_weight = null;
        target.tv_height_unit = null;
        target.tv_weight_unit = null;
        target.tv_duration = null;
        target.tv_systolic = null;
        target.tv_diastolic = null;
        target.tv_systolic_unit = null;
        target.tv_diastolic_unit = null;
        target.tv_spo2 = null;
        target.tv_avg_hr = null;
        target.ll_slowest_hr = null;
        target.ll_fast_hr = null;
        target.tv_slow_hr = null;
        target.tv_fast_hr = null;
        target.tv_avg_rr_interval = null;
        target.tv_max_rr_interval = null;
        target.tv_aix_rr_interval = null;
        target.tv_sdnn = null;
        target.tv_avg_hr1 = null;
        target.home_vEcgBarView = null;
        target.iv_indicator1 = null;
        target.iv_indicator2 = null;
        target.iv_indicator3 = null;
        target.iv_indicator4 = null;
        target.iv_indicator5 = null;
        target.iv_indicator6 = null;

        // Removing the listener drops its reference to the activity, held through target; the
        // saved view is then released.
        fullEcgView.setOnClickListener(null);
        fullEcgView = null;
    }
}
