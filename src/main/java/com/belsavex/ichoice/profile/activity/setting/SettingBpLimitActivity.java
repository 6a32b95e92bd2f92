/*
 * Lets the user set high and low alarm limits for systolic, diastolic and pulse-rate readings,
 * plus an on/off switch for them, all kept in SPUtils preferences. initialize restores the switch
 * and the six limits, with -1 meaning unset. It then fills the three value lists and works out
 * each picker's starting index from the stored value or a default. A tap on a limit row opens a
 * wheel picker; the choice updates that limit's value, index and label, then rechecks every
 * high/low pair. The OK button writes all six limits and closes the screen only when every pair
 * passed that check.
 */
package com.belsavex.ichoice.profile.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingBpLimitActivity extends BaseActivty {

    @BindView(R.id.img_switch)
    public ImageView img_switch;

    @BindView(R.id.tv_sys_error)
    public TextView tv_sys_error;
    @BindView(R.id.tv_dia_error)
    public TextView tv_dia_error;
    @BindView(R.id.tv_pr_error)
    public TextView tv_pr_error;
    @BindView(R.id.tv_sys_high)
    public TextView tv_sys_high;
    @BindView(R.id.tv_sys_low)
    public TextView tv_sys_low;
    @BindView(R.id.tv_dia_high)
    public TextView tv_dia_high;
    @BindView(R.id.tv_dia_low)
    public TextView tv_dia_low;
    @BindView(R.id.tv_pr_high)
    public TextView tv_pr_high;
    @BindView(R.id.tv_pr_low)
    public TextView tv_pr_low;
    @BindView(R.id.sc)
    public ScrollView sc;


    /**
     * Validity of each high/low pair. These start true and change only in checkInputValue, which
     * runs after a picker selection, so saveSetting relies on their last computed state.
     */
    private boolean sysCorrect = true;
    private boolean diaCorrect = true;
    private boolean prCorrect = true;

    /**
     * Chosen limit values. -1 means not set; it is also the default read back from preferences and
     * the value written when a limit is left unset.
     */
    private int sysHigh = -1;
    private int sysLow = -1;
    private int diaHigh = -1;
    private int diaLow = -1;
    private int prHigh = -1;
    private int prLow = -1;

    /**
     * Positions in the matching value list, used to preselect the picker wheel. sys and dia share
     * one list layout and pr has another, so an index only makes sense against its own list.
     */
    private int lastSysHighIndex = -1;
    private int lastSysLowIndex = -1;
    private int lastPrHighIndex = -1;
    private int lastPrLowIndex = -1;
    private int lastDiaHighIndex = -1;
    private int lastDiaLowIndex = -1;

    /**
     * Picker choices in ascending order with no duplicates: sys and dia hold 50 to 280 (231
     * values), and pr holds 30 to 280 (251 values).
     */
    public List<Integer> sysDataLists = new ArrayList<>();
    public List<Integer> diaDataLists = new ArrayList<>();
    public List<Integer> prDataLists = new ArrayList<>();

    private OptionsPickerView optionsPickerView;

    /**
     * A pair is wrong only when its high value is set and not above its low value. An unset high
     * is always accepted, and an unset low (-1) is below every list value. Example: sysHigh 120
     * with sysLow 120 marks sys wrong and shows tv_sys_error. INVISIBLE keeps the error text's
     * space in the layout.
     */
    private void checkInputValue() {
        sysCorrect = !((sysHigh != -1 && sysHigh <= sysLow));
        tv_sys_error.setVisibility(sysCorrect ? View.INVISIBLE : View.VISIBLE);

        diaCorrect = !((diaHigh != -1 && diaHigh <= diaLow));
        tv_dia_error.setVisibility(diaCorrect ? View.INVISIBLE : View.VISIBLE);

        prCorrect = !((prHigh != -1 && prHigh <= prLow));
        tv_pr_error.setVisibility(prCorrect ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Builds a fresh picker on each tap. The captured viewId ties it to one of the six limits; the
     * picker preselects the remembered index and is then shown.
     */
    private synchronized void initMeasureDataPicker(final int viewId) {
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                LogUtils.d("onOptionsSelect " + options1);
                switch (viewId) {
                    case R.id.rl_sys_high:
                        lastSysHighIndex = options1;
                        // options1 indexes the list shown for this row, so it must be read from
                        // the same list that is attached below. For example, index 70 in
                        // sysDataLists is 120.
                        sysHigh = sysDataLists.get(options1);
                        tv_sys_high.setText(sysHigh + " ");
                        break;
                    case R.id.rl_sys_low:
                        lastSysLowIndex = options1;
                        sysLow = sysDataLists.get(options1);
                        tv_sys_low.setText(sysLow + " ");
                        break;
                    case R.id.rl_pr_high:
                        lastPrHighIndex = options1;
                        prHigh = prDataLists.get(options1);
                        tv_pr_high.setText(prHigh + " ");
                        break;
                    case R.id.rl_pr_low:
                        lastPrLowIndex = options1;
                        prLow = prDataLists.get(options1);
                        tv_pr_low.setText(prLow + " ");
                        break;
                    case R.id.rl_dia_high:
                        lastDiaHighIndex = options1;
                        diaHigh = diaDataLists.get(options1);
                        tv_dia_high.setText(diaHigh + " ");
                        break;
                    case R.id.rl_dia_low:
                        lastDiaLowIndex = options1;
                        diaLow = diaDataLists.get(options1);
                        tv_dia_low.setText(diaLow + " ");
                        break;
                }


                // All three pairs are revalidated, since changing one side can make a pair valid
                // or invalid.
                checkInputValue();
            }
        })
                .setTitleText("")
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.done))
                .setCancelColor(getResources().getColor(R.color.color_04B9D4))
                .setSubmitColor(getResources().getColor(R.color.color_04B9D4))
                .setContentTextSize(18)
                .setTitleSize(20)
                .build();
        // The selection index is applied before the list is attached. Each row gets the same list
        // that the listener above reads from.
        switch (viewId) {
            case R.id.rl_sys_high:
                optionsPickerView.setSelectOptions(lastSysHighIndex);
                optionsPickerView.setPicker(sysDataLists);
                break;
            case R.id.rl_sys_low:
                optionsPickerView.setSelectOptions(lastSysLowIndex);
                optionsPickerView.setPicker(sysDataLists);
                break;
            case R.id.rl_pr_high:
                optionsPickerView.setSelectOptions(lastPrHighIndex);
                optionsPickerView.setPicker(prDataLists);
                break;
            case R.id.rl_pr_low:
                optionsPickerView.setSelectOptions(lastPrLowIndex);
                optionsPickerView.setPicker(prDataLists);
                break;
            case R.id.rl_dia_high:
                optionsPickerView.setSelectOptions(lastDiaHighIndex);
                optionsPickerView.setPicker(diaDataLists);
                break;
            case R.id.rl_dia_low:
                optionsPickerView.setSelectOptions(lastDiaLowIndex);
                optionsPickerView.setPicker(diaDataLists);
                break;
        }

        optionsPickerView.show();
    }

    private void initPickerData() {
        //sys
        int sysStart = 50;
        while (sysStart <= 280) {
            sysDataLists.add(sysStart);
            sysStart++;
        }

        // The start index is the stored value's position, or that of a default: 120 sits at index
        // 70 (120 - 50). A stored value outside the list gives -1.
        lastSysHighIndex = sysDataLists.indexOf(sysHigh == -1 ? 120 : sysHigh);
        lastSysLowIndex = sysDataLists.indexOf(sysLow == -1 ? 120 : sysLow);

        //dia
        int diaStart = 50;
        while (diaStart <= 280) {
            diaDataLists.add(diaStart);
            diaStart++;
        }

        // The default 80 sits at index 30 (80 - 50).
        lastDiaHighIndex = diaDataLists.indexOf(diaHigh == -1 ? 80 : diaHigh);
        lastDiaLowIndex = diaDataLists.indexOf(diaLow == -1 ? 80 : diaLow);

        // pr
        int prStart = 30;
        while (prStart <= 280) {
            prDataLists.add(prStart);
            prStart++;
        }

        // Values are unique, so lastIndexOf finds the same position as indexOf. The default 70
        // sits at index 40 (70 - 30).
        lastPrHighIndex = prDataLists.lastIndexOf(prHigh == -1 ? 70 : prHigh);
        lastPrLowIndex = prDataLists.lastIndexOf(prLow == -1 ? 70 : prLow);
    }

    private void saveSetting() {
        // On success all six keys are written, unset ones as -1, and the screen closes. On a
        // failed check the screen stays open with the error labels already showing.
        if (sysCorrect && diaCorrect && prCorrect) {
            SPUtils.getInstance().put("setting_sys_high", sysHigh);
            SPUtils.getInstance().put("setting_sys_low", sysLow);
            SPUtils.getInstance().put("setting_dia_high", diaHigh);
            SPUtils.getInstance().put("setting_dia_low", diaLow);
            SPUtils.getInstance().put("setting_pr_high", prHigh);
            SPUtils.getInstance().put("setting_pr_low", prLow);
            finish();
        } else {
            LogUtils.d("输入不合法 spo2Correct " + sysCorrect + " prCorrect  " + diaCorrect + "  rrCorrect " + prCorrect);
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_bp_limit;
    }

    @Override
    public void initialize() {

        setTopTitle(getResources().getString(R.string.setting_ox_tip), true);
        setLeftBtnFinish();
        // The switch state is read straight from preferences. It drives both the icon and whether
        // the limits panel is visible.
        boolean switchOn = SPUtils.getInstance().getBoolean("setting_switch_bp", false);
        if (switchOn) {
            img_switch.setImageDrawable(getResources().getDrawable(R.mipmap.icon_turn_on));
        } else {
            img_switch.setImageDrawable(getResources().getDrawable(R.mipmap.icon_turn_off));
        }
        if (switchOn) {
            sc.setVisibility(View.VISIBLE);
        } else {
            sc.setVisibility(View.INVISIBLE);
        }

        // Limits must be loaded before initPickerData, which derives the starting picker indices
        // from them.
        sysHigh = SPUtils.getInstance().getInt("setting_sys_high", -1);
        sysLow = SPUtils.getInstance().getInt("setting_sys_low", -1);
        diaHigh = SPUtils.getInstance().getInt("setting_dia_high", -1);
        diaLow = SPUtils.getInstance().getInt("setting_dia_low", -1);
        prHigh = SPUtils.getInstance().getInt("setting_pr_high", -1);
        prLow = SPUtils.getInstance().getInt("setting_pr_low", -1);
        tv_sys_high.setText(sysHigh == -1 ? "" : sysHigh + " ");
        tv_sys_low.setText(sysLow == -1 ? "" : sysLow + " ");
        tv_dia_high.setText(diaHigh == -1 ? "" : diaHigh + " ");
        tv_dia_low.setText(diaLow == -1 ? "" : diaLow + " ");
        tv_pr_high.setText(prHigh == -1 ? "" : prHigh + " ");
        tv_pr_low.setText(prLow == -1 ? "" : prLow + " ");
        initPickerData();
    }


    @OnClick({R.id.img_switch, R.id.tv_ok, R.id.rl_sys_high, R.id.rl_sys_low, R.id.rl_pr_high, R.id.rl_pr_low, R.id.rl_dia_high, R.id.rl_dia_low})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_switch:
                // Toggling saves the new switch state at once, separately from the OK button, and
                // hides or shows the limits panel.
                if (SPUtils.getInstance().getBoolean("setting_switch_bp", false)) {
                    img_switch.setImageDrawable(getResources().getDrawable(R.mipmap.icon_turn_off));
                    SPUtils.getInstance().put("setting_switch_bp", false);
                    sc.setVisibility(View.INVISIBLE);
                } else {
                    img_switch.setImageDrawable(getResources().getDrawable(R.mipmap.icon_turn_on));
                    SPUtils.getInstance().put("setting_switch_bp", true);
                    sc.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_ok:
                saveSetting();
                break;
            // All six rows share one handler; the view id selects which limit to edit.
            case R.id.rl_sys_high:
            case R.id.rl_sys_low:
            case R.id.rl_pr_high:
            case R.id.rl_pr_low:
            case R.id.rl_dia_high:
            case R.id.rl_dia_low:
                initMeasureDataPicker(view.getId());
                break;

        }
    }
}
