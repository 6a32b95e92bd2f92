// Stand-in for MPAndroidChart's ChartData (the data sets a chart shows), written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;
    private float xMin, xMax, leftMin, leftMax, rightMin, rightMax;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
        notifyDataChanged();
    }

    /** Recomputes the ranges after entries changed. */
    public void notifyDataChanged() {
        xMin = leftMin = rightMin = Float.MAX_VALUE;
        xMax = leftMax = rightMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                leftMin = Math.min(leftMin, set.getYMin());
                leftMax = Math.max(leftMax, set.getYMax());
            } else {
                rightMin = Math.min(rightMin, set.getYMin());
                rightMax = Math.max(rightMax, set.getYMax());
            }
        }
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public void addDataSet(T set) {
        if (set == null) return;
        mDataSets.add(set);
        notifyDataChanged();
    }

    /** Removes every data set. */
    public void clearValues() {
        mDataSets.clear();
        notifyDataChanged();
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : mDataSets) n += set.getEntryCount();
        return n;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }

    /**
     * A null formatter is passed on to every set here, while MPAndroidChart's ChartData ignores
     * null.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : mDataSets) set.setValueFormatter(formatter);
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) set.setValueTextColor(color);
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) set.setValueTextSize(size);
    }

    /** The lowest x of all entries, or 0 without entries. */
    public float getXMin() {
        // Gives 0 when there are no entries, where MPAndroidChart returns the unset
        // Float.MAX_VALUE.
        return xMin == Float.MAX_VALUE ? 0f : xMin;
    }

    public float getXMax() {
        return xMax == -Float.MAX_VALUE ? 0f : xMax;
    }

    /** The lowest y of the sets on the given axis, or of the other axis's sets when it has none. */
    public float getYMin(YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT;
        float v = left ? leftMin : rightMin;
        v = v == Float.MAX_VALUE ? (left ? rightMin : leftMin) : v;
        return v == Float.MAX_VALUE ? 0f : v;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        boolean left = axis == YAxis.AxisDependency.LEFT;
        float v = left ? leftMax : rightMax;
        v = v == -Float.MAX_VALUE ? (left ? rightMax : leftMax) : v;
        return v == -Float.MAX_VALUE ? 0f : v;
    }
}
