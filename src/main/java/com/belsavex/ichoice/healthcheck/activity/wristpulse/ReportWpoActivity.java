/*
 * Shows a sleep report PDF for one stored wrist measurement, picked by the UUID and TYPE extras.
 * initialize reads the extras and calls downloadReport. That method starts a doctor-diagnosis
 * fetch when the default locale's language contains "zh" and loads the local W314 or W628 record
 * for the current user. It also records the measure time and id for sharing and, unless the
 * record's upload flag is "false", has PdfReportManager fetch the report on a background worker,
 * loading the returned file into the PDF view. The top-right button opens
 * DeviceSettingDiagnosisActivity with the diagnosis; its icon turns red for an unread diagnosis
 * and is rechecked in onStart once the fetch has finished.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.activity.ecg.DeviceSettingDiagnosisActivity;
import com.github.barteksc.pdfviewer.PDFView;

import app.device.util.PageKeys;
import app.data.ecg.SleepStore;
import app.data.ecg.W314B4Store;
import app.health.upload.PdfReportManager;
import app.health.upload.ReportCallback;
import app.health.upload.ReportDataFetcher;
import app.util2.BackgroundWorker;
import app.util.Logger;
import app.model.ToggleOptions;
import app.model.W628Data;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.Locale;

public class ReportWpoActivity extends BaseActivty {

    /**
     * Log tag passed to Logger.log when the W628 record is printed.
     */
    public static final String TAG = "ReportWpoActivity";


    /**
     * Shared OkGo client taken in the constructor; onDestroy calls cancelAll on it.
     */
    public OkGo okGo;
    @BindView(R.id.pdfView)
    public PDFView mPDFView;
    @BindView(R.id.text_report)
    public TextView text_report;
    private static String target;
    private static int REQUEST_CODE_CONTACT = 101;
    /**
     * Record id and device type from the launching intent's extras; type selects the "W314" or
     * "W628" branch in downloadReport.
     */
    private String uuid;
    private String type;

    // 诊断信息
    private String doctorDiagnosis;
    /**
     * Doctor name and diagnosis text are filled on the UI thread by the fetch callback and sent to
     * DeviceSettingDiagnosisActivity when the share button is tapped; both stay null when the
     * language check skips the fetch.
     */
    private String diagnosisDoctorName;
    /**
     * Time and measure id of the loaded record; measureUUid is also the key into the
     * "sleep_diagnosis" preferences that onStart reads. For W314 it comes from the record's label,
     * for W628 from its uuid.
     */
    private String measureTime;
    private String measureUUid;
    /**
     * Local records looked up in downloadReport; only the one matching type is set.
     */
    private W628Data w628Data;
    private ToggleOptions w314B4Data;


    /**
     * Created in initialize before downloadReport, since both download methods call uploadReport
     * on it.
     */
    private PdfReportManager pdfDataPresenter;
    /**
     * Set true on diagnosis success, progress or error alike, so onStart recomputes the icon after
     * any outcome; while false, onStart leaves the icon as it is.
     */
    private boolean hasDownloadDiagnosis ;//是否已经下载诊断信息

    /**
     * Takes the OkGo singleton at construction so onDestroy can cancel its requests.
     */
    public ReportWpoActivity(){
        okGo = OkGo.getInstance();
    }
    @Override
    public int contentViewID() {
        return R.layout.activity_report_wpo;
    }

    /**
     * Order matters: pdfDataPresenter must exist before downloadReport starts a download, and
     * initShare then installs the plain icon, which a later diagnosis callback may swap for the
     * red one.
     */
    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.report), true);
        setLeftBtnFinish();
        Bundle bundle = getIntent().getExtras();
        // getExtras is read without a null check, so the launcher must supply a bundle carrying
        // UUID and TYPE.
        uuid = bundle.getString("UUID");
        type = bundle.getString("TYPE");

        pdfDataPresenter = new PdfReportManager(this);
        downloadReport();
        
        //右上角分享
        initShare(R.mipmap.shezhi);

    }

    /**
     * Each call re-registers the top-right button with the given icon; the listener reads the
     * diagnosis and measure fields at tap time, so it sends their latest values.
     */
    private void initShare(int drawableId) {
        setRightBtn(true, drawableId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("diagnosis_content", doctorDiagnosis);
                bundle.putString("diagnosis_doctor", diagnosisDoctorName);
                bundle.putString(PageKeys.MEASURE_TIME, measureTime);
                bundle.putString(PageKeys.MEASURE_UUID, measureUUid);
                // The report type is SLEEP_REPORT_NEW for both W314 and W628 records.
                bundle.putString(PageKeys.TYPE, PageKeys.SLEEP_REPORT_NEW);
                startActivity(DeviceSettingDiagnosisActivity.class, bundle);
            }
        });
    }

    /**
     * A type other than "W314" or "W628" loads nothing and shows neither dialog nor tip. Within a
     * branch, "0" (W314) or "1" (W628) is both the share device id and the device argument later
     * passed to uploadReport.
     */
    private void downloadReport() {
        /** 下载两个数据，一个是报表表格，一个是医生的诊断信息，只下载中文的诊断信息 */
        if (Locale.getDefault().getLanguage().contains("zh")) {
            // Started first so the diagnosis fetch runs alongside the report download; its UI step
            // reads measureUUid, which the switch below assigns.
            downloadDiagnosis();
        }
        switch (type) {
            case "W314":
                // 为device传发送数据
                sendShareDeviceId("0");
                sendShareLinkId(uuid);
                // Looks the record up in the local store by current user id and uuid; its label
                // serves as the measure id for W314.
                w314B4Data = new W314B4Store(this).queryByUuid(IchoiceApplication.getInstance().userProfileInfo.getUserId(), uuid);
                measureTime = w314B4Data.getMeasureTime();
                measureUUid = w314B4Data.getLabel();
                sendShareDate(w314B4Data.getMeasureTime());
                // A record whose upload flag is the string "false" has no server report, so a tip
                // is shown and no progress dialog is opened; any other value proceeds.
                if (w314B4Data.getUploadFlag().equals("false")) {
                    noReportTip(R.string.no_upload);
                    return;
                }
                // The dialog is opened only on this path, so the callbacks and onDestroy check it
                // for null.
                progressDialog = ProgressDialog.show(this, "", getString(R.string.downloading),false);
                W314downloadReport(w314B4Data);

                break;
            case "W628":
                // 为device传发送数据
                sendShareDeviceId("1");
                sendShareLinkId(uuid);
                // Same lookup as the W314 branch but from the sleep store, with the record's uuid
                // as the measure id.
                w628Data = new SleepStore(this).queryByUuid(IchoiceApplication.getInstance().userProfileInfo.getUserId(), uuid);
                Logger.log(TAG, w628Data.toString());
                sendShareDate(w628Data.getMeasureTime());

                measureTime = w628Data.getMeasureTime();
                measureUUid = w628Data.getUuid();
                // Same upload-flag rule as the W314 branch.
                if (w628Data.getUploadFlag().equals("false")) {
                    noReportTip(R.string.no_upload);
                    return;
                }
                progressDialog = ProgressDialog.show(this, "", getString(R.string.downloading), false);
                W628downloadReport(w628Data);
                break;
        }
    }

    /**
     * Fetches the doctor's diagnosis for uuid on a background worker with the user's token; the
     * values are applied on the UI thread and may switch the share icon to red.
     */
    private void downloadDiagnosis() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                ReportDataFetcher fetcher = new ReportDataFetcher(ReportWpoActivity.this);
                fetcher.fetchSleepDiagnosis(IchoiceApplication.getInstance().user.getToken(), uuid, new ReportCallback() {
                    @Override public void onReportData(org.json.JSONObject response) {
                        // If the response has no Data object this yields null, and the two reads
                        // below fall back to the empty string.
                        org.json.JSONObject data = JsonUtils.getJSONObject(response, "Data", null);
                        // 诊断内容
                        final String diagnosis = JsonUtils.getString(data, "DoctorDiagnosis", "");
                        final String doctorName = JsonUtils.getString(data, "DiagnosisDoctorName", "");
                        final Activity activity = ReportWpoActivity.this;
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    // Stored for the share button and for onStart's icon check.
                                    doctorDiagnosis = diagnosis;
                                    diagnosisDoctorName = doctorName;
                                    // The red icon appears only when this record is not listed under
                                    // "sleep_diagnosis" and there is diagnosis text. The literal
                                    // string "null" counts as no text.
                                    if (!SPUtils.getInstance("sleep_diagnosis").getBoolean(measureUUid)) {
                                        if (!StringUtils.isEmpty(diagnosis) && !"null".equals(diagnosis)) {
                                            initShare(R.mipmap.icon_red_setting);
                                        }
                                    }
                                    // Marked after the fields are set, so onStart sees the new
                                    // diagnosis when it rechecks.
                                    hasDownloadDiagnosis = true;
                                }
                            });
                        }
                    }

                    // A progress report also unblocks onStart's icon refresh before any data
                    // arrives.
                    @Override public void onProgress(int progress) {
                        hasDownloadDiagnosis = true;
                    }

                    // On failure the flag is still set so onStart can show the plain icon; the
                    // diagnosis fields keep their earlier values.
                    @Override public void onError(String error) {
                        hasDownloadDiagnosis = true;
                    }
                });
            }
        });
    }


    /**
     * Requests the W314 report on a background worker with device code "0" and the record's label.
     * The language code is "cn" when the locale language contains "zh" and "en" otherwise; for
     * example, a French locale gets "en". On success the JSON "path" is opened as a local PDF from
     * page 0, and on error the dialog closes and a tip is shown.
     */
    private void W314downloadReport(final ToggleOptions bean) {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String languageCode = Locale.getDefault().getLanguage().contains("zh") ? "cn" : "en";
                pdfDataPresenter.uploadReport(IchoiceApplication.getInstance().user.getToken(), PageKeys.SLEEP_REPORT_NEW,
                        languageCode, null, "0", 1, bean.getLabel(), true, 10, new ReportCallback() {
                            @Override
                            public void onReportData(org.json.JSONObject data) {
                                LogUtils.d("据返回值***" + data);
                                try {
                                    // A missing "path" key throws JSONException, which is only
                                    // printed; the dialog is still dismissed below and no PDF is
                                    // loaded.
                                    String pdfPath = data.getString("path");
                                    mPDFView.fromFile(new File(pdfPath))
                                            .defaultPage(0)
                                            .load();
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onProgress(int totalProgress) {

                            }

                            @Override
                            public void onError(final String message) {

                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Compared with this exact English text; any other
                                        // message, including a translated one, gets the generic
                                        // failure tip.
                                        if ("The report cannot be generated because the measurement data to be shared has not been uploaded yet.".equals(message)) {
                                            noReportTip(R.string.pdf_gening_fail_no_data);
                                        } else {
                                            noReportTip(R.string.pdf_gening_fail);
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Shows the given string resource in text_report; posting through ThreadUtils lets background
     * callbacks call it directly.
     */
    private void noReportTip(final int string_res) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text_report.setVisibility(View.VISIBLE);//告知无数据
                text_report.setText(string_res);
            }
        });
    }

    /**
     * Same flow as W314downloadReport, but with device code "1" and the record's uuid as the
     * measure id.
     */
    private void W628downloadReport(final W628Data w628Data) {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String languageCode = Locale.getDefault().getLanguage().contains("zh") ? "cn" : "en";
                pdfDataPresenter.uploadReport(IchoiceApplication.getInstance().user.getToken(), PageKeys.SLEEP_REPORT_NEW,
                        languageCode,null, "1", 1, w628Data.getUuid(), true, 10, new ReportCallback() {
                            @Override
                            public void onReportData(org.json.JSONObject data) {
                                LogUtils.d("返回值***" + data);
                                try {
                                    String pdfPath = data.getString("path");
                                    mPDFView.fromFile(new File(pdfPath))
                                            .defaultPage(0)
                                            .load();
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }

                            }

                            @Override
                            public void onProgress(int totalProgress) {

                            }

                            @Override
                            public void onError(final String message) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ("The report cannot be generated because the measurement data to be shared has not been uploaded yet.".equals(message)) {
                                            noReportTip(R.string.pdf_gening_fail_no_data);
                                        } else {
                                            noReportTip(R.string.pdf_gening_fail);
                                        }
                                    }
                                });
                            }
                        });

            }
        });
    }

    /**
     * Non-null only after a download has started for an uploaded record.
     */
    private ProgressDialog progressDialog;


    /**
     * Cancels pending OkGo requests and closes a still-showing dialog so it does not outlive the
     * activity window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        okGo.cancelAll();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs again on return from DeviceSettingDiagnosisActivity and redraws the share icon once the
     * diagnosis fetch has finished. A true "sleep_diagnosis" entry for measureUUid gives the plain
     * icon; otherwise red appears only for non-empty text other than "null". For example, entry
     * false with diagnosis "Normal" gives red, and entry false with diagnosis "null" gives plain.
     */
    @Override
    public void onStart() {
        super.onStart();
        
        if(hasDownloadDiagnosis) {
            // 判断是有未读的
            if(SPUtils.getInstance("sleep_diagnosis").getBoolean(measureUUid)) {
                initShare(R.mipmap.shezhi);
            }else {
                if (StringUtils.isEmpty(doctorDiagnosis) || "null".equals(doctorDiagnosis)) {
                    initShare(R.mipmap.shezhi);

                }else{
                    initShare(R.mipmap.icon_red_setting);
                }
            }
        }
        
    }
}
