/*
 * BP1 manager built on BaseBle. Each legacy scan record is converted to reversed upper-case hex,
 * and a worker task reports the first named device whose hex contains DEVICE_FILTER, then stops
 * the scan. The deviceFound flag, reset by startScan, is shared by all scan tasks and guarded by
 * this object's lock. Connection events come back through Bp1GattCallback, and commands are
 * written through it on the current gatt.
 */
package app.ble.bp1;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import app.ble.core.BaseBle;
import app.ble.core.BleCallback;
import app.ble.core.DeviceType;
import app.ble.gatt.Bp1GattCallback;
import app.text.AppUtils;
import app.threads.TaskExecutor;

public class Bp1BleManager extends BaseBle {

    /**
     * It is matched as a substring of the reversed hex, so it must be upper case and in reversed
     * byte order.
     */
    private static final String DEVICE_FILTER = "BA11F08C5F140B0D10A0";// 广播数据中要查找的标识

    public Bp1BleManager(Context context, BleCallback listener) {
        super(context, listener);
    }

    public static BleCallback getListener(Bp1BleManager manager) {
        return manager.listener;
    }


    /**
     * Reverses the byte order before hex-encoding. For example, {0x0A, 0xFF} becomes {0xFF, 0x0A}
     * and then "FF0A".
     */
    private static String bytesToHex(byte[] bytes) {

        // 反转字节顺序
        byte[] bytes2 = new byte[bytes.length];
        for (int i = 0; i < bytes2.length; i++) {
            bytes2[i] = bytes[bytes.length - 1 - i];
        }

        String hexString = "";
        for (byte aByte : bytes2) {
            String hex = Integer.toHexString(aByte & 0xFF);
            // toHexString gives a single digit for values below 0x10, so that case is combined
            // with '0' to keep two characters per byte.
            if (hex.length() == 1) {
                hex = AppUtils.concatCharString('0', hex);
            }
            hexString = AppUtils.newBuilderFromString(hexString).append(hex.toUpperCase()).toString(); // uppercase
        }

        return hexString;
    }


    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BP1;
    }

    @Override
    public BluetoothGattCallback createGattCallback() {
        return new Bp1GattCallback(this);
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

        // The whole record is encoded on the scan callback thread, so the filter can match at any
        // offset; after reversal, the record's last bytes come first.
        final String realName = bytesToHex(scanRecord);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // the flag is checked again under the lock, as several tasks may run at once
                    if (deviceFound) {
                        return;
                    }
                    if (device == null) {
                        return;
                    }
                    // Devices without a name are skipped even when their record matches the
                    // filter.
                    if (device.getName() == null) {
                        return;
                    }

                    if (!realName.contains( DEVICE_FILTER)) {
                        return;
                    }

                    synchronized (Bp1BleManager.this) {
                        if (deviceFound) {
                            return;
                        }
                        deviceFound = true;

                        // The listener is called while the lock is held, on the executor thread
                        // and before stopScan runs.
                        getListener(Bp1BleManager.this).onDeviceFound(getDeviceType(), device.getName(), device.getAddress());
                        stopScan();
                    }
                } catch (Exception e) {
                    // Any exception in the task, including one thrown by the listener, is printed
                    // and dropped.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void writeCommand(String commad) {

        // Writes through the gatt opened by the latest connectDevice call.
        Bp1GattCallback.writeCommand(gatt, commad);
    }
}
