/*
 * Hosts the W628 wrist oximeter result screen, swapping one of four tab fragments into a single
 * container and passing Bluetooth permission and enable results on to whichever fragment is
 * current. initialize sets up the title bar and the settings button and stores the fragment
 * manager. It then clicks the sleep row, so onClick runs once before the user touches anything.
 * onClick builds a fresh fragment for the chosen tab and records it in currentFragment, which the
 * two result callbacks later read to decide whether to restart a sleep sync or a real-time
 * connection. The sleep fragment calls back into created with three of its views, and that is
 * where the first-use guide is built.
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

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.SixMinMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W628HistoricalRecordFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W628RealTimeFragment;
import com.belsavex.ichoice.healthcheck.fragment.wristpulse.W628SleepFragment;

import app.device.info.ZeroMarginDecoration;
import app.device.util.StatusBarUtils;

import java.util.List;

/**
 * W628 wrist oximeter result screen with sleep, real-time, six-minute walk and historical tabs,
 * like ResultWpoW314Activity for the W314B4. It also handles the Bluetooth permission and enable
 * results for the current fragment.
 */
public class ResultWpoW628Activity extends BaseActivty implements W628SleepFragment.ViewCreatedListener {

    private FragmentManager fManager;

    /**
     * The fragment most recently added by onClick; it is null only until the first click, which is
     * why both result callbacks check it before acting.
     */
    private Fragment currentFragment;
    public FrameLayout fragment_result;
    public TextView tvSleep;
    public TextView tvRealtime;
    public TextView tvHistoricaltrend;
    public TextView tv_six_min_measure;
    public LinearLayout lineSleep;
    public LinearLayout lineRealTime;
    public LinearLayout lineHistoricalTrend;
    public LinearLayout line_six_min_measure;

    /**
     * Cleared on a denied permission result or a non-OK result for request code 4, and read by the
     * sleep fragment through the getters below.
     */
    private boolean needRequestBlePermission = true;
    /**
     * Like the flag above, this starts true and this class only ever sets it to false, so after
     * one refusal to turn Bluetooth on, the permission callback stops starting the enable request
     * for the rest of the activity's life.
     */
    private boolean needRequestOpenBle = true;

