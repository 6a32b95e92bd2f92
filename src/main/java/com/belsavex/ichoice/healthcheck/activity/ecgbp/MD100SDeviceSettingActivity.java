/*
 * Shows one stored measurement with share, download and doctor-diagnosis actions. Its inputs come
 * from intent extras: measure time, uuid, type, whether ECG gain must be chosen, and whether the
 * diagnosis is an ECG one. When gain is required, share and download first open a gain dialog. The
 * chosen EcgGain comes back over EventBus, and currentClickButton records which action to resume.
 * Download asks for a PDF report in the background, renders its pages into one tall image and
 * saves that image to the photo album. A "viewed" flag per measure uuid, kept in one of two
 * preference stores, decides whether the check row shows its marker dot.
 */
package com.belsavex.ichoice.healthcheck.activity.ecgbp;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.activity.ecg.DoctorDiagnoseActivity;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.EcgGainChoiceDialogFragment;

import app.device.util.PageKeys;
import ecg.gain.EcgGain;
import app.health.upload.HealthUploader;
import app.health.upload.PdfReportManager;
import app.health.upload.ReportCallback;
import app.util2.BackgroundWorker;
import app.util2.FileUtils;
import app.util2.ToastUtils2;

import app.util2.DensityUtil;
import com.blankj.utilcode.util.ImageUtils;
import app.util.Logger;
import app.util2.PrefsUtils;
import app.util2.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MD100SDeviceSettingActivity extends BaseActivty {
    private final String TAG = this.getClass().getSimpleName();
    private ProgressDialog progressDialog;
    @BindView(R.id.check)
    public SuperTextView check;
    /**
     * Created in initialize and later used by getPDFUrl on a background thread.
     */
    private PdfReportManager pdfDataPresenter;
    private String measure_time,measure_uuid, type;
    /**
     * Id of the last button pressed. onMessageEvent reads it to decide whether a gain choice
     * continues a share or a download; its starting value 0 matches neither case.
     */
    private int currentClickButton = 0;
    /**
     * When true, both share and download go through EcgGainChoiceDialogFragment before anything
     * else happens.
     */
    private boolean setEcgGain;
    /**
     * Chooses the "ecg_doctor_diagnosis" preference store when true and "sleep_diagnosis" when
     * false, both keyed by measure_uuid.
     */
    private boolean isEcgDiagnosis;
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_device_setting_diagnosis;
    }

    @Override
    public void initialize() {
        // Must pair with the unregister in onDestroy, otherwise the activity stays subscribed
        // after it is gone.
        EventBus.getDefault().register(this);
        setLeftBtnFinish();

        // getExtras is used without a null check, so starting this activity without extras fails
        // here.
        measure_time = getIntent().getExtras().getString(PageKeys.MEASURE_TIME);
        measure_uuid = getIntent().getExtras().getString(PageKeys.MEASURE_UUID);
        setEcgGain = getIntent().getExtras().getBoolean(PageKeys.SET_ECG_GAIN);
        isEcgDiagnosis = getIntent().getExtras(). getBoolean("is_ecg_diagnosis");
        // The diagnosis row is shown only when the locale language contains "zh" and the diagnosis
        // text is neither empty nor the literal string "null".
        if(!Locale.getDefault().getLanguage().contains("zh") ||
                StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content")) ||
                "null".equals(getIntent().getExtras().getString("diagnosis_content"))){
            check.setVisibility(View.GONE);
        }
        setTopTitle(getString(R.string.main_page_ecgbp),true);
        type= getIntent().getExtras().getString(PageKeys.TYPE);

        // initialize presenter
        pdfDataPresenter = new PdfReportManager(this);

        sendShareType(type);
        sendShareDate(measure_time);
        sendShareLinkId(measure_uuid);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.share,R.id.download,R.id.check})
    public void onClick(View view) {
        // Recorded before the switch, so a gain chosen later in the dialog resumes the right
        // action.
        currentClickButton = view.getId();
        switch (view.getId()) {
            case R.id.share:
                if(!setEcgGain) {
                    shareEcgReport();
                }else{
                    showEcgGainDialog();
                }
                break;
            case R.id.download:
                new HealthUploader(this).scheduleCardEcg();
                // Storage permission is requested only below API 29 (Q). On Q and later,
                // showDialog runs at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    PermissionUtil.requestPermissionsWithCallback(MD100SDeviceSettingActivity.this, PermissionUtil.STORAGE_PERMISSIONS, PermissionUtil.STORAGE_REQUEST_CODE, new PermissionUtil.PermissionGrantedCallback() {
                        @Override
                        public void onGranted() {
                            showDialog();
                        }
                    });
                } else {
                    showDialog();
                }
                break;
            case R.id.check:
                Bundle bundle = new Bundle();
                bundle.putString("diagnosis_content", getIntent().getExtras().getString("diagnosis_content"));
                bundle.putString("diagnosis_doctor", getIntent().getExtras().getString("diagnosis_doctor"));
                bundle.putBoolean("is_ecg_diagnosis",isEcgDiagnosis);
                // Opening the diagnosis marks it as viewed for this uuid, but only the first time
                // and only when real content exists. onStart then hides the marker dot when the
                // user comes back.
                if(isEcgDiagnosis && !PrefsUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measure_uuid)
                        && !StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content"))
                        && !"null".equals(getIntent().getExtras().getString("diagnosis_content"))){
                    PrefsUtils.getInstance("ecg_doctor_diagnosis").put(measure_uuid, true);
                }
                else  if(!isEcgDiagnosis && !PrefsUtils.getInstance("sleep_diagnosis").getBoolean(measure_uuid)
                        && !StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content"))
                        && !"null".equals(getIntent().getExtras().getString("diagnosis_content"))){
                    PrefsUtils.getInstance("sleep_diagnosis").put(measure_uuid, true);
                }
                startActivity(DoctorDiagnoseActivity.class,bundle);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EcgGain gain) {
        // EcgGainChoiceDialogFragment posts the chosen gain. For download this starts report
        // generation; for share it calls shareEcgReport.
        shareDialog.setEcgGain(gain.getEcgGain());
        switch (currentClickButton) {
            case R.id.download:
                getPDFUrl(true);
                break;
            case R.id.share:
                shareEcgReport();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        // After a storage grant it continues with showDialog. Both kinds of denial show the same
        // storage tip dialog.
        if (requestCode == PermissionUtil.STORAGE_REQUEST_CODE) {
            PermissionUtil.checkPermissions(this, PermissionUtil.STORAGE_PERMISSIONS, new PermissionUtil.PermissionCallback() {
                @Override
                public void onGranted() {
                    Logger.log("外部存储权限已被授予1");
                    showDialog();
                }

                @Override
                public void onDenied(String... deniedPermissions) {
                    Logger.log("应用拒绝了此权限，部分功能使用将会受限");
                    PermissionUtil.showPermissionTipDialog(MD100SDeviceSettingActivity.this, PermissionUtil.PermissionType.STORAGE);
                }
                @Override
                public void onDeniedPermanently(String... deniedPermissions) {
                    Logger.log("应用拒绝了此权限，以后不再询问");
                    PermissionUtil.showPermissionTipDialog(MD100SDeviceSettingActivity.this, PermissionUtil.PermissionType.STORAGE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The right text view is shrunk to 2 by 2 dp so it shows as a small dot.
        check.getRightTextView().setHeight(DensityUtil.dp2px(2));
        check.getRightTextView().setWidth(DensityUtil.dp2px(2));
        // The dot is visible only when the diagnosis has content and its uuid is not yet marked in
        // the matching preference store. It runs in onStart, so it refreshes after returning from
        // DoctorDiagnoseActivity.
        if(isEcgDiagnosis) {
            if (PrefsUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measure_uuid)
                    ||StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content")) ||
                    "null".equals(getIntent().getExtras().getString("diagnosis_content"))) {
                check.getRightTextView().setVisibility(View.INVISIBLE);
            } else {
                check.getRightTextView().setVisibility(View.VISIBLE);
            }
        }else{
            if (PrefsUtils.getInstance("sleep_diagnosis").getBoolean(measure_uuid)
                    ||StringUtils.isEmpty(getIntent().getExtras().getString("diagnosis_content")) ||
                    "null".equals(getIntent().getExtras().getString("diagnosis_content"))) {
                check.getRightTextView().setVisibility(View.INVISIBLE);
            } else {
                check.getRightTextView().setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Opens a non-cancelable progress dialog, then asks for the report off the main thread. The
     * language is mapped to "cn" for "zh" and to "en" for everything else. The gain sent is the
     * chosen one when setEcgGain is true, otherwise 10. On success the PDF at the returned path
     * becomes a single album image.
     */
    private void getPDFUrl(boolean isShare) {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.downloading), false);
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                String loc = Locale.getDefault().getLanguage();
                String sendLoc = "en";
                if (loc.equals("zh")) {
                    sendLoc = "cn";
                }
                pdfDataPresenter.uploadReport(IchoiceApplication.getInstance().user.getToken(),type, sendLoc, measure_time, "", 1, measure_uuid, isShare,  setEcgGain ? shareDialog.getEcgGain() : 10, new ReportCallback() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onReportData(JSONObject data) {
                        Logger.log("上传基本数据返回值***" + data);

                        try {
                            String url = data.getString("path");
                            Logger.log("tzc" ,"callShare");
                            // Each page is rendered, then its bottom white space is cropped, so
                            // the stacked pages join without blank gaps. For example, three pages
                            // give three cropped bitmaps placed one under another.
                            ArrayList<Bitmap> pdfPages = FileUtils.renderPdfPages(MD100SDeviceSettingActivity.this, new File(url));
                            ArrayList<Bitmap> croppedPages = new ArrayList<Bitmap>();
                            for(int i = 0;i<pdfPages.size();i++){
                                Bitmap b = FileUtils.cropBottomWhiteSpace(pdfPages.get(i));
                                croppedPages.add(b);
                            }
                            Bitmap bitmap = FileUtils.concatBitmapsVertically(croppedPages);
                            // Saved as a JPEG at quality 100 under the "IchoiceReport" name.
                            ImageUtils.save2Album(bitmap, "IchoiceReport", Bitmap.CompressFormat.JPEG, 100);
                            Logger.log("图片保存成功");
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
                    public void onError(String errorMsg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Exact match on the server message for data that was not uploaded
                                // yet; any other error text falls back to the generic failure
                                // toast.
                                if ("The report cannot be generated because the measurement data to be shared has not been uploaded yet.".equals(errorMsg)) {
                                    ToastUtils2.showLongStringToast(MD100SDeviceSettingActivity.this,getResources().getString(R.string.pdf_gening_fail_no_data));
                                }else{
                                    ToastUtils2.showLongStringToast(MD100SDeviceSettingActivity.this,getResources().getString(R.string.pdf_gening_fail));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shared by the download path and the storage permission callbacks. It generates the report
     * directly, or first asks for a gain.
     */
    public void showDialog(){
        if(!setEcgGain) {
            getPDFUrl(true);
        }else{
            showEcgGainDialog();
        }
    }

    private void showEcgGainDialog(){
        EcgGainChoiceDialogFragment gainChoice = new EcgGainChoiceDialogFragment();
        // Not cancelable, so the user must choose a gain and the EcgGain event always arrives.
        gainChoice.setCancelable(false);
        gainChoice.show(getSupportFragmentManager(), "EcgGainChoiceDialogFragment");
    }
}
