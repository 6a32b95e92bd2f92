/*
 * Hosts the W314 wrist pulse oximeter result screen and swaps a sleep, real-time or history
 * fragment into one container as the user taps the tab rows, opening on the sleep tab.
 * currentFragment and the three fragment fields tell the permission and Bluetooth-enable results
 * what to resume: the sleep fragment starts a sync, the real-time fragment connects and the
 * history fragment gets nothing. Two flags record a refusal and are exposed through getters;
 * needRequestOpenBle also stops this screen from asking again to enable Bluetooth. When the sleep
 * fragment hands over its views through created, a three-page guide highlights them.
 */
package com.belsavex.ichoice.healthcheck.activity.wristpulse;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W314B4HistoricalRecordFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W314B4RealTimeFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W314B4SleepFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W628SleepFragment;
import com.clj.fastble.data.BleDevice;

import app.device.util.StatusBarUtils;
import app.device.info.ZeroMarginDecoration;

import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.callback.BleScanCallback;

import java.util.List;

public class ResultWpoW314Activity extends BaseActivty implements W628SleepFragment.ViewCreatedListener {

    /**
     * Assigned in initialize before the first tab click, since onClick opens its transaction on
     * it.
     */
    private FragmentManager fManager;

    /**
     * Fragment of the most recent tab; while it is null, permission and Bluetooth-enable results
     * are ignored.
     */
    private Fragment currentFragment;
    @BindView(R.id.fragment_result_wpo)
    public FrameLayout fragment_result;
    @BindView(R.id.tv_sleep)
    public TextView tvSleep;
    @BindView(R.id.tv_real_time)
    public TextView tvRealtime;
    @BindView(R.id.tv_wpo_historical_trend)
    public TextView tvHistoricaltrend;
    @BindView(R.id.line_sleep)
    public LinearLayout lineSleep;
    @BindView(R.id.line_real_time)
    public LinearLayout lineRealTime;
    @BindView(R.id.line_wpo_historical_trend)
    public LinearLayout lineHistoricalTrend;
    @BindView(R.id.line_six_min_measure)
    public LinearLayout line_six_min_measure;

    /**
     * Each tab click replaces the matching field with a new instance; startSync and
     * startConnectBle are called on these fields after an instanceof check on currentFragment.
     */
    private W314B4SleepFragment w314B4SleepFragment;
    private W314B4RealTimeFragment w314B4RealTimeFragment;
    private W314B4HistoricalRecordFragment w314B4HistoricalRecordFragment;


    @Override
    public int contentViewID() {
        return R.layout.activity_result_device_wpo;
    }

