/*
 * Scans for one device model and sends it hex commands. Each scan result is filtered in a
 * TaskExecutor task by the service UUID inside the record's hex text and by the local name. The
 * first match is reported to the listener once, and then the scan stops. createGattCallback keeps
 * the W314bGattCallback that sendCommand writes through, so it must run before commands are sent.
 */
package ble.w314b4;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import app.device.ble.core.BaseBle;
import app.device.ble.core.BleListener;
import app.device.ble.core.DeviceType;
import app.device.ble.callback.W314bGattCallback;
import app.threads.TaskExecutor;
import lib.common.ble.util.ChecksumUtils;

public class W314bBleDevice extends BaseBle {

    private static final String typeName = "W314b4Ble";
    private static final String deviceName = "314B4";
    /**
     * Found as a case-sensitive substring of the scan record's hex text, while the name check
     * ignores case.
     */
    private static final String serviceUuid = "0000FEE900001000800000805F9B34FB";
    private W314bGattCallback gattCallback;

    public W314bBleDevice(Context context, BleListener listener) {
        super(context, listener);
    }

    @Override
    public BluetoothGattCallback createGattCallback() {
        gattCallback = new W314bGattCallback(this);
        return gattCallback;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.W314B4;
    }

    @Override
    public void onScanFailed(final int errorCode) {
        super.onScanFailed(errorCode);
        // Base handling runs first, and then the listener gets the error code tagged with this
        // device type.
        listener.onScanFailed(getDeviceType(), errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // Device and record hex are taken here as finals so the background task can read them.
        final BluetoothDevice bluetoothDevice = result.getDevice();
        final String scanRecordHex = ChecksumUtils.bytesToHex(result.getScanRecord().getBytes());

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Entries without a device or name, and any entry after a device has been
                    // found, are dropped before the UUID check.
                    if (found||bluetoothDevice==null||bluetoothDevice.getName()==null){
                        return;
                    }
                    // match on the advertised service UUID and the local name
                    if (scanRecordHex.contains(serviceUuid)) {
                        if (bluetoothDevice.getName().equalsIgnoreCase(deviceName)) {
                            // Several tasks can pass the unlocked found check together; rechecking
                            // under the lock lets only one report the device and stop the scan.
                            synchronized (W314bBleDevice.this) {
                                if (found) {
                                    return;
                                }
                                found = true;
                                listener.onDeviceFound(getDeviceType(), bluetoothDevice.getAddress(), bluetoothDevice.getName());
                                stopScan();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void sendCommand(String hex) {
        // A null hex or a missing gatt makes this a silent no-op.
        if (hex == null || gatt == null) {
            return;
        }
        // Write failures are printed and swallowed, so the caller gets no error signal.
        try {
            gattCallback.writeCommand(gatt, hex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
