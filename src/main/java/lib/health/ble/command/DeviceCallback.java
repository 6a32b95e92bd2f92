package lib.health.ble.command;

import fenrevan.device.DeviceType;

/**
 * What HeartRateCommand reports while it downloads the ECG records of a P10 / A12 class recorder.
 */
public interface DeviceCallback {

    /** The answer to the A12 version question: true for the old A12 hardware. */
    void onCheckOldOrNewA12(boolean isOldA12);

    void onLoadBegin();

    void onFoundDevice(DeviceType deviceType, String address, String deviceName);

    void onRecordInfoResponse(String recordInfo, String measureTime, int ecgHeartRate, int ecgResult, String ecgErrorCode);

    /** One whole stored record as hex. Returns whether it was saved; only then is it deleted. */
    boolean onEcgDataResponse(String ecgData);

    void onLoadEnd(boolean isSuccess, String errorMsg, String type);

    void onError(DeviceType deviceType, String errorMsg);

    void onDisconnected(DeviceType deviceType);

    void onScanTimeout(DeviceType deviceType);
}
