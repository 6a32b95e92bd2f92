package sdk.model;

/**
 * The device the C208S service is bound to: a DeviceInfo under the name that service uses.
 */
public class BleDeviceInfo extends DeviceInfo {
}
