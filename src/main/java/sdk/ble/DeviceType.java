/*
 * Device models that tag each event passed through the callbacks.
 */
package sdk.ble;

public enum DeviceType {
    MD300C208,      // 血氧指夹
    C208S,
    MD300C218R,
}
