/*
 * Shows the most recent sleep oximetry record from the W628 wrist device: start and end time,
 * duration, desaturation event count and a four-step severity picture. The fragment binds to
 * W628BleConService while started and listens for its broadcasts. A tap on sync opens a progress
 * dialog and asks the service to sync after one second. When the service reports a received
 * record, the screen reloads that record by uuid, and records the local store marks for upload are
 * sent in the background through SeriesPresenter. The report button uploads pending data and opens
 * ReportWpoActivity for the shown record.
 */
package com.belsavex.ichoice.healthcheck.fragment.wristpulse;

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
import com.belsavex.ichoice.healthcheck.activity.wristpulse.ResultWpoW628Activity;
import com.belsavex.ichoice.healthcheck.service.W628BleConService;

import app.device.util.ConnectionUtils;
import app.device.util.DialogHelper2;
import app.device.util.OreCalculator;
import app.health.upload.SeriesPresenter;
import app.data.ecg.SleepStore;
import app.model.W628Data;
import app.ui.callback.LoadCallback;
import app.util2.BackgroundWorker;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the LoadCallback for its SeriesPresenter, so upload results come back to onSuccess
 * and onError.
 */
public class W628SleepFragment extends BaseFragment implements LoadCallback {

  public static final String TAG = "W628SleepFragment";


  @BindView(R.id.sleep_time)
  public TextView sleep_times;
  @BindView(R.id.desaturation_event)
  public TextView desaturation_event;
  @BindView(R.id.start_time)
  public TextView start_time;
  @BindView(R.id.end_time)
  public TextView end_time;
  @BindView(R.id.image_normal)
  public ImageView image_normal;
  @BindView(R.id.image_mild)
  public ImageView image_mild;
  @BindView(R.id.image_moderate)
  public ImageView image_moderate;
  @BindView(R.id.image_severe)
  public ImageView image_severe;
  @BindView(R.id.fl)
  public FrameLayout frameLayout;
  @BindView(R.id.btn_sync)
  public Button btn_sync;
  @BindView(R.id.btn_report)
  public Button btn_report;

  private ViewCreatedListener viewCreated;
  private W628BleConService.LocalBinder binder;
  private ServiceConnection bleService;
  /**
   * hours, minute and seconds are recomputed only when both record timestamps parse. Otherwise
   * they keep the previous record's values.
   */
  private int hours;
  private int minute;
  private int seconds;
  private W628Data w628Data;
  /**
   * oreTimes is the desaturation event count and minSpo is the minimum saturation value. Both are
   * taken from the current record's samples in refreshData.
   */
  private int oreTimes;
  private int minSpo;
  /**
   * draw_Ahi holds events per hour already truncated to a whole number, even though the field is a
   * float.
   */
  private float draw_Ahi = 0;

  private BroadcastReceiver broadcastReceiver;
  private UpLoadDialogFragment dialogFragment;
  /**
   * upLoadSuccess is set by the syncSuccess broadcast and cleared by each startSync. The
   * disconnect broadcast reads it to decide between a success and a failure message.
   */
  private boolean upLoadSuccess;
  private SeriesPresenter mWristDataPresenter;
  /**
   * lastUuid holds the uuid of the record received during the current sync. On disconnect it tells
   * "synced with data" apart from "synced but nothing new", and it is then cleared.
   */
  private String lastUuid = null;

  private Handler mHandler = new Handler();

