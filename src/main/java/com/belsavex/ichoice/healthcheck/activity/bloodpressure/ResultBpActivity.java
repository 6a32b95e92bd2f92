/*
 * Swaps the content area among three fragments when a tab row is tapped, keeps one row highlighted
 * and sets the share button for each tab. initialize reads the model extra, wires the settings
 * button to pass it on, and opens the measuring tab by simulating a tap. The Bluetooth permission
 * and enable results come back to this activity. They are forwarded to the measuring fragment's
 * binder, which either starts the connection or records that it should stop asking.
 */
package com.belsavex.ichoice.healthcheck.activity.bloodpressure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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
import com.belsavex.ichoice.healthcheck.fragment.bloodpressure.BpHistoricalResultFragment;
import com.belsavex.ichoice.healthcheck.fragment.bloodpressure.BpHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.bloodpressure.BpMeasureFragment;

import app.device.util.PageKeys;
import app.text.AppUtils;

/**
 * Blood pressure screen with three tabs in fragment_result_bp: measuring, history and trend. The
 * "device" extra ("bp" for CBP models, "bp1" for the others) is handed on to the settings.
 */
public class ResultBpActivity extends BaseActivty {
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.tv_measurement)
    public TextView tv_measurement;
    @BindView(R.id.tv_historical_results)
    public TextView tv_historical_results;
    @BindView(R.id.tv_historical_trend)
    public TextView tv_historical_trend;
    @BindView(R.id.bpmeasurement)
    public LinearLayout bpmeasurement;
    @BindView(R.id.historical_results)
    public LinearLayout historical_results;
    @BindView(R.id.historical_trend)
    public LinearLayout historical_trend;
    @BindView(R.id.fragment_result_bp)
    public FrameLayout fragment_result;

    private FragmentManager fManager;
    /**
     * Only the measuring fragment is kept in a field, because the Bluetooth results below need it.
     * The field is not cleared when another tab removes that fragment, so it keeps pointing to the
     * last one built.
     */
    private BpMeasureFragment bpMeasureFragment;
    private String device;

    @Override
    public int contentViewID() {
        return R.layout.activity_result_bp;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.Blood_Pressure), true);
        setLeftButtonGoToMainactivity();
        device = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("device", "");
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The value stored in initialize is sent, so settings sees the same model as this
                // screen.
                bundle.putString("device", device);
                startActivity(DeviceSettingbpActivity.class, bundle);
            }
        });
        // Must be set before performClick, because onClick begins a transaction on fManager.
        fManager = getSupportFragmentManager();
        bpmeasurement.performClick();
    }

    /**
     * Clears both the label and the row of all three tabs, so each case below can mark exactly
     * one.
     */
    private void setSelected() {
        tv_measurement.setSelected(false);
        tv_historical_results.setSelected(false);
        tv_historical_trend.setSelected(false);
        bpmeasurement.setSelected(false);
        historical_results.setSelected(false);
        historical_trend.setSelected(false);
    }

    @OnClick({R.id.bpmeasurement, R.id.historical_results, R.id.historical_trend})
    public void onClick(View view) {
        // Every tap builds a new fragment; the loop below removes the tab shown before.
        FragmentTransaction transaction = fManager.beginTransaction();
        // Example: on a trend tap, the trend fragment is added to this transaction, and then the
        // loop removes everything the manager already holds. The new fragment is not among them,
        // since it is still pending in this uncommitted transaction. Tapping the tab already shown
        // also rebuilds it.
        switch (view.getId()) {
            case R.id.bpmeasurement:
                setSelected();
                tv_measurement.setSelected(true);
                bpmeasurement.setSelected(true);
                bpMeasureFragment = new BpMeasureFragment();
                transaction.add(R.id.fragment_result_bp, bpMeasureFragment);
                // The measuring tab offers no share; the history and trend tabs pass their report
                // key.
                setShareBtn(false, null);
                break;
            case R.id.historical_results:
                setSelected();
                tv_historical_results.setSelected(true);
                historical_results.setSelected(true);
                transaction.add(R.id.fragment_result_bp, new BpHistoricalResultFragment());
                setShareBtn(true, PageKeys.BLOOD_PRESSURE_REPORT);
                break;
            case R.id.historical_trend:
                setSelected();
                tv_historical_trend.setSelected(true);
                historical_trend.setSelected(true);
                transaction.add(R.id.fragment_result_bp, new BpHistoricalTrendFragment());
                setShareBtn(true, PageKeys.BLOOD_PRESSURE_TREND);
                break;
        }
        for (Fragment fragment : fManager.getFragments()) {
            transaction.remove(fragment);
        }
        // commit only schedules the transaction, so getFragments shows the change after it runs on
        // the main thread.
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);
        // Request code 4 is the Bluetooth-enable result: on RESULT_OK the cuff is looked for again,
        // otherwise the service stops asking.
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            // A result that arrives before the measuring fragment exists, or before its binder is
            // available, is dropped.
            if (bpMeasureFragment == null || bpMeasureFragment.getBinder() == null) return;
            if (resultCode == Activity.RESULT_OK) {
                bpMeasureFragment.getBinder().startConnectBle();
            } else {
                bpMeasureFragment.getBinder().setNeedRequestOpenBle(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for every permission result, before the request code is checked.
        PermissionUtil.dismissTopDialog();
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
            if (bpMeasureFragment == null || bpMeasureFragment.getBinder() == null) return;
            // Granted with Bluetooth on starts the connection at once. Granted with Bluetooth off
            // asks to enable it only if the binder still wants to ask, and that reply returns to
            // onActivityResult above. If denied, the binder is told to stop asking for permission.
            if (PermissionUtil.checkBlePermissions()) {
                if (PermissionUtil.isBluetoothReady()) {
                    bpMeasureFragment.getBinder().startConnectBle();
                } else if (bpMeasureFragment.getBinder().isNeedRequestOpenBle()) {
                    PermissionUtil.startEnableBluetoothActivity();
                }
            } else {
                bpMeasureFragment.getBinder().setNeedRequestBlePermission(false);
            }
        }
    }
}
