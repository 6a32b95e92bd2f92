/*
 * Shows the connection, battery and calibration state of a device that reports blood pressure,
 * blood oxygen, pulse and ECG, and runs the transfer of its stored records through the service
 * binder. Raw hex replies arrive in onDataResponse, are accumulated in a buffer and dispatched on
 * their leading bytes. Each recognised reply triggers the next binder call, so the power query,
 * calibration query, record count, per-record header and waveform, and per-record acknowledgement
 * form one chain. Sync progress lives in totalCount, currentCount and syncSuccess: doSync resets
 * them, the reply handlers advance them, and SyncTimeoutHandler reports them when no reply arrives
 * within TIMEOUT. Each record is saved for upload as soon as it is complete, and a "resetState"
 * broadcast opens the result screen with the ids of the records received in a fully successful
 * sync.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecgbp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.UnitBpActivity;
import com.belsavex.ichoice.healthcheck.activity.ecgbp.MD100SDeviceActivity;
import com.belsavex.ichoice.healthcheck.fragment.ecgbp.md100su.MD100SUCalibrationPrepareFragment;
import com.belsavex.ichoice.healthcheck.service.MD100SService;
import com.belsavex.ichoice.profile.activity.WebViewActivity;
import com.belsavex.ichoice.utils.NDKUtils;

import app.text.AppUtils;
import ecg.analysis.EcgAnalyzer;
import device.connection.listener.ConnectionListener;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.data.ecg.EcgAndOxDataRepository;
import app.data.ecg.RecentMeasureSync;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.util2.DateUtils;
import app.util2.DateUtils2;
import app.util2.HexCodec;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.UuidUtils;
import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.model.HealthRecord;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Registered on the service binder as its ConnectionListener, so connection events and every
 * device reply reach this fragment. initialize and setBinder add it to the binder, and onDestroy
 * removes it from whichever binder is held at that point.
 */
public class MD100SDeviceFragment extends BaseFragment implements ConnectionListener {

    @BindView(R.id.iv_device)
    public ImageView iv_device;
    @BindView(R.id.ll_power_container)
    public LinearLayout ll_power_container;
    @BindView(R.id.tv_low_power)
    public TextView tv_low_power;
    @BindView(R.id.iv_power)
    public ImageView iv_power;
    @BindView(R.id.tv_ble_state)
    public TextView tv_ble_state;
    @BindView(R.id.ll_calibration_note)
    public LinearLayout ll_calibration_note;
    @BindView(R.id.tv_calibration_note)
    public TextView tv_calibration_note;
    @BindView(R.id.rl_measurement)
    public RelativeLayout rl_measurement;
    @BindView(R.id.iv_measurement)
    public ImageView iv_measurement;
    @BindView(R.id.tv_measurement)
    public TextView tv_measurement;
    @BindView(R.id.rl_calibration)
    public RelativeLayout rl_calibration;
    @BindView(R.id.iv_calibration)
    public ImageView iv_calibration;
    @BindView(R.id.tv_calibration)
    public TextView tv_calibration;
    @BindView(R.id.rl_sync)
    public RelativeLayout rl_sync;
    @BindView(R.id.iv_sync)
    public ImageView iv_sync;
    @BindView(R.id.tv_sync)
    public TextView tv_sync;
    @BindView(R.id.rl_history)
    public RelativeLayout rl_history;

    /**
     * Used both as the log tag and as the fragment-manager tag under which the sync dialog is
     * shown.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Obtained from the hosting activity in initialize, or replaced through setBinder. The click
     * and reply handlers call it without a null check, so they require a binder to be present.
     */
    private MD100SService.ServiceBinder binder;
    /**
     * The only message SyncTimeoutHandler acts on. It is removed at the start of every reply and
     * re-sent by each step that waits for another reply.
     */
    private static final int MSG_TIMEOUT = 1;
    /**
     * Delay in milliseconds passed to sendEmptyMessageDelayed, so any sync step fails after 10
     * seconds with no reply.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Holds the fragment only weakly, so a pending timeout message does not keep a destroyed
     * fragment alive.
     */
    private SyncTimeoutHandler myHandler;
    /**
     * Number of stored records reported by the 55aa60 reply, read from one unsigned byte, so it
     * ranges from 0 to 255.
     */
    private int totalCount;
    /**
     * Incremented once per fully received waveform. It is compared with totalCount to decide
     * whether to request another record or finish.
     */
    private int currentCount;
    /**
     * Set only when currentCount reaches totalCount. Both the disconnect message and the
     * result-screen broadcast depend on it.
     */
    private boolean syncSuccess;

    /**
     * Created by doSync, so it stays null until the first sync. onDisConnected and the timeout
     * handler check for that before updating it.
     */
    private UpLoadMd100sDialogFragment dialogFragment;

    /**
     * Record under construction: created from a 55aa61 header frame and completed by the following
     * 55aa69 waveform frame. The value set with setAiDiagnosisSoftVersionCode tells the waveform
     * branch which header form built it.
     */
    private HealthRecord ecgAndOxData;
    /**
     * Completed records of the current sync. doSync clears it, and the broadcast receiver sorts it
     * and reads its ids.
     */
    private List<HealthRecord> ecgAndOxDataList = new ArrayList<>();

    /**
     * Concatenation of reply chunks not yet consumed. Long frames arrive in several chunks and are
     * handled only once the buffer reaches the exact length expected for its prefix.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Comma-separated heart-rate values from the long header form. The waveform branch reads them
     * by index while filtering.
     */
    private StringBuffer currentRealTimeHr = new StringBuffer();

