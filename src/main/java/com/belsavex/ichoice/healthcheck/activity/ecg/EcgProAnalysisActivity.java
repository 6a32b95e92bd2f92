/*
 * Shows an ECG analysis report for one measurement, taken from the serializable "Data" extra,
 * which may be an EcgData or a HealthRecord. initialize copies the record's fields, parses the
 * comma-separated wave, plots up to 2500 samples, and then calls initData to fill the profile rows
 * and the AI diagnosis rows. In Chinese locales it also fetches a doctor's diagnosis in the
 * background. The callback stores doctorDiagnosis, diagnosisDoctorName and hasDownloadDiagnosis,
 * which initShare and onStart read to choose the share icon. Clicks open the full chart, an info
 * web page or a tip popup.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.entity.Md100A1DiagnosisResult;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.text.AppUtils;
import app.util2.BackgroundWorker;
import app.util2.FileUtils;
import app.util.Logger;
import app.device.util.DialogHelper;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.EcgDataRepo;
import app.health.upload.ReportCallback;
import app.health.upload.ReportDataFetcher;
import app.model.DeviceInfo;
import app.model.EcgData;
import app.model.HealthRecord;
import app.model.UserInfo;
import ecg.analysis.EcgAnalyzer;
import e.l.d.k.constants.Constants;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * A report screen whose views are bound through ButterKnife from the layout returned by
 * contentViewID. Most of its state is filled once in initialize, except the doctor-diagnosis
 * fields, which are filled later by the background fetch.
 */
