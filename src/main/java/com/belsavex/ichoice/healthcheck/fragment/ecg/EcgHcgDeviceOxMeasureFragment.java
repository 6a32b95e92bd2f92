/*
 * Shows one pulse-oximeter reading (SpO2 and pulse rate) from a Bluetooth device and stores it in
 * the hosting activity's current HealthRecord. initialize shows a waiting dialog and registers
 * this fragment as a listener on the service binder held by EcgHcgCheckActivity; the binder then
 * calls the BleCallback methods below. The first accepted reading fills both gauges, completes the
 * record, and then either saves it and opens the result page (ECG data already present) or asks
 * whether to go on to ECG. Device errors and finger-out frames go through bleHandler to
 * showDialog. isVisable and errorWhilePaused hold back dialogs until onResume, and hasMeasure
 * decides what the dialog buttons do.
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
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgHcgCheckActivity;
import com.belsavex.ichoice.healthcheck.service.EcgHcgService;
import com.belsavex.ichoice.healthcheck.view.FenreVanCircleView;

import app.text.AppUtils;
import app.util2.DateUtils2;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceInfo;
import app.model.HealthRecord;
import ecg.analysis.EcgAnalyzer;
import fenrevan.device.DeviceType;
import fenrevan.command.BleCallback;

import java.util.Date;
import java.util.List;

/**
 * ecg-设备测量血氧页面
 */
public class EcgHcgDeviceOxMeasureFragment extends BaseFragment implements BleCallback , FenreVanDialogFragment.DialogClickListener {

    private String TAG = getClass().getSimpleName();

    /**
     * Bound by EcgHcgDeviceOxMeasureFragment_ViewBinding from the layout returned by
     * contentViewID.
     */
    @BindView(R.id.ecg_ox_spo2_circle_view)
    public FenreVanCircleView ecg_ox_spo2_circle_view;
    @BindView(R.id.ecg_ox_pr_circle_view)
    public FenreVanCircleView ecg_ox_pr_circle_view;
    @BindView(R.id.ox_spo2_data)
    public TextView ox_spo2_data;
    @BindView(R.id.ox_pr_data)
    public TextView ox_pr_data;
    /**
     * Set to true once the first reading is accepted, and never cleared in this class. It blocks
     * later readings, error dialogs and finger-out dialogs, and picks the branch in okClick and
     * cancelClick.
     */
    private boolean hasMeasure;
    /**
     * Taken from the host activity in initialize, and read by most callbacks without a null check,
     * so initialize must run first. It also keeps the finger-out flag that onEcgDataResponse sets.
     */
    private EcgHcgService.LocalBinder binder;
    /**
     * Non-cancelable waiting dialog shown in initialize; closed by the first reading or by
     * showDialog.
     */
    private FenreVanOxMeasureDialogFragment measureDialogFragment;
    /**
     * One dialog serves both the error prompt and the continue-to-ECG prompt. setShow(true) is
     * called before each show, so isShow() is the guard that stops a second copy from opening.
     */
    private FenreVanDialogFragment fenreVanDialogFragment;
    /**
     * What codes for bleHandler. onDestroy removes pending MSG_MEASURE_ERROR messages so that a
     * queued error dialog is not shown after the page is left.
     */
    private static final int MSG_CONNECT = 0;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_SHOWTOAST = 2;
    private static final int MSG_MEASURE_ERROR = 4;

    private DeviceInfo deviceInfo;
    /**
     * True from onResume until onPause. Dialogs are only raised while it is true.
     */
    private boolean isVisable;
    /** A device error that came while paused; onResume raises its dialog. */
    private boolean errorWhilePaused;



