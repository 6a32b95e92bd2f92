/*
 * Wraps one C208sBle link behind a shared client: connect, sendCommand, disconnect and closeGatt
 * each run a command object on that link, and the link's BleCallback events come back here and go
 * to whichever ExtendedDataListener the last connect stored. Events that arrive before any
 * connect, or while no listener is set, are dropped. The support, enabled and connected checks ask
 * the FastBle singleton directly, so they see its links and not only this instance's.
 */
package app.ble.manager;

import android.content.Context;

import com.belsavex.ichoice.framework.application.IchoiceApplication;

import java.util.HashMap;

import app.ble.command.C208sConnectCommand;
import app.ble.command.C208sDisconnectCommand;
import app.ble.command.C208sResetCommand;
import app.ble.command.C208sSendCommand;
import app.ble.device.C208sBle;
import app.ble.listener.CommandSuccessListener;
import app.ble.listener.ConnectSuccessListener;
import app.ble.listener.ExtendedDataListener;
import sdk.ble.BleCallback;
import sdk.ble.DeviceType;

/**
 * Client for the C208S oximeter: connects by address, writes RACP commands and hands the PLX
 * notifications to one ExtendedDataListener (continuous 2A5F, spot 2A5E, RACP 2A52, feature map).
 * getInstance() also answers the app-wide Bluetooth questions (support, enabled, links held by the
 * FastBle manager).
 */
public class BleManager implements BleCallback {
    /**
     * Created lazily by the synchronized getInstance with the application context; the public
     * constructor can still make other instances, each with its own C208sBle.
     */
    private static BleManager instance;
    private final C208sBle ble;
    private ExtendedDataListener listener;

    public BleManager(Context context) {
        ble = new C208sBle(context, this);
    }

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager(IchoiceApplication.getContext());
        }
        return instance;
    }

    public void connect(ExtendedDataListener dataListener, String macAddress) {
        // Stored before the command runs so that events raised while connecting already reach this
        // listener; a later connect replaces it.
        listener = dataListener;
        C208sConnectCommand command = new C208sConnectCommand(ble);
        command.setAddress(macAddress);
        command.execute();
    }

    public void sendCommand(String cmd) {
        new C208sSendCommand(ble, cmd).execute();
    }

    public void disconnect(CommandSuccessListener commandListener) {
        new C208sDisconnectCommand(ble).execute();
        // onSuccess follows as soon as execute returns; nothing here waits for the link to drop or
        // checks that it did.
        commandListener.onSuccess();
    }

    /** Drops the pending connect timeout and releases the GATT client. */
    public void closeGatt(ConnectSuccessListener connectListener) {
        new C208sResetCommand(ble).execute();
        // As with disconnect, success is reported right after the reset command runs.
        connectListener.onSuccess();
    }

    public boolean isConnected(String macAddress) {
        return com.clj.fastble.BleManager.getInstance().isConnected(macAddress);
    }

    public boolean isDeviceConnected(String macAddress) {
        // Same answer as isConnected, just as isBleSupported gives the same answer as isSupported.
        return isConnected(macAddress);
    }

    public void disconnectAll() {
        com.clj.fastble.BleManager.getInstance().disconnectAllDevice();
    }

    public boolean isSupported() {
        return com.clj.fastble.BleManager.getInstance().isSupportBle();
    }

    public boolean isBleSupported() {
        return isSupported();
    }

    public boolean isEnabled() {
        return com.clj.fastble.BleManager.getInstance().isBlueEnable();
    }

    /**
     * Each BleCallback event maps onto one listener call: received data goes out as continuous
     * data, written data as the RACP result, notified data as spot data and the check result as
     * the feature map.
     */
    @Override
    public void onDataReceived(DeviceType device, byte[] data) {
        if (listener != null) {
            listener.onContinuousData(device, data);
        }
    }

    @Override
    public void onCheckResult(DeviceType device, HashMap<String, Boolean> map) {
        if (listener != null) {
            listener.onFeatureMap(device, map);
        }
    }

    @Override
    public void onDataWritten(DeviceType device, byte[] data) {
        if (listener != null) {
            listener.onRacpResult(device, data);
        }
    }

    @Override
    public void onDataNotified(DeviceType device, byte[] data) {
        if (listener != null) {
            listener.onSpotData(device, data);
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

    /**
     * Indications, plain notifications, device info and scan timeouts are not passed on.
     */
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
