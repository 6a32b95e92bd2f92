/*
 * Every method builds its request through the two post helpers, so URL building, tagging and token
 * placement live in one place, and the methods differ only in path and form fields. Five calls go
 * without a token: login, register, send code, reset password and config. All the others add the
 * token first. Three upload methods share SyncData, the four fetch…Info methods share
 * GetUpdatedData through fetchUpdated, and the two exam ECG uploads share their common fields
 * through examRequest. Results reach the caller only through the callback; no method returns a
 * value.
 */
package app.api.config;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import app.model.OxRealTimeData;
import app.net.callback.NoOpJsonCallback;

import java.io.File;

/**
 * One static method per server call. Each posts a form (or a JSON body) to the path in ApiUrls,
 * tagged with the calling context, and hands the reply to the callback on the main thread. The
 * token travels as the form field accessTokenKey.
 */
public class ApiRequests {

    /**
     * Resolves the full address through ApiUrls.url on every call, so a changed server setting
     * applies to the next request. Tagging with the context lets OkGo cancel all of a screen's
     * requests at once by that tag.
     */
    private static PostRequest<String> post(Context context, String path) {
        return OkGo.<String>post(ApiUrls.url(path)).tag(context);
    }

    /**
     * The token goes as an ordinary form field, not a header, so every tokenized call carries it
     * in the same way.
     */
    private static PostRequest<String> post(Context context, String path, String token) {
        return post(context, path).params("accessTokenKey", token);
    }

    // ---------------------------------------------------------------- account and user

    public static void loginAccount(Context context, String account, String password, NoOpJsonCallback callback) {
        // Both credentials go as plain form fields in the POST body; what is kept from the reply
        // is up to the callback.
        post(context, ApiUrls.LOGIN).params("Account", account).params("Password", password).execute(callback);
    }

    /** Creates the account; the code is the one sent with type "1". */
    public static void registerAccount(Context context, String account, String password, String code, NoOpJsonCallback callback) {
        post(context, ApiUrls.REGISTER).params("Account", account).params("Password", password)
                .params("VerificationCode", code).execute(callback);
    }

    /**
     * Needs both the current token and the old password; the new password uses the key
     * NewPassword, as resetPassword does.
     */
    public static void changePassword(Context context, String token, String oldPassword, String newPassword, NoOpJsonCallback callback) {
        post(context, ApiUrls.CHANGE_PASSWORD, token).params("OldPassword", oldPassword)
                .params("NewPassword", newPassword).execute(callback);
    }

    /** type: "1" registration, "2" password reset, "100" closing the account. */
    public static void sendVerificationCode(Context context, String account, String type, NoOpJsonCallback callback) {
        // The type string is sent as given; no value is checked here.
        post(context, ApiUrls.SEND_CODE).params("Account", account).params("Type", type).execute(callback);
    }

    public static void resetPassword(Context context, String account, String code, String password, NoOpJsonCallback callback) {
        // Unlike changePassword, this sends no token, so it works while signed out. The
        // verification code goes where changePassword sends OldPassword.
        post(context, ApiUrls.RESET_PASSWORD).params("Account", account).params("VerificationCode", code)
                .params("NewPassword", password).execute(callback);
    }

    /** Closes the signed-in account; the code is the one sent with type "100". */
    public static void verifyValidCode(Context context, String token, String code, NoOpJsonCallback callback) {
        // Posts to CLOSE_ACCOUNT, so a successful reply means the account is closed, not only that
        // the code matched.
        post(context, ApiUrls.CLOSE_ACCOUNT, token).params("VerificationCode", code).execute(callback);
    }

    public static void fetchUserInfo(Context context, String token, NoOpJsonCallback callback) {
        // The token is the only field; it alone identifies the user.
        post(context, ApiUrls.USER_PROFILE, token).execute(callback);
    }

    public static void updateUserInfo(Context context, String token, String gender, String birthday, String height,
                                      int lengthUnit, String weight, int weightUnit, String firstName,
                                      String familyName, NoOpJsonCallback callback) {
        // Every profile field is sent on each call, including ones the caller did not change. The
        // two unit arguments go as ints; height, weight and birthday go as text in whatever form
        // the caller gives.
        post(context, ApiUrls.UPDATE_PROFILE, token).params("Gender", gender).params("Birthday", birthday)
                .params("Height", height).params("LengthShowUnitSystem", lengthUnit).params("Weight", weight)
                .params("WeightShowUnitSystem", weightUnit).params("FirstName", firstName)
                .params("FamilyName", familyName).execute(callback);
    }

