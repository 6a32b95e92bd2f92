/*
 * Shows one blood-oxygen and pulse-rate reading from the Bluetooth service, animates two dials and
 * writes the values into the host activity's current health record. initialize opens a
 * non-cancelable measuring dialog and registers this fragment as a listener on the binder held by
 * FenreVanCheckActivity. Service callbacks are checked against the hasMeasure, isVisable and
 * dialog isShow flags, then their work is posted to bleHandler. Choices in FenreVanDialogFragment
 * return through okClick and cancelClick. These either save the record or switch R.id.fl_ecg to
 * another fragment after onDestroy has unregistered the listener.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanCheckActivity;
import com.belsavex.ichoice.healthcheck.service.FenreVanService;
import com.belsavex.ichoice.healthcheck.view.FenreVanCircleView;

import app.text.AppUtils;
import app.util2.ToastUtils2;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;
import app.data.ecg.DeviceInfoRepo;

import java.util.Date;
import java.util.List;

import app.model.DeviceInfo;
import app.model.HealthRecord;

public class FenreVanDeviceOxMeasureFragment extends BaseFragment implements BleCallback,
        FenreVanDialogFragment.DialogClickListener {

  private final static int MSG_CONNECT = 0;
  private final static int MSG_REFRESH = 1;
  private final static int MSG_SHOWTOAST = 2;
  private final static int MSG_MEASURE_ERROR = 4;
  private String                  TAG                   = this.getClass().getSimpleName();
  /**
   * True only between onResume and onPause. While it is false, readings and finger-off events do
   * not open dialogs.
   */
  private boolean                 isVisable;
  private FenreVanService.FenreVanServiceBinder binder;
  @BindView(R.id.ox_spo2_data)
  public    TextView                              ox_spo2_data;
  @BindView(R.id.ox_pr_data)
  public    TextView                              ox_pr_data;
  @BindView(R.id.ecg_ox_spo2_circle_view)
  public    FenreVanCircleView                       ecg_ox_spo2_circle_view;
  @BindView(R.id.ecg_ox_pr_circle_view)
  public    FenreVanCircleView                       ecg_ox_pr_circle_view;
  private   DeviceInfo                            deviceInfo;
  private   FenreVanOxMeasureDialogFragment          measureDialogFragment;
  private   FenreVanDialogFragment                   fenreVanDialogFragment;
  /**
   * Set once the first reading is accepted and never cleared in this class. It blocks later
   * readings and error dialogs, and it decides what okClick and cancelClick do.
   */
  private   boolean                               hasMeasure;

  @SuppressLint("HandlerLeak")
  private Handler bleHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // MSG_SHOWTOAST carries a string resource id in arg1, or -1 with the text in obj.
      // MSG_MEASURE_ERROR opens the stop dialog.
      switch (msg.what) {
        case MSG_CONNECT:
          String info = (String) msg.obj;
          break;
        case MSG_SHOWTOAST:
          int resId = msg.arg1;
          if (resId != -1) {
            ToastUtils2.showLongStringToast(getActivity(), getString(resId));
          } else {
            String msgStr = (String) msg.obj;
            ToastUtils2.showLongStringToast(getActivity(), msgStr);
          }
          break;
        case MSG_MEASURE_ERROR:
          showDialog();
      }
    }
  };


  @Override
  public int contentViewID() {
    return R.layout.fragment_ecg_ox_ox_measure;
  }

  @Override
  public void initialize() {

    // isShow on the dialog is a manual flag, so setShow(true) must accompany show() for later
    // checks to see the dialog as open.
    measureDialogFragment = new FenreVanOxMeasureDialogFragment();
    measureDialogFragment.setCancelable(false);
    measureDialogFragment.setShow(true);

    measureDialogFragment.show(getFragmentManager(), measureDialogFragment.getClass()
            .getSimpleName());
    // The host must be an FenreVanCheckActivity, otherwise this cast throws. The binder comes from
    // that activity.
    binder = ((FenreVanCheckActivity) getActivity()).getBinder();
    // The listener stays registered until onDestroy, which the navigation paths call directly
    // before switching fragments.
    binder.addListener(this);
    ((FenreVanCheckActivity) getActivity()).setEcgMeasureFragment(this);
    fenreVanDialogFragment = new FenreVanDialogFragment();
    fenreVanDialogFragment.setClickListener(this);

    // The big ranges must match the bounds passed to getAngle (70–100 and 30–280), or the dial
    // angle and the scale drawn on the view disagree.
    ecg_ox_spo2_circle_view.setBigRange(70, 100);
    ecg_ox_spo2_circle_view.setSmallRange(94, 100);
    ecg_ox_pr_circle_view.setBigRange(30, 280);
    ecg_ox_pr_circle_view.setSmallRange(60, 100);

  }


  @OnClick({ R.id.btn_finish})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_finish:
        gotoStartMeasureFragment();
        break;
    }

  }

  /**
   * Skip to startmeasurefragment page
   */
  private void gotoStartMeasureFragment() {
    // getActivity() returns null once the fragment is detached, and navigation is then skipped.
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Called directly so the service listener is removed, any queued error message is
          // dropped and the measuring dialog is closed before the replacement fragment appears.
          onDestroy();
          switchFragment(new FenreVanStartMeasureFragment(), R.id.fl_ecg);
          Logger.log(TAG, "\u8df3\u8f6c\u5230\u51c6\u5907\u6d4b\u91cf\u9875\u9762 ");
        }
      });
    }

  }

  /**
   * Skip to measuremetresult page
   */

  private void gotoRealMeasureResultFragment() {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onDestroy();
        switchFragment(new FenreVanRealMeasureResultFragment(), R.id.fl_ecg);
        Logger.log(TAG, "\u8df3\u8f6c\u5230\u68c0\u6d4b\u7ed3\u679c\u9875\u9762 ");
      }
    });

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    binder.removeListener(this);
    // Drops a queued stop-dialog request so it cannot appear after this page has been left.
    bleHandler.removeMessages(MSG_MEASURE_ERROR);
    if (measureDialogFragment != null && measureDialogFragment.isShow()) {
      measureDialogFragment.dismiss();
    }

  }


  @Override
  public void onFoundDevice(DeviceType type, String address, String deviceName) {

  }

  @Override
  public void onScanTimeout(DeviceType type) {

  }

  @Override
  public void onLoadBegin() {

  }

  @Override
  public void onLoadEnd(boolean success, String errorMsg, String type) {

  }


  @Override
  public void onBleConnect(BluetoothGatt bluetoothGatt) {

  }


  @Override
  public void onDisconnected(DeviceType type) {

  }


  @Override
  public void onError(DeviceType type, String msg) {
    // Errors are ignored once a reading has been taken or while the stop dialog is already up.
    if (!hasMeasure && !fenreVanDialogFragment.isShow()) {
      Logger.log(TAG, "onError");
      bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
    }
  }

  /*
   * Dismisses the measuring dialog and shows the "measurement stopped" dialog.
   * */

  private synchronized void showDialog() {
    // Several sources can queue MSG_MEASURE_ERROR (onError, finger-off frames, onResume), so a
    // second request returns here.
    if (fenreVanDialogFragment.isShow()) {
      return;
    }
    measureDialogFragment.dismiss();
    // If ECG data is already in the record, cancel finishes by saving and opening the result page,
    // and OK re-measures. Otherwise a single re-measure button leads through okClick to the start
    // page.
    if (!StringUtils
            .isEmpty(((FenreVanCheckActivity) getActivity()).getCurrentMeasureData().getEcgData())) {
      fenreVanDialogFragment.setBt_cancel(getString(R.string.finish_measure));
      fenreVanDialogFragment.setBt_ok(getString(R.string.re_measure));
    } else {
      fenreVanDialogFragment.setSingleButton(true);
      fenreVanDialogFragment.setSingleButtonText(getString(R.string.re_measure));

    }
    fenreVanDialogFragment.setContent(getString(R.string.measure_stop));
    fenreVanDialogFragment.setCancelable(false);
    fenreVanDialogFragment.setShow(true);
    fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment.getClass()
            .getSimpleName());
  }

  @Override
  public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult,
          String ecgErrorCode) {

  }

  @Override
  public boolean onEcgDataResponse(String hexScreenData) {
    // Two fixed frames count as finger-off. The binder flag is set even when no dialog follows, so
    // onResume can act on it later.
    if (hexScreenData.equals("55aa240200010128") || hexScreenData.equals(
            "55aa240200000127")) {
      if (binder != null) {
        binder.setFingerOut(true);
      }
      Logger.log(TAG, "\u624b\u6307\u8131\u843d");
      // When the page is not visible, the dialog is deferred to onResume, which rechecks
      // binder.isFingerOut().
      if (!fenreVanDialogFragment.isShow() && !hasMeasure && isVisable) {
        bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
      }
    }

    return true;
  }

  @Override
  public boolean onOxDataResponse(String measureTime, final int spo2, final int pr) {
    // Only the first reading is accepted, with the finger on, no dialog up and the fragment
    // visible. hasMeasure is set before posting, so a second callback arriving before the runnable
    // runs is dropped. Posted: the result leaves the page (removing this listener) while the
    // service walks its listeners.
    if (!hasMeasure && !fenreVanDialogFragment.isShow() && !binder.isFingerOut() && isVisable) {
      hasMeasure = true;

      bleHandler.post(new Runnable() {
        @Override
        public void run() {
          measureDialogFragment.dismiss();
          AppUtils.appendAndSetText(new StringBuilder(), spo2, "", ox_spo2_data);
          AppUtils.appendAndSetText(new StringBuilder(), pr, "", ox_pr_data);
          // Example: spo2 98 gives (98-70)*270/30 = 252 degrees, and pr 75 gives (75-30)*270/250 =
          // 48.6 degrees.
          ecg_ox_spo2_circle_view.animateTo(getAngle(spo2, 70, 100));
          ecg_ox_pr_circle_view.animateTo(getAngle(pr, 30, 280));
          HealthRecord healthRecord = ((FenreVanCheckActivity) getActivity()).getCurrentMeasureData();
          // The oxygen time is always stamped. measureTime is only filled when empty, so a time
          // already set by the ECG step is kept.
          String datetime = DateUtils2.format(new Date(),"yyyy-MM-dd HH:mm:ss");
          healthRecord.setOxMeasureTime(datetime);
          if (StringUtils.isEmpty(healthRecord.getMeasureTime())) {
            healthRecord.setMeasureTime(datetime);
          }
          // The equipment type and name are taken from the first type-2 device of the signed-in
          // user, if there is one.
          List<DeviceInfo> deviceInfos = new DeviceInfoRepo(IchoiceApplication.getContext())
                  .listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo
                          .getUserId(), 2);
          if (deviceInfos != null && !deviceInfos.isEmpty()) {
            healthRecord.setEquipmentType(deviceInfos.get(0).
                    getEquipmentType());
            healthRecord.setDeviceName(deviceInfos.get(0).getDeviceName());
          }
          // The values are stored before buildAnalysisJson, which is given the whole record.
          healthRecord.setBloodOxygen(spo2);
          healthRecord.setPulseRate(pr);
          healthRecord.setAiDiagnosisSoftVersionCode(4);
          healthRecord.setAiDiagnosisResult(
                  ecg.analysis.EcgAnalyzer.buildAnalysisJson(getActivity(),
                          healthRecord));
          ((FenreVanCheckActivity) getActivity()).setCurrentMeasureData
                  (healthRecord);

          // With ECG data present, the record is saved and the result page opens. Otherwise the
          // user is asked whether to go on to ECG. OK there leads to gotoEcgMeasureFragment,
          // because hasMeasure is now true, and cancel only saves.
          if (!StringUtils.isEmpty(healthRecord.getEcgData())) {
            ((FenreVanCheckActivity) getActivity()).saveMeasureData();
            onDestroy();
            switchFragment(new FenreVanRealMeasureResultFragment(), R.id.fl_ecg);
            Logger.log(TAG, "\u8df3\u8f6c\u5230\u68c0\u6d4b\u7ed3\u679c\u9875\u9762 ");
          } else {

            if (!fenreVanDialogFragment.isShow()) {
              fenreVanDialogFragment.setContent(getString(R.string.continue_measure_ecg));
              fenreVanDialogFragment.setBt_cancel(getString(R.string.no));
              fenreVanDialogFragment.setBt_ok(getString(R.string.yes));
              fenreVanDialogFragment.setCancelable(false);
              fenreVanDialogFragment.setShow(true);
              fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment.getClass()
                      .getSimpleName());
            }

          }
        }
      });

    }

    return true;
  }

  /**
   * Maps data linearly onto a 0–270 degree sweep, with no clamping. A value below bigStart gives a
   * negative angle, and pr 280 gives exactly 270. bigEnd must differ from bigStart.
   */
  private float getAngle(int data, int bigStart, int bigEnd) {
    float factor;
    factor = 270f / (bigEnd - bigStart);
    return (data - bigStart) * factor;

  }

  @Override
  public void onCmdResponse(DeviceType type, byte[] data) {

  }

  /**
   * After a reading, OK goes through gotoEcgMeasureFragment(); from the stop dialog it goes
   * through gotoStartMeasureFragment(). Both open FenreVanStartMeasureFragment.
   */
  @Override
  public void okClick() {
    // A reading already taken means the dialog was the continue-to-ECG prompt. Otherwise it was
    // the stop dialog.
    if (hasMeasure) {
      gotoEcgMeasureFragment();
    } else {
      gotoStartMeasureFragment();
    }
  }

  /**
   * Skip to ecgstart measurement fragment page
   *
   * */

  private void gotoEcgMeasureFragment() {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onDestroy();
        switchFragment(new FenreVanStartMeasureFragment(), R.id.fl_ecg);
        Logger.log(TAG, "\u8df3\u8f6c\u5230\u5fc3\u7535\u68c0\u6d4b\u9875\u9762 ");
      }
    });

 }

  @Override
  public void cancelClick() {
    // After a reading, the record is saved and the page stays. Before a reading, the stop dialog's
    // finish button saves the stored ECG data and opens the result page. With neither, nothing
    // happens.
    if (hasMeasure) {
      ((FenreVanCheckActivity) getActivity()).saveMeasureData();
    }else if(!StringUtils.isEmpty(((FenreVanCheckActivity) getActivity()).getCurrentMeasureData()
            .getEcgData())){
      ((FenreVanCheckActivity) getActivity()).saveMeasureData();
      gotoRealMeasureResultFragment();
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    isVisable = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rechecks the finger-off flag so that a removal during a pause still opens the stop dialog on
    // return.
    isVisable = true;
    if (isVisable){
      if (binder!=null&&binder.isFingerOut()){
       bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
      }
    }
  }
}
