/*
 * Renders a one-day health report. For the day held in the shared calendar field, setViewData
 * queries local stores for blood pressure, temperature, spot oximetry, ECG or combined
 * ECG-and-oximetry, a session oximetry record and scale readings. It fills each card from the
 * first record returned and hides cards that have none. The day changes through the arrows in
 * onClick or a "CalenderSelect" broadcast, and a unit broadcast switches blood-pressure units and
 * re-renders the scale card. initialize must run first: it reads the label order setTextDate
 * needs, registers the receivers onDestroy removes, and either loads data or shows a guide overlay
 * until startInitData runs.
 */
package com.belsavex.ichoice.healthreport.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.CalenderSelectActivity;
import com.belsavex.ichoice.healthcheck.fragment.HealthCheckFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanStartMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.bean.AnResult;
import com.belsavex.ichoice.healthcheck.view.CircleProgress;
import com.belsavex.ichoice.healthcheck.view.FenreVanCircleView;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.healthcheck.view.MD100BEcgView;
import com.belsavex.ichoice.healthreport.custom.ArcTwoCircle;
import com.belsavex.ichoice.healthreport.custom.OxCircle;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.text.AppUtils;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.device.util.HealthDataUtils;
import app.device.util.OreCalculator;
import app.device.util.PageKeys;
import app.data.ecg.BaseDao;
import app.data.ecg.BloodPressureDao;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.EcgDataRepo;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.ScaleDataRepository;
import app.data.ecg.SleepStore;
import app.data.ecg.W314B4Store;
import ecg.analysis.EcgAnalyzer;
import app.model.BloodPressureRecord;
import app.model.DeviceDisplay;
import app.model.EcgData;
import app.model.HealthRecord;
import app.model.OxSpotData;
import app.model.ScaleData;
import app.model.TemperatureRecord;
import app.model.ToggleOptions;
import app.model.W628Data;
import com.blankj.utilcode.util.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pro.belsavex.datalib.CFT308DataDao;
import pro.belsavex.datalib.EcgAndOxDataDao;
import pro.belsavex.datalib.EcgDataDao;

