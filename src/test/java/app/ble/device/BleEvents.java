/*
 * Collects the callbacks that C208Ble delivers during a test, so that test threads can wait on the
 * scan result and then inspect connection state, notified frames and error codes.
 */
package app.ble.device;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import sdk.ble.BleCallback;
import sdk.ble.DeviceType;

/** Records what an sdk.ble device reports (the scan result comes from a background thread). */
class BleEvents implements BleCallback {
    /**
     * A count of one means the first device report releases await; later reports still overwrite
     * address.
     */
    final CountDownLatch found = new CountDownLatch(1);
    /**
     * These are copy-on-write lists because callbacks may add entries on a thread other than the
     * one reading them in assertions.
     */
    final List<byte[]> notified = new CopyOnWriteArrayList<>();
    final List<Integer> errors = new CopyOnWriteArrayList<>();
    /**
     * volatile so that a value written on a callback thread is visible to the test thread.
     */
    volatile String address;
    volatile boolean connected;

    /**
     * Callbacks that the tests do not check are left empty.
     */
    public void onDataReceived(DeviceType d, byte[] data) { }
    public void onCheckResult(DeviceType d, HashMap<String, Boolean> map) { }
    public void onDataWritten(DeviceType d, byte[] data) { }
    public void onDataNotified(DeviceType d, byte[] data) { notified.add(data); }
    public void onConnected(DeviceType d) { connected = true; }
    public void onDisconnected(DeviceType d) { connected = false; }
    public void onIndication(DeviceType d, byte[] data) { }
    public void onNotification(DeviceType d, byte[] data) { }
    /**
     * address is set before countDown, so a thread that returns from await sees the reported MAC.
     */
    public void onDeviceInfo(DeviceType d, String name, String mac) { address = mac; found.countDown(); }
    /**
     * Error codes are kept in arrival order, duplicates included.
     */
    public void onError(DeviceType d, int error) { errors.add(error); }
    public void onScanTimeout(DeviceType d) { }
}
