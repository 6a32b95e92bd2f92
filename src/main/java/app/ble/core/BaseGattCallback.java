/*
 * Base GATT callback that turns platform events into BleEventListener calls tagged with the
 * subclass's device type. It also offers static helpers to turn on indications or notifications.
 * Subclasses override BluetoothGattCallback methods and call the notify methods, each of which
 * does nothing when no listener was given. The helpers first enable local delivery and then write
 * the matching value to the characteristic's CCCD, so the remote side starts sending.
 */
package app.ble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.HashMap;
import java.util.UUID;

public abstract class BaseGattCallback extends BluetoothGattCallback {

    private BleEventListener listener;
    /**
     * Writing to this descriptor is what makes the remote side send; setCharacteristicNotification
     * alone only enables local delivery.
     */
    private static String CCCD_UUID = "00002902-0000-1000-8000-00805f9b34fb"; // Client Characteristic Configuration Descriptor

    public BaseGattCallback(BleEventListener listener){
        this.listener = listener;
    }

    /**
     * Returns false on null input or when local delivery cannot be set. A missing CCCD still
     * returns true with nothing written, and the writeDescriptor result is ignored, so true does
     * not confirm the write.
     */
    public static boolean enableIndication(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enableIndication){
        if (gatt == null || characteristic ==null) {
            return false;
        }
        if (gatt.setCharacteristicNotification(characteristic, enableIndication) == false ) {
            return false;
        }
        BluetoothGattDescriptor desciptor = characteristic.getDescriptor(UUID.fromString(CCCD_UUID));
        if ( desciptor!=null) {
            // Disabling writes DISABLE_NOTIFICATION_VALUE, which switches off indications as well
            // as notifications.
            desciptor.setValue(enableIndication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(desciptor);
        }

        return true;
    }

    /**
     * Same steps as enableIndication, but it writes the notification (or disable) value to the CCCD.
     */
    public static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enableNotification){
        // As in enableIndication, true only means the steps were issued, not that the descriptor
        // write succeeded.
        if (gatt == null || characteristic ==null) {
            return false;
        }
        if (gatt.setCharacteristicNotification(characteristic, enableNotification) == false ) {
            return false;
        }
        BluetoothGattDescriptor desciptor = characteristic.getDescriptor(UUID.fromString(CCCD_UUID));
        if ( desciptor!=null) {
            desciptor.setValue(enableNotification ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(desciptor);
        }
        return true;
    }

    public abstract DeviceType getDeviceType();

    /**
     * Carries no device type, matching BleEventListener.onDisconnected.
     */
    public void notifyDisconnected(){
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    public void notifyChanged(byte[] value){
        if (listener != null) {
            listener.onChanged(getDeviceType(), value);
        }
    }

    public void notifyRead(byte[] data){
        if (listener != null) listener.onRead(getDeviceType(), data);
    }

    public void notifyServicesDiscovered( HashMap<String, Boolean> discoveredCharacteristics){
        if (listener != null) {
            listener.onServicesDiscovered(getDeviceType(), discoveredCharacteristics);
        }
    }

    public void notifyConnected(){
        if (listener != null) {
            listener.onConnected(getDeviceType());
        }
    }

    public void notifyError(int error){
        if (listener != null) {
            listener.onError(getDeviceType(), error);
        }
    }

    public void notifyReady(){
        if (listener != null) {
            listener.onReady(getDeviceType());
        }
    }

    public void notifyIndicate(byte value[]){
        if (listener != null) {
            listener.onIndicate(getDeviceType(), value);
        }
    }

    public void notifyNotify(byte value[]){
        if (listener != null) {
            listener.onNotify(getDeviceType(), value);
        }
    }

    public void notifyWrite(byte data[]){
        if (listener!=null) {
            listener.onWrite(getDeviceType(), data);
        }
    }


}
