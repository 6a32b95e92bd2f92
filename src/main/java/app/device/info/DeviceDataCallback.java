package app.device.info;

/**
 * 设备数据回调接口。
 */
public interface DeviceDataCallback {
    /**
     * 设备数据到达时触发。
     */
    void onDataReceived(String key1, String key2, String val1, String val2, String val3, int val4);
}
