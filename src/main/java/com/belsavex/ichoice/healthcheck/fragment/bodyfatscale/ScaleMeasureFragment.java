/*
 * Shows a body-fat scale screen. On initialize it loads the single user profile, listens for
 * target-weight and unit broadcasts, sets the unit labels and target weight, and fills each metric
 * card from two stored scale records: the one kept in scaleData is shown as the current reading,
 * and a second one is used only for the up/down comparison arrows. Live measuring runs through a
 * bound BLE scale service whose binder reports back through the ScaleConnectionListener callbacks;
 * these move to the UI thread, show a measuring overlay and reload the cards after a successful
 * reading. Tapping a card packs the profile and that metric into a Bundle and opens a web page.
 * userInfo and scaleData are shared by all of these paths, so initialize must have run before any
 * click, broadcast or reading arrives.
 */
package com.belsavex.ichoice.healthcheck.fragment.bodyfatscale;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.ScaleWeightSettingActivity;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgMeasureFragment;
import com.belsavex.ichoice.healthcheck.service.BleScaleConService;
import com.belsavex.ichoice.profile.activity.WebViewActivity;
import com.gcssloop.widget.ArcSeekBar;
import com.sunfusheng.marqueeview.MarqueeView;

import app.text.AppUtils;
import app.util.Logger;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import app.device.util.PageKeys;
import app.device.util.RecordParser;
import app.device.util.HealthDataUtils;
import app.data.ecg.ScaleDataRepository;
import app.data.listener.ScaleConnectionListener;
import app.model.ScaleData;
import app.model.UserInfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ScaleMeasureFragment extends BaseFragment implements ScaleConnectionListener {

    /**
     * Tag for the Logger calls in the service connection, taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.fat_status)
    public TextView fatStatus;
    @BindView(R.id.age_percent_range)
    public TextView agePercentRange;
    @BindView(R.id.fat_percent_range)
    public TextView fatPercentRange;
    @BindView(R.id.fat_percent)
    public TextView fatPercent;
    @BindView(R.id.fat_range_img)
    public ImageView fatRangeImg;
    @BindView(R.id.age_percent)
    public TextView agePercent;
    @BindView(R.id.base_percent)
    public TextView basePercent;
    @BindView(R.id.base_percent_range)
    public TextView basePercentRange;
    @BindView(R.id.target_weight)
    public TextView targetWeight;
    @BindView(R.id.measure_time)
    public TextView measureTime;
    @BindView(R.id.bmi)
    public TextView bmi;
    @BindView(R.id.bone_percent)
    public TextView bonePercent;
    @BindView(R.id.bone_range)
    public TextView boneRange;
    @BindView(R.id.muscle_range_img)
    public ImageView muscleRangeImg;
    @BindView(R.id.left_weight)
    public TextView leftWeight;
    @BindView(R.id.muscle_percent)
    public TextView musclePercent;
    @BindView(R.id.vfat_percent_range)
    public TextView vfatPercentRange;
    @BindView(R.id.vfat_status)
    public TextView vfatStatus;
    @BindView(R.id.vfat_percent)
    public TextView vfatPercent;
    @BindView(R.id.base_status)
    public TextView baseStatus;
    @BindView(R.id.water_range_img)
    public ImageView waterRangeImg;
    @BindView(R.id.water_range)
    public TextView waterRange;
    @BindView(R.id.water_percent)
    public TextView waterPercent;
    @BindView(R.id.bone_status)
    public TextView boneStatus;
    @BindView(R.id.muscle_percent_range)
    public TextView musclePercentRange;
    @BindView(R.id.muscle_status)
    public TextView muscleStatus;
    @BindView(R.id.shuifen_view)
    public LinearLayout shuifen_view;
    @BindView(R.id.water_status)
    public TextView waterStatus;
    @BindView(R.id.age_range_img)
    public ImageView ageRangeImg;
    @BindView(R.id.base_range_img)
    public ImageView baseRangeImg;
    @BindView(R.id.target_text_zn)
    public TextView target_text_zn;
    @BindView(R.id.target_text_en)
    public TextView target_text_en;

    @BindView(R.id.scale_notice)
    public MarqueeView scaleNotice;

    @BindView(R.id.measure_view)
    public RelativeLayout measureView;


    @BindView(R.id.base_percent4)
    public TextView kgUnit3;

    @BindView(R.id.textView37)
    public TextView measureTag1;

    @BindView(R.id.textView36)
    public TextView measureTag;

    @BindView(R.id.measure_tips)
    public TextView measureTips;

    @BindView(R.id.temp_weight)
    public TextView tempWeight;

    @BindView(R.id.kg_unit)
    public TextView kgUnit;

    @BindView(R.id.kg_unit1)
    public TextView kgUnit1;

    @BindView(R.id.kg_unit2)
    public TextView kgUnit2;

    @BindView(R.id.bone_range_img)
    public ImageView boneRangeImg;

    @BindView(R.id.vfat_range_img)
    public ImageView vfatRangeImg;

    @BindView(R.id.current_weight)
    public TextView currentWeight;

    @BindView(R.id.arc_seek_bar)
    public ArcSeekBar arcSeekBar;

    /**
     * Supplied through setViewCreated. onViewCreated calls it instead of binding the service when
     * the guide branch is taken, so in that case it must be set before the view is created.
     */
    private EcgMeasureFragment.ViewCreatedListener viewCreated;

    /**
     * Binder of the scale service. It is set in onServiceConnected or from outside through
     * setBinder, and whichever of the two runs last wins.
     */
    private BleScaleConService.ScaleBinder binder;

    private UserInfo userInfo;

    /**
     * Record shown as the current measurement. It is null when the user has no stored record, and
     * onClick then sends "0" values. initLastData reloads it.
     */
    public ScaleData scaleData;

    /**
     * True from a bindService call made here until the unbind in onDestroyView, so unbinding
     * happens only for a binding this fragment made, and only once.
     */
    private boolean serviceBound;

    /**
     * 蓝牙服务连接
     */
    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The listener is registered before initializeScale so that any callback raised while
            // the scale starts up already reaches this fragment.
            Logger.logVerboseWithTag(TAG, "ServiceConnected");
            binder = (BleScaleConService.ScaleBinder) service;
            binder.setConnectListener(ScaleMeasureFragment.this);
            binder.initializeScale();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs. The binder keeps its last value and serviceBound stays true, so
            // onDestroyView still unbinds.
            Logger.logVerboseWithTag(TAG, "ServiceDisconnected");
        }
    };


    @Override
    public int contentViewID() {
        return R.layout.fragment_scale_measure;
    }

    public void initBle() {
        // Marks the guide as passed in preferences, so later onViewCreated calls bind straight
        // away. It then binds the scale service, and the binder arrives in bleService.
        PrefsUtils.put(getContext(), "scale_guide", true);
        getActivity().bindService(new Intent(getContext(), BleScaleConService.class), bleService, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    @Override
    public void onBindDeviceSuccess(BluetoothDevice mDevice) {
    }

    @OnClick({R.id.arc_seek_bar, R.id.target_view, R.id.jichudaixie_view, R.id.bmi_view, R.id.guliang_view, R.id.body_age_view, R.id.current_weight, R.id.muscle_view, R.id.neizang_view, R.id.close_measure, R.id.fat_view, R.id.shuifen_view})
    public void onClick(View view) {
        // Every card uses the same base bundle: age, height, gender and, when a record exists,
        // weight rounded half-up to one decimal. Each case then adds a title, a key naming the
        // metric and a value or rate before opening WebViewActivity.
        Bundle bundle = new Bundle();
        String gender = userInfo.getGender();
        int age = 0;
        // If the birthday string cannot be parsed, age falls back to 0. The stack trace is printed
        // and the click still goes ahead.
        try {
            age = RecordParser.getAge(userInfo.getBirthday());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String heigtg = userInfo.getHeight();

        bundle.putString(PageKeys.SCALE_INFO_AGE, String.valueOf(age));
        bundle.putString(PageKeys.SCALE_INFO_HEIGHT, heigtg);
        bundle.putString(PageKeys.SCALE_INFO_GENDER, gender);
        if (scaleData != null) {
            bundle.putString(PageKeys.SCALE_INFO_WEIGHT, new BigDecimal(scaleData.getWeight()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
        switch (view.getId()) {
            case R.id.jichudaixie_view: //基础代谢
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.basal_metabolism));
                bundle.putString(PageKeys.TYPE, PageKeys.TYPE_SCALE_INFO);
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Metabol");
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getBasalMetabolism()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");

                }
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.shuifen_view: // 水分率
                bundle.putString(PageKeys.TYPE, PageKeys.TYPE_SCALE_INFO);
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.moisture_content));
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Water");
                // The rate is the stored water percentage, and the value is the water mass derived
                // from it. For example, 55.3% at 70.0 kg gives 55.3*70/100 = 38.71, sent as
                // "38.7".
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_RATE, new BigDecimal(scaleData.getWaterRate()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                    float waterRate = scaleData.getWaterRate();
                    double result = waterRate * scaleData.getWeight() / 100;
                    String waterMass = new BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, waterMass);
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_RATE, "0");
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");

                }
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.muscle_view: // 肌肉率
                bundle.putString(PageKeys.TYPE, PageKeys.TYPE_SCALE_INFO);
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.muscle_rate));
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Muscle");
                // Here the stored muscle figure is a mass, and the rate is derived from it. For
                // example, 50 kg of muscle at 70 kg gives 71.428…, rounded half-up to "71.4".
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getMuscle()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                    double result = scaleData.getMuscle() * 100 / scaleData.getWeight();
                    String muscleRate = new BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP).toEngineeringString();
                    bundle.putString(PageKeys.SCALE_INFO_RATE, muscleRate);
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                    bundle.putString(PageKeys.SCALE_INFO_RATE, "0");
                }
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.neizang_view: // 内脏脂肪
                bundle.putString(PageKeys.TYPE, PageKeys.TYPE_SCALE_INFO);
                bundle.putString(PageKeys.SCALE_INFO_KEY, "VisFat");
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.visceral_fat));
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getVisceralFat()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");

                }
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.guliang_view: // 骨量
                bundle.putString(PageKeys.TYPE, PageKeys.TYPE_SCALE_INFO);
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.bone_mass));
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Bone");

                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getBoneMass()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.body_age_view: //生理年龄
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.physiological_age));
                bundle.putString(PageKeys.TYPE, PageKeys.TYPE_SCALE_INFO);
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Physical");
                // One of the two branches below always overwrites this text value, so the bundle
                // ends up with the record's body age or "0".
                bundle.putString(PageKeys.SCALE_INFO_VALUE, agePercent.getText().toString());
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "" + scaleData.getBodyAge());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.bmi_view: // BMI
                bundle.putString(PageKeys.TYPE, PageKeys.TYPE_SCALE_INFO);
                bundle.putString(PageKeys.SCALE_INFO_KEY, "BMI");
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.bmi));
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getBmi()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }
                startActivity(WebViewActivity.class, bundle);
                break;
            // Both target views open the weight setting screen without any bundle.
            case R.id.arc_seek_bar:
            case R.id.target_view:
                startActivity(ScaleWeightSettingActivity.class);
                break;
            case R.id.fat_view: //脂肪率
                bundle.putString(PageKeys.TYPE, PageKeys.TYPE_SCALE_INFO);
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.body_fat_rate));
                bundle.putString(PageKeys.SCALE_INFO_KEY, "BodyFat");
                // Fat mass example: 20.0% at 70.0 kg gives 14.0. Without a record only the value
                // is set to "0", and no rate key is added.
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_RATE, new BigDecimal(scaleData.getFateRate()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                    float fatRate = scaleData.getFateRate();
                    double result = fatRate * scaleData.getWeight() / 100;
                    String fatMass = new BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, fatMass + "");
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.close_measure:
                // Only hides the measuring overlay; the service binding stays in place.
                measureView.setVisibility(View.GONE);
                break;
            case R.id.current_weight:
                bundle.putString(PageKeys.TYPE, PageKeys.TYPE_SCALE_INFO);
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Weight");
                bundle.putString(PageKeys.SCALE_INFO_TITLE, getResources().getString(R.string.weight));
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getWeight()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");

                }
                startActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    public BleScaleConService.ScaleBinder getBinder() {
        return binder;
    }

    @Override
    public void initialize() {
        try {
            // The steps run in order inside one try. userInfo must be loaded first because every
            // later step reads it. An exception at any step skips the remaining steps, including
            // hiding the overlay, and is only printed.
            userInfo = IchoiceApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().unique();
            // 注册接收该界面的广播
            initReceiver();
            // 初始单位
            initUnitView();
            // 初始化目标体重
            initTargetWeight();
            //初始化最新体脂数据
            initLastData();
            measureView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示BMI数据
     */
    private void initBMIRate(float f) {
        // BMI is shown with one decimal, rounded half-up, so 23.456 becomes "23.5".
        BigDecimal bb = new BigDecimal(f);
        bb = bb.setScale(1, BigDecimal.ROUND_HALF_UP);

        bmi.setText(bb.toPlainString());
    }

    private void setCurrentWeight(float weight) {
        // The arc takes the kilogram weight cut to an int before any pound conversion, so 65.9 kg
        // sets progress 65.
        arcSeekBar.setProgress((int) weight);
        if (userInfo.getWeightUnit().equals("2")) {
            weight = HealthDataUtils.kgToLb(weight);
        }
        // The weight is shown as the raw float string in the display unit, with no rounding.
        currentWeight.setText(weight + "");
        if (userInfo != null) {
            PrefsUtils preferenceHelper = PrefsUtils.getInstance();
            // The target comes from preference "target_weight" with a default of 60. When the unit
            // is "2" it is converted the same way as the weight, so both sides of the subtraction
            // use one unit.
            float assign_wieght = preferenceHelper.getFloat("target_weight", 60);
            if (userInfo.getWeightUnit().equals("2")) {
                assign_wieght = HealthDataUtils.kgToLb(assign_wieght);
            }
            // The remaining distance is shown without a sign. For example, target 60.0 and weight
            // 65.4 give -5.4, shown as "5.4".
            BigDecimal b = new BigDecimal(assign_wieght).subtract(new BigDecimal(weight)).setScale(1, BigDecimal.ROUND_HALF_UP);
            // The device language decides which of the two target labels is visible; only
            // visibility changes here, not text.
            String language = Locale.getDefault().getLanguage();
            if (language.equals("zh")) {
                target_text_zn.setVisibility(View.VISIBLE);
                target_text_en.setVisibility(View.GONE);
            } else {
                target_text_zn.setVisibility(View.GONE);
                target_text_en.setVisibility(View.VISIBLE);
            }

            leftWeight.setText(b.abs().toPlainString());

        }

    }


    /**
     * 根据BMI显示判断提示
     */
    private void initJudge(Float bmi, Float fat) {
        // BMI falls into four bands split at 18.5, 24 and 28, and each cut point belongs to the
        // higher band. So 18.4 gives judge_1, 23.9 gives judge_2, 24 gives judge_3 and 28 or more
        // gives judge_4. With a null BMI nothing is shown and the default message is not used.
        String message = getResources().getString(R.string.judge_0);
        float[] cutPoints;
        cutPoints = new float[]{18.5F, 24, 28};
        if (bmi != null) {
            if (bmi.floatValue() < cutPoints[0]) {
                message = getResources().getString(R.string.judge_1);
            } else if (bmi.floatValue() < cutPoints[1]) {
                message = getResources().getString(R.string.judge_2);
            } else if (bmi.floatValue() < cutPoints[2]) {
                message = getResources().getString(R.string.judge_3);
            } else {
                message = getResources().getString(R.string.judge_4);
            }
            scaleNotice.startWithText(message);
        }

    }

    /**
     * 基础代谢
     *
     * @param f
     */
    private void initBaseFRate(Float f, float weight, Float last) throws ParseException {
        // The card shows the measured value with one decimal, but the status check below compares
        // the raw value f against the expected value.
        BigDecimal bb = new BigDecimal(f);
        bb = bb.setScale(1, BigDecimal.ROUND_HALF_UP);
        basePercent.setText(bb.toPlainString());
        float expected = 0;
        // getAge can throw ParseException. It propagates out of this method to the caller of
        // initLastData.
        int age = RecordParser.getAge(userInfo.getBirthday());
        String gender = userInfo.getGender();
        // The expected value is a linear function of kilogram weight, chosen by age band and by
        // whether the gender code is "2". Example: age 25, gender "2", 70 kg gives 15.3*70+679 =
        // 1750. A reading of 1700 is unreached and gets the warning background; 1750 or more is
        // reached.
        if (age <= 2) {
            // 2岁以下
            if (gender.equals("2")) {
                expected = 60.9f * weight - 54;
            } else {
                expected = 61 * weight - 51;
            }
        } else if (age <= 9) {
            //2岁到9岁
            if (gender.equals("2")) {
                expected = 22.7f * weight + 495;
            } else {
                expected = 22.5f * weight + 499;
            }
        } else if (age <= 17) {
            //10-17岁
            if (gender.equals("2")) {
                expected = 17.5f * weight + 651;
            } else {
                expected = 12.2f * weight + 746;
            }
        } else if (age <= 29) {
            //18岁到29岁
            if (gender.equals("2")) {
                expected = 15.3f * weight + 679;
            } else {
                expected = 14.7f * weight + 496;
            }
        } else {
            //30岁以上
            if (gender.equals("2")) {
                expected = 11.6f * weight + 879;
            } else {
                expected = 8.7f * weight + 820;
            }
        }
        String str = "";
        boolean isErr = false;
        if (f < expected) {
            isErr = true;
            str = getResources().getString(R.string.unreach);
            baseStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));
        } else {
            isErr = false;
            str = getResources().getString(R.string.reach);
            baseStatus.setBackground(getResources().getDrawable(R.drawable.corners_yellow_bg));
        }
        baseStatus.setText(str);
        // initLastData passes 0 rather than null when there is no earlier record, so this block
        // still runs and compares against 0.
        if (last != null) {
            baseRangeImg.setVisibility(View.VISIBLE);
            basePercentRange.setVisibility(View.VISIBLE);
            BigDecimal bd = new BigDecimal(last);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            // Both values are compared after rounding to one decimal, so 1700.04 and 1700.01 count
            // as equal, and the arrow and difference are hidden. When the current status is an
            // error, the warning arrow variants are used.
            if (bb.floatValue() > bd.floatValue()) {
                if (isErr) {
                    baseRangeImg.setImageResource(R.mipmap.warn_arrow_up);
                } else {
                    baseRangeImg.setImageResource(R.mipmap.arrow_up);
                }

            } else if (bb.floatValue() < bd.floatValue()) {
                if (isErr) {
                    baseRangeImg.setImageResource(R.mipmap.warn_arrow_down);
                } else {
                    baseRangeImg.setImageResource(R.mipmap.arrow_down);

                }
            } else {
                baseRangeImg.setVisibility(View.INVISIBLE);
                basePercentRange.setVisibility(View.INVISIBLE);
            }
            // The difference text is set even when it is hidden. For example, 1750.2 against
            // 1700.0 shows "50.2".
            float diff = bb.floatValue() - bd.floatValue();
            basePercentRange.setText(new BigDecimal(Math.abs(diff)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
    }

    /**
     * 水份
     *
     * @param f
     * @param last
     */
    private void initWaterRate(Float f, Float last) {
        BigDecimal bb = new BigDecimal(f);
        bb = bb.setScale(1, BigDecimal.ROUND_HALF_UP);
        waterPercent.setText(bb.toPlainString() + "%");

        String gender = userInfo.getGender();
        float[] band;
        String str = "";
        // The band depends on the gender code: any code other than "3" uses 55–65, and "3" uses
        // 45–60. Below the lower bound is thin, from the lower bound up to but not including the
        // upper is standard, and the upper bound or more is high.
        if (!gender.equals("3")) {
            band = new float[]{55, 65};
        } else {
            band = new float[]{45, 60};
        }

        boolean isErr = false;
        // The raw rate is checked, not the rounded one. So 54.96 is displayed as "55.0" but still
        // counts as thin with the band 55–65.
        if (f < band[0]) {
            str = getResources().getString(R.string.thin_rate_1);
            isErr = true;
            waterStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));
        } else if (f < band[1]) {
            str = getResources().getString(R.string.standard_rate_2);
            isErr = false;
            waterStatus.setBackground(getResources().getDrawable(R.drawable.corners_yellow_bg));
        } else {
            str = getResources().getString(R.string.high_rate_1);
            isErr = true;
            waterStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));
        }
        waterStatus.setText(str);
        // A previous rate of 0, which initLastData passes when there is no earlier record, skips
        // the comparison. The arrow and difference views then keep the state they had before.
        if (last != null && last != 0) {
            BigDecimal bd = new BigDecimal(last);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);

            waterRangeImg.setVisibility(View.VISIBLE);
            waterRange.setVisibility(View.VISIBLE);
            if (bb.floatValue() > bd.floatValue()) {
                if (isErr) {
                    waterRangeImg.setImageResource(R.mipmap.warn_arrow_up);

                } else {
                    waterRangeImg.setImageResource(R.mipmap.arrow_up);

                }
            } else if (bb.floatValue() < bd.floatValue()) {
                if (isErr) {
                    waterRangeImg.setImageResource(R.mipmap.warn_arrow_down);

                } else {
                    waterRangeImg.setImageResource(R.mipmap.arrow_down);

                }
            } else {
                waterRangeImg.setVisibility(View.INVISIBLE);
                waterRange.setVisibility(View.INVISIBLE);
            }
            float diff = bb.floatValue() - bd.floatValue();
            waterRange.setText(new BigDecimal(Math.abs(diff)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "%");
        }
    }

    /**
     * 骨量
     *
     * @param weight
     * @param f
     * @param last
     */
    private void initBoneRate(Float weight, Float f, Float last) {
        // When the weight unit is "2", the mass is converted to pounds before display; the band
        // check keeps kilograms.
        Float kgValue = f;
        if (userInfo.getWeightUnit().equals("2")) {
            f = HealthDataUtils.kgToLb(f);
        }
        BigDecimal bb = new BigDecimal(f);

        bb = bb.setScale(1, BigDecimal.ROUND_HALF_UP);
        bonePercent.setText(bb.toPlainString());

        String gender = userInfo.getGender();
        float[] band;
        // The band comes from the gender code and the kilogram body weight. Gender "2" splits at
        // 60 and 75 kg, other codes at 45 and 60 kg; for example, gender "2" at 70 kg uses
        // 2.8–3.0.
        if (gender.equals("2")) {
            if (weight < 60) {
                band = new float[]{2.4F, 2.6F};
            } else if (weight < 75) {
                band = new float[]{2.8F, 3};
            } else {
                band = new float[]{3.1F, 3.3F};
            }
        } else {
            if (weight < 45) {
                band = new float[]{1.7F, 1.9F};
            } else if (weight < 60) {
                band = new float[]{2.1F, 2.3F};
            } else {
                band = new float[]{2.4F, 2.6F};
            }
        }

        String str = "";
        boolean isErr = false;
        // Here the upper bound is inclusive, unlike the other cards. With band 2.8–3.0, a bone
        // mass of 3.0 kg is standard and 3.01 is above the band.
        if (kgValue < band[0]) {
            str = getResources().getString(R.string.thin_rate_1);
            isErr = true;
            boneStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));
        } else if (kgValue <= band[1]) {
            str = getResources().getString(R.string.standard_rate_2);
            isErr = false;
            boneStatus.setBackground(getResources().getDrawable(R.drawable.corners_yellow_bg));
        } else {
            str = getResources().getString(R.string.fat_rate_3);
            isErr = true;
            boneStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));
        }
        boneStatus.setText(str);

        if (last != null) {
            // The previous value is converted the same way as the current one, so the arrow and
            // difference are in the display unit.
            if (userInfo.getWeightUnit().equals("2")) {
                last = HealthDataUtils.kgToLb(last);
            }
            boneRangeImg.setVisibility(View.VISIBLE);
            boneRange.setVisibility(View.VISIBLE);
            BigDecimal bd = new BigDecimal(last);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            if (bb.floatValue() > bd.floatValue()) {
                if (isErr) {
                    boneRangeImg.setImageResource(R.mipmap.warn_arrow_up);

                } else {
                    boneRangeImg.setImageResource(R.mipmap.arrow_up);

                }
            } else if (bb.floatValue() < bd.floatValue()) {
                if (isErr) {
                    boneRangeImg.setImageResource(R.mipmap.warn_arrow_down);

                } else {
                    boneRangeImg.setImageResource(R.mipmap.arrow_down);

                }
            } else {
                boneRangeImg.setVisibility(View.INVISIBLE);
                boneRange.setVisibility(View.INVISIBLE);
            }
            BigDecimal lastRounded = new BigDecimal(last);
            lastRounded = lastRounded.setScale(1, BigDecimal.ROUND_HALF_UP);
            // The difference is taken between the two rounded values. For example, 2.9 now and 2.7
            // before gives "0.2".
            float diff = Math.abs(bb.floatValue() - lastRounded.floatValue());
            BigDecimal roundedDiff = new BigDecimal(diff);
            roundedDiff = roundedDiff.setScale(1, BigDecimal.ROUND_HALF_UP);

            boneRange.setText(roundedDiff.toPlainString());
        }
    }

    /**
     * 生理年龄
     *
     * @param f
     * @param last
     * @throws ParseException
     */
    private void initAgeRate(int f, int last) throws ParseException {
        // Body age is in whole years and is compared directly, without rounding.
        AppUtils.setIntText(f, "", agePercent);
        ageRangeImg.setVisibility(View.VISIBLE);
        agePercentRange.setVisibility(View.VISIBLE);
        // initLastData passes 0 when there is no earlier record. A body age of 30 then shows an up
        // arrow and a difference of 30.
        if (f > last) {
            // 比之前的高
            ageRangeImg.setImageResource(R.mipmap.arrow_up);
        } else if (f < last) {
            // 比之前的低
            ageRangeImg.setImageResource(R.mipmap.arrow_down);
        } else {
            ageRangeImg.setVisibility(View.INVISIBLE);
            agePercentRange.setVisibility(View.INVISIBLE);
        }
        AppUtils.setIntText((int) Math.abs((f - last)), "", agePercentRange);

    }

    /**
     * 内脏脂肪
     *
     * @param f
     * @param last
     */
    private void initVirtualFatRate(Float f, Float last) {
        // The card and the status both use the value rounded to one decimal.
        BigDecimal bb = new BigDecimal(f);
        bb = bb.setScale(1, BigDecimal.ROUND_HALF_UP);
        vfatPercent.setText(bb.toPlainString());
        String str = "";
        boolean isErr = false;
        // Below 9 is standard, 9 up to under 14 is high, and 14 or more is fat_rate_4. Because of
        // the rounding, 8.95 becomes 9.0 and counts as high.
        if (bb.floatValue() < 9) {
            str = getResources().getString(R.string.standard_rate_2);
            vfatStatus.setBackground(getResources().getDrawable(R.drawable.corners_yellow_bg));
            isErr = false;
        } else if (bb.floatValue() < 14) {
            isErr = true;
            str = getResources().getString(R.string.high_rate_1);
            vfatStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));

        } else {
            isErr = true;
            str = getResources().getString(R.string.fat_rate_4);
            vfatStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));
        }
        vfatStatus.setText(str);
        if (last != null) {
            vfatRangeImg.setVisibility(View.VISIBLE);
            vfatPercentRange.setVisibility(View.VISIBLE);
            BigDecimal bd = new BigDecimal(last);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            if (bb.floatValue() > bd.floatValue()) {
                if (isErr) {
                    vfatRangeImg.setImageResource(R.mipmap.warn_arrow_up);

                } else {
                    vfatRangeImg.setImageResource(R.mipmap.arrow_up);

                }
            } else if (bb.floatValue() < bd.floatValue()) {
                if (isErr) {
                    vfatRangeImg.setImageResource(R.mipmap.warn_arrow_down);

                } else {
                    vfatRangeImg.setImageResource(R.mipmap.arrow_down);

                }
            } else {
                vfatRangeImg.setVisibility(View.INVISIBLE);
                vfatPercentRange.setVisibility(View.INVISIBLE);
            }
            // The difference uses the integer parts of the raw values, while the arrow compares
            // the rounded ones. For example, 10.7 against 9.2 shows an up arrow, and 10 - 9 = 1 is
            // shown as "1.0".
            float diff = Math.abs(f.intValue() - last.intValue());
            vfatPercentRange.setText(new BigDecimal(diff).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
    }

    /**
     * 脂肪
     *
     * @param fatRate
     * @param lastFatRate
     * @throws ParseException
     */
    private void initFatRate(Float fatRate, Float lastFatRate) throws ParseException {
        String gender = userInfo.getGender();
        String str = "";
        boolean isErr = false;
        int age = RecordParser.getAge(userInfo.getBirthday());
        // Three cut points split the fat rate into four statuses. Gender "2" keeps 10/21/26 under
        // age 30 and uses 11/22/27 from 30. Other codes use 16/24/30 under 30 and 19/27/30 from
        // 30.
        float[] fat = new float[]{10F, 21F, 26F};
        if (gender.equals("2")) {
            if (age >= 30) {
                fat = new float[]{11F, 22F, 27F};
            }
        } else {
            if (age < 30) {
                fat = new float[]{16F, 24F, 30F};
            } else {
                fat = new float[]{19F, 27F, 30F};
            }
        }

        // The raw rate is checked. Example: gender "2", age 35, 24.0% lies between 22 and 27, so
        // it gives fat_rate_3 with the warning background.
        if (fatRate < fat[0]) {
            str = getResources().getString(R.string.fat_rate_1);
            fatStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));
            isErr = true;
        } else if (fatRate < fat[1]) {
            str = getResources().getString(R.string.fat_rate_2);
            fatStatus.setBackground(getResources().getDrawable(R.drawable.corners_yellow_bg));
            isErr = false;
        } else if (fatRate < fat[2]) {
            str = getResources().getString(R.string.fat_rate_3);
            fatStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));

            isErr = true;
        } else {
            str = getResources().getString(R.string.fat_rate_4);
            fatStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));

            isErr = true;
        }

        BigDecimal bb = new BigDecimal(fatRate);
        bb = bb.setScale(1, BigDecimal.ROUND_HALF_UP);
        fatPercent.setText(bb.toPlainString() + "%");
        fatStatus.setText(str);

        // A previous rate of 0, passed when there is no earlier record, skips the comparison, just
        // like the water card.
        if (lastFatRate != null && lastFatRate != 0) {
            BigDecimal bd = new BigDecimal(lastFatRate);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            fatRangeImg.setVisibility(View.VISIBLE);
            fatPercentRange.setVisibility(View.VISIBLE);
            if (bb.floatValue() > bd.floatValue()) {
                //原本的高
                if (isErr) {
                    fatRangeImg.setImageResource(R.mipmap.warn_arrow_up);

                } else {
                    fatRangeImg.setImageResource(R.mipmap.arrow_up);

                }
            } else if (bb.floatValue() < bd.floatValue()) {
                // 原本的低
                if (isErr) {
                    fatRangeImg.setImageResource(R.mipmap.warn_arrow_down);

                } else {
                    fatRangeImg.setImageResource(R.mipmap.arrow_down);

                }
            } else {
                fatRangeImg.setVisibility(View.INVISIBLE);
                fatPercentRange.setVisibility(View.INVISIBLE);
            }
            float diff = Math.abs((bb.floatValue() - bd.floatValue()));
            fatPercentRange.setText(new BigDecimal(diff).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "%");
        }
    }

    /**
     * 肌肉
     *
     * @param f
     * @param last
     */
    private void initMuscleRate(Float weight, Float f, Float last, Float lweight) {
        // The card shows muscle mass as a share of the current weight. For example, 50 of 70 kg
        // gives 71.4%, and that rounded share is what the bands below check.
        BigDecimal bb = new BigDecimal(f / weight * 100);
        bb = bb.setScale(1, BigDecimal.ROUND_HALF_UP);
        musclePercent.setText(bb.toPlainString() + "%");

        boolean isErr = false;
        String gender = userInfo.getGender();
        float[] muscle;
        // Any gender code other than "3" uses 40–60 and "3" uses 30–50. Below is thin, inside is
        // standard, and the upper bound or more is high.
        if (!gender.equals("3")) {
            muscle = new float[]{40, 60};
        } else {
            muscle = new float[]{30, 50};
        }
        String str = "";
        if (bb.floatValue() < muscle[0]) {
            str = getResources().getString(R.string.thin_rate_1);
            isErr = true;
            muscleStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));
        } else if (bb.floatValue() < muscle[1]) {
            str = getResources().getString(R.string.standard_rate_2);
            isErr = false;
            muscleStatus.setBackground(getResources().getDrawable(R.drawable.corners_yellow_bg));
        } else {
            str = getResources().getString(R.string.high_rate_1);
            isErr = true;
            muscleStatus.setBackground(getResources().getDrawable(R.drawable.corners_warn_bg));
        }
        muscleStatus.setText(str);
        // The comparison needs a positive previous weight and previous muscle mass. The previous
        // share is computed the same way: 48 of 72 kg gives 66.7%. So a current 71.4%, which is
        // high, shows the warning up arrow with "4.7%".
        if (lweight != null && lweight > 0 && last > 0) {

            muscleRangeImg.setVisibility(View.VISIBLE);
            musclePercentRange.setVisibility(View.VISIBLE);
            BigDecimal lastShare = new BigDecimal(last / lweight * 100);
            lastShare = lastShare.setScale(1, BigDecimal.ROUND_HALF_UP);
            if (bb.floatValue() > lastShare.floatValue()) {
                if (isErr) {
                    muscleRangeImg.setImageResource(R.mipmap.warn_arrow_up);

                } else {
                    muscleRangeImg.setImageResource(R.mipmap.arrow_up);

                }
            } else if (bb.floatValue() < lastShare.floatValue()) {
                if (isErr) {
                    muscleRangeImg.setImageResource(R.mipmap.warn_arrow_down);

                } else {
                    muscleRangeImg.setImageResource(R.mipmap.arrow_down);

                }
            } else {
                muscleRangeImg.setVisibility(View.INVISIBLE);
                musclePercentRange.setVisibility(View.INVISIBLE);
            }
            float diff = Math.abs((bb.floatValue() - lastShare.floatValue()));
            musclePercentRange.setText(new BigDecimal(diff).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "%");
        }
    }

    //测量时间
    private void initMeasureTime(String measureTime) {
        // The date string is shown as stored in the record, with no formatting.
        this.measureTime.setText(measureTime);
    }

    /**
     * 初始化目标体重
     */

    private void initTargetWeight() {
        // The target is read from preferences on every call, with a default of 60. It is converted
        // when the unit is "2" and shown as the raw float string, such as "60.0".
        if (userInfo != null) {
            PrefsUtils preferenceHelper = PrefsUtils.getInstance();
            float temp = preferenceHelper.getFloat("target_weight", 60);
            if (userInfo.getWeightUnit().equals("2")) {
                temp = HealthDataUtils.kgToLb(temp);
            }
            targetWeight.setText(temp + "");
        }

    }

    private void initUnitView() {
        // All four unit labels are switched together from the same weight unit code that the value
        // conversions check.
        if (userInfo.getWeightUnit().equals("2")) {
            kgUnit.setText(getResources().getString(R.string.lbs));
            kgUnit1.setText(getResources().getString(R.string.lbs));
            kgUnit2.setText(getResources().getString(R.string.lbs));
            kgUnit3.setText(getResources().getString(R.string.lbs));
        } else {
            kgUnit.setText(getResources().getString(R.string.kg));
            kgUnit1.setText(getResources().getString(R.string.kg));
            kgUnit2.setText(getResources().getString(R.string.kg));
            kgUnit3.setText(getResources().getString(R.string.kg));
        }
    }


    /**
     * Status tags and arrows are shown or hidden as a group. The per-card methods may later hide a
     * single arrow again when the two values match.
     */
    private void initViewVisible(int visible) {

        fatStatus.setVisibility(visible);
        fatPercentRange.setVisibility(visible);
        musclePercentRange.setVisibility(visible);
        muscleStatus.setVisibility(visible);
        waterStatus.setVisibility(visible);
        vfatStatus.setVisibility(visible);
        vfatStatus.setVisibility(visible);
        boneStatus.setVisibility(visible);

        fatRangeImg.setVisibility(visible);
        ageRangeImg.setVisibility(visible);
        muscleRangeImg.setVisibility(visible);
        waterRangeImg.setVisibility(visible);
        vfatRangeImg.setVisibility(visible);
        vfatRangeImg.setVisibility(visible);
        boneRangeImg.setVisibility(visible);
        baseRangeImg.setVisibility(visible);

        baseStatus.setVisibility(visible);
    }

    /**
     * 初始化最新数据
     */
    private void initLastData() throws ParseException {
        // Two records for this user are loaded on every call. The first fills the cards and the
        // bundles in onClick; the second only supplies previous values for the arrows.
        ScaleDataRepository scaleDataRepository = new ScaleDataRepository(getActivity());
        scaleData = scaleDataRepository.getEarliestRecord(userInfo.getUserId());
        ScaleData lastScaleData = scaleDataRepository.getSecondEarliestRecord(userInfo.getUserId());
        // The measure time and its tags are hidden at the start of every reload.
        measureTime.setVisibility(View.INVISIBLE);
        measureTag.setVisibility(View.INVISIBLE);
        measureTag1.setVisibility(View.INVISIBLE);

        if (scaleData != null) {
            ((BaseActivty) getActivity()).sendShareLinkId(scaleData.getId());
            ((BaseActivty) getActivity()).sendShareDate(scaleData.getMeasureDateTime());
            initViewVisible(View.VISIBLE);
            setCurrentWeight(scaleData.getWeight());
            initMeasureTime(scaleData.getMeasureDateTime());
            // A missing previous value is passed as 0, never null. The fat and water cards skip
            // the comparison on 0, the muscle card needs positive values, and the other cards
            // compare against 0.
            initFatRate(scaleData.getFateRate(), lastScaleData == null ? 0 : lastScaleData.getFateRate());
            initAgeRate(scaleData.getBodyAge(), lastScaleData == null ? 0 : lastScaleData.getBodyAge());
            initBaseFRate(scaleData.getBasalMetabolism(), scaleData.getWeight(), lastScaleData == null ? 0 : lastScaleData.getBasalMetabolism());
            initBMIRate(scaleData.getBmi());
            initBoneRate(scaleData.getWeight(), scaleData.getBoneMass(), lastScaleData == null ? 0 : lastScaleData.getBoneMass());
            initVirtualFatRate(scaleData.getVisceralFat(), lastScaleData == null ? 0 : lastScaleData.getVisceralFat());
            initMuscleRate(scaleData.getWeight(), scaleData.getMuscle(), lastScaleData == null ? 0 : lastScaleData.getMuscle(), lastScaleData == null ? 0 : lastScaleData.getWeight());
            initWaterRate(scaleData.getWaterRate(), lastScaleData == null ? 0 : lastScaleData.getWaterRate());
            initJudge(scaleData.getBmi(), scaleData.getFateRate());

        } else {
            // With no record, the default message scrolls, and all status tags and arrows are
            // removed from the layout.
            scaleNotice.startWithText(getString(R.string.judge_0));
            initViewVisible(View.GONE);
        }
    }

    public interface ViewCreatedCallback {
        void created(View viewById, View viewById1);
    }

    /**
     * 接收广播
     */
    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //更新fragment的逻辑

            try {
                // This extra makes the receiver relabel the units, redraw the target and reload
                // all cards. It uses the userInfo object loaded in initialize, which is not
                // queried again here.
                if (intent.getStringExtra("weightShowUnitSystem") != null) {
                    //初始化单位
                    initUnitView();

                    //初始化目标体重
                    initTargetWeight();
                    //初始化数据
                    initLastData();
                }

                // A non-blank target extra refreshes only the target text and the cards. Both
                // blocks can run for the same intent.
                if (!StringUtils.isBlank(intent.getStringExtra("targetWeight"))) {
                    initTargetWeight();
                    //初始化数据
                    initLastData();
                }
            } catch (Exception e) {
                // Any failure during a refresh is only printed, so the cards can be left partly
                // updated.
                e.printStackTrace();
            }

        }
    };

    private void initReceiver() {
        // One receiver object listens for both the "WeightTarget" and "UnitSelect" actions.
        // onDestroyView unregisters it.
        IntentFilter intentFilter1 = new IntentFilter("WeightTarget");
        IntentFilter intentFilter2 = new IntentFilter("UnitSelect");
        getActivity().registerReceiver(broadcastReceiver1, intentFilter1);
        getActivity().registerReceiver(broadcastReceiver1, intentFilter2);
    }


    public void setViewCreated(EcgMeasureFragment.ViewCreatedListener viewCreated) {
        // Must be called before onViewCreated whenever the guide branch there can be taken.
        this.viewCreated = viewCreated;
    }

    public EcgMeasureFragment.ViewCreatedListener getViewCreated() {
        return viewCreated;
    }

    public void setBinder(BleScaleConService.ScaleBinder binder) {
        // A binder set here is replaced once onServiceConnected runs.
        this.binder = binder;
    }


    @Override
    public void onConnectedDeviceSuccess() {
        // Posted with runOnUiThread so the view changes run on the main thread, whatever thread
        // the service calls from.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                measureView.setVisibility(View.VISIBLE);
                measureTips.setText(getResources().getString(R.string.scale_measuring));
            }
        });
    }

    @Override
    public void onDataResponse(String data) {
        try {
            // The payload is JSON with the weight as a string under "scale" and an int "success".
            // It is parsed on the calling thread, and only the view work is posted to the UI
            // thread.
            JSONObject jsonObject = new JSONObject(data);
            final Float weightValue = Float.valueOf(jsonObject.getString("scale"));
            final int success = jsonObject.getInt("success");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (userInfo.getWeightUnit().equals("2")) {
                            // The live weight is shown in the display unit, converted to pounds
                            // when the unit is "2".
                            tempWeight.setText(HealthDataUtils.kgToLb(weightValue) + "");
                        } else {
                            tempWeight.setText(String.valueOf(weightValue));
                        }
                        // On success 1 the success text is set, the cards are reloaded from the
                        // repository and the overlay is hidden. Any other value keeps the overlay
                        // visible so the live weight stays on screen.
                        if (success == 1) {
                            measureTips.setText(getResources().getString(R.string.scale_success));
                            initLastData();
                            measureView.setVisibility(View.GONE);
                        } else {
                            measureView.setVisibility(View.VISIBLE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            // A malformed payload is only printed; nothing on screen changes.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds only a binding made by this fragment, then unregisters the receiver that
        // initialize registered. Both calls go through getActivity, so the fragment must still be
        // attached.
        super.onDestroyView();
        if (serviceBound) {
            getActivity().unbindService(bleService);
            serviceBound = false;
        }
        getActivity().unregisterReceiver(broadcastReceiver1);
    }

    @Override
    public void onError(String message) {
        final String finalMessage = message;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message appears both as a three-second toast and in the overlay tips text.
                ToastUtils2.showCustomToastWithDuration(getActivity(), finalMessage, 3000);
                measureTips.setText(finalMessage);
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds straight away once the guide flag is stored and IchoiceApplication.guideAlwaysShow
        // is false. Otherwise it passes the arc and the water card to viewCreated, which must be
        // set. initBle is the other place in this class that binds.
        if (PrefsUtils.get(getContext(), "scale_guide", false) && !IchoiceApplication.guideAlwaysShow) {
            getActivity().bindService(new Intent(getContext(), BleScaleConService.class), bleService, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        } else {
            viewCreated.created(arcSeekBar, shuifen_view);
        }
    }

}
