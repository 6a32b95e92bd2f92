/*
 * Edits the profile through a set of in-memory values: a gender code, birthday text, height in
 * centimetres and weight in kilograms, plus two flags for the display units. initialize copies
 * these from the stored profile, and each picker changes one of them. showValues redraws every
 * view from them after each change, and the unit labels flip a flag and write it to the
 * preferences at once. OK validates and sends the values; on success the same values go into the
 * preferences, the user object is reloaded and the profile is fetched again. The screen closes
 * only once that fetch succeeds.
 */
package com.belsavex.ichoice.profile.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.initalization.activity.GenderActivity;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.app.main.user.info.presenter.PersonalInfoPresenter;

import app.auth.callback.LoginProfileCallback;
import app.device.util.ConnectionUtils;
import app.device.util.DialogHelper2;
import app.device.util.HealthDataUtils;
import app.model.UserInfo;
import app.ui.callback.LoadCallback;
import app.ui.dialog.DialogHelper;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import app.util2.ToastUtils2;
import e.l.d.k.b.impl.LoginPresenterImpl;
import e.l.d.k.constants.ConfigKeys;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows and edits the signed-in user's profile: names, gender, birthday, height and weight (the
 * e-mail is shown only). Height and weight are kept in centimetres and kilograms and shown in the
 * units chosen in the unit settings (setting_height, setting_weight), which the unit labels here
 * switch too. OK sends the profile, then fetches it again so the stored copy follows.
 */
public class InformationActivity extends BaseActivty implements LoadCallback, LoginProfileCallback {
    /**
     * Filled by ButterKnife from the layout by id; initialize reads them, so binding has to happen
     * before it runs.
     */
    @BindView(R.id.tv_FamilyName)
    public TextView tvFamilyname;
    @BindView(R.id.tv_FirstName)
    public TextView tvFirstName;
    @BindView(R.id.tv_information_gender)
    public TextView tvGender;
    @BindView(R.id.tv_information_birthday)
    public TextView tvBirthDay;
    @BindView(R.id.tv_information_height)
    public TextView tvHeight;
    @BindView(R.id.tv_information_weight)
    public TextView tvWeight;
    @BindView(R.id.tv_user_email)
    public TextView tvEmail;
    @BindView(R.id.tv_cm)
    public TextView tv_cm;
    /**
     * Selecting this label sets height to true, showing feet and inches.
     */
    @BindView(R.id.tv_lnch)
    public TextView tv_lnch;
    @BindView(R.id.tv_kg)
    public TextView tv_kg;
    @BindView(R.id.tv_lbs)
    public TextView tv_lbs;

    /**
     * Sends the edited profile; its result comes back through onSuccess or onError.
     */
    private PersonalInfoPresenter personalInfoPresenter;
    /**
     * Used only to fetch the profile again after a save; its result arrives in
     * onUserProfileSuccess or onUserProfileError.
     */
    private LoginPresenterImpl loginPresenter;
    /** True shows height in feet and inches, false in centimetres. */
    private boolean height;
    /** True shows weight in pounds, false in kilograms. */
    private boolean weight;
    /**
     * A GenderActivity.MALE or FEMALE code, not the shown text; empty until known.
     */
    private String gender = "";
    /**
     * Text in yyyy-MM-dd, the pattern the birthday picker parses and writes.
     */
    private String birthday = "";
    /** Always centimetres. */
    private String heightCm = "";
    /** Always kilograms. */
    private String weightKg = "";

