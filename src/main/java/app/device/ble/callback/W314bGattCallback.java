/*
 * Drives one W314B4 link step by step: a connected state starts service discovery, discovery turns
 * on notifications of NOTIFY_UUID by writing its client configuration descriptor, and the success
 * of that write is what reports onConnected. After that, each non-empty notification goes to the
 * device's listener as raw bytes. Every failure along this path is reported as error 2.
 * writeCommand returns false until discovery has found the service, because it looks the
 * characteristic up on the gatt on each call.
 */
package app.device.ble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

import ble.util.HexUtil;
import ble.w314b4.W314bBleDevice;

/**
 * GATT callback of the W314B4: finds the FEE9 service, turns on notifications of its 601
 * characteristic (the link is then ready) and passes every notification on. Commands go to the
 * 600 characteristic as 55aa hex frames with the checksum appended.
 */
public class W314bGattCallback extends BluetoothGattCallback {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
    public static final UUID NOTIFY_UUID = UUID.fromString("d44bc439-abfd-45a2-b575-925416129601");
    /**
     * The standard client configuration descriptor: writing the enable value to it makes the
     * peripheral send notifications, which setCharacteristicNotification alone does not do.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final W314bBleDevice device;

    public W314bGattCallback(W314bBleDevice device) {
        this.device = device;
    }

    /** Returns whether the write was queued; false when the link is not ready. */
    @SuppressWarnings("deprecation")
    public boolean writeCommand(BluetoothGatt gatt, String hex) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
        if (characteristic == null) {
            return false;
        }
        // The value is stored on the shared characteristic object and then sent by the write that
        // follows.
        characteristic.setValue(HexUtil.hexToBytesWithChecksum(hex, true));
        return gatt.writeCharacteristic(characteristic);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // A failed status closes the client, which releases it, so reaching the device again takes
        // a new connect.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.close();
            device.listener.onError(device.getDeviceType(), 2);
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // A false return means discovery never started, so onServicesDiscovered will not
            // follow.
            if (!gatt.discoverServices()) {
                device.listener.onError(device.getDeviceType(), 2);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            gatt.close();
            device.listener.onDisconnected(device.getDeviceType());
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? gatt.getService(SERVICE_UUID) : null;
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        // Local notification delivery is switched on before the descriptor write; a missing
        // descriptor means the link cannot work, so it is reported at once.
        if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            device.listener.onError(device.getDeviceType(), 2);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(descriptor)) {
            device.listener.onError(device.getDeviceType(), 2);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Writes to other descriptors have no bearing on readiness and are ignored.
        if (!descriptor.getCharacteristic().getUuid().equals(NOTIFY_UUID)) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            device.listener.onConnected(device.getDeviceType());
        } else {
            device.listener.onError(device.getDeviceType(), 2);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Null or empty values are dropped without any report.
        if (value != null && value.length > 0) {
            device.listener.onDataReceived(device.getDeviceType(), value);
        }
    }
}
