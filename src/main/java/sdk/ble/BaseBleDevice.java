/*
 * Base for a BLE device that checks adapter state, runs a legacy LE scan and opens a GATT link by
 * address, then forwards events to the app's BleCallback. Scan and connect timeouts are delayed
 * messages on a main-looper Handler. stopScan removes the scan timeout, and connected,
 * disconnected, error and connect-timeout events remove the connect timeout. Subclasses supply the
 * GATT callback, the device type and address binding, and since the class is abstract they must
 * also implement onLeScan.
 */
package sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.HashMap;

public abstract class BaseBleDevice implements BleEventListener, BluetoothAdapter.LeScanCallback {

    private static final String TAG = "oxBaseBle";
    private static final long SCAN_TIMEOUT_MS = 20_000;
    private static final long CONNECT_TIMEOUT_MS = 10_000;

    /**
     * Handler 'what' codes. removeMessages clears every pending message with the given code.
     */
    public static final int MSG_SCAN_TIMEOUT = 0;
    public static final int MSG_CONNECT_TIMEOUT = 1;

    public boolean scanning = false;

    public Context context;
    public BluetoothAdapter adapter;

    public BluetoothDevice device;
    public BluetoothGatt gatt;

    public BleCallback listener;

    public abstract BluetoothGattCallback getGattCallback();
    public abstract DeviceType getDeviceType();
    public abstract void bindAddress(String address);

    /**
     * Runs on the main looper, whichever thread constructs the device.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A scan timeout only stops the scan. A connect timeout reports error code 1 and then
            // closes the GATT.
            switch (msg.what) {
                case MSG_SCAN_TIMEOUT:
                    stopScan();
                    break;
                case MSG_CONNECT_TIMEOUT:
                    listener.onError(getDeviceType(), 1);
                    closeGatt();
                    break;
            }
        }
    };

    /**
     * The adapter is fetched once here, and every later check uses this field.
     */
    public BaseBleDevice(Context context, BleCallback bleListener) {
        this.context = context;
        listener = bleListener;
        initAdapter();
    }

    private void initAdapter(){
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();
    }

    /**
     * Defaults to ok with errorCode 0. checkBleState sets both fields only on failure.
     */
    private class CheckResult {
        public int errorCode;
        public boolean ok = true;
    }

    /**
     * The first failing check wins: no adapter gives 5, no BLE feature gives 5, and Bluetooth
     * turned off gives 7.
     */
    private CheckResult checkBleState(){
        CheckResult result = new CheckResult();
        if(adapter == null){
            result.ok = false;
            result.errorCode = 5;
            return result;
        }
        if(!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            result.ok = false;
            result.errorCode = 5;
            return result;
        }
        if(!adapter.isEnabled()){
            result.ok = false;
            result.errorCode = 7;
            return result;
        }
        return result;
    }

    /**
     * On failure the error goes to the app listener before the caller returns early.
     */
    private Boolean checkBleReady(){
        CheckResult result = checkBleState();
        if(!result.ok){
            listener.onError(getDeviceType(), result.errorCode);
            return false;
        }
        return true;
    }

    public void startScan(){
        if(!checkBleReady()){ return; }
        // The timeout is posted before the scan starts. Calling startScan twice queues two
        // timeouts, and one stopScan clears both.
        timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(MSG_SCAN_TIMEOUT), SCAN_TIMEOUT_MS);
        scanning = false;
        adapter.startLeScan(this);
    }

    public void stopScan(){
        adapter.stopLeScan(this);
        timeoutHandler.removeMessages(MSG_SCAN_TIMEOUT);
    }

    @Override
    public void onDataReceived(DeviceType device, byte[] data) {
        listener.onDataReceived(device, data);
    }

    @Override
    public void onCheckResult(DeviceType device, HashMap<String, Boolean> result){
        listener.onCheckResult(device, result);
    }

    @Override
    public void onDataWritten(DeviceType device, byte[] data) {
        listener.onDataWritten(device, data);
    }

    /**
     * Only clears the pending connect timeout and reports nothing to the app.
     */
    @Override
    public void onConnectTimeout() {
        timeoutHandler.removeMessages(MSG_CONNECT_TIMEOUT);
    }

    @Override
    public void onDataNotified(DeviceType device, byte[] data) {
        listener.onDataNotified(device, data);
    }

    @Override
    public void onConnected(DeviceType device) {
        timeoutHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        listener.onConnected(device);
    }

    @Override
    public void onDisconnected(DeviceType device) {
        timeoutHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        listener.onDisconnected(device);
    }

    @Override
    public void onIndication(DeviceType device, byte[] bytes) {
        listener.onIndication(device, bytes);
    }

    @Override
    public void onNotification(DeviceType device, byte[] data) {
        listener.onNotification(device, data);
    }

    public void resetConnection(){
        timeoutHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        closeGatt();
    }

    /**
     * Closes the GATT and clears device. Pending timeouts stay queued, unlike in resetConnection.
     */
    public void closeGatt(){
        if(gatt != null){
            gatt.close();
        }
        device = null;
    }

    public void connectDevice(String address) {
        if(!checkBleReady()){ return; }
        if(address == null){ return; }
        if(adapter == null){ return; }
        try {
            // Drops and releases any earlier link before opening a new one.
            disconnectGatt();
            closeGatt();
            // getRemoteDevice throws IllegalArgumentException for a malformed address. The catch
            // then posts the timeout message at once, which reports error 1 and closes the GATT.
            device = adapter.getRemoteDevice(address);
            gatt = device.connectGatt(context, false, getGattCallback());
            Message msg = timeoutHandler.obtainMessage();
            msg.what = MSG_CONNECT_TIMEOUT;
            // Posted only after connectGatt returns; an exception before this point reports the
            // error at once through the same message.
            timeoutHandler.sendMessageDelayed(msg, CONNECT_TIMEOUT_MS);
        }catch (Exception e){
            e.printStackTrace();
            timeoutHandler.sendEmptyMessage(MSG_CONNECT_TIMEOUT);
        }
    }

    /**
     * Disconnects without closing, so the GATT object stays held in gatt.
     */
    public void disconnect(){
        if(gatt != null){
            gatt.disconnect();
        }
        device = null;
    }

    @Override
    public void onError(DeviceType deviceType, int errorMsg){
        timeoutHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        listener.onError(deviceType, errorMsg);
        disconnectGatt();
    }

    public void disconnectGatt(){
        if(gatt != null){
            gatt.disconnect();
        }
        device = null;
    }

}
