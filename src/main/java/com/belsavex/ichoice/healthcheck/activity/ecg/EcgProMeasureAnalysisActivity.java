/*
 * Shows an ECG measurement report. It reads an EcgData or HealthRecord from the launching intent's
 * "Data" extra and splits its comma-separated sample string. A slice of those samples is drawn in
 * the EcgView, and patient, heart-rate, RR-interval and optional SpO2 and pulse fields are filled
 * from the app's user profile and from a JSON AI result parsed with Gson. When the default
 * locale's language contains "zh", a doctor's diagnosis is fetched on a background worker and
 * stored in fields on the UI thread. That diagnosis decides the header button's icon, which
 * onStart re-evaluates once the fetch has reported. The header button and the full-chart link both
 * read the diagnosis fields when tapped, so they pass on whatever the fetch has stored by then.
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

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.LogUtils;
import app.util2.BackgroundWorker;
import app.util2.FileUtils;
import app.util.Logger;
import app.util2.StringUtils;
import app.data.ecg.EcgDataRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.device.util.HealthDataUtils;
import app.device.util.DialogHelper;
import app.device.util.PageKeys;
import app.health.upload.ReportDataFetcher;
import app.health.upload.ReportCallback;
import app.data.ecg.DeviceInfoRepo;
import e.l.d.k.constants.Constants;
import ecg.analysis.EcgAnalyzer;
import app.model.DeviceInfo;
import app.model.HealthRecord;
import app.model.EcgData;
import app.model.UserInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class EcgProMeasureAnalysisActivity extends BaseActivty {

    private String TAG = getClass().getSimpleName();
    @BindView(R.id.home_vEcgBarView)
    public EcgView home_vEcgBarView;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_sex)
    public TextView tv_sex;
    @BindView(R.id.tv_height)
    public TextView tv_height;
    @BindView(R.id.tv_weight)
    public TextView tv_weight;
    @BindView(R.id.tv_xinlv)
    public TextView tv_xinlv;
    @BindView(R.id.tv_bradycardia)
    public TextView tv_bradycardia;
    @BindView(R.id.tv_tachycardia)
    public TextView tv_tachycardia;
    @BindView(R.id.tv_premature)
    public TextView tv_premature;
    @BindView(R.id.tv_atrial_fibrillation)
    public TextView tv_atrial_fibrillation;
    @BindView(R.id.tv_premature_ventricular_contraction)
    public TextView tv_premature_ventricular_contraction;
    @BindView(R.id.tv_supraventricular_premature_beats_and_ectopy)
    public TextView tv_supraventricular_premature_beats_and_ectopy;
    @BindView(R.id.tv_first_degree_avb)
    public TextView tv_first_degree_avb;
    @BindView(R.id.tv_bradycardia1)
    public TextView tv_bradycardia1;
    @BindView(R.id.tv_tachycardia1)
    public TextView tv_tachycardia1;
    @BindView(R.id.tv_premature1)
    public TextView tv_premature1;
    @BindView(R.id.tv_afib)
    public TextView tv_afib;
    @BindView(R.id.tv_premature_ventricular_contraction1)
    public TextView tv_premature_ventricular_contraction1;
    @BindView(R.id.tv_supraventricular_premature_beats_and_ectopy1)
    public TextView tv_supraventricular_premature_beats_and_ectopy1;
    @BindView(R.id.tv_first_degree_avb1)
    public TextView tv_first_degree_avb1;
    @BindView(R.id.tv_avg_hr)
    public TextView tv_avg_hr;

    @BindView(R.id.ll_ox)
    public LinearLayout ll_ox;

    @BindView(R.id.iv_face)
    public ImageView iv_face;

    @BindView(R.id.card_ecg_face)
    public CardView card_ecg_face;

    @BindView(R.id.card_ecg_result)
    public CardView card_ecg_result;



    @BindView(R.id.tv_duration)
    public TextView tv_duration;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_pr)
    public TextView tv_pr;

    @BindView(R.id.tv_spo2_result)
    public TextView tv_spo2_result;


    @BindView(R.id.ll_ox_result)
    public LinearLayout ll_ox_result;



    @BindView(R.id.txv_other)
    public TextView txv_other;
    @BindView(R.id.tv_avg_hr1)
    public TextView tv_avg_hr1;
    @BindView(R.id.tv_max_rr_interval)
    public TextView tv_max_rr_interval;
    @BindView(R.id.tv_aix_rr_interval)
    public TextView tv_aix_rr_interval;
    @BindView(R.id.tv_avg_rr_interval)
    public TextView tv_avg_rr_interval;
    @BindView(R.id.tv_sdnn)
    public TextView tv_sdnn;
    @BindView(R.id.tv_slow_hr)
    public TextView tv_slow_hr;
    @BindView(R.id.tv_fast_hr)
    public TextView tv_fast_hr;
    @BindView(R.id.ll_1)
    public LinearLayout ll_1;
    @BindView(R.id.tv_measure_result)
    public TextView tv_measure_result;

    @BindView(R.id.tv_ecg_tips)
    public TextView tv_ecg_tips;

    @BindView(R.id.tv_ecg_normal)
    public TextView tv_ecg_normal;

    @BindView(R.id.tv_ecg_ill)
    public TextView tv_ecg_ill;


    @BindView(R.id.ll_tach)
    public LinearLayout ll_tach;
    @BindView(R.id.ll_premature)
    public LinearLayout ll_premature;
    @BindView(R.id.ll_afib)
    public LinearLayout ll_afib;
    @BindView(R.id.ll_premature_ventricular_contraction)
    public LinearLayout ll_premature_ventricular_contraction;
    @BindView(R.id.ll_supraventricular_premature_beats_and_ectopy)
    public LinearLayout ll_supraventricular_premature_beats_and_ectopy;
    @BindView(R.id.ll_first_degree_avb)
    public LinearLayout ll_first_degree_avb;
    @BindView(R.id.bradycardia)
    public LinearLayout bradycardia;
    @BindView(R.id.ll_bradycardia)
    public LinearLayout ll_bradycardia;
    @BindView(R.id.ll_tachycardia)
    public LinearLayout ll_tachycardia;
    @BindView(R.id.ll_fibrillation)
    public LinearLayout ll_fibrillation;

    private String ecgResult;
    /**
     * Recording length shown in tv_duration. It stays 30 unless the device matches the P10 family,
     * where it becomes (samples / 7500) * 30 with integer division. For example, 15000 samples
     * give 60, and 7499 samples give 0.
     */
    private int during = 30;
    //生成文件所用
    private String ecgMeasureData;
    /**
     * Only the preview slice of the samples, capped at 2500 entries; the full string stays in
     * ecgMeasureData.
     */
    private int[] ecgData;
    private int plotCoefficient;
    private String measureTime;
    private String measureUUid;
    private int decodeBpm;
    /**
     * spo2 and pr are only set from a HealthRecord and otherwise stay 0. Both must be non-zero for
     * the oxygen section to show and for the oxygen report type to be chosen.
     */
    private int spo2;
    private int pr;
    private String equipmentType;
    private UserInfo userProfileInfo;
    private int[] result;
    /**
     * Parsed from ecgResult in initData; it is null when ecgResult is null or empty.
     */
    private Md100A1DiagnosisResult aiDiagnosisResult;
    /**
     * When true, initialize installs the header button with the plain icon before any diagnosis is
     * known.
     */
    private boolean needShare = true;
    private EcgDataRepo ecgOperation;
    private EcgAndOxDataRepository  fenreVanOperation;
    private String doctorDiagnosis;
    /**
     * Set to true by any of the three fetch callbacks, including onProgress. Until then onStart
     * leaves the header icon alone.
     */
    private boolean hasDownloadDiagnosis;
    private String diagnosisDoctorName;


    /**
     * Each tap builds a fresh Bundle. Rhythm rows open WebViewActivity with a PageKeys type, and
     * the tip icons show a popup text instead of opening a screen.
     */
    @OnClick({R.id.ll_full_ecg, R.id.ll_tachycardia, R.id.bradycardia, R.id.ll_premature_ventricular_contraction1, R.id.ll_supraventricular_premature_beats_and_ectopy1, R.id.ll_first_degree_avb1, R.id.ll_afib,R.id.iv_pr_tips,R.id.iv_spo2_tips,R.id.iv_hr,R.id.iv_rr,R.id.iv_sdnn})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_full_ecg://查看全屏心电图
                // Forwards the original serialized record rather than ecgData, so the full chart
                // receives every sample, not just the preview slice.
                bundle.putSerializable("Data", getIntent().getExtras().getSerializable("Data"));
                bundle.putString("diagnosis_content",doctorDiagnosis);
                bundle.putString("diagnosis_doctor",diagnosisDoctorName);
                startActivity(EcgFullChartActivity.class, bundle);
                break;

            case R.id.ll_tachycardia://心动过速
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_XIN_DONG_GUO_SU);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.bradycardia://心动过缓
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_XIN_DONG_GUO_HUAN);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_premature_ventricular_contraction1: //室性早搏
                bundle.putString(PageKeys.TYPE, PageKeys.PREMATURE_VENTRICULAR_CONTRACTION);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_supraventricular_premature_beats_and_ectopy1://房性早搏与异位心律
                bundle.putString(PageKeys.TYPE, PageKeys.SUPRAVENTRICULAR_PREMATURE_BEATS_AND_ECTOPY);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_first_degree_avb1: //第一度房室传导阻滞
                bundle.putString(PageKeys.TYPE, PageKeys.FIRST_DEGREE_AVB);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_afib: //房颤
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_FANG_CHAN);
                startActivity(WebViewActivity.class, bundle);
                break;


            case R.id.iv_hr:
                DialogHelper.showPopup(this,getResources().getString(R.string.tips_hr));
                break;
            case R.id.iv_pr_tips:
                DialogHelper.showPopup(this,getResources().getString(R.string.tips_pr));
                break;

            case R.id.iv_spo2_tips:
                DialogHelper.showPopup(this,getResources().getString(R.string.tips_spo2));
                break;

            case R.id.iv_sdnn:
                DialogHelper.showPopup(this,getResources().getString(R.string.tip_sdnn));
                break;
            case R.id.iv_rr:
                DialogHelper.showPopup(this,getResources().getString(R.string.tip_rr_interval));
                break;

        }

    }




    /**
     * Order matters here. Both repositories and the title are set up first, then the record is
     * read. If the sample string is blank the method returns early, which skips drawing, initData,
     * the header button and the diagnosis fetch.
     */
    @Override
    public void initialize() {
        ecgOperation = new EcgDataRepo(this);
        fenreVanOperation = new EcgAndOxDataRepository(this);
        setTopTitle(getString(R.string.ecg_diagnosis_report),true);
        setLeftBtnFinish();

        //通过获取的数据，转换成可处理的数据。
        Bundle bundle = getIntent().getExtras();
        // For any extra that is neither EcgData nor HealthRecord, ecgMeasureData stays null, so
        // the blank check below returns.
        Serializable serializable = bundle.getSerializable("Data");

        if ((serializable instanceof EcgData)) {
            EcgData data = (EcgData) serializable;
            ecgMeasureData = data.getEcgData();
            plotCoefficient = data.getPlotCoefficient();
            measureTime = data.getMeasureTime();
            measureUUid = data.getUuid();
            decodeBpm = data.getDecodeBpm();
            equipmentType = data.getEquipmentType();
            ecgResult = data.getAiDiagnosisResult();
        } else if (serializable instanceof HealthRecord) {
            HealthRecord data = (HealthRecord) serializable;
            ecgMeasureData = data.getEcgData();
            plotCoefficient = data.getPlotCoefficient();
            measureTime = data.getMeasureTime();
            measureUUid = data.getUuid();
            decodeBpm = data.getDecodeBpm();
            equipmentType = data.getDeviceName();
            spo2 = data.getBloodOxygen();
            pr = data.getPulseRate();
            ecgResult = data.getAiDiagnosisResult();
        }

        String[] ecgSplitString;


        if (StringUtils.isBlank(ecgMeasureData)) {
            return;
        } else {
            ecgSplitString = ecgMeasureData.split(",");
        }

        // The first three checks upper-case the type and the last three compare it as it is. So
        // "md100c" matches, while "md100s" only matches if it also contains one of the upper-cased
        // names.
        if (equipmentType.toUpperCase().contains("P10")||equipmentType.toUpperCase().contains("MD100C")||equipmentType.toUpperCase().contains("MD500D10")||
                equipmentType.contains("MD100C Pro")||equipmentType.contains("EKG8110")||equipmentType.contains("MD100S")) {
            // This takes 7500 samples as 30 seconds when computing the duration shown for these
            // devices.
            int length = ecgSplitString.length/7500;
            during = length*30;
            home_vEcgBarView.setType("P10");
        } else {
            home_vEcgBarView.setType("A12");
        }

        // At most the first 2500 samples are drawn in this preview; a shorter data string is
        // drawn whole. The full recording is shown by
        // EcgFullChartActivity.
        ecgData = new int[Math.min(2500, ecgSplitString.length)];

        for (int i = 0; i < ecgData.length; i++) {
            // Each token must be a plain integer. split(",") keeps any spaces around a token, and
            // Integer.parseInt throws NumberFormatException on such a token.
            ecgData[i] = Integer.parseInt(ecgSplitString[i]);
        }
        Logger.debug(TAG,"  during "+during+"  equipmentType "+equipmentType+" ecgMeasureData "+ecgMeasureData.length());
        home_vEcgBarView.setPlotCoefficient(plotCoefficient);
        home_vEcgBarView.setEcgData(ecgData);
        // initData reads during, decodeBpm, spo2 and pr, so it must run after the record fields
        // and the duration are set.
        initData();

        if (needShare) {
            initShare(R.mipmap.shezhi);
        }
        // Outside a "zh" locale no fetch happens and hasDownloadDiagnosis stays false, so onStart
        // never changes the icon.
        if (Locale.getDefault().getLanguage().contains("zh")) {
            downloadDoctorDiagnose();
        }
    }

    /**
     * Runs the fetch through BackgroundWorker with the current user's token and measureUUid. Its
     * result handler switches to the UI thread with runOnUiThread before writing the diagnosis
     * fields and replacing the header button.
     */
    private void downloadDoctorDiagnose() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                new ReportDataFetcher(EcgProMeasureAnalysisActivity.this).fetchEcgDataByLink(IchoiceApplication.getInstance().user.getToken(), measureUUid, new ReportCallback() {
                    @Override
                    public void onReportData(JSONObject data) {
                        // The JsonUtils calls fall back to their given defaults when a key is
                        // absent: null for "Data", and "" for the diagnosis and the doctor name.
                        JSONObject jsonData = JsonUtils.getJSONObject(data, "Data", null);
                        final String diagnosis = JsonUtils.getString(jsonData, "DoctorDiagnosis", "");
                        final String name = JsonUtils.getString(jsonData, "DiagnosisDoctorName", "");
                        if(EcgProMeasureAnalysisActivity.this!= null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doctorDiagnosis = diagnosis;
                                    diagnosisDoctorName = name;
                                    // The red icon is set only when a diagnosis is present and the
                                    // "ecg_doctor_diagnosis" flag of measureUUid is false. The literal text "null"
                                    // counts as no diagnosis.
                                    if (!SPUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measureUUid) && !com.blankj.utilcode.util.StringUtils.isEmpty(diagnosis) && !"null".equals(diagnosis)) {
                                        initShare(R.mipmap.icon_red_setting);
                                    }
                                    // Set after the icon choice, so a later onStart applies the
                                    // same rule to the stored diagnosis.
                                    hasDownloadDiagnosis = true;

                                }
                            });
                        }
                    }
                    @Override
                    public void onProgress(int percent) {
                        // Progress and error also count as finished, so onStart afterwards judges
                        // the icon from whatever diagnosis is stored at that moment, possibly
                        // null.
                        hasDownloadDiagnosis = true;
                    }
                    @Override
                    public void onError(String error) {
                        hasDownloadDiagnosis = true;
                    }
                });
            }
        });
    }



    /**
     * Fills the report in three stages: the oxygen section, the profile fields, and the values
     * taken from the AI result. Everything after the oxygen section needs a user profile in the
     * application, and everything after the Gson parse needs a result.
     */
    private void initData() {


        // Both values must be non-zero. For example, spo2 98 with pr 0 hides the oxygen section.
        if (spo2!=0&&pr!=0){
            ll_ox.setVisibility(View.VISIBLE);
            tv_spo2.setText(spo2+"");
            tv_pr.setText(pr+"");
            tv_measure_result.setText(getString(R.string.ecg_ox_analysis));
        }else {
            ll_ox.setVisibility(View.GONE);
        }

        String language = Locale.getDefault().getLanguage();
        userProfileInfo = IchoiceApplication.getInstance().userProfileInfo;
        IchoiceApplication.getInstance().userProfileInfo = userProfileInfo;
        if (userProfileInfo != null) {
            // Both names must be non-blank for any name to be shown. In a "zh" locale the order is
            // last name then first name with no separator; elsewhere it is first name, "·", then
            // last name.
            if (!StringUtils.isBlank(userProfileInfo.getFirstName()) && !StringUtils.isBlank(userProfileInfo.getLastName())) {
                if (language.contains("zh")) {
                    tv_name.setText(userProfileInfo.getLastName()+userProfileInfo.getFirstName());
                } else {
                    tv_name.setText(userProfileInfo.getFirstName()+"·"+userProfileInfo.getLastName());
                }
            }

            int age = EcgAnalyzer.calculateAge(IchoiceApplication.getInstance().userProfileInfo.getBirthday());


            // Gender "2" shows the male label; any other value shows the female label.
            if (userProfileInfo.getGender().equals("2")) {
                tv_sex.setText(getResources().getString(R.string.male) + "  " + age + getString(R.string.ecg_year_old));
            } else {
                tv_sex.setText(getResources().getString(R.string.female) + "  " + age + getString(R.string.ecg_year_old));
            }

            tv_time.setText(measureTime);
            // Height is formatted by HealthDataUtils, while weight is shown exactly as stored.
            String height = HealthDataUtils.formatHeight(userProfileInfo.getHeight(), Constants.HEIGHT_FORMAT);

            tv_height.setText(height);
            tv_weight.setText(userProfileInfo.getWeight());

            tv_duration.setText(during+"");
            tv_avg_hr.setText(decodeBpm+"");
            tv_avg_hr1.setText(decodeBpm+"");
            // The parameter fields below read from the parsed result and expect ecgResult to parse
            // into an object that holds parameters and a rhythm result. With no result they are
            // left unset.
            aiDiagnosisResult = new Gson().fromJson(ecgResult, Md100A1DiagnosisResult.class);
            if (aiDiagnosisResult == null) {
                return;
            }


            // RR values are shown only strictly between 0 and 10000, and SDNN only between 0 and
            // 1000; anything else shows "--". For example, a maximum RR of 12000 shows "--".
            if (aiDiagnosisResult.getParameters().getMaxRRInterval() < 10000 && aiDiagnosisResult.getParameters().getMaxRRInterval() > 0) {
                tv_max_rr_interval.setText(""+aiDiagnosisResult.getParameters().getMaxRRInterval());
            } else {
                tv_max_rr_interval.setText("--");
            }

            if (aiDiagnosisResult.getParameters().getMinRRInterval() < 10000 && aiDiagnosisResult.getParameters().getMinRRInterval() > 0) {
                tv_aix_rr_interval.setText(""+aiDiagnosisResult.getParameters().getMinRRInterval());
            } else {
                tv_aix_rr_interval.setText("--");
            }

            if (aiDiagnosisResult.getParameters().getAvgRRInterval() < 10000 && aiDiagnosisResult.getParameters().getAvgRRInterval() > 0) {
                tv_avg_rr_interval.setText(""+aiDiagnosisResult.getParameters().getAvgRRInterval());
            } else {
                tv_avg_rr_interval.setText("--");
            }

            if (aiDiagnosisResult.getParameters().getSDNN() < 1000 && aiDiagnosisResult.getParameters().getSDNN() > 0) {
                tv_sdnn.setText(""+aiDiagnosisResult.getParameters().getSDNN());
            } else {
                tv_sdnn.setText("--");
            }




            // The slowest rate is derived from the longest RR interval as 60000 / interval. For
            // example, 1200 gives 50. An interval above 60000 gives 0, and a negative one gives a
            // negative rate; both show "--".
            if (aiDiagnosisResult.getParameters().getMaxRRInterval() != 0) {
                int slowHr = 60000 / aiDiagnosisResult.getParameters().getMaxRRInterval();
                if (slowHr > 0) {
                    tv_slow_hr.setText(slowHr + "");
                }else {
                    tv_slow_hr.setText("--");
                }
            }else {
                tv_slow_hr.setText("--");
            }


            // The fastest rate comes from the shortest RR interval the same way. For example, 400
            // gives 150.
            if (aiDiagnosisResult.getParameters().getMinRRInterval() != 0) {
                int fastHr = 60000 / aiDiagnosisResult.getParameters().getMinRRInterval();
                if (fastHr > 0) {
                    tv_fast_hr.setText(fastHr+"");
                } else {
                    tv_fast_hr.setText("--");
                }

            } else {
                tv_fast_hr.setText("--");
            }


            LogUtils.d("equipmentType  "+equipmentType+"  NormalEcg  "+aiDiagnosisResult.getRhythmResult().getNormalEcg());

            // Lists the current user's devices of type 2; only the first entry's model is checked
            // below.
            List<DeviceInfo> deviceInfos = new DeviceInfoRepo(IchoiceApplication.getInstance()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);


            // The face card appears only when that first device's model is exactly "MD100A1-F". A
            // NormalEcg value of 2 shows the normal text with a smiling face, and any other value
            // shows the abnormal text with a crying face.
            if (!deviceInfos.isEmpty() && deviceInfos.get(0).getModel().equals("MD100A1-F")){

                card_ecg_face.setVisibility(View.VISIBLE);
                tv_ecg_tips.setVisibility(View.VISIBLE);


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

                card_ecg_face.setVisibility(View.GONE);
                tv_ecg_tips.setVisibility(View.GONE);

            }


        }

    }

    /**
     * Replaces the header's right button with the given icon. The click handler reads the
     * diagnosis, time, UUID and type fields at tap time, not when the button is installed.
     */
    private void initShare(int id) {
        setRightBtn(true, id, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("diagnosis_content",doctorDiagnosis);
                bundle.putString("diagnosis_doctor",diagnosisDoctorName);
                bundle.putString(PageKeys.MEASURE_TIME,measureTime);
                bundle.putString(PageKeys.MEASURE_UUID,measureUUid);
                // The report type is picked in this order: an exact "MD100A1-F" equipment type
                // gives the face report, then both oxygen values non-zero give the oxygen report,
                // and anything else gives the plain ECG report.
                if (equipmentType.equals("MD100A1-F")){
                    bundle.putString(PageKeys.TYPE,PageKeys.ECG_WITH_FACE_REPORT);
                }else if (spo2!=0&&pr!=0){
                    bundle.putString(PageKeys.TYPE,PageKeys.ECG_REPORT_WITH_OX);
                } else {
                    bundle.putString(PageKeys.TYPE,PageKeys.ECG_REPORT);
                }
                bundle.putBoolean("is_ecg_diagnosis",true);
                startActivity(DeviceSettingDiagnosisActivity.class, bundle);
            }
        });
    }

    /**
     * Saves the raw sample string as a ".txt" document named after measureTime; an IOException is
     * only printed.
     */
    private void test() {
        try {
            FileUtils.saveTextDocument(this,measureTime,ecgMeasureData,".txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Runs every time the screen becomes visible again. Once the fetch has reported, the icon is
     * re-picked, so a change to the stored per-UUID flag made while another screen was open shows
     * up on return.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (hasDownloadDiagnosis) {
            // The plain icon is used when the "ecg_doctor_diagnosis" flag of measureUUid is set, or
            // when StringUtils.isEmpty holds for the diagnosis, or when the diagnosis is the literal
            // text "null". Otherwise the red icon is used.
            if (SPUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measureUUid) || com.blankj.utilcode.util.StringUtils.isEmpty(doctorDiagnosis) || "null".equals(doctorDiagnosis)) {
                initShare(R.mipmap.shezhi);
            } else {
                initShare(R.mipmap.icon_red_setting);
            }
        }
    }

    /**
     * A String is returned as is, null returns null, and any other object goes through
     * String.valueOf. For example, the Integer 5 gives "5".
     */
    public String toStringOrNull(Object object) {
        if (object instanceof String){
            return (String)object;
        }else {
            return object != null ? String.valueOf(object):null;
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_ecg_pro_analysis;
    }


}
