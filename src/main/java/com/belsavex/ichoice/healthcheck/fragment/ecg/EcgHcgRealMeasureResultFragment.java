/*
 * Shows the newest stored ECG record of the current user: its heart rate, last measure time,
 * waveform and, when present, SpO2 and pulse. initialize registers the fragment with the host
 * EcgHcgCheckActivity as a BLE listener, stops any live measurement, wires the zoom and magnifier
 * controls, and then calls refreshUi to load the record from the database. The loaded record is
 * kept in ecgAndOxData and its parsed samples in ecgData, and both the magnifier and the analysis
 * button read them. Finishing removes the BLE listener and swaps in EcgHcGStartMeasureFragment;
 * onDestroy removes the listener as well.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgHcgCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgInfoBiggerActivity;
import com.belsavex.ichoice.healthcheck.view.EcgScaleView;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

import app.text.AppUtils;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import app.device.util.DialogHelper;
import app.data.ecg.BaseDao;
import ecg.analysis.EcgAnalyzer;
import fenrevan.device.DeviceType;
import fenrevan.command.BleCallback;
import app.model.HealthRecord;
import app.model.EcgData;

import java.util.List;

import pro.belsavex.datalib.EcgAndOxDataDao;

/**
 * Display the measurement results
 */
public class EcgHcgRealMeasureResultFragment extends BaseFragment implements BleCallback{

    private String TAG = getClass().getSimpleName();

    @BindView(R.id.home_vScaleView)
    public EcgScaleView homeVScaleView;

    @BindView(R.id.home_vEcgBarView)
    public EcgView homeVEcgBarView;

    @BindView(R.id.home_tv_scale)
    public TextView homeTvScale;

    @BindView(R.id.card_has_data)
    public CardView card_has_data;

    @BindView(R.id.home_zoomControls)
    public ZoomControlView homeZoomControls;

    @BindView(R.id.tv_heart_rate)
    public TextView txvMeanRate;

    @BindView(R.id.tv_plus_rate)
    public TextView tv_plus_rate;
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;

    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;

    @BindView(R.id.tv_last_ecg_measure_time)
    public TextView tv_last_ecg_measure_time;

    @BindView(R.id.iv_fangdajing)
    public ImageView iv_fangdajing;

    @BindView(R.id.ll_ox)
    public LinearLayout ll_ox;

    /**
     * Tracks whether the zoom controls are visible; each tap on the chart flips it.
     */
    private boolean showZoomControls = true;
    /**
     * Vertical scale of the chart, only ever 0.5, 1 or 2. These values are exact in binary
     * floating point, so the == tests in the zoom listener are reliable.
     */
    private float mScale = 1f;
    /**
     * Samples of the loaded record, null until a record with non-empty ECG text is parsed. The
     * magnifier checks this to choose between opening the bigger view and showing a no-data toast.
     */
    private int[] ecgData;
    /**
     * Starts as an empty record so the oximeter check and the analysis button have an object to
     * read when no stored record is found.
     */
    private HealthRecord ecgAndOxData = new HealthRecord();

