// Stand-in for Android-PickerView's TimePickerView: year…second wheels (as the type array asks) within a date range.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar selected;

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    public void setDate(Calendar date) {
        mPickerOptions.date = date;
    }

    @Override
    protected void buildWheels() {
        String[] labels = {mPickerOptions.labelYear, mPickerOptions.labelMonth, mPickerOptions.labelDay,
                mPickerOptions.labelHours, mPickerOptions.labelMinutes, mPickerOptions.labelSeconds};
        selected = Calendar.getInstance();
        if (mPickerOptions.date != null) {
            selected.setTimeInMillis(mPickerOptions.date.getTimeInMillis());
        }
        clampToRange();
        for (int i = 0; i < 6; i++) {
            if (mPickerOptions.type[i]) {
                wheels[i] = addWheel(labels[i]);
                final int field = i;
                wheels[i].setFormatter(value -> field == 0 ? String.valueOf(value) : String.format("%02d", value));
                wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> onWheel(field, newVal));
            }
        }
        refresh();
    }

    private void onWheel(int index, int value) {
        if (index == 1) {
            // keep the day valid in the new month
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.MONTH, value - 1);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (index == 0) {
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.YEAR, value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(FIELDS[index], value);
        }
        clampToRange();
        refresh();
    }

    private void clampToRange() {
        if (mPickerOptions.startDate != null && selected.before(mPickerOptions.startDate)) {
            selected.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null && selected.after(mPickerOptions.endDate)) {
            selected.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        }
    }

    /** Sets each wheel's bounds from the range and the fields above it, then its value. */
    private void refresh() {
        Calendar start = mPickerOptions.startDate;
        Calendar end = mPickerOptions.endDate;
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int offset = i == 1 ? 1 : 0;
            // With no start or end date, the year wheel here spans the selected year plus or minus
            // 100, while the library defaults to 1900 through 2100.
            int min = i == 0 ? selected.get(Calendar.YEAR) - 100 : selected.getActualMinimum(field) + offset;
            int max = i == 0 ? selected.get(Calendar.YEAR) + 100 : selected.getActualMaximum(field) + offset;
            if (atStart) {
                min = Math.max(min, start.get(field) + offset);
            }
            if (atEnd) {
                max = Math.min(max, end.get(field) + offset);
            }
            int value = selected.get(field) + offset;
            if (wheels[i] != null) {
                wheels[i].setMinValue(Math.min(min, value));
                wheels[i].setMaxValue(Math.max(max, value));
                wheels[i].setValue(value);
            }
            atStart = atStart && selected.get(field) == start.get(field);
            atEnd = atEnd && selected.get(field) == end.get(field);
        }
    }

    @Override
    protected void returnData() {
        if (!mPickerOptions.type[5]) {
            selected.set(Calendar.SECOND, 0);
        }
        selected.set(Calendar.MILLISECOND, 0);
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(selected.getTime(), submitView);
        }
    }
}
