/*
 * Shows the settings menu: rows that each open another activity, plus two on/off image switches
 * stored through PrefsUtils under setting_switch_24_12 (default true) and setting_switch_care
 * (default false). initialize reads both flags and sets the matching on or off drawable. A tap on
 * a switch reads the stored flag again, writes its inverse and swaps the drawable. Clicks arrive
 * through the ButterKnife binding, while the two image views are looked up here with findViewById.
 */
package com.belsavex.ichoice.profile.activity.setting;

import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.profile.activity.CloseAccountActivity;
import com.belsavex.ichoice.profile.activity.InformationActivity;
import com.belsavex.ichoice.profile.activity.LanguageActivity;
import com.belsavex.ichoice.profile.activity.PasswordActivity;
import com.belsavex.ichoice.profile.activity.UnitSwitchActivity;

import app.util2.PrefsUtils;

public class SettingsActivity extends BaseActivty {

    private ImageView img_switch;
    private ImageView img_old;
    /**
     * Copies of the stored flags taken in initialize; onClick reads PrefsUtils directly and does
     * not update these fields.
     */
    private boolean switch_on;
    private boolean switch_old;



    @Override
    public void initialize() {

        setTopTitle(getResources().getString(R.string.settings), true);
        setLeftBtnFinish();

        // PrefsUtils.get returns an Object, which is cast to boolean. These defaults must match
        // the ones in onClick, or the icon shown and the first toggle would disagree while nothing
        // is stored.
        switch_on = (boolean) PrefsUtils.get(this, "setting_switch_24_12", true);
        switch_old = (boolean) PrefsUtils.get(this, "setting_switch_care", false);
        img_switch = findViewById(R.id.img_switch);
        img_switch.setImageDrawable(switch_on ? getResources().getDrawable(R.mipmap.icon_turn_on) : getResources().getDrawable(R.mipmap.icon_turn_off));
        img_old = findViewById(R.id.img_old);
        img_old.setImageDrawable(switch_old ? getResources().getDrawable(R.mipmap.icon_turn_on) : getResources().getDrawable(R.mipmap.icon_turn_off));

    }

    /**
     * The ids here must match the listeners set up in SettingsActivity_ViewBinding; a case for an
     * id that has no listener there is never reached.
     */
    @OnClick({R.id.img_old, R.id.img_switch,R.id.layout_unit_switch, R.id.stv_setting_password, R.id.stv_setting_information, R.id.stv_close, R.id.stv_lan,R.id.stv_setting_ox})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_unit_switch:
                startActivity(UnitSwitchActivity.class);
                break;
            case R.id.stv_setting_password:
                startActivity(PasswordActivity.class);
                break;
            case R.id.stv_setting_information:
                startActivity(InformationActivity.class);

                break;
            case R.id.stv_close:
                startActivity(CloseAccountActivity.class);

                break;
            case R.id.stv_lan:
                startActivity(LanguageActivity.class);
                break;
            case R.id.stv_setting_ox:
                startActivity(SettingDeviceLimitActivity.class);
                break;
            case R.id.img_switch: {
                // Toggles from the stored value, not from switch_on, so repeated taps alternate: a
                // stored true writes false and shows the off icon, and a stored false does the
                // opposite.
                boolean switchOn = (boolean) PrefsUtils.get(SettingsActivity.this, "setting_switch_24_12", true);
                if (switchOn) {
                    img_switch.setImageDrawable(getResources().getDrawable(R.mipmap.icon_turn_off));
                    PrefsUtils.put(SettingsActivity.this, "setting_switch_24_12", false);
                } else {
                    img_switch.setImageDrawable(getResources().getDrawable(R.mipmap.icon_turn_on));
                    PrefsUtils.put(SettingsActivity.this, "setting_switch_24_12", true);
                }
            }
            break;
            case R.id.img_old: {
                boolean switchOld = (boolean) PrefsUtils.get(SettingsActivity.this, "setting_switch_care", false);
                if (switchOld) {
                    img_old.setImageDrawable(getResources().getDrawable(R.mipmap.icon_turn_off));
                    PrefsUtils.put(SettingsActivity.this, "setting_switch_care", false);
                } else {
                    img_old.setImageDrawable(getResources().getDrawable(R.mipmap.icon_turn_on));
                    PrefsUtils.put(SettingsActivity.this, "setting_switch_care", true);
                }

            }

            break;
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_setting;
    }
}
