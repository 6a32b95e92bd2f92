/*
 * Downloads the signed-in user's health measurements from the server through ReportDataFetcher and
 * writes the ones not yet stored into the matching local store. Each public start method hands a
 * Runnable to BackgroundWorker. That Runnable reads the last download time saved under userId with
 * SPUtils, falling back to the registration date. Most start methods also index the local records
 * in a HashMap, then call a private sync method. That method's callback parses the JSON, skips
 * records already in the map, saves the rest as one batch, stores the current time as the next
 * start and, for most kinds, asks RecentMeasureSync to refresh. The pill plan, pill history and
 * real-time oxygen downloads fetch page after page by calling themselves again from their
 * callbacks. All of them share the fields set once by initStores and the date parsing in
 * convertDate.
 */
package app.health.upload;

import android.content.Context;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.healthcheck.fragment.ecg.bean.FenreVanDowmLoadData;

import app.data.ecg.BloodPressureDao;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.EcgDataRepo;
import app.data.ecg.OxRealTimeRepository;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.TallaVoDataManager;
import app.data.ecg.RecentMeasureSync;
import app.data.ecg.ScaleDataRepository;
import app.data.ecg.SleepStore;
import app.data.ecg.TemperatureRepository;
import app.data.ecg.W314B4Store;
import app.device.util.PageKeys;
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
import app.util2.BackgroundWorker;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No start method needs another to have run first; each one depends only on the fields that
 * initStores fills in the constructor.
 */
public class HealthSyncManager {

    /**
     * Every sync method sends its request through this fetcher and receives the parsed JSON in a
     * ReportCallback; it is created first in initStores.
     */
    private ReportDataFetcher api;
    /**
     * Passed to ReportDataFetcher and to every store constructor; syncBodyFat also uses it to
     * build its own ScaleDataRepository for saving.
     */
    public Context context;
    /**
     * The store fields below are created once in initStores. The start methods read existing
     * records from them to build the map of known keys, and the sync callbacks write new batches
     * to them.
     */
    public SleepStore sleepStore;
    public W314B4Store sleepSummaryStore;
    public TemperatureRepository temperatureStore;
    public OxSpotDataRepository oxStore;
    public EcgAndOxDataRepository fenreVanStore;
    public BloodPressureDao bpStore;
    public EcgDataRepo ecgStore;
    public TallaVoDataManager pillStore;
    public OxRealTimeRepository oxygenRealtimeStore;
    public ScaleDataRepository bodyFatStore;
    /**
     * Read once in initStores, so a change of profile after construction is not seen here; it is
     * the SPUtils key for every saved download date and the filter for local records.
     */
    public String userId;
    /**
     * Account creation time passed through convertDate. It is the default start whenever no
     * download date has been saved for userId. Several start methods take its first ten
     * characters, so it must be at least that long, as convertDate's formatted output is.
     */
    public String registerDate = "";

    /**
     * Everything is built immediately, so IchoiceApplication's user profile must already be loaded
     * when an instance is created; getUserId and getCreateTime are read here.
     */
    public HealthSyncManager(Context context) {
        this.context = context;
        initStores();
    }

