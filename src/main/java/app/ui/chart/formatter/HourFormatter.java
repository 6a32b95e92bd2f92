package app.ui.chart.formatter;

import e.q.b.a.h.l_2;

public class HourFormatter extends l_2 {

    @Override
    public String h(float value) {
        // Rounds, then wraps to 0 to 23: 25.4 gives "1". Negative input gives a negative label.
        return "" + Math.round(value) % 24;
    }

}
