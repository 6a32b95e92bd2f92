/*
 * Lets the user choose centimetres or inches for height and kilograms or pounds for weight, and
 * stores each choice as a boolean preference. initialize reads both preferences, colours the
 * chosen option color_333333 and the other color_999999; onClick repaints the tapped pair the same
 * way and writes the new value at once. setting_height true means inches and setting_weight true
 * means pounds, so with nothing stored the screen shows centimetres and kilograms.
 */
package com.belsavex.ichoice.profile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.util2.PrefsUtils;

public class UnitSwitchActivity extends BaseActivty {
    /**
     * Found with findViewById in initialize, while clicks arrive through the generated binding's
     * onClick.
     */
    private TextView tv_cm;
    private TextView tv_lnch;
    private TextView tv_kg;
    private TextView tv_lbs;
    private boolean height;
    private boolean weight;

    @Override
    public int contentViewID() {
        return R.layout.activity_unit_switch;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.unit_switch), true);
        setLeftBtnFinish();
        tv_cm = (TextView) findViewById(R.id.tv_cm);
        tv_lnch = (TextView) findViewById(R.id.tv_lnch);
        tv_kg  = (TextView) findViewById(R.id.tv_kg);
        tv_lbs = (TextView) findViewById(R.id.tv_lbs);
        // The stored values must be Booleans, since the returned object is cast to boolean; height
        // and weight are read only here, to pick the first colours.
        height = (boolean) PrefsUtils.get(this,"setting_height",false);
        weight = (boolean) PrefsUtils.get(this,"setting_weight",false);

        tv_cm.setTextColor(height? getResources().getColor(R.color.color_999999):getResources().getColor(R.color.color_333333));
        tv_lnch.setTextColor(height? getResources().getColor(R.color.color_333333):getResources().getColor(R.color.color_999999));
        tv_kg.setTextColor(weight? getResources().getColor(R.color.color_999999):getResources().getColor(R.color.color_333333));
        tv_lbs.setTextColor(weight? getResources().getColor(R.color.color_333333):getResources().getColor(R.color.color_999999));
    }

    @OnClick({R.id.tv_cm, R.id.tv_lbs,R.id.tv_kg,R.id.tv_lnch})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_cm:
                tv_cm.setTextColor(getResources().getColor(R.color.color_333333));
                tv_lnch.setTextColor(getResources().getColor(R.color.color_999999));
                PrefsUtils.put(this,"setting_height",false);
                break;
            case R.id.tv_lnch:
                tv_cm.setTextColor(getResources().getColor(R.color.color_999999));
                tv_lnch.setTextColor(getResources().getColor(R.color.color_333333));
                PrefsUtils.put(this,"setting_height",true);
                break;
            case R.id.tv_lbs:
                tv_kg.setTextColor(getResources().getColor(R.color.color_999999));
                tv_lbs.setTextColor(getResources().getColor(R.color.color_333333));
                PrefsUtils.put(this,"setting_weight",true);
                break;
            case R.id.tv_kg:
                tv_kg.setTextColor(getResources().getColor(R.color.color_333333));
                tv_lbs.setTextColor(getResources().getColor(R.color.color_999999));
                PrefsUtils.put(this,"setting_weight",false);
                break;
        }
    }
}
