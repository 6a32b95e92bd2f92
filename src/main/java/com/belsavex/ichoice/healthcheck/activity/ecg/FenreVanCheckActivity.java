/*
 * Hosts a screen with four tabs (measurement, history, upload and historical trend), and each tap
 * puts a new fragment into the fl_ecg container. initialize holds a screen-dim wake lock, binds
 * FenreVanService and taps the measurement tab. The service binder is the handle that connectBle
 * uses, either to schedule a device connection or, when a history sync is pending, to start
 * syncing in the upload fragments. Bluetooth permission results and enable-Bluetooth results both
 * lead back into connectBle. Fragments report through setters and saveMeasureData, which stores
 * the current record and starts a new one. Guide overlays highlight views that come in through
 * onView and onViewCreate.
 */
package com.belsavex.ichoice.healthcheck.activity.ecg;

import android.app.Activity;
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
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanHistoryFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanRealMeasureResultFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanStartMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanUploadDataFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.service.FenreVanService;

import app.text.AppUtils;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.UuidUtils;
import app.device.util.StatusBarUtils;
import app.device.info.ZeroMarginDecoration;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.RecentMeasureSync;
import app.health.upload.HealthUploader;
import app.model.DeviceInfo;
import app.model.HealthRecord;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import app.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * The activity passes itself as listener to the start-measure and upload fragments, and as a
 * CustomAdapt its sizes match what getResources passes to AutoSizeCompat.
 */
public class FenreVanCheckActivity extends BaseActivty implements FenreVanStartMeasureFragment.OnViewListener, CustomAdapt, CFT308Fragment.CFT308Listener {

    /**
     * Each tab is a LinearLayout paired with a TextView. changeTitleSelectData selects both
     * together so the pair shows as one tab, and clicks on the layouts reach onClick through the
     * view binding.
     */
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
     * Acquired in initialize, taken again in onPause if it was let go, and released in onDestroy,
     * so the screen stays on (possibly dimmed) while the activity lives.
     */
    private PowerManager.WakeLock mWakeLock;//电源管理
    private String TAG = getClass().getSimpleName();
    /**
     * Null until onServiceConnected runs. Every method here that calls into it checks for null
     * first, directly or through connectBle.
     */
    private FenreVanService.FenreVanServiceBinder binder;
    /**
     * When true, the next connectBle starts a sync in the upload fragments instead of connecting.
     * It also makes onActivityResult and onRequestPermissionsResult skip their fallback connect.
     */
    private boolean isSyncHistory = false; //是否是同步历史数据

    /**
     * Keyed record lists held on the activity so fragments can share them through the getters and
     * setters; this class itself only stores them.
     */
    private Map<String, ArrayList<HealthRecord>> ecgMap = new HashMap<>();
    private Map<String, ArrayList<HealthRecord>> oxMap = new HashMap<>();
    /**
     * The record being filled by the current measurement. saveMeasureData persists it and then
     * puts a new empty HealthRecord in its place.
     */
    private HealthRecord currentMeasureData = new HealthRecord();
    /**
     * Created in initialize; saveMeasureData writes through fenreVanOperation, and deviceInfos is
     * the current user's device list with type value 2, read once.
     */
    public EcgAndOxDataRepository fenreVanOperation;
    public DeviceInfoRepo deviceOperation;
    public List<DeviceInfo> deviceInfos;


    /**
     * Set through setEcgMeasureFragment. The measurement tab reopens a result fragment when this
     * holds a FenreVanRealMeasureResultFragment, and onServiceConnected hands the binder on when
     * it holds a start fragment.
     */
    private Fragment ecgMeasureFragment;
    /**
     * The start fragment most recently created by the measurement tab. The guide callbacks in
     * checkGuideView call changePic and initData on it.
     */
    private FenreVanStartMeasureFragment fenreVanStartMeasureFragment;
    /**
     * Set through setEcgUploadHistoryDataFragment. When it holds a FenreVanSyncDataInfoFragment,
     * the upload tab opens a new one of those instead of the upload fragment.
     */
    private Fragment ecgUploadHistoryDataFragment;


    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.log(TAG, "ServiceConnected");
            // The binder arrives some time after initialize. It is handed on only when
            // ecgMeasureFragment holds an FenreVanStartMeasureFragment; any other fragment has to
            // fetch it through getBinder.
            binder = (FenreVanService.FenreVanServiceBinder) service;
            if (ecgMeasureFragment != null && ecgMeasureFragment instanceof FenreVanStartMeasureFragment) {
                ((FenreVanStartMeasureFragment) ecgMeasureFragment).setBinder(binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log(TAG, "ServiceDisconnected");
        }
    };


    @Override
    public int contentViewID() {
        return R.layout.activity_ecg_ox;
    }


