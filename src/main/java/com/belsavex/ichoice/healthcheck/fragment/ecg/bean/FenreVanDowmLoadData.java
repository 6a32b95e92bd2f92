/*
 * Defines a plain mutable holder for a response envelope: an int status code, a text message, an
 * untyped info value and a list of nested record beans. Each record bean is a flat set of private
 * fields with one getter and one setter apiece. The getters and setters run no logic, do no checks
 * and do no conversion, so values come back exactly as they were stored. Nothing needs to be
 * called in any order, and no state is shared between instances.
 */
package com.belsavex.ichoice.healthcheck.fragment.ecg.bean;

import java.util.List;

/**
 * Values are filled only through the public setters. Anything never set keeps the Java default:
 * null for object and list fields, 0 for int fields.
 */
public class FenreVanDowmLoadData {

    /**
     * As an int this defaults to 0 when never set, so a bean that was never populated cannot be
     * told apart from one whose code was explicitly set to 0.
     */
    private int Code;
    /**
     * Typed as Object, so whatever value is stored comes back with no static type, and callers
     * must check or cast it before use.
     */
    private Object Info;
    private String Message;
    /**
     * Stays null until setData is called, so callers that iterate it must handle null as well as
     * an empty list.
     */
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public Object getInfo() {
        return Info;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Returns the stored list reference itself, so adding or removing through the result changes
     * this bean's data.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setInfo(Object Info) {
        this.Info = Info;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Stores the given reference without copying it, so later changes the caller makes to that
     * list show through getData.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Declared static, so records can be built and filled without an enclosing envelope instance,
     * for example when assembling a list to pass to setData.
     */
    public static class DataBean {

        /**
         * This and the other Object-typed fields carry no compile-time type, and every use of them
         * needs a runtime check or cast.
         */
        private Object AiDiagnosisResult;
        private int AiDiagnosisSoftVersionCode;
        private Object AiDiagnosisSoftVersionName;
        private Object AiDiagnosisTime;
        private int AiDiagnosisType;
        private Object AiPostStr;
        private Object AnalysisResult;
        /**
         * BaseLine, CreateTime, Duration, EcgData, EcgHR, LastUpdateTime, LogDate and SamplingRate
         * are kept as raw strings. Any numeric or date use means parsing them outside this bean,
         * which does no parsing.
         */
        private String BaseLine;
        /**
         * The int fields of this record also default to 0 when unset, so 0 cannot show that a
         * value was missing.
         */
        private int Coordinate;
        private String CreateTime;
        private int DelState;
        private Object DeviceId;
        private String DeviceName;
        private int DeviceType;
        private String Duration;
        private String EcgData;
        private String EcgHR;
        private Object EcgTimeStr;
        private int EndState;
        private int ExamDiastolic;
        private int ExamSystolic;
        /**
         * Only a plain int with no checks, so duplicate or negative ids are stored as given.
         */
        private int Id;
        private String LastUpdateTime;
        private String LinkId;
        private String LogDate;
        private int Pr;
        private Object Range;
        private Object ReportPath;
        private Object Rhythm;
        private String SamplingRate;
        private int Spo2;
        private int UserId;
        private Object Uuid;

        public Object getAiDiagnosisResult() {
            return AiDiagnosisResult;
        }

        public int getAiDiagnosisSoftVersionCode() {
            return AiDiagnosisSoftVersionCode;
        }

        public Object getAiDiagnosisSoftVersionName() {
            return AiDiagnosisSoftVersionName;
        }

        public Object getAiDiagnosisTime() {
            return AiDiagnosisTime;
        }

        public int getAiDiagnosisType() {
            return AiDiagnosisType;
        }

        public Object getAiPostStr() {
            return AiPostStr;
        }

        public Object getAnalysisResult() {
            return AnalysisResult;
        }

        public String getBaseLine() {
            return BaseLine;
        }

        public int getCoordinate() {
            return Coordinate;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public int getDelState() {
            return DelState;
        }

        public Object getDeviceId() {
            return DeviceId;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public int getDeviceType() {
            return DeviceType;
        }

        public String getDuration() {
            return Duration;
        }

        public String getEcgData() {
            return EcgData;
        }

        public String getEcgHR() {
            return EcgHR;
        }

        public Object getEcgTimeStr() {
            return EcgTimeStr;
        }

        public int getEndState() {
            return EndState;
        }

        public int getExamDiastolic() {
            return ExamDiastolic;
        }

        public int getExamSystolic() {
            return ExamSystolic;
        }

        public int getId() {
            return Id;
        }

        public String getLastUpdateTime() {
            return LastUpdateTime;
        }

        public String getLinkId() {
            return LinkId;
        }

        public String getLogDate() {
            return LogDate;
        }

        public int getPr() {
            return Pr;
        }

        public Object getRange() {
            return Range;
        }

        public Object getReportPath() {
            return ReportPath;
        }

        public Object getRhythm() {
            return Rhythm;
        }

        public String getSamplingRate() {
            return SamplingRate;
        }

        public int getSpo2() {
            return Spo2;
        }

        public int getUserId() {
            return UserId;
        }

        public Object getUuid() {
            return Uuid;
        }

        public void setAiDiagnosisResult(Object AiDiagnosisResult) {
            this.AiDiagnosisResult = AiDiagnosisResult;
        }

        public void setAiDiagnosisSoftVersionCode(int AiDiagnosisSoftVersionCode) {
            this.AiDiagnosisSoftVersionCode = AiDiagnosisSoftVersionCode;
        }

        public void setAiDiagnosisSoftVersionName(Object AiDiagnosisSoftVersionName) {
            this.AiDiagnosisSoftVersionName = AiDiagnosisSoftVersionName;
        }

        public void setAiDiagnosisTime(Object AiDiagnosisTime) {
            this.AiDiagnosisTime = AiDiagnosisTime;
        }

        public void setAiDiagnosisType(int AiDiagnosisType) {
            this.AiDiagnosisType = AiDiagnosisType;
        }

        public void setAiPostStr(Object AiPostStr) {
            this.AiPostStr = AiPostStr;
        }

        public void setAnalysisResult(Object AnalysisResult) {
            this.AnalysisResult = AnalysisResult;
        }

        public void setBaseLine(String BaseLine) {
            this.BaseLine = BaseLine;
        }

        public void setCoordinate(int Coordinate) {
            this.Coordinate = Coordinate;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setDelState(int DelState) {
            this.DelState = DelState;
        }

        public void setDeviceId(Object DeviceId) {
            this.DeviceId = DeviceId;
        }

        public void setDeviceName(String DeviceName) {
            this.DeviceName = DeviceName;
        }

        public void setDeviceType(int DeviceType) {
            this.DeviceType = DeviceType;
        }

        public void setDuration(String Duration) {
            this.Duration = Duration;
        }

        public void setEcgData(String EcgData) {
            this.EcgData = EcgData;
        }

        public void setEcgHR(String EcgHR) {
            this.EcgHR = EcgHR;
        }

        public void setEcgTimeStr(Object EcgTimeStr) {
            this.EcgTimeStr = EcgTimeStr;
        }

        public void setEndState(int EndState) {
            this.EndState = EndState;
        }

        /**
         * The parameter name differs from the field only by the case of its first letter, which
         * lets the bare assignment reach the field. If the parameter were renamed to exactly match
         * the field, this line would assign the parameter to itself unless it is changed to use
         * this.
         */
        public void setExamDiastolic(int examDiastolic) {
            ExamDiastolic = examDiastolic;
        }

        /**
         * Follows the same case-based naming as setExamDiastolic and carries the same renaming
         * hazard.
         */
        public void setExamSystolic(int examSystolic) {
            ExamSystolic = examSystolic;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setLastUpdateTime(String LastUpdateTime) {
            this.LastUpdateTime = LastUpdateTime;
        }

        public void setLinkId(String LinkId) {
            this.LinkId = LinkId;
        }

        public void setLogDate(String LogDate) {
            this.LogDate = LogDate;
        }

        public void setPr(int Pr) {
            this.Pr = Pr;
        }

        public void setRange(Object Range) {
            this.Range = Range;
        }

        public void setReportPath(Object ReportPath) {
            this.ReportPath = ReportPath;
        }

        public void setRhythm(Object Rhythm) {
            this.Rhythm = Rhythm;
        }

        /**
         * Also relies on the lowercase parameter name to write the field without this.
         */
        public void setSamplingRate(String samplingRate) {
            SamplingRate = samplingRate;
        }

        /**
         * Any int is accepted, including negatives or values out of a meaningful range, and
         * nothing here bounds it.
         */
        public void setSpo2(int Spo2) {
            this.Spo2 = Spo2;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        /**
         * Like the other setters, it replaces the stored reference with whatever it is given, null
         * included.
         */
        public void setUuid(Object Uuid) {
            this.Uuid = Uuid;
        }
    }
}