    /**
     * Builds a three-page guide labelled with this class's simple name and a show count of one,
     * with guideAlwaysShow passed to alwaysShow. The first page circles view, and the next two
     * outline view2 and view3 as rounded rectangles with a dp_20 corner, each with its own hint
     * layout. While the guide shows, the status bar takes the tint with alpha 179; on removal the
     * plain color is set.
     */
    private void checkGuideView(View view, View view2, View view3) {

    

        Builder builder = com.app.hubert.guide.NewbieGuide.with(this)
                .setLabel(getClass().getSimpleName())
                .setShowCounts(1)
                .alwaysShow(IchoiceApplication.guideAlwaysShow)
                .addGuidePage(
                        com.app.hubert.guide.model.GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                                .addHighLight(view,
                                        HighLight.Shape.CIRCLE, 0, 0,
                                        new ZeroMarginDecoration(R.layout.view_guide_w628_1, Gravity.BOTTOM))
                                .setLayoutRes(R.layout.view_guide_w628, R.id.iv)
                                .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
                )
                .addGuidePage(
                        com.app.hubert.guide.model.GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                                .addHighLight(view2,
                                        HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                                        new ZeroMarginDecoration(R.layout.view_guide_w628_upload,
                                                Gravity.TOP))
                                .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
                                .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
                )
                .addGuidePage(
                        com.app.hubert.guide.model.GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                                .addHighLight(view3,
                                        HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                                        new ZeroMarginDecoration(R.layout.view_guide_w628_upload1,
                                                Gravity.TOP))
                                .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
                                .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        StatusBarUtils.setColor(ResultWpoW314Activity.this, getResources().getColor(R.color.color_04d9b4));
                    }

                    @Override public void onShowed(com.app.hubert.guide.core.Controller controller) {
                        StatusBarUtils.setColorWithAlpha(ResultWpoW314Activity.this, getResources().getColor(R.color.color_04d9b4), 179);
                    }
                });
        builder.show();
    }

    /**
     * The settings button opens DeviceSettingWpoActivity with DeviceType "W314" and finishes this
     * screen.
     */
    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.wrist_pulse_oximeter), true);
        setLeftButtonGoToMainactivity();
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("DeviceType", "W314");
                startActivityFinish(DeviceSettingWpoActivity.class, bundle);
            }
        });

        line_six_min_measure.setVisibility(View.GONE);

        fManager = getSupportFragmentManager();
        tvSleep.performLongClick();
        // Triggers the row's bound click listener, which forwards to onClick and opens the sleep
        // tab.
        lineSleep.performClick();
    }

    /**
     * Clears the selected state on all three tab labels and rows so that only one pair is marked
     * after each click.
     */
    private void setSelected() {
        tvSleep.setSelected(false);
        tvRealtime.setSelected(false);
        tvHistoricaltrend.setSelected(false);

        lineSleep.setSelected(false);
        lineRealTime.setSelected(false);
        lineHistoricalTrend.setSelected(false);
    }

    /**
     * Each click builds a new fragment for the tapped tab and queues its add, then queues removal
     * of every fragment the manager currently holds. The add is not applied until commit, so
     * getFragments lists only the fragments already attached and the new one stays. For example,
     * moving from sleep to history drops the old sleep fragment and shows a fresh history one;
     * re-tapping the current tab rebuilds it.
     */
    @OnClick({R.id.line_sleep, R.id.line_real_time, R.id.line_wpo_historical_trend})
    public void onClick(View view) {
        FragmentTransaction transaction = fManager.beginTransaction();

        switch (view.getId()) {
            case R.id.line_sleep:
                setSelected();
                tvSleep.setSelected(true);
                lineSleep.setSelected(true);
                w314B4SleepFragment = new W314B4SleepFragment();
                // Only the sleep fragment gets this activity as its view-created listener; created
                // is what opens the guide.
                w314B4SleepFragment.setViewCreated(this);
                currentFragment = w314B4SleepFragment;
                transaction.add(R.id.fragment_result_wpo, w314B4SleepFragment);

                break;
            case R.id.line_real_time:
                setSelected();
                tvRealtime.setSelected(true);
                lineRealTime.setSelected(true);
                w314B4RealTimeFragment = new W314B4RealTimeFragment();
                currentFragment = w314B4RealTimeFragment;
                transaction.add(R.id.fragment_result_wpo, w314B4RealTimeFragment);
                break;
            case R.id.line_wpo_historical_trend:
                setSelected();
                tvHistoricaltrend.setSelected(true);
                lineHistoricalTrend.setSelected(true);
                w314B4HistoricalRecordFragment = new W314B4HistoricalRecordFragment();
                currentFragment = w314B4HistoricalRecordFragment;
                transaction.add(R.id.fragment_result_wpo, w314B4HistoricalRecordFragment);
                break;
        }

        List<Fragment> fragments = fManager.getFragments();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commit();
    }

    /**
     * Both start true. needRequestBlePermission turns false when the BLE permission is denied, and
     * needRequestOpenBle when the enable-Bluetooth request returns anything but RESULT_OK.
     */
    private boolean needRequestBlePermission = true;
    private boolean needRequestOpenBle = true;

    public boolean isNeedRequestBlePermission() {
        return needRequestBlePermission;
    }

    public boolean isNeedRequestOpenBle() {
        return needRequestOpenBle;
    }

    /**
     * Every result first dismisses PermissionUtil's top dialog, then only BLE_REQUEST_CODE is
     * handled. Granted with Bluetooth ready resumes the sleep or real-time fragment; granted with
     * Bluetooth off asks to enable it unless that was declined before; not granted sets
     * needRequestBlePermission false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();

        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
            if (currentFragment == null)
                return;

            if (PermissionUtil.checkBlePermissions()) {
                if (PermissionUtil.isBluetoothReady()) {
                    if (currentFragment instanceof W314B4SleepFragment) {
                        w314B4SleepFragment.startSync();
                    }else if(currentFragment instanceof W314B4RealTimeFragment) {
                        w314B4RealTimeFragment.startConnectBle();
                    }

                } else {
                    if (needRequestOpenBle)
                        PermissionUtil.startEnableBluetoothActivity();
                }
            } else {
                needRequestBlePermission = false;
            }
        }
    }

    /**
     * For ENABLE_BLUETOOTH_REQUEST_CODE with RESULT_OK, a scan with a 5000 ms timeout starts, its
     * callbacks only log, and the current fragment is resumed as in onRequestPermissionsResult.
     * Any other result sets needRequestOpenBle false, so later permission results stop asking to
     * enable Bluetooth.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.d("requestCode   " + requestCode + " resultCode  " + resultCode);

        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            if (currentFragment == null)
                return;

            if (resultCode == RESULT_OK) {
                // initScanRule must run before scan for the 5000 ms timeout to apply to this scan.
                com.clj.fastble.scan.BleScanRuleConfig config = new com.clj.fastble.scan.BleScanRuleConfig.Builder()
                        .setScanTimeOut(5000L)
                        .build();
                com.clj.fastble.BleManager.getInstance().initScanRule(config);
                com.clj.fastble.BleManager.getInstance().scan(new BleScanCallback() {
                    @Override
                    public void onScanStarted(boolean success) {
                        LogUtils.d("onScanStarted ");
                    }

                    @Override
                    public void onScanFinished(List<BleDevice> results) {
                        LogUtils.d("onScanFinished ");

                    }

                    @Override
                    public void onScanning(BleDevice bleDevice) {
                    }
                });

                if (currentFragment instanceof W314B4SleepFragment) {
                    w314B4SleepFragment.startSync();
                }else if(currentFragment instanceof W314B4RealTimeFragment) {
                    w314B4RealTimeFragment.startConnectBle();
                }
            } else {
                needRequestOpenBle = false;
            }

        }

    }

    /**
     * Receives the three views to highlight and passes them in order to checkGuideView.
     */
    @Override
    public void created(View view, View view1, View view2) {
        checkGuideView(view, view1, view2);
    }
}
