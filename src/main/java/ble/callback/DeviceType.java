/*
 * Names the supported device models; BP2941 is the only constant.
 */
package ble.callback;

public enum DeviceType {
    BP2941;

}
