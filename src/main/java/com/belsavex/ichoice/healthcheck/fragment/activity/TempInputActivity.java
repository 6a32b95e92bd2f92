/*
 * Lets the user enter a temperature reading by hand and save it as a TemperatureRecord. initialize
 * reads the preferred unit, prepares a blank record with a new uuid, the current user's id and
 * source "ManualInput", then fills the two-level picker lists. Tapping the time field opens a
 * date-time picker, and tapping the temperature field opens an options picker. Each confirmed
 * choice updates both the label and the record, and the temperature is always stored in Celsius.
 * The OK button validates the record, saves it through the repository, triggers a temperature sync
 * and closes the screen.
 */
package com.belsavex.ichoice.healthcheck.fragment.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.data.ecg.RecentMeasureSync;
import app.data.ecg.TemperatureRepository;
import app.data.ecg.UserProfileRepository;
import app.model.TemperatureRecord;
import app.model.UserInfo;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Records a temperature measurement entered by hand
 */
public class TempInputActivity extends BaseActivty {
    private String TAG = this.getClass().getSimpleName();


    private TimePickerView timePicker;

    private OptionsPickerView optionsPickerView;
    /**
     * Record under construction: the measure time is stored as "yyyy-MM-dd HH:mm:ss" and the
     * temperature as Celsius text with one decimal.
     */
    private TemperatureRecord cft308Data;

    private TemperatureRepository temperatureOperation;
    @BindView(R.id.tv_measure)
    public TextView tv_measure;

    @BindView(R.id.tv_temp)
    public TextView tv_temp;
    /**
     * 1 means Celsius and 2 means Fahrenheit; initialize sets it before the picker lists are
     * built, because their contents depend on it.
     */
    private int selectUnitIndex = 1;

    @Override
    public int contentViewID() {
        return R.layout.activity_temp_input;
    }


