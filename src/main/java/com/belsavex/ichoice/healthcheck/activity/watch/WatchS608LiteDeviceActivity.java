/*
 * Hosts the watch device screen: initialize holds a dim-screen wake lock, sets the title, puts
 * WatchS608LiteDeviceFragment in the container, registers itself with BleBindManager and then
 * starts a bind. BleBindManager later calls finishConnect or disConnect. Each of these passes the
 * state to the hosted fragment through setLayoutUI, so the fragment field must point at the
 * current fragment. The wake lock is released only in onDestroy, and getResources scales density
 * against a 667dp screen height.
 */
package com.belsavex.ichoice.healthcheck.activity.watch;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.util.Logger;
import app.ble.callback3.ConnectStateListener;
import ble.bind.device.BleBindManager;
import app.util.ThreadUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class WatchS608LiteDeviceActivity extends BaseActivty implements CustomAdapt, ConnectStateListener {
  /**
   * Last fragment passed to switchFragment; the connection callbacks update the UI only when it is
   * a WatchS608LiteDeviceFragment.
   */
  private Fragment fragment;
  private String TAG = this.getClass().getSimpleName();
  private PowerManager.WakeLock mWakeLock;

  @Override
  public int contentViewID() {
    return R.layout.activity_watch_device;
  }

  @Override
  public void initialize() {
    PowerManager mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
    mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getSimpleName());
    // With reference counting off, the acquire calls in initialize and in every onPause are all
    // undone by the single release in onDestroy.
    mWakeLock.setReferenceCounted(false);
    mWakeLock.acquire();
    setTopTitle(getString(R.string.watch_title), true);
    setLeftButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickLeftButton();
      }
    });
    switchFragment(new WatchS608LiteDeviceFragment());
    // Registering before startBind lets this activity receive finishConnect and disConnect for the
    // bind that starts on the next line.
    BleBindManager.getInstance().setDeviceCallback(this);
    BleBindManager.getInstance().startBind();
  }

  private void clickLeftButton() {

      }

  /**
   * Replaces whatever is in fl_frgment_container and remembers the new fragment for the connection
   * callbacks; commit is asynchronous, so the fragment's views may not exist yet when this
   * returns.
   */
  public void switchFragment(Fragment targetFragment) {
    fragment = targetFragment;
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_frgment_container, targetFragment);
    transaction.commit();
  }

  public void switchFragment(Fragment targetFragment, Bundle bundle) {
    fragment = targetFragment;
    // Arguments are set before the transaction commits, since a fragment's arguments can no longer
    // be set once it is added and its state saved.
    fragment.setArguments(bundle);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_frgment_container, targetFragment);
    transaction.commit();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.i(TAG, " onResume");
  }

  @Override
  public void onPause() {
    super.onPause();
    mWakeLock.acquire();
    Logger.i(TAG, " onPause");
  }

  // 设备初始化成功
  @Override
  public void finishConnect() {
    if (fragment instanceof WatchS608LiteDeviceFragment) {
      ((WatchS608LiteDeviceFragment) fragment).setLayoutUI(true);
    }
  }

  // 设备断开连接
  @Override
  public void disConnect() {
    if (fragment instanceof WatchS608LiteDeviceFragment) {
      ((WatchS608LiteDeviceFragment) fragment).setLayoutUI(false);
    }
  }

  @Override
  public void onDestroy() {
    Logger.i(TAG, " onDestroy");
    mWakeLock.release();
    super.onDestroy();
  }

  @Override
  public float getSizeInDp() {
    // AutoSize design size in dp; isBaseOnWidth returning false makes it a height, so layouts
    // scale as if the screen were 667dp tall.
    return 667;
  }

  @Override
  public boolean isBaseOnWidth() {
    return false;
  }

  @Override
  public Resources getResources() {
    // Density is adapted again on every resources lookup when ThreadUtils.needAutoSize allows, so
    // each caller sees metrics scaled to getSizeInDp.
    if (ThreadUtils.needAutoSize()) {
      AutoSizeCompat.autoConvertDensity(super.getResources(), getSizeInDp(), isBaseOnWidth());
    }
    return super.getResources();
  }
}
