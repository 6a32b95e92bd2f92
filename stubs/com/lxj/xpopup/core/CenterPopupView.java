// Stand-in for XPopup's CenterPopupView: content centred, at most 80% of the screen's width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.CENTER;
    }

    @Override
    protected int getMaxWidth() {
        return (int) (screen().widthPixels * 0.8f);
    }
}
