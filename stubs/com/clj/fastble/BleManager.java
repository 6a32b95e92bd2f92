// Stand-in for FastBle's com.clj.fastble.BleManager: scans with BluetoothLeScanner and drives each device's BluetoothGatt (services, notify/indicate, read, write, MTU).
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleScanPresenterImp;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class BleManager {
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Longer writes go out in packets of this many bytes, one after the other. */
    private static final int SPLIT_NUM = 20;
    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Links are kept here without any cap, unlike the library, which holds a limited number of
     * devices (seven by default) and drops the oldest when another one connects.
     */
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = () -> finishScan(null);
    private Context context;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig();
    private long operateTimeout = 5000;
    private long connectOverTime = 10000;
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback leScanCallback;
    private BleScanPresenterImp scanPresenter;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (app != null) {
            context = app.getApplicationContext();
        }
    }

    private Context context() {
        if (context == null) {
            // Without init, this stub takes the running application's context and the default
            // adapter, whereas the library needs init first because its context and adapter come
            // from that call.
            context = ActivityThread.currentApplication();
        }
        return context;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isSupportBle() {
        Context c = context();
        return getBluetoothAdapter() != null && c != null
                && c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public BleScanRuleConfig getScanRuleConfig() {
        return scanRuleConfig;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    public BleManager setOperateTimeout(long timeout) {
        operateTimeout = timeout;
        return this;
    }

    // ---------------------------------------------------------------- scan

    public void scan(BleScanCallback callback) {
        startScan(callback);
    }

    public void scanAndConnect(BleScanAndConnectCallback callback) {
        startScan(callback);
    }

    public void cancelScan() {
        finishScan(null);
    }

    private void startScan(BleScanPresenterImp presenter) {
        if (presenter == null) {
            throw new IllegalArgumentException("BleScanCallback can not be Null!");
        }
        BluetoothLeScanner scanner = isBlueEnable() ? getBluetoothAdapter().getBluetoothLeScanner() : null;
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            handler.post(() -> presenter.onScanStarted(false));
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        UUID[] uuids = scanRuleConfig.getServiceUuids();
        if (uuids != null) {
            for (UUID uuid : uuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        scanResults.clear();
        scanPresenter = presenter;
        scanState = BleScanState.STATE_SCANNING;
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                handler.post(() -> onFound(this, result));
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                handler.post(() -> {
                    if (leScanCallback == this) {
                        finishScan(null);
                    }
                });
            }
        };
        scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                leScanCallback);
        handler.post(() -> presenter.onScanStarted(true));
        if (scanRuleConfig.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, scanRuleConfig.getScanTimeOut());
        }
    }

    private void onFound(ScanCallback from, ScanResult result) {
        if (from != leScanCallback || scanState != BleScanState.STATE_SCANNING || result.getDevice() == null) {
            return;
        }
        ScanRecord record = result.getScanRecord();
        BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                record == null ? null : record.getBytes(), result.getTimestampNanos());
        if (!matchesRule(device, record)) {
            return;
        }
        BleScanPresenterImp presenter = scanPresenter;
        if (presenter instanceof BleScanAndConnectCallback) {
            BleScanAndConnectCallback callback = (BleScanAndConnectCallback) presenter;
            callback.onLeScan(device);
            scanResults.add(device);
            callback.onScanning(device);
            finishScan(device);
            connect(device, callback);
            return;
        }
        ((BleScanCallback) presenter).onLeScan(device);
        for (BleDevice seen : scanResults) {
            if (seen.getMac().equals(device.getMac())) {
                return;
            }
        }
        scanResults.add(device);
        presenter.onScanning(device);
    }

    private boolean matchesRule(BleDevice device, ScanRecord record) {
        BleScanRuleConfig rule = scanRuleConfig;
        String mac = rule.getDeviceMac();
        if (mac != null && !mac.isEmpty() && !mac.equalsIgnoreCase(device.getMac())) {
            return false;
        }
        String[] names = rule.getDeviceNames();
        if (names != null && names.length > 0) {
            String name = device.getName();
            if (name == null && record != null) {
                name = record.getDeviceName();
            }
            boolean found = false;
            for (String wanted : names) {
                if (name != null && wanted != null && (rule.isFuzzy() ? name.contains(wanted) : name.equals(wanted))) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        UUID[] uuids = rule.getServiceUuids();
        if (uuids != null && uuids.length > 0) {
            List<ParcelUuid> advertised = record == null ? null : record.getServiceUuids();
            boolean found = false;
            for (UUID uuid : uuids) {
                if (advertised != null && advertised.contains(new ParcelUuid(uuid))) {
                    found = true;
                }
            }
            return found;
        }
        return true;
    }

    private void finishScan(BleDevice matched) {
        handler.removeCallbacks(scanTimeout);
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        scanState = BleScanState.STATE_IDLE;
        BluetoothLeScanner scanner = isBlueEnable() ? getBluetoothAdapter().getBluetoothLeScanner() : null;
        if (scanner != null && leScanCallback != null) {
            scanner.stopScan(leScanCallback);
        }
        leScanCallback = null;
        BleScanPresenterImp presenter = scanPresenter;
        scanPresenter = null;
        if (presenter instanceof BleScanAndConnectCallback) {
            ((BleScanAndConnectCallback) presenter).onScanFinished(matched);
        } else if (presenter instanceof BleScanCallback) {
            ((BleScanCallback) presenter).onScanFinished(new ArrayList<>(scanResults));
        }
    }

    // ---------------------------------------------------------------- connection

    public BluetoothGatt connect(String mac, BleGattCallback bleGattCallback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        // The address is upper-cased and checked here, so a lower-case or malformed one ends in
        // onConnectFail, whereas the library passes it straight to getRemoteDevice, which throws
        // on either.
        String address = mac == null ? null : mac.toUpperCase(Locale.ROOT);
        BluetoothDevice device = adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)
                ? null : adapter.getRemoteDevice(address);
        return connect(new BleDevice(device), bleGattCallback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback bleGattCallback) {
        if (bleGattCallback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be Null!");
        }
        if (!isBlueEnable()) {
            handler.post(() -> bleGattCallback.onConnectFail(bleDevice,
                    new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!")));
            return null;
        }
        if (bleDevice == null || bleDevice.getDevice() == null) {
            handler.post(() -> bleGattCallback.onConnectFail(bleDevice,
                    new BleException(BleException.ERROR_CODE_OTHER, "Not Found Device Exception Occurred!")));
            return null;
        }
        Connection old = connections.remove(bleDevice.getMac());
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(bleDevice, bleGattCallback);
        connections.put(bleDevice.getMac(), connection);
        bleGattCallback.onStartConnect();
        connection.gatt = bleDevice.getDevice().connectGatt(context(), false, connection, BluetoothDevice.TRANSPORT_LE);
        if (connection.gatt == null) {
            connection.failConnect(null, new BleException(BleException.ERROR_CODE_OTHER, "GATT connect exception occurred!"));
        } else {
            handler.postDelayed(connection.connectTimeout, connectOverTime);
        }
        return connection.gatt;
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && connected(bleDevice.getMac()) != null;
    }

    public boolean isConnected(String mac) {
        return connected(mac) != null;
    }

    /** The connected device with this address, or null. */
    public BleDevice getConnectedDevice(String mac) {
        Connection connection = connected(mac);
        return connection == null ? null : connection.device;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Connection connection : connections.values()) {
            if (connection.connected) {
                devices.add(connection.device);
            }
        }
        return devices;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connected(bleDevice.getMac());
        return connection == null ? null : connection.gatt;
    }

    public void disconnect(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** The link's owner hears nothing more of it (its disconnect included). */
    public void removeConnectGattCallback(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (connection != null) {
            connection.callback = null;
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.disconnect();
        }
    }

    /** Drops every link at once; their callbacks hear nothing more. */
    public void destroy() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.close();
        }
        connections.clear();
    }

    private Connection connected(String mac) {
        if (mac == null) {
            return null;
        }
        for (Connection connection : connections.values()) {
            if (connection.connected && mac.equalsIgnoreCase(connection.device.getMac())) {
                return connection;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- operations

    public void notify(BleDevice bleDevice, String uuid_service, String uuid_notify, BleNotifyCallback callback) {
        Connection connection = bleDevice == null ? null : connected(bleDevice.getMac());
        if (connection == null) {
            handler.post(() -> callback.onNotifyFailure(notConnected()));
            return;
        }
        connection.enqueue(connection.new EnableOp(uuid_service, uuid_notify, callback, null));
    }

    public void indicate(BleDevice bleDevice, String uuid_service, String uuid_indicate, BleIndicateCallback callback) {
        Connection connection = bleDevice == null ? null : connected(bleDevice.getMac());
        if (connection == null) {
            handler.post(() -> callback.onIndicateFailure(notConnected()));
            return;
        }
        connection.enqueue(connection.new EnableOp(uuid_service, uuid_indicate, null, callback));
    }

    public void write(BleDevice bleDevice, String uuid_service, String uuid_write, byte[] data, BleWriteCallback callback) {
        if (data == null || data.length == 0) {
            handler.post(() -> callback.onWriteFailure(
                    new BleException(BleException.ERROR_CODE_OTHER, "the data to be written is empty")));
            return;
        }
        Connection connection = bleDevice == null ? null : connected(bleDevice.getMac());
        if (connection == null) {
            handler.post(() -> callback.onWriteFailure(notConnected()));
            return;
        }
        connection.enqueue(connection.new WriteOp(uuid_service, uuid_write, data, callback));
    }

    public void read(BleDevice bleDevice, String uuid_service, String uuid_read, BleReadCallback callback) {
        Connection connection = bleDevice == null ? null : connected(bleDevice.getMac());
        if (connection == null) {
            handler.post(() -> callback.onReadFailure(notConnected()));
            return;
        }
        connection.enqueue(connection.new ReadOp(uuid_service, uuid_read, callback));
    }

    /** A pending read of this characteristic is forgotten: its result reaches no callback. */
    public void removeReadCallback(BleDevice bleDevice, String uuid_read) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (connection != null && uuid_read != null) {
            connection.readCallbacks.remove(UUID.fromString(uuid_read));
        }
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        if (mtu > 512 || mtu < 23) {
            handler.post(() -> callback.onSetMTUFailure(
                    new BleException(BleException.ERROR_CODE_OTHER, "requiredMtu should be between 23 and 512")));
            return;
        }
        Connection connection = bleDevice == null ? null : connected(bleDevice.getMac());
        if (connection == null) {
            handler.post(() -> callback.onSetMTUFailure(notConnected()));
            return;
        }
        connection.enqueue(connection.new MtuOp(mtu, callback));
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!");
    }

    private static BleException gattError(int status) {
        return new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status);
    }

    private static BleException timeout() {
        return new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!");
    }

    /** One device's link: its GATT events, and its operations run one at a time. */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        boolean closed;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleIndicateCallback> indicateCallbacks = new HashMap<>();
        final Map<UUID, BleReadCallback> readCallbacks = new HashMap<>();
        final ArrayDeque<Op> ops = new ArrayDeque<>();
        Op current;
        final Runnable connectTimeout = () -> {
            if (gatt != null) {
                gatt.disconnect();
            }
            failConnect(gatt, timeout());
        };
        final Runnable opTimeout = () -> {
            if (current != null) {
                Op op = current;
                op.fail(timeout());
                next();
            }
        };

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void failConnect(BluetoothGatt g, BleException exception) {
            if (closed) {
                return;
            }
            close();
            connections.remove(device.getMac(), this);
            handler.post(() -> {
                if (callback != null) {
                    callback.onConnectFail(device, exception);
                }
            });
        }

        void disconnect() {
            activeDisconnect = true;
            if (!connected) {
                close();
                connections.remove(device.getMac(), this);
                return;
            }
            gatt.disconnect();
        }

        void close() {
            closed = true;
            connected = false;
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(opTimeout);
            ops.clear();
            current = null;
            if (gatt != null) {
                gatt.close();
            }
        }

        /**
         * Operations on one device queue here, and each starts only after the previous one's reply
         * or timeout, whereas the library starts each one at once, so calls that overlap behave
         * differently there.
         */
        void enqueue(Op op) {
            ops.add(op);
            if (current == null) {
                next();
            }
        }

        void next() {
            handler.removeCallbacks(opTimeout);
            current = ops.poll();
            if (current == null || closed) {
                current = null;
                return;
            }
            Op op = current;
            BleException error = op.start();
            if (error != null) {
                handler.post(() -> op.fail(error));
                next();
            } else {
                handler.postDelayed(opTimeout, operateTimeout);
            }
        }

        BluetoothGattCharacteristic characteristic(String service, String characteristic) {
            BluetoothGattService gattService = gatt.getService(UUID.fromString(service));
            return gattService == null ? null : gattService.getCharacteristic(UUID.fromString(characteristic));
        }

        // GATT events come on a binder thread: each one is handled on the main thread.

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (closed) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) {
                        g.disconnect();
                        failConnect(g, new BleException(BleException.ERROR_CODE_OTHER, "GATT discover services exception occurred!"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        close();
                        connections.remove(device.getMac(), this);
                        if (callback != null) {
                            callback.onDisConnected(activeDisconnect, device, g, status);
                        }
                    } else {
                        failConnect(g, gattError(status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (closed) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    handler.removeCallbacks(connectTimeout);
                    connected = true;
                    if (callback != null) {
                        callback.onConnectSuccess(device, g, status);
                    }
                } else {
                    g.disconnect();
                    failConnect(g, gattError(status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            handler.post(() -> changed(g, characteristic, value));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            handler.post(() -> changed(g, characteristic, value));
        }

        @SuppressWarnings("deprecation")
        private void changed(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (closed) {
                return;
            }
            UUID uuid = characteristic.getUuid();
            BleNotifyCallback notifyCallback = notifyCallbacks.get(uuid);
            if (notifyCallback != null) {
                notifyCallback.onCharacteristicChanged(value);
            }
            BleIndicateCallback indicateCallback = indicateCallbacks.get(uuid);
            if (indicateCallback != null) {
                indicateCallback.onCharacteristicChanged(value);
            }
            characteristic.setValue(value);
            if (callback != null) {
                callback.onCharacteristicChanged(g, characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                if (current instanceof EnableOp
                        && ((EnableOp) current).uuid.equals(descriptor.getCharacteristic().getUuid())) {
                    ((EnableOp) current).done(status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                if (current instanceof WriteOp && ((WriteOp) current).uuid.equals(characteristic.getUuid())) {
                    ((WriteOp) current).written(status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            handler.post(() -> read(characteristic, value, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            handler.post(() -> read(characteristic, value, status));
        }

        private void read(BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            if (current instanceof ReadOp && ((ReadOp) current).uuid.equals(characteristic.getUuid())) {
                BleReadCallback readCallback = readCallbacks.remove(characteristic.getUuid());
                if (readCallback != null) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        readCallback.onReadSuccess(value);
                    } else {
                        readCallback.onReadFailure(gattError(status));
                    }
                }
                next();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            handler.post(() -> {
                if (current instanceof MtuOp) {
                    BleMtuChangedCallback mtuCallback = ((MtuOp) current).callback;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        mtuCallback.onMtuChanged(mtu);
                    } else {
                        mtuCallback.onSetMTUFailure(gattError(status));
                    }
                    next();
                }
            });
        }

        abstract class Op {
            /** Starts the operation; returns why it could not start, or null. */
            abstract BleException start();

            abstract void fail(BleException exception);
        }

        /** Turns on notifications or indications of one characteristic (its CCCD descriptor). */
        class EnableOp extends Op {
            final String service;
            final UUID uuid;
            final BleNotifyCallback notifyCallback;
            final BleIndicateCallback indicateCallback;

            EnableOp(String service, String characteristic, BleNotifyCallback notifyCallback,
                     BleIndicateCallback indicateCallback) {
                this.service = service;
                this.uuid = UUID.fromString(characteristic);
                this.notifyCallback = notifyCallback;
                this.indicateCallback = indicateCallback;
            }

            @Override
            @SuppressWarnings("deprecation")
            BleException start() {
                BluetoothGattCharacteristic characteristic = characteristic(service, uuid.toString());
                if (characteristic == null) {
                    return new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!");
                }
                if (!gatt.setCharacteristicNotification(characteristic, true)) {
                    return new BleException(BleException.ERROR_CODE_OTHER, "gatt setCharacteristicNotification fail");
                }
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor == null) {
                    return new BleException(BleException.ERROR_CODE_OTHER, "descriptor equals null");
                }
                if (notifyCallback != null) {
                    notifyCallbacks.put(uuid, notifyCallback);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    indicateCallbacks.put(uuid, indicateCallback);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                }
                if (!gatt.writeDescriptor(descriptor)) {
                    return new BleException(BleException.ERROR_CODE_OTHER, "gatt writeDescriptor fail");
                }
                return null;
            }

            void done(int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (notifyCallback != null) {
                        notifyCallback.onNotifySuccess();
                    } else {
                        indicateCallback.onIndicateSuccess();
                    }
                } else {
                    fail(gattError(status));
                }
                next();
            }

            @Override
            void fail(BleException exception) {
                if (notifyCallback != null) {
                    notifyCallbacks.remove(uuid, notifyCallback);
                    notifyCallback.onNotifyFailure(exception);
                } else {
                    indicateCallbacks.remove(uuid, indicateCallback);
                    indicateCallback.onIndicateFailure(exception);
                }
            }
        }

        /** Writes the data in packets of SPLIT_NUM bytes, each after the previous one is acknowledged. */
        class WriteOp extends Op {
            final String service;
            final UUID uuid;
            final List<byte[]> packets = new ArrayList<>();
            final BleWriteCallback callback;
            int index;

            WriteOp(String service, String characteristic, byte[] data, BleWriteCallback callback) {
                this.service = service;
                this.uuid = UUID.fromString(characteristic);
                this.callback = callback;
                for (int from = 0; from < data.length; from += SPLIT_NUM) {
                    packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + SPLIT_NUM)));
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            BleException start() {
                BluetoothGattCharacteristic characteristic = characteristic(service, uuid.toString());
                if (characteristic == null || (characteristic.getProperties()
                        & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                    return new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!");
                }
                characteristic.setValue(packets.get(index));
                if (!gatt.writeCharacteristic(characteristic)) {
                    return new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail");
                }
                return null;
            }

            void written(int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(gattError(status));
                    next();
                    return;
                }
                callback.onWriteSuccess(index + 1, packets.size(), packets.get(index));
                index++;
                if (index >= packets.size()) {
                    next();
                    return;
                }
                handler.removeCallbacks(opTimeout);
                BleException error = start();
                if (error != null) {
                    fail(error);
                    next();
                } else {
                    handler.postDelayed(opTimeout, operateTimeout);
                }
            }

            @Override
            void fail(BleException exception) {
                callback.onWriteFailure(exception);
            }
        }

        class ReadOp extends Op {
            final String service;
            final UUID uuid;
            final BleReadCallback callback;

            ReadOp(String service, String characteristic, BleReadCallback callback) {
                this.service = service;
                this.uuid = UUID.fromString(characteristic);
                this.callback = callback;
            }

            @Override
            BleException start() {
                BluetoothGattCharacteristic characteristic = characteristic(service, uuid.toString());
                if (characteristic == null
                        || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                    return new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support read!");
                }
                readCallbacks.put(uuid, callback);
                if (!gatt.readCharacteristic(characteristic)) {
                    readCallbacks.remove(uuid, callback);
                    return new BleException(BleException.ERROR_CODE_OTHER, "gatt readCharacteristic fail");
                }
                return null;
            }

            @Override
            void fail(BleException exception) {
                if (readCallbacks.remove(uuid, callback)) {
                    callback.onReadFailure(exception);
                }
            }
        }

        class MtuOp extends Op {
            final int mtu;
            final BleMtuChangedCallback callback;

            MtuOp(int mtu, BleMtuChangedCallback callback) {
                this.mtu = mtu;
                this.callback = callback;
            }

            @Override
            BleException start() {
                return gatt.requestMtu(mtu) ? null
                        : new BleException(BleException.ERROR_CODE_OTHER, "gatt requestMtu fail");
            }

            @Override
            void fail(BleException exception) {
                callback.onSetMTUFailure(exception);
            }
        }
    }
}
