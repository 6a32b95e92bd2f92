/*
 * Runs the ECG check screen as four tabs (measurement, history, upload, historical trend), each
 * shown by replacing the fragment in the container with a new instance. For its whole lifetime it
 * holds a screen-dim wake lock and binds to EcgHcgService. The service's LocalBinder is handed to
 * the start-measure fragment, and Bluetooth enable and permission results are routed to
 * connectBle. connectBle either starts a pending history sync on attached upload fragments or asks
 * the binder to connect. Fragments share state through the public accessors: the binder, the sync
 * flag, the current measurement record and the ECG and oximetry maps. The screen also shows
 * one-time guide overlays and sizes itself against a 760dp height.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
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
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgHcGStartMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgHcgHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgHcgHistoryFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgHcgRealMeasureResultFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgHcgUploadDataFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanProUploadDataFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.service.EcgHcgService;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.blankj.utilcode.util.ThreadUtils;
import app.util2.UuidUtils;
import app.util.Logger;
import app.util2.StringUtils;
import app.device.util.StatusBarUtils;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.RecentMeasureSync;
import app.health.upload.HealthUploader;
import app.device.info.ZeroMarginDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.DeviceInfo;
import app.model.HealthRecord;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Receives the start button from the start-measure fragment through OnViewListener and the upload
 * view through onViewCreate, and uses them to anchor guide overlays.
 */
