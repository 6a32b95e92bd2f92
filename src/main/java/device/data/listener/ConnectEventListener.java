/*
 * Implementers must handle all four callbacks; data arrives as JSON text.
 */
package device.data.listener;

/**
 * 连接事件监听定义，连接成功，连接失败，断开连接，数据响应
 */

public interface ConnectEventListener {
    void onConnectSuccess();
    void onConnectFail();
    void onDisConnected();
    void onDataResponse(String jsonData);
}
