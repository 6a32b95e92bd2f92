/*
 * Connects the activity's fields and click handling to the views of its layout, searching from the
 * window's decor view unless another root is given. All lookups happen in the constructor, so the
 * layout must contain all six ids or construction fails. The four clickable views are kept in
 * private fields so that unbind can detach their listeners later.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.belsavex.ichoice.R;

/**
 * Binds the views of DeviceSettingFenreVanActivity and routes clicks on four rows to its onClick.
 * unbind undoes both.
 */
public class DeviceSettingFenreVanActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind; a second unbind checks this and throws.
     */
    private DeviceSettingFenreVanActivity target;
    private View viewEcgMeasureTimeSetting;
    private View viewDeleteDevice;
    private View viewHowToFaq;
    private View viewHowToUse;

    @UiThread
    public DeviceSettingFenreVanActivity_ViewBinding(DeviceSettingFenreVanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceSettingFenreVanActivity_ViewBinding(final DeviceSettingFenreVanActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears only in the error raised when the id is missing or has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.ecg_measure_time_setting, "field 'ecg_measure_time_setting' and method 'onClick'");
        target.ecg_measure_time_setting = Utils.castView(view, R.id.ecg_measure_time_setting, "field 'ecg_measure_time_setting'", SuperTextView.class);
        viewEcgMeasureTimeSetting = view;
        // Debounced so a quick double tap does not run onClick twice for the same row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views are only assigned; they get no click listener.
        target.rl_version = Utils.findRequiredViewAsType(source, R.id.rl_version, "field 'rl_version'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.ecg_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.how_to_use, "field 'howToUse' and method 'onClick'");
        target.howToUse = Utils.castView(view, R.id.how_to_use, "field 'howToUse'", SuperTextView.class);
        viewHowToUse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The delete and FAQ rows have no field on the activity; only their listeners are bound.
        view = Utils.findRequiredView(source, R.id.delete_device_wpo, "method 'onClick'");
        viewDeleteDevice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.how_to_faq, "method 'onClick'");
        viewHowToFaq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceSettingFenreVanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views.
        target.ecg_measure_time_setting = null;
        target.rl_version = null;
        target.tv_title = null;
        target.howToUse = null;

        // Listeners are removed before the references are dropped, because afterwards these views
        // could no longer be reached from here.
        viewEcgMeasureTimeSetting.setOnClickListener(null);
        viewEcgMeasureTimeSetting = null;
        viewHowToUse.setOnClickListener(null);
        viewHowToUse = null;
        viewDeleteDevice.setOnClickListener(null);
        viewDeleteDevice = null;
        viewHowToFaq.setOnClickListener(null);
        viewHowToFaq = null;
    }
}
