/*
 * Shows one stored body-composition measurement from a scale as a detail screen: current weight
 * against a stored target weight, and BMI, body fat, body age, basal metabolism, bone mass,
 * visceral fat, muscle and water, each with a status label and a trend arrow. initialize loads the
 * single UserInfo row, which supplies gender, birthday and unit system to every init method, then
 * loads the record named in the launch Intent together with a comparison record. Each metric has
 * its own init method that formats the value, classifies it against gender- and age-based bands,
 * and compares it with the comparison record. A broadcast receiver redraws the screen when the
 * target weight or the unit system changes. Tapping a metric opens a web page with that metric's
 * values passed as strings.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.profile.activity.WebViewActivity;
import com.gcssloop.widget.ArcSeekBar;
import com.sunfusheng.marqueeview.MarqueeView;

import app.text.AppUtils;
import app.util2.StringUtils;
import app.device.util.PageKeys;
import app.device.util.RecordParser;
import app.util2.PrefsUtils;
import app.device.util.HealthDataUtils;
import app.data.ecg.ScaleDataRepository;
import app.model.ScaleData;
import app.model.UserInfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

/**
 * Views are injected by ButterKnife in onCreate. The init methods write into these fields, so
 * binding must happen before any of them runs.
 */
public class ScaleDetailActivity extends BaseActivty {
    /**
     * Gauge whose progress is set to the current weight in whole kilograms, whatever unit system
     * is chosen.
     */
    @BindView(R.id.arc_seek_bar)
    public ArcSeekBar arcSeekBar;

    @BindView(R.id.age_percent)
    public TextView agePercent;
    @BindView(R.id.age_percent_range)
    public TextView agePercentRange;
    @BindView(R.id.age_range_img)
    public ImageView ageRangeImg;
    @BindView(R.id.muscle_percent)
    public TextView musclePercent;
    @BindView(R.id.muscle_percent_range)
    public TextView musclePercentRange;
    @BindView(R.id.muscle_range_img)
    public ImageView muscleRangeImg;

    @BindView(R.id.muscle_status)
    public TextView muscleStatus;
    @BindView(R.id.water_range)
    public TextView waterRange;
    @BindView(R.id.water_range_img)
    public ImageView waterRangeImg;
    @BindView(R.id.measure_time)
    public TextView measureTime;
    @BindView(R.id.vfat_percent)
    public TextView vfatPercent;
    @BindView(R.id.vfat_percent_range)
    public TextView vfatPercentRange;
    @BindView(R.id.vfat_range_img)
    public ImageView vfatRangeImg;
    @BindView(R.id.fat_percent)
    public TextView fatPercent;
    @BindView(R.id.fat_percent_range)
    public TextView fatPercentRange;
    @BindView(R.id.fat_range_img)
    public ImageView fatRangeImg;
    @BindView(R.id.base_percent)
    public TextView basePercent;
    @BindView(R.id.base_percent_range)
    public TextView basePercentRange;
    @BindView(R.id.base_range_img)
    public ImageView baseRangeImg;
    @BindView(R.id.bmi)
    public TextView bmi;
    @BindView(R.id.current_weight)
    public TextView currentWeight;
    @BindView(R.id.left_weight)
    public TextView leftWeight;
    @BindView(R.id.bone_percent)
    public TextView bonePercent;
    @BindView(R.id.bone_range)
    public TextView boneRange;
    @BindView(R.id.bone_range_img)
    public ImageView boneRangeImg;
    @BindView(R.id.scale_notice)
    public MarqueeView scaleNotice;
    /**
     * The one UserInfo row that initialize loads. Its gender codes "2" and "3" and its unit system
     * "2" select ranges and pound display. It is not reloaded when a broadcast arrives.
     */
    private UserInfo userInfo;

    @BindView(R.id.vfat_status)
    public TextView vfatStatus;

    @BindView(R.id.fat_status)
    public TextView fatStatus;
    @BindView(R.id.base_status)
    public TextView baseStatus;
    @BindView(R.id.bone_status)
    public TextView boneStatus;
    @BindView(R.id.water_status)
    public TextView waterStatus;
    @BindView(R.id.water_percent)
    public TextView waterPercent;

    @BindView(R.id.kg_unit)
    public TextView kgUnit;
    /**
     * Bound to the view with id base_percent4 under this name, so initUnitView sets a unit label
     * there too.
     */
    @BindView(R.id.base_percent4)
    public TextView kgUnit3;
    @BindView(R.id.kg_unit1)
    public TextView kgUnit1;
    @BindView(R.id.kg_unit2)
    public TextView kgUnit2;
    @BindView(R.id.target_weight)
    public TextView targetWeight;
    @BindView(R.id.target_text_zn)
    public TextView target_text_zn;
    @BindView(R.id.target_text_en)
    public TextView target_text_en;

    /**
     * The measurement on display, or null when the id in the Intent matches no record. onClick
     * then sends "0" for the values it would have taken from this record.
     */
    private ScaleData scaleData;

    /**
     * Layout inflated by the base activity for this screen.
     */
    @Override
    public int contentViewID() {
        return R.layout.activity_detail_scale;
    }


