package app.sdk.ble.device.client;

import android.content.Context;

import java.util.HashMap;

import app.ble.command.C218RConnectCommand;
import app.ble.command.C218RDisconnectCommand;
import app.ble.command.C218RResetCommand;
import app.ble.command.C218RSendCommand;
import app.ble.device.C218RBle;
import app.ble.listener.CommandSuccessListener;
import app.ble.listener.ConnectSuccessListener;
import app.ble.listener.StatusDataListener;
import sdk.ble.BleCallback;
import sdk.ble.DeviceType;

/**
 * Client for the C218R oximeter over its UART service: connects by address, writes record
 * commands and hands the notifications to one StatusDataListener (continuous data as onReceive,
 * spot data as onRead, record-access replies as onWrite, the feature map as onStates).
 */
public class BleClient implements BleCallback {
    private final C218RBle ble;
    private StatusDataListener listener;

    /**
     * deviceName narrows the scan filter of C218RBle; "" accepts every model except the
     * MD300CN368R-mibest.
     */
    public BleClient(Context context, String deviceName) {
        ble = new C218RBle(context, this, deviceName);
    }

    public void connect(StatusDataListener dataListener, String macAddress) {
        listener = dataListener;
        C218RConnectCommand command = new C218RConnectCommand(ble);
        command.setAddress(macAddress);
        command.execute();
    }

    public void sendCommand(String cmd) {
        new C218RSendCommand(ble, cmd).execute();
    }

    public void disconnect(CommandSuccessListener commandListener) {
        new C218RDisconnectCommand(ble).execute();
        commandListener.onSuccess();
    }

    /** Drops the pending connect timeout and releases the GATT client. */
    public void closeGatt(ConnectSuccessListener connectListener) {
        new C218RResetCommand(ble).execute();
        connectListener.onSuccess();
    }

    @Override
    public void onDataReceived(DeviceType device, byte[] data) {
        if (listener != null) {
            listener.onReceive(device, data);
        }
    }

    @Override
    public void onCheckResult(DeviceType device, HashMap<String, Boolean> map) {
        if (listener != null) {
            listener.onStates(device, map);
        }
    }

    @Override
    public void onDataWritten(DeviceType device, byte[] data) {
        if (listener != null) {
            listener.onWrite(device, data);
        }
    }

    @Override
    public void onDataNotified(DeviceType device, byte[] data) {
        if (listener != null) {
            listener.onRead(device, data);
        }
    }

    @Override
    public void onConnected(DeviceType device) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** A dropped link is reported as error 2, like the GATT callback's own disconnect report. */
    @Override
    public void onDisconnected(DeviceType device) {
        if (listener != null) {
            listener.onError(device, 2);
        }
    }

    @Override
    public void onIndication(DeviceType device, byte[] data) {
    }

    @Override
    public void onNotification(DeviceType device, byte[] data) {
    }

    @Override
    public void onDeviceInfo(DeviceType device, String name, String address) {
    }

    @Override
    public void onError(DeviceType device, int errorMsg) {
        if (listener != null) {
            listener.onError(device, errorMsg);
        }
    }

    @Override
    public void onScanTimeout(DeviceType device) {
    }
}