public class EcgProAnalysisActivity extends BaseActivty {
    /**
     * Log tag, used only for the debug line in initialize.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * The samples handed to the wave view, holding at most the first 2500 values of
     * ecgMeasureData.
     */
    private int[] ecgData;
    /**
     * Scale value copied from the record and passed to the wave view before the samples.
     */
    private int plotCoefficient;
    private int[] result;
    @BindView(R.id.home_vEcgBarView)
    public EcgView home_vEcgBarView;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_height)
    public TextView tv_height;
    @BindView(R.id.tv_weight)
    public TextView tv_weight;
    @BindView(R.id.tv_atrial_fibrillation)
    public TextView tv_atrial_fibrillation;
    @BindView(R.id.tv_premature)
    public TextView tv_premature;
    @BindView(R.id.tv_bradycardia)
    public TextView tv_bradycardia;
    @BindView(R.id.tv_tachycardia)
    public TextView tv_tachycardia;
    @BindView(R.id.tv_first_degree_avb)
    public TextView tv_first_degree_avb;
    @BindView(R.id.tv_premature_ventricular_contraction)
    public TextView tv_premature_ventricular_contraction;
    @BindView(R.id.tv_supraventricular_premature_beats_and_ectopy)
    public TextView tv_supraventricular_premature_beats_and_ectopy;
    @BindView(R.id.tv_afib)
    public TextView tv_afib;
    @BindView(R.id.tv_avg_hr)
    public TextView tv_avg_hr;
    @BindView(R.id.tv_pr)
    public TextView tv_pr;
    @BindView(R.id.tv_sdnn)
    public TextView tv_sdnn;
    @BindView(R.id.tv_slow_hr)
    public TextView tv_slow_hr;
    @BindView(R.id.tv_fast_hr)
    public TextView tv_fast_hr;
    @BindView(R.id.tv_aix_rr_interval)
    public TextView tv_aix_rr_interval;
    @BindView(R.id.tv_max_rr_interval)
    public TextView tv_max_rr_interval;
    @BindView(R.id.tv_avg_rr_interval)
    public TextView tv_avg_rr_interval;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_sex)
    public TextView tv_sex;
    @BindView(R.id.tv_avg_hr1)
    public TextView tv_avg_hr1;
    @BindView(R.id.tv_duration)
    public TextView tv_duration;
    @BindView(R.id.tv_measure_result)
    public TextView tv_measure_result;
    @BindView(R.id.tv_xinlv)
    public TextView tv_xinlv;
    @BindView(R.id.txv_other)
    public TextView txv_other;
    @BindView(R.id.ll_ox)
    public LinearLayout ll_ox;
    @BindView(R.id.tv_bradycardia1)
    public TextView tv_bradycardia1;
    @BindView(R.id.tv_tachycardia1)
    public TextView tv_tachycardia1;
    @BindView(R.id.tv_premature1)
    public TextView tv_premature1;
    @BindView(R.id.tv_first_degree_avb1)
    public TextView tv_first_degree_avb1;
    @BindView(R.id.tv_premature_ventricular_contraction1)
    public TextView tv_premature_ventricular_contraction1;
    @BindView(R.id.tv_supraventricular_premature_beats_and_ectopy1)
    public TextView tv_supraventricular_premature_beats_and_ectopy1;
    @BindView(R.id.ll_bradycardia)
    public LinearLayout ll_bradycardia;
    @BindView(R.id.ll_tachycardia)
    public LinearLayout ll_tachycardia;
    @BindView(R.id.ll_first_degree_avb)
    public LinearLayout ll_first_degree_avb;
    @BindView(R.id.ll_premature_ventricular_contraction)
    public LinearLayout ll_premature_ventricular_contraction;
    @BindView(R.id.ll_supraventricular_premature_beats_and_ectopy)
    public LinearLayout ll_supraventricular_premature_beats_and_ectopy;
    @BindView(R.id.ll_fibrillation)
    public LinearLayout ll_fibrillation;
    @BindView(R.id.ll_ox_result)
    public LinearLayout ll_ox_result;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_spo2_result)
    public TextView tv_spo2_result;
    @BindView(R.id.ll_1)
    public LinearLayout ll_1;
    @BindView(R.id.ll_tach)
    public LinearLayout ll_tach;
    @BindView(R.id.bradycardia)
    public LinearLayout bradycardia;
    @BindView(R.id.ll_premature)
    public LinearLayout ll_premature;
    @BindView(R.id.ll_afib)
    public LinearLayout ll_afib;

    private EcgDataRepo ecgOperation;
    private EcgAndOxDataRepository fenreVanOperation;
    private UserInfo userProfileInfo;
    /**
     * Full comma-separated wave string from the record. Only its first 2500 values are plotted,
     * but saveWaveAsTextFile writes all of it.
     */
    private String ecgMeasureData;
    /**
     * JSON text that initData parses into aiDiagnosisResult.
     */
    private String ecgResult;
    private String measureTime;
    /**
     * Measurement id, used for the diagnosis fetch, for the "ecg_doctor_diagnosis" preference
     * lookup and in the share bundle.
     */
    private String measureUUid;
    /**
     * Seconds shown in tv_duration. It stays 30 unless the device type matches the P10 group in
     * initialize.
     */
    private int during = 30;
    /**
     * Never changed in the shown code, so initialize always installs the share button.
     */
    private boolean needShare = true;
    /**
     * spo2 and pr are filled only when the extra is a HealthRecord and keep 0 for an EcgData.
     */
    private int spo2;
    private int pr;

    private String doctorDiagnosis;
    private String diagnosisDoctorName;
    private boolean hasDownloadDiagnosis;
    /**
     * Parsed from ecgResult in initData. It stays null when the profile is missing, because
     * initData returns before the parse.
     */
    private Md100A1DiagnosisResult aiDiagnosisResult;
    /**
     * Heart rate copied from the record and shown in both average heart-rate views.
     */
    private int decodeBpm;

    @BindView(R.id.iv_face)
    public ImageView iv_face;
    @BindView(R.id.card_ecg_face)
    public CardView card_ecg_face;
    @BindView(R.id.card_ecg_result)
    public CardView card_ecg_result;
    @BindView(R.id.tv_ecg_normal)
    public TextView tv_ecg_normal;

    @BindView(R.id.tv_ecg_ill)
    public TextView tv_ecg_ill;
    @BindView(R.id.tv_ecg_tips)
    public TextView tv_ecg_tips;


    /**
     * Device name used to choose the plot type and the report type. initialize calls methods on
     * it, so a record that has wave data must also carry this value.
     */
    private String equipmentType;


    @Override
    public int contentViewID() {
        return R.layout.activity_ecg_pro_analysis;
    }

    /**
     * Runs the fetch through BackgroundWorker and reads "DoctorDiagnosis" and
     * "DiagnosisDoctorName" from the response's "Data" object, with "" as the default for each.
     * Any outcome of the callback sets hasDownloadDiagnosis, so onStart starts picking the icon
     * only after the fetch has finished one way or another.
     */
    private void downloadDoctorDiagnose() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                new ReportDataFetcher(EcgProAnalysisActivity.this).fetchEcgDataByLink(IchoiceApplication.getInstance().user.getToken(), measureUUid, new ReportCallback() {
                    @Override
                    public void onReportData(JSONObject response) {
                        JSONObject data = JsonUtils.getJSONObject(response, "Data", null);
                        final String diagnosis = JsonUtils.getString(data, "DoctorDiagnosis", "");
                        final String doctorName = JsonUtils.getString(data, "DiagnosisDoctorName", "");
                        if (EcgProAnalysisActivity.this != null) {
                            // The fields and the top-right icon are changed on the UI thread,
                            // because the callback may arrive on the worker thread.
                            EcgProAnalysisActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doctorDiagnosis = diagnosis;
                                    diagnosisDoctorName = doctorName;
                                    // The red icon is used only when the measurement id is not
                                    // already a key in the "ecg_doctor_diagnosis" preference and
                                    // the diagnosis is non-empty and not the literal text "null".
                                    if (!PrefsUtils.getPreference("ecg_doctor_diagnosis").containsKey(measureUUid)) {
                                        if (!StringUtils.isEmpty(diagnosis) && !"null".equals(diagnosis)) {
                                            initShare(R.mipmap.icon_red_setting);
                                        }
                                    }
                                    hasDownloadDiagnosis = true;
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(int size) {
                        hasDownloadDiagnosis = true;
                    }

                    @Override
                    public void onError(String msg) {
                        hasDownloadDiagnosis = true;
                    }
                });
            }
        });
    }

    @Override
    public void initialize() {
        ecgOperation = new EcgDataRepo(this);
        fenreVanOperation = new EcgAndOxDataRepository(this);
        setTopTitle(getString(R.string.ecg_diagnosis_report), true);
        setLeftBtnFinish();
        // The activity depends on a "Data" extra being present. getExtras is used without a null
        // check.
        Bundle bundle = getIntent().getExtras();
        Object obj = bundle.getSerializable("Data");
        // If the extra is neither type, ecgMeasureData keeps its null default and the blank check
        // below decides whether the method stops.
        if (obj instanceof EcgData) {
            EcgData data = (EcgData) obj;
            ecgMeasureData = data.getEcgData();
            plotCoefficient = data.getPlotCoefficient();
            measureTime = data.getMeasureTime();
            measureUUid = data.getUuid();
            decodeBpm = data.getDecodeBpm();
            equipmentType = data.getEquipmentType();
            ecgResult = data.getAiDiagnosisResult();
        } else if (obj instanceof HealthRecord) {
            HealthRecord data = (HealthRecord) obj;
            ecgMeasureData = data.getEcgData();
            plotCoefficient = data.getPlotCoefficient();
            measureTime = data.getMeasureTime();
            measureUUid = data.getUuid();
            decodeBpm = data.getDecodeBpm();
            // For a HealthRecord the device name serves as the equipment type.
            equipmentType = data.getDeviceName();
            spo2 = data.getBloodOxygen();
            pr = data.getPulseRate();
            ecgResult = data.getAiDiagnosisResult();
        }
        // An early return skips the plot, initData, the share button and the diagnosis fetch, so
        // the report stays empty.
        if (StringUtils.isBlank(ecgMeasureData)) {
            return;
        }
        String[] ecgWaveArr = ecgMeasureData.split(",");
        // The first three names are matched case-insensitively through toUpperCase. The last three
        // are matched as written.
        if (equipmentType.toUpperCase().contains("P10") || equipmentType.toUpperCase().contains("MD100C") || equipmentType.toUpperCase().contains("MD500D10") || equipmentType.contains("MD100C Pro") || equipmentType.contains("EKG8110") || equipmentType.contains("MD100S")) {
            // 30 seconds per 7500 samples
            during = 30 * (ecgWaveArr.length / 7500);
            // The view type string is "P10" for the listed devices and "A12" for every other
            // device.
            home_vEcgBarView.setType("P10");
        } else {
            home_vEcgBarView.setType("A12");
        }
        // only the first 2500 samples are plotted; a shorter record is plotted whole
        ecgData = new int[Math.min(2500, ecgWaveArr.length)];
        // A non-numeric token throws here, before the view receives any data.
        for (int i = 0; i < ecgData.length; i++) {
            ecgData[i] = Integer.parseInt(ecgWaveArr[i]);
        }
        // Logs the duration, the device and the length of the wave text in characters, not the
        // sample count.
        Logger.debug(TAG, "  during " + during + "  equipmentType " + equipmentType + " ecgMeasureData " + ecgMeasureData.length());

        // The scale is set before the samples reach the view.
        home_vEcgBarView.setPlotCoefficient(plotCoefficient);
        home_vEcgBarView.setEcgData(ecgData);
        initData();
        if (needShare) {
            initShare(R.mipmap.shezhi);
        }
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // getLanguage returns the bare language code, so any Chinese locale triggers the fetch. In
        // other locales hasDownloadDiagnosis stays false and onStart never changes the icon.
        if (language.contains("zh")) {
            downloadDoctorDiagnose();
        }
    }


    /**
     * Fills the user rows first and then the AI rows. Each step depends on the profile, and later
     * on the parsed result, being non-null.
     */
    private void initData() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        userProfileInfo = IchoiceApplication.getInstance().userProfileInfo;
        IchoiceApplication.getInstance().userProfileInfo = userProfileInfo;
        // With no profile, neither the user rows nor the diagnosis rows are filled.
        if (userProfileInfo == null) return;
        // The name is shown only when both parts are non-blank. Chinese locales put the last name
        // first with no separator, for example "Wang"+"Li" gives "WangLi". Other locales give
        // "Li·Wang".
        if (!StringUtils.isBlank(userProfileInfo.getFirstName()) && !StringUtils.isBlank(userProfileInfo.getLastName())) {
            if (language.contains("zh")) {
                tv_name.setText(userProfileInfo.getLastName() + userProfileInfo.getFirstName());
            } else {
                tv_name.setText(userProfileInfo.getFirstName() + "·" + userProfileInfo.getLastName());
            }
        }
        // Age is derived from the stored birthday and appended to the gender label.
        int age = EcgAnalyzer.calculateAge(IchoiceApplication.getInstance().userProfileInfo.getBirthday());
        // A gender of "2" is labelled male, and any other non-null value is labelled female.
        if (userProfileInfo.getGender().equals("2")) {
            tv_sex.setText(getResources().getString(R.string.male) + "  " + age + getString(R.string.ecg_year_old));
        } else {
            tv_sex.setText(getResources().getString(R.string.female) + "  " + age + getString(R.string.ecg_year_old));
        }
        tv_time.setText(measureTime);
        // Height is formatted with the centimetre unit before it is shown. Weight is shown as
        // stored.
        String cm = HealthDataUtils.formatHeight(userProfileInfo.getHeight(), Constants.HEIGHT_UNIT_CM);
        tv_height.setText(cm);
        tv_weight.setText(userProfileInfo.getWeight());
        AppUtils.appendAndSetText(new StringBuilder(), during, "", tv_duration);
        AppUtils.appendAndSetText(new StringBuilder(), decodeBpm, "", tv_avg_hr);
        tv_avg_hr1.setText("" + decodeBpm);
        // A non-null result must hold a version code, rhythm result and parameters, because each
        // is dereferenced below without a check. With no result they are left unset.
        aiDiagnosisResult = new Gson().fromJson(ecgResult, Md100A1DiagnosisResult.class);
        if (aiDiagnosisResult == null) return;
        // Only version code "5" shows the fast and slow heart-rate rows. Otherwise they become
        // INVISIBLE, which keeps their space in the layout.
        boolean showOx = aiDiagnosisResult.getVersionCode().equals("5");
        if (showOx) {
            ll_fast_hr.setVisibility(View.VISIBLE);
            ll_slowest_hr.setVisibility(View.VISIBLE);
        } else {
            ll_fast_hr.setVisibility(View.INVISIBLE);
            ll_slowest_hr.setVisibility(View.INVISIBLE);
        }
        // An RR interval is shown only when it is strictly between 0 and 10000. For example, 850
        // is shown as "850", while 0 or 12000 shows "--".
        if (aiDiagnosisResult.getParameters().getMaxRRInterval() < 10000 && aiDiagnosisResult.getParameters().getMaxRRInterval() > 0) {
            tv_max_rr_interval.setText(AppUtils.newBuilderFromString("").append(aiDiagnosisResult.getParameters().getMaxRRInterval()).toString());
        } else {
            tv_max_rr_interval.setText("--");
        }
        if (aiDiagnosisResult.getParameters().getMinRRInterval() < 10000 && aiDiagnosisResult.getParameters().getMinRRInterval() > 0) {
            tv_aix_rr_interval.setText(AppUtils.newBuilderFromString("").append(aiDiagnosisResult.getParameters().getMinRRInterval()).toString());
        } else {
            tv_aix_rr_interval.setText("--");
        }
        if (aiDiagnosisResult.getParameters().getAvgRRInterval() < 10000 && aiDiagnosisResult.getParameters().getAvgRRInterval() > 0) {
            tv_avg_rr_interval.setText(AppUtils.newBuilderFromString("").append(aiDiagnosisResult.getParameters().getAvgRRInterval()).toString());
        } else {
            tv_avg_rr_interval.setText("--");
        }
        // SDNN uses a tighter window and is shown only when it is strictly between 0 and 1000.
        if (aiDiagnosisResult.getParameters().getSDNN() < 1000 && aiDiagnosisResult.getParameters().getSDNN() > 0) {
            tv_sdnn.setText(AppUtils.newBuilderFromString("").append(aiDiagnosisResult.getParameters().getSDNN()).toString());
        } else {
            tv_sdnn.setText("--");

        }

        // heart rate in beats per minute from an RR interval in milliseconds
        if (aiDiagnosisResult.getParameters().getMaxRRInterval() != 0 && (60000 / aiDiagnosisResult.getParameters().getMaxRRInterval()) > 0) {
            // The longest RR interval gives the slowest rate, for example 60000 / 1200 = 50.
            // Integer division makes any interval above 60000 give 0, which shows "--". A negative
            // interval also shows "--".
            tv_slow_hr.setText("" + 60000 / aiDiagnosisResult.getParameters().getMaxRRInterval());
        } else {
            tv_slow_hr.setText("--");
        }

        // The shortest RR interval gives the fastest rate, for example 60000 / 500 = 120.
        if (aiDiagnosisResult.getParameters().getMinRRInterval() != 0 && (60000 / aiDiagnosisResult.getParameters().getMinRRInterval()) > 0) {
            tv_fast_hr.setText("" + 60000 / aiDiagnosisResult.getParameters().getMinRRInterval());
        } else {
            tv_fast_hr.setText("--");
        }
        Logger.log(AppUtils.newBuilderFromString("equipmentType  ").append(equipmentType).append("  NormalEcg  ").append(aiDiagnosisResult.getRhythmResult().getNormalEcg()).toString());

        // Lists the user's devices of type 2. Only the first entry's model decides whether the
        // face card is shown.
        List<DeviceInfo> deviceInfos = new DeviceInfoRepo(IchoiceApplication.getContext()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        if (!deviceInfos.isEmpty() && deviceInfos.get(0).getModel().equals("MD100A1-F")) {
            card_ecg_face.setVisibility(View.VISIBLE);
            tv_ecg_tips.setVisibility(View.VISIBLE);
            // A NormalEcg value of 2 shows the normal text and the smiling face. Any other value
            // shows the abnormal text and the crying face.
            if (aiDiagnosisResult.getRhythmResult().getNormalEcg() == 2) {
                tv_ecg_normal.setVisibility(View.VISIBLE);
                tv_ecg_ill.setVisibility(View.GONE);
                iv_face.setImageResource(R.mipmap.ecg_face_smile);
            } else {
                tv_ecg_normal.setVisibility(View.GONE);
                tv_ecg_ill.setVisibility(View.VISIBLE);
                iv_face.setImageResource(R.mipmap.ecg_face_cry);
            }
        } else {
            // For other models the face card and the tip are hidden with GONE and take no space.
            card_ecg_face.setVisibility(View.GONE);
            tv_ecg_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the twelve bound ids has a case below. The six condition ids open WebViewActivity
     * with a PageKeys type, the five tip icons show a popup, and ll_full_ecg opens the full chart.
     */
    @OnClick({R.id.ll_full_ecg, R.id.ll_afib, R.id.bradycardia, R.id.ll_tachycardia, R.id.iv_hr, R.id.iv_rr, R.id.iv_sdnn, R.id.iv_spo2_tips, R.id.iv_pr_tips, R.id.ll_first_degree_avb1, R.id.ll_premature_ventricular_contraction1, R.id.ll_supraventricular_premature_beats_and_ectopy1})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_full_ecg:
                // The full chart receives the same record this screen was opened with, plus the
                // doctor diagnosis as known at the time of the click, which may still be null.
                bundle.putSerializable("Data", getIntent().getExtras().getSerializable("Data"));
                bundle.putString("diagnosis_content", doctorDiagnosis);
                bundle.putString("diagnosis_doctor", diagnosisDoctorName);
                startActivity(EcgFullChartActivity.class, bundle);
                break;
            case R.id.ll_premature_ventricular_contraction1:
                bundle.putString(PageKeys.TYPE, PageKeys.PREMATURE_VENTRICULAR_CONTRACTION);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_first_degree_avb1:
                bundle.putString(PageKeys.TYPE, PageKeys.FIRST_DEGREE_AVB);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_supraventricular_premature_beats_and_ectopy1:
                bundle.putString(PageKeys.TYPE, PageKeys.SUPRAVENTRICULAR_PREMATURE_BEATS_AND_ECTOPY);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_afib:
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_FANG_CHAN);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.bradycardia:
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_XIN_DONG_GUO_HUAN);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_tachycardia:
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_XIN_DONG_GUO_SU);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.iv_spo2_tips:
                DialogHelper.showPopup(this, getResources().getString(R.string.tips_spo2));
                break;
            case R.id.iv_pr_tips:
                DialogHelper.showPopup(this, getResources().getString(R.string.tips_pr));
                break;
            case R.id.iv_hr:
                DialogHelper.showPopup(this, getResources().getString(R.string.tips_hr));
                break;
            case R.id.iv_rr:
                DialogHelper.showPopup(this, getResources().getString(R.string.tip_rr_interval));
                break;
            case R.id.iv_sdnn:
                DialogHelper.showPopup(this, getResources().getString(R.string.tip_sdnn));
                break;
        }
    }

    /**
     * Installs the top-right button with the given icon. It is called from initialize, from the
     * download callback and from onStart. The listener reads the fields when clicked, so it passes
     * the latest diagnosis rather than the value at install time.
     */
    private void initShare(int ico) {
        setRightBtn(true, ico, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("diagnosis_content", doctorDiagnosis);
                bundle.putString("diagnosis_doctor", diagnosisDoctorName);
                bundle.putString(PageKeys.MEASURE_TIME, measureTime);
                bundle.putString(PageKeys.MEASURE_UUID, measureUUid);
                // The report type comes from the record's own equipment type, matched exactly.
                // This differs from initData, which checks the model of the user's first device.
                if (equipmentType.equals("MD100A1-F")) {
                    bundle.putString(PageKeys.TYPE, PageKeys.ECG_WITH_FACE_REPORT);
                } else {
                    bundle.putString(PageKeys.TYPE, PageKeys.ECG_REPORT);
                }
                // Besides the diagnosis fields, the bundle carries the measurement time and id and
                // a flag set to true.
                bundle.putBoolean("is_ecg_diagnosis", true);
                startActivity(DeviceSettingDiagnosisActivity.class, bundle);
            }
        });
    }

    /**
     * Writes the full wave text, not only the plotted samples, to a ".txt" document named from
     * measureTime. An IOException is printed and not passed on.
     */
    private void saveWaveAsTextFile() {
        try {
            FileUtils.saveTextDocument(this, measureTime, ecgMeasureData, ".txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The icon is chosen only after the fetch has finished. Because the preference is read
        // again on every start, the icon follows any change to it made while the activity was
        // stopped.
        if (hasDownloadDiagnosis) {
            if (!PrefsUtils.getPreference("ecg_doctor_diagnosis").containsKey(measureUUid) && !StringUtils.isEmpty(doctorDiagnosis) && !"null".equals(doctorDiagnosis)) {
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

    /**
     * ll_fast_hr and ll_slowest_hr are shown or hidden by the version check in initData.
     */
    @BindView(R.id.ll_fast_hr)
    public LinearLayout ll_fast_hr;
    @BindView(R.id.ll_slowest_hr)
    public LinearLayout ll_slowest_hr;

    /**
     * A String is returned as is, and any other non-null object is returned via String.valueOf,
     * for example Integer 5 becomes "5". null stays null instead of becoming the text "null".
     */
    public String toStringOrNull(Object object) {
        if (object instanceof String) {
            return (String) object;
        }
        if (object != null) {
            return String.valueOf(object);
        }
        return null;
    }
}
