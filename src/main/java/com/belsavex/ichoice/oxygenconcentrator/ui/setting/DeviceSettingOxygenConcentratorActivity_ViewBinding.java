/*
 * Connects DeviceSettingOxygenConcentratorActivity to its views: it fills the three annotated
 * fields and routes clicks on six rows to the activity's onClick. The constructor looks up each id
 * in a source view, which defaults to the window's decor view, and keeps every clickable view so
 * that unbind can detach its listener. unbind may run only once; afterward the activity's fields
 * and this object's view references are null.
 */
package com.belsavex.ichoice.oxygenconcentrator.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belsavex.ichoice.R;

public class DeviceSettingOxygenConcentratorActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private DeviceSettingOxygenConcentratorActivity target;

    private View deleteDeviceView;

    private View smartSwitchView;

    private View nebulizerGuideView;

    private View quickGuideView;

    private View faqView;

    private View storeView;

    @UiThread
    public DeviceSettingOxygenConcentratorActivity_ViewBinding(DeviceSettingOxygenConcentratorActivity target) {
        // Uses the decor view as the root, so the lookups search the whole window, which must
        // already have its content set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceSettingOxygenConcentratorActivity_ViewBinding(final DeviceSettingOxygenConcentratorActivity target,
            View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the description string names the
        // field and method in that error. The delete row is the only view that is both stored in a
        // field and given a click handler.
        view = Utils.findRequiredView(source, R.id.delete_device, "field 'delete_device' and method 'onClick'");
        target.delete_device = Utils.castView(view, R.id.delete_device, "field 'delete_device'", TextView.class);
        deleteDeviceView = view;
        // The debouncing listener drops rapid repeat clicks and forwards the rest to the single
        // onClick, which tells the rows apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two rows are only looked up and cast; they get no click handler.
        target.ll_store = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'll_store'", LinearLayout.class);
        target.rl_version = Utils.findRequiredViewAsType(source, R.id.rl_version, "field 'rl_version'", RelativeLayout.class);
        // The remaining five rows follow the same pattern: look up the view, remember it for
        // unbind, and forward its clicks to onClick.
        view = Utils.findRequiredView(source, R.id.smart_switch, "method 'onClick'");
        smartSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nebulizer_guide, "method 'onClick'");
        nebulizerGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.quick_guide, "method 'onClick'");
        quickGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.faq, "method 'onClick'");
        faqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.store, "method 'onClick'");
        storeView = view;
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
        // Copying the target and then nulling the field first makes any second call throw instead
        // of touching cleared state.
        DeviceSettingOxygenConcentratorActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.delete_device = null;
        target.ll_store = null;
        target.rl_version = null;

        // Listeners are removed so the views no longer hold a reference to the activity through
        // the forwarding callbacks.
        deleteDeviceView.setOnClickListener(null);
        deleteDeviceView = null;
        smartSwitchView.setOnClickListener(null);
        smartSwitchView = null;
        nebulizerGuideView.setOnClickListener(null);
        nebulizerGuideView = null;
        quickGuideView.setOnClickListener(null);
        quickGuideView = null;
        faqView.setOnClickListener(null);
        faqView = null;
        storeView.setOnClickListener(null);
        storeView = null;
    }
}
