/*
 * Carries one bind attempt through scan, connect, query and disconnect, driven by the device's
 * event callbacks. Each callback posts its work to a main-looper Handler, so the fields it touches
 * change on one thread and in event order. A non-null bindListener marks an attempt in progress.
 * Whichever comes first, the matching reply or the disconnect, takes the listener, clears it and
 * reports, so the listener hears at most once per attempt.
 */
package ble.task.invoker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ble.callback.DeviceEventListener;
import ble.callback.DeviceType;
import ble.device.BP2941Device;
import ble.result.CommandResult;
import ble.task.command.ConnectDeviceCommand;
import ble.task.command.QueryInfoCommand;
import ble.task.listener.ResponseTaskListener;

/**
 * Runs the BP2941 tasks as commands on one device. bindDevice looks for the monitor, connects,
 * asks for its information (020100, answered with class 02 and command 00) and reports the device
 * with that answer; the link is then closed. Results reach the listener on the main thread.
 */
public class TaskInvoker implements DeviceEventListener {
    private final BP2941Device device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResponseTaskListener bindListener;
    private String address;
    private String name;

    public TaskInvoker(Context context) {
        device = new BP2941Device(context, this);
    }

    public void bindDevice(ResponseTaskListener listener) {
        bindListener = listener;
        device.startScan();
    }

    /**
     * Clearing the listener first means runnables that were already posted find it null and report
     * nothing.
     */
    public void release() {
        bindListener = null;
        device.stopScan();
        device.close();
    }

    @Override
    public void onDeviceFound(DeviceType deviceType, String foundAddress, String foundName) {
        handler.post(() -> {
            address = foundAddress;
            name = foundName;
            ConnectDeviceCommand command = new ConnectDeviceCommand(device);
            command.setAddress(foundAddress);
            command.execute();
        });
    }

    @Override
    public void onConnected(DeviceType deviceType) {
        // The query waits for onConnected rather than onServicesDiscovered, which does nothing
        // here.
        handler.post(() -> new QueryInfoCommand(device).execute());
    }

    @Override
    public void onDataNotified(DeviceType deviceType, byte[] data) {
        handler.post(() -> {
            // The information reply: class 02, length, command 00.
            if (bindListener != null && data.length >= 3 && data[0] == 0x02 && data[2] == 0x00) {
                // The listener is cleared before it is called, so the disconnect that follows
                // finds none and reports no error. The length check keeps indexes 0 and 2 in
                // range; for example, 02 05 00 … matches, while 02 01 01 does not.
                ResponseTaskListener listener = bindListener;
                bindListener = null;
                listener.onResult(deviceType, new CommandResult(address, name, data));
                device.disconnect();
            }
        });
    }

    @Override
    public void onDisconnected(DeviceType deviceType) {
        handler.post(() -> {
            device.close();
            // The listener is still set only when no information reply arrived, so the link ended
            // before binding finished.
            if (bindListener != null) {
                ResponseTaskListener listener = bindListener;
                bindListener = null;
                listener.onError(deviceType, 2);
            }
        });
    }

    @Override
    public void onDataWritten(DeviceType deviceType, byte[] data) {
    }

    @Override
    public void onRssiRead(DeviceType deviceType, int rssi) {
    }

    @Override
    public void onServicesDiscovered(DeviceType deviceType) {
    }
}
