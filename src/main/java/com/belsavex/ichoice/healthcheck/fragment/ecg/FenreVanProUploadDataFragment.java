/*
 * Shows the current user's newest stored ECG trace and oxygen reading, and runs a history sync
 * from the device through the service binder held by the host activity. A sync button tap checks
 * Bluetooth permission and enablement, then startSync resets the session, shows a progress dialog,
 * and either stops live measuring or schedules a connection. The binder then calls back:
 * onRecordInfoResponse starts a record, onEcgDataResponse adds its waveform, and onOxDataResponse
 * builds oxygen records. Each record is stored and grouped by day into ecgMap or oxMap. onLoadEnd
 * reports the result in the dialog, and a "resetState" broadcast restores the buttons and opens
 * the sync detail view when data arrived.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgInfoBiggerActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanProCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanProSyncDataInfoFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.service.FenreVanProService;
import com.belsavex.ichoice.healthcheck.view.EcgScaleView;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.healthcheck.view.NoPaddingTextView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;
import ble.util.DateUtil;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import app.device.util.DialogHelper;
import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.RecentMeasureSync;
import ecg.analysis.EcgAnalyzer;
import app.model.DeviceInfo;
import app.model.HealthRecord;
import app.model.EcgData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.belsavex.datalib.EcgAndOxDataDao;

/**
 * Registered as a BleCallback on the binder while visible: added in initialize and when shown
 * again, removed when hidden and in onDestroy.
 */
