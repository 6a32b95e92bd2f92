// Stand-in for MPAndroidChart's ValueFormatter (turns chart values into label text), written from the app's calls.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    /** The text for a value on an axis, over a point or on a slice. */
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
