/*
 * Background thread that turns queued byte packets into display and recording data. Callers push
 * packets with enqueueBytes, and run takes them one at a time and parses each through
 * BloodOxygenParser into a fresh DeviceRealTimeData. Each packet then goes either to the numeric
 * list, realTimeData and a ChartData bus event, or to the pulse-wave list. Recording follows true
 * or false messages on RECORD_EVENT: a true message opens a record, numeric beans are appended
 * while recording is on, and a false message hands a summary to a single-thread task that posts it
 * on RxBus. An empty queue for too long marks the connection lost and stops recording.
 */
package app.bloodoxygen.parser;

import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;

import app.bean.realtime.RealTimeDataBean;
import app.cn368.model.Cn368Constants;
import app.cn368.model.DeviceSupportFeatures;
import app.model.OxRealTimeData;
import app.model.chart.ChartData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;

import me.goldze.mvvmhabit.binding.command.BindingConsumer;
import me.goldze.mvvmhabit.bus.Messenger;
import me.goldze.mvvmhabit.bus.RxBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

public class RealTimeDataProcessor extends Thread {

    public static final String RECORD_EVENT = "data_record";
    public static final String INTERRUPT_EVENT = "data_interrupt";

    /**
     * Shared display object updated from each numeric packet. run dereferences it on every packet,
     * so bindLiveData must supply it before packets arrive; otherwise each packet throws and is
     * only logged.
     */
    public DeviceRealTimeData realTimeData;

    /**
     * Counts numeric packets since this processor was created. Starting a record does not reset
     * it, so the realDataCount values inside a record need not begin at 1.
     */
    private int recordCount;

    private long lastReceiveTime;
    /**
     * Written by the parser thread when a packet is taken, and read by startRecord on whichever
     * thread sends RECORD_EVENT, hence volatile.
     */
    private volatile long lastPacketTime;
    /**
     * Start of the current run of empty-queue passes. A value of 0 means no idle period is being
     * timed, and taking any packet resets it to 0.
     */
    private long interruptCheckStart;
    private OxRealTimeData currentRecord;

    /**
     * Unbounded, so offer never rejects a packet; packets pile up if they arrive faster than one
     * per PACKET_SIZE ms.
     */
    private LinkedBlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue<>();
    private MutableLiveData<List<RealTimeDataBean>> pulseWaveLiveData = new MutableLiveData<>();
    private MutableLiveData<List<RealTimeDataBean>> realTimeLiveData = new MutableLiveData<>();
    private SingleLiveEvent<Boolean> connectedEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> recordingEvent = new SingleLiveEvent<>();
    private MutableLiveData<List<RealTimeDataBean>> recordListLiveData = new MutableLiveData<>();

    private volatile boolean running = true;
    private boolean legacyProtocol = true;

