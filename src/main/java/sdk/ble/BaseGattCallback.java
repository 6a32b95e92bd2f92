/*
 * Base GATT callback that holds a BleEventListener, with helpers that forward events tagged with
 * the subclass's device type. Each helper does nothing while the listener is null. The static
 * helpers switch indications or notifications on or off by enabling them locally and then writing
 * the standard Client Characteristic Configuration descriptor.
 */
package sdk.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.HashMap;
import java.util.UUID;

public abstract class BaseGattCallback extends BluetoothGattCallback {

    private BleEventListener listener;

    public BaseGattCallback(BleEventListener mGattListener){
        listener = mGattListener;
    }

    public abstract DeviceType getDeviceType();

    // 开启Indication
    public static boolean enableIndication(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        // Returns false only for null arguments or a failed local enable. It returns true even
        // when the descriptor is absent, and the writeDescriptor result is not checked, so true
        // does not mean the peer accepted.
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        if (!bluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CONFIG_UUID));
        if (descriptor != null) {
            // When disabling, it writes DISABLE_NOTIFICATION_VALUE, the same all-zero value that
            // turns indications off.
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
        return true;
    }
    /**
     * Static fields are initialized when the class loads, so the helpers above can read this
     * before its declaration.
     */
    private static String CLIENT_CONFIG_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    // 开启Notification
    public static boolean enableNotification(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        if (!bluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CONFIG_UUID));
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
        return true;
    }

    /**
     * Carries no device type, matching onConnectTimeout in BleEventListener.
     */
    public void notifyConnectTimeout(){
        if(listener != null){
            listener.onConnectTimeout();
        }
    }

    public void notifyIndication(byte[] bytes){
        if(listener != null){
            listener.onIndication(getDeviceType(), bytes);
        }
    }

    public void notifyNotification(byte[] data){
        if(listener != null){
            listener.onNotification(getDeviceType(), data);
        }
    }

    public void notifyCheckResult(HashMap<String, Boolean> result){
        if(listener != null){
            listener.onCheckResult(getDeviceType(), result);
        }
    }

    public void notifyConnected(){
        if(listener != null){
            listener.onConnected(getDeviceType());
        }
    }

    public void notifyError(int msgCode){
        if(listener != null){
            listener.onError(getDeviceType(), msgCode);
        }
    }

    public void notifyDisconnected(){
        if(listener != null){
            listener.onDisconnected(getDeviceType());
        }
    }

    public void notifyDataWritten(byte[] data){
        if(listener != null){
            listener.onDataWritten(getDeviceType(), data);
        }
    }

    public void notifyDataReceived(byte[] data){
        if(listener != null){
            listener.onDataReceived(getDeviceType(), data);
        }
    }

    public void notifyDataNotified(byte[] data){
        if(listener != null){
            listener.onDataNotified(getDeviceType(), data);
        }
    }
}