    /**
     * Rescales the density to a 760 dp design height before handing out resources, matching
     * getSizeInDp and isBaseOnWidth. The conversion runs only on the main thread; other threads
     * get the resources unchanged.
     */
    @Override
    public Resources getResources() {
        if (ThreadUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 760, false);
        }
        return super.getResources();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initialize() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getSimpleName());
        mWakeLock.acquire();
        setTopTitle(getString(R.string.ecg_ox_title), true);
        setLeftButtonGoToMainactivity();
        // Without oximetry the trend tab is hidden, and the history tab gets the
        // right_layout_selector background in its place.
        if (!cantainsOx) {
            ll_historical_trend.setVisibility(View.GONE);
            ll_history.setBackground(getResources().getDrawable(R.drawable.right_layout_selector));
        }

        // Binding is asynchronous, so the binder stays null until onServiceConnected and the
        // fragments created below may start before it exists. BIND_AUTO_CREATE starts the service
        // if needed. Any exception is only printed, and the screen carries on without a service.
        try {
            bindService(new Intent(this, FenreVanService.class), bleService, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fenreVanOperation = new EcgAndOxDataRepository(this);
        deviceOperation = new DeviceInfoRepo(FenreVanCheckActivity.this);
        deviceInfos = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(DeviceSettingFenreVanActivity.class);
            }
        });
        Logger.log(TAG, "initialize");
        // Goes through the click listener to onClick, so the measurement tab is selected and the
        // start fragment shown just as a user tap would do it.
        ll_measurement.performClick();
    }


    /**
     * Uses the same 760 dp and height basis as getResources, so AutoSize and the manual conversion
     * agree.
     */
    @Override
    public float getSizeInDp() {
        return 760;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }


    /**
     * Does nothing until the service is bound. A pending history sync takes priority, and its flag
     * is cleared first so it fires only once. In that case startSync goes to every
     * FenreVanUploadDataFragment in the manager instead of opening a live connection. Otherwise a
     * connection is scheduled with argument 0.
     */
    private void connectBle() {
        if (binder == null) return;
        if (isSyncHistory) {
            isSyncHistory = false;
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment fragment = getSupportFragmentManager().getFragments().get(i);
                if (fragment != null && fragment instanceof FenreVanUploadDataFragment) {
                    ((FenreVanUploadDataFragment) fragment).startSync();
                }
            }
        } else binder.scheduleConnect(0);
    }

    /**
     * Tapping the tab that is already selected returns at once, so the shown fragment is not
     * rebuilt. Otherwise the highlight changes first and then a new fragment replaces the
     * container's content. For example, tapping history while measurement is selected clears
     * measurement, selects history and shows a new FenreVanHistoryFragment.
     */
    @OnClick({R.id.ll_measurement, R.id.ll_history, R.id.ll_upload, R.id.ll_historical_trend})
    public void onClick(View view) {
        if (check(view))  return;
        changeTitleSelectData(view);
        switch (view.getId()) {
            case R.id.ll_measurement:
                if (ecgMeasureFragment != null && ecgMeasureFragment instanceof FenreVanRealMeasureResultFragment) {
                    switchFragment(new FenreVanRealMeasureResultFragment());
                } else {
                    // The new start fragment is kept in fenreVanStartMeasureFragment and gets this
                    // activity as listener, so its view callback arrives in onView.
                    fenreVanStartMeasureFragment = new FenreVanStartMeasureFragment();
                    fenreVanStartMeasureFragment.setListener(this);
                    switchFragment(fenreVanStartMeasureFragment);
                }
                break;
            case R.id.ll_history:
                switchFragment(new FenreVanHistoryFragment());
                break;
            case R.id.ll_upload:
                if (ecgUploadHistoryDataFragment != null && ecgUploadHistoryDataFragment instanceof FenreVanSyncDataInfoFragment) {
                    switchFragment(new FenreVanSyncDataInfoFragment());
                } else {
                    // connectBle finds this fragment through the fragment manager when a history
                    // sync is pending.
                    FenreVanUploadDataFragment fragment = new FenreVanUploadDataFragment();
                    fragment.setListener(this);
                    switchFragment(fragment);
                }
                break;
            case R.id.ll_historical_trend:
                switchFragment(new FenreVanHistoricalTrendFragment());
                break;
        }
    }

    /**
     * A tab counts as active when its layout is selected, which changeTitleSelectData sets.
     */
    private boolean check(View view) {
        return view.isSelected();
    }

    /**
     * Selects the tapped tab's layout and text and clears the other three pairs, so exactly one
     * tab shows as selected. An id outside the four leaves every selection unchanged.
     */
    private void changeTitleSelectData(View view) {
        switch (view.getId()) {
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
        }

    }

    /**
     * Adds the fragment tagged with its class name the first time and only shows it after that;
     * other fragments in fl_ecg are not hidden.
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

    /**
     * replace removes whatever fl_ecg holds, so a tab switch drops the old fragment and its state.
     * The commit runs asynchronously and adds nothing to the back stack.
     */
    public void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_ecg, fragment);
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isHeld check matters because wake locks are reference counted by default. A second
        // acquire would leave the single release in onDestroy one short.
        if (!mWakeLock.isHeld()) mWakeLock.acquire();
        Logger.log(TAG, " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, " onResume");
    }

    @Override
    public void onDestroy() {
        // Clears the binder's reconnect flag before unbinding. The binder is null-checked because
        // onServiceConnected may never have run.
        super.onDestroy();
        mWakeLock.release();
        if (binder != null)
            binder.setNeedReConnect(false);
        unbindService(bleService);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);
        // Only the enable-Bluetooth request is handled. If the user declined, the binder is told
        // not to ask again. Unless a history sync is pending, connectBle still runs, which with
        // the flag false calls scheduleConnect(0).
        if (requestCode == PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                connectBle();
            } else {
                if (binder != null) {
                    binder.setNeedRequestOpenBle(false);
                    if (!isSyncHistory)
                        connectBle();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        // The BLE request has three outcomes. Granted with Bluetooth on calls connectBle. Granted
        // with Bluetooth off opens the enable prompt only while the binder still wants it, and the
        // answer returns through onActivityResult. Denied turns off further permission requests
        // and, unless a history sync is pending, still calls connectBle.
        if (requestCode == PermissionUtil.BLE_REQUEST_CODE) {
            if (PermissionUtil.checkBlePermissions()) {
                if (PermissionUtil.isBluetoothReady()) {
                    connectBle();
                } else {
                    if (binder != null && binder.isNeedRequestOpenBle()) {
                        PermissionUtil.startEnableBluetoothActivity();
                    }
                }
            } else {
                if (binder != null) {
                    binder.setNeedRequestBlePermission(false);
                    if (!isSyncHistory)
                        connectBle();
                }
            }
        }
    }


    /**
     * Callback from FenreVanStartMeasureFragment.OnViewListener carrying the view that the guide
     * highlights.
     */
    @Override
    public void onView(View view) {
        checkGuideView(view);
    }


    private void checkGuideView(View view) {
        /**
         * 判断是否是显示OX 引导页
         */
        Logger.log(TAG, "  checkGuideView  ");

        // With oximetry the guide has two pages over the same view; without it, one page. Both use
        // the class name as label with a show count of 1, so the guide appears once unless
        // IchoiceApplication.guideAlwaysShow is set.
        if (cantainsOx) {
            Builder guideSequence = NewbieGuide.with(FenreVanCheckActivity.this).setLabel(this.getClass().getSimpleName()).setShowCounts(1).alwaysShow(IchoiceApplication.guideAlwaysShow);
            guideSequence.addGuidePage(GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                    .addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                            new RelativeGuide(
                                    R.layout.view_guide_ecg_ox,
                                    Gravity.BOTTOM
                            )).setLayoutRes(R.layout.view_guide_ecg_ox_input, R.id.iv)
                    .setBackgroundColor(getResources().getColor(R.color.color_b3000000)));

            guideSequence.addGuidePage(GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                    .addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                            new RelativeGuide(
                                    R.layout.view_guide_ecg_ox1,
                                    Gravity.BOTTOM
                            )).setLayoutRes(R.layout.view_guide_ecg_ox_input, R.id.iv)
                    .setBackgroundColor(getResources().getColor(R.color.color_b3000000))).setOnPageChangedListener(new OnPageChangedListener() {
                @Override
                public void onPageChanged(int page) {
                    Logger.log(TAG, "  page  " + page);
                    // Page index 1 is the second page, so changePic runs on the start fragment as
                    // that page appears.
                    if (page == 1) {
                        fenreVanStartMeasureFragment.changePic();
                    }
                }
            }).setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onRemoved(Controller controller) {
                    StatusBarUtils.setColor(FenreVanCheckActivity.this, getResources().getColor(R.color.color_04d9b4));
                    // initData runs only after the guide is removed. It relies on
                    // fenreVanStartMeasureFragment having been created by the measurement tab.
                    fenreVanStartMeasureFragment.initData();
                    Logger.log(TAG, "  onRemoved  ");

                }

                @Override
                public void onShowed(Controller controller) {
                    // While the guide shows, the status bar takes the same color with alpha 179;
                    // onRemoved sets it back without alpha.
                    StatusBarUtils.setColorWithAlpha(FenreVanCheckActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
                    Logger.log(TAG, "  onShowed  ");

                }
            }).show();
        } else {
            // Single-page variant with the same label and status-bar handling but no page-change
            // action. Removing it still calls initData on the start fragment.
            NewbieGuide.with(FenreVanCheckActivity.this).setLabel(this.getClass().getSimpleName()).setShowCounts(1).alwaysShow(IchoiceApplication.guideAlwaysShow)
                    .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                            .addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                                    new RelativeGuide(
                                            R.layout.view_guide_ecg_ox,
                                            Gravity.BOTTOM
                                    )).setLayoutRes(R.layout.view_guide_ecg_ox_input, R.id.iv)
                            .setBackgroundColor(getResources().getColor(R.color.color_b3000000))).setOnPageChangedListener(new OnPageChangedListener() {
                @Override
                public void onPageChanged(int page) {
                    Logger.log(TAG, "  page  " + page);
                }
            }).setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onRemoved(Controller controller) {
                    StatusBarUtils.setColor(FenreVanCheckActivity.this, getResources().getColor(R.color.color_04d9b4));
                    fenreVanStartMeasureFragment.initData();
                    Logger.log(TAG, "  onRemoved  ");

                }

                @Override
                public void onShowed(Controller controller) {
                    StatusBarUtils.setColorWithAlpha(FenreVanCheckActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
                    Logger.log(TAG, "  onShowed  ");

                }
            }).show();
        }
    }


    /**
     * Forwards the view to highlight in the upload guide.
     */
    @Override
    public void onViewCreate(View view) {
        checkUploadGuideView(view);
    }

    private void checkUploadGuideView(View view) {
        // The label gets 1 appended ("FenreVanCheckActivity1"), so this guide's show count is tracked
        // apart from checkGuideView's.
        NewbieGuide.with(this).setLabel(this.getClass().getSimpleName() + 1).setShowCounts(1).alwaysShow(IchoiceApplication.guideAlwaysShow)
                .addGuidePage(GuidePage.newInstance().setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_20), 0,
                                new ZeroMarginDecoration(
                                        R.layout.view_guide_ecg_ox_upload,
                                        Gravity.BOTTOM
                                )).setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000))).setOnGuideChangedListener(new OnGuideChangedListener() {
            // Unlike the measurement guide, removing this one only restores the status bar and
            // initializes no fragment.
            @Override
            public void onRemoved(Controller controller) {
                StatusBarUtils.setColor(FenreVanCheckActivity.this, getResources().getColor(R.color.color_04d9b4));
                Logger.log(TAG, "  onRemoved  ");
            }

            @Override
            public void onShowed(Controller controller) {
                StatusBarUtils.setColorWithAlpha(FenreVanCheckActivity.this, getResources().getColor(R.color.color_04d9b4), 179);
                Logger.log(TAG, "  onShowed  ");

            }
        }).show();
    }

    public HealthRecord getCurrentMeasureData() {
        return currentMeasureData;
    }

    public void setCurrentMeasureData(HealthRecord currentMeasureData) {
        this.currentMeasureData = currentMeasureData;
    }

    /**
     * A record with a blank uuid gets a new uuid and the current user id; one that already has a
     * uuid keeps both. After the save, RecentMeasureSync.syncEcg runs and the field is replaced by
     * an empty record, so later getCurrentMeasureData calls see a fresh one. Then
     * HealthUploader.scheduleCardEcg is called.
     */
    public void saveMeasureData() {
        if (StringUtils.isBlank(currentMeasureData.getUuid())) {
            currentMeasureData.setUuid(UuidUtils.generateUuid());
            currentMeasureData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        }
        fenreVanOperation.save(currentMeasureData);
        RecentMeasureSync.syncEcg();
        currentMeasureData = new HealthRecord();
        HealthUploader healthUploader = new HealthUploader(FenreVanCheckActivity.this);
        healthUploader.scheduleCardEcg();
    }

    /**
     * Returns null until onServiceConnected has run.
     */
    public FenreVanService.FenreVanServiceBinder getBinder() {
        return binder;
    }

    public void setBinder(FenreVanService.FenreVanServiceBinder binder) {
        this.binder = binder;
    }


    /**
     * Only sets the flag. The sync itself starts on the next connectBle, which clears it.
     */
    public void setSyncHistory(boolean syncHistory) {
        isSyncHistory = syncHistory;
    }

    /**
     * Decides which fragment the measurement tab shows next, and whether onServiceConnected passes
     * the binder to it.
     */
    public void setEcgMeasureFragment(Fragment ecgMeasureFragment) {
        this.ecgMeasureFragment = ecgMeasureFragment;
    }


    public Fragment getEcgUploadHistoryDataFragment() {
        return ecgUploadHistoryDataFragment;
    }

    public void setEcgUploadHistoryDataFragment(Fragment ecgUploadHistoryDataFragment) {
        this.ecgUploadHistoryDataFragment = ecgUploadHistoryDataFragment;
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


    /**
     * Being static, the value is shared by every instance and outlives this screen within the
     * process. initialize reads it to hide the trend tab, and checkGuideView reads it to pick the
     * guide.
     */
    public static boolean cantainsOx = false;


}
