/*
 * Gathers one health measurement record that can hold ECG, blood-oxygen and blood-pressure
 * readings side by side, together with device identity, sync state, AI diagnosis details and raw
 * or calibrated signal strings. It is a serializable bean with no logic: values come in through
 * the empty constructor plus setters, or all at once through the forty-one-argument constructor,
 * and leave through getters. Many fields are reachable under several method names, listed after
 * the regular accessors; each alias reads or writes the same storage, so mixing names on one
 * object stays consistent. The measureType field lies outside the constructor and must be set
 * separately.
 */
package app.model;

import java.io.Serializable;

public class HealthRecord implements Serializable{

    public static final long serialVersionUID = 1L;

	/**
	 * Only userId and equipmentType start as empty strings; the other reference fields begin null,
	 * and the explicit zeros given below to bloodOxygen, pi, pulseRate, RR and syncState match
	 * Java's own defaults.
	 */
	private String userId = "";

	private String equipmentType = "";

	private String uuid;
	private String ecgMeasureStartTime;
    private String ecgMeasureEndTime;
	/**
	 * Duration here is a string, separate from the integer duration field further down; nothing
	 * keeps the two in step.
	 */
	private String ecgDuration;
	private String ecgTime;
	private String ecgData;
	private String lastUpdateTime;
	private int decodeBpm;
	private String locale;
	private String analysisresult;
	private int ecgResult;
	private int PlotCoefficient;

	private String deviceName;
	private int bloodOxygen = 0;
	private int sys;//收缩压

	private int dia;//舒张压
	private String AiDiagnosisResult;
	/**
	 * Stored as a float and reached through getPerfusionIndex and setPerfusionIndex rather than a
	 * pi accessor.
	 */
	private float pi = 0; //灌注指数
	private int pulseRate = 0; //脉率
	/**
	 * Read and written through getRrInterval and setRrInterval; the constructor fills it from its
	 * rrInterval argument.
	 */
	private int RR = 0;//脉率间期

	/**
	 * Separate timestamps per measurement kind plus a general measureTime; none is derived from
	 * another, so each must be set on its own.
	 */
	private String oxMeasureTime;
	private String ecgMeasureTime;
	private String measureTime;
    private String bpMeasureTime;
	private String aiDiagnosisTime;

	private int aiDiagnosisSoftVersionCode;
	private String aiDiagnosisSoftVersionName;
	private int syncState = 0;
    /**
     * input_sys and input_dia are kept apart from sys and dia; no method copies one pair into the
     * other.
     */
    private int input_sys;
    private int input_dia;
	private String ppg;
	private String deviceId;
	/**
	 * Calibration, raw and sampling-rate values are all opaque strings; sampling_rate is never
	 * parsed, so a numeric rate must be formatted by the caller.
	 */
	private String calibration_parameter;
	private String original_data;
	private String calibration_data;
	private String sampling_rate;
	/**
	 * duration, baseLine and coordinate are plain integers with no unit or range enforced here.
	 */
	private int duration;
	private int baseLine;
	private int coordinate;
	public HealthRecord(){

	}

