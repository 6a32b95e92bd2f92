package app.device.info;

/**
 * 设备信息保存/更新完成后的回调接口。
 */
public interface DeviceInfoCallback {
    /** 设备信息保存完成时触发 */
    void saveDeviceInfoFinish();
    /** 设备显示信息保存或更新完成时触发 */
    void saveOrUpdateDeviceDisplayFinish();
}
