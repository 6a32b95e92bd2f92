/*
 * Runs a live pulse-oximeter screen. The constructor hands the repository the LiveData that live
 * readings fill, then schedules a Bluetooth connection. That connection checks permission and
 * adapter state, enables two notifications in turn and forwards each packet to the repository.
 * Finished recordings arrive as sticky RxBus events; each is stamped with user and device details,
 * saved locally and uploaded. A sync downloads server records page by page and keeps whichever
 * copy was updated later. Only after an empty page does it store the server's sync time and upload
 * this user's unsynced records one after another. A failed connection or a disconnect destroys the
 * BleManager and retries after one second.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.belsavex.ichoice.R;
import com.belsavex.ichoice.blood_oxygen.cn368.data.source.http.bean.CN368DownloadRecordsBean;
import com.belsavex.ichoice.blood_oxygen.cn368.data.source.http.bean.RealTimeRecord;
import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.application.PermissionUtil;
import com.belsavex.ichoice.oxygenconcentrator.ui.history.ToolbarViewModel;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import app.device.util.ConnectionUtils;
import app.data.ecg.RecentMeasureSync;
import app.cn368.model.Cn368Constants;
import app.cn368.repository.Cn368Repository;
import app.bean.realtime.RealTimeDataBean;
import app.model.chart.ChartData;
import app.net.http.ApiResponse;
import app.net.error.ErrorMapper;
import app.net.http.RxSchedulers;
import app.health.core.oxygen.source.remote.ServiceManager;
import app.model.OxRealTimeData;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.Messenger;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import me.goldze.mvvmhabit.utils.SPUtils;

public class RealTimeMeasureFragmentViewModelCN368 extends ToolbarViewModel<Cn368Repository> {

    /**
     * Both lists are handed to the repository in the constructor, which fills them;
     * realTimeDataBeans is also the snapshot passed to the trend page.
     */
    public MutableLiveData<List<RealTimeDataBean>> pulseWavesDataBeans = new MutableLiveData<>();
    public MutableLiveData<List<RealTimeDataBean>> realTimeDataBeans = new MutableLiveData<>();

    /**
     * Starts false. The record button sends its negation over Messenger instead of changing it
     * here.
     */
    public SingleLiveEvent<Boolean> isRecording= new SingleLiveEvent<>();

    /**
     * Set only if the network is available at construction, from a per-user preference that
     * defaults to true; otherwise it stays unset.
     */
    public SingleLiveEvent<Boolean> needDownlodSuperOxygen= new SingleLiveEvent<>();

    public MutableLiveData<List<RealTimeDataBean>> recordList = new MutableLiveData<>();

    /**
     * Starts false and becomes true only when the first notification packet of at least two bytes
     * arrives, not when the GATT connection succeeds. Every disconnect sets it back to false.
     */
    public SingleLiveEvent<Boolean> bleConnect = new SingleLiveEvent<>();


    /**
     * Also carries the temporary error text shown by showShortBleDisconnect.
     */
    public DeviceRealTimeData realTimeData = new DeviceRealTimeData();

    /**
     * Null until the first successful connection. Until then, recordings are stamped with an empty
     * device id and disconnect() receives null.
     */
    private BleDevice bleDevice;
    private Disposable mSubscription;

    /**
     * When false, connectBleDevice stops asking for Bluetooth permissions and simply returns.
     */
    private boolean needRequestBlePermission = true;

    /**
     * When false, a disabled adapter no longer opens the enable-Bluetooth screen.
     */
    private boolean needRequestOpenBle = true;
    /**
     * Only written and read through its two accessors in this class.
     */
    private boolean preBleConnect;


    /**
     * Snapshot of this user's stored records, taken at each downLoadRecords. It is index-aligned
     * with localRecordsUuid so a server uuid can be mapped back to its local record.
     */
    public List<OxRealTimeData > localRecords;
    private List<OxRealTimeData> needUploadRecords;
    public List<String> localRecordsUuid = new ArrayList<>();
    /**
     * Cursor sent with every page request. It is the empty string when no sync time has been
     * stored for this user.
     */
    public String syncTime;
    /**
     * Page cursor for startDownLoad. It is reset to 1 and advanced by 5 after each non-empty page,
     * so requests use 1, 6, 11 and so on.
     */
    private int downloadIndex = 1;

    public RealTimeMeasureFragmentViewModelCN368(@NonNull Application application, Cn368Repository model) {
        super(application, model);
        LogUtils.d("RealTimeMeasureFragmentViewModelCN368  bleConnect.setValue(false)  ");
        // The flags get their initial values before startRecording hands them to the repository,
        // and before connect(0) runs, because connectBleDevice unboxes bleConnect's value.
        bleConnect.setValue(false);
        isRecording.setValue(false);
        model.startRecording(recordList , isRecording , realTimeDataBeans,   pulseWavesDataBeans  ,realTimeData, bleConnect );
        // Zero delay, so the first connection attempt is scheduled at once rather than one second
        // later like the retries.
        connect(0);
        LogUtils.d("RealTimeMeasureFragmentViewModelCN368");

        if (ConnectionUtils.isNetworkAvailable(application)){
            boolean prefsString = SPUtils.getInstance(Cn368Constants.KEY_SHOW_DOWNLOAD_SPO2).getBoolean(
                    IchoiceApplication.getInstance().userProfileInfo.getUserId(), true);
            needDownlodSuperOxygen.setValue(prefsString);

        }
    }

    public BindingCommand startRecordOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // bleConnect was set in the constructor, so unboxing its value here does not meet
            // null.
            if (!bleConnect.getValue()) {
                ToastUtils.showShort("Please connect the device first");
                return;
            }
            // Asks listeners on the data_record channel to switch the recording state: true to
            // start, false to stop.
            Messenger.getDefault().send(!isRecording.getValue(), "data_record");
        }
    });

    public BindingCommand spo2OnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Together with the three commands below, this opens the trend page for one parameter,
            // telling it apart only by the label constant.
            showEachMeasurement(Cn368Constants.SPO2_LABEL);
        }
    });

    public BindingCommand prOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            showEachMeasurement(Cn368Constants.PR_LABEL);
        }
    });

    public BindingCommand rrOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            showEachMeasurement(Cn368Constants.RR_LABEL);
        }
    });

    public BindingCommand piOnClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            showEachMeasurement(Cn368Constants.PI_LABEL);
        }
    });

    public BindingCommand finishClickCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Only logs.
            LogUtils.d("finishClickCommand");
        }
    });

    /**
     * When the adapter is ready, the repository connects to the bound device and reports through
     * bleGattCallback. Otherwise it may only open the enable screen, and no retry is scheduled
     * from here.
     */
    private void checkBleEnableAndStartConnectDevice() {
        if (PermissionUtil.isBluetoothReady()) {
            model.connectBoundDevice(bleGattCallback);
        } else {
            if (needRequestOpenBle) {
                PermissionUtil.startEnableBluetoothActivity();
            }
        }
    }

    /**
     * Connection outcomes drive a retry loop: a failure or a disconnect tears down BleManager and
     * calls connect(1). The next attempt passes through connectBleDevice, so the loop ends once
     * bleConnect is true or permissions are missing.
     */
    public BleGattCallback bleGattCallback = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogUtils.d("onStartConnect");
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            LogUtils.d("onConnectFail  " + exception);
            BleManager.getInstance().destroy();

            connect(1);
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.d("onConnectSuccess  status" + status);
            // Stored so that disconnect() and the stamping of recordings use the connected device.
            RealTimeMeasureFragmentViewModelCN368.this.bleDevice = bleDevice;
            // A successful connection does not mark the device connected; that waits for the first
            // data packet.
            notifySpotCheck(bleDevice);
        }


        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            LogUtils.d("onDisConnected  status" + status);
            LogUtils.d("bleGattCallback    onDisConnected  bleConnect.setValue(false)  ");
            // postValue rather than setValue, because the callback may arrive off the main thread.
            bleConnect.postValue(false);
            BleManager.getInstance().destroy();
            connect(1);
        }
    };


    private void connectBleDevice() {
        // Already receiving data, so no new connection is started.
        if (bleConnect.getValue()) {
            return;
        }
        if (PermissionUtil.hasBluetoothPermissions()) {
            checkBleEnableAndStartConnectDevice();
        } else {
            // Requesting permissions schedules no retry; some later connect() call must come back
            // through here.
            if (needRequestBlePermission) {
                PermissionUtil.requestBlePermissions();
            }
        }
    }

    /**
     * Enables notifications in two stages. Packets from the first subscription, on the service
     * UUID, are ignored, and only its success subscribes to the characteristic that carries
     * readings. A failure at either stage disconnects the stored device.
     */
    private void notifySpotCheck(BleDevice device) {
        model.enableNotify(device, Cn368Constants.DATA_SERVICE_UUID,
                new BleNotifyCallback() {
                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                    }

                    @Override
                    public void onNotifySuccess() {
                        model.enableNotify(device, Cn368Constants.NOTIFY_CHAR_UUID,
                                new BleNotifyCallback() {
                                    @Override
                                    public void onCharacteristicChanged(byte[] data) {
                                        // Packets shorter than two bytes never reach the
                                        // repository and do not mark the device connected.
                                        if (data.length < 2) {
                                            return;
                                        }
                                        model.sendData(data);
                                        LogUtils.d("addBleData  ");
                                        // The check makes only the first valid packet post true,
                                        // rather than every packet.
                                        if (!bleConnect.getValue()){
                                               LogUtils.d("onCharacteristicChanged  bleConnect.postValue(true)  ");
                                            bleConnect.postValue(true);
                                        }
                                    }
                                    @Override
                                    public void onNotifySuccess() {
                                        // The repository is given the device only once the data
                                        // characteristic is active.
                                        model.setDevice(device);
                                        LogUtils.d("onNotifySuccess");
                                    }
                                    @Override
                                    public void onNotifyFailure(BleException exception) {
                                        LogUtils.d("onNotifyFailure " + exception);
                                        disconnect();
                                    }
                                });
                    }
                    @Override
                    public void onNotifyFailure(BleException exception) {
                        disconnect();
                    }
                });

    }

    public void connect(int time) {
        // The delay is in seconds: 0 from the constructor, 1 from the retries. The subscription
        // goes through addSubscribe like the network calls.
        addSubscribe(Observable.just(new Object()).delay(time,TimeUnit.SECONDS).subscribe(o1 -> connectBleDevice()));
    }

    public void disconnect() {
        BleManager.getInstance().disconnect(bleDevice);
    }


    private void showEachMeasurement(String parameter) {
        // The bundle marks real-time mode, names the parameter and carries a ChartData built from
        // the current readings, then opens EachMeasurementTrendFragment in a container activity.
        Bundle bundle = new Bundle();
        bundle.putBoolean(Cn368Constants.REALTIME_MODEL_KEY, true);
        bundle.putString(Cn368Constants.MEASUREMENT_PARAMETER_KEY, parameter);
        bundle.putSerializable(Cn368Constants.INITIAL_DATA_KEY, new ChartData(realTimeDataBeans.getValue(), true));
        startContainerActivity(EachMeasurementTrendFragment.class.getCanonicalName(), bundle);
    }

    @Override
    public void registerRxBus() {
        // Sticky, so the most recently posted recording is delivered even if it was posted before
        // registration.
        mSubscription = RxBus.getDefault().toObservableSticky(OxRealTimeData.class)
                .subscribe(new Consumer<OxRealTimeData>() {
                    @Override
                    public void accept(OxRealTimeData oxRealTimeData) {
                        long start = System.currentTimeMillis();
                        LogUtils.d("accept record" );
                        // Each recording gets the current user, the device MAC or an empty string,
                        // a fresh random UUID as its id, and the model's name and default sampling
                        // rate before it is saved.
                        oxRealTimeData.setUserId(IchoiceApplication.getInstance().userProfileInfo.getUserId());
                        oxRealTimeData.setDeviceId(null == bleDevice?"":bleDevice.getMac());
                        oxRealTimeData.setId(UUID.randomUUID().toString());
                        oxRealTimeData.setDeviceName(Cn368Constants.DEVICE_MODEL_NAME);
                        oxRealTimeData.setSamplingRate(Cn368Constants.DEFAULT_INTERVAL);
                        List<OxRealTimeData> oxRealTimeDatas = new ArrayList<>();
                        oxRealTimeDatas.add(oxRealTimeData);
                        model.saveRecords(oxRealTimeDatas);
                        // The new record is saved before the spot sync and the UI message run.
                        RecentMeasureSync.syncOxygenSpot();
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Messenger.getDefault().sendNoMsg("new_data_record");
                            }
                        });
                        // Uploads the same one-element list that was saved. On success the record
                        // is saved again with sync state 1.
                        uploadLocalRecords(oxRealTimeDatas);
                    }
                });
        RxSubscriptions.add(mSubscription);
    }

    @Override
    public void removeRxBus() {
        // Removes the subscription that registerRxBus created.
        RxSubscriptions.remove(mSubscription);

    }
     public void downLoadRecords(){

         // Order matters: take the local snapshot, build the upload queue and read the sync
         // cursor, all before the first page request.
         localRecords = model.getRecordsByUser(IchoiceApplication.getInstance().userProfileInfo.getUserId());
         // keep the uuid list index-aligned with localRecords
         localRecordsUuid.clear();
         downloadIndex = 1;
         for (int i = 0; i< localRecords.size(); i++){
             localRecordsUuid.add(localRecords.get(i).getId());
        }
         // Kept as the upload queue: this user's unsynced records (getAllRecords holds only sync
         // state 0). It is uploaded only after the last download page arrives.
         needUploadRecords = new ArrayList<>();
         for (OxRealTimeData oxRealTimeData : model.getAllRecords()) {
             if (IchoiceApplication.getInstance().userProfileInfo.getUserId().equals(oxRealTimeData.getUserId())) {
                 needUploadRecords.add(oxRealTimeData);
                 LogUtils.d(oxRealTimeData.toString());
             }
         }
         syncTime = SPUtils.getInstance(Cn368Constants.KEY_RECORDS_SYNC_TIME).getString(IchoiceApplication.getInstance().userProfileInfo.getUserId(), "");
         LogUtils.d("开始下载  syncTime" + ServiceManager.SYNC_LABEL);
        startDownLoad();
    }

    private void startDownLoad() {

        // Requests page downloadIndex, five records per page, after syncTime. Each non-empty page
        // triggers the next request, so pages arrive strictly one after another. A non-zero code
        // or null data ends the chain without storing the sync time or uploading.
        addSubscribe(model.fetchRecords(IchoiceApplication.getInstance().user.getToken(),String.valueOf(downloadIndex),"5",syncTime,"")
                        .compose(RxSchedulers.ioScheduler())
                        .compose(RxSchedulers.mainScheduler())
                        .compose(RxSchedulers.bindLifecycle(getLifecycleProvider()))
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                            }
                        }).subscribe(new Consumer<ApiResponse<CN368DownloadRecordsBean.DataBean>>() {
                    @Override
                    public void accept(ApiResponse<CN368DownloadRecordsBean.DataBean> apiResponse) {

                        LogUtils.d("accept  " + apiResponse.toString());
                        if (apiResponse.getCode() == 0) {
                            if (apiResponse.getData() == null) {
                                return;
                            }
                            final CN368DownloadRecordsBean.DataBean data = apiResponse.getData();
                            LogUtils.d(data.toString());
                            List<RealTimeRecord> modelList = data.getModels();
                            // An empty page is the only way the sync finishes. It stores the
                            // server's sync time, tells listeners to refresh and only then uploads
                            // the queue.
                            if (modelList.isEmpty()) {
                                LogUtils.d("下载用户信息完成 " + data.getSyncTime());
                                SPUtils.getInstance(Cn368Constants.KEY_RECORDS_SYNC_TIME).put(IchoiceApplication.getInstance().userProfileInfo.getUserId(),data.getSyncTime());
                                Messenger.getDefault().sendNoMsg("token_refresh_current_data");
                                uploadLocalRecords(needUploadRecords);
                                return;
                            }

                            List<OxRealTimeData> dataToSave = new ArrayList<>();
                            OxRealTimeData oxRealTimeData = null;
                            for (RealTimeRecord datum : modelList) {
                                // Records whose series is null, empty or a single character are
                                // neither saved nor counted against local copies.
                                if (datum.getSeries() == null || StringUtils.isEmpty(datum.getSeries()) || datum.getSeries().length() <= 1){
                                    continue;
                                }
                                // When both copies exist, the later update time wins and equal
                                // times favour the server. For example, a local update five
                                // seconds after the server's keeps the local record and skips this
                                // one.
                                if (localRecordsUuid.contains(datum.getUuid())){
                                    long localTime = TimeUtils.string2Millis(localRecords.get(localRecordsUuid.indexOf(datum.getUuid())).getLastUpdateTime(), "yyyy-MM-dd HH:mm:ss");
                                    long cloudTime = TimeUtils.string2Millis(datum.getLastUpdateTime(), "yyyy-MM-dd HH:mm:ss");
                                    if (localTime > cloudTime){
                                        continue;
                                    }
                                    // Both branches build the same record with sync state 1, so
                                    // downloaded records are stored as synced; they differ only in
                                    // what they log.
                                    oxRealTimeData = new OxRealTimeData(datum.getUuid(),datum.getDeviceName(),datum.getUserId(), datum.getServerId(),
                                            datum.getMeasureStartDateTime(), datum.getMeasureEndDateTime(), datum.getLastUpdateTime(),
                                            datum.getLastUploadTime(), datum.getSeries(), datum.getDeviceId(), 1, datum.getCreateTime(),
                                            datum.getLogDateTime(), datum.getSamplingRate(),datum.getDelState(),datum.getDuration(),datum.getDataCount(),datum.getMinSpo2()
                                            ,datum.getMaxSpo2(),datum.getAvgSpo2(),datum.getMinPr(),datum.getMaxPr(),datum.getAvgPr(),datum.getMinRr(),datum.getMaxRr(),datum.getAvgRr(),datum.getMinPi(),datum.getMaxPi(),datum.getAvgPi());

                                    // A zero duration is replaced by the sample count from
                                    // getRecordLength.
                                    if (oxRealTimeData.getDuration() == 0){
                                        oxRealTimeData.setDuration(getRecordLength(oxRealTimeData));
                                    }
                                    LogUtils.d("服务器数据覆盖本地数据" + " " + oxRealTimeData.toString());
                                }else{
                                    oxRealTimeData = new OxRealTimeData(datum.getUuid(),datum.getDeviceName(),datum.getUserId(), datum.getServerId(),
                                            datum.getMeasureStartDateTime(), datum.getMeasureEndDateTime(), datum.getLastUpdateTime(),
                                            datum.getLastUploadTime(), datum.getSeries(), datum.getDeviceId(), 1, datum.getCreateTime(),
                                            datum.getLogDateTime(), datum.getSamplingRate(),datum.getDelState(),datum.getDuration(),datum.getDataCount(),datum.getMinSpo2()
                                            ,datum.getMaxSpo2(),datum.getAvgSpo2(),datum.getMinPr(),datum.getMaxPr(),datum.getAvgPr(),datum.getMinRr(),datum.getMaxRr(),datum.getAvgRr(),datum.getMinPi(),datum.getMaxPi(),datum.getAvgPi());
                                    if (oxRealTimeData.getDuration() == 0){
                                        oxRealTimeData.setDuration(getRecordLength(oxRealTimeData));
                                    }
                                    LogUtils.d("服务器下载本地没有的数据" + " " + oxRealTimeData.toString());
                                }
                                dataToSave.add(oxRealTimeData);
                            }
                            // The page is saved before the cursor advances and the next page is
                            // requested.
                            model.saveRecords(dataToSave);
                            downloadIndex += 5;
                            startDownLoad();
                        }
                    }

                }, (Consumer) new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        // A failed request ends the sync after logging; the sync time is not
                        // stored and nothing is uploaded.
                        dismissDialog();
                        LogUtils.d("Exception  " + throwable.code + "  " + throwable.getMessage());
                        switch (throwable.code) {
                            case ErrorMapper.ErrorCode.HTTP_ERROR:
                                LogUtils.d("showShort  ");
                                break;
                            case ErrorMapper.ErrorCode.TIMEOUT:
                                LogUtils.d("showShort  ");
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }


    /**
     * An empty list does nothing. Otherwise the upload starts with the head of the list, which is
     * changed in place.
     */
    private void uploadLocalRecords(List<OxRealTimeData> oxRealTimeDatas) {
        LogUtils.d("待上传条数 " + oxRealTimeDatas.size());
        if (oxRealTimeDatas.isEmpty()){
            return;
        }
        startUploadRecord(oxRealTimeDatas);
    }


    /**
     * Uploads the first record, with its id sent as two of the arguments and its statistics as
     * strings. On code 0 the record is saved with sync state 1, removed from the list, and the
     * rest follows. Three queued records thus become three requests, each sent after the previous
     * one succeeds. A non-zero code or an error stops the chain, and the remaining records stay
     * unsynced for a later sync.
     */
    private void startUploadRecord(List<OxRealTimeData> list) {
        final OxRealTimeData oxRealTimeData = list.get(0);
        addSubscribe(model.uploadRecord(oxRealTimeData.getId(), IchoiceApplication.getInstance().user.getToken(),
                oxRealTimeData.getUserId(),oxRealTimeData.getId(),"",oxRealTimeData.getDeviceName(),
                oxRealTimeData.getLogDateTime(),oxRealTimeData.getMeasureDateEndTime(),oxRealTimeData.getMeasureDateStartTime(),
                String.valueOf((int)oxRealTimeData.getSamplingRate()),oxRealTimeData.getSeries(),""+oxRealTimeData.getDelState()
                ,""+oxRealTimeData.getMinSpo2(),""+oxRealTimeData.getMaxSpo2(),""+oxRealTimeData.getMinPr(),""+oxRealTimeData.getMaxPr()
                ,""+oxRealTimeData.getMinRr(),""+oxRealTimeData.getMaxRr(),""+oxRealTimeData.getMinPi(),""+oxRealTimeData.getMaxPi()
                    ,""+oxRealTimeData.getAvgRr(),""+oxRealTimeData.getAvgPr(), ""+oxRealTimeData.getAvgSpo2(), ""+oxRealTimeData.getAvgPi())
                        .compose(RxSchedulers.ioScheduler())
                        .compose(RxSchedulers.mainScheduler())
                        .compose(RxSchedulers.bindLifecycle(getLifecycleProvider()))
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                            }
                        }).subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse apiResponse) throws Exception {
                        LogUtils.d("accept  " + apiResponse.toString());
                        if (apiResponse.getCode() == 0) {
                            LogUtils.d("上传数据成功  " );
                            List<OxRealTimeData> datas = new ArrayList<>();
                            oxRealTimeData.setSyncState(1);
                            datas.add(oxRealTimeData);
                            model.saveRecords(datas);
                            list.remove(0);
                            if (!list.isEmpty()){
                                uploadLocalRecords(list);
                            }
                        }
                    }

                }, (Consumer) new Consumer<ResponseThrowable>() {
                    @Override
                    public void accept(ResponseThrowable throwable) {
                        dismissDialog();
                        LogUtils.d("Exception  " + throwable.code + "  " + throwable.getMessage());
                        switch (throwable.code) {
                            case ErrorMapper.ErrorCode.HTTP_ERROR:
                                LogUtils.d("showShort  ");
                                break;
                            case ErrorMapper.ErrorCode.TIMEOUT:
                                LogUtils.d("showShort  ");
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    public boolean isNeedRequestBlePermission() {
        return needRequestBlePermission;
    }




    public boolean preBleConnect() {
        return preBleConnect;
    }

    public void setPreBleConnect(boolean preBleConnect) {
        this.preBleConnect = preBleConnect;
    }

    public void setNeedRequestBlePermission(boolean needRequestBlePermission) {
        this.needRequestBlePermission = needRequestBlePermission;
    }

    public boolean isNeedRequestOpenBle() {
        return needRequestOpenBle;
    }

    public void setNeedRequestOpenBle(boolean needRequestOpenBle) {
        this.needRequestOpenBle = needRequestOpenBle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.getPi();
    }

    public boolean isGuestLogin() {
        // Always false here.
        return false;
    }


    public int getRecordLength(OxRealTimeData record) {
        // Counts the '|'-separated samples in the series. split drops trailing empty strings, so
        // "97|98|96" gives 3 and "97|98|" gives 2.
        return record.getSeries().split("\\|").length;
    }
    public void syncRecords(){
        // Public entry point for a full sync; it runs the same steps as downLoadRecords.
        downLoadRecords();
    }

    public void showShortBleDisconnect() {
        // The disconnect message is shown through realTimeData and cleared on the UI thread 2000
        // ms later; the null check guards that delayed clear.
        realTimeData.setFirstErrorMessage(getApplication().getString(R.string.ble_disconnect));
        realTimeData.notifyChange();
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (realTimeData != null) {
                    realTimeData.setFirstErrorMessage(null);
                    realTimeData.notifyChange();
                }
            }
        },2000);
    }


}
