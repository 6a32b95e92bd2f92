/*
 * Lazily created singleton that implements HttpDataSource. It forwards each call, with its
 * arguments in the same order, to the ApiService it was built with and returns that service's
 * Observable unchanged.
 */
package app.data.remote;

import com.belsavex.ichoice.blood_oxygen.cn368.data.source.http.bean.CN368DownloadRecordsBean;

import app.cn368.repository.source.HttpDataSource;
import app.data.remote.api.ApiService;
import app.net.http.ApiResponse;

import io.reactivex.Observable;

public class RemoteDataSourceImpl implements HttpDataSource {

    /**
     * volatile for the double-checked locking in getInstance. resetInstance lets the next
     * getInstance build a new instance with a different ApiService.
     */
    private static volatile RemoteDataSourceImpl instance = null;
    private ApiService apiService;

    private RemoteDataSourceImpl(ApiService apiService) {
        this.apiService = apiService;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Only the first call's apiService is used. Later calls return the existing instance and
     * ignore the argument until resetInstance is called.
     */
    public static RemoteDataSourceImpl getInstance(ApiService apiService) {
        if (instance == null) {
            synchronized (RemoteDataSourceImpl.class) {
                if (instance == null) {
                    instance = new RemoteDataSourceImpl(apiService);
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<ApiResponse<CN368DownloadRecordsBean.DataBean>> fetchOxygenLevels(String accessTokenKey, String startIndex, String returnSize, String startTime, String endTime) {
        return apiService.fetchOxygenLevels(accessTokenKey, startIndex,returnSize, startTime, endTime);
    }

    @Override
    public Observable<ApiResponse> deleteOxygenLevels(String accessTokenKey, String deletedIds, String isDeleteAll) {
        return apiService.deleteOxygenLevels(accessTokenKey, deletedIds, isDeleteAll);
    }

    @Override
    public Observable<ApiResponse> convertHtmlToPdf(String accountKey, String type, String lang, String linkId, String lengthShowUnitSystem, String weightShowUnitSystem, String dateFormat) {
        return apiService.convertHtmlToPdf(accountKey, type, lang, linkId, lengthShowUnitSystem, weightShowUnitSystem, dateFormat);
    }

    @Override
    public Observable<ApiResponse> addOxygenLevel(String uuid, String accessTokenKey, String userId, String linkId, String deviceId, String deviceName, String logDateTime, String measureEndDateTime, String measureStartDateTime, String samplingRate, String series, String delState, String minSpo2, String maxSpo2, String minPr, String maxPr, String minRr, String maxRr, String minPi, String maxPi, String avgRr, String avgPr, String avgSpo2, String avgPi) {
        return apiService.addOxygenLevel(uuid, accessTokenKey, userId, linkId, deviceId, deviceName, logDateTime, measureEndDateTime, measureStartDateTime, samplingRate, series, delState, minSpo2, maxSpo2, minPr, maxPr, minRr, maxRr, minPi, maxPi, avgRr, avgPr, avgSpo2, avgPi);
    }

}
