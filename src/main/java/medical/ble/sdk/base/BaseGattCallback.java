package medical.ble.sdk.base;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import fenrevan.device.DeviceType;

import java.util.UUID;

/**
 * Base of the recorders' GATT callbacks: turns their findings into DeviceListener calls and holds
 * the recorder type, which is static so that the static write helpers can choose the
 * characteristic by it.
 */
public abstract class BaseGattCallback extends BluetoothGattCallback {
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * ECG_OX until a subclass recognises the model; the last link's type stays set.
     */
    public static DeviceType deviceType = DeviceType.ECG_OX;
    private final DeviceListener listener;

    public BaseGattCallback(DeviceListener listener) {
        this.listener = listener;
    }

    public void setDeviceType(DeviceType type) {
        deviceType = type;
    }

    /**
     * Turns notifications of the characteristic on or off, locally and in its configuration
     * descriptor. The descriptor write completes in onDescriptorWrite. Returns false when there
     * is no characteristic or descriptor, or the stack refuses.
     */
    @SuppressWarnings("deprecation")
    public static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    /** Notifications are on and the link can take commands. */
    public void notifyConnected(BluetoothGatt gatt) {
        listener.onConnected(gatt, deviceType);
    }

    public void onNotifyReady(BluetoothGatt gatt) {
        notifyConnected(gatt);
    }

    public void notifyData(byte[] data) {
        listener.onDataReceived(deviceType, data);
    }

    public void onDataReceived(byte[] data) {
        notifyData(data);
    }

    public void notifyError(String errorMsg) {
        listener.onError(deviceType, errorMsg);
    }

    public void onError(String errorMsg) {
        notifyError(errorMsg);
    }

    public void onDisconnected() {
        listener.onDisconnected(deviceType);
    }
}
