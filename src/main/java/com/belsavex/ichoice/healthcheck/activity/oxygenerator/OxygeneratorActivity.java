/*
 * Oxygenerator control screen that shows the device state and sends commands through a bound
 * OxygeneratorService. Bluetooth is checked first. If it is off, the system is asked to enable it,
 * and the service is bound only after that result comes back. Once connected, the binder gets this
 * activity as its listener and loads the bound device. After that the service pushes state through
 * the listener callbacks, which update the views. Taps call toggle methods on the binder.
 * onWorkStateListener decodes the hex status string field by field. onDestroy disconnects
 * Bluetooth and unbinds the service.
 */
package com.belsavex.ichoice.healthcheck.activity.oxygenerator;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.service.OxygeneratorService;
import com.belsavex.ichoice.healthcheck.view.SwitchButton;

import app.text.AppUtils;
import app.util.Logger;
import app.util2.ToastUtils2;
import app.ble.manager.BleManager;

/**
 * 制氧机
 */
public class OxygeneratorActivity extends BaseActivty implements OxygeneratorService.OxygeneratorListener {


    private String TAG = getClass().getSimpleName();


    @BindView(R.id.bt_work)
    public Button bt_work;
    @BindView(R.id.tv_ox_density)
    public TextView tv_ox_density;
    @BindView(R.id.tv_ox_flow)
    public TextView tv_ox_flow;
    @BindView(R.id.time_hour)
    public TextView time_hour;
    @BindView(R.id.time_min)
    public TextView time_min;
    @BindView(R.id.bt_time_off)
    public Button bt_time_off;
    @BindView(R.id.bt_ox_flow)
    public Button bt_ox_flow;

    @BindView(R.id.bt)
    public SwitchButton bt;
    @BindView(R.id.bt_light)
    public SwitchButton bt_light;


    /**
     * Stays null until onServiceConnected runs, and the click handlers skip their binder calls
     * while it is null.
     */
    private OxygeneratorService.OxygeneratorBinder binder;
    /**
     * Holds the bindService result, so onDestroy unbinds only a binding that the system accepted.
     */
    private boolean serviceBound = false;
    private int time_off = -1;
    private int time_flow = -1;

