/*
 * Lets the user turn limit checking on or off and pick a high and low limit for SpO2, PR and RR
 * from wheel pickers, storing them through SPUtils. initialize reads the switch and the six stored
 * limits (-1 means unset), fills the labels, then lets initPickerData build the value lists and
 * the starting wheel positions. Tapping a row builds a fresh picker whose callback stores the
 * chosen value and index for that row and reruns checkInputValue, which sets three validity flags.
 * OK writes all six limits only when every flag is true and then finishes; the switch is stored at
 * once on each tap, without OK.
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

public class SettingOxLimitActivity extends BaseActivty {


    @BindView(R.id.img_switch)
    public ImageView img_switch;
    /**
     * Error labels are made VISIBLE when their pair has a high limit at or below its low limit,
     * and INVISIBLE otherwise.
     */
    @BindView(R.id.tv_spo2_error)
    public TextView tv_spo2_error;
    @BindView(R.id.tv_pr_error)
    public TextView tv_pr_error;
    @BindView(R.id.tv_rr_error)
    public TextView tv_rr_error;

    /**
     * Each value label shows the chosen limit followed by a space, or empty text while that limit
     * is -1.
     */
    @BindView(R.id.tv_spo2_high)
    public TextView tv_spo2_high;
    @BindView(R.id.tv_spo2_low)
    public TextView tv_spo2_low;
    @BindView(R.id.tv_pr_high)
    public TextView tv_pr_high;
    @BindView(R.id.tv_pr_low)
    public TextView tv_pr_low;
    @BindView(R.id.tv_rr_high)
    public TextView tv_rr_high;
    @BindView(R.id.tv_rr_low)
    public TextView tv_rr_low;
    /**
     * Holds the limit rows; set INVISIBLE while the switch is off, so it keeps its space in the
     * layout.
     */
    @BindView(R.id.sc)
    public ScrollView sc;
    /**
     * Replaced by a newly built picker on every row tap; only the most recent one is referenced.
     */
    private OptionsPickerView optionsPickerView;
    /**
     * Results of the last checkInputValue run. They start true and change only after a picker
     * selection, and saveSetting reads them without recomputing.
     */
    private boolean spo2Correct = true;
    private boolean prCorrect = true;
    private boolean rrCorrect = true;
    /**
     * Current limits, -1 meaning not set; loaded in initialize, changed by picker selections,
     * written back only by saveSetting.
     */
    private int spo2High = -1;
    private int spo2Low = -1;
    private int prHigh = -1;
    private int prLow = -1;
    private int rrHigh = -1;
    private int rrLow = -1;
    //spo2的两个高低级别选择器在列表中上次选中项位置，初始化为-1表示没有选过
    private int lastSpo2HighIndex = -1;
    /**
     * Same meaning for the low SpO2, RR and PR pickers; initPickerData replaces each -1 with the
     * position of the stored or default value.
     */
    private int lastSpo2LowIndex = -1;
    private int lastRRHighIndex = -1;
    private int lastRRLowIndex = -1;
    private int lastPRHighIndex = -1;
    private int lastPRLowIndex = -1;

    /**
     * Wheel contents, filled once by initPickerData: SpO2 60..100, PR 30..280, RR 0..80, each in
     * steps of 1.
     */
    public List<Integer> spo2DataLists = new ArrayList<>();
    public List<Integer> prDataLists = new ArrayList<>();
    public List<Integer> rrDataLists = new ArrayList<>();


    @Override
    public void initialize() {

        setTopTitle(getResources().getString(R.string.setting_ox_tip), true);
        setLeftBtnFinish();

        // Default false: with nothing stored, the switch shows off and the limit rows are hidden.
        boolean switch_on = SPUtils.getInstance().getBoolean("setting_switch_ox", false);
        img_switch.setImageDrawable(getResources().getDrawable(switch_on ? R.mipmap.icon_turn_on : R.mipmap.icon_turn_off));
        if(switch_on){
            sc.setVisibility(View.VISIBLE);
        }else{
            sc.setVisibility(View.INVISIBLE);
        }

        // Limits must be read before initPickerData runs, because it uses them to choose the
        // starting wheel positions.
        spo2High = SPUtils.getInstance().getInt("setting_ox_spo2_high", -1);
        spo2Low = SPUtils.getInstance().getInt("setting_ox_spo2_low", -1);
        prHigh = SPUtils.getInstance().getInt("setting_ox_pr_high", -1);
        prLow = SPUtils.getInstance().getInt("setting_ox_pr_low", -1);
        rrHigh = SPUtils.getInstance().getInt("setting_ox_rr_high", -1);
        rrLow = SPUtils.getInstance().getInt("setting_ox_rr_low", -1);
        tv_spo2_high.setText(spo2High == -1 ? "" : (spo2High + " "));
        tv_spo2_low.setText(spo2Low == -1 ? "" : (spo2Low + " "));
        tv_pr_high.setText(prHigh == -1 ? "" : (prHigh + " "));
        tv_pr_low.setText(prLow == -1 ? "" : (prLow + " "));
        tv_rr_high.setText(rrHigh == -1 ? "" : (rrHigh + " "));
        tv_rr_low.setText(rrLow == -1 ? "" : (rrLow + " "));

        initPickerData();
    }

    @OnClick({R.id.img_switch, R.id.rl_spo2_high, R.id.rl_spo2_low, R.id.rl_pr_high, R.id.rl_pr_low, R.id.rl_rr_high, R.id.rl_rr_low, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_switch: {
                // Decides the new state from the stored flag, not from the drawable, and writes
                // the inverse right away.
                boolean switchOn = SPUtils.getInstance().getBoolean("setting_switch_ox", false);
                if (switchOn) {
                    img_switch.setImageDrawable(getResources().getDrawable(R.mipmap.icon_turn_off));
                    SPUtils.getInstance().put("setting_switch_ox", false);
                    sc.setVisibility(View.INVISIBLE);
                } else {
                    img_switch.setImageDrawable(getResources().getDrawable(R.mipmap.icon_turn_on));
                    SPUtils.getInstance().put("setting_switch_ox", true);
                    sc.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.rl_spo2_high:
            case R.id.rl_spo2_low:
            case R.id.rl_pr_high:
            case R.id.rl_pr_low:
            case R.id.rl_rr_high:
            case R.id.rl_rr_low:
                // All six rows share one picker builder; the view id decides which list is shown
                // and which field receives the selection.
                initMeasureDataPicker(view.getId());
                break;
            case R.id.tv_ok: {
                saveSetting();
            }
            break;
        }
    }

    /**
     * Builds a one-column options picker for the tapped row, preselects that row's last index and
     * shows it. The listener captures viewId, so each picker writes only to its own row's value,
     * index and label.
     */
    private synchronized void initMeasureDataPicker(int viewId) {
        optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                LogUtils.d("onOptionsSelect " + options1);

                switch (viewId) {
                    case R.id.rl_spo2_high: {
                        lastSpo2HighIndex = options1;
                        // options1 is the wheel position, so the value comes from the same list
                        // the picker was given below; e.g. index 39 in the SpO2 list is 99.
                        spo2High = spo2DataLists.get(options1);
                        tv_spo2_high.setText(spo2High + " ");
                    }
                    break;
                    case R.id.rl_spo2_low: {
                        lastSpo2LowIndex = options1;
                        spo2Low = spo2DataLists.get(options1);
                        tv_spo2_low.setText(spo2Low + " ");
                    }
                    break;
                    case R.id.rl_pr_high: {
                        lastPRHighIndex = options1;
                        prHigh = prDataLists.get(options1);
                        tv_pr_high.setText(prHigh + " ");
                    }
                    break;
                    case R.id.rl_pr_low: {
                        lastPRLowIndex = options1;
                        prLow = prDataLists.get(options1);
                        tv_pr_low.setText(prLow + " ");
                    }
                    break;
                    case R.id.rl_rr_high: {
                        lastRRHighIndex = options1;
                        rrHigh = rrDataLists.get(options1);
                        tv_rr_high.setText(rrHigh + " ");
                    }
                    break;
                    case R.id.rl_rr_low: {
                        lastRRLowIndex = options1;
                        rrLow = rrDataLists.get(options1);
                        tv_rr_low.setText(rrLow + " ");
                    }
                    break;

                }
                // Revalidates after every pick so the error labels and the flags used by
                // saveSetting match the new value.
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

        switch (viewId) {
            case R.id.rl_spo2_high: {
                // Gets the last chosen or default index; the index is -1 when indexOf did not find
                // a stored value in the list.
                optionsPickerView.setSelectOptions(lastSpo2HighIndex); //初始化选中项
                optionsPickerView.setPicker(spo2DataLists);
            }
            break;
            case R.id.rl_spo2_low: {
                optionsPickerView.setSelectOptions(lastSpo2LowIndex); //初始化选中项
                optionsPickerView.setPicker(spo2DataLists);
            }
            break;
            case R.id.rl_pr_high: {
                optionsPickerView.setSelectOptions(lastPRHighIndex); //初始化选中项
                optionsPickerView.setPicker(prDataLists);
            }
            break;
            case R.id.rl_pr_low: {
                optionsPickerView.setSelectOptions(lastPRLowIndex); //初始化选中项
                optionsPickerView.setPicker(prDataLists);
            }
            break;

            case R.id.rl_rr_high: {
                optionsPickerView.setSelectOptions(lastRRHighIndex); //初始化选中项
                optionsPickerView.setPicker(rrDataLists);
            }
            break;
            case R.id.rl_rr_low: {
                optionsPickerView.setSelectOptions(lastRRLowIndex); //初始化选中项
                optionsPickerView.setPicker(rrDataLists);
            }
            break;
        }

        optionsPickerView.show();
    }

    /**
     * A pair is valid when its high limit is unset (-1) or strictly above its low limit. E.g. high
     * 95 with low 95 gives 95 <= 95, so the SpO2 error shows, while high 96 is valid. A set high
     * with an unset low of -1 also passes, since high <= -1 is false.
     */
    private void checkInputValue() {
        spo2Correct = !(spo2High != -1 && spo2High <= spo2Low);
        tv_spo2_error.setVisibility(spo2Correct ? View.INVISIBLE : View.VISIBLE);

        prCorrect = !(prHigh != -1 && prHigh <= prLow);
        tv_pr_error.setVisibility(prCorrect ? View.INVISIBLE : View.VISIBLE);

        rrCorrect = !(rrHigh != -1 && rrHigh <= rrLow);
        tv_rr_error.setVisibility(rrCorrect ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * Writes all six limits, including any still -1, only when all three flags are true, and then
     * closes the screen; otherwise it only logs the flags and stays open.
     */
    private void saveSetting() {
        if (spo2Correct && prCorrect && rrCorrect) {
            SPUtils.getInstance().put("setting_ox_spo2_high", spo2High);
            SPUtils.getInstance().put("setting_ox_spo2_low", spo2Low);
            SPUtils.getInstance().put("setting_ox_pr_high", prHigh);
            SPUtils.getInstance().put("setting_ox_pr_low", prLow);
            SPUtils.getInstance().put("setting_ox_rr_high", rrHigh);
            SPUtils.getInstance().put("setting_ox_rr_low", rrLow);
            finish();
        } else {
            LogUtils.d("输入不合法 spo2Correct " + spo2Correct + " prCorrect  " + prCorrect + "  rrCorrect " + rrCorrect);
        }
    }

    private void initPickerData() {
        for (int i = 60; i <= 100; i++) {
            spo2DataLists.add(i);
        }
        // Starting positions fall back to defaults when a limit is unset. Index = value - 60, so
        // SpO2 high 99 is index 39 and low 90 is index 30.
        lastSpo2HighIndex = spo2DataLists.indexOf(spo2High == -1 ? 99 : spo2High);
        lastSpo2LowIndex = spo2DataLists.indexOf(spo2Low == -1 ? 90 : spo2Low);

        for (int i = 30; i <= 280; i++) {
            prDataLists.add(i);
        }
        // PR index = value - 30, so default high 100 is index 70 and low 60 is index 30.
        lastPRHighIndex =prDataLists.indexOf(prHigh == -1 ? 100 : prHigh) ;
        lastPRLowIndex = prDataLists.indexOf(prLow == -1 ? 60 : prLow);
      
        for (int i = 0; i <= 80; i++) {
            rrDataLists.add(i);
        }
        // The RR list starts at 0, so index equals value (defaults 20 and 12). The list has no
        // duplicates, so lastIndexOf gives the same result as indexOf.
        lastRRHighIndex =rrDataLists.lastIndexOf(rrHigh==-1?20:rrHigh);
        lastRRLowIndex =rrDataLists.lastIndexOf(rrLow==-1?12:rrLow);
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_ox_limit;
    }
}
