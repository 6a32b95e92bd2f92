/*
 * One object through which callers reach local storage, the HTTP API and the BLE controller. It
 * implements all three interfaces and forwards each call unchanged to the matching injected
 * source, returning the delegate's result as is. Record queries and saves go to the local source.
 * Fetch, upload, delete and settings calls go to the HTTP source. Scanning, connecting,
 * notification and recording go to the BLE controller. Besides those three references it keeps
 * only one lazily built shared instance.
 */
package app.cn368.repository;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.blood_oxygen.cn368.data.source.http.bean.CN368DownloadRecordsBean;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;
import com.clj.fastble.data.BleDevice;

import app.bean.realtime.RealTimeDataBean;
import app.cn368.repository.source.BleController;
import app.cn368.repository.source.HttpDataSource;
import app.cn368.repository.source.LocalDataSource;
import app.net.http.ApiResponse;
import app.model.OxRealTimeData;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;

import io.reactivex.Observable;

import me.goldze.mvvmhabit.base.BaseModel;

import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

public class Cn368Repository extends BaseModel  implements HttpDataSource, LocalDataSource, BleController{

    /**
     * These are set once in the private constructor and never reassigned, so the sources chosen at
     * first creation serve the whole life of the instance.
     */
    private final HttpDataSource httpDataSource;
    private final LocalDataSource localDataSource;

    private final BleController bleController;

    private Cn368Repository(@NonNull HttpDataSource CN368HttpDataSource,
                            @NonNull LocalDataSource CN368LocalDataSource,
                            @NonNull BleController CN368BleController) {
        this.httpDataSource = CN368HttpDataSource;
        this.localDataSource = CN368LocalDataSource;
        this.bleController = CN368BleController;
    }

    @VisibleForTesting
    public static void resetInstance() {
        // Clears the shared reference, so the next getInstance builds a new repository with the
        // sources passed to it. Objects already holding the old instance keep using it.
        instance = null;
    }

    

    /**
     * The arguments take effect only when no instance exists; once one is built, later calls
     * return it and ignore their arguments. The outer null check skips locking on the common path.
     * The second check inside the lock stops two threads that both saw null from each creating a
     * repository.
     */
    public static Cn368Repository getInstance(HttpDataSource CN368HttpDataSource, LocalDataSource CN368LocalDataSource, BleController CN368BleController) {
        if (instance == null) {
            synchronized (Cn368Repository.class) {
                if (instance == null) {
                    instance = new Cn368Repository(CN368HttpDataSource, CN368LocalDataSource, CN368BleController);
                }
            }
        }
        return instance;
    }


    @Override
    public List<OxRealTimeData> getAllRecords() {
        return this.localDataSource.getAllRecords();
    }

    @Override
    public void connectBoundDevice(BleGattCallback bleGattCallback) {
        this.bleController.connectBoundDevice(bleGattCallback);
    }

    @Override
    public List<OxRealTimeData> getRecordsByUser(String userId) {
        return this.localDataSource.getRecordsByUser(userId);
    }

    @Override
    public void sendData(byte[] data) {
       this.bleController.sendData(data);
    }

    @Override
    public void setBinding(boolean bindingDevice) {
        this.bleController.setBinding(bindingDevice);
    }

    /**
     * With Cn368BleController as the delegate, this reports whether the device set by setDevice is
     * connected.
     */
    @Override
    public boolean getMeasureState() {
        return this.bleController.getMeasureState();
    }

    /**
     * With Cn368BleController as the delegate, this returns nothing; instead it destroys the
     * BleManager and stops the running data processor.
     */
    @Override
    public void getPi() {
        this.bleController.getPi();
    }

    @Override
    public List<OxRealTimeData> getUnuploadedRecords(String userId) {
        return this.localDataSource.getUnuploadedRecords(userId);
    }
    /**
     * Volatile, so a thread that reads a non-null value in the unlocked check in getInstance also
     * sees the fully constructed object.
     */
    private static volatile Cn368Repository instance;

