/*
 * Pushes locally stored health measurements and app log files to a remote service through a
 * HealthDataUploader client, which is built in the constructor together with the user id read from
 * the application at that moment. Most public schedule methods hand one private upload routine to
 * BackgroundWorker.execute2. That routine asks its repository for the user's unsynced records,
 * sends them, and on a success callback marks them synced and calls itself again to drain the
 * backlog. Batch routines fetch up to 100 records and repeat only when a full batch came back;
 * single-record routines fetch one and repeat after each success. An error callback only logs, so
 * that chain stops, and unmarked records are picked up by the next schedule call.
 */
package app.health.upload;

import android.content.Context;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import app.text.AppUtils;
import app.util2.BackgroundWorker;
import app.util2.DateUtils2;
import app.data.ecg.BloodPressureDao;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.EcgDataRepo;
import app.data.ecg.OxRealTimeRepository;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.TallaVoDataManager;
import app.data.ecg.ScaleDataRepository;
import app.data.ecg.SleepStore;
import app.data.ecg.TemperatureRepository;
import app.data.ecg.W314B4Store;
import app.model.EcgData;
import app.model.HealthRecord;
import app.model.OxRealTimeData;
import app.model.ToggleOptions;
import app.model.W628Data;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康数据上传管理器，
 * 负责批量上传日志、血压、心电、血氧、体脂、体温、服药等数据，
 * 并提供在后台线程触发上传的接口
 */
public class HealthUploader {

    /**
     * 上下文对象
     */
    public Context context;
    /**
     * 健康数据上传接口客户端
     */
    private HealthDataUploader apiClient;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 构造方法
     *  父Context（Application或Activity）
     */
    public HealthUploader(Context context) {
        // The context must be set before initFields runs, because the API client is built from it;
        // until initFields returns, apiClient and userId are null.
        this.context = context;
        initFields();
    }


