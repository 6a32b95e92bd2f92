/*
 * Shows one stored ECG measurement as a report. initialize looks up the record by the "uuid"
 * extra, copies its fields into this activity, draws up to 2500 samples in the chart view and
 * fills the profile and vital-sign labels. In Chinese locales it also hands a diagnosis request to
 * BackgroundWorker. The callbacks store the diagnosis text and raise hasDownloadDiagnosis, and
 * onStart then uses that flag to choose between the red and the plain settings icon. The chart row
 * opens the full-chart screen and the right button opens the diagnosis settings screen, and both
 * read the same stored fields.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.view.MD100BEcgView;

import app.device.util.DialogHelper;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.EcgDataRepo;
import app.health.upload.ReportCallback;
import app.health.upload.ReportDataFetcher;
import app.model.EcgData;
import app.model.HealthRecord;
import app.model.UserInfo;
import app.text.AppUtils;
import app.util2.BackgroundWorker;
import app.util2.FileUtils;
import app.util.Logger;
import app.util2.StringUtils;
import e.l.d.k.constants.Constants;
import ecg.analysis.EcgAnalyzer;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.JsonUtils;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

public class MD100BEcgProAnalysisActivity extends BaseActivty {

    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_sex)
    public TextView tv_sex;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_height)
    public TextView tv_height;
    @BindView(R.id.tv_weight)
    public TextView tv_weight;
    @BindView(R.id.tv_duration)
    public TextView tv_duration;
    @BindView(R.id.home_vEcgBarView)
    public MD100BEcgView home_vEcgBarView;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_pr)
    public TextView tv_pr;
    @BindView(R.id.tv_s)
    public TextView tv_sys;
    @BindView(R.id.tv_dia)
    public TextView tv_dia;
    private String TAG = getClass().getSimpleName();
    /**
     * Zero means no value. initData shows spo2/pr and sys/dia only as pairs where both values are
     * non-zero, and these fields are filled only when the record is not an EcgData.
     */
    private int pr, sys, dia;
    private String equipmentType;
    private int[] result, ecgData;
    private String measureTime, ecgResult, ecgMeasureData;
    public String uuid;
    private int decodeBpm, plotCoefficient;
    private int spo2;
    private String measureUUid;
    /**
     * Stays 30 for an EcgData record, since only the HealthRecord branch reads getDuration.
     */
    private int during = 30;
    /**
     * Written only by the diagnosis download on the UI thread. Until then both are null, and they
     * are forwarded as they are to both follow-up screens.
     */
    private String doctorDiagnosis, diagnosisDoctorName;
    /**
     * Raised by every download callback, including progress and error, so it means the request
     * reported back, not that a diagnosis exists. Until it is true, onStart leaves the right
     * button as initialize set it.
     */
    private boolean hasDownloadDiagnosis;
    private EcgDataRepo ecgOperation;
    private EcgAndOxDataRepository fenreVanOperation;
    private UserInfo userProfileInfo;
    /**
     * Assigned only here, so initialize installs the settings button whenever the samples are not
     * blank.
     */
    private boolean needShare = true;

    /**
     * Only the chart row uses the bundle. It passes the record uuid and whatever diagnosis has
     * arrived so far, which is null before the download ends or when it never ran. Each tip icon
     * shows a popup with a fixed string resource.
     */
    @OnClick({R.id.ll_full_ecg, R.id.iv_spo2_tips, R.id.iv_pr_tips})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_full_ecg:
                bundle.putString("uuid", uuid);
                bundle.putString("diagnosis_content", doctorDiagnosis);
                bundle.putString("diagnosis_doctor", diagnosisDoctorName);
                startActivity(MD100BEcgFullChartActivity.class, bundle);
                break;
            case R.id.iv_spo2_tips:
                DialogHelper.showPopup(this, getResources().getString(R.string.tips_spo2));
                break;
            case R.id.iv_pr_tips:
                DialogHelper.showPopup(this, getResources().getString(R.string.tips_pr));
                break;
        }
    }

    /**
     * Requests the report for measureUUid with the logged-in user's token.
     */
    private void downloadDoctorDiagnose() {
        BackgroundWorker.execute(new Runnable() {
            @Override
            public void run() {
                new ReportDataFetcher(MD100BEcgProAnalysisActivity.this).fetchEcgDataByLink(IchoiceApplication.getInstance().user.getToken(), measureUUid,
                        new ReportCallback() {
                            @Override
                            public void onProgress(int progress) {
                                hasDownloadDiagnosis = true;
                            }

                            @Override
                            public void onReportData(JSONObject pdfJson) {
                                // The fallbacks are null for the "Data" object and empty strings
                                // for the two fields, and the icon check below rejects an empty
                                // string.
                                JSONObject data = JsonUtils.getJSONObject(pdfJson, "Data", null);
                                final String diagnosis = JsonUtils.getString(data, "DoctorDiagnosis", "");
                                final String doctorName = JsonUtils.getString(data, "DiagnosisDoctorName", "");
                                if (MD100BEcgProAnalysisActivity.this != null) {
                                    // The fields are written on the UI thread, the same thread
                                    // that onStart and the click handlers read them from.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            doctorDiagnosis = diagnosis;
                                            diagnosisDoctorName = doctorName;
                                            // This condition is repeated in onStart, so change
                                            // both together. The red icon needs a false result
                                            // from the "ecg_doctor_diagnosis" check for this
                                            // measurement uuid, and a diagnosis StringUtils.isEmpty rejects
                                            // that is also not the literal text "null".
                                            if (!SPUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measureUUid) && (!com.blankj.utilcode.util.StringUtils.isEmpty(diagnosis) && !"null".equals(diagnosis))) {
                                                initShare(R.mipmap.icon_red_setting);
                                            }
                                            // Set again after the fields are stored, so the flag
                                            // is raised even when no progress callback came first.
                                            hasDownloadDiagnosis = true;
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(String errorStr) {
                                hasDownloadDiagnosis = true;
                            }
                        });
            }
        });
    }

    /**
     * Fills the report header from the current field values and from the profile row returned by
     * unique(). If no row exists, the name, sex, time, height, weight and duration labels keep
     * their layout text. A record with spo2 98 and pr 0 shows neither of the two values.
     */
    private void initData() {
        if (spo2 != 0 && pr != 0) {
            AppUtils.appendAndSetText(new StringBuilder(), spo2, "", tv_spo2);
            AppUtils.appendAndSetText(new StringBuilder(), pr, "", tv_pr);
        }
        if (sys != 0 && dia != 0) {
            AppUtils.appendAndSetText(new StringBuilder(), sys, "", tv_sys);
            AppUtils.appendAndSetText(new StringBuilder(), dia, "", tv_dia);
        }
        String language = Locale.getDefault().getLanguage();
        userProfileInfo = IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().queryBuilder().unique();
        IchoiceApplication.getInstance().userProfileInfo = userProfileInfo;
        if (userProfileInfo != null) {
            if (!StringUtils.isBlank(userProfileInfo.getFirstName()) && !StringUtils.isBlank(userProfileInfo.getLastName())) {
                // Chinese locales put the last name first with no separator: first "A" and last
                // "B" give "BA". Other locales give "A·B". If either part is blank, the name label
                // is left alone.
                if (language.contains("zh")) {
                    tv_name.setText(userProfileInfo.getLastName() +
                            userProfileInfo.getFirstName());
                } else {
                    tv_name.setText(userProfileInfo.getFirstName() + "\u00b7" +
                            userProfileInfo.getLastName());
                }
            }
            // Age is computed from the profile that was just stored on the application object,
            // which is the same row as userProfileInfo.
            int age = EcgAnalyzer.calculateAge(IchoiceApplication.getInstance().userProfileInfo.getBirthday());
            // Gender "2" shows as male and every other value shows as female. equals is called on
            // the gender itself, so this line needs a non-null gender.
            if (userProfileInfo.getGender().equals("2")) {
                tv_sex.setText(getResources().getString(R.string.male) + "  " + age + getString(R.string.ecg_year_old));
            } else {
                tv_sex.setText(getResources().getString(R.string.female) + "  " + age + getString(R.string.ecg_year_old));
            }
            tv_time.setText(measureTime);
            // Height is formatted with the unit in Constants.UNIT, while weight is passed to
            // setText without formatting.
            String height = HealthDataUtils.formatHeight(userProfileInfo.getHeight(), Constants.UNIT);
            tv_height.setText(height);
            tv_weight.setText(userProfileInfo.getWeight());
            AppUtils.appendAndSetText(new StringBuilder(), during, "", tv_duration);
        }
    }

    /**
     * Replaces the right title button, so later calls from onStart or the download only swap the
     * icon. The handler reads the diagnosis fields when it is tapped, not when it is installed, so
     * it forwards the latest values.
     */
    private void initShare(int resId) {
        setRightBtn(true, resId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("diagnosis_content", doctorDiagnosis);
                bundle.putString("diagnosis_doctor", diagnosisDoctorName);
                bundle.putString(PageKeys.MEASURE_TIME, measureTime);
                bundle.putString(PageKeys.MEASURE_UUID, measureUUid);
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_REPORT);
                bundle.putBoolean("is_ecg_diagnosis", true);
                startActivity(DeviceSettingDiagnosisActivity.class, bundle);
            }
        });
    }

    /**
     * Writes the raw comma-separated samples to a .txt document named after measureTime. An
     * IOException is only printed, so the caller gets no failure signal.
     */
    private void saveWaveAsTextFile() {
        try {
            FileUtils.saveTextDocument(this, measureTime, ecgMeasureData, ".txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_ecg_pro_analysis_md100b;
    }

    /**
     * Loads in a fixed order: read the uuid, fetch the record for the current user, copy its
     * fields, parse the samples, draw them, fill the labels, add the button, then possibly start
     * the download. Null extras make getString throw.
     */
    @Override
    public void initialize() {
        ecgOperation = new EcgDataRepo(this);
        fenreVanOperation = new EcgAndOxDataRepository(this);
        setTopTitle(getString(R.string.ecg_diagnosis_report), true);
        setLeftBtnFinish();
        Bundle bundle = getIntent().getExtras();
        uuid = bundle.getString("uuid");
        HealthRecord mHealthRecord = new EcgAndOxDataRepository(this).getOxDataByUuid(IchoiceApplication.getInstance().userProfileInfo.getUserId(), uuid);
        // An EcgData record copies only the ECG fields and takes equipmentType from
        // getEquipmentType. spo2, pr, sys and dia stay 0 and during stays 30.
        if ((Object) mHealthRecord instanceof EcgData) {
            ecgMeasureData = ((EcgData) (Object) mHealthRecord).getEcgData();
            plotCoefficient = ((EcgData) (Object) mHealthRecord).getPlotCoefficient();
            measureTime = ((EcgData) (Object) mHealthRecord).getMeasureTime();
            measureUUid = ((EcgData) (Object) mHealthRecord).getUuid();
            decodeBpm = ((EcgData) (Object) mHealthRecord).getDecodeBpm();
            equipmentType = ((EcgData) (Object) mHealthRecord).getEquipmentType();
            ecgResult = ((EcgData) (Object) mHealthRecord).getAiDiagnosisResult();
        } else if (mHealthRecord instanceof HealthRecord) {
            ecgMeasureData = mHealthRecord.getEcgData();
            plotCoefficient = mHealthRecord.getPlotCoefficient();
            measureTime = mHealthRecord.getMeasureTime();
            measureUUid = mHealthRecord.getUuid();
            decodeBpm = mHealthRecord.getDecodeBpm();
            equipmentType = mHealthRecord.getDeviceName();
            ecgResult = mHealthRecord.getAiDiagnosisResult();
            spo2 = mHealthRecord.getBloodOxygen();
            pr = mHealthRecord.getPulseRate();
            sys = mHealthRecord.getSys();
            dia = mHealthRecord.getDia();
            during = mHealthRecord.getDuration();
        }
        // Blank data stops here, so drawing, initData, the settings button and the download are
        // all skipped.
        if (StringUtils.isBlank(ecgMeasureData)) {
            return;
        }
        // At most the first 2500 comma-separated integers are drawn; a shorter record is drawn
        // whole. A non-numeric token throws.
        String[] s = ecgMeasureData.split(",");
        ecgData = new int[Math.min(2500, s.length)];
        for (int i = 0; i < ecgData.length; i++) {
            ecgData[i] = Integer.parseInt(s[i]);//解析出心电数据数组
        }
        Logger.log(TAG, new StringBuilder().append("  during ").append(during).append("  equipmentType ").append(equipmentType).append(" ecgMeasureData ").append(ecgMeasureData.length()).toString());
        home_vEcgBarView.setPlotCoefficient(plotCoefficient);
        home_vEcgBarView.setEcgData(ecgData);
        initData();
        if (needShare) {
            initShare(R.mipmap.shezhi);
        }
        // Only a language code containing "zh" starts the download. In any other locale
        // hasDownloadDiagnosis stays false and onStart never changes the icon.
        String language = Locale.getDefault().getLanguage();
        if (language.contains("zh")) {
            downloadDoctorDiagnose();
        }
    }


    /**
     * Returns a String argument unchanged, any other non-null object through String.valueOf, and
     * null for null.
     */
    public String toStringOrNull(Object in) {
        if (in instanceof String) {
            return (String) in;
        } else if (in != null) {
            return String.valueOf(in);
        }
        return null;
    }

    /**
     * Reapplies the icon each time the screen becomes visible once a download has reported back.
     * If the "ecg_doctor_diagnosis" key for measureUUid has become true in the meantime, the red
     * icon goes back to the plain one.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (hasDownloadDiagnosis) {
            if (!SPUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measureUUid) && (!com.blankj.utilcode.util.StringUtils.isEmpty(doctorDiagnosis) && !"null".equals(doctorDiagnosis))) {
                initShare(R.mipmap.icon_red_setting);
            } else {
                initShare(R.mipmap.shezhi);
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
