/*
 * Collects a new user's birthday, height and weight through wheel pickers, and saves the profile.
 * Each of height and weight can switch between metric and imperial units. Every pick or unit
 * switch writes the value to preferences and asks the application's user object to refresh; in
 * every path height is stored in centimetres and weight in kilograms. The finish button sends that
 * user object's fields to the save presenter. A successful save starts a callback chain: log in
 * again, fetch the profile, make sure a device display row exists, then clear the activity stack
 * and open the add-device screen.
 */
package com.belsavex.ichoice.initalization.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.devicemanager.adddevice.AddDevicesActivity;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.facebook.drawee.view.SimpleDraweeView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import app.util2.DateUtils2;
import app.util2.UuidUtils;
import app.ui.callback.LoadCallback;
import app.ui.dialog.DialogHelper;
import app.device.util.ActivityStack;
import app.device.util.ConnectionUtils;
import app.device.util.DialogHelper2;
import app.device.util.HealthDataUtils;
import app.util2.PrefsUtils;
import app.data.ecg.DeviceDisplayRepo;
import e.l.d.k.constants.Constants;
import e.l.d.k.b.impl.LoginPresenterImpl;
import app.auth.callback.LoginProfileCallback;
import com.app.main.user.info.presenter.PersonalInfoPresenter;
import app.model.DeviceDisplay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements both callback interfaces, so the two presenters created in initialize report back to
 * this activity.
 */
public class PersonalInfoActivity extends BaseActivty implements LoadCallback, LoginProfileCallback {

    @BindView(R.id.tv_Inch)
    public TextView tv_Inch;
    @BindView(R.id.tv_cm)
    public TextView tv_cm;
    @BindView(R.id.tv_kg)
    public TextView tv_kg;
    @BindView(R.id.tv_lbs)
    public TextView tv_lbs;
    @BindView(R.id.img_personal_info)
    public SimpleDraweeView imgHead;
    @BindView(R.id.img_personal_info_failure)
    public ImageView imgFailure;
    @BindView(R.id.tv_birthday)
    public TextView tvBirthday;
    @BindView(R.id.tv_height)
    public TextView tvHeight;
    @BindView(R.id.tv_weight)
    public TextView tvWeight;
    @BindView(R.id.btn_finish)
    public Button btnFinish;
    private PersonalInfoPresenter personalInfoPresenter;
    private LoginPresenterImpl loginPresenter;
    private TimePickerView timePicker;
    /**
     * The weight picker is built once in initOptionPicker and reused; the height picker is rebuilt
     * on every tap.
     */
    private OptionsPickerView WeightOptions, HeightOptions;
    /**
     * True means feet and inches, false means centimetres; it decides list building, preselection,
     * label colours and conversion.
     */
    private boolean height;
    /**
     * True means pounds, false means kilograms.
     */
    private boolean weight;

    @Override
    public int contentViewID() {
        return R.layout.activity_userinfo;
    }

    /**
     * Second-wheel option lists: w_decimal holds .0 to .9 for weight; decimal, decimal1 and
     * decimal2 hold the inch parts for the middle feet rows, 1 foot and 8 feet.
     */
    private ArrayList<String> w_decimal, decimal, decimal1, decimal2;
    public ArrayList<Integer> heightIntegers = new ArrayList<>();
    public ArrayList<Integer> weightIntegers = new ArrayList<>();
    /**
     * Row i of each decimals list gives the second-wheel options for row i of the matching
     * integers list, so the two lists must stay the same length.
     */
    public ArrayList<ArrayList<String>> heightDecimals = new ArrayList<>();
    public ArrayList<ArrayList<String>> weightDecimals = new ArrayList<>();

