/*
 * Runs the ECG and blood-oxygen measuring screen. Four tab rows swap fragments into the fl_ecg
 * container. A bound FenreVanProService supplies a LocalBinder, which the activity hands to the
 * start-measure fragment and uses to start Bluetooth connections. Fragments pass data back through
 * the public setters, and saveMeasureData stores the collected HealthRecord, adding an oxygen spot
 * record when blood oxygen is positive. Permission and enable-Bluetooth results both lead to
 * connectBle, which starts either a history sync in the upload fragment or a device connection,
 * depending on isSyncHistory. saveMeasureData relies on the repository that initialize creates.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.content.ComponentName;
import android.content.Context;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanProHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanProHistoryFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanProRealMeasureResultFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanProStartMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanProUploadDataFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanStartMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.service.FenreVanProService;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.listener.OnPageChangedListener;
import app.device.info.ZeroMarginDecoration;
import app.text.AppUtils;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.OxSpotDataRepository;
import app.data.ecg.RecentMeasureSync;
import app.device.util.StatusBarUtils;
import app.health.upload.HealthUploader;
import app.model.DeviceInfo;
import app.model.HealthRecord;
import app.model.OxSpotData;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.UuidUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * CustomAdapt makes AutoSize scale layouts against a 760dp height, because isBaseOnWidth returns
 * false. The two fragment callbacks are the hooks that show the first-use guides.
 */
