/*
 * Declares the remote calls for continuous oxygen records as pairs of default methods that call
 * each other with the same arguments in the same order, so a caller may use either name of a pair.
 * Each call returns an RxJava Observable of ApiResponse; only the fetch pair carries a typed
 * payload, the download records data bean. If an implementation overrides neither method of a
 * pair, a call to it bounces between the two defaults until the stack overflows.
 */
package app.cn368.repository.source;

import com.belsavex.ichoice.blood_oxygen.cn368.data.source.http.bean.CN368DownloadRecordsBean;

import app.net.http.ApiResponse;

import io.reactivex.Observable;

/**
 * The server side of the continuous oxygen records. Each call goes by two names: the server's
 * (fetchOxygenLevels, deleteOxygenLevels, convertHtmlToPdf, addOxygenLevel) and the repository's
 * (fetchRecords, deleteRecords, updateSettings, uploadRecord). An implementation overrides one
 * name of each pair; the other forwards to it.
 */
public interface HttpDataSource {

    /**
     * Listing takes a paging window (start index, return size) and a time window, all passed on as
     * strings without change.
     */
    default Observable<ApiResponse<CN368DownloadRecordsBean.DataBean>> fetchOxygenLevels(String accessTokenKey, String startIndex, String returnSize, String startTime, String endTime) {
        return fetchRecords(accessTokenKey, startIndex, returnSize, startTime, endTime);
    }

    default Observable<ApiResponse<CN368DownloadRecordsBean.DataBean>> fetchRecords(String accessTokenKey, String startIndex, String returnSize, String startTime, String endTime) {
        return fetchOxygenLevels(accessTokenKey, startIndex, returnSize, startTime, endTime);
    }

    /**
     * deletedIds and isDeleteAll are forwarded as given; this interface sets no format for them.
     */
    default Observable<ApiResponse> deleteOxygenLevels(String accessTokenKey, String deletedIds, String isDeleteAll) {
        return deleteRecords(accessTokenKey, deletedIds, isDeleteAll);
    }

    default Observable<ApiResponse> deleteRecords(String accessTokenKey, String deletedIds, String isDeleteAll) {
        return deleteOxygenLevels(accessTokenKey, deletedIds, isDeleteAll);
    }

    /**
     * The PDF conversion and settings pair share the account key, type, language, link id, unit
     * systems and date format.
     */
    default Observable<ApiResponse> convertHtmlToPdf(String accountKey, String type, String lang, String linkId, String lengthShowUnitSystem, String weightShowUnitSystem, String dateFormat) {
        return updateSettings(accountKey, type, lang, linkId, lengthShowUnitSystem, weightShowUnitSystem, dateFormat);
    }

    default Observable<ApiResponse> updateSettings(String accountKey, String type, String lang, String linkId, String lengthShowUnitSystem, String weightShowUnitSystem, String dateFormat) {
        return convertHtmlToPdf(accountKey, type, lang, linkId, lengthShowUnitSystem, weightShowUnitSystem, dateFormat);
    }

    /**
     * An upload sends one record's summary: identity and device fields, start, end and log times,
     * sampling rate, the series and min, max and average SpO2, PR, respiration and PI, in a fixed
     * order that both names keep.
     */
    default Observable<ApiResponse> addOxygenLevel(String uuid, String accessTokenKey, String userId, String linkId, String deviceId, String deviceName, String logDateTime, String measureEndDateTime, String measureStartDateTime, String samplingRate, String series, String delState, String minSpo2, String maxSpo2, String minPr, String maxPr, String minRr, String maxRr, String minPi, String maxPi, String avgRr, String avgPr, String avgSpo2, String avgPi) {
        return uploadRecord(uuid, accessTokenKey, userId, linkId, deviceId, deviceName, logDateTime, measureEndDateTime, measureStartDateTime, samplingRate, series, delState, minSpo2, maxSpo2, minPr, maxPr, minRr, maxRr, minPi, maxPi, avgRr, avgPr, avgSpo2, avgPi);
    }

    default Observable<ApiResponse> uploadRecord(String uuid, String accessTokenKey, String userId, String linkId, String deviceId, String deviceName, String logDateTime, String measureEndDateTime, String measureStartDateTime, String samplingRate, String series, String delState, String minSpo2, String maxSpo2, String minPr, String maxPr, String minRr, String maxRr, String minPi, String maxPi, String avgRr, String avgPr, String avgSpo2, String avgPi) {
        return addOxygenLevel(uuid, accessTokenKey, userId, linkId, deviceId, deviceName, logDateTime, measureEndDateTime, measureStartDateTime, samplingRate, series, delState, minSpo2, maxSpo2, minPr, maxPr, minRr, maxRr, minPi, maxPi, avgRr, avgPr, avgSpo2, avgPi);
    }
}