    /**
     * Builds a fresh picker on every tap, so it always starts from the time currently shown in the
     * label.
     */
    private void initDatePicker() {
        Calendar selectCalender = Calendar.getInstance();
        // An empty label, as on first open, leaves the picker at the current time; otherwise the
        // shown "yyyy-MM-dd HH:mm" value is preselected.
        if (!StringUtils.isBlank(tv_measure.getText().toString().trim())) {
            selectCalender.setTime(DateUtils2.parseDate(tv_measure.getText().toString().trim(), "yyyy-MM-dd HH:mm"));
        }
        Calendar startCalender = Calendar.getInstance();
        // The range runs from one year ago to now, so a future time can't be chosen.
        startCalender.add(Calendar.YEAR, -1);
        timePicker = new TimePickerBuilder(TempInputActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectCalender.setTime(date);

                tv_measure.setText(DateUtils2.formatDate(selectCalender.getTime(), "yyyy-MM-dd HH:mm"));
                // The label shows minutes, while the record gets a value with a seconds field in
                // the format the store expects.
                cft308Data.setMeasureTime(DateUtils2.formatDate(selectCalender.getTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        }).setTitleText("").setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.done)).setContentTextSize(18)
                .setTitleSize(20).setRangDate(startCalender, Calendar.getInstance()).setDate(selectCalender)
                .setLabel(getString(R.string.y), getString(R.string.m), getString(R.string.d),
                        getString(R.string.h), getString(R.string.min), null).setType(new boolean[]{true, true, true, true, true, false}).build();
        timePicker.show();
    }

    /**
     * Entry i of the outer list is a whole-degree string, and entry i of the inner lists holds the
     * decimal suffixes allowed after it.
     */
    public List<String> firstDataLists = new ArrayList<>();
    public List<List<String>> secondTempDataList = new ArrayList<>();
    /**
     * -1 means no remembered selection; initPicker replaces these with a default, and each
     * confirmed choice overwrites them.
     */
    private int lastIndex = -1;
    private int lastSecondIndex = -1;

    private void initMeasureDataPicker() {

        optionsPickerView = new OptionsPickerBuilder(TempInputActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                LogUtils.d("onOptionsSelect " + options1 + "  " + option2);
                lastIndex = options1;
                lastSecondIndex = option2;
                // Joins the two columns into a number string, e.g. "36" + ".5" gives "36.5".
                String tempText = firstDataLists.get(options1) + secondTempDataList.get(options1).get(option2);
                if (selectUnitIndex == 1) {//℃
                    tv_temp.setText(tempText + " " + getString(R.string.temp_unit));
                    cft308Data.setTemp(tempText);
                } else {
                    tv_temp.setText(tempText + " " + getString(R.string.temp_unit1));
                    float fahrenheit = Float.parseFloat(tempText);
                    // Converts Fahrenheit to Celsius, e.g. 97.7 °F gives (97.7 - 32) / 1.8 = 36.5
                    // °C; HALF_UP rounding to one decimal absorbs float error around values like
                    // this.
                    float celsius = (float) ((fahrenheit - 32) / 1.8);
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    // Forces '.' as the separator so the stored text reads the same under any
                    // device locale.
                    DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
                    dfs.setDecimalSeparator('.');
                    decimalFormat.setDecimalFormatSymbols(dfs);
                    decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                    String celsiusText = decimalFormat.format(celsius);
                    cft308Data.setTemp(celsiusText);
                }
            }
        }).setTitleText("")
                .setCancelText(getString(R.string.cancel))
                .setTitleText( selectUnitIndex == 1 ? getString(R.string.temp_unit) : getString(R.string.temp_unit1))
                .setSubmitText(getString(R.string.done))
                .setContentTextSize(18).setTitleSize(20)
                .build();

        optionsPickerView.setPicker(firstDataLists, secondTempDataList);
        // Reopens the picker on the last confirmed value, or on the default set by initPicker.
        if (lastIndex != -1 && lastSecondIndex != -1) {
            optionsPickerView.setSelectOptions(lastIndex, lastSecondIndex);
        }
        optionsPickerView.show();
    }


    private void initPicker() {
        // Appends to the lists without clearing them, so it must run only once, as initialize
        // does. Celsius gives 11 whole degrees, 32 to 42, with ten decimals each, so values run
        // from 32.0 to 42.9 and default to 36.5.
        if (selectUnitIndex == 1) {
            for (int i = 32; i <= 42; i++) {
                ArrayList<String> secondTempList = new ArrayList<>();
                firstDataLists.add("" + i);
                for (int j = 0; j < 10; j++) {
                    secondTempList.add("." + j);
                }
                secondTempDataList.add(secondTempList);
            }
            lastIndex = firstDataLists.indexOf("36");
            lastSecondIndex = secondTempDataList.get(lastIndex).indexOf(".5");
        } else {
            // Fahrenheit gives 21 whole degrees, 89 to 109, and defaults to 97.7.
            for (int i = 89; i <= 109; i++) {
                ArrayList<String> secondTempList = new ArrayList<>();
                firstDataLists.add("" + i);
                // The first and last rows are trimmed so the range, 89.6 °F to 109.2 °F, matches
                // about 32.0 °C to 42.9 °C.
                if (i == 89) {
                    for (int j = 6; j < 10; j++) {
                        secondTempList.add("." + j);
                    }
                } else if (i == 109) {
                    for (int j = 0; j < 3; j++) {
                        secondTempList.add("." + j);
                    }
                } else {
                    for (int j = 0; j < 10; j++) {
                        secondTempList.add("." + j);
                    }
                }
                secondTempDataList.add(secondTempList);
            }
            lastIndex = firstDataLists.indexOf("97");
            lastSecondIndex = secondTempDataList.get(lastIndex).indexOf(".7");
        }
    }

    @OnClick({R.id.tv_measure, R.id.tv_temp, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_measure:
                initDatePicker();
                break;
            case R.id.tv_temp:
                initMeasureDataPicker();
                break;
            case R.id.tv_ok:
                saveData();
                break;
        }
    }

    private void saveData() {
        // The measure time starts as "" and the temperature is set only when a picker choice is
        // confirmed. The highlighted default therefore isn't saved until the user confirms it.
        if (StringUtils.isBlank(cft308Data.getMeasureTime()) || StringUtils.isBlank(cft308Data.getTemp())) {
            ToastUtils2.showLongStringToast(TempInputActivity.this, getString(R.string.tip_empty));
            return;
        }

        temperatureOperation.insertOrReplaceGetId(cft308Data);
        // Sync runs only after the record is written, so it sees the new entry.
        RecentMeasureSync.syncTemperature();

        ToastUtils2.showLongStringToast(TempInputActivity.this, getString(R.string.save_success));
        finish();
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.ox_input_title), true);
        setLeftBtnFinish();
        // A stored value of 1, or no stored value, selects Celsius; any other value selects
        // Fahrenheit.
        int unit = (int) PrefsUtils.get(TempInputActivity.this, "temp_unit", 1);
        if (unit == 1) selectUnitIndex = 1;
        else selectUnitIndex = 2;
        cft308Data = new TemperatureRecord();
        temperatureOperation = new TemperatureRepository(this);
        UserProfileRepository userInfoOperation = new UserProfileRepository(this);
        // Reloads the current user's profile from the repository; its user id is what the record
        // stores.
        UserInfo userProfileInfo = userInfoOperation.getProfileByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());


        // An empty time makes saveData reject the record until a time has been picked.
        cft308Data.setMeasureTime("");
        cft308Data.setUuid(UuidUtils.generateUuid());
        cft308Data.setUserId(userProfileInfo.getUserId());
        cft308Data.setSource("ManualInput");
        initPicker();
    }

}
