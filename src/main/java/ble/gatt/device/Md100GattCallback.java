/*
 * Drives the Android GATT connection for the device models named in DateUtil.deviceModel, from
 * connect through service discovery, notification setup and MTU negotiation, and reports progress
 * through the base class's notifyConnected, notifyData and notifyError. A successful connect
 * starts discovery, and onServicesDiscovered sets the device type and enables notifications on the
 * FEE9 service. The descriptor write that follows leads to negotiateMtu, and for two models also
 * to onMtuChanged, before the connection is announced. The discovered service is kept in a static
 * field so the static writeCommand can send commands.
 */
package ble.gatt.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import androidx.annotation.RequiresApi;

import medical.ble.sdk.base.BaseGattCallback;
import medical.ble.sdk.base.DeviceListener;
import fenrevan.device.DeviceType;
import ble.util.DateUtil;
import ble.util.HexUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Md100GattCallback extends BaseGattCallback {
    /**
     * Shared by every instance and set only after notifications on the FEE9 service are enabled,
     * so writeCommand returns false before that. Nothing in this class clears it on disconnect.
     */
    private static BluetoothGattService service;
    private static final String FF02_CHARACTERISTIC_UUID = "0000ff02-0000-1000-8000-00805f9b34fb";
    private static final String FF00_SERVICE_UUID = "0000ff00-0000-1000-8000-00805f9b34fb";
    private static final String FEE9_SERVICE_UUID = "0000fee9-0000-1000-8000-00805f9b34fb";
    private static final String WRITE_CHAR_UUID="d44bc439-abfd-45a2-b575-925416129600";
    private static final String NOTIFY_CHAR_UUID="d44bc439-abfd-45a2-b575-925416129601";
    private static final String CHAR_UUID_602="d44bc439-abfd-45a2-b575-925416129602";
    private static final String CHAR_UUID_603="d44bc439-abfd-45a2-b575-925416129603";
    private static final String CHAR_UUID_604="d44bc439-abfd-45a2-b575-925416129604";
    private static final String CHAR_UUID_605="d44bc439-abfd-45a2-b575-925416129605";
    private static final String CHAR_UUID_606="d44bc439-abfd-45a2-b575-925416129606";
    private static final String CHAR_UUID_607="d44bc439-abfd-45a2-b575-925416129607";

    public Md100GattCallback(DeviceListener deviceListener) {
        super(deviceListener);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void negotiateMtu(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        // Only the notify characteristic's descriptor moves the connection forward; writes to any
        // other descriptor stop here. MD100S-B asks for an MTU of 64 and EKG8110 for 120, and both
        // wait for onMtuChanged before being announced. Every other model is announced at once
        // with the default MTU.
        if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(NOTIFY_CHAR_UUID))) {
            if(DateUtil.deviceModel.equals("MD100S-B")){
                gatt.requestMtu(64);
            }else if(DateUtil.deviceModel.equals("EKG8110")){
                gatt.requestMtu(120);
            }else{
                notifyConnected(gatt);
            }
        }
    }

    public static boolean writeCommand(BluetoothGatt gatt, String cmdHex) {
        boolean ret ;
        // Returns false without writing when there is no GATT handle or no stored service. HexUtil
        // turns the hex text into bytes with a checksum. The result only says whether the write
        // was started; a failed write is reported later in onCharacteristicWrite.
        if(gatt!=null&&service!=null) {
            byte[] cmdBytes = HexUtil.hexToBytesWithChecksum(cmdHex, true);
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(WRITE_CHAR_UUID));
            characteristic.setValue(cmdBytes);
            ret = gatt.writeCharacteristic(characteristic);
        }else{
            ret=false;
        }
        return ret;
    }

    public boolean refreshGattCache(BluetoothGatt gatt){
        boolean ret = false;
        try
        {
            // refresh is not public BluetoothGatt API, so it is looked up by reflection. Any
            // failure during lookup or invocation yields false instead of an exception.
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            if(refresh != null)
            {
                ret = ((Boolean) (refresh.invoke(gatt))).booleanValue();
            }
        }
        catch(Exception e)
        {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
       byte[]value=characteristic.getValue();
        // Missing or empty payloads are dropped. Every other notification is passed to notifyData
        // as raw bytes, with no parsing here.
        if(value!=null&&value.length>0){
            notifyData(value);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            notifyError("异常：写特征状态失败，status=" + status);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // A failed status closes the handle whatever newState says. Only statuses 8 and 133
        // produce an error message, so any other failure closes silently.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.close();
            if (status == 8) {
                notifyError("  蓝牙已断开(下位机主动断开蓝牙)");
            }
            if (status == 133) {
                notifyError("gatt 异常");
            }
        }else {
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    // Discovery starts only after a connected state with a success status, and the
                    // flow continues in onServicesDiscovered.
                    if (!gatt.discoverServices()) {
                        notifyError("异常：开始发现服务失败");
                    }
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    //清除gatt 缓存
                    refreshGattCache(gatt);
                    // Closing comes after the cache refresh, so refresh is called on a handle that
                    // is still open. The disconnect is then reported through notifyError.
                    gatt.close();
                    notifyError("  蓝牙已断开");
                    break;
                default:
                    break;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            notifyError("异常:写描述符失败，status=" + status);
            return;
        }
        negotiateMtu(gatt, descriptor);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        // If the MTU change fails, notifyConnected is never called, so MD100S-B and EKG8110 are
        // not announced.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            notifyConnected(gatt);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            notifyError("异常：发现服务失败，status=" + status);
            return;
        }
        List<BluetoothGattService> supportedGattServices = gatt.getServices();
        boolean hasHrCharacteristic = false;

        // The device type depends only on the model string, not on the services found. Models
        // other than these four keep the type the base class already holds.
        if (DateUtil.deviceModel.contains("A12")){
            setDeviceType(DeviceType.A12b);
        }else if(DateUtil.deviceModel.equals("P10-B-G")){
            setDeviceType(DeviceType.P10ba);
        }else if(DateUtil.deviceModel.equals("P10-B")){
            setDeviceType(DeviceType.HR1);
        }else if(DateUtil.deviceModel.equals("ecg_ox")){
            setDeviceType(DeviceType.ECG_OX);
        }
        for (BluetoothGattService gattService : supportedGattServices) {
            String serviceUuid = gattService.getUuid().toString().toLowerCase(Locale.getDefault());
            // Notifications are enabled only for the listed models. For any other model, including
            // P10-B and ecg_ox, hasHrCharacteristic stays false and the missing-service error is
            // reported.
            if(DateUtil.deviceModel.contains("A12")|| DateUtil.deviceModel.equals("P10-B-G")|| DateUtil.deviceModel.equals("MD500D10")
                    ||DateUtil.deviceModel.equals("MD100C")
                    ||DateUtil.deviceModel.equals("MD100C Pro")
                    ||DateUtil.deviceModel.equals("MD100T")
                    ||DateUtil.deviceModel.equals("MD100S")
                    ||DateUtil.deviceModel.equals("MD100S-B")
                    ||DateUtil.deviceModel.equals("EKG8110")){
                // startsWith against the full UUID string works as an exact match on the
                // lowercased service UUID.
                if (serviceUuid.startsWith(FEE9_SERVICE_UUID.toLowerCase(Locale.getDefault()))){
                    hasHrCharacteristic = true;
                    BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(NOTIFY_CHAR_UUID));
                    if(BaseGattCallback.enableNotification(gatt,gattCharacteristic,true)){
                        // The service is stored only when enabling succeeds, so a failed attempt
                        // leaves the static field at its previous value.
                        service=gattService;
                    }else{
                        notifyError("异常：开始监听特征1失败");
                    }
                }
            }
        }
        if (!hasHrCharacteristic) {
            notifyError("异常：发现的服务中不包含心电服务");
        }
    }
}
