/*
 * Shows the current user's latest stored ECG waveform and oximeter readings, and runs a Bluetooth
 * sync of history records from the device through the activity's service binder. The fragment
 * registers itself as a BleCallback listener while visible. A sync button press passes permission
 * and adapter checks, then startSync locks the buttons, opens a progress dialog and either stops
 * measurement or schedules a connect. Device callbacks then build records in the shared
 * ecgAndOxData field, save them, and group them by day in ecgMap and oxMap; onLoadEnd reports the
 * outcome. A "resetState" broadcast unlocks the buttons and, if the sync produced records, hands
 * the maps to the activity and switches to the sync detail fragment.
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
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgHcgCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgInfoBiggerActivity;
import com.belsavex.ichoice.healthcheck.fragment.temperature.CFT308Fragment;
import com.belsavex.ichoice.healthcheck.service.EcgHcgService;
import com.belsavex.ichoice.healthcheck.view.EcgScaleView;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.healthcheck.view.NoPaddingTextView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;
import app.device.util.DialogHelper;
import app.data.ecg.BaseDao;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.RecentMeasureSync;
import ble.util.DateUtil;
import ecg.analysis.EcgAnalyzer;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;
import app.model.DeviceInfo;
import app.model.EcgData;
import app.model.HealthRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.belsavex.datalib.EcgAndOxDataDao;

public class EcgHcgUploadDataFragment extends BaseFragment implements BleCallback {


    @BindView(R.id.bt_sync)
    public TextView bt_sync;
    @BindView(R.id.bt_sync1)
    public TextView bt_sync1;
    @BindView(R.id.card_has_data)
    public CardView card_has_data;
    @BindView(R.id.card_no_data)
    public CardView card_no_data;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_plus_rate)
    public TextView tv_plus_rate;
    @BindView(R.id.tv_last_ecg_measure_time)
    public TextView tv_last_ecg_measure_time;
    @BindView(R.id.home_tv_scale)
    public TextView homeTvScale;
    @BindView(R.id.ll_ox)
    public LinearLayout ll_ox;
    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    @BindView(R.id.iv_fangdajing)
    public ImageView iv_fangdajing;
    @BindView(R.id.home_vEcgBarView)
    public EcgView homeVEcgBarView;
    @BindView(R.id.tv_heart_rate)
    public NoPaddingTextView txvMeanRate;
    @BindView(R.id.home_vScaleView)
    public EcgScaleView homeVScaleView;
    @BindView(R.id.home_zoomControls)
    public ZoomControlView homeZoomControls;

    /**
     * Used as the log tag and as the fragment-manager tag of the upload dialog.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Message codes for bleHandler; MSG_CONNECT is accepted but does nothing.
     */
    private static final int MSG_CONNECT = 0;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_SHOWTOAST = 2;

    private DeviceInfo deviceInfo;
    /**
     * Tracks whether the zoom controls are showing; a tap on the waveform flips it.
     */
    private boolean showZoomControls = true;
    /**
     * Vertical scale shared by the scale view and the ECG view; only 0.5, 1 and 2 are used,
     * labelled 5, 10 and 20 mm/mV.
     */
    private float mScale = 1;
    private EcgHcgService.LocalBinder binder;
    /**
     * Upload progress dialog; null until the first startSync, so callbacks check it before use.
     */
    private UpLoadEcgDialogFragment dialogFragment;
    private CFT308Fragment.CFT308Listener listener;
    // 获取的ecg数据
    private int[] ecgData;
    /**
     * Set true by refreshUi when stored ECG or oximeter data exists and never reset here; it picks
     * which card and sync button are shown.
     */
    private boolean hasEcgOrOxData;
    /**
     * Cleared by startSync and set by a successful onLoadEnd; the reset broadcast only opens the
     * detail fragment when it is true.
     */
    private boolean hasSyncData;
    /**
     * Records synced in the current session, keyed by measurement day in "yyyy-MM-dd" form;
     * cleared at each startSync.
     */
    private Map<String, ArrayList<HealthRecord>> ecgMap = new HashMap<>();
    private Map<String, ArrayList<HealthRecord>> oxMap = new HashMap<>();
    /**
     * Record being assembled by the device callbacks; refreshUi also overwrites it with the latest
     * stored ECG record, so startSync and onLoadEnd replace it with a fresh one.
     */
    private HealthRecord ecgAndOxData = new HealthRecord();
    /**
     * Repository used to insert synced records and to update sync state after success.
     */
    private EcgAndOxDataRepository fenreVanOperation;

    /**
     * Handler() binds to the looper of the thread that creates the fragment; onLoadEnd posts
     * MSG_REFRESH here, so refreshUi runs in handleMessage rather than inside the callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT:
                    break;
                case MSG_REFRESH:
                    refreshUi();
                    break;
                //Toast提示信息
                case MSG_SHOWTOAST:
                    // arg1 carries a string resource id; -1 means the toast text is in obj
                    // instead.
                    int resId = msg.arg1;
                    if (resId != -1) {
                        ToastUtils2.showLongStringToast(getActivity(), getString(resId));
                    } else {
                        String text = (String) msg.obj;
                        ToastUtils2.showLongStringToast(getActivity(), text);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reacts to the "resetState" action registered in initialize, which marks the end of a sync
     * session.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the selection unlocks onClick, which ignores taps while either sync button
            // is selected.
            bt_sync.setSelected(false);
            bt_sync1.setSelected(false);
            bt_sync.setBackground(getResources().getDrawable(R.mipmap.ecg_ox_bt_blue_press));
            bt_sync.setTextColor(getResources().getColor(R.color.color_ffffff));

            bt_sync1.setBackground(getResources().getDrawable(R.mipmap.ecg_ox_bt_blue_press));
            bt_sync1.setTextColor(getResources().getColor(R.color.color_ffffff));

            // Measurement was stopped for the sync, so it is restarted if the device is still
            // connected.
            if (((EcgHcgCheckActivity) getActivity()).getBinder().isBleConnected()) {
                ((EcgHcgCheckActivity) getActivity()).getBinder().startMeasure();
            }
            // Needs a successful load and at least one non-empty map; a sync that returned nothing
            // stays on this screen.
            if (hasSyncData && !(ecgMap.isEmpty() && oxMap.isEmpty())) {
                ((EcgHcgCheckActivity) getActivity()).setEcgMap(ecgMap);
                ((EcgHcgCheckActivity) getActivity()).setOxMap(oxMap);
                switchFragment(new EcgHcgSyncDataInfoFragment(), R.id.fl_ecg);
            }
        }
    };


    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_upload_data;
    }

    @Override
    public void initialize() {
        ((EcgHcgCheckActivity) getActivity()).setEcgMeasureFragment(this);
        binder = ((EcgHcgCheckActivity) getActivity()).getBinder();
        binder.addListener(this);
        fenreVanOperation = new EcgAndOxDataRepository(getActivity());
        ((EcgHcgCheckActivity) getActivity()).setEcgUploadHistoryDataFragment(this);
        if (((EcgHcgCheckActivity) getActivity()).getBinder().isBleConnected()) {
            ((EcgHcgCheckActivity) getActivity()).getBinder().startMeasure();
        }

        //注册广播  监听状态重置
        try {
            // A failed registration is only printed, and setup continues.
            IntentFilter intentFilter = new IntentFilter("resetState");
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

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

        // Zoom out steps 2 to 1 to 0.5 and zoom in steps 0.5 to 1 to 2; at an end the matching
        // button is disabled. For example, at 1.0 zoom out sets 0.5, shows "5mm/mV" and disables
        // the right button; a further zoom out matches neither branch and keeps 0.5.
        homeZoomControls.setOnButtonClicked(new ZoomControlView.ZoomControlListener() {
            @Override
            public void onZoomOut() {
                if (mScale == 2.0F) {
                    mScale = 1.0F;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1.0F) {
                    mScale = 0.5F;
                    homeTvScale.setText("5mm/mV");
                    homeZoomControls.setRightEnable(false);
                }
                homeZoomControls.setLeftEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }

            @Override
            public void onZoomIn() {
                if (mScale == 0.5F) {
                    mScale = 1.0F;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1.0F) {
                    mScale = 2.0F;
                    homeTvScale.setText("20mm/mV");
                    homeZoomControls.setLeftEnable(false);
                }
                homeZoomControls.setRightEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }
        });
        // Runs before the card choice below, so hasEcgOrOxData and deviceInfo reflect stored data.
        refreshUi();
        iv_fangdajing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the enlarged waveform screen with the newest stored ECG record, passed as
                // a Serializable EcgData under "Data".
                Intent intent = new Intent(getActivity(), EcgInfoBiggerActivity.class);//参数1上下文，参数2是要跳转到哪里
                EcgData data = new EcgData();

                //将ecg数据传到大界面上
                List<HealthRecord> ecgAndOxList = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder().where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()), EcgAndOxDataDao.Properties.EcgData.isNotNull()).orderDesc(EcgAndOxDataDao.Properties.EcgMeasureTime).list();
                // get(0) needs at least one device of type 2 for the user; an empty list throws
                // IndexOutOfBoundsException.
                List<DeviceInfo> deviceList = new DeviceInfoRepo(IchoiceApplication.getContext()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
                deviceInfo = deviceList.get(0);

                if (!ecgAndOxList.isEmpty()) {
                    HealthRecord ecgAndOxData = ecgAndOxList.get(0);
                    data.setUserId(ecgAndOxData.getUserId());
                    data.setUuid(ecgAndOxData.getUuid());
                    // The fields do not map by name: setMeasureTime takes the ECG start time, and
                    // setStartDate takes the record's general measure time.
                    data.setMeasureTime(ecgAndOxData.getEcgMeasureStartTime());
                    data.setEndDate(ecgAndOxData.getEcgMeasureEndTime());
                    data.setStartDate(ecgAndOxData.getMeasureTime());
                    data.setEcgTime(ecgAndOxData.getEcgTime());
                    data.setEcgData(ecgAndOxData.getEcgData());
                    data.setDecodeBpm(ecgAndOxData.getDecodeBpm());
                    data.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
                    data.setEquipmentType(ecgAndOxData.getEquipmentType());

                    Bundle bundle = new Bundle();

                    bundle.putSerializable("Data", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils2.showLongStringToast(getActivity(), getString(R.string.no_data));
                }
            }
        });
        // The listener is handed whichever sync button is visible: bt_sync1 on the data card,
        // bt_sync on the empty card.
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
     * Both sync buttons share one path, and a press while either is selected is ignored, so only
     * one sync runs at a time.
     */
    @OnClick({R.id.bt_sync, R.id.iv_hr, R.id.bt_sync1,R.id.bt_tips})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_sync:
            case R.id.bt_sync1:
                if (!(bt_sync1.isSelected() || bt_sync.isSelected())) {
                    //判断是否实时
                    if (binder != null && binder.getRealTimeMode()) {
                        ToastUtils2.showLongStringToast(getActivity(), getString(R.string.quiting_real_time_measure));
                        return;
                    }
                    if (PermissionUtil.hasBluetoothPermissions()) {
                        checkBleEnableAndStartConnectDevice();
                    } else {
                        //请求权限
                        if (binder != null && binder.getNeedRequestBlePermission()) {
                            // Before asking for permissions, the activity is marked with
                            // setSyncHistory(true).
                            if (getActivity() != null && getActivity() instanceof EcgHcgCheckActivity) {
                                ((EcgHcgCheckActivity) getActivity()).setSyncHistory(true);
                            }
                            PermissionUtil.requestBlePermissions();
                        }
                    }

                }
                break;
            case R.id.iv_hr:
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_hr));
                break;
            case R.id.bt_tips:
                tipsDialog();
                break;
        }
    }
    //使用注意对话框
    private void tipsDialog() {
        //tips dialog
        DialogFragment dialogFragment = new EcgTipsDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), getClass().getSimpleName());
    }

    //请求打开蓝牙
    private void checkBleEnableAndStartConnectDevice() {
        if (PermissionUtil.isBluetoothReady()) {
            startSync();
        } else {
            if (binder != null && binder.getNeedRequestOpenBle()) {
                //请求打开蓝牙
                if (getActivity() != null && getActivity() instanceof EcgHcgCheckActivity) {
                    ((EcgHcgCheckActivity) getActivity()).setSyncHistory(true);
                }
                PermissionUtil.startEnableBluetoothActivity();
            }
        }
    }

    /**
     * Locks and greys both buttons, resets session state, and shows a non-cancelable dialog for
     * the device type. deviceInfo must already be loaded by refreshUi, or getDeviceType fails.
     */
    public void startSync() {

        bt_sync1.setSelected(true);
        bt_sync.setSelected(true);
        bt_sync.setBackground(getResources().getDrawable(R.mipmap.ecg_ox_bt_normal_press));
        bt_sync.setTextColor(getResources().getColor(R.color.color_b5b5b5));
        bt_sync1.setBackground(getResources().getDrawable(R.mipmap.ecg_ox_bt_normal_press));
        bt_sync1.setTextColor(getResources().getColor(R.color.color_b5b5b5));
        hasSyncData = false;
        ecgMap.clear();
        oxMap.clear();
        dialogFragment = new UpLoadEcgDialogFragment();
        dialogFragment.setDeviceType(deviceInfo.getDeviceType());
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), this.TAG);
        ecgAndOxData = new HealthRecord();
        // When connected, measurement is stopped right away; otherwise a connect is scheduled, and
        // onBleConnect stops measurement once the link is up.
        if (((EcgHcgCheckActivity) getActivity()).getBinder().isBleConnected()) {
            binder.stopMeasure();
        } else {
            binder.scheduleConnect(1);
        }
    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] cmd) {

    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String name) {

    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {
        // Only acts during a sync, which is marked by a selected button; plain connects leave
        // measurement running.
        if (binder != null && (bt_sync1.isSelected() || bt_sync.isSelected())) {
            binder.stopMeasure();
        }
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
        // Failure is shown in the dialog only while it is not animating.
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, getString(R.string.device_disconnect));
        }
        Logger.debug(TAG, " onDisconnected ");
    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, getString(R.string.error_scan_timeout));
        }
        Logger.debug(TAG, " onScanTimeout ");
    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg) {
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            dialogFragment.linkState(false, errorMsg);
        }
        Logger.debug(TAG, " onError   deviceType " + deviceType + "  errorMsg " + errorMsg);
    }

    @Override
    public void onLoadBegin() {
        Logger.debug(TAG, " onLoadBegin ");
    }

    @Override
    public void onLoadEnd(boolean status, String errorMessage, String type) {
        Logger.info(TAG, " onLoadEnd   状态 " + status + "  errorMsg " + errorMessage);

        if (!status) {
            if (dialogFragment != null && !dialogFragment.isAnimation()) {
                dialogFragment.linkState(false, errorMessage);
            }
        } else {
            hasSyncData = true;
            // The record tested is the last one built by the callbacks. If it ends with an
            // oximeter reading of spo2 98, the success branch runs even when no waveform arrived.
            if (StringUtils.isBlank(ecgAndOxData.getEcgData()) && ecgAndOxData.getBloodOxygen() == 0) {
                dialogFragment.linkState(true, getString(R.string.error_null_data));
            } else {
                // The UI refresh is posted to bleHandler; success text and refreshSyncState only
                // run if the dialog is not animating.
                bleHandler.obtainMessage(MSG_REFRESH).sendToTarget();
                if (dialogFragment != null && !dialogFragment.isAnimation()) {
                    dialogFragment.linkState(true, getString(R.string.w628_state_sync_success));
                    fenreVanOperation.refreshSyncState();
                }
            }

        }
        ecgAndOxData = new HealthRecord();
    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }

    @Override
    public boolean onEcgDataResponse(String ecgData) {
        boolean flag = true;
        // When the device sends this exact frame (case-insensitive) while connected, measurement
        // is started.
        if (ecgData.toLowerCase().equals("55aa9501000096") && ((EcgHcgCheckActivity) getActivity()).getBinder().isBleConnected()) //确认测量开始
        {
            ((EcgHcgCheckActivity) getActivity()).getBinder().startMeasure();
        }

        // Only frames with this prefix and exactly 22512 hex characters are treated as a waveform.
        if (ecgData.toLowerCase().startsWith("55aa69") && ecgData.length() == 22512) {
            // 解析波形
            String result = EcgAnalyzer.parseEcgHexTrim(ecgData);
            // Fills the record opened by onRecordInfoResponse, keeping its measure time, heart
            // rate and ECG time.
            ecgAndOxData.setEquipmentType(deviceInfo.getDeviceType());
            ecgAndOxData.setDeviceName(deviceInfo.getDeviceName());
            ecgAndOxData.setEcgData(result);
            ecgAndOxData.setUuid(UuidUtils.generateUuid());
            ecgAndOxData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            // Fixed plot coefficient stored with each synced waveform; refreshUi passes it to
            // EcgView.
            ecgAndOxData.setPlotCoefficient(264);
            String lastUpdateTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            ecgAndOxData.setLastUpdateTime(lastUpdateTime);
            // The day key comes from the MeasureTime set by onRecordInfoResponse, so that callback
            // must come before this frame.
            String measureEcgTimeDay = DateUtils2.format(DateUtils2.parse(ecgAndOxData.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
            List<HealthRecord> ecgAndOxDataList;
            if (!ecgMap.containsKey(measureEcgTimeDay)) {
                ecgAndOxDataList = new ArrayList<>();
                ecgAndOxDataList.add(ecgAndOxData);
            } else {
                ecgAndOxDataList = ecgMap.get(measureEcgTimeDay);
                ecgAndOxDataList.add(ecgAndOxData);
            }
            for (HealthRecord healthRecord : ecgAndOxDataList) {
                Logger.debug(TAG, "measureEcgTime  " + measureEcgTimeDay + "    ecgAndOxDataList.size()   " + ecgAndOxDataList.size() + "  ecgAndOxData " + healthRecord.toString());
            }
            // The same list object gets the record in both branches; put stores a new list for a
            // first-seen day.
            ecgMap.put(measureEcgTimeDay, (ArrayList<HealthRecord>) ecgAndOxDataList);
            // The version code is set before buildAnalysisJson receives the record.
            ecgAndOxData.setAiDiagnosisSoftVersionCode(4);
            ecgAndOxData.setAiDiagnosisResult(EcgAnalyzer.buildAnalysisJson(getActivity(), ecgAndOxData));
            // An insert id of -1 means the save failed, and false goes back to the caller; the
            // record stays in ecgMap either way.
            flag = fenreVanOperation.insertGetId(ecgAndOxData) != -1;
            RecentMeasureSync.syncEcg();
        }
        return flag;
    }

    @Override
    public boolean onOxDataResponse(String measureTime, int spo2, int pr) {
        boolean result;
        // 保存到数据库
        ecgAndOxData = new HealthRecord();
        ecgAndOxData.setEquipmentType(deviceInfo.getDeviceType());
        ecgAndOxData.setDeviceName(deviceInfo.getDeviceName());
        ecgAndOxData.setMeasureTime(measureTime);
        ecgAndOxData.setOxMeasureTime(measureTime);
        ecgAndOxData.setBloodOxygen(spo2);
        ecgAndOxData.setPulseRate(pr);
        ecgAndOxData.setUuid(UuidUtils.generateUuid());
        ecgAndOxData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        String lastUpdateTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        ecgAndOxData.setLastUpdateTime(lastUpdateTime);
        // The key comes from the oximeter time measureTime, because MeasureTime was just set to it.
        String measureEcgTimeDay = DateUtils2.format(DateUtils2.parse(ecgAndOxData.getMeasureTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        if (!oxMap.containsKey(measureEcgTimeDay)) {
            ArrayList<HealthRecord> ecgAndOxDataList = new ArrayList<>();
            ecgAndOxDataList.add(ecgAndOxData);
            oxMap.put(measureEcgTimeDay, ecgAndOxDataList);
        } else {
            List<HealthRecord> ecgAndOxDataList = oxMap.get(measureEcgTimeDay);
            ecgAndOxDataList.add(ecgAndOxData);
            oxMap.put(measureEcgTimeDay, (ArrayList<HealthRecord>) ecgAndOxDataList);
        }
        ecgAndOxData.setAiDiagnosisSoftVersionCode(4);
        ecgAndOxData.setAiDiagnosisResult(EcgAnalyzer.buildAnalysisJson(getActivity(), ecgAndOxData));
        // The record is already in oxMap when the insert runs, so a failed insert still leaves it
        // in the session map.
        result = fenreVanOperation.insertGetId(ecgAndOxData) != -1;
        RecentMeasureSync.syncEcg();
        return result;
    }

    @Override
    public void onRecordInfoResponse(String ecgRecordInfo, String measureTime, int heartRate, int ecgPrecondition, String autoRecognition) {

        ecgAndOxData = new HealthRecord();
        ecgAndOxData.setEcgTime(ecgRecordInfo);
        ecgAndOxData.setEcgMeasureTime(measureTime);
        ecgAndOxData.setMeasureTime(measureTime);
        ecgAndOxData.setDecodeBpm(heartRate);
    }

    /**
     * Shows the newest stored ECG record, ordered by EcgMeasureTime and limited to one: heart
     * rate, time and waveform. It also reloads deviceInfo, shows the latest oximeter values when
     * the activity allows them, and shows the data card once any data is found.
     */
    private void refreshUi() {
        List<HealthRecord> ecgAndOxList = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder().where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()), EcgAndOxDataDao.Properties.EcgData.isNotNull()).orderDesc(EcgAndOxDataDao.Properties.EcgMeasureTime).limit(1).list();
        // 设备信息
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(IchoiceApplication.getContext());
        //设备信息
        List<DeviceInfo> list = deviceInfoRepo.listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        deviceInfo = list.get(0);
        if (!ecgAndOxList.isEmpty()) {
            hasEcgOrOxData = true;
            ecgAndOxData = ecgAndOxList.get(0);
            Logger.debug(TAG, ecgAndOxData.toString());
            txvMeanRate.setText(ecgAndOxData.getDecodeBpm() + "");

            String ecgMeasureTime = ecgAndOxData.getEcgMeasureTime();
            try {
                // Keeps the first 16 characters and swaps dashes for slashes, so "yyyy-MM-dd
                // HH:mm:ss" becomes "yyyy/MM/dd HH:mm". A null or shorter string lands in the
                // catch and clears the text.
                tv_last_ecg_measure_time.setText(ecgMeasureTime.substring(0, 16).replace("-", "/"));
            } catch (Exception e) {
                tv_last_ecg_measure_time.setText("");
            }
            if (!"".equals(ecgAndOxData.getEcgData())) {
                String[] datas = ecgAndOxData.getEcgData().split(",");
                ecgData = new int[datas.length];
                for (int i = 0; i < datas.length; i++) {
                    // A part that is not an integer throws NumberFormatException, and refreshUi
                    // does not catch it.
                    ecgData[i] = Integer.parseInt(datas[i]);
                }
            }
            if (ecgData != null) {
            // 设置波形与界面的比例
            homeVEcgBarView.setmP10bDefaultWidth(ecgData.length / 7500);
            homeVEcgBarView.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
            homeVEcgBarView.setType("P10");
            homeVEcgBarView.setEcgData(ecgData);
            }

        }
        if (EcgHcgCheckActivity.cantainsOx) {
            // This query does not require ECG data, and it takes the newest row by OxMeasureTime;
            // values are shown only when both spo2 and pulse rate are non-zero.
            List<HealthRecord> oxList = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder().where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).orderDesc(EcgAndOxDataDao.Properties.OxMeasureTime).limit(1).list();
            if (!oxList.isEmpty() && oxList.get(0).getBloodOxygen() != 0 && oxList.get(0).getPulseRate() != 0) {
                hasEcgOrOxData = true;
                tv_spo2.setText(oxList.get(0).getBloodOxygen() + "");
                tv_plus_rate.setText(oxList.get(0).getPulseRate() + "");
            }
        } else {
            // INVISIBLE keeps the row's layout space, unlike GONE.
            ll_ox.setVisibility(View.INVISIBLE);
        }
        // Only switches to the data card and never back, since hasEcgOrOxData is never cleared.
        if (hasEcgOrOxData) {
            card_no_data.setVisibility(View.GONE);
            card_has_data.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
        binder.removeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) { //必须在 非隐藏状态下才生效
            binder.addListener(this);
            if (((EcgHcgCheckActivity) getActivity()).getBinder().isBleConnected()) {
                ((EcgHcgCheckActivity) getActivity()).getBinder().startMeasure();
            }
            // 界面重绘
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

    /**
     * Getter and setter for the listener that receives the visible sync button; it must be set
     * before initialize runs to get that call.
     */
    public CFT308Fragment.CFT308Listener getListener() {
        return listener;
    }

    public void setListener(CFT308Fragment.CFT308Listener listener) {
        this.listener = listener;
    }

}
