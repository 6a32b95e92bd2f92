/*
 * Listener asked to show a BLE disconnect or a history-data sync failure.
 */
package app.ble.callback2;

public interface BleStatusCallback {
    void onShowBleDisconnect();

    void onShowHistoryDataSyncError();
}
