/*
 * Runs the GATT callbacks for one device link: after a connection it discovers services, sets the
 * device type from DateUtil.deviceModel, and turns on notifications on the FEE9 or FF00 service.
 * For FEE9 the notifications on characteristics 01 to 07 are enabled one at a time, each from the
 * previous descriptor-write callback; for FF00 only FF01 is enabled; both paths end in
 * onNotifyReady. Notified bytes go to onDataReceived. The found service is held in a static field
 * that the static writeCommand reads, so commands return false until discovery has stored it, and
 * the write characteristic depends on the static deviceType set during discovery.
 */
package ble.gatt.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import medical.ble.sdk.base.BaseGattCallback;
import medical.ble.sdk.base.DeviceListener;
import fenrevan.device.DeviceType;
import ble.util.DateUtil;
import ble.util.HexUtil;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BleDeviceCallback extends BaseGattCallback {
    public BleDeviceCallback(DeviceListener listener) {
        super(listener);
    }

    /**
     * Static, so shared by every instance and by writeCommand. It is cleared on every connect,
     * disconnect and failure, and set only when the first notification of a matching service is
     * enabled.
     */
    private static BluetoothGattService heartService;

    /**
     * Used when the model contains A12 or MD100A1-F, or equals P10-B-G. Characteristic 00 is the
     * write target, and 01 to 07 are subscribed in that order.
     */
    private static final String SERVICE_FEE9 = "0000fee9-0000-1000-8000-00805f9b34fb";
    private static final String CHAR_D44B_00 = "d44bc439-abfd-45a2-b575-925416129600";
    private static final String CHAR_D44B_01 = "d44bc439-abfd-45a2-b575-925416129601";
    private static final String CHAR_D44B_02 = "d44bc439-abfd-45a2-b575-925416129602";
    private static final String CHAR_D44B_03 = "d44bc439-abfd-45a2-b575-925416129603";
    private static final String CHAR_D44B_04 = "d44bc439-abfd-45a2-b575-925416129604";
    private static final String CHAR_D44B_05 = "d44bc439-abfd-45a2-b575-925416129605";
    private static final String CHAR_D44B_06 = "d44bc439-abfd-45a2-b575-925416129606";
    private static final String CHAR_D44B_07 = "d44bc439-abfd-45a2-b575-925416129607";

    /**
     * Used only when the model equals P10-B: FF01 is subscribed and FF02 is the write target.
     */
    private static final String SERVICE_FF00 = "0000ff00-0000-1000-8000-00805f9b34fb";
    private static final String CHAR_FF01 = "0000ff01-0000-1000-8000-00805f9b34fb";
    private static final String CHAR_FF02 = "0000ff02-0000-1000-8000-00805f9b34fb";

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // A status other than success closes the client. Statuses 8 and 133 are reported as errors,
        // and other failures are reported as a disconnect.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            switch (newState) {
                case BluetoothGatt.STATE_DISCONNECTED:
                    heartService = null;
                    onDisconnected();
                    break;
                case BluetoothGatt.STATE_CONNECTED:
                    // Cleared on connect so that a service from an earlier link is not used before
                    // this discovery finishes.
                    heartService = null;
                    boolean result = gatt.discoverServices();
                    if (!result) {
                        onError("异常：开始发现服务失败");
                    }
                    break;
                default:
                    break;
            }

        } else {
            heartService = null;
            // A failed link is closed here, so a new connection needs a new client.
            gatt.close();

            if (status == 8) {
                onError("  蓝牙已断开(下位机主动断开蓝牙)");
            } else if (status == 133) {
                onError("gatt 异常");
            } else {
                onDisconnected();
            }
        }
    }


    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            onError("异常：发现服务失败，status=" + status);
            return;
        }

        List<BluetoothGattService> services = gatt.getServices();
        boolean hasHeartService = false;//判断是否包含心电服务
        // The type is set before the scan. A12 and MD100A1-F match by contains, but the P10 models
        // match exactly, so "P10-B-G" never falls into the P10-B branch. A model matching none
        // leaves the type unchanged.
        if (DateUtil.deviceModel.contains("A12")){
            setDeviceType(DeviceType.A12b);
        }else if (DateUtil.deviceModel.contains("MD100A1-F")){
            setDeviceType(DeviceType.MD100A1_F);
        } else if(DateUtil.deviceModel.equals("P10-B-G")) {
            setDeviceType(DeviceType.P10ba);
        }  else if(DateUtil.deviceModel.equals("P10-B")) {
            setDeviceType(DeviceType.HR1);
        }
        for (BluetoothGattService service : services) {
            // Both sides are lowercased with the same locale before startsWith compares them
            // against the full UUID text.
            String serviceUuid = service.getUuid().toString().toLowerCase(Locale.getDefault());
            // Any model outside the FEE9 group other than exactly P10-B subscribes nothing and
            // ends in the missing-service error below.
            if (!DateUtil.deviceModel.contains("A12") && !DateUtil.deviceModel.equals("P10-B-G") && !DateUtil.deviceModel.contains("MD100A1-F")) {
                //P10-B
                if (DateUtil.deviceModel.equals("P10-B") && serviceUuid.startsWith(SERVICE_FF00.toLowerCase(Locale.getDefault()))) {
                    hasHeartService = true;
                    // Only the first notification is requested here; the rest are started from
                    // onDescriptorWrite, one per completed descriptor write.
                    boolean result = enableNotification(gatt, service.getCharacteristic(UUID.fromString(CHAR_FF01)), true);
                    if (result) {
                        // Stored only when enabling succeeds, so a failed subscription keeps
                        // writeCommand returning false.
                        heartService = service;
                    } else {
                        onError("异常：开始监听ff01失败");
                    }
                }
            } else {
                if (serviceUuid.startsWith(SERVICE_FEE9.toLowerCase(Locale.getDefault()))) {
                    hasHeartService = true;
                    boolean result = enableNotification(gatt, service.getCharacteristic(UUID.fromString(CHAR_D44B_01)), true);
                    if (result) {
                        heartService = service;
                    } else {
                        onError("异常：开始监听特征1失败");
                    }
                }
            }
        }

        if (!hasHeartService) {
            onError("异常：发现的服务中不包含心电服务");
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Only failures are reported; a successful write raises no event.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            onError("异常：写特征状态失败，status=" + status);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        // Null or empty values are dropped rather than forwarded.
        if (data != null && data.length > 0) {
            onDataReceived(data);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            onError("异常:写描述符失败，status=" + status);
        } else {
            // A completed FF01 write ends the FF00 setup at once; any other descriptor goes
            // through the D44B chain.
            if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(CHAR_FF01))) {//FF00
                onNotifyReady(gatt);
                return;
            }
            // A failed descriptor write takes the error branch above, so the chain stops and
            // onNotifyReady is never reached.
            enableNextNotify(gatt, descriptor);
        }
    }

    // Enables notifications on the D44B characteristics one after another, each after the previous descriptor write
    private void enableNextNotify(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        // For example, once the descriptor for 03 is written, 04 is enabled, and after 07 setup is
        // done. A descriptor of any other characteristic, such as 00, starts nothing. If an enable
        // call fails, no further step is started.
        BluetoothGattService service = descriptor.getCharacteristic().getService();
        if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(CHAR_D44B_01))) {
            boolean result = enableNotification(gatt, service.getCharacteristic(UUID.fromString(CHAR_D44B_02)), true);
            if (!result) {
                onError("异常：开始监听特征2失败");
            }
        } else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(CHAR_D44B_02))) {
            boolean result = enableNotification(gatt, service.getCharacteristic(UUID.fromString(CHAR_D44B_03)), true);
            if (!result) {
                onError("异常：开始监听特征3失败");
            }
        } else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(CHAR_D44B_03))) {
            boolean result = enableNotification(gatt, service.getCharacteristic(UUID.fromString(CHAR_D44B_04)), true);
            if (!result) {
                onError("异常：开始监听特征4失败");
            }
        } else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(CHAR_D44B_04))) {
            boolean result = enableNotification(gatt, service.getCharacteristic(UUID.fromString(CHAR_D44B_05)), true);
            if (!result) {
                onError("异常：开始监听特征5失败");
            }
        } else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(CHAR_D44B_05))) {
            boolean result = enableNotification(gatt, service.getCharacteristic(UUID.fromString(CHAR_D44B_06)), true);
            if (!result) {
                onError("异常：开始监听特征6失败");
            }
        } else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(CHAR_D44B_06))) {
            boolean result = enableNotification(gatt, service.getCharacteristic(UUID.fromString(CHAR_D44B_07)), true);
            if (!result) {
                onError("异常：开始监听特征7失败");
            }
        } else if (descriptor.getCharacteristic().getUuid().equals(UUID.fromString(CHAR_D44B_07))) {
            onNotifyReady(gatt);

        }
    }

    /**
     * Takes a hex string, appends a checksum, and returns the result of writeCharacteristic. The
     * write's outcome arrives later in onCharacteristicWrite. For example, "55aa05" becomes the
     * bytes 55 aa 05 05.
     */
    public static boolean writeCommand(BluetoothGatt gatt, String cmd) {
        if (gatt == null || heartService == null) {
            return false;
        }

        byte[] data = HexUtil.hexToBytesWithChecksum(cmd,true);

        BluetoothGattCharacteristic characteristic;
        // The A12b, MD100A1_F and P10ba types write to 00 on FEE9; every other type writes to FF02
        // on FF00.
        if ((BaseGattCallback.deviceType == DeviceType.A12b) ||
                (BaseGattCallback.deviceType == DeviceType.MD100A1_F) ||
                (BaseGattCallback.deviceType == DeviceType.P10ba)) {
            characteristic = heartService.getCharacteristic(UUID.fromString(CHAR_D44B_00));
        } else {
            characteristic = heartService.getCharacteristic(UUID.fromString(CHAR_FF02));
        }

        characteristic.setValue(data);

        return gatt.writeCharacteristic(characteristic);

    }
}
