// Stand-in for FastBle's com.clj.fastble.callback.BleWriteCallback: each written packet, or the failure.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** current: 1-based number of the packet just written, total: packets in this write. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
