/*
 * Callbacks for connection success, failure, disconnection and incoming string data.
 */
package device.connection.listener;

public interface ConnectionListener {
    void onConnectSuccess();

    void onConnectFail();

    void onDisConnected();

    void onDataResponse(String data);

}
