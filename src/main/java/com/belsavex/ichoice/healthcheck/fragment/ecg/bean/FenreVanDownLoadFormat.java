/*
 * Plain data holder for a response with a numeric code, a message, an untyped info value and a
 * list of records, each a DataBean with fields such as EcgData, Spo2, device details and time
 * strings. Every accessor stores or returns its field directly, with no validation, copying or
 * conversion. Unset int fields read as 0 and unset reference fields as null.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg.bean;

import java.util.List;

public class FenreVanDownLoadFormat {

    private int Code;
    private String Message;
    /**
     * Typed Object, so callers must check the runtime type of whatever was stored before casting
     * it.
     */
    private Object Info;
    private List<DataBean> Data;


    public int getCode() {
        return Code;
    }

    /**
     * Stores any int, negative values included; there is no range check.
     */
    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public Object getInfo() {
        return Info;
    }

    public void setInfo(Object Info) {
        this.Info = Info;
    }

    /**
     * Returns the stored list itself, which is null until setData is called, so callers should not
     * assume an empty list.
     */
    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getData.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so records can be created without an outer FenreVanDownLoadFormat instance.
     */
    public static class DataBean {

        /**
         * Id, DeviceType, DelState, UserId, Spo2, Pr, EndState and Coordinate are int and default
         * to 0, so a value never set cannot be told apart from a stored 0.
         */
        private int Id;
        /**
         * LogDate, CreateTime and LastUpdateTime are held as plain strings; no date parsing or
         * format check happens in this class.
         */
        private String LogDate;
        /**
         * EcgData is kept as one string and returned unchanged; splitting or decoding it is left
         * to callers.
         */
        private String EcgData;
        /**
         * AiPostStr, Range, ReportPath, Uuid, DeviceId and the other Object fields take any
         * runtime type, so a cast without an instanceof check can throw ClassCastException.
         */
        private Object AiPostStr;
        private Object AiDiagnosisTime;
        private Object AiDiagnosisResult;
        private Object AnalysisResult;
        private Object DeviceId;
        private int DeviceType;
        private String DeviceName;
        private int DelState;
        private int UserId;
        /**
         * Duration, EcgHR and BaseLine are strings, unlike the int Spo2 and Pr, so numeric use of
         * them needs parsing plus a check for null or non-numeric text.
         */
        private String Duration;
        private String CreateTime;
        private String LastUpdateTime;
        private int Spo2;
        private int Pr;
        private String EcgHR;
        private Object Range;
        private int EndState;
        private int Coordinate;
        private Object ReportPath;
        private Object Uuid;
        private String LinkId;
        private String BaseLine;
        private Object EcgTimeStr;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getLogDate() {
            return LogDate;
        }

        public void setLogDate(String LogDate) {
            this.LogDate = LogDate;
        }

        public String getEcgData() {
            return EcgData;
        }

        public void setEcgData(String EcgData) {
            this.EcgData = EcgData;
        }

        public Object getAiPostStr() {
            return AiPostStr;
        }

        public void setAiPostStr(Object AiPostStr) {
            this.AiPostStr = AiPostStr;
        }

        public Object getAiDiagnosisTime() {
            return AiDiagnosisTime;
        }

        public void setAiDiagnosisTime(Object AiDiagnosisTime) {
            this.AiDiagnosisTime = AiDiagnosisTime;
        }

        public Object getAiDiagnosisResult() {
            return AiDiagnosisResult;
        }

        public void setAiDiagnosisResult(Object AiDiagnosisResult) {
            this.AiDiagnosisResult = AiDiagnosisResult;
        }

        public Object getAnalysisResult() {
            return AnalysisResult;
        }

        public void setAnalysisResult(Object AnalysisResult) {
            this.AnalysisResult = AnalysisResult;
        }

        public Object getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(Object DeviceId) {
            this.DeviceId = DeviceId;
        }

        public int getDeviceType() {
            return DeviceType;
        }

        public void setDeviceType(int DeviceType) {
            this.DeviceType = DeviceType;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public void setDeviceName(String DeviceName) {
            this.DeviceName = DeviceName;
        }

        public int getDelState() {
            return DelState;
        }

        public void setDelState(int DelState) {
            this.DelState = DelState;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String Duration) {
            this.Duration = Duration;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getLastUpdateTime() {
            return LastUpdateTime;
        }

        public void setLastUpdateTime(String LastUpdateTime) {
            this.LastUpdateTime = LastUpdateTime;
        }

        public int getSpo2() {
            return Spo2;
        }

        public void setSpo2(int Spo2) {
            this.Spo2 = Spo2;
        }

        public int getPr() {
            return Pr;
        }

        public void setPr(int Pr) {
            this.Pr = Pr;
        }

        public String getEcgHR() {
            return EcgHR;
        }

        public void setEcgHR(String EcgHR) {
            this.EcgHR = EcgHR;
        }

        public Object getRange() {
            return Range;
        }

        public void setRange(Object Range) {
            this.Range = Range;
        }

        public int getEndState() {
            return EndState;
        }

        public void setEndState(int EndState) {
            this.EndState = EndState;
        }

        public int getCoordinate() {
            return Coordinate;
        }

        public void setCoordinate(int Coordinate) {
            this.Coordinate = Coordinate;
        }

        public Object getReportPath() {
            return ReportPath;
        }

        public void setReportPath(Object ReportPath) {
            this.ReportPath = ReportPath;
        }

        public Object getUuid() {
            return Uuid;
        }

        public void setUuid(Object Uuid) {
            this.Uuid = Uuid;
        }

        public String getLinkId() {
            return LinkId;
        }

        public void setLinkId(String LinkId) {
            this.LinkId = LinkId;
        }

        public String getBaseLine() {
            return BaseLine;
        }

        public void setBaseLine(String BaseLine) {
            this.BaseLine = BaseLine;
        }

        public Object getEcgTimeStr() {
            return EcgTimeStr;
        }

        /**
         * Like every setter here, stores the value as given, including null.
         */
        public void setEcgTimeStr(Object EcgTimeStr) {
            this.EcgTimeStr = EcgTimeStr;
        }
    }
}
