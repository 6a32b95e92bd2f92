/*
 * Single shared repository that answers the app's local-data and BLE calls through one object.
 * Record queries, saves and string lookups go to the local source; connect, disconnect, write,
 * MTU, notify and close calls go to the BLE controller with arguments unchanged. The injected
 * sources are kept for the life of the instance.
 */
package app.data.repository;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.clj.fastble.data.BleDevice;

import app.health.core.oxygen.source.BleController;
import app.health.core.oxygen.source.HttpDataSource;
import app.health.core.oxygen.source.LocalDataSource;
import app.model.OxygenConcentratorData;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;

import me.goldze.mvvmhabit.base.BaseModel;

import java.util.List;

public class DeviceRepository extends BaseModel implements HttpDataSource, LocalDataSource, BleController {

    /**
     * Volatile so a thread that skips the synchronized block still sees a fully built repository.
     */
    private static volatile DeviceRepository instance;
    private final HttpDataSource httpDataSource;
    private final LocalDataSource localDataSource;
    private final BleController bleController;

    private DeviceRepository(@NonNull HttpDataSource httpDataSource,
            @NonNull LocalDataSource localDataSource, @NonNull BleController bleController) {
        this.httpDataSource = httpDataSource;
        this.localDataSource = localDataSource;
        this.bleController = bleController;
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one from its arguments;
     * objects already holding the old one keep using it.
     */
    @VisibleForTesting
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Double-checked locking: only the first call, or the first after resetInstance, uses its
     * arguments; later calls return the existing instance and ignore theirs, even if they differ.
     */
    public static DeviceRepository getInstance(HttpDataSource httpDataSource,
            LocalDataSource localDataSource, BleController bleController) {
        if (instance == null) {
            synchronized (DeviceRepository.class) {
                if (instance == null) {
                    instance = new DeviceRepository(httpDataSource, localDataSource,
                            bleController);
                }
            }
        }
        return instance;
    }

    @Override
    public String getString(int deviceType) {
        // Resource text comes from the local source, which inherits this lookup from
        // ResourceStringProvider.
        return localDataSource.getString(deviceType);
    }

    @Override
    public List<OxygenConcentratorData> getOxygenRecordsByDate(String userId, String date) {
        return localDataSource.getOxygenRecordsByDate(userId, date);
    }

    @Override
    public List<OxygenConcentratorData> getOxygenRecords(String userId) {
        return localDataSource.getOxygenRecords(userId);
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void setBindingState(boolean isBinding) {
    }

    @Override
    public void reset() {

    }

    @Override
    public void scanAndConnect(BleScanAndConnectCallback callback) {

    }

    @Override
    public boolean isScanning() {
        return false;
    }

    @Override
    public void scan(BleScanCallback callback) {

    }

    @Override
    public void stopScan() {

    }

    @Override
    public void disconnect(BleDevice bleDevice) {
        bleController.disconnect(bleDevice);
    }

    @Override
    public boolean isNotifying() {
        return false;
    }

    @Override
    public void forgetDevice(BleDevice bleDevice) {

    }

    @Override
    public void connect(String mac, BleGattCallback callback) {
        bleController.connect(mac, callback);
    }

    @Override
    public void writeData(BleDevice device, String serviceUuid, String charaUuid, byte[] data,
            BleWriteCallback writeCallback) {
        bleController.writeData(device, serviceUuid, charaUuid, data, writeCallback);
    }

    @Override
    public void receiveData(byte[] data) {

    }

    @Override
    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        bleController.setMtu(bleDevice, mtu, callback);
    }

    @Override
    public void saveOxygenRecords(List<OxygenConcentratorData> records) {
        localDataSource.saveOxygenRecords(records);
    }

    @Override
    public void closeAll() {
        // With BleControllerImpl injected, as RepositoryProvider does, this shuts down the whole
        // BLE manager rather than one device.
        bleController.closeAll();
    }

    @Override
    public void enableNotify(BleDevice device, String serviceUuid, String charaUuid,
            BleNotifyCallback callback) {
        bleController.enableNotify(device, serviceUuid, charaUuid, callback);
    }
}
