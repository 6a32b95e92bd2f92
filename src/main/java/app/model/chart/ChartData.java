/*
 * Serializable holder that pairs a list of RealTimeDataBean items with a flag set once at
 * construction. Only the list can be replaced later, through setItems.
 */
package app.model.chart;

import java.io.Serializable;
import java.util.List;

import app.bean.realtime.RealTimeDataBean;

public class ChartData implements Serializable {
    private List<RealTimeDataBean> list;
    private boolean isRealTimeData;

    public ChartData(List<RealTimeDataBean> list, boolean isRealTimeData) {
        this.list = list;
        this.isRealTimeData = isRealTimeData;
    }

    public List<RealTimeDataBean> getItems() {
        return list;
    }

    public boolean isRealTimeData() {
        return isRealTimeData;
    }

    public void setItems(List<RealTimeDataBean> list) {
        this.list = list;
    }
}
