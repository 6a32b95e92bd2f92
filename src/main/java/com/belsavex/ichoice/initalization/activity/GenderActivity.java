/*
 * Keeps the tapped gender in a field and redraws both options from it on each tap through
 * showGender. On continue it saves the choice, refreshes the application's user and opens
 * PersonalInfoActivity. Continue with nothing chosen only shows a dialog and stays on this screen.
 */
package com.belsavex.ichoice.initalization.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.device.util.DialogHelper2;
import app.util2.PrefsUtils;

/**
 * Gender step of new-user setup, after the name. The choice is kept in the "gender" preference
 * with the profile's codes ("2" male, "3" female); the birthday, height and weight step follows.
 */
public class GenderActivity extends BaseActivty {
    public static final String MALE = "2";
    public static final String FEMALE = "3";

    @BindView(R.id.img_man)
    public ImageView imgMan;
    @BindView(R.id.img_woman)
    public ImageView imgWoman;
    @BindView(R.id.tv_man)
    public TextView tvMan;
    @BindView(R.id.tv_woman)
    public TextView tvWoman;

    /**
     * Empty until an image is tapped; while empty, neither option is selected and continue stops
     * with the choose-gender dialog.
     */
    private String gender = "";

    @Override
    public int contentViewID() {
        return R.layout.activity_gender;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.new_user), true);
        setLeftBtnFinish();
        // Runs once while gender is still empty, so both options start unselected and grey.
        showGender();
    }

    /** The chosen image and label are marked selected, the other one not. */
    private void showGender() {
        imgMan.setSelected(MALE.equals(gender));
        tvMan.setSelected(MALE.equals(gender));
        imgWoman.setSelected(FEMALE.equals(gender));
        tvWoman.setSelected(FEMALE.equals(gender));
        // The label colour is set by hand next to the selected state, so the two must change
        // together; e.g. after tapping the woman image only tvWoman gets color_04d9b4.
        tvMan.setTextColor(getResources().getColor(MALE.equals(gender) ? R.color.color_04d9b4 : R.color.color_999999));
        tvWoman.setTextColor(getResources().getColor(FEMALE.equals(gender) ? R.color.color_04d9b4 : R.color.color_999999));
    }

    @OnClick({R.id.img_man, R.id.img_woman, R.id.btn_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_man:
                gender = MALE;
                showGender();
                break;
            case R.id.img_woman:
                gender = FEMALE;
                showGender();
                break;
            case R.id.btn_continue:
                if (TextUtils.isEmpty(gender)) {
                    DialogHelper2.showMessageDialog(this, getString(R.string.choose_gender));
                    return;
                }
                // The constant's code is stored, e.g. "3" after the woman image, and the user is
                // refreshed only after this write.
                PrefsUtils.getInstance().putString("gender", gender);
                IchoiceApplication.getInstance().user.refresh();
                startActivity(PersonalInfoActivity.class);
                break;
            default:
                break;
        }
    }
}
