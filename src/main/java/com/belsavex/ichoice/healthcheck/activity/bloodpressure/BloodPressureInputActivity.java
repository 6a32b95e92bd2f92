/*
 * Lets the user enter a blood-pressure reading by hand and store it as a record. initialize reads
 * the unit preference and fills a new record with a fresh uuid, the current profile's user id and
 * a manual-input source, then builds the value lists. Taps on the time, systolic, diastolic and
 * pulse fields open pickers whose callbacks write both the label and the record. The confirm tap
 * validates the record, inserts it, triggers a sync and closes the screen. The record, the three
 * value lists and the last picked indexes are state that all these callbacks share.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.data.ecg.BloodPressureDao;
import app.data.ecg.RecentMeasureSync;
import app.data.ecg.UserProfileRepository;
import app.device.util.HealthDataUtils;
import app.device.util.StatusBarUtils;
import app.model.BloodPressureRecord;
import app.model.UserInfo;
import app.util2.DateUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BloodPressureInputActivity extends BaseActivty {
    private String TAG = getClass().getSimpleName();

    private TimePickerView timePicker;
    private BloodPressureDao cbp1k1Operation;
    /**
     * Record built up across the picker callbacks and saved by saveData; pressures reach it in
     * mmHg whichever unit the user picks in.
     */
    private BloodPressureRecord cbp1k1Data;

    /**
     * Raw values last picked, in the displayed unit for sys and dis, and -1 until a pick; the
     * record, not these, is what gets saved.
     */
    private int sys = -1;
    private int dis = -1;
    private int pr = -1;

    /**
     * Indexes into the value lists, used to reopen each picker at its last choice; initPicker
     * replaces the -1 with a default index.
     */
    private int lastSysIndex = -1;
    private int lastDiaIndex = -1;
    private int lastPrIndex = -1;

    @BindView(R.id.tv_measure)
    public TextView tv_measure;

    @BindView(R.id.tv_sys)
    public TextView tv_sys;


    @BindView(R.id.tv_dis)
    public TextView tv_dis;


    @BindView(R.id.tv_pr)
    public TextView tv_pr;
    private OptionsPickerView optionsPickerView;

    /**
     * Picker choices filled once by initPicker; the systolic and diastolic lists hold mmHg or kPa
     * values depending on isunit.
     */
    public List<Integer> SysDataLists = new ArrayList<>();
    public List<Integer> DiaDataLists = new ArrayList<>();
    public List<Integer> PrDataLists = new ArrayList<>();

    @BindView(R.id.ll)
    public LinearLayout ll;

    /**
     * True when the profile prefers mmHg; it is read once in initialize, so the lists and labels
     * keep that unit for the screen's lifetime.
     */
    private boolean isunit ;


    @Override
    public int contentViewID() {
        return R.layout.activity_bp_input;
    }


    /**
     * Shows an overlay once per label, unless always-show is set, highlighting ll with a rounded
     * frame and a hint layout below it. The status bar is tinted while the overlay is up and given
     * a translucent tint again when it is removed.
     */
    private void checkGuideView(){
        NewbieGuide.with(this)
                .setLabel(getClass().getSimpleName())
                .setShowCounts(1)
                .alwaysShow(IchoiceApplication.guideAlwaysShow)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(ll, HighLight.Shape.ROUND_RECTANGLE,  (int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_8),new RelativeGuide(R.layout.view_guide_activity_bp_input,Gravity.BOTTOM))
                        .setLayoutRes(R.layout.view_guide_temp_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        StatusBarUtils.setStatusBarColor(BloodPressureInputActivity.this, BloodPressureInputActivity.this.getResources().getColor( R.color.color_04d9b4));
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // An alpha of 179 out of 255 is about 70% opacity.
                        StatusBarUtils.setStatusBarColorWithAlpha(BloodPressureInputActivity.this, BloodPressureInputActivity.this.getResources().getColor( R.color.color_04d9b4), 179);
                    }
                })
                .show();
    }



    @Override
    public void initialize() {
        setTopTitle(getString(R.string.ox_input_title), true);
        setLeftBtnFinish();
        // isunit must be set before initPicker runs, because the lists are built from it.
        isunit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        cbp1k1Data = new BloodPressureRecord();
        cbp1k1Operation = new BloodPressureDao(this);

        UserInfo info = new UserProfileRepository(this)
                .getProfileByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());

        // An empty measure time marks the time as not chosen yet; saveData refuses to save until
        // the date picker fills it.
        cbp1k1Data.setMeasureTime("");
        cbp1k1Data.setUuid(UuidUtils.generateUuid());
        cbp1k1Data.setUserId(info.getUserId());
        cbp1k1Data.setDataSource("ManualInput");
        initPicker();
    }

    /**
     * Each tap builds a fresh picker rather than reusing the previous one.
     */
    @OnClick({R.id.tv_measure, R.id.tv_sys, R.id.tv_dis, R.id.tv_pr, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_measure:
                initDatePicker();
                break;
            case R.id.tv_sys:
                initMeasureDataPicker(tv_sys);
                break;
            case R.id.tv_dis:
                initMeasureDataPicker(tv_dis);
                break;
            case R.id.tv_pr:
                initMeasureDataPicker(tv_pr);
                break;
            case R.id.tv_ok:
                saveData();
                break;
        }
    }

    private void initDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        // When a time was already picked, the picker reopens on it; the parse format matches the
        // format the label is written in below.
        if (!StringUtils.isBlank(tv_measure.getText().toString().trim()))
            calendar.setTime(DateUtils2.parseDate(tv_measure.getText().toString().trim(), "yyyy-MM-dd HH:mm"));
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from one year ago up to the moment the picker is built, so a
        // future time can't be picked.
        startDate.add(Calendar.YEAR, -1);
        timePicker = new TimePickerBuilder(this,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        calendar.setTime(date);
                        tv_measure.setText(DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm"));
                        // All four timestamps get the same value, in a format with seconds, while
                        // the label leaves seconds out.
                        cbp1k1Data.setMeasureTime(DateUtils2.formatDate(calendar.getTime(),"yyyy-MM-dd HH:mm:ss"));
                        cbp1k1Data.setUpdateTime(DateUtils2.formatDate(calendar.getTime(),"yyyy-MM-dd HH:mm:ss"));
                        cbp1k1Data.setCreateTime(DateUtils2.formatDate(calendar.getTime(),"yyyy-MM-dd HH:mm:ss"));
                        cbp1k1Data.setTestTime(DateUtils2.formatDate(calendar.getTime(),"yyyy-MM-dd HH:mm:ss"));
                    }
                })
                .setTitleText("")
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setContentTextSize(18)
                .setTitleSize(20)
                .setRangDate(startDate, Calendar.getInstance())
                .setDate(calendar)
                .setLabel(getString(R.string.y), getString(R.string.m), getString(R.string.d), getString(R.string.h), getString(R.string.min), null)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        timePicker.show();
    }


    private void initMeasureDataPicker(final TextView tv) {

        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                LogUtils.d("onOptionsSelect " + options1);
                // The tapped view's id decides which list options1 indexes into and which record
                // field receives the value.
                switch (tv.getId()) {
                    case R.id.tv_sys:
                        lastSysIndex = options1;
                        sys = SysDataLists.get(options1);
                        if (isunit) {
                            tv.setText(sys + " " + getString(R.string.mmHg));
                            cbp1k1Data.setSysPressure(sys);
                        } else {
                            tv.setText(sys + " " + getString(R.string.kPa));
                            // In kPa mode the label shows the picked kPa value, but the record
                            // receives it converted to mmHg.
                            cbp1k1Data.setSysPressure(HealthDataUtils.kPaToMmHg(sys));
                        }
                        break;
                    case R.id.tv_dis:
                        lastDiaIndex = options1;
                        dis = DiaDataLists.get(options1);
                        if (isunit) {
                            tv.setText(dis + " " + getString(R.string.mmHg));
                            cbp1k1Data.setDiaPressure(dis);
                        } else {
                            tv.setText(dis + " " + getString(R.string.kPa));
                            // Same conversion as systolic: a kPa label, with mmHg stored.
                            cbp1k1Data.setDiaPressure(HealthDataUtils.kPaToMmHg(dis));
                        }
                        break;
                    case R.id.tv_pr:
                        lastPrIndex = options1;
                        pr = PrDataLists.get(options1);
                        tv.setText(pr + " " + getString(R.string.bpm_));
                        cbp1k1Data.setPulse(pr);
                        break;
                }

            }
        }).setTitleText("")
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setContentTextSize(18)
                .setTitleSize(20)
                .build();
        // Reopens at the last chosen index, or at the default set by initPicker if nothing was
        // picked yet.
        switch (tv.getId()) {
            case R.id.tv_sys:
                optionsPickerView.setSelectOptions(lastSysIndex);
                optionsPickerView.setPicker(SysDataLists);
                break;
            case R.id.tv_dis:
                optionsPickerView.setSelectOptions(lastDiaIndex);
                optionsPickerView.setPicker(DiaDataLists);
                break;
            case R.id.tv_pr:
                optionsPickerView.setSelectOptions(lastPrIndex);
                optionsPickerView.setPicker(PrDataLists);
                break;
        }

        optionsPickerView.show();
    }



    /**
     * In mmHg mode systolic runs 50..280, so 120 sits at index 70, and diastolic runs 40..280,
     * putting 80 at index 40. In kPa mode 7..37 puts 15 at index 8, and 5..37 puts 11 at index 6.
     * Pulse runs 30..280 in either mode, putting 70 at index 40. A second call would append
     * duplicates to the lists.
     */
    private void initPicker() {

        if (isunit) {
            for (int i = 50; i <= 280; i++) SysDataLists.add(i);
            lastSysIndex = SysDataLists.indexOf(120);
            for (int i = 40; i <= 280; i++) DiaDataLists.add(i);
            lastDiaIndex = DiaDataLists.indexOf(80);

        } else {
            for (int i = 7; i <= 37; i++) SysDataLists.add(i);
            lastSysIndex = SysDataLists.indexOf(15);
            for (int i = 5; i <= 37; i++) DiaDataLists.add(i);
            lastDiaIndex = DiaDataLists.indexOf(11);
        }
        for (int i = 30; i <= 280; i++) PrDataLists.add(i);
        lastPrIndex = PrDataLists.indexOf(70);

    }


    private void saveData() {
        // A zero systolic, diastolic or pulse counts as not entered, and so does a blank uuid or
        // measure time. The record is then left unsaved and the screen stays open.
        if (StringUtils.isBlank(cbp1k1Data.getUuid())||StringUtils.isBlank(cbp1k1Data.getMeasureTime())||cbp1k1Data.getSysPressure()==0||cbp1k1Data.getDiaPressure()==0||cbp1k1Data.getPulse()==0){
            ToastUtils2.showLongStringToast(this,getString(R.string.tip_empty));
            return;
        }
        // Only a record that passed the checks above gets here: it is stored first, then the
        // recent-measure sync runs, and the screen closes after the success toast.
        cbp1k1Operation.insertOrReplaceGetId(cbp1k1Data);
        RecentMeasureSync.syncBloodPressure();
        ToastUtils2.showLongStringToast(this,getString(R.string.save_success));
        finish();
    }


}