public class ReportMeasureFragment extends BaseFragment {
    /**
     * Static so the static isBegin can read it. It starts as the current time and is replaced in
     * initBeginTime by the profile's creation time, which is the earliest day the left arrow can
     * reach.
     */
    private static String beginDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * ButterKnife fills all of these view fields in onCreateView and clears them again in
     * onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.layout_one)
    public RelativeLayout layoutOne;
    @BindView(R.id.layout_more)
    public LinearLayout layoutMore;
    @BindView(R.id.ecg_ox_dia_circle_view)
    public FenreVanCircleView ecg_ox_dia_circle_view;
    @BindView(R.id.ecg_ox_pr_circle_view)
    public FenreVanCircleView ecg_ox_pr_circle_view;
    @BindView(R.id.ecg_ox_spo2_circle_view)
    public FenreVanCircleView ecg_ox_spo2_circle_view;
    @BindView(R.id.sys_circle_view)
    public FenreVanCircleView sys_circle_view;
    @BindView(R.id.dia_circle)
    public ImageView dia_circle;
    @BindView(R.id.sys_circle)
    public ImageView sys_circle;
    @BindView(R.id.ecg_chart_md100b)
    public MD100BEcgView ecg_chart_md100b;
    @BindView(R.id.pr_circle)
    public ImageView pr_circle;
    @BindView(R.id.pr_globe)
    public ImageView pr_globe;
    @BindView(R.id.spo2_globe)
    public ImageView spo2_globe;
    @BindView(R.id.rr_globe)
    public ImageView rr_globe;
    @BindView(R.id.pi_globe)
    public ImageView pi_globe;
    @BindView(R.id.pr_oxCircle)
    public OxCircle pr_oxCircle;
    @BindView(R.id.spo2_oxCircle)
    public OxCircle spo2_oxCircle;
    @BindView(R.id.rr_oxCircle)
    public OxCircle rr_oxCircle;
    @BindView(R.id.pi_oxCircle)
    public OxCircle pi_oxCircle;
    @BindView(R.id.sys_arcTwoCircle)
    public ArcTwoCircle sys_arcTwoCircle;
    @BindView(R.id.dia_arcTwoCircle)
    public ArcTwoCircle dia_arcTwoCircle;
    @BindView(R.id.pr_arcTwoCircle)
    public ArcTwoCircle pr_arcTwoCircle;
    @BindView(R.id.measure_img_state)
    public ImageView imgState;
    /**
     * setOxData(String) re-anchors fl_rr: centred when the PI gauge in fl_pi is hidden,
     * right-aligned when it is shown.
     */
    @BindView(R.id.fl_rr)
    public FrameLayout fl_rr;
    @BindView(R.id.fl_pi)
    public FrameLayout fl_pi;
    @BindView(R.id.rl_heart_rate)
    public RelativeLayout rl_heart_rate;
    @BindView(R.id.bp_measure)
    public CardView bp_measure;
    @BindView(R.id.wpo_measure)
    public CardView wpo_measure;
    @BindView(R.id.measure_times)
    public TextView measureTimes;
    @BindView(R.id.measure_state)
    public TextView measureState;
    @BindView(R.id.temp_measure)
    public CardView temp_measure;
    @BindView(R.id.cp)
    public CircleProgress circleProgress;
    @BindView(R.id.im_temp_age)
    public ImageView im_temp_age;
    @BindView(R.id.ox_measure)
    public CardView ox_measure;
    @BindView(R.id.scale_measure)
    public CardView scaleMeasure;
    @BindView(R.id.ecg_chart)
    public EcgView ecg_chart;
    @BindView(R.id.temp_left)
    public TextView temp_left;
    @BindView(R.id.temp_right)
    public TextView temp_right;
    @BindView(R.id.measure_hours)
    public TextView measureHours;
    @BindView(R.id.ll_ecg_result)
    public LinearLayout ll_ecg_result;
    @BindView(R.id.ll_ox_result)
    public LinearLayout ll_ox_result;
    @BindView(R.id.pr_data)
    public TextView pr_data;
    @BindView(R.id.dia_data)
    public TextView dia_data;
    @BindView(R.id.re_dia_unit)
    public TextView dia_unit;
    @BindView(R.id.dia_scope)
    public TextView dia_scope;
    @BindView(R.id.sys_data)
    public TextView sys_data;
    @BindView(R.id.re_sys_unit)
    public TextView sys_unit;
    @BindView(R.id.sys_scope)
    public TextView sys_scope;
    /**
     * Each scale value has a plain field and a "2" twin; setScaleData fills both sets because it
     * shows either layoutOne or layoutMore depending on how many other cards are visible.
     */
    @BindView(R.id.unit_weight)
    public TextView weightUnit;
    @BindView(R.id.unit_weight2)
    public TextView weightUnit2;

    @BindView(R.id.weight_value)
    public TextView weightValue;
    @BindView(R.id.weight_value2)
    public TextView weightValue2;

    @BindView(R.id.bmi_value)
    public TextView bmiValue;
    @BindView(R.id.bmi_value2)
    public TextView bmiValue2;
    @BindView(R.id.fat_value)
    public TextView fatValue;
    @BindView(R.id.fat_value2)
    public TextView fatValue2;
    @BindView(R.id.BMI_percent)
    public CircleProgress BMIPercent;
    @BindView(R.id.BMI_percent2)
    public CircleProgress BMIPercent2;
    @BindView(R.id.weight_percent)
    public CircleProgress weightPercent;
    @BindView(R.id.weight_percent2)
    public CircleProgress weightPercent2;
    @BindView(R.id.fat_percent)
    public CircleProgress fatPercent;
    @BindView(R.id.fat_percent2)
    public CircleProgress fatPercent2;

    /**
     * Guide overlay. initialize shows it and hides every card when the guide has not been marked
     * as seen; startInitData hides it again.
     */
    @BindView(R.id.iv_guide)
    public ImageView iv_guide;

    @BindView(R.id.calendar_left)
    public ImageView calendar_left;

    @BindView(R.id.calendar_right)
    public ImageView calendar_right;
    @BindView(R.id.ox_spo2_data)
    public TextView ox_spo2_data;
    @BindView(R.id.ox_spo2_range)
    public TextView ox_spo2_range;
    @BindView(R.id.ox_pr_data)
    public TextView ox_pr_data;
    @BindView(R.id.ox_pr_range)
    public TextView ox_pr_range;
    @BindView(R.id.ox_pi_data)
    public TextView ox_pi_data;
    @BindView(R.id.ox_pi_range)
    public TextView ox_pi_range;
    @BindView(R.id.ox_rr_data)
    public TextView ox_rr_data;
    @BindView(R.id.ox_rr_range)
    public TextView ox_rr_range;
    @BindView(R.id.tv_time)
    public TextView ecg_time;
    @BindView(R.id.tv_current)
    public TextView tv_current;

    @BindView(R.id.ecg_measure)
    public CardView ecg_measure;

    @BindView(R.id.tv_tachycardia)
    public TextView tv_tachycardia;

    @BindView(R.id.tv_bradycardia)
    public TextView tv_bradycardia;

    @BindView(R.id.ll_bradycardia)
    public LinearLayout ll_bradycardia;

    @BindView(R.id.ll_tach)
    public LinearLayout ll_tach;

    @BindView(R.id.tv_atrial_fibrillation)
    public TextView tv_atrial_fibrillation;

    @BindView(R.id.ll_fibrillation)
    public LinearLayout ll_fibrillation;

    @BindView(R.id.tv_first_degree_avb)
    public TextView tv_first_degree_avb;

    @BindView(R.id.ll_first_degree_avb)
    public LinearLayout ll_first_degree_avb;

    @BindView(R.id.tv_premature_ventricular_contraction)
    public TextView tv_premature_ventricular_contraction;

    @BindView(R.id.ll_premature_ventricular_contraction)
    public LinearLayout ll_premature_ventricular_contraction;

    @BindView(R.id.tv_supraventricular_premature_beats_and_ectopy)
    public TextView tv_supraventricular_premature_beats_and_ectopy;

    @BindView(R.id.ll_supraventricular_premature_beats_and_ectopy)
    public LinearLayout ll_supraventricular_premature_beats_and_ectopy;

    @BindView(R.id.ll_ecg_ox_bp)
    public LinearLayout ll_ecg_ox_bp;

    @BindView(R.id.ll_ecg_ox_ecg)
    public LinearLayout ll_ecg_ox_ecg;

    @BindView(R.id.ll_ecg_ox_ox)
    public LinearLayout ll_ecg_ox_ox;

    @BindView(R.id.tv_sys)
    public TextView tv_sys;

    @BindView(R.id.tv_dia)
    public TextView tv_dia;

    @BindView(R.id.tv_ecg_ox_spo2)
    public TextView tv_ecg_ox_spo2;

    @BindView(R.id.tv_ecg_ox_pr)
    public TextView tv_ecg_ox_pr;

    @BindView(R.id.tv_spo2_result)
    public TextView tv_spo2_result;

    @BindView(R.id.tv_share_ox)
    public TextView tv_share_ox;

    @BindView(R.id.tv_ecg_name)
    public TextView tv_ecg_name;

    @BindView(R.id.tv_avg_hr1)
    public TextView tv_avg_hr1;

    @BindView(R.id.tv_year)
    public TextView tv_year;

    @BindView(R.id.tv_month)
    public TextView tv_month;

    @BindView(R.id.tv_day)
    public TextView tv_day;

    @BindView(R.id.tv_unit)
    public TextView tv_unit;

    @BindView(R.id.txv_other)
    public TextView txv_other;

    private final String TAG = this.getClass().getSimpleName();
    //第一个血压圈
    public int sys_bigStart = 60;
    /**
     * sys_bigStart to sys_bigEnd is the whole gauge scale the needle angle is measured on, and
     * sys_smallStart to sys_smallEnd is the band setArc marks inside it. For example, a systolic
     * reading of 120 gives (120 - 60) * 270 / 220 = about 73.6 degrees.
     */
    public int sys_bigEnd = 280;
    public int sys_smallStart = 90;
    public int sys_smallEnd = 140;

    //第二个血压圈
    public int dia_bigStart = 30;
    /**
     * Same scheme for diastolic: a reading of 80 gives (80 - 30) * 270 / 90 = 150 degrees of
     * needle rotation.
     */
    public int dia_bigEnd = 120;
    public int dia_smallStart = 60;
    public int dia_smallEnd = 90;

    //第三个血压圈
    public int pr_bigStart = 30;
    /**
     * Same scheme for pulse rate: 72 gives (72 - 30) * 270 / 250 = 45.36 degrees.
     */
    public int pr_bigEnd = 280;
    public int pr_smallStart = 60;
    public int pr_smallEnd = 100;

    /**
     * Events per hour from the last session record; setW314Data and setW628Data assign it only
     * when both the start and end times parse, and oreLevel reads it.
     */
    private float draw_Ahi = 0;
    /**
     * Age group 1, 2 or 3 selects the temperature thresholds in initAge. initData overwrites it
     * from the "temp_age" preference, where it defaults to 3.
     */
    private int age = 1;
    /**
     * Thresholds set by initAge and read by changeColor. For group 1, high and higher are equal.
     */
    private float currentTempLow;
    private float currentTempHigh;
    private float currentTempHigher;
    /**
     * Latest blood-pressure values, always kept in mmHg. setData converts them for display only.
     */
    public int sys = 0;
    public int dia = 0;
    public int pr = 0;
    private int seconds;
    public ObjectAnimator sys_objectAnimator;
    public ObjectAnimator dia_objectAnimator;
    public ObjectAnimator pr_objectAnimator;
    /**
     * Outputs of the session-record routines: lowest SpO2, event count and the duration split into
     * hours, minutes and seconds.
     */
    private int minSpo;
    private int oreTimes;
    private int hours;
    private int minute;

    /**
     * deviceOperation supplies the type-4 device name whose suffix picks the session-record store
     * in setViewData. deviceDisplay holds the per-user show flags that gate the cards, and stays
     * null until initData loads it.
     */
    private DeviceInfoRepo deviceOperation;
    public DeviceDisplay deviceDisplay;
    public DeviceDisplayRepo deviceDisplayOperation;

    /**
     * The day being shown. It is mutated in place by the arrows and by the calendar broadcast.
     * setViewData receives this same object and reads it only when its posted task runs.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Receives the chosen day. initReceiver hands it to AppUtils.registerReceiverAndCreateFilter
     * together with the "CalenderSelect" filter.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extra falls back to today's field from CalendarDay. The month value
                // goes straight into Calendar.set, which counts months from 0, so senders must use
                // that base.
                int year = intent.getIntExtra("year", CalendarDay.today().getYear());
                int month = intent.getIntExtra("month", CalendarDay.today().getMonth());
                int day = intent.getIntExtra("day", CalendarDay.today().getDay());
                // set(year, month, day) leaves the hour, minute and second fields as they were,
                // which matters for the timestamp comparisons in onClick and changeArrowImage.
                calendar.set(year, month, day);
                setTextDate();
                setViewData(calendar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private String lan;
    private AnResult result;

    /**
     * Parses the stored temperature string, so a non-numeric value throws NumberFormatException.
     * State 1 with blue text is normal, state 2 with red1 is raised, and state 3 with red_e86060
     * is above the highest threshold; the same colour goes to all four temperature texts.
     */
    private void changeColor(String currentStr) {
        float currentTemp = Float.valueOf(currentStr);
        // Group 1 gets only two states. initAge sets high and higher to the same 37.4 for group 1,
        // so the three-band rule below could never pick state 2 here anyway.
        if (age == 1) {
            //大于高烧
            if (currentTemp > currentTempHigher) {
                circleProgress.applyState(3);
                AppUtils.setTextColorFromReportFragment(this, R.color.red_e86060, temp_left);
                AppUtils.setTextColorFromReportFragment(this, R.color.red_e86060, temp_right);
                AppUtils.setTextColorFromReportFragment(this, R.color.red_e86060, tv_unit);
                AppUtils.setTextColorFromReportFragment(this, R.color.red_e86060, tv_current);
            } else {
                circleProgress.applyState(1);
                AppUtils.setTextColorFromReportFragment(this, R.color.blue_8c9eff, temp_left);
                AppUtils.setTextColorFromReportFragment(this, R.color.blue_8c9eff, temp_right);
                AppUtils.setTextColorFromReportFragment(this, R.color.blue_8c9eff, tv_unit);
                AppUtils.setTextColorFromReportFragment(this, R.color.blue_8c9eff, tv_current);
            }

        } else {
            // Bands for groups 2 and 3. With group 2 thresholds, 37.5 gives state 1, 38.0 (above
            // 37.6, at most 38.5) gives state 2, and 39.0 gives state 3.
            if (currentTemp > currentTempHigh) {
                if (currentTemp <= currentTempHigher) {
                    circleProgress.applyState(2);
                    AppUtils.setTextColorFromReportFragment(this, R.color.red1, temp_left);
                    AppUtils.setTextColorFromReportFragment(this, R.color.red1, temp_right);
                    AppUtils.setTextColorFromReportFragment(this, R.color.red1, tv_unit);
                    AppUtils.setTextColorFromReportFragment(this, R.color.red1, tv_current);
                } else {
                    circleProgress.applyState(3);
                    AppUtils.setTextColorFromReportFragment(this, R.color.red_e86060, temp_left);
                    AppUtils.setTextColorFromReportFragment(this, R.color.red_e86060, temp_right);
                    AppUtils.setTextColorFromReportFragment(this, R.color.red_e86060, tv_unit);
                    AppUtils.setTextColorFromReportFragment(this, R.color.red_e86060, tv_current);
                }
            } else {
                circleProgress.applyState(1);
                AppUtils.setTextColorFromReportFragment(this, R.color.blue_8c9eff, temp_left);
                AppUtils.setTextColorFromReportFragment(this, R.color.blue_8c9eff, temp_right);
                AppUtils.setTextColorFromReportFragment(this, R.color.blue_8c9eff, tv_unit);
                AppUtils.setTextColorFromReportFragment(this, R.color.blue_8c9eff, tv_current);
            }
        }
    }

    /**
     * Returns a new fragment with no arguments; all state is loaded later in initialize.
     */
    public static Fragment getInstance() {
        return new ReportMeasureFragment();
    }

    /**
     * Maps the age group to a badge image and three thresholds. currentTempLow is assigned here
     * but changeColor only compares against the upper two.
     */
    private void initAge() {
        switch (age) {
            case 1:
                im_temp_age.setBackgroundResource(R.mipmap.temp_righttop);
                currentTempLow = 35.8F;
                currentTempHigh = 37.4F;
                currentTempHigher = 37.4F;
                break;
            case 2:
                im_temp_age.setBackgroundResource(R.mipmap.temp_righttop2);
                currentTempLow = 35.4F;
                currentTempHigh = 37.6F;
                currentTempHigher = 38.5F;
                break;
            case 3:
                im_temp_age.setBackgroundResource(R.mipmap.temp_righttop3);
                currentTempLow = 35.4F;
                currentTempHigh = 37.7F;
                currentTempHigher = 39.4F;
                break;
        }
    }
    /**
     * Reads the profile creation time as a string with six leading and two trailing characters
     * around a millisecond count. A null value, one shorter than eight characters, or a
     * non-numeric middle throws.
     */
    private void initBeginTime() {
        String beginString = IchoiceApplication.getInstance().userProfileInfo.getCreateTime();
        // 截取其中的毫秒时间戳
        beginString = beginString.substring(6, beginString.length() - 2);
        // Only the calendar day of this value matters later: isBegin compares year, month and day,
        // while onClick and changeArrowImage compare full timestamps.
        beginDate = DateUtils.formatMillis(Long.parseLong(beginString), "yyyy-MM-dd HH:mm:ss");
    }

    private void initCard() {
        setViewData(calendar);
    }

    /**
     * Runs once the guide is out of the way. tempUnit, beginDate and the repositories are set
     * before the first render, and setTextDate uses beginDate for the arrow images. Blood pressure
     * and spot oximetry only need deviceDisplay non-null; ECG, temperature, the session record and
     * scale also need their own display flag to be non-zero.
     */
    private void initData() {
        // The cast requires the preference to be stored as an Integer. 1 shows the stored
        // temperature text as is, and 2 converts it to Fahrenheit.
        tempUnit = (Integer) PrefsUtils.get(getActivity(), "temp_unit", 1);
        initBeginTime();
        setTextDate();
        deviceOperation = new DeviceInfoRepo(getContext());
        deviceDisplayOperation = new DeviceDisplayRepo(getContext());
        deviceDisplay = deviceDisplayOperation.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());

        // Read before initAge, which turns it into thresholds, and before initCard, whose render
        // colours the temperature card.
        age = (int) PrefsUtils.get(getActivity(), "temp_age", 3);


        // initCard only calls setViewData, which posts its work, so cards fill in after initialize
        // returns.
        initAge();
        initCard();

    }

    /**
     * Both receivers registered here are unregistered in onDestroy. broadcastReceiver1 is
     * registered with the filter returned by the helper call, which was given "UnitSelect".
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter("CalenderSelect");
        filter = AppUtils.registerReceiverAndCreateFilter(getActivity(), broadcastReceiver, filter, "UnitSelect");
        getActivity().registerReceiver(broadcastReceiver1, filter);
    }

    /**
     * Compares only year, month and day against beginDate, ignoring the time of day, so any time
     * on the creation day counts.
     */
    public static boolean isBegin(Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        Calendar begin = DateUtils.parseCalendar(beginDate);
        int year_begin = begin.get(Calendar.YEAR);
        int month_begin = begin.get(Calendar.MONTH);
        int day_begin = begin.get(Calendar.DAY_OF_MONTH);

        if (year == year_begin && month == month_begin && day == day_begin) {
            return true;
        }
        return false;
    }

    /**
     * Tests the severe criteria first so the worse of the two measures decides. Ahi 10 with Spo 82
     * passes neither severe test, then matches moderate through Spo. When Ahi is below 5 and Spo
     * is above 90, no branch matches and the label and icon are not changed.
     */
    private void oreLevel(float Ahi, int Spo) {
        if ((Ahi > 30) || (Spo < 80)) {
            measureState.setText(getString(R.string.Severe));
            imgState.setImageResource(R.mipmap.severe_in);
        } else if (((Ahi > 15) && (Ahi <= 30)) || ((Spo >= 80) && (Spo < 85))) {
            measureState.setText(getString(R.string.Moderate));
            imgState.setImageResource(R.mipmap.moderate_in);
        } else if (((Ahi >= 5) && (Ahi <= 15)) || ((Spo >= 85) && (Spo <= 90))) {
            measureState.setText(getString(R.string.Mild));
            imgState.setImageResource(R.mipmap.mild_in);
        }
    }

    /**
     * Rotates the needle from 0 to the target angle over one second; each call starts again from
     * 0, not from the previous position.
     */
    private void setAnimator(ObjectAnimator objectAnimator, ImageView imageView, float rotation) {
        objectAnimator = ObjectAnimator.ofFloat
                (imageView, "rotation", 0, rotation);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    /**
     * Copies the blood-pressure scale and band fields into the three arc views. Called before each
     * render, so changed field values take effect on the next day shown.
     */
    private void setArc() {
        sys_arcTwoCircle.setBigRange(sys_bigStart, sys_bigEnd);
        sys_arcTwoCircle.setSmallRange(sys_smallStart, sys_smallEnd);

        dia_arcTwoCircle.setBigRange(dia_bigStart, dia_bigEnd);
        dia_arcTwoCircle.setSmallRange(dia_smallStart, dia_smallEnd);

        pr_arcTwoCircle.setBigRange(pr_bigStart, pr_bigEnd);
        pr_arcTwoCircle.setSmallRange(pr_smallStart, pr_smallEnd);
    }

    /**
     * Blood-pressure card. It uses only the first record BloodPressureDao returns for the day
     * string and hides the card when there is none.
     */
    private void setCbp1k1Data(String timeAutoUi) {
        if (deviceDisplay != null) {
            BloodPressureDao bp = new BloodPressureDao(getActivity());
            List<BloodPressureRecord> list = bp.getByDate(timeAutoUi, IchoiceApplication.getInstance().userProfileInfo.getUserId());
            if (list.isEmpty()) {
                bp_measure.setVisibility(View.GONE);
            } else {
                setArc();
                bp_measure.setVisibility(View.VISIBLE);
                // The record values overwrite the sys, dia and pr fields, which stay in mmHg.
                // setData handles the unit, while the needle angles below always use mmHg against
                // the mmHg scales.
                BloodPressureRecord bloodPressureRecord = list.get(0);
                this.sys = bloodPressureRecord.getSys();
                dia = bloodPressureRecord.getDia();
                pr = bloodPressureRecord.getPr();
                setData(sys, dia, pr);
                float sysAngle = getAngle(sys, sys_bigStart, sys_bigEnd);
                float diaAngle = getAngle(dia, dia_bigStart, dia_bigEnd);
                float prAngle = getAngle(pr, pr_bigStart, pr_bigEnd);
                setAnimator(sys_objectAnimator, sys_circle, sysAngle);
                setAnimator(dia_objectAnimator, dia_circle, diaAngle);
                setAnimator(pr_objectAnimator, pr_circle, prAngle);
            }
        }
    }

    /**
     * Formats the blood-pressure texts by isunit. Only systolic and diastolic are converted with
     * HealthDataUtils.mmHgToKPa to an int; pulse rate is shown unchanged in both modes.
     */
    private void setData(int sys, int dia, int pr) {
        if (isunit) {
            AppUtils.setIntText(sys, "", sys_data);
            AppUtils.setIntText(dia, "", dia_data);
            AppUtils.setIntText(pr, "", pr_data);
            sys_unit.setText(getActivity().getString(R.string.mmHg));
            dia_unit.setText(getActivity().getString(R.string.mmHg));
            sys_scope.setText(getActivity().getString(R.string.normal_sys));
            dia_scope.setText(getActivity().getString(R.string.normal_dia));
        } else {
            int sysKpa = HealthDataUtils.mmHgToKPa(sys);
            int diaKpa = HealthDataUtils.mmHgToKPa(dia);
            AppUtils.setIntText(sysKpa, "", sys_data);
            AppUtils.setIntText(diaKpa, "", dia_data);
            AppUtils.setIntText(pr, "", pr_data);
            sys_unit.setText(getActivity().getString(R.string.kPa));
            dia_unit.setText(getActivity().getString(R.string.kPa));
            sys_scope.setText(getActivity().getString(R.string.normal_sys_kpa));
            dia_scope.setText(getActivity().getString(R.string.normal_dia_kpa));
        }
    }

    /**
     * Renders the newest ECG-only record, the first of a list sorted by measure time descending.
     * It shows the ECG row and hides the oximetry row of the shared card.
     */
    private void setECGData(List<EcgData> data) {
        ecg_measure.setVisibility(View.VISIBLE);
        rl_heart_rate.setVisibility(View.VISIBLE);
        ll_ecg_ox_ecg.setVisibility(View.VISIBLE);
        ll_ecg_ox_ox.setVisibility(View.GONE);
        tv_ecg_name.setText(R.string.ecg);
        EcgData ecgData = data.get(0);
        // A record whose AI version code is not 4 is re-analysed once: the result JSON is rebuilt,
        // the upload flag is reset to 0 and the record is saved back. This happens on the UI
        // thread during rendering.
        if (ecgData.getAiDiagnosisSoftVersionCode() != 4) {
            ecgData.setAiDiagnosisSoftVersionCode(4);
            String equitEcgResult = EcgAnalyzer.buildAnalysisJson(getActivity(), ecgData);
            ecgData.setAiDiagnosisResult(equitEcgResult);
            ecgData.setUpLoadFlag(0);
            new EcgDataRepo(getContext()).insertOrReplaceGetId(ecgData);
        }
        tv_avg_hr1.setText("" + ecgData.getDecodeBpm());
        ecg_time.setText("" + ecgData.getMeasureTime());
        String ecgText = ecgData.getEcgData();
        // The waveform is stored as comma-separated integers; an empty string or any non-numeric
        // token makes Integer.parseInt throw.
        String[] sampleTexts = ecgText.split(",");
        int[] samples = new int[sampleTexts.length];
        for (int i = 0; i < sampleTexts.length; i++) {
            samples[i] = Integer.parseInt(sampleTexts[i]);
        }
        ecg_chart.setVisibility(View.VISIBLE);
        ecg_chart_md100b.setVisibility(View.GONE);
        // Equipment types containing "P10" in any letter case get P10 plotting; every other type
        // is drawn as A12.
        if (data.get(0).getEquipmentType().toUpperCase().contains("P10"))
            ecg_chart.setType("P10");
        else ecg_chart.setType("A12");
        ecg_chart.setPlotCoefficient(ecgData.getPlotCoefficient());
        ecg_chart.setEcgData(samples);

        ll_ecg_result.setVisibility(View.VISIBLE);
        // The analysis result panel is kept only for the "iChoiceForAndroidEcgAnalyse" channel and
        // hidden for every other channel.
        if (!HealthCheckFragment.getChannel().equals("iChoiceForAndroidEcgAnalyse")) {
            ll_ecg_result.setVisibility(View.GONE);
        }
        ll_ox_result.setVisibility(View.GONE);
    }

    /**
     * Renders the newest combined ECG-and-oximetry record. Devices named "MD100S-B" skip
     * re-analysis, have no heart-rate or result panel and are drawn with the MD100B chart instead
     * of ecg_chart.
     */
    private void setECGOXDATA(List<HealthRecord> data) {
        ecg_measure.setVisibility(View.VISIBLE);
        HealthRecord healthRecord = data.get(0);
        if (!healthRecord.getDeviceName().equals("MD100S-B")) {
            if (healthRecord.getAiDiagnosisSoftVersionCode() != 4) {
                healthRecord.setAiDiagnosisSoftVersionCode(4);
                String equitEcgResult = EcgAnalyzer.buildAnalysisJson(getActivity(), healthRecord);
                healthRecord.setAiDiagnosisResult(equitEcgResult);
                healthRecord.setSyncState(0);
                new EcgAndOxDataRepository(getContext()).insertOrReplaceGetId(healthRecord);
            }
        }

        // A blood-oxygen value of 0 means the record has no oximetry part, so both oximetry rows
        // are hidden.
        if (healthRecord.getBloodOxygen() != 0) {
            ll_ecg_ox_ox.setVisibility(View.VISIBLE);
            tv_ecg_ox_spo2.setText("" + healthRecord.getBloodOxygen());
            tv_ecg_ox_pr.setText("" + healthRecord.getPulseRate());
            ecg_ox_spo2_circle_view.setBigRange(70, 100);
            ecg_ox_spo2_circle_view.setSmallRange(94, 100);
            // SpO2 uses a 70 to 100 scale: 97 gives (97 - 70) * 9 = 243 degrees. Pulse rate uses
            // 30 to 280, so 75 gives 45 * 1.08 = 48.6 degrees.
            ecg_ox_spo2_circle_view.animateTo(getAngle(healthRecord.getBloodOxygen(), 70, 100));

            ecg_ox_pr_circle_view.setSmallRange(60, 100);
            ecg_ox_pr_circle_view.setBigRange(30, 280);

            ecg_ox_pr_circle_view.animateTo(getAngle(healthRecord.getPulseRate(), 30, 280));
        } else {
            ll_ox_result.setVisibility(View.GONE);
            ll_ecg_ox_ox.setVisibility(View.GONE);
        }

        // This card never shows the blood-pressure row; blood pressure has its own card.
        ll_ecg_ox_bp.setVisibility(View.GONE);
        tv_ecg_name.setText(R.string.ecg_ox_title);
        ecg_time.setText("" + healthRecord.getMeasureTime());
        // A blank waveform hides the ECG row and the heart rate. Otherwise the same
        // comma-separated integer parsing as setECGData applies.
        if (!StringUtils.isBlank(healthRecord.getEcgData())) {
            if (!healthRecord.getDeviceName().equals("MD100S-B")) {
                rl_heart_rate.setVisibility(View.VISIBLE);
                ll_ecg_result.setVisibility(View.VISIBLE);
                ll_fibrillation.setVisibility(View.VISIBLE);
                tv_avg_hr1.setText("" + healthRecord.getDecodeBpm());
                if (!HealthCheckFragment.getChannel().equals("iChoiceForAndroidEcgAnalyse")) {
                    ll_ecg_result.setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the heart-rate block's space in the layout for
                // MD100S-B records.
                rl_heart_rate.setVisibility(View.INVISIBLE);
                ll_ecg_result.setVisibility(View.GONE);
                ll_fibrillation.setVisibility(View.GONE);
            }
            ll_ecg_ox_ecg.setVisibility(View.VISIBLE);
            String ecgText = healthRecord.getEcgData();
            String[] sampleTexts = ecgText.split(",");
            int[] samples = new int[sampleTexts.length];
            for (int i = 0; i < sampleTexts.length; i++) {
                samples[i] = Integer.parseInt(sampleTexts[i]);
            }
            if (!healthRecord.getDeviceName().equals("MD100S-B")) {
                ecg_chart.setVisibility(View.VISIBLE);
                ecg_chart_md100b.setVisibility(View.GONE);
                ecg_chart.setType("P10");
                ecg_chart.setPlotCoefficient(healthRecord.getPlotCoefficient());
                ecg_chart.setEcgData(samples);
            } else {
                ecg_chart.setVisibility(View.GONE);
                ecg_chart_md100b.setVisibility(View.VISIBLE);
                ecg_chart_md100b.setPlotCoefficient(healthRecord.getPlotCoefficient());
                ecg_chart_md100b.setEcgData(samples);
            }
        } else {
            ll_ecg_ox_ecg.setVisibility(View.GONE);
            rl_heart_rate.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the two ECG stores for the day. It shows nothing when deviceDisplay is null
     * or its ECG flag is 0, hides the card when both stores are empty, and otherwise shows the
     * newer of the two records.
     */
    private void setEcgData(String timeAutoUi) {
        if (deviceDisplay != null && deviceDisplay.getEcgDisplay() != 0) {
            // The LIKE pattern "yyyy-MM-dd%" is a prefix match on the stored measure-time string,
            // and descending order puts the newest record first in each list.
            List<EcgData> ecgList = BaseDao.getDaoSession(getActivity()).getEcgDataDao().queryBuilder()
                    .where(EcgDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()),
                            EcgDataDao.Properties.MeasureTime.like(timeAutoUi + "%")).orderDesc(EcgDataDao.Properties.MeasureTime).list();

            List<HealthRecord> fenreVanList = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder()
                    .where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()),
                            EcgAndOxDataDao.Properties.MeasureTime.like(timeAutoUi + "%")).orderDesc(EcgAndOxDataDao.Properties.MeasureTime).list();
            if (ecgList.isEmpty() && fenreVanList.isEmpty()) {
                ecg_measure.setVisibility(View.GONE);
            } else {

                if (!ecgList.isEmpty() && fenreVanList.isEmpty()) {
                    LogUtils.d(ecgList.get(0).toString());
                    setECGData(ecgList);
                } else if (ecgList.isEmpty() && !fenreVanList.isEmpty()) {
                    LogUtils.d(fenreVanList.get(0).toString());
                    setECGOXDATA(fenreVanList);
                } else if (!ecgList.isEmpty() && !fenreVanList.isEmpty()) {//如果两个都有 展示最新的
                    // The comparison is on strings, so it follows time order only when both tables
                    // store times in the same zero-padded layout. For the same day, "...10:05:00"
                    // against "...09:30:00" gives i > 0.
                    Integer i = ecgList.get(0).getMeasureTime().compareTo(fenreVanList.get(0).getMeasureTime());
                    LogUtils.d("i >= 0  " + ecgList.get(0).toString());
                    LogUtils.d("i >= 0  " + fenreVanList.get(0).toString());
                    // A tie (i == 0) goes to the combined ECG-and-oximetry record.
                    if (i > 0) {
                        setECGData(ecgList);
                    } else {
                        setECGOXDATA(fenreVanList);
                    }
                }
            }
        }
    }

    /**
     * Scales and bands for the four spot-oximetry gauges. The range strings in setOxData(int, int,
     * float, int) repeat these bands and must be changed together with them.
     */
    private void setOxCircleRange() {
        spo2_oxCircle.setBigRange(70, 100);
        spo2_oxCircle.setSmallRange(94, 100);

        pr_oxCircle.setBigRange(30, 280);
        pr_oxCircle.setSmallRange(60, 100);

        pi_oxCircle.setBigRange(0, 20);
        pi_oxCircle.setSmallRange(1, 20);

        rr_oxCircle.setBigRange(0, 70);
        rr_oxCircle.setSmallRange(12, 20);
    }

    /**
     * Spot-oximetry card. It uses only the first record the repository returns for the day and
     * needs only deviceDisplay to be non-null, not a display flag.
     */
    private void setOxData(String day){
        if (deviceDisplay != null) {
            OxSpotDataRepository oxRepository = new OxSpotDataRepository(getContext());
            List<OxSpotData> oxSpotDataList =oxRepository.loadByDate(day, IchoiceApplication.getInstance().userProfileInfo.getUserId());
            if(oxSpotDataList.isEmpty()){
                ox_measure.setVisibility(View.GONE);
            }else{
                setOxCircleRange();
                ox_measure.setVisibility(View.VISIBLE);
                OxSpotData oxSpotData = oxSpotDataList.get(0);
                int spO2 = oxSpotData.getSpo2();
                int pr = oxSpotData.getPr();
                float pi = oxSpotData.getPi();
                int rr = oxSpotData.getRr();
                setOxData(spO2, pr, pi, rr);
                // For example, SpO2 96 gives 26 * 270 / 30 = 234 degrees, PI 2.5 gives 2.5 * 13.5
                // = 33.75 degrees, and RR 16 gives 16 * 270 / 70 = about 61.7 degrees.
                float spo2Angle = getAngle(spO2, 70, 100);
                float prAngle = getAngle(pr, 30, 280);
                float piAngle = getAngle(pi, 0, 20);
                float rrAngle = getAngle(rr, 0, 70);
                spo2_oxCircle.animateTo(spo2Angle);
                pr_oxCircle.animateTo(prAngle);
                pi_oxCircle.animateTo(piAngle);
                rr_oxCircle.animateTo(rrAngle);
                // getLayoutParams is typed as ViewGroup.LayoutParams, so this constructor keeps
                // only width and height. Each pass therefore starts without the alignment rule
                // added on a previous render.
                RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(fl_rr.getLayoutParams());
                // A PI of exactly 0 is treated as no reading: its gauge is hidden and the RR gauge
                // is centred.
                if (pi == 0) {
                    fl_pi.setVisibility(View.GONE);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    fl_rr.setLayoutParams(layoutParams);
                } else {
                    fl_pi.setVisibility(View.VISIBLE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    fl_rr.setLayoutParams(layoutParams);

                }

            }
        }
    }
    /**
     * Scale card. The layout choice counts whether the session, temperature, spot-oximetry and
     * blood-pressure cards are visible, so this must run after those cards have been updated;
     * setViewData calls it last.
     */
    private void setScaleData(String time) {
        if (deviceDisplay != null) {
            if (deviceDisplay.getScaleDisplay() != 0) {
                ScaleDataRepository dataOperation = new ScaleDataRepository(this.getContext());
                List<ScaleData> scaleDataList = dataOperation.getRecordsOnDate(time, IchoiceApplication.getInstance().userProfileInfo.getUserId());
                if (scaleDataList.isEmpty()) {
                    scaleMeasure.setVisibility(View.GONE);
                } else {
                    scaleMeasure.setVisibility(View.VISIBLE);
                    // ECG visibility is not counted. With none of the four counted cards visible,
                    // the single-card layout is shown.
                    int count = 0;
                    if (wpo_measure.getVisibility() != View.GONE) {
                        count++;
                    }
                    if (temp_measure.getVisibility() != View.GONE) {
                        count++;
                    }
                    if (ox_measure.getVisibility() != View.GONE) {
                        count++;
                    }
                    if (bp_measure.getVisibility() != View.GONE) {
                        count++;
                    }
                    if (count == 0) {
                        layoutOne.setVisibility(View.VISIBLE);
                        layoutMore.setVisibility(View.GONE);
                    } else {
                        layoutOne.setVisibility(View.GONE);
                        layoutMore.setVisibility(View.VISIBLE);
                    }
                    ScaleData record = scaleDataList.get(0);
                    // Values are rounded half-up to one decimal from the exact binary value of the
                    // stored number.
                    bmiValue.setText(new BigDecimal(record.getBmi()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                    bmiValue2.setText(new BigDecimal(record.getBmi()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                    // Each gauge shows the value as a percent of a fixed maximum: BMI 50, fat rate
                    // 70 and weight 180 kg. BMI 22.5 gives 45.
                    BMIPercent.setValue(((record.getBmi() * 100) / 50));
                    BMIPercent2.setValue(((record.getBmi() * 100) / 50));

                    fatValue.setText(new BigDecimal(record.getFateRate()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                    fatValue2.setText(new BigDecimal(record.getFateRate()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                    // Fat rate 21 gives 21 * 100 / 70 = 30 percent of the gauge.
                    fatPercent.setValue(((record.getFateRate() * 100) / 70));
                    fatPercent2.setValue(((record.getFateRate() * 100) / 70));
                    // The weight unit comes from the profile, not from the unit broadcast. "1"
                    // shows kilograms, and any other value converts to pounds with
                    // HealthDataUtils.kgToLb.
                    if (IchoiceApplication.getInstance().userProfileInfo.getWeightUnit().equals("1")) {
                        weightValue.setText(new BigDecimal(record.getWeight()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                        weightValue2.setText(new BigDecimal(record.getWeight()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                        weightUnit2.setText(getResources().getString(R.string.kg));
                        weightUnit.setText(getResources().getString(R.string.kg));
                    } else {
                        weightUnit2.setText(getResources().getString(R.string.lbs));
                        weightUnit.setText(getResources().getString(R.string.lbs));
                        weightValue.setText(new BigDecimal(HealthDataUtils.kgToLb(record.getWeight())).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                        weightValue2.setText(new BigDecimal(HealthDataUtils.kgToLb(record.getWeight())).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
                    }

                    // The gauge always uses the stored kilograms whatever unit is shown: 72 kg
                    // gives 72 * 100 / 180 = 40.
                    weightPercent.setValue(((record.getWeight() * 100) / 180));
                    weightPercent2.setValue(((record.getWeight() * 100) / 180));
                }
            }
        }
    }

    /**
     * Temperature card, fed by the newest record of the day. The stored value is a text string in
     * Celsius; changeColor colours it by age group before the text is written.
     */
    private void setTempData(String timeAutoUi){
        if (deviceDisplay != null) {
            if (deviceDisplay.getTempDisplay() != 0) {
                List<TemperatureRecord> temperatureRecordList = BaseDao.getDaoSession(getActivity()).getCFT308DataDao().queryBuilder()
                        .where(CFT308DataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()),
                                CFT308DataDao.Properties.MeasureTime.like(timeAutoUi + "%")).orderDesc(CFT308DataDao.Properties.MeasureTime).list();
                if (temperatureRecordList.isEmpty()) {
                    temp_measure.setVisibility(View.GONE);
                } else {
                    temp_measure.setVisibility(View.VISIBLE);
                    TemperatureRecord temperatureRecord = temperatureRecordList.get(0);
                    Logger.log(TAG, temperatureRecord.toString());
                    changeColor(temperatureRecord.getTemp());
                    // Sizes are restored on every render because the Fahrenheit branch shrinks
                    // them for three-digit values.
                    temp_left.setTextSize(92);
                    temp_right.setTextSize(64);
                    if (tempUnit == 1) {
                        // The text is split so the last two characters render smaller: "36.5"
                        // becomes "36" and ".5". This assumes the stored text ends in a dot and
                        // one digit.
                        temp_left.setText(temperatureRecord.getTemp().substring(0, temperatureRecord.getTemp().length() - 2));
                        temp_right.setText(temperatureRecord.getTemp().substring(temperatureRecord.getTemp().length() - 2));
                        tv_unit.setText(getResources().getString(R.string.temp_unit));

                    } else if (tempUnit == 2) {

                        // Celsius to Fahrenheit: 36.5 * 9 / 5 + 32 = 97.7. The float result is
                        // turned into a string here and parsed again for formatting.
                        String end = String.valueOf((Float.parseFloat(temperatureRecord.getTemp()) * 9.0F / 5.0F + 32.0F));
                        DecimalFormat df = new DecimalFormat("#.0");
                        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
                        dfs.setDecimalSeparator('.');
                        df.setDecimalFormatSymbols(dfs);
                        // The "#.0" pattern with an English dot and half-up rounding always leaves
                        // one decimal, so the split below again yields ".d" on the right, whatever
                        // the device locale.
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        String strUp = df.format(Float.parseFloat(end));
                        if (!StringUtils.isBlank(strUp)) {
                            // Values of 100 or more get smaller fonts to fit: 38.0 C gives 100.4,
                            // split as "100" and ".4".
                            if (Float.parseFloat(strUp) >= 100) {
                                temp_left.setTextSize(80);
                                temp_right.setTextSize(56);
                            }
                            temp_left.setText(strUp.substring(0, strUp.length() - 2));
                            temp_right.setText(strUp.substring(strUp.length() - 2));

                        }
                        tv_unit.setText(getResources().getString(R.string.temp_unit1));
                    }
                    circleProgress.reset();
                    // The ring uses the stored Celsius value whatever unit is shown, mapping 32 to
                    // 0 and 42.9 to 100. For 36.5 that gives 4.5 * 100 / 10.9 = about 41.3.
                    circleProgress.setValue((float) (((Float.parseFloat(temperatureRecord.getTemp()) - 32) * 100) / 10.9));
                }
            }
        }
    }

    /**
     * 1 shows the stored Celsius text and 2 shows Fahrenheit; set from preferences in initData.
     */
    private int tempUnit;
    /**
     * Writes the shown day into the three date labels, refreshes the arrow images and passes the
     * date to the host activity. lan must already be set by initialize, and the host must be a
     * BaseActivty or the cast fails.
     */
    private void setTextDate() {
        // When lan is "1" the labels read year, month, day; otherwise month, day, year go into the
        // same three views. The month gets +1 because Calendar counts months from 0.
        if (lan.equals("1")) {
            AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_year);
            AppUtils.setCalendarFieldOffsetText(calendar,Calendar.MONTH,1,new StringBuilder(),"",tv_month);
            AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_day);

        } else {
            AppUtils.setCalendarFieldOffsetText(calendar,Calendar.MONTH,1,new StringBuilder(),"",tv_year);
            AppUtils.setCalendarFieldText(calendar, Calendar.DAY_OF_MONTH, new StringBuilder(), "", tv_month);
            AppUtils.setCalendarFieldText(calendar, Calendar.YEAR, new StringBuilder(), "", tv_day);
        }
        changeArrowImage(calendar);
        BaseActivty act = ((BaseActivty) getActivity());
        AppUtils.shareFormattedDate(calendar, "yyyy-MM-dd HH:mm:ss", act);
    }

    /**
     * Unit broadcast receiver. An "isunit" extra only changes how the next blood-pressure render
     * formats values.
     */
    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A unit broadcast re-renders only the scale card. Blood pressure picks up the new
                // isunit on the next setViewData. A missing extra (the scale's unit) keeps it.
                isunit = intent.getBooleanExtra("isunit", isunit);
                // Only the presence of this extra matters; setScaleData takes the weight unit from
                // the profile, so the profile must already hold the new unit when the broadcast
                // arrives.
                String weightUnitSystem = intent.getStringExtra("weightShowUnitSystem");
                if (weightUnitSystem != null) {
                    String dateString = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd");
                    setScaleData(dateString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Renders every card for the given day. new Handler() binds to the calling thread's looper,
     * and the zero-delay post defers the work until the current callback returns. Because day is
     * usually the shared calendar, the day rendered is whatever it holds when the task runs.
     */
    private void setViewData(final Calendar day) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Skips the render when the fragment is detached or its activity is finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            String timeAutoUi = DateUtils2.formatDate(day.getTime(), "yyyy-MM-dd");
                            setCbp1k1Data(timeAutoUi);
                            setTempData(timeAutoUi);
                            setOxData(timeAutoUi);
                            setEcgData(timeAutoUi);
                            // The session-record store is picked from the last four characters of
                            // the user's type-4 device name. A name shorter than four characters
                            // makes substring throw, and any other suffix runs neither routine,
                            // leaving the session card as it was.
                            String scaleName = deviceOperation.getNameByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 4);
                            if (!StringUtils.isBlank(scaleName)) {
                                String subName = scaleName.substring(scaleName.length() - 4);
                                switch (subName) {
                                    case "14B4":
                                        setW314Data(timeAutoUi);
                                        break;
                                    case "W628":
                                        setW628Data(timeAutoUi);
                                        break;
                                }
                            }
                            // Kept last because setScaleData decides its layout from the
                            // visibility the calls above have just set.
                            setScaleData(timeAutoUi);
                        }
                    });
                }
            }
        }, 0);
    }

    /**
     * True shows blood pressure in mmHg, false in kPa. It is seeded from the profile and replaced
     * by each unit broadcast that carries "isunit".
     */
    public boolean isunit = IchoiceApplication.getInstance().userProfileInfo.isMmHg();

    /**
     * Session card from the W314B4Store record for the day. getCode and getToken are parsed as
     * start and end times, and getLocale supplies the series passed to OreCalculator.
     */
    private void setW314Data(String timeAutoUi) {
        if (deviceDisplay != null) {
            if (deviceDisplay.getWpoDisplay() != 0) {
                W314B4Store store = new W314B4Store(getContext());
                List<ToggleOptions> records = store.getListByDate(IchoiceApplication.getInstance().userProfileInfo.getUserId(), timeAutoUi);
                if (records.isEmpty()) {
                    wpo_measure.setVisibility(View.GONE);
                } else {
                    wpo_measure.setVisibility(View.VISIBLE);
                    ToggleOptions record = records.get(0);
                    Date onedate = DateUtils2.parseDate(record.getCode(), "yyyy-MM-dd HH:mm:ss");
                    Date twodate = DateUtils2.parseDate(record.getToken(), "yyyy-MM-dd HH:mm:ss");
                    if (null != onedate && null != twodate) {
                        long timeone = onedate.getTime();
                        long timetwo = twodate.getTime();
                        // The duration is split into whole hours and the remaining minutes and
                        // seconds. A span of 26,730,000 ms gives 7 hours, 25 minutes and 30
                        // seconds.
                        hours = (int) ((timetwo - timeone) / (1000 * 60 * 60));
                        minute = (int) (((timetwo - timeone) / 60000) % 60);
                        seconds = (int) ((timetwo - timeone) / 1000 % 60);
                    }
                    // Minutes are not zero-padded, so 7 hours 5 minutes shows as "7:5".
                    measureHours.setText(hours + ":" + minute);
                    oreTimes = OreCalculator.countPeaks(record.getLocale());
                    AppUtils.appendAndSetText(new StringBuilder(), oreTimes, "", measureTimes);
                    if (null != onedate && null != twodate) {
                        // Events per hour, truncated to an int. The 60L keeps the product in long
                        // arithmetic; in int, 600 events times 3,600,000 would pass the int limit.
                        // For example, 60 events over 26,730,000 ms gives 216,000,000 / 26,730,000
                        // = 8. Equal start and end times make this long division throw
                        // ArithmeticException.
                        draw_Ahi = (int) ((oreTimes * 60L * 60 * 1000) / (twodate.getTime() - onedate.getTime()));
                    }
                    // The rate and the lowest SpO2 together choose the severity label in oreLevel.
                    minSpo = OreCalculator.minimumFilled(record.getLocale());
                    oreLevel(draw_Ahi, minSpo);
                }
            }
        }
    }

    /**
     * Same duration, event-rate and severity steps as setW314Data, but reading start and end times
     * and the SpO2 series from the first SleepStore record for the user and day.
     */
    private void setW628Data(String timeAutoUi) {
        if (deviceDisplay != null) {
            if (deviceDisplay.getWpoDisplay() != 0) {
                SleepStore sleepDataRepostory = new SleepStore(getContext());
                List<W628Data> w628Datas = sleepDataRepostory.getAllByUser(IchoiceApplication.getInstance().userProfileInfo.getUserId(), timeAutoUi);
                if (w628Datas.isEmpty()) {
                    wpo_measure.setVisibility(View.GONE);
                } else {
                    wpo_measure.setVisibility(View.VISIBLE);
                    W628Data w628Data = w628Datas.get(0);
                    String from = w628Data.getStartTime();
                    Date fromD = DateUtils2.parseDate(from, "yyyy-MM-dd HH:mm:ss");
                    String to = w628Data.getEndTime();
                    Date twodate = DateUtils2.parseDate(to, "yyyy-MM-dd HH:mm:ss");

                    if (null != fromD && null != twodate) {
                        long timeone = fromD.getTime();
                        long timetwo = twodate.getTime();
                        hours = (int) ((timetwo - timeone) / (1000 * 60 * 60));
                        minute = (int) (((timetwo - timeone) / 60000) % 60);
                        seconds = (int) ((timetwo - timeone) / 1000 % 60);
                    }
                    measureHours.setText(hours + ":" + minute);
                    oreTimes = OreCalculator.countPeaks(w628Data.getSpo2Data());
                    AppUtils.appendAndSetText(new StringBuilder(), oreTimes, "", measureTimes);
                    if (null != fromD && null != twodate) {
                        draw_Ahi = (int) ((oreTimes * 60L * 60 * 1000) / (twodate.getTime() - fromD.getTime()));
                    }
                    minSpo = OreCalculator.minimumFilled(w628Data.getSpo2Data());
                    oreLevel(draw_Ahi, minSpo);
                }
            }
        }
    }


    /**
     * Handles sharing, the two day arrows and opening the calendar picker. The arrows change the
     * shared calendar in place and re-render it.
     */
    @OnClick({R.id.calendar_left, R.id.calendar_right, R.id.calender_select,R.id.tv_share_ox})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_ox:
                if(getActivity()!=null){
                    ((BaseActivty)getActivity()).setShareTypeAndShow(PageKeys.OXI_REPORT);
                    BaseActivty act = ((BaseActivty) getActivity());
                    AppUtils.shareFormattedDate(calendar, "yyyy-MM-dd HH:mm:ss", act);
                }
                break;
            case R.id.calendar_left:
                // The left arrow stops at the creation day. The before test compares full
                // timestamps and isBegin compares calendar days, so the creation day itself is
                // covered whatever its time of day.
                Calendar begin = DateUtils.parseCalendar(beginDate);
                if (calendar.before(begin)) {
                    break;
                } else if (isBegin(calendar)) {
                    break;
                } else {
                    calendar.add(Calendar.DATE, -1);
                    setViewData(calendar);
                    setTextDate();
                }
                break;
            case R.id.calendar_right:
                // The right arrow stops at today. A shown day later than now is also refused.
                if (calendar.after(Calendar.getInstance())) {
                    break;
                } else if (DateUtils.isToday(calendar)) {
                    break;
                } else {
                    // setViewData is called before setTextDate, but its work is posted, so the
                    // labels and arrows update before the cards do.
                    calendar.add(Calendar.DATE, 1);
                    setViewData(calendar);
                    setTextDate();
                }
                break;
            case R.id.calender_select:
                // Opens CalenderSelectActivity with type 0 through BaseFragment's startActivity
                // helper and plays a slide-in-from-bottom transition.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                startActivity(CalenderSelectActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;

            default:
                break;
        }
    }


    /**
     * Chooses blue or grey arrow images from where the shown day lies between the creation day and
     * today. When several conditions match, the later checks win.
     */
    public void changeArrowImage(Calendar shownDay) {
        Calendar begin = DateUtils.parseCalendar(beginDate);
        // If today is the creation day there is nowhere to move, so both arrows are grey.
        if (isBegin(Calendar.getInstance())) {
            calendar_left.setImageResource(R.mipmap.icon_left_grey);
            calendar_right.setImageResource(R.mipmap.icon_right_grey);
        }else{
            // Today's report can only go back: left blue, right grey.
            if(DateUtils.isToday(shownDay)){
                calendar_left.setImageResource(R.mipmap.icon_left_blue);
                calendar_right.setImageResource(R.mipmap.icon_right_grey);
            }
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // The two timestamp comparisons include the time of day, so a day right on either edge
            // may match neither this test nor the others and keep its previous images.
            if (shownDay.after(begin)&&shownDay.before(yesterday)) {
                calendar_left.setImageResource(R.mipmap.icon_left_blue);
                calendar_right.setImageResource(R.mipmap.icon_right_blue);
            }
            // The creation day can only go forward: left grey, right blue.
            if(isBegin(shownDay)){
                calendar_left.setImageResource(R.mipmap.icon_left_grey);
                calendar_right.setImageResource(R.mipmap.icon_right_blue);
            }
        }
    }


    /**
     * Entry point called by BaseFragment. The order matters: lan is read first because setTextDate
     * needs it, and receivers are registered before any data load.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initialize() {
        // Concatenating with "" turns the stored preference into a string; a missing preference
        // gives "", which selects the month-day-year label order.
        lan = ""+PrefsUtils.get(getActivity(),"switch_zh_en","");
        initReceiver();
        // Data loads at once only when the guide was already seen and guideAlwaysShow is false.
        // Otherwise nothing loads until startInitData is called.
        if ((boolean) PrefsUtils.get(getContext(), "health_report_guide_1", false) && !IchoiceApplication.guideAlwaysShow) {
            iv_guide.setVisibility(View.GONE);
            initData();
        } else {
            // Without a listener the guide branch does nothing: no cards are hidden, no guide is
            // shown and no data loads.
            if (listener != null) {
                bp_measure.setVisibility(View.GONE);
                wpo_measure.setVisibility(View.GONE);
                temp_measure.setVisibility(View.GONE);
                ox_measure.setVisibility(View.GONE);
                ecg_measure.setVisibility(View.GONE);
                scaleMeasure.setVisibility(View.GONE);
                iv_guide.setVisibility(View.VISIBLE);
                // Fills the date labels with today in the same order setTextDate uses, since the
                // guide branch skips setTextDate.
                if(lan.equals("1")){
                    tv_year.setText(""+Calendar.getInstance().get(Calendar.YEAR));
                    tv_month.setText(""+(Calendar.getInstance().get(Calendar.MONTH)+1));
                    tv_day.setText(""+Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

                }else{
                    tv_year.setText(""+(Calendar.getInstance().get(Calendar.MONTH)+1));
                    tv_month.setText(""+Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    tv_day.setText(""+Calendar.getInstance().get(Calendar.YEAR));
                }
                // Hands the guide image to the listener with index 1.
                listener.onView(iv_guide, 1);
            }
        }
    }

    /**
     * Switches the guide overlay to a dark translucent background and the health_report_guide5
     * image.
     */
    public void changePic() {
        iv_guide.setBackground(getResources().getDrawable(R.color.color_b3000000));
        iv_guide.setImageDrawable(getResources().getDrawable(R.mipmap.health_report_guide5));
    }

    public FenreVanStartMeasureFragment.OnViewIndexListener getListener() {
        return listener;
    }

    /**
     * Set by the host through setListener before initialize; only the guide branch uses it.
     */
    private FenreVanStartMeasureFragment.OnViewIndexListener listener;

    public void setListener(FenreVanStartMeasureFragment.OnViewIndexListener listener) {
        this.listener = listener;

    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_report_measure;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after super.onCreateView has inflated contentViewID. The unbinder is kept so
        // onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers must have been registered by initialize; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are cleared, so nothing may touch the views until they
        // are bound again.
        unbinder.unbind();
    }

    public Unbinder unbinder;

    /**
     * Ends the guide. The stored flag makes later initialize calls skip the guide unless
     * guideAlwaysShow is set.
     */
    public void startInitData() {
        PrefsUtils.put(getContext(), "health_report_guide_1", true);
        iv_guide.setVisibility(View.GONE);
        initData();
    }


    /**
     * Writes the four spot-oximetry texts. PI and RR values of 0 count as missing and show "--",
     * and PI keeps Java's float text, so 3 shows as "3.0".
     */
    private void setOxData(int spo2, int pr, float pi, int rr) {
        AppUtils.setIntText(spo2, "", ox_spo2_data);
        AppUtils.setIntText(pr, "", ox_pr_data);
        if (pi == 0) {
            ox_pi_data.setText("--");
        } else {
            ox_pi_data.setText("" + pi);
        }
        if (rr == 0) {
            ox_rr_data.setText("--");
        } else {
            AppUtils.setIntText(rr, "", ox_rr_data);

        }
        // These fixed range labels repeat the small ranges in setOxCircleRange.
        ox_spo2_range.setText("94-100");
        ox_pr_range.setText("60-100");
        ox_pi_range.setText("1-20");
        ox_rr_range.setText("12-20");

    }

    // 把数值映射到 270 度的刻度弧上
    private float getAngle(float value, int bigStart, int bigEnd) {
        // Linear map of the big scale onto 270 degrees: bigStart gives 0 and bigEnd gives 270.
        // Values outside the scale give angles below 0 or above 270, since nothing clamps them. PI
        // 2.5 on 0 to 20 gives 33.75.
        return (value - bigStart) * (270f / (bigEnd - bigStart));
    }

    /**
     * int overload for whole-number readings. The subtraction is done in int, then multiplied in
     * float, giving the same angle as the float version for normal readings.
     */
    private float getAngle(int value, int bigStart, int bigEnd) {
        return (value - bigStart) * (270f / (bigEnd - bigStart));
    }
}
