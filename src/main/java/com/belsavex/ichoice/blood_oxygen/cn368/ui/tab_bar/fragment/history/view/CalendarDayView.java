package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.view;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

/**
 * One day cell of CalendarMonthView. It holds the day's timestamp and shows its day of month; a
 * timestamp of 0 is an empty cell.
 */
public class CalendarDayView extends AppCompatTextView {

    private long day;

    public CalendarDayView(Context context, long day) {
        super(context);
        setGravity(Gravity.CENTER);
        setDay(day);
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
        if (day == 0L) {
            setText("");
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day);
            setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        }
    }
}
