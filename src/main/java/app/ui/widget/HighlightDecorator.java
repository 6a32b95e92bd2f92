/*
 * Draws a coloured dot under each given day of a MaterialCalendarView, for days passed in at
 * construction.
 */
package app.ui.widget;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class HighlightDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> days;
    private int color;

    public HighlightDecorator(int color, Collection<CalendarDay> list) {
        this.color = color;
        // The days are copied into a HashSet for fast lookup by CalendarDay equality; later
        // changes to the caller's collection are not seen.
        this.days = new HashSet<>(list);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Every matched day gets a dot of radius 7 in the single colour given at construction.
        view.addSpan(new DotSpan(7f, color));
    }

}
