package app.ble.device.callback;

import app.ble.model.BleDevice2;

/**
 * Events of a W314B4 link: binding, connection, live readings and the downloaded sleep records.
 */
public interface W314BindListener {

    void onBindDeviceSuccess(BleDevice2 device);

    void onBindDeviceFail(int bindType);

    void onConnectedDeviceSuccess();

    void onDisconnected();

    /** 2: the link failed or was lost. */
    void onError(int error);

    /** state: 0 disconnected, 1 connecting, 2 connected. */
    void onStateChanged(int state, int type);

    void onRealTimeSpoData(int spo);

    void onRealTimePRData(int pr);

    void onRealTimeWaveData(Float wave);

    /** The oximeter has no reading (no finger). */
    void onRealTimeNone();

    /** recordData: the SpO2/PR log as hex; timeData: the power on/off log as hex. */
    void onRecordDataResponse(String recordData, String timeData);

    /** The logs were cleared on the device after a download. */
    void exitSuccess();
}
