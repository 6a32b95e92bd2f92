/*
 * Shows an ECG or sleep measurement report with three actions: open the doctor's diagnosis, share,
 * and download. Intent extras supply the measure time, uuid, report type, diagnosis text, and
 * whether an ECG gain must be chosen first. When a gain is required, share and download open
 * EcgGainChoiceDialogFragment, and an EcgGain event later resumes whichever action
 * currentClickButton recorded. Download schedules uploads by report type and obtains storage
 * permission below Android 10. It then asks PdfReportManager for the report on a background
 * worker, renders the returned PDF into one image and saves it to the album. Per-uuid read flags
 * kept in two SharedPreferences files drive the red dot on the check button.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.EcgGainChoiceDialogFragment;

import ecg.gain.EcgGain;
import app.health.upload.HealthUploader;
import app.health.upload.PdfReportManager;
import app.health.upload.ReportCallback;
import app.device.util.PageKeys;
import app.util2.BackgroundWorker;
import app.util2.FileUtils;
import app.util2.ToastUtils2;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSettingDiagnosisActivity extends BaseActivty {

    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.check)
    public SuperTextView check;

    private String measure_time;
    private String measure_uuid;
    private boolean isEcgDiagnosis;
    private ProgressDialog progressDialog;
    private String type;
    private PdfReportManager pdfDataPresenter;
    /**
     * When true, share and download ask for a gain first, and the report request reads it from
     * shareDialog; when false, a fixed gain of 10 is sent.
     */
    private boolean setEcgGain;
    /**
     * Holds the id of the last clicked button. It starts at 0, so an EcgGain event that arrives
     * before any click matches no case in onMessageEvent.
     */
    private int currentClickButton = 0;

    @Override
    public void initialize() {
        // Needed for onMessageEvent to receive EcgGain events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setLeftBtnFinish();
        // The intent must carry extras; every getIntent().getExtras() call in this class would
        // otherwise throw NullPointerException.
        measure_time = getIntent().getExtras().getString(PageKeys.MEASURE_TIME);
        measure_uuid = getIntent().getExtras().getString(PageKeys.MEASURE_UUID);
        setEcgGain = getIntent().getExtras().getBoolean(PageKeys.SET_ECG_GAIN);
        isEcgDiagnosis = getIntent().getExtras().getBoolean("is_ecg_diagnosis");
        // The check button is hidden for non-Chinese languages, when StringUtils.isEmpty holds for the content,
        // or when the content is the literal text "null". That literal counts as no diagnosis.
        if (!Locale.getDefault().getLanguage().contains("zh") || StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content"))||"null".equals(getIntent().getExtras().getString("diagnosis_content"))) {
            check.setVisibility(View.GONE);
        }
        setTopTitle(isEcgDiagnosis ? getResources().getString(R.string.ecg_diagnosis_report) : getString(R.string.report), true);
        type = getIntent().getExtras().getString(PageKeys.TYPE);
        pdfDataPresenter = new PdfReportManager(this);
        // Passes the report type, time and uuid to the inherited share setters before any share
        // action can run.
        sendShareType(type);
        sendShareDate(measure_time);
        sendShareLinkId(measure_uuid);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shrinks the check button's right text view to a 2 dp square, which serves as the unread
        // dot.
        check.getRightTextView().setHeight(ConvertUtils.dp2px(2.0F));
        check.getRightTextView().setWidth(ConvertUtils.dp2px(2.0F));

        // The red dot shows while the diagnosis with content has not been opened yet
        if (isEcgDiagnosis) {
            // Evaluated in onStart, so when the user returns from DoctorDiagnoseActivity (onClick
            // marked the uuid read before opening it) the dot is hidden.
            if (SPUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measure_uuid) || StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content"))||"null".equals(getIntent().getExtras().getString("diagnosis_content"))) {
                check.getRightTextView().setVisibility(View.INVISIBLE);
            } else {
                check.getRightTextView().setVisibility(View.VISIBLE);
            }
        } else {
            if (SPUtils.getInstance("sleep_diagnosis").getBoolean(measure_uuid) || StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content"))||"null".equals(getIntent().getExtras().getString("diagnosis_content"))) {
                check.getRightTextView().setVisibility(View.INVISIBLE);
            } else {
                check.getRightTextView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_device_setting_diagnosis;
    }


    @OnClick({R.id.check, R.id.share, R.id.download})
    public void onClick(View view) {
        // Recorded before the switch so a later gain choice knows whether to resume share or
        // download.
        currentClickButton = view.getId();
        switch (view.getId()) {

            case R.id.check:
                Bundle bundle = new Bundle();
                bundle.putString("diagnosis_content", getIntent().getExtras().getString("diagnosis_content"));
                bundle.putString("diagnosis_doctor", getIntent().getExtras().getString("diagnosis_doctor"));
                bundle.putBoolean("is_ecg_diagnosis", isEcgDiagnosis);
                // Marks the diagnosis read only the first time real content is opened, in the
                // preferences file that matches the report kind. DoctorDiagnoseActivity opens
                // whether or not a mark was written.
                if (isEcgDiagnosis && !SPUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measure_uuid)&&!StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content"))&&!"null".equals(getIntent().getExtras().getString("diagnosis_content"))) {
                    SPUtils.getInstance("ecg_doctor_diagnosis").put(measure_uuid, true);
                } else if (!isEcgDiagnosis && !SPUtils.getInstance("sleep_diagnosis").getBoolean(measure_uuid)&&!StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content"))&&!"null".equals(getIntent().getExtras().getString("diagnosis_content"))) {
                    SPUtils.getInstance("sleep_diagnosis").put(measure_uuid, true);
                }
                startActivity(DoctorDiagnoseActivity.class, bundle);
                break;
            case R.id.share: {
                if (!setEcgGain) {
                    shareEcgReport();
                } else {
                    showEcgGainDialog();
                }
            }
            break;
            case R.id.download:
                // Four ECG report types schedule scheduleHeartRate and scheduleCardEcg, and two
                // sleep types schedule scheduleW628 and scheduleW314. Any other type schedules
                // nothing. A null type throws here.
                HealthUploader healthUploader=new HealthUploader(this);
                if(type.equals(PageKeys.ECG_REPORT)||type.equals(PageKeys.ECG_TREND)||type.equals(PageKeys.ECG_WITH_FACE_REPORT)||type.equals(PageKeys.ECG_REPORT_WITH_OX)){
                    healthUploader.scheduleHeartRate();
                    healthUploader.scheduleCardEcg();
                }else if(type.equals(PageKeys.SLEEP_REPORT_NEW)||type.equals(PageKeys.SLEEP_OXI_TREND)){
                    healthUploader.scheduleW628();
                    healthUploader.scheduleW314();
                }
                // Below API 29 (Q) storage permission is requested first, and showDialog runs from
                // the granted callback. From Q on, the download starts directly.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    PermissionUtil.requestPermissionsWithCallback(this,
                            PermissionUtil.STORAGE_PERMISSIONS, PermissionUtil.STORAGE_REQUEST_CODE,
                            new PermissionUtil.PermissionGrantedCallback() {
                                @Override
                                public void onGranted() {
                                    showDialog();
                                }
                            });
                } else {
                    showDialog();
                }
            break;
        }
    }

    /**
     * Either downloads at once with gain 10, or opens the gain dialog; in that case the download
     * resumes from onMessageEvent.
     */
    public void showDialog() {
        if(!setEcgGain) {
            getPDFUrl(true);
        } else {
            showEcgGainDialog();
        }
    }

    private void getPDFUrl(boolean isDownload) {
        // Shown non-cancelable on the UI thread before the work moves to BackgroundWorker. Each
        // callback path below dismisses it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.downloading), false);
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {

                // The server language is "cn" only when the default language is exactly "zh", so
                // "zh" gives "cn" and "en" or "fr" gives "en". The check-button test above uses
                // contains("zh") instead.
                String lag = "en";
                String locale = Locale.getDefault().getLanguage();
                if (locale.equals("zh")) {
                    lag = "cn";
                }
                // Sends the user token, type, language, time, an empty string, 1, the uuid, the
                // download flag, and the gain (shareDialog's value when setEcgGain, otherwise 10).
                pdfDataPresenter.uploadReport(IchoiceApplication.getInstance().user.getToken(),
                        type,
                        lag,
                        measure_time,
                        "",
                        1, measure_uuid,
                        isDownload, setEcgGain ? shareDialog.getEcgGain() : 10, new ReportCallback() {
                            @Override
                            public void onReportData(JSONObject jsonObject) {
                                LogUtils.d("上传基本数据返回值***"+jsonObject);
                                try{
                                    // A response without "path" throws JSONException, which
                                    // dismisses the dialog and shows the failure toast.
                                    String path = jsonObject.getString("path");
                                    LogUtils.d("tzc", "callShare");

                                    // Render the PDF pages, trim their blank bottoms and join them into one image
                                    ArrayList<Bitmap> pdfPages = FileUtils.renderPdfPages(DeviceSettingDiagnosisActivity.this, new File(path));
                                    ArrayList<Bitmap> croppedPages = new ArrayList<>();
                                    for (int i = 0; i < pdfPages.size(); i++) {
                                        Bitmap bmNoBlack = FileUtils.cropBottomWhiteSpace(pdfPages.get(i));
                                        croppedPages.add(bmNoBlack);
                                    }
                                    Bitmap bitmap = FileUtils.concatBitmapsVertically(croppedPages);

                                    // Saved as a JPEG at quality 100 under the fixed name
                                    // "IchoiceReport", so every download uses the same base file
                                    // name.
                                    String fileName = "IchoiceReport";
                                    ImageUtils.save2Album(bitmap, fileName, Bitmap.CompressFormat.JPEG, 100);
                                    LogUtils.d("图片保存成功");


                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }


                                    ToastUtils.showShort(R.string.download_success);

                                } catch (JSONException e) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }

                                    ToastUtils.showShort(R.string.pdf_gening_fail);
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(String message) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // The toast is posted to the UI thread. Only an exact match with
                                // this English message selects the "no data uploaded" text; any
                                // other message shows the generic failure.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ("The report cannot be generated because the measurement data to be shared has not been uploaded yet.".equals(message)) {
                                            ToastUtils2.showLongStringToast(DeviceSettingDiagnosisActivity.this, getResources().getString(R.string.pdf_gening_fail_no_data));

                                        } else {
                                            ToastUtils2.showLongStringToast(DeviceSettingDiagnosisActivity.this, getResources().getString(R.string.pdf_gening_fail));

                                        }
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress) {
                            }
                        });

            }
        });
    }

    private void showEcgGainDialog() {
        // Non-cancelable, so the dialog can only be left by picking a gain. The pending action
        // resumes when an EcgGain event reaches onMessageEvent.
        DialogFragment ecgGainChoiceDialogFragment = new EcgGainChoiceDialogFragment();
        ecgGainChoiceDialogFragment.setCancelable(false);
        ecgGainChoiceDialogFragment.show(getSupportFragmentManager(), "EcgGainChoiceDialogFragment");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        // Re-checks storage permissions after the system prompt. A grant calls showDialog; a
        // denial of either kind shows the storage tip dialog.
        if (requestCode == PermissionUtil.STORAGE_REQUEST_CODE) {
            PermissionUtil.checkPermissions(this, PermissionUtil.STORAGE_PERMISSIONS, new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted() {
                    LogUtils.d("外部存储权限已被授予1");

                    showDialog();
                }
                @Override
                public void onDenied(String... permission) {
                    LogUtils.d("应用拒绝了此权限，部分功能使用将会受限");
                    PermissionUtil.showPermissionTipDialog(DeviceSettingDiagnosisActivity.this,
                            PermissionUtil.PermissionType.STORAGE);
                }
                @Override
                public void onDeniedPermanently(String... permission) {
                    LogUtils.d("应用拒绝了此权限，以后不再询问");
                    PermissionUtil.showPermissionTipDialog(DeviceSettingDiagnosisActivity.this,
                            PermissionUtil.PermissionType.STORAGE);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EcgGain event){
        shareDialog.setEcgGain(event.getEcgGain());
        switch (currentClickButton) {
            case R.id.share:
                shareEcgReport();
                break;
            case R.id.download:
                getPDFUrl(true);
                break;


        }
    }
}