    public static void uploadAvatar(Context context, String token, File avatar, NoOpJsonCallback callback) {
        // Passing a File makes OkGo send this form as multipart, with the file under Avatar,
        // instead of URL-encoded.
        post(context, ApiUrls.UPLOAD_AVATAR, token).params("Avatar", avatar).execute(callback);
    }

    public static void fetchConfig(Context context, NoOpJsonCallback callback) {
        // Platform is fixed to "android". No token is sent, so this can run before login.
        post(context, ApiUrls.APP_VERSION).params("Platform", "android").execute(callback);
    }

    public static void uploadLogs(Context context, String token, String log, NoOpJsonCallback callback) {
        // The whole log is one string in one form field; splitting a large log is left to the
        // caller.
        post(context, ApiUrls.UPLOAD_LOG, token).params("Log", log).execute(callback);
    }

    // ---------------------------------------------------------------- measurements by kind

    /** Spot oxygen readings, {"Ox":{"AddedModels":[...]}}. */
    public static void uploadOxygenSpots(Context context, String token, String json, NoOpJsonCallback callback) {
        // uploadOxygenSpots, uploadDataList and uploadDataListJson send identical requests. The
        // server can tell the kinds apart only by the top-level key inside json, so the caller
        // must build the JSON with the right key.
        post(context, ApiUrls.SYNC_DATA, token).params("Data", json).execute(callback);
    }

    /** Temperatures, {"Temperature":{"AddedModels":[...]}}. */
    public static void uploadDataList(Context context, String token, String json, NoOpJsonCallback callback) {
        // Same request as uploadOxygenSpots; only the caller's JSON differs.
        post(context, ApiUrls.SYNC_DATA, token).params("Data", json).execute(callback);
    }

    /** Blood pressure or body fat, {"Bp":{...}} or {"BodyFat":{...}}. */
    public static void uploadDataListJson(Context context, String token, String json, NoOpJsonCallback callback) {
        // Same request again; Bp and BodyFat differ only in the key the caller puts at the top of
        // json.
        post(context, ApiUrls.SYNC_DATA, token).params("Data", json).execute(callback);
    }

    public static void fetchOxInfo(Context context, String token, String startTime, NoOpJsonCallback callback) {
        // The kind string also names the key under Data in the reply, e.g. "Ox" answers
        // {"Data":{"Ox":{...}}}; it must match that key letter for letter.
        fetchUpdated(context, token, "Ox", startTime, callback);
    }

    public static void fetchBpInfo(Context context, String token, String startTime, NoOpJsonCallback callback) {
        fetchUpdated(context, token, "Bp", startTime, callback);
    }

    public static void fetchBodyFatInfo(Context context, String token, String startTime, NoOpJsonCallback callback) {
        fetchUpdated(context, token, "BodyFat", startTime, callback);
    }

    public static void fetchTemperatureInfo(Context context, String token, String startTime, NoOpJsonCallback callback) {
        fetchUpdated(context, token, "Temperature", startTime, callback);
    }

    /** Answers {"Data":{"<kind>":{"UpdatedModels":[...]}}} with the records since startTime. */
    private static void fetchUpdated(Context context, String token, String kind, String startTime, NoOpJsonCallback callback) {
        // One request per kind, so refreshing all four kinds takes four round trips. startTime is
        // forwarded unparsed.
        post(context, ApiUrls.GET_UPDATED_DATA, token).params("Kind", kind).params("StartTime", startTime).execute(callback);
    }

    // ---------------------------------------------------------------- ECG

