/*
 * A Bluetooth controller for the CN368 device, built on the FastBle BleManager singleton and a
 * RealTimeDataProcessor thread. setDevice stores the device that getMeasureState checks.
 * startRecording creates and starts the processor that sendData feeds, and getPi destroys the BLE
 * manager and stops that processor. Instances come from a lazily built singleton.
 */
package app.cn368.repository.ble;

import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.clj.fastble.data.BleDevice;

import app.bean.realtime.RealTimeDataBean;
import app.bloodoxygen.parser.RealTimeDataProcessor;
import app.cn368.model.Cn368Constants;
import app.cn368.repository.source.BleController;
import app.data.ecg.DeviceInfoRepo;
import app.model.DeviceInfo;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleScanState;

import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

public class Cn368BleController implements BleController {
    @Override
    public void connectBoundDevice(BleGattCallback bleGattCallback) {
        List<DeviceInfo> deviceInfoList = new DeviceInfoRepo(IchoiceApplication.getContext())
                .listByUserAndType(IchoiceApplication.getInstance().userProfileInfo.getUserId(), 3);

        // With no bound device the method logs and returns, so the callback receives neither a
        // connect event nor a failure event.
        if (deviceInfoList.isEmpty()) {
            LogUtils.d("没有绑定 cn368设备");
            return;
        }
        // 取第一个绑定的设备
        macAddress = deviceInfoList.get(0).getMacAddress();
        // macAddress is stored even when it is empty. Only a non-empty address reaches
        // BleManager.connect; otherwise the callback is never called.
        if (!StringUtils.isEmpty(macAddress)) {
            BleManager.getInstance().connect(macAddress, bleGattCallback);
        }
    }

    @Override
    public void sendData(byte[] data) {
        // Before startRecording has run there is no processor, so the bytes are dropped. After
        // that, they are handed to the processor's enqueueBytes.
        if (measurementThread != null) {
            measurementThread.enqueueBytes(data);
        }
    }

    @Override
    public boolean getMeasureState() {
        return BleManager.getInstance().isConnected(bleDevice);
    }

    @Override
    public void setBinding(boolean bindingDevice) {

    }

    @Override
    public void getPi() {
         // Destroys the whole BleManager first, then asks the processor to stop. The processor
         // field keeps its reference, so later sendData calls still reach the stopped processor
         // until startRecording replaces it.
         BleManager.getInstance().destroy();
         if (measurementThread != null) {
            measurementThread.setRunning(false);
        }

    }

    @Override
    public boolean getRrInterval() {
        return BleManager.getInstance().isBlueEnable();
    }

    @Override
    public boolean isSupported() {
        return true;
    }
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile Cn368BleController instance;
    private Cn368BleController() {
    }

    /**
     * Only drops the shared reference; the old instance's processor and BLE connection are left as
     * they are.
     */
    public static void resetInstance() {
        instance = null;
    }
    public static Cn368BleController getInstance() {
        if (instance == null) {
            synchronized (Cn368BleController.class) {
                if (instance == null) {
                    instance = new Cn368BleController();
                }
            }
        }
        return instance;
    }

    @Override
    public void scanAndConnect(BleScanAndConnectCallback bleScanAndConnectCallback) {

    }

    @Override
    public void startScan(BleScanCallback bleScanCallback) {
        BleManager.getInstance().scan(bleScanCallback);
    }

    @Override
    public void stopScan() {
        // cancelScan is issued only while a scan is in progress, so calling stopScan when idle
        // does nothing.
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }
    }

    @Override
    public void connectDevice(BleDevice bleDevice) {
        BleManager.getInstance().disconnect(bleDevice);
    }

    @Override
    public void setDevice(BleDevice bleDevice) {
            this.bleDevice = bleDevice;
    }

    @Override
    public void startRecording(MutableLiveData<List<RealTimeDataBean>> recordList, SingleLiveEvent<Boolean> isRecording,
                               MutableLiveData<List<RealTimeDataBean>> realTimeDataBeans,
                               MutableLiveData<List<RealTimeDataBean>> pulseWavesDataBeans,
                               DeviceRealTimeData realTimeData,
                               SingleLiveEvent<Boolean> bleConnect) {
        // Each call builds a new processor and replaces the reference without stopping the
        // previous one. The LiveData objects are bound before start, so the thread has its outputs
        // from its first run.
        measurementThread = new RealTimeDataProcessor();
        measurementThread.bindLiveData(recordList, isRecording, realTimeDataBeans, pulseWavesDataBeans,realTimeData,bleConnect);
        measurementThread.start();
    }

    @Override
    public void enableNotify(BleDevice bleDevice, String notifyUuid, BleNotifyCallback bleNotifyCallback) {
        // The service UUID is fixed to Cn368Constants.NUS_SERVICE_UUID; only the characteristic
        // comes from the caller.
        BleManager.getInstance().notify(bleDevice, Cn368Constants.NUS_SERVICE_UUID, notifyUuid, bleNotifyCallback);
    }



    /**
     * The device last passed to setDevice, which getMeasureState checks; it is null until
     * setDevice is called.
     */
    private BleDevice bleDevice;
    private RealTimeDataProcessor measurementThread;
    private String macAddress;
}
