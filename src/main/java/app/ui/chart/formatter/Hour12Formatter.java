package app.ui.chart.formatter;

import e.q.b.a.h.l_2;

public class Hour12Formatter extends l_2 {

    @Override
    public String h(float value) {
        // Rounds, then maps to 1 to 12: 0 gives "1", 11 gives "12", 12 gives "1".
        return "" + (Math.round(value) % 12 + 1);
    }

}