public class FenreVanProCheckActivity extends BaseActivty implements CFT308Fragment.CFT308Listener
    , FenreVanStartMeasureFragment.OnViewListener
    , CustomAdapt {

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


    private String TAG = getClass().getSimpleName();

    /**
     * Set only through setEcgMeasureFragment. onClick and onServiceConnected check its runtime
     * type to decide which measurement fragment to open and whether to pass on the binder.
     */
    private Fragment ecgMeasureFragment;//测量Fragment

    /**
     * Set only through setEcgUploadHistoryDataFragment; its type decides what the upload tab
     * opens.
     */
    private Fragment ecgUploadHistoryDataFragment;//同步历史数据Fragment

    /**
     * Holds the start-measure fragment most recently created by the measurement tab; the guide
     * callbacks call changePic and initData on it.
     */
    private FenreVanProStartMeasureFragment fenreVanProStartMeasureFragment;

    /**
     * Null until the service connects, and not cleared on disconnect; the handlers below check it
     * for null before use, but getBinder returns it as is.
     */
    private FenreVanProService.LocalBinder binder;

    /**
     * Set through setSyncHistory. When true, connectBle starts a history sync instead of a
     * connection, and connectBle clears it once it has acted on it.
     */
    private boolean isSyncHistory = false;

    /**
     * The activity only keeps these two maps for its fragments through the getters and setters; it
     * never reads them itself.
     */
    private Map<String, ArrayList<HealthRecord>> ecgMap = new HashMap<>();
    private Map<String, ArrayList<HealthRecord>> oxMap = new HashMap<>();

    /**
     * Filled in by fragments during a measurement. saveMeasureData stores it and then replaces it
     * with an empty record.
     */
    private HealthRecord currentMeasureData = new HealthRecord();//当前用户测量的数据

    public List<DeviceInfo> deviceInfos;//该设备类型下的所有设备信息
    public DeviceInfoRepo deviceOperation;//设备信息数据库操作
    public EcgAndOxDataRepository fenreVanOperation;//心电血氧数据库操作

    /**
     * Acquired in initialize and again in onPause if not held; released in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;
    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(TAG, "ServiceConnected");
            binder = (FenreVanProService.LocalBinder) service;
            // Only a start-measure fragment gets the binder pushed here. Other fragments can fetch
            // it later through getBinder.
            if (ecgMeasureFragment != null && ecgMeasureFragment instanceof FenreVanProStartMeasureFragment) {
                ((FenreVanProStartMeasureFragment) ecgMeasureFragment).setBinder(binder);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(TAG, "ServiceDisconnected");
        }
    };

    @Override
    public void initialize() {
        // The dim-screen wake lock keeps the display on while the activity lives.
        PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass()
            .getSimpleName());
        mWakeLock.acquire();
        setTopTitle(getString(R.string.ecg_ox_title), true);
        setLeftButtonGoToMainactivity();
        // A binding failure is only printed. binder then stays null, so connectBle and the
        // permission handlers do nothing.
        try {
            Intent gattServiceIntent = new Intent(this, FenreVanProService.class);
            bindService(gattServiceIntent, bleService, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trend tab is hidden, so users can reach only three tabs, although onClick still
        // handles the fourth.
        ll_historical_trend.setVisibility(View.GONE);
        ll_history.setBackground(getResources().getDrawable(R.drawable.right_layout_selector));
        fenreVanOperation = new EcgAndOxDataRepository(FenreVanProCheckActivity.this);
        deviceOperation = new DeviceInfoRepo(FenreVanProCheckActivity.this);
        // Loads the current user's devices of type 2.
        deviceInfos = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DeviceSettingFenreVanActivity.class);
            }
        });
        Logger.debug(TAG, "initialize");
        // Goes through onClick: nothing is selected yet, so check passes, the measurement tab is
        // marked selected and the start-measure fragment is loaded.
        ll_measurement.performClick();
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_ecg_ox_pro;
    }

    @OnClick({R.id.ll_measurement, R.id.ll_history, R.id.ll_upload, R.id.ll_historical_trend})
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing, so its fragment is not rebuilt.
        if (check(v)) {
            return;
        }
        changeTitleSelectData(v);
        switch (v.getId()) {
            case R.id.ll_measurement:
                // If the last measurement fragment set was a result fragment, a new result
                // fragment opens. Otherwise a new start-measure fragment opens, with this activity
                // as its listener so it can trigger the guide.
                if (ecgMeasureFragment != null && ecgMeasureFragment instanceof FenreVanProRealMeasureResultFragment) {
                    switchFragment(new FenreVanProRealMeasureResultFragment());
                } else {
                    fenreVanProStartMeasureFragment = new FenreVanProStartMeasureFragment();
                    fenreVanProStartMeasureFragment.setListener(this);
                    switchFragment(fenreVanProStartMeasureFragment);
                }
                break;
            case R.id.ll_history:
                switchFragment(new FenreVanProHistoryFragment());
                break;
            case R.id.ll_upload:
                // Same choice for the upload tab: a sync-info fragment if one was set last,
                // otherwise a new upload fragment wired to this activity.
                if (ecgUploadHistoryDataFragment != null && ecgUploadHistoryDataFragment instanceof FenreVanProSyncDataInfoFragment) {
                    switchFragment(new FenreVanProSyncDataInfoFragment());
                } else {
                    FenreVanProUploadDataFragment fragment = new FenreVanProUploadDataFragment();
                    fragment.setListener(this);
                    switchFragment(fragment);
                }

                break;
            case R.id.ll_historical_trend:
                switchFragment(new FenreVanProHistoricalTrendFragment());
                break;
            default:
                break;
        }
    }

    /**
     * The selected state set by changeTitleSelectData is what marks the current tab.
     */
    private boolean check(View view) {
        return view.isSelected();
    }

    /**
     * replace drops the previous fragment, so each tab switch works on a new instance. The commit
     * runs asynchronously.
     */
    public void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_ecg, fragment);
        transaction.commit();
    }

    /**
     * Adds the fragment once, tagged with its class name, and only shows it on later calls; other
     * fragments in the container are not hidden.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!fragment.isAdded()) { //先判断是否被add过
            transaction.add(R.id.fl_ecg, fragment, fragment.getClass().getName());
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * Selects the row and text of exactly one tab and clears the other three; an unknown id
     * changes nothing.
     */
    private void changeTitleSelectData(View v) {
        switch (v.getId()) {
            case R.id.ll_measurement:
                ll_measurement.setSelected(true);
                tv_measurement.setSelected(true);
                ll_history.setSelected(false);
                tv_history.setSelected(false);
                ll_upload.setSelected(false);
                tv_upload.setSelected(false);
                ll_historical_trend.setSelected(false);
                tv_historical_trend.setSelected(false);
                break;
            case R.id.ll_history:
                ll_measurement.setSelected(false);
                tv_measurement.setSelected(false);
                ll_history.setSelected(true);
                tv_history.setSelected(true);
                ll_upload.setSelected(false);
                tv_upload.setSelected(false);
                ll_historical_trend.setSelected(false);
                tv_historical_trend.setSelected(false);
                break;
            case R.id.ll_upload:
                ll_measurement.setSelected(false);
                tv_measurement.setSelected(false);
                ll_history.setSelected(false);
                tv_history.setSelected(false);
                ll_upload.setSelected(true);
                tv_upload.setSelected(true);
                ll_historical_trend.setSelected(false);
                tv_historical_trend.setSelected(false);
                break;
            case R.id.ll_historical_trend:
                ll_measurement.setSelected(false);
                tv_measurement.setSelected(false);
                ll_history.setSelected(false);
                tv_history.setSelected(false);
                ll_upload.setSelected(false);
                tv_upload.setSelected(false);
                ll_historical_trend.setSelected(true);
                tv_historical_trend.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 保存实时测量数据
     */
    public void saveMeasureData() {
        // A uuid is created only when blank, so saving a record that already has one replaces it
        // rather than adding a duplicate. userId is set only together with a new uuid.
        if (StringUtils.isBlank(currentMeasureData.getUuid())) {
            currentMeasureData.setUuid(UuidUtils.generateUuid());
            currentMeasureData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        }
        // Order matters: the ECG record is written and synced first, then saveMeasureOxData reads
        // the same record before the reset below empties it.
        fenreVanOperation.insertOrReplaceGetId(currentMeasureData);
        RecentMeasureSync.syncEcg();
        new HealthUploader(this).scheduleCardEcg();
        saveMeasureOxData();
        currentMeasureData = new HealthRecord();
    }

    /**
     * 保存血氧的数据
     */
    private void saveMeasureOxData() {
        // A value of 0 or below skips the oxygen spot record entirely; for example, 97 creates one
        // with the record's pulse rate and device name.
        if (currentMeasureData.getBloodOxygen() > 0) {
            OxSpotData oxSpotData = new OxSpotData();
            OxSpotDataRepository oxSpotDataRepository = new OxSpotDataRepository(this);
            oxSpotData.setUuid(UuidUtils.generateUuid());
            oxSpotData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            oxSpotData.setDeviceName(currentMeasureData.getDeviceName());
            // All four times are the moment of saving, not of measuring, and each is formatted
            // from its own new Date().
            oxSpotData.setMeasureTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            oxSpotData.setUpdateTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            oxSpotData.setStartTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            oxSpotData.setEndTime(DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            oxSpotData.setBloodOxygen(currentMeasureData.getBloodOxygen());
            oxSpotData.setPulseRate(currentMeasureData.getPulseRate());
            oxSpotData.setStatus(0);
            oxSpotDataRepository.insertData(oxSpotData);
            RecentMeasureSync.syncOxygenSpot();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, " onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-takes the wake lock if it is no longer held, so the screen stays on after the
        // activity is paused.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        Logger.debug(TAG, " onPause");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the wake lock and calls reconnect(false) on the binder before the service is
        // unbound.
        mWakeLock.release();
        if (binder != null) {
            binder.reconnect(false);
        }
        unbindService(bleService);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public FenreVanProService.LocalBinder getBinder() {
        return binder;
    }

    public void setBinder(FenreVanProService.LocalBinder binder) {
        this.binder = binder;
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


    public HealthRecord getCurrentMeasureData() {
        return currentMeasureData;
    }

    public void setCurrentMeasureData(HealthRecord currentMeasureData) {
        this.currentMeasureData = currentMeasureData;
    }

    public void setEcgMeasureFragment(Fragment ecgMeasureFragment) {
        this.ecgMeasureFragment = ecgMeasureFragment;
    }

    public Fragment getEcgUploadHistoryDataFragment() {
        return ecgUploadHistoryDataFragment;
    }

    public void setEcgUploadHistoryDataFragment(Fragment ecgUploadHistoryDataFragment) {
        this.ecgUploadHistoryDataFragment = ecgUploadHistoryDataFragment;
    }

    public void setSyncHistory(boolean syncHistory) {
        isSyncHistory = syncHistory;
    }

    /**
     * 检查是否有蓝牙权限，有则打开蓝牙
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Closes the permission dialog before acting on the result; only the Bluetooth request
        // code is handled.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        switch (requestCode) {
            case PermissionUtil.BLE_REQUEST_CODE:
                // There are three outcomes. If permission is granted and Bluetooth is on, it
                // connects. If permission is granted and Bluetooth is off, it asks to enable
                // Bluetooth only when the binder wants that. If permission is denied, the binder
                // is told not to ask again, and a connection is still tried unless a history sync
                // is pending.
                if (PermissionUtil.checkBlePermissions()) {
                    if (PermissionUtil.isBluetoothReady()) {
                        connectBle();
                    } else if (binder != null && binder.getNeedRequestOpenBle()) {
                        PermissionUtil.startEnableBluetoothActivity();
                    }
                } else {
                    if (binder != null) {
                        binder.setNeedRequestBlePermission(false);
                        if (!isSyncHistory) {
                            connectBle();
                        }
                    }
                }
                break;
            default:
        }
    }


    /**
     * Does nothing without a binder, so a pending history sync keeps waiting until the binder
     * exists.
     */
    private void connectBle() {
        if (binder == null) {
            return;
        }
        if (isSyncHistory) {
            isSyncHistory = false;
            // Calls startSync on every upload fragment currently attached to the fragment manager.
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment fragment = getSupportFragmentManager().getFragments().get(i);
                if (fragment != null && fragment instanceof FenreVanProUploadDataFragment) {
                    ((FenreVanProUploadDataFragment) fragment).startSync();
                }
            }

        } else {
            // Otherwise asks the service to schedule a connection, passing 0.
            binder.scheduleConnect(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);
        // Result of the enable-Bluetooth request. On RESULT_OK it connects. On refusal, the binder
        // stops asking to enable Bluetooth and a connection is still tried unless a history sync
        // is pending.
        switch (requestCode) {
            case PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    connectBle();
                } else {
                    if (binder != null) {
                        binder.setNeedRequestOpenBle(false);
                        if (!isSyncHistory) {
                            connectBle();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


    @Override
    public Resources getResources() {
        // Re-applies the AutoSize density on every main-thread call so it cannot drift; calls from
        // other threads get the resources unchanged.
        if (ThreadUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), getSizeInDp(), isBaseOnWidth());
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

    private void checkGuideView(final View view) {
        Logger.debug(TAG, "  checkGuideView  ");
        // The label is the class name and the show count is 1, so the guide appears once per label
        // unless guideAlwaysShow is set.
        Builder builder = NewbieGuide.with(this)
            .setLabel(this.getClass().getSimpleName())
            .setShowCounts(1)
            .alwaysShow(IchoiceApplication.guideAlwaysShow);
        // Both pages highlight the same view with a rounded rectangle of dp_20 radius, each with
        // its own tip layout placed above it.
        Builder guideSequence = builder.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
            .setEverywhereCancelable(IchoiceApplication.guideCancelable)
            //绘制聚焦性焦点
            .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                new com.app.hubert.guide.model.RelativeGuide(R.layout.view_guide_ecg_ox, Gravity.TOP))
            //设置提示布局
            .setLayoutRes(R.layout.view_guide_ecg_ox_input, R.id.iv)
            .setBackgroundColor(getResources().getColor(R.color.color_b3000000)));
        guideSequence.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
            .setEverywhereCancelable(IchoiceApplication.guideCancelable)
            //绘制聚焦性焦点
            .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                new com.app.hubert.guide.model.RelativeGuide(R.layout.view_guide_ecg_ox1, Gravity.TOP))
            //设置提示布局
            .setLayoutRes(R.layout.view_guide_ecg_ox_input, R.id.iv)
            .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
            .setOnPageChangedListener(new OnPageChangedListener() {
                @Override
                public void onPageChanged(int page) {
                    Logger.debug(TAG, "  page  " + page);
                    // Page 1 is the second guide page, where the fragment swaps its picture.
                    if (page == 1) {
                        fenreVanProStartMeasureFragment.changePic();
                    }

                }
            })
            .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {


                @Override
                public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                    StatusBarUtils.setStatusBarColor(FenreVanProCheckActivity.this, getResources().getColor(R.color.color_04d9b4));
                    // Restores the solid status bar and then runs the fragment's initData once the
                    // guide is removed.
                    fenreVanProStartMeasureFragment.initData();
                    Logger.debug(TAG, "  onRemoved  ");

                }

                @Override
                public void onShowed(com.app.hubert.guide.core.Controller controller) {
                    // While the guide is shown, the status bar gets alpha 179 of 255 to blend with
                    // the dark overlay.
                    StatusBarUtils.setStatusBarColorWithAlpha(FenreVanProCheckActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
                    Logger.debug(TAG, "  onShowed  ");
                }
            })

            .show();
    }

    @Override
    public void onView(View view) {
        checkGuideView(view);
    }



    private void checkUploadGuideView(View view) {
        LogUtils.d("checkGuideView1");
        // Appending 1 to the label keeps the upload guide's show count separate from the
        // measurement guide's.
        Builder builder = NewbieGuide.with(this)
            .setLabel(this.getClass().getSimpleName() + 1)
            .setShowCounts(1)
            .alwaysShow(IchoiceApplication.guideAlwaysShow);
        Builder guideSequence = builder.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
            .setEverywhereCancelable(IchoiceApplication.guideCancelable)
            .addHighLight(view, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, 110, 0,
                new ZeroMarginDecoration(R.layout.view_guide_ecg_ox_upload, Gravity.TOP))
            //设置提示布局
            .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
            .setBackgroundColor(getResources().getColor(R.color.color_b3000000)))
            .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {


                @Override
                public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                    StatusBarUtils.setStatusBarColor(FenreVanProCheckActivity.this, getResources().getColor(R.color.color_04d9b4));
                    Logger.debug(TAG, "  onRemoved  ");

                }

                @Override
                public void onShowed(com.app.hubert.guide.core.Controller controller) {
                    StatusBarUtils.setStatusBarColorWithAlpha(FenreVanProCheckActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
                    Logger.debug(TAG, "  onShowed  ");
                }
            });
        guideSequence.show();
    }


    @Override
    public void onViewCreate(View view) {
        checkUploadGuideView(view);
    }
}