    private void initData() {
        // Both flags start false, so the lists built here are centimetres 50 to 250 and kilograms
        // 5 to 199, which is 195 rows each offering .0 to .9.
        height = false;
        weight = false;

        decimal = new ArrayList<>();
        decimal1 = new ArrayList<>();
        decimal2 = new ArrayList<>();
        w_decimal = new ArrayList<>();

        //体重小数部分数据
        for (int i = 0; i < 10; i++) w_decimal.add("." + i);

        if (height) {
            //英寸
            //英尺小数部分0-11数据
            for (int i = 0; i < 12; i++) decimal.add("." + i);
            //英尺1 小数部分8-11数据
            for (int i = 8; i < 12; i++) decimal1.add("." + i);
            //英尺8 小数部分0-2数据
            for (int i = 0; i < 3; i++) decimal2.add("." + i);
            //整数数据 1-8英尺
            heightIntegers.add(1);
            heightDecimals.add(0, decimal1);
            for (int i = 2; i <= 7; i++) {
                heightIntegers.add(i);
                heightDecimals.add(i - 1, decimal);
            }
            heightIntegers.add(8);
            heightDecimals.add(7, decimal2);

        } else {
            //厘米数据50-250
            for (int i = 50; i <= 250; i++)
                heightIntegers.add(i);

        }
        //磅数据11-440，千克数据5-199
        if (weight) {
            for (int i = 11; i <= 440; i++) {
                weightIntegers.add(i);
                // Index i - 11 keeps the decimals aligned with the integers, so 11 lb lands on row
                // 0.
                weightDecimals.add(i - 11, w_decimal);
            }
        } else {
            for (int i = 5; i <= 199; i++) {
                weightIntegers.add(i);
                // Index i - 5 aligns the rows, so 72 kg is row 67; every row holds the same
                // w_decimal list object.
                weightDecimals.add(i - 5, w_decimal);
            }
        }
    }

