/*
 * Shows a combined ECG and blood pressure report for one stored measurement. initialize() reads
 * the HealthRecord passed in the intent extras under "Data" and copies its values into fields. It
 * then parses the comma-separated ECG samples for the chart and calls initData(). initData() fills
 * the text views from those fields, the stored user profile and a JSON analysis result, and marks
 * one of six blood pressure indicators chosen by getBpType(). initShare() installs the top-right
 * button that opens the device settings page with the diagnosis values, and onStart() may
 * reinstall that button with another icon. Fields are written in initialize() before initData()
 * reads them, so that order must hold.
 */
package com.belsavex.ichoice.healthcheck.activity.ecgbp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgFullChartActivity;
import com.belsavex.ichoice.healthcheck.entity.Md100A1DiagnosisResult;
import com.belsavex.ichoice.healthcheck.view.EcgView;

import e.l.d.k.constants.Constants;
import ecg.analysis.EcgAnalyzer;
import app.data.ecg.EcgAndOxDataRepository;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.model.HealthRecord;
import app.model.UserInfo;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.util.Locale;

public class MD100SAnalysisActivity extends BaseActivty {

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
    @BindView(R.id.tv_height_unit)
    public TextView tv_height_unit;
    @BindView(R.id.tv_weight_unit)
    public TextView tv_weight_unit;
    @BindView(R.id.tv_duration)
    public TextView tv_duration;
    @BindView(R.id.tv_systolic)
    public TextView tv_systolic;
    @BindView(R.id.tv_diastolic)
    public TextView tv_diastolic;
    @BindView(R.id.tv_systolic_unit)
    public TextView tv_systolic_unit;
    @BindView(R.id.tv_diastolic_unit)
    public TextView tv_diastolic_unit;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_avg_hr)
    public TextView tv_avg_hr;
    @BindView(R.id.ll_slowest_hr)
    public LinearLayout ll_slowest_hr;
    @BindView(R.id.ll_fast_hr)
    public LinearLayout ll_fast_hr;
    @BindView(R.id.tv_slow_hr)
    public TextView tv_slow_hr;
    @BindView(R.id.tv_fast_hr)
    public TextView tv_fast_hr;
    @BindView(R.id.tv_avg_rr_interval)
    public TextView tv_avg_rr_interval;
    @BindView(R.id.tv_max_rr_interval)
    public TextView tv_max_rr_interval;
    @BindView(R.id.tv_aix_rr_interval)
    public TextView tv_aix_rr_interval;
    @BindView(R.id.tv_sdnn)
    public TextView tv_sdnn;
    @BindView(R.id.tv_avg_hr1)
    public TextView tv_avg_hr1;
    @BindView(R.id.home_vEcgBarView)
    public EcgView home_vEcgBarView;
    @BindView(R.id.iv_indicator1)
    public ImageView iv_indicator1;
    @BindView(R.id.iv_indicator2)
    public ImageView iv_indicator2;
    @BindView(R.id.iv_indicator3)
    public ImageView iv_indicator3;
    @BindView(R.id.iv_indicator4)
    public ImageView iv_indicator4;
    @BindView(R.id.iv_indicator5)
    public ImageView iv_indicator5;
    @BindView(R.id.iv_indicator6)
    public ImageView iv_indicator6;

    /**
     * Values copied from the HealthRecord in initialize(); for sys, dia, spo2 and decodeBpm,
     * initData() treats zero as missing and shows "--".
     */
    private int sys;
    private int dia;
    private int spo2;
    private int pr;
    private int decodeBpm;
    /**
     * Integers parsed from ecgMeasureData and handed to home_vEcgBarView.
     */
    private int[] ecgData;
    /**
     * Full comma-separated sample string from the record; its token count sets during.
     */
    private String ecgMeasureData;
    private int plotCoefficient;
    private String measureTime;
    private String measureUUid;
    /**
     * Analysis JSON from the record; initData() rebuilds it with EcgAnalyzer when it is blank or
     * the text "null".
     */
    private String ecgResult;
    private String TAG = getClass().getSimpleName();
    private String equipmentType;
    /**
     * Measurement length shown in tv_duration; initialize() overwrites the default of 30 before
     * initData() reads it.
     */
    private int during = 30;
    private boolean needShare = true;
    private UserInfo userProfileInfo;
    private EcgAndOxDataRepository fenreVanOperation;
    /**
     * Diagnosis text and doctor name forwarded to the settings and full-chart pages; the icon
     * chosen in onStart() also depends on doctorDiagnosis.
     */
    private String doctorDiagnosis;
    private String diagnosisDoctorName;

    private boolean hasDownloadDiagnosis;
    /**
     * Parsed form of ecgResult, kept after initData() runs.
     */
    private Md100A1DiagnosisResult aiDiagnosisResult;

    /**
     * Parses sValue and renders it with one decimal, falling back to defValue when the text is not
     * a number: "172.46" gives "172.5", and "abc" with 70f gives "70.0". Locale.ENGLISH keeps the
     * point as the decimal separator, which callers rely on when they pass the result back to
     * Float.parseFloat.
     */
    private String formatFloat(String sValue, float defValue) {
        try {
            defValue = Float.parseFloat(sValue);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return String.format(Locale.ENGLISH, "%.1f", defValue);
    }

    /**
     * @return blood pressure category, from 1 (lowest) to 6 (highest)
     */
    private int getBpType() {
        int result = 1;
        // Each band needs both values under its limits, so the higher of the two readings decides.
        // For example, sys 125 with dia 75 fails the 120/80 test and gives 3, and sys 150 with dia
        // 70 gives 4.
        if (sys < 180 && dia < 110) {
            if (sys < 160 && dia < 100) {
                if (sys < 140 && dia < 90) {
                    if (sys < 120 && dia < 80) {
                        // The lowest band uses inclusive limits: 90/60 gives 1 but 91/60 gives 2.
                        // Missing readings of 0/0 also give 1.
                        if (sys <= 90 && dia <= 60) {
                            result = 1;
                        } else {
                            result = 2;
                        }
                    } else {
                        result = 3;
                    }
                } else {
                    result = 4;
                }
            } else {
                result = 5;
            }
        } else {
            result = 6;
        }
        return result;
    }

    private void initData() {
        // The unit check uses the cached profile before it is reloaded below; a null profile falls
        // back to mmHg.
        if (IchoiceApplication.getInstance().userProfileInfo == null
                || IchoiceApplication.getInstance().userProfileInfo.isBpUnitMmHg()) {
            tv_systolic.setText(sys == 0 ? "--" : sys + "");
            tv_diastolic.setText(dia == 0 ? "--" : dia + "");
            tv_systolic_unit.setText("mmHg");
            tv_diastolic_unit.setText("mmHg");
        } else {
            // The zero test is made on the converted value, so a converted result of 0 also shows
            // as "--".
            int sysKPa = HealthDataUtils.mmHgToKPa(sys);
            int diaKPa = HealthDataUtils.mmHgToKPa(dia);
            tv_systolic.setText(sysKPa == 0 ? "--" : sysKPa + "");
            tv_diastolic.setText(diaKPa == 0 ? "--" : diaKPa + "");
            tv_systolic_unit.setText(getString(R.string.kPa));
            tv_diastolic_unit.setText(getString(R.string.kPa));
        }

        tv_spo2.setText(spo2 == 0 ? "--" : spo2 + "");
        String language = Locale.getDefault().getLanguage();
        // Reloads the single stored profile and replaces the application's cached copy, so later
        // reads of the application field see this same object.
        userProfileInfo = IchoiceApplication.getInstance().getDaoSession().getUserProfileInfoDao().queryBuilder().unique();
        IchoiceApplication.getInstance().userProfileInfo = userProfileInfo;
        // The name, age, time, height, weight, duration, heart rate and analysis views are filled
        // only when a profile exists; otherwise they keep their layout text, while the blood
        // pressure indicator below is still set.
        if (userProfileInfo != null) {
            if (!StringUtils.isBlank(userProfileInfo.getFirstName()) && !StringUtils.isBlank(userProfileInfo.getLastName())) {
                // Chinese locales show last name then first name with no separator, and others
                // show first·last. The name is set only when both parts are non-blank.
                if (language.contains("zh")) {
                    tv_name.setText(userProfileInfo.getLastName() + userProfileInfo.getFirstName());
                } else {
                    tv_name.setText(userProfileInfo.getFirstName() + "·" + userProfileInfo.getLastName());
                }
            }

            int age = EcgAnalyzer.calculateAge(IchoiceApplication.getInstance().userProfileInfo.getBirthday());
            // Gender code "2" selects the male label; any other value, including null, selects
            // female.
            if ("2".equals(userProfileInfo.getGender())) {
                tv_sex.setText(getResources().getString(R.string.male) + "  " + age + getString(R.string.ecg_year_old));
            } else {
                tv_sex.setText(getResources().getString(R.string.female) + "  " + age + getString(R.string.ecg_year_old));
            }
            String is_en = PrefsUtils.get(getApplication(), "switch_zh_en", "");

            // A stored "switch_zh_en" value of "2" reformats measureTime from yyyy-MM-dd HH:mm:ss
            // to MM/dd/yyyy HH:mm:ss; otherwise the stored text is shown as is.
            if (is_en.equals("2")) {

                tv_time.setText(DateUtils2.formatDate(DateUtils2.parseDate(measureTime, "yyyy-MM-dd HH:mm:ss"), "MM/dd/yyyy HH:mm:ss"));
            } else {
                tv_time.setText(measureTime);
            }
            if ("2".equals(userProfileInfo.getHeightUnit())) {
                // Unit code "2" shows feet and inches. The height text is first normalized by
                // formatFloat, using Constants.DEFAULT_HEIGHT when it cannot be parsed, and then
                // converted.
                tv_height.setText(HealthDataUtils.cmToFeetInches(Float.parseFloat(formatFloat(userProfileInfo.getHeight(), Constants.DEFAULT_HEIGHT))));
                tv_height_unit.setText("Inch");
            } else {
                String cm = HealthDataUtils.formatHeight(userProfileInfo.getHeight(), Constants.DEFAULT_HEIGHT);

                tv_height.setText(cm);
            }
            if ("2".equals(userProfileInfo.getWeightUnit())) {
                // Unit code "2" converts the weight to pounds, using 70 kg when the stored text is
                // not a number; otherwise the stored text is shown unchanged.
                tv_weight.setText("" + HealthDataUtils.kgToLb(Float.parseFloat(formatFloat(userProfileInfo.getWeight(), 70f))));
                tv_weight_unit.setText("lbs");
            } else {
                tv_weight.setText(userProfileInfo.getWeight());
            }
            tv_duration.setText(during +"");
            tv_avg_hr.setText(decodeBpm == 0 ? "--" : decodeBpm + "");
            tv_avg_hr1.setText(decodeBpm == 0 ? "--" : decodeBpm + "");

            // A blank or literal "null" result is rebuilt from the same intent record, so Gson
            // parses a freshly built result instead.
            if (StringUtils.isBlank(ecgResult) || "null".equals(ecgResult)) {
                ecgResult = EcgAnalyzer.buildAnalysisJson(this, (HealthRecord) getIntent().getExtras().getSerializable("Data"));
            }
            Md100A1DiagnosisResult gson = new Gson().fromJson(ecgResult, Md100A1DiagnosisResult.class);
            aiDiagnosisResult = gson;
            // Version code "5" reveals the fastest and slowest rate rows. INVISIBLE hides them
            // while keeping their space in the layout.
            if ("5".equals(gson.getVersionCode())) {
                ll_fast_hr.setVisibility(View.VISIBLE);
                ll_slowest_hr.setVisibility(View.VISIBLE);
            } else {
                ll_fast_hr.setVisibility(View.INVISIBLE);
                ll_slowest_hr.setVisibility(View.INVISIBLE);
            }

            // RR intervals are shown only inside the open range 0 to 10000, and SDNN only inside 0
            // to 1000; anything else, including 0, shows "--".
            if (gson.getParameters().getMaxRRInterval() < 10000 && gson.getParameters().getMaxRRInterval() > 0)
                tv_max_rr_interval.setText( ""+gson.getParameters().getMaxRRInterval());
            else
                tv_max_rr_interval.setText("--");

            if (gson.getParameters().getMinRRInterval() < 10000 && gson.getParameters().getMinRRInterval() > 0)
                tv_aix_rr_interval.setText(""+gson.getParameters().getMinRRInterval());
            else
                tv_aix_rr_interval.setText("--");

            if (gson.getParameters().getAvgRRInterval() < 10000 && gson.getParameters().getAvgRRInterval() > 0)
                tv_avg_rr_interval.setText( ""+gson.getParameters().getAvgRRInterval());
            else
                tv_avg_rr_interval.setText("--");

            if (gson.getParameters().getSDNN() < 1000 && gson.getParameters().getSDNN() > 0)
                tv_sdnn.setText( ""+gson.getParameters().getSDNN());
            else
                tv_sdnn.setText("--");


            // The slowest rate comes from the longest interval and the fastest from the shortest,
            // each computed as 60000 divided by the interval: 1200 yields 50 and 600 yields 100.
            // The zero check avoids dividing by zero, and a non-positive quotient shows "--".
            if (gson.getParameters().getMaxRRInterval() != 0)
                if (60000 / gson.getParameters().getMaxRRInterval() > 0)
                    tv_slow_hr.setText(60000 / gson.getParameters().getMaxRRInterval() + "");
                else
                    tv_slow_hr.setText("--");
            else
                tv_slow_hr.setText("--");
            if (gson.getParameters().getMinRRInterval() != 0)
                if (60000 / gson.getParameters().getMinRRInterval() > 0)
                    tv_fast_hr.setText(60000 / gson.getParameters().getMinRRInterval() + "");
                else
                    tv_fast_hr.setText("--");
            else
                tv_fast_hr.setText("--");
        }

        // Runs even when no profile exists. Only the matching indicator is made visible; the
        // others are not hidden here, so their state comes from the layout.
        int type = getBpType();
        switch (type) {
            case 1:
                iv_indicator1.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_indicator2.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_indicator3.setVisibility(View.VISIBLE);
                break;
            case 4:
                iv_indicator4.setVisibility(View.VISIBLE);
                break;
            case 5:
                iv_indicator5.setVisibility(View.VISIBLE);
                break;
            case 6:
                iv_indicator6.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Replaces the title bar's right button with btnIcon. The listener reads the diagnosis fields
     * and measurement ids when it is clicked, not when it is installed. It then opens
     * MD100SDeviceSettingActivity, marked as an ECG card blood pressure report with
     * is_ecg_diagnosis set.
     */
    private void initShare(int btnIcon) {
        setRightBtn(true, btnIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("diagnosis_content", doctorDiagnosis);
                bundle.putString("diagnosis_doctor", diagnosisDoctorName);
                bundle.putString(PageKeys.MEASURE_TIME, measureTime);
                bundle.putString(PageKeys.MEASURE_UUID, measureUUid);
                bundle.putString(PageKeys.TYPE, PageKeys.ECG_CARD_BP_REPORT);
                bundle.putBoolean("is_ecg_diagnosis", true);
                startActivity(MD100SDeviceSettingActivity.class, bundle);
            }
        });
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_md100s_analysis;
    }

    /**
     * Needs a HealthRecord under "Data" in the intent extras. Every field that initData() reads is
     * copied here first, and the chart gets its coefficient and samples before the text is filled.
     */
    @Override
    public void initialize() {
        fenreVanOperation = new EcgAndOxDataRepository(this);
        setTopTitle(getString(R.string.health_report), true);
        setLeftBtnFinish();

        HealthRecord dataBean = (HealthRecord) getIntent().getExtras().getSerializable("Data");

        ecgMeasureData = dataBean.getEcgData();
        plotCoefficient = dataBean.getPlotCoefficient();
        measureTime = dataBean.getMeasureTime();
        measureUUid = dataBean.getUuid();
        decodeBpm = dataBean.getDecodeBpm();
        equipmentType = dataBean.getDeviceName();
        spo2 = dataBean.getBloodOxygen();
        pr = dataBean.getPulseRate();
        sys = dataBean.getSys();
        dia = dataBean.getDia();

        ecgResult = dataBean.getAiDiagnosisResult();

        String[] dataStrings = ecgMeasureData.split(",");
        // The integer division happens first, so only whole blocks of 7500 samples count: 7499
        // samples give 0, 10000 give 30 and 15000 give 60.
        during = dataStrings.length / 7500 * 30;
        home_vEcgBarView.setType("P10");
        // At most the first 2500 samples are drawn; a shorter record is drawn whole.
        ecgData = new int[Math.min(2500, dataStrings.length)];
        for (int i = 0; i < ecgData.length; i++) {
            // A token that is not a plain integer throws NumberFormatException here.
            ecgData[i] = Integer.parseInt(dataStrings[i]);
        }

        Logger.log(TAG, "  during " + during + "  equipmentType " + equipmentType + " ecgMeasureData " + ecgMeasureData.length());

        home_vEcgBarView.setPlotCoefficient(plotCoefficient);
        home_vEcgBarView.setEcgData(ecgData);
        initData();
        // Installs the default icon, which onStart() may replace.
        initShare(R.mipmap.shezhi);
        String language = Locale.getDefault().getLanguage();

    }

    /**
     * Forwards the same serialized record and the diagnosis strings to the full-length ECG chart.
     */
    @OnClick({R.id.ll_full_ecg})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_full_ecg:
                bundle.putSerializable("Data", getIntent().getExtras().getSerializable("Data"));
                bundle.putString("diagnosis_content", doctorDiagnosis);
                bundle.putString("diagnosis_doctor", diagnosisDoctorName);
                startActivity(EcgFullChartActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // While hasDownloadDiagnosis is false, the icon installed by initialize() is left as it
        // is.
        if (hasDownloadDiagnosis) {
            // The red icon appears only when the lookup of measureUUid under
            // "ecg_doctor_diagnosis" returns false, StringUtils.isEmpty returns false for doctorDiagnosis, and
            // doctorDiagnosis is not the literal "null".
            if (!SPUtils.getInstance("ecg_doctor_diagnosis").getBoolean(measureUUid) && (!com.blankj.utilcode.util.StringUtils.isEmpty(doctorDiagnosis) && !"null".equals(doctorDiagnosis)))
                initShare(R.mipmap.icon_red_setting);
            else
                initShare(R.mipmap.shezhi);
        }

    }

    @Override
    public void onRestart() {
        // Only delegates to the base class.
        super.onRestart();
    }
}
