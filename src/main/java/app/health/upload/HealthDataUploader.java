/*
 * Builds upload payloads for health readings and medication data and hands each one to
 * ApiRequests, with one public method per kind of record. Each method first wraps the caller's
 * optional ReportCallback in a response callback that forwards errors and parsed replies. It then
 * turns its model objects into JSON or plain arguments and fires a single request using the stored
 * context. The list-based methods build the whole payload before sending, so a JSONException
 * thrown while building stops the method before any request is made. The context is the only state
 * shared between calls.
 */
package app.health.upload;

import android.content.Context;

import com.belsavex.ichoice.healthcheck.entity.Md100A1DiagnosisResult;

import com.blankj.utilcode.util.StringUtils;

import app.api.config.ApiRequests;
import app.data.ecg.TallaVoDataManager;
import app.device.util.ResponseLogger;
import app.model.BloodPressureRecord;
import app.model.DeviceBinding;
import app.model.DeviceInfo3;
import app.model.EcgData;
import app.model.HealthRecord;
import app.model.OxRealTimeData;
import app.model.OxSpotData;
import app.model.OxygenConcentratorSummary;
import app.model.ScaleData;
import app.model.TemperatureRecord;
import app.model.ToggleOptions;
import app.model.W628Data;
import app.net.callback.NoOpJsonCallback;
import app.text.AppUtils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthDataUploader {
    /**
     * Passed to every ApiRequests call and, in uploadPillPlans, to TallaVoDataManager. It is set
     * once in the constructor and never reassigned.
     */
    private Context context;
    public HealthDataUploader(Context context) {
        this.context = context;
    }

    /**
     * Sends every pill plan as one JSON array, and each entry carries its own nested list of dose
     * times, looked up by the plan's upload flag. An empty list still sends the string "[]". The
     * callback may be null, because each forwarding branch checks it.
     */
    public void uploadPillPlans(String accountKey, List<OxygenConcentratorSummary> pills, final ReportCallback callback) throws JSONException {
        // Most methods below repeat this callback. onError runs the base handling, reports the
        // response message and then logs the full response. onServiceError passes the server's
        // message on. onDataReceived logs the reply under a tag and hands the JSON to the caller.
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传服药计划返回值***", json, "sendPillDataRequest");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };
        // One TallaVoDataManager serves the whole loop, and it is queried once per pill.
        TallaVoDataManager dataSource = new TallaVoDataManager(context);
        JSONArray records = new JSONArray();
        for (OxygenConcentratorSummary pill : pills) {
            JSONObject entry = new JSONObject();
            // The upload flag serves both as the plan uuid here and as the key for the dose-time
            // lookup below, so the two must agree.
            entry.put("uuid", pill.getUpLoadFlag());
            entry.put("userId", pill.getUserId());
            entry.put("pillName", pill.getDeviceName());
            entry.put("countOfDay", pill.getDuring());
            // Each DeviceBinding row is one dose time. Its device id, device type and user id
            // getters carry the dose uuid, the index within the day and the take time.
            List<DeviceBinding> planEntries = dataSource.getPillTimes(pill.getUpLoadFlag());
            JSONArray planArray = new JSONArray();
            for (DeviceBinding planEntry : planEntries) {
                JSONObject planJson = new JSONObject();
                planJson.put("uuid", planEntry.getDeviceId());
                planJson.put("indexOfDay", planEntry.getDeviceType());
                planJson.put("TakeTime", planEntry.getUserId());
                planArray.put(planJson);
            }
            // Stored as the string form of the array rather than as a nested array, so the server
            // receives timesOfDay as a JSON-encoded string inside each entry.
            entry.put("timesOfDay", planArray.toString());
            // The remaining fields come from getters whose names differ from the keys. Flow gives
            // pills per dose, max and min SpO2 give frequency and period, last update time gives
            // the stop time, and uuid gives the box number.
            entry.put("numberPerTime", pill.getFlow());
            entry.put("frequency", pill.getMaxSpo2());
            entry.put("period", pill.getMinSpo2());
            entry.put("startTime", pill.getStartTime());
            entry.put("endTime", pill.getEndTime());
            entry.put("takeStopTime", pill.getLastUpdateTime());
            entry.put("boxNumber", pill.getUuid());
            records.put(entry);
        }

        // Sent once after the loop, so a JSONException from any put above means no request goes
        // out at all.
        ApiRequests.uploadPillPlans(context, accountKey, records.toString(), responseCallback);
    }

    /**
     * Wraps all spot readings as {"Ox":{"AddedModels":[...]}} and sends them in one request.
     */
    public void uploadOxygenSpots(String accountKey, List<OxSpotData> spotDataList,final ReportCallback callback) throws JSONException {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "OxSpotData");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };

        JSONObject payload = new JSONObject();
        JSONObject spots = new JSONObject();
        // The inner objects are attached before they are filled. org.json keeps the reference, so
        // entries added in the loop still appear when payload is serialized.
        payload.put("Ox", spots);
        JSONArray added = new JSONArray();
        spots.put("AddedModels", added);
        for (OxSpotData spot : spotDataList) {
            JSONObject obj = new JSONObject();
            obj.put("UserId", spot.getUserId());
            obj.put("DeviceId", spot.getDeviceId());
            obj.put("DeviceName", spot.getDeviceName());
            obj.put("LastUpdateTime", spot.getLastUpdateTime());
            obj.put("LinkId", spot.getLinkId());
            obj.put("PulseRate", spot.getPulseRate());
            obj.put("OxygenLevel", spot.getOxygenLevel());
            obj.put("MeasureDateTime", spot.getMeasureDateTime());
            // The PI and RR keys are upper-case, unlike the getter names they come from.
            obj.put("PI", spot.getPi());
            obj.put("RR", spot.getRr());
            added.put(obj);
        }

        ApiRequests.uploadOxygenSpots(context, accountKey, payload.toString(), responseCallback);
    }

    /**
     * Sends taken-dose records as a flat JSON array in one request. An empty list still sends
     * "[]".
     */
    public void uploadPillHistories(String accountKey, List<DeviceInfo3> records, final ReportCallback callback) throws JSONException {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传服药记录返回值***", json, "sendPillHistoryDataRequest");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };
        JSONArray payload = new JSONArray();
        for (DeviceInfo3 record : records) {
            JSONObject entry = new JSONObject();
            // The keys are filled from DeviceInfo3 getters by position, not by name. Device id
            // gives uuid, device name gives userId, user id gives planId, server id gives
            // pillName, data count gives takeIndex, duration gives state, and series gives
            // takeTime.
            entry.put("uuid", record.getDeviceId());
            entry.put("userId", record.getDeviceName());
            entry.put("planId", record.getUserId());
            entry.put("pillName", record.getServerId());
            entry.put("takeIndex", record.getDataCount());
            entry.put("state", record.getDuration());
            entry.put("takeTime", record.getSeries());
            payload.put(entry);
        }

        // Goes to the pill-takes endpoint, which is separate from the one uploadPillPlans uses.
        ApiRequests.uploadPillTakes(context, accountKey, payload.toString(), responseCallback);
    }

    /**
     * Hands the record object itself to ApiRequests without building any JSON here. How it is
     * serialized is left to that call.
     */
    public void uploadOxRealTime(String accountKey, OxRealTimeData oxRealTimeData, final ReportCallback callback) {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "OxRealTimeData");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };

        ApiRequests.uploadOxRealTime(context, accountKey, oxRealTimeData, responseCallback);
    }
    /**
     * Derives the sample rate and recording span from the equipment type and the sample count,
     * extracts a rhythm code from the AI result, and then sends everything in one request. The
     * equipment type must not be null, because it is upper-cased before the check.
     */
    public void uploadEcg(String accountKey, EcgData ecgData, final ReportCallback callback) {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "EcgData");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };

        int frequency = 512;// 频率
        // The match is case-insensitive and by substring, so any type containing "p10" in any case
        // gets the 2048 rate.
        boolean isP10 = ecgData.getEquipmentType().toUpperCase().contains("P10");
        if(isP10) {
            frequency = 2048;
        }
        int timeSpan = 30;// 时长
        // Empty or null sample data keeps the 30-second default. For non-P10 equipment the span
        // stays 30 even when data is present.
        if (StringUtils.isEmpty(ecgData.getEcgData())) {
        } else {
            String[] ecgDataArray = ecgData.getEcgData().split(",");
            if (isP10) {
                // Integer division first rounds down to whole 7500-sample blocks. For example,
                // 20000 samples give 20000/7500 = 2, then 2 × 30 = 60. Fewer than 7500 samples
                // give 0.
                timeSpan = ecgDataArray.length / 7500 * 30; //每7500个采样点计30秒
            }
        }

        // Stays 0 unless the AI result parses and has a rhythm result. Any parse exception is
        // swallowed, so the upload still goes out.
        int md1002AiDiangnosis = 0;
        try {
            com.google.gson.Gson jsonParser = new com.google.gson.Gson();
            // Gson returns null for a null input string, and the null check below covers that
            // case.
            Md100A1DiagnosisResult result = jsonParser.fromJson(ecgData.getAiDiagnosisResult(), Md100A1DiagnosisResult.class);
            if (result != null && result.getRhythmResult() != null) {
                md1002AiDiangnosis = result.getRhythmResult().getRhythm();
            }
        } catch (Exception ignored) {
        }

        // The plot coefficient is turned into a string by concatenation before it is passed on.
        ApiRequests.uploadEcgNoExam(context, accountKey, ecgData.getUuid(), ecgData.getMeasureTime(), ecgData.getEcgData(), ecgData.getDecodeBpm(), timeSpan, frequency, ecgData.getEcgTime(), ecgData.getEquipmentType(), ecgData.getPlotCoefficient() + "", ecgData.getAiDiagnosisResult(), md1002AiDiangnosis, ecgData.getAiDiagnosisSoftVersionCode(), ecgData.getAiDiagnosisSoftVersionName(), responseCallback);
    }

    /**
     * Uses the same rhythm extraction as uploadEcg, but picks between two endpoints by device
     * name. The name must not be null, because equals is called on it.
     */
    public void uploadEcgReport(String accountKey, HealthRecord ecgData, final ReportCallback callback) {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "EcgData");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };

        int timeSpan = 30;// 时长
        if (StringUtils.isEmpty(ecgData.getEcgData())) {
        } else {
            String[] ecgDataArray = ecgData.getEcgData().split(",");
            // Unlike uploadEcg, the span is recomputed for every device that has data, but only
            // the non-MD100S branch sends it. For example, 15000 samples give 15000/7500 = 2, then
            // 2 × 30 = 60.
            timeSpan = ecgDataArray.length / 7500 * 30; //每7500个采样点计30秒
        }
        int md1002AiDiangnosis = 0;
        try {
            com.google.gson.Gson jsonParser = new com.google.gson.Gson();
            Md100A1DiagnosisResult result = jsonParser.fromJson(ecgData.getAiDiagnosisResult(), Md100A1DiagnosisResult.class);
            if (result != null && result.getRhythmResult() != null) {
                md1002AiDiangnosis = result.getRhythmResult().getRhythm();
            }
        } catch (Exception ignored) {
        }
        // An exact, case-sensitive match on the two names. These devices send the record's own
        // duration, baseline, blood-pressure and calibration fields instead of the computed span.
        if(ecgData.getDeviceName().equals("MD100S-B") || ecgData.getDeviceName().equals("MD100S")) {
            String samplingRate = "250";
            // An empty or null sampling rate falls back to "250".
            if(!StringUtils.isEmpty(ecgData.getSamplingRate())) {
                samplingRate = ecgData.getSamplingRate();
            }
            ApiRequests.uploadEcgFull(context, accountKey, ecgData.getUuid(), ecgData.getMeasureTime(), ecgData.getEcgData(),
                    ecgData.getDecodeBpm(), ecgData.getDuration(), ecgData.getBaseLine(), ecgData.getEcgTime(),
                    ecgData.getDeviceName(), ecgData.getPlotCoefficient() + "", ecgData.getEcgResult(),
                    ecgData.getPulseRate(), ecgData.getAiDiagnosisResult(), md1002AiDiangnosis, ecgData.getAiDiagnosisSoftVersionCode(), ecgData.getAiDiagnosisSoftVersionName(),
                    samplingRate, ecgData.getSys(), ecgData.getDia(), ecgData.getInputSys(), ecgData.getInputDia(), ecgData.getPpg(), ecgData.getCalibrationParameter(), ecgData.getOriginalData(), ecgData.getCalibrationData(), ecgData.getDeviceId(),responseCallback);
        } else {
            // Every other device is sent with a fixed rate of 2048 and the span computed above.
            ApiRequests.uploadEcgWithAi(context, accountKey, ecgData.getUuid(), ecgData.getMeasureTime(), ecgData.getEcgData(), ecgData.getDecodeBpm(), timeSpan, 2048, ecgData.getEcgTime(), ecgData.getDeviceName(), ecgData.getPlotCoefficient() + "", ecgData.getEcgResult(), ecgData.getPulseRate(), ecgData.getAiDiagnosisResult(), md1002AiDiangnosis, ecgData.getAiDiagnosisSoftVersionCode(), ecgData.getAiDiagnosisSoftVersionName(), responseCallback);
        }
    }

    /**
     * Sends one systolic/diastolic pair tied to a uuid. The reply is logged under the same EcgData
     * tag that uploadEcg uses.
     */
    public void uploadManualBloodPressure(String accountKey, String uuid, int sys, int dia, final ReportCallback callback) {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "EcgData");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };

        ApiRequests.uploadContrastBp(context, accountKey, uuid, sys, dia, responseCallback);
    }

    /**
     * Wraps temperatures as {"Temperature":{"AddedModels":[...]}} and sends them in one request.
     */
    public void uploadTemperatures(String accountKey, List<TemperatureRecord> records, final ReportCallback callback) throws JSONException {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "sendTemperatureDataRequest");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };

        JSONObject payload = new JSONObject();
        JSONObject temps = new JSONObject();
        payload.put("Temperature", temps);
        JSONArray added = new JSONArray();
        temps.put("AddedModels", added);
        for (TemperatureRecord record : records) {
            JSONObject obj = new JSONObject();
            obj.put("UserId", record.getUserId());
            obj.put("DataId", record.getDataId());
            obj.put("MeasureDateTime", record.getMeasureDateTime());
            obj.put("Temperature", record.getTemperature());
            // The device name is the same fixed string for every entry, whatever the record holds,
            // and DelState is always 0.
            obj.put("DeviceName", "CFT-308");
            obj.put("DelState", 0);
            // LinkId repeats the data id.
            obj.put("LinkId", record.getDataId());
            added.put(obj);
        }
        // Uses uploadDataList, whereas blood pressure and body fat go through uploadDataListJson.
        ApiRequests.uploadDataList(context, accountKey, payload.toString(), responseCallback);
    }

    /**
     * Wraps readings as {"Bp":{"AddedModels":[...]}} and sends them in one request. An empty list
     * still sends an empty AddedModels array.
     */
    public void uploadBloodPressures(String accountKey, List<BloodPressureRecord> records, final ReportCallback callback) throws JSONException {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "bp");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };
        JSONObject payload = new JSONObject();
        JSONObject bloodPressures = new JSONObject();
        payload.put("Bp", bloodPressures);
        JSONArray added = new JSONArray();
        bloodPressures.put("AddedModels", added);
        for (BloodPressureRecord record : records) {
            JSONObject obj = new JSONObject();
            obj.put("UserId", record.getUserId());
            obj.put("DeviceId", record.getDeviceId());
            obj.put("DeviceName", record.getDeviceName());
            obj.put("LastUpdateTime", record.getLastUpdateTime());
            obj.put("LinkId", record.getLinkId());
            obj.put("LogDateTime", record.getLogDateTime());
            obj.put("Diastolic", record.getDiastolic());
            obj.put("PulseRate", record.getPulseRate());
            obj.put("Systolic", record.getSystolic());
            obj.put("MeasureDateTime", record.getMeasureDateTime());
            added.put(obj);
        }
        ApiRequests.uploadDataListJson(context, accountKey, payload.toString(), responseCallback);
    }

    /**
     * Wraps scale readings as {"BodyFat":{"AddedModels":[...]}} and sends them in one request.
     */
    public void uploadBodyFats(String accountKey, List<ScaleData> records, final ReportCallback callback) throws JSONException {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) throws JSONException {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "tzc");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };

        JSONObject payload = new JSONObject();
        JSONObject bodyFat = new JSONObject();
        payload.put("BodyFat", bodyFat);
        JSONArray added = new JSONArray();
        bodyFat.put("AddedModels", added);
        for (ScaleData record : records) {
            JSONObject obj = new JSONObject();
            obj.put("UserId", record.getUserId());
            // The measure time fills MeasureDateTime, LogDateTime and LastUpdateTime alike.
            obj.put("MeasureDateTime", record.getMeasureDateTime());
            obj.put("LogDateTime", record.getMeasureDateTime());
            obj.put("LastUpdateTime", record.getMeasureDateTime());
            obj.put("DeviceName", record.getDeviceName());
            obj.put("DeviceId", record.getDeviceId());
            obj.put("Weight", record.getWeight());
            obj.put("BMI", record.getBmi());
            obj.put("FateRate", record.getFateRate());
            obj.put("Muscle", record.getMuscle());
            // Age comes from the body-age reading, and LinkId below comes from the record id.
            obj.put("Age", record.getBodyAge());
            obj.put("WaterRate", record.getWaterRate());
            obj.put("VisceralFat", record.getVisceralFat());
            obj.put("LinkId", record.getId());
            obj.put("BasalMetabolism", record.getBasalMetabolism());
            obj.put("BoneMass", record.getBoneMass());
            obj.put("DelState", 0);
            added.put(obj);
        }
        ApiRequests.uploadDataListJson(context, accountKey, payload.toString(), responseCallback);
    }

    /**
     * Uses a StringCallback directly instead of NoOpJsonCallback, so the reply body is parsed here.
     */
    public void uploadSpo2Sample(String accountKey, int userid, int spo2, int pr, int rr, int step, String measureTime, String examuuid, int dataSerialNum,final ReportCallback callback) {
        // Any reply body that is valid JSON is passed to onReportData as is. Its content is not
        // checked here.
        StringCallback responseCallback = new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // With a null callback the body is not parsed at all.
                if (callback != null) {
                    try {
                        // If response.body() is not valid JSON, the exception is printed. The
                        // callback then gets onError.
                        callback.onReportData(new JSONObject(response.body()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(e.getMessage());
                    }
                }
            }
        };
        ApiRequests.uploadSpo2Record(context, accountKey, userid, spo2, pr, rr, step, measureTime, examuuid, dataSerialNum, responseCallback);
    }

    /**
     * Sends a log string as is. Unlike the other methods, a successful reply is forwarded without
     * being logged.
     */
    public void uploadLog(String accountKey, String log,final ReportCallback callback) throws JSONException {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };
        ApiRequests.uploadLogs(context, accountKey, log, responseCallback);
    }

    /**
     * Reuses the sleep upload with mode 0. Label, code, token and locale fill the slots that
     * SeriesPresenter fills with uuid, start date, end date and series.
     */
    public void uploadW314B4Data(String accountKey, ToggleOptions w314B4Data, final ReportCallback callback) {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "OxRealTimeData");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };

        ApiRequests.uploadSleep(context, accountKey, w314B4Data.getLabel(),  w314B4Data.getCode(), w314B4Data.getToken(),  w314B4Data.getLocale(),0, responseCallback);
    }

    /**
     * Works like uploadW314B4Data but passes mode 1, the value SeriesPresenter routes to
     * SleepStore rather than W314B4Store.
     */
    public void uploadW628Data(String accountKey, W628Data w628Data, final ReportCallback callback) {
        NoOpJsonCallback responseCallback = new NoOpJsonCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response.message());
                }
                ResponseLogger.logResponse(response);
            }

            @Override
            public void onServiceError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onDataReceived(JSONObject json) {
                AppUtils.logJsonConcatenated("上传基本数据返回值***", json, "OxRealTimeData");
                if (callback != null) {
                    callback.onReportData(json);
                }
            }
        };

        ApiRequests.uploadSleep(context, accountKey, w628Data.getLabel(),  w628Data.getCode(), w628Data.getToken(),  w628Data.getLocale(),1, responseCallback);
    }
}
