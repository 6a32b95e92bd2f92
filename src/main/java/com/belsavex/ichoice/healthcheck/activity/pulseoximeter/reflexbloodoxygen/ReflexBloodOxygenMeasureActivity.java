/*
 * Runs a pulse oximeter screen with measurement, historical results and historical trend tabs, and
 * drives the OxBleManager singleton while the activity lives. initialize shows the measurement tab
 * and registers this activity as the manager's BleStatusCallback in Connect mode. It then either
 * writes the time to a device that is already connected or starts connecting. Bluetooth-enable and
 * permission results become scheduled connects, and disconnect or sync failures raise popups. Tab
 * fragments are created once and then hidden or shown, and onDestroy releases the manager.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter.reflexbloodoxygen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXHistoricalFragment;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OxSpotHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;

import app.text.AppUtils;
import app.util2.PrefsUtils;
import app.ble.callback2.BleStatusCallback;
import app.data.ecg.DeviceInfoRepo;
import app.oximeter.ble.OxBleManager;
import app.device.util.PageKeys;

public class ReflexBloodOxygenMeasureActivity extends BaseActivty implements CFT308Fragment.CFT308Listener, BleStatusCallback {

    public String TAG = ReflexBloodOxygenMeasureActivity.class.getSimpleName();

    @BindView(R.id.tv_measurement)
    public TextView tv_measurement;
    @BindView(R.id.tv_historicalresults)
    public TextView tv_historicalresults;
    @BindView(R.id.tv_historicaltrend)
    public TextView tv_historicaltrend;

    @BindView(R.id.ll_measurement)
    public LinearLayout ll_measurement;
    @BindView(R.id.ll_historicalresults)
    public LinearLayout ll_historicalresults;
    @BindView(R.id.ll_historicaltrend)
    public LinearLayout ll_historicaltrend;

    /**
     * Each tab fragment is created on its first selection and kept afterwards, so switching tabs
     * keeps its state.
     */
    private OXHistoricalFragment oxHistoricalFragment;
    private ReflexBloodOxygenMeasureFragment oxMeasureFragment;
    private OxSpotHistoricalTrendFragment oxSpotHistoricalTrendFragment;

    /**
     * Null until the first switchFragment call; while it is null, that call has nothing to hide.
     */
    private Fragment currentFragment;

    @Override
    public int contentViewID() {
        return R.layout.activity_reflex_blood_oxygen_measure;
    }

    private void setUnselected() {
        ll_measurement.setSelected(false);
        ll_historicalresults.setSelected(false);
        ll_historicaltrend.setSelected(false);
        tv_measurement.setSelected(false);
        tv_historicalresults.setSelected(false);
        tv_historicaltrend.setSelected(false);
    }

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.main_page_ox), true);

        setLeftButtonGoToMainactivity();
        // Selects the measurement tab; selectIndex starts at -1, so this first click is not
        // skipped.
        ll_measurement.performClick();

        DeviceInfoRepo infoRepo = new DeviceInfoRepo(this);
        // The settings button, which offers to bind a device, appears only when the repository
        // holds no device of type 3 for the current user.
        if (infoRepo.findByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3) == null)
            setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddDeviceDialog();
                }
            });

        // The listener is registered before any connection attempt, so status callbacks reach this
        // activity.
        OxBleManager.getInstance().setBloodOxygenListener(this);
        OxBleManager.getInstance().setMeasureMode(OxBleManager.MeasureMode.Connect);
        // A connected device only receives the time command; otherwise the manager starts
        // connecting.
        if (OxBleManager.getInstance().isBleConnected()) {
            OxBleManager.getInstance().writeTimeCommand(null);
        } else {
            OxBleManager.getInstance().startConnectMode();
        }
    }

    /**
     * Index of the visible tab: 0 measurement, 1 historical results, 2 historical trend, -1 before
     * any selection. Clicking the tab already shown returns early and leaves the fragments and the
     * share button as they are.
     */
    private int selectIndex = -1;

    @OnClick({R.id.ll_measurement, R.id.ll_historicaltrend, R.id.ll_historicalresults})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_historicalresults:
                if (selectIndex == 1) return;
                selectIndex = 1;
                setUnselected();
                ll_historicalresults.setSelected(true);
                tv_historicalresults.setSelected(true);
                if (oxHistoricalFragment == null) {
                    oxHistoricalFragment = new OXHistoricalFragment();
                }
                switchFragment(oxHistoricalFragment);
                // Of the three tabs, only the trend tab shows the share button, under the
                // OXI_TREND page key.
                setShareBtn(false, null);
                break;
            case R.id.ll_historicaltrend:
                if (selectIndex == 2) return;
                selectIndex = 2;
                setUnselected();
                ll_historicaltrend.setSelected(true);
                tv_historicaltrend.setSelected(true);
                if (oxSpotHistoricalTrendFragment == null) {
                    oxSpotHistoricalTrendFragment = new OxSpotHistoricalTrendFragment();
                }
                switchFragment(oxSpotHistoricalTrendFragment);
                setShareBtn(true, PageKeys.OXI_TREND);
                break;
            case R.id.ll_measurement:
                if (selectIndex == 0) return;
                selectIndex = 0;
                setUnselected();
                ll_measurement.setSelected(true);
                tv_measurement.setSelected(true);
                if (oxMeasureFragment == null) {
                    oxMeasureFragment = new ReflexBloodOxygenMeasureFragment();
                }
                switchFragment(oxMeasureFragment);
                setShareBtn(false, null);
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Releases the shared OxBleManager that initialize configured.
        OxBleManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreate(View view) {
    }


    @Override
    public void onShowBleDisconnect() {
        // The popup is shown first and its title, message and OK label are filled in afterwards;
        // the confirm callback takes no action of its own.
        MyCenterPopupView centerPopupView = new MyCenterPopupView(this);
        new com.lxj.xpopup.XPopup.Builder(this).asCustom(centerPopupView).show();
        centerPopupView.setSinglePopup(getString(R.string.tips_dialog),
                getString(R.string.reflex_pulse_qximeter_disconnect), getResources().getString(R.string.ok), new MyCenterPopupView.PopupConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
    }

    @Override
    public void onShowHistoryDataSyncError() {
        // Same popup pattern as onShowBleDisconnect, but with the sync-error message.
        MyCenterPopupView centerPopupView = new MyCenterPopupView(this);
        new com.lxj.xpopup.XPopup.Builder(this).asCustom(centerPopupView).show();
        centerPopupView.setSinglePopup(getString(R.string.tips_dialog),
                getString(R.string.reflex_pulse_qximeter_sync_error), getResources().getString(R.string.ok), new MyCenterPopupView.PopupConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);
        // If enabling Bluetooth succeeded, a connect is scheduled with no delay. If it was
        // refused, the open-Bluetooth flag is cleared, so the permission path below stops
        // launching the enable prompt, and a connect is scheduled with a delay argument of 1000.
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                OxBleManager.getInstance().scheduleConnect(0);
            } else {
                OxBleManager.getInstance().setNeedRequestOpenBle(false);
                OxBleManager.getInstance().scheduleConnect(1000);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog that PermissionUtil keeps on top is dismissed whatever the request code is.
        PermissionUtil.dismissTopDialog();
        // If permissions are granted and Bluetooth is ready, the connect is scheduled at once. If
        // they are granted but Bluetooth is off, the enable prompt opens while
        // isNeedRequestOpenBle() is true, and its answer comes back in onActivityResult; otherwise
        // a delayed connect is scheduled. If permissions are denied, the permission flag is
        // cleared and a delayed connect is scheduled.
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
            if (PermissionUtil.checkBlePermissions()) {
                if (PermissionUtil.isBluetoothReady())
                    OxBleManager.getInstance().scheduleConnect(0);
                else {
                    if (OxBleManager.getInstance().isNeedRequestOpenBle()) {
                        PermissionUtil.startEnableBluetoothActivity();
                    } else {
                        OxBleManager.getInstance().scheduleConnect(1000);
                    }
                }
            } else {
                OxBleManager.getInstance().setNeedRequestBlePermission(false);
                OxBleManager.getInstance().scheduleConnect(1000);
            }
        }
    }

    private boolean hasInit = false;

    /**
     * Shows targetFragment in fragment_result_ox in one committed transaction. Example,
     * measurement then results then measurement: the first call adds measurement; the second hides
     * it and adds results; the third finds measurement already added, so it hides results and
     * shows measurement. An added fragment is tagged with its class's simple name.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments the manager restored after a recreation are removed before the first tab is added.
        if (currentFragment == null) for (Fragment f : getSupportFragmentManager().getFragments()) if (f.getId() == R.id.fragment_result_ox) ft.remove(f);
        if (!targetFragment.isAdded()) {
            if(currentFragment!=null)
                ft.hide(currentFragment);
            ft.add(R.id.fragment_result_ox, targetFragment,targetFragment.getClass().getSimpleName());
        } else {
            // currentFragment is non-null here, because a fragment only becomes added through an
            // earlier call, and that call set it.
            ft.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        ft.commit();
    }

    private void showAddDeviceDialog() {
        // Inflated with a null parent because the view is later set as the dialog window's
        // content.
        View view = LayoutInflater.from(this).inflate(R.layout.tip_dialog_justify, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.tips_dialog));
        TextView tvMessage = view.findViewById(R.id.tv_tip_message);
        TextView bt_confirm = view.findViewById(R.id.bt_confirm);
        TextView bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_cancel.setText(getString(R.string.ok));
        // The cancel button is labelled OK and only dismisses; the confirm button carries the bind
        // label.
        bt_confirm.setText(getString(R.string.to_bind));

        tvMessage.setText(getString(R.string.to_bind_pulse_oximeter));
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() runs before the window is configured, so the content set below replaces the
        // layout AlertDialog installs when first shown.
        dialog.show();
        Window window = dialog.getWindow();
        // Makes the window background transparent and fixes the width to the dp_270 dimension.
        WindowManager.LayoutParams params = AppUtils.setWindowBackgroundAndGetAttributes(Color.TRANSPARENT, window);
        params.width = (int) getResources().getDimension(R.dimen.dp_270);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stores to_device_manage as true, then finishes this activity instead of opening
                // another screen.
                PrefsUtils.put(getApplicationContext(), "to_device_manage", true);
                ReflexBloodOxygenMeasureActivity.this.finish();
            }
        });
    }
}
