/*
 * Hosts the MD100S measurement screens as swappable fragments in a single container and keeps the
 * screen awake while it is open. On start it binds to MD100SService and checks Bluetooth
 * permissions. Once connected, it stores the service binder for fragments to read through
 * getBinder. The fragment field always holds the fragment last passed to switchFragment, and the
 * back arrow uses it to decide which binder command to send and which screen comes next. The wake
 * lock is acquired in initialize and released in onDestroy, which also drops the binder and
 * unbinds the service.
 */
package com.belsavex.ichoice.healthcheck.activity.ecgbp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SCalibrationFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SCalibrationInputFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SDeviceFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.MD100SStartMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUCalibrationFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUCalibrationInputFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUCalibrationInputTipFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUCalibrationPrepareFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUStartCalibrationFragment;
import com.belsavex.ichoice.healthcheck.service.MD100SService;
import com.belsavex.ichoice.initalization.activity.MainActivity;

import app.device.util.ActivityStack;
import app.util.Logger;

import app.util.ThreadUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class MD100SDeviceActivity extends BaseActivty implements CustomAdapt {
    // store current Fragment
    private Fragment fragment;

    /**
     * Null until onServiceConnected runs and again after onDestroy, so every use checks for null
     * first.
     */
    private MD100SService.ServiceBinder binder;
    private PowerManager.WakeLock mWakeLock;
    private String TAG = this.getClass().getSimpleName();

    /**
     * Fragments other than MD100SDeviceFragment get the binder here, because onServiceConnected
     * pushes it only into that fragment type.
     */
    public MD100SService.ServiceBinder getBinder() {
        return binder;
    }

    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Logger.log(TAG, "ServiceConnected");
            // The cast works only if MD100SService returns its ServiceBinder from onBind.
            binder = (MD100SService.ServiceBinder) service;
            // Only the device fragment gets the binder pushed to it. Any other fragment on screen
            // at connect time must call getBinder later.
            if (fragment != null && fragment instanceof MD100SDeviceFragment) {
                ((MD100SDeviceFragment)fragment).setBinder(binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.log(TAG, "ServiceDisconnected");
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.activity_md100s_device;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
    //填写高度
    @Override
    public float getSizeInDp() {
        return 760;
    }
    @Override
    public Resources getResources() {
        // autoConvertDensity changes the shared Resources display metrics, so it runs only on the
        // main thread. The 760 dp height matches getSizeInDp, and false means scaling is based on
        // height, matching isBaseOnWidth.
        if (ThreadUtils.isMainThread())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 760, false);
        return super.getResources();
    }

    @Override
    public void initialize() {
        // create a WakeLock
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on but dimmed during the session.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getSimpleName());
        // With reference counting off, extra acquire calls such as the one in onPause do not need
        // matching releases, and the single release in onDestroy frees the lock.
        mWakeLock.setReferenceCounted(false);
        // acquire WakeLock
        mWakeLock.acquire();
        setTopTitle(getString(R.string.main_page_ecgbp), true);
        setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLeftButton();
            }
        });
        // Each session starts on the device fragment, so the binder push in onServiceConnected
        // finds it if the service connects afterwards.
        this.switchFragment(new MD100SDeviceFragment());
        // bind ble services
        try {
            Intent bindIntent = new Intent(this, MD100SService.class);
            // BIND_AUTO_CREATE starts the service if it is not running; the connection comes back
            // later through bleService.
            bindService(bindIntent, bleService, Context.BIND_AUTO_CREATE);
        }catch (Exception e) {
            e.printStackTrace();
        }


        // If permissions are already granted, it only asks to switch Bluetooth on. If not, the
        // request result arrives in onRequestPermissionsResult.
        if (PermissionUtil.hasBluetoothPermissions()) {
            if (!PermissionUtil.isBluetoothReady()) {
                PermissionUtil.startEnableBluetoothActivity();
            }
        } else {
            PermissionUtil.requestBlePermissions();
        }
    }


    @Override
    public void onBackPressed() {
        // System back follows the same exit check as the back arrow on the device fragment.
        checkCouldExit();
    }


    @Override
    public void onDestroy() {
        Logger.log(TAG, " onDestroy");
        // release WakeLock
        mWakeLock.release();
        binder = null;
        // Pairs with the bindService in initialize.
        unbindService(bleService);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWakeLock.acquire();
        Logger.log(TAG, " onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        // Only the BLE request is handled here. After a grant it repeats the Bluetooth-enable step
        // that initialize skipped.
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {

            if (PermissionUtil.checkBlePermissions()) {
                if (!PermissionUtil.isBluetoothReady()) {
                    PermissionUtil.startEnableBluetoothActivity();
                }

            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, " onResume");
    }

    /**
     * Refuses to leave within 2000 ms of the binder's connect start time, and only on API 24 and
     * 25. For example, on API 25 with the connection started 1500 ms ago, it shows a toast and
     * stays. At 2500 ms, or on any other API level, it exits.
     */
    private void checkCouldExit() {
        boolean couldExit = true;
        if (binder != null && (System.currentTimeMillis() - binder.getConnectStartTime() <= 2000)
                && (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT ==  Build.VERSION_CODES.N_MR1)) {
            couldExit = false;
        }
        if (!couldExit) {
            ToastUtils.showShort(getString(R.string.quiting_real_time_measure));
            return;
        }
        if (binder != null) {
            Logger.log(" 时间差 " + (System.currentTimeMillis() - binder.getConnectStartTime()));
        }


        // If MainActivity is not in the activity stack, it is started first so that finishing does
        // not leave the app with no screen.
        Activity mainAty = ActivityStack.findActivity(MainActivity.class);
        if (mainAty == null) {
            this.startActivity(MainActivity.class);
        }

        finish();
    }

    /**
     * The back arrow depends on the current fragment type. The device fragment exits. MD100S
     * calibration screens stop calibration and go back to the device fragment. The MD100SU prepare
     * screen goes back to the device fragment. Later MD100SU calibration steps deflate and go back
     * to the prepare screen. Measure screens call startDiaCalibration and go back to the device
     * fragment.
     */
    private void clickLeftButton() {
        if (fragment instanceof MD100SDeviceFragment) {
            checkCouldExit();
        } else if (fragment instanceof MD100SCalibrationFragment|| fragment instanceof MD100SCalibrationInputFragment) {
            if (binder != null) {
                binder.stopSysCalibration();
            }
            this.switchFragment(new MD100SDeviceFragment());
        } else if (fragment instanceof MD100SUCalibrationPrepareFragment) {
            this.switchFragment(new MD100SDeviceFragment());
        } else if (fragment instanceof MD100SUStartCalibrationFragment
                || fragment instanceof MD100SUCalibrationFragment
                || fragment instanceof MD100SUCalibrationInputTipFragment
                || fragment instanceof MD100SUCalibrationInputFragment) {
            if (binder != null) {
                binder.deflate();
            }
            this.switchFragment(new MD100SUCalibrationPrepareFragment());
        } else if (fragment instanceof MD100SStartMeasureFragment || fragment instanceof MD100SMeasureFragment) {
            if (binder != null) {
                binder.startDiaCalibration();
            }
            this.switchFragment(new MD100SDeviceFragment());
        } else {
            this.switchFragment(new MD100SDeviceFragment());
        }
    }


    // switch two fragment
    public void switchFragment(Fragment fragmentToSwitch) {
        fragment = fragmentToSwitch;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_frgment_container, fragment);
        transaction.commit();
    }

    // switch two fragment
    public void switchFragment(Fragment fragmentToSwitch, Bundle bundle) {
        fragment = fragmentToSwitch;
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_frgment_container, fragment);
        transaction.commit();
    }
}
