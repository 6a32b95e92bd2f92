/*
 * Serializable holder for a list of oxygen concentrator records; it stores the caller's list
 * reference, so later changes to that list show through getList.
 */
package app.data.oxygen;

import java.io.Serializable;
import java.util.List;

import app.model.OxygenConcentratorData;

public class OxygenRecordList implements Serializable {
    private List<OxygenConcentratorData> list;

    public OxygenRecordList(List<OxygenConcentratorData> list) {
        this.list = list;
    }

    public List<OxygenConcentratorData> getList() {
        return list;
    }

    public void setList(List<OxygenConcentratorData> list) {
        this.list = list;
    }
}