public class EcgHcgCheckActivity extends BaseActivty implements
    EcgHcGStartMeasureFragment.OnViewListener,
    CFT308Fragment.CFT308Listener, CustomAdapt {

  private String TAG = getClass().getSimpleName();

  @BindView(R.id.ll_measurement)
  public LinearLayout ll_measurement;

  @BindView(R.id.tv_measurement)
  public TextView tv_measurement;

  @BindView(R.id.ll_history)
  public LinearLayout ll_history;

  @BindView(R.id.tv_history)
  public TextView tv_history;

  @BindView(R.id.ll_upload)
  public LinearLayout ll_upload;

  @BindView(R.id.tv_upload)
  public TextView tv_upload;

  @BindView(R.id.ll_historical_trend)
  public LinearLayout ll_historical_trend;

  @BindView(R.id.tv_historical_trend)
  public TextView tv_historical_trend;

  /**
   * Set by fragments through the setter; the upload tab checks its type to choose between a new
   * sync-info fragment and a new upload fragment.
   */
  private Fragment ecgUploadHistoryDataFragment;
  public EcgAndOxDataRepository fenreVanOperation;
  private PowerManager.WakeLock mWakeLock;
  /**
   * Marks a history sync as pending; connectBle consumes it, and the Bluetooth result handlers
   * connect only while it is false.
   */
  private boolean isSyncHistory = false;
  /**
   * Static, so it is shared by every instance; it is read in initialize and checkGuideView and
   * must be set before the screen initializes.
   */
  public static boolean cantainsOx;
  public List<DeviceInfo> deviceInfos;
  public DeviceInfoRepo deviceOperation;
  /**
   * Stays null until onServiceConnected runs, so every caller must tolerate null.
   */
  private EcgHcgService.LocalBinder binder;
  /**
   * Set by fragments; it decides what the measurement tab shows and whether a newly connected
   * binder is pushed to a fragment.
   */
  private Fragment ecgMeasureFragment;
  private EcgHcGStartMeasureFragment ecgHcGStartMeasureFragment;

  private Map<String, ArrayList<HealthRecord>> ecgMap = new HashMap<>();
  private Map<String, ArrayList<HealthRecord>> oxMap = new HashMap<>();
  /**
   * Record being filled during a measurement; saveMeasureData stores it and replaces it with a
   * fresh one.
   */
  private HealthRecord currentMeasureData = new HealthRecord();

  @Override
  public int contentViewID() {
    return R.layout.activity_ecg_ox;
  }

  @Override
  public void initialize() {
    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getSimpleName());
    // Non-reference-counted, so the repeated acquire in onPause does not stack and the single
    // release in onDestroy frees the lock.
    mWakeLock.setReferenceCounted(false);
    mWakeLock.acquire();
    setExit();

    setTopTitle(getString(R.string.ecg_hcg_title), true);
    setLeftButtonGoToMainactivity();
    // Without oximetry the trend tab is hidden and history becomes the last tab, so it takes the
    // right-edge selector background.
    if (!cantainsOx) {
      ll_historical_trend.setVisibility(View.GONE);
      ll_history.setBackground(getResources().getDrawable(R.drawable.right_layout_selector));
    }

    try {
      // Binding is asynchronous; the binder arrives later in onServiceConnected, and if the bind
      // throws, the screen keeps running with binder left null.
      bindService(new Intent(this, EcgHcgService.class), bleService, BIND_AUTO_CREATE);
    } catch (Exception e) {
      e.printStackTrace();
    }

    fenreVanOperation = new EcgAndOxDataRepository(this);
    deviceOperation = new DeviceInfoRepo(this);
    deviceInfos = deviceOperation
        .listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);

    setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(DeviceSettingFenreVanActivity.class);
      }
    });
    Logger.debug(TAG, "initialize");
    // Goes through onClick as a real tap would, so the tab selection and the first fragment are
    // set up the same way.
    ll_measurement.performClick();
  }

  @OnClick({R.id.ll_measurement, R.id.ll_history, R.id.ll_upload, R.id.ll_historical_trend})
  public void onClick(View view) {

    if (check(view)) {
      return;
    }
    changeTitleSelectData(view);
    switch (view.getId()) {
      case R.id.ll_measurement:

        // If the last measurement fragment recorded was a result fragment, a new result fragment
        // is shown. Otherwise a new start fragment is created, with this activity as its listener
        // so its button can anchor the guide.
        if (ecgMeasureFragment != null && ecgMeasureFragment instanceof EcgHcgRealMeasureResultFragment) {
          switchFragment(new EcgHcgRealMeasureResultFragment());
        } else {
          ecgHcGStartMeasureFragment = new EcgHcGStartMeasureFragment();
          ecgHcGStartMeasureFragment.setListener(this);
          switchFragment(ecgHcGStartMeasureFragment);
        }
        break;
      case R.id.ll_history:
        switchFragment(new EcgHcgHistoryFragment());
        break;
      case R.id.ll_upload:

        // Same pattern as the measurement tab, keyed on the last fragment recorded through
        // setEcgUploadHistoryDataFragment.
        if (ecgUploadHistoryDataFragment != null
            && ecgUploadHistoryDataFragment instanceof FenreVanSyncDataInfoFragment) {
          switchFragment(new FenreVanSyncDataInfoFragment());
        } else {
          EcgHcgUploadDataFragment fenreVanUploadDataFragment = new EcgHcgUploadDataFragment();
          fenreVanUploadDataFragment.setListener(this);
          switchFragment(fenreVanUploadDataFragment);
        }
        break;

      case R.id.ll_historical_trend:
        switchFragment(new EcgHcgHistoricalTrendFragment());
        break;
    }
  }

  /**
   * The selected flag set by changeTitleSelectData marks the current tab.
   */
  private boolean check(View view) {
    return view.isSelected();
  }

  private void changeTitleSelectData(View view) {

    switch (view.getId()) {
      case R.id.ll_measurement:                //测量
        ll_measurement.setSelected(true);
        tv_measurement.setSelected(true);

        ll_history.setSelected(false);
        tv_history.setSelected(false);

        ll_upload.setSelected(false);
        tv_upload.setSelected(false);

        ll_historical_trend.setSelected(false);
        tv_historical_trend.setSelected(false);
        break;

      case R.id.ll_history:  //历史
        ll_measurement.setSelected(false);
        tv_measurement.setSelected(false);

        ll_history.setSelected(true);
        tv_history.setSelected(true);

        ll_upload.setSelected(false);
        tv_upload.setSelected(false);

        ll_historical_trend.setSelected(false);
        tv_historical_trend.setSelected(false);
        break;

      case R.id.ll_upload:   //上传
        ll_measurement.setSelected(false);
        tv_measurement.setSelected(false);

        ll_history.setSelected(false);
        tv_history.setSelected(false);

        ll_upload.setSelected(true);
        tv_upload.setSelected(true);

        ll_historical_trend.setSelected(false);
        tv_historical_trend.setSelected(false);
        break;

      case R.id.ll_historical_trend:   //趋势
        ll_measurement.setSelected(false);
        tv_measurement.setSelected(false);

        ll_history.setSelected(false);
        tv_history.setSelected(false);

        ll_upload.setSelected(false);
        tv_upload.setSelected(false);

        ll_historical_trend.setSelected(true);
        tv_historical_trend.setSelected(true);
        break;

    }
  }

  /**
   * The cast assumes the service runs in this process and returns its LocalBinder.
   */
  private ServiceConnection bleService = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Logger.debug(TAG, "ServiceConnected");
      binder = (EcgHcgService.LocalBinder) service;
      // A start fragment created before the connection arrived gets the binder here.
      if (ecgMeasureFragment != null && ecgMeasureFragment instanceof EcgHcGStartMeasureFragment) {
        ((EcgHcGStartMeasureFragment) ecgMeasureFragment).setBinder(binder);
      }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      Logger.debug(TAG, "ServiceDisconnected");
    }
  };

  @Override
  public void onResume() {
    super.onResume();

    Logger.debug(TAG, " onResume");
  }

  @Override
  public void onPause() {
    super.onPause();
    // Acquires again while the screen is paused; because the lock is not reference counted, this
    // does not add a second hold.
    mWakeLock.acquire();
    Logger.debug(TAG, " onPause");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.debug(TAG, "requestCode   " + requestCode +" resultCode  "+resultCode);
    if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
      if (resultCode == RESULT_OK) {
        connectBle();
      } else if (binder != null) {
        binder.setNeedRequestBlePermission(false);
        if (!isSyncHistory) {
          connectBle();
        }
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionUtil.dismissTopDialog();
    if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
      if (!PermissionUtil.checkBlePermissions()) {
        if (binder != null) {
          binder.reconnect(false);
          if (!isSyncHistory) {
            connectBle();
          }
        }
      } else if (PermissionUtil.isBluetoothReady()) {
        connectBle();
      } else if (binder != null && binder.getNeedRequestOpenBle()) {
        PermissionUtil.startEnableBluetoothActivity();
      }
    }
  }

  /**
   * Does nothing until the service is bound. A pending sync is consumed once and started on every
   * attached FenreVanProUploadDataFragment.
   */
  private void connectBle() {
    if (binder == null) {
      return;
    }
    if (isSyncHistory) {
      isSyncHistory = false;
      // Each loop pass asks the fragment manager for its list again; every attached upload
      // fragment of that type starts syncing.
      for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
        Fragment fragment = getSupportFragmentManager().getFragments().get(i);
        if (fragment != null && fragment instanceof FenreVanProUploadDataFragment) {
          ((FenreVanProUploadDataFragment) fragment).startSync();
        }
      }
    } else {
      // With no pending sync, the binder is asked to schedule a connection.
      binder.scheduleConnect(0);
    }
  }

  @Override
  public void onView(View startMeasureButton) {
    checkGuideView(startMeasureButton);
  }

  /**
   * Both branches use the same label, so the measurement guide is shown at most once under that
   * label unless guideAlwaysShow is set. With oximetry there are two pages on the same button;
   * without it there is one.
   */
  private void checkGuideView(final View view) {
    Logger.debug(TAG, "  checkGuideView  ");
    if (cantainsOx) {
      NewbieGuide.with(this)
          .setLabel(getClass().getSimpleName())
          .setShowCounts(1)
          .alwaysShow(IchoiceApplication.guideAlwaysShow)
          .addGuidePage(GuidePage.newInstance()
              .setEverywhereCancelable(IchoiceApplication.guideCancelable)
              .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                  new RelativeGuide(R.layout.view_guide_ecg_ox, Gravity.TOP))
              .setLayoutRes(R.layout.view_guide_ecg_ox_input, R.id.iv)
              .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
          .addGuidePage(GuidePage.newInstance()
              .setEverywhereCancelable(IchoiceApplication.guideCancelable)
              .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                  new RelativeGuide(R.layout.view_guide_ecg_ox1, Gravity.TOP))
              .setLayoutRes(R.layout.view_guide_ecg_ox_input, R.id.iv)
              .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
          .setOnPageChangedListener(new OnPageChangedListener() {
            // 设置切换监听，控制引导页的切换，一般用于切换后进行其他操作
            // 返回当前切换到的引导页，从0开始(可根据不同的page，做不同的处理)
            @Override
            public void onPageChanged(int page) {
              Logger.debug(TAG, "  page  " + page);
              // Pages are counted from 0, so this runs when the second page appears and switches
              // the fragment's picture to match it.
              if (page == 1) {

                ecgHcGStartMeasureFragment.changePic();
              }
            }
          })
          .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
            @Override
            public void onRemoved(com.app.hubert.guide.core.Controller controller) {
              StatusBarUtils.setColor(EcgHcgCheckActivity.this, getResources().getColor(R.color.color_04d9b4));
              // The fragment's initData runs when the overlay is removed.
              ecgHcGStartMeasureFragment.initData();
              Logger.debug(TAG, "  onRemoved  ");
            }

            @Override
            public void onShowed(com.app.hubert.guide.core.Controller controller) {
              // While the overlay is up, the status bar is tinted with partial alpha; onRemoved
              // restores the opaque color.
              StatusBarUtils
                  .setColorWithAlpha(EcgHcgCheckActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
              Logger.debug(TAG, "  onShowed  ");
            }
          }).show();
    } else {

      NewbieGuide.with(this)
          .setLabel(getClass().getSimpleName())
          .setShowCounts(1)
          .alwaysShow(IchoiceApplication.guideAlwaysShow)
          .addGuidePage(GuidePage.newInstance()
              .setEverywhereCancelable(IchoiceApplication.guideCancelable)
              .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                  new RelativeGuide(R.layout.view_guide_ecg_ox, Gravity.TOP))
              .setLayoutRes(R.layout.view_guide_ecg_ox_input, R.id.iv)
              .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
          .setOnPageChangedListener(new OnPageChangedListener() {
            // 设置切换监听，控制引导页的切换，一般用于切换后进行其他操作
            // 返回当前切换到的引导页，从0开始(可根据不同的page，做不同的处理)
            @Override
            public void onPageChanged(int page) {
              Logger.debug(TAG, "  page  " + page);
            }
          })
          .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
            @Override
            public void onRemoved(com.app.hubert.guide.core.Controller controller) {
              StatusBarUtils.setColor(EcgHcgCheckActivity.this, getResources().getColor(R.color.color_04d9b4));
              ecgHcGStartMeasureFragment.initData();
              Logger.debug(TAG, "  onRemoved  ");
            }

            @Override
            public void onShowed(com.app.hubert.guide.core.Controller controller) {
              StatusBarUtils
                  .setColorWithAlpha(EcgHcgCheckActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
              Logger.debug(TAG, "  onShowed  ");
            }
          }).show();
    }
  }

  @Override
  public void onViewCreate(View view) {
    checkUploadGuideView(view);
  }

  /**
   * The suffixed label keeps the upload guide's show count separate from the measurement guide.
   */
  private void checkUploadGuideView(View view) {

    NewbieGuide.with(this)
        .setLabel(getClass().getSimpleName() + "1")
        .setShowCounts(1)
        .alwaysShow(IchoiceApplication.guideAlwaysShow)
        .addGuidePage(GuidePage.newInstance()
            .setEverywhereCancelable(IchoiceApplication.guideCancelable)
            .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                new ZeroMarginDecoration(R.layout.view_guide_ecg_ox_upload, Gravity.TOP))
            .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
            .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
        .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
          @Override
          public void onRemoved(com.app.hubert.guide.core.Controller controller) {
            StatusBarUtils.setColor(EcgHcgCheckActivity.this, getResources().getColor(R.color.color_04d9b4));
            Logger.debug(TAG, "  onRemoved  ");
          }

          @Override
          public void onShowed(com.app.hubert.guide.core.Controller controller) {
            StatusBarUtils
                .setColorWithAlpha(EcgHcgCheckActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
            Logger.debug(TAG, "  onShowed  ");
          }
        }).show();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mWakeLock.release();
    if (binder != null) {
      binder.setRealTimeMode(false);
    }
    unbindService(bleService);
  }

  @Override
  public Resources getResources() {
    if (ThreadUtils.isMainThread()) {
      AutoSizeCompat.autoConvertDensity(super.getResources(), 760, false);
    }
    return super.getResources();
  }

  @Override
  public boolean isBaseOnWidth() {
    return false;
  }

  @Override
  public float getSizeInDp() {
    return 760;
  }

  public Fragment getEcgUploadHistoryDataFragment() {
    return ecgUploadHistoryDataFragment;
  }

  /**
   * Set to true before a Bluetooth flow so the next connectBle starts a sync instead of a
   * connection.
   */
  public void setSyncHistory(boolean syncHistory) {
    isSyncHistory = syncHistory;
  }

  public void setEcgMeasureFragment(Fragment ecgMeasureFragment) {
    this.ecgMeasureFragment = ecgMeasureFragment;
  }

  public EcgHcgService.LocalBinder getBinder() {
    return binder;
  }

  public void setBinder(
      EcgHcgService.LocalBinder binder) {
    this.binder = binder;
  }

  /**
   * Adds the fragment tagged with its class name, or shows it if already added; other fragments
   * are not hidden.
   */
  private void showFragment(Fragment targetFragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    if (!targetFragment.isAdded()) {
      transaction.add(R.id.fl_ecg, targetFragment, targetFragment.getClass().getName());
    } else {
      transaction.show(targetFragment);
    }
    transaction.commit();
  }

  public void switchFragment(Fragment targetFragment) {
    // replace removes whatever is in the fl_ecg container. The commit runs asynchronously and
    // throws if it comes after the activity's state has been saved.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_ecg, targetFragment);
    transaction.commit();
  }

  public void saveMeasureData() {
    // The uuid and user id are filled only when the uuid is blank, so a record that already has a
    // uuid keeps its own user id.
    if (StringUtils.isBlank(currentMeasureData.getUuid())) {
      currentMeasureData.setUuid(UuidUtils.generateUuid());
      currentMeasureData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
    }
    fenreVanOperation.insert(currentMeasureData);
    RecentMeasureSync.syncEcg();
    // A new record is made so the next measurement does not reuse the stored one; card upload is
    // scheduled afterwards.
    currentMeasureData = new HealthRecord();
    new HealthUploader(this).scheduleCardEcg();
  }

  public HealthRecord getCurrentMeasureData() {
    return currentMeasureData;
  }

  public void setCurrentMeasureData(HealthRecord currentMeasureData) {
    this.currentMeasureData = currentMeasureData;
  }

  public Map<String, ArrayList<HealthRecord>> getEcgMap() {
    return ecgMap;
  }

  public void setEcgMap(Map<String, ArrayList<HealthRecord>> ecgMap) {
    this.ecgMap = ecgMap;
  }

  public Map<String, ArrayList<HealthRecord>> getOxMap() {
    return oxMap;
  }

  public void setOxMap(Map<String, ArrayList<HealthRecord>> oxMap) {
    this.oxMap = oxMap;
  }

  public void setEcgUploadHistoryDataFragment(Fragment ecgUploadHistoryDataFragment) {
    this.ecgUploadHistoryDataFragment = ecgUploadHistoryDataFragment;
  }
}
