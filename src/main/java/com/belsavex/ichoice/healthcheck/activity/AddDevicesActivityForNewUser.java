/*
 * Offers the first-run screen for choosing a device type to add. Each tappable row sends a numeric
 * "device" code in a Bundle to a selection activity, and one row only shows a notice dialog.
 * Skipping or pressing back opens MainActivity and closes this screen. A private helper can ask
 * for the overlay permission through the system settings page, and onActivityResult receives that
 * page's return under the same request code. Layout and title come from BaseActivty's
 * contentViewID and initialize hooks.
 */
package com.belsavex.ichoice.healthcheck.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.devicemanager.adddevice.AddDevicesActivity;
import com.belsavex.ichoice.devicemanager.adddevice.DevicesSelectActivity;
import com.belsavex.ichoice.devicemanager.adddevice.ox.DeviceSelectActivity;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import com.lxj.xpopup.XPopup;

public class AddDevicesActivityForNewUser extends BaseActivty  {

    /**
     * Request code that ties the overlay settings launch in requestAlertWindowPermission to the
     * check in onActivityResult; any value works as long as both places use this constant.
     */
    private final static int SYSTEM_WINDOW_PERMISSIONS_REQUEST_CODE = 0x0001;

    // Asks the user to allow drawing over other apps, opening the system settings page on confirm.
    private void requestAlertWindowPermission() {
        // Settings.canDrawOverlays exists only from API 23 (M), so older devices skip both the
        // check and the prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                // The popup is shown before setContent fills in its text and button label; the
                // lambda passed last is the confirm action that opens the settings page.
                MyCenterPopupView myCenterPopupView = new MyCenterPopupView(this);
                XPopup.get(this).asCustom(myCenterPopupView).show();
                myCenterPopupView.setContent("",
                        this.getString(R.string.tip_permission),
                        getResources().getString(R.string.ok),
                        () -> {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            // The package URI makes the settings screen open on this app's own
                            // overlay toggle rather than on a list of all apps.
                            intent.setData(Uri.parse("package:com.belsavex.ichoice"));
                            AddDevicesActivityForNewUser.this.startActivityForResult(intent, SYSTEM_WINDOW_PERMISSIONS_REQUEST_CODE);
                        });

            }
        }


    }


    @Override
    public int contentViewID() {
        return R.layout.activity_add_devices_new;
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.add_devices_title_new), true);

        setLeftBtn(false, 0, null);
    }


    /**
     * TargetApi(M) covers the canDrawOverlays call; this request code is only ever sent from the
     * M-guarded branch above.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYSTEM_WINDOW_PERMISSIONS_REQUEST_CODE) {
            Settings.canDrawOverlays(mContext);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen: it opens MainActivity and finishes this
        // one, so this screen is not left on the back stack.
        startActivity(MainActivity.class);
        finish();
    }

    /**
     * Every id listed here routes to the single onClick below, which tells the rows apart by view
     * id.
     */
    @OnClick({
            R.id.rl_add_devices_blood,
            R.id.rl_add_devices_ecg,
            R.id.rl_add_devices_pulse_oximeter,
            R.id.rl_add_devices_sleep_monitor,
            R.id.rl_add_devices_thermometer,
            R.id.rl_add_devices_scale,
            R.id.rl_add_devices_fitness_tracker,
            R.id.tv_skip,
            R.id.rl_add_devices_blood_sugar,
    })
    public void onClick(View v) {
        // A new Bundle is built per click, and the "device" key carries the code for the chosen
        // row; for example, tapping the thermometer row sends 5.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_add_devices_blood:
                bundle.putInt("device", 1);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_blood_sugar:
                bundle.putInt("device", 9);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_ecg:
                bundle.putInt("device", 2);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_fitness_tracker:
                // The fitness tracker row opens no activity; it only shows the R.string.stay
                // message through AddDevicesActivity's dialog helper.
                AddDevicesActivity.singleDialog(getString(R.string.stay), mContext);
                break;
            case R.id.rl_add_devices_pulse_oximeter:
                bundle.putInt("device", 3);
                // Unlike the other rows, the pulse oximeter (code 3) goes to DeviceSelectActivity
                // from the ox package, not to DevicesSelectActivity.
                startActivity(DeviceSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_scale:
                bundle.putInt("device", 6);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_sleep_monitor:
                bundle.putInt("device", 4);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.rl_add_devices_thermometer:
                bundle.putInt("device", 5);
                startActivity(DevicesSelectActivity.class, bundle);
                break;
            case R.id.tv_skip:
                // Skip passes an empty Bundle and then finishes, matching onBackPressed.
                startActivity(MainActivity.class, bundle);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
