/*
 * Shows the result of the latest ECG measurement stored for the current user. refreshUi queries
 * the database newest first and fills in heart rate, measure time, the waveform and, when present,
 * blood oxygen and pulse rate. initialize registers the fragment with the host
 * FenreVanProCheckActivity and as a listener on its BLE binder, wires the waveform tap, zoom
 * controls and enlarge icon, then loads the data. The shown record stays in ecgAndOxData and its
 * parsed samples in ecgData, which the enlarge and analysis handlers read. Finishing removes the
 * BLE listener and swaps in the start-measurement fragment, and onDestroy removes the listener as
 * well.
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
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.EcgInfoBiggerActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.FenreVanProCheckActivity;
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
import app.text.AppUtils;
import app.model.EcgData;
import app.model.HealthRecord;

import java.util.List;

import pro.belsavex.datalib.EcgAndOxDataDao;

public class FenreVanProRealMeasureResultFragment extends BaseFragment implements BleCallback {
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.tv_heart_rate)
    public TextView txvMeanRate; //心率
    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    @BindView(R.id.tv_last_ecg_measure_time)
    public TextView tv_last_ecg_measure_time;//心电测量时间
    @BindView(R.id.home_tv_scale)
    public TextView homeTvScale;//缩放级别
    @BindView(R.id.home_zoomControls)
    public ZoomControlView homeZoomControls;//放大、缩小控件
    @BindView(R.id.home_vEcgBarView)
    public EcgView homeVEcgBarView;//心电波形
    @BindView(R.id.home_vScaleView)
    public EcgScaleView homeVScaleView;//心电图纸
    @BindView(R.id.iv_fangdajing)
    public ImageView iv_fangdajing;//放大

    @BindView(R.id.card_has_data)
    public CardView card_has_data;

    @BindView(R.id.tv_plus_rate)
    public TextView tv_plus_rate;//脉率
    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;//血氧
    @BindView(R.id.ll_ox)
    public LinearLayout ll_ox;


    /**
     * Tracks whether the zoom controls are shown; a tap on the waveform toggles it.
     */
    private boolean showZoomControls = true; //展示或隐藏缩放控件
    /**
     * Zoom level, only ever 0.5, 1 or 2; these values are exact in floating point, so the ==
     * checks below are reliable.
     */
    private float mScale = 1;//放大缩小比例
    /**
     * Starts as an empty record and is replaced by the newest stored one, so the handlers still
     * have a record when nothing is stored.
     */
    private HealthRecord  ecgAndOxData = new HealthRecord();
    /**
     * Samples parsed from the record's comma-separated ECG string; it stays null until refreshUi
     * parses a non-empty string, and the enlarge icon checks for that.
     */
    private int[] ecgData;


    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_pro_real_measure_result;
    }

    @Override
    public void initialize() {


        Logger.log(TAG, "initialize ");

        ((FenreVanProCheckActivity) getActivity()).setEcgMeasureFragment(this);
        ((FenreVanProCheckActivity) getActivity()).getBinder().addListener(this);
        if (((FenreVanProCheckActivity) getActivity()).getBinder().isBleConnected()) {
            ((FenreVanProCheckActivity) getActivity()).getBinder().reconnect(false);
        }


        homeVEcgBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Steps down one level. 2 goes to 1 and shows 10mm/mV; 1 goes to 0.5, shows 5mm/mV
                // and disables the right button at the lowest level. At 0.5 the scale stays as it
                // is.
                if (mScale == 2) {
                    mScale = 1;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1) {
                    mScale = 0.5f;
                    homeTvScale.setText("5mm/mV");
                    homeZoomControls.setRightEnable(false);
                }
                // After any zoom out the left button is usable again, and both views are rescaled
                // to the current factor.
                homeZoomControls.setLeftEnable(true);
                homeVScaleView.setScaleFactor(mScale);
                homeVEcgBarView.setScaleHeight(mScale);
            }

            @Override
            public void onZoomIn() {
                // Mirror of onZoomOut: 0.5 goes to 1, and 1 goes to 2, which shows 20mm/mV and
                // disables the left button. At 2 only the right button is re-enabled.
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
                //查看大图
                if (ecgData != null) {
                    Intent intent = new Intent(getActivity(), EcgInfoBiggerActivity.class);

                    // Copies the shown record's ECG fields into a serializable EcgData passed
                    // under the key Data; blood oxygen and pulse rate are not carried over.
                    EcgData data = new EcgData();
                    data.setUserId(ecgAndOxData.getUserId());
                    data.setUuid(ecgAndOxData.getUuid());

                    data.setStartDate(ecgAndOxData.getEcgMeasureStartTime());
                    data.setEndDate(ecgAndOxData.getEcgMeasureEndTime());
                    data.setMeasureTime(ecgAndOxData.getMeasureTime());
                    data.setEcgTime(ecgAndOxData.getEcgTime());
                    data.setEcgData(ecgAndOxData.getEcgData());
                    data.setDecodeBpm(ecgAndOxData.getDecodeBpm());
                    data.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
                    data.setEquipmentType(ecgAndOxData.getEquipmentType());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils2.showLongStringToast(getActivity(), getString(R.string.no_data));
                }
            }
        });

        // The result card is made visible whether or not a record was found.
        card_has_data.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.bt_finish, R.id.iv_hr, R.id.bt_tips, R.id.bt_analysis})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_finish:
                gotoStartMeasureFragment();  //完成
                break;
            case R.id.bt_tips:
                //提示
                tipsDialog();
                break;
            case R.id.iv_hr: //心率说明
                DialogHelper.showPopup(getActivity(), getResources().getString(R.string.tips_hr));
                break;
            case R.id.bt_analysis: //分析
                // Passes ecgAndOxData as it is, which is the empty initial record when no stored
                // data was found.
                EcgAnalyzer.startMeasureAnalysis(getActivity(),   ecgAndOxData);
                break;
        }
    }

    /**
     * 跳转到 准备测量页面
     */
    private void gotoStartMeasureFragment() {
        // Does nothing once the fragment is detached; otherwise the listener removal and the
        // fragment swap run on the UI thread.
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ((FenreVanProCheckActivity) getActivity()).getBinder().removeListener(FenreVanProRealMeasureResultFragment.this);
                    switchFragment(new FenreVanProStartMeasureFragment(), R.id.fl_ecg);
                    Logger.log(TAG, "跳转到准备测量页面 ");
                }
            });
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log(TAG, "  onHiddenChanged ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "  onResume ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "  onDestroy ");
        ((FenreVanProCheckActivity) getActivity()).getBinder().removeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "  onStop ");

    }

    /**
     * 从数据库查询显示
     */
    private void refreshUi() {

        // Selects the user's records whose ECG data is not null, newest measure time first; only
        // the first one is used.
        List<HealthRecord> items = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder().
                where(EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId())
                        , EcgAndOxDataDao.Properties.EcgData.isNotNull()).
                orderDesc(EcgAndOxDataDao.Properties.MeasureTime).list();


        if (!items.isEmpty()) {
            ecgAndOxData = items.get(0);

            // A heart rate of 0 leaves the label unchanged.
            if (ecgAndOxData.getDecodeBpm() != 0) {
                txvMeanRate.setText(ecgAndOxData.getDecodeBpm() + "");
            }

            String ecgMeasureTime = ecgAndOxData.getEcgMeasureTime();
            if (!StringUtils.isBlank(ecgMeasureTime)) {
                try {
                    // Keeps the first 16 characters and turns dashes into slashes, so a yyyy-MM-dd
                    // HH:mm:ss value shows as yyyy/MM/dd HH:mm; a shorter string makes substring
                    // throw, and the label is cleared.
                    tv_last_ecg_measure_time.setText(ecgMeasureTime.substring(0, 16).replace("-", "/"));
                } catch (Exception e) {
                    tv_last_ecg_measure_time.setText("");
                }

            }

            // An empty string is skipped; null cannot reach here because the query excludes null
            // ECG data.
            if (!"".equals(ecgAndOxData.getEcgData())) {

                String[] datas = ecgAndOxData.getEcgData().split(",");
                // For example, "12,-3,40" gives three samples: 12, -3 and 40.
                ecgData = new int[datas.length];
                for (int i = 0; i < datas.length; i++) {
                    ecgData[i] = Integer.parseInt(datas[i]);
                }
            }

            if (ecgData != null) {
            // Integer division: 15000 samples give 2, and fewer than 7500 give 0.
            homeVEcgBarView.setmP10bDefaultWidth(ecgData.length / 7500);
            homeVEcgBarView.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
            homeVEcgBarView.setType("P10");
            homeVEcgBarView.setEcgData(ecgData);
            }

        }


        // Runs even when no record was found, reading the empty initial record; the oxygen block
        // shows only if both blood oxygen and pulse rate are nonzero.
        if (ecgAndOxData.getBloodOxygen()!=0&&ecgAndOxData.getPulseRate()!=0){
            ll_ox.setVisibility(View.VISIBLE);
            tv_plus_rate.setText(ecgAndOxData.getPulseRate()+"");//脉率
            tv_spo2.setText(ecgAndOxData.getBloodOxygen()+"");//血氧
        }else {
            ll_ox.setVisibility(View.GONE);
        }


    }

    /**
     * The BLE callbacks from here on are empty, apart from the oxygen and ECG responses below.
     */
    @Override
    public void onFoundDevice(DeviceType deviceType, String mac, String name) {

    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onError(DeviceType deviceType, String error) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {

    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] response) {

    }

    @Override
    public void onLoadBegin() {

    }

    @Override
    public boolean onOxDataResponse(String measureTime, int spo2, int pr) {
        return false;
    }

    @Override
    public void onBpDataResponse(String measureTime, int sbp, int dbp) {

    }

    @Override
    public boolean onEcgDataResponse(String ecgData) {
        // Incoming ECG data is only logged under TAG, and true is returned to the binder.
        AppUtils.logTwoConcatenated(" ecgData  ",ecgData,TAG);
        return true;
    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }

    @Override
    public void onLoadEnd(boolean result, String ecgData, String ecgPic) {

    }

    private void tipsDialog() {
        // The dialog is not cancelable, so Back or a tap outside does not close the tips; the
        // class's simple name serves as the fragment tag.
        DialogFragment tipsDialogFragment = new EcgTipsDialogFragment();
        tipsDialogFragment.setCancelable(false);
        tipsDialogFragment.show(getFragmentManager(), this.getClass().getSimpleName());
    }
}
