// Stand-in for FastBle's com.clj.fastble.data.BleScanState: whether a scan runs.
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
