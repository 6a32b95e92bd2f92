// Stand-in for FastBle's com.clj.fastble.callback.BleScanPresenterImp: the scan start and each found device.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public interface BleScanPresenterImp {

    void onScanStarted(boolean success);

    void onScanning(BleDevice bleDevice);
}