    public static void uploadEcgNoExam(Context context, String token, String uuid, String measureTime, String ecgData,
                                       int ecgHr, int duration, int samplingRate, String ecgTime, String deviceName,
                                       String coordinate, String aiDiagnosisResult, int rhythm,
                                       int aiSoftVersionCode, String aiSoftVersionName, NoOpJsonCallback callback) {
        // Posts to AddEcg, not the exam endpoint, so there is no AnalysisResult or Pr. The two
        // version keys begin lowercase here, while examRequest capitalizes them; keys are sent
        // exactly as written.
        post(context, ApiUrls.ADD_ECG, token).params("LinkId", uuid).params("LogDate", measureTime)
                .params("EcgData", ecgData).params("EcgHR", ecgHr).params("Duration", duration)
                .params("SamplingRate", samplingRate).params("EcgTimeStr", ecgTime).params("DeviceName", deviceName)
                .params("Coordinate", coordinate).params("AiDiagnosisResult", aiDiagnosisResult)
                .params("AiRhythm", rhythm).params("aiDiagnosisSoftVersionCode", aiSoftVersionCode)
                .params("aiDiagnosisSoftVersionName", aiSoftVersionName).execute(callback);
    }

    public static void uploadEcgWithAi(Context context, String token, String uuid, String measureTime, String ecgData,
                                       int ecgHr, int duration, int samplingRate, String ecgTime, String deviceName,
                                       String coordinate, int ecgResult, int pr,
                                       String aiDiagnosisResult, int rhythm, int aiSoftVersionCode,
                                       String aiSoftVersionName, NoOpJsonCallback callback) {
        // examRequest builds the shared form; SamplingRate, as an int, is the only field added
        // here before execute.
        examRequest(context, token, uuid, measureTime, ecgData, ecgHr, duration, ecgTime, deviceName, coordinate,
                ecgResult, pr, aiDiagnosisResult, rhythm, aiSoftVersionCode, aiSoftVersionName)
                .params("SamplingRate", samplingRate).execute(callback);
    }

    /** The ECG and blood pressure record of an MD100S, with its calibration. */
    public static void uploadEcgFull(Context context, String token, String uuid, String measureTime, String ecgData,
                                     int ecgHr, int duration, int baseLine, String ecgTime, String deviceName,
                                     String coordinate, int ecgResult, int pr, String aiDiagnosisResult,
                                     int rhythm, int aiSoftVersionCode, String aiSoftVersionName, String samplingRate,
                                     int sys, int dia, int inputSys, int inputDia, String ppg,
                                     String calibrationParameter, String originalData, String calibrationData,
                                     String deviceId, NoOpJsonCallback callback) {
        // Adds the MD100S fields on top of examRequest's: BaseLine, the measured and the entered
        // blood pressures, the PPG and the calibration strings. SamplingRate arrives here as a
        // String, unlike the int in uploadEcgWithAi, and is sent as given.
        examRequest(context, token, uuid, measureTime, ecgData, ecgHr, duration, ecgTime, deviceName, coordinate,
                ecgResult, pr, aiDiagnosisResult, rhythm, aiSoftVersionCode, aiSoftVersionName)
                .params("BaseLine", baseLine).params("SamplingRate", samplingRate)
                .params("ExamSystolic", sys).params("ExamDiastolic", dia)
                .params("InputSystolic", inputSys).params("InputDiastolic", inputDia).params("Ppg", ppg)
                .params("CalibrationParameter", calibrationParameter).params("OriginalData", originalData)
                .params("CalibrationData", calibrationData).params("DeviceId", deviceId).execute(callback);
    }

    /**
     * Returns the builder without executing it, so each caller can append its own params and then
     * call execute. A field added here reaches both exam uploads, and nothing is sent until the
     * caller executes.
     */
    private static PostRequest<String> examRequest(Context context, String token, String uuid, String measureTime,
                                                   String ecgData, int ecgHr, int duration, String ecgTime,
                                                   String deviceName, String coordinate, int ecgResult,
                                                   int pr, String aiDiagnosisResult, int rhythm,
                                                   int aiSoftVersionCode, String aiSoftVersionName) {
        return post(context, ApiUrls.ADD_ECG_EXAM, token).params("LinkId", uuid).params("LogDate", measureTime)
                .params("EcgData", ecgData).params("EcgHR", ecgHr).params("Duration", duration)
                .params("EcgTimeStr", ecgTime).params("DeviceName", deviceName).params("Coordinate", coordinate)
                .params("AnalysisResult", ecgResult).params("Pr", pr)
                .params("AiDiagnosisResult", aiDiagnosisResult).params("AiRhythm", rhythm)
                .params("AiDiagnosisSoftVersionCode", aiSoftVersionCode)
                .params("AiDiagnosisSoftVersionName", aiSoftVersionName);
    }