    /**
     * A true message starts recording and a false one stops it. The run loop itself sends false
     * when it detects an interruption.
     */
    public RealTimeDataProcessor() {
        Messenger.getDefault().register(this, RECORD_EVENT, Boolean.class, new BindingConsumer<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (result) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    /**
     * Clearing the record list to null makes run build a new list for the next recorded packet, so
     * samples from an earlier record are not carried over. setValue is a main-thread-only LiveData
     * call.
     */
    private void startNewRecord() {
        recordListLiveData.setValue(null);
        currentRecord = new OxRealTimeData();
        String startTime = TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss");
        currentRecord.setCreateTime(startTime);
        currentRecord.setMeasureDateStartTime(startTime);
    }

    private void saveCurrentRecord() {
        // Runs off the calling thread on ThreadUtils' single-thread executor, so saves run one
        // after another. onSuccess does nothing, and the result leaves only through RxBus.
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
            private void saveRecord() {
                LogUtils.d("start ");
                OxRealTimeData saveRecord = new OxRealTimeData();
                saveRecord.setCreateTime(currentRecord.getCreateTime());
                saveRecord.setMeasureDateStartTime(currentRecord.getMeasureDateStartTime());
                List<RealTimeDataBean> list = new ArrayList<>();
                // Copied so that later changes to the live list do not alter the saved record. A
                // null list value leaves the copy empty.
                List<RealTimeDataBean> recorded = recordListLiveData.getValue();
                if (recorded != null) {
                    list.addAll(recorded);
                }
                long current = System.currentTimeMillis();
                String endTime = TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss");
                saveRecord.setMeasureDateEndTime(endTime);
                saveRecord.setLastUpdateTime(endTime);
                saveRecord.setLogDateTime(endTime);
                saveRecord.setLastUploadTime(endTime);
                // Both counts equal the number of recorded numeric samples; for example, 90 beans
                // give dataCount 90 and duration 90.
                saveRecord.setDataCount(list.size());
                saveRecord.setDuration(list.size());
                BloodOxygenParser.computeRecordStats(saveRecord, list);
                LogUtils.d("hao shi  " + (System.currentTimeMillis() - current));
                LogUtils.d(saveRecord.toString());
                RxBus.getDefault().post(saveRecord);
            }

            @Override
            public Object doInBackground() throws Throwable {
                saveRecord();
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * lastPacketTime is set only when a packet is taken from the queue. This check therefore
     * fails when no packet has arrived for more than 3 × PACKET_SIZE ms.
     */
    private void startRecord() {
        // recording needs data that arrived within the last few packet intervals
        if (System.currentTimeMillis() - lastPacketTime > Cn368Constants.PACKET_SIZE * 3L) {
            LogUtils.d("当前没有连续数据，不可记录");
            return;
        }
        startNewRecord();
        recordingEvent.setValue(true);
    }

    /**
     * Saves only when recording is on, so a second stop does not save twice, for example a user
     * stop after an interruption has already stopped recording.
     */
    private void stopRecord() {
        LogUtils.d("stopCount");
        if (!recordingEvent.getValue()) {
            return;
        }
        recordingEvent.setValue(false);
        saveCurrentRecord();
    }

    public void enqueueBytes(byte[] data) {
        dataQueue.offer(data);
    }

    public void clearQueue() {
        dataQueue.clear();
    }

    /**
     * run reads every one of these fields on its passes, so the binding has to be in place before
     * packets are processed.
     */
    public void bindLiveData(
            MutableLiveData<List<RealTimeDataBean>> recordList,
            SingleLiveEvent<Boolean> isRecording,
            MutableLiveData<List<RealTimeDataBean>> realTimeDataBeans,
            MutableLiveData<List<RealTimeDataBean>> pulseWavesDataBeans,
            DeviceRealTimeData realTimeData, SingleLiveEvent<Boolean> bleConnect
    ) {
        this.recordListLiveData = recordList;
        this.recordingEvent = isRecording;
        this.realTimeLiveData = realTimeDataBeans;
        this.pulseWaveLiveData = pulseWavesDataBeans;
        this.realTimeData = realTimeData;
        this.connectedEvent = bleConnect;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // Set at the top of every pass. The pacing at the end of the loop reads it.
                lastReceiveTime = System.currentTimeMillis();
                // Empty queue: the loop times the idle period instead of blocking in take, so it
                // keeps checking for an interruption every 5 ms.
                if (dataQueue.size() == 0) {
                    if (interruptCheckStart == 0) {
                        interruptCheckStart = lastReceiveTime;
                    } else if (lastReceiveTime - interruptCheckStart > Cn368Constants.PACKET_SIZE * 30L) {
                        // no data for too long while connected: report the interruption and stop recording
                        if (connectedEvent.getValue()) {
                            // Fires on the first empty pass more than 30 × PACKET_SIZE ms after
                            // idling began; if idling began at time t, a pass at t + 30 ×
                            // PACKET_SIZE + 1 reports.
                            LogUtils.d("数据传输中断  " + (lastReceiveTime - interruptCheckStart));
                            // Resetting interruptCheckStart here delays the next report by a full
                            // idle period. The rest runs on the main thread, and setting
                            // connectedEvent to false stops further reports.
                            interruptCheckStart = lastReceiveTime;
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    connectedEvent.setValue(false);
                                    // Sending false on RECORD_EVENT reaches this processor's own
                                    // handler, which calls stopRecord and saves any open record.
                                    Messenger.getDefault().send(false, RECORD_EVENT);
                                }
                            });
                        }
                    }
                    Thread.sleep(5);
                    continue;
                }
                interruptCheckStart = 0;
                byte[] data = dataQueue.take();
                lastPacketTime = System.currentTimeMillis();
                DeviceRealTimeData deviceRealTimeData = new DeviceRealTimeData();
                deviceRealTimeData.setDeviceSupportFeatures(new DeviceSupportFeatures());
                BloodOxygenParser.parseStatusAndErrors(deviceRealTimeData, data, legacyProtocol);
                BloodOxygenParser.parseRealTimeData(deviceRealTimeData, data);
                RealTimeDataBean bean = new RealTimeDataBean();
                // The features are copied first so the branch below decides from this packet
                // whether it carries pulse-wave data.
                realTimeData.setDeviceSupportFeatures(deviceRealTimeData.getDeviceSupportFeatures());
                if (!realTimeData.getDeviceSupportFeatures().getPulseWave()) {
                    recordCount++;
                    bean.setPi(deviceRealTimeData.getPi());
                    bean.setPr(deviceRealTimeData.getPr());
                    bean.setSpo2(deviceRealTimeData.getSpo2());
                    bean.setRr(deviceRealTimeData.getRr());
                    bean.setViewType(2);
                    bean.setRealDataCount(recordCount);

                    // While recording, the same list object is appended to and posted again, and
                    // saveCurrentRecord copies it before summarising.
                    if (recordingEvent.getValue()) {
                        List<RealTimeDataBean> list = recordListLiveData.getValue();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(bean);
                        recordListLiveData.postValue(list);
                    }

                    List<RealTimeDataBean> bloodOxygenList = realTimeLiveData.getValue();
                    if (bloodOxygenList == null) {
                        bloodOxygenList = new ArrayList<>();
                    } else {
                        // Posting a new copy leaves the list that observers already hold
                        // unchanged.
                        bloodOxygenList = new ArrayList<>(bloodOxygenList);
                    }
                    // Keeps at most PR_ALARM_LIMIT beans. At the limit the oldest is dropped
                    // before the new one is added, so the size stays at the limit.
                    if (bloodOxygenList.size() >= Cn368Constants.PR_ALARM_LIMIT) {
                        bloodOxygenList.remove(0);
                    }

                    bloodOxygenList.add(bean);
                    realTimeLiveData.postValue(bloodOxygenList);
                    RxBus.getDefault().post(new ChartData(bloodOxygenList, true));
                    realTimeData.setPi(deviceRealTimeData.getPi());
                    realTimeData.setSpo2(deviceRealTimeData.getSpo2());
                    realTimeData.setPr(deviceRealTimeData.getPr());
                    realTimeData.setRr(deviceRealTimeData.getRr());
                    realTimeData.setErrorMessage(deviceRealTimeData.getErrorMessage());
                    realTimeData.setFirstErrorMessage(deviceRealTimeData.getFirstErrorMessage());
                    realTimeData.notifyChange();
                } else {
                    List<RealTimeDataBean> pulseWaveList = pulseWaveLiveData.getValue();
                    if (pulseWaveList == null) {
                        pulseWaveList = new ArrayList<>();
                    } else {
                        pulseWaveList = new ArrayList<>(pulseWaveList);
                    }
                    bean.setPulseWave(deviceRealTimeData.getPulseWave());
                    bean.setViewType(1);
                    // Same cap as the numeric list, but bounded by SPO2_ALARM_LIMIT.
                    if (pulseWaveList.size() >= Cn368Constants.SPO2_ALARM_LIMIT) {
                        pulseWaveList.remove(0);
                    }
                    pulseWaveList.add(bean);
                    pulseWaveLiveData.postValue(pulseWaveList);
                }

                // Sleeps out the rest of PACKET_SIZE ms from the start of the pass. For example, a
                // pass that took 3 ms sleeps PACKET_SIZE − 3, and a pass slower than PACKET_SIZE
                // does not sleep.
                long parseDuration = System.currentTimeMillis() - lastReceiveTime;
                long interval = Cn368Constants.PACKET_SIZE;
                if (parseDuration < interval) {
                    Thread.sleep(interval - parseDuration);
                }
            } catch (Exception e) {
                // Any failure, including a packet that fails to parse, is logged, and the loop
                // continues with the next pass.
                LogUtils.e("解析线程出现异常：" + e.toString());
                e.printStackTrace();
            }
        }
    }
}
