package app.ui.chart.formatter;

import e.q.b.a.h.l_2;

public class PercentFormatter extends l_2 {

    public PercentFormatter() {

    }

    @Override
    public String h(float value) {
        // The cast truncates toward zero: 99.9 gives "99%".
        return (int) value + "%";
    }

}