	/**
	 * Takes deviceId last although it is declared before the calibration fields, and maps
	 * perfusionIndex to pi and rrInterval to RR; every argument is stored as given, so a null
	 * userId or equipmentType overrides the empty defaults, while measureType is not a parameter
	 * and stays 0.
	 */
	public HealthRecord(String uuid, String userId, String ecgMeasureStartTime, String ecgMeasureEndTime, String ecgDuration, String ecgTime, String ecgData, String lastUpdateTime, int decodeBpm, String locale, String analysisresult, int ecgResult, int plotCoefficient, String equipmentType, String deviceName, int bloodOxygen, int sys, int dia, String aiDiagnosisResult, float perfusionIndex, int pulseRate, int rrInterval, String oxMeasureTime, String ecgMeasureTime, String measureTime, String bpMeasureTime, int syncState, String aiDiagnosisTime, int aiDiagnosisSoftVersionCode, String aiDiagnosisSoftVersionName,int input_sys,int input_dia, String ppg, String calibration_parameter, String original_data, String calibration_data, String sampling_rate, int duration, int baseLine, int coordinate, String deviceId) {
		this.uuid = uuid;
		this.userId = userId;
		this.ecgMeasureStartTime = ecgMeasureStartTime;
		this.ecgMeasureEndTime = ecgMeasureEndTime;
		this.ecgDuration = ecgDuration;
		this.ecgTime = ecgTime;
		this.ecgData = ecgData;
		this.lastUpdateTime = lastUpdateTime;
		this.decodeBpm = decodeBpm;
		this.locale = locale;
		this.analysisresult = analysisresult;
		this.ecgResult = ecgResult;
		PlotCoefficient = plotCoefficient;
		this.equipmentType = equipmentType;
		this.deviceName = deviceName;
		this.bloodOxygen = bloodOxygen;
		this.sys = sys;
		this.dia = dia;
		AiDiagnosisResult = aiDiagnosisResult;
		this.pi = perfusionIndex;
		this.pulseRate = pulseRate;
		RR = rrInterval;
		this.oxMeasureTime = oxMeasureTime;
		this.ecgMeasureTime = ecgMeasureTime;
		this.measureTime = measureTime;
        this.bpMeasureTime = bpMeasureTime;
		this.syncState = syncState;
		this.aiDiagnosisTime = aiDiagnosisTime;
		this.aiDiagnosisSoftVersionCode = aiDiagnosisSoftVersionCode;
		this.aiDiagnosisSoftVersionName = aiDiagnosisSoftVersionName;
		this.input_sys = input_sys;
		this.input_dia = input_dia;
		this.ppg = ppg;
		this.calibration_parameter = calibration_parameter;
		this.original_data = original_data;
		this.calibration_data = calibration_data;
		this.sampling_rate =  sampling_rate;
		this.duration = duration;
		this.baseLine = baseLine;
		this.coordinate = coordinate;
		this.deviceId = deviceId;
	}

	/**
	 * Returns input_dia, which is independent of getDia.
	 */
	public int getInputDia() {
		return input_dia;
	}

	/**
	 * One of three setters for original_data, along with setOriginalEcgData and
	 * setEcgOriginalData.
	 */
	public void setOriginalData(String original_data) {
		this.original_data = original_data;
	}

	public int getInputSys() {
		return input_sys;
	}

