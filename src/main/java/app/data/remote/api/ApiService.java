/*
 * Retrofit interface for four form-encoded POST endpoints, each path resolved against the base URL
 * of the Retrofit instance that creates it. Each @Field value is sent under the key written in its
 * annotation. Each method returns an RxJava Observable from Retrofit's call adapter, so nothing is
 * sent until it is subscribed. Responses are converted into ApiResponse by the converter
 * configured on that Retrofit instance.
 */
package app.data.remote.api;

import com.belsavex.ichoice.blood_oxygen.cn368.data.source.http.bean.CN368DownloadRecordsBean;

import app.net.http.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * The response is typed as ApiResponse with CN368DownloadRecordsBean.DataBean as its payload.
     * startIndex, returnSize and the two times are sent as strings exactly as given.
     */
    @FormUrlEncoded
    @POST("OxygenLevelNew/GetOxygenLevelList")
    Observable<ApiResponse<CN368DownloadRecordsBean.DataBean>>  fetchOxygenLevels(@Field("accessTokenKey") String accessTokenKey,
                                              @Field("startIndex") String startIndex,
                                              @Field("returnSize") String returnSize,
                                              @Field("startTime") String startTime,
                                              @Field("endTime") String endTime);

    /**
     * Returns a raw ApiResponse, so its payload is not typed here. deletedIds and isDeleteAll are
     * passed through as strings.
     */
    @FormUrlEncoded
    @POST("OxygenLevelNew/DeleteContinuousOxygenlevels")
    Observable<ApiResponse> deleteOxygenLevels(@Field("accessTokenKey") String accessTokenKey,
                                               @Field("deletedIds") String deletedIds,
                                               @Field("isDeleteAll") String isDeleteAll);

    /**
     * The first value is sent under the key accessTokenKey, though RemoteDataSourceImpl passes a
     * parameter it calls accountKey.
     */
    @FormUrlEncoded
    @POST("Html2Pdf/HtmlToPdf")
    Observable<ApiResponse> convertHtmlToPdf(@Field("accessTokenKey") String accessTokenKey,
                                            @Field("type") String type,
                                            @Field("lang") String lang,
                                            @Field("linkId") String linkId,
                                            @Field("lengthShowUnitSystem") String lengthShowUnitSystem,
                                            @Field("weightShowUnitSystem") String weightShowUnitSystem,
                                            @Field("dateFormat") String dateFormat);

    @FormUrlEncoded
    @POST("OxygenLevelNew/AddOxygenLevel")
    Observable<ApiResponse> addOxygenLevel(@Field("Uuid") String uuid,
                                           @Field("accessTokenKey") String accessTokenKey,
                                           @Field("UserId") String userId,
                                           @Field("LinkId") String linkId,
                                           @Field("DeviceId") String deviceId,
                                           @Field("DeviceName") String deviceName,
                                           @Field("LogDateTime") String logDateTime,
                                           @Field("MeasureEndDateTime") String measureEndDateTime,
                                           @Field("MeasureStartDateTime") String measureStartDateTime,
                                           @Field("SamplingRate") String samplingRate,
                                           @Field("Series") String series,
                                           @Field("DelState") String delState,
                                           @Field("MinSpo2") String minSpo2,
                                           @Field("MaxSpo2") String maxSpo2,
                                           @Field("MinPr") String minPr,
                                           @Field("MaxPr") String maxPr,
                                           @Field("MinRr") String minRr,
                                           @Field("MaxRr") String maxRr,
                                           @Field("MinPi") String minPi,
                                           @Field("MaxPi") String maxPi,
                                           @Field("AvgRr") String avgRr,
                                           @Field("AvgPr") String avgPr,
                                           @Field("AvgSpo2") String avgSpo2,
                                           @Field("AvgPi") String avgPi);

}
