/*
 * Adds scan matching and UART-style command writing for one device type on top of BaseBleDevice.
 * onLeScan renders each scan record as reversed upper-case hex. On a worker thread, it then picks
 * the first named device whose record contains the fixed filter and that also passes a name rule
 * tied to the deviceName given at construction. The first accepted device is reported and the scan
 * is stopped. The inherited scanning flag, rechecked under a lock on this object, keeps concurrent
 * results from reporting twice. bindAddress sends commands through
 * DeviceGattCallback.writeUartCommand.
 */
package app.ble.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import sdk.ble.BaseBleDevice;
import sdk.ble.BleCallback;
import sdk.ble.DeviceType;
import app.threads.TaskExecutor;
import app.device.gatt.DeviceGattCallback;

public class C218RBle extends BaseBleDevice {
    private static final String scanFilter = "6E400001B5A3F393E0A9E50E24DCCA9E";

    /**
     * Chooses which side of the name rule in onLeScan applies; null turns the rule off.
     */
    private String deviceName;

    public C218RBle(Context context, BleCallback bleListener, String deviceName) {
        super(context, bleListener);
        this.deviceName = deviceName;
    }

    // Reverses the bytes and renders them as upper-case hex, two digits per byte
    private static String reverseHex(byte[] array) {
        byte[] reversed = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            reversed[i] = array[array.length - 1 - i];
        }

        String hexString = "";
        for (byte byteScan : reversed) {
            // The 0xFF mask makes negative bytes print as two hex digits, for example -1 prints as
            // "ff", instead of a sign-extended value.
            String hex = Integer.toHexString(byteScan & 0xFF);
            // Padding keeps each byte two characters wide, so {0x0F, 0xC0} reverses to {0xC0,
            // 0x0F} and renders as "C00F".
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexString += hex.toUpperCase();
        }
        return hexString;
    }

    @Override
    public BluetoothGattCallback getGattCallback() {
        // Each call builds a new DeviceGattCallback bound to this device.
        return new DeviceGattCallback(this);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.MD300C218R;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The filter is compared against this reversed rendering, so it is written in reversed
        // byte order.
        final String mac = reverseHex(scanRecord);

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The unlocked test is a fast early exit; the flag is checked again inside the
                    // lock because several queued tasks can pass this test together.
                    if (!scanning && device != null && device.getName() != null && mac.contains(scanFilter)) {
                        synchronized (C218RBle.this) {
                            if (scanning) {
                                return;
                            }

                            // If deviceName equals the fixed name, only advertised names
                            // containing it are accepted. Otherwise, advertised names containing
                            // it are skipped. For example, with deviceName "A", a device whose
                            // name contains the fixed name returns here.
                            if (deviceName != null) {
                                if (deviceName.equals("MD300CN368R-mibest") && !device.getName().contains("MD300CN368R-mibest")) {
                                    // Returning before the flag is set leaves scanning false, so
                                    // the scan goes on and later results can still be reported.
                                    return;
                                }
                                if (!deviceName.equals("MD300CN368R-mibest") && device.getName().contains("MD300CN368R-mibest")) {
                                    return;
                                }
                            }

                            // The flag is set before notifying the listener and stopping the scan,
                            // so tasks that get the lock afterward return at the inner check.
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
        // bindAddress writes cmd through DeviceGattCallback.writeUartCommand; C218RRawCommand and
        // C218RSendCommand both route through it.
        DeviceGattCallback.writeUartCommand(gatt, cmd);
    }
}
