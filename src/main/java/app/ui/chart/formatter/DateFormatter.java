/*
 * Chart axis formatter that treats each x value as a day offset from a start date. It labels only
 * Sundays, with their day of month plus a localized suffix, and gives every other day an empty
 * label.
 */
package app.ui.chart.formatter;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Calendar;

public class DateFormatter extends ValueFormatter {

    private Calendar calendar = Calendar.getInstance();

    public DateFormatter(Calendar calendar) {
        // Copies the given time into a private Calendar, so later changes to the caller's Calendar
        // do not shift the axis.
        this.calendar.setTimeInMillis(calendar.getTimeInMillis());
    }

    @Override
    public String getFormattedValue(float value) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(calendar.getTimeInMillis());
        // The offset is rounded, so 2.6 adds three days, and Calendar rolls the date over month
        // ends.
        calendar1.add(Calendar.DAY_OF_MONTH, Math.round(value));
        // A value of 1 is Calendar.SUNDAY.
        if (calendar1.get(Calendar.DAY_OF_WEEK) == 1) {
            return calendar1.get(Calendar.DAY_OF_MONTH) + IchoiceApplication.getContext().getResources().getString(R.string.day);
        }
        return "";
    }

}
