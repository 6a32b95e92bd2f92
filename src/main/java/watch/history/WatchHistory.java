/*
 * A serializable holder that pairs a list of watch measurement records with a flag saying whether
 * history is shown. Neither constructor copies the list, so changes to the caller's list show
 * through getList.
 */
package watch.history;

import java.io.Serializable;
import java.util.List;

import app.model.WatchMeasureRecord;

public class WatchHistory implements Serializable {
    private List<WatchMeasureRecord> list;
    private boolean showHistory;

    public WatchHistory(List<WatchMeasureRecord> list,boolean showHistory) {
        this.list = list;
        this.showHistory=showHistory;
    }


    public List<WatchMeasureRecord> getList() {
        return list;
    }

    public boolean isShowHistory() {
        return showHistory;
    }


    public void setList(List<WatchMeasureRecord> list) {
        this.list = list;
    }

    public void setShowHistory(boolean showHistory) {
        this.showHistory = showHistory;
    }

    /**
     * This constructor does not set showHistory, so it keeps the boolean default, false.
     */
    public WatchHistory(List<WatchMeasureRecord> list) {
        this.list = list;
    }
}
