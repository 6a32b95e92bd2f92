/*
 * Local store of oxygen concentrator records, queried by user and optionally by date, plus the
 * string lookup inherited from ResourceStringProvider.
 */
package app.health.core.oxygen.source;

import java.util.List;

import app.core.resource.ResourceStringProvider;
import app.model.OxygenConcentratorData;

public interface LocalDataSource extends ResourceStringProvider {

    List<OxygenConcentratorData> getOxygenRecordsByDate(String userId, String date);
    List<OxygenConcentratorData> getOxygenRecords(String userId);
    void saveOxygenRecords(List<OxygenConcentratorData> records);


}
