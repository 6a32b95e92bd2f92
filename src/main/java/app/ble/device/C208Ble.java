/*
 * Adds scan matching and command writing for one device type on top of BaseBleDevice. onLeScan
 * renders each scan record as reversed upper-case hex. On a worker thread, it then reports the
 * first named device whose record contains the fixed filter and stops the scan. The inherited
 * scanning flag is checked again under a lock on this object, so concurrent scan results report
 * only one device while the flag stays true. bindAddress forwards a command string to
 * C208GattCallback along with the inherited gatt handle.
 */
package app.ble.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import sdk.ble.BaseBleDevice;
import sdk.ble.BleCallback;
import sdk.ble.DeviceType;
import app.threads.TaskExecutor;
import app.device.gatt.C208GattCallback;

public class C208Ble extends BaseBleDevice {
    private static final String scanFilter = "BA11F08C5F140B0D108000";

    public C208Ble(Context context, BleCallback bleListener) {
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
            // Masking with 0xFF turns a negative byte such as -1 into 255, so toHexString gives
            // "ff" rather than a sign-extended eight-digit string.
            String hex = Integer.toHexString(byteScan & 0xFF);
            // Padding keeps every byte two characters wide, so byte 10 becomes "0a" and then "0A".
            // For example, input {0x01, 0xAB} is reversed to {0xAB, 0x01} and renders as "AB01".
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
        return new C208GattCallback(this);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.MD300C208;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The filter is compared against this reversed rendering, so it must be written in
        // reversed byte order; changing the reversal would stop matches.
        final String mac = reverseHex(scanRecord);
        device.getName();
        // Matching and reporting run on TaskExecutor instead of the scan callback thread; device
        // and mac are final so the Runnable can capture them.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The unlocked check is a cheap early exit, but two queued tasks can both pass
                    // it before either sets the flag, which is why it is checked again inside the
                    // lock.
                    if (!scanning && device != null && device.getName() != null && mac.contains(scanFilter)) {
                        synchronized (C208Ble.this) {
                            if (scanning) {
                                return;
                            }
                            // The flag is set before the listener is notified and the scan is
                            // stopped, so any task that acquires the lock later returns at the
                            // inner check.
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
        // bindAddress does no binding here: it writes cmd through C208GattCallback.writeCommand
        // with the inherited gatt handle, and C208RawCommand uses it to send its fixed string.
        C208GattCallback.writeCommand(gatt, cmd);
    }
}