	public void setOxMeasureTime(String oxMeasureTime) {
		this.oxMeasureTime = oxMeasureTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setPerfusionIndex(float pi) {
		this.pi = pi;
	}

	public String getLocale() {
		return locale;
	}

	public void setPlotCoefficient(int plotCoefficient) {
		PlotCoefficient = plotCoefficient;
	}

	public String getMeasureTime() {
		return measureTime;
	}

	public void setPpg(String ppg) {
		this.ppg = ppg;
	}

	public String getOriginalData() {
		return original_data;
	}

	public void setPulseRate(int pulseRate) {
		this.pulseRate = pulseRate;
	}

	public void setRrInterval(int rrInterval) {
		RR = rrInterval;
	}

	public String getOxMeasureTime() {
		return oxMeasureTime;
	}

	public void setSamplingRate(String sampling_rate) {
		this.sampling_rate = sampling_rate;
	}

	public float getPerfusionIndex() {
		return pi;
	}

	public void setSyncState(int syncState) {
		this.syncState = syncState;
	}

	public void setSys(int sys) {
		this.sys = sys;
	}

	public int getPlotCoefficient() {
		return PlotCoefficient;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPpg() {
		return ppg;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getPulseRate() {
		return pulseRate;
	}

	public int getRrInterval() {
		return RR;
	}

	public String getSamplingRate() {
		return sampling_rate;
	}

	/**
	 * Reports the last value written by any of setSyncState, setStatus or setUploadFlag, since all
	 * three share this field.
	 */
	public int getSyncState() {
		return syncState;
	}

	public int getSys() {
		return sys;
	}

	public String getUserId() {
		return userId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setAiDiagnosisResult(String aiDiagnosisResult) {
		AiDiagnosisResult = aiDiagnosisResult;
	}

	public void setAiDiagnosisSoftVersionCode(int aiDiagnosisSoftVersionCode) {
		this.aiDiagnosisSoftVersionCode = aiDiagnosisSoftVersionCode;
	}

	public void setAiDiagnosisSoftVersionName(String aiDiagnosisSoftVersionName) {
		this.aiDiagnosisSoftVersionName = aiDiagnosisSoftVersionName;
	}

	public void setAiDiagnosisTime(String aiDiagnosisTime) {
		this.aiDiagnosisTime = aiDiagnosisTime;
	}

	public void setAnalysisresult(String analysisresult) {
		this.analysisresult = analysisresult;
	}

	public void setBaseLine(int baseLine) {
		this.baseLine = baseLine;
	}

	public void setBloodOxygen(int bloodOxygen) {
		this.bloodOxygen = bloodOxygen;
	}

	public String getAiDiagnosisResult() {
		return AiDiagnosisResult;
	}

    public void setBpMeasureTime(String bpMeasureTime) {
        this.bpMeasureTime = bpMeasureTime;
    }

    public int getAiDiagnosisSoftVersionCode() {
		return aiDiagnosisSoftVersionCode;
	}

	public void setCalibrationData(String calibration_data) {
		this.calibration_data = calibration_data;
	}

	public String getAiDiagnosisSoftVersionName() {
		return aiDiagnosisSoftVersionName;
	}

	public void setCalibrationParameter(String calibration_parameter) {
		this.calibration_parameter = calibration_parameter;
	}

	public String getAiDiagnosisTime() {
		return aiDiagnosisTime;
	}

	public void setCoordinate(int coordinate) {
		this.coordinate = coordinate;
	}

	public String getAnalysisresult() {
		return analysisresult;
	}

	public void setDecodeBpm(int decodeBpm) {
		this.decodeBpm = decodeBpm;
	}

	public int getBaseLine() {
		return baseLine;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Same value getSpo2 and getOxValue return.
	 */
	public int getBloodOxygen() {
		return bloodOxygen;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

    public String getBpMeasureTime() {
        return bpMeasureTime;
    }

    public void setDia(int dia) {
		this.dia = dia;
	}

	public String getCalibrationData() {
		return calibration_data;
	}

	public String getCalibrationParameter() {
		return calibration_parameter;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getCoordinate() {
		return coordinate;
	}

	public int getDecodeBpm() {
		return decodeBpm;
	}

	public void setEcgData(String ecgData) {
		this.ecgData = ecgData;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setEcgDuration(String ecgDuration) {
		this.ecgDuration = ecgDuration;
	}

    public void setEcgMeasureEndTime(String ecgMeasureEndTime) {
        this.ecgMeasureEndTime = ecgMeasureEndTime;
    }

    public String getDeviceName() {
		return deviceName;
	}

	public int getDia() {
		return dia;
	}

    public void setEcgMeasureStartTime(String ecgMeasureStartTime) {
        this.ecgMeasureStartTime = ecgMeasureStartTime;
    }

    public int getDuration() {
		return duration;
	}

	public void setEcgMeasureTime(String ecgMeasureTime) {
		this.ecgMeasureTime = ecgMeasureTime;
	}

	public String getEcgData() {
		return ecgData;
	}

	public void setEcgResult(int ecgResult) {
		this.ecgResult = ecgResult;
	}

	public String getEcgDuration() {
		return ecgDuration;
	}

	public void setEcgTime(String ecgTime) {
		this.ecgTime = ecgTime;
	}

    public String getEcgMeasureEndTime() {
        return ecgMeasureEndTime;
    }

    public void setEquipmentType(String equipmentType) {
		this.equipmentType = equipmentType;
	}

    public String getEcgMeasureStartTime() {
        return ecgMeasureStartTime;
    }

    public void setInputDia(int input_dia) {
        this.input_dia = input_dia;
    }

    public String getEcgMeasureTime() {
		return ecgMeasureTime;
	}

    public void setInputSys(int input_sys) {
        this.input_sys = input_sys;
    }

    public int getEcgResult() {
		return ecgResult;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getEcgTime() {
		return ecgTime;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getEquipmentType() {
		return equipmentType;
	}

	public void setMeasureTime(String measureTime) {
		this.measureTime = measureTime;
	}

    // Other names the callers use for the same fields.

    /** Measurement kind a device reports with the record; kept on the object only. */
    private int measureType;

    /**
     * Returns 0 unless setMeasureType has been called, because neither constructor assigns it.
     */
    public int getMeasureType() {
        return measureType;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    /**
     * The record id is the uuid itself; setUuid changes what this returns.
     */
    public String getRecordId() {
        return uuid;
    }

    /**
     * Writes equipmentType, readable through getEquipmentType.
     */
    public void setDeviceType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    /**
     * Gain and PlotCoefficient are one field; getPlotCoefficient returns what is set here.
     */
    public void setGain(int plotCoefficient) {
        this.PlotCoefficient = plotCoefficient;
    }

    /**
     * Differs from setBaseLine only in letter case; both write baseLine.
     */
    public void setBaseline(int baseLine) {
        this.baseLine = baseLine;
    }

    /**
     * Same store as setSamplingRate; the rate remains a string.
     */
    public void setSampleRate(String sampling_rate) {
        this.sampling_rate = sampling_rate;
    }

    /**
     * setStatus and setUploadFlag both write syncState, so a caller using either name overwrites a
     * value set through the other or through setSyncState.
     */
    public void setStatus(int syncState) {
        this.syncState = syncState;
    }

    public void setUploadFlag(int syncState) {
        this.syncState = syncState;
    }

    /**
     * Start and end dates come from the ECG start and end times; this class keeps no separate date
     * fields.
     */
    public String getStartDate() {
        return ecgMeasureStartTime;
    }

    public void setStartTime(String ecgMeasureStartTime) {
        this.ecgMeasureStartTime = ecgMeasureStartTime;
    }

    public String getEndDate() {
        return ecgMeasureEndTime;
    }

    public void setEndTime(String ecgMeasureEndTime) {
        this.ecgMeasureEndTime = ecgMeasureEndTime;
    }

    /**
     * Returns measureTime, the general measurement timestamp, not the ECG, oxygen or pressure
     * specific ones.
     */
    public String getMeasureDate() {
        return measureTime;
    }

    /**
     * Here the create time writes measureTime, whereas EcgData.setCreateTime writes
     * lastUpdateTime; moving data between the two types by these names lands in different fields.
     */
    public void setCreateTime(String measureTime) {
        this.measureTime = measureTime;
    }

    /**
     * Writes lastUpdateTime, the field getLastUpdateTime reads.
     */
    public void setUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * getSpo2, getOxValue and getBloodOxygen all read bloodOxygen.
     */
    public int getSpo2() {
        return bloodOxygen;
    }

    public void setSpo2(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getOxValue() {
        return bloodOxygen;
    }

    /**
     * Writes decodeBpm, read back with getDecodeBpm.
     */
    public void setHeartRate(int decodeBpm) {
        this.decodeBpm = decodeBpm;
    }

    /**
     * Writes sys, the same field setSys writes and getSys reads.
     */
    public void setSystolic(int sys) {
        this.sys = sys;
    }

    public void setDiastolic(int dia) {
        this.dia = dia;
    }

    public void setOriginalEcgData(String original_data) {
        this.original_data = original_data;
    }

    public void setEcgOriginalData(String original_data) {
        this.original_data = original_data;
    }

    /**
     * Same field as setPpg; getPpg returns it.
     */
    public void setPpgData(String ppg) {
        this.ppg = ppg;
    }

    /**
     * Capital-R alias of setAnalysisresult; both write analysisresult.
     */
    public void setAnalysisResult(String analysisresult) {
        this.analysisresult = analysisresult;
    }
}
