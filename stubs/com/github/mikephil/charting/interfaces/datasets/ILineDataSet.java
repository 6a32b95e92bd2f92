// Stand-in for MPAndroidChart's ILineDataSet (what a line chart reads from a data set), written from the app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor(int index);

    boolean isDrawCircleHoleEnabled();

    int getCircleHoleColor();

    Drawable getFillDrawable();

    boolean isDrawFilledEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();

    int getHighLightColor();
}
