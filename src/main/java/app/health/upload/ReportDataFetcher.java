/*
 * Wraps the ApiRequests calls that fetch stored measurement data, such as ECG, oximetry, body
 * composition, sleep, blood pressure, medication plans and records, and temperature. Each method
 * builds its own NoOpJsonCallback, starts the matching request with the saved context and passes
 * the ReportCallback only into that callback; the ReportCallback is never stored. A successful
 * response is logged and forwarded whole to onReportData without any check of its contents.
 * Transport errors are only logged and never reach the caller. Only fetchTzcData forwards service
 * errors, and onProgress is never called from this class.
 */
package app.health.upload;

import android.content.Context;

import app.api.config.ApiRequests;
import app.device.util.ResponseLogger;
import app.net.callback.NoOpJsonCallback;
import app.text.AppUtils;
import app.util.Logger;

import org.json.JSONObject;

/**
 * 报告数据获取，主要与服务器交互，可以获取各种类型的检测数据。
 */

public class ReportDataFetcher {


    /**
     * Passed to every ApiRequests call; it is never replaced after construction.
     */
    private Context context;

    public ReportDataFetcher(Context context) {
        this.context = context;
    }


    /**
     * 下载基本数据
     */
    public void fetchEcgData(String token, String date, ReportCallback responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载基本数据返回值***", object, "EcgData");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }

            @Override
            public void onServiceError(String message) {}
        };
        ApiRequests.fetchDailyData(context, token, date, callBack);
    }

    /**
     * Looks up the ECG exam by link id through fetchEcgExam; on failure only logs are written.
     */
    public void fetchEcgDataByLink(String token, String linkId, ReportCallback responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载基本数据返回值***", object, "EcgData");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }

            @Override
            public void onServiceError(String message) {}
        };
        ApiRequests.fetchEcgExam(context, token, linkId, callBack);
    }
    /**
     * Fetches ECG detail by link id; a successful response is forwarded as received.
     */
    public void fetchEcgDetail(String token, String linkId, ReportCallback responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载基本数据返回值***", object, "EcgData");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }

            @Override
            public void onServiceError(String message) {}
        };
        ApiRequests.fetchEcgDetail(context, token, linkId, callBack);
    }
    /**
     * Requests oximetry spot data for the date through fetchOxInfo.
     */
    public void fetchOxSpotData(String token, String date, ReportCallback responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载基本数据返回值***", object, "OxSpotData");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }

            @Override
            public void onServiceError(String message) {}
        };
        ApiRequests.fetchOxInfo(context, token, date, callBack);
    }

    /**
     * startIndex (counted from 1) and returnSize are forwarded as given. Paging math is the
     * caller's job: after a first page of 20 from 1, the next starts at 21.
     */
    public void fetchOxRealTimeData(String token, String fromDate, int startIndex, int returnSize, ReportCallback responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载基本数据返回值***", object, "OxRealTimeData");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }

            @Override
            public void onServiceError(String message) {}
        };
        // The paging values reach fetchPagedData without any range check, so zero or negative
        // values go to the server as they are.
        ApiRequests.fetchPagedData(context, token, fromDate, startIndex, returnSize, callBack);
    }

    /**
     * 身体成分
     */
    public void fetchTzcData(String token, String fromDate, ReportCallback responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载基本数据返回值***", object, "tzc");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }

            @Override
            public void onServiceError(String message) {
                if (responseCallback != null) {
                    responseCallback.onError(message);
                }
            }

        };
        ApiRequests.fetchBodyFatInfo(context, token, fromDate, callBack);
    }

    /**
     * 获取睡眠数据
     */
    public void fetchSleepData(String token, String date, int type, ReportCallback responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Logger.logWithTag("sleep", "onError***   onError");
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String message) {
                // Service errors are only logged under the "sleep" tag and are not forwarded.
                AppUtils.logTwoConcatenated("onMessage*** ", message, "sleep");
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载基本数据返回值***", object, "sleep");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }
        };
        ApiRequests.fetchDataByDate(context, token, date, type, callBack);

    }

    /**
     * Requests the sleep diagnosis by link id; a successful response is forwarded as received.
     */
    public void fetchSleepDiagnosis(String token, String linkId, ReportCallback responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载基本数据返回值***", object, "EcgData");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }

            @Override
            public void onServiceError(String message) {}
        };
        ApiRequests.fetchSleepDiagnosis(context, token, linkId, callBack);
    }

    /**
     * Requests blood pressure data for the date through fetchBpInfo.
     */
    public void fetchBp1kData(String token, String date,  ReportCallback responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载基本数据返回值***", object, "Cbp1k1Data");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }

            @Override
            public void onServiceError(String message) {}
        };
        ApiRequests.fetchBpInfo(context, token, date, callBack);
    }

    /**
     * current and size are forwarded to fetchPillPlans as given; service errors are only logged
     * under "pill".
     */
    public void fetchPillPlan(String token, String planDate,int current ,int size, ReportCallback  responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Logger.logWithTag("pill", "onError***   onError");
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String message) {
                AppUtils.logTwoConcatenated("onMessage*** ", message, "pill");
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载服药计划返回值***", object, "pill");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }
        };
        ApiRequests.fetchPillPlans(context, token, planDate, current, size, callBack);
    }
    /**
     * Pages the records changed since startTime. current and size are forwarded as given.
     */
    public void fetchPillHistory(String token, String startTime,int current ,int size, ReportCallback  responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Logger.logWithTag("pill history", "onError***   onError");
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String message) {
                AppUtils.logTwoConcatenated("onMessage*** ", message, "pill history");
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载服药记录返回值***", object, "pill history");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }
        };
        // Service errors for this request are only logged under "pill history", so the caller
        // hears only of success.
        ApiRequests.fetchPillTakes(context, token, startTime, current, size, callBack);
    }

    /**
     * Requests temperature data from startDate through fetchTemperatureInfo.
     */
    public void fetchTemperatureData(String token, String startDate,  ReportCallback responseCallback) {
        NoOpJsonCallback callBack = new NoOpJsonCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onDataReceived(JSONObject object) {
                AppUtils.logJsonConcatenated("下载基本数据返回值***", object, "sendTemperatureDataRequest");
                if (responseCallback != null) {
                    responseCallback.onReportData(object);
                }
            }

            @Override
            public void onServiceError(String message) {}
        };
        ApiRequests.fetchTemperatureInfo(context, token, startDate, callBack);
    }
}
