package fenrevan.command;

import android.bluetooth.BluetoothGatt;

import fenrevan.device.DeviceType;

/**
 * What a recorder command chain reports upwards: the link, live and stored ECG, SpO2 and blood
 * pressure values, record details and the end of a download.
 */
public interface FenreVanCmdListener {

    void onBleConnect(BluetoothGatt gatt);

    void onFoundDevice(DeviceType deviceType, String address, String deviceName);

    void onScanTimeout(DeviceType deviceType);

    void onDisconnected(DeviceType deviceType);

    void onError(DeviceType deviceType, String errorMsg);

    /**
     * A live ECG frame, a status frame or a whole stored record, as hex. Returns whether it was
     * taken; a stored record is deleted on the device only when it was.
     */
    boolean onEcgDataResponse(String ecgData);

    /** measureTime is "" for live values and the record time for stored ones. */
    boolean onOxDataResponse(String measureTime, int spo2, int pulseRate);

    /** Only recorders with a cuff report blood pressure. */
    default void onBpDataResponse(String measureTime, int sys, int dia) {
    }

    void onRecordInfoResponse(String recordInfo, String measureTime, int value, int result, String errorCode);

    /** errorMsg is shown to the user; type is the recorder model. */
    void onLoadEnd(boolean isSuccess, String errorMsg, String type);
}