    @Override
    public void scanAndConnect(BleScanAndConnectCallback bleScanAndConnectCallback) {
        this.bleController.scanAndConnect(bleScanAndConnectCallback);
    }

    /**
     * With Cn368BleController as the delegate, this returns whether the Bluetooth adapter is
     * enabled.
     */
    @Override
    public boolean getRrInterval() {
        return this.bleController.getRrInterval();
    }

    @Override
    public void startScan(BleScanCallback bleScanCallback) {
        this.bleController.startScan(bleScanCallback);
    }

    @Override
    public void stopScan() {
        this.bleController.stopScan();
    }

    @Override
    public void connectDevice(BleDevice bleDevice) {
        this.bleController.connectDevice(bleDevice);
    }

    @Override
    public boolean isSupported() {
        return this.bleController.isSupported();
    }

    @Override
    public void setDevice(BleDevice bleDevice) {
        this.bleController.setDevice(bleDevice);
    }

    @Override
    public Observable<ApiResponse<CN368DownloadRecordsBean.DataBean>> fetchRecords(String accessTokenKey, String startIndex, String returnSize, String startTime, String endTime) {
        return this.httpDataSource.fetchRecords(accessTokenKey, startIndex, returnSize, startTime, endTime);
    }

    @Override
    public void saveRecords(List<OxRealTimeData> record) {
        localDataSource.saveRecords(record);
    }

    @Override
    public Observable<ApiResponse> deleteRecords(String accessTokenKey, String deletedIds, String isDeleteAll) {
        return this.httpDataSource.deleteRecords(accessTokenKey,deletedIds,isDeleteAll);
    }

    @Override
    public Observable<ApiResponse> updateSettings(String accountKey, String type, String lang, String linkId, String lengthShowUnitSystem, String weightShowUnitSystem, String dateFormat) {
        return this.httpDataSource.updateSettings(accountKey, type, lang, linkId, lengthShowUnitSystem, weightShowUnitSystem, dateFormat);
    }

    /**
     * The LiveData and event objects are passed through unchanged, so the controller can bind them
     * to its data processor.
     */
    @Override
    public void startRecording(MutableLiveData<List<RealTimeDataBean>> recordList, SingleLiveEvent<Boolean> isRecording, MutableLiveData<List<RealTimeDataBean>> realTimeDataBeans, MutableLiveData<List<RealTimeDataBean>> pulseWavesDataBeans, DeviceRealTimeData realTimeData, SingleLiveEvent<Boolean> bleConnect) {
        this.bleController.startRecording(recordList, isRecording, realTimeDataBeans, pulseWavesDataBeans, realTimeData, bleConnect);
    }

    @Override
    public List<OxRealTimeData> getRecordsByDate(String date, String userId) {
        return this.localDataSource.getRecordsByDate(date, userId);
    }


    /**
     * All 24 arguments are strings forwarded by position. Swapping two of them, such as minPr and
     * maxPr, still compiles but sends the wrong values, so keep the order identical to the
     * HttpDataSource signature.
     */
    @Override
    public Observable<ApiResponse> uploadRecord(String uuid, String accessTokenKey, String userId, String linkId, String deviceId, String deviceName, String logDateTime, String measureEndDateTime, String measureStartDateTime, String samplingRate, String series, String delState, String minSpo2, String maxSpo2, String minPr, String maxPr, String minRr, String maxRr, String minPi, String maxPi, String avgRr, String avgPr, String avgSpo2, String avgPi) {
        return this.httpDataSource.uploadRecord(uuid, accessTokenKey, userId, linkId, deviceId, deviceName, logDateTime, measureEndDateTime, measureStartDateTime, samplingRate, series, delState, minSpo2, maxSpo2, minPr, maxPr, minRr, maxRr, minPi, maxPi, avgRr, avgPr, avgSpo2, avgPi);
    }

    @Override
    public void enableNotify(BleDevice bleDevice, String notifyUuid, BleNotifyCallback bleNotifyCallback) {
        this.bleController.enableNotify(bleDevice, notifyUuid, bleNotifyCallback);
    }
}
