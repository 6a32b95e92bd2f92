/*
 * Shows the TallaVo settings menu and removes the device for the current user. Most menu rows open
 * other screens; the delete row opens a confirmation dialog. On confirm, a query for the user's
 * pill records with no end time, or an end time after now, decides the path. With none, the device
 * is removed at once. With some, a second dialog either removes the device and leaves the records
 * alone, or first closes them and removes their calendar events on a background thread, then
 * finishes through the handler. Every removal path ends by calling ActivityStack.finishAll() and
 * starting MainActivity.
 */
package com.belsavex.ichoice.healthcheck.activity.tallavo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.initalization.activity.MainActivity;
import com.belsavex.ichoice.profile.activity.WebViewActivity;

import app.ble.manager.BleManager;
import app.text.AppUtils;
import app.tallavo.alert.PillAlertScheduler;
import app.data.ecg.BaseDao;
import app.data.ecg.DeviceDisplayRepo;
import app.data.ecg.DeviceInfoRepo;
import app.health.upload.HealthUploader;
import app.ui.dialog.DialogHelper;
import app.device.util.ActivityStack;
import app.device.util.HealthDataUtils;
import app.device.util.PageKeys;
import app.util2.BackgroundWorker;
import app.util2.DateUtils2;

import app.model.DeviceDisplay;
import app.model.DeviceInfo;
import app.model.OxygenConcentratorSummary;

import java.util.Calendar;
import java.util.List;

import pro.belsavex.datalib.TallaVoPillDataDao;

