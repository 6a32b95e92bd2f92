/*
 * Runs a three-tab screen (measurement, history, historical trend) that swaps fragments into
 * R.id.fl_ecg, holds a screen wake lock, and binds to MD100BService to drive a Bluetooth
 * connection. initialize acquires the lock, binds the service, loads the user's device list, then
 * clicks the measurement tab so the first fragment appears. Public getters and setters expose
 * shared state to code that holds the activity: the ECG and oxygen record maps, the current
 * record, checkData and the service binder. Permission and Bluetooth-enable results go to the
 * binder, which either schedules a connection or clears its request flags. Guide overlays run when
 * the start-measure fragment reports its views through the listener callbacks.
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
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanStartMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.MD100BHistoricalTrendFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.MD100BHistoryFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.MD100BRealMeasureResultFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.MD100BStartMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.service.MD100BService;
import com.clj.fastble.data.BleDevice;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import app.util.Logger;
import app.device.util.StatusBarUtils;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.device.info.ZeroMarginDecoration;
import app.model.DeviceInfo;
import app.model.HealthRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Implements CFT308Listener and OnViewListener for fragment callbacks, and CustomAdapt to give
 * AutoSize a fixed 760 dp height-based design size.
 */
public class MD100BCheckActivity extends BaseActivty implements CFT308Fragment.CFT308Listener,
        FenreVanStartMeasureFragment.OnViewListener, CustomAdapt {
    /**
     * Both repositories are created in initialize, so they are null before it runs.
     */
    public DeviceInfoRepo deviceOperation;
    public EcgAndOxDataRepository fenreVanOperation;
    /**
     * Holds the result of listByUserAndType for the current user id with type 2, read once in
     * initialize.
     */
    public List<DeviceInfo> deviceInfos;
    @BindView(R.id.ll_measurement)
    public LinearLayout ll_measurement;
    @BindView(R.id.tv_measurement)
    public TextView tv_measurement;
    @BindView(R.id.ll_history)
    public LinearLayout ll_history;
    @BindView(R.id.tv_history)
    public TextView tv_history;
    @BindView(R.id.ll_historical_trend)
    public LinearLayout ll_historical_trend;
    @BindView(R.id.tv_historical_trend)
    public TextView tv_historical_trend;
    private String TAG = getClass().getSimpleName();
    /**
     * Created non-reference-counted in initialize, so any number of acquire calls are undone by
     * the single release in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Changed only through setEcgMeasureFragment; onClick checks its runtime type to choose which
     * measurement fragment to build.
     */
    private Fragment ecgMeasureFragment;
    private Fragment ecgUploadHistoryDataFragment;
    /**
     * Assigned whenever the start fragment is built in onClick; the guide callbacks dereference
     * it, so it must be set before checkGuideView runs.
     */
    private MD100BStartMeasureFragment fenreVanProStartMeasureFragment;
    /**
     * Setters swap the whole map rather than merge into it, so callers holding the old map no
     * longer see the activity's data.
     */
    private Map<String, ArrayList<HealthRecord>> ecgMap = new HashMap<>();
    private Map<String, ArrayList<HealthRecord>> oxMap = new HashMap<>();
    /**
     * Starts as an empty record, so the getter returns a non-null value until a setter passes
     * null.
     */
    private HealthRecord currentMeasureData = new HealthRecord();
    private String checkData;
    /**
     * Null until onServiceConnected runs; every use in this class checks for null first.
     */
    private MD100BService.MD100BServiceBinder binder;

    /**
     * Marks the clicked tab's layout and label as selected and clears the other two tabs;
     * ll_upload clears all three, and any other id leaves the state unchanged. onClick reads this
     * selected state through check to ignore taps on the active tab.
     */
    private void changeTitleSelectData(View view) {
        switch (view.getId()) {
            case R.id.ll_measurement: {
                ll_measurement.setSelected(true);
                tv_measurement.setSelected(true);
                ll_history.setSelected(false);
                tv_history.setSelected(false);
                ll_historical_trend.setSelected(false);
                tv_historical_trend.setSelected(false);
                break;
            }
            case R.id.ll_history: {
                ll_measurement.setSelected(false);
                tv_measurement.setSelected(false);
                ll_history.setSelected(true);
                tv_history.setSelected(true);
                ll_historical_trend.setSelected(false);
                tv_historical_trend.setSelected(false);
                break;
            }
            case R.id.ll_historical_trend: {
                ll_measurement.setSelected(false);
                tv_measurement.setSelected(false);
                ll_history.setSelected(false);
                tv_history.setSelected(false);
                ll_historical_trend.setSelected(true);
                tv_historical_trend.setSelected(true);
                break;
            }
            case R.id.ll_upload:
                ll_measurement.setSelected(false);
                tv_measurement.setSelected(false);
                ll_history.setSelected(false);
                tv_history.setSelected(false);
                ll_historical_trend.setSelected(false);
                tv_historical_trend.setSelected(false);
                break;
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_ecg_ox_md100b;
    }

    /**
     * Lets onClick return early when the tapped tab is already selected, so the active fragment is
     * not rebuilt.
     */
    private boolean check(View view) {
        return view.isSelected();
    }

    /**
     * The order matters: the lock and the service binding start first, and the measurement tab is
     * clicked last, once the title, repositories and settings button are in place.
     */
    @Override
    public void initialize() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, for the whole life of the
        // activity.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getSimpleName());
        // Without this, the extra acquire in onPause would need a matching release, and the lock
        // would stay held after onDestroy.
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();

        setTopTitle(getString(R.string.ecg_ox_title), true);
        setLeftButtonGoToMainactivity();
        // A failed bind is only logged; binder then stays null, and connectBle and the result
        // handlers skip their binder calls.
        try {
            bindService(new Intent(this, MD100BService.class), bleService, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils.d(e.toString());
            e.printStackTrace();
        }
        fenreVanOperation = new EcgAndOxDataRepository(this);
        deviceOperation = new DeviceInfoRepo(this);
        // The user id comes from the application's profile, so userProfileInfo must be loaded
        // before this screen opens.
        deviceInfos = deviceOperation.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);

        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DeviceSettingFenreVanActivity.class);
            }
        });
        Logger.debug(TAG, "initialize");
        // ll_measurement must already be bound here. No tab is selected yet, so check returns
        // false and the start-measure fragment is shown.
        ll_measurement.performClick();
    }

    /**
     * Tapping the active tab does nothing. History and trend get a new fragment on each switch.
     * Measurement gets a new result fragment if setEcgMeasureFragment last stored an
     * MD100BRealMeasureResultFragment; otherwise it gets a new start fragment with this activity
     * as its listener.
     */
    @OnClick({R.id.ll_measurement, R.id.ll_history, R.id.ll_historical_trend})
    public void onClick(View view) {
        if (check((view))) {
            return;
        }
        changeTitleSelectData(view);
        switch (view.getId()) {
            case R.id.ll_historical_trend:
                switchFragment(new MD100BHistoricalTrendFragment());
                break;
            case R.id.ll_measurement:
                if (ecgMeasureFragment != null && ecgMeasureFragment instanceof MD100BRealMeasureResultFragment) {
                    switchFragment(new MD100BRealMeasureResultFragment());
                } else {
                    // Kept in a field so that checkGuideView's page and removal callbacks can call
                    // changePic and initData on this same instance.
                    fenreVanProStartMeasureFragment = new MD100BStartMeasureFragment();
                    fenreVanProStartMeasureFragment.setListener(this);
                    switchFragment(fenreVanProStartMeasureFragment);
                }
                break;
            case R.id.ll_history:
                switchFragment(new MD100BHistoryFragment());
                break;

        }

    }

    /**
     * Adds the fragment under its class name as tag on first use and only shows it later; other
     * fragments in the container are not hidden.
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
     * replace removes whatever fragments are already in fl_ecg, so each tab switch drops the
     * previous tab's fragment. commit runs asynchronously, so the new fragment is attached after
     * this method returns.
     */
    public void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_ecg, fragment);
        fragmentTransaction.commit();
    }

    public MD100BService.MD100BServiceBinder getBinder() {
        return binder;
    }

    public void setBinder(MD100BService.MD100BServiceBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, " onResume");
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, " onDestroy");
        // A single release frees the lock no matter how many times onPause re-acquired it, because
        // reference counting is off.
        mWakeLock.release();
        if (binder != null) {
            // Clears the binder's reconnect flag before unbinding.
            binder.setNeedReConnect(false);
        }
        unbindService(bleService);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Re-acquiring a lock that is not reference-counted has no extra effect, and the screen
        // lock stays held while the activity is paused.
        mWakeLock.acquire();

        Logger.debug(TAG, " onPause");
    }

    /**
     * onServiceConnected casts the IBinder to MD100BServiceBinder, so the service must return that
     * type. The binder is initialized right away. A disconnect is only logged, and the old binder
     * reference is kept.
     */
    private ServiceConnection bleService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug(TAG, "ServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(TAG, "ServiceConnected");
            binder = (MD100BService.MD100BServiceBinder) service;
            binder.initialize();
        }

    };

    /**
     * Only the Bluetooth-enable request is handled. On success it starts a scan and asks the
     * service to connect. On refusal it tells the binder not to ask to turn Bluetooth on again;
     * other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "requestCode   " + requestCode + " resultCode  " + resultCode);
        switch (requestCode) {
            // result of the request to turn bluetooth on
            case PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Start scanning the nearby bluetooth devices
                    com.clj.fastble.scan.BleScanRuleConfig scanConfig = new com.clj.fastble.scan.BleScanRuleConfig.Builder()
                            .setScanTimeOut(5 * 1000L)
                            .build();
                    com.clj.fastble.BleManager.getInstance().initScanRule(scanConfig);
                    // The scan callbacks only log and drop their results; the connection attempt
                    // does not depend on what the scan finds.
                    com.clj.fastble.BleManager.getInstance().scan(new com.clj.fastble.callback.BleScanCallback() {

                        @Override
                        public void onScanStarted(boolean success) {
                            LogUtils.d("onScanStarted ");
                        }

                        @Override
                        public void onScanning(BleDevice result) {

                        }

                        @Override
                        public void onScanFinished(List<BleDevice> scanResultList) {
                            LogUtils.d("onScanFinished ");
                        }
                    });
                    // Called right after the scan starts, not from onScanFinished, so the
                    // connection is scheduled while the scan runs.
                    connectBle();
                } else {
                    if (binder != null) {
                        binder.setNeedRequestOpenBle(false);
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setEcgUploadHistoryDataFragment(Fragment fragment) {
        this.ecgUploadHistoryDataFragment = fragment;
    }

    public Map<String, ArrayList<HealthRecord>> getEcgMap() {
        return ecgMap;
    }

    public void setEcgMap(Map<String, ArrayList<HealthRecord>> ecgMap) {
        this.ecgMap = ecgMap;
    }

    public Fragment getEcgUploadHistoryDataFragment() {
        return ecgUploadHistoryDataFragment;
    }

    public Map<String, ArrayList<HealthRecord>> getOxMap() {
        return oxMap;
    }

    public void setOxMap(Map<String, ArrayList<HealthRecord>> oxMap) {
        this.oxMap = oxMap;
    }

    public String getCheckData() {
        return checkData;
    }

    public void setCheckData(String checkData) {
        this.checkData = checkData;
    }

    public void setEcgMeasureFragment(Fragment ecgMeasureFragment) {
        this.ecgMeasureFragment = ecgMeasureFragment;
    }

    public HealthRecord getCurrentMeasureData() {
        return currentMeasureData;
    }

    public void setCurrentMeasureData(HealthRecord currentMeasureData) {
        this.currentMeasureData = currentMeasureData;
    }

    /**
     * Does nothing until the service has connected; otherwise asks the binder to schedule a
     * connection with argument 0.
     */
    private void connectBle() {
        if (binder == null) {
            return;
        }
        binder.scheduleConnect(0);
    }

    /**
     * The top permission dialog is dismissed before any branch runs. If permission is granted and
     * Bluetooth is ready, connectBle runs. If Bluetooth is off and the binder still wants it on,
     * the system enable screen opens and its answer comes back through onActivityResult. If
     * permission is denied, the binder's permission-request flag is cleared.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        switch (requestCode) {
            // result of the bluetooth permission request
            case PermissionUtil.BLE_REQUEST_CODE:
                if (PermissionUtil.checkBlePermissions()) {
                    if (PermissionUtil.isBluetoothReady()) {
                        connectBle();
                    } else {
                        // With a null binder and Bluetooth off, nothing happens here, and no
                        // enable request is shown.
                        if (binder != null) {
                            if (binder.isNeedRequestOpenBle()) {
                                PermissionUtil.startEnableBluetoothActivity();
                            }
                        }
                    }
                } else {
                    if (binder != null) {
                        binder.setNeedRequestBlePermission(false);
                    }
                }
                break;
            default:
        }
    }

    /**
     * When ThreadUtils.isMainThread() is true, the density is converted on every call with the same 760 dp design
     * size and height base that getSizeInDp and isBaseOnWidth report.
     */
    @Override
    public Resources getResources() {
        // Off the main thread, resources come back without the density conversion.
        if (ThreadUtils.isMainThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 760f, false);
        }
        return super.getResources();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 760f;
    }

    /**
     * Starts the two-page measurement guide around the view the start fragment passes in.
     */
    @Override
    public void onView(View view) {
        checkGuideView(view);
    }


    /**
     * Starts the one-page upload guide around the view the fragment passes in.
     */
    @Override
    public void onViewCreate(View view) {
        checkUploadGuideView(view);
    }

    /**
     * Shows a two-page overlay around the given view. It drives fenreVanProStartMeasureFragment,
     * which onClick sets before the start fragment appears.
     */
    private void checkGuideView(final View view) {
        Logger.debug(TAG, "  checkGuideView  ");

        // The label plus setShowCounts(1) limits how many times this guide appears, unless
        // IchoiceApplication.guideAlwaysShow forces it to show.
        Builder guideSequence = NewbieGuide.with(this)
                .setLabel(getClass().getSimpleName())
                .setShowCounts(1)
                .alwaysShow(IchoiceApplication.guideAlwaysShow);

        // Both pages highlight the same view with a rounded rectangle whose corner comes from
        // dp_20, and place a different layout above it through Gravity.TOP. They share the input
        // layout and the background color.
        guideSequence.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view,
                                com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE,
                                (int) getResources().getDimension(R.dimen.dp_20), 0,
                                new com.app.hubert.guide.model.RelativeGuide(R.layout.view_guide_ecg_ox, Gravity.TOP))
                        .setLayoutRes(R.layout.view_guide_ecg_ox_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
                )
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                        .addHighLight(view,
                                com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE,
                                (int) getResources().getDimension(R.dimen.dp_20), 0,
                                new com.app.hubert.guide.model.RelativeGuide(R.layout.view_guide_ecg_ox1, Gravity.TOP))
                        .setLayoutRes(R.layout.view_guide_ecg_ox_input, R.id.iv)
                        .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
                )
                .setOnPageChangedListener(new OnPageChangedListener() {
                    // called when the guide page changes
                    @Override
                    public void onPageChanged(int page) {
                        Logger.debug(TAG, "  page  " + page);
                        // Page index 1 is the second page; reaching it switches the start
                        // fragment's picture.
                        if (page == 1) {
                            fenreVanProStartMeasureFragment.changePic();
                        }
                    }
                })
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    // called when the guide is removed
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        StatusBarUtils.setStatusBarColor(MD100BCheckActivity.this,
                                MD100BCheckActivity.this.getResources().getColor(R.color.color_04d9b4));
                        // initData is held back until the guide is dismissed, so the start
                        // fragment's data setup runs only after the overlay is gone.
                        fenreVanProStartMeasureFragment.initData();
                        Logger.debug(TAG, "  onRemoved  ");

                    }

                    // called when the guide is shown
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {
                        // An alpha of 179 out of 255 is about 70 percent opacity, which dims the
                        // status bar while the overlay is shown.
                        StatusBarUtils.setStatusBarColorAlpha(MD100BCheckActivity.this,
                                MD100BCheckActivity.this.getResources().getColor(R.color.color_04d9b4),
                                179);
                        Logger.debug(TAG, "  onShowed  ");
                    }
                })
                .show();
    }

    private void checkUploadGuideView(View view) {
        Builder guideSequence = NewbieGuide.with(this)
                .setLabel(getClass().getSimpleName() + "1")
                .setShowCounts(1)
                .alwaysShow(IchoiceApplication.guideAlwaysShow);

        guideSequence.addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                .setEverywhereCancelable(IchoiceApplication.guideCancelable)
                .addHighLight(view,
                        com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE,
                        (int) getResources().getDimension(R.dimen.dp_20), 0,
                        new ZeroMarginDecoration(R.layout.view_guide_ecg_ox_upload, Gravity.TOP))
                .setLayoutRes(R.layout.view_guide_bp_input, R.id.iv)
                .setBackgroundColor(getResources().getColor(R.color.color_b3000000))
        )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    // called when the guide is removed
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                        // Only the status bar color is restored on removal; unlike the measurement
                        // guide, no fragment method is called.
                        StatusBarUtils.setStatusBarColor(MD100BCheckActivity.this,
                                MD100BCheckActivity.this.getResources().getColor(R.color.color_04d9b4));
                        Logger.debug(TAG, "  onRemoved  ");

                    }

                    // called when the guide is shown
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {
                        StatusBarUtils.setStatusBarColorAlpha(MD100BCheckActivity.this,
                                MD100BCheckActivity.this.getResources().getColor(R.color.color_04d9b4),
                                179);
                        Logger.debug(TAG, "  onShowed  ");
                    }
                })
                .show();
    }

}
