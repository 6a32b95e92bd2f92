/*
 * Shows the signed-in user's most recent stored ECG and oximetry record after a measurement, and
 * lets the user zoom the ECG trace, open it enlarged, open an analysis screen or finish.
 * initialize registers the fragment with its host MD100BCheckActivity and wires the zoom toggle
 * and the zoom buttons. Then, 200 ms later, it queries the local database, keeps the found record
 * in ecgAndOxData, parses its ECG samples into ecgData and fills the labels. Those two fields feed
 * the enlarge and analysis actions. Finishing uploads the record when a network is available and
 * then returns to the start-measure fragment.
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

import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.healthcheck.activity.ecg.MD100BCheckActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.MD100BEcgInfoBiggerActivity;
import com.belsavex.ichoice.healthcheck.activity.ecg.MD100BEcgProAnalysisActivity;
import com.belsavex.ichoice.healthcheck.view.MD100BEcgScaleView;
import com.belsavex.ichoice.healthcheck.view.MD100BEcgView;
import com.belsavex.ichoice.healthcheck.view.ZoomControlView;

import app.text.AppUtils;
import app.util.Logger;
import app.util2.StringUtils;
import app.util2.ToastUtils2;
import app.device.util.ActivityStack;
import app.device.util.ConnectionUtils;
import app.data.ecg.BaseDao;
import app.data.ecg.EcgAndOxDataRepository;
import app.health.upload.HealthUploader;
import app.health.upload.ReportCallback;
import app.model.EcgData;
import app.model.HealthRecord;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import fenrevan.command.BleCallback;
import fenrevan.device.DeviceType;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import org.json.JSONObject;

import pro.belsavex.datalib.EcgAndOxDataDao;

public class MD100BRealMeasureResultFragment extends BaseFragment implements BleCallback {

    @BindView(R.id.home_vScaleView)
    public MD100BEcgScaleView homeVScaleView;
    @BindView(R.id.ll_parent)
    public LinearLayout ll_parent;
    @BindView(R.id.home_vEcgBarView)
    public MD100BEcgView homeVEcgBarView;
    @BindView(R.id.home_tv_scale)
    public TextView homeTvScale;

    @BindView(R.id.home_zoomControls)
    public ZoomControlView homeZoomControls;


    @BindView(R.id.iv_fangdajing)
    public ImageView iv_fangdajing;

    @BindView(R.id.tv_spo2)
    public TextView tv_spo2;
    @BindView(R.id.tv_plus_rate)
    public TextView tv_plus_rate;


    private String TAG = getClass().getSimpleName();


    @BindView(R.id.card_has_data)
    public CardView card_has_data;

    @BindView(R.id.tv_last_ecg_measure_time)
    public TextView tv_last_ecg_measure_time;

    @BindView(R.id.tv_sys)
    public TextView tv_sys;
    @BindView(R.id.tv_dia)
    public TextView tv_dia;
    @BindView(R.id.et_sys)
    public TextView et_sys;
    @BindView(R.id.et_dia)
    public TextView et_dia;

    /**
     * Tracks whether the zoom control is visible; it starts true and flips on each tap on the ECG
     * view.
     */
    private boolean showZoomControls = true;
    // 心电波形缩放比例
    private float mScale = 1;
    /**
     * Starts as null. It is set only when the query finds a stored record.
     */
    private HealthRecord ecgAndOxData = null;
    /**
     * Parsed samples of the shown record, null until the delayed query parses ECG text; it is only
     * assigned together with ecgAndOxData, so a non-null value means the record is set too.
     */
    private int[] ecgData;

    /**
     * Replaces the content of container fl_ecg with a new MD100BStartMeasureFragment, posted to
     * the UI thread; does nothing when the fragment is detached and getActivity returns null.
     */
    private void gotoStartMeasureFragment() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchFragment(new MD100BStartMeasureFragment(), R.id.fl_ecg);
                    Logger.debug(TAG, "跳转到准备测量页面 ");
                }
            });
        }
    }

    /**
     * Shows EcgTipsDialogFragment tagged with this class's simple name; setCancelable(false) stops
     * back press and outside touches from dismissing it.
     */
    private void tipsDialog() {
        DialogFragment ecgTipsDialogFragment = new EcgTipsDialogFragment();
        ecgTipsDialogFragment.setCancelable(false);
        ecgTipsDialogFragment.show(getFragmentManager(), getClass().getSimpleName());
    }


    /**
     * Schedules an upload only when a network is available and a record was loaded, and returns
     * silently when either is missing.
     */
    private void uploadData() {
        if (!ConnectionUtils.isNetworkAvailable(getContext())) {
            return;
        }
        HealthUploader uploader = new HealthUploader(getActivity());

        // Captured in a final local so the callback updates this same record even if ecgAndOxData
        // is replaced later.
        final HealthRecord data = ecgAndOxData;
        if (data == null) {
            return;
        }

        uploader.scheduleEcgAndOx(data, new ReportCallback() {
            @Override
            public void onReportData(JSONObject resultMsg) {
                // On a successful report, the record is marked with sync state 1 and written back
                // with insert-or-replace, using the activity on top of the stack as the database
                // context.
                BaseDao dao = new EcgAndOxDataRepository(ActivityStack.getTopActivity());
                data.setSyncState(1);
                dao.insertOrReplaceGetId(data);
            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onError(String message) {

            }
        });

    }

    @OnClick({R.id.bt_finish, R.id.bt_analysis})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_finish:
                // 结束测量
                uploadData();
                gotoStartMeasureFragment();
                break;

            case R.id.bt_analysis:
                // 进入分析结果
                if (ecgAndOxData != null) {
                    // The analysis screen receives only the record's uuid, under key "uuid"; with
                    // no loaded record, a short toast is shown instead.
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", ecgAndOxData.getUuid());
                    startActivity(MD100BEcgProAnalysisActivity.class, bundle);
                } else {
                    ToastUtils.showShort(getString(R.string.no_meature_data));
                }
                break;
        }
    }


    /**
     * Runs after the views are bound, since it dereferences the ECG, zoom and magnifier views
     * directly; the cast requires the host to be MD100BCheckActivity.
     */
    @Override
    public void initialize() {
        Logger.debug(TAG, "initialize ");
        ((MD100BCheckActivity) getActivity()).setEcgMeasureFragment(MD100BRealMeasureResultFragment.this);
        homeVEcgBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换缩放控件的显示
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
                // Zoom out steps the scale from 2 to 1 to 0.5, which is 20, 10 and then 5 mm/mV.
                // Reaching 0.5 disables the right button, and any zoom out re-enables the left
                // one. At 0.5 neither branch runs, so the scale stays put.
                if (mScale == 2.0f) {
                    mScale = 1.0f;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1) {
                    mScale = 0.5f;
                    homeTvScale.setText("5mm/mV");
                    homeZoomControls.setRightEnable(false);
                }
                homeZoomControls.setLeftEnable(true);
                homeVScaleView.setAmplitudeScale(mScale);
                homeVEcgBarView.setAmplitudeScale(mScale);
            }

            @Override
            public void onZoomIn() {
                // Mirrors zoom out, stepping 0.5 to 1 to 2; for example, from 1 a tap gives
                // 20mm/mV and disables the left button. Exact float comparisons hold because
                // mScale only takes these three values, all exact in binary.
                if (mScale == 0.5f) {
                    mScale = 1.0f;
                    homeTvScale.setText("10mm/mV");
                } else if (mScale == 1) {
                    mScale = 2;
                    homeTvScale.setText("20mm/mV");
                    homeZoomControls.setLeftEnable(false);
                }
                homeZoomControls.setRightEnable(true);
                homeVScaleView.setAmplitudeScale(mScale);
                homeVEcgBarView.setAmplitudeScale(mScale);
            }
        });
        // The lookup runs on the UI thread after 200 ms, so until then the labels are unfilled and
        // ecgData stays null.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Picks the user's newest record by MeasureTime among those with both ECG data and
                // measure time set; limit(1) leaves unique() at most one row, and null means no
                // such record exists.
                QueryBuilder<HealthRecord> qb = BaseDao.getDaoSession(getActivity()).getEcgAndOxDataDao().queryBuilder();

                Property order = EcgAndOxDataDao.Properties.MeasureTime;

                HealthRecord ecgAndOxTmpData = qb.where(
                        EcgAndOxDataDao.Properties.UserId.eq(IchoiceApplication.getInstance().userProfileInfo.getUserId()),
                        EcgAndOxDataDao.Properties.EcgData.isNotNull(),
                        EcgAndOxDataDao.Properties.MeasureTime.isNotNull()
                ).orderDesc(order).limit(1).unique();

                if (ecgAndOxTmpData != null) {
                    ecgAndOxData = ecgAndOxTmpData;
                    String measureTime = ecgAndOxData.getMeasureDate();
                    // The label shows the first 16 characters with '-' turned into '/'; a shorter
                    // string makes substring throw, and the label is then set empty.
                    if (!StringUtils.isBlank(measureTime) && tv_last_ecg_measure_time != null) {
                        try {
                            tv_last_ecg_measure_time.setText(measureTime.substring(0, 16).replace("-", "/"));
                        } catch (Exception e) {
                            tv_last_ecg_measure_time.setText("");

                        }
                    }

                    // The query excludes null ECG data, so only empty text needs skipping. Each
                    // comma-separated token becomes one int sample; for example, "12,-3,40" gives
                    // {12, -3, 40}. The view gets the record's plot coefficient before the
                    // samples.
                    if (!"".equals(ecgAndOxData.getEcgData()) && homeVEcgBarView != null) {
                        String[] data = ecgAndOxData.getEcgData().split(",");
                        LogUtils.d(" data.length " + data.length);

                        ecgData = new int[data.length];
                        for (int i = 0; i < data.length; i++) {
                            ecgData[i] = Integer.parseInt(data[i]);
                        }
                        LogUtils.d("perDataXSpace   " + homeVEcgBarView.getPerDataXSpace());
                        homeVEcgBarView.setPlotCoefficient(ecgAndOxData.getPlotCoefficient());
                        homeVEcgBarView.setEcgData(ecgData);
                    }
                    // A value of 0 counts as absent, so SpO2 and pulse are shown only as a pair
                    // when both are non-zero, and likewise systolic and diastolic below. The view
                    // null checks cover fields that unbind may have nulled before this delayed
                    // run.
                    if (ecgAndOxData.getSpo2() != 0 && ecgAndOxData.getPulseRate() != 0 && tv_plus_rate != null && tv_spo2 != null) {
                        tv_plus_rate.setText("" + ecgAndOxData.getPulseRate());
                        tv_spo2.setText("" + ecgAndOxData.getSpo2());
                    }

                    if (ecgAndOxData.getSys() != 0 && ecgAndOxData.getDia() != 0 && tv_sys != null && tv_dia != null) {
                        tv_sys.setText("" + ecgAndOxData.getSys());
                        tv_dia.setText("" + ecgAndOxData.getDia());
                    }
                }

            }
        }, 200);
        iv_fangdajing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the shown record into an EcgData and passes it serialized under key
                // "Data". If ecgData is still null, a long toast reports no data.
                if (ecgData != null) {
                    Intent intent = new Intent(getActivity(), MD100BEcgInfoBiggerActivity.class);
                    EcgData data = new EcgData();
                    data.setUserId(ecgAndOxData.getUserId());
                    data.setUuid(ecgAndOxData.getUuid());
                    data.setStartDate(ecgAndOxData.getStartDate());
                    data.setEndDate(ecgAndOxData.getEndDate());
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
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // Removes this fragment from the host activity's binder listeners, which needs getActivity
        // to still return the MD100BCheckActivity here.
        super.onDestroy();
        Logger.debug(TAG, "  onDestroy ");
        ((MD100BCheckActivity) getActivity()).getBinder().removeListener(this);

    }


    @Override
    public int contentViewID() {
        return R.layout.fragment_ecg_ox_pro_real_measure_result_md100b;
    }

    @Override
    public void onFoundDevice(DeviceType deviceType, String deviceAddress, String deviceName) {
    }

    @Override
    public void onBleConnect(BluetoothGatt gatt) {

    }

    @Override
    public void onDisconnected(DeviceType deviceType) {

    }

    @Override
    public void onLoadBegin() {
    }

    @Override
    public void onLoadEnd(boolean result, String data, String deviceSn) {

    }

    @Override
    public boolean onOxDataResponse(String time, int spo2, int pr) {
        return false;
    }

    @Override
    public boolean onEcgDataResponse(String line) {
        // Logs each incoming ECG line under this fragment's tag and returns true; the drawn trace
        // comes only from the stored record, not from these lines.
        AppUtils.logTwoConcatenated(" ecgData  ", line, TAG);
        return true;
    }

    @Override
    public void onBpDataResponse(String measureTime, int sys, int dia) {

    }

    @Override
    public void onError(DeviceType deviceType, String message) {

    }

    @Override
    public void onScanTimeout(DeviceType deviceType) {

    }

    @Override
    public void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode) {

    }

    @Override
    public void onCmdResponse(DeviceType deviceType, byte[] data) {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "  onHiddenChanged ");

    }


    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "  onStop ");
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "  onResume ");
    }
}
