package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

import app.ble.bp1.Bp1BleManager;
import app.ble.core.BaseGattCallback;
import app.ble.core.DeviceType;
import ble.util.HexUtil;

/**
 * GATT callback of the BP1 cuff, a device of the "ba11f08c" family (see C208GattCallback):
 * replies notified on CD01, commands written to CD20, frames AA 55 LEN CMD DATA... CHK with LEN
 * counting the bytes after it and CHK the low byte of the sum of the bytes after AA 55. A finished
 * measurement is notified as AA 55 06 C1 SYS_HI SYS_LO DIA PR CHK. Well-formed frames go on
 * through notifyNotify; the link is ready (notifyReady) once notifications are on.
 */
public class Bp1GattCallback extends BaseGattCallback {
    /** The service UUID holds the bytes Bp1BleManager looks for in the scan record. */
    public static final UUID SERVICE_UUID = UUID.fromString("ba11f08c-5f14-0b0d-10a0-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000cd20-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000cd01-0000-1000-8000-00805f9b34fb");

    public Bp1GattCallback(Bp1BleManager manager) {
        super(manager);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BP1;
    }

    /** Appends the checksum to the hex command and writes it; nothing is sent without a ready link. */
    @SuppressWarnings("deprecation")
    public static void writeCommand(BluetoothGatt gatt, String command) {
        if (gatt == null || command == null) {
            return;
        }
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
        if (characteristic == null) {
            return;
        }
        byte[] body = HexUtil.hexToBytes(command);
        byte[] frame = new byte[body.length + 1];
        System.arraycopy(body, 0, frame, 0, body.length);
        frame[body.length] = checksum(frame, body.length);
        characteristic.setValue(frame);
        gatt.writeCharacteristic(characteristic);
    }

    private static byte checksum(byte[] data, int count) {
        int sum = 0;
        for (int i = 2; i < count; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) sum;
    }

    /** Header AA 55, LEN matching the frame size, and a matching checksum. */
    public static boolean isValidFrame(byte[] frame) {
        return frame != null && frame.length >= 5 && (frame[0] & 0xFF) == 0xAA && (frame[1] & 0xFF) == 0x55
                && (frame[2] & 0xFF) == frame.length - 3 && frame[frame.length - 1] == checksum(frame, frame.length - 1);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.close();
            notifyError(2);
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            notifyConnected();
            if (!gatt.discoverServices()) {
                notifyError(3);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            gatt.close();
            notifyDisconnected();
            notifyError(2);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? gatt.getService(SERVICE_UUID) : null;
        if (service == null || !enableNotification(gatt, service.getCharacteristic(NOTIFY_UUID), true)) {
            notifyError(3);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (!descriptor.getCharacteristic().getUuid().equals(NOTIFY_UUID)) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            notifyReady();
        } else {
            notifyError(3);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (isValidFrame(value)) {
            notifyNotify(value);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            notifyWrite(characteristic.getValue());
        }
    }
}
