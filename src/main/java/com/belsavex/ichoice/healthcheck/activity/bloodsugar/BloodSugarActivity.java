/*
 * Hosts the blood sugar screen, where a row of tabs swaps fragments in the fragment_result
 * container. The first tab's IsensBloodSugarFragment loads devices through its binder. This
 * activity receives the Bluetooth permission and enable-Bluetooth results for that fragment,
 * records any refusal in its two flags and on the binder, and then asks the binder to load
 * devices. A settings button opens DeviceSettingBloodSugarActivity.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodsugar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.DeviceSettingBloodSugarActivity;
import com.belsavex.ichoice.healthcheck.fragment.bloodsugar.BloodSugarHistoryFragment;
import com.belsavex.ichoice.healthcheck.fragment.bloodsugar.IsensBloodSugarFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.TemperatureHistoricalTrendFragment;

import app.text.AppUtils;

public class BloodSugarActivity extends BaseActivty {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.tv_sleep)
    public TextView tvSleep;
    @BindView(R.id.tv_wpo_historical_trend)
    public TextView tvHistoricaltrend;
    @BindView(R.id.temp_historicaltrend_tab_textview)
    public TextView temp_historicaltrend_tab_textview;
    @BindView(R.id.line_sleep)
    public LinearLayout lineSleep;
    @BindView(R.id.line_wpo_historical_trend)
    public LinearLayout lineHistoricalTrend;
    @BindView(R.id.temp_historicaltrend)
    public LinearLayout temp_historicaltrend;
    private FragmentManager fManager;
    private TemperatureHistoricalTrendFragment trendFragment;
    private BloodSugarHistoryFragment bloodSugarHistoryFragment;
    private IsensBloodSugarFragment isensBloodSugarFragment;
    /**
     * Both flags start as true and are set to false only after a refusal. The same value is copied
     * onto the binder, whose own flag decides whether enabling Bluetooth is requested.
     */
    private boolean needRequestBlePermission = true;
    private boolean needRequestOpenBle = true;

    public boolean isNeedRequestBlePermission() {
        return needRequestBlePermission;
    }

    public boolean isNeedRequestOpenBle() {
        return needRequestOpenBle;
    }

    public void setNeedRequestBlePermission(boolean needRequestBlePermission) {
        this.needRequestBlePermission = needRequestBlePermission;
    }

    public void setNeedRequestOpenBle(boolean needRequestOpenBle) {
        this.needRequestOpenBle = needRequestOpenBle;
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_result_device_blood_sugar;
    }

    @Override
    public void initialize() {

        setTopTitle(getResources().getString(R.string.device_blood_sugar), true);
        setLeftButtonGoToMainactivity();
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DeviceSettingBloodSugarActivity.class);
            }
        });

        // fManager must be set before the click below, because onClick opens its transaction from
        // it.
        fManager = getSupportFragmentManager();
        tvSleep.performLongClick();
        // Clicking the first tab runs onClick through the bound listener, so the screen opens
        // showing the IsensBloodSugarFragment.
        lineSleep.performClick();
    }

    /**
     * Clears the highlight on all three tabs, both the text and the row, so only the tab set
     * afterwards shows as selected.
     */
    private void setSelected() {
        tvSleep.setSelected(false);
        tvHistoricaltrend.setSelected(false);
        lineSleep.setSelected(false);
        lineHistoricalTrend.setSelected(false);
        temp_historicaltrend_tab_textview.setSelected(false);
        temp_historicaltrend.setSelected(false);
    }

    @OnClick({R.id.line_sleep, R.id.line_wpo_historical_trend, R.id.temp_historicaltrend})
    public void onClick(View view) {
        FragmentTransaction transaction = fManager.beginTransaction();
        switch (view.getId()) {
            case R.id.line_sleep:
                setSelected();
                tvSleep.setSelected(true);
                lineSleep.setSelected(true);
                // A new fragment is created on every click, even when this tab is already showing.
                // The field then points at the new instance, which the permission handlers below
                // use.
                isensBloodSugarFragment = new IsensBloodSugarFragment();
                transaction.add(R.id.fragment_result, isensBloodSugarFragment);
                setShareBtn(false, null);
                break;
            // This tab only moves the highlight and adds no fragment.
            case R.id.temp_historicaltrend:
                setSelected();
                temp_historicaltrend_tab_textview.setSelected(true);
                temp_historicaltrend.setSelected(true);
                break;
            case R.id.line_wpo_historical_trend:
                setSelected();
                tvHistoricaltrend.setSelected(true);
                lineHistoricalTrend.setSelected(true);
                bloodSugarHistoryFragment = new BloodSugarHistoryFragment();
                transaction.add(R.id.fragment_result, bloodSugarHistoryFragment);
                break;
        }
        // getFragments lists only the fragments already attached, not the one added in this
        // pending transaction. So the loop removes the previous tab's content and keeps the new
        // one. For example, switching from the first tab to history adds a
        // BloodSugarHistoryFragment and removes the IsensBloodSugarFragment.
        for (Fragment fragment : fManager.getFragments())
            transaction.remove(fragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            // If no sugar fragment or binder exists, the result is ignored.
            if (isensBloodSugarFragment != null && isensBloodSugarFragment.getBinder() != null) {
                // A declined request is recorded on both the activity and the binder, and devices
                // are loaded either way.
                if (resultCode != Activity.RESULT_OK) {
                    needRequestOpenBle = false;
                    isensBloodSugarFragment.getBinder().setNeedRequestOpenBle(false);
                }
                isensBloodSugarFragment.getBinder().loadDevices();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
            if (isensBloodSugarFragment != null && isensBloodSugarFragment.getBinder() != null) {
                if (PermissionUtil.checkBlePermissions()) {
                    // If permission is granted and Bluetooth is ready, devices load at once. If
                    // permission is granted but Bluetooth is not ready, enabling is requested only
                    // when the binder still wants it, and the answer comes back through
                    // onActivityResult.
                    if (PermissionUtil.isBluetoothReady()) {
                        isensBloodSugarFragment.getBinder().loadDevices();
                    } else {
                        if (isensBloodSugarFragment.getBinder().isNeedRequestOpenBle()) {
                            PermissionUtil.startEnableBluetoothActivity();
                        }
                    }
                } else {
                    // A refused permission is recorded on the activity and the binder, and device
                    // loading still runs.
                    needRequestBlePermission = false;
                    isensBloodSugarFragment.getBinder().setNeedRequestBlePermission(false);
                    isensBloodSugarFragment.getBinder().loadDevices();
                }
            }
        }
    }

}
