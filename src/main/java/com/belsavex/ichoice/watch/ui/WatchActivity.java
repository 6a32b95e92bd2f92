/*
 * Runs the watch screen. It styles the toolbar and status bar and binds the layout to
 * WatchActivityViewModel. It also passes Bluetooth permission results and enable-Bluetooth results
 * to that view model, which then retries the connection or stops asking. On resume it reloads the
 * latest measurements and restarts connecting if a disconnect request had cleared the view model's
 * needConnect flag. On tablets it scales the screen by height against a 760dp design size.
 */
package com.belsavex.ichoice.watch.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.belsavex.ichoice.BR;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.databinding.WatchActivityBinding;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.AppBaseActivity;
import com.belsavex.ichoice.watch.ui.config.WatchViewModelFactory;

import app.device.util.StatusBarUtils;
import app.util.Logger;
import app.util.ThreadUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class WatchActivity extends AppBaseActivity<WatchActivityBinding, WatchActivityViewModel> implements CustomAdapt

{
//是否需要打开蓝牙
    private boolean needRequestOpenBle = true;
    private boolean needRequestBlePermission = true;

    @Override
    public Resources getResources() {
        // On a pad, density is converted against 760dp with isBaseOnWidth false before the
        // resources are returned, matching getSizeInDp and isBaseOnWidth below, so every resource
        // lookup on a pad sees the height-based density.
        if (ThreadUtils.isPad()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 760, false);
        }
        return super.getResources();
    }

    @Override
    public void initData() {
        // The title and icons go into the toolbar view model. The right settings icon is handled
        // by rightIconOnClick in the view model, which opens WatchSettingActivity.
        viewModel.setTitleText(this.getResources().getString(R.string.watch));
    binding.include.toolbar.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        StatusBarUtils.setStatusBarColor(WatchActivity.this,getResources().getColor(R.color.color_f5f5f5));
        StatusBarUtils.setLightStatusBar(this, true);

        viewModel.setRightIconResource(R.mipmap.setting_black);
        viewModel.setLeftIconVisible(View.VISIBLE);
        viewModel.setRightIconVisible(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("requestCode   " + requestCode + " resultCode  " + resultCode);
        switch (requestCode) {
            case PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE://是否打开蓝牙
                // If the user accepts the enable request, a connect attempt starts with no delay.
                // If the user declines, the view model flag is cleared, so later connect attempts
                // do not open the system dialog again.
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.connect(0);
                } else {
                    viewModel.setNeedRequestOpenBle(false);
                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With permissions granted but Bluetooth off, the enable request is shown only while the
        // view model still allows it. A denial clears needRequestBlePermission, so
        // connectBleDevice stops requesting permissions.
        PermissionUtil.dismissTopDialog();
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
            if (PermissionUtil.checkBlePermissions()) {
                if (PermissionUtil.isBluetoothReady()) {
                    viewModel.connect(0);
                } else {
                    if (viewModel.isNeedRequestOpenBle()) {
                        PermissionUtil.startEnableBluetoothActivity();
                    }
                }
            } else {
                viewModel.setNeedRequestBlePermission(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.refreshLastData();
        // needConnect is false only after a WATCH_CONNECT false message. Resuming the screen turns
        // it back on and connects at once instead of waiting for the view model's one-second
        // polling.
        if (!viewModel.needConnect) {
            Logger.log("上次主动请求断开连接 ，现在重新开始申请连接");
            viewModel.needConnect = true;
            viewModel.connect(0);
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        // Returning false here together with 760 from getSizeInDp makes the screen scale by
        // height, the same settings getResources applies on pads.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 760;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.watch_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public WatchActivityViewModel initViewModel() {
        return ViewModelProviders.of(this, WatchViewModelFactory.getInstance(getApplication())).get(WatchActivityViewModel.class);
    }
}
