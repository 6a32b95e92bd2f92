/*
 * Displays the signed-in user's newest stored ECG recording, with oximetry values when present,
 * and lets the user zoom the trace or open it full screen. Button taps lead to analysis, tips, a
 * help popup or back to the start-measure screen. initialize registers with the host and its BLE
 * binder, starts live SpO2 transfer if a device is connected, wires the listeners and then calls
 * refreshUi. refreshUi reads the local database and fills the views. The fields ecgAndOxData and
 * ecgData carry the loaded record from refreshUi to the magnifier listener and the analysis
 * button.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgInfoBiggerActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanCheckActivity;
import com.belsavex.ichoice.healthcheck.view.EcgScaleView;
import com.belsavex.ichoice.healthcheck.view.EcgView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

import app.data.ecg.BaseDao;
import ecg.analysis.EcgAnalyzer;
import app.device.util.DialogHelper;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.ToastUtils2;

import java.util.List;

import app.model.EcgData;
import app.model.HealthRecord;

import pro.belsavex.datalib.EcgAndOxDataDao;

/**
 * Shows the latest stored ECG and oximetry record for the signed-in user and takes BLE callbacks
 * while registered with the host's binder. The host must be FenreVanCheckActivity, or the casts in
 * initialize and onDestroy throw.
 */
public class FenreVanRealMeasureResultFragment extends BaseFragment implements BleCallback {

    /**
     * The tag comes from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.home_vScaleView)
    public EcgScaleView homeVScaleView;

    @BindView(R.id.home_vEcgBarView)
    public EcgView homeVEcgBarView;

    @BindView(R.id.home_tv_scale)
    public TextView homeTvScale;

    @BindView(R.id.home_zoomControls)
    public ZoomControlView homeZoomControls;

    /**
     * Starts true, and each tap on the ECG view flips it together with the zoom control's
     * visibility.
     */
    private boolean showZoomControls = true;
    /**
     * Vertical scale of the trace, always 0.5, 1 or 2; the zoom buttons step between these values,
     * and the label shows ten times the value in mm/mV.
     */
    private float mScale = 1;

    @BindView(R.id.tv_heart_rate)
    public TextView txvMeanRate;

    @BindView(R.id.iv_fangdajing)
    public ImageView iv_fangdajing;

    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;

    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;

    @BindView(R.id.tv_plus_rate)
    public TextView tv_plus_rate;

    @BindView(R.id.card_has_data)
    public CardView card_has_data;

    @BindView(R.id.tv_last_ecg_measure_time)
    public TextView tv_last_ecg_measure_time;

    /**
     * Starts as an empty record, so the oximetry check in refreshUi and the analysis button have
     * an object even when the user has no stored ECG; refreshUi replaces it with the newest match.
     */
    private HealthRecord ecgAndOxData = new HealthRecord();
    /**
     * Stays null until a record with non-empty ECG text is parsed; the magnifier checks this null
     * to choose between opening the detail screen and showing a no-data toast.
     */
    private int[] ecgData;

    @BindView(R.id.ll_ox)
    public LinearLayout ll_ox;