    /**
     * Set when the calibration reply carries a stored calibration date. The next record-count
     * reply then offers a sync prompt instead of continuing a manual sync. Every count reply
     * resets it.
     */
    private boolean afterConnectSync = false;

    /**
     * Shared by the calibration prompt and the sync prompt so onDisConnected can dismiss whichever
     * is open. The delete dialog uses its own local and is not dismissed by a disconnect.
     */
    private Dialog dialog;

    @Override
    public int contentViewID() {
        return R.layout.fragment_md100s_device;
    }

    @Override
    public void initialize() {
        Logger.log(TAG, "initialize");
        myHandler = new SyncTimeoutHandler(this);
        // The cast requires the host activity to be MD100SDeviceActivity.
        binder = ((MD100SDeviceActivity) getActivity()).getBinder();
        if (binder != null) {
            binder.addListener(this);
        }
        // A nonzero power level, as stored by the 55aa94 branch, shows the connected layout at
        // once. When it is zero, the searching layout stays and startHeightMeasure is issued, the
        // same call onConnectSuccess makes, so the reply chain that later fills in the power level
        // begins.
        if (binder != null && binder.checkAndConnect()) {
            if (binder.getPowerLevel() != 0) {
                setLayoutUI(true);
            } else {
                setLayoutUI(false);
                binder.startHeightMeasure();
            }
        } else {
            setLayoutUI(false);
        }
        if (binder != null) {
            Logger.log("binder!=null " + (binder == null ? false : true) + " binder.checkAndConnect()  " + binder.checkAndConnect() + "   binder.getPowerLevel() " + binder.getPowerLevel());
        }

        // Registered on the activity here and unregistered in onDestroy. The two must stay paired,
        // or unregistering fails or the receiver leaks.
        IntentFilter intentFilter = new IntentFilter("resetState");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @OnClick({R.id.rl_unit, R.id.rl_calibration, R.id.tv_delete_device, R.id.rl_how_to_use, R.id.rl_measurement, R.id.rl_faq, R.id.rl_history, R.id.rl_sync})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_unit:
                startActivity(UnitBpActivity.class);
                break;

            case R.id.rl_calibration:
                // The device name stored for type 12 chooses the calibration screen: exactly
                // "MD100S" opens MD100SCalibrationFragment, and any other name opens the
                // preparation step of the other flow.
                String type = new DeviceInfoRepo(getActivity()).getNameByUserAndType(
                        IchoiceApplication.getInstance().userProfileInfo.getUserId(), 12);
                if (type.equals("MD100S")) {
                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SCalibrationFragment());
                } else {
                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SUCalibrationPrepareFragment());
                }
                break;

            case R.id.tv_delete_device:
                showDeleteDeviceDialog();
                break;

            case R.id.rl_how_to_use:
                Bundle bundle1 = new Bundle();
                bundle1.putString(PageKeys.TYPE, PageKeys.ECGBP_MD100S_HOW_TO_USE);
                startActivity(WebViewActivity.class, bundle1);
                break;

            case R.id.rl_measurement:
                // With power level 0 the calibration check is skipped and the measurement screen
                // opens directly. Only a device with a known power level and a blank calibration
                // time is stopped by the prompt.
                if (binder.getPowerLevel() != 0) {
                    if (StringUtils.isBlank(binder.getCalibrationTime())) {
                        /*不管需不需要做校准，在第一次测量前都必须做一次校准*/
                        showCalibrationDialog();
                        return;
                    }
                }
                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SStartMeasureFragment());
                break;

            case R.id.rl_faq:
                Bundle bundle2 = new Bundle();
                bundle2.putString(PageKeys.TYPE, PageKeys.ECGBP_MD100S_FAQ);
                startActivity(WebViewActivity.class, bundle2);
                break;

            case R.id.rl_history:
                ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SHistoryFragment());
                break;

            case R.id.rl_sync:
                doSync();
                break;

            default:
                break;
        }
    }

    /**
     * Starts a manual transfer. It resets the progress counters and the collected list, shows a
     * non-cancelable progress dialog, then sends the first command; the rest of the sync runs in
     * onDataResponse.
     */
    private void doSync() {
        totalCount = 0;
        currentCount = 0;
        syncSuccess = false;
        ecgAndOxDataList.clear();
        dialogFragment = new UpLoadMd100sDialogFragment();
        dialogFragment.setDeviceType("MD100S");
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), TAG);
        binder.startSysCalibration();
        // Removing first means a timeout left over from an earlier step cannot fire a few seconds
        // into this sync.
        myHandler.removeMessages(MSG_TIMEOUT);
        myHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
    }

    private void deleteDevice() {
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(getActivity());
        // When the user has no device stored under type 2, the display row fetched by user id is
        // switched to state 0.
        List<DeviceInfo> deviceInfoList = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
        if (deviceInfoList.isEmpty()) {
            DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(getActivity());
            DeviceDisplay deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
            deviceDisplay.setDisplayState(0);
            deviceDisplayRepo.updateDisplay(deviceDisplay);
        }

        // Every type-12 device entry for the user is deleted, not just one, before the device sort
        // data is cleared and the activity closes.
        List<DeviceInfo> blePressList = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 12);
        for (DeviceInfo bpDeviceInfo : blePressList) {
            deviceInfoRepo.deleteDevice(bpDeviceInfo);
        }

        HealthDataUtils.deleteDeviceSort(getActivity());
        ((MD100SDeviceActivity) getActivity()).finish();
    }

    /**
     * Confirmation before deletion. The view with id bt_confirm carries the cancel text and only
     * dismisses, while bt_cancel carries the confirm text and runs deleteDevice.
     */
    private void showDeleteDeviceDialog() {
        View views = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_tip_2_btn, null);
        TextView tv_content_tip = views.findViewById(R.id.tv_tip_message);
        tv_content_tip.setText(getString(R.string.tip_delete));
        final TextView mTvEditName = views.findViewById(R.id.bt_confirm);
        final TextView mBtCancel = views.findViewById(R.id.bt_cancel);
        mTvEditName.setText(getString(R.string.cancel));
        mBtCancel.setText(getString(R.string.confirm1));
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutparams = AppUtils.setWindowBackgroundAndGetAttributes(0, window);
        layoutparams.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(layoutparams);
        dialog.getWindow().setContentView(views);
        mTvEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteDevice();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "  onStart ");
    }

    /**
     * After a successful connection the first command is sent, and the replies that follow are
     * handled in onDataResponse.
     */
    @Override
    public void onConnectSuccess() {
        binder.startHeightMeasure();
    }

    @Override
    public void onConnectFail() {
    }

    /**
     * Switches between the connected layout (device image, battery icon, calibration note, enabled
     * buttons) and the searching layout (animated asset, everything disabled and greyed). The
     * history row is not toggled, so it stays usable while disconnected.
     */
    private void setLayoutUI(boolean isConnect) {
        if (isConnect) {
            Glide.with(getActivity()).asDrawable().load(getResources().getDrawable(R.mipmap.device_md100s_withbg_icon)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(
                    iv_device);
            tv_ble_state.setText(getString(R.string.md100s_ble_connected));
            ll_power_container.setVisibility(View.VISIBLE);
            // Power levels 1 to 4 pick the matching battery icon, and only level 1 shows the
            // low-power text. Any other value leaves the icon and text as they were.
            if (binder.getPowerLevel() == 1) {
                tv_low_power.setVisibility(View.VISIBLE);
                iv_power.setBackground(getResources().getDrawable(R.mipmap.md100s_power_1));
            } else if (binder.getPowerLevel() == 2) {
                tv_low_power.setVisibility(View.GONE);
                iv_power.setBackground(getResources().getDrawable(R.mipmap.md100s_power_2));
            } else if (binder.getPowerLevel() == 3) {
                tv_low_power.setVisibility(View.GONE);
                iv_power.setBackground(getResources().getDrawable(R.mipmap.md100s_power_3));
            } else if (binder.getPowerLevel() == 4) {
                tv_low_power.setVisibility(View.GONE);
                iv_power.setBackground(getResources().getDrawable(R.mipmap.md100s_power_4));
            }
            // The note appears once countDaysInclusive between the stored calibration date and
            // today's "yyyy-MM-dd" reaches 180. For example, 179 gives no note and 180 shows it. A
            // blank calibration time hides the note.
            if (!StringUtils.isBlank(binder.getCalibrationTime())) {
                String currentDate = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
                int days = DateUtils.countDaysInclusive(binder.getCalibrationTime(), currentDate);
                if (days >= 180) {
                    ll_calibration_note.setVisibility(View.VISIBLE);
                } else {
                    ll_calibration_note.setVisibility(View.GONE);
                }
            } else {
                ll_calibration_note.setVisibility(View.GONE);
            }
            rl_measurement.setEnabled(true);
            rl_calibration.setEnabled(true);
            rl_sync.setEnabled(true);
            rl_measurement.setBackground(getResources().getDrawable(R.drawable.bg_corner));
            tv_measurement.setTextColor(getResources().getColor(R.color.color_444444));
            iv_measurement.setBackground(getResources().getDrawable(R.mipmap.md100s_measurement_icon));
            rl_calibration.setBackground(getResources().getDrawable(R.drawable.bg_corner));
            tv_calibration.setTextColor(getResources().getColor(R.color.color_444444));
            iv_calibration.setBackground(getResources().getDrawable(R.mipmap.md100s_calibration_icon));
            rl_sync.setBackground(getResources().getDrawable(R.drawable.bg_corner));
            tv_sync.setTextColor(getResources().getColor(R.color.color_444444));
            iv_sync.setBackground(getResources().getDrawable(R.mipmap.md100s_sync_icon));
        } else {
            // The searching animation is loaded as a GIF from the app's assets through Glide.
            Glide.with(getActivity()).asGif().load("file:///android_asset/md100s_search_device.gif").diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(
                    iv_device);
            tv_ble_state.setText(getString(R.string.md100s_ble_searching));
            ll_power_container.setVisibility(View.GONE);
            ll_calibration_note.setVisibility(View.GONE);
            rl_measurement.setEnabled(false);
            rl_calibration.setEnabled(false);
            rl_sync.setEnabled(false);
            rl_measurement.setBackground(getResources().getDrawable(R.drawable.bg_ececec_r10_solid));
            tv_measurement.setTextColor(getResources().getColor(R.color.color_999999));
            iv_measurement.setBackground(getResources().getDrawable(R.mipmap.md100s_measurement_disable_icon));
            rl_calibration.setBackground(getResources().getDrawable(R.drawable.bg_ececec_r10_solid));
            tv_calibration.setTextColor(getResources().getColor(R.color.color_999999));
            iv_calibration.setBackground(getResources().getDrawable(R.mipmap.md100s_calibration_disable_icon));
            rl_sync.setBackground(getResources().getDrawable(R.drawable.bg_ececec_r10_solid));
            tv_sync.setTextColor(getResources().getColor(R.color.color_999999));
            iv_sync.setBackground(getResources().getDrawable(R.mipmap.md100s_sync_disable_icon));
        }
    }

    /**
     * A disconnect ends any sync in progress. The pending timeout is cancelled and the dialog
     * shows the final outcome, so the timeout cannot report a second time.
     */
    @Override
    public void onDisConnected() {
        Logger.log(TAG, "onDisConnected  currentCount = " + currentCount);
        setLayoutUI(false);
        myHandler.removeMessages(MSG_TIMEOUT);
        // isAnimation is checked before every linkState call, so a dialog still animating is not
        // updated.
        if (dialogFragment != null && !dialogFragment.isAnimation()) {
            if (syncSuccess) {
                // On success the message shows currentCount. On failure it shows received and
                // remaining counts, for example 3 received of 5 gives 3 and 2.
                dialogFragment.linkState(true, getString(R.string.md100s_sync_tile_suc),
                        String.format(getString(R.string.md100s_upload_success), currentCount));
            } else {
                dialogFragment.linkState(false, getString(R.string.md100s_sync_tile_failed),
                        String.format(getString(R.string.md100s_upload_failed), currentCount, totalCount - currentCount));
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the buffer keeps a partial frame from before the drop from being prefixed to
        // the first reply of the next connection.
        stringBuffer.delete(0, stringBuffer.length());
    }

    /**
     * Appends each chunk to the buffer and dispatches on the buffer's first three bytes. Most
     * branches consume the buffer at once and issue the next binder command. The 55aa61 and 55aa69
     * branches wait until the buffer reaches an exact length and re-arm the timeout while waiting.
     */
    @Override
    public void onDataResponse(String hexStr) {
        // Any reply cancels the pending timeout, and each branch that expects more re-arms it, so
        // the 10-second window restarts with every chunk.
        myHandler.removeMessages(MSG_TIMEOUT);
        stringBuffer.append(hexStr);
        if (stringBuffer.toString().startsWith("55aa7a")) {
            stringBuffer.delete(0, stringBuffer.length());
            binder.stopHeightMeasure();
        } else if (stringBuffer.toString().startsWith("55aa7b")) {
            stringBuffer.delete(0, stringBuffer.length());
            binder.startPressurize();
        } else if (stringBuffer.toString().startsWith("55aa94")) {
            stringBuffer.delete(0, stringBuffer.length());
            // These short replies are decoded from the newest chunk, hexStr, not from the
            // accumulated buffer. Six bytes are needed because the value sits at index 5.
            byte[] bytes = HexCodec.hexToBytes(hexStr);
            if (bytes.length < 6) {
                return;
            }
            // Byte 5 read unsigned. For example 0x03 gives level 3 and the third battery icon in
            // setLayoutUI.
            int powerLevel = bytes[5] & 0xFF;
            binder.setPowerLevel(powerLevel);
            binder.queryDevice();
        } else if (stringBuffer.toString().startsWith("55aa05")) { // calibration info
            stringBuffer.delete(0, stringBuffer.length());
            byte[] bytes = HexCodec.hexToBytes(hexStr);
            if (bytes.length < 6) {
                return;
            }
            // A zero value here means the device holds no calibration. The stored time is cleared
            // and the user is prompted to calibrate.
            int caliPressure = bytes[5] & 0xFF & 255;
            if (caliPressure == 0) {
                binder.setCalibrationTime("");
                showCalibrationDialog();
            } else {
                if (bytes.length < 9) {
                    return;
                }
                // A year byte of 255 is treated the same as no calibration, except that
                // startMeasure is sent first.
                if ((bytes[6] & 0xFF) == 255) {
                    binder.startMeasure();
                    binder.setCalibrationTime("");
                    showCalibrationDialog();
                } else {
                    // Bytes 6, 7 and 8 give year offset from 2000, month and day.
                    int year = bytes[6] & 0xFF;
                    year += 2000;
                    int month = bytes[7] & 0xFF;
                    int day = bytes[8] & 0xFF;
                    // Calibration pressures are read only when the packet is longer than 12 bytes,
                    // passes EcgAnalyzer.isValidPacket, and the value masked from bytes 3 and 4
                    // equals 8.
                    if (bytes.length > 12 && EcgAnalyzer.isValidPacket(bytes)) {
                        int type = bytes[3];
                        int type1 = ((bytes[4] & 0xFF) * 256 + 255) & type;
                        if (type1 == 8) {
                            // Each pressure is a low byte plus a ninth bit from byte 11: bit 0 for
                            // systolic, bit 1 for diastolic. For example, byte 9 = 44 with bit 0
                            // set gives 44 + 256 = 300.
                            int sysCali = bytes[9] & 0xFF;
                            sysCali += (bytes[11] & 0x01) * 256;
                            int diaCali = bytes[10] & 0xFF;
                            diaCali += ((bytes[11] >> 1) & 0x01) * 256;
                            int height = bytes[12] & 0xFF;
                            Logger.log("\u6821\u51c6\u8840\u538b " + sysCali + "  " + diaCali + " \u8eab\u9ad8 " + height);
                            if (binder != null) {
                                binder.setLastCalibrationSys(sysCali);
                                binder.setLastCalibrationDia(diaCali);
                                binder.setLastCalibrationHeight(height);
                            }
                        }
                    }
                    // Month and day are zero-padded to two digits, so month 3 becomes "03" while
                    // 11 stays "11", matching the "yyyy-MM-dd" form setLayoutUI compares against.
                    String calibrationDate = year + "-" + (month > 9 ? month : AppUtils.concatStringInt("0", month)) + "-" + (day > 9 ? day : AppUtils.concatStringInt("0", day));
                    Logger.log(AppUtils.concatTwoStrings("\u6821\u51c6\u65f6\u95f4 ", calibrationDate));
                    binder.setCalibrationTime(calibrationDate);
                }
            }
            // Without a calibration date the handshake ends here and the connected layout is
            // shown. With one, afterConnectSync is set and stopPressurize continues the chain
            // toward the record-count reply.
            if (StringUtils.isBlank(binder.getCalibrationTime())) {
                setLayoutUI(true);
            } else {
                afterConnectSync = true;
                binder.stopPressurize();
            }
        } else if (stringBuffer.toString().startsWith("55aa50")) {
            stringBuffer.delete(0, stringBuffer.length());
            // The timeout is re-armed because the chain continues after stopPressurize.
            myHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
            binder.stopPressurize();
        } else if (stringBuffer.toString().startsWith("55aa60")) {
            stringBuffer.delete(0, stringBuffer.length());
            byte[] bytes = HexCodec.hexToBytes(hexStr);
            if (bytes.length < 6) {
                return;
            }
            // One unsigned byte at index 5 is the number of stored records.
            totalCount = bytes[5] & 0xFF;
            // After connecting, the count only decides whether to offer the sync prompt, which
            // requires at least one record and a stored calibration date. The connected layout is
            // shown either way.
            if (afterConnectSync) {
                if (totalCount > 0 && !StringUtils.isBlank(binder.getCalibrationTime())) {
                    showIsNeedSyncDialog();
                }
                setLayoutUI(true);
            } else {
                // During a manual sync, zero records or no calibration date ends it with the
                // no-data message. Otherwise startUserMeasure(1) requests the first record.
                if (totalCount == 0 || StringUtils.isBlank(binder.getCalibrationTime())) {
                    if (dialogFragment != null && !dialogFragment.isAnimation()) {
                        dialogFragment.linkState(false, getString(R.string.error_null_data), "");
                    }
                    binder.stopDiaCalibration();
                } else {
                    myHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
                    binder.startUserMeasure(1);
                }
            }
            afterConnectSync = false;
        } else if (stringBuffer.toString().startsWith("55aa61")) { // ECG data
            // Short header form: 44 hex characters, or 22 bytes. Bytes 5 to 18 are date, time and
            // readings. It produces a record marked version 4, whose waveform is stored
            // unfiltered.
            if (stringBuffer.toString().length() == 44) {
                String frame = stringBuffer.toString();
                stringBuffer.delete(0, stringBuffer.length());
                byte[] bytes = HexCodec.hexToBytes(frame);
                if (bytes.length < 19) {
                    return;
                }
                // Date and time bytes run day, month, year offset, second, minute, hour, in that
                // order.
                int day = bytes[5] & 0xFF;
                int month = bytes[6] & 0xFF;
                int year = bytes[7] & 0xFF;
                year += 2000;
                int second = bytes[8] & 0xFF;
                int minute = bytes[9] & 0xFF;
                int hour = bytes[10] & 0xFF;
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, hence month - 1.
                calendar.set(year, month - 1, day, hour, minute, second);
                String measureTime = DateUtils2.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");

                int oxy = bytes[11] & 0xFF;
                int hr = bytes[12] & 0xFF;
                int sys_value = bytes[13] & 0xFF;
                // Two-byte values are big-endian. For example 0x00 0x78 gives 120, and 0x01 0x2C
                // gives 300.
                sys_value = (sys_value << 8) + (bytes[14] & 0xFF);
                int dia_value = bytes[15] & 0xFF;
                dia_value = (dia_value << 8) + (bytes[16] & 0xFF);
                int bpm_value = bytes[17] & 0xFF;
                bpm_value = (bpm_value << 8) + (bytes[18] & 0xFF);

                ecgAndOxData = new HealthRecord();
                ecgAndOxData.setEcgTime(frame);
                ecgAndOxData.setEquipmentType("MD100S");
                ecgAndOxData.setDeviceName("MD100S");
                ecgAndOxData.setUuid(UuidUtils.generateUuid());
                ecgAndOxData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                // The same coefficient and baseline as the NDK filter is initialised with, and the
                // same sampling rate.
                ecgAndOxData.setPlotCoefficient(264);
                ecgAndOxData.setBaseLine(2048);
                ecgAndOxData.setSamplingRate("250");
                ecgAndOxData.setCoordinate(0);
                ecgAndOxData.setDuration(30);
                String time = DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                ecgAndOxData.setLastUpdateTime(time);
                ecgAndOxData.setMeasureTime(measureTime);
                ecgAndOxData.setEcgMeasureTime(measureTime);
                ecgAndOxData.setOxMeasureTime(measureTime);
                ecgAndOxData.setBpMeasureTime(measureTime);
                ecgAndOxData.setBloodOxygen(oxy);
                ecgAndOxData.setPulseRate(hr);
                ecgAndOxData.setDecodeBpm(bpm_value);
                ecgAndOxData.setSys(sys_value);
                ecgAndOxData.setDia(dia_value);
                ecgAndOxData.setAiDiagnosisSoftVersionCode(4);

                myHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
                // The timeout is re-armed, then the next command is sent. The waveform that
                // completes this record is expected in the 55aa69 branch.
                binder.startUserCalibration(1);
            } else if (stringBuffer.toString().length() == 1544) {

                // Long header form: 1544 hex characters. The first 42 characters (21 bytes) hold
                // the same fields as the short form, and the next 1500 characters (750 bytes) hold
                // 375 two-byte heart-rate values. The last two characters are not used.
                String ecgTimeStr = stringBuffer.substring(0, 42);
                String ecgStr = stringBuffer.substring(42, 1542);
                stringBuffer.delete(0, stringBuffer.length());

                byte[] timeByte = HexCodec.hexToBytes(ecgTimeStr);

                int day = timeByte[5] & 0xFF;
                int month = timeByte[6] & 0xFF;
                int year = timeByte[7] & 0xFF;
                year += 2000;
                int second = timeByte[8] & 0xFF;
                int minute = timeByte[9] & 0xFF;
                int hour = timeByte[10] & 0xFF;
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day, hour, minute, second);
                String measureTime = DateUtils2.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");

                int oxy = timeByte[11] & 0xFF;
                int hr = timeByte[12] & 0xFF;
                int sys_value = timeByte[13] & 0xFF;
                sys_value = (sys_value << 8) + (timeByte[14] & 0xFF);
                int dia_value = timeByte[15] & 0xFF;
                dia_value = (dia_value << 8) + (timeByte[16] & 0xFF);
                int bpm_value = timeByte[17] & 0xFF;
                bpm_value = (bpm_value << 8) + (timeByte[18] & 0xFF);


                currentRealTimeHr.delete(0, currentRealTimeHr.length());
                int realTimeHR = 0;

                // Real-time heart rate values, two bytes each
                byte[] s_ecg_bytes = HexCodec.hexToBytes(ecgStr);
                // Each value is big-endian, for example 0x00 0x48 gives 72, and is appended
                // followed by a comma.
                for (int i = 0; i < s_ecg_bytes.length; i += 2) {
                    realTimeHR = (s_ecg_bytes[i] & 0xFF);
                    realTimeHR = (realTimeHR << 8) + (s_ecg_bytes[i + 1] & 0xFF);
                    currentRealTimeHr.append(realTimeHR + ",");
                }
                // Drops the final comma. The slice is always 1500 characters, so at least one
                // value exists.
                currentRealTimeHr.delete(currentRealTimeHr.length() - 1, currentRealTimeHr.length());

                ecgAndOxData = new HealthRecord();
                ecgAndOxData.setEcgTime(ecgTimeStr);
                ecgAndOxData.setEquipmentType("MD100S");
                ecgAndOxData.setDeviceName("MD100S");
                ecgAndOxData.setUuid(UuidUtils.generateUuid());
                ecgAndOxData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                ecgAndOxData.setPlotCoefficient(264);
                ecgAndOxData.setBaseLine(2048);
                ecgAndOxData.setSamplingRate("250");
                ecgAndOxData.setCoordinate(0);
                ecgAndOxData.setDuration(30);
                String time = DateUtils2.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                ecgAndOxData.setLastUpdateTime(time);
                ecgAndOxData.setMeasureTime(measureTime);
                ecgAndOxData.setEcgMeasureTime(measureTime);
                ecgAndOxData.setOxMeasureTime(measureTime);
                ecgAndOxData.setBpMeasureTime(measureTime);
                ecgAndOxData.setBloodOxygen(oxy);
                ecgAndOxData.setPulseRate(hr);
                ecgAndOxData.setDecodeBpm(bpm_value);
                ecgAndOxData.setSys(sys_value);
                ecgAndOxData.setDia(dia_value);
                // Version 5 sends the waveform through the NDK filter, which uses the heart-rate
                // values collected above.
                ecgAndOxData.setAiDiagnosisSoftVersionCode(5);

                myHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
                binder.startUserCalibration(1);
            } else {
                myHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
            }

        } else if (stringBuffer.toString().startsWith("55aa69")) {
            // A waveform frame is processed only at exactly 22512 hex characters (11256 bytes).
            // Any other length keeps accumulating.
            if (stringBuffer.toString().length() == 22512) {
                String response = EcgAnalyzer.parseEcgHexTrim(stringBuffer.toString());
                stringBuffer.delete(0, stringBuffer.length());
                // Version 4 stores the parsed samples as they are. Version 5 keeps them as
                // original data and stores a filtered copy as the ECG data.
                if (ecgAndOxData.getAiDiagnosisSoftVersionCode() == 4) {
                    ecgAndOxData.setEcgData(response);
                    ecgAndOxData.setAiDiagnosisResult(EcgAnalyzer.analyzeMd100sData(getActivity(), ecgAndOxData));
                    ecgAndOxData.setSyncState(0);
                    ecgAndOxDataList.add(ecgAndOxData);
                } else {
                    // Initialised with the sampling rate, coefficient and baseline written to the
                    // record.
                    NDKUtils.SingleLeadECG_Init(250, 264, 2048, 1);
                    // Text after the last comma is the final sample. The loop below repeats it 267
                    // times as padding.
                    String secondLast = response.substring(response.lastIndexOf(",") + 1, response.length());
                    StringBuffer filterBuffer = new StringBuffer();

                    // Pad with the last sample so the filter output covers the whole record
                    StringBuffer oringBuffer = new StringBuffer();
                    oringBuffer.append(response);
                    oringBuffer.append(",");

                    for (int i = 0; i < 267; i++) {
                        oringBuffer.append(secondLast);
                        oringBuffer.append(",");
                    }

                    String oringStr = oringBuffer.substring(0, oringBuffer.length() - 1);
                    String[] ecgOringStringArr = oringStr.split(",");

                    String[] ecgHrStringArr = currentRealTimeHr.toString().split(",");

                    for (int i = 0; i < ecgOringStringArr.length; i++) {
                        NDKUtils.SingleLeadECG_PushData(Integer.valueOf(ecgOringStringArr[i]));
                        // Heart-rate value i / 20 is supplied for the first 7500 samples, so
                        // indices 0 to 374 cover all 375 values. 7500 is 250 times 30, the
                        // sampling rate and duration set on the record.
                        if (i < 7500) {
                            NDKUtils.SingleLeadECG_SetRealtimeHR(Integer.valueOf(ecgHrStringArr[i / 20]));
                        }
                        // The first 267 outputs, for i from 0 to 266, are read and discarded. With
                        // N samples plus 267 pads pushed, exactly N filtered values are kept,
                        // matching the original length.
                        if (i > 266) {
                            int ecgFilterInt = NDKUtils.SingleLeadECG_GetFilteredData();
                            filterBuffer.append(ecgFilterInt + ",");
                        } else {
                            NDKUtils.SingleLeadECG_GetFilteredData();
                        }
                    }

                    ecgAndOxData.setEcgOriginalData(response);
                    // Drops the trailing comma from the filtered list.
                    ecgAndOxData.setEcgData(filterBuffer.substring(0, filterBuffer.length() - 1));
                    ecgAndOxData.setAiDiagnosisResult(EcgAnalyzer.analyzeMd100sData(getActivity(), ecgAndOxData));
                    ecgAndOxData.setSyncState(0);
                    ecgAndOxDataList.add(ecgAndOxData);
                }
                myHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
                Logger.log(TAG, "binderDeleteFirstSyncData" + " currentCount = " + currentCount);
                // The record counts as received once pauseMeasure is sent. The following 55aa63
                // reply decides whether to request another record.
                binder.pauseMeasure();
                currentCount++;
                Logger.log(TAG, "delete successful  currentCount = " + currentCount);

                // Each record is saved for upload right away as a one-element list, so records
                // already received survive a later failure. The collected list for the result
                // screen is kept separately in the field.
                EcgAndOxDataRepository ecgAndOxDataRepository = new EcgAndOxDataRepository(
                        getActivity());
                List<HealthRecord> ecgAndOxDataList = new ArrayList<>();
                ecgAndOxDataList.add(ecgAndOxData);
                ecgAndOxDataRepository.saveOxDataForUpload(ecgAndOxDataList);

                RecentMeasureSync.refreshRecent();
                RecentMeasureSync.refreshHistory();
                RecentMeasureSync.refreshSummary();

                // Marks the sync successful once every record announced by the count reply has
                // been received.
                if (currentCount == totalCount) {
                    syncSuccess = true;
                }
            } else {
                myHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
            }
        } else if (stringBuffer.toString().startsWith("55aa63")) {
            stringBuffer.delete(0, stringBuffer.length());
            byte[] bytes = HexCodec.hexToBytes(hexStr);
            if (bytes.length < 6) {
                return;
            }
            // Byte 5 is checked for zero to continue. Any other value fails the sync and stops it
            // with stopDiaCalibration.
            int over = bytes[5] & 0xFF;
            if (over == 0) {
                // A closing or detached activity ends handling here, before getString or dialog
                // updates are attempted.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // All records received: show success and send stopDiaCalibration. Otherwise re-arm
                // the timeout, request the next record, and show received and remaining counts.
                if (currentCount == totalCount) {
                    dialogFragment.linkState(true, getString(R.string.md100s_sync_tile_suc),
                            String.format(getString(R.string.md100s_upload_success), currentCount));
                    binder.stopDiaCalibration();
                } else {
                    myHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT);
                    binder.startUserMeasure(1);
                    dialogFragment.setProgress(String.format(getString(R.string.md100s_upload_progress), currentCount, totalCount - currentCount));
                }
            } else {
                dialogFragment.linkState(false, getString(R.string.md100s_sync_tile_failed),
                        String.format(getString(R.string.md100s_upload_failed), currentCount, totalCount - currentCount));
                binder.stopDiaCalibration();
            }
        } else if (stringBuffer.toString().startsWith("55aa6a")) {
            // This reply is only discarded. No command is sent and the timeout, already removed
            // above, is not re-armed.
            stringBuffer.delete(0, stringBuffer.length());
        } else {
            // An unrecognised prefix discards the whole buffer, so the next chunk starts a fresh
            // frame instead of being appended behind unknown data.
            stringBuffer.delete(0, stringBuffer.length());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "  onResume ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "  onStop ");
    }

    /**
     * Cancels any pending timeout and undoes the receiver registration and listener registration
     * made in initialize.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "  onDestroy ");
        myHandler.removeMessages(MSG_TIMEOUT);
        getActivity().unregisterReceiver(broadcastReceiver);
        if (binder != null) {
            binder.removeListener(this);
        }
    }

    /**
     * Prompts for calibration. The confirm button opens the same calibration screen choice as the
     * calibration row. The dialog is stored in the shared field so a disconnect can close it.
     */
    private void showCalibrationDialog() {
        View views = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_tip_2_btn, null);
        TextView tv_content_tip = views.findViewById(R.id.tv_tip_message);
        tv_content_tip.setText(getString(R.string.md100s_not_calibration));
        final TextView mTvEditName = views.findViewById(R.id.bt_confirm);
        final TextView mBtCancel = views.findViewById(R.id.bt_cancel);
        mTvEditName.setText(getString(R.string.md100s_to_calibration));
        mBtCancel.setText(getString(R.string.md100s_i_see));
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutparams = AppUtils.setWindowBackgroundAndGetAttributes(0, window);
        layoutparams.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(layoutparams);
        dialog.getWindow().setContentView(views);
        mTvEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String type = new DeviceInfoRepo(getActivity()).getNameByUserAndType(
                        IchoiceApplication.getInstance().userProfileInfo.getUserId(), 12);
                if (type.equals("MD100S")) {
                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SCalibrationFragment());
                } else {
                    ((MD100SDeviceActivity) getActivity()).switchFragment(new MD100SUCalibrationPrepareFragment());
                }
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offered after connecting when the device reports stored records. Confirming dismisses it and
     * starts doSync.
     */
    private void showIsNeedSyncDialog() {
        View views = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_tip_2_btn, null);
        TextView tv_content_tip = views.findViewById(R.id.tv_tip_message);
        tv_content_tip.setText(getString(R.string.md100s_has_suync_data));
        final TextView mTvEditName = views.findViewById(R.id.bt_confirm);
        final TextView mBtCancel = views.findViewById(R.id.bt_cancel);
        mTvEditName.setText(getString(R.string.md100s_sync));
        mBtCancel.setText(getString(R.string.cancel));
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutparams = AppUtils.setWindowBackgroundAndGetAttributes(0, window);
        layoutparams.width = (int) getResources().getDimension(R.dimen.dp_270);
        window.setAttributes(layoutparams);
        dialog.getWindow().setContentView(views);
        mTvEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                doSync();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces the binder, registers this fragment as its listener and asks it to reload users.
     * The earlier binder's registration is left as it was.
     */
    public void setBinder(MD100SService.ServiceBinder binder) {
        this.binder = binder;
        binder.addListener(this);
        this.binder.reloadUsers();
    }

    /**
     * Reports a sync timeout. It shows failure with the received and remaining counts and sends
     * stopDiaCalibration. It does nothing if the fragment has been collected.
     */
    public static class SyncTimeoutHandler extends Handler {
        private WeakReference<MD100SDeviceFragment> fragmentRef;

        public SyncTimeoutHandler(MD100SDeviceFragment fragment) {
            fragmentRef = new WeakReference<MD100SDeviceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each later access calls get() again, so the checks rely on the fragment not being
            // collected between calls on the same thread.
            if (fragmentRef.get() == null) {
                return;
            }
            if (msg.what == MSG_TIMEOUT) {
                if (fragmentRef.get().dialogFragment != null && !fragmentRef.get().dialogFragment.isAnimation()) {
                    fragmentRef.get().dialogFragment.linkState(false,
                            fragmentRef.get().getString(R.string.md100s_sync_tile_failed),
                            String.format(fragmentRef.get().getString(R.string.md100s_upload_failed), fragmentRef.get().currentCount,
                                    fragmentRef.get().totalCount - fragmentRef.get().currentCount));
                }
                if (fragmentRef.get().binder != null) {
                    fragmentRef.get().binder.stopDiaCalibration();
                }
            }
        }
    }

    /**
     * Reorders the collected records by measure time, latest first, before their ids are passed to
     * the result screen. An empty list returns immediately.
     */
    private void sortHistoryData() {
        if (ecgAndOxDataList.isEmpty()) {
            return;
        }
        for (HealthRecord historyRecord : ecgAndOxDataList) {
            Logger.log(AppUtils.newBuilder("\u6392\u5e8f\u524d ").append(historyRecord.getMeasureTime()).toString());
        }
        // Newest first
        Collections.sort(ecgAndOxDataList, new Comparator<HealthRecord>() {
            @Override
            public int compare(HealthRecord model, HealthRecord model2) {
                // Both measure times are parsed with the same pattern they were written in. A
                // parse failure is logged and the pair is treated as equal.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date dt1 = sdf.parse(model.getMeasureTime());
                    Date dt2 = sdf.parse(model2.getMeasureTime());
                    return dt2.compareTo(dt1);
                } catch (Exception e) {
                    Logger.logError(e.getMessage());
                }
                return 0;
            }

            // This only affects comparisons between comparator objects, not the order of the sort.
            @Override
            public boolean equals(Object obj) {
                return false;
            }
        });

        for (HealthRecord historyRecord : ecgAndOxDataList) {
            Logger.log(AppUtils.newBuilder("\u6392\u5e8f\u540e ").append(historyRecord.getMeasureTime()).toString());
        }
    }

    /**
     * Bundle key under which the ordered record ids are handed to MD100SSyncResultFragment.
     */
    public static final String SYNC_RESULT_ID_LIST = "sync_result_id_list";
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only after a sync in which every announced record arrived. Otherwise the
            // broadcast is ignored.
            if (!syncSuccess) {
                return;
            }
            sortHistoryData();
            // Ids are taken in sorted order, so the result screen receives them latest first.
            ArrayList<String> ids = new ArrayList<>();
            for (HealthRecord record : ecgAndOxDataList) {
                ids.add(record.getRecordId());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(SYNC_RESULT_ID_LIST, ids);
            ((MD100SDeviceActivity) getActivity()).switchFragment(
                    new MD100SSyncResultFragment(), bundle);
        }
    };
}
