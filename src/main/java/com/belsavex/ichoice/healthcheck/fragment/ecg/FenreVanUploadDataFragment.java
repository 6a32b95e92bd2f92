/*
 * Shows the user's most recent stored ECG trace, heart rate and blood-oxygen reading, and
 * downloads stored records from a Bluetooth device through the host activity's service binder. A
 * sync press runs the permission and adapter checks, then startSync opens a progress dialog and
 * either starts the download at once or schedules a connection. The device callbacks build one
 * HealthRecord at a time in ecgAndOxData, save each to the database and group it by day in ecgMap
 * or oxMap. onLoadEnd reports the outcome to the dialog. A "resetState" broadcast then re-enables
 * the buttons and, if a sync produced data, hands both maps to the activity and opens the sync
 * details fragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgInfoBiggerActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanSyncDataInfoFragment;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.service.FenreVanService;
import com.belsavex.ichoice.healthcheck.view.EcgScaleView;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.healthcheck.view.NoPaddingTextView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

import ecg.analysis.EcgAnalyzer;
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
import app.model.DeviceInfo;
import app.model.HealthRecord;
import app.model.EcgData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.belsavex.datalib.EcgAndOxDataDao;

public class FenreVanUploadDataFragment extends BaseFragment implements BleCallback {

    /**
     * Log tag; getClass() gives the runtime class name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Message codes for bleHandler; MSG_CONNECT is accepted but does nothing.
     */
    private static final int MSG_CONNECT = 0;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_SHOWTOAST = 2;
    /**
     * Tracks whether the zoom buttons are visible; each tap on the ECG view flips it.
     */
    private boolean showZoomControls = true;
    /**
     * ECG gain factor, only ever 0.5, 1 or 2 (shown as 5, 10 and 20 mm/mV). Because only these
     * exact values are assigned, the == checks in the zoom listener are reliable.
     */
    private float mScale = 1.0f;
    /**
     * Samples of the latest stored trace, parsed from its comma-separated string in refreshUi.
     */
    private int[] ecgData;
    private CFT308Fragment.CFT308Listener listener;
    private UpLoadEcgDialogFragment dialogFragment;
    private EcgAndOxDataRepository fenreVanOperation;
    /**
     * Records saved during the current sync, keyed by measurement day as "yyyy-MM-dd". They are
     * cleared in startSync and handed to the activity by broadcastReceiver; oxMap does the same
     * for oxygen records.
     */
    private Map<String, ArrayList<HealthRecord>> ecgMap = new HashMap<>();
    private Map<String, ArrayList<HealthRecord>> oxMap = new HashMap<>();
    private FenreVanService.FenreVanServiceBinder binder;
    /**
     * Record being assembled from device callbacks. onRecordInfoResponse and onOxDataResponse
     * replace it, onEcgDataResponse fills it in, and onLoadEnd and startSync reset it.
     */
    private HealthRecord ecgAndOxData = new HealthRecord();
    /**
     * Only ever set to true, by refreshUi. It picks which card initialize and refreshUi show.
     */
    private boolean hasEcgOrOxData;
    /**
     * Set when a download ends successfully; broadcastReceiver opens the details fragment only
     * when it is set.
     */
    private boolean hasSyncData;
    /**
     * First device of type 2 for the current user; the ECG and oxygen records copy its equipment
     * type and name.
     */
    private DeviceInfo deviceInfo;

    @BindView(R.id.home_vEcgBarView)
    public EcgView homeVEcgBarView;
    @BindView(R.id.home_vScaleView)
    public EcgScaleView homeVScaleView;
    @BindView(R.id.home_zoomControls)
    public ZoomControlView homeZoomControls;
    @BindView(R.id.home_tv_scale)
    public TextView homeTvScale;
    @BindView(R.id.bt_sync)
    public TextView bt_sync;
    @BindView(R.id.bt_sync1)
    public TextView bt_sync1;
    @BindView(R.id.card_has_data)
    public CardView card_has_data;
    @BindView(R.id.card_no_data)
    public CardView card_no_data;
    @BindView(R.id.tv_heart_rate)
    public NoPaddingTextView txvMeanRate;
    @BindView(R.id.tv_last_ecg_measure_time)
    public TextView tv_last_ecg_measure_time;
    @BindView(R.id.iv_fangdajing)
    public ImageView iv_fangdajing;
    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_plus_rate)
    public TextView tv_plus_rate;
    @BindView(R.id.ll_ox)
    public LinearLayout ll_ox;

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_upload_data;
    }

    @Override
    public void initialize() {
        ((FenreVanCheckActivity) getActivity()).setEcgMeasureFragment(this);
        // Registers this fragment for device callbacks; onDestroy and onHiddenChanged remove it
        // again.
        binder = ((FenreVanCheckActivity) getActivity()).getBinder();
        binder.addListener(this);
        fenreVanOperation = new EcgAndOxDataRepository(getActivity());
        ((FenreVanCheckActivity) getActivity()).setEcgUploadHistoryDataFragment(this);
        if (((FenreVanCheckActivity) getActivity()).getBinder().isRealTimeMode()) {
            //当前是开启实时测量，先关闭
            ((FenreVanCheckActivity) getActivity()).getBinder().startEcg();
        }
        // The receiver resets the sync buttons and may switch fragments when an intent with action
        // "resetState" arrives; onDestroy unregisters it.
        try {//注册状态重置广播
            IntentFilter intentFilter = new IntentFilter("resetState");
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping the trace shows or hides the zoom buttons.
        homeVEcgBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showZoomControls) {
                    showZoomControls = false;
                    homeZoomControls.setVisibility(View.GONE);
                } else {
                    showZoomControls = true;
                    homeZoomControls.setVisibility(View.VISIBLE);
                }
            }
        });
        //Zoom buttons change the ECG gain
        homeZoomControls.setOnButtonClicked(new ZoomControlView.ZoomControlListener() {
            @Override
            public void onZoomOut() {
                // Zooming out steps 2 → 1 → 0.5 and disables the right button at 0.5, so the scale
                // cannot go lower. At 0.5 neither branch matches, and the scale stays put. The
                // left button is always re-enabled.
                if (mScale == 2f) {
                    mScale = 1f;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1f) {
                    mScale = 0.5f;
                    homeTvScale.setText("5mm/mV");
                    homeZoomControls.setRightEnable(false);
                }
                homeZoomControls.setLeftEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }

            @Override
            public void onZoomIn() {
                // Zooming in mirrors onZoomOut: 0.5 → 1 → 2, with the left button disabled at 2.
                if (mScale == 0.5f) {
                    mScale = 1f;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1f) {
                    mScale = 2f;
                    homeTvScale.setText("20mm/mV");
                    homeZoomControls.setLeftEnable(false);
                }
                homeZoomControls.setRightEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }
        });

        // Runs before the card choice below so that hasEcgOrOxData reflects the database.
        refreshUi();

        iv_fangdajing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a serializable EcgData from the newest ECG record and passes it under the
                // key "Data". With no stored ECG record it shows a toast and does not open the
                // activity.
                Intent intent = new Intent(getActivity(), EcgInfoBiggerActivity.class);
                EcgData ecgDataInfo = new EcgData();
                // The same query as refreshUi but without the limit(1) step. Only the first record is
                // passed to the enlarged view.
                List<HealthRecord> list = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao()
                        .queryBuilder().where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()), EcgAndOxDataDao.Properties.EcgData.isNotNull()).orderDesc(EcgAndOxDataDao.Properties.EcgMeasureTime).list();
                // Refreshes the deviceInfo field as refreshUi does; get(0) requires at least one
                // matching device.
                List<DeviceInfo> deviceInfo = new DeviceInfoRepo(IchoiceApplication.getContext()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
                FenreVanUploadDataFragment.this.deviceInfo = deviceInfo.get(0);
                if (!list.isEmpty()) {
                    HealthRecord healthRecord = list.get(0);
                    ecgDataInfo.setUserId(healthRecord.getUserId());
                    ecgDataInfo.setUuid(healthRecord.getUuid());
                    ecgDataInfo.setStartDate(healthRecord.getEcgMeasureStartTime());
                    ecgDataInfo.setEndDate(healthRecord.getEcgMeasureEndTime());
                    ecgDataInfo.setMeasureTime(healthRecord.getMeasureTime());
                    ecgDataInfo.setEcgTime(healthRecord.getEcgTime());
                    ecgDataInfo.setEcgData(healthRecord.getEcgData());
                    ecgDataInfo.setDecodeBpm(healthRecord.getDecodeBpm());
                    ecgDataInfo.setPlotCoefficient(healthRecord.getPlotCoefficient());
                    ecgDataInfo.setEquipmentType(healthRecord.getEquipmentType());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", ecgDataInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils2.showLongStringToast(getActivity(), getString(R.string.no_data));
                }
            }
        });
        // The sync button that is visible (bt_sync1 on the data card, bt_sync on the empty card)
        // is the one passed to the listener.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows the measurement tips dialog; the user cannot cancel it by tapping outside or pressing
     * back.
     */
    private void tipsDialog() {
        DialogFragment tipsDialogFragment = new EcgTipsDialogFragment();
        tipsDialogFragment.setCancelable(false);
        tipsDialogFragment.show(getFragmentManager(), getClass().getSimpleName());
    }

    public CFT308Fragment.CFT308Listener getListener() {
        return listener;
    }

    public void setListener(CFT308Fragment.CFT308Listener listener) {
        this.listener = listener;
    }

    /**
     * 点击控件事件处理
     *
     * @param view
     */
    @OnClick({R.id.iv_hr, R.id.bt_tips, R.id.bt_sync, R.id.bt_sync1})
    public void onClick(View view) {
        // Both sync buttons share one path. Their selected state is set by startSync and cleared
        // by broadcastReceiver, so presses during a running sync are ignored.
        switch (view.getId()) {
            case R.id.bt_sync:
            case R.id.bt_sync1: {
                if (!bt_sync1.isSelected() && !bt_sync.isSelected()) {
                    if (binder != null && binder.isQuittingRealTimeMeasure()) {
                        //正在退出不能点击同步
                        ToastUtils2.showLongStringToast(getActivity(), getString(R.string.quiting_real_time_measure));
                    } else {
                        // With permissions granted, it goes on to the adapter check. Otherwise it
                        // records on the activity that a history sync was requested before asking
                        // for permissions. Nothing happens if the binder does not report that a
                        // request is needed.
                        if (PermissionUtil.hasBluetoothPermissions()) {
                            checkBleEnableAndStartConnectDevice();
                        } else if (binder != null && binder.isNeedRequestBlePermission()) {
                            if (getActivity() != null && getActivity() instanceof FenreVanCheckActivity) {
                                ((FenreVanCheckActivity) getActivity()).setSyncHistory(true);
                            }
                            PermissionUtil.requestBlePermissions();
                        }
                    }
                }
                break;
            }
            case R.id.bt_tips: {
                tipsDialog();
                break;
            }
            case R.id.iv_hr: {
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_hr));
                break;
            }
        }
    }

    /**
     * Check whether bluetooth adapter is enable.
     */
    private void checkBleEnableAndStartConnectDevice() {
        // If the adapter is ready, the sync starts. Otherwise, if the binder asks for it, the
        // activity is flagged for a history sync and the system prompt to turn on Bluetooth is
        // shown.
        if (PermissionUtil.isBluetoothReady()) {

            startSync();
        } else {
            if (binder != null && binder.isNeedRequestOpenBle()) {
                if (getActivity() != null && getActivity() instanceof FenreVanCheckActivity) {
                    ((FenreVanCheckActivity) getActivity()).setSyncHistory(true);
                }
                PermissionUtil.startEnableBluetoothActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses the receiver and listener registrations made in initialize.
        getActivity().unregisterReceiver(broadcastReceiver);
        binder.removeListener(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT: {
                    break;
                }
                case MSG_REFRESH: {
                    refreshUi();
                    break;
                }
                case MSG_SHOWTOAST: {
                    // For MSG_SHOWTOAST, arg1 carries a string resource id. The value -1 means the
                    // text is in obj as a String.
                    int resId = msg.arg1;
                    if (resId != -1) {
                        ToastUtils2.showLongStringToast(getActivity(), getString(resId));
                    } else {
                        String error = (String) msg.obj;
                        ToastUtils2.showLongStringToast(getActivity(), error);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Loads the newest record with ECG data for the current user (ordered by ECG measure time, one
     * row) and draws its heart rate, time and trace. It then, when the activity allows oxygen,
     * shows the newest oxygen reading, and switches to the data card if either was found.
     */
    private void refreshUi() {
        List<HealthRecord> list = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao()
                .queryBuilder().where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()), EcgAndOxDataDao.Properties.EcgData.isNotNull()).orderDesc(EcgAndOxDataDao.Properties.EcgMeasureTime).limit(1).list();
        List<DeviceInfo> deviceInfo = new DeviceInfoRepo(IchoiceApplication.getContext()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        // get(0) requires the user to have at least one device of type 2; the first one is kept.
        this.deviceInfo = deviceInfo.get(0);
        if (!list.isEmpty()) {
            hasEcgOrOxData = true;
            ecgAndOxData = list.get(0);
            Logger.log(TAG, ecgAndOxData.toString());
            txvMeanRate.setText(ecgAndOxData.getDecodeBpm() + "");
            String time = ecgAndOxData.getEcgMeasureTime();
            try {
                // Keeps the first 16 characters of a "yyyy-MM-dd HH:mm:ss" value, through the
                // minutes, and turns dashes into slashes. A null or shorter string throws, is
                // caught, and leaves the label empty.
                tv_last_ecg_measure_time.setText(time.substring(0, 16).replace("-", "/"));
            } catch (Exception e) {
                tv_last_ecg_measure_time.setText("");
            }

            ecgData = new int[0];
            // Samples are stored as comma-separated integers, e.g. "12,-3,40" becomes {12, -3,
            // 40}. A stored empty string leaves a zero-length array.
            if (!"".equals(ecgAndOxData.getEcgData())) {
                String ecg = ecgAndOxData.getEcgData();
                String[] ecgDataS = ecg.split(",");
                ecgData = new int[ecgDataS.length];
                for (int i = 0; i < ecgDataS.length; i++) {
                    ecgData[i] = Integer.parseInt(ecgDataS[i]);
                }
            }
            // Integer division: 15000 samples give 2, and fewer than 7500 give 0.
            homeVEcgBarView.setmP10bDefaultWidth(ecgData.length / 7500);
            homeVEcgBarView.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
            homeVEcgBarView.setType("P10");
            homeVEcgBarView.setEcgData(ecgData);
        }

        if (FenreVanCheckActivity.cantainsOx) {
            // Unlike the ECG query, this one does not require ECG data, and it orders by oxygen
            // measure time.
            List<HealthRecord> list1 = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao()
                    .queryBuilder().where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).orderDesc(EcgAndOxDataDao.Properties.OxMeasureTime).limit(1).list();
            // A row counts as an oxygen reading only when both SpO2 and pulse rate are non-zero.
            if (!list1.isEmpty() && list1.get(0).getBloodOxygen() != 0 && list1.get(0).getPulseRate() != 0) {
                hasEcgOrOxData = true;
                tv_spo2.setText(list1.get(0).getBloodOxygen() + "");
                tv_plus_rate.setText(list1.get(0).getPulseRate() + "");
            }
        } else {
            // INVISIBLE rather than GONE, so the oxygen area keeps its space in the layout.
            ll_ox.setVisibility(View.INVISIBLE);
        }
        // No else branch: once data has been shown, the card never switches back to the empty
        // view.
        if (hasEcgOrOxData) {
            card_no_data.setVisibility(View.GONE);
            card_has_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {

    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {
        // Starts the download only when the connection was scheduled by startSync, which the
        // selected buttons show. Connections made for other reasons are left alone.
        if (binder != null) {
            if (bt_sync1.isSelected() || bt_sync.isSelected()) {
                binder.stopEcg();
            }
        }
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
        // dialogFragment is null until the first sync. While it is animating, the failure is not
        // passed to it.
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, getString(R.string.device_disconnect));
        }
        Logger.log(TAG, " onDisconnected ");
    }

    @Override
    public void onLoadBegin() {
        Logger.log(TAG, " onLoadBegin ");
    }

    @Override
    public void onLoadEnd(boolean success, String errorMsg, String type) {
        // On failure the dialog shows the device's message. On success it looks at the last record
        // built during the load, whether ECG or oxygen.
        if (!success) {
            if (dialogFragment != null && !dialogFragment.isAnimation()) {
                dialogFragment.linkState(false, errorMsg);
            }
        } else {
            hasSyncData = true;
            // A record with ECG text or a non-zero SpO2 counts as data. For example, a final
            // oxygen reading of 98 passes even when no ECG arrived.
            if (!StringUtils.isBlank(ecgAndOxData.getEcgData()) || ecgAndOxData.getBloodOxygen() != 0) {
                bleHandler.obtainMessage(MSG_REFRESH).sendToTarget();
                if (dialogFragment != null && !dialogFragment.isAnimation()) {
                    dialogFragment.linkState(true, getString(R.string.w628_state_sync_success));
                    fenreVanOperation.refreshSyncState();
                }
            } else {
                dialogFragment.linkState(true, getString(R.string.error_null_data));
            }
        }
        // Cleared in every case, so the next load starts from an empty record.
        ecgAndOxData = new HealthRecord();
    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg) {
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, errorMsg);
        }
        Logger.log(TAG, " onError   deviceType " + deviceType + "  errorMsg " + errorMsg);
    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, getString(R.string.error_scan_timeout));
        }
        Logger.log(TAG, " onScanTimeout ");
    }

    @Override
    public boolean onEcgDataResponse(String ecgData) {
        boolean isSuccess = true;
        // A response equal to this exact value while in real-time mode makes the binder call
        // startEcg.
        if (ecgData.toLowerCase().equals("55aa9501000096") && ((FenreVanCheckActivity) getActivity()).getBinder().isRealTimeMode()) {
            //停止实时测量
            ((FenreVanCheckActivity) getActivity()).getBinder().startEcg();
        }
        // Only a response with this prefix and exactly 22512 characters is stored. Any other
        // response returns true without saving anything.
        if (ecgData.toLowerCase().startsWith("55aa69") && ecgData.length() == 22512) {
            String ecgStr = EcgAnalyzer.parseEcgHexTrim(ecgData);
            // Completes the record created by onRecordInfoResponse, which must arrive first. That
            // record supplies the measure time used for the day key below; deviceInfo must already
            // be set by refreshUi.
            ecgAndOxData.setEquipmentType(deviceInfo.getEquipmentType());
            ecgAndOxData.setDeviceName(deviceInfo.getDeviceName());
            ecgAndOxData.setEcgData(ecgStr);
            ecgAndOxData.setUuid(UuidUtils.generateUuid());
            ecgAndOxData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            ecgAndOxData.setPlotCoefficient(264);

            String lastUpdateTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            ecgAndOxData.setLastUpdateTime(lastUpdateTime);
            // Reduces the measure time to its day, so all records from one day share a list. A
            // measure time not in "yyyy-MM-dd HH:mm:ss" form would not give a usable key.
            String measureEcgTime = DateUtils2.formatDate(DateUtils2.parseDate(ecgAndOxData.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");

            ArrayList<HealthRecord> ecgAndOxDataList;
            // A new day gets a fresh list; an existing day's list is extended. In both cases the
            // list is put back in the map.
            if (!ecgMap.containsKey(measureEcgTime)) {
                ecgAndOxDataList = new ArrayList<>();
                ecgAndOxDataList.add(ecgAndOxData);
            } else {
                ecgAndOxDataList = ecgMap.get(measureEcgTime);
                ecgAndOxDataList.add(ecgAndOxData);
            }
            for (HealthRecord HealthRecord : ecgAndOxDataList) {
                Logger.log(TAG, "measureEcgTime  " + measureEcgTime + "    ecgAndOxDataList.size()   " + ecgAndOxDataList.size() + "  ecgAndOxData " + HealthRecord.toString());
            }
            ecgMap.put(measureEcgTime, ecgAndOxDataList);
            ecgAndOxData.setAiDiagnosisSoftVersionCode(4);
            ecgAndOxData.setAiDiagnosisResult(EcgAnalyzer.buildAnalysisJson(getActivity(), ecgAndOxData));
            // insertGetId returning -1 means the insert failed; that result is returned to the
            // caller.
            isSuccess = fenreVanOperation.insertGetId(ecgAndOxData) != -1;
            RecentMeasureSync.syncEcg();
        }
        return isSuccess;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the selected state and restores the blue style, so the sync buttons accept
            // presses again.
            bt_sync.setSelected(false);
            bt_sync1.setSelected(false);
            bt_sync.setBackground(getResources().getDrawable(R.mipmap.ecg_ox_bt_blue_press));
            bt_sync.setTextColor(getResources().getColor(R.color.color_ffffff));
            bt_sync1.setBackground(getResources().getDrawable(R.mipmap.ecg_ox_bt_blue_press));
            bt_sync1.setTextColor(getResources().getColor(R.color.color_ffffff));

            if (((FenreVanCheckActivity) getActivity()).getBinder().isRealTimeMode()) {
                //如果开启了实时测量，直接关闭
                ((FenreVanCheckActivity) getActivity()).getBinder().startEcg();
            }
            // Switches to the details screen only after a successful load that saved at least one
            // ECG or oxygen record in this session.
            if (hasSyncData && (!ecgMap.isEmpty() || !oxMap.isEmpty())) {
                ((FenreVanCheckActivity) getActivity()).setEcgMap(ecgMap);
                ((FenreVanCheckActivity) getActivity()).setOxMap(oxMap);
                switchFragment(new FenreVanSyncDataInfoFragment(), R.id.fl_ecg);
            }
        }
    };

    @Override
    public boolean onOxDataResponse(String measureTime, int spo2, int heartRate) {
        // Each oxygen reading gets its own new record, with the measure time used for both general
        // and oxygen time. Any record started by onRecordInfoResponse and not yet completed is
        // dropped here.
        ecgAndOxData = new HealthRecord();
        ecgAndOxData.setEquipmentType(deviceInfo.getEquipmentType());
        ecgAndOxData.setDeviceName(deviceInfo.getDeviceName());
        ecgAndOxData.setMeasureTime(measureTime);
        ecgAndOxData.setOxMeasureTime(measureTime);
        ecgAndOxData.setBloodOxygen(spo2);
        ecgAndOxData.setPulseRate(heartRate);
        ecgAndOxData.setUuid(UuidUtils.generateUuid());
        ecgAndOxData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        String lastUpdateTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        ecgAndOxData.setLastUpdateTime(lastUpdateTime);
        // Groups by day as in onEcgDataResponse, so readings from one day end up in one oxMap
        // list.
        String measureOxTime = DateUtils2.formatDate(DateUtils2.parseDate(ecgAndOxData.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        if (!oxMap.containsKey(measureOxTime)) {
            ArrayList<HealthRecord> ecgAndOxDataList = new ArrayList<>();
            ecgAndOxDataList.add(ecgAndOxData);
            oxMap.put(measureOxTime, ecgAndOxDataList);
        } else {
            List<HealthRecord> ecgAndOxDataList = oxMap.get(measureOxTime);
            ecgAndOxDataList.add(ecgAndOxData);
            oxMap.put(measureOxTime, (ArrayList<HealthRecord>) ecgAndOxDataList);
        }
        boolean isSuccess;
        ecgAndOxData.setAiDiagnosisSoftVersionCode(4);
        ecgAndOxData.setAiDiagnosisResult(EcgAnalyzer.buildAnalysisJson(getActivity(), ecgAndOxData));
        // Saved at once, and the insert result is returned as in onEcgDataResponse.
        isSuccess = fenreVanOperation.insertGetId(ecgAndOxData) != -1;

        RecentMeasureSync.syncEcg();
        return isSuccess;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {
        // Starts a new record for the ECG data that onEcgDataResponse will add. ecgResult and
        // ecgErrorCode are not stored.
        ecgAndOxData = new HealthRecord();
        ecgAndOxData.setEcgTime(recordInfo);
        ecgAndOxData.setEcgMeasureTime(measureTime);
        ecgAndOxData.setMeasureTime(measureTime);
        ecgAndOxData.setDecodeBpm(ecgHeartRate);
    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] result) {

    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Callbacks reach this fragment only while it is visible: the listener is added when it is
        // shown and removed when it is hidden.
        if (!hidden) {
            binder.addListener(this);
            if (((FenreVanCheckActivity) getActivity()).getBinder().isRealTimeMode()) {
                //当前是开启实时测量，先关闭
                ((FenreVanCheckActivity) getActivity()).getBinder().startEcg();
            }
            // The refresh runs on the UI thread because it changes views.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUi();
                }
            });
        } else {
            binder.removeListener(this);
        }
    }

    public void startSync() {
        // Selecting both buttons blocks further sync presses until broadcastReceiver resets them.
        // The grey style shows the busy state.
        bt_sync1.setSelected(true);
        bt_sync.setSelected(true);
        bt_sync.setBackground(getResources().getDrawable(R.mipmap.ecg_ox_bt_normal_press));
        bt_sync.setTextColor(getResources().getColor(R.color.color_b5b5b5));
        bt_sync1.setBackground(getResources().getDrawable(R.mipmap.ecg_ox_bt_normal_press));
        bt_sync1.setTextColor(getResources().getColor(R.color.color_b5b5b5));
        // Resets the per-session data, so the receiver later hands over only what this sync
        // downloaded.
        hasSyncData = false;
        ecgMap.clear();
        oxMap.clear();
        // A new non-cancelable progress dialog for each sync. The device callbacks report to it
        // through linkState.
        dialogFragment = new UpLoadEcgDialogFragment();
        dialogFragment.setDeviceType(deviceInfo.getEquipmentType());
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), TAG);
        ecgAndOxData = new HealthRecord();
        // With the link up, stopEcg starts the download at once; otherwise a connection is
        // scheduled, and onBleConnect sends it.
        if (((FenreVanCheckActivity) getActivity()).getBinder().isBleConnected()) {
            binder.stopEcg();
        } else {
            binder.scheduleConnect(1);
        }
    }
}
