/*
 * Connects to the pill box through the bound TallavoService, clears its four boxes one after
 * another, then writes one alarm command for each stored pill time. initialize checks permissions
 * and Bluetooth. toConnectDevice binds the service and arms a 15 s failure timer.
 * onServiceConnected registers this activity as the binder's listener. onConnectSuccess swaps that
 * timer for a 10 s sync timeout and starts the clearing at box 1. onDataResponse advances through
 * the boxes, builds the command list through BackgroundWorker, and sends the next queued command
 * on each write acknowledgement. When every command is acknowledged, toTallaVo opens
 * TallaVoActivity. Either timer firing opens TallaVoSyncFailedActivity instead.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.service.TallavoService;

import app.util2.BackgroundWorker;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import app.text.AppUtils;
import app.device.util.ActivityStack;
import app.data.ecg.BaseDao;
import app.model.DeviceBinding;
import app.model.OxygenConcentratorSummary;
import device.data.listener.ConnectStatusListener;
import lib.common.ble.util.ChecksumUtils;
import com.clj.fastble.BleManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pro.belsavex.datalib.TallaVoPillDataDao;
import pro.belsavex.datalib.TallaVoPillTimeDataDao;

/**
 * Tallavo connection page
 */
public class TallaVoSyncPlanActivity extends BaseActivty implements ConnectStatusListener {

    public static final String TAG = "TallaVoSyncPlanActivity";

    /**
     * Only permission results carrying this request code lead to a connection attempt in
     * onRequestPermissionsResult.
     */
    private final int REQUESTCODE_BLE = 1;

    @BindView(R.id.iv)
    public ImageView imageView;
    private TallavoService.TallavoBinder binder;

    /**
     * Number of the box being cleared, from 1 to 4
     */
    private int deleteBoxNumber = 1;
    /**
     * Alarm commands to send to the pill box; the next one is sent
     * only after the previous one has been acknowledged
     */
    private List<String> allCmdList = new ArrayList<>();
    private List<String> allTimeList = new ArrayList<>();

    @Override
    public int contentViewID() {
        return R.layout.activity_tallavo_sync_plan;
    }

