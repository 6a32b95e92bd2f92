/*
 * Connection lifecycle callbacks plus a separate callback for battery data strings.
 */
package device.data.listener;

public interface BatteryDataListener {

    void onConnectSuccess();

    void onConnectFail();

    void onDisConnected();

    void onDataResponse(String data);

    void onBatteryDataResponse(String data);

}
