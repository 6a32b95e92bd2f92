/*
 * Shows the newest stored ECG record of the current user and syncs a new one from the user's bound
 * device over Bluetooth. refreshUi reads that record from the database and passes its heart rate,
 * plot coefficient and samples to the chart views, while the zoom controls set the vertical scale
 * that the scale view and chart share. A sync runs from startSync through syncDevice and the
 * handler's connect message to HeartRateCommand. The device then answers through the
 * DeviceCallback methods: record info first, then samples that are decoded and stored, then load
 * end, which posts a refresh. The sync button's selected state marks a sync in progress, and the
 * failure and completion callbacks clear it.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgInfoBiggerActivity;
import com.belsavex.ichoice.healthcheck.view.EcgScaleView;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.healthcheck.view.NoPaddingTextView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

import app.util2.PrefsUtils;
import app.util2.StringUtils;
import app.text.AppUtils;
import app.util.Logger;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;
import app.device.util.DialogHelper;
import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgDataRepo;
import app.data.ecg.RecentMeasureSync;
import ble.util.DateUtil;
import ecg.analysis.EcgAnalyzer;
import lib.health.ble.command.DeviceCallback;
import lib.health.ble.command.HeartRateCommand;
import fenrevan.device.DeviceType;
import app.model.DeviceInfo;
import app.model.EcgData;

import java.util.List;

import pro.belsavex.datalib.EcgDataDao;

public class EcgMeasureFragment extends BaseFragment implements DeviceCallback {
    /**
     * Used both as the log tag and as the fragment tag under which the upload dialog is shown.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Handler message codes: MSG_CONNECT carries the MAC address in obj, and MSG_SHOWTOAST carries
     * a string resource id in arg1, or -1 with the text in obj.
     */
    private static final int MSG_CONNECT = 0;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_SHOWTOAST = 2;

    @BindView(R.id.home_vScaleView)
    public EcgScaleView homeVScaleView;
    @BindView(R.id.home_vEcgBarView)
    public EcgView homeVEcgBarView;
    @BindView(R.id.home_tv_scale)
    public TextView homeTvScale;
    @BindView(R.id.home_zoomControls)
    public ZoomControlView homeZoomControls;
    @BindView(R.id.tv_heart_rate)
    public NoPaddingTextView txvMeanRate;
    @BindView(R.id.iv_fangdajing)
    public ImageView iv_fangdajing;
    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    @BindView(R.id.bt_sync)
    public Button bt_sync;
    @BindView(R.id.bt_analysis)
    public Button bt_analysis;

    /**
     * Mirrors whether the zoom controls are visible; tapping the chart flips it.
     */
    private boolean showZoomControls = true;
    /**
     * Only ever 0.5, 1 or 2; these are exact in binary floating point, so the == comparisons in
     * the zoom listener hold.
     */
    private float mScale = 1;
    private EcgDataRepo ecgOperation;
    private DeviceInfo deviceInfo;
    /**
     * Samples of the record on screen; stays null until a record with non-blank data is loaded,
     * and the magnifier checks it before opening.
     */
    private int[] ecgData;
    /**
     * Either the record on screen or the record being built during a sync; refreshUi and
     * onRecordInfoResponse both replace it.
     */
    private EcgData currentEcgData = new EcgData();
    /**
     * Reset by startSync and set once samples arrive, so onLoadEnd can tell an empty sync from one
     * that delivered data.
     */
    private boolean hasSyncData;
    private HeartRateCommand mHeartRateCmd;

    /**
     * Progress dialog for the current sync, created by each connect message; it stays null until
     * the first sync, so the callbacks check it before use.
     */
    private UpLoadEcgDialogFragment dialogFragment;
    private String deviceType;
    private ViewCreatedListener viewCreated;

    /**
     * Receives the analysis and sync buttons; it must be set before the view is created, because
     * onViewCreated calls it without a check.
     */
    public interface ViewCreatedListener {
        void created(View analysisBtn, View syncBtn);
    }

    public ViewCreatedListener getViewCreated() {
        return viewCreated;
    }

    public void setViewCreated(ViewCreatedListener viewCreated) {
        this.viewCreated = viewCreated;
    }

    /**
     * With no Looper argument the Handler binds to the Looper of the thread that builds the
     * fragment, so the dialog, connect and refresh work all run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT:
                    // A new non-cancelable dialog for each connect, shown before connecting so the
                    // later callbacks have a dialog to report to.
                    dialogFragment = new UpLoadEcgDialogFragment();
                    dialogFragment.setCancelable(false);
                    dialogFragment.setDeviceType(deviceType);
                    dialogFragment.show(getFragmentManager(), TAG);
                    String macAddress = (String) msg.obj;
                    linkDevice(macAddress);
                    break;

                case MSG_REFRESH:
                    // Clears the busy flag, then reloads the newest record, which includes the one
                    // just stored.
                    bt_sync.setSelected(false);
                    refreshUi();
                    break;

                case MSG_SHOWTOAST:
                    int msgId = msg.arg1;
                    // -1 means no resource id, so the message text is taken from obj.
                    if (msgId != -1) {
                        ToastUtils2.showLongStringToast(getActivity(), getString(msgId));
                    } else {
                        String message = (String) msg.obj;
                        ToastUtils2.showLongStringToast(getActivity(), message);
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.bt_sync, R.id.bt_analysis, R.id.iv_hr, R.id.bt_tips})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hr:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_hr));
                break;

            case R.id.bt_sync:
                // A selected button means a sync is already running, so repeat taps do nothing.
                if (!bt_sync.isSelected()) {
                    if (PermissionUtil.hasBluetoothPermissions()) {
                        checkBleEnableAndStartConnectDevice();
                    } else if (getActivity() != null
                            && (getActivity()) instanceof EcgCheckActivity
                            && ((EcgCheckActivity) getActivity()).isNeedRequestBlePermission()) {
                        PermissionUtil.requestBlePermissions();
                    }
                }
                break;

            case R.id.bt_analysis:
                // Analysis opens only for a record that has a non-empty analysis result.
                if(!StringUtils.isEmpty(currentEcgData.getAnalysisResult()))
                    EcgAnalyzer.startEcgProAnalysis(getActivity(), currentEcgData);
                break;

            case R.id.bt_tips: {
                tipsDialog();
                break;
            }
        }
    }

    private void checkBleEnableAndStartConnectDevice() {
        // Starts the sync when Bluetooth is ready; otherwise it asks the user to enable Bluetooth
        // only if the host activity says it should.
        if (PermissionUtil.isBluetoothReady()) {
            startSync();
        } else if (getActivity() != null
                && (getActivity()) instanceof EcgCheckActivity
                && ((EcgCheckActivity) getActivity()).isNeedRequestOpenBle()) {
            PermissionUtil.startEnableBluetoothActivity();
        }
    }

    private void linkDevice(String macAddress) {
        mHeartRateCmd.connectDevice(macAddress);
    }

    /**
     * Loads the current user's ECG records newest first by measure time and shows the first,
     * parsing its comma-separated samples into ecgData.
     */
    private void refreshUi() {
        EcgDataDao ecgDataDao = BaseDao.getDaoSession(getActivity()).getEcgDataDao();
        List<EcgData> list = ecgDataDao.queryBuilder().where(EcgDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).orderDesc(EcgDataDao.Properties.MeasureTime).list();

        // The first bound device of category 2 is kept in deviceInfo even when no records exist.
        List<DeviceInfo> devices = new DeviceInfoRepo(IchoiceApplication.getContext()).getDevices(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        if (!devices.isEmpty()) {
            deviceInfo = devices.get(0);
        }
        // With no records it returns and leaves the chart and heart rate as they were.
        if (list.isEmpty()) {
            return;
        }
        currentEcgData = list.get(0);
        if (currentEcgData == null) {
            return;
        }
        Logger.debug(TAG, currentEcgData.toString());
        Logger.debug(TAG, currentEcgData.getPlotCoefficient() + "");
        txvMeanRate.setText(currentEcgData.getHeartRate() + "");

        String[] split;
        // For example "12,-3,40" becomes {12, -3, 40}. A blank string keeps the previous array,
        // and a non-integer entry makes parseInt throw NumberFormatException.
        if (!StringUtils.isBlank(currentEcgData.getEcgData())) {
            split = currentEcgData.getEcgData().split(",");
            ecgData = new int[split.length];
            for (int i = 0; i < split.length; i++)
                ecgData[i] = Integer.parseInt(split[i]);
        }

        if (currentEcgData.getEquipmentType().toUpperCase().contains("P10")) {
            // Integer division: 15000 samples give 2, and fewer than 7500 give 0.
            homeVEcgBarView.setmP10bDefaultWidth(ecgData == null ? 0 : ecgData.length / 7500);
            homeVEcgBarView.setType("P10");
        } else {
            homeVEcgBarView.setType("A12");
        }

        Logger.log(AppUtils.newBuilderFromString("PlotCoefficient ").append(currentEcgData.getPlotCoefficient()).append("  EquipmentType  ").append(currentEcgData.getEquipmentType()).toString());

        homeVEcgBarView.setPlotCoefficient(currentEcgData.getPlotCoefficient());
        homeVEcgBarView.setEcgData(ecgData);
    }

    /**
     * Connects to the first bound device of category 2; with none bound it clears the busy flag
     * and stops.
     */
    private void syncDevice() {
        List<DeviceInfo> deviceInfoList = new DeviceInfoRepo((IchoiceApplication.getContext())).getDevices(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        if (deviceInfoList.isEmpty()) {
            Logger.debug(TAG, " 没有绑定设备 ");
            bt_sync.setSelected(false);
            return;
        }
        deviceInfo = deviceInfoList.get(0);
        deviceType = deviceInfoList.get(0).getDeviceType();
        // The version check is left pending only for the two listed types whose version has not
        // been checked yet; onCheckOldOrNewA12 later records the answer.
        if ((deviceInfoList.get(0).getDeviceType().equals("A12-B") || deviceInfoList.get(0).getDeviceType().equals("MD100A1-F")) && !deviceInfoList.get(0).isVersionChecked()) {
            mHeartRateCmd.setVersionChecked(false);
        } else {
            mHeartRateCmd.setVersionChecked(true);
        }
        // Sets a shared static model before connecting, so it is in place when device data
        // arrives.
        DateUtil.deviceModel = deviceInfoList.get(0).getDeviceType();
        // Connecting goes through the handler so that the dialog and the connection start on the
        // handler's thread.
        bleHandler.obtainMessage(MSG_CONNECT, deviceInfoList.get(0).getMacAddress()).sendToTarget();
    }

    /**
     * 心电查看注意事项
     */
    private void tipsDialog() {
        EcgTipsDialogFragment dialogFragment = new EcgTipsDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_measure;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated.created(bt_analysis, bt_sync);
    }

    @Override
    public void initialize() {
        // Tapping the chart shows or hides the zoom controls.
        homeVEcgBarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (showZoomControls) {
                    showZoomControls = false;
                    homeZoomControls.setVisibility(View.GONE);
                } else {
                    showZoomControls = true;
                    homeZoomControls.setVisibility(View.VISIBLE);
                }
            }

        });
        homeZoomControls.setOnButtonClicked(new ZoomControlView.ZoomControlListener() {

            @Override
            public void onZoomOut() {
                // Zoom out steps from 2 to 1 to 0.5; at 0.5 the right button is disabled, and the
                // left one is always re-enabled.
                if (mScale == 2) {
                    mScale = 1;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1) {
                    mScale = (float) 0.5;
                    homeTvScale.setText("5mm/mV");
                    homeZoomControls.setRightEnable(false);
                }
                homeZoomControls.setLeftEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }

            @Override
            public void onZoomIn() {
                // Zoom in steps from 0.5 to 1 to 2; at 2 the left button is disabled, and the
                // right one is re-enabled.
                if (mScale == (float) 0.5) {
                    mScale = 1;
                    homeTvScale.setText("10mm/mV");

                } else if (mScale == 1) {
                    mScale = 2;
                    homeTvScale.setText("20mm/mV");
                    homeZoomControls.setLeftEnable(false);
                }
                homeZoomControls.setRightEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }
        });

        // This fragment is the command's callback, so the device events come back to the methods
        // below; refreshUi runs after the repo exists, so the last record shows on open.
        mHeartRateCmd = new HeartRateCommand(getActivity(), this);
        ecgOperation = new EcgDataRepo(getActivity());
        refreshUi();

        iv_fangdajing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole record is passed as a Serializable extra under "Data".
                if (null != ecgData) {
                    Intent intent = new Intent(getActivity(), EcgInfoBiggerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", currentEcgData);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils2.showLongStringToast(getActivity(), getString(R.string.no_data));
                }
            }
        });
    }

    @Override
    public void onCheckOldOrNewA12(boolean isOldA12) {
        // onEcgDataResponse reads this preference when it picks the coefficient for other types;
        // saving versionChecked makes the next syncDevice skip the check.
        PrefsUtils.getInstance().putBoolean("isOldA12", isOldA12);
        deviceInfo.setVersionChecked(true);
        new DeviceInfoRepo((IchoiceApplication.getContext())).update(deviceInfo);
    }

    @Override
    public void onLoadBegin() {
        Logger.debug(TAG, " onLoadBegin ");
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {

    }

    @Override
    public void onLoadEnd(boolean isSuccess, String errorMsg, String type) {
        Logger.debug(TAG, " onLoadEnd ");
        // On failure the dialog reports the error and the busy flag is cleared, but only when a
        // dialog exists and is not animating.
        if (!isSuccess) {
            if (dialogFragment != null && !dialogFragment.isAnimation()) {
                dialogFragment.linkState(false, errorMsg);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bt_sync.setSelected(false);
                    }
                });
            }
            return;
        }
        // Data arrived: the handler refreshes the screen, and the dialog reports success before
        // the store is closed.
        if (hasSyncData) {
            bleHandler.obtainMessage(MSG_REFRESH).sendToTarget();
            if (dialogFragment != null && !dialogFragment.isAnimation()) {
                dialogFragment.linkState(true, getString(R.string.w628_state_sync_success));
                ecgOperation.closeStore();
            }
        } else {
            // The load ended without any samples, so the dialog reports that no data came and the
            // busy flag is cleared.
            dialogFragment.linkState(true, getString(R.string.error_null_device_data));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bt_sync.setSelected(false);
                }
            });
        }
    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg) {
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, errorMsg);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bt_sync.setSelected(false);
                }
            });
        }
        Logger.debug(TAG, " onError   deviceType " + deviceType + "  errorMsg " + errorMsg);
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, getString(R.string.device_disconnect));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bt_sync.setSelected(false);
                }
            });
        }
        Logger.debug(TAG, " onDisconnected ");
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate,
                                     int ecgResult, String ecgErrorCode) {
        // Starts a fresh record. It must come before onEcgDataResponse for the same measurement,
        // or the samples are written onto the previous record.
        currentEcgData = new EcgData();
        currentEcgData.setRecordInfo(recordInfo);
        currentEcgData.setMeasureTime(measureTime);
        currentEcgData.setHeartRate(ecgHeartRate);
        currentEcgData.setUploadState(0);
    }

    @Override
    public boolean onEcgDataResponse(String ecgData) {
        hasSyncData = true;
        // The equipment type comes from the bound device chosen in syncDevice.
        currentEcgData.setEquipmentType(deviceInfo.getDeviceType());

        String measureData;
        // The raw string is decoded one of two ways, depending on whether the type contains the
        // checked substring.
        if (currentEcgData.getEquipmentType().toUpperCase().contains("P10")) {
            measureData = EcgAnalyzer.parseEcgHexTrimCopy(ecgData);
        } else {
            measureData = EcgAnalyzer.decodeDeltaEcg(ecgData);
        }
        currentEcgData.setEcgData(measureData);
        currentEcgData.setUuid(UuidUtils.generateUuid());
        currentEcgData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());

        // The coefficient depends on the exact type; other types fall back to the stored
        // preference, which defaults to true, giving 149, while false gives 82.
        if (deviceInfo.getDeviceType().equals("P10-B")) {
            currentEcgData.setPlotCoefficient(163);
        } else if (deviceInfo.getDeviceType().equals("P10-B-G")) {
            currentEcgData.setPlotCoefficient(264);
        } else if (deviceInfo.getDeviceType().equals("A12-B-G")) {
            currentEcgData.setPlotCoefficient(82);
        } else {
            currentEcgData.setPlotCoefficient(PrefsUtils.getInstance().getBoolean("isOldA12", true) ? 149 : 82);
        }
        String currentDate = AppUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss");
        currentEcgData.setCreateTime(currentDate);
        currentEcgData.setStatus(4);

        // The analysis JSON is built from the completed record, so it must follow all the setters
        // above.
        String jsonReport = EcgAnalyzer.buildAnalysisJson(getActivity(), currentEcgData);
        currentEcgData.setAnalysisJson(jsonReport);
        AppUtils.logTwoConcatenated(" measureData ", measureData, TAG);
        // insert returns -1 on failure, so the caller learns whether the save worked; the
        // recent-measure sync runs whatever the result.
        long result = ecgOperation.insert(currentEcgData);
        boolean saveSuccess = result != -1;
        RecentMeasureSync.syncEcg();
        return saveSuccess;
    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, getString(R.string.error_scan_timeout));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bt_sync.setSelected(false);
                }
            });
        }
        Logger.debug(TAG, " onScanTimeout ");
    }

    /**
     * Marks the sync busy and resets hasSyncData before connecting, so a true value left from an
     * earlier sync is not read as new data.
     */
    public void startSync() {
        bt_sync.setSelected(true);
        hasSyncData = false;
        syncDevice();
    }
}
