/*
 * Carries one ECG measurement as a serializable bean: timing strings, the raw waveform text,
 * decoded heart rate, analysis and AI diagnosis fields, and an upload flag. Callers either fill it
 * field by field after the empty constructor or pass every value to the full constructor at once.
 * A second set of accessors near the end reads and writes the same fields under other names, so a
 * value set through one name is seen through its partner. No accessor validates or converts
 * anything; each just stores or returns a reference or a primitive.
 */
package app.model;

import java.io.Serializable;

public class EcgData implements Serializable {

	/**
	 * Declared explicitly so Java serialization uses this value rather than one computed from the
	 * class shape, which would shift whenever members are edited.
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * Only userId and equipmentType start as empty strings; every other reference field is null
	 * and every int is zero until set.
	 */
	private String userId = "";

	private String equipmentType = "";

	private String uuid;
	private String startDate;
	private String endDate;
	private String measureTime;
	private int upLoadFlag;
	private String ecgTime;
	private String ecgData;
	private String lastUpdateTime;
	private int decodeBpm;
	private String locale;
	private String analysisresult;
	private int ecgResult;
	/**
	 * Capitalised name, so its setter and the constructor assign it without this., which works
	 * because no parameter shares the spelling.
	 */
	private int PlotCoefficient;

	private String aiDiagnosisTime;
	private int aiDiagnosisSoftVersionCode;
	private String aiDiagnosisSoftVersionName;
	private String AiDiagnosisResult;

	public EcgData() {

	}

	public void setDecodeBpm(int decodeBpm) {
		this.decodeBpm = decodeBpm;
	}

	public void setEcgData(String ecgData) {
		this.ecgData = ecgData;
	}

	public void setEcgResult(int ecgResult) {
		this.ecgResult = ecgResult;
	}

	public void setEcgTime(String ecgTime) {
		this.ecgTime = ecgTime;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEquipmentType(String equipmentType) {
		this.equipmentType = equipmentType;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setMeasureTime(String measureTime) {
		this.measureTime = measureTime;
	}

	public void setPlotCoefficient(int plotCoefficient) {
		PlotCoefficient = plotCoefficient;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setUpLoadFlag(int upLoadFlag) {
		this.upLoadFlag = upLoadFlag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAiDiagnosisResult() {
		return AiDiagnosisResult;
	}

	public int getAiDiagnosisSoftVersionCode() {
		return aiDiagnosisSoftVersionCode;
	}

	public String getAiDiagnosisSoftVersionName() {
		return aiDiagnosisSoftVersionName;
	}

	public String getAiDiagnosisTime() {
		return aiDiagnosisTime;
	}

	public String getAnalysisresult() {
		return analysisresult;
	}

	public int getDecodeBpm() {
		return decodeBpm;
	}

	public String getEcgData() {
		return ecgData;
	}

	public int getEcgResult() {
		return ecgResult;
	}

	public String getEcgTime() {
		return ecgTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEquipmentType() {
		return equipmentType;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getLocale() {
		return locale;
	}

	public String getMeasureTime() {
		return measureTime;
	}

	public int getPlotCoefficient() {
		return PlotCoefficient;
	}

	public String getStartDate() {
		return startDate;
	}

	public int getUpLoadFlag() {
		return upLoadFlag;
	}

	public String getUserId() {
		return userId;
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public String toString() {
		// Lists every field except ecgData, so the waveform text never appears in the output; null
		// fields print as the word null.
		return "EcgData{" +
				"uuid='" + uuid + '\'' +
				", userId='" + userId + '\'' +
				", startDate='" + startDate + '\'' +
				", endDate='" + endDate + '\'' +
				", measureTime='" + measureTime + '\'' +
				", upLoadFlag=" + upLoadFlag +
				", ecgTime='" + ecgTime + '\'' +
				", lastUpdateTime='" + lastUpdateTime + '\'' +
				", decodeBpm=" + decodeBpm +
				", locale='" + locale + '\'' +
				", analysisresult='" + analysisresult + '\'' +
				", ecgResult=" + ecgResult +
				", PlotCoefficient=" + PlotCoefficient +
				", equipmentType='" + equipmentType + '\'' +
				", aiDiagnosisTime='" + aiDiagnosisTime + '\'' +
				", aiDiagnosisSoftVersionCode=" + aiDiagnosisSoftVersionCode +
				", aiDiagnosisSoftVersionName='" + aiDiagnosisSoftVersionName + '\'' +
				", AiDiagnosisResult='" + AiDiagnosisResult + '\'' +
				'}';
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

    /**
     * Assigns all nineteen instance fields straight from the arguments, nulls included, so the
     * empty-string defaults of userId and equipmentType are lost if null is passed.
     */
    public EcgData(String uuid, String userId, String startDate, String endDate, String measureTime, int upLoadFlag, String ecgTime, String ecgData, String lastUpdateTime, int decodeBpm, String locale, String analysisresult, int ecgResult, int plotCoefficient, String equipmentType, String aiDiagnosisTime, int aiDiagnosisSoftVersionCode, String aiDiagnosisSoftVersionName, String aiDiagnosisResult) {
        this.uuid = uuid;
        this.userId = userId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.measureTime = measureTime;
        this.upLoadFlag = upLoadFlag;
        this.ecgTime = ecgTime;
        this.ecgData = ecgData;
        this.lastUpdateTime = lastUpdateTime;
        this.decodeBpm = decodeBpm;
        this.locale = locale;
        this.analysisresult = analysisresult;
        this.ecgResult = ecgResult;
        PlotCoefficient = plotCoefficient;
        this.equipmentType = equipmentType;
        this.aiDiagnosisTime = aiDiagnosisTime;
        this.aiDiagnosisSoftVersionCode = aiDiagnosisSoftVersionCode;
        this.aiDiagnosisSoftVersionName = aiDiagnosisSoftVersionName;
        AiDiagnosisResult = aiDiagnosisResult;
    }

    // Other names the callers use for the same fields.

    public int getHeartRate() {
        // Reads the same decodeBpm that getDecodeBpm returns; setHeartRate below and setDecodeBpm
        // both write it.
        return decodeBpm;
    }

    public void setHeartRate(int decodeBpm) {
        this.decodeBpm = decodeBpm;
    }

    public String getAnalysisResult() {
        return analysisresult;
    }

    /**
     * Stores into analysisresult, the field read by getAnalysisresult and getAnalysisResult; no
     * JSON parsing or check happens here.
     */
    public void setAnalysisJson(String analysisresult) {
        this.analysisresult = analysisresult;
    }

    /**
     * Writes ecgTime, the same field setEcgTime sets, despite the different name.
     */
    public void setRecordInfo(String ecgTime) {
        this.ecgTime = ecgTime;
    }

    /**
     * Writes lastUpdateTime; in this class the create-time name and the update time share one
     * field.
     */
    public void setCreateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Writes ecgResult, so a status set here is what getEcgResult reports.
     */
    public void setStatus(int ecgResult) {
        this.ecgResult = ecgResult;
    }

    /**
     * Same field as setUpLoadFlag; the two differ only in spelling.
     */
    public void setUploadState(int upLoadFlag) {
        this.upLoadFlag = upLoadFlag;
    }
}
