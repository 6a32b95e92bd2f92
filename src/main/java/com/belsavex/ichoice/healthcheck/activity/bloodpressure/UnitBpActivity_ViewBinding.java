/*
 * Binds the two unit switches of UnitBpActivity into its mmHg_switch and kpa_switch fields and
 * clears them again on unbind. The one-argument constructor searches the activity's whole decor
 * view.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.widget.SwitchButton;

public class UnitBpActivity_ViewBinding implements Unbinder {
    private UnitBpActivity target;

    @UiThread
    public UnitBpActivity_ViewBinding(UnitBpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnitBpActivity_ViewBinding(UnitBpActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, with a message naming the field, when the view is missing
        // or is not a SwitchButton.
        target.mmHg_switch = Utils.findRequiredViewAsType(source, R.id.mmhg_switch, "field 'mmHg_switch'", SwitchButton.class);
        target.kpa_switch = Utils.findRequiredViewAsType(source, R.id.kpa_switch, "field 'kpa_switch'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnitBpActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mmHg_switch = null;
        target.kpa_switch = null;
    }
}
