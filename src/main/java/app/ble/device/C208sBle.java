/*
 * Adds scan matching and command writing for one device type on top of BaseBleDevice. onLeScan
 * renders each scan record as reversed upper-case hex. On a worker thread, it then reports the
 * first named device whose record contains a short fixed filter and stops the scan. The inherited
 * scanning flag, rechecked under a lock on this object, limits reporting to one device while it
 * stays true. bindAddress sends a command string through C208sGattCallback.writeCommandToService
 * with the inherited gatt handle.
 */
package app.ble.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import sdk.ble.BaseBleDevice;
import sdk.ble.BleCallback;
import sdk.ble.DeviceType;
import app.threads.TaskExecutor;
import app.device.gatt.C208sGattCallback;

public class C208sBle extends BaseBleDevice {
    private static final String scanFilter = "1822";

    public C208sBle(Context context, BleCallback bleListener) {
        super(context, bleListener);
    }

    // Reverses the bytes and renders them as upper-case hex, two digits per byte
    private static String reverseHex(byte[] array) {
        byte[] reversed = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            reversed[i] = array[array.length - 1 - i];
        }

        String hexString = "";
        for (byte byteScan : reversed) {
            // Masking with 0xFF maps a negative byte such as -1 to 255, so toHexString yields "ff"
            // and not a sign-extended string.
            String hex = Integer.toHexString(byteScan & 0xFF);
            // Padding keeps each byte two characters wide. For example, {0x01, 0x0A} reverses to
            // {0x0A, 0x01} and renders as "0A01".
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexString += hex.toUpperCase();
        }
        return hexString;
    }

    @Override
    public BluetoothGattCallback getGattCallback() {
        // Each call builds a new callback bound to this device instance.
        return new C208sGattCallback(this);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.C208S;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The filter is tested with a plain substring match on this reversed hex text, and the
        // match is not aligned to byte boundaries.
        final String mac = reverseHex(scanRecord);

        // Matching and reporting run on TaskExecutor; device and mac are final so the Runnable can
        // capture them.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The unlocked check is a quick early exit, and the flag is checked again
                    // under the lock because several queued tasks may pass it at once.
                    if (!scanning && device != null && device.getName() != null && mac.contains(scanFilter)) {
                        synchronized (C208sBle.this) {
                            if (scanning) {
                                return;
                            }
                            // The flag is set before the listener call and stopScan, so later
                            // tasks that take the lock return without reporting.
                            scanning = true;
                            device.getAddress();
                            device.getName();
                            listener.onDeviceInfo(getDeviceType(), device.getName(), device.getAddress());
                            stopScan();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void bindAddress(String cmd) {
        // bindAddress writes cmd through C208sGattCallback.writeCommandToService; both
        // C208sRawCommand and C208sSendCommand send through it.
        C208sGattCallback.writeCommandToService(gatt, cmd);
    }
}
