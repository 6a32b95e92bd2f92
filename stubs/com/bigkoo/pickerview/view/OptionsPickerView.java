// Stand-in for Android-PickerView's OptionsPickerView: one to three wheels, linked (each level's items depend on the level above) or not.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private List<T> nOptions2Items;
    private List<T> nOptions3Items;
    private boolean linkage;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Linked wheels: options2Items.get(i) are the second-level items under first-level item i. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.linkage = true;
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.nOptions2Items = null;
        this.nOptions3Items = null;
    }

    /** Independent wheels. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        this.linkage = false;
        this.options1Items = options1Items;
        this.nOptions2Items = options2Items;
        this.nOptions3Items = options3Items;
        this.options2Items = null;
        this.options3Items = null;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        if (wheel1 != null && isShowing()) {
            refreshWheels(option1, option2, option3);
        }
    }

    @Override
    protected void buildWheels() {
        wheel1 = addWheel(mPickerOptions.label1);
        wheel2 = hasSecond() ? addWheel(mPickerOptions.label2) : null;
        wheel3 = hasThird() ? addWheel(mPickerOptions.label3) : null;
        refreshWheels(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            if (linkage && picker == wheel1) {
                // Turning the first wheel here puts the second and third wheels back on their
                // first items, while the library by default keeps the second wheel's position
                // wherever the new list is long enough.
                refreshWheels(wheel1.getValue(), 0, 0);
            } else if (linkage && picker == wheel2) {
                refreshWheels(wheel1.getValue(), wheel2.getValue(), 0);
            }
            if (mPickerOptions.optionsSelectChangeListener != null) {
                int[] current = current();
                mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(current[0], current[1], current[2]);
            }
        };
        wheel1.setOnValueChangedListener(listener);
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(listener);
        }
        if (wheel3 != null) {
            wheel3.setOnValueChangedListener(listener);
        }
    }

    private boolean hasSecond() {
        return linkage ? options2Items != null : nOptions2Items != null;
    }

    private boolean hasThird() {
        return linkage ? options3Items != null : nOptions3Items != null;
    }

    private void refreshWheels(int o1, int o2, int o3) {
        setEntries(wheel1, labels(options1Items), o1);
        int i1 = wheel1.getValue();
        if (wheel2 != null) {
            List<T> second = linkage ? at(options2Items, i1) : nOptions2Items;
            setEntries(wheel2, labels(second), o2);
        }
        if (wheel3 != null) {
            List<T> third = nOptions3Items;
            if (linkage) {
                List<List<T>> level = at(options3Items, i1);
                third = at(level, wheel2 == null ? 0 : wheel2.getValue());
            }
            setEntries(wheel3, labels(third), o3);
        }
    }

    private int[] current() {
        return new int[]{wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), wheel3 == null ? 0 : wheel3.getValue()};
    }

    @Override
    protected void returnData() {
        int[] current = current();
        mPickerOptions.option1 = current[0];
        mPickerOptions.option2 = current[1];
        mPickerOptions.option3 = current[2];
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(current[0], current[1], current[2], submitView);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /**
     * Items show as String.valueOf here, whereas the library's wheels show the picker text of
     * items that implement IPickerViewData.
     */
    private static String[] labels(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }
}
