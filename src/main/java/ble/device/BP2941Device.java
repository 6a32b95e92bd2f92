/*
 * Looks for a BP2941 peripheral in scan results and sends it commands through BP2941GattCallback.
 * Each scan record is turned into hex text on the calling thread, then checked on a background
 * executor for the service UUID text and the device name. The found flag is tested before taking a
 * lock on this object and again inside it, so only the first match reports onDeviceFound and stops
 * the scan.
 */
package ble.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import ble.callback.BaseDevice;
import ble.callback.DeviceEventListener;
import ble.callback.DeviceType;
import ble.gatt.BP2941GattCallback;
import app.util.BackgroundExecutor;
import app.util.Logger;

/**
 * BP2941 设备
 *
 */
public class BP2941Device extends BaseDevice {
    /**
     * Compared ignoring case with the advertised name.
     */
    private static final String DEVICE_NAME = "BP2941";
    /**
     * Searched for as a substring of the reversed, uppercase hex record, not read as a parsed
     * field.
     */
    private static final String SERVICE_UUID = "FFF0";

    public BP2941Device(Context context, DeviceEventListener listener) {
        super(context, listener);
    }

    @Override
    public BluetoothGattCallback createGattCallback() {
        return new BP2941GattCallback(this);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BP2941;
    }

    @Override
    public void onLeScan(BluetoothDevice scanDevice, int rssi, byte[] scanRecord) {
        // Encoded before the handoff; a null scanRecord throws here, outside the try below.
        final String hexRecord = bytesToHex(scanRecord);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The unlocked check skips work once a device is known; exceptions are printed and
                // dropped so later results are still checked.
                try {
                    // 已经找到设备了
                    if (found) {
                        return;
                    }
                    if (scanDevice != null && scanDevice.getName() != null) {

                        boolean accord = false;
                        // hexRecord校验, 包含服务UUID且设备名匹配才算找到
                        if (hexRecord.contains(SERVICE_UUID) && scanDevice.getName().equalsIgnoreCase(DEVICE_NAME)) {
                            accord = true;
                        }

                        if (accord) {
                            // Several tasks can pass the unlocked check at once; rechecking under
                            // the lock lets only one of them report.
                            synchronized (BP2941Device.this) {
                                if (found) {
                                    return;
                                }
                                found = true;

                                Logger.logVerboseWithTag("onLeScan", "已扫描到蓝牙设备 " + scanDevice.getAddress() + " DeviceName: " + scanDevice.getName());

                                listener.onDeviceFound(getDeviceType(), scanDevice.getAddress(), scanDevice.getName());
                                stopScan();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 将byte数组倒序后转化为hexString
     * @param bytes
     * @return
     */
    private static String bytesToHex(byte[] bytes) {
        // Reverses the bytes, so a record {0xF0, 0xFF} becomes {0xFF, 0xF0} and encodes as FFF0.
        byte[] newBytes = new byte[bytes.length];
        for (int i = 0; i < newBytes.length; i++) {
            newBytes[i] = bytes[bytes.length - i-1];
        }
        String strHex = "";
        int len = newBytes.length;
        for (int n = 0; n < len; n++) {
            // Masking with 0xFF turns a negative byte such as -16 into 240, giving f0.
            String str = Integer.toHexString(newBytes[n] & 0xFF);
            // Pads to two characters, e.g. 0x0A gives a, then 0A.
            str = (str.length() == 1) ? ('0' + str) : str;
            strHex = new StringBuilder(strHex).append(str.toUpperCase()).toString();
        }
        return strHex;
    }


    @Override
    public void sendCommand(String command) {
        BP2941GattCallback.writeCommand(gatt, command);
    }
}
