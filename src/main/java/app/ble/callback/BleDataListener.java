package app.ble.callback;

import app.ble.model.BleDevice2;

/**
 * Events of a W628 link: binding, connection, the live readings (SpO2, PR, PI, respiration,
 * steps, wave) and downloaded records.
 */
public interface BleDataListener {

    void onBindDeviceSuccess(BleDevice2 device);

    void onBindDeviceFail(int bindType);

    void onConnectedDeviceSuccess();

    void onDisconnected();

    /** 1: no device found, 2: the link failed or was lost, 7: Bluetooth is off. */
    void onError(int error);

    /** state: 0 disconnected, 1 connecting, 2 connected. */
    void onStateChanged(int state, int type);

    void onRealTimeSpoData(int spo);

    void onRealTimePRData(int pr);

    void onRealTimePIData(float pi);

    void onRealTimeRRData(int rr);

    void onRealTimeStep(int step);

    void onRealTimeWaveData(Float wave);

    void onRealTimeNone();

    void onRecordDataResponse(String recordData, String timeData, long length);

    void exitSuccess();
}
