// Stand-in for FastBle's com.clj.fastble.callback.BleScanAndConnectCallback: a scan for the first matching device, then its connection.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class BleScanAndConnectCallback extends BleGattCallback implements BleScanPresenterImp {

    /** The device that matched the scan rule, or null when none did before the timeout. */
    public abstract void onScanFinished(BleDevice scanResult);

    public void onLeScan(BleDevice bleDevice) {
    }
}