    /** A blood pressure entered by hand for the ECG and blood pressure record uuid. */
    public static void uploadContrastBp(Context context, String token, String uuid, int sys, int dia, NoOpJsonCallback callback) {
        // Ties the entered values to an existing record through LinkId, the key under which the
        // exam uploads send their uuid.
        post(context, ApiUrls.ADD_CONTRAST_BP, token).params("LinkId", uuid).params("InputSystolic", sys)
                .params("InputDiastolic", dia).execute(callback);
    }

    /** The ECG records measured since startTime. */
    public static void fetchDailyData(Context context, String token, String startTime, NoOpJsonCallback callback) {
        // Only StartTime is sent, with no paging fields, unlike fetchPillPlans and fetchPagedData.
        post(context, ApiUrls.GET_ECG_LIST, token).params("StartTime", startTime).execute(callback);
    }

    /** One ECG record by its link id. */
    public static void fetchEcgDetail(Context context, String token, String linkId, NoOpJsonCallback callback) {
        // linkId is matched against the LinkId the ECG uploads send.
        post(context, ApiUrls.GET_ECG_DETAIL, token).params("LinkId", linkId).execute(callback);
    }

    /**
     * ECG and blood pressure records: given a record's link id, that record with its doctor's
     * diagnosis; given a date, the records measured since then.
     */
    public static void fetchEcgExam(Context context, String token, String linkId, NoOpJsonCallback callback) {
        // Only a LinkId field is sent; whatever the caller passes goes under that key.
        post(context, ApiUrls.GET_ECG_EXAM, token).params("LinkId", linkId).execute(callback);
    }

    // ---------------------------------------------------------------- sleep

    /** Uploads one night: mode 0 for a W314B4, anything else for a W628. */
    public static void uploadSleep(Context context, String token, String uuid, String startTime, String endTime,
                                   String series, int mode, NoOpJsonCallback callback) {
        // The uuid goes as SleepId, the key fetchSleepDiagnosis later sends to look up the night,
        // and mode goes as Type.
        post(context, ApiUrls.ADD_SLEEP, token).params("SleepId", uuid).params("StartTime", startTime)
                .params("EndTime", endTime).params("SleepSeries", series).params("Type", mode).execute(callback);
    }

    public static void fetchDataByDate(Context context, String token, String startTime, int type, NoOpJsonCallback callback) {
        // type goes as Type, the same field uploadSleep fills from its mode, so the same numbers
        // pick the device kind.
        post(context, ApiUrls.GET_SLEEP_LIST, token).params("StartTime", startTime).params("Type", type).execute(callback);
    }

    /** The doctor's diagnosis of one night. */
    public static void fetchSleepDiagnosis(Context context, String token, String sleepId, NoOpJsonCallback callback) {
        post(context, ApiUrls.GET_SLEEP_DIAGNOSIS, token).params("SleepId", sleepId).execute(callback);
    }

    // ---------------------------------------------------------------- pill box

    /** Medication plans, a JSON array. */
    public static void uploadPillPlans(Context context, String token, String json, NoOpJsonCallback callback) {
        // json must already be a JSON array in text form; it travels as one form field, not as a
        // JSON request body.
        post(context, ApiUrls.ADD_PILL_PLANS, token).params("Data", json).execute(callback);
    }

    /** Medication taken, a JSON array. */
    public static void uploadPillTakes(Context context, String token, String json, NoOpJsonCallback callback) {
        post(context, ApiUrls.ADD_PILL_TAKES, token).params("Data", json).execute(callback);
    }

    /** Plans changed since startTime; startIndex counts from 1. */
    public static void fetchPillPlans(Context context, String token, String startTime, int startIndex, int returnSize, NoOpJsonCallback callback) {
        // The paging keys are capitalized here, while fetchPagedData sends lowercase startIndex
        // and returnSize; keys are sent exactly as written.
        post(context, ApiUrls.GET_PILL_PLANS, token).params("StartTime", startTime).params("StartIndex", startIndex)
                .params("ReturnSize", returnSize).execute(callback);
    }

    public static void fetchPillTakes(Context context, String token, String startTime, int startIndex, int returnSize, NoOpJsonCallback callback) {
        // Same paging fields as fetchPillPlans, sent to the take-record list.
        post(context, ApiUrls.GET_PILL_TAKES, token).params("StartTime", startTime).params("StartIndex", startIndex)
                .params("ReturnSize", returnSize).execute(callback);
    }

