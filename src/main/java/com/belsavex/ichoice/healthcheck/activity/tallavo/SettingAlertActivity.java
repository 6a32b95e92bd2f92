/*
 * Lets the user turn pill and ECG reminders on or off by buzzer, light and phone calendar, and
 * pick up to two whole-hour ECG times. Buzzer, light and time changes go to a Bluetooth device
 * through the bound TallavoService binder; phone switches go to the calendar through
 * PillAlertScheduler on worker threads. Each device change shows a progress dialog and posts a
 * five-second timeout. A matching reply string in onDataResponse, or a calendar success callback,
 * posts MSG_SUCCESS, which cancels the timeout and snapshots the screen into fields and
 * preferences via saveState. The timeout rolls the screen back to that snapshot.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.fragment.tallavo.BleDisconnectDialogFragment;
import com.belsavex.ichoice.healthcheck.service.TallavoService;
import com.belsavex.ichoice.healthcheck.view.SwitchButtonView;

import cn.qqtheme.framework.picker.SinglePicker;

import app.util.ThreadUtils;
import app.util.Logger;
import app.util2.DateUtils2;
import app.util2.PrefsUtils;
import app.util2.ToastUtils2;
import app.tallavo.alert.PillAlertScheduler;
import lib.common.ble.util.ChecksumUtils;
import app.ble.manager.BleManager;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceInfo;
import device.data.listener.ConnectEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 提醒设置页面
 *
 */
public class SettingAlertActivity extends BaseActivty implements ConnectEventListener, ActivityCompat.OnRequestPermissionsResultCallback, PillAlertScheduler.CalendarCallback {


    /**
     * Log tag used for the service and permission messages below.
     */
    public static final String TAG = "SettingAlertActivity";
    /**
     * The buzzer and light switches of both reminder types are packed into the single byte that
     * changePillAlert sends; the phone switches only drive calendar events.
     */
    @BindView(R.id.medicine_buzzer_remind_sb)
    public SwitchButtonView sbPillBuzzing;
    @BindView(R.id.medicine_light_remind_sb)
    public SwitchButtonView sbPillLight;
    @BindView(R.id.medicine_phone_remind_sb)
    public SwitchButtonView sbPillPhone;
    @BindView(R.id.ecg_buzzer_remind_sb)
    public SwitchButtonView sbEcgBuzzing;
    @BindView(R.id.ecg_light_remind_sb)
    public SwitchButtonView sbEcgLight;
    @BindView(R.id.ecg_phone_remind_sb)
    public SwitchButtonView sbEcgPhone;
    /**
     * Both time labels show hours in the format chosen by the "setting_switch_24_12" preference
     * (true or absent means "HH:00"); tvTime2 may instead hold the pill_set_alert_ecg_notime
     * label.
     */
    @BindView(R.id.ecg_seting_time1_tv)
    public TextView tvTime1;
    @BindView(R.id.ecg_seting_time2_tv)
    public TextView tvTime2;
    /**
     * Tapping either row opens singlePicker through onClick, but only while the device is
     * connected.
     */
    @BindView(R.id.ecg_seting_time1_11)
    public LinearLayout llTime1;
    @BindView(R.id.ecg_seting_time2_11)
    public LinearLayout llTime2;
    /**
     * Shown only when the user's first stored device has type "PB218"; see initialize.
     */
    @BindView(R.id.ll_ecg_set)
    public LinearLayout llEcgSet;

    /**
     * The single progress dialog. showStopStartDialog replaces it, and MSG_SUCCESS or MSG_TIME_OUT
     * dismisses it.
     */
    private Dialog progressdialog;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so every device command
     * checks it first.
     */
    private TallavoService.TallavoBinder binder;

    private BleDisconnectDialogFragment bleDisconnectDialogFragment;

    /**
     * One picker serves both time rows; ecgTimeFrom records which row opened it, and onItemPicked
     * reads that.
     */
    private SinglePicker singlePicker;
    private PillAlertScheduler calendarAlertUtils;
    /**
     * 0 before any row is tapped, 1 for the first ECG time row and 2 for the second.
     */
    private int ecgTimeFrom = 0;//1和2分別是時間選擇器組件1和2
    /**
     * Backing list for singlePicker, cleared and refilled on each row tap; onItemPicked indexes
     * into it with the picked position.
     */
    public List<String> timeSelecte = new ArrayList<>();
    private static final int MSG_TIME_OUT = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_RESTORY_CHECK = 3;
    /**
     * 5000 ms wait for a device reply before MSG_TIME_OUT rolls the screen back.
     */
    private static final int TIME_OUT = 5 * 1000;
    /**
     * Last confirmed switch states, written only by saveState and read back by MSG_TIME_OUT and
     * MSG_RESTORY_CHECK to undo unconfirmed changes.
     */
    private boolean sbPillBuzzingChecked = false;
    private boolean sbPillLightChecked = false;
    private boolean sbPillPhoneChecked = false;
    private boolean sbEcgBuzzingChecked = false;
    private boolean sbEcgLightChecked = false;
    private boolean sbEcgPhoneChecked = false;
    /**
     * Last confirmed ECG times, always in 24-hour form; ecgTime2 may hold the no-time label
     * instead.
     */
    private String ecgTime1, ecgTime2;
    /**
     * Queue of time commands built by beginSaveEcgInfo; onDataResponse removes the head after each
     * reply and sends the next.
     */
    private List<String> allCmdList = new ArrayList<>();
    /**
     * 1 when the pill phone switch started the calendar flow, 2 for the ECG phone switch. It is
     * read later by the permission and calendar callbacks, which cannot tell otherwise.
     */
    private int setPhoneAlertFrom = 0;

