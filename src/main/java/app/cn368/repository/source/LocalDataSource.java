/*
 * Storage for OxRealTimeData records: save a list, or read all records, one user's records, that
 * user's records not yet uploaded, or one user's records for a date.
 */
package app.cn368.repository.source;

import app.model.OxRealTimeData;

import java.util.List;

public interface LocalDataSource {
    List<OxRealTimeData> getAllRecords();

    List<OxRealTimeData> getRecordsByUser(String userId);

    List<OxRealTimeData> getUnuploadedRecords(String userId);

    void saveRecords(List<OxRealTimeData> success);

    List<OxRealTimeData> getRecordsByDate(String date, String userId);
}