    // ---------------------------------------------------------------- oxygen

    public static void uploadSpo2Record(Context context, String token, int userId, int spo2, int pr, int rr, int step,
                                        String measureTime, String examUuid, int dataSerialNum, StringCallback callback) {
        // Takes an OkGo StringCallback rather than a NoOpJsonCallback, so the caller gets the raw
        // reply text and parses it itself. UserId is sent explicitly alongside the token.
        post(context, ApiUrls.ADD_SPO2_SAMPLE, token).params("UserId", userId).params("Spo2", spo2).params("Pr", pr)
                .params("Rr", rr).params("Step", step).params("MeasureTime", measureTime)
                .params("ExamUuid", examUuid).params("DataSerialNum", dataSerialNum).execute(callback);
    }

    public static void uploadOxRealTime(Context context, String token, OxRealTimeData data, NoOpJsonCallback callback) {
        // Flattens one OxRealTimeData into form fields. Getter names and keys do not always match
        // (getId goes as Uuid, getMeasureDateStartTime as MeasureStartDateTime), so check the key
        // when adding a field. SamplingRate and the three PI values are turned into text with
        // String.valueOf first.
        post(context, ApiUrls.ADD_OXYGEN_LEVEL, token).params("Uuid", data.getId()).params("UserId", data.getUserId())
                .params("DeviceId", data.getDeviceId()).params("DeviceName", data.getDeviceName())
                .params("LogDateTime", data.getLogDateTime())
                .params("MeasureStartDateTime", data.getMeasureDateStartTime())
                .params("MeasureEndDateTime", data.getMeasureDateEndTime())
                .params("SamplingRate", String.valueOf(data.getSamplingRate())).params("Series", data.getSeries())
                .params("DelState", data.getDelState())
                .params("MinSpo2", data.getMinSpo2()).params("MaxSpo2", data.getMaxSpo2()).params("AvgSpo2", data.getAvgSpo2())
                .params("MinPr", data.getMinPr()).params("MaxPr", data.getMaxPr()).params("AvgPr", data.getAvgPr())
                .params("MinRr", data.getMinRr()).params("MaxRr", data.getMaxRr()).params("AvgRr", data.getAvgRr())
                .params("MinPi", String.valueOf(data.getMinPi())).params("MaxPi", String.valueOf(data.getMaxPi()))
                .params("AvgPi", String.valueOf(data.getAvgPi())).execute(callback);
    }

    /** Continuous oxygen records changed since startTime; startIndex counts from 1. */
    public static void fetchPagedData(Context context, String token, String startTime, int startIndex, int returnSize, NoOpJsonCallback callback) {
        // Keys start lowercase here, unlike the pill paging calls, and endTime is always sent as
        // an empty string.
        post(context, ApiUrls.GET_OXYGEN_LEVELS, token).params("startIndex", startIndex).params("returnSize", returnSize)
                .params("startTime", startTime).params("endTime", "").execute(callback);
    }

    /** Deletes the listed continuous oxygen records, or all of them when isDeleteAll is "1". */
    public static void deleteOxygenLevels(Context context, String token, String deletedIds, String isDeleteAll, NoOpJsonCallback callback) {
        // deletedIds is a single string whose list format the caller sets; isDeleteAll is text,
        // not a boolean.
        post(context, ApiUrls.DELETE_OXYGEN_LEVELS, token).params("deletedIds", deletedIds)
                .params("isDeleteAll", isDeleteAll).execute(callback);
    }

    // ---------------------------------------------------------------- reports

    /** Builds the PDF report; Data of the reply is its address. */
    public static void fetchShareReport(Context context, String token, String type, String lang, String date,
                                        String deviceId, int dateType, String linkId, int ecgGain, String userId,
                                        String userName, String languageSwitch, String gender, NoOpJsonCallback callback) {
        // All keys are lowercase; dateType and ecgGain go as ints, the rest as text. The report
        // itself is not downloaded here: the caller reads its address from the reply.
        post(context, ApiUrls.SHARE_REPORT, token).params("type", type).params("lang", lang).params("date", date)
                .params("deviceId", deviceId).params("dateType", dateType).params("linkId", linkId)
                .params("ecgGain", ecgGain).params("userId", userId).params("userName", userName)
                .params("languageSwitch", languageSwitch).params("gender", gender).execute(callback);
    }
}
