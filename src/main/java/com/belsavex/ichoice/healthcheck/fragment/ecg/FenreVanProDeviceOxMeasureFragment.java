/*
 * Shows one blood-oxygen reading from the device service and decides what to do with it.
 * initialize opens a waiting dialog and registers the fragment as a listener on the host
 * activity's binder. The first oxygen reading that passes the gates is posted to bleHandler. The
 * posted code draws both gauges, fills the activity's shared HealthRecord, and then either saves
 * and leaves for the result page or asks whether to continue with ECG. Finger-out frames and
 * device errors are sent as MSG_MEASURE_ERROR, which opens a stop dialog. The hasMeasure and
 * isVisable flags and the dialog's isShow state decide which events count, and cancelClick/okClick
 * route the dialog answers.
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
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanProCheckActivity;
import com.belsavex.ichoice.healthcheck.service.FenreVanProService;
import com.belsavex.ichoice.healthcheck.view.FenreVanCircleView;

import app.model.DeviceInfo;
import app.model.HealthRecord;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;
import app.data.ecg.DeviceInfoRepo;
import ecg.analysis.EcgAnalyzer;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.ToastUtils2;

import java.util.Date;
import java.util.List;

public class FenreVanProDeviceOxMeasureFragment extends BaseFragment implements BleCallback, FenreVanDialogFragment.DialogClickListener {

    /**
     * Message codes for bleHandler.
     */
    private final static int MSG_CONNECT = 0;
    private final static int MSG_SHOWTOAST = 2;
    private final static int MSG_REFRESH = 1;
    private final static int MSG_MEASURE_ERROR = 4;


    @BindView(R.id.ecg_ox_spo2_circle_view)
    public FenreVanCircleView ecg_ox_spo2_circle_view;
    @BindView(R.id.ecg_ox_pr_circle_view)
    public FenreVanCircleView ecg_ox_pr_circle_view;
    @BindView(R.id.ox_spo2_data)
    public TextView ox_spo2_data;
    @BindView(R.id.ox_pr_data)
    public TextView ox_pr_data;

    private FenreVanProService.LocalBinder binder;
    private FenreVanDialogFragment fenreVanDialogFragment;
    private FenreVanOxMeasureDialogFragment measureDialogFragment;
    /**
     * Set to true once the first accepted reading arrives and never reset here. After that, later
     * readings, finger-out frames and errors are ignored, and the dialog buttons take their
     * "reading taken" branch.
     */
    private boolean hasMeasure;
    /**
     * True only between onResume and onPause. While it is false, errors are stored as finger-out
     * instead of opening a dialog.
     */
    private boolean isVisable;
    private DeviceInfo deviceInfo;

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_pro_ox_measure;
    }

    @Override
    public void initialize() {
        // The waiting dialog cannot be cancelled by the user. It closes only when a reading is
        // drawn, when showDialog opens the stop dialog, or in onDestroy.
        measureDialogFragment = new FenreVanOxMeasureDialogFragment();
        measureDialogFragment.setCancelable(false);
        measureDialogFragment.setShow(true);
        measureDialogFragment.show(getFragmentManager(), measureDialogFragment
                .getClass().getSimpleName());
        // The activity's binder must already exist. Once this listener is added, the service calls
        // the BleCallback methods below.
        binder = ((FenreVanProCheckActivity) getActivity()).getBinder();
        binder.addListener(this);
        ((FenreVanProCheckActivity) getActivity()).setEcgMeasureFragment(this);

        fenreVanDialogFragment = new FenreVanDialogFragment();
        fenreVanDialogFragment.setClickListener(this);
        // The big ranges match the bounds passed to getAngle in onOxDataResponse, so each needle
        // sweeps the full arc across that range.
        ecg_ox_spo2_circle_view.setBigRange(70,100);
        ecg_ox_spo2_circle_view.setSmallRange(94,100);
        ecg_ox_pr_circle_view.setBigRange(30,280);
        ecg_ox_pr_circle_view.setSmallRange(60,100);

    }

    private String TAG = this.getClass().getSimpleName();

    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_CONNECT:
                    String mac = (String) msg.obj;
                    break;
                case MSG_SHOWTOAST:
                    int resid = msg.arg1;
                    // An arg1 of -1 means the text is a String in obj. Any other value is used as
                    // a string resource id.
                    if (resid != -1) {
                        ToastUtils2.showLongStringToast(getActivity(),getString(resid));
                    } else {
                        String message = (String) msg.obj;
                        ToastUtils2.showLongStringToast(getActivity(),message);
                    }
                    break;
                case MSG_REFRESH:
                    break;
                case MSG_MEASURE_ERROR:
                    showDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps data linearly onto a 270-degree arc over [bigStart, bigEnd]. For example, spo2 97 gives
     * 270/30 = 9 per unit, and (97-70)*9 = 243. A pulse rate of 80 gives 270/250 = 1.08, and
     * 50*1.08 = 54. Values outside the range give angles below 0 or above 270.
     */
    private float getAngle(int data, int bigStart, int bigEnd) {
        float angle = (float) 270 / (float) (bigEnd - bigStart);
        return (data - bigStart) * angle;
    }

    @OnClick({R.id.btn_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish: {
                gotoStartMeasureFragment();
                break;
            }
        }
    }

    private void gotoStartMeasureFragment() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes this fragment as a listener and closes the waiting dialog before the
                    // page is replaced, so the service stops calling back into it.
                    onDestroy();
                    switchFragment(new FenreVanProStartMeasureFragment(), R.id.fl_ecg);
                    Logger.debug(TAG, "跳转到准备测量页面 ");
                }
            });
        }
    }

    private void gotoEcgMeasureFragment() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDestroy();
                switchFragment(new FenreVanProStartMeasureFragment(), R.id.fl_ecg);
                Logger.debug(TAG, "跳转到心电检测页面 ");
            }
        });
    }

    private void gotoRealMeasureResultFragment() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDestroy();
                switchFragment(new FenreVanProRealMeasureResultFragment(), R.id.fl_ecg);
                Logger.debug(TAG, "跳转到检测结果页面 ");
            }
        });
    }

    /**
     * The buttons depend on whether the record already holds ECG data. With ECG data, cancel
     * finishes and ok re-measures. Without it, the dialog shows one re-measure button.
     */
    private synchronized void showDialog() {
        measureDialogFragment.dismiss();
        if(!StringUtils.isBlank(((FenreVanProCheckActivity) getActivity()).getCurrentMeasureData().getEcgData())){
            fenreVanDialogFragment.setBt_cancel(getString(R.string.finish_measure));
            fenreVanDialogFragment.setBt_ok(getString(R.string.re_measure));
        }else{
            fenreVanDialogFragment.setSingleButton(true);
            fenreVanDialogFragment.setSingleButtonText(getString(R.string.re_measure));
        }
        fenreVanDialogFragment.setContent(getString(R.string.measure_stop));
        fenreVanDialogFragment.setCancelable(false);
        fenreVanDialogFragment.setShow(true);
        fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment
                .getClass().getSimpleName());
    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {

    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onLoadEnd(boolean success, String resultCode, String erromsg) {

    }

    @Override
    public boolean onEcgDataResponse(String ecgData) {
        // Frames the device sends when the finger leaves the sensor
        if (ecgData.equals("55aa240200010128") || ecgData.equals("55aa240200000127")) {
            // Setting the finger-out flag makes onOxDataResponse reject later readings. It also
            // lets onResume raise the dialog if the fragment is paused now.
            if (binder != null) {
                binder.updateFingerOut(true);
            }
            Logger.debug(TAG, "手指脱落");
            // The stop dialog is raised only once, before any reading, and only while the page is
            // visible.
            if (!fenreVanDialogFragment.isShow() && !hasMeasure && isVisable) {
                bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
            }
        }
        return true;
    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }

    @Override
    public boolean onOxDataResponse(String measureTime, final int spo2, final int pr) {
        if (!hasMeasure && !fenreVanDialogFragment.isShow() && !binder.isFingerOut() && isVisable) {
            // The flag is set at once, before the posted work runs, so a second reading that
            // arrives in between is rejected.
            hasMeasure = true;
            // Posted: the result leaves the page (removing this listener) while the service walks its listeners.
            bleHandler.post(new Runnable() {
                @Override
                public void run() {
                    measureDialogFragment.dismiss();
                    ox_spo2_data.setText(spo2 + "");
                    ox_pr_data.setText(pr + "");
                    ecg_ox_spo2_circle_view.animateTo(getAngle(spo2, 70, 100));
                    ecg_ox_pr_circle_view.animateTo(getAngle(pr, 30, 280));

                    HealthRecord healthRecord = ((FenreVanProCheckActivity)getActivity()).getCurrentMeasureData();
                    String SystemTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    // The oxygen time is always stamped. The record's overall measure time is set
                    // only when it is still blank, for example when no earlier ECG step has set
                    // it.
                    healthRecord.setOxMeasureTime(SystemTime);
                    if (StringUtils.isBlank(healthRecord.getMeasureTime())) {
                        healthRecord.setMeasureTime(SystemTime);
                    }
                    // The first device of type 2 of the current user, if there is one, names the record.
                    List<DeviceInfo> deviceInfoList = (new DeviceInfoRepo(IchoiceApplication.getContext())).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 2);
                    if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
                        healthRecord.setEquipmentType(deviceInfoList.get(0).getTypeName());
                        healthRecord.setDeviceName(deviceInfoList.get(0).getName());
                    }
                    healthRecord.setBloodOxygen(spo2);
                    healthRecord.setPulseRate(pr);
                    // The version code and the reading are written first, so the analysis JSON is
                    // built from the filled-in record.
                    healthRecord.setAiDiagnosisSoftVersionCode(4);
                    healthRecord.setAiDiagnosisResult(EcgAnalyzer.buildAnalysisJson(getActivity(),healthRecord));
                    ((FenreVanProCheckActivity)getActivity()).setCurrentMeasureData(healthRecord);
                    // If ECG data is already present, the record is complete. It is saved, the
                    // fragment unregisters, and the page moves to the results. The return skips
                    // the continue prompt.
                    if(!StringUtils.isBlank(healthRecord.getEcgData())) {
                        ((FenreVanProCheckActivity)getActivity()).saveMeasureData();
                        onDestroy();
                        switchFragment(new FenreVanProRealMeasureResultFragment(), R.id.fl_ecg);
                        Logger.debug(TAG, "跳转到检测结果页面 ");
                        return;
                    }
                    // Otherwise the user is asked whether to go on to ECG. The answer reaches
                    // cancelClick or okClick with hasMeasure already true.
                    if (!fenreVanDialogFragment.isShow()) {
                        fenreVanDialogFragment.setContent(getString(R.string.continue_measure_ecg));
                        fenreVanDialogFragment.setBt_cancel(getString(R.string.no));
                        fenreVanDialogFragment.setBt_ok(getString(R.string.yes));
                        fenreVanDialogFragment.setCancelable(false);
                        fenreVanDialogFragment.setShow(true);
                        fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment
                                .getClass().getSimpleName());
                    }
                }
            });

        }
        return true;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }

    @Override
    public void onDisconnected(DeviceType type) {

    }

    @Override
    public void onError(DeviceType type, String error) {
        // Errors after a reading, or while a dialog is open, are ignored.
        if (!hasMeasure && !fenreVanDialogFragment.isShow()) {
            Logger.debug(TAG,"onError");
            // While paused the error is kept as finger-out, which onResume raises.
            if (isVisable) {
                bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
            } else {
                binder.updateFingerOut(true);
            }
        }
    }

    @Override
    public void onScanTimeout(DeviceType type) {

    }

    @Override
    public void onCmdResponse(DeviceType type, byte[] value) {

    }

    @Override
    public void onFoundDevice(DeviceType type, String macAddress, String deviceName) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The navigation methods also call this directly, so unregistering happens both before a
        // page switch and at lifecycle destroy.
        binder.removeListener(this);
        if (measureDialogFragment != null && measureDialogFragment.isShow()) {
            measureDialogFragment.dismiss();
        }
    }

    @Override
    public void cancelClick() {
        // After a reading, "no" to the continue prompt only saves the record and stays on this
        // page. Before a reading, "finish" saves and opens results only if ECG data exists.
        // Otherwise the click does nothing.
        if (hasMeasure) {
            ((FenreVanProCheckActivity) getActivity()).saveMeasureData();
        } else if (!StringUtils.isBlank(((FenreVanProCheckActivity)getActivity()).getCurrentMeasureData().getEcgData())){
            ((FenreVanProCheckActivity)getActivity()).saveMeasureData();
            gotoRealMeasureResultFragment();
        }
    }

    @Override
    public void okClick() {
        // After a reading, "yes" moves on. Before a reading, re-measure returns to the start page.
        if (hasMeasure) {
            gotoEcgMeasureFragment();
        } else {
            gotoStartMeasureFragment();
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
        isVisable = true;
        if (binder != null) {
            // Raises an error that was stored as finger-out while the page was paused, as long as
            // no reading or dialog came first.
            if (binder.isFingerOut() && !hasMeasure && !fenreVanDialogFragment.isShow()) {
                bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
            }
        }
    }
}