    @Override
    public int contentViewID() {
        return R.layout.activity_result_device_wpo;
    }

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.wrist_pulse_oximeter), true);
        setLeftButtonGoToMainactivity();
        // The settings button passes the DeviceType key with the value W628 in its bundle.
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("DeviceType", "W628");
                startActivityFinish(DeviceSettingWpoActivity.class, bundle);
            }
        });
        // Must be assigned before the performClick below, because onClick begins its transaction
        // on this field.
        fManager = getSupportFragmentManager();
        // The sleep tab opens by default, through the bound click listener.
        lineSleep.performClick();
    }

    /**
     * Clears every tab so that exactly one text and row pair is selected after onClick.
     */
    private void setSelected() {
        tvSleep.setSelected(false);
        tvRealtime.setSelected(false);
        tvHistoricaltrend.setSelected(false);
        tv_six_min_measure.setSelected(false);

        lineSleep.setSelected(false);
        lineRealTime.setSelected(false);
        lineHistoricalTrend.setSelected(false);
        line_six_min_measure.setSelected(false);
    }

    /**
     * Each call clears all tabs first, then selects one row and creates a new fragment for it, so
     * choosing the tab that is already open still replaces it with a fresh instance. An id outside
     * the four rows returns before the transaction is committed, so the container is left as it
     * was.
     */
    public void onClick(View view) {
        FragmentTransaction transaction = fManager.beginTransaction();
        setSelected();
        switch (view.getId()) {
            case R.id.line_sleep:
                tvSleep.setSelected(true);
                lineSleep.setSelected(true);
                W628SleepFragment sleepFragment = new W628SleepFragment();
                // Registers this activity so the sleep fragment can hand it the three views that
                // the guide in created highlights.
                sleepFragment.setViewCreated(this);
                currentFragment = sleepFragment;
                break;
            case R.id.line_real_time:
                tvRealtime.setSelected(true);
                lineRealTime.setSelected(true);
                currentFragment = new W628RealTimeFragment();
                break;
            case R.id.line_six_min_measure:
                tv_six_min_measure.setSelected(true);
                line_six_min_measure.setSelected(true);
                currentFragment = new SixMinMeasureFragment();
                break;
            case R.id.line_wpo_historical_trend:
                tvHistoricaltrend.setSelected(true);
                lineHistoricalTrend.setSelected(true);
                currentFragment = new W628HistoricalRecordFragment();
                break;
            default:
                return;
        }
        // Only the new fragment stays in the container.
        List<Fragment> fragments = fManager.getFragments();
        // Every fragment the manager holds is removed in the same transaction that adds the new
        // one, so the swap happens in a single commit.
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.add(R.id.fragment_result_wpo, currentFragment);
        transaction.commit();
    }

    public boolean isNeedRequestBlePermission() {
        return needRequestBlePermission;
    }

    public boolean isNeedRequestOpenBle() {
        return needRequestOpenBle;
    }

    /** Resumes the current tab's sync or connection once Bluetooth may be used. */
    private void resumeCurrent() {
        // The six-minute and history tabs have no Bluetooth step here, so for them a granted
        // permission or an enabled adapter changes nothing.
        if (currentFragment instanceof W628SleepFragment) {
            ((W628SleepFragment) currentFragment).startSync();
        } else if (currentFragment instanceof W628RealTimeFragment) {
            ((W628RealTimeFragment) currentFragment).startConnectBle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission dialog is dismissed on every result, whatever the request code.
        PermissionUtil.dismissTopDialog();
        // A different request code, or no tab opened yet, leaves both flags and the current
        // fragment untouched.
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE && currentFragment != null) {
            if (PermissionUtil.checkBlePermissions()) {
                // With permission granted, a ready adapter resumes the tab at once. Otherwise
                // startEnableBluetoothActivity is called, unless the user already declined once,
                // and its answer is handled in onActivityResult under
                // ENABLE_BLUETOOTH_REQUEST_CODE.
                if (PermissionUtil.isBluetoothReady()) {
                    resumeCurrent();
                } else if (needRequestOpenBle) {
                    PermissionUtil.startEnableBluetoothActivity();
                }
            } else {
                // Remembered for the rest of the activity's life; nothing in this class sets it
                // back to true.
                needRequestBlePermission = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: the user accepts the enable prompt, giving RESULT_OK, so resumeCurrent restarts
        // the sleep sync or the real-time connection. Cancelling clears needRequestOpenBle, so
        // later permission results skip the prompt.
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE && currentFragment != null) {
            if (resultCode == RESULT_OK) {
                resumeCurrent();
            } else {
                needRequestOpenBle = false;
            }
        }
    }

    /**
     * Three-step guide anchored on the sleep fragment's views, as on the W314B4 screen.
     */
    @Override
    public void created(View view, View view1, View view2) {
        // The guide is labelled with this class's simple name and given a show count of one, which
        // guideAlwaysShow can override. The first page circles view; the other two draw rounded
        // rectangles with a dp_20 corner and no padding around view1 and view2. Each page places
        // its hint layout below or above the highlight.
        NewbieGuide.with(this)
                .setLabel(getClass().getSimpleName())
                .setShowCounts(1)
                .alwaysShow(IchoiceApplication.guideAlwaysShow)
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view, HighLight.Shape.CIRCLE, 0, 0,
                                new ZeroMarginDecoration(R.layout.view_guide_w628_1, Gravity.BOTTOM))
                        .setLayoutRes(R.layout.view_guide_w628, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view1, HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                                new ZeroMarginDecoration(R.layout.view_guide_w628_upload, Gravity.TOP))
                        .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view2, HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                                new ZeroMarginDecoration(R.layout.view_guide_w628_upload1, Gravity.TOP))
                        .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    // onShowed tints the status bar with an alpha while the guide is up; onRemoved
                    // restores plain color_04d9b4 once it closes.
                    @Override
                    public void onRemoved(Controller controller) {
                        StatusBarUtils.setColor(ResultWpoW628Activity.this, getResources().getColor(R.color.color_04d9b4));
                    }

                    @Override
                    public void onShowed(Controller controller) {
                        StatusBarUtils.setColorWithAlpha(ResultWpoW628Activity.this, getResources().getColor(R.color.color_04d9b4), 179);
                    }
                })
                .show();
    }
}
