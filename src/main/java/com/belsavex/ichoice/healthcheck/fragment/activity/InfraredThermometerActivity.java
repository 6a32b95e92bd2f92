/*
 * Infrared thermometer screen with three tabs, each placing a fresh fragment into one container:
 * live measuring through CFT308Fragment, a temperature report and a historical trend. Tapping a
 * tab adds the new fragment and removes all fragments already held, in one transaction, and sets
 * the share button with the matching page key. The measuring fragment calls back through
 * onViewCreate to show a one-time guide. The activity forwards Bluetooth permission and
 * enable-Bluetooth results to that fragment's binder, so they reach only the most recently created
 * measuring fragment.
 */
package com.belsavex.ichoice.healthcheck.fragment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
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
import com.belsavex.ichoice.healthcheck.activity.wristpulse.DeviceSettingTempActivity;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.TemperatureHistoricalTrendFragment;
import com.belsavex.ichoice.healthreport.fragment.CFT308ReportFragment;

import app.text.AppUtils;
import app.util2.DensityUtil;
import app.util.Logger;
import app.device.util.PageKeys;
import app.device.util.StatusBarUtils;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.List;

/**
 * Implements the measuring fragment's listener so the guide can be shown once that fragment's view
 * exists.
 */
public class InfraredThermometerActivity extends BaseActivty implements CFT308Fragment.CFT308Listener {
  private final String TAG = getClass().getSimpleName();

  @BindView(R.id.line_sleep)
  public LinearLayout lineSleep;
  @BindView(R.id.line_wpo_historical_trend)
  public LinearLayout lineHistoricalTrend;
  @BindView(R.id.tv_sleep)
  public TextView tvSleep;
  @BindView(R.id.tv_wpo_historical_trend)
  public TextView tvHistoricaltrend;
  @BindView(R.id.temp_historicaltrend_tab_textview)
  public TextView temp_historicaltrend_tab_textview;
  @BindView(R.id.temp_historicaltrend)
  public LinearLayout temp_historicaltrend;
  /**
   * Holds the last measuring fragment created; it is not cleared when another tab replaces it, and
   * the result callbacks below act on it.
   */
  private CFT308Fragment cft308Fragment;
  private CFT308ReportFragment cft308ReportFragment;
  private TemperatureHistoricalTrendFragment trendFragment;
  /**
   * Set before the simulated tab click below, because onClick uses it straight away.
   */
  private FragmentManager fManager;

  @Override
  public int contentViewID() {
    return R.layout.activity_result_device_cft308;
  }

