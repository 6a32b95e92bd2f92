package lib.ble.sdk.device.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import app.ble.bp1.Bp1BleManager;
import app.ble.callback.DeviceCallback;
import app.ble.callback.ValueCallback;
import app.ble.callback.WriteCallback;
import app.ble.core.BleCallback;
import app.ble.core.DeviceType;
import app.ble.gatt.Bp1GattCallback;
import app.ble.model.Bp1Device;

/**
 * Runs the BP1 cuff's flows over one Bp1BleManager. startBind looks for a cuff and reports it once
 * its link is ready (then closes the link); bind looks for a cuff, stays connected and reports
 * every measurement (sys, dia, pulse) from AA 55 06 C1 frames once it has sent the pairing
 * command. Callbacks run on the main thread.
 */
public class BindInvoker implements BleCallback {
    private static final int CMD_MEASUREMENT = 0xC1;
    private static final String PAIRING_COMMAND = "AA5504B10000";

    private final Bp1BleManager ble;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceCallback deviceCallback;
    private ValueCallback valueCallback;
    private String foundName;
    private String foundAddress;

    public BindInvoker(Context context) {
        ble = new Bp1BleManager(context, this);
    }

    public void startBind(DeviceCallback callback) {
        valueCallback = null;
        deviceCallback = callback;
        ble.startScan();
    }

    /** Finds a cuff of the given type, connects and reports its measurements. */
    public void bind(ValueCallback callback, DeviceType deviceType) {
        deviceCallback = null;
        valueCallback = callback;
        ble.startScan();
    }

    public void unbind(WriteCallback callback) {
        deviceCallback = null;
        valueCallback = null;
        ble.stopScan();
        ble.cancelConnecting();
        callback.onSuccess();
    }

    public void release() {
        deviceCallback = null;
        valueCallback = null;
        ble.stopScan();
        ble.cancelConnecting();
    }

    @Override
    public void onDeviceFound(DeviceType deviceType, String name, String address) {
        handler.post(() -> {
            foundName = name;
            foundAddress = address;
            ble.connectDevice(address);
        });
    }

    @Override
    public void onReady(DeviceType device) {
        handler.post(() -> {
            if (deviceCallback != null) {
                DeviceCallback callback = deviceCallback;
                // Cleared first, so closing the link reports nothing more to the bind screen.
                deviceCallback = null;
                Bp1Device bp1Device = new Bp1Device();
                bp1Device.setName(foundName);
                bp1Device.setBluetoothId(foundAddress);
                callback.onDeviceInfo(device, bp1Device);
                ble.cancelConnecting();
            } else if (valueCallback != null) {
                valueCallback.onSuccess();
                // The pairing command; the cuff then sends its results.
                ble.writeCommand(PAIRING_COMMAND);
            }
        });
    }

    @Override
    public void onNotify(DeviceType deviceType, byte[] data) {
        handler.post(() -> {
            if (valueCallback != null && Bp1GattCallback.isValidFrame(data) && data.length == 9
                    && (data[3] & 0xFF) == CMD_MEASUREMENT) {
                int sys = (data[4] & 0xFF) << 8 | (data[5] & 0xFF);
                valueCallback.onReadValue(deviceType, sys, data[6] & 0xFF, data[7] & 0xFF);
            }
        });
    }

    @Override
    public void onError(DeviceType deviceType, int errorMsg) {
        handler.post(() -> {
            if (deviceCallback != null) {
                deviceCallback.onError(deviceType, errorMsg);
            } else if (valueCallback != null) {
                valueCallback.onError(deviceType, errorMsg);
            }
        });
    }

    @Override
    public void onIndicate(DeviceType deviceType, byte[] data) {
    }

    @Override
    public void onWrite(DeviceType deviceType, byte[] data) {
    }

    @Override
    public void onServicesDiscovered(DeviceType deviceType, HashMap<String, Boolean> discoveredCharacteristics) {
    }

    @Override
    public void onStateChanged(DeviceType deviceType) {
    }

    @Override
    public void onRead(DeviceType deviceType, byte[] value) {
    }

    @Override
    public void onConnected(DeviceType device) {
    }

    @Override
    public void onChanged(DeviceType deviceType, byte[] value) {
    }
}
