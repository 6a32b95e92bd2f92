/*
 * Wires DeviceSettingbpActivity's fields and taps in the same way. The delete button, the
 * add-device text view and the how-to-use layout are assigned to the activity. Taps on five views
 * (delete, add device, unit, how to use and FAQ) all go to the activity's single onClick. unbind
 * nulls the three fields, removes the five listeners and throws if the bindings were already
 * cleared.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.belsavex.ichoice.R;

public class DeviceSettingbpActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here means unbind already ran.
     */
    private DeviceSettingbpActivity target;

    private View deleteDeviceView;
    private View addDeviceView;
    private View unitView;
    private View howToUseView;
    private View faqView;

    @UiThread
    public DeviceSettingbpActivity_ViewBinding(DeviceSettingbpActivity target) {
        // The single-argument form searches the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceSettingbpActivity_ViewBinding(final DeviceSettingbpActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout, so the layout and
        // these ids must change together.
        View view = Utils.findRequiredView(source, R.id.delete_device_bp, "field 'delete_device_bp' and method 'onClick'");
        target.delete_device_bp = Utils.castView(view, R.id.delete_device_bp, "field 'delete_device_bp'", Button.class);
        deleteDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The how-to-use layout gets a field but no listener; the tap target for that entry is
        // how_use_bp, a different view.
        target.ll_how_to_use = Utils.findRequiredViewAsType(source, R.id.ll_how_to_use, "field 'll_how_to_use'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.add_device, "field 'add_device' and method 'onClick'");
        target.add_device = Utils.castView(view, R.id.add_device, "field 'add_device'", SuperTextView.class);
        addDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // unit_bp, how_use_bp and faq_bp get listeners but no fields, so the saved view references
        // are the only way unbind can reach them.
        view = Utils.findRequiredView(source, R.id.unit_bp, "method 'onClick'");
        unitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.how_use_bp, "method 'onClick'");
        howToUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.faq_bp, "method 'onClick'");
        faqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceSettingbpActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the cleanup below, so any later call fails fast on the check above.
        this.target = null;

        target.delete_device_bp = null;
        target.ll_how_to_use = null;
        target.add_device = null;

        // Listeners are removed from the saved views so they no longer call into the cleared
        // activity.
        deleteDeviceView.setOnClickListener(null);
        deleteDeviceView = null;
        addDeviceView.setOnClickListener(null);
        addDeviceView = null;
        unitView.setOnClickListener(null);
        unitView = null;
        howToUseView.setOnClickListener(null);
        howToUseView = null;
        faqView.setOnClickListener(null);
        faqView = null;
    }
}
