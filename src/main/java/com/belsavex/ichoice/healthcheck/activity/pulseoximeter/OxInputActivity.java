/*
 * Screen for entering a pulse-oximeter spot reading by hand. initialize creates one OxSpotData
 * record and fills the option lists for SpO2, pulse rate, respiratory rate and perfusion index,
 * each with a default position. Tapping a value field opens a picker. The choice goes into both
 * the TextView and the shared record, and the picked index is saved so the next opening starts
 * there. The time field opens one of two date pickers, chosen by a stored preference, and either
 * one writes the same timestamp into four time fields of the record. tv_ok checks the record,
 * stores it, starts a sync and closes the screen.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import app.util.Logger;
import app.text.AppUtils;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.RecentMeasureSync;
import app.data.ecg.UserProfileRepository;
import libs.app.health.widget.date.DatePicker;
import libs.app.health.widget.date.DateHelper;
import app.model.OxSpotData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OxInputActivity extends BaseActivty {
    /**
     * A new picker is built on every tap, and only the most recent one is kept here.
     */
    private OptionsPickerView optionsPickerView;
    @BindView(R.id.tv_ox_measure_time)
    public TextView tv_ox_measure_time;

    @BindView(R.id.tv_ox_measure_spo2)
    public TextView tv_ox_measure_spo2;

    @BindView(R.id.tv_ox_measure_pr)
    public TextView tv_ox_measure_pr;

    @BindView(R.id.tv_ox_measure_rr)
    public TextView tv_ox_measure_rr;

    @BindView(R.id.tv_ox_measure_pi)
    public TextView tv_ox_measure_pi;

    private String TAG = getClass().getSimpleName();
    /**
     * -1 means no value has been picked yet. saveData reads the record, not these fields.
     */
    private int spo2 = -1;

    private int rr = -1;

    private int pr = -1;

    private int firstPi = -1;
    private int secondPi = -1;

    /**
     * Saved positions in the option lists, used to preselect each picker. initPicker sets them to
     * the default values' positions. The pickers overwrite them on every selection.
     */
    private int lastSpo2Index = -1;

    private int lastRRIndex = -1;

    private int lastPrIndex = -1;

    private int lastPiFirstIndex = -1;
    private int lastPiSecondIndex = -1;


    /**
     * The single record filled field by field as the user picks. It is created in initialize,
     * before any picker can write to it.
     */
    private OxSpotData oxSpotData;

    /**
     * initPicker appends to the three integer lists without clearing them. The two PI lists are
     * replaced there instead.
     */
    public List<Integer> Spo2DataLists = new ArrayList<Integer>();
    public List<Integer> PrDataLists = new ArrayList<Integer>();
    public List<Integer> RRDataLists = new ArrayList<Integer>();
    public List<String> firstPiDataLists = new ArrayList<String>();
    public List<String> secondPiDataLists = new ArrayList<String>();

    private TimePickerView timePicker;

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.ox_input_title), true);
        setLeftBtnFinish();
        oxSpotData = new OxSpotData();

        // The option lists stay empty until initPicker runs, so it must run before any picker can
        // open.
        initPicker();
    }

    private void initDateEn() {
        DatePicker.DatePickerBuilder builder = new DatePicker.DatePickerBuilder(this);
        // The preselected year, month and day are today's split values minus one, while hour and
        // minute are the current ones taken as they are.
        builder.setDateSelectListener(new DatePicker.DateSelectListener() {

            @Override
            public void onDateSelected(int[] dates, int[] times) {
                // Here dates holds year, month and day at 0, 1 and 2, and times holds hour and
                // minute. Values of 9 or less get a leading zero. For example, month 4, day 7 and
                // time 9:05 show as "04-07-<year> 09:05" here. The stored form just below is
                // "<year>-04-07 09:05:00".
                tv_ox_measure_time.setText((dates[1] > 9 ? dates[1] : AppUtils.newBuilderFromString("0").append(dates[1]).toString()) + "-" + (dates[2] > 9 ? dates[2] : AppUtils.newBuilderFromString("0").append(dates[2]).toString()) + "-" + dates[0] + " " + (times[0] > 9 ? times[0] + "" : AppUtils.newBuilderFromString("0").append(times[0]).toString()) + ":" + (times[1] > 9 ? times[1] + "" : AppUtils.newBuilderFromString("0").append(times[1]).toString()));
                String measureTime = dates[0] + "-" + (dates[1] > 9 ? dates[1] : AppUtils.newBuilderFromString("0").append(dates[1]).toString()) + "-" + (dates[2] > 9 ? dates[2] : AppUtils.newBuilderFromString("0").append(dates[2]).toString()) + " " + (times[0] > 9 ? times[0] + "" : AppUtils.newBuilderFromString("0").append(times[0]).toString()) + ":" + (times[1] > 9 ? times[1] + "" : AppUtils.newBuilderFromString("0").append(times[1]).toString()) + ":00";
                // A spot reading has no duration, so measure, record, start and end time all get
                // the same string.
                oxSpotData.setMeasureTime(measureTime);
                oxSpotData.setRecordTime(measureTime);
                oxSpotData.setStartTime(measureTime);
                oxSpotData.setEndTime(measureTime);
            }

            @Override
            public void onCancel() {

            }
        }).setSelectedYear((Integer) DateHelper.splitDate(DateHelper.getToday()).get(0) - 1)
                .setSelectedMonth((Integer) DateHelper.splitDate(DateHelper.getToday()).get(1) - 1)
                .setSelectedDay((Integer) DateHelper.splitDate(DateHelper.getToday()).get(2) - 1)
                .setSelectedHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)).setSelectedMinute(Calendar.getInstance().get(Calendar.MINUTE));
        builder.setYearLimit(DateHelper.getYearSpan());
        builder.setMinMonth((Integer) DateHelper.splitDate(DateHelper.getToday()).get(1));
        builder.setMinDay((Integer) DateHelper.splitDate(DateHelper.getToday()).get(2));
        // The dialog is kept in a field after it is shown.
        dateDialog = builder.create(2);
        dateDialog.show();
    }

    private Dialog dateDialog;

    /**
     * The picker starts at the time already shown, parsed as "yyyy-MM-dd HH:mm", and otherwise at
     * now. The selectable range runs from one year ago up to the current moment, so future times
     * cannot be picked.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (!StringUtils.isBlank(tv_ox_measure_time.getText().toString().trim())) {
            calendar.setTime(DateUtils2.parseDate(tv_ox_measure_time.getText().toString().trim(), "yyyy-MM-dd HH:mm"));
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.YEAR, -1);
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                calendar.setTime(date);
                // The field shows minutes only, while the record gets the full "yyyy-MM-dd
                // HH:mm:ss" form.
                tv_ox_measure_time.setText(DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm"));
                oxSpotData.setMeasureTime(DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                oxSpotData.setRecordTime(DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                oxSpotData.setStartTime(DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                oxSpotData.setEndTime(DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
            }
        }).setTitleText("").setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.done)).setSubCalSize(18).setContentTextSize(20).setRangDate(startCalendar, Calendar.getInstance()).setDate(calendar).setLabel(getString(R.string.y), getString(R.string.m), getString(R.string.d), getString(R.string.h), getString(R.string.min), null).setType(new boolean[]{true, true, true, true, true, false}).build();
        timePicker.show();
    }


    /**
     * One builder serves SpO2, pulse rate and respiratory rate. Both the selection callback and
     * the data loading below switch on the TextView's id, so the two switches must list the same
     * ids. Any other id leaves the picker empty and ignores the selection.
     */
    private void initMeasureDataPicker(final TextView textView) {
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Logger.log(AppUtils.concatStringInt("onOptionsSelect ", options1));
                switch (textView.getId()) {
                    case R.id.tv_ox_measure_spo2:
                        lastSpo2Index = options1;
                        // The picked position maps back to a value through the list. With SpO2
                        // starting at 60, position 39 gives 99, which shows as "99" plus the
                        // percent string and is stored as 99.
                        spo2 = Spo2DataLists.get(options1);
                        textView.setText(spo2 + " " + getString(R.string.percent));
                        oxSpotData.setSpo2(spo2);
                        break;
                    case R.id.tv_ox_measure_pr:
                        lastPrIndex = options1;
                        pr = PrDataLists.get(options1);
                        // Pulse rate and respiratory rate both show with the same bpm_ unit
                        // string.
                        textView.setText(pr + " " + getString(R.string.bpm_));
                        oxSpotData.setPr(pr);
                        break;
                    case R.id.tv_ox_measure_rr:
                        lastRRIndex = options1;
                        rr = RRDataLists.get(options1);
                        textView.setText(rr + " " + getString(R.string.bpm_));
                        oxSpotData.setRr(rr);
                        break;
                }
            }
        }).setTitleText("").setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.done)).setSubCalSize(18).setContentTextSize(20).build();
        switch (textView.getId()) {
            case R.id.tv_ox_measure_spo2:
                optionsPickerView.setSelectOptions(lastSpo2Index);
                optionsPickerView.setPicker(Spo2DataLists);
                break;
            case R.id.tv_ox_measure_pr:
                optionsPickerView.setSelectOptions(lastPrIndex);
                optionsPickerView.setPicker(PrDataLists);
                break;
            case R.id.tv_ox_measure_rr:
                optionsPickerView.setSelectOptions(lastRRIndex);
                optionsPickerView.setPicker(RRDataLists);
                break;
        }
        optionsPickerView.show();
    }

    /**
     * Perfusion index is picked in two columns: a whole part and a one-digit fraction. The two
     * strings are joined, for example "3" + ".5" = "3.5". That text is shown with the percent
     * string and parsed to the float 3.5 for the record.
     */
    private void initMeasurePiPicker() {
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Logger.log(AppUtils.concatStringIntStringInt("onOptionsSelect ", options1, "  ", options2));
                lastPiFirstIndex = options1;
                lastPiSecondIndex = options2;
                String piText = firstPiDataLists.get(options1) + secondPiDataLists.get(options2);
                tv_ox_measure_pi.setText(AppUtils.newBuilderFromTwoStrings(piText, " ").append(getString(R.string.percent)).toString());
                // If parsing fails, the record keeps its earlier PI while the label already shows
                // the new text. Every pair built by initPicker parses.
                try {
                    oxSpotData.setPi(Float.parseFloat(piText));
                } catch (Exception e) {

                }

            }
        }).setTitleText("").setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.done)).setSubCalSize(18).setContentTextSize(20).build();
        // The columns are set as two independent lists, and the null third list leaves only two
        // columns.
        optionsPickerView.setNPicker(firstPiDataLists, secondPiDataLists, null);
        optionsPickerView.setSelectOptions(lastPiFirstIndex, lastPiSecondIndex);
        optionsPickerView.show();
    }

    /**
     * Each integer loop has an empty body and advances only by the value addIntToList returns.
     * That helper therefore both adds to the list and steps the counter, or the loop never ends.
     * With a step of 1, SpO2 covers 60–100, so 99 sits at position 39. Pulse rate covers 30–280,
     * so 60 sits at 30. Respiratory rate covers 0–80, so 20 sits at 20. The PI defaults are "3" at
     * 3 and ".0" at 0. indexOf returns -1 if a default is missing.
     */
    private void initPicker() {
        firstPiDataLists = new ArrayList<String>();
        secondPiDataLists = new ArrayList<String>();
        for (int i = 0; i <= 30; i++) {
            firstPiDataLists.add(i + "");
        }
        lastPiFirstIndex = firstPiDataLists.indexOf("3");
        for (int i = 0; i < 10; i++) {
            secondPiDataLists.add("." + i);
        }
        lastPiSecondIndex = secondPiDataLists.indexOf(".0");

        for (int i = 60; i <= 100; i = AppUtils.addIntToList(i, Spo2DataLists, i, 1)) {
        }
        lastSpo2Index = Spo2DataLists.indexOf(99);

        for (int i = 30; i <= 280; i = AppUtils.addIntToList(i, PrDataLists, i, 1)) {
        }
        lastPrIndex = PrDataLists.indexOf(60);

        for (int i = 0; i <= 80; i = AppUtils.addIntToList(i, RRDataLists, i, 1)) {
        }
        lastRRIndex = RRDataLists.indexOf(20);


    }

    /**
     * Saving needs a non-blank time and a non-zero SpO2 and pulse rate; respiratory rate and PI
     * are optional. Zero counts as missing, and no value in those two lists is 0. On failure a
     * toast is shown and the screen stays open.
     */
    private void saveData() {
        if (StringUtils.isBlank(oxSpotData.getTime()) || oxSpotData.getSpo2() == 0 || oxSpotData.getPr() == 0) {
            ToastUtils2.showLongStringToast(this, getString(R.string.tip_empty));
            return;
        }

        UserProfileRepository userProfileRepository = new UserProfileRepository(this);
        // The user id is taken from the stored profile of the application's current user.
        oxSpotData.setUserId(userProfileRepository.getProfileByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId()).getUserId());
        // Each save gets a fresh uuid, so insertOrReplaceGetId adds a new row instead of replacing
        // an earlier one.
        oxSpotData.setUuid(UuidUtils.generateUuid());
        // Manually entered readings carry the fixed device name "log".
        oxSpotData.setDeviceName("log");
        OxSpotDataRepository oxSpotDataRepository = new OxSpotDataRepository(this);
        oxSpotDataRepository.insertOrReplaceGetId(oxSpotData);
        // The sync runs after the insert, so the new row is included.
        RecentMeasureSync.syncOxygenSpot();
        ToastUtils2.showLongStringToast(this, getString(R.string.save_success));
        // The screen closes after a successful save, so one visit stores at most one record.
        finish();
    }

    @OnClick({R.id.tv_ox_measure_time, R.id.tv_ox_measure_spo2,
            R.id.tv_ox_measure_pr, R.id.tv_ox_measure_pi,
            R.id.tv_ox_measure_rr, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ox_measure_time:
                // Only the stored value "1" uses the TimePickerBuilder picker. Any other value,
                // including the empty default, uses the custom DatePicker.
                String language = PrefsUtils.get(this, "switch_zh_en", "");
                if (language.equals("1")) {
                    initDatePicker();
                } else {
                    initDateEn();
                }
                break;
            case R.id.tv_ox_measure_spo2:
                initMeasureDataPicker(tv_ox_measure_spo2);
                break;
            case R.id.tv_ox_measure_pr:
                initMeasureDataPicker(tv_ox_measure_pr);
                break;
            case R.id.tv_ox_measure_pi:
                initMeasurePiPicker();
                break;
            case R.id.tv_ox_measure_rr:
                initMeasureDataPicker(tv_ox_measure_rr);
                break;
            case R.id.tv_ok:
                saveData();
                break;
        }
    }


    @Override
    public int contentViewID() {
        return R.layout.activity_ox_input;
    }
}
