// Stand-in for MPAndroidChart's DataSet (a labelled list of entries with its style), written from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mValues;
    private String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 9f;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private float xMin, xMax, yMin, yMax;

    public DataSet(List<T> values, String label) {
        this.mValues = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (T e : mValues) {
            if (e == null) continue;
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    public List<T> getValues() {
        return mValues;
    }

    /** Replaces the entries; the chart shows them after notifyDataChanged and notifyDataSetChanged. */
    public void setValues(List<T> values) {
        mValues = values == null ? new ArrayList<T>() : values;
        calcMinMax();
    }

    public boolean addEntry(T e) {
        if (e == null) return false;
        mValues.add(e);
        calcMinMax();
        return true;
    }

    public void clear() {
        mValues.clear();
        calcMinMax();
    }

    /** The entries whose x equals xValue, or those at the nearest x when none does. */
    public List<T> getEntriesForXValue(float xValue) {
        // A linear scan that falls back to the nearest x, whereas MPAndroidChart binary-searches
        // x-sorted entries and returns an empty list when no x matches exactly.
        List<T> out = new ArrayList<>();
        float best = Float.MAX_VALUE;
        for (T e : mValues) {
            float d = Math.abs(e.getX() - xValue);
            if (d < best) {
                best = d;
                out.clear();
            }
            if (d == best) out.add(e);
        }
        return out;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        // Copies the list, where MPAndroidChart keeps the list it is given.
        this.colors = new ArrayList<>(colors);
    }

    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        for (int c : colors) this.colors.add(c);
    }

    public List<Integer> getColors() {
        return colors;
    }

    @Override
    public int getColor() {
        // An empty colour list gives black here, while MPAndroidChart reads the list directly.
        return colors.isEmpty() ? Color.BLACK : colors.get(0);
    }

    @Override
    public int getColor(int index) {
        return colors.isEmpty() ? Color.BLACK : colors.get(index % colors.size());
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // Null until a formatter is set, where MPAndroidChart falls back to its default formatter.
        return valueFormatter;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    @Override
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public void setValueTextSize(float size) {
        // Kept in dp as given, while MPAndroidChart converts the size to pixels.
        valueTextSize = size;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }
}
