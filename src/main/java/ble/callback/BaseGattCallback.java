package ble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

public abstract class BaseGattCallback extends BluetoothGattCallback {
    public static final String LOG_TAG = "BLELog";

    // Client Characteristic Configuration 描述符
    private static String DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Turns on local notification first and stops if that fails. Only then does it write the
     * indication or disable value to the configuration descriptor. Returns true even when the characteristic
     * has no such descriptor, so true does not prove the peripheral was told to indicate.
     */
    public static boolean enableIndication(BluetoothGatt gatt,
                                           BluetoothGattCharacteristic characteristic, boolean enable) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor clientConfig = characteristic
                .getDescriptor(UUID.fromString(DESCRIPTOR_UUID));
        if(clientConfig != null){
            clientConfig.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(clientConfig);
        }
        return true;
    }

    /**
     * Same order as enableIndication, but writes the notification or disable value. Returns false only for
     * null arguments or when local registration fails.
     */
    public static boolean enableNotification(BluetoothGatt gatt,
                                             BluetoothGattCharacteristic characteristic, boolean enable) {
        if (gatt == null || characteristic == null) {
            return false;
        }

        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor clientConfig = characteristic
                .getDescriptor(UUID.fromString(DESCRIPTOR_UUID));
        if(clientConfig != null){

            clientConfig.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(clientConfig);
        }

        return true;
    }

    /**
     * May be null; every notify method checks it before forwarding.
     */
    private ConnectionListener listener;

    public BaseGattCallback(ConnectionListener listener){
        this.listener = listener;
    }

    /**
     * Identifies the source device in every listener call except onServicesDiscovered.
     */
    public abstract DeviceType getDevice();

    /**
     * Unlike the other callbacks, this passes no device type.
     */
    public void notifyServicesDiscovered(){
        if (listener != null){
            listener.onServicesDiscovered();
        }
    }

    public void notifyWriteResult(byte[] data){
        if (listener != null){
            listener.onDataWritten(getDevice() , data);
        }
    }

    public void notifyNotifyData(byte[] data){
        if (listener != null){
            listener.onDataNotified(getDevice() , data);
        }
    }

    public void notifyConnected(){
        if (listener != null){
            listener.onConnected(getDevice());
        }
    }

    public void notifyRssi(int rssi){
        if (listener != null){
            listener.onRssiRead(getDevice() ,rssi);
        }
    }

    public void notifyDisconnected(){
        if (listener != null){
            listener.onDisconnected(getDevice());
        }
    }

}