    /**
     * Builds the weight picker once; the weight case in onClick refills its lists and preselection
     * before each show.
     */
    private void initOptionPicker() {
        WeightOptions = new OptionsPickerBuilder(PersonalInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是选中的三个选项索引
                String w_t = weightIntegers.get(options1) + weightDecimals.get(options1).get(options2);
                if (weight) {
                    // In pounds the label keeps the pound value, but the stored string is
                    // converted to kilograms.
                    w_t = HealthDataUtils.lbToKg(Float.parseFloat(w_t)) + "";
                    tvWeight.setText(weightIntegers.get(options1) + weightDecimals.get(options1).get(options2));
                } else {
                    tvWeight.setText(weightIntegers.get(options1) + weightDecimals.get(options1).get(options2));
                    w_t = weightIntegers.get(options1) + weightDecimals.get(options1).get(options2);
                }
                PrefsUtils.getInstance().putString("weight", w_t);
                IchoiceApplication.getInstance().user.refresh();
            }
        }).setTitleText("").setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setContentTextSize(18)
                .setTitleSize(20)
                .setSelectOptions(w_select(1), w_select(2))
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {

                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {

                    }
                })
                .build();
        // Linked wheels: the second wheel shows the decimal list of whichever first-wheel row is
        // selected.
        WeightOptions.setPicker(weightIntegers, weightDecimals);
    }

    /**
     * Draws the active unit of each pair in the darker colour and disables it, and enables the
     * other one, so tapping the unit already in use does nothing.
     */
    private void setw_h() {
        tv_cm.setTextColor(height ? getResources().getColor(R.color.color_999999) : getResources().getColor(R.color.color_333333));
        tv_Inch.setTextColor(height ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_999999));
        tv_kg.setTextColor(weight ? getResources().getColor(R.color.color_999999) : getResources().getColor(R.color.color_333333));
        tv_lbs.setTextColor(weight ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_999999));
        tv_cm.setEnabled(height);
        tv_Inch.setEnabled(!height);
        tv_kg.setEnabled(weight);
        tv_lbs.setEnabled(!weight);
    }

    private boolean needCalculateHeight;

    /**
     * Rebuilds the height lists and a new picker on each tap, so the rows follow the current unit.
     */
    private void showHeightPicker() {
        // The lists are fields reused across taps; without clearing them, each tap would append a
        // second copy of every row.
        heightIntegers.clear();
        heightDecimals.clear();
        decimal.clear();
        decimal1.clear();
        decimal2.clear();
        HeightOptions = new OptionsPickerBuilder(PersonalInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是选中的三个选项索引
                String h_t;
                String h_cm;
                if (height) {
                    h_t = heightIntegers.get(options1) + heightDecimals.get(options1).get(options2);
                    // Feet row 5 with inch option ".7" gives h_t "5.7", which is shown as 5'7" and
                    // converted to centimetres for storage.
                    tvHeight.setText(h_t.split("\\.")[0] + "'" + h_t.split("\\.")[1] + "\"");
                    h_cm = HealthDataUtils.parseHeightToCm(h_t.split("\\.")[0] + "'" + h_t.split("\\.")[1] + "\"") + "";
                } else {
                    h_t = heightIntegers.get(options1) + "";
                    tvHeight.setText(h_t);
                    h_cm = h_t;
                }
                // Both branches store centimetres.
                PrefsUtils.getInstance().putString("height", h_cm);
                IchoiceApplication.getInstance().user.refresh();
                LogUtils.d("HeightOptions onOptionsSelect " + h_t);
            }
        }).setTitleText("")
                .setCancelText("")
                .setSubmitText(getString(R.string.done))
                .setContentTextSize(18)
                .setTitleSize(20)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {

                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {

                    }
                })
                .build();
        if (height) {
            //英寸
            //英尺小数部分0-11数据
            for (int i = 0; i < 12; i++) decimal.add("." + i);
            //英尺1 小数部分8-11数据
            for (int i = 8; i < 12; i++) decimal1.add("." + i);
            //英尺8 小数部分0-2数据
            for (int i = 0; i < 3; i++) decimal2.add("." + i);
            //整数数据 1-8英尺
            heightIntegers.add(1);
            // Feet rows: 1 foot offers inches 8 to 11, 2 to 7 feet share one list of 0 to 11, and
            // 8 feet offers 0 to 2, giving 8 rows whose index is the foot count minus 1.
            heightDecimals.add(0, decimal1);
            for (int i = 2; i <= 7; i++) {
                heightIntegers.add(i);
                heightDecimals.add(i - 1, decimal);
            }
            heightIntegers.add(8);
            heightDecimals.add(7, decimal2);
            // Row 0 starts at inch 8, so its inch value is shifted to an option index: 1'9" gives
            // feet row 0 and option 9 - 8 = 1. The other rows use the inch value directly as the
            // index.
            HeightOptions.setSelectOptions(h_select(1), h_select(1) == 0 ? h_select(2) - 8 : h_select(2));
            HeightOptions.setPicker(heightIntegers, heightDecimals);
        } else {
            //厘米数据50-250
            for (int i = 50; i <= 250; i++)
                heightIntegers.add(i);
            // Centimetres use a single wheel; 170 preselects row 120.
            HeightOptions.setSelectOptions(h_select(1));
            HeightOptions.setPicker(heightIntegers);
        }
        HeightOptions.show();
    }

    /**
     * Returns the row of the given wheel for the current height: 1 means the first wheel, anything
     * else the second. In centimetres the index is the value minus 50, so 170 gives 120. For
     * feet-and-inches text 5'7", the feet index is 4 and the inches part is 7. Any parse failure
     * yields 0, the first row.
     */
    public int h_select(int wheel) {
        // The default centimetres, used only when the height label is empty.
        int cm = Constants.HEIGHT_CM;
        try {
            if (StringUtils.isEmpty(tvHeight.getText().toString())) {
                if (height) {
                    // With an empty label in feet mode, the default is converted to feet-inches
                    // text and parsed the same way as the label.
                    String feetInches = HealthDataUtils.cmToFeetInches(Integer.parseInt(cm + ""));
                    if (wheel == 1) {
                        return Integer.parseInt(feetInches.substring(0, feetInches.indexOf("'"))) - 1;
                    } else {
                        return Integer.parseInt(feetInches.substring(feetInches.indexOf("'") + 1, feetInches.indexOf("\"")));
                    }
                } else {
                    //厘米数据50-250
                    return cm - 50;
                }
            } else if (height) {
                //英寸
                if (wheel == 1) {
                    //英尺
                    return Integer.parseInt(tvHeight.getText().toString().substring(0, tvHeight.getText().toString().indexOf("'"))) - 1;
                } else {
                    //英寸
                    return Integer.parseInt(tvHeight.getText().toString().substring(tvHeight.getText().toString().indexOf("'") + 1, tvHeight.getText().toString().indexOf("\"")));
                }
            } else {
                //厘米数据50-250
                return Integer.parseInt(tvHeight.getText().toString()) - 50;
            }
        } catch (Exception e) {

        }
        // Reached only when parsing throws, for example on a label with no apostrophe while in
        // feet mode.
        return 0;
    }

    /**
     * Order matters: initData must fill the lists before initOptionPicker, because the weight
     * picker takes them at build time.
     */
    @Override
    public void initialize() {
        setLeftBtnFinish();
        setTopTitle(getResources().getString(R.string.new_user), true);
        setw_h();
        // An empty avatar URL shows the fallback image and hides the avatar view instead of
        // loading it.
        if ("".equals(IchoiceApplication.getInstance().user.getHeadImgUrl())) {
            imgFailure.setVisibility(View.VISIBLE);
            imgHead.setVisibility(View.GONE);
        } else {
            HealthDataUtils.loadAvatarFromUrl(this, imgHead, IchoiceApplication.getInstance().user.getHeadImgUrl());
        }
        personalInfoPresenter = new PersonalInfoPresenter(this, this);
        loginPresenter = new LoginPresenterImpl(this, this);
        initData();
        initOptionPicker();
    }

    /**
     * The four unit labels convert the current text in place and store it again; the other cases
     * open pickers or submit.
     */
    @OnClick({R.id.tv_birthday, R.id.tv_height, R.id.tv_weight, R.id.btn_finish,
            R.id.tv_cm, R.id.tv_Inch, R.id.tv_kg, R.id.tv_lbs})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_birthday://选择出生日期
                final Calendar calendar = Calendar.getInstance();
                // When a date is already shown, the picker opens on it; otherwise it opens on
                // today.
                if (!app.util2.StringUtils.isBlank(tvBirthday.getText().toString().trim())) { //如果不为空，则使用选择日期
                    calendar.setTime(DateUtils2.parseDate(tvBirthday.getText().toString().trim(), "yyyy-MM-dd"));
                }
                final Calendar startDate = Calendar.getInstance();
                // The selectable range runs from 100 years ago to today.
                startDate.add(Calendar.YEAR, -100);
                timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        calendar.setTime(date);
                        tvBirthday.setText(DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd"));
                        PrefsUtils.getInstance().putString("birthday", tvBirthday.getText().toString().trim());
                        IchoiceApplication.getInstance().user.refresh();
                    }
                }).setTitleText("").setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.done))
                        .setContentTextSize(18)
                        .setTitleSize(20)
                        .setRangDate(startDate, Calendar.getInstance())
                        .setDate(calendar)
                        .setLabel(getString(R.string.y), getString(R.string.m), getString(R.string.d), null, null, null)
                        .setType(new boolean[]{true, true, true, false, false, false}).build();
                timePicker.show();
                break;
            case R.id.tv_height://选择身高
                showHeightPicker();
                break;
            case R.id.tv_weight://选择体重
                // The lists are rebuilt for the current unit before each show, so a unit switch
                // takes effect here.
                weightIntegers.clear();
                weightDecimals.clear();
                if (weight) {
                    for (int i = 11; i <= 440; i++) {
                        weightIntegers.add(i);
                        weightDecimals.add(i - 11, w_decimal);
                    }
                } else {
                    //千克数据5-199
                    for (int i = 5; i <= 199; i++) {
                        weightIntegers.add(i);
                        weightDecimals.add(i - 5, w_decimal);
                    }
                }
                // A first-wheel row of 440 or more selects decimal option 7; otherwise the decimal
                // comes from w_select.
                WeightOptions.setSelectOptions(w_select(1), w_select(1) >= 440 ? 7 : w_select(2));
                WeightOptions.setPicker(weightIntegers, weightDecimals);
                WeightOptions.show();
                break;
            case R.id.btn_finish://完成设置用户信息
                // The network is checked before the empty-field check, so an offline user sees the
                // no-signal message first.
                if (!ConnectionUtils.isNetworkAvailable(this)) {
                    DialogHelper2.showMessageDialog(this, getString(R.string.no_signal));
                    return;
                }
                if (TextUtils.isEmpty(tvBirthday.getText()) ||
                        TextUtils.isEmpty(tvHeight.getText()) ||
                        TextUtils.isEmpty(tvWeight.getText())) {
                    DialogHelper2.showMessageDialog(this, getString(R.string.tip_empty));
                } else {
                    DialogHelper.getInstance().showProgress(this);
                    // The values come from the application's user object rather than the labels,
                    // with the two unit flags passed alongside; the result arrives in onSuccess or
                    // onError.
                    personalInfoPresenter.savePersonalInfo(IchoiceApplication.getInstance().user.getToken(),
                            IchoiceApplication.getInstance().user.getGender(),
                            IchoiceApplication.getInstance().user.getBirthday(),
                            IchoiceApplication.getInstance().user.getHeight(),
                            height,
                            IchoiceApplication.getInstance().user.getWeight(),
                            weight,
                            IchoiceApplication.getInstance().user.getFirstName(),
                            IchoiceApplication.getInstance().user.getFamilyName());
                }
                break;
            case R.id.tv_cm:
                height = false;
                setw_h();
                // Only converts when a height is shown; the feet-inches text is turned back into
                // centimetres.
                if (!TextUtils.isEmpty(tvHeight.getText().toString())) {
                    tvHeight.setText(HealthDataUtils.parseHeightToCm(tvHeight.getText().toString()) + "");
                    PrefsUtils.getInstance().putString("height", tvHeight.getText().toString());
                    IchoiceApplication.getInstance().user.refresh();
                }
                break;
            case R.id.tv_Inch:
                height = true;
                setw_h();
                if (!TextUtils.isEmpty(tvHeight.getText().toString())) {
                    // Reads the label as centimetres, which holds because the switch is enabled
                    // only while centimetres are active.
                    String str = HealthDataUtils.cmToFeetInches(Float.parseFloat(tvHeight.getText().toString()));
                    tvHeight.setText(str + "");
                    // The stored value is the new feet-inches text converted back to centimetres.
                    PrefsUtils.getInstance().putString("height", HealthDataUtils.parseHeightToCm(tvHeight.getText().toString()) + "");
                    IchoiceApplication.getInstance().user.refresh();
                }
                break;
            case R.id.tv_kg:
                weight = false;
                setw_h();
                if (!TextUtils.isEmpty("" + tvWeight.getText().toString())) {
                    String[] weight = (HealthDataUtils.lbToKg(Float.parseFloat(tvWeight.getText().toString())) + "").split("\\.");
                    // Results of 200 kg or more are capped at 199.9, the top of the kilogram
                    // wheel; 450 lb gives about 204 kg and shows 199.9.
                    if (Integer.parseInt(weight[0]) >= 200) {
                        tvWeight.setText("199.9");
                    } else {
                        tvWeight.setText(HealthDataUtils.lbToKg(Float.parseFloat(tvWeight.getText().toString())) + "");
                    }
                    PrefsUtils.getInstance().putString("weight", tvWeight.getText().toString());
                    IchoiceApplication.getInstance().user.refresh();
                }
                break;
            case R.id.tv_lbs:
                weight = true;
                setw_h();
                if (!TextUtils.isEmpty("" + tvWeight.getText().toString())) {
                    tvWeight.setText(HealthDataUtils.kgToLb(Float.parseFloat(tvWeight.getText().toString())) + "");
                    // The label now shows pounds, but the stored value is converted back to
                    // kilograms.
                    PrefsUtils.getInstance().putString("weight", HealthDataUtils.lbToKg(Float.parseFloat(tvWeight.getText().toString())) + "");
                    IchoiceApplication.getInstance().user.refresh();
                }
                break;
        }
    }

    /**
     * A failed save dismisses the progress dialog and shows the message; the login and profile
     * errors below do the same.
     */
    @Override
    public void onError(String errorMsg) {
        DialogHelper.getInstance().dismissProgress();
        DialogHelper2.showMessageDialog(this, errorMsg);
    }

    @Override
    public void onSuccess() {
        // After the save, log in again with the stored account and password; the result arrives in
        // onLoginSuccess or onLoginError.
        loginPresenter.login(IchoiceApplication.getInstance().userProfileInfo.getAccount(), IchoiceApplication.getInstance().userProfileInfo.getPassword());
    }

    @Override
    public void onLoginError(String errorMsg) {
        DialogHelper.getInstance().dismissProgress();
        DialogHelper2.showMessageDialog(this, errorMsg);
    }

    @Override
    public void onLoginSuccess(String token) {
        // Fetches the profile with the new token, while the progress dialog stays up until the
        // profile step ends.
        loginPresenter.getUserProfile(token);
    }

    @Override
    public void onUserProfileError(String erroMsg) {
        DialogHelper.getInstance().dismissProgress();
        DialogHelper2.showMessageDialog(this, erroMsg);
    }

    @Override
    public void onUserProfileSuccess() {
        DialogHelper.getInstance().dismissProgress();
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(mContext);
        // A default display row is created only when the user has none, with all four display
        // flags set to 1, both timestamps set to now, and a new UUID.
        if (deviceDisplayRepo.listDisplaysByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId() + "").isEmpty()) {
            DeviceDisplay deviceDisplay = new DeviceDisplay();
            deviceDisplay.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            deviceDisplay.setCreateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            deviceDisplay.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            deviceDisplay.setUuid(UuidUtils.generateUuid());
            deviceDisplay.setFirstDisplayFlag(1);
            deviceDisplay.setSecondDisplayFlag(1);
            deviceDisplay.setThirdDisplayFlag(1);
            deviceDisplay.setFourthDisplayFlag(1);
            deviceDisplayRepo.insertGetId(deviceDisplay);
        }
        // Clears every activity on the stack, then opens the add-device screen marked as a new
        // user.
        ActivityStack.finishAll();
        Bundle bundle = new Bundle();
        bundle.putBoolean("newUser", true);
        startActivity(AddDevicesActivity.class, bundle);
    }

    /**
     * Returns the row of the given wheel for the current weight. Kilograms "72.5" gives row 67 and
     * decimal 5; pounds "160.3" gives row 149 and decimal 3. The decimal index is the digits after
     * the point read as a number, so it only lines up with one digit. Errors are logged and yield
     * 0.
     */
    public int w_select(int wheel) {
        // The default kilograms, used only when the weight label is empty.
        String weight = Constants.WEIGHT_KG + "";
        try {
            if (StringUtils.isEmpty(tvWeight.getText().toString())) {
                if (this.weight) {
                    weight = HealthDataUtils.kgToLb(Constants.WEIGHT_KG) + "";
                    if (wheel == 1) {
                        // The default is converted to pounds; the row is the integer part minus
                        // 11, the first pound row.
                        return Integer.parseInt(weight.split("\\.")[0]) - 11;
                    } else {
                        // A value with no decimal point makes index 1 throw, and the method falls
                        // through to 0.
                        return Integer.parseInt(weight.split("\\.")[1]);
                    }
                } else {
                    int value;
                    if (wheel == 1) {
                        value = Integer.parseInt(weight.split("\\.")[0]) - 5;
                    } else {
                        value = Integer.parseInt(weight.split("\\.")[1]);
                    }
                    LogUtils.d("value " + value);
                    return value;
                }
            } else {
                if (this.weight) {
                    if (wheel == 1) {
                        // Pounds: "160.3" gives row 160 - 11 = 149.
                        return Integer.parseInt(tvWeight.getText().toString().split("\\.")[0]) - 11;
                    } else {
                        return Integer.parseInt(tvWeight.getText().toString().split("\\.")[1]);
                    }
                } else {
                    if (wheel == 1) {
                        return Integer.parseInt(tvWeight.getText().toString().split("\\.")[0]) - 5;
                    } else {
                        return Integer.parseInt(tvWeight.getText().toString().split("\\.")[1]);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error is logged, and the row becomes 0.
            LogUtils.e("解析体重出错 " + e.getMessage());
        }
        return 0;
    }
}
