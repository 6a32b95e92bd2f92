package app.ui.widget;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import e.w.a.h_2;
import e.w.a.i_2;
import e.w.a.t.a_2;

import java.util.Collection;
import java.util.HashSet;

public class HighlightDecorator implements h_2 {

    private HashSet<CalendarDay> days;
    private int color;

    public HighlightDecorator(int color, Collection<CalendarDay> list) {
        this.color = color;
        // The days are copied into a HashSet, so later changes to the caller's collection are not
        // seen here. Lookups in b stay constant time.
        this.days = new HashSet<>(list);
    }

    @Override
    public boolean b(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void a(i_2 view) {
        view.a(new a_2(7f, color));
    }

}