    @Override
    public int contentViewID() {
        return R.layout.activity_information;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.personal_information), true);
        setLeftBtnFinish();
        personalInfoPresenter = new PersonalInfoPresenter(this, this);
        loginPresenter = new LoginPresenterImpl(this, this);
        // Read from the same keys the unit labels write, defaulting to centimetres and kilograms.
        height = (boolean) PrefsUtils.get(this, ConfigKeys.settingHeight, false);
        weight = (boolean) PrefsUtils.get(this, ConfigKeys.settingWeight, false);
        UserInfo info = IchoiceApplication.getInstance().userProfileInfo;
        // Without a stored profile every value stays empty, the views show blank, and save()
        // refuses to send until each value is set.
        if (info != null) {
            tvFirstName.setText(info.getFirstName());
            tvFamilyname.setText(info.getFamilyName());
            tvEmail.setText(info.getEmail());
            gender = text(info.getGender());
            birthday = text(info.getBirthday());
            heightCm = text(info.getHeight());
            weightKg = text(info.getWeight());
        }
        showValues();
    }

    /**
     * Turns null into "" and trims, so a blank server value counts as empty in the checks.
     */
    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Draws every view from the fields and the two flags; it is called after each change so the
     * display and the state cannot drift apart. A gender code other than MALE or FEMALE shows
     * nothing.
     */
    private void showValues() {
        tvGender.setText(GenderActivity.MALE.equals(gender) ? getString(R.string.male)
                : GenderActivity.FEMALE.equals(gender) ? getString(R.string.female) : "");
        tvBirthDay.setText(birthday);
        if (TextUtils.isEmpty(heightCm)) {
            tvHeight.setText("");
        } else {
            // Expects numeric text. In centimetres the value is rounded: "172.6" shows as 173.
            tvHeight.setText(height ? HealthDataUtils.cmToFeetInches(Float.parseFloat(heightCm))
                    : String.valueOf(Math.round(Float.parseFloat(heightCm))));
        }
        if (TextUtils.isEmpty(weightKg)) {
            tvWeight.setText("");
        } else {
            // Kilograms show the stored text as is, such as "70.0"; pounds are converted for
            // display only.
            tvWeight.setText(weight ? String.valueOf(HealthDataUtils.kgToLb(Float.parseFloat(weightKg))) : weightKg);
        }
        // The chosen unit uses color_333333 and the other color_999999, as in the unit settings.
        tv_cm.setTextColor(getResources().getColor(height ? R.color.color_999999 : R.color.color_333333));
        tv_lnch.setTextColor(getResources().getColor(height ? R.color.color_333333 : R.color.color_999999));
        tv_kg.setTextColor(getResources().getColor(weight ? R.color.color_999999 : R.color.color_333333));
        tv_lbs.setTextColor(getResources().getColor(weight ? R.color.color_333333 : R.color.color_999999));
    }

    /**
     * ButterKnife routes taps on all these ids to this one handler.
     */
    @OnClick({R.id.tv_information_gender, R.id.tv_information_birthday, R.id.tv_information_height,
            R.id.tv_information_weight, R.id.tv_cm, R.id.tv_lnch, R.id.tv_kg, R.id.tv_lbs, R.id.btn_information_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_information_gender:
                final List<String> genders = new ArrayList<>();
                genders.add(getString(R.string.male));
                genders.add(getString(R.string.female));
                // Starts on female only for the FEMALE code, so an empty gender starts on male.
                showOptions(genders, GenderActivity.FEMALE.equals(gender) ? 1 : 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Relies on the list order above: index 0 is male, any other index is
                        // female.
                        gender = options1 == 0 ? GenderActivity.MALE : GenderActivity.FEMALE;
                        showValues();
                    }
                });
                break;
            case R.id.tv_information_birthday:
                final Calendar calendar = Calendar.getInstance();
                // With no birthday yet, the picker opens on today.
                if (!TextUtils.isEmpty(birthday)) {
                    calendar.setTime(DateUtils2.parseDate(birthday, "yyyy-MM-dd"));
                }
                Calendar startDate = Calendar.getInstance();
                // The range runs from 100 years back to now, so no future birthday can be picked.
                startDate.add(Calendar.YEAR, -100);
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Written with the same pattern it is parsed with, so reopening the picker
                        // starts on the chosen day.
                        birthday = DateUtils2.formatDate(date, "yyyy-MM-dd");
                        showValues();
                    }
                }).setTitleText("").setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.done))
                        .setRangDate(startDate, Calendar.getInstance())
                        .setDate(calendar)
                        .setLabel(getString(R.string.y), getString(R.string.m), getString(R.string.d), null, null, null)
                        .setType(new boolean[]{true, true, true, false, false, false}).build().show();
                break;
            case R.id.tv_information_height:
                // 50-250 cm, or the same range in feet and inches
                final List<Integer> centimetres = new ArrayList<>();
                final List<String> heights = new ArrayList<>();
                // 201 entries, so a list index is always cm minus 50.
                for (int cm = 50; cm <= 250; cm++) {
                    centimetres.add(cm);
                    heights.add(height ? HealthDataUtils.cmToFeetInches(cm) : String.valueOf(cm));
                }
                // The default of 170 cm gives index 120; a stored 300 clamps to 200 (250 cm) and a
                // stored 30 to 0 (50 cm).
                int current = TextUtils.isEmpty(heightCm) ? 170 : Math.round(Float.parseFloat(heightCm));
                showOptions(heights, Math.max(0, Math.min(200, current - 50)), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Takes whole centimetres from the parallel list, so a pick in feet never
                        // round-trips through a conversion.
                        heightCm = String.valueOf(centimetres.get(options1));
                        showValues();
                    }
                });
                break;
            case R.id.tv_information_weight:
                // 5-199 kg, or 11-440 lb
                final List<String> weights = new ArrayList<>();
                // Pounds offer 430 choices (11-440) and kilograms 195 (5-199); the index is the
                // value minus first.
                int first = weight ? 11 : 5;
                int last = weight ? 440 : 199;
                for (int w = first; w <= last; w++) {
                    weights.add(String.valueOf(w));
                }
                // An empty weight starts at 60 kg. For a stored 250 kg the index min(194, 245)
                // clamps to 194, the 199 kg entry.
                float shown = TextUtils.isEmpty(weightKg) ? 60 : Float.parseFloat(weightKg);
                if (weight) {
                    shown = HealthDataUtils.kgToLb(shown);
                }
                showOptions(weights, Math.max(0, Math.min(last - first, Math.round(shown) - first)), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        float value = Float.parseFloat(weights.get(options1));
                        // A kilogram pick is kept as float text, so 70 becomes "70.0". A pound
                        // pick is converted back to kilograms first, so weightKg stays in
                        // kilograms.
                        weightKg = String.valueOf(weight ? HealthDataUtils.lbToKg(value) : value);
                        showValues();
                    }
                });
                break;
            case R.id.tv_cm:
            case R.id.tv_lnch:
                // One case serves both labels, and the flag is true only for tv_lnch. It is saved
                // at once, so the unit choice holds even if the edit is left without OK.
                height = view.getId() == R.id.tv_lnch;
                PrefsUtils.put(this, ConfigKeys.settingHeight, height);
                showValues();
                break;
            case R.id.tv_kg:
            case R.id.tv_lbs:
                weight = view.getId() == R.id.tv_lbs;
                PrefsUtils.put(this, ConfigKeys.settingWeight, weight);
                showValues();
                break;
            case R.id.btn_information_ok:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a one-column picker each time; the callers clamp selected into the list's range.
     */
    private void showOptions(List<String> items, int selected, OnOptionsSelectListener listener) {
        OptionsPickerView<String> picker = new OptionsPickerBuilder(this, listener)
                .setTitleText("").setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .build();
        picker.setPicker(items);
        picker.setSelectOptions(selected);
        picker.show();
    }

    private void save() {
        String firstName = tvFirstName.getText().toString().trim();
        String familyName = tvFamilyname.getText().toString().trim();
        // All six values must be set before anything is sent; the names come from the views, the
        // rest from the fields.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(familyName) || TextUtils.isEmpty(gender)
                || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(heightCm) || TextUtils.isEmpty(weightKg)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.tip_empty));
            return;
        }
        if (!ConnectionUtils.isNetworkAvailable(this)) {
            DialogHelper2.showMessageDialog(this, getString(R.string.no_signal));
            return;
        }
        // The progress dialog stays up across both requests; onError or onUserProfileSuccess
        // dismisses it.
        DialogHelper.getInstance().showProgress(this);
        // Height and weight always go in centimetres and kilograms, with the display flags beside
        // them.
        personalInfoPresenter.savePersonalInfo(IchoiceApplication.getInstance().user.getToken(), gender, birthday,
                heightCm, height, weightKg, weight, firstName, familyName);
    }

    @Override
    public void onSuccess() {
        String firstName = tvFirstName.getText().toString().trim();
        String familyName = tvFamilyname.getText().toString().trim();
        // The user object reads the same preferences the new-user setup writes.
        PrefsUtils prefs = PrefsUtils.getInstance();
        // Written once the save reports success; the user object is then reloaded so its getters
        // return these values.
        prefs.putString("firstName", firstName);
        prefs.putString("familyName", familyName);
        prefs.putString("gender", gender);
        prefs.putString("birthday", birthday);
        prefs.putString("height", heightCm);
        prefs.putString("weight", weightKg);
        IchoiceApplication.getInstance().user.refresh();
        // The token read here is unchanged by the writes above.
        loginPresenter.getUserProfile(IchoiceApplication.getInstance().user.getToken());
    }

    @Override
    public void onError(String error) {
        DialogHelper.getInstance().dismissProgress();
        DialogHelper2.showMessageDialog(this, error);
    }

    @Override
    public void onUserProfileSuccess() {
        DialogHelper.getInstance().dismissProgress();
        ToastUtils2.showLongStringToast(this, getString(R.string.saved));
        // The screen closes only after the second request succeeds.
        finish();
    }

    @Override
    public void onUserProfileError(String errorMessage) {
        // A failed fetch is shown like a failed save and the screen stays open, though the server
        // and the preferences already hold the new values.
        onError(errorMessage);
    }

    @Override
    public void onLoginSuccess(String token) {
    }

    @Override
    public void onLoginError(String errorMessage) {
    }
}
