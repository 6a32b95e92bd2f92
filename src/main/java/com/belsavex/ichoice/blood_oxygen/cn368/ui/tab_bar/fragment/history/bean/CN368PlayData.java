/*
 * Holds the state of a playback screen for a recorded chart: speed, total and elapsed time text,
 * play state, and the latest spo2, pr, rr and pi readings. The chart and a record count are
 * exposed as MutableLiveData for observers, while the rest are plain getter and setter pairs.
 * Supplying a chart through setRealTimeData also refreshes the four current readings from its last
 * item, so they follow the chart most recently set.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.history.bean;

import androidx.databinding.BaseObservable;
import androidx.lifecycle.MutableLiveData;

import app.model.chart.ChartData;

public class CN368PlayData extends BaseObservable {
    /**
     * Playback starts at speed 1 until setPlaySpeed changes it.
     */
    private int playSpeed = 1;
    private MutableLiveData<ChartData> realTimeData = new MutableLiveData<>();
    private String totalTime;

    private int currentSpo2;
    private int currentPr;
    private int currentRr;
    private float currentPi;

    private String playingTime;
    private int playState;

    /**
     * Starts at 0, so an observer receives a value as soon as it attaches.
     */
    private MutableLiveData<Integer> currentRecordCount = new MutableLiveData<>(0);

    public float getCurrentPi() {
        return currentPi;
    }

    public int getCurrentPr() {
        return currentPr;
    }

    public MutableLiveData<Integer> getCurrentRecordCount() {
        return currentRecordCount;
    }

    public int getCurrentRr() {
        return currentRr;
    }

    public int getCurrentSpo2() {
        return currentSpo2;
    }

    public int getPlaySpeed() {
        return playSpeed;
    }

    public int getPlayState() {
        return playState;
    }

    public String getPlayingTime() {
        return playingTime;
    }

    public MutableLiveData<ChartData> getRealTimeData() {
        return realTimeData;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setCurrentPi(float currentPi) {
        this.currentPi = currentPi;
    }

    public void setCurrentPr(int currentPr) {
        this.currentPr = currentPr;
    }

    /**
     * Replaces the LiveData object itself, so observers attached to the previous instance stay on
     * that instance and see no later values.
     */
    public void setCurrentRecordCount(MutableLiveData<Integer> currentRecordCount) {
        this.currentRecordCount = currentRecordCount;
    }

    public void setCurrentRr(int currentRr) {
        this.currentRr = currentRr;
    }

    public void setCurrentSpo2(int currentSpo2) {
        this.currentSpo2 = currentSpo2;
    }

    public void setPlaySpeed(int playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setPlayingTime(String playingTime) {
        this.playingTime = playingTime;
    }

    /**
     * setValue on MutableLiveData has to run on the main thread, so this setter inherits that
     * requirement.
     */
    public void setRealTimeData(ChartData CN368RealTimeData) {
        realTimeData.setValue(CN368RealTimeData);

        // A null chart or one with no items is still published, but the four current readings keep
        // their previous values. Otherwise each reading is taken from the final item, so a chart
        // of 50 items sets them from the item at index 49.
        if (CN368RealTimeData != null && !CN368RealTimeData.getItems().isEmpty()) {
            currentSpo2 = CN368RealTimeData.getItems().get(CN368RealTimeData.getItems().size() - 1).getSpo2();
            currentPr = CN368RealTimeData.getItems().get(CN368RealTimeData.getItems().size() - 1).getPr();
            currentRr = CN368RealTimeData.getItems().get(CN368RealTimeData.getItems().size() - 1).getRr();
            currentPi = CN368RealTimeData.getItems().get(CN368RealTimeData.getItems().size() - 1).getPi();
        }
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }
}
