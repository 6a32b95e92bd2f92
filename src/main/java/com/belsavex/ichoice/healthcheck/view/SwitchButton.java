package com.belsavex.ichoice.healthcheck.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the concentrator screen with its own on and off labels and thumb and track
 * colours.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Labels shown on the switch when it is on and when it is off.
     */
    public void setText(CharSequence onText, CharSequence offText) {
        setTextOn(onText);
        setTextOff(offText);
        setShowText(true);
    }

    public void setThumbColorRes(int colorRes) {
        setThumbTintList(ColorStateList.valueOf(getResources().getColor(colorRes)));
    }

    public void setBackColorRes(int colorRes) {
        setTrackTintList(ColorStateList.valueOf(getResources().getColor(colorRes)));
    }
}
