/*
 * Drives one Bluetooth LE link to the blood pressure monitor and turns the platform's GATT
 * callbacks into the base class's notify calls. A successful connect starts service discovery, and
 * discovery turns on notifications for the reply characteristic. The link is reported as connected
 * only when that descriptor write is confirmed, so commands should not be sent before then.
 * Commands go out through the static writeCommand and replies come back through
 * onCharacteristicChanged. A failure on the way in calls disconnect, and that later callback
 * closes the gatt and reports the loss.
 */
package ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

import ble.callback.BaseGattCallback;
import ble.callback.DeviceType;
import ble.device.BP2941Device;
import ble.util.HexUtil;

/**
 * GATT callback of the BP2941 monitor: service FFF0, replies notified on FFF1, commands written
 * to FFF2. Commands are hex strings "CLASS LEN CMD DATA..." (LEN counts CMD and DATA). The link
 * counts as connected once notifications are on.
 */
public class BP2941GattCallback extends BaseGattCallback {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    public BP2941GattCallback(BP2941Device device) {
        super(device);
    }

    @Override
    public DeviceType getDevice() {
        return DeviceType.BP2941;
    }

    /** Returns whether the write was queued; false without a ready link. */
    @SuppressWarnings("deprecation")
    public static boolean writeCommand(BluetoothGatt gatt, String command) {
        if (gatt == null || command == null) {
            return false;
        }
        // Before service discovery has finished, the lookup yields null and the method returns
        // false without writing. With the format above, "020100" is class 02, then length 01
        // covering the single command byte 00, with no data.
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(HexUtil.hexToBytes(command));
        return gatt.writeCharacteristic(characteristic);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            // When discovery cannot even start, disconnecting leads to a disconnected callback,
            // which the else branch below closes.
            if (!gatt.discoverServices()) {
                gatt.disconnect();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            gatt.close();
            notifyDisconnected();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? gatt.getService(SERVICE_UUID) : null;
        if (service == null || !enableNotification(gatt, service.getCharacteristic(NOTIFY_UUID), true)) {
            gatt.disconnect();
            return;
        }
        notifyServicesDiscovered();
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Only the notify characteristic's descriptor decides the connection; writes to any other
        // descriptor are ignored.
        if (descriptor.getCharacteristic().getUuid().equals(NOTIFY_UUID)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                notifyConnected();
            } else {
                gatt.disconnect();
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Null or empty values are dropped. The UUID is not checked, so any notification is passed
        // on.
        if (value != null && value.length > 0) {
            notifyNotifyData(value);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            notifyWriteResult(characteristic.getValue());
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            notifyRssi(rssi);
        }
    }
}
