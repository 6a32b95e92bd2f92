/*
 * Hosts the ECG screen with measurement and history tabs, each a fragment placed in the fl_ecg
 * container and toggled by hiding and showing rather than replacing. initialize picks the title
 * from the first device, wires the settings button, selects the measurement tab by simulating a
 * click and may offer a how-to page. Bluetooth permission and enable results come back here and
 * start syncing on the measurement fragment; a refusal clears one of two flags that the getters
 * expose. The measurement fragment reports two of its views through created, which drives a guide
 * overlay.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgHistoryFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgMeasureFragment;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.text.AppUtils;
import app.util.Logger;
import app.device.util.PageKeys;
import app.device.util.StatusBarUtils;
import app.data.ecg.DeviceInfoRepo;
import app.device.info.ZeroMarginDecoration;
import com.app.hubert.guide.NewbieGuide;
import app.model.DeviceInfo;

import java.util.List;

public class EcgCheckActivity extends BaseActivty implements EcgMeasureFragment.ViewCreatedListener {
    @BindView(R.id.ll_measurement)
    public LinearLayout ll_measurement;
    @BindView(R.id.ll_history)
    public LinearLayout ll_history;
    @BindView(R.id.tv_measurement)
    public TextView tv_measurement;
    @BindView(R.id.tv_history)
    public TextView tv_history;
    public List<DeviceInfo> deviceInfos;
    public DeviceInfoRepo deviceOperation;

    private Fragment ecgHistoryFragment;
    /**
     * Both flags start true and are only ever set to false, after the user refuses the permission
     * request or the enable Bluetooth prompt.
     */
    private boolean needRequestBlePermission = true;
    private boolean needRequestOpenBle = true;
    private EcgMeasureFragment ecgMeasureFragment;
    private String TAG = this.getClass().getSimpleName();

    public boolean isNeedRequestBlePermission() {
        return needRequestBlePermission;
    }

    public boolean isNeedRequestOpenBle() {
        return needRequestOpenBle;
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_ecg;
    }

    @Override
    public void initialize() {
        setLeftButtonGoToMainactivity();
        deviceOperation = new DeviceInfoRepo(this);
        deviceInfos = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(),
                2);

        // The title depends on the first device's name, not its model.
        if (!deviceInfos.isEmpty() && deviceInfos.get(0).getName().equals("MD100A1-F")) {
            setTopTitle(getString(R.string.ecg_title_md100a1_f),true);
        } else {
            setTopTitle(getString(R.string.ecg),true);
        }
        // The settings icon opens DeviceSettingEcgActivity.
        setRightBtn(true, R.mipmap.shezhi,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DeviceSettingEcgActivity.class);
            }
        });
        // Runs onClick for the measurement tab. It takes effect because the tab is not yet
        // selected, and onClick ignores a selected view.
        ll_measurement.performClick();

        // The popup appears only when the launching intent carries a true "guide" extra; its
        // cancel listener does nothing.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("guide")) {
            MyCenterPopupView guidePopup = new MyCenterPopupView(EcgCheckActivity.this);
            new com.lxj.xpopup.XPopup.Builder(EcgCheckActivity.this)
                    .asCustom(guidePopup)
                    .show();
            guidePopup.setDoublePopup("", getString(R.string.guide_title),
                    getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new MyCenterPopupView.PopupConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Bundle bundle = new Bundle();
                            if (!deviceInfos.isEmpty()) {
                                // Without a device the how-to page gets only its page type.
                                bundle.putString(PageKeys.DEVICE_TYPE, deviceInfos.get(0).getName());
                            }
                            bundle.putString(PageKeys.TYPE, PageKeys.ECG_HOW_TO_USE);
                            startActivity(WebViewActivity.class, bundle);
                        }
                    }, new MyCenterPopupView.PopupCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @OnClick({R.id.ll_measurement, R.id.ll_history})
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing, so the current fragment is never
        // added or shown again.
        if (check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_measurement:
                Logger.d(TAG, "okClick");
                ll_measurement.setSelected(true);
                tv_measurement.setSelected(true);
                ll_history.setSelected(false);
                tv_history.setSelected(false);
                // After recreation the fragment manager may already hold a measurement fragment
                // tagged with its class name, and reusing it avoids adding a second copy. The
                // listener is set on whichever instance is used.
                if (ecgMeasureFragment == null) {
                    Fragment restored = getSupportFragmentManager().findFragmentByTag(EcgMeasureFragment.class.getName());
                    ecgMeasureFragment = restored instanceof EcgMeasureFragment
                            ? (EcgMeasureFragment) restored : new EcgMeasureFragment();
                    ecgMeasureFragment.setViewCreated(this);
                }
                switchFragment(ecgMeasureFragment);
                break;
            case R.id.ll_history:
                Logger.d(TAG, "okClick");
                ll_measurement.setSelected(false);
                tv_measurement.setSelected(false);
                ll_history.setSelected(true);
                tv_history.setSelected(true);

                // Created on the first history click and kept for later switches.
                if (ecgHistoryFragment == null) {
                    ecgHistoryFragment = new EcgHistoryFragment();
                }
                switchFragment(ecgHistoryFragment);
                break;
            default:
                break;
        }

    }

    private Fragment currentFragment;

    private boolean check(View v) {
        return v.isSelected();
    }

    /**
     * A fragment shown for the first time is added with its class name as tag. Later it is shown
     * again while the current one, if any, is hidden. A fragment restored by the fragment manager
     * can already be added before any switch has set currentFragment.
     */
    private void switchFragment(Fragment to) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both branches hide the previous fragment; they differ only in adding a new one or
        // showing one already added.
        if (!to.isAdded()) {
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.add(R.id.fl_ecg, to, to.getClass().getName());
        } else {
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.show(to);
        }
        // Recorded before commit so the next switch hides this fragment.
        currentFragment = to;
        ft.commit();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The top dialog is dismissed for every request code, before the code is checked.
        PermissionUtil.dismissTopDialog();
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
            // Nothing happens if the measurement fragment has never been built, since sync is
            // started on that fragment.
            if (ecgMeasureFragment == null) {
                return;
            }
            // Granted: sync starts at once if Bluetooth is ready; otherwise the enable prompt is
            // shown unless the user declined it before. Refused: needRequestBlePermission becomes
            // false, as isNeedRequestBlePermission reports.
            if (PermissionUtil.checkBlePermissions()) {
                if (PermissionUtil.isBluetoothReady()) {
                    ecgMeasureFragment.startSync();
                } else {
                    if (needRequestOpenBle) {
                        PermissionUtil.startEnableBluetoothActivity();
                    }
                }
            } else {
                needRequestBlePermission = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);
        // Only the enable Bluetooth request is handled; any other result is only logged.
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            if (ecgMeasureFragment == null) {
                return;
            }
            // Any result other than RESULT_OK counts as declined and keeps
            // onRequestPermissionsResult from showing the enable prompt again.
            if (resultCode == Activity.RESULT_OK) {
                ecgMeasureFragment.startSync();
            } else {
                needRequestOpenBle = false;
            }
        }


    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by EcgMeasureFragment with two of its views; both are highlighted by the guide.
     */
    @Override
    public void created(View view1, View view2) {
        checkGuideView(view1, view2);
    }


    private void checkGuideView(View view1, View view2) {
        // The label ties the show count to this class name, and setShowCounts(1) limits the guide
        // to one showing under that label unless IchoiceApplication.guideAlwaysShow is set.
        com.app.hubert.guide.core.Builder guideSequence = NewbieGuide.with(this)
                .setLabel(this.getClass().getSimpleName())
                .setShowCounts(1)
                .alwaysShow(IchoiceApplication.guideAlwaysShow);
        com.app.hubert.guide.model.GuidePage guide1 = com.app.hubert.guide.model.GuidePage.newInstance()
                .setEverywhereCancelable(IchoiceApplication.guideCancelable);
        com.app.hubert.guide.model.HighLight.Shape shape = com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE;
        // Two pages, each highlighting one view with a rounded rectangle of dp_20 corner radius
        // and no padding, plus its own explanation layout.
        guideSequence.addGuidePage(guide1.addHighLight(view1, shape,
                                (int) getResources().getDimension(R.dimen.dp_20), 0,
                                new ZeroMarginDecoration(R.layout.view_guide_ecg_upload, 48))
                        .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view2, shape,
                                (int) getResources().getDimension(R.dimen.dp_20), 0,
                                new ZeroMarginDecoration(R.layout.view_guide_ecg_upload1, 48))
                        .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    // onShowed tints the status bar with alpha 179, and onRemoved sets it back to
                    // the opaque color.
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        StatusBarUtils.setStatusBarColor(EcgCheckActivity.this, getResources().getColor(R.color.color_04d9b4));
                        Logger.d(TAG, "  onRemoved  ");
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {
                        StatusBarUtils.setStatusBarColorAlpha(EcgCheckActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
                        Logger.d(TAG, "  onShowed  ");
                    }
                })
                .show();
    }
}