    @Override
    public void initialize() {
        setLeftBtnFinish();
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.tallavo_device));
        setTopTitle(getString(R.string.pill_box),true);
        //Permission judgment
        if (PermissionUtil.hasBluetoothPermissions()) {
            if (!PermissionUtil.isBluetoothEnabled()) {
                // The connection continues in onActivityResult once the user turns Bluetooth on.
                PermissionUtil.requestEnableBluetooth();
            } else {
                toConnectDevice();
            }
        } else {
            // The connection continues in onRequestPermissionsResult after the user answers.
            PermissionUtil.requestBlePermissions();
        }
    }

    private static final String[] PERMISSIONS_STORAGE = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Connection timeout
     */
    private static final int MSG_FAILED = 1;
    /**
     * Sync timeout after connecting
     */
    private static final int MSG_TIME_OUT = 2;
    /**
     * Both timers end on the failure page. Removing all messages first stops the other timer from
     * launching that page a second time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FAILED:
                    handler.removeCallbacksAndMessages(null);
                    startActivityFinish(TallaVoSyncFailedActivity.class);
                    break;
                case MSG_TIME_OUT:
                    handler.removeCallbacksAndMessages(null);
                    startActivityFinish(TallaVoSyncFailedActivity.class);
                    break;
            }
        }
    };

    /**
     *Link Pill Box
     */
    private void toConnectDevice() {
        //Fail if no connection is made within 15 seconds
        handler.sendEmptyMessageDelayed(MSG_FAILED, 15 * 1000);
        // BIND_AUTO_CREATE starts the service if needed, and serviceBound records that onDestroy
        // must unbind it.
        Intent bleServiceIntent = new Intent(this, TallavoService.class);
        bindService(bleServiceIntent, bleService, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * Finished, return to the tallavo module
     */
    private void toTallaVo() {
        // Cancels the pending sync timeout so the failure page does not open after a successful
        // sync.
        handler.removeCallbacksAndMessages(null);
        ActivityStack.finishAll();
        // Records in preferences that a plan sync succeeded, before returning to the pill box
        // module.
        PrefsUtils.put(TallaVoSyncPlanActivity.this, "pill_plan_success", true);
        startActivity(TallaVoActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logConcatenated("requestCode   ", requestCode, " resultCode  ", resultCode);

        switch (requestCode) {
            case PermissionUtil.ENABLE_BLUETOOTH_REQUEST_CODE:

                // If the user declines, no connection is attempted and no timer is armed, so the
                // page stays as it is.
                if (resultCode == RESULT_OK) {
                    toConnectDevice();
                }
                break;
        }
    }

    /**
     * Whether bleService has been bound and must be unbound on destroy
     */
    private boolean serviceBound;

    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes TallavoService's onBind returns a TallavoBinder.
            binder = (TallavoService.TallavoBinder) iBinder;
            binder.setSyncPlanListener(TallaVoSyncPlanActivity.this);
            // Asks the binder to load devices only when BleManager reports the first device
            // address as not connected.
            if (!BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                binder.loadDevices();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    @Override
    public void onConnectSuccess() {
        if (binder != null) {
            // Resets to box 1 so that every successful connection redoes the full clearing
            // sequence.
            deleteBoxNumber = 1;
            //Connect successfully, reset the timeout interval
            handler.removeMessages(MSG_FAILED);
            // This timer is set only once, here, and only toTallaVo or a failure cancels it, so
            // clearing and every command write together must finish within 10 s.
            handler.sendEmptyMessageDelayed(MSG_TIME_OUT, 10 * 1000);
            binder.setBoxNumber(deleteBoxNumber);
        }
    }

    @Override
    public void onDataResponse(String command) {
        // This acknowledgement follows each box clear. Acks for boxes 1, 2 and 3 request boxes 2,
        // 3 and 4; the fourth ack starts building the plan commands.
        if (command.equals("55aaf201f3")) {
            if (deleteBoxNumber < 4) {
                deleteBoxNumber++;
                binder.setBoxNumber(deleteBoxNumber);
            } else {
                BackgroundWorker.execute2(new Runnable() {
                    @Override
                    public void run() {
                        beginSavePillInfo();
                    }
                });

            }
        } else if (command.equals("55aafb01fc")) {
            // The head of the list is the command last sent, so each write acknowledgement removes
            // it and sends the new head. For example, three queued commands need three acks before
            // toTallaVo runs.
            allCmdList.remove(0);
            if (allCmdList.size() == 0) {
                toTallaVo();
            } else {
                if (binder != null) {
                    binder.writeCustomCommand(allCmdList.get(0));
                }
            }
        }
    }

    @Override
    public void onConnectFail() {

    }

    @Override
    public void onDisConnected() {
    }

    /**
     * Builds the alarm commands from the current user's pill plans stored locally
     * and sends the first one to the pill box
     */
    private void beginSavePillInfo() {
        // Cleared first so that a rerun after reconnecting does not queue commands twice.
        allCmdList.clear();
        Date startDate = Calendar.getInstance().getTime();
        // The fixed-width format sorts as text in time order, so the gt filter keeps plans that
        // have no end time or that end after now, limited to the current user.
        String startTime = DateUtils2.formatDate(startDate, "yyyy-MM-dd HH:mm:ss");


        List<OxygenConcentratorSummary> pillDataList = BaseDao.getDaoSession(TallaVoSyncPlanActivity.this)
                .getTallaVoPillDataDao()
                .queryBuilder()
                .whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(startTime))
                .where(TallaVoPillDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).list();
        int size = pillDataList.size();
        // If plans exist but none has a time, no command is sent, and the page goes directly to the
        // pill box.
        if (size > 0) {
            for (OxygenConcentratorSummary pillData : pillDataList) {
                List<DeviceBinding> pillTimeDataList = BaseDao.getDaoSession(TallaVoSyncPlanActivity.this)
                        .getTallaVoPillTimeDataDao().queryBuilder()
                        .where(TallaVoPillTimeDataDao.Properties.PillId.eq(pillData.getPillId())).list();
                for (DeviceBinding pillTimeData : pillTimeDataList) {
                    // The time is read as "HH:mm". For "08:30", the hour is 8, giving "08", and
                    // the minute is 30, giving "1e".
                    String time = pillTimeData.getTime();
                    // Each field is written as at least two lowercase hex digits, so 12 becomes
                    // "0c".
                    String scrip = String.format(Locale.ENGLISH, "%02x", pillData.getScrip());
                    String h = String.format(Locale.ENGLISH, "%02x", Integer.valueOf(time.substring(0, 2)));
                    String m = String.format(Locale.ENGLISH, "%02x", Integer.valueOf(time.substring(3, 5)));
                    String quantity = String.format(Locale.ENGLISH, "%02x", pillData.getQuantity());
                    String state = String.format(Locale.ENGLISH, "%02x", pillData.getState());
                    // Command layout: the "55aafb" header, then scrip, hour, minute, quantity and
                    // state, one byte each.
                    String pillTime = AppUtils.startBuilder("55aafb", scrip, h, m, quantity).append(state).toString();
                    // Dropping the first four characters leaves the checksum to cover "fb" and
                    // everything after it; for example "55aafb01081e0101" is checked over
                    // "fb01081e0101".
                    String checkedPart = pillTime.substring(4, pillTime.length());
                    //CheckCode
                    String xorCheckCode = ChecksumUtils.getXorCheckCode(checkedPart);
                    pillTime = AppUtils.concat(pillTime, xorCheckCode);
                    allCmdList.add(pillTime);
                }
            }
            //Send the first packet data
            if (allCmdList.size() == 0) {
                toTallaVo();
            } else if (binder != null) {
                binder.writeCustomCommand(allCmdList.get(0));
            }
        } else {
            //Nothing to send, go directly to the pill box
            toTallaVo();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        // The grant is checked again through PermissionUtil rather than read from grantResults.
        if (requestCode == REQUESTCODE_BLE && PermissionUtil.hasBluetoothPermissions()) {
            if (PermissionUtil.isBluetoothEnabled()) {
                toConnectDevice();
            } else {
                PermissionUtil.requestEnableBluetooth();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binder != null) {
            // Registers again on return, because onPause removed this activity as the listener.
            binder.setSyncPlanListener(TallaVoSyncPlanActivity.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (binder != null) {
            // Drops this activity as the binder's listener while it is not in the foreground.
            binder.setSyncPlanListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending timers so the failure page cannot launch after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (serviceBound) {
            unbindService(bleService);
            serviceBound = false;
        }
    }
}