  @Override
  public void initialize() {
    setTopTitle(getResources().getString(R.string.infrared_temperature), true);
    setLeftButtonGoToMainactivity();
    setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(DeviceSettingTempActivity.class);
      }
    });
    fManager = getSupportFragmentManager();
    tvSleep.performLongClick();
    // Clicking the measuring tab from code makes it the default tab.
    lineSleep.performClick();
  }

  @OnClick({R.id.line_sleep, R.id.line_wpo_historical_trend, R.id.temp_historicaltrend})
  public void onClick(View view) {
    // One transaction both adds the chosen tab's fragment and removes the old ones.
    FragmentTransaction fragmentTransaction = fManager.beginTransaction();
    switch (view.getId()) {
      case R.id.line_sleep:
        setSelected();
        tvSleep.setSelected(true);
        lineSleep.setSelected(true);
        cft308Fragment = new CFT308Fragment();
        cft308Fragment.setListener(this);
        fragmentTransaction.add(R.id.fragment_result, cft308Fragment);
        // Sharing is off on the measuring tab; the report and trend tabs turn it on with their own
        // page key.
        setShareBtn(false, null);
        break;
      case R.id.line_wpo_historical_trend:
        setSelected();
        tvHistoricaltrend.setSelected(true);
        lineHistoricalTrend.setSelected(true);
        cft308ReportFragment = new CFT308ReportFragment();
        fragmentTransaction.add(R.id.fragment_result, cft308ReportFragment);
        setShareBtn(true, PageKeys.TEM_REPORT);
        break;
      case R.id.temp_historicaltrend:
        setSelected();
        temp_historicaltrend_tab_textview.setSelected(true);
        temp_historicaltrend.setSelected(true);
        trendFragment = new TemperatureHistoricalTrendFragment();
        fragmentTransaction.add(R.id.fragment_result, trendFragment);
        setShareBtn(true, PageKeys.TEM_TREND);
        break;
    }
    // getFragments is read before commit, so the fragment added above is not yet in the list and
    // survives; every fragment the manager already held is removed.
    List<Fragment> fragments = fManager.getFragments();
    for (Fragment f : fragments) {
      fragmentTransaction.remove(f);
    }
    fragmentTransaction.commit();
  }

  /**
   * Clears the selected state of all three tabs, so only the tab marked afterwards in onClick
   * appears selected.
   */
  private void setSelected() {
    tvSleep.setSelected(false);
    tvHistoricaltrend.setSelected(false);
    lineSleep.setSelected(false);
    lineHistoricalTrend.setSelected(false);
    temp_historicaltrend_tab_textview.setSelected(false);
    temp_historicaltrend.setSelected(false);
  }

  @Override
  public void onViewCreate(View view) {
    checkGuideView(view);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);
    // Handles the result of the enable-Bluetooth request; it is ignored when no measuring fragment
    // or binder exists.
    if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
      if (cft308Fragment == null || cft308Fragment.getBinder() == null) return;
      if (resultCode == Activity.RESULT_OK) {
        cft308Fragment.checkBle();
      } else {
        // When the user declines, the binder's open-Bluetooth request flag is set to false.
        cft308Fragment.getBinder().setNeedRequestOpenBle(false);
      }
    }
  }

  /**
   * Builds a two-page guide tied to the measuring fragment: the first page highlights the right
   * toolbar button, the second the view passed in. The label is the class name and the show count
   * is 1, so it appears once unless IchoiceApplication.guideAlwaysShow forces it.
   */
  private void checkGuideView(View view) {
    com.app.hubert.guide.NewbieGuide.with(cft308Fragment)
        .setLabel(getClass().getSimpleName())
        .setShowCounts(1)
        .alwaysShow(IchoiceApplication.guideAlwaysShow)
        .addGuidePage(GuidePage.newInstance()
            .setEverywhereCancelable(IchoiceApplication.guideCancelable)
            .addHighLight(btnRight, com.app.hubert.guide.model.HighLight.Shape.CIRCLE, DensityUtil.dp2px(getApplicationContext(), -6.0F), new RelativeGuide(R.layout.view_guide_temp_ble_connect, Gravity.LEFT))
            .setLayoutRes(R.layout.view_guide_temp_input, R.id.iv)
            .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
        )
        .addGuidePage(GuidePage.newInstance()
            .setEverywhereCancelable(IchoiceApplication.guideCancelable)
            .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(this, 20.0F), 0, new RelativeGuide(R.layout.view_guide_temp_input_data, Gravity.LEFT))
            .setLayoutRes(R.layout.view_guide_temp_input, R.id.iv)
            .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
        )
        .setOnGuideChangedListener(new OnGuideChangedListener() {
          @Override
          public void onRemoved(com.app.hubert.guide.core.Controller controller) {
            // The status bar gets its full color back when the guide is removed; while the guide
            // shows, the same color is applied with alpha.
            StatusBarUtils.setStatusBarColor(InfraredThermometerActivity.this, getResources().getColor(R.color.color_04d9b4));
            Logger.debug(TAG, "  onRemoved  ");
          }

          @Override
          public void onShowed(com.app.hubert.guide.core.Controller controller) {
            StatusBarUtils.setStatusBarColorWithAlpha(InfraredThermometerActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
            Logger.debug(TAG, "  onShowed  ");
          }
        })
        .show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The top permission dialog is dismissed for every request code, before the code is checked.
    PermissionUtil.dismissTopDialog();
    if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
      if (cft308Fragment == null || cft308Fragment.getBinder() == null) return;
      // If permission is granted and Bluetooth is on, the fragment's check starts now. If
      // Bluetooth is off, enabling is requested when the binder still needs it, and that answer
      // arrives in onActivityResult.
      if (PermissionUtil.checkBlePermissions()) {
        if (PermissionUtil.isBluetoothReady()) {
          cft308Fragment.checkBle();
        } else {
          if (cft308Fragment.getBinder().needsOpenBle()) {
            PermissionUtil.startEnableBluetoothActivity();
          }
        }
      } else {
        // If permission is denied, the binder's need-permission flag is cleared.
        cft308Fragment.getBinder().setNeedRequestBlePermission(false);
      }
    }
  }
}
