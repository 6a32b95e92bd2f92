/*
 * Shows a sleep oximetry record from the W314 wrist device as duration, desaturation count, start
 * and end times and a severity icon. The record is either the user's latest or the one named by a
 * broadcast uuid. Records not yet uploaded are also uploaded. Loading and uploading run through
 * BackgroundWorker, and the loaded values are kept in fields that a UI-thread runnable and the
 * report button read afterwards. Syncing goes through a W314BleConService binder obtained by
 * binding in onStart. startSync disables the sync button, and the exit and connect-fail broadcasts
 * enable it again.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.ReportWpoActivity;
import com.belsavex.ichoice.healthcheck.activity.wristpulse.ResultWpoW314Activity;
import com.belsavex.ichoice.healthcheck.service.W314BleConService;

import app.text.AppUtils;
import app.util2.BackgroundWorker;
import app.util2.DateUtils2;
import app.util.Logger;
import app.device.util.ConnectionUtils;
import app.device.util.DialogHelper2;
import app.device.util.OreCalculator;
import app.ui.callback.LoadCallback;
import app.data.ecg.W314B4Store;
import app.health.upload.SeriesPresenter;
import app.model.ToggleOptions;
import app.util2.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class W314B4SleepFragment extends BaseFragment implements LoadCallback {
    @BindView(R.id.sleep_time)
    public TextView sleep_times;
    @BindView(R.id.desaturation_event)
    public TextView desaturation_event;
    @BindView(R.id.start_time)
    public TextView start_time;
    @BindView(R.id.end_time)
    public TextView end_time;
    public static final String TAG = "W314B4SleepFragment";
    @BindView(R.id.image_normal)
    public ImageView image_normal;
    @BindView(R.id.image_mild)
    public ImageView image_mild;
    @BindView(R.id.image_moderate)
    public ImageView image_moderate;
    @BindView(R.id.image_severe)
    public ImageView image_severe;
    @BindView(R.id.btn_sync)
    public Button btn_sync;
    private SeriesPresenter mWristDataPresenter;
    /**
     * Set only in onServiceConnected, so it stays null until the bind started in onStart
     * completes; startSync and onDestroy both have to cope with that null.
     */
    private W314BleConService.BleBinder binder;
    @BindView(R.id.fl)
    public FrameLayout frameLayout;
    /**
     * Receives the container and both buttons once the view exists; setViewCreated must be called
     * before onViewCreated runs, since that method calls it without a null check.
     */
    private W628SleepFragment.ViewCreatedListener viewCreated;
    @BindView(R.id.btn_report)
    public Button btn_report;
    /**
     * Duration parts and derived values are written by the background load in refreshData and then
     * read on the UI thread when the record is displayed.
     */
    private int minute;
    private int hours;
    private int seconds;
    private int oreTimes;
    private int minSpo;
    /**
     * Desaturation events per hour of recording; stays 0 when the record has no positive duration.
     */
    private float draw_Ahi = 0f;
    /**
     * Record currently on screen; it is null until a load finds one, and the report button refuses
     * to open without it.
     */
    private ToggleOptions w314B4Data;
    private W314B4Store w314B4Operation;

    private Handler mHandler = new Handler();
    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the service to hand back its BleBinder; a disconnect does not clear
            // the field.
            binder = (W314BleConService.BleBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public int contentViewID() {
        return R.layout.fragment_wpo_sleep;
    }

    @Override
    public void initialize() {
        w314B4Operation = new W314B4Store(getContext());
        mWristDataPresenter = new SeriesPresenter(getContext(), this);
        // Three receivers are set up here. The record-data action triggers a reload and an upload,
        // while exit-success and connect-fail re-enable the sync button. onDestroy unregisters all
        // three.
        IntentFilter intentFilter = new IntentFilter("W314BleConService:onRecordDataResponse");
        IntentFilter exitFilter = AppUtils.registerReceiverAndCreateFilter(getActivity(), recordReceiver, intentFilter, "W314BleConService:exitSuccess");
        IntentFilter connectFailFilter = AppUtils.registerReceiverAndCreateFilter(getActivity(), exitReceiver, exitFilter, "W314BleConService:connectFail");
        getActivity().registerReceiver(connectFailReceiver, connectFailFilter);

        // The first load passes no uuid, so it shows the user's latest record; the upload scan is
        // queued on the worker alongside it.
        refreshData(null);
        upLoadSleepData();
    }

    // Shows the severity icon that matches the AHI and the lowest SpO2.
    private void oreLevel(float AHI, int minSpo) {
        // Branches are tried in order and the first match wins, so either index alone can raise
        // the level. For example, AHI 10 with minSpo 82 fails the first test and matches the
        // second (82 is in 80 to 84), showing moderate although AHI alone would be mild. Each
        // branch leaves exactly one of the four icons visible.
        if (AHI > 30 || minSpo < 80) {
            image_normal.setVisibility(View.GONE);
            image_mild.setVisibility(View.GONE);
            image_moderate.setVisibility(View.GONE);
            image_severe.setVisibility(View.VISIBLE);
        } else if (AHI > 15 && AHI <= 30 || minSpo >= 80 && minSpo < 85) {
            image_severe.setVisibility(View.GONE);
            image_normal.setVisibility(View.GONE);
            image_mild.setVisibility(View.GONE);
            image_moderate.setVisibility(View.VISIBLE);
        } else if (AHI >= 5 && AHI <= 15 || minSpo >= 85 && minSpo <= 90) {
            image_severe.setVisibility(View.GONE);
            image_normal.setVisibility(View.GONE);
            image_moderate.setVisibility(View.GONE);
            image_mild.setVisibility(View.VISIBLE);
        } else if (AHI < 5 || minSpo > 90) {
            image_severe.setVisibility(View.GONE);
            image_mild.setVisibility(View.GONE);
            image_moderate.setVisibility(View.GONE);
            image_normal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // BIND_AUTO_CREATE creates the service if needed; the binder arrives later through
            // onServiceConnected, not when this call returns.
            getActivity().bindService(new Intent(getContext(), W314BleConService.class), bleService, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated.created(frameLayout, btn_sync, btn_report);
    }

    private BroadcastReceiver recordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty uuid makes refreshData fall back to the user's latest record.
            String uuid = intent.getStringExtra("uuid");
            refreshData(uuid);
            upLoadSleepData();
        }
    };

    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sync has ended, so the button that startSync disabled is enabled again.
            btn_sync.setEnabled(true);
        }
    };

    private BroadcastReceiver connectFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            btn_sync.setEnabled(true);
            DialogHelper2.showMessageDialog(getContext(), getString(R.string.connect_fail));
        }
    };

    /**
     * Loads the latest record of the user, or the record with the given uuid, and shows it.
     */
    private void refreshData(String uuid) {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                Logger.log("refreshData  uuid  " + uuid);
                Calendar currentCalendar = Calendar.getInstance();
                Date currentDate = new Date();
                currentCalendar.setTime(currentDate);
                // An empty uuid loads the newest record of the signed-in user; otherwise the
                // record with that uuid is loaded.
                if (StringUtils.isEmpty(uuid)) {
                    w314B4Data = w314B4Operation.getLatest(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                } else {
                    w314B4Data = w314B4Operation.getByUuid(uuid);
                }

                // When no record is found nothing is shown, and the previous display stays as it
                // was.
                if (w314B4Data == null) return;
                w314B4Data.toString();
                // Start and end are parsed from code and token as "yyyy-MM-dd HH:mm:ss"; if either
                // fails, hours, minute and seconds keep their earlier values.
                Date startTime = DateUtils2.parse(w314B4Data.getCode(), "yyyy-MM-dd HH:mm:ss");
                Date endTime = DateUtils2.parse(w314B4Data.getToken(), "yyyy-MM-dd HH:mm:ss");
                if (startTime != null && endTime != null) {
                    // For example, 22:00:00 to 06:30:15 the next day is 30,615,000 ms, which gives
                    // hours 8, minute 30 and seconds 15.
                    hours = (int) ((endTime.getTime() - startTime.getTime()) / (60 * 60 * 1000));
                    minute = (int) (((endTime.getTime() - startTime.getTime()) / (60 * 1000)) % 60);
                    seconds = (int) ((endTime.getTime() - startTime.getTime()) / 1000 % 60);
                }

                oreTimes = OreCalculator.countPeaks(w314B4Data.getLocale());
                // Desaturation events per hour of recording
                long duration = (startTime != null && endTime != null) ? endTime.getTime() - startTime.getTime() : 0;
                // Event count times one hour in ms, divided by the duration and truncated to an
                // int. For example, 12 events over 8 hours gives 12 × 3,600,000 / 28,800,000 = 1
                // (1.5 truncated). A zero or negative duration gives 0, which avoids dividing by
                // zero.
                draw_Ahi = duration > 0 ? (int) (oreTimes * 60L * 60 * 1000 / duration) : 0f;
                minSpo = OreCalculator.minimumFilled(w314B4Data.getLocale());
                Activity activity = getActivity();
                // The fragment may have been detached while the worker ran; in that case the views
                // are left untouched.
                if (activity == null) return;
                // Views may only be changed on the UI thread, so the update is posted from the
                // worker.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        oreLevel(draw_Ahi, minSpo);
                        // Shown as hours:minutes without zero padding, so 8 h 5 min reads 8:5.
                        sleep_times.setText(hours + ":" + minute);
                        desaturation_event.setText(oreTimes + "");
                        start_time.setText(w314B4Data.getCode());
                        end_time.setText(w314B4Data.getToken());
                    }
                });
            }
        });
    }

    /**
     * Results from the upload presenter arrive in these two callbacks, which change nothing on
     * screen.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String message) {

    }

    /**
     * Runs on the worker through upLoadSleepData. A null or empty list ends quietly, and any
     * exception is printed rather than rethrown.
     */
    private void searchUploadData() {
        try {
            List<ToggleOptions> records = w314B4Operation.getUnuploaded();
            if (records == null || records.isEmpty()) {
                return;
            }
            upLoadData(records);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upLoadData(List<ToggleOptions> records) {
        // Without a signed-in user or with an empty token nothing is sent, so the records stay in
        // the unuploaded set.
        if (IchoiceApplication.getInstance().user == null || StringUtils.isEmpty(IchoiceApplication.getInstance().user.getToken())) {
            return;
        }
        for (ToggleOptions recordCode : records) {
                // Each record is sent with its label, its start and end times, the series that
                // OreCalculator reads, and a trailing 0. The loop does not wait for any result.
                mWristDataPresenter.onDataReceived(IchoiceApplication.getInstance().user.getToken(), recordCode.getLabel(),
                        recordCode.getCode(), recordCode.getToken(),
                        recordCode.getLocale(), 0);
        }
    }

    private void upLoadSleepData() {
        BackgroundWorker.execute2(new Runnable() {
            @Override
            public void run() {
                searchUploadData();
            }
        });
    }

    public void setViewCreated(W628SleepFragment.ViewCreatedListener viewCreated) {
        this.viewCreated = viewCreated;
    }

    @OnClick({R.id.btn_sync, R.id.btn_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sync:
                // Sync needs network, then Bluetooth permissions, then a ready adapter. Missing
                // permissions are requested only when the host is ResultWpoW314Activity and it
                // reports that a request is needed.
                if (!ConnectionUtils.isNetworkAvailable(getContext())) {
                    DialogHelper2.showMessageDialog(getActivity(), getString(R.string.no_signal));
                } else {
                    if (PermissionUtil.hasBluetoothPermissions()) {
                        checkBleEnableAndStartConnectDevice();
                    } else {
                        if (getActivity() instanceof ResultWpoW314Activity) {
                            ResultWpoW314Activity activity = (ResultWpoW314Activity) getActivity();
                            if (activity != null && activity.isNeedRequestBlePermission()) {
                                PermissionUtil.requestBlePermissions();
                            }
                        }
                    }

                }
                break;
            case R.id.btn_report:
                if (!ConnectionUtils.isNetworkAvailable(getContext())) {
                    DialogHelper2.showMessageDialog(getActivity(), getString(R.string.no_signal));
                    return;
                }
                if (w314B4Data == null) {
                    DialogHelper2.showMessageDialog(getContext(), getString(R.string.no_data));
                    return;
                }
                // The report opens for the displayed record, passing type W314 and the record's
                // label as UUID.
                Bundle bundle = AppUtils.newBundleWithString("TYPE", "W314");
                bundle.putString("UUID", w314B4Data.getLabel());
                startActivity(ReportWpoActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers registered in initialize are removed before the connection is closed and
        // the service unbound.
        getActivity().unregisterReceiver(recordReceiver);
        getActivity().unregisterReceiver(exitReceiver);
        getActivity().unregisterReceiver(connectFailReceiver);
        mHandler.removeCallbacks(null);
        // closeGatt sits inside the try because binder is still null if the service never
        // connected.
        try {
            binder.closeGatt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity().unbindService(bleService);
    }

    public W314BleConService.BleBinder getBinder() {
        return binder;
    }

    public void startSync() {
        // With no binder yet, a sync tap does nothing and the button stays enabled.
        if (binder == null) return;
        // The button stays disabled until exitReceiver or connectFailReceiver enables it again.
        btn_sync.setEnabled(false);
        binder.startConnectBle();
        Logger.log(TAG, "btn_sync false");
    }

    private void checkBleEnableAndStartConnectDevice() {
        // Syncing starts only when Bluetooth is ready; otherwise enabling is requested if the host
        // activity says it needs that.
        if (PermissionUtil.isBluetoothReady()) {
            startSync();
        } else {
            if (getActivity() instanceof ResultWpoW314Activity) {
                ResultWpoW314Activity activity = (ResultWpoW314Activity) getActivity();
                if (activity != null && activity.isNeedRequestOpenBle()) {
                    PermissionUtil.startEnableBluetoothActivity();
                }
            }
        }
    }

    public W628SleepFragment.ViewCreatedListener getViewCreated() {
        return viewCreated;
    }

}