    /**
     * 递归上传日志文件（JSON格式）
     *  日志文件列表
     */
    private void uploadLogs(List<File> files) throws JSONException {
        // Consumes the given list from the front: each step handles files.get(0), removes it and
        // recurses, so the caller's list shrinks as files are handled. An empty list ends the
        // recursion.
        LogUtils.d("待上传 日志文件总数 " + files.size());

        if (files.isEmpty()) {
            return;
        }

        File fileNew = files.get(0);

        // Fallback timestamp: if the file name cannot be parsed below, the log is stamped with the
        // current time. That also makes it count as today's file, so it is throttled and never
        // deleted after upload.
        String logTime = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
        try {
            /**
             * 从文件名中前缀之后的部分解析日志日期
             */
            Date date = TimeUtils.string2Date(fileNew.getName().substring((LogUtils.getConfig().getFilePrefix() + "_").length(), (LogUtils.getConfig().getFilePrefix() + "_").length() + 10), "yyyy_MM_dd");
            logTime = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm:ss");

        } catch (Exception e) {

            LogUtils.d("解析日志时间错误 " + e.getMessage());
        }

        // Reduces the log time to its day so it can be compared as a string with today's
        // yyyy-MM-dd.
        String fileData = TimeUtils.date2String(TimeUtils.string2Date(logTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");

        String nowTime = AppUtils.formatCurrentDate("yyyy-MM-dd");
        // today_log is the time of the last successful upload of today's file, and only the
        // success branch below writes it; null means it has not been recorded.
        String today_Log_Time = SPUtils.getInstance().getString("today_log", null);


        // Today's file is re-sent at most once per two hours, which is 1000*60*60*2 = 7,200,000
        // ms. Example: a last upload 90 minutes ago gives 5,400,000 < 7,200,000, so the file is
        // skipped. Files from earlier days, and a missing today_log, always upload.
        if (fileData.equals(nowTime) && today_Log_Time != null && (new Date().getTime() - TimeUtils.string2Millis(today_Log_Time, "yyyy-MM-dd HH:mm:ss")) < 1000 * 60 * 60 * 2) {

            LogUtils.d("当天日志 距离上次上传时间 小于2小时 此次不上传");
            // A skip still removes the head, so the recursion moves on to the next file instead of
            // retrying this one forever.
            files.remove(0);
            try {
                uploadLogs(files);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // The whole file is read into memory and sent as one LogContent string inside a
        // single-element JSON array.
        String logContent = FileIOUtils.readFile2String(fileNew);
        JSONArray scaleUserInfoArr = new JSONArray();
        JSONObject logInfo = new JSONObject();
        logInfo.put("AppVersion", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        logInfo.put("Mac", "");
        // The user id comes fresh from the application profile here, not from the userId field
        // captured at construction.
        logInfo.put("UserId", IchoiceApplication.getInstance().userProfileInfo.getUserId());
        logInfo.put("LogLevel", "3");
        logInfo.put("LogContent", logContent);
        LogUtils.d("LogTime  " + logTime);
        logInfo.put("LogTime", logTime);
        scaleUserInfoArr.put(0, logInfo);

        LogUtils.d("当前上传日志内容 " + logContent);
        apiClient.uploadLog("YOUR_LOG_APP_KEY", scaleUserInfoArr.toString(), new ReportCallback() {
            @Override
            public void onReportData(JSONObject data) {
                LogUtils.d("上传日志成功 " + data.toString());

                // Logs from past days are deleted once uploaded. Today's file stays on disk, and
                // only the upload time is stored for the two-hour throttle.
                if (!fileData.equals(nowTime)) {

                    LogUtils.d("删除以前的日志 " + fileData);
                    FileUtils.delete(files.get(0));
                } else {
                    SPUtils.getInstance().put("today_log", DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                }
                // Removal comes after the delete step, so files.get(0) above still refers to the
                // file just sent; then the next file is handled.
                files.remove(0);
                try {
                    uploadLogs(files);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(String detail) {

                // On failure nothing is removed and there is no recursion, so this file and every
                // remaining one wait for the next scheduleLogs call.
                LogUtils.d("上传日志失败 " + detail);
            }

            @Override
            public void onProgress(int progress) {
            }

        });
    }


    /**
     * 上传血压数据
     */
    private void uploadBloodPressure() throws JSONException {
        // Fetches at most 100 unsynced blood pressure records for the user id captured at
        // construction.
        BloodPressureDao dao = new BloodPressureDao(context);
        List bloodPressures = dao.getUnsyncedRecords(userId, 100);
        LogUtils.file("待上传血压数据 " + bloodPressures.size());
        if (!bloodPressures.isEmpty()) {

            log("上传血压数据,数量:" + bloodPressures.size());
            apiClient.uploadBloodPressures(IchoiceApplication.getInstance().user.getToken(), bloodPressures, new ReportCallback() {
                @Override
                public void onReportData(JSONObject data) {
                    LogUtils.file("上传血压数据返回 onSuccess   " + data.toString());
                    // Records are marked synced only after the server accepts them, so a failed
                    // request leaves them to be sent on a later run.
                    dao.markSynced(bloodPressures);
                    // A full batch of 100 means more may remain, so the next batch is fetched; a
                    // short batch ends the chain. Example: 230 pending records go out as 100, 100,
                    // 30, and the callback for 30 stops. With exactly 100 pending, one extra query
                    // comes back empty and nothing is sent.
                    if (100 == bloodPressures.size()) {
                        try {
                            uploadBloodPressure();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传血压数据返回 onError   " + detail);
                    log("上传血压数据,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }


    /**
     * 上传心电数据
     */
    private void uploadHeartRate() {
        EcgDataRepo ecgDataRepo = new EcgDataRepo(context);
        // ECG records go one per request: a single unsynced record is fetched, and only that
        // record is sent.
        List<EcgData> ecgDatas = ecgDataRepo.listNotUploaded(userId, 1);
        LogUtils.file("待上传心电数据 " + ecgDatas.size());
        if (!ecgDatas.isEmpty()) {

            log("上传心电数据,数量:" + ecgDatas.size());
            LogUtils.file("正在上传的心电 UserId  " + ecgDatas.get(0).getUserId() + "  uuid  " + ecgDatas.get(0).getUuid());

            apiClient.uploadEcg(IchoiceApplication.getInstance().user.getToken(), ecgDatas.get(0), new ReportCallback() {
                @Override
                public void onReportData(JSONObject data) {
                    LogUtils.file("上传心电数据 onSuccess   " + data.toString());
                    ecgDataRepo.markUploaded(ecgDatas);
                    // After each success the next record is fetched, so the chain runs until the
                    // query returns empty or a request fails.
                    if (1 == ecgDatas.size()) {
                        uploadHeartRate();
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传心电数据 onError   " + detail);
                    log("上传心电数据,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }

    }

    /**
     * 上传卡片心电数据
     */
    private void uploadCardEcg() {

        EcgAndOxDataRepository healthRecordDao = new EcgAndOxDataRepository(context);
        // Takes one pending record from the combined ECG and oxygen repository and sends it as an
        // ECG report. It drains one at a time, like the ECG upload above.
        List<HealthRecord> cardEscData = healthRecordDao.getUnsyncedOxData(userId, 1);
        cardEscData.size();

        if (!cardEscData.isEmpty()) {
            cardEscData.get(0).getUserId();
            cardEscData.get(0).getUuid();

            log("上传卡片心电数据 " + cardEscData.get(0).toString());

            apiClient.uploadEcgReport(IchoiceApplication.getInstance().user.getToken(), cardEscData.get(0), new ReportCallback() {
                @Override
                public void onReportData(JSONObject data) {
                    LogUtils.file("上传卡片心电数据 onSuccess   " + data.toString());
                    healthRecordDao.markOxDataSynced(cardEscData);
                    if (1 == cardEscData.size()) {
                        uploadCardEcg();
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传卡片心电数据 onError   " + detail);
                    log("上传卡片心电数据,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });

        }
    }


    /**
     * 上传卡片心电和血氧数据
     */
    private void uploadEcgAndOx(HealthRecord ecgAndOxData, final ReportCallback responseCallBack) {
        // A null record sends nothing and the callback is never invoked. For a real record, the
        // caller's callback gets the server reply directly, and nothing is marked synced here.
        if (ecgAndOxData != null) {
            apiClient.uploadEcgReport(IchoiceApplication.getInstance().user.getToken(), ecgAndOxData, responseCallBack);
        }
    }


    /**
     * 上传手动输入的血压值并更新本地记录
     *  监测记录唯一标识
     *  收缩压
     *  舒张压
     */
    private void uploadSpo2(final String examuuid, final int sbp, final int dbp) {

        // Sends a manually entered systolic/diastolic pair for the exam named by examuuid. The
        // local record changes only after the server accepts it, so a failed request leaves local
        // data as it was.
        apiClient.uploadManualBloodPressure(IchoiceApplication.getInstance().user.getToken(), examuuid, sbp, dbp, new ReportCallback() {
            @Override
            public void onReportData(JSONObject data) {
                LogUtils.file("onSuccess " + data);
                // Looks up the stored record for this user and exam uuid, writes the entered
                // values onto it, and saves it back through insert-or-replace.
                EcgAndOxDataRepository healthRecordDao = new EcgAndOxDataRepository(context);
                HealthRecord healthRecord = healthRecordDao.getOxDataByUuid(userId, examuuid);
                healthRecord.setInputSys(sbp);
                healthRecord.setInputDia(dbp);

                healthRecordDao.insertOrReplaceGetId(healthRecord);
            }


            @Override
            public void onError(String detail) {
                LogUtils.file("onError " + detail);
            }

            @Override
            public void onProgress(int progress) {
            }
        });

    }


    /**
     * 上传血氧点测数据
     */
    private void uploadBloodOxygenMeasure() throws JSONException {
        OxSpotDataRepository spotDataRepository = new OxSpotDataRepository(context);
        // Spot oxygen readings go in batches of up to 100, repeating on a full batch like the
        // blood pressure upload.
        List oxBloodOxygenData = spotDataRepository.loadUnsyncedData(userId, 100);
        LogUtils.file("待上传点测血氧数据 " + oxBloodOxygenData.size());
        if (!oxBloodOxygenData.isEmpty()) {

            log("上传血氧点测数据,数量:" + oxBloodOxygenData.size());
            apiClient.uploadOxygenSpots(IchoiceApplication.getInstance().user.getToken(), oxBloodOxygenData, new ReportCallback() {
                @Override
                public void onReportData(JSONObject data) {
                    LogUtils.file("上传血氧点测数据 onSuccess   " + data.toString());
                    spotDataRepository.markSynced(oxBloodOxygenData);
                    if (100 == oxBloodOxygenData.size()) {
                        try {
                            uploadBloodOxygenMeasure();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传血氧点测数据 onError   " + detail);
                    log("上传血氧点测数据,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });

        }
    }


    /**
     * 上传服药计划
     */
    private void uploadMedicationPlan() throws JSONException {
        TallaVoDataManager tallaVoDataManager = new TallaVoDataManager(context);
        // Medication plans here and medication history below are fetched and marked through
        // separate methods of the same manager, and each drains in batches of 100.
        List pillPlans = tallaVoDataManager.getUnsyncedPills(userId, 100);
        LogUtils.file("待上传服药计划 " + pillPlans.size());
        if (!pillPlans.isEmpty()) {

            log("上传服药计划,数量:" + pillPlans.size());
            apiClient.uploadPillPlans(IchoiceApplication.getInstance().user.getToken(), pillPlans, new ReportCallback() {

                @Override
                public void onReportData(JSONObject data) {
                    LogUtils.file("上传服药计划 onSuccess   " + data.toString());
                    tallaVoDataManager.markPillsSynced(pillPlans);
                    if (100 == pillPlans.size()) {
                        try {
                            uploadMedicationPlan();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传服药计划 onError   " + detail);
                    log("上传服药计划,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }


    /**
     * 上传服药记录
     */
    private void uploadMedicationRecord() throws JSONException {
        TallaVoDataManager tallaVoDataManager = new TallaVoDataManager(context);
        // Same batching as the plan upload, applied to medication history records.
        List pillHistories = tallaVoDataManager.getUnsyncedHistoryRecords(userId, 100);
        LogUtils.file("待上传服药记录 " + pillHistories.size());
        if (!pillHistories.isEmpty()) {

            log("上传服药记录,数量:" + pillHistories.size());
            apiClient.uploadPillHistories(IchoiceApplication.getInstance().user.getToken(), pillHistories, new ReportCallback() {

                @Override
                public void onReportData(JSONObject data) {
                    LogUtils.file("上传服药记录 onSuccess   " + data.toString());
                    tallaVoDataManager.markHistoryRecordsSynced(pillHistories);
                    if (100 == pillHistories.size()) {
                        try {
                            uploadMedicationRecord();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传服药记录 onError   " + detail);
                    log("上传服药记录,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }


    /**
     * 上传血氧实时数据
     */
    private void uploadBloodOxygenRealtime() {
        OxRealTimeRepository oxRealTimeDataDao = new OxRealTimeRepository(context);
        // Real-time oxygen data goes one record per request, repeating after each success until
        // none is left or a request fails.
        List<OxRealTimeData> oxRealTimeDataList = oxRealTimeDataDao.queryUnsyncedRecords(userId, 1);

        LogUtils.file("待血氧实时数据 " + oxRealTimeDataList.size());
        if (!oxRealTimeDataList.isEmpty()) {

            log("上传血氧实时数据,数量:" + oxRealTimeDataList.size());
            apiClient.uploadOxRealTime(IchoiceApplication.getInstance().user.getToken(), oxRealTimeDataList.get(0), new ReportCallback() {

                @Override
                public void onReportData(JSONObject data) {
                    LogUtils.file("上传血氧实时数据 onSuccess   " + data.toString());
                    // The whole fetched list is marked, and it holds only the one record that was
                    // just sent.
                    oxRealTimeDataDao.markAllSynced(oxRealTimeDataList);
                    if (1 == oxRealTimeDataList.size()) {
                        uploadBloodOxygenRealtime();
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传血氧实时数据 onError   " + detail);
                    log("上传血氧实时数据,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }


    /**
     * 上传体脂数据
     */
    private void uploadBodyFat() throws JSONException {
        ScaleDataRepository scaleDataRepository = new ScaleDataRepository(context);
        // Body fat records upload in batches of 100. After a success, saveAsUploaded runs before
        // the next batch is queried.
        List scaleDataList = scaleDataRepository.getUnuploadedRecords(userId, 100);
        LogUtils.file("待上传体脂数据 " + scaleDataList.size());
        if (!scaleDataList.isEmpty()) {

            log("上传体脂数据,数量:" + scaleDataList.size());
            apiClient.uploadBodyFats(IchoiceApplication.getInstance().user.getToken(), scaleDataList, new ReportCallback() {
                @Override
                public void onReportData(JSONObject data) {
                    LogUtils.file("上传体脂数据返回 onSuccess   " + data.toString());
                    scaleDataRepository.saveAsUploaded(scaleDataList);
                    if (100 == scaleDataList.size()) {
                        try {
                            // Any exception while starting the next batch is caught with no
                            // logging, which ends the chain without output.
                            uploadBodyFat();
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传体脂数据返回 onError   " + detail);

                    log("上传体脂数据,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });

        }
    }


    /**
     * 上传体温数据
     */
    private void uploadBodyTemperature() throws JSONException {
        TemperatureRepository temperatureRepository = new TemperatureRepository(context);
        // Temperature records follow the same batch-of-100 pattern as blood pressure.
        List recordsList = temperatureRepository.getUnuploadedRecords(userId, 100);
        LogUtils.file("待上传体温数据 " + recordsList.size());
        if (!recordsList.isEmpty()) {

            log("上传体温数据,数量:" + recordsList.size());
            apiClient.uploadTemperatures(IchoiceApplication.getInstance().user.getToken(), recordsList, new ReportCallback() {
                @Override
                public void onReportData(JSONObject data) {
                    LogUtils.file("上传体温数据返回 onSuccess   " + data.toString());
                    // The records are marked before the recursive call, so the next query runs
                    // after this batch is saved as uploaded.
                    temperatureRepository.markUploadedAndSave(recordsList);
                    if (100 == recordsList.size()) {
                        try {
                            uploadBodyTemperature();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传体温数据返回 onError   " + detail);
                    log("上传体温数据,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }


    /**
     * 上传W628数据
     */
    private void uploadW628() {
        SleepStore sleepHistoryDao = new SleepStore(context);
        // W628 records are sent one per request and drained after each success.
        List<W628Data> data = sleepHistoryDao.getUnsyncedRecords(userId, 1);
        LogUtils.file("待上传w628数据 " + data.size());
        if (!data.isEmpty()) {

            log("上传w628数据,数量:" + data.size());
            apiClient.uploadW628Data(IchoiceApplication.getInstance().user.getToken(), data.get(0), new ReportCallback() {
                @Override
                public void onReportData(JSONObject reply) {
                    LogUtils.file("上传w628数据 onSuccess   " + reply.toString());
                    sleepHistoryDao.markSynced(data);
                    if (1 == data.size()) {
                        uploadW628();
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传628数据 onError   " + detail);
                    log("上传628数据,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }


    /**
     * 上传W314数据
     */
    private void uploadW314() {
        W314B4Store w314SleepStore = new W314B4Store(context);

        // W314 records are sent one per request and drained after each success, the same as W628.
        List<ToggleOptions> data = w314SleepStore.getUnsyncedRecords(userId, 1);
        LogUtils.file("待上传w314数据 " + data.size());
        if (!data.isEmpty()) {

            log("上传w314数据,数量:" + data.size());
            apiClient.uploadW314B4Data(IchoiceApplication.getInstance().user.getToken(), data.get(0), new ReportCallback() {
                @Override
                public void onReportData(JSONObject reply) {
                    LogUtils.file("上传w314数据 onSuccess   " + reply.toString());
                    w314SleepStore.markSynced(data);
                    if (1 == data.size()) {
                        uploadW314();
                    }
                }

                @Override
                public void onError(String detail) {
                    LogUtils.file("上传314数据 onError   " + detail);
                    log("上传314数据,失败:" + detail);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }


    /**
     * 初始化基本字段
     */
    private void initFields() {
        // Both values are fixed for this instance. If the logged-in profile changes later, userId
        // does not follow, and every repository query here uses it; the token, by contrast, is
        // read from the application on each request.
        apiClient = new HealthDataUploader(context);
        userId = IchoiceApplication.getInstance().userProfileInfo.getUserId();
    }

    /**
     * 在后台上传体脂数据
     */
    public void scheduleBodyFat() {
        // Each schedule method queues its upload on BackgroundWorker.execute2 and returns at once.
        // Results are only logged and never reported back to the caller.
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadBodyFat();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Background entry for the temperature upload. A JSONException raised while the first request
     * is prepared is printed, and that run ends.
     */
    public void scheduleBodyTemperature() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadBodyTemperature();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Background entry for the W314 upload chain.
     */
    public void scheduleW314() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                uploadW314();
            }
        });
    }

    /**
     * Background entry for the W628 upload chain.
     */
    public void scheduleW628() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                uploadW628();
            }
        });
    }


    /**
     * 上传体征数据
     */
    public void uploadVitalSigns(String accountKey, int userid, int spo2, int pr, int rr,
                                 int step, String measureTime, String examuuid, int dataSerialNum,
                                 final ReportCallback responseCallBack) {
        // Wraps the caller's callback so a null callback is tolerated. Success and error are
        // forwarded; progress is dropped.
        ReportCallback realTimeOxCallBack = new ReportCallback() {

            @Override
            public void onReportData(JSONObject data) {
                if (responseCallBack != null) {
                    responseCallBack.onReportData(data);
                }
            }

            @Override
            public void onError(String detail) {
                if (responseCallBack != null) {
                    responseCallBack.onError(detail);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        };


        // Unlike the schedule methods, this does not go through BackgroundWorker, and nothing is
        // read from or marked in local storage. Every identifying value, including the account key
        // and numeric user id, comes from the caller rather than the userId field or the
        // application token.
        apiClient.uploadSpo2Sample(accountKey, userid, spo2, pr, rr, step, measureTime, examuuid, dataSerialNum, realTimeOxCallBack);
    }

    /**
     * 在后台上传心电数据
     */
    public void scheduleHeartRate() {
        // Background entry for the one-record-at-a-time ECG upload chain.
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                uploadHeartRate();
            }
        });
    }


    /**
     * 在后台上传卡片心电数据
     */
    public void scheduleCardEcg() {
        // Background entry for the ECG report upload chain fed from the combined ECG and oxygen
        // repository.
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                uploadCardEcg();
            }
        });
    }


    /**
     * 在后台上传卡片心电和血氧数据
     */
    public void scheduleEcgAndOx(final HealthRecord healthRecord, final ReportCallback responseCallBack) {
        // The captured record and callback are passed through unchanged. The callback fires only
        // if the record is non-null.
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                uploadEcgAndOx(healthRecord, responseCallBack);
            }
        });
    }


    /**
     * 在后台上传手动输入的血压值并更新本地记录
     *  监测记录唯一标识
     *  收缩压
     *  舒张压
     */
    public void scheduleSpo2(final String examuuid, final int sbp, final int dbp) {
        // Background entry for the manual blood pressure upload and the local update that follows
        // it.
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                uploadSpo2(examuuid, sbp, dbp);
            }
        });
    }


    /**
     * 在后台上传日志数据
     */
    public void scheduleLogs() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {

                try {
                    // LogUtils.getLogFiles supplies the list that uploadLogs consumes and shrinks
                    // as it goes.
                    uploadLogs(LogUtils.getLogFiles());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 在后台上传血压数据
     */
    public void scheduleBloodPressure() {
        // Background entry for the blood pressure batch chain. A JSONException from the first
        // batch is printed, and that run ends.
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadBloodPressure();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 记录上传过程信息（当前为空实现）
     */
    private void log(final String message) {
    }


    /**
     * 在后台上传血氧点测数据
     */
    public void scheduleBloodOxygenMeasure() {
        // Background entry for the spot oxygen batch chain.
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadBloodOxygenMeasure();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 在后台上传服药计划
     */
    public void scheduleMedicationPlan() {
        // Background entry for the medication plan batch chain.
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadMedicationPlan();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 在后台上传服药记录
     */
    public void scheduleMedicationRecord() {
        // Background entry for the medication history batch chain.
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadMedicationRecord();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 在后台上传血氧实时数据
     */
    public void scheduleBloodOxygenRealtime() {
        // Background entry for the real-time oxygen one-record chain.
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                uploadBloodOxygenRealtime();
            }
        });
    }

}
