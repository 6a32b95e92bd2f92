/*
 * Callback pair that signals a device connection has finished or has dropped.
 */
package app.ble.callback3;

public interface ConnectStateListener {

    void finishConnect();

    void disConnect();

}