  /**
   * The connection only captures the binder, so binder stays null until the service is connected.
   * Every use of it is null-checked.
   */
  public W628SleepFragment() {
    this.bleService = new ServiceConnection() {
      public void onServiceConnected(ComponentName name, IBinder service) {
        W628SleepFragment.this.binder = (W628BleConService.LocalBinder) service;
      }

      public void onServiceDisconnected(ComponentName name) {
      }
    };
    this.broadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        Logger.log(TAG, intent.getAction());
        // A new record arrived, so it is shown by uuid, and any pending records, including this
        // one if the store lists it, are queued for upload.
        if (intent.getAction().equals("W628BleConService:onRecordDataResponse")) {
          lastUuid = intent.getStringExtra("uuid");
          refreshData(intent.getStringExtra("uuid"));
          upLoadSleepData();
        } else if (intent.getAction().equals("W628BleConService:connectFail")) {
          if (dialogFragment != null) {
            // Messages are pushed to the dialog only while it is not animating, so a broadcast
            // arriving mid-animation is dropped, not queued.
            if (!dialogFragment.isAnimation()) {
              dialogFragment.linkState(false, getString(R.string.error_scan_timeout));
            }
          }
        } else if (intent.getAction().equals("W628BleConService:onDisconnected")) {
          if (dialogFragment != null) {
            if (!dialogFragment.isAnimation()) {
              if (upLoadSuccess) {
                if (StringUtils.isBlank(lastUuid)) {
                  dialogFragment.linkState(true, getString(R.string.error_null_data));
                } else {
                  dialogFragment.linkState(true, getString(R.string.w628_state_sync_success));
                }
                lastUuid = null;
              } else {
                dialogFragment.linkState(false, getString(R.string.device_disconnect));
              }
            }
          }
        }
        else if(intent.getAction().equals("W628BleConService:syncSuccess")){
          upLoadSuccess = true;
        }
        else if(intent.getAction().equals("resetState")){
        // resetState is the only place in this class that re-enables the sync button after
        // startSync disables it.
        btn_sync.setEnabled(true);
      }
      }
    };
  }

  /**
   * 创建显示控件成功后开始载入数据
   */
  public interface ViewCreatedListener {
    void created(View frameLayout, View btn_sync, View btn_report);
  }

  @Override
  public int contentViewID() {
    return R.layout.fragment_wpo_sleep;
  }

  @Override
  public void initialize() {
    // The presenter is created before refreshData and upLoadSleepData run, because upLoadData
    // calls it.
    mWristDataPresenter = new SeriesPresenter(getContext(), this);
    try {
      IntentFilter filter = new IntentFilter("W628BleConService:onRecordDataResponse");
      filter.addAction("W628BleConService:connectFail");
      filter.addAction("W628BleConService:onDisconnected");
      filter.addAction("W628BleConService:syncSuccess");
      filter.addAction("resetState");

      // Registered here and unregistered in onDestroyView. A failed registration is only printed,
      // so the screen still loads but receives no service events.
      getActivity().registerReceiver(this.broadcastReceiver, filter);
    } catch (Exception e) {
      e.printStackTrace();
    }

    //get data from local database
    refreshData(null);
    //search upload data then upload
    upLoadSleepData();
  }

  @OnClick({R.id.btn_sync, R.id.btn_report})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_sync:
        // Both buttons refuse to act without a network connection, before Bluetooth or stored data
        // are checked.
        if (!ConnectionUtils.isNetworkAvailable(getContext())) {
          DialogHelper2.showMessageDialog(getActivity(), getString(R.string.no_signal));
          return;
        }
        if (PermissionUtil.hasBluetoothPermissions()) {
          checkBleEnableAndStartConnectDevice();
        } else {
          // Permission is requested only when the host is ResultWpoW628Activity and that activity
          // says a request is needed. Otherwise the tap does nothing.
          if (getActivity() != null &&
                  getActivity() instanceof ResultWpoW628Activity &&
                  ((ResultWpoW628Activity) getActivity()).isNeedRequestBlePermission()) {
            PermissionUtil.requestBlePermissions();
          }
        }
        break;
      case R.id.btn_report:
        if (!ConnectionUtils.isNetworkAvailable(getContext())) {
          DialogHelper2.showMessageDialog(getActivity(), getString(R.string.no_signal));
          return;
        }
        // w628Data is whatever refreshData last loaded. If it is null, no report can be opened.
        if (w628Data != null) {
          upLoadSleepData();
          String uuid = w628Data.getUuid();
          Bundle bundle = new Bundle();
          bundle.putString("TYPE", "W628");
          bundle.putString("UUID", uuid);
          Logger.log(TAG, w628Data.toString());
          startActivity(ReportWpoActivity.class, bundle);
        } else {
          DialogHelper2.showMessageDialog(getContext(), getString(R.string.no_data));
        }
        break;
      default:
        break;
    }
  }

  /**
   * check ble is enable and start or ask user to enable
   */
  private void checkBleEnableAndStartConnectDevice() {
    // Sync starts only when Bluetooth is ready. Otherwise the host activity decides whether to
    // prompt the user to turn Bluetooth on.
    if (PermissionUtil.isBluetoothReady()) {
      startSync();
    } else {
      if (getActivity() != null && getActivity() instanceof ResultWpoW628Activity) {
        if (((ResultWpoW628Activity) getActivity()).isNeedRequestOpenBle()) {
          PermissionUtil.startEnableBluetoothActivity();
        }
      }
    }
  }

  /**
   * 血氧等级
   *
   * @param ahi
   */
  private void oreLevel(float ahi, int minOl) {
    // Levels are checked from severe down, and the first match wins, so either the hourly rate or
    // the minimum saturation can raise the level. Example: ahi = 10 with minOl = 82 shows moderate,
    // because the 80–84 minimum check comes before the 5–15 rate check.
    if (ahi > 30 || minOl < 80) {
      image_normal.setVisibility(View.GONE);
      image_mild.setVisibility(View.GONE);
      image_moderate.setVisibility(View.GONE);
      image_severe.setVisibility(View.VISIBLE);
    }
    else {
      if ((ahi > 15 && ahi <= 30) || (minOl >= 80 && minOl < 85)) {
        image_severe.setVisibility(View.GONE);
        image_normal.setVisibility(View.GONE);
        image_mild.setVisibility(View.GONE);
        image_moderate.setVisibility(View.VISIBLE);
      } else {
        if ((ahi >= 5 && ahi <= 15) || (minOl >= 85 && minOl <= 90)) {
          image_severe.setVisibility(View.GONE);
          image_normal.setVisibility(View.GONE);
          image_moderate.setVisibility(View.GONE);
          image_mild.setVisibility(View.VISIBLE);
        } else {
          if (ahi < 5 || minOl > 90) {
            image_severe.setVisibility(View.GONE);
            image_mild.setVisibility(View.GONE);
            image_moderate.setVisibility(View.GONE);
            image_normal.setVisibility(View.VISIBLE);
          }
        }
      }
    }
  }

  /**
   * Depending on com.blankj.utilcode.util.StringUtils.isEmpty(uuid), loads either the current user's latest record or the record with this
   * uuid.
   */
  private void refreshData(String uuid) {
    LogUtils.d("refreshData  uuid  " + uuid);
    Calendar calendar = Calendar.getInstance();
    Date time = new Date();
    calendar.setTime(time);
    // A finishing or detached activity skips the whole reload, since the store needs a context and
    // the views may be gone.
    if (getActivity() != null && !getActivity().isFinishing()) {
      SleepStore dataManger = new SleepStore(getContext());
      if (com.blankj.utilcode.util.StringUtils.isEmpty(uuid)) {
        w628Data = dataManger.queryLatestByUser(IchoiceApplication.getInstance().userProfileInfo.getUserId());
      } else {
        w628Data = dataManger.queryByUuid(uuid);
      }
      // If no record is found, the fields and labels from any earlier record stay on screen
      // unchanged.
      if(w628Data == null){
        return;
      }
      start_time.setText(w628Data.getStartTime());
      end_time.setText(w628Data.getEndTime());
      Date starts = DateUtils2.parse(w628Data.getStartTime(), "yyyy-MM-dd HH:mm:ss");
      Date ends = DateUtils2.parse(w628Data.getEndTime(), "yyyy-MM-dd HH:mm:ss");
      if (null != starts && null != ends) {
        // Integer division truncates each part. For example, a span of 27,930,000 ms gives 7
        // hours, 465 minutes mod 60 = 45, and 27,930 seconds mod 60 = 30.
        this.hours = (int) ((ends.getTime() - starts.getTime()) / (60 * 60 * 1000));
        this.minute = (int) (((ends.getTime() - starts.getTime()) / (60 * 1000)) % 60);
        this.seconds = (int) (((ends.getTime() - starts.getTime()) / 1000) % 60);
      }
      oreTimes = OreCalculator.countPeaks(w628Data.getData());
      // Events per hour equals count × 3,600,000 ÷ span in ms. For example, 40 events over
      // 28,800,000 ms (8 h) gives 5. An unparsable or zero-length span yields 0, which avoids
      // dividing by zero.
      draw_Ahi = (null != starts && null != ends && ends.getTime() != starts.getTime())
              ? (int) (oreTimes * 60L * 60 *1000/(ends.getTime() - starts.getTime())) : 0;
      minSpo = OreCalculator.minimumFilled(w628Data.getData());
      oreLevel(draw_Ahi, minSpo);
      // Minutes are not zero-padded, so 7 h 5 min shows as "7:5". The seconds value is not
      // displayed.
      sleep_times.setText(hours + ":" + minute);
      desaturation_event.setText(oreTimes + "");
    }
  }

  //search upload data then upload
  private void searchUploadData() {
    // Any store or upload failure is printed and swallowed, so a failed background pass leaves
    // records queued for the next attempt.
    try {
      if (getActivity() != null && !getActivity().isFinishing()) {
        SleepStore sleepStore = new SleepStore(getContext());
        List<W628Data> recordHistory = sleepStore.queryUploadList();
        if (recordHistory != null && !recordHistory.isEmpty()) {
          upLoadData(recordHistory);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Nothing is sent without a logged-in user or when the token is empty. Each record is sent in
   * its own call.
   */
  private void upLoadData(List<W628Data> recordHistory) {
    // The token is read again for every record inside the loop, not once up front.
    if(IchoiceApplication.getInstance().user!=null && !com.blankj.utilcode.util.StringUtils.isEmpty(IchoiceApplication.getInstance().user.getToken())){
      for (W628Data history :
              recordHistory) {
        mWristDataPresenter.onDataReceived(
                IchoiceApplication.getInstance().user.getToken(),
                history.getUuid(),
                history.getStartTime(),
                history.getEndTime(),
                history.getData(),
                1);
      }
    }
  }

  private void upLoadSleepData() {
    // The store query and the upload requests run on BackgroundWorker, off the thread that calls
    // upLoadSleepData.
    BackgroundWorker.execute2(new Runnable() {
      @Override
      public void run() {
        searchUploadData();
      }
    });
  }

  /**
   * Upload results are ignored, so the screen shows nothing when an upload succeeds or fails.
   */
  @Override
  public void onSuccess() {
  }

  @Override
  public void onError(String msg) {
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // This undoes the registration made in initialize. It assumes initialize ran and the activity
    // is still attached.
    getActivity().unregisterReceiver(this.broadcastReceiver);
    mHandler.removeCallbacks(null);
    try {
      // A non-null binder means the connection came up, so only then is the service released. The
      // binding made in onStart is always undone.
      if (this.binder != null) {
        this.binder.release();
      }
      getActivity().unbindService(this.bleService);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    try {
      // A bind is made on every onStart. BIND_AUTO_CREATE starts the service if it is not running,
      // and the binder arrives later in onServiceConnected.
      getActivity().bindService(new Intent(getContext(), W628BleConService.class),
              this.bleService, Context.BIND_AUTO_CREATE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // The service is told to stop on every onStop, but the binding itself is only undone in
    // onDestroyView.
    if (this.binder != null)
      this.binder.stop();
  }

  public W628BleConService.LocalBinder getBinder() {
    return binder;
  }

  /**
   * Lets a host inject a binder. Any non-null binder here is released in onDestroyView.
   */
  public void setBinder(W628BleConService.LocalBinder binder) {
    this.binder = binder;
  }

  public ViewCreatedListener getViewCreated() {
    return viewCreated;
  }

  public void setViewCreated(ViewCreatedListener viewCreated) {
    this.viewCreated = viewCreated;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // viewCreated must be set through setViewCreated before the view is created whenever the
    // activity and all three views are present, since it is called without a null check.
    if (getActivity() != null && frameLayout != null && btn_sync != null && btn_report !=null) {
      viewCreated.created(frameLayout, btn_sync, btn_report);
    }
  }

  public void startSync() {
    // The non-cancelable dialog stays up and receives the connectFail or onDisconnected outcome
    // from the receiver.
    dialogFragment = new UpLoadDialogFragment();
    dialogFragment.setCancelable(false);
    dialogFragment.show(getFragmentManager(), TAG);
    Timer timer = new Timer();
    // The sync request runs one second later on a Timer thread. If the service has not connected
    // by then, no sync starts, but the dialog still shows and the button stays disabled.
    timer.schedule(new TimerTask() {
      public void run() {
        if (binder != null) {
          binder.startSync();
        }
      }
    }, 1000);
    // Cleared before the result can arrive, so a syncSuccess from an earlier run cannot mark this
    // one as successful.
    upLoadSuccess = false;
    btn_sync.setEnabled(false);
    Logger.log(TAG, "btn_sync false");
  }
}
