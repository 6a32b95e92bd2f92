package app.device.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import ble.util.HexUtil;
import sdk.ble.BaseGattCallback;
import sdk.ble.BleEventListener;
import sdk.ble.DeviceType;

import java.util.UUID;

/**
 * GATT callback for the C208 spot-check oximeters (MD300C208, MD300C228, OX200).
 *
 * The oximeter belongs to the "ba11f08c" family of this app's devices (the cuff of
 * MD100BFenreVanBpInputActivity is another): replies are notified on characteristic CD01, commands
 * are written to CD20. Frames are AA 55 LEN CMD DATA... CHK, where LEN counts the bytes after it
 * (CMD, DATA and CHK) and CHK is the low byte of the sum of the bytes after AA 55. AA 55 04 B1 00
 * 00 is the pairing command, after which the oximeter sends its readings as
 * AA 55 06 53 STATUS SPO2 PR PI CHK (STATUS bit 0 set while no finger is in the probe, PI in
 * tenths of a percent). Every well-formed frame is passed on through notifyDataNotified; frames
 * with a wrong header, length or checksum are dropped.
 */
public class C208GattCallback extends BaseGattCallback {
    /**
     * The service UUID holds the bytes C208Ble looks for in the scan record ("BA11F08C5F140B0D108000").
     */
    public static final UUID SERVICE_UUID = UUID.fromString("ba11f08c-5f14-0b0d-1080-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000cd20-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000cd01-0000-1000-8000-00805f9b34fb");

    public C208GattCallback(BleEventListener gattListener) {
        super(gattListener);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.MD300C208;
    }

    /**
     * Appends the checksum to the hex command and writes it. Returns false without writing when
     * the link or the oximeter's service is not there.
     */
    public static boolean writeCommand(BluetoothGatt gatt, String hex) {
        if (gatt == null || hex == null) {
            return false;
        }
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE_UUID);
        if (characteristic == null) {
            return false;
        }
        byte[] body = HexUtil.hexToBytes(hex);
        byte[] frame = new byte[body.length + 1];
        System.arraycopy(body, 0, frame, 0, body.length);
        frame[body.length] = checksum(frame, body.length);
        characteristic.setValue(frame);
        return gatt.writeCharacteristic(characteristic);
    }

    /** Low byte of the sum of the bytes from index 2 (after AA 55) up to count. */
    public static byte checksum(byte[] data, int count) {
        int sum = 0;
        for (int i = 2; i < count; i++) {
            sum += data[i] & 0xFF;
        }
        return (byte) sum;
    }

    /** Header AA 55, LEN matching the frame size, and a matching checksum. */
    public static boolean isValidFrame(byte[] frame) {
        if (frame == null || frame.length < 5) {
            return false;
        }
        if ((frame[0] & 0xFF) != 0xAA || (frame[1] & 0xFF) != 0x55) {
            return false;
        }
        if ((frame[2] & 0xFF) != frame.length - 3) {
            return false;
        }
        return frame[frame.length - 1] == checksum(frame, frame.length - 1);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Any failure status closes the client and is reported as a lost link.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.close();
            notifyError(2);
            return;
        }
        switch (newState) {
            case BluetoothGatt.STATE_CONNECTED:
                // The link is up, so the connect timeout is cleared before discovery starts.
                notifyConnectTimeout();
                if (!gatt.discoverServices()) {
                    notifyError(8);
                }
                break;
            case BluetoothGatt.STATE_DISCONNECTED:
                gatt.close();
                notifyError(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            notifyError(8);
            return;
        }
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        // Error 3: the connected device is not a C208 oximeter, or it hides its service.
        if (service == null || !enableNotification(gatt, service.getCharacteristic(NOTIFY_UUID), true)) {
            notifyError(3);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        // Notifications are on once the descriptor is written; the link is then ready for
        // commands.
        if (descriptor.getCharacteristic().getUuid().equals(NOTIFY_UUID)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                notifyConnected();
            } else {
                notifyError(3);
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        byte[] value = characteristic.getValue();
        if (characteristic.getUuid().equals(NOTIFY_UUID) && isValidFrame(value)) {
            notifyDataNotified(value);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            notifyDataWritten(characteristic.getValue());
        }
    }
}
