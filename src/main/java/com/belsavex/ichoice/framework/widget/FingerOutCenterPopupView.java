/*
 * Centred popup whose whole content is the popup_center_finger_out layout; it wires no views or
 * callbacks, so initPopupContent only defers to the popup library.
 */
package com.belsavex.ichoice.framework.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belsavex.ichoice.R;
import com.lxj.xpopup.core.CenterPopupView;

public class FingerOutCenterPopupView extends CenterPopupView {


    public FingerOutCenterPopupView(@NonNull Context context) {
        super(context);

    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_center_finger_out;
    }
}
