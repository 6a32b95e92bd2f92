package fenrevan.command;

import fenrevan.device.DeviceType;

/**
 * The recorder listener of the ECG screens and services: the command chain's reports plus the raw
 * notified bytes and the start of a download.
 */
public interface BleCallback extends FenreVanCmdListener {

    void onCmdResponse(DeviceType deviceType, byte[] result);

    void onLoadBegin();
}
