/*
 * Shows the user's latest stored blood pressure reading and its category, and keeps the cuff's BLE
 * service bound while the page is resumed. Two broadcasts, a finished measurement and a unit
 * change, trigger a redraw; both are registered in initialize and removed in onDestroy. showLatest
 * reads all of the current user's records from BloodPressureDao and writes the numbers in the
 * chosen unit. It then lights one of six indicator images, using getBpType on the raw mmHg values.
 * onResume redraws and binds Bp1BleConService, whose binder is told to start connecting; onPause
 * disconnects it, unbinds and drops the binder.
 */
package com.belsavex.ichoice.healthcheck.fragment.bloodpressure;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseFragment;
import com.belsavex.ichoice.framework.widget.MyCenterPopupView;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.BPTypeIndicatorActivity;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.BloodPressureInputActivity;
import com.belsavex.ichoice.healthcheck.service.Bp1BleConService;

import app.data.ecg.BloodPressureDao;
import app.device.util.HealthDataUtils;
import app.model.BloodPressureRecord;
import app.text.AppUtils;
import app.util.Logger;
import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * Measuring page of the blood pressure monitor. Bp1BleConService connects to the cuff, stores each
 * reading and broadcasts "onMeasureResult"; this page then shows the newest stored reading
 * (systolic, diastolic, pulse) and marks its category on the six-step indicator. Readings typed in
 * by hand show the same way on return.
 */
public class BpMeasureFragment extends BaseFragment {
    private final static String TAG = BpMeasureFragment.class.getSimpleName();

    @BindView(R.id.tv_systolic)
    public TextView tv_systolic;
    @BindView(R.id.tv_diastolic)
    public TextView tv_diastolic;
    @BindView(R.id.tv_pulse)
    public TextView tv_pulse;
    @BindView(R.id.sunit)
    public TextView sunit;
    @BindView(R.id.dunit)
    public TextView dunit;
    @BindView(R.id.tv_input)
    public TextView tv_input;
    @BindView(R.id.tv_type_guide)
    public TextView tv_type_guide;
    @BindView(R.id.iv_indicator1)
    public ImageView iv_indicator1;
    @BindView(R.id.iv_indicator2)
    public ImageView iv_indicator2;
    @BindView(R.id.iv_indicator3)
    public ImageView iv_indicator3;
    @BindView(R.id.iv_indicator4)
    public ImageView iv_indicator4;
    @BindView(R.id.iv_indicator5)
    public ImageView iv_indicator5;
    @BindView(R.id.iv_indicator6)
    public ImageView iv_indicator6;

    /**
     * Created in initialize; showLatest depends on it, so it cannot run before that.
     */
    private BloodPressureDao bloodPressureDao;
    /**
     * Set in onServiceConnected and cleared in onPause, so it is null while the page is paused or
     * before the service has connected.
     */
    private Bp1BleConService.Bp1BleConBinder binder;
    /**
     * True when the profile unit is mmHg; pressures are stored in mmHg and converted for kPa.
     */
    private boolean isunit;

