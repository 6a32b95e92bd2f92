/*
 * Four connection lifecycle callbacks, with incoming device data delivered as a string.
 */
package device.data.listener;

public interface DeviceStateListener {
    void onConnectSuccess();

    void onConnectFail();

    void onDisConnected();

    void onDataResponse(String data);
}