    /**
     * The BLE callback is unregistered here, before the fragment is replaced. Nothing happens if
     * the fragment is already detached.
     */
    private void gotoStartMeasureFragment() {
        // Does nothing when the fragment is detached, since both the binder lookup and the
        // fragment switch need the host activity.
        if (getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((FenreVanCheckActivity) getActivity()).getBinder().removeListener(FenreVanRealMeasureResultFragment.this);
                    // The listener is removed before the switch so this fragment stops receiving
                    // BLE callbacks once it is replaced; onDestroy removes it again later.
                    switchFragment(new FenreVanStartMeasureFragment(), R.id.fl_ecg);
                    Logger.d(TAG,"跳转到准备测量页面 ");
                }
            });
        }
    }

    private void refreshUi(){
        // Fetches every stored record of the current user whose ECG column is not null, with the
        // newest measure time first, so index 0 is the latest recording; the whole list is loaded
        // although only the first record is used.
        List<HealthRecord> healthRecords = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder()
                .where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()), EcgAndOxDataDao.Properties.EcgData.isNotNull())
                .orderDesc(EcgAndOxDataDao.Properties.MeasureTime).list();
        if (!healthRecords.isEmpty()){
            ecgAndOxData = healthRecords.get(0);
            // A decoded rate of 0 leaves the heart-rate text as it was instead of showing 0.
            if (ecgAndOxData.getDecodeBpm()!=0){
                txvMeanRate.setText(ecgAndOxData.getDecodeBpm() + "");
            }


            String measureTime = ecgAndOxData.getEcgMeasureTime();
            if (!StringUtils.isBlank(measureTime)){
                try {
                    // Keeps the first 16 characters and turns dashes into slashes; a value shorter
                    // than 16 characters makes substring throw, which is caught and clears the
                    // text.
                    tv_last_ecg_measure_time.setText(measureTime.substring(0,16).replace("-", "/"));
                }catch (Exception e){
                    tv_last_ecg_measure_time.setText("");
                }
            }


            // Empty ECG text skips parsing, so ecgData keeps any array from an earlier call, or
            // stays null on the first call.
            if (!"".equals(ecgAndOxData.getEcgData())) {
                String benginEcg = ecgAndOxData.getEcgData();
                // The ECG text is split into comma-separated integer samples, so "12,-5,30" gives
                // {12, -5, 30}; a token that is not an integer makes parseInt throw
                // NumberFormatException, which propagates out of refreshUi.
                String[] arBase64 = benginEcg.split(",");
                ecgData = new int[arBase64.length];
                for (int i = 0; i < arBase64.length; i++)
                    ecgData[i] = Integer.parseInt(arBase64[i]);
            }

            if (ecgData != null) {
            // Integer division of the sample count by 7500: 15000 samples give 2, 22499 samples
            // also give 2, and fewer than 7500 give 0.
            homeVEcgBarView.setmP10bDefaultWidth(ecgData.length / 7500);
            homeVEcgBarView.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
            homeVEcgBarView.setType("P10");
            homeVEcgBarView.setEcgData(ecgData);
            }

        }

        // This check runs whether or not a record was found, so with no records it tests the
        // initial empty record; the oximetry row shows only when both SpO2 and pulse rate are
        // non-zero.
        if (ecgAndOxData.getBloodOxygen()!=0 && ecgAndOxData.getPulseRate()!=0){
            ll_ox.setVisibility(View.VISIBLE);
            tv_plus_rate.setText(ecgAndOxData.getPulseRate()+"");
            tv_spo2.setText(ecgAndOxData.getBloodOxygen()+"");

        }else{
            ll_ox.setVisibility(View.GONE);
        }



    }

    private void tipsDialog(){
        EcgTipsDialogFragment dialogFragment = new EcgTipsDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), this.getClass().getSimpleName());
    }


    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_real_measure_result;
    }



    @Override
    public void initialize() {
        Logger.d(TAG,"initialize ");
        ((FenreVanCheckActivity) getActivity()).setEcgMeasureFragment(this);

        ((FenreVanCheckActivity) getActivity()).getBinder().addListener(this);
        //判断是否连接状态
        if (((FenreVanCheckActivity) getActivity()).getBinder().isBleConnected()) {
            //实时传输数据
            ((FenreVanCheckActivity) getActivity()).getBinder().startSpo2();
        }

        // Tapping the trace toggles the zoom control between visible and gone.
        homeVEcgBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showZoomControls){
                    showZoomControls = false;
                    homeZoomControls.setVisibility(View.GONE);
                }else {
                    showZoomControls = true;
                    homeZoomControls.setVisibility(View.VISIBLE);
                }
            }
        });

        // The two buttons move mScale along 0.5, 1, 2 and disable the button that would go past an
        // end. For example, zoom-in from 1 sets 2, shows 20mm/mV and disables the left button; the
        // next zoom-out returns to 1 and re-enables that button.
        homeZoomControls.setOnButtonClicked(new ZoomControlView.ZoomControlListener() {
            @Override
            public void onZoomOut() {
                // Exact float comparison works because 0.5, 1 and 2 are exactly representable; at
                // 0.5 neither branch matches, so the current scale is just applied again.
                if (mScale == 2) {
                    mScale = 1;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1) {
                    mScale = 0.5f;
                    homeTvScale.setText("5mm/mV");
                    homeZoomControls.setRightEnable(false);
                }
                homeZoomControls.setLeftEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }

            @Override
            public void onZoomIn() {
                if (mScale == 0.5f) {
                    mScale = 1;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1) {
                    mScale = 2;
                    homeTvScale.setText("20mm/mV");
                    homeZoomControls.setLeftEnable(false);
                }
                homeZoomControls.setRightEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }
        });

        refreshUi();

        iv_fangdajing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen only after refreshUi has parsed samples; the record's
                // fields are copied into an EcgData, which is passed as a Serializable extra under
                // the key Data.
                if (ecgData!=null){
                    Intent intent = new Intent(getActivity(), EcgInfoBiggerActivity.class);
                    EcgData ecgRecord = new EcgData();
                    ecgRecord.setUserId(ecgAndOxData.getUserId());
                    ecgRecord.setUuid(ecgAndOxData.getUuid());
                    ecgRecord.setStartDate(ecgAndOxData.getEcgMeasureStartTime());
                    ecgRecord.setEndDate(ecgAndOxData.getEcgMeasureEndTime());

                    ecgRecord.setMeasureTime(ecgAndOxData.getMeasureTime());
                    ecgRecord.setEcgTime(ecgAndOxData.getEcgTime());
                    ecgRecord.setEcgData(ecgAndOxData.getEcgData());
                    ecgRecord.setDecodeBpm(ecgAndOxData.getDecodeBpm());
                    ecgRecord.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
                    ecgRecord.setEquipmentType(ecgAndOxData.getEquipmentType());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", ecgRecord);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    ToastUtils2.showLongStringToast(getActivity(),getString(R.string.no_data));
                }
            }
        });

        card_has_data.setVisibility(View.VISIBLE);

    }

    /**
     * Receives taps on the four listed ids through the matching binding class and dispatches each
     * one on the view's id.
     */
    @OnClick({R.id.bt_analysis, R.id.bt_finish,R.id.bt_tips,R.id.iv_hr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_finish:
                gotoStartMeasureFragment();
                break;
            case R.id.bt_analysis:
                // Passes the current record, which is still the initial empty one when the user
                // has no stored ECG.
                EcgAnalyzer.startEcgProAnalysis(getActivity(), ecgAndOxData);
                break;
            case R.id.bt_tips:
                tipsDialog();
                break;
            case R.id.iv_hr:
                DialogHelper.showPopup(getActivity(),getResources().getString(R.string.tips_hr));
                break;


        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d(TAG,"  onHiddenChanged ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG,"  onStop ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG,"  onResume ");

    }

    @Override
    public void onDestroy() {
        // This must run while still attached to FenreVanCheckActivity.
        super.onDestroy();
        Logger.d(TAG,"  onDestroy ");
        ((FenreVanCheckActivity) getActivity()).getBinder().removeListener(this);


    }

    /**
     * The scan, connection, blood-pressure, record, command, load and error callbacks do nothing
     * in this fragment.
     */
    @Override
    public void onFoundDevice(DeviceType deviceType, String address, String deviceName) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    /**
     * Incoming live ECG text is only logged and does not change the displayed record; this method
     * returns true for every message, while onOxDataResponse returns false.
     */
    @Override
    public boolean onEcgDataResponse(String ecgData) {
        Logger.d(TAG, " ecgData  " + ecgData);
        return true;
    }

    @Override
    public boolean onOxDataResponse(String measureTime, int spo2, int heartRate) {
        return false;
    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {

    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] result) {

    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public void onLoadEnd(boolean success, String errorMsg, String type) {

    }

    @Override
    public void onError(DeviceType deviceType, String errorMsg) {

    }
}