    /**
     * A new reading was stored by the service.
     */
    public BroadcastReceiver measureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the flag, or with it false, leaves the screen as it was.
            if (intent.getBooleanExtra("result", false)) {
                showLatest();
            }
        }
    };

    /**
     * The unit was changed in UnitBpActivity.
     */
    public BroadcastReceiver unitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without the extra, the current unit is kept. Either way the reading is redrawn, so
            // the numbers and the unit labels match.
            isunit = intent.getBooleanExtra("isunit", isunit);
            showLatest();
        }
    };

    @Override
    public int contentViewID() {
        return R.layout.fragment_bp_measure;
    }

    @Override
    public void initialize() {
        bloodPressureDao = new BloodPressureDao(getContext());
        isunit = IchoiceApplication.getInstance().userProfileInfo.isMmHgUnit();
        // Both receivers stay registered until onDestroy, not just while the page is resumed.
        getActivity().registerReceiver(measureReceiver, new IntentFilter("onMeasureResult"));
        getActivity().registerReceiver(unitReceiver, new IntentFilter("UnitSelect"));
        // The category chart opens from the indicator's label.
        tv_type_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BPTypeIndicatorActivity.class);
            }
        });
        showLatest();
    }

    @OnClick({R.id.tv_input, R.id.iv_sys, R.id.iv_dia, R.id.iv_pr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_input:
                startActivity(BloodPressureInputActivity.class);
                break;
            case R.id.iv_sys:
                showExplain(R.string.systolic, R.string.bp_sys_explain);
                break;
            case R.id.iv_dia:
                showExplain(R.string.diastolic, R.string.bp_dia_explain);
                break;
            case R.id.iv_pr:
                showExplain(R.string.pulse, R.string.bp_pr_explain);
                break;
        }
    }

    /**
     * The popup is shown first and filled in afterwards. Its confirm listener has an empty body.
     */
    private void showExplain(int title, int content) {
        MyCenterPopupView popupView = new MyCenterPopupView(getActivity());
        new XPopup.Builder(getActivity()).asCustom(popupView).show();
        popupView.setSinglePopup(getString(title), getString(content), getString(R.string.ok), new MyCenterPopupView.PopupConfirmListener() {
            @Override
            public void onClick() {
            }
        });
    }

    /**
     * The user's newest reading, or dashes when there is none.
     */
    private void showLatest() {
        List<BloodPressureRecord> records = bloodPressureDao.getAllRecords(IchoiceApplication.getInstance().userProfileInfo.getUserId());
        // Only the unit labels and the pressure values depend on isunit. The pulse is shown
        // unchanged in both units.
        sunit.setText(getString(isunit ? R.string.mmHg : R.string.kPa));
        dunit.setText(getString(isunit ? R.string.mmHg : R.string.kPa));
        // Cleared first so a previous reading's indicator never stays lit beside a new one. With
        // no records, all six stay hidden.
        hideIndicators();
        if (records.isEmpty()) {
            tv_systolic.setText("--");
            tv_diastolic.setText("--");
            tv_pulse.setText("--");
            return;
        }
        BloodPressureRecord latest = AppUtils.getItemFromEnd(records, -1);
        Logger.debug(TAG, "latest " + latest.getMeasureTime());
        // The stored pressures are mmHg, so they are shown as they are or converted to kPa, for
        // display only.
        if (isunit) {
            tv_systolic.setText(String.valueOf(latest.getSys()));
            tv_diastolic.setText(String.valueOf(latest.getDia()));
        } else {
            tv_systolic.setText(String.valueOf(HealthDataUtils.mmHgToKPa(latest.getSys())));
            tv_diastolic.setText(String.valueOf(HealthDataUtils.mmHgToKPa(latest.getDia())));
        }
        tv_pulse.setText(String.valueOf(latest.getPr()));
        // Categorised from the mmHg values whatever the display unit. getBpType returns only 1 to
        // 6, so exactly one indicator becomes visible.
        switch (getBpType(latest.getSys(), latest.getDia())) {
            case 1:
                iv_indicator1.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_indicator2.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_indicator3.setVisibility(View.VISIBLE);
                break;
            case 4:
                iv_indicator4.setVisibility(View.VISIBLE);
                break;
            case 5:
                iv_indicator5.setVisibility(View.VISIBLE);
                break;
            case 6:
                iv_indicator6.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hideIndicators() {
        iv_indicator1.setVisibility(View.INVISIBLE);
        iv_indicator2.setVisibility(View.INVISIBLE);
        iv_indicator3.setVisibility(View.INVISIBLE);
        iv_indicator4.setVisibility(View.INVISIBLE);
        iv_indicator5.setVisibility(View.INVISIBLE);
        iv_indicator6.setVisibility(View.INVISIBLE);
    }

    /**
     * Category from 1 (lowest) to 6 (highest), as on the ECG + BP analysis page: each level needs
     * both pressures under its limit, so one high value decides.
     */
    public static int getBpType(int sys, int dia) {
        int result;
        // Checked from the widest limit inward, and a pair stops at the first level it fails.
        // Example: 130/85 passes 180/110, 160/100 and 140/90 but fails 120/80, giving 3. 118/95
        // fails 140/90 on the diastolic alone and gives 4.
        if (sys < 180 && dia < 110) {
            if (sys < 160 && dia < 100) {
                if (sys < 140 && dia < 90) {
                    if (sys < 120 && dia < 80) {
                        // Level 1 uses inclusive limits, unlike the strict ones above: 90/60 gives
                        // 1, 91/60 gives 2.
                        if (sys <= 90 && dia <= 60) {
                            result = 1;
                        } else {
                            result = 2;
                        }
                    } else {
                        result = 3;
                    }
                } else {
                    result = 4;
                }
            } else {
                result = 5;
            }
        } else {
            result = 6;
        }
        return result;
    }

    /**
     * Null while paused or before the service connects, so callers have to check.
     */
    public Bp1BleConService.Bp1BleConBinder getBinder() {
        return binder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reading typed in on BloodPressureInputActivity shows on return.
        showLatest();
        // BIND_AUTO_CREATE creates the service if needed. The connection callback then begins the
        // BLE connection.
        getActivity().bindService(new Intent(getContext(), Bp1BleConService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnects through the binder while it is still held; once it is unbound and nulled
        // there is no handle left.
        if (binder != null) {
            binder.disconnect();
        }
        getActivity().unbindService(serviceConnection);
        // Cleared so that getBinder and the next onPause never use a binder from an old binding.
        binder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initialize. Unregistering a receiver that is not
        // registered throws, so the two must stay matched.
        getActivity().unregisterReceiver(measureReceiver);
        getActivity().unregisterReceiver(unitReceiver);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug(TAG, "onServiceConnected");
            // Each new binding starts the BLE connection right away.
            binder = (Bp1BleConService.Bp1BleConBinder) service;
            binder.startConnectBle();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logged; binder keeps its value until onPause clears it.
            Logger.debug(TAG, "onServiceDisconnected");
        }
    };
}
