/*
 * Lets the user set a target weight on a sliding ruler and shows the first recorded weight beside
 * it. The target is stored in preferences in kilograms under "target_weight" and converted to
 * pounds for the labels and ruler when the profile unit is "2". The ruler reports each move
 * through onScaleChanging, which writes the value into a label. The confirm button reads that
 * label back, converts it to kilograms if needed, saves it and broadcasts "WeightTarget". A
 * "UnitSelect" receiver redraws the screen when the unit changes in ScaleUnitActivity.
 */
package com.belsavex.ichoice.healthcheck.activity.bodyfatscale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.util2.ToastUtils2;
import app.util2.PrefsUtils;
import app.device.util.HealthDataUtils;
import app.data.ecg.ScaleDataRepository;

import app.model.ScaleData;
import app.model.UserInfo;

import yanzhikai.ruler.RulerCallback;
import yanzhikai.ruler.Utils.RulerStringUtil;

import yanzhikai.ruler.BooheeRuler;

public class ScaleWeightSettingActivity extends BaseActivty implements RulerCallback {

    public static final String TAG = ScaleSettingActivity.class.getSimpleName();

    @BindView(R.id.br_top_head)
    public BooheeRuler brTopHead;
    @BindView(R.id.scale_unit_value)
    public TextView scaleUnitValue;
    @BindView(R.id.init_weight)
    public TextView initWeight;
    @BindView(R.id.kg_unit)
    public TextView kgUnit;
    @BindView(R.id.kg_unit1)
    public TextView kgUnit1;

    public Intent intent = new Intent("WeightTarget");

    public ScaleDataRepository scaleOperation;

    /**
     * Any non-null unit extra triggers a full redraw; initTargetWeight reads the unit from
     * userProfileInfo, not from the broadcast.
     */
    public BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String s = intent.getStringExtra("weightShowUnitSystem");
                if (s != null) {
                    initTargetWeight();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Cached in initialize. ScaleUnitActivity edits the application's profile object in place, so
     * a later unit change shows up here as long as it is the same object.
     */
    public UserInfo userProfileInfo;

    @Override
    public int contentViewID() {
        return R.layout.activity_setting_weight_scale;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public void initialize() {
        setTopTitle(getString(R.string.target_weight_setting), true);
        setLeftBtnFinish();
        userProfileInfo = IchoiceApplication.getInstance().userProfileInfo;
        scaleOperation = new ScaleDataRepository(this);
        brTopHead.setCallback(this);
        initTargetWeight();
        initReceiver();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void initReceiver() {
        IntentFilter f1 = new IntentFilter("UnitSelect");
        registerReceiver(broadcastReceiver1, f1);
    }

    private void initTargetWeight() {
        // Falls back to 60 kg when no target has been saved. The ruler counts in tenths, so 60
        // becomes position 600 in kilogram mode.
        float targetWeight = PrefsUtils.getInstance().getFloat("target_weight", 60);
        ScaleData earliestRecord = scaleOperation.getEarliestRecord(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // With no records the initial weight is 0, which shows as "0.0" because a float is
        // concatenated to a string.
        float initialWeight = earliestRecord != null ? earliestRecord.getWeight() : 0;
        // weights are stored in kilograms and converted for display when "2" (pounds) is selected
        if (userProfileInfo.getWeightShowUnitSystem().equals("2")) {
            targetWeight = HealthDataUtils.kgToLb(targetWeight);
            initialWeight = HealthDataUtils.kgToLb(initialWeight);
            kgUnit.setText(getResources().getString(R.string.lbs));
            kgUnit1.setText(getResources().getString(R.string.lbs));
            // The ruler's range is 180 kg converted to pounds, times ten for tenths, truncated to
            // an int.
            brTopHead.setMaxScale((int) (((HealthDataUtils.kgToLb(180)) * 10)));
        } else {
            kgUnit.setText(getResources().getString(R.string.kg));
            kgUnit1.setText(getResources().getString(R.string.kg));
            // 180 kg in tenths gives a maximum position of 1800.
            brTopHead.setMaxScale(180 * 10);
        }
        brTopHead.setCurrentScale(targetWeight * 10);
        brTopHead.refreshRuler();
        initWeight.setText(initialWeight + "");
    }


    @OnClick({R.id.confirm_weight})
    public void onClick() {
        // The label holds the ruler value in the unit currently shown, so a pounds value is
        // converted back to kilograms before saving. Float.valueOf throws NumberFormatException if
        // the label does not hold a number.
        String targetWeight = scaleUnitValue.getText().toString();
        if (userProfileInfo.getWeightShowUnitSystem().equals("2")) {
            PrefsUtils.getInstance().putFloat("target_weight", HealthDataUtils.lbToKg(Float.valueOf(targetWeight)));
        } else {
            PrefsUtils.getInstance().putFloat("target_weight", Float.valueOf(targetWeight));
        }
        ToastUtils2.showLongStringToast(this, getResources().getString(R.string.save_success));
        // The broadcast carries the string as displayed, in the current unit, not the stored
        // kilogram value.
        intent.putExtra("targetWeight", targetWeight);
        sendBroadcast(intent);
    }

    @Override
    public void onScaleChanging(float scale) {
        // Formats the raw ruler position with the ruler's factor; onClick reads the value to save
        // only from this label.
        scaleUnitValue.setText(RulerStringUtil.resultValueOf(scale, brTopHead.getFactor()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver1);
    }
}
