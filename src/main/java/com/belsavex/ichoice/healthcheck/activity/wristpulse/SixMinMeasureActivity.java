/*
 * Hosts the six-minute walk measurement screen. It sets the title, a back button and a settings
 * button that opens SixMinMeasureSettingActivity, then places a SixMinMeasureFragment in
 * R.id.fragment_result. After that it checks that Bluetooth can be used: if permissions are held
 * it only asks to enable Bluetooth when it is not ready. Otherwise it requests the permissions,
 * and onRequestPermissionsResult repeats the same readiness check once they are granted.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.SixMinMeasureFragment;

public class SixMinMeasureActivity extends BaseActivty {
    public SixMinMeasureFragment currentFragment;

    @Override
    public int contentViewID() {
        return R.layout.activity_six_min_measure;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.main_page_6mwt), true);
        setLeftBtnFinish();
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SixMinMeasureSettingActivity.class);
            }
        });
        addMeasureFragment();

        // Runs after the fragment is added, so the measurement view is already in place while a
        // permission or enable prompt is shown.
        if (PermissionUtil.hasBluetoothPermissions()) {
            if (!PermissionUtil.isBluetoothReady()) {
                PermissionUtil.startEnableBluetoothActivity();
            }
        } else {
            PermissionUtil.requestBlePermissions();
        }
    }

    /**
     * Adds a new fragment with an empty tag, unless a restored one is already in the container,
     * which is then kept. currentFragment holds the fragment in use.
     * commitAllowingStateLoss does not throw after state is saved, but the add can then be lost.
     */
    private void addMeasureFragment() {
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment_result);
        if (existing instanceof SixMinMeasureFragment) {
            currentFragment = (SixMinMeasureFragment) existing;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentFragment = new SixMinMeasureFragment();
        transaction.add(R.id.fragment_result, currentFragment, "");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        // 权限请求通用方法
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
            // The permissions are re-checked through checkBlePermissions instead of reading
            // grantResults; if that check fails, nothing further happens here.
            if (PermissionUtil.checkBlePermissions()) {
                if (!PermissionUtil.isBluetoothReady()) {
                    PermissionUtil.startEnableBluetoothActivity();
                }
            }
        }
    }

}
