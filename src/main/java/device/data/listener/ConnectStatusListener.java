/*
 * Implementers must handle all four device connection callbacks, including string data responses
 * from the device.
 */
package device.data.listener;

public interface ConnectStatusListener {

    /**
     * 连接成功
     */
    void onConnectSuccess();

    /**
     * 连接异常
     */
    void onConnectFail();

    /**
     * 断开连接
     */
    void onDisConnected();

    /**
     * 有数据返回
     */
    void onDataResponse(String data);
}
