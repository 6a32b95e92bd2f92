/*
 * Connection success or failure and JSON string data, with no disconnect event.
 */
package device.data.listener;

public interface ConnectDataListener {
    void onConnectSuccess();
    void onConnectFail();
    void onDataResponse(String jsonData);
}
