// Stand-in for MPAndroidChart's IndexAxisValueFormatter (labels picked by index), written from the app's calls.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {

    private String[] values = new String[0];

    public IndexAxisValueFormatter(String[] values) {
        if (values != null) this.values = values;
    }

    /** The label at the value rounded to an index, or "" past either end. */
    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < values.length ? values[index] : "";
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values == null ? new String[0] : values;
    }
}