public class TallaVoSettingActivity extends BaseActivty {
    /**
     * The what value the background worker sends once records are closed and the device is
     * removed. It is the only message the handler acts on.
     */
    private static final int MSG_FINISH = 1;
    /**
     * 处理页面耗时操作
     */
    private Handler handler = new Handler() {
        // The handler is built in a field initializer during activity construction, so it is tied
        // to the main thread's Looper. This method therefore runs there even when the message
        // comes from BackgroundWorker, which lets it dismiss the progress dialog and start
        // activities.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISH:
                    // scheduleMedicationPlan runs only after the worker has finished updating the
                    // records. Then the progress dialog opened when the worker started is
                    // dismissed.
                    new HealthUploader(IchoiceApplication.getContext()).scheduleMedicationPlan();
                    DialogHelper.getInstance().dismissProgress();
                    // Tracked activities are finished before MainActivity starts, so the user
                    // lands on the main screen instead of returning to settings.
                    ActivityStack.finishAll();
                    startActivity(MainActivity.class);
                    break;
            }
        }
    };

    @Override
    public void initialize() {
        setTopTitle(getResources().getString(R.string.settings), true);
        setLeftBtnFinish();
    }

    @Override
    public int contentViewID() {
        return R.layout.activity_tallavo_setting;
    }

    /**
     * These six ids match the six rows wired in the view binding, and each one has its own case
     * below.
     */
    @OnClick({R.id.delete_device_wpo, R.id.seting_alert_st, R.id.history_adjustment_st,
            R.id.find_tallavo_st, R.id.instructions_st, R.id.how_to_faq})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seting_alert_st:
                startActivity(new Intent(this, SettingAlertActivity.class));
                break;
            case R.id.history_adjustment_st:
                startActivity(new Intent(this, SettingHistroyActivity.class));
                break;
            case R.id.find_tallavo_st:
                startActivity(new Intent(this, FindTallaVoActivity.class));
                break;
            case R.id.instructions_st:
                // Both help rows open WebViewActivity. Only the PageKeys.TYPE value in the bundle
                // differs between them.
                Bundle bundle = new Bundle();
                bundle.putString(PageKeys.TYPE, PageKeys.TALLAVO_HOW_TO_USE);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.how_to_faq:
                Bundle bundle2 = new Bundle();
                bundle2.putString(PageKeys.TYPE, PageKeys.TALLAVO_FAQ);
                startActivity(WebViewActivity.class, bundle2);
                break;
            case R.id.delete_device_wpo:
                showDeleteDeviceDialog();
                break;
        }
    }

    /**
     * Disconnects all BLE links before touching stored data, then sets the user's pill box display
     * flag to 0. A display row for the user has to exist; a null result throws at
     * setTallaVoDisplay.
     */
    private void deleteDevice() {
        BleManager.getInstance().disconnectAll();
        DeviceDisplayRepo deviceDisplayRepo = new DeviceDisplayRepo(this);
        DeviceDisplay deviceDisplay = deviceDisplayRepo.getDisplayByUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        deviceDisplay.setTallaVoDisplay(0);
        deviceDisplayRepo.updateDisplay(deviceDisplay);
        DeviceInfoRepo deviceInfoRepo = new DeviceInfoRepo(this);
        // Type 10 is passed as-is. Every DeviceInfo row of that type for the user is deleted, and
        // an empty list deletes nothing.
        List<DeviceInfo> deviceInfoList = deviceInfoRepo.listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 10);
        for (DeviceInfo deviceInfo : deviceInfoList) {
            deviceInfoRepo.deleteDevice(deviceInfo);
        }
        HealthDataUtils.deleteDeviceSort(this);
    }

    private void showDeleteDeviceDialog() {
        View alertView = LayoutInflater.from(this)
                .inflate(R.layout.tip_dialog_tallavo_confirm, null);
        final TextView tvTitle = alertView.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.tallavo_tip_title));
        final TextView tvContent = alertView.findViewById(R.id.tv_tip_message);
        tvContent.setText(getString(R.string.tip_delete));

        final TextView bt_confirm = alertView.findViewById(R.id.bt_confirm);
        final TextView bt_cancel = alertView.findViewById(R.id.bt_cancel);

        // show() runs before the window is configured. The width and the custom content view are
        // then applied to the live window, and the content view replaces the dialog's default
        // layout.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = AppUtils.setWindowBackgroundAndGetAttributes(Color.TRANSPARENT, w);
        // Fixes the dialog width at the dp_270 dimension, read in pixels and truncated to int.
        lp.width = (int) getResources().getDimension(R.dimen.dp_270);
        w.setAttributes(lp);
        dialog.getWindow().setContentView(alertView);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // 关掉对话框
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The pattern has fixed-width, zero-padded fields, so comparing these strings as
                // text orders them by time. The EndTime.gt test relies on this.
                String currentTime = DateUtils2.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
                // whereOr adds one OR group and where adds a condition joined by AND. The query
                // reads: user matches, and end time is null or later than now. A record with no
                // end time counts as active.
                List<OxygenConcentratorSummary> tallaVoPillDataList = BaseDao.getDaoSession(TallaVoSettingActivity.this).getTallaVoPillDataDao().queryBuilder()
                        .whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(currentTime))
                        .where(TallaVoPillDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).list();
                // Any active record routes to the second dialog instead of deleting. Only when
                // there are none is the device removed here, on the UI thread.
                if (tallaVoPillDataList.size() > 0) {
                    showHasPlanDialog();
                } else {
                    deleteDevice();
                    ActivityStack.finishAll();
                    startActivity(MainActivity.class);
                }
            }
        });
    }

    /**
     * The button labels become yes and no. Yes removes the device and leaves the records
     * untouched; No closes the records first. Touching outside the dialog does not close it.
     */
    private void showHasPlanDialog() {
        View alertView = LayoutInflater.from(this)
                .inflate(R.layout.tip_dialog_tallavo_confirm, null);
        TextView tvTitle = alertView.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.tallavo_tip_title));
        TextView tvContent = alertView.findViewById(R.id.tv_tip_message);
        tvContent.setText(getString(R.string.tallavo_tip_has_plan));

        TextView bt_confirm = alertView.findViewById(R.id.bt_confirm);
        final TextView bt_cancel = alertView.findViewById(R.id.bt_cancel);
        bt_confirm.setText(getString(R.string.dialog_yes));
        bt_cancel.setText(getString(R.string.dialog_no));

        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The no path below runs work in the background and leaves through the handler, so an
        // accidental outside tap cannot skip the choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = AppUtils.setWindowBackgroundAndGetAttributes(Color.TRANSPARENT, w);
        lp.width = (int) getResources().getDimension(R.dimen.dp_270);
        w.setAttributes(lp);
        dialog.getWindow().setContentView(alertView);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // 关掉对话框

                //update pill data, stop alarm and upload
                DialogHelper.getInstance().showProgress(TallaVoSettingActivity.this);
                // Database updates, calendar removal and device deletion run off the UI thread.
                // The progress dialog stays up until MSG_FINISH reaches the handler.
                BackgroundWorker.execute2(new Runnable() {
                    @Override
                    public void run() {
                        String currentTime = DateUtils2.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
                        // The same active-record query runs again here on the worker thread, just
                        // before the updates.
                        List<OxygenConcentratorSummary> tallaVoPillDataList = BaseDao.getDaoSession(TallaVoSettingActivity.this).getTallaVoPillDataDao().queryBuilder()
                                .whereOr(TallaVoPillDataDao.Properties.EndTime.isNull(), TallaVoPillDataDao.Properties.EndTime.gt(currentTime))
                                .where(TallaVoPillDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())).list();
                        // Each active record is closed: its end time and last update time are set
                        // to now, setO2(0) is called, and it is written back with its own update
                        // call.
                        for (OxygenConcentratorSummary tallaVoPillData : tallaVoPillDataList) {
                            tallaVoPillData.setEndTime(DateUtils2.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
                            tallaVoPillData.setLastUpdateTime(DateUtils2.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
                            tallaVoPillData.setO2(0);
                            BaseDao.getDaoSession(TallaVoSettingActivity.this).getTallaVoPillDataDao().update(tallaVoPillData);
                        }
                        // Removes the pill calendar events after the records are closed. The false
                        // flag is passed through as-is.
                        new PillAlertScheduler().removePillCalendarEvents(TallaVoSettingActivity.this, false);
                        // Device deletion runs here on the worker thread, after the records and
                        // events are handled.
                        deleteDevice();
                        // The UI work goes to the handler because this thread cannot dismiss
                        // dialogs or start activities.
                        handler.sendMessage(handler.obtainMessage(MSG_FINISH));
                    }
                });
            }
        });
        // Yes removes the device on the UI thread without touching the pill records or their
        // calendar events.
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDevice();
                dialog.dismiss(); // 关掉对话框
                ActivityStack.finishAll();
                startActivity(MainActivity.class);
            }
        });

    }
}
