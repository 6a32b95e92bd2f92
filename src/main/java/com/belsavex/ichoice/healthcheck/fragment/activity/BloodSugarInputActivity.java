/*
 * Manual blood-glucose entry screen. Four tappable fields open pickers or a dialog, and each
 * writes both the on-screen text and one BloodSugarData record that init builds. The value picker
 * offers 1.1 to 33.2 mmol/L in tenths. The date picker limits the time to the past year. The state
 * picker preselects a meal state from the current time of day. Pressing OK saves only when a value
 * and a measure time are set; it inserts the record, starts a sync and shows a result dialog whose
 * cancel callback runs init again, so each entry gets a fresh record and UUID.
 */
package com.belsavex.ichoice.healthcheck.fragment.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.bloodsugar.IsensBloodSugarFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.BloodSugarDialogFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.BloodSugarRemarkDialogFragment;

import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;
import app.data.ecg.BaseDao;
import app.data.ecg.RecentMeasureSync;
import app.data.ecg.UserProfileRepository;
import app.model.BloodSugarData;
import app.model.UserInfo;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Listens to both dialogs it opens: remarkConfirmed receives the remark text, and cancelClick
 * resets the form after a save.
 */
public class BloodSugarInputActivity extends BaseActivty implements BloodSugarRemarkDialogFragment.RemarkClickListener,
        BloodSugarDialogFragment.CancelClickListener {
    @BindView(R.id.tv_input_1)
    public TextView tv_input_1;
    @BindView(R.id.tv_input_2)
    public TextView tv_input_2;
    @BindView(R.id.tv_input_3)
    public TextView tv_input_3;
    @BindView(R.id.tv_input_4)
    public TextView tv_input_4;
    /**
     * Six measure-state labels in picker order; index i maps to measure mode i + 1 and to slot i +
     * 1 checked in initMeasureMode.
     */
    public List<String> unitList;
    private TimePickerView timePicker;
    /**
     * Record being edited; init replaces it, so every value set by the pickers belongs to the
     * current entry only.
     */
    private BloodSugarData bloodSugarData;
    private BloodSugarDialogFragment bloodSugarDialogFragment;
    private BloodSugarRemarkDialogFragment remarkDialogFragment;
    private com.bigkoo.pickerview.view.OptionsPickerView optionsPickerView;
    /**
     * Used both for logging and as the fragment tag of the remark and result dialogs.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Picker index of the measure state, or -1 when none; initMeasureMode presets it from the
     * clock and the state picker overwrites it when the user chooses.
     */
    private int selectUnitIndex = 0;

    /**
     * The record is stored first, then synced, then shown. The dialog is not cancelable, so the
     * user leaves it through its cancel callback, which resets the form.
     */
    private void gotoResult() {
        BaseDao.getDaoSession(this).getBloodSugarDao().insert(bloodSugarData);
        RecentMeasureSync.syncBloodSugar();
        bloodSugarDialogFragment = new BloodSugarDialogFragment();
        bloodSugarDialogFragment.setBloodSugarData(bloodSugarData);
        bloodSugarDialogFragment.setClickListener(this);
        bloodSugarDialogFragment.setCancelable(false);
        bloodSugarDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Resets the form for a new entry; it runs from initialize and again from cancelClick after
     * each save.
     */
    private void init() {
        // Cleared before initPicker, so the state index stays -1 when the current time falls into
        // no slot.
        selectUnitIndex=-1;
        tv_input_1.setText("");
        tv_input_2.setText("");
        tv_input_3.setText("");
        tv_input_4.setText("");
        bloodSugarData = new BloodSugarData();
        // The profile is looked up by the application's current user ID, and the record's user ID
        // is taken from that profile.
        UserInfo userInfo = new UserProfileRepository(this).getProfileByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        bloodSugarData.setUuid(UuidUtils.generateUuid());
        bloodSugarData.setUserId(userInfo.getUserId());
        bloodSugarData.setSource("ManualInput");

        // Runs after the record exists, because the lists built here feed picker callbacks that
        // write into the record.
        initPicker();
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_blood_sugar_input;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.ox_input_title), true);
        setLeftBtnFinish();

        init();
    }

    /**
     * ButterKnife routes all five views here: each input field opens its own editor, and tv_ok
     * validates and saves.
     */
    @OnClick({R.id.tv_input_1, R.id.tv_input_2, R.id.tv_input_3, R.id.tv_input_4, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_input_1:
                initMeasureDataPicker();
                break;
            case R.id.tv_input_2:
                initDatePicker();
                break;
            case R.id.tv_input_3:
                settingMeasureState();
                break;
            case R.id.tv_input_4:
                // A new dialog each time, seeded with the shown remark so editing continues from
                // it; the result returns through remarkConfirmed.
                remarkDialogFragment = new BloodSugarRemarkDialogFragment();
                remarkDialogFragment.setClickListener(this);
                remarkDialogFragment.setContent(tv_input_4.getText().toString().trim());
                remarkDialogFragment.setCancelable(false);
                remarkDialogFragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.tv_ok:
                saveData();
                break;
        }
    }

    /**
     * Builds and shows the date-time picker, opening at the previously chosen time if one is
     * shown, otherwise at now.
     */
    private void initDatePicker() {
        //时间选择器
        final Calendar calendar = Calendar.getInstance();
        // The select callback below writes the shown text in this same pattern, so parsing it back
        // restores the last choice.
        if (!StringUtils.isBlank(tv_input_2.getText().toString().trim())) {
            Date date = DateUtils2.parseDate(tv_input_2.getText().toString().trim(), "yyyy-MM-dd HH:mm");
            calendar.setTime(date);
        }
        // Lower bound of the selectable range is one year before now; the upper bound is the
        // current moment, so future times cannot be chosen.
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.add(Calendar.YEAR, -1);
        //时间选择器
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(BloodSugarInputActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The display keeps minutes only, while the record stores a full timestamp with
                // seconds; saveData rejects the entry while this stored value is blank.
                calendar.setTime(date);
                tv_input_2.setText(DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm"));
                bloodSugarData.setMeasureTime(DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        })
                .setTitleText("")
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getString(R.string.done))//确认按钮文字
                .setContentTextSize(18)
                .setTitleSize(20)
                .setRangDate(lastCalendar, Calendar.getInstance())
                .setDate(calendar)
                .setLabel(getString(R.string.y), getString(R.string.m), getString(R.string.d), getString(R.string.h), getString(R.string.min), null)
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        timePicker.show();
    }

    /**
     * 测量状态拾取
     */
    private void settingMeasureState() {
        // Choosing state index n stores measure mode n + 1, so the six labels map to modes 1
        // through 6; for example, the third label gives mode 3.
        optionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(BloodSugarInputActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                LogUtils.d("onOptionsSelect " + options1);
                selectUnitIndex = options1;
                bloodSugarData.setMeasureMode(options1+1);
                tv_input_3.setText(unitList.get(selectUnitIndex));
            }
        })
                .setTitleText(getString(R.string.bloodsugar_input3))
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getString(R.string.done))//确认按钮文字
                .setContentTextSize(18)
                .setTitleSize(20)
                .build();
        optionsPickerView.setPicker(unitList);
        // Opens on the state chosen last or, before any choice, on the one guessed from the time
        // of day.
        optionsPickerView.setSelectOptions(selectUnitIndex);
        optionsPickerView.show();
    }

    /**
     * 血糖测量范围
     */
    private void initMeasureDataPicker() {
        // Two-column value picker: the first column holds the whole part, and the second holds the
        // decimal parts that belong to the chosen whole part.
        optionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(BloodSugarInputActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                LogUtils.d("onOptionsSelect " + options1 + "  " + options2);
                lastFirstIndex = options1;
                lastSecondIndex = options2;
                // The two columns join into a decimal string: indices (4, 3) give "5" + ".3" =
                // "5.3", stored as 5.3f and shown as "5.3 mmol/L". Row "1" starts at ".1", so its
                // index 0 gives "1.1", not "1.0".
                String pickerString = firstDataLists.get(options1) + secondSugarDataList.get(options1).get(options2);
                tv_input_1.setText(pickerString + " mmol/L");
                bloodSugarData.setValue(Float.parseFloat(pickerString));
            }
        })
                .setTitleText("")
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setTitleText("mmol/L")
                .setSubmitText(getString(R.string.done))//确认按钮文字
                .setContentTextSize(18)
                .setTitleSize(20)
                .build();
        optionsPickerView.setPicker(firstDataLists, secondSugarDataList);
        // The remembered indices let the picker reopen on the last value; before any choice they
        // point at 5.0, as set in initPicker.
        optionsPickerView.setSelectOptions(lastFirstIndex, lastSecondIndex);
        optionsPickerView.show();
    }

    /**
     * Guesses the measure state from the current time and stores only its index in
     * selectUnitIndex; the record's measure mode and the state text stay unset until the user
     * picks.
     */
    private void initMeasureMode() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        Date slotStart = null;
        Date slotEnd = null;
        Date nowTime = null;
        try {
            // Formatting now as "HH:mm" and parsing it back drops the date, so nowTime falls on
            // the same base day as the parsed slot bounds and can be compared with them.
            String nowText = sdf.format(new Date());
            nowTime = sdf.parse(nowText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Slots i = 1 to 6 match unitList entries i - 1; the first slot that belongCalendar
        // accepts sets the index and ends the loop.
        for (int i = 1; i <= 6; i++) {
            try {
                switch (i) {
                    case 1:
                        slotStart = sdf.parse("00:00");
                        slotEnd = sdf.parse("08:00");
                        break;
                    case 2:
                        slotStart = sdf.parse("8:00");
                        slotEnd = sdf.parse("10:00");
                        break;
                    case 3:
                        slotStart = sdf.parse("10:00");
                        slotEnd = sdf.parse("12:30");
                        break;
                    case 4:
                        slotStart = sdf.parse("12:30");
                        slotEnd = sdf.parse("15:00");
                        break;
                    case 5:
                        slotStart = sdf.parse("15:00");
                        slotEnd = sdf.parse("18:30");
                        break;
                    case 6:
                        slotStart = sdf.parse("18:30");
                        slotEnd = sdf.parse("23:00");
                        break;
                }
                // For example, at 09:15 slot 1 (00:00 to 08:00) fails and the late-night check
                // fails; if belongCalendar accepts slot 2 (8:00 to 10:00), selectUnitIndex becomes
                // 1, the second label.
                if (IsensBloodSugarFragment.belongCalendar(nowTime, slotStart, slotEnd)) {
                    selectUnitIndex = i - 1;
                    break;
                } else {
                    // On the first pass only, times from 23:00 to 24:00 also map to index 0, the
                    // same state as the early-morning slot. SimpleDateFormat is lenient by
                    // default, so "24:00" parses as midnight of the next day.
                    if (i == 1) {
                        slotStart = sdf.parse("23:00");
                        slotEnd = sdf.parse("24:00");
                        if (IsensBloodSugarFragment.belongCalendar(nowTime, slotStart, slotEnd)) {
                            selectUnitIndex = i - 1;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whole parts "1" to "33" for the first column of the value picker.
     */
    public List<String> firstDataLists = new ArrayList<>();
    /**
     * Decimal parts for each whole part, in the same order as firstDataLists.
     */
    public List<List<String>> secondSugarDataList = new ArrayList<>();
    /**
     * Last chosen value-picker indices; initPicker resets them to the position of 5.0.
     */
    private int lastFirstIndex = -1;
    private int lastSecondIndex = -1;

    /**
     * Builds the state labels and the value lists. The value lists are cleared first because this
     * method runs again after every save.
     */
    private void initPicker() {
        unitList = new ArrayList<>();
        unitList.add(BloodSugarInputActivity.this.getString(R.string.fasting));
        unitList.add(BloodSugarInputActivity.this.getString(R.string.post_bf));
        unitList.add(BloodSugarInputActivity.this.getString(R.string.pre_lun));
        unitList.add(BloodSugarInputActivity.this.getString(R.string.post_lun));
        unitList.add(BloodSugarInputActivity.this.getString(R.string.pre_din));
        unitList.add(BloodSugarInputActivity.this.getString(R.string.post_din));

        initMeasureMode();

        firstDataLists.clear();
        secondSugarDataList.clear();
        for (int i = 1; i <= 33; i++) {
            List<String> secondList = new ArrayList<>();
            firstDataLists.add(i + "");
            // Whole part 1 gets ".1" to ".9" and 33 gets ".0" to ".2", so the range is 1.1 to
            // 33.2; every other whole part gets ".0" to ".9".
            if (i == 1) {
                for (int j = 1; j < 10; j++) {
                    secondList.add("." + j);
                }
            } else if (i == 33) {
                for (int j = 0; j < 3; j++) {
                    secondList.add("." + j);
                }
            } else {
                for (int j = 0; j < 10; j++) {
                    secondList.add("." + j);
                }
            }
            secondSugarDataList.add(secondList);
        }
        // Default selection 5.0: "5" sits at index 4, and ".0" at index 0 of its list.
        lastFirstIndex = firstDataLists.indexOf("5");
        lastSecondIndex = secondSugarDataList.get(lastFirstIndex).indexOf(".0");
    }

    /**
     * Called when the result dialog closes; it starts a new entry instead of finishing the screen.
     */
    @Override
    public void cancelClick() {
        Logger.debug(TAG, "cancelClick");
        init();
    }

    @Override
    public void remarkConfirmed(String remark) {
        tv_input_4.setText(remark);
        bloodSugarData.setRemark(remark);
    }

    private void saveData() {
        // The value and the measure time are checked here; state and remark may still be unset
        // when saving.
        if (StringUtils.isBlank(bloodSugarData.getValueText()) || bloodSugarData.getValue() <= 0 || StringUtils.isBlank(bloodSugarData.getMeasureTime())) {
            // A failed check only shows a toast; nothing is stored.
            ToastUtils2.showShortToast(BloodSugarInputActivity.this, getString(R.string.tip_empty));
        } else {
            gotoResult();
        }
    }
}