    /**
     * Main-thread handler for the three delayed outcomes: rollback on timeout, confirm on success,
     * and reverting switches touched while disconnected.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIME_OUT:
                    //恢复上一次操作的状态
                    sbPillBuzzing.setChecked(sbPillBuzzingChecked);
                    sbPillLight.setChecked(sbPillLightChecked);
                    sbPillPhone.setChecked(sbPillPhoneChecked);
                    sbEcgBuzzing.setChecked(sbEcgBuzzingChecked);
                    sbEcgLight.setChecked(sbEcgLightChecked);
                    sbEcgPhone.setChecked(sbEcgPhoneChecked);
                    // The snapshot holds 24-hour strings, so in 12-hour mode they are converted
                    // back for display. The no-time label in ecgTime2 is shown as it is, because
                    // it is not a time.
                    if ((Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
                        tvTime1.setText(ecgTime1);
                        tvTime2.setText(ecgTime2);
                    } else {
                        tvTime1.setText(DateUtils2.convertTo12Hour(ecgTime1, getString(R.string.am), getString(R.string.pm)));
                        tvTime2.setText(ecgTime2.equals(getString(R.string.pill_set_alert_ecg_notime)) ? ecgTime2 : DateUtils2.convertTo12Hour(ecgTime2, getString(R.string.am), getString(R.string.pm)));
                    }
                    if (progressdialog != null && progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    ToastUtils2.showLongStringToast(SettingAlertActivity.this, getString(R.string.pill_set_alert_failed));
                    break;
                case MSG_SUCCESS:
                    // Cancelling the pending timeout first matters: without this, a confirmed
                    // change would still be rolled back and reported as failed five seconds later.
                    handler.removeMessages(MSG_TIME_OUT);
                    //当前操作命令，设置成功
                    saveState();
                    if (progressdialog != null && progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    break;
                case MSG_RESTORY_CHECK:
                    // Only the four device switches are reset here; the phone switches are handled
                    // separately by restorePhoneAlert.
                    sbPillBuzzing.setChecked(sbPillBuzzingChecked);
                    sbPillLight.setChecked(sbPillLightChecked);
                    sbEcgBuzzing.setChecked(sbEcgBuzzingChecked);
                    sbEcgLight.setChecked(sbEcgLightChecked);
                    break;

            }
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.activity_setting_alert;
    }

    /**
     * 页面内部组件的逻辑、数据操作
     */
    @Override
    public void initialize() {

        // The scheduler and its listener exist before any switch listener below can fire, so
        // calendar results always reach this activity.
        calendarAlertUtils = new PillAlertScheduler();
        calendarAlertUtils.setListener(this);//日历提醒结果的监听

        // Binding is asynchronous: binder stays null until onServiceConnected, and the connected
        // checks below treat that as disconnected.
        bindService(new Intent(this, TallavoService.class), bleService, Context.BIND_AUTO_CREATE);
        setTopTitle(getResources().getString(R.string.setting_alert_title), true);
        setLeftBtnFinish();
        initDatePicker();

        // initSwitchView fills the views from preferences before saveState takes the first
        // snapshot, so the rollback baseline equals the loaded values; the listeners are attached
        // only after both.
        initSwitchView();

        saveState();
        // Only the first entry returned for the user and the type number 10 decides whether the
        // ECG section is visible; an empty list hides it.
        List<DeviceInfo> list = new DeviceInfoRepo(IchoiceApplication.getContext()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 10);
        if (list.size() > 0 && list.get(0).getDeviceType().equals("PB218")) {
            llEcgSet.setVisibility(View.VISIBLE);
        } else {
            llEcgSet.setVisibility(View.GONE);
        }
        sbPillBuzzing.setOnCheckedChangeListener(new SwitchButtonView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButtonView view, boolean isChecked) {
                // A change while disconnected is not sent. The switch is put back to its snapshot
                // after 200 ms and the disconnect dialog is shown.
                if (binder != null && BleManager.getInstance().isConnected(binder.getFirstDeviceAddress()))
                    changePillAlert();
                else {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_RESTORY_CHECK), 200);
                    showBleDisconnectDialog();
                }
            }
        });
        sbPillLight.setOnCheckedChangeListener(new SwitchButtonView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButtonView view, boolean isChecked) {
                if (binder != null && BleManager.getInstance().isConnected(binder.getFirstDeviceAddress()))
                    changePillAlert();
                else {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_RESTORY_CHECK), 200);
                    showBleDisconnectDialog();
                }
            }
        });
        // ECG buzzer and light changes go through changeEcgAlert, which starts the longer exchange
        // that also resends the ECG times before the switch byte.
        sbEcgBuzzing.setOnCheckedChangeListener(new SwitchButtonView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButtonView view, boolean isChecked) {
                if (binder != null && BleManager.getInstance().isConnected(binder.getFirstDeviceAddress()))
                    changeEcgAlert();
                else {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_RESTORY_CHECK), 200);
                    showBleDisconnectDialog();
                }
            }
        });
        sbEcgLight.setOnCheckedChangeListener(new SwitchButtonView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButtonView view, boolean isChecked) {
                if (binder != null && BleManager.getInstance().isConnected(binder.getFirstDeviceAddress()))
                    changeEcgAlert();
                else {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_RESTORY_CHECK), 200);
                    showBleDisconnectDialog();
                }
            }
        });
        sbPillPhone.setOnCheckedChangeListener(new SwitchButtonView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButtonView view, boolean isChecked) {
                //日历授权
                setPhoneAlertFrom = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean granted = PermissionUtil.requestPermissionsWithCallback(SettingAlertActivity.this, PermissionUtil.CALENDAR_PERMISSIONS, PermissionUtil.CALENDAR_REQUEST_CODE, new PermissionUtil.PermissionGrantedCallback() {
                        @Override
                        public void onGranted() {
                            setPhoneAlert();
                        }
                    });
                    // When the request does not report an immediate grant, the toggle is flipped
                    // back after 500 ms; the grant callback then runs setPhoneAlert if permission
                    // arrives.
                    if (!granted) {
                        ThreadUtils.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restorePhoneAlert();
                            }
                        }, 500);
                    }

                } else
                {
                    // Below Android M calendar permission needs no runtime request, so this does
                    // the same calendar work as setPhoneAlert with setPhoneAlertFrom 1.
                    showStopStartDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (sbPillPhone.isChecked()) {
                                calendarAlertUtils.addPillCalendarEvents(SettingAlertActivity.this, true);
                            } else {
                                calendarAlertUtils.removePillCalendarEvents(SettingAlertActivity.this, true);
                            }
                        }
                    }).start();
                }

            }
        });
        sbEcgPhone.setOnCheckedChangeListener(new SwitchButtonView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButtonView view, boolean isChecked) {
                //日历授权
                setPhoneAlertFrom = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean granted = PermissionUtil.requestPermissionsWithCallback(SettingAlertActivity.this, PermissionUtil.CALENDAR_PERMISSIONS, PermissionUtil.CALENDAR_REQUEST_CODE, new PermissionUtil.PermissionGrantedCallback() {
                        @Override
                        public void onGranted() {
                            setPhoneAlert();
                        }
                    });
                    if (!granted) {
                        ThreadUtils.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restorePhoneAlert();
                            }
                        }, 500);
                    }

                } else
                {
                    showStopStartDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (sbEcgPhone.isChecked()) {
                                if ((Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
                                    calendarAlertUtils.addEcgCalendarEvents(SettingAlertActivity.this, tvTime1.getText().toString(), tvTime2.getText().toString(), true);
                                } else {
                                    // The calendar always receives 24-hour times, while the
                                    // no-time label is passed through unconverted so the scheduler
                                    // can tell that there is only one time.
                                    if (!tvTime2.getText().toString().equals(getString(R.string.pill_set_alert_ecg_notime))) {
                                        calendarAlertUtils.addEcgCalendarEvents(SettingAlertActivity.this, DateUtils2.convertTo24Hour(tvTime1.getText().toString()), DateUtils2.convertTo24Hour(tvTime2.getText().toString()), true);
                                    } else {
                                        calendarAlertUtils.addEcgCalendarEvents(SettingAlertActivity.this, DateUtils2.convertTo24Hour(tvTime1.getText().toString()), tvTime2.getText().toString(), true);
                                    }
                                }
                            } else {
                                calendarAlertUtils.removeEcgCalendarEvents(SettingAlertActivity.this, true);
                            }
                        }
                    }).start();
                }
            }
        });

    }

    /**
     * Creates the disconnect dialog once and reuses it. The isAdded check stops a second show of
     * the same fragment, which FragmentManager rejects with an exception.
     */
    private void showBleDisconnectDialog() {
        if (bleDisconnectDialogFragment == null) {
            bleDisconnectDialogFragment = new BleDisconnectDialogFragment(this);
            bleDisconnectDialogFragment.setCancelable(false);
        }
        if (!bleDisconnectDialogFragment.isAdded()) {
            bleDisconnectDialogFragment
                    .show(getSupportFragmentManager(),
                            "BleDisconnectDialogFragment");
        }
    }

    /**
     * Loads switch states and ECG times from preferences into the views. Stored values win;
     * defaults are used only when a key is absent.
     */
    private void initSwitchView() {
        sbPillBuzzing.setChecked((boolean) PrefsUtils.get(this, "tallavo_alert_pill_buzzing", true));
        sbPillLight.setChecked((boolean) PrefsUtils.get(this, "tallavo_alert_pill_light", true));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With calendar permission fully granted the pill phone switch defaults to on,
            // otherwise to off, so a fresh install without permission does not show calendar
            // reminders as active.
            List<String> deniedCalendarPermissions = PermissionUtil.getDeniedPermissions(SettingAlertActivity.this, PermissionUtil.CALENDAR_PERMISSIONS);
            if (deniedCalendarPermissions.size() == 0) {
                sbPillPhone.setChecked((boolean) PrefsUtils.get(this, "tallavo_alert_pill_phone", true));
            } else {
                sbPillPhone.setChecked((boolean) PrefsUtils.get(this, "tallavo_alert_pill_phone", false));
            }
        } else {
            sbPillPhone.setChecked((boolean) PrefsUtils.get(this, "tallavo_alert_pill_phone", true));
        }

        sbEcgBuzzing.setChecked((boolean) PrefsUtils.get(this, "tallavo_alert_ecg_buzzing", false));
        sbEcgLight.setChecked((boolean) PrefsUtils.get(this, "tallavo_alert_ecg_light", false));
        sbEcgPhone.setChecked((boolean) PrefsUtils.get(this, "tallavo_alert_ecg_phone", false));
        if ((Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
            // Time 1 defaults to "08:00"; in 12-hour mode the stored 24-hour string is converted
            // with the localized am and pm labels.
            tvTime1.setText(PrefsUtils.get(this, "tallavo_alert_ecg_time1", "08:00").toString());

        } else {
            tvTime1.setText(DateUtils2.convertTo12Hour(PrefsUtils.get(this, "tallavo_alert_ecg_time1", "08:00").toString(), getString(R.string.am), getString(R.string.pm)));

        }
        // "no_time" is the stored marker for an unset second time and is shown as the localized
        // label; any other value defaults to "20:00".
        if (PrefsUtils.get(this, "tallavo_alert_ecg_time2", "20:00").toString().equals("no_time")) {
            tvTime2.setText(getString(R.string.pill_set_alert_ecg_notime));
        } else {
            if ((Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
                tvTime2.setText(PrefsUtils.get(this, "tallavo_alert_ecg_time2", "20:00").toString());
            } else {
                tvTime2.setText(DateUtils2.convertTo12Hour(PrefsUtils.get(this, "tallavo_alert_ecg_time2", "20:00").toString(), getString(R.string.am), getString(R.string.pm)));

            }
        }

    }

    /**
     * Copies the current switches and times into the snapshot fields and persists them. It runs
     * once at start and then only on MSG_SUCCESS, so preferences hold only confirmed state.
     */
    private void saveState() {

        sbPillBuzzingChecked = sbPillBuzzing.isChecked();
        sbPillLightChecked = sbPillLight.isChecked();
        sbPillPhoneChecked = sbPillPhone.isChecked();

        sbEcgBuzzingChecked = sbEcgBuzzing.isChecked();
        sbEcgLightChecked = sbEcgLight.isChecked();
        sbEcgPhoneChecked = sbEcgPhone.isChecked();
        if ((Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
            ecgTime1 = tvTime1.getText().toString();
            ecgTime2 = tvTime2.getText().toString();
        } else {
            // In 12-hour mode the displayed text is turned back into 24-hour form so the snapshot
            // and preferences never depend on display mode.
            ecgTime1 = DateUtils2.convertTo24Hour(tvTime1.getText().toString());
            if (!tvTime2.getText().toString().equals(getString(R.string.pill_set_alert_ecg_notime))) {
                ecgTime2 = DateUtils2.convertTo24Hour(tvTime2.getText().toString());
            } else {
                ecgTime2 = tvTime2.getText().toString();
            }

        }
        PrefsUtils.put(this, "tallavo_alert_pill_buzzing", sbPillBuzzingChecked);
        PrefsUtils.put(this, "tallavo_alert_pill_light", sbPillLightChecked);
        PrefsUtils.put(this, "tallavo_alert_pill_phone", sbPillPhoneChecked);

        PrefsUtils.put(this, "tallavo_alert_ecg_buzzing", sbEcgBuzzingChecked);
        PrefsUtils.put(this, "tallavo_alert_ecg_light", sbEcgLightChecked);
        PrefsUtils.put(this, "tallavo_alert_ecg_phone", sbEcgPhoneChecked);

        PrefsUtils.put(this, "tallavo_alert_ecg_time1", ecgTime1);
        // The localized no-time label is stored as the fixed marker "no_time", which
        // initSwitchView recognises in any language.
        if (ecgTime2.equals(getString(R.string.pill_set_alert_ecg_notime))) {
            PrefsUtils.put(this, "tallavo_alert_ecg_time2", "no_time");
        } else {
            PrefsUtils.put(this, "tallavo_alert_ecg_time2", ecgTime2);
        }


    }

    /**
     * Configures the shared picker once. Its items are replaced on every row tap, and the pick
     * listener writes into whichever time label ecgTimeFrom names.
     */
    private void initDatePicker() {

        singlePicker = new SinglePicker<String>(this, timeSelecte);
        singlePicker.setCycleDisable(false);
        singlePicker.setTopHeight(50);
        singlePicker.setTextSize(18);
        singlePicker.setTextColor(getResources().getColor(R.color.black));
        singlePicker.setItemWidth(150);
        singlePicker.setSubmitTextSize(18);
        singlePicker.setSubmitTextColor(getResources().getColor(R.color.color_414141));
        singlePicker.setCancelText(getString(R.string.cancel));
        singlePicker.setSubmitText(getString(R.string.done));
        singlePicker.setCancelTextSize(18);
        singlePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {


                // Choosing time 1 at or after time 2 clears time 2 to the no-time label, keeping
                // the rule that the second time is strictly later. For example, 21:00 against
                // 20:00 clears it.
                if (ecgTimeFrom == 1) {
                    tvTime1.setText(timeSelecte.get(index));
                    if ((Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
                        if (!tvTime2.getText().toString().equals(getString(R.string.pill_set_alert_ecg_notime))) {
                            // A plain string comparison orders correctly here because both times
                            // are zero-padded "HH:00"; "09:00" is before "10:00".
                            if (tvTime1.getText().toString().compareTo(tvTime2.getText().toString()) >= 0) {
                                tvTime2.setText(getString(R.string.pill_set_alert_ecg_notime));
                            }
                        }
                    } else {
                        if (!tvTime2.getText().toString().equals(getString(R.string.pill_set_alert_ecg_notime))) {
                            // In 12-hour mode both labels are compared in 24-hour form, since
                            // "01:00 PM" would otherwise sort before "11:00 AM".
                            if (DateUtils2.convertTo24Hour(tvTime1.getText().toString()).compareTo(DateUtils2.convertTo24Hour(tvTime2.getText().toString())) >= 0) {
                                tvTime2.setText(getString(R.string.pill_set_alert_ecg_notime));
                            }
                        }
                    }
                } else if (ecgTimeFrom == 2) {
                    tvTime2.setText(timeSelecte.get(index));
                }
                // Any pick sends the new times to the device, showing the dialog and arming the
                // timeout.
                changeEcgAlert();
                // With calendar ECG reminders on, the old events are removed and the new times
                // added on a worker thread, with false passed as the last argument instead of the
                // true used by the switch handlers.
                if (sbEcgPhone.isChecked()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //先取消已经授权的提醒，再设置新的时间提醒
                            calendarAlertUtils.removeEcgCalendarEvents(SettingAlertActivity.this, false);
                            if ((Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
                                calendarAlertUtils.addEcgCalendarEvents(SettingAlertActivity.this, tvTime1.getText().toString(), tvTime2.getText().toString(), false);
                            } else {
                                if (!tvTime2.getText().toString().equals(getString(R.string.pill_set_alert_ecg_notime))) {
                                    calendarAlertUtils.addEcgCalendarEvents(SettingAlertActivity.this, DateUtils2.convertTo24Hour(tvTime1.getText().toString()), DateUtils2.convertTo24Hour(tvTime2.getText().toString()), false);
                                } else {
                                    calendarAlertUtils.addEcgCalendarEvents(SettingAlertActivity.this, DateUtils2.convertTo24Hour(tvTime1.getText().toString()), tvTime2.getText().toString(), false);

                                }

                            }
                        }
                    }).start();
                }
            }
        });

    }

    /**
     * Fills timeSelecte for the tapped row and opens the picker, but only while connected;
     * otherwise it shows the disconnect dialog.
     */
    @OnClick({R.id.ecg_seting_time1_11, R.id.ecg_seting_time2_11})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ecg_seting_time1_11:
                if (binder != null && BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                    ecgTimeFrom = 1;
                    timeSelecte.clear();
                    if ((Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
                        // 24-hour mode lists 24 entries, "00:00" to "23:00"; the i > 9 test adds
                        // the leading zero, so 9 gives "09:00" and 10 gives "10:00".
                        for (int i = 0; i < 24; i++) {
                            timeSelecte.add((i > 9 ? new StringBuilder() : new StringBuilder("0")).append(i).append(":00").toString());
                        }
                    } else {
                        // Chinese locales put the am or pm label before the time, others after it.
                        // In both, the 24 entries run 12 am, 01 to 11 am, 12 pm, 01 to 11 pm, so
                        // each index equals its 24-hour hour.
                        if (Locale.getDefault().getLanguage().equals("zh")) {
                            timeSelecte.add(getString(R.string.am) + " 12:00");
                            for (int i = 1; i < 12; i++) {
                                timeSelecte.add((i > 9 ? new StringBuilder(getString(R.string.am) + " ") : new StringBuilder(getString(R.string.am) + " 0")).append(i).append(":00").toString());
                            }
                            timeSelecte.add(getString(R.string.pm) + " 12:00");
                            for (int i = 1; i < 12; i++) {
                                timeSelecte.add((i > 9 ? new StringBuilder(getString(R.string.pm) + " ") : new StringBuilder(getString(R.string.pm) + " 0")).append(i).append(":00").toString());
                            }
                        } else {
                            timeSelecte.add(new StringBuilder("12:00 ").append(getString(R.string.am)).toString());
                            for (int i = 1; i < 12; i++) {
                                timeSelecte.add((i > 9 ? new StringBuilder().append(i).append(":00 ") : new StringBuilder("0").append(i).append(":00 ")).append(getString(R.string.am)).toString());
                            }
                            timeSelecte.add(new StringBuilder("12:00 ").append(getString(R.string.pm)).toString());
                            for (int i = 1; i < 12; i++) {
                                timeSelecte.add((i > 9 ? new StringBuilder().append(i).append(":00 ") : new StringBuilder("0").append(i).append(":00 ")).append(getString(R.string.pm)).toString());

                            }
                        }
                    }
                    // The selection is reset to the first entry before the new items are set,
                    // since the list length changes between taps.
                    singlePicker.setSelectedIndex(0);
                    singlePicker.setItems(timeSelecte);
                    singlePicker.show();
                } else {
                    showBleDisconnectDialog();
                }
                break;
            case R.id.ecg_seting_time2_11:
                if (binder != null && BleManager.getInstance().isConnected(binder.getFirstDeviceAddress())) {
                    ecgTimeFrom = 2;
                    timeSelecte.clear();
                    if ((Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
                        // Time 2 starts one hour after time 1: "08:00" gives 8 + 1 = 9, so "09:00"
                        // to "23:00". If time 1 is "23:00", the loop adds nothing and only the
                        // no-time entry remains.
                        for (int i = Integer.valueOf(tvTime1.getText().toString().substring(0, 2)) + 1; i < 24; i++) {
                            timeSelecte.add((i > 9 ? new StringBuilder() : new StringBuilder("0")).append(i).append(":00").toString());
                        }
                    } else {
                        if (Locale.getDefault().getLanguage().equals("zh")) {
                            timeSelecte.add(getString(R.string.am) + " 12:00");
                            for (int i = 1; i < 12; i++) {
                                timeSelecte.add((i > 9 ? new StringBuilder(getString(R.string.am) + " ") : new StringBuilder(getString(R.string.am) + " 0")).append(i).append(":00").toString());
                            }
                            timeSelecte.add(getString(R.string.pm) + " 12:00");
                            for (int i = 1; i < 12; i++) {
                                timeSelecte.add((i > 9 ? new StringBuilder(getString(R.string.pm) + " ") : new StringBuilder(getString(R.string.pm) + " 0")).append(i).append(":00").toString());
                            }
                        } else {
                            timeSelecte.add(new StringBuilder("12:00 ").append(getString(R.string.am)).toString());
                            for (int i = 1; i < 12; i++) {
                                timeSelecte.add((i > 9 ? new StringBuilder().append(i).append(":00 ") : new StringBuilder("0").append(i).append(":00 ")).append(getString(R.string.am)).toString());
                            }
                            timeSelecte.add(new StringBuilder("12:00 ").append(getString(R.string.pm)).toString());
                            for (int i = 1; i < 12; i++) {
                                timeSelecte.add((i > 9 ? new StringBuilder().append(i).append(":00 ") : new StringBuilder("0").append(i).append(":00 ")).append(getString(R.string.pm)).toString());

                            }
                        }
                        // Because each 12-hour index equals its 24-hour hour, dropping the first
                        // hour+1 entries leaves only later hours. For example, a 24-hour form of
                        // "20:00" removes 21 entries and leaves 09, 10 and 11 pm.
                        int contains = Integer.valueOf(DateUtils2.convertTo24Hour(tvTime1.getText().toString()).substring(0, 2)) + 1;
                        //移除选择的左边的集合
                        for (int i = 0; i < contains; i++) {
                            timeSelecte.remove(0);
                        }
                    }
                    // The no-time entry always comes last, so time 2 can be cleared from either
                    // display mode.
                    timeSelecte.add((getString(R.string.pill_set_alert_ecg_notime)));
                    singlePicker.setSelectedIndex(0);
                    singlePicker.setItems(timeSelecte);
                    singlePicker.show();
                } else {
                    showBleDisconnectDialog();
                }

                break;
        }
    }

    /**
     * Sends the packed switch byte in one raw command. Success arrives only through
     * onDataResponse, and the timeout posted here rolls back if it never does.
     */
    private void changePillAlert() {
        showStopStartDialog();
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIME_OUT), TIME_OUT);
        if (binder != null) {
            // The four switches form a binary string, ECG buzzer, ECG light, pill buzzer, pill
            // light, parsed base 2 and written as two hex digits. For example 1,0,1,1 gives
            // "1011", which is 11, giving "0b".
            String trCmdPre = "55aaf4" + String.format("%02x", Integer.valueOf((sbEcgBuzzing.isChecked() ? "1" : "0") + (sbEcgLight.isChecked() ? "1" : "0") + (sbPillBuzzing.isChecked() ? "1" : "0") + (sbPillLight.isChecked() ? "1" : "0"), 2));
            // The checksum covers the string from its fifth character on, so the first four hex
            // characters are left out of it.
            String crc = ChecksumUtils.computeChecksum(trCmdPre.substring(4, trCmdPre.length()));
            String trCmd = trCmdPre + crc;
            binder.writeRawCommand(trCmd);
        }
    }

    /**
     * Only starts the ECG exchange. The later reply handled in onDataResponse triggers
     * beginSaveEcgInfo, then the time commands and finally the switch byte, all under the single
     * timeout posted here.
     */
    private void changeEcgAlert() {
        showStopStartDialog();
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIME_OUT), TIME_OUT);
        if (binder != null) {
            binder.setBoxNumber(5);
        }
    }

    /**
     * Builds one command per set ECG time, with the hour taken from the first two characters of
     * the 24-hour form and minutes always zero, then sends only the first. onDataResponse sends
     * the rest one reply at a time.
     */
    private void beginSaveEcgInfo() {

        allCmdList.clear();
        // These locals shadow the snapshot fields of the same names; the snapshot is not touched
        // here.
        String ecgTime1 = tvTime1.getText().toString();
        if (!(Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
            ecgTime1 = DateUtils2.convertTo24Hour(ecgTime1);
        }
        String time1 = ecgTime1.substring(0, 2);
        String head0 = "55aafb";
        String tPillCount = String.format("%02x", 5);
        String tSwitch = String.format("%02x", 1);
        String time1Hour = String.format("%02x", Integer.valueOf(time1));
        String time1Minute = String.format("%02x", 0);
        // For time "08:00" this gives "55aafb" + "05" + "08" + "00" + "01" + "00" =
        // "55aafb0508000100", and the checksum is taken over "fb0508000100". For 20:00 the hour
        // field is "14".
        String trTime1Pre = head0 + tPillCount + time1Hour + "00" + tSwitch + time1Minute;
        String crc1 = ChecksumUtils.computeChecksum(trTime1Pre.substring(4, trTime1Pre.length()));
        String trTime1 = trTime1Pre + crc1;
        allCmdList.add(trTime1);
        String ecgTime2 = tvTime2.getText().toString();
        // A time 2 set to the no-time label adds no command, so the queue holds one or two
        // entries.
        if (!ecgTime2.equals(getString(R.string.pill_set_alert_ecg_notime))) {
            if (!(Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
                ecgTime2 = DateUtils2.convertTo24Hour(ecgTime2);
            }
            String time2 = ecgTime2.substring(0, 2);
            String time2Hour = String.format("%02x", Integer.valueOf(time2));
            String time2Minute = String.format("%02x", 0);
            String trTime2Pre = head0 + tPillCount + time2Hour + "00" + tSwitch + time2Minute;
            String crc2 = ChecksumUtils.computeChecksum(trTime2Pre.substring(4, trTime2Pre.length()));
            String trTime2 = trTime2Pre + crc2;
            allCmdList.add(trTime2);
        }
        if (binder != null) {
            binder.writeCustomCommand(allCmdList.get(0));
        }
    }

    /**
     * 服务回调
     */
    private ServiceConnection bleService = new ServiceConnection() {
        // Registers this activity for device and response callbacks as soon as the binder exists,
        // since onResume may already have run while binder was still null.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.logWithTag(TAG, "ServiceConnected");
            binder = (TallavoService.TallavoBinder) iBinder;
            binder.setSettingAlertListener(SettingAlertActivity.this);
            // Asks the service to load devices only when the first device is not connected,
            // leaving an existing connection alone.
            if (!BleManager.getInstance().isConnected(binder.getFirstDeviceAddress()))
                binder.loadDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing binder makes later taps and toggles take the disconnected path rather than
            // call a dead binder.
            binder = null;
            Logger.logWithTag(TAG, "ServiceDisconnected");
        }
    };

    @Override
    public void onDisConnected() {
        // Shows the dialog only when it does not exist or is not currently visible, so repeated
        // disconnect events do not stack dialogs.
        if (bleDisconnectDialogFragment == null || bleDisconnectDialogFragment.getDialog() == null || !bleDisconnectDialogFragment.getDialog().isShowing()) {
            showBleDisconnectDialog();
        }
    }

    @Override
    public void onConnectSuccess() {
        if (bleDisconnectDialogFragment != null) {
            if (bleDisconnectDialogFragment.getDialog() != null && bleDisconnectDialogFragment.getDialog().isShowing()) {
                bleDisconnectDialogFragment.dismiss();
            }
        }
    }

    @Override
    public void onConnectFail() {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds whether or not a binder is held, since the binding made in initialize stays
        // registered until it is unbound.
        unbindService(bleService);
    }

    /**
     * The listener is removed while paused and restored on resume, so device replies and
     * connection events reach this screen only in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (binder != null) {
            binder.setSettingAlertListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binder != null) {
            binder.setSettingAlertListener(this);
        }
    }


    /**
     * Each call dismisses a dialog still showing, then builds a new one into progressdialog.
     */
    private void showStopStartDialog() {
        // A fresh view is inflated on every call because the new dialog needs its own content
        // view.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_tallavo_progress, null);
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }

        progressdialog = new AlertDialog.Builder(this).create();
        progressdialog.setCancelable(false);
        progressdialog.show();

        Window window = progressdialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) getResources().getDimension(R.dimen.dp_65);
        lp.height = (int) getResources().getDimension(R.dimen.dp_65);
        window.setAttributes(lp);
        // The content is set after show(), because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        progressdialog.getWindow().setContentView(inflate);
    }

    /**
     * Drives the device exchange by exact reply strings: one posts MSG_SUCCESS after 100 ms, one
     * starts the time commands, and one advances the time queue. Any other string is ignored,
     * leaving the timeout to act.
     */
    @Override
    public void onDataResponse(String data) {
        if (data.equals("55aaf401f5")) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SUCCESS), 100);
        } else if (data.equals("55aaf201f3")) {
            beginSaveEcgInfo();
        } else if (data.equals("55aafb01fc")) {
            // The head of the queue was the command just answered; when the queue is empty, the
            // switch byte is sent last, and its reply completes the exchange.
            allCmdList.remove(0);
            if (allCmdList.size() == 0) {
                if (binder != null) {

                    // Same packing and checksum as changePillAlert, so the ECG exchange ends by
                    // resending all four device switches.
                    String trCmdPre = "55aaf4" + String.format("%02x", Integer.valueOf((sbEcgBuzzing.isChecked() ? "1" : "0") + (sbEcgLight.isChecked() ? "1" : "0") + (sbPillBuzzing.isChecked() ? "1" : "0") + (sbPillLight.isChecked() ? "1" : "0"), 2));
                    String crc = ChecksumUtils.computeChecksum(trCmdPre.substring(4, trCmdPre.length()));
                    String trCmd = trCmdPre + crc;
                    binder.writeRawCommand(trCmd);
                }
            } else {
                if (binder != null) {
                    binder.writeCustomCommand(allCmdList.get(0));

                }
            }
        }
    }

    /**
     * Calendar success goes through the same MSG_SUCCESS path, saving the new phone switch state
     * and dismissing the dialog.
     */
    @Override
    public void onCalendarAlerSuccess() {
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SUCCESS), 100);
    }

    /**
     * Adds or removes calendar events on a worker thread for the switch named by
     * setPhoneAlertFrom, passing ECG times in 24-hour form and leaving the no-time label
     * unconverted.
     */
    private void setPhoneAlert() {
        showStopStartDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (setPhoneAlertFrom == 1) {
                    if (sbPillPhone.isChecked()) {
                        calendarAlertUtils.addPillCalendarEvents(SettingAlertActivity.this, true);
                    } else {
                        calendarAlertUtils.removePillCalendarEvents(SettingAlertActivity.this, true);
                    }
                } else if (setPhoneAlertFrom == 2) {
                    if (sbEcgPhone.isChecked()) {
                        if ((Boolean) PrefsUtils.get(mContext, "setting_switch_24_12", true)) {
                            calendarAlertUtils.addEcgCalendarEvents(SettingAlertActivity.this, tvTime1.getText().toString(), tvTime2.getText().toString(), true);
                        } else {
                            if (!tvTime2.getText().toString().equals(getString(R.string.pill_set_alert_ecg_notime))) {
                                calendarAlertUtils.addEcgCalendarEvents(SettingAlertActivity.this, DateUtils2.convertTo24Hour(tvTime1.getText().toString()), DateUtils2.convertTo24Hour(tvTime2.getText().toString()), true);
                            } else {
                                calendarAlertUtils.addEcgCalendarEvents(SettingAlertActivity.this, DateUtils2.convertTo24Hour(tvTime1.getText().toString()), tvTime2.getText().toString(), true);
                            }
                        }
                    } else {
                        calendarAlertUtils.removeEcgCalendarEvents(SettingAlertActivity.this, true);
                    }
                }
            }
        }).start();
    }

    /**
     * Flips the switch named by setPhoneAlertFrom back, undoing the toggle that started a failed
     * or denied calendar change; with 0 it does nothing.
     */
    private void restorePhoneAlert() {
        if (setPhoneAlertFrom == 1) {
            sbPillPhone.setChecked(!sbPillPhone.isChecked());
        } else if (setPhoneAlertFrom == 2) {
            sbEcgPhone.setChecked(!sbEcgPhone.isChecked());
        }
    }

    /**
     * Any value other than 1 is treated as the ECG switch here. Partly written events are removed
     * before the switch is flipped back.
     */
    @Override
    public void onCalendarAlerFail() {
        if (setPhoneAlertFrom == 1) {
            calendarAlertUtils.removePillCalendarEvents(SettingAlertActivity.this, false);
        } else {
            calendarAlertUtils.removeEcgCalendarEvents(SettingAlertActivity.this, false);
        }
        restorePhoneAlert();
        // MSG_SUCCESS is posted even on failure, so the flipped-back state is saved and the
        // progress dialog is dismissed.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SUCCESS), 100);
    }

    /**
     * For the calendar request, a denial in either form flips the toggled phone switch back and
     * shows the calendar permission tip. A grant only logs, leaving the calendar work to the
     * callback given when the request was made.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissTopDialog();
        switch (requestCode) {
            case PermissionUtil.CALENDAR_REQUEST_CODE:
                PermissionUtil.checkPermissions(this, PermissionUtil.CALENDAR_PERMISSIONS, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Logger.logVerboseWithTag(TAG, "已有权限");
                    }

                    @Override
                    public void onDenied(String... deniedPermissions) {
                        Logger.logVerboseWithTag(TAG, "应用拒绝了此权限，部分功能使用将会受限");
                        restorePhoneAlert();
                        PermissionUtil.showPermissionTipDialog(SettingAlertActivity.this, PermissionUtil.PermissionType.CALENDAR);
                    }

                    @Override
                    public void onDeniedPermanently(String... permanentlyDeniedPermissions) {
                        Logger.logVerboseWithTag(TAG, "应用拒绝了此权限，以后不再询问");
                        restorePhoneAlert();
                        PermissionUtil.showPermissionTipDialog(SettingAlertActivity.this, PermissionUtil.PermissionType.CALENDAR);
                    }

                });
                break;
        }
    }

}