    /**
     * Return to standby Fragment Return to waiting for initial measurement
     */
    private void gotoStartMeasureFragment() {
        // Does nothing once the fragment is detached; the work is posted to the UI thread, so this
        // method may be called from any thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The BLE callback is unregistered before this fragment is replaced.
                    ((EcgHcgCheckActivity) getActivity()).getBinder().removeListener(EcgHcgRealMeasureResultFragment.this);
                    switchFragment(new EcgHcGStartMeasureFragment(), R.id.fl_ecg);
                    Logger.log(TAG, "\u8df3\u8f6c\u5230\u51c6\u5907\u6d4b\u91cf\u9875\u9762 ");
                }
            });
        }
    }

    private void refreshUi(){

        // Newest first among this user's records that have ECG data, so list.get(0) is the latest.
        // The isNotNull filter also keeps getEcgData non-null for the split below.
        List<HealthRecord> list = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder()
                .where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()),
                        EcgAndOxDataDao.Properties.EcgData.isNotNull())
                .orderDesc(EcgAndOxDataDao.Properties.MeasureTime).list();
        if(!list.isEmpty()){
            ecgAndOxData = list.get(0);
            // A decoded rate of 0 leaves the label's existing text in place.
            if( ecgAndOxData.getDecodeBpm() != 0){
                txvMeanRate.setText("" + ecgAndOxData.getDecodeBpm());
            }
            String ecgMeasureTime = ecgAndOxData.getEcgMeasureTime();
            if (!StringUtils.isBlank(ecgMeasureTime)) {
                // Keeps the first 16 characters and swaps dashes for slashes; a shorter string
                // makes substring throw, and the label is cleared instead.
                try {
                    tv_last_ecg_measure_time.setText(ecgMeasureTime.substring(0, 16).replace("-", "/"));
                }
                catch (Exception e){
                    tv_last_ecg_measure_time.setText("");
                }
            }
            // Samples are comma-separated integers; a token that is not an integer makes parseInt
            // throw NumberFormatException out of refreshUi.
            if (!"".equals(ecgAndOxData.getEcgData())) {
                String[] array = ecgAndOxData.getEcgData().split(",");
                ecgData = new int[array.length];
                for(int i=0;i<array.length;i++){
                    ecgData[i] = Integer.parseInt(array[i]);
                }
            }

            if (ecgData != null) {
                // Integer division by 7500: 15000 samples give 2, and fewer than 7500 give 0.
                homeVEcgBarView.setmP10bDefaultWidth(ecgData.length / (30 * 250));

                homeVEcgBarView.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
                homeVEcgBarView.setType("P10");
                homeVEcgBarView.setEcgData(ecgData);
            }
        }

        // The oximeter panel shows only when both SpO2 and pulse are non-zero; when no record was
        // found, this reads the empty record from field setup.
        if( ecgAndOxData.getBloodOxygen() != 0 && ecgAndOxData.getPulseRate() != 0){
            ll_ox.setVisibility(View.VISIBLE);
            tv_plus_rate.setText("" + ecgAndOxData.getPulseRate());
            tv_spo2.setText("" + ecgAndOxData.getBloodOxygen());
        }
        else{
            ll_ox.setVisibility(View.GONE);
        }

    }

    private void tipsDialog(){
        // Not cancelable, so back presses and outside touches do not dismiss the tips dialog.
        DialogFragment ecgTipsDialogFragment = new EcgTipsDialogFragment();
        ecgTipsDialogFragment.setCancelable(false);
        ecgTipsDialogFragment.show(getFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_real_measure_result;
    }

    @Override
    public void initialize() {
        Logger.log(TAG, "initialize ");

        ((EcgHcgCheckActivity) getActivity()).setEcgMeasureFragment(this);// The fragment references this to the Activiy
        ((EcgHcgCheckActivity) getActivity()).getBinder().addListener(this);// Register as callback
        // Registers as the activity's result fragment and BLE listener first, then stops a live
        // measurement if one is running.
        if (((EcgHcgCheckActivity) getActivity()).getBinder().getRealTimeMode()) {
            ((EcgHcgCheckActivity) getActivity()).getBinder().stopMeasure();// Stop measuring
        }

        homeVEcgBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chart toggles the zoom controls between shown and gone.
                if (showZoomControls) {
                    showZoomControls = false;
                    homeZoomControls.setVisibility(View.GONE);
                } else {
                    showZoomControls = true;
                    homeZoomControls.setVisibility(View.VISIBLE);
                }
            }
        });

        homeZoomControls.setOnButtonClicked(new ZoomControlView.ZoomControlListener() {
            @Override
            public void onZoomOut() {
                // Zoom out steps from 2 to 1 to 0.5, with labels 20, 10 and 5 mm/mV. Reaching 0.5
                // disables the right button, and the left one is re-enabled on every step; at 0.5
                // the scale stays put.
                if (mScale == 2.0f) {
                    mScale = 1.0f;
                    homeTvScale.setText("10mm/mV");
                } else if(mScale == 1.0f){
                    mScale = 0.5f;
                    homeTvScale.setText("5mm/mV");
                    homeZoomControls.setRightEnable(false);
                }
                homeZoomControls.setLeftEnable(true);
                // The scale bar and the waveform get the same factor so they stay in step.
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }

            @Override
            public void onZoomIn() {
                // Zoom in mirrors zoom out: it steps from 0.5 to 1 to 2, disables the left button
                // at 2 and re-enables the right one each time.
                if (mScale == 0.5f) {
                    mScale = 1.0f;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1.0f) {
                    mScale = 2.0f;
                    homeTvScale.setText("20mm/mV");
                    homeZoomControls.setLeftEnable(false);
                }
                homeZoomControls.setRightEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }
        });

        // Runs after the listeners are set and fills ecgData and ecgAndOxData, which the magnifier
        // and analysis button read later.
        refreshUi();

        iv_fangdajing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ecgData!= null){
                    Intent intent = new Intent(getActivity(), EcgInfoBiggerActivity.class);
                    // Copies the fields the enlarged view needs from the loaded record into an
                    // EcgData, which putSerializable passes under the key "Data".
                    EcgData a_ecgAndOxData = new EcgData();
                    a_ecgAndOxData.setUserId(ecgAndOxData.getUserId());
                    a_ecgAndOxData.setUuid(ecgAndOxData.getUuid());
                    a_ecgAndOxData.setStartDate(ecgAndOxData.getEcgMeasureStartTime());
                    a_ecgAndOxData.setEndDate(ecgAndOxData.getEcgMeasureEndTime());
                    a_ecgAndOxData.setMeasureTime(ecgAndOxData.getMeasureTime());
                    a_ecgAndOxData.setEcgTime(ecgAndOxData.getEcgTime());
                    a_ecgAndOxData.setEcgData(ecgAndOxData.getEcgData());
                    a_ecgAndOxData.setDecodeBpm(ecgAndOxData.getDecodeBpm());
                    a_ecgAndOxData.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
                    a_ecgAndOxData.setEquipmentType(ecgAndOxData.getEquipmentType());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", a_ecgAndOxData);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else{
                    ToastUtils2.showLongStringToast(getActivity(), getString(R.string.no_data));
                }
            }
        });
        // The result card is made visible once setup finishes, whether or not a record was found.
        card_has_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "  onResume ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log(TAG, "  onHiddenChanged ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "  onStop ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed here too; this still casts the host to EcgHcgCheckActivity, so
        // the fragment must still be attached to it.
        Logger.log(TAG, "  onDestroy ");
        ((EcgHcgCheckActivity) getActivity()).getBinder().removeListener(this);// 取消注册
    }

    @OnClick({R.id.iv_hr, R.id.bt_tips, R.id.bt_analysis, R.id.bt_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hr:
                Activity activity = getActivity();
                Resources resources = getResources();
                // Shows the heart-rate tips text in a popup.
                DialogHelper.showPopup(activity, resources.getString(R.string.tips_hr));
                break;
            case R.id.bt_finish:
                gotoStartMeasureFragment();
                break;
            case R.id.bt_analysis:
                // Sends the loaded record, or the empty one if none was found, to ECG analysis.
                EcgAnalyzer.startEcgProAnalysis(getActivity(), ecgAndOxData);// 跳转到解析页面
                break;
            case R.id.bt_tips:
                tipsDialog();
                break;
        }
    }

    /**
     * This method and the other BleCallback methods below, except the oximeter and ECG ones, have
     * empty bodies, so those events change nothing on this screen.
     */
    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }

    /**
     * Oximeter readings are ignored here, and false is returned.
     */
    @Override
    public boolean onOxDataResponse(String measureTime, int spo2, int heartRate) {
        return false;
    }

    /**
     * ECG strings that arrive over BLE are only logged; the chart is drawn from the database in
     * refreshUi, not from this callback.
     */
    @Override
    public boolean onEcgDataResponse(String ecgData) {
        AppUtils.logTwoConcatenated(" ecgData  ",ecgData,TAG)  ;
        return true;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {

    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] result) {

    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg) {

    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onLoadEnd(boolean success, String errorMsg, String type) {

    }

}