    /**
     * Sets up the screen once the views exist. The calls run in a fixed order: user lookup, target
     * weight, unit labels, measurement values, then the receiver that can redraw all three later.
     */
    @Override
    public void initialize() {
        setTopTitle(getString(R.string.scale), true);
        setLeftBtnFinish();
        // Gear button on the right of the title bar that opens the scale settings screen.
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ScaleSettingActivity.class);
            }
        });
        // unique() yields a single UserInfo entity. Every method below dereferences userInfo
        // without a guard, except initTargetWeight and part of setCurrentWeight.
        userInfo = IchoiceApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().unique();
        initTargetWeight();
        initUnitView();
        initData();
        initReceiver();
        // Enables sharing of the body-fat report. The line below ties the share to the same scale
        // id that initData loads.
        setShareBtn(true, PageKeys.BODY_FAT_REPORT);
        // 添加分享关联的主键参数
        this.sendShareLinkId(this.getIntent().getExtras().getString(PageKeys.INTENT_PARAMS_SCALE_ID));
    }

    /**
     * Loads the record by the id in the Intent extras and fills every metric. When the id matches
     * nothing, the method returns without touching any view.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        String scaleId = bundle.getString(PageKeys.INTENT_PARAMS_SCALE_ID);
        ScaleDataRepository scaleDataRepository = new ScaleDataRepository(this);
        // A new repository is built on each call, so a broadcast that triggers initData reads the
        // stored record again.
        this.scaleData = scaleDataRepository.getById(scaleId);
        if (scaleData != null) {
            sendShareDate(scaleData.getMeasureDateTime());
            // Comparison record passed as getFirstRecordAfter(userId, measureDateTime). Where none
            // is found, each previous value below becomes 0. Fat, water and muscle then skip their
            // trend row, because they guard on non-zero values.
            ScaleData lastScaleData = scaleDataRepository.getFirstRecordAfter(scaleData.getUserId(), scaleData.getMeasureDateTime());

            // The current weight is passed in kilograms. setCurrentWeight does its own pound
            // conversion.
            setCurrentWeight(scaleData.getWeight());
            initMeasureTime(scaleData.getMeasureDateTime());
            // Only these three methods read the birthday and so can throw ParseException. A throw
            // in initFatRate skips the other two in this block, while the metrics after the catch
            // still render.
            try {
                initFatRate(scaleData.getFateRate(), lastScaleData == null ? 0 : lastScaleData.getFateRate());
                initAgeRate(scaleData.getBodyAge(), lastScaleData == null ? 0 : lastScaleData.getBodyAge());
                initBaseFRate(scaleData.getBasalMetabolism(), scaleData.getWeight(), lastScaleData == null ? 0 : lastScaleData.getBasalMetabolism());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            initBMIRate(scaleData.getBmi());
            initBoneRate(scaleData.getWeight(), scaleData.getBoneMass(), lastScaleData == null ? 0 : lastScaleData.getBoneMass());
            initVirtualFatRate(scaleData.getVisceralFat(), lastScaleData == null ? 0 : lastScaleData.getVisceralFat());
            initMuscleRate(scaleData.getWeight(), scaleData.getMuscle(), lastScaleData == null ? 0 : lastScaleData.getMuscle(), lastScaleData == null ? 0 : lastScaleData.getWeight());
            initWaterRate(scaleData.getWaterRate(), lastScaleData == null ? 0 : lastScaleData.getWaterRate());

            // Picks the marquee advice text from the BMI alone.
            initJudge(scaleData.getBmi(), (scaleData.getFateRate()));
        }
    }


    /**
     * Renders bone mass, with unit conversion, a weight-banded status and a trend against the
     * previous value. The bands are in kilograms and depend on body weight and gender. For
     * example, gender other than "2" and weight 55 kg gives the band 2.1 to 2.3 kg, and 2.0 kg
     * shows thin_rate_1 on a warning background.
     */
    private void initBoneRate(Float weight, Float boneMass, Float lastBone) {
        // Kilogram copy taken before any conversion, so the status bands keep comparing kilograms.
        float boneMassKg = boneMass;
        if (userInfo.getUnitSystem().equals("2")) {
            // In unit system "2" the bone mass and the previous value are converted to pounds
            // before they are rounded, displayed and compared. The status still uses kilograms.
            boneMass = HealthDataUtils.kgToLb(boneMass);
            if (lastBone != null) {
                lastBone = HealthDataUtils.kgToLb(lastBone);
            }
        }
        // new BigDecimal(float) keeps the exact binary value of the float, so HALF_UP works on
        // that value. For example, 2.35f is slightly below 2.35 and shows as 2.3.
        BigDecimal bone = new BigDecimal(boneMass).setScale(1, BigDecimal.ROUND_HALF_UP);
        bonePercent.setText(bone.toPlainString());
        float[] rateRange = null;
        // Gender "2" uses the heavier bands. Weight here is always kilograms, because only
        // boneMass and lastBone were converted.
        if (userInfo.getGender().equals("2")) {
            if (weight < 60) {
                rateRange = new float[]{2.4F, 2.6F};
            } else if (weight < 75) {
                rateRange = new float[]{2.8F, 3.0F};
            } else {
                rateRange = new float[]{3.1F, 3.3F};
            }
        } else {
            if (weight < 45) {
                rateRange = new float[]{1.7F, 1.9F};
            } else if (weight < 60) {
                rateRange = new float[]{2.1F, 2.3F};
            } else {
                rateRange = new float[]{2.4F, 2.6F};
            }
        }
        // Records whether the status is out of range, so the trend arrow uses the warning variant.
        boolean showWaring = false;
        String rateStatus = null;
        if (boneMassKg < rateRange[0]) {
            showWaring = true;
            rateStatus = this.getResources().getString(R.string.thin_rate_1);
            boneStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
        } else if (boneMassKg > rateRange[1]) {
            showWaring = true;
            rateStatus = this.getResources().getString(R.string.fat_rate_3);
            boneStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
        } else {
            rateStatus = this.getResources().getString(R.string.standard_rate_2);
            boneStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_yellow_bg));
        }
        boneStatus.setText(rateStatus);
        // The trend compares the one-decimal rounded values, in the displayed unit, not the raw
        // floats.
        if (lastBone != null) {
            boneRangeImg.setVisibility(View.VISIBLE);
            boneRange.setVisibility(View.VISIBLE);
            BigDecimal lastBoneMass = new BigDecimal(lastBone).setScale(1, BigDecimal.ROUND_HALF_UP);
            if (bone.floatValue() > lastBoneMass.floatValue()) {
                if (showWaring) {
                    boneRangeImg.setImageResource(R.mipmap.warn_arrow_up);
                } else {
                    boneRangeImg.setImageResource(R.mipmap.arrow_up);
                }
            } else if (bone.floatValue() < lastBoneMass.floatValue()) {
                if (showWaring) {
                    boneRangeImg.setImageResource(R.mipmap.warn_arrow_down);
                } else {
                    boneRangeImg.setImageResource(R.mipmap.arrow_down);
                }
            } else {
                // Equal rounded values hide both the arrow and the number. INVISIBLE keeps their
                // layout space.
                boneRangeImg.setVisibility(View.INVISIBLE);
                boneRange.setVisibility(View.INVISIBLE);
            }
            // The difference text is set even when hidden. Rounding the float difference again
            // removes float noise, so 2.4 minus 2.2 shows 0.2.
            float diff = bone.floatValue() - lastBoneMass.floatValue();
            diff = Math.abs(diff);
            BigDecimal rangeBig = new BigDecimal(diff).setScale(1, BigDecimal.ROUND_HALF_UP);
            boneRange.setText(rangeBig.toPlainString());
        }
    }

    /**
     * 判断
     *
     * @param bmi
     */
    private void initJudge(Float bmi, Float fate) {
        // Cut points split BMI into four advice texts: below 18.5 gives judge_1, 18.5 up to 24
        // gives judge_2, 24 up to 28 gives judge_3, and 28 or more gives judge_4. For example, BMI
        // 24.0 fails the second test and gives judge_3.
        float[] cutPoints = new float[]{18.5F, 24, 28};
        if (bmi != null) {
            String judge = null;
            if (bmi < cutPoints[0]) {
                judge = this.getResources().getString(R.string.judge_1);
            } else if (bmi < cutPoints[1]) {
                judge = this.getResources().getString(R.string.judge_2);
            } else if (bmi < cutPoints[2]) {
                judge = this.getResources().getString(R.string.judge_3);
            } else {
                judge = this.getResources().getString(R.string.judge_4);
            }
            // When bmi is null the marquee is left as it was.
            scaleNotice.startWithText(judge);
        }
    }

    /**
     * BMI 指数初始化
     *
     * @param valFloat
     */
    private void initBMIRate(float valFloat) {
        // BMI is only formatted to one decimal place, with no status or trend.
        BigDecimal valBigDecimal = new BigDecimal(valFloat).setScale(1, BigDecimal.ROUND_HALF_UP);
        bmi.setText(valBigDecimal.toPlainString());
    }

    /**
     * 基础代谢
     */
    private void initBaseFRate(Float basalMetabolism, float weight, Float lastBasalMetabolism) throws ParseException {
        // Basal metabolism is shown to one decimal and then judged against a threshold computed
        // from body weight in kilograms, age band and gender.
        BigDecimal base = new BigDecimal(basalMetabolism).setScale(1, BigDecimal.ROUND_HALF_UP);
        basePercent.setText(base.toPlainString());
        // Age in whole years from the stored birthday. A birthday that cannot be parsed throws
        // ParseException up to initData.
        int age = RecordParser.getAge(userInfo.getBirthday());
        String gender = userInfo.getGender();
        String statusName = null;
        boolean showWaring = false;
        float baseRate;
        // Linear formula per age band: 0–2, 3–9, 10–17, 18–29 and 30 or more, each with separate
        // coefficients for gender "2". For example, gender "2", age 35 and 70 kg gives 11.6 × 70 +
        // 879 = 1691.
        if (age <= 2) {
            if (gender.equals("2")) {
                baseRate = 60.9F * weight - 54;
            } else {
                baseRate = 61F * weight - 51;
            }
        } else {
            if (age <= 9) {
                if (gender.equals("2")) {
                    baseRate = 22.7F * weight + 495;
                } else {
                    baseRate = 22.5F * weight + 499;
                }
            } else {
                if (age <= 17) {
                    if (gender.equals("2")) {
                        baseRate = 17.5F * weight + 651;
                    } else {
                        baseRate = 12.2F * weight + 746;
                    }
                } else if (age <= 29) {
                    if (gender.equals("2")) {
                        baseRate = 15.3F * weight + 679;
                    } else {
                        baseRate = 14.7F * weight + 496;
                    }
                } else {
                    if (gender.equals("2")) {
                        baseRate = 11.6F * weight + 879;
                    } else {
                        baseRate = 8.7F * weight + 820;
                    }
                }
            }
        }

        // A value below the threshold shows "unreach" with a warning background, and a value at or
        // above it shows "reach". For example, 1600 against 1691 is unreached.
        if (basalMetabolism < baseRate) {
            statusName = this.getResources().getString(R.string.unreach);
            baseStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
            showWaring = true;
        } else {
            statusName = this.getResources().getString(R.string.reach);
            baseStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_yellow_bg));
        }
        baseStatus.setText(statusName);
        // initData always passes a non-null value here, 0 when there is no comparison record, so
        // this block runs on every call from it.
        if (lastBasalMetabolism != null) {
            baseRangeImg.setVisibility(View.VISIBLE);
            basePercentRange.setVisibility(View.VISIBLE);
            BigDecimal lastBase = new BigDecimal(lastBasalMetabolism).setScale(1, BigDecimal.ROUND_HALF_UP);
            // Direction uses intValue, which truncates. For example, 1600.4 and 1600.9 both
            // compare as 1600, so the arrow is hidden while the text still gets 0.5.
            if (base.intValue() > lastBase.intValue()) {
                if (showWaring) {
                    baseRangeImg.setImageResource(R.mipmap.warn_arrow_up);
                } else {
                    baseRangeImg.setImageResource(R.mipmap.arrow_up);
                }
            } else if (base.intValue() < lastBase.intValue()) {
                if (showWaring) {
                    baseRangeImg.setImageResource(R.mipmap.warn_arrow_down);
                } else {
                    baseRangeImg.setImageResource(R.mipmap.arrow_down);
                }
            } else {
                baseRangeImg.setVisibility(View.INVISIBLE);
                basePercentRange.setVisibility(View.INVISIBLE);
            }
            float rangeVal = base.floatValue() - lastBase.floatValue();
            rangeVal = Math.abs(rangeVal);
            BigDecimal rangeValBig = new BigDecimal(rangeVal).setScale(1, BigDecimal.ROUND_HALF_UP);
            basePercentRange.setText(rangeValBig.toPlainString());
        }
    }

    /**
     * 初始化肌肉含量
     */
    private void initMuscleRate(Float weight, Float muscle, Float lastMuscle, Float lastWeight) {
        // Muscle is shown as a percentage of body weight. For example, 35 kg of muscle at 70 kg
        // shows 50.0%. Weight must be non-zero: a zero divisor gives Infinity or NaN, which new
        // BigDecimal rejects with NumberFormatException.
        BigDecimal muscleBigDecimal = new BigDecimal(((muscle / weight) * 100)).setScale(1, BigDecimal.ROUND_HALF_UP);
        musclePercent.setText(muscleBigDecimal.toPlainString() + "%");
        String gender = userInfo.getGender();
        float[] rateRange;
        // Only gender "3" uses the lower band of 30–50%, and every other code uses 40–60%. The
        // status is judged on the rounded percentage.
        if (gender.equals("3")) {
            rateRange = new float[]{30F, 50F};
        } else {
            rateRange = new float[]{40F, 60F};
        }
        boolean showWaring = false;
        String statusName = null;
        // Below the band counts as thin and at or above the upper bound as high, both with warning
        // backgrounds. Only the half-open middle range is standard.
        if (muscleBigDecimal.floatValue() < rateRange[0]) {
            statusName = this.getResources().getString(R.string.thin_rate_1);
            muscleStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
            showWaring = true;
        } else if (muscleBigDecimal.floatValue() < rateRange[1]) {
            statusName = this.getResources().getString(R.string.standard_rate_2);
            muscleStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_yellow_bg));
        } else {
            statusName = this.getResources().getString(R.string.high_rate_1);
            muscleStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
            showWaring = true;
        }
        muscleStatus.setText(statusName);
        // The trend runs only when the previous weight and muscle are both positive, which also
        // avoids dividing by a zero previous weight. The 0 placeholders from initData fail this
        // test.
        if (lastWeight != null && lastWeight > 0 && lastMuscle > 0) {
            // The previous percentage is rebuilt the same way as the current one, so both sides
            // are rounded to one decimal before comparing.
            BigDecimal lastMuscleBigDecimal = new BigDecimal(((lastMuscle / lastWeight) * Float.valueOf(100))).setScale(1, BigDecimal.ROUND_HALF_UP);
            muscleRangeImg.setVisibility(View.VISIBLE);
            musclePercentRange.setVisibility(View.VISIBLE);
            if (muscleBigDecimal.floatValue() > lastMuscleBigDecimal.floatValue()) {
                if (showWaring)
                    muscleRangeImg.setImageResource(R.mipmap.warn_arrow_up);
                else
                    muscleRangeImg.setImageResource(R.mipmap.arrow_up);
            } else if (muscleBigDecimal.floatValue() < lastMuscleBigDecimal.floatValue()) {
                if (showWaring)
                    muscleRangeImg.setImageResource(R.mipmap.warn_arrow_down);
                else
                    muscleRangeImg.setImageResource(R.mipmap.arrow_down);
            } else {
                muscleRangeImg.setVisibility(View.INVISIBLE);
                musclePercentRange.setVisibility(View.INVISIBLE);
            }
            // The difference is in percentage points of the rounded values. For example, 50.0%
            // against 48.5% shows 1.5% with an up arrow.
            float valRAnge = muscleBigDecimal.floatValue() - lastMuscleBigDecimal.floatValue();
            valRAnge = Math.abs(valRAnge);
            BigDecimal valRangeBig = new BigDecimal(valRAnge).setScale(1, BigDecimal.ROUND_HALF_UP);
            musclePercentRange.setText(valRangeBig.toPlainString() + "%");
        }

    }

    /**
     * 初始化体年龄
     */
    private void initAgeRate(int bodyAge, int lastBodyAge) throws ParseException {
        // Body age has no status band. Only the value and a trend are shown.
        AppUtils.setIntText(bodyAge, "", agePercent);
        ageRangeImg.setVisibility(View.VISIBLE);
        agePercentRange.setVisibility(View.VISIBLE);
        // Integer comparison with plain arrows only, since body age has no warning state.
        if (bodyAge > lastBodyAge) {
            ageRangeImg.setImageResource(R.mipmap.arrow_up);
        } else if (bodyAge < lastBodyAge) {
            ageRangeImg.setImageResource(R.mipmap.arrow_down);
        } else {
            ageRangeImg.setVisibility(View.INVISIBLE);
            agePercentRange.setVisibility(View.INVISIBLE);
        }
        // The absolute difference in years is written even when the views are hidden by equal
        // ages.
        AppUtils.setIntText(Math.abs(bodyAge - lastBodyAge), "", agePercentRange);
    }

    /**
     * 初始化体脂率
     */
    private void initFatRate(Float fat, Float lastFate) throws ParseException {
        // Body fat percentage is graded into four bands chosen by gender "2" and by age under or
        // over 30.
        String gender = userInfo.getGender();
        int age = RecordParser.getAge(userInfo.getBirthday());
        float[] rateRnage;
        // Each array holds three cut points. Below the first is fat_rate_1, below the second is
        // fat_rate_2 (standard), below the third is fat_rate_3, and the rest is fat_rate_4. For
        // example, gender other than "2", age 25 and 27% gives fat_rate_3.
        if (gender.equals("2")) {
            if (age < 30) {
                rateRnage = new float[]{10F, 21F, 26F};
            } else {
                rateRnage = new float[]{11F, 22F, 27F};
            }
        } else {
            if (age < 30) {
                rateRnage = new float[]{16F, 24F, 30F};
            } else {
                rateRnage = new float[]{19F, 27F, 30F};
            }
        }
        boolean showWaring = false;
        String rateStatus = null;
        // The status uses the raw float, while the shown text and the trend use the one-decimal
        // rounded value, so a value just under a cut point can display as the cut point itself.
        if (fat < rateRnage[0]) {
            rateStatus = this.getResources().getString(R.string.fat_rate_1);
            fatStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
            showWaring = true;
        } else if (fat < rateRnage[1]) {
            rateStatus = this.getResources().getString(R.string.fat_rate_2);
            fatStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_yellow_bg));
        } else if (fat < rateRnage[2]) {
            rateStatus = this.getResources().getString(R.string.fat_rate_3);
            fatStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
            showWaring = true;
        } else {
            rateStatus = this.getResources().getString(R.string.fat_rate_4);
            fatStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
            showWaring = true;
        }
        // Formatting happens after classification, so the rounded display does not change the band
        // chosen above.
        BigDecimal fatBigDecimal = new BigDecimal(fat).setScale(1, BigDecimal.ROUND_HALF_UP);
        fatPercent.setText(fatBigDecimal.toPlainString() + "%");
        fatStatus.setText(rateStatus);
        // A previous value of 0, which initData passes when no comparison record exists, leaves
        // the trend views as the layout set them.
        if (lastFate != null && lastFate != 0) {
            BigDecimal lastFateBigDecimal = new BigDecimal(lastFate).setScale(1, BigDecimal.ROUND_HALF_UP);
            fatRangeImg.setVisibility(View.VISIBLE);
            fatPercentRange.setVisibility(View.VISIBLE);
            if (fatBigDecimal.floatValue() > lastFateBigDecimal.floatValue()) {
                if (showWaring) {
                    fatRangeImg.setImageResource(R.mipmap.warn_arrow_up);
                } else {
                    fatRangeImg.setImageResource(R.mipmap.arrow_up);
                }
            } else if (fatBigDecimal.floatValue() < lastFateBigDecimal.floatValue()) {
                if (showWaring) {
                    fatRangeImg.setImageResource(R.mipmap.warn_arrow_down);
                } else {
                    fatRangeImg.setImageResource(R.mipmap.arrow_down);
                }
            } else {
                fatRangeImg.setVisibility(View.INVISIBLE);
                fatPercentRange.setVisibility(View.INVISIBLE);
            }
            // The difference is in percentage points of the two rounded values.
            float range = fatBigDecimal.floatValue() - lastFateBigDecimal.floatValue();
            range = Math.abs(range);
            BigDecimal rangeBigDecimal = new BigDecimal(range).setScale(1, BigDecimal.ROUND_HALF_UP);
            fatPercentRange.setText(rangeBigDecimal.toPlainString() + "%");
        }
    }

    /**
     * 初始化内脏指数
     */
    private void initVirtualFatRate(Float visceralFat, Float lastFate) {
        // Visceral fat is rounded to one decimal first, and the status below is judged on that
        // rounded value.
        BigDecimal vfatBigDecimal = new BigDecimal(visceralFat).setScale(1, BigDecimal.ROUND_HALF_UP);
        vfatPercent.setText(vfatBigDecimal.toPlainString());
        // Below 9 is standard, 9 up to 14 is high, and 14 or more is fat_rate_4. For example, 8.96
        // rounds to 9.0 and is graded high.
        float[] rateRange = new float[]{9F, 14F};
        boolean showWaring = false;
        String statusName;
        // Here the lowest band is the normal one, unlike bone, muscle and water where low values
        // warn.
        if (vfatBigDecimal.floatValue() < rateRange[0]) {
            statusName = this.getResources().getString(R.string.standard_rate_2);
            vfatStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_yellow_bg));
        } else if (vfatBigDecimal.floatValue() < rateRange[1]) {
            statusName = this.getResources().getString(R.string.high_rate_1);
            vfatStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
            showWaring = true;
        } else {
            statusName = this.getResources().getString(R.string.fat_rate_4);
            vfatStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
            showWaring = true;
        }
        vfatStatus.setText(statusName);
        // Only null skips the trend. A 0 from initData is compared like any other previous value.
        if (lastFate != null) {
            vfatRangeImg.setVisibility(View.VISIBLE);
            vfatPercentRange.setVisibility(View.VISIBLE);
            BigDecimal lastVisceralFatBigDecimal = new BigDecimal(lastFate).setScale(1, BigDecimal.ROUND_HALF_UP);
            if (vfatBigDecimal.floatValue() > lastVisceralFatBigDecimal.floatValue()) {
                if (showWaring) {
                    vfatRangeImg.setImageResource(R.mipmap.warn_arrow_up);
                } else {
                    vfatRangeImg.setImageResource(R.mipmap.arrow_up);
                }
            } else if (vfatBigDecimal.floatValue() < lastVisceralFatBigDecimal.floatValue()) {
                if (showWaring) {
                    vfatRangeImg.setImageResource(R.mipmap.warn_arrow_down);
                } else {
                    vfatRangeImg.setImageResource(R.mipmap.arrow_down);
                }
            } else {
                vfatRangeImg.setVisibility(View.INVISIBLE);
                vfatPercentRange.setVisibility(View.INVISIBLE);
            }
            float rangeFat = vfatBigDecimal.floatValue() - lastVisceralFatBigDecimal.floatValue();
            rangeFat = Math.abs(rangeFat);
            BigDecimal rangeFatBigBigDecimal = new BigDecimal(rangeFat).setScale(1, BigDecimal.ROUND_HALF_UP);
            vfatPercentRange.setText(rangeFatBigBigDecimal.toPlainString());
        }

    }

    /**
     * 初始化含水量
     */
    private void initWaterRate(Float waterRate, Float lastRate) {
        // Water content is a percentage, shown rounded to one decimal.
        BigDecimal waterBigDecimal = new BigDecimal(waterRate).setScale(1, BigDecimal.ROUND_HALF_UP);
        waterPercent.setText(waterBigDecimal.toPlainString() + "%");
        String gender = userInfo.getGender();
        float[] rateRange;
        // As with muscle, only gender "3" takes the lower band of 45–60%, and all other codes use
        // 55–65%.
        if (gender.equals("3")) {
            rateRange = new float[]{45F, 60F};
        } else {

            rateRange = new float[]{55F, 65F};
        }
        String statusName = null;
        boolean showWaring = false;
        // The status compares the raw float, not the rounded display value. Values at the upper
        // bound count as high.
        if (waterRate < rateRange[0]) {
            statusName = this.getResources().getString(R.string.thin_rate_1);
            waterStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
            showWaring = true;
        } else if (waterRate < rateRange[1]) {
            statusName = this.getResources().getString(R.string.standard_rate_2);
            waterStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_yellow_bg));
        } else {
            statusName = this.getResources().getString(R.string.high_rate_1);
            waterStatus.setBackground(this.getResources().getDrawable(R.drawable.corners_warn_bg));
            showWaring = true;
        }
        waterStatus.setText(statusName);
        // The trend needs a non-zero previous rate, so a missing comparison record leaves these
        // views unchanged.
        if (lastRate != null && lastRate != 0) {
            BigDecimal lastWaterRate = new BigDecimal(lastRate).setScale(1, BigDecimal.ROUND_HALF_UP);
            waterRangeImg.setVisibility(View.VISIBLE);
            waterRange.setVisibility(View.VISIBLE);
            if (waterBigDecimal.floatValue() > lastWaterRate.floatValue()) {
                if (showWaring) {
                    waterRangeImg.setImageResource(R.mipmap.warn_arrow_up);
                } else {
                    waterRangeImg.setImageResource(R.mipmap.arrow_up);
                }
            } else if (waterBigDecimal.floatValue() < lastWaterRate.floatValue()) {
                if (showWaring) {
                    waterRangeImg.setImageResource(R.mipmap.warn_arrow_down);
                } else {
                    waterRangeImg.setImageResource(R.mipmap.arrow_down);
                }
            } else {
                waterRangeImg.setVisibility(View.INVISIBLE);
                waterRange.setVisibility(View.INVISIBLE);
            }
            float rangeVal = waterBigDecimal.floatValue() - lastWaterRate.floatValue();
            rangeVal = Math.abs(rangeVal);
            BigDecimal rangeValBig = new BigDecimal(rangeVal).setScale(1, BigDecimal.ROUND_HALF_UP);
            waterRange.setText(rangeValBig.toPlainString() + "%");
        }

    }


    /**
     * Binding must follow super.onCreate so the content view exists for ButterKnife to search.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @BindView field from the current layout.
        ButterKnife.bind(this);    //绑定当前Activity
    }


    /**
     * 设置当前体重
     *
     * @param currentWeightVal
     */
    private void setCurrentWeight(float currentWeightVal) {
        // The cast truncates, so 72.9 kg sets progress 72. The gauge stays in kilograms even when
        // pounds are displayed.
        arcSeekBar.setProgress((int) currentWeightVal);
        float currentWeightLb = 0.0F;
        // In unit system "2" the displayed weight and its unit label switch to pounds. Otherwise
        // the kilogram value is shown unchanged.
        if (userInfo.getUnitSystem().equals("2")) {
            currentWeightLb = HealthDataUtils.kgToLb(currentWeightVal);
            kgUnit.setText(getResources().getString(R.string.lbs));
        } else {
            currentWeightLb = currentWeightVal;
            kgUnit.setText(getResources().getString(R.string.kg));
        }
        // Shown as the plain float string, without the one-decimal rounding used elsewhere.
        currentWeight.setText(currentWeightLb + "");
        // 设置目标体重与当前体重差
        if (userInfo != null) {
            // Target weight is stored in kilograms under "target_weight", defaulting to 60.0. It
            // is converted to the display unit so it can be subtracted from the converted current
            // weight.
            float targetWeight = PrefsUtils.getInstance().getFloat("target_weight", 60.0F);
            if (userInfo.getUnitSystem().equals("2")) {
                targetWeight = HealthDataUtils.kgToLb(targetWeight);
                kgUnit1.setText(getResources().getString(R.string.lbs));
            } else {
                kgUnit1.setText(getResources().getString(R.string.kg));
            }

            // Absolute gap between target and current weight, rounded to one decimal. For example,
            // a 60 kg target and a current 72.5 kg shows 12.5. The sign is dropped, so the caption
            // does not say whether to gain or lose.
            BigDecimal currentWeightBd = new BigDecimal(targetWeight).subtract(new BigDecimal(currentWeightLb)).setScale(1, BigDecimal.ROUND_HALF_UP);
            leftWeight.setText(currentWeightBd.abs().toPlainString());
            // Only a "zh" default locale shows the Chinese caption. Every other language shows the
            // English one.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                target_text_zn.setVisibility(View.VISIBLE);
                target_text_en.setVisibility(View.GONE);
            } else {
                target_text_zn.setVisibility(View.GONE);
                target_text_en.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each listed view opens a detail page. The common bundle carries age, gender, height and
     * weight, and each case adds a page key, title, value and sometimes a rate.
     */
    @OnClick({R.id.target_view, R.id.fat_view, R.id.bmi_view,
            R.id.muscle_view, R.id.arc_seek_bar,
            R.id.body_age_view, R.id.guliang_view, R.id.neizang_view,
            R.id.shuifen_view, R.id.jichudaixie_view, R.id.current_weight})
    public void onClick(View view) {
        // The same bundle goes to every web page case. The target and gauge cases start an
        // activity without it.
        Bundle bundle = new Bundle();
        String gender = userInfo.getGender();
        // Stays 0 when the birthday cannot be parsed, so the pages still open.
        int years = 0;
        try {
            years = RecordParser.getAge(userInfo.getBirthday());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        bundle.putString(PageKeys.SCALE_INFO_AGE, years + "");
        bundle.putString(PageKeys.SCALE_INFO_GENDER, gender);
        bundle.putString(PageKeys.SCALE_INFO_HEIGHT, userInfo.getHeight());
        // setScale(1, 4) uses the legacy rounding constant 4, which is BigDecimal.ROUND_HALF_UP,
        // matching the display rounding. Values are sent in kilograms regardless of unit system.
        if (scaleData != null) {
            bundle.putString(PageKeys.SCALE_INFO_WEIGHT, new BigDecimal(scaleData.getWeight()).setScale(1, 4).toPlainString());
        }
        switch (view.getId()) {
            // Tapping the target area or the gauge opens the target weight setting screen. A
            // change there can come back through the "WeightTarget" broadcast.
            case R.id.target_view:
            case R.id.arc_seek_bar:
                this.startActivity(ScaleWeightSettingActivity.class);
                break;
            // For body fat the rate is the percentage and the value is the fat mass derived from
            // it. For example, 25% of 80 kg sends 20.0.
            case R.id.fat_view:
                bundle.putString(PageKeys.TYPE, PageKeys.WEB_VIEW);
                bundle.putString(PageKeys.SCALE_INFO_TITLE, this.getResources().getString(R.string.body_fat_rate));
                bundle.putString(PageKeys.SCALE_INFO_KEY, "BodyFat");
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_RATE, new BigDecimal(scaleData.getFateRate()).setScale(1, 4).toPlainString());
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getFateRate() * scaleData.getWeight() / 100).setScale(1, 4).toPlainString() + "");
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }

                this.startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.bmi_view:
                bundle.putString(PageKeys.TYPE, PageKeys.WEB_VIEW);
                bundle.putString(PageKeys.SCALE_INFO_KEY, "BMI");
                bundle.putString(PageKeys.SCALE_INFO_TITLE, this.getResources().getString(R.string.bmi));
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getBmi()).setScale(1, 4).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }

                this.startActivity(WebViewActivity.class, bundle);
                break;
            // Muscle sends the mass as the value and the share of body weight as the rate. This is
            // the reverse of fat and water, where the value is derived from the rate.
            case R.id.muscle_view:
                bundle.putString(PageKeys.TYPE, PageKeys.WEB_VIEW);
                bundle.putString(PageKeys.SCALE_INFO_TITLE, this.getResources().getString(R.string.muscle_rate));
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Muscle");
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getMuscle()).setScale(1, 4).toPlainString());
                    // toEngineeringString prints plain digits for ordinary one-decimal
                    // percentages. The other cases use toPlainString.
                    String rate = new BigDecimal((scaleData.getMuscle()) * 100 / (scaleData.getWeight())).setScale(1, 4).toEngineeringString();
                    bundle.putString(PageKeys.SCALE_INFO_RATE, rate);
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                    bundle.putString(PageKeys.SCALE_INFO_RATE, "0");
                }
                this.startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.body_age_view:
                bundle.putString(PageKeys.SCALE_INFO_TITLE, this.getResources().getString(R.string.physiological_age));
                bundle.putString(PageKeys.TYPE, PageKeys.WEB_VIEW);
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Physical");
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "" + scaleData.getBodyAge());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }
                this.startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.guliang_view:
                bundle.putString(PageKeys.TYPE, PageKeys.WEB_VIEW);
                bundle.putString(PageKeys.SCALE_INFO_TITLE, this.getResources().getString(R.string.bone_mass));
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Bone");
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getBoneMass()).setScale(1, 4).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }
                this.startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.neizang_view:
                bundle.putString(PageKeys.TYPE, PageKeys.WEB_VIEW);
                bundle.putString(PageKeys.SCALE_INFO_KEY, "VisFat");
                bundle.putString(PageKeys.SCALE_INFO_TITLE, this.getResources().getString(R.string.visceral_fat));
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getVisceralFat()).setScale(1, 4).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }
                this.startActivity(WebViewActivity.class, bundle);
                break;
            // Water sends the percentage as the rate and the implied water mass in kilograms as
            // the value, computed as for body fat.
            case R.id.shuifen_view:
                bundle.putString(PageKeys.TYPE, PageKeys.WEB_VIEW);
                bundle.putString(PageKeys.SCALE_INFO_TITLE, this.getResources().getString(R.string.moisture_content));
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Water");
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_RATE, new BigDecimal(scaleData.getWaterRate()).setScale(1, 4).toPlainString());
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getWaterRate() * scaleData.getWeight() / 100).setScale(1, 4).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_RATE, "0");
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }
                this.startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.jichudaixie_view:
                bundle.putString(PageKeys.SCALE_INFO_TITLE, this.getResources().getString(R.string.basal_metabolism));
                bundle.putString(PageKeys.TYPE, PageKeys.WEB_VIEW);
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Metabol");
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getBasalMetabolism()).setScale(1, 4).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }
                this.startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.current_weight:
                bundle.putString(PageKeys.TYPE, PageKeys.WEB_VIEW);
                bundle.putString(PageKeys.SCALE_INFO_KEY, "Weight");
                bundle.putString(PageKeys.SCALE_INFO_TITLE, this.getResources().getString(R.string.weight));
                if (scaleData != null) {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, new BigDecimal(scaleData.getWeight()).setScale(1, 4).toPlainString());
                } else {
                    bundle.putString(PageKeys.SCALE_INFO_VALUE, "0");
                }
                this.startActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * 初始化测量时间
     */
    private void initMeasureTime(String time) {
        // The stored time string is shown exactly as kept in the record.
        measureTime.setText(time);
    }

    /**
     * One receiver is registered for both actions, so onReceive tells them apart by the extras
     * they carry, not by the action.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter("WeightTarget");
        IntentFilter intentFilter1 = new IntentFilter("UnitSelect");
        // Both registrations are undone by the single unregisterReceiver call in onDestroy.
        registerReceiver(broadcastReceiver1, intentFilter);
        registerReceiver(broadcastReceiver1, intentFilter1);
    }


    /**
     * Redraws the screen in response to the "WeightTarget" and "UnitSelect" broadcasts. Any
     * exception is printed and swallowed, so a failed redraw leaves the earlier values on screen.
     */
    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A unit change redraws labels, target and all metrics. The unit is still read
                // from the cached userInfo, not from this extra.
                String unit = intent.getStringExtra("weightShowUnitSystem");
                if (unit != null) {
                    initUnitView();
                    initTargetWeight();
                    initData();
                }
                // Checked independently, so an intent carrying both extras redraws twice. A blank
                // or missing target weight is ignored.
                String weight = intent.getStringExtra("targetWeight");
                if (!StringUtils.isBlank(weight)) {
                    initTargetWeight();
                    initData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 初始化目标体重
     */
    private void initTargetWeight() {
        // The only init method that guards userInfo against null. It also runs again from the
        // receiver.
        if (userInfo != null) {
            // Reads the same preference key and 60.0 kg default as setCurrentWeight, so the shown
            // target and the computed gap agree.
            float targetWeightVal = PrefsUtils.getInstance().getFloat("target_weight", 60.0F);
            if (userInfo.getUnitSystem().equals("2")) {
                targetWeightVal = HealthDataUtils.kgToLb(targetWeightVal);
                kgUnit2.setText(getResources().getString(R.string.lbs));
            } else {
                kgUnit2.setText(getResources().getString(R.string.kg));
            }
            targetWeight.setText(targetWeightVal + "");
        }
    }


    /**
     * 设置单位及界面显示
     */
    private void initUnitView() {
        // Unit system "2" labels all four weight fields in pounds, and any other value labels them
        // in kilograms. setCurrentWeight and initTargetWeight later overwrite three of these
        // labels with the same choice.
        if (userInfo.getUnitSystem().equals("2")) {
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
     * Only calls super. Nothing is refreshed on return to this screen, since updates come through
     * the receiver.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Pairs with initReceiver, which runs once from initialize.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering once removes the receiver for both filters it was registered with.
        unregisterReceiver(broadcastReceiver1);
    }

    /**
     * Log tag naming this screen.
     */
    public static final String TAG = "ScaleDetailActivity";
}