public class FenreVanProUploadDataFragment extends BaseFragment implements BleCallback {
    private static final int MSG_CONNECT = 0;
    /**
     * Message codes for bleHandler: MSG_REFRESH rebuilds the display and MSG_SHOWTOAST shows a
     * toast.
     */
    private static final int MSG_REFRESH = 1;
    private static final int MSG_SHOWTOAST = 2;
    /**
     * Samples parsed from the comma-separated ECG text of the newest stored record; null until
     * such a record is read, and a later record with empty ECG text leaves the previous array in
     * place.
     */
    private int[] ecgData;
    @BindView(R.id.bt_sync)
    public TextView bt_sync;
    @BindView(R.id.bt_sync1)
    public TextView bt_sync1;
    @BindView(R.id.card_no_data)
    public CardView card_no_data;
    @BindView(R.id.home_vEcgBarView)
    public EcgView homeVEcgBarView;
    @BindView(R.id.home_vScaleView)
    public EcgScaleView homeVScaleView;
    @BindView(R.id.iv_fangdajing)
    public ImageView iv_fangdajing;
    @BindView(R.id.home_zoomControls)
    public ZoomControlView homeZoomControls;
    @BindView(R.id.home_tv_scale)
    public TextView homeTvScale;
    @BindView(R.id.tv_heart_rate)
    public NoPaddingTextView txvMeanRate;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_plus_rate)
    public TextView tv_plus_rate;
    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    @BindView(R.id.tv_last_ecg_measure_time)
    public TextView tv_last_ecg_measure_time;
    @BindView(R.id.card_has_data)
    public CardView card_has_data;
    private FenreVanProService.LocalBinder binder;
    private EcgAndOxDataRepository fenreVanOperation;
    private DeviceInfo deviceInfo;
    private boolean showZoomControls = true;
    /**
     * Only 0.5, 1 and 2 are ever assigned, all exact in float, so the == tests in the zoom
     * listener match reliably.
     */
    private float mScale = 1; //默认1,1=10mm, 2=20mm, 0.5=5mm
    /**
     * Set to true by refreshUi once a stored ECG record or a nonzero oxygen reading is found; no
     * shown code sets it back to false.
     */
    private boolean hasEcgOrOxData;
    /**
     * Cleared in startSync and set when onLoadEnd reports success; the reset receiver opens the
     * sync detail view only when this is true.
     */
    private boolean hasSyncData;
    private final String TAG = getClass().getSimpleName();
    /**
     * Progress dialog created for each sync; callbacks push link state into it only while it
     * exists and isAnimation() returns false.
     */
    private UpLoadEcgDialogFragment dialogFragment;
    /**
     * Key is the "yyyy-MM-dd" day of each ECG record received in the current sync, with a list of
     * that day's records; cleared in startSync and handed to the activity on reset.
     */
    private Map<String, ArrayList<HealthRecord>> ecgMap = new HashMap<>();
    private Map<String, ArrayList<HealthRecord>> oxMap = new HashMap<>();
    /**
     * Record being built across callbacks: onRecordInfoResponse starts it, onEcgDataResponse
     * completes it, and onOxDataResponse, onLoadEnd and startSync replace it.
     */
    private HealthRecord ecgAndOxData = new HealthRecord();
    @SuppressLint("HandlerLeak")
    private final Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    refreshUi();
                    break;
                case MSG_SHOWTOAST:
                    int messageResource = msg.arg1;
                    // arg1 carries a string resource id; -1 means the text is passed in obj.
                    if (messageResource != -1) {
                        ToastUtils2.showLongStringToast(getActivity(), getString(messageResource));
                    } else {
                        String message = (String) msg.obj;
                        ToastUtils2.showLongStringToast(getActivity(), message);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private CFT308Fragment.CFT308Listener listener;
    /**
     * Handles the "resetState" broadcast at the end of a sync. It returns both buttons to their
     * idle look and unselected state, so taps work again and onBleConnect stops treating connects
     * as sync starts.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bt_sync.setSelected(false);
            bt_sync1.setSelected(false);
            bt_sync.setBackground(getResources().getDrawable(R.drawable.bg_blue_110));
            bt_sync.setTextColor(getResources().getColor(R.color.color_ffffff));
            bt_sync1.setBackground(getResources().getDrawable(R.drawable.bg_blue_110));
            bt_sync1.setTextColor(getResources().getColor(R.color.color_ffffff));
            if (((FenreVanProCheckActivity) getActivity()).getBinder().isBleConnected()) {
                ((FenreVanProCheckActivity) getActivity()).getBinder().startMeasure();
            }
            // The maps are passed on and the detail view opened only after a successful load that
            // produced at least one ECG or oxygen record.
            if (hasSyncData && (!ecgMap.isEmpty() || !oxMap.isEmpty())) {
                ((FenreVanProCheckActivity) getActivity()).setEcgMap(ecgMap);
                ((FenreVanProCheckActivity) getActivity()).setOxMap(oxMap);
                switchFragment(new FenreVanProSyncDataInfoFragment(), R.id.fl_ecg);
            }
        }
    };

    /**
     * 描述：当前手机不支持BLE或者当前蓝牙没打开;
     */
    private void checkBleEnableAndStartConnectDevice() {
        // When Bluetooth is ready the sync starts at once. Otherwise the activity is flagged to
        // resume the history sync and the enable request is launched, but only if the binder says
        // a prompt is needed; with a null binder nothing happens.
        if (PermissionUtil.isBluetoothReady()) {
            startSync();
        } else {
            if (binder != null && binder.getNeedRequestOpenBle()) {
                if (getActivity() != null && getActivity() instanceof FenreVanProCheckActivity) {
                    ((FenreVanProCheckActivity) getActivity()).setSyncHistory(true);
                }
                PermissionUtil.startEnableBluetoothActivity();
            }
        }
    }

    /**
     * Reads the newest ECG record (non-null ECG, latest EcgMeasureTime) and the newest record by
     * OxMeasureTime for the user, and fills the cards from them.
     */
    private void refreshUi() {
        //ecg
        List<HealthRecord> ecgAndOxDataList = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder()
                .where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()), EcgAndOxDataDao.Properties.EcgData.isNotNull()).orderDesc(EcgAndOxDataDao.Properties.EcgMeasureTime).limit(1).list();
        DeviceInfoRepo deviceRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
        List<DeviceInfo> deviceList = deviceRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        // Needs at least one type-2 device for the user; its type and name are copied into every
        // record built by the data callbacks and into the sync dialog.
        deviceInfo = deviceList.get(0);
        if (!ecgAndOxDataList.isEmpty()) {
            hasEcgOrOxData = true;
            ecgAndOxData = ecgAndOxDataList.get(0);
            Logger.debug(TAG, ecgAndOxData.toString());

            txvMeanRate.setText(ecgAndOxData.getDecodeBpm() + "");
            String measureTime = ecgAndOxData.getEcgMeasureTime();
            try {
                // Turns "yyyy-MM-dd HH:mm:ss" into "yyyy/MM/dd HH:mm" by keeping 16 characters; a
                // null or shorter string throws and the label is cleared.
                tv_last_ecg_measure_time.setText(measureTime.substring(0, 16).replace("-", "/"));
            } catch (Exception e) {
                tv_last_ecg_measure_time.setText("");
            }
            if (!"".equals(ecgAndOxData.getEcgData())) {
                // For example, the text "12,-3,40" becomes the array [12, -3, 40]; any non-numeric
                // entry makes parseInt throw.
                String[] ecgStr = ecgAndOxData.getEcgData().split(",");
                ecgData = new int[ecgStr.length];
                for (int i = 0; i < ecgStr.length; i++) {
                    ecgData[i] = Integer.parseInt(ecgStr[i]);
                }
            }
            if (ecgData != null) {
                // Integer division by 7500: 15000 samples give 2, 22499 give 2, and fewer than
                // 7500 give 0.
                homeVEcgBarView.setmP10bDefaultWidth(ecgData.length / 7500);

                // Records stored by onEcgDataResponse always carry 264 here; other records keep
                // whatever coefficient they were saved with.
                int mmPmV = ecgAndOxData.getPlotCoefficient();

                homeVEcgBarView.setPlotCoefficient(mmPmV);
                homeVEcgBarView.setType("P10");
                homeVEcgBarView.setEcgData(ecgData);
            }
        }
        //ox
        List<HealthRecord> oxOperationDataList = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder()
                .where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).orderDesc(EcgAndOxDataDao.Properties.OxMeasureTime).limit(1).list();
        // The query does not filter on oxygen, so if the record with the latest OxMeasureTime
        // holds zero oxygen or pulse, no reading is shown, even if older records have one.
        if (!oxOperationDataList.isEmpty() && oxOperationDataList.get(0).getBloodOxygen() != 0 && oxOperationDataList.get(0).getPulseRate() != 0) {
            hasEcgOrOxData = true;
            tv_spo2.setText(oxOperationDataList.get(0).getBloodOxygen() + "");
            tv_plus_rate.setText(oxOperationDataList.get(0).getPulseRate() + "");
        }
        // Only switches to the data card; the empty-state layout is chosen in initialize.
        if (hasEcgOrOxData) {
            card_no_data.setVisibility(View.GONE);
            card_has_data.setVisibility(View.VISIBLE);
        }
    }

    private void tipsDialog() {
        // Not cancelable, so the tips dialog must be closed from its own controls.
        DialogFragment dialogFragment = new EcgTipsDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), getClass().getSimpleName());
    }

    public CFT308Fragment.CFT308Listener getListener() {
        return listener;
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_pro_upload_data;
    }

    @Override
    public void initialize() {
        ((FenreVanProCheckActivity) getActivity()).setEcgMeasureFragment(FenreVanProUploadDataFragment.this);
        binder = ((FenreVanProCheckActivity) getActivity()).getBinder();
        // Assumes the host activity already holds a non-null binder.
        binder.addListener(this);
        fenreVanOperation = new EcgAndOxDataRepository(getActivity());
        ((FenreVanProCheckActivity) getActivity()).setEcgUploadHistoryDataFragment(FenreVanProUploadDataFragment.this);
        if (((FenreVanProCheckActivity) getActivity()).getBinder().isBleConnected()) {
            ((FenreVanProCheckActivity) getActivity()).getBinder().startMeasure();
        }
        try {
            IntentFilter intentFilter = new IntentFilter("resetState");
            // Registered on the activity and unregistered in onDestroy; a failure here is only
            // logged.
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        homeVEcgBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the trace toggles the zoom control between shown and hidden.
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
            public void onZoomIn() {
                // Zoom in steps 0.5 to 1 to 2; reaching 2 disables zoom-in. At 2 no branch runs,
                // but zoom-out is still enabled and the current scale is reapplied to both views.
                if (mScale == 0.5f) {
                    mScale = 1f;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1) {
                    mScale = 2f;
                    homeTvScale.setText("20mm/mV");
                    homeZoomControls.setLeftEnable(false);
                }
                homeZoomControls.setRightEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }

            @Override
            public void onZoomOut() {
                // Mirror of zoom in: 2 goes to 1, 1 goes to 0.5, and at 0.5 zoom-out is disabled.
                if (mScale == 2f) {
                    mScale = 1f;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1) {
                    mScale = 0.5f;
                    homeTvScale.setText("5mm/mV");
                    homeZoomControls.setRightEnable(false);
                }
                homeZoomControls.setLeftEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }
        });
        // Runs before the card choice below so hasEcgOrOxData reflects stored data.
        refreshUi();
        iv_fangdajing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EcgInfoBiggerActivity.class);
                EcgData ecgInfo = new EcgData();
                // Unlike refreshUi this query has no limit, but only its first (newest) record is
                // copied into the EcgData passed to the enlarged view under the "Data" key.
                List<HealthRecord> list = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder()
                        .where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()), EcgAndOxDataDao.Properties.EcgData.isNotNull()).orderDesc(EcgAndOxDataDao.Properties.EcgMeasureTime).list();
                DeviceInfoRepo deviceRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
                List<DeviceInfo> deviceList = deviceRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
                deviceInfo = deviceList.get(0);
                if (!list.isEmpty()) {
                    HealthRecord ecgAndOxData = list.get(0);
                    ecgInfo.setUserId(ecgAndOxData.getUserId());
                    ecgInfo.setUuid(ecgAndOxData.getUuid());
                    ecgInfo.setStartDate(ecgAndOxData.getEcgMeasureStartTime());
                    ecgInfo.setEndDate(ecgAndOxData.getEcgMeasureEndTime());
                    ecgInfo.setMeasureTime(ecgAndOxData.getMeasureTime());
                    ecgInfo.setEcgTime(ecgAndOxData.getEcgTime());
                    ecgInfo.setEcgData(ecgAndOxData.getEcgData());
                    ecgInfo.setDecodeBpm(ecgAndOxData.getDecodeBpm());
                    ecgInfo.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
                    ecgInfo.setEquipmentType(ecgAndOxData.getEquipmentType());
                    Bundle mbundle = new Bundle();
                    mbundle.putSerializable("Data", ecgInfo);
                    intent.putExtras(mbundle);
                    startActivity(intent);
                } else {
                    ToastUtils2.showLongStringToast(getActivity(), getString(R.string.no_data));
                }
            }
        });
        // The listener gets bt_sync1 when the data card is shown and bt_sync otherwise, so it is
        // handed the button visible in the current state.
        if (hasEcgOrOxData) {
            card_no_data.setVisibility(View.GONE);
            card_has_data.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onViewCreate(bt_sync1);
            }
        } else {
            card_no_data.setVisibility(View.VISIBLE);
            card_has_data.setVisibility(View.GONE);
            if (listener != null) {
                listener.onViewCreate(bt_sync);
            }
        }
    }

    @Override
    public void onBleConnect(BluetoothGatt bluetoothGatt) {
        if (binder != null) {
            // Either button being selected means startSync is in progress, so a fresh connection
            // stops live measuring instead of leaving it running.
            if (bt_sync1.isSelected() || bt_sync.isSelected()) {
                binder.stopMeasure();
            }
        }
    }

    @OnClick({R.id.bt_sync, R.id.bt_sync1, R.id.bt_tips, R.id.iv_hr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_tips:
                tipsDialog();
                break;
            case R.id.bt_sync:
            case R.id.bt_sync1:
                if (!bt_sync1.isSelected() && !bt_sync.isSelected()) {
                    if (binder != null && binder.getRealTimeMode()) {
                        ToastUtils2.showLongStringToast(getActivity(), getString(R.string.quiting_real_time_measure));
                    } else if (PermissionUtil.hasBluetoothPermissions()) {
                        checkBleEnableAndStartConnectDevice();
                    } else {
                        if (binder != null && binder.getNeedRequestBlePermission()) {
                            if (getActivity() != null && getActivity() instanceof FenreVanProCheckActivity) {
                                ((FenreVanProCheckActivity) getActivity()).setSyncHistory(true);
                            }
                            PermissionUtil.requestBlePermissions();
                        }
                    }
                }
                break;
            case R.id.iv_hr:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_hr));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls assume initialize ran, since the receiver and binder are set up there.
        getActivity().unregisterReceiver(broadcastReceiver);
        binder.removeListener(this);
    }

    @Override
    public void onDisconnected(DeviceType type) {
        // Shows the disconnect in the progress dialog as a failed link.
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, getString(R.string.device_disconnect));
        }
        Logger.debug(TAG, " onDisconnected ");
    }

    @Override
    public boolean onEcgDataResponse(String ecg) {
        // The frame is lowercased before matching, so hex letters match in either case; this exact
        // frame restarts live measuring when connected.
        if (ecg.toLowerCase().equals("55aa9501000096")) {
            if (((FenreVanProCheckActivity) getActivity()).getBinder().isBleConnected()) {
                ((FenreVanProCheckActivity) getActivity()).getBinder().startMeasure();
            }
        }
        // Frames that are not waveform uploads return true; only a failed insert returns false.
        boolean result = true;
        // A waveform upload must start with "55aa69" and be exactly 22512 characters; anything
        // else is not stored.
        if (ecg.toLowerCase().startsWith("55aa69") && ecg.length() == 22512) {
            String ecgStr = EcgAnalyzer.parseEcgHexTrim(ecg);
            // Completes the record begun in onRecordInfoResponse, which must run first so
            // getMeasureTime holds "yyyy-MM-dd HH:mm:ss" text for the day key below.
            ecgAndOxData.setEquipmentType(deviceInfo.getDeviceType());
            ecgAndOxData.setDeviceName(deviceInfo.getDeviceName());
            ecgAndOxData.setEcgData(ecgStr);
            ecgAndOxData.setUuid(UuidUtils.generateUuid());
            ecgAndOxData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            ecgAndOxData.setPlotCoefficient(264);
            String currentTimeString = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            ecgAndOxData.setLastUpdateTime(currentTimeString);
            // Day key taken from the measure time, for example "yyyy-MM-dd HH:mm:ss" becomes
            // "yyyy-MM-dd".
            String measureEcgTime = DateUtils2.formatDate(DateUtils2.parseDate(ecgAndOxData.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
            ArrayList<HealthRecord> ecgAndOxDataList;
            // The first record of a day gets a new list and later ones are appended; the put then
            // writes the same list back.
            if (!ecgMap.containsKey(measureEcgTime)) {
                ecgAndOxDataList = new ArrayList<>();
                ecgAndOxDataList.add(ecgAndOxData);
            } else {
                ecgAndOxDataList = ecgMap.get(measureEcgTime);
                ecgAndOxDataList.add(ecgAndOxData);
            }
            for (HealthRecord healthRecord: ecgAndOxDataList){
                Logger.debug(TAG, "measureEcgTime  "+measureEcgTime+"    ecgAndOxDataList.size()   "+ecgAndOxDataList.size()+"  ecgAndOxData "+healthRecord.toString());
            }

            ecgMap.put(measureEcgTime, ecgAndOxDataList);

            // The map holds this same object, so the version code and analysis result set here
            // also appear in ecgMap.
            ecgAndOxData.setAiDiagnosisSoftVersionCode(4);
            ecgAndOxData.setAiDiagnosisResult(EcgAnalyzer.buildAnalysisJson(getActivity(), ecgAndOxData));
            // insertGetId returns -1 on failure, which makes the callback return false.
            long insertID = fenreVanOperation.insertGetId(ecgAndOxData);
            if (insertID == -1){
                result = false;
            }else{
                result = true;
            }
            // Sync is triggered after every waveform upload, whether or not the insert succeeded.
            RecentMeasureSync.syncEcg();
        }

        return result;
    }

    @Override
    public void onError(DeviceType type, String error) {
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            // The binder's error text is shown as a failed link state.
            dialogFragment.linkState(false, error);
        }
        Logger.debug(TAG, " onError   deviceType " + type + "  errorMsg " + error);
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String name) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again the listener is re-added, live measuring resumes if connected and the
        // display is reloaded; when hidden the listener is removed so callbacks stop reaching this
        // fragment.
        if (!hidden) {
            binder.addListener(this);
            if (((FenreVanProCheckActivity) getActivity()).getBinder().isBleConnected()) {
                ((FenreVanProCheckActivity) getActivity()).getBinder().startMeasure();
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    refreshUi();
                }
            });
        } else {
            binder.removeListener(this);
        }
    }

    @Override
    public void onLoadBegin() {
        Logger.debug(TAG, " onLoadBegin ");
    }

    @Override
    public void onLoadEnd(boolean result, String errorMsg, String ancs) {
        // Failure is reported in the dialog. On success hasSyncData is set, and the null-data
        // message appears when the last record of the session has neither ECG text nor oxygen.
        if (!result) {
            if (dialogFragment != null && !dialogFragment.isAnimation()) {
                dialogFragment.linkState(false, errorMsg);
            }
        } else {
            hasSyncData = true;
            if (StringUtils.isBlank(ecgAndOxData.getEcgData()) && ecgAndOxData.getBloodOxygen() == 0) {
                dialogFragment.linkState(true, getString(R.string.error_null_data));
            } else {
                // The refresh goes through bleHandler so refreshUi runs on the handler's looper
                // thread.
                bleHandler.obtainMessage(MSG_REFRESH).sendToTarget();
                if (dialogFragment != null && !dialogFragment.isAnimation()) {
                    dialogFragment.linkState(true, getString(R.string.w628_state_sync_success));
                    // Sync state is refreshed only while the dialog is present and not animating.
                    fenreVanOperation.refreshSyncState();
                }
            }
        }
        // Always reset here so the next callback or session starts from an empty record.
        ecgAndOxData = new HealthRecord();
    }

    @Override
    public void onBpDataResponse(String time, int SYS, int DIA) {

    }

    @Override
    public boolean onOxDataResponse(String measureOxTime, int ox, int pr) {
        // Each oxygen reading gets its own record; one time value serves as both measure time and
        // oxygen time and gives the "yyyy-MM-dd" key in oxMap.
        ecgAndOxData = new HealthRecord();
        ecgAndOxData.setEquipmentType(deviceInfo.getDeviceType());
        ecgAndOxData.setDeviceName(deviceInfo.getDeviceName());
        ecgAndOxData.setMeasureTime(measureOxTime);
        ecgAndOxData.setOxMeasureTime(measureOxTime);
        ecgAndOxData.setBloodOxygen(ox);
        ecgAndOxData.setPulseRate(pr);
        ecgAndOxData.setUuid(UuidUtils.generateUuid());
        ecgAndOxData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        String currentTimeString = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        ecgAndOxData.setLastUpdateTime(currentTimeString);
        String measureOxDay = DateUtils2.formatDate(DateUtils2.parseDate(ecgAndOxData.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        if (!oxMap.containsKey(measureOxDay)) {
            ArrayList<HealthRecord> ecgAndOxDataList = new ArrayList<>();
            ecgAndOxDataList.add(ecgAndOxData);
            oxMap.put(measureOxDay, ecgAndOxDataList);
        } else {
            List<HealthRecord> ecgAndOxDataList = oxMap.get(measureOxDay);
            ecgAndOxDataList.add(ecgAndOxData);
            // The cast holds because every list put into oxMap is created as an ArrayList above.
            oxMap.put(measureOxDay, (ArrayList<HealthRecord>) ecgAndOxDataList);
        }
        ecgAndOxData.setAiDiagnosisSoftVersionCode(4);
        ecgAndOxData.setAiDiagnosisResult(EcgAnalyzer.buildAnalysisJson(getActivity(), ecgAndOxData));
        long insertID = fenreVanOperation.insertGetId(ecgAndOxData);
        // A -1 id from the insert makes this callback return false.
        boolean result = insertID != -1;
        RecentMeasureSync.syncEcg();

        return result;
    }

    @Override
    public void onRecordInfoResponse(String ecgSec, String startTime, int heartRate, int aiResult, String errorCode) {
        // Starts a new ECG record with duration text, start time (used as both ECG and general
        // measure time) and heart rate; the waveform arriving next in onEcgDataResponse fills this
        // same object.
        ecgAndOxData = new HealthRecord();
        ecgAndOxData.setEcgTime(ecgSec);
        ecgAndOxData.setEcgMeasureTime(startTime);
        ecgAndOxData.setMeasureTime(startTime);
        ecgAndOxData.setDecodeBpm(heartRate);

    }

    @Override
    public void onCmdResponse(DeviceType type, byte[] cmd) {
    }

    @Override
    public void onScanTimeout(DeviceType type) {
        // A scan timeout is reported in the dialog as a failed link.
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, getString(R.string.error_scan_timeout));
        }
        Logger.debug(TAG, " onScanTimeout ");
    }

    public void setListener(CFT308Fragment.CFT308Listener listener) {
        // Must be set before initialize runs, because only initialize passes a sync button to the
        // listener.
        this.listener = listener;
    }

    public void startSync() {
        // Selecting both buttons greys them out, blocks repeat taps in onClick and tells
        // onBleConnect a sync is starting.
        bt_sync1.setSelected(true);
        bt_sync.setSelected(true);
        bt_sync.setBackground(getResources().getDrawable(R.drawable.bg_white_110));
        bt_sync.setTextColor(getResources().getColor(R.color.color_b5b5b5));
        bt_sync1.setBackground(getResources().getDrawable(R.drawable.bg_white_110));
        bt_sync1.setTextColor(getResources().getColor(R.color.color_b5b5b5));
        // Per-session results are cleared so the reset broadcast only forwards data from this
        // sync.
        hasSyncData = false;
        ecgMap.clear();
        oxMap.clear();
        dialogFragment = new UpLoadEcgDialogFragment();
        // Needs deviceInfo, which refreshUi loads in initialize.
        dialogFragment.setDeviceType(deviceInfo.getDeviceType());
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), TAG);
        ecgAndOxData = new HealthRecord();
        // When already connected, live measuring is stopped directly. Otherwise a connection is
        // scheduled, and onBleConnect stops measuring once it links.
        if (((FenreVanProCheckActivity) getActivity()).getBinder().isBleConnected()) {
            binder.stopMeasure();
        } else {
            binder.scheduleConnect(1);
        }
    }

}