    /**
     * Requests sleep data of kind 0 starting at startTime, a "yyyy-MM-dd" date. Each new item
     * becomes a ToggleOptions whose label is SleepId, token EndTime, code StartTime, region UserId
     * and locale SleepSeries. These are saved together through sleepSummaryStore.
     */
    private void syncSleepSummary(final String startTime, final Map<String, ToggleOptions> dbRecords) {
        // The token is read from IchoiceApplication at request time, not when this object was
        // built.
        api.fetchSleepData(IchoiceApplication.getInstance().user.getToken(), startTime, 0, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    Logger.log("sleep", "onSuccess***" + jsonObj);
                    int code = jsonObj.getInt("Code");
                    // Any Code other than 0 leaves the saved date untouched, so the next run asks
                    // again from the same start.
                    if (code == 0) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        // An empty Data array still falls through to the date update below, which
                        // moves the next start forward to now.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<ToggleOptions> syncList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                String sleepId = item.getString("SleepId");
                                // dbRecords holds the labels of local records. Adding each new
                                // record to it as well means a SleepId repeated within one
                                // response is saved only once.
                                if (!dbRecords.containsKey(sleepId)) {
                                    ToggleOptions sleep = new ToggleOptions();
                                    sleep.setEnabled("true");
                                    sleep.setLabel(sleepId);
                                    // convertDate turns a "/Date(millis)/" value into "yyyy-MM-dd
                                    // HH:mm:ss" and leaves any other text as it is.
                                    sleep.setToken(convertDate(item.getString("EndTime")));
                                    sleep.setCode(convertDate(item.getString("StartTime")));
                                    sleep.setRegion(item.getString("UserId"));
                                    sleep.setLocale(item.getString("SleepSeries"));
                                    syncList.add(sleep);
                                    dbRecords.put(sleep.getLabel(), sleep);
                                }
                            }
                            if (syncList.size() > 0) {
                                sleepSummaryStore.saveList(syncList);
                            }
                        }
                        // Stores the current time, so the next call with a type other than 1 in
                        // startSleepSync starts from today's date, which is its first ten
                        // characters.
                        SPUtils.getInstance(PageKeys.DOWNLOAD_SLEEP_3124_DATE)
                                .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                        RecentMeasureSync.syncW314B4();
                    }
                } catch (JSONException e) {
                    // A missing field or wrong type in any item ends the whole response here. The
                    // batch and the date update come after the loop, so records parsed earlier are
                    // not saved and the next run repeats the same range.
                    e.printStackTrace();
                }
            }

            // Nothing happens on error, so the saved date stays where it was and a later call
            // retries the same range.
            @Override
            public void onError(String message) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Same flow as syncSleepSummary, but with kind 1, W628Data records, sleepStore and the
     * DOWNLOAD_SLEEP_628_DATE key. It also ends with RecentMeasureSync.syncW314B4.
     */
    private void syncSleep(final String fromDate, final Map<String, W628Data> dbRecords) {
        api.fetchSleepData(IchoiceApplication.getInstance().user.getToken(), fromDate, 1, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    if (code == 0) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<W628Data> syncList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                String sleepId = item.getString("SleepId");
                                // Keys are SleepId labels on both sides, matching the map that
                                // startSleepSync builds from getLabel for type 1.
                                if (!dbRecords.containsKey(sleepId)) {
                                    W628Data sleep = new W628Data();
                                    sleep.setEnabled("true");
                                    sleep.setLabel(sleepId);
                                    sleep.setToken(convertDate(item.getString("EndTime")));
                                    sleep.setCode(convertDate(item.getString("StartTime")));
                                    sleep.setRegion(item.getString("UserId"));
                                    sleep.setLocale(item.getString("SleepSeries"));
                                    syncList.add(sleep);
                                    dbRecords.put(sleep.getLabel(), sleep);
                                }
                            }
                            if (syncList.size() > 0) {
                                sleepStore.saveList(syncList);
                            }
                        }
                        // Saved under the 628 key, which startSleepSync reads only when type is 1.
                        SPUtils.getInstance(PageKeys.DOWNLOAD_SLEEP_628_DATE)
                                .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                        RecentMeasureSync.syncW314B4();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Reads Data.Bp.UpdatedModels. Each item whose LinkId is not in dbRecords becomes a
     * BloodPressureRecord with type 1, and the batch is saved through bpStore.
     */
    private void syncBp(String startTime, final Map<String, BloodPressureRecord> dbRecords) {
        api.fetchBp1kData(IchoiceApplication.getInstance().user.getToken(), startTime, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    if (code == 0) {
                        // getJSONObject throws JSONException when Data is missing or is not an
                        // object; the catch below absorbs it, and nothing is saved.
                        JSONObject data = jsonObj.getJSONObject("Data");
                        // Returning here skips the save, the SPUtils put and RecentMeasureSync for
                        // this response.
                        if (!data.has("Bp")) return;
                        JSONObject bpData = data.getJSONObject("Bp");
                        if (bpData == null) return;
                        JSONArray jsonArray = bpData.getJSONArray("UpdatedModels");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<BloodPressureRecord> syncList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                String linkId = item.getString("LinkId");
                                if (!dbRecords.containsKey(linkId)) {
                                    BloodPressureRecord bp = new BloodPressureRecord();
                                    // MeasureDateTime fills both measure time fields of the
                                    // record.
                                    bp.setMeasureTime(convertDate(item.getString("MeasureDateTime")));
                                    bp.setBpMeasureTime(convertDate(item.getString("MeasureDateTime")));
                                    bp.setDeviceId(item.getString("DeviceId"));
                                    bp.setDeviceName(item.getString("DeviceName"));
                                    // getInt throws on a JSON null or non-numeric value, which
                                    // abandons the whole response, as described at the catch.
                                    bp.setDiastolic(item.getInt("Diastolic"));
                                    bp.setPulseRate(item.getInt("PulseRate"));
                                    bp.setId(item.getString("Id"));
                                    // Every downloaded reading is given type 1.
                                    bp.setType(1);
                                    bp.setSystolic(item.getInt("Systolic"));
                                    bp.setLastUpdateTime(convertDate(item.getString("LastUpdateTime")));
                                    bp.setLogDateTime(convertDate(item.getString("LogDateTime")));
                                    bp.setUserId(item.getString("UserId"));
                                    bp.setLinkId(item.getString("LinkId"));
                                    syncList.add(bp);
                                    dbRecords.put(bp.getId(), bp);
                                }
                            }
                            if (syncList.size() > 0) {
                                bpStore.saveList(syncList);
                            }
                            // This sits inside the non-empty check, so an empty UpdatedModels
                            // array does not reach the SPUtils put or syncBloodPressure. ECG and
                            // sleep differ: they reach it whenever Code is 0.
                            SPUtils.getInstance(PageKeys.DOWNLOAD_BP_DATE)
                                    .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                            // Refreshes recent blood pressure only after a non-empty page has been
                            // handled.
                            RecentMeasureSync.syncBloodPressure();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Reads a Data array of ECG recordings. Items without waveform or duration are skipped. Each
     * new LinkId becomes an EcgData whose end time is computed from LogDate plus Duration, and the
     * batch is saved through ecgStore.
     */
    private void syncEcg(final String fromDate, final Map<String, EcgData> dbRecords) {
        api.fetchEcgData(IchoiceApplication.getInstance().user.getToken(), fromDate, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    if (code == 0) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<EcgData> syncList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // org.json returns the text "null" from getString for a JSON null,
                                // so this test catches both a null waveform and a null duration; a
                                // missing key throws instead.
                                if (item.getString("EcgData").equals("null") || item.getString("Duration").equals("null")) {
                                    continue;
                                }
                                String linkId = item.getString("LinkId");
                                if (!dbRecords.containsKey(linkId)) {
                                    EcgData ecg = new EcgData();
                                    // Downloaded recordings are flagged 1 for upload.
                                    ecg.setUpLoadFlag(1);
                                    ecg.setEcgData(item.getString("EcgData"));
                                    ecg.setAnalysisresult(item.getString("AiDiagnosisResult"));
                                    ecg.setMeasureTime(convertDate(item.getString("LogDate")));
                                    // The uuid is the LinkId, the same key startEcgSync uses when
                                    // it builds dbRecords from getUuid.
                                    ecg.setUuid(linkId);
                                    ecg.setStartDate(convertDate(item.getString("LogDate")));
                                    // Parses the converted start in its "yyyy-MM-dd HH:mm:ss"
                                    // form. LogDate is treated as the start of the recording here.
                                    Calendar calendar = DateUtils.parseCalendar(ecg.getStartDate());
                                    Long timeMillis = calendar.getTimeInMillis();
                                    // The cast makes the multiplication use long. A start at T ms
                                    // and Duration 30 give T + 30,000 ms, and that end time is
                                    // also used as the last update time.
                                    Long ecgTimeNum = 1000 * (long) item.getInt("Duration");
                                    long endTime = timeMillis + ecgTimeNum;
                                    Logger.log("EcgData", "endTime  " + endTime + "   " + DateUtils.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
                                    ecg.setEndDate(DateUtils.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
                                    ecg.setLastUpdateTime(DateUtils.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
                                    // A JSON-null or non-numeric EcgHR leaves the heart rate at 0,
                                    // as a blank one does in syncFenreVan.
                                    ecg.setDecodeBpm(item.optInt("EcgHR", 0));
                                    // EcgTimeStr is required; a missing key abandons the response.
                                    ecg.setEcgTime(convertDate(item.getString("EcgTimeStr")));
                                    ecg.setUserId(item.getString("UserId"));
                                    ecg.setEquipmentType(item.getString("DeviceName"));
                                    // These AI diagnosis fields and the plot coefficient are
                                    // optional; when absent, the record keeps whatever its
                                    // constructor set. The numeric ones are also left so when
                                    // they are JSON null.
                                    if (!item.isNull("Coordinate"))
                                        ecg.setPlotCoefficient(item.getInt("Coordinate"));
                                    if (item.has("AiDiagnosisTime"))
                                        ecg.setAiDiagnosisTime(item.getString("AiDiagnosisTime"));
                                    if (item.has("aiDiagnosisSoftVersionName"))
                                        ecg.setAiDiagnosisSoftVersionName(item.getString("aiDiagnosisSoftVersionName"));
                                    if (!item.isNull("aiDiagnosisSoftVersionCode"))
                                        ecg.setAiDiagnosisSoftVersionCode(item.getInt("aiDiagnosisSoftVersionCode"));
                                    if (item.has("AiDiagnosisResult"))
                                        ecg.setAiDiagnosisResult(item.getString("AiDiagnosisResult"));
                                    Logger.log("EcgData", ecg.toString());

                                    syncList.add(ecg);
                                    dbRecords.put(ecg.getUuid(), ecg);
                                }
                            }

                            if (syncList.size() > 0) {
                                // Saved with saveEcgList, the ECG store's batch method.
                                ecgStore.saveEcgList(syncList);
                            }
                        }
                        // Moves DOWNLOAD_ECG_DATE to now whenever Code is 0, even if every item
                        // was skipped or already known.
                        SPUtils.getInstance(PageKeys.DOWNLOAD_ECG_DATE)
                                .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                        RecentMeasureSync.syncEcg();
                    }
                } catch (JSONException e) {
                    // The message is also logged under the EcgData tag, next to the per-record
                    // logs above.
                    e.printStackTrace();
                    Logger.log("EcgData", e.getMessage());
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Downloads combined ECG, oxygen and blood pressure records. The org.json array is used only
     * to check that Data is non-empty. The whole response is then mapped with Gson into
     * FenreVanDowmLoadData, and new LinkIds become HealthRecord entries saved through
     * fenreVanStore.
     */
    private void syncFenreVan(final String fromDate, final Map<String, HealthRecord> dbRecords) {
        api.fetchEcgDataByLink(IchoiceApplication.getInstance().user.getToken(), fromDate, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    if (code == 0) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Gson rereads the full response from its string form; the items are
                            // then read through the bean's getters instead of JSONObject.
                            FenreVanDowmLoadData fenreVanDownData = new com.google.gson.Gson().fromJson(jsonObj.toString(), FenreVanDowmLoadData.class);

                            ArrayList<HealthRecord> syncList = new ArrayList<>();
                            for (int i = 0; i < fenreVanDownData.getData().size(); i++) {
                                FenreVanDowmLoadData.DataBean fenreVanData = fenreVanDownData.getData().get(i);
                                // dbRecords is keyed by uuid, and the uuid set below is this
                                // LinkId, so a LinkId repeated in the response is stored once.
                                if (!dbRecords.containsKey(fenreVanData.getLinkId())) {
                                    HealthRecord fenreVan = new HealthRecord();
                                    // Downloaded records are given sync state 1.
                                    fenreVan.setSyncState(1);
                                    fenreVan.setDeviceName(fenreVanData.getDeviceName());
                                    // The ECG time fields are filled only when ECG data is
                                    // present. The backward calculation below also needs a
                                    // non-blank LogDate and Duration.
                                    if (!StringUtils.isBlank(fenreVanData.getEcgData())) {
                                        fenreVan.setEcgData(fenreVanData.getEcgData());
                                        fenreVan.setEcgMeasureTime(convertDate(fenreVanData.getLogDate()));
                                        // Duration must be an integer string for Integer.parseInt
                                        // below.
                                        if (!StringUtils.isBlank(fenreVanData.getLogDate()) && !StringUtils.isBlank(fenreVanData.getDuration())) {
                                            fenreVan.setEcgMeasureEndTime(convertDate(fenreVanData.getLogDate()));
                                            // Unlike syncEcg, LogDate here is the end of the
                                            // recording. With LogDate at T ms and Duration "30",
                                            // the start is T − 30,000 ms, and that start also
                                            // becomes the last update time.
                                            Calendar calendar = DateUtils.parseCalendar(fenreVanData.getLogDate());
                                            Long timeMillis = calendar.getTimeInMillis();
                                            Long ecgTimeNum = 1000 * (long) Integer.parseInt(fenreVanData.getDuration());
                                            long ecgMeasureStartTime = timeMillis - ecgTimeNum;
                                            fenreVan.setEcgMeasureStartTime(DateUtils.formatMillis(ecgMeasureStartTime, "yyyy-MM-dd HH:mm:ss"));
                                            fenreVan.setLastUpdateTime(DateUtils.formatMillis(ecgMeasureStartTime, "yyyy-MM-dd HH:mm:ss"));
                                        }
                                    }
                                    // The analysis result is cast to String, so its value must be
                                    // a string or null.
                                    fenreVan.setAnalysisresult((String) fenreVanData.getAnalysisResult());
                                    fenreVan.setMeasureTime(convertDate(fenreVanData.getLogDate()));
                                    fenreVan.setUuid(fenreVanData.getLinkId());
                                    // EcgHR must be a numeric string when present. A blank or null
                                    // value leaves the heart rate unset.
                                    if (!StringUtils.isBlank(fenreVanData.getEcgHR()))
                                        fenreVan.setDecodeBpm(Integer.parseInt(fenreVanData.getEcgHR()));
                                    if (!StringUtils.isBlank((String) fenreVanData.getEcgTimeStr())) {
                                        fenreVan.setEcgTime(convertDate((String) fenreVanData.getEcgTimeStr()));
                                    }
                                    // A zero in either SpO2 or pulse rate means no oxygen reading,
                                    // so the oxygen time, pulse and SpO2 are set only when both
                                    // are non-zero.
                                    if (fenreVanData.getSpo2() != 0 && fenreVanData.getPr() != 0) {
                                        fenreVan.setOxMeasureTime(convertDate(fenreVanData.getLogDate()));
                                        fenreVan.setPulseRate(fenreVanData.getPr());
                                        fenreVan.setBloodOxygen(fenreVanData.getSpo2());
                                    }
                                    fenreVan.setSamplingRate(fenreVanData.getSamplingRate());
                                    // Systolic and diastolic are copied only as a pair of non-zero
                                    // values.
                                    if (fenreVanData.getExamSystolic() != 0 && fenreVanData.getExamDiastolic() != 0) {
                                        fenreVan.setSys(fenreVanData.getExamSystolic());
                                        fenreVan.setDia(fenreVanData.getExamDiastolic());
                                    }
                                    // Concatenating with "" turns the value into text, and a null
                                    // becomes the string "null". The same applies to the AI
                                    // diagnosis fields below.
                                    fenreVan.setUserId(fenreVanData.getUserId() + "");
                                    fenreVan.setEquipmentType(fenreVanData.getDeviceName());
                                    // A Coordinate of 0 leaves the plot coefficient as the
                                    // HealthRecord constructor set it.
                                    if (fenreVanData.getCoordinate() != 0)
                                        fenreVan.setPlotCoefficient(fenreVanData.getCoordinate());
                                    fenreVan.setAiDiagnosisTime(fenreVanData.getAiDiagnosisTime() + "");
                                    fenreVan.setAiDiagnosisSoftVersionName(fenreVanData.getAiDiagnosisSoftVersionName() + "");
                                    fenreVan.setAiDiagnosisSoftVersionCode(fenreVanData.getAiDiagnosisSoftVersionCode());
                                    fenreVan.setAiDiagnosisResult(fenreVanData.getAiDiagnosisResult() + "");
                                    Logger.log("EcgData", fenreVan.toString());

                                    syncList.add(fenreVan);
                                    dbRecords.put(fenreVan.getUuid(), fenreVan);
                                }
                            }

                            if (syncList.size() > 0) {
                                // The batch goes to refreshOxData, the combined store's save
                                // method.
                                fenreVanStore.refreshOxData(syncList);
                            }
                        }
                        // Uses its own key, DOWNLOAD_ECG_OX_DATE, but triggers the same
                        // RecentMeasureSync.syncEcg as syncEcg.
                        SPUtils.getInstance(PageKeys.DOWNLOAD_ECG_OX_DATE)
                                .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                        RecentMeasureSync.syncEcg();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.log("EcgData", e.getMessage());
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Reads Data.Ox.UpdatedModels. Each item whose LinkId is not in dbRecords becomes an
     * OxSpotData with sync state 1, and the batch is saved through oxStore.
     */
    private void syncOx(final String startTime, final Map<String, OxSpotData> dbRecords) {
        api.fetchOxSpotData(IchoiceApplication.getInstance().user.getToken(), startTime, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    if (code == 0) {
                        JSONObject data = jsonObj.getJSONObject("Data");
                        if (!data.has("Ox")) return;
                        JSONObject oxData = data.getJSONObject("Ox");
                        if (oxData == null) return;
                        JSONArray jsonArray = oxData.getJSONArray("UpdatedModels");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<OxSpotData> syncList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                String linkId = item.getString("LinkId");
                                if (!dbRecords.containsKey(linkId)) {
                                    OxSpotData ox = new OxSpotData();
                                    ox.setSyncState(1);
                                    ox.setOxygenLevel(item.getInt("OxygenLevel"));
                                    ox.setDeviceId(item.getString("DeviceId"));
                                    ox.setDeviceName(item.getString("DeviceName"));
                                    ox.setLastUpdateTime(convertDate(item.getString("LastUpdateTime")));
                                    ox.setLogDateTime(convertDate(item.getString("LogDateTime")));
                                    // MeasureDateTime fills both the measure date-time and the
                                    // measure time.
                                    ox.setMeasureDateTime(convertDate(item.getString("MeasureDateTime")));
                                    ox.setMeasureTime(convertDate(item.getString("MeasureDateTime")));
                                    // PI, RR and PulseRate may be missing or JSON null; such a
                                    // field is stored as 0.
                                    if (!item.isNull("PI")) {
                                        // PI is read as text and parsed with Float.valueOf, so
                                        // both a JSON number and numeric text work. Non-numeric
                                        // text throws NumberFormatException, which the
                                        // JSONException handler does not catch.
                                        ox.setPi(Float.valueOf(item.getString("PI")));
                                    } else {
                                        ox.setPi(0f);
                                    }
                                    if (!item.isNull("RR")) {
                                        // org.json's getInt also accepts numeric text, so "95" and
                                        // 95 give the same value.
                                        ox.setRr(item.getInt("RR"));
                                    } else {
                                        ox.setRr(0);
                                    }
                                    if (!item.isNull("PulseRate")) {
                                        ox.setPulseRate(item.getInt("PulseRate"));
                                    } else {
                                        ox.setPulseRate(0);
                                    }
                                    ox.setUserId(item.getString("UserId"));
                                    ox.setId(item.getString("Id"));
                                    ox.setLinkId(linkId);
                                    syncList.add(ox);
                                    dbRecords.put(ox.getId(), ox);
                                }
                            }
                            if (syncList.size() > 0) {
                                oxStore.saveAll(syncList);
                            }
                            // As in syncBp, the saved date moves only after a non-empty
                            // UpdatedModels array.
                            SPUtils.getInstance(PageKeys.DOWNLOAD_XO_DATE)
                                    .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                            RecentMeasureSync.syncOxygenSpot();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Downloads medication plans one page at a time: skip is the page start and limit the page
     * size. Every plan in a page becomes an OxygenConcentratorSummary, and each dose time in its
     * TimesOfDay becomes a DeviceBinding. The plans and their times are handed to pillStore
     * together.
     */
    private void loadPillPage(final String startTime, int skip, int limit) {
        api.fetchPillPlan(IchoiceApplication.getInstance().user.getToken(), startTime, skip, limit, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    if (code == 0) {
                        JSONObject data = jsonObj.getJSONObject("Data");
                        // ReturnSize is the number of models in this page; comparing it with limit
                        // decides whether another page is requested.
                        int returnSize = data.getInt("ReturnSize");
                        JSONArray jsonArray = data.getJSONArray("Models");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<OxygenConcentratorSummary> syncList = new ArrayList<>();
                            ArrayList<DeviceBinding> oxygenList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // There is no known-record check, so every plan in the page goes
                                // to reconcilePills. Mapping: PillName → device name, CountOfDay →
                                // during, NumberPerTime → flow, Frequency → maxSpo2, Period →
                                // minSpo2, BoxNumber → upload flag.
                                OxygenConcentratorSummary oxData = new OxygenConcentratorSummary();
                                oxData.setUuid(item.getString("Uuid"));
                                oxData.setUserId(item.getString("UserId"));
                                oxData.setDeviceName(item.getString("PillName"));
                                oxData.setDuring(item.getInt("CountOfDay"));
                                // A JSON-null NumberPerTime is stored as 0, the count the day's
                                // list shows no text for.
                                oxData.setFlow((float) item.optDouble("NumberPerTime", 0));
                                oxData.setMaxSpo2(item.getInt("Frequency"));
                                oxData.setMinSpo2(item.getInt("Period"));
                                oxData.setStartTime(item.getString("StartTime"));
                                String endTime = item.getString("EndTime");
                                // A JSON-null EndTime arrives as the text "null"; that value or a
                                // blank one leaves the end time unset.
                                if (!StringUtils.isBlank(endTime) && !endTime.equals("null"))
                                    oxData.setEndTime(endTime);
                                // TakeStopTime, when present and not "null", is stored as the
                                // plan's last update time.
                                String takeStopTime = item.getString("TakeStopTime");
                                if (!StringUtils.isBlank(takeStopTime) && !takeStopTime.equals(("null"))) {
                                    oxData.setLastUpdateTime(takeStopTime);
                                }
                                oxData.setUpLoadFlag(item.getInt("BoxNumber"));
                                // O2 is set to 1 on every downloaded plan.
                                oxData.setO2(1);
                                syncList.add(oxData);
                                // TimesOfDay is JSON array text inside a string. Every backslash
                                // is removed before parsing, so text such as [{\"indexOfDay\":0}]
                                // becomes [{"indexOfDay":0}]. A backslash inside a value is
                                // removed as well.
                                String timesOfDay = item.getString("TimesOfDay").replace("\\", "");
                                JSONArray jsonArrayOxygen = new JSONArray(timesOfDay);
                                for (int j = 0; j < jsonArrayOxygen.length(); j++) {
                                    JSONObject dataItem = jsonArrayOxygen.getJSONObject(j);
                                    DeviceBinding deviceDateBinding = new DeviceBinding();
                                    deviceDateBinding.setDeviceId(dataItem.getString("uuid"));
                                    // Each dose time carries its plan's box number as device name,
                                    // which links it to the plan. uuid, TakeTime and indexOfDay
                                    // fill device id, user id and device type.
                                    deviceDateBinding.setDeviceName(oxData.getUpLoadFlag());
                                    deviceDateBinding.setUserId(dataItem.getString("TakeTime"));
                                    deviceDateBinding.setDeviceType(dataItem.getInt("indexOfDay"));
                                    oxygenList.add(deviceDateBinding);
                                }
                            }
                            if (syncList.size() > 0) {
                                // Plans are reconciled before their times are saved, both from the
                                // same page.
                                pillStore.reconcilePills(syncList);
                                pillStore.savePillTimes(oxygenList);
                            }
                            // A page shorter than limit is the last one. Only then is the download
                            // time stored with SPUtils put and the medication plan scheduled.
                            if (returnSize < limit) {
                                SPUtils.getInstance(PageKeys.DOWNLOAD_PILL_DATE)
                                        .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                                HealthUploader helper = new HealthUploader(IchoiceApplication.getContext());
                                helper.scheduleMedicationPlan();
                            } else {
                                // The next page is requested from inside this callback, so pages
                                // are fetched strictly one after another.
                                loadPillPage(startTime, skip + limit, limit);
                            }
                        } else {
                            SPUtils.getInstance(PageKeys.DOWNLOAD_PILL_DATE)
                                    .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                            HealthUploader helper = new HealthUploader(IchoiceApplication.getContext());
                            helper.scheduleMedicationPlan();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Downloads pill-taking history with the same paging as loadPillPage. Each model becomes a
     * DeviceInfo3 with Uuid → device id, UserId → device name, PlanId → user id, PillName → server
     * id, TakeIndex → data count, State → duration and TakeTime → series. Every model is saved
     * through saveHistoryRecords, with no check against local records.
     */
    private void loadPillTakePage(final String startTime, int skip, int limit) {
        api.fetchPillHistory(IchoiceApplication.getInstance().user.getToken(), startTime, skip, limit, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    if (code == 0) {
                        JSONObject data = jsonObj.getJSONObject("Data");
                        int returnSize = data.getInt("ReturnSize");
                        JSONArray jsonArray = data.getJSONArray("Models");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<DeviceInfo3> syncList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                DeviceInfo3 takeRecord = new DeviceInfo3();
                                takeRecord.setDeviceId(item.getString("Uuid"));
                                takeRecord.setDeviceName(item.getString("UserId"));
                                takeRecord.setUserId(item.getString("PlanId"));
                                takeRecord.setServerId(item.getString("PillName"));
                                takeRecord.setDataCount(item.getInt("TakeIndex"));
                                takeRecord.setDuration(item.getInt("State"));
                                takeRecord.setSeries(item.getString("TakeTime"));
                                // Every downloaded history record gets delete state 1.
                                takeRecord.setDelState(1);
                                syncList.add(takeRecord);
                            }
                            if (syncList.size() > 0) {
                                pillStore.saveHistoryRecords(syncList);
                            }
                            // The last page, shorter than limit, only stores the download time;
                            // nothing is scheduled here, unlike the plan download.
                            if (returnSize < limit) {
                                SPUtils.getInstance(PageKeys.DOWNLOAD_PILL_HISTORY_DATE)
                                        .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                            } else {
                                loadPillTakePage(startTime, skip + limit, limit);
                            }
                        } else {
                            // An empty page is treated as the last one and stores the time as
                            // well.
                            SPUtils.getInstance(PageKeys.DOWNLOAD_PILL_HISTORY_DATE)
                                    .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Downloads real-time oximetry sessions page by page. Every model becomes an OxRealTimeData
     * with sync state 1, with no check against local records, and each page is saved through
     * oxygenRealtimeStore. The size field here is the lowercase "returnSize".
     */
    private void syncRealtimeOxygen(final String startTime, int skip, int limit) {
        api.fetchOxRealTimeData(IchoiceApplication.getInstance().user.getToken(), startTime, skip, limit, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    if (code == 0) {
                        if (code == 0) {
                            JSONObject data = jsonObj.getJSONObject("Data");
                            int returnSize = data.getInt("returnSize");
                            JSONArray jsonArray = data.getJSONArray("Models");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                ArrayList<OxRealTimeData> syncList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    OxRealTimeData oxygenRecord = new OxRealTimeData();
                                    oxygenRecord.setSyncState(1);
                                    oxygenRecord.setDeviceId(item.getString("DeviceId"));
                                    oxygenRecord.setDeviceName(item.getString("DeviceName"));
                                    oxygenRecord.setUuid(item.getString("Uuid"));
                                    oxygenRecord.setLastUpdateTime(convertDate(item.getString("LastUpdateTime")));
                                    oxygenRecord.setLogDateTime(convertDate(item.getString("LogDateTime")));
                                    oxygenRecord.setMeasureDateStartTime(convertDate(item.getString("MeasureStartDateTime")));
                                    oxygenRecord.setMeasureDateEndTime(convertDate(item.getString("MeasureEndDateTime")));
                                    oxygenRecord.setUserId(item.getString("UserId"));
                                    // The server's Id is kept as serverId, and the session's own
                                    // Uuid as uuid.
                                    oxygenRecord.setServerId(item.getString("Id"));
                                    oxygenRecord.setSeries(item.getString("Series"));
                                    // The creation time is the session's end time, the same value
                                    // as the measure end.
                                    oxygenRecord.setCreateTime(convertDate(item.getString("MeasureEndDateTime")));
                                    syncList.add(oxygenRecord);
                                }
                                if (syncList.size() > 0) {
                                    oxygenRealtimeStore.saveList(syncList);
                                }
                                // A short page stores the current time with SPUtils put but does not stop
                                // the loop. Requests continue until a page has no models.
                                if (returnSize < limit) {
                                    SPUtils.getInstance(PageKeys.DOWNLOAD_REAL_OXI_DATE)
                                            .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                                }
                                // The next skip grows by the count just received. With limit 20
                                // and skip 1, a full page requests skip 21; a page of 7 then
                                // stores the date and requests skip 28. An empty page ends the
                                // loop without storing again.
                                syncRealtimeOxygen(startTime, skip + returnSize, limit);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Reads Data.BodyFat.UpdatedModels. Items without a weight are skipped, and each new LinkId
     * becomes a ScaleData. The batch is saved through the ScaleDataRepository created in this
     * method, not the bodyFatStore field that startBodyFatSync reads from.
     */
    private void syncBodyFat(String startTime, final Map<String, ScaleData> dbRecords) {
        ScaleDataRepository bodyFatStorage = new ScaleDataRepository(context);
        api.fetchTzcData(IchoiceApplication.getInstance().user.getToken(), startTime, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    if (code == 0) {
                        JSONObject data = jsonObj.getJSONObject("Data");
                        if (!data.has("BodyFat")) return;
                        JSONObject bpData = data.getJSONObject("BodyFat");
                        if (bpData == null) return;
                        JSONArray jsonArray = bpData.getJSONArray("UpdatedModels");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<ScaleData> syncList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // A weigh-in without its weight is skipped, as syncEcg skips a
                                // record without its ECG data.
                                if (item.getString("Weight").equals("null")) {
                                    continue;
                                }
                                String linkId = item.getString("LinkId");
                                if (!dbRecords.containsKey(linkId)) {
                                    ScaleData bodyFat = new ScaleData();
                                    // The upload flag here is the string "true", not a number as
                                    // in the ECG records.
                                    bodyFat.setUpLoadFlag("true");
                                    bodyFat.setMeasureDateTime(convertDate(item.getString("MeasureDateTime")));
                                    // Every numeric field arrives as a number or numeric text. A
                                    // JSON-null or non-numeric value is stored as 0, the value a
                                    // local record keeps for what the scale did not measure.
                                    bodyFat.setFateRate((float) item.optDouble("FateRate", 0));
                                    bodyFat.setBmi((float) item.optDouble("BMI", 0));
                                    bodyFat.setWeight((float) item.optDouble("Weight", 0));
                                    bodyFat.setDeviceName(item.getString("DeviceName"));
                                    bodyFat.setDeviceId(item.getString("DeviceId"));
                                    // The age field from the server fills the record's body age.
                                    bodyFat.setBodyAge(item.optInt("Age", 0));
                                    bodyFat.setWaterRate((float) item.optDouble("WaterRate", 0));
                                    bodyFat.setVisceralFat((float) item.optDouble("VisceralFat", 0));
                                    bodyFat.setBasalMetabolism((float) item.optDouble("BasalMetabolism", 0));
                                    bodyFat.setBoneMass((float) item.optDouble("BoneMass", 0));
                                    bodyFat.setMuscle((float) item.optDouble("Muscle", 0));
                                    // The local id is the LinkId, the same key startBodyFatSync
                                    // reads back with getId, so later runs skip this record.
                                    bodyFat.setId(linkId);
                                    bodyFat.setUserId(item.getString("UserId"));
                                    bodyFat.setLastUploadTime(convertDate(item.getString("LogDateTime")));
                                    // The server's own Id is kept separately as serverId.
                                    bodyFat.setServerId(item.getString("Id"));

                                    dbRecords.put(linkId, bodyFat);
                                    syncList.add(bodyFat);
                                }
                            }
                            if (syncList.size() > 0) {
                                bodyFatStorage.saveList(syncList);
                            }
                            // Moves DOWNLOAD_SCALE_DATE only after a non-empty page, then
                            // refreshes recent weight.
                            SPUtils.getInstance(PageKeys.DOWNLOAD_SCALE_DATE)
                                    .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                            RecentMeasureSync.syncWeight();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Reads Data.Temperature.UpdatedModels. Items with a null temperature are skipped, and each
     * new LinkId becomes a TemperatureRecord whose value is cut to one decimal place. The batch is
     * saved through temperatureStore.
     */
    private void syncTemperature(String startTime, final Map<String, TemperatureRecord> dbRecords) {
        api.fetchTemperatureData(IchoiceApplication.getInstance().user.getToken(), startTime, new ReportCallback() {
            @Override
            public void onReportData(JSONObject jsonObj) {
                try {
                    int code = jsonObj.getInt("Code");
                    if (code == 0) {
                        JSONObject data = jsonObj.getJSONObject("Data");
                        if (!data.has("Temperature")) return;
                        JSONObject bpData = data.getJSONObject("Temperature");
                        if (bpData == null) return;
                        JSONArray jsonArray = bpData.getJSONArray("UpdatedModels");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            ArrayList<TemperatureRecord> syncList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // A reading without its temperature is skipped, as syncEcg skips
                                // a record without its ECG data; the text "null" is no value.
                                if (item.getString("Temperature").equals("null")) {
                                    continue;
                                }
                                String linkId = item.getString("LinkId");
                                if (!dbRecords.containsKey(linkId)) {
                                    TemperatureRecord temp = new TemperatureRecord();
                                    temp.setUpLoadFlag("true");
                                    temp.setMeasureTime(convertDate(item.getString("MeasureDateTime")));
                                    String temperatureStr = item.getString("Temperature");
                                    // Cuts the value after the first digit following the point,
                                    // without rounding. For "36.578", indexOf gives 2, index is 3,
                                    // and substring(0, 4) yields "36.5". A value without a point
                                    // is stored as received.
                                    if (!StringUtils.isBlank(temperatureStr) && temperatureStr.contains(".")) {
                                        int index = temperatureStr.indexOf(".") + 1;
                                        temperatureStr = temperatureStr.substring(0, index + 1);
                                        temp.setTemperature(temperatureStr);
                                    } else {
                                        temp.setTemperature(item.getString("Temperature"));
                                    }

                                    temp.setUserId(item.getString("UserId"));
                                    temp.setLinkId(linkId);
                                    temp.setUpLoadFlag("true");
                                    // Keyed by LinkId, matching the map startTemperatureSync
                                    // builds from getLinkId, so a repeat within the response is
                                    // dropped.
                                    dbRecords.put(linkId, temp);
                                    syncList.add(temp);
                                }
                            }
                            if (syncList.size() > 0) {
                                temperatureStore.saveList(syncList);
                            }
                            // Moves DOWNLOAD_TEMPERATURE_DATE only after a non-empty page, then
                            // refreshes recent temperature.
                            SPUtils.getInstance(PageKeys.DOWNLOAD_TEMPERATURE_DATE)
                                    .put(userId, DateUtils.formatMillis((Calendar.getInstance().getTimeInMillis()), "yyyy-MM-dd HH:mm:ss"));
                            RecentMeasureSync.syncTemperature();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Creates the fetcher first, then reads the user id, builds one store per data kind, and
     * derives registerDate last. The profile's creation time must be non-null, because convertDate
     * calls indexOf on it.
     */
    private void initStores() {
        api = new ReportDataFetcher(context);
        userId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
        bodyFatStore = new ScaleDataRepository(context);
        temperatureStore = new TemperatureRepository(context);
        fenreVanStore = new EcgAndOxDataRepository(context);
        bpStore = new BloodPressureDao(context);
        oxStore = new OxSpotDataRepository(context);
        oxygenRealtimeStore = new OxRealTimeRepository(context);
        sleepSummaryStore = new W314B4Store(context);
        sleepStore = new SleepStore(context);
        ecgStore = new EcgDataRepo(context);
        pillStore = new TallaVoDataManager(context);

        registerDate = convertDate(IchoiceApplication.getInstance().userProfileInfo.getCreateTime());
    }

    /**
     * A value containing "Date" is taken as "/Date(millis)/": the six leading characters and the
     * two trailing ones are dropped. For "/Date(123)/" that leaves "123", which is parsed as
     * milliseconds and formatted as "yyyy-MM-dd HH:mm:ss". Any other text is returned unchanged,
     * and a null argument throws.
     */
    private String convertDate(String cDate) {
        if (cDate.indexOf("Date") > -1) {
            String dataStr = cDate.substring(6, cDate.length() - 2);
            Long dataMil = Long.parseLong(dataStr);
            return DateUtils2.format(dataMil, "yyyy-MM-dd HH:mm:ss");
        } else {
            return cDate;
        }
    }

    /**
     * Takes a "yyyy-MM-dd" date, parses it as midnight, and subtracts 86,400,000 ms (24 × 60 × 60
     * × 1000). The result is returned in "yyyy-MM-dd HH:mm:ss" form.
     */
    private String previousDay(String currentDate) {
        Calendar parsedDate = DateUtils.parseCalendar(currentDate + " 00:00:00");
        Long millis = parsedDate.getTimeInMillis() - (24 * 60 * 60 * 1000);
        return DateUtils.formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 从服务器下载血氧数据
     * 跳过本地已有的记录
     */
    public void startOxSync() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                // The saved value has the "yyyy-MM-dd HH:mm:ss" form, or is registerDate when
                // nothing has been saved yet.
                String oxyDate = SPUtils.getInstance(PageKeys.DOWNLOAD_XO_DATE).getString(userId, registerDate);
                List<OxSpotData> syncRecords = oxStore.loadSortedByTime(userId);
                Map<String, OxSpotData> dbCache = new HashMap<>();
                if (syncRecords != null && syncRecords.size() > 0) {
                    for (OxSpotData ox : syncRecords) {
                        // Local spot readings are indexed by getId before the request is sent, and
                        // syncOx adds new ones to this same map as it parses.
                        dbCache.put(ox.getId(), ox);
                    }
                }
                // substring(0, 10) keeps only the "yyyy-MM-dd" part, so the server is asked from
                // the start of that day.
                syncOx(oxyDate.substring(0, 10), dbCache);
            }
        });
    }

    public void startPillSync() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String pillDate = SPUtils.getInstance(PageKeys.DOWNLOAD_PILL_DATE).getString(userId, registerDate);
                // The full stored date-time is passed, not its first ten characters. Paging starts
                // at skip 1 with 100 plans per page.
                loadPillPage(pillDate, 1, 100);
            }
        });
    }

    public void startPillHistorySync() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String pillHistoryDate = SPUtils.getInstance(PageKeys.DOWNLOAD_PILL_HISTORY_DATE).getString(userId, registerDate);
                // Same start and page size as the plan download, with its own saved date.
                loadPillTakePage(pillHistoryDate, 1, 100);
            }
        });
    }

    public void startOxygenRealtimeSync() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String oxygenRealDate = SPUtils.getInstance(PageKeys.DOWNLOAD_REAL_OXI_DATE).getString(userId, registerDate);
                LogUtils.d("开始下载血氧实时数据 " + oxygenRealDate);
                // Real-time sessions are fetched 20 per page from skip 1, and the full stored
                // date-time is passed.
                syncRealtimeOxygen(oxygenRealDate, 1, 20);
            }
        });
    }

    public void startTemperatureSync() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String tempDate = SPUtils.getInstance(PageKeys.DOWNLOAD_TEMPERATURE_DATE).getString(userId, registerDate);
                List<TemperatureRecord> syncRecords = temperatureStore.getAllRecordsForUser(userId);
                Map<String, TemperatureRecord> dbCache = new HashMap<>();
                if (syncRecords != null && syncRecords.size() > 0) {
                    for (TemperatureRecord temp : syncRecords) {
                        dbCache.put(temp.getLinkId(), temp);
                    }
                }
                syncTemperature(tempDate.substring(0, 10), dbCache);
            }
        });
    }

    public void startSleepSync(int type) {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                // A type of 1 selects the W628Data sleep download; any other value selects the
                // ToggleOptions summary download. Each has its own saved date and store.
                if (type == 1) {
                    String sleepDate = SPUtils.getInstance(PageKeys.DOWNLOAD_SLEEP_628_DATE).getString(userId, registerDate);
                    List<W628Data> syncRecords = sleepStore.getRecordsByUser(userId);
                    Map<String, W628Data> dbCache = new HashMap<>();
                    if (syncRecords != null && syncRecords.size() > 0) {
                        for (W628Data sleep : syncRecords) {
                            dbCache.put(sleep.getLabel(), sleep);
                        }
                    }
                    syncSleep(sleepDate.substring(0, 10), dbCache);
                } else {
                    String sleepDate = SPUtils.getInstance(PageKeys.DOWNLOAD_SLEEP_3124_DATE).getString(userId, registerDate);
                    List<ToggleOptions> syncRecords = sleepSummaryStore.getAllByUser(userId);
                    Map<String, ToggleOptions> dbCache = new HashMap<>();
                    if (syncRecords != null && syncRecords.size() > 0) {
                        for (ToggleOptions sleep : syncRecords) {
                            dbCache.put(sleep.getLabel(), sleep);
                        }
                    }
                    syncSleepSummary(sleepDate.substring(0, 10), dbCache);
                }
            }
        });
    }

    public void startBpSync() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String bpDate = SPUtils.getInstance(PageKeys.DOWNLOAD_BP_DATE).getString(userId, registerDate);
                List<BloodPressureRecord> syncRecords = bpStore.getRecordsByUser(userId);
                Map<String, BloodPressureRecord> dbCache = new HashMap<>();
                if (syncRecords != null && syncRecords.size() > 0) {
                    for (BloodPressureRecord bp : syncRecords) {
                        // Local readings are indexed by getId before the request.
                        dbCache.put(bp.getId(), bp);
                    }
                }
                syncBp(bpDate.substring(0, 10), dbCache);
            }
        });
    }

    public void startEcgSync() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String ecgDate = SPUtils.getInstance(PageKeys.DOWNLOAD_ECG_DATE).getString(userId, registerDate);
                // Local recordings are indexed by uuid, which syncEcg fills from LinkId.
                List<EcgData> syncRecords = ecgStore.listByUserId(userId);
                Map<String, EcgData> dbCache = new HashMap<>();
                if (syncRecords != null && syncRecords.size() > 0) {
                    for (EcgData ecg : syncRecords) {
                        dbCache.put(ecg.getUuid(), ecg);
                    }
                }
                syncEcg(ecgDate.substring(0, 10), dbCache);
            }
        });
    }

    public void startFenreVanSync() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String fenreVanDate = SPUtils.getInstance(PageKeys.DOWNLOAD_ECG_OX_DATE).getString(userId, registerDate);
                // Combined records are keyed by uuid, which syncFenreVan fills from LinkId.
                List<HealthRecord> syncRecords = fenreVanStore.getUuidsByUser(userId);
                Map<String, HealthRecord> dbCache = new HashMap<>();
                if (syncRecords != null && syncRecords.size() > 0) {
                    for (HealthRecord fenreVan : syncRecords) {
                        dbCache.put(fenreVan.getUuid(), fenreVan);
                    }
                }
                syncFenreVan(fenreVanDate.substring(0, 10), dbCache);
            }
        });
    }

    public void startBodyFatSync() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String tzcDate = SPUtils.getInstance(PageKeys.DOWNLOAD_SCALE_DATE).getString(userId, registerDate);
                // Local weigh-ins are read from bodyFatStore and indexed by getId, which
                // syncBodyFat sets to the LinkId.
                List<ScaleData> syncRecords = bodyFatStore.getUserRecordsSorted(userId);
                Map<String, ScaleData> dbCache = new HashMap<>();
                if (syncRecords != null && syncRecords.size() > 0) {
                    for (ScaleData bodyFat : syncRecords) {
                        dbCache.put(bodyFat.getId(), bodyFat);
                    }
                }
                syncBodyFat(tzcDate.substring(0, 10), dbCache);
            }
        });
    }

    public enum SyncType {
        OX,
        ECG,
        BP,
        TEMP,
        PILL,
        OXYGEN,
        SUGAR,
        FAT,
        SLEEP
    }
}
