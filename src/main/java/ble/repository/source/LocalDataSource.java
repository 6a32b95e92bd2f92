/*
 * Declares the storage side of the repository: user-scoped watch record queries and saves, plus
 * getString inherited from ResourceStringProvider, which LocalDataSourceImpl answers with a bound
 * device's MAC address.
 */
package ble.repository.source;

import com.belsavex.ichoice.watch.ui.bean.WatchLastMeasureData;

import java.util.List;

import app.core.resource.ResourceStringProvider;
import app.model.WatchMeasureRecord;

public interface LocalDataSource extends ResourceStringProvider {
    List<WatchMeasureRecord> getMeasureDateTimes(String id);

    void saveRecords(List<WatchMeasureRecord> records);

    List<WatchMeasureRecord> getRecordsByDate(String ecgDate, String userId);

    WatchLastMeasureData fillLastMeasure(WatchLastMeasureData realTimeData, String userId);
}
