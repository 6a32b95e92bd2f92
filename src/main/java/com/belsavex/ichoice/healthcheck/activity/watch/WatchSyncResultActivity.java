/*
 * Shows the watch sync-result layout under the watch title. Like WatchS608LiteDeviceActivity, it
 * scales density through AutoSize to a 667dp screen height whenever resources are fetched and
 * ThreadUtils.needAutoSize allows.
 */
package com.belsavex.ichoice.healthcheck.activity.watch;

import android.content.res.Resources;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;

import app.util.Logger;
import app.util.ThreadUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class WatchSyncResultActivity extends BaseActivty implements CustomAdapt {
  private String TAG = this.getClass().getSimpleName();

  @Override
  public int contentViewID() {
    return R.layout.activity_watch_sync_result;
  }

  @Override
  public void initialize() {
    setTopTitle(getString(R.string.watch_title), true);
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.i(TAG, " onResume");
  }

  @Override
  public void onDestroy() {
    Logger.i(TAG, " onDestroy");
    super.onDestroy();
  }

  @Override
  public float getSizeInDp() {
    return 667;
  }

  @Override
  public boolean isBaseOnWidth() {
    return false;
  }

  @Override
  public Resources getResources() {
    // Adapting inside getResources means every lookup, including those made while the layout is
    // inflated, sees the scaled density.
    if (ThreadUtils.needAutoSize()) {
      AutoSizeCompat.autoConvertDensity(super.getResources(), getSizeInDp(), isBaseOnWidth());
    }
    return super.getResources();
  }
}