    @Override
    public void initialize() {
        setTopTitle(getString(R.string.oxygenerator), true);
        setLeftButtonGoToMainactivity();
        setRightBtn(true, R.mipmap.shezhi, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(DeviceSettingOxygeneratorActivity.class);
            }
        });


        // Binding starts here, before the switches are styled, and all service callbacks arrive
        // later.
        checkBleAndInitService();


        bt.setText("开", "关");
        bt_light.setText("开", "关");

        bt_light.setThumbColorRes(R.color.color_3faef9);
        bt_light.setBackColorRes(R.color.color_ffffff);
        bt.setThumbColorRes(R.color.color_3faef9);
        bt.setBackColorRes(R.color.color_ffffff);


        // Both switches start unchecked until the device reports its real state.
        bt.setChecked(false);
        bt_light.setChecked(false);


    }

    @Override
    public int contentViewID() {
        return R.layout.activity_oxygenerator;
    }


    private ServiceConnection bleService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.log(TAG, "ServiceConnected");
            binder = (OxygeneratorService.OxygeneratorBinder) service;
            binder.setListener(OxygeneratorActivity.this);
            // The listener is registered before the load request, so callbacks caused by the load
            // reach this activity.
            binder.requestLoadBoundDevice();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log(TAG, "ServiceDisconnected");
        }
    };

    /**
     * If Bluetooth is unsupported, the method returns without binding, so binder stays null and
     * every tap is ignored. If Bluetooth is disabled, binding waits for the result of request code
     * 1.
     */
    private void checkBleAndInitService() {
        if (!BleManager.getInstance().isSupported()) {
            ToastUtils2.showTextToast(this, getString(R.string.ble_not_supported), 2000);
            return;
        }
        if (!BleManager.getInstance().isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
        } else initService();
    }


    private void initService() {
        try {
            Intent service = new Intent(this, OxygeneratorService.class);
            // If bindService throws, the exception is only printed and serviceBound stays false.
            serviceBound = bindService(service, bleService, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "requestCode   " + requestCode);
        // Request code 1 is the Bluetooth-enable request, and the service is bound for it without
        // checking resultCode.
        switch (requestCode) {
            case 1:
                initService();
                break;
        }
    }


    @Override
    public void onBreathLightListener(boolean success) {
        bt_light.setChecked(success);
    }


    @Override
    public void onTimeOffListener(boolean success) {
        Logger.log(this.TAG, "  onTimeOff  " + success);
    }

    @Override
    public void onOxFlowListener(boolean success) {
        Logger.log(this.TAG, "  onOxFlow  " + success);
    }

    @OnClick({R.id.bt_work, R.id.bt_time_off, R.id.bt_ox_flow, R.id.bt, R.id.bt_light})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_work:
                // The selected state marks a command that has been sent but not yet answered.
                // Further taps are ignored until onWorkViewListener clears it, and while it is set
                // onWorkStateListener does not overwrite the label.
                if (binder != null && !bt_work.isSelected()) {
                    bt_work.setSelected(true);
                    binder.toggleWork();
                }
                break;

            case R.id.bt_time_off:
                initMeasureDataPicker(bt_time_off);
                break;

            case R.id.bt_ox_flow:
                initMeasureDataPicker(bt_ox_flow);
                break;

            case R.id.bt:
                Logger.log(TAG, "onClick R.id.bt");
                if (binder != null) binder.toggleAnion();
                break;

            case R.id.bt_light:
                Logger.log(TAG, "onClick R.id.bt_light");
                if (binder != null) binder.toggleBreathLight();
                break;
        }
    }


    @Override
    public void onWorkViewListener(boolean isWorking) {
        Logger.log(TAG, "  isWorking  " + isWorking);
        // Clears the pending mark that onClick set, so the next tap can send again.
        bt_work.setSelected(false);
        if (isWorking) bt_work.setText("停止制氧");
        else bt_work.setText("开始制氧");
    }

    @Override
    public void onAnionListener(boolean isAnion) {
        bt.setChecked(isAnion);
    }

    @Override
    public void onDisconnect() {
        // Resets the readouts to placeholders, since the values shown belong to a device that is
        // no longer connected.
        time_hour.setText("--");
        time_min.setText("--");
        tv_ox_density.setText("--");
        tv_ox_flow.setText("-");
    }

    @Override
    public void onWorkStateListener(String data) {
        // data is a hex string in which each pair of characters is one byte. The pairs at offsets
        // 8, 10, 12, 14, 16 and 18 are work state, density, flow, shutdown minutes, anion and
        // breath light. Fewer than 20 characters makes substring throw.
        String workState = data.substring(8, 10);
        // The label is left alone while a tap is pending, and also for any work-state value other
        // than "00" or "01".
        if (!bt_work.isSelected())
            if (workState.equals("00")) {
                bt_work.setText("开始制氧");
                binder.setWorkOn(false);
            } else if (workState.equals("01")) {
                bt_work.setText("停止制氧");
                binder.setWorkOn(true);
            }

        // The byte is parsed as base 16, so "5A" becomes 90, and non-hex text throws
        // NumberFormatException.
        int density = Integer.parseInt(data.substring(10, 12), 16);
        AppUtils.setIntText(density, "", tv_ox_density);

        int flow = Integer.parseInt(data.substring(12, 14), 16);
        AppUtils.setIntText(flow, "", tv_ox_flow);

        // This local variable shadows the field. Example: "5A" is 90 minutes, which shows as hour
        // "01" and minute "30". Minutes are not zero-padded, so 5 shows as "5". Zero shows
        // placeholders.
        int time_off = Integer.parseInt(data.substring(14, 16), 16);
        if (time_off == 0) {
            time_hour.setText("--");
            time_min.setText("--");
        } else {
            time_hour.setText(AppUtils.newBuilderFromString("0").append(time_off / 60).append("").toString());
            time_min.setText(time_off % 60 + "");
        }


        String anion = data.substring(16, 18);
        // A non-zero anion byte tells the binder the feature is on but leaves the switch as it is;
        // onAnionListener sets the switch.
        if (anion.equals("00")) {
            bt.setChecked(false);
            binder.setAnionOn(false);
        } else binder.setAnionOn(true);

        String breathLight = data.substring(18, 20);
        Logger.log(TAG, "breathLight  " + breathLight);
        if (breathLight.equals("00")) {
            bt_light.setChecked(false);
            binder.setBreathLightOn(false);
            Logger.log(TAG, "breathLight false ");
        } else {
            bt_light.setChecked(true);
            binder.setBreathLightOn(true);
            Logger.log(TAG, "breathLight true ");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The device is disconnected while the binder is still reachable, and only then is the
        // service unbound.
        if (binder != null) binder.disconnectBle();
        if (serviceBound) unbindService(bleService);
    }

    private void initMeasureDataPicker(final Button b) {
    }


}