    /**
     * Bound to btn_finish by the ViewBinding class through a debouncing listener.
     */
    @OnClick(R.id.btn_finish)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                gotoStartMeasureFragment();
                break;
        }
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_ox_measure;
    }

    /**
     * The order matters: the waiting dialog is up before listening starts, and the binder must
     * already exist on the host activity, which must be an EcgHcgCheckActivity or the cast throws.
     */
    @Override
    public void initialize() {
        measureDialogFragment = new FenreVanOxMeasureDialogFragment();
        measureDialogFragment.setCancelable(false);
        measureDialogFragment.show(getFragmentManager(), measureDialogFragment.getClass().getSimpleName());


        binder = ((EcgHcgCheckActivity) getActivity()).getBinder();
        binder.addListener(this);
        ((EcgHcgCheckActivity) getActivity()).setEcgMeasureFragment(this);
        fenreVanDialogFragment = new FenreVanDialogFragment();
        fenreVanDialogFragment.setClickListener(this);
        // These outer ranges must match the bounds passed to getAngle in onOxDataResponse, or the
        // needle angle will not line up with the scale.
        ecg_ox_spo2_circle_view.setBigRange(70, 100);
        ecg_ox_spo2_circle_view.setSmallRange(94, 100);
        ecg_ox_pr_circle_view.setBigRange(30, 280);
        ecg_ox_pr_circle_view.setSmallRange(60, 100);


    }


    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * fragment. BLE callbacks post here to touch views and dialogs. For MSG_SHOWTOAST, arg1 holds
     * a string resource id, or -1 when obj holds the text itself.
     */
    @SuppressLint("HandlerLeak")
    private Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT:
                    String deviceName = (String) msg.obj;
                    break;
                case MSG_SHOWTOAST:
                    int isSuccess = msg.arg1;
                    if (isSuccess != -1) {
                        ToastUtils2.showLongStringToast(getActivity(), getString(isSuccess));
                    } else {
                        String content = (String) msg.obj;
                        ToastUtils2.showLongStringToast(getActivity(), content);
                    }
                    break;
                case MSG_MEASURE_ERROR:
                    showDialog();
                    break;
            }
        }
    };

    /**
     * 跳转到Start Measure Fragment
     */
    private void gotoStartMeasureFragment() {
        // Runs on the UI thread, so it can be called from a dialog callback or any other thread.
        // It calls onDestroy first so the listener is unregistered and the queued error is dropped
        // before the page is swapped.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EcgHcgDeviceOxMeasureFragment.this.onDestroy();
                switchFragment(new EcgHcGStartMeasureFragment(), R.id.fl_ecg);
                Logger.log(TAG, "跳转到准备测量页面 ");
            }
        });
    }

    /**
     * 跳转到心电测量Fragment
     */
    private void gotoEcgMeasureFragment() {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EcgHcgDeviceOxMeasureFragment.this.onDestroy();
                switchFragment(new EcgHcGStartMeasureFragment(), R.id.fl_ecg);
                Logger.log(TAG, "跳转到心电检测页面 ");
            }
        });
    }

    /**
     * 跳转到检测结果
     */
    private void gotoRealMeasureResultFragment() {
        // Same unregister-then-switch sequence, with the result page as the target.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EcgHcgDeviceOxMeasureFragment.this.onDestroy();
                switchFragment(new EcgHcgRealMeasureResultFragment(), R.id.fl_ecg);
                Logger.log(TAG, "跳转到检测结果页面 ");
            }
        });
    }

    /**
     * Returns early if the shared dialog is already up, and closes the waiting dialog. The buttons
     * depend on the record: if ECG data exists there are two buttons, where cancel goes to
     * cancelClick, which saves and opens the result, and ok goes to okClick, which restarts
     * because hasMeasure is false. Otherwise there is a single re-measure button.
     */
    private synchronized void showDialog(){
        if (fenreVanDialogFragment.isShow()) {
            return;
        }
        measureDialogFragment.dismiss();
        HealthRecord bean = ((EcgHcgCheckActivity) getActivity()).getCurrentMeasureData();
        if(!StringUtils.isBlank(bean.getEcgData())){
            fenreVanDialogFragment.setBt_cancel(getString(R.string.finish_measure));
            fenreVanDialogFragment.setBt_ok(getString(R.string.re_measure));
        }else{
            fenreVanDialogFragment.setSingleButton(true);
            fenreVanDialogFragment.setSingleButtonText(getString(R.string.re_measure));
        }
        fenreVanDialogFragment.setContent(getString(R.string.measure_stop));
        fenreVanDialogFragment.setCancelable(false);
        fenreVanDialogFragment.setShow(true);
        fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment.getClass().getSimpleName());
    }




    @Override
    public void onError(DeviceType deviceType, String e) {
        // Acts only before the first accepted reading and while no dialog is up, so repeated
        // errors do not stack dialogs. While paused no dialog can be shown; onResume shows it.
        if (!hasMeasure && !fenreVanDialogFragment.isShow() && isVisable){
            Logger.log(TAG, "onError");
            bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
        } else if (!isVisable) {
            errorWhilePaused = true;
        }

    }

    /**
     * The callbacks with empty bodies ignore their events on this page.
     */
    @Override
    public void onScanTimeout(DeviceType deciceType) {

    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String mMessage,
                              String mBluetoothType) {
    }

    @Override
    public void onLoadBegin() {

    }


    @Override
    public void onLoadEnd(boolean result, String idAndPwdCmd, String mBluetoothType) {

    }

    @Override
    public boolean onOxDataResponse(String measureTime, final int spo2, final int pr) {

        // Only the first reading is accepted, and only while the page is visible, no dialog is
        // open and the finger is in place. hasMeasure is set before posting, so readings that
        // arrive in the meantime are dropped. Posted: the result leaves the page (removing this
        // listener) while the service walks its listeners.
        if (!hasMeasure && !fenreVanDialogFragment.isShow() && !binder.isFingerOut() && isVisable){
            // Set on the binder thread before posting, so two quick readings cannot both pass the
            // check above.
            hasMeasure = true;
            bleHandler.post(new Runnable() {
                @Override
                public void run() {
                    measureDialogFragment.dismiss();
                    // Shows the raw numbers first; the gauges then animate to the same values.
                    AppUtils.appendAndSetText(new StringBuilder(), spo2, "", ox_spo2_data);
                    AppUtils.appendAndSetText(new StringBuilder(), pr, "", ox_pr_data);
                    // Example: an SpO2 of 98 gives 270/30 × (98−70) = 252 degrees, and a pulse
                    // rate of 75 gives 270/250 × (75−30) = 48.6 degrees.
                    ecg_ox_spo2_circle_view.animateTo(getAngle(spo2, 70, 100));
                    ecg_ox_pr_circle_view.animateTo(getAngle(pr , 30 , 280));
                    //保存测量结果表格
                    HealthRecord bean = ((EcgHcgCheckActivity) getActivity()).getCurrentMeasureData();

                    // This local shadows the measureTime parameter, so the stored time is the
                    // phone's current time, not the time the device reported.
                    String measureTime = DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    bean.setOxMeasureTime(measureTime);
                    // The overall measure time is set only if the ECG step did not already set it.
                    if(StringUtils.isBlank(bean.getMeasureTime())){
                        bean.setMeasureTime(measureTime);
                    }
                    //血氧设备类型
                    List<DeviceInfo> list = new DeviceInfoRepo(IchoiceApplication.getContext()).listAllByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(),2);
                    // Uses the first registered device of type 2 for this user, if there is one.
                    if (list != null && !list.isEmpty()) {
                        bean.setEquipmentType(list.get(0).getEquipmentType());
                        bean.setDeviceName(list.get(0).getDeviceName());
                    }
                    // SpO2 and pulse rate must be on the bean before the analysis below, which is
                    // built from the whole record.
                    bean.setBloodOxygen(spo2);
                    bean.setPulseRate(pr);
                    //生成诊断结果
                    bean.setAiDiagnosisSoftVersionCode(4);
                    bean.setAiDiagnosisResult(EcgAnalyzer.buildAnalysisJson(getActivity(),bean));

                    ((EcgHcgCheckActivity) getActivity()).setCurrentMeasureData(bean);

                    // If ECG data is present, the record is complete: it is saved, the listener is
                    // removed, and the result page opens. Otherwise the user is asked about ECG;
                    // yes goes to okClick and no goes to cancelClick, both with hasMeasure true.
                    if(!StringUtils.isBlank(bean.getEcgData())){
                        ((EcgHcgCheckActivity) getActivity()).saveMeasureData();
                        onDestroy();
                        switchFragment(new EcgHcgRealMeasureResultFragment(), R.id.fl_ecg);
                        Logger.log(TAG, "跳转到检测结果页面 ");
                    }else{
                        if(!fenreVanDialogFragment.isShow()){
                            fenreVanDialogFragment.setContent(getString(R.string.continue_measure_ecg));
                            fenreVanDialogFragment.setBt_cancel(getString(R.string.no));
                            fenreVanDialogFragment.setBt_ok(getString(R.string.yes));
                            fenreVanDialogFragment.setCancelable(false);
                            fenreVanDialogFragment.setShow(true);
                            fenreVanDialogFragment.show(getFragmentManager(), fenreVanDialogFragment.getClass().getSimpleName());
                            }
                        }
                    }
            });
        }
        return true;
    }

    /**
     * Maps data linearly from [bigStart, bigEnd] onto a 0–270 degree sweep. Values below bigStart
     * give negative angles, and values above bigEnd give angles over 270. If bigStart equals
     * bigEnd, the float division gives Infinity, or NaN when data is also equal.
     */
    private float getAngle(int data, int bigStart, int bigEnd) {
        int range = bigEnd - bigStart;
        float value = (float) 270 / range;
        value = value * (data - bigStart);
        return value;
    }



    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }


    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] cmd) {

    }

    /**
     * Compares each frame with two fixed finger-out frames; data must be non-null. A match sets
     * the flag on the binder, which also makes onOxDataResponse reject readings. If the page is
     * paused, no dialog is sent and onResume acts on the flag.
     */
    @Override
    public boolean onEcgDataResponse(String data) {


        if (data.equals("55aa240200010128")||(data.equals("55aa240200000127"))) {
            if(binder!=null){
                binder.updateFingerOut(true);
            }
            Logger.log(TAG, "手指脱落");
            if (!fenreVanDialogFragment.isShow() && !hasMeasure && isVisable){
                bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
            }
        }
        // Returns true whether or not the frame matched.
        return true;
    }

    @Override
    public void onDisconnected(DeviceType d) {
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate,
                                     int ecgResult, String ecgErrorCode) {


    }


    @Override
    public void onBleConnect(BluetoothGatt gat) {

    }

    /**
     * With hasMeasure true this comes from the continue-to-ECG prompt (yes). With hasMeasure false
     * it comes from the error dialog (re-measure).
     */
    @Override
    public void okClick() {
        if(hasMeasure){
            //继续心电测量
            gotoEcgMeasureFragment();
        }else{
            //重新开始测量
            gotoStartMeasureFragment();
        }
    }

    /**
     * With hasMeasure true the record is saved and the page stays put. Without a reading, this
     * only acts when ECG data exists: it saves and then opens the result page.
     */
    @Override
    public void cancelClick() {
        if(hasMeasure){
            //完成测量
            ((EcgHcgCheckActivity)getActivity()).saveMeasureData();
        }else{
            //跳转结果页面
            HealthRecord healthRecord = ((EcgHcgCheckActivity)getActivity()).getCurrentMeasureData();
            if(!StringUtils.isBlank(healthRecord.getEcgData())){
                ((EcgHcgCheckActivity)getActivity()).saveMeasureData();
                gotoRealMeasureResultFragment();
            }
        }
    }

    /**
     * Called directly by the navigation methods before a page switch, and again by the system, so
     * everything here must be safe to repeat. binder must have been set by initialize.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        binder.removeListener(this);
        bleHandler.removeMessages(MSG_MEASURE_ERROR);
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisable = true;
        //回到前台判断，是否有指脱落标识，如果有展示弹窗，如果没有，不进行处理
        boolean flag = true;
        if(flag){
            if(binder!=null){
                // Finger-out frames and device errors received while paused raise no dialog, so a
                // flag left on the binder, or errorWhilePaused, is acted on here.
                if((binder.isFingerOut() || errorWhilePaused) && !hasMeasure && !fenreVanDialogFragment.isShow()){
                    bleHandler.sendEmptyMessage(MSG_MEASURE_ERROR);
                }
                // Cleared even when no dialog was sent because a reading exists or a dialog is
                // already open, so a stale error is not replayed on a later resume.
                errorWhilePaused = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisable = false;
    }
}
