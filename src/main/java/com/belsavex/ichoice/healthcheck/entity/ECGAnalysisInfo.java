/*
 * Holds one set of integer results as a mutable bean: 92 public int fields, each with a getter
 * that returns it and a setter that overwrites it, plus a toString that prints them all. Nothing
 * in the class computes, validates or links values, so the code that fills an instance decides
 * what each number means and in which unit. Because the fields are public, callers can read or
 * write them directly or through the accessors, and both routes touch the same storage. No order
 * of calls is required: any field can be set at any time, and an unset field stays 0.
 */
package com.belsavex.ichoice.healthcheck.entity;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and a new instance has
 * every field at the int default of 0. That default cannot be told apart from a stored result of
 * 0. There is no equals or hashCode override, so instances compare by identity: equals is true
 * only for the same object, even when all 92 values match.
 */
public class ECGAnalysisInfo {
    /**
     * These fields share the HRV_TIME_ALL_ prefix and, like every field here, are plain ints.
     * Whoever sets them must scale or truncate any fractional result, and the class records no
     * unit or scale.
     */
    public int HRV_TIME_ALL_HRV78125;
    public int HRV_TIME_ALL_SDNN;
    public int HRV_TIME_ALL_SDANN;
    public int HRV_TIME_ALL_RMSSD;
    public int HRV_TIME_ALL_SDSD;
    public int HRV_TIME_ALL_NN50;
    public int HRV_TIME_ALL_PNN50;
    public int HRV_TIME_ALL_SDNNIndex;
    public int HRV_TIME_ALL_PNN;
    public int HRV_TIME_ALL_NN_MeanRR;
    public int HRV_TIME_ALL_NN_MaxRR;
    public int HRV_TIME_ALL_NN_MinRR;
    public int HRV_TIME_ALL_TINN;
    /**
     * Stored as any int with no range enforced, so a level outside the producer's scale is kept
     * exactly as given.
     */
    public int HRV_MentalStressLevel;

    /**
     * Its setter parameter is spelled numTotal, so the assignment there needs no this qualifier.
     * The field keeps the capitalised name NumTotal.
     */
    public int NumTotal;
    /**
     * HR and the three RR_ values are independent. Nothing keeps RR_Min at or below RR_Mean and
     * RR_Max, and no setter recomputes one from another.
     */
    public int HR;
    public int RR_Mean;
    public int RR_Max;
    public int RR_Min;
    /**
     * The TYPICAL_ fields come in START and FINAL pairs for P, QRS and T. No check keeps a START
     * at or below its FINAL, or the pairs in any order, so a caller comparing them must handle
     * reversed or zero positions itself.
     */
    public int TYPICAL_P_START_LOCATION;
    public int TYPICAL_P_FINAL_LOCATION;
    public int TYPICAL_QRS_START_LOCATION;
    public int TYPICAL_QRS_FINAL_LOCATION;
    public int TYPICAL_T_START_LOCATION;
    public int TYPICAL_T_FINAL_LOCATION;

    /**
     * The six interval fields are stored apart from the TYPICAL_ locations. None is derived here
     * from a START and FINAL pair, so changing a location leaves these untouched.
     */
    public int PRInterval;
    public int QTInterval;
    public int QTcInterval;
    public int PInterval;
    public int QRSInterval;
    public int TInterval;

    /**
     * The MV fields are independent ints, and QRSMV is not kept equal to any combination of QMV,
     * RMV and SMV.
     */
    public int PMV;
    public int QRSMV;
    public int QMV;
    public int RMV;
    public int SMV;
    public int TMV;
    /**
     * ST and the seven numbered ST fields are distinct slots whose digits are only part of the
     * names. Nothing links their values, and a negative value is stored like any other.
     */
    public int ST;
    public int ST0;
    public int ST1;
    public int ST2;
    public int ST20;
    public int ST40;
    public int ST60;
    public int ST80;

    /**
     * The rhythm fields form parallel S and V families with matching suffixes: ONE, GEMINATE,
     * BIGEMINY, TRIGEMINY_F, TRIGEMINY_T, QUADRIGEMINY and TACHYCARDIA. The parents RHYTHM_ARRHY,
     * RHYTHM_ARRHY_S and RHYTHM_ARRHY_V are not computed from their children, and each is set on
     * its own.
     */
    public int RHYTHM_ARRHY;
    public int RHYTHM_ARRHY_S;
    public int RHYTHM_ARRHY_S_ONE;
    public int RHYTHM_ARRHY_S_GEMINATE;
    public int RHYTHM_ARRHY_S_BIGEMINY;
    public int RHYTHM_ARRHY_S_TRIGEMINY_F;
    public int RHYTHM_ARRHY_S_TRIGEMINY_T;
    public int RHYTHM_ARRHY_S_QUADRIGEMINY;
    public int RHYTHM_ARRHY_S_TACHYCARDIA;
    public int RHYTHM_ARRHY_V;
    /**
     * RHYTHM_ARRHY_RONT has no S counterpart. It sits between RHYTHM_ARRHY_V and the V subtypes,
     * and toString repeats that order.
     */
    public int RHYTHM_ARRHY_RONT;
    public int RHYTHM_ARRHY_V_ONE;
    public int RHYTHM_ARRHY_V_GEMINATE;
    public int RHYTHM_ARRHY_V_BIGEMINY;
    public int RHYTHM_ARRHY_V_TRIGEMINY_F;
    public int RHYTHM_ARRHY_V_TRIGEMINY_T;
    public int RHYTHM_ARRHY_V_QUADRIGEMINY;
    public int RHYTHM_ARRHY_V_TACHYCARDIA;
    /**
     * The escape-beat fields split again into S and V. Each of ACC, NORMAL and BREADY has a
     * companion _HEARTBEAT field, giving two values per category that must be set separately.
     */
    public int RHYTHM_ESCAPEBEAT;
    public int RHYTHM_ESCAPEBEAT_S;
    public int RHYTHM_ESCAPEBEAT_S_ACC;
    public int RHYTHM_ESCAPEBEAT_S_ACC_HEARTBEAT;
    public int RHYTHM_ESCAPEBEAT_S_NORMAL;
    public int RHYTHM_ESCAPEBEAT_S_NORMAL_HEARTBEAT;
    public int RHYTHM_ESCAPEBEAT_S_BREADY;
    public int RHYTHM_ESCAPEBEAT_S_BREADY_HEARTBEAT;
    public int RHYTHM_ESCAPEBEAT_V;
    public int RHYTHM_ESCAPEBEAT_V_ACC;
    public int RHYTHM_ESCAPEBEAT_V_ACC_HEARTBEAT;
    public int RHYTHM_ESCAPEBEAT_V_NORMAL;
    public int RHYTHM_ESCAPEBEAT_V_NORMAL_HEARTBEAT;
    public int RHYTHM_ESCAPEBEAT_V_BREADY;
    public int RHYTHM_ESCAPEBEAT_V_BREADY_HEARTBEAT;
    /**
     * Java names are case-sensitive, so RHYTHM_A_Af, RHYTHM_A_AF, RHYTHM_A_Vf and RHYTHM_A_VF are
     * four separate fields with four accessor pairs. Setting one leaves its differently cased twin
     * unchanged.
     */
    public int RHYTHM_A_Af;
    public int RHYTHM_A_AF;
    public int RHYTHM_A_Vf;
    public int RHYTHM_A_VF;
    /**
     * The HR_ and N_ groups run in parallel: ACC, BRADY and SHUTDOWN appear in both, while ARRHY
     * appears only under N_. Each field is separate storage.
     */
    public int RHYTHM_HR_ACC;
    public int RHYTHM_HR_BRADY;
    public int RHYTHM_HR_SHUTDOWN;
    public int RHYTHM_N_SHUTDOWN;
    public int RHYTHM_N_ACC;
    public int RHYTHM_N_BRADY;
    public int RHYTHM_N_ARRHY;
    // ECG
    public int ARRHYTHMIA_CONCLUSION;
    public int ECG_CONCLUSION;
    /**
     * RHYTHM_I is the last declared field, and toString prints it just before the HRV_TIME_ALL_
     * block.
     */
    public int RHYTHM_I;



    /**
     * The getters below return the public field as is, with no conversion or default substitution.
     * Reading the field directly gives the same value.
     */
    public int getHRV_TIME_ALL_HRV78125() {
        return HRV_TIME_ALL_HRV78125;
    }

    public int getHRV_TIME_ALL_SDNN() {
        return HRV_TIME_ALL_SDNN;
    }

    public int getHRV_TIME_ALL_SDANN() {
        return HRV_TIME_ALL_SDANN;
    }

    public int getHRV_TIME_ALL_RMSSD() {
        return HRV_TIME_ALL_RMSSD;
    }

    public int getHRV_TIME_ALL_SDSD() {
        return HRV_TIME_ALL_SDSD;
    }

    public int getHRV_TIME_ALL_NN50() {
        return HRV_TIME_ALL_NN50;
    }

    public int getHRV_TIME_ALL_PNN50() {
        return HRV_TIME_ALL_PNN50;
    }

    public int getHRV_TIME_ALL_SDNNIndex() {
        return HRV_TIME_ALL_SDNNIndex;
    }

    public int getHRV_TIME_ALL_PNN() {
        return HRV_TIME_ALL_PNN;
    }

    public int getHRV_TIME_ALL_NN_MeanRR() {
        return HRV_TIME_ALL_NN_MeanRR;
    }

    public int getHRV_TIME_ALL_NN_MaxRR() {
        return HRV_TIME_ALL_NN_MaxRR;
    }

    public int getHRV_TIME_ALL_NN_MinRR() {
        return HRV_TIME_ALL_NN_MinRR;
    }

    public int getHRV_TIME_ALL_TINN() {
        return HRV_TIME_ALL_TINN;
    }

    /**
     * HRV_MentalStressLevel lacks the HRV_TIME_ALL_ prefix but is read the same way as the block
     * above.
     */
    public int getHRV_MentalStressLevel() {
        return HRV_MentalStressLevel;
    }

    /**
     * getNumTotal keeps the capital N of the field name, so the accessor and field share the same
     * capitalised stem.
     */
    public int getNumTotal() {
        return NumTotal;
    }

    public int getHR() {
        return HR;
    }

    public int getRR_Mean() {
        return RR_Mean;
    }

    public int getRR_Max() {
        return RR_Max;
    }

    public int getRR_Min() {
        return RR_Min;
    }

    /**
     * Each TYPICAL_ getter returns one end of a pair independently. Nothing here computes a
     * difference between START and FINAL or checks that both were set.
     */
    public int getTYPICAL_P_START_LOCATION() {
        return TYPICAL_P_START_LOCATION;
    }

    public int getTYPICAL_P_FINAL_LOCATION() {
        return TYPICAL_P_FINAL_LOCATION;
    }

    public int getTYPICAL_QRS_START_LOCATION() {
        return TYPICAL_QRS_START_LOCATION;
    }

    public int getTYPICAL_QRS_FINAL_LOCATION() {
        return TYPICAL_QRS_FINAL_LOCATION;
    }

    public int getTYPICAL_T_START_LOCATION() {
        return TYPICAL_T_START_LOCATION;
    }

    public int getTYPICAL_T_FINAL_LOCATION() {
        return TYPICAL_T_FINAL_LOCATION;
    }

    /**
     * The interval getters do not derive anything from the TYPICAL_ locations; they only return
     * what was last set.
     */
    public int getPRInterval() {
        return PRInterval;
    }

    public int getQTInterval() {
        return QTInterval;
    }

    public int getQTcInterval() {
        return QTcInterval;
    }

    public int getPInterval() {
        return PInterval;
    }

    public int getQRSInterval() {
        return QRSInterval;
    }

    public int getTInterval() {
        return TInterval;
    }

    public int getPMV() {
        return PMV;
    }

    public int getQRSMV() {
        return QRSMV;
    }

    public int getQMV() {
        return QMV;
    }

    public int getRMV() {
        return RMV;
    }

    public int getSMV() {
        return SMV;
    }

    public int getTMV() {
        return TMV;
    }

    /**
     * getST and getST0 return different fields, so the bare ST is not an alias for ST0.
     */
    public int getST() {
        return ST;
    }

    public int getST0() {
        return ST0;
    }

    public int getST1() {
        return ST1;
    }

    public int getST2() {
        return ST2;
    }

    public int getST20() {
        return ST20;
    }

    public int getST40() {
        return ST40;
    }

    public int getST60() {
        return ST60;
    }

    public int getST80() {
        return ST80;
    }

    /**
     * getRHYTHM_ARRHY returns its own stored value even when every S and V subtype is 0, and the
     * reverse also holds.
     */
    public int getRHYTHM_ARRHY() {
        return RHYTHM_ARRHY;
    }

    public int getRHYTHM_ARRHY_S() {
        return RHYTHM_ARRHY_S;
    }

    public int getRHYTHM_ARRHY_S_ONE() {
        return RHYTHM_ARRHY_S_ONE;
    }

    public int getRHYTHM_ARRHY_S_GEMINATE() {
        return RHYTHM_ARRHY_S_GEMINATE;
    }

    public int getRHYTHM_ARRHY_S_BIGEMINY() {
        return RHYTHM_ARRHY_S_BIGEMINY;
    }

    public int getRHYTHM_ARRHY_S_TRIGEMINY_F() {
        return RHYTHM_ARRHY_S_TRIGEMINY_F;
    }

    public int getRHYTHM_ARRHY_S_TRIGEMINY_T() {
        return RHYTHM_ARRHY_S_TRIGEMINY_T;
    }

    public int getRHYTHM_ARRHY_S_QUADRIGEMINY() {
        return RHYTHM_ARRHY_S_QUADRIGEMINY;
    }

    public int getRHYTHM_ARRHY_S_TACHYCARDIA() {
        return RHYTHM_ARRHY_S_TACHYCARDIA;
    }

    /**
     * getRHYTHM_ARRHY_V returns only the V parent. RHYTHM_ARRHY_RONT and each V subtype are read
     * through their own getters.
     */
    public int getRHYTHM_ARRHY_V() {
        return RHYTHM_ARRHY_V;
    }

    public int getRHYTHM_ARRHY_RONT() {
        return RHYTHM_ARRHY_RONT;
    }

    public int getRHYTHM_ARRHY_V_ONE() {
        return RHYTHM_ARRHY_V_ONE;
    }

    public int getRHYTHM_ARRHY_V_GEMINATE() {
        return RHYTHM_ARRHY_V_GEMINATE;
    }

    public int getRHYTHM_ARRHY_V_BIGEMINY() {
        return RHYTHM_ARRHY_V_BIGEMINY;
    }

    public int getRHYTHM_ARRHY_V_TRIGEMINY_F() {
        return RHYTHM_ARRHY_V_TRIGEMINY_F;
    }

    public int getRHYTHM_ARRHY_V_TRIGEMINY_T() {
        return RHYTHM_ARRHY_V_TRIGEMINY_T;
    }

    public int getRHYTHM_ARRHY_V_QUADRIGEMINY() {
        return RHYTHM_ARRHY_V_QUADRIGEMINY;
    }

    public int getRHYTHM_ARRHY_V_TACHYCARDIA() {
        return RHYTHM_ARRHY_V_TACHYCARDIA;
    }

    public int getRHYTHM_ESCAPEBEAT() {
        return RHYTHM_ESCAPEBEAT;
    }

    public int getRHYTHM_ESCAPEBEAT_S() {
        return RHYTHM_ESCAPEBEAT_S;
    }

    public int getRHYTHM_ESCAPEBEAT_S_ACC() {
        return RHYTHM_ESCAPEBEAT_S_ACC;
    }

    public int getRHYTHM_ESCAPEBEAT_S_ACC_HEARTBEAT() {
        return RHYTHM_ESCAPEBEAT_S_ACC_HEARTBEAT;
    }

    public int getRHYTHM_ESCAPEBEAT_S_NORMAL() {
        return RHYTHM_ESCAPEBEAT_S_NORMAL;
    }

    public int getRHYTHM_ESCAPEBEAT_S_NORMAL_HEARTBEAT() {
        return RHYTHM_ESCAPEBEAT_S_NORMAL_HEARTBEAT;
    }

    public int getRHYTHM_ESCAPEBEAT_S_BREADY() {
        return RHYTHM_ESCAPEBEAT_S_BREADY;
    }

    public int getRHYTHM_ESCAPEBEAT_S_BREADY_HEARTBEAT() {
        return RHYTHM_ESCAPEBEAT_S_BREADY_HEARTBEAT;
    }

    public int getRHYTHM_ESCAPEBEAT_V() {
        return RHYTHM_ESCAPEBEAT_V;
    }

    public int getRHYTHM_ESCAPEBEAT_V_ACC() {
        return RHYTHM_ESCAPEBEAT_V_ACC;
    }

    public int getRHYTHM_ESCAPEBEAT_V_ACC_HEARTBEAT() {
        return RHYTHM_ESCAPEBEAT_V_ACC_HEARTBEAT;
    }

    public int getRHYTHM_ESCAPEBEAT_V_NORMAL() {
        return RHYTHM_ESCAPEBEAT_V_NORMAL;
    }

    public int getRHYTHM_ESCAPEBEAT_V_NORMAL_HEARTBEAT() {
        return RHYTHM_ESCAPEBEAT_V_NORMAL_HEARTBEAT;
    }

    public int getRHYTHM_ESCAPEBEAT_V_BREADY() {
        return RHYTHM_ESCAPEBEAT_V_BREADY;
    }

    public int getRHYTHM_ESCAPEBEAT_V_BREADY_HEARTBEAT() {
        return RHYTHM_ESCAPEBEAT_V_BREADY_HEARTBEAT;
    }

    /**
     * getRHYTHM_A_Af and getRHYTHM_A_AF differ only in letter case and read different fields, so
     * calling the wrong one still compiles and silently returns the twin's value.
     */
    public int getRHYTHM_A_Af() {
        return RHYTHM_A_Af;
    }

    public int getRHYTHM_A_AF() {
        return RHYTHM_A_AF;
    }

    public int getRHYTHM_A_Vf() {
        return RHYTHM_A_Vf;
    }

    public int getRHYTHM_A_VF() {
        return RHYTHM_A_VF;
    }

    /**
     * The HR_ and N_ getters read separate fields even where their suffixes match.
     */
    public int getRHYTHM_HR_ACC() {
        return RHYTHM_HR_ACC;
    }

    public int getRHYTHM_HR_BRADY() {
        return RHYTHM_HR_BRADY;
    }

    public int getRHYTHM_HR_SHUTDOWN() {
        return RHYTHM_HR_SHUTDOWN;
    }

    public int getRHYTHM_N_SHUTDOWN() {
        return RHYTHM_N_SHUTDOWN;
    }

    public int getRHYTHM_N_ACC() {
        return RHYTHM_N_ACC;
    }

    public int getRHYTHM_N_BRADY() {
        return RHYTHM_N_BRADY;
    }

    public int getRHYTHM_N_ARRHY() {
        return RHYTHM_N_ARRHY;
    }

    /**
     * The conclusion getters return the raw int code exactly as stored.
     */
    public int getARRHYTHMIA_CONCLUSION() {
        return ARRHYTHMIA_CONCLUSION;
    }

    public int getECG_CONCLUSION() {
        return ECG_CONCLUSION;
    }

    /**
     * getRHYTHM_I is the last getter, and the setters that follow keep the same field order.
     */
    public int getRHYTHM_I() {
        return RHYTHM_I;
    }

    /**
     * Each setter stores its argument unchanged, with no range check, no rejection of negatives
     * and no update to any related field. The parameter shadows the field, so the this qualifier
     * is what makes the assignment reach the field; without it the parameter would only be
     * assigned to itself.
     */
    public void setHRV_TIME_ALL_HRV78125(int HRV_TIME_ALL_HRV78125) {
        this.HRV_TIME_ALL_HRV78125 = HRV_TIME_ALL_HRV78125;
    }

    public void setHRV_TIME_ALL_SDNN(int HRV_TIME_ALL_SDNN) {
        this.HRV_TIME_ALL_SDNN = HRV_TIME_ALL_SDNN;
    }

    public void setHRV_TIME_ALL_SDANN(int HRV_TIME_ALL_SDANN) {
        this.HRV_TIME_ALL_SDANN = HRV_TIME_ALL_SDANN;
    }

    public void setHRV_TIME_ALL_RMSSD(int HRV_TIME_ALL_RMSSD) {
        this.HRV_TIME_ALL_RMSSD = HRV_TIME_ALL_RMSSD;
    }

    public void setHRV_TIME_ALL_SDSD(int HRV_TIME_ALL_SDSD) {
        this.HRV_TIME_ALL_SDSD = HRV_TIME_ALL_SDSD;
    }

    public void setHRV_TIME_ALL_NN50(int HRV_TIME_ALL_NN50) {
        this.HRV_TIME_ALL_NN50 = HRV_TIME_ALL_NN50;
    }

    public void setHRV_TIME_ALL_PNN50(int HRV_TIME_ALL_PNN50) {
        this.HRV_TIME_ALL_PNN50 = HRV_TIME_ALL_PNN50;
    }

    public void setHRV_TIME_ALL_SDNNIndex(int HRV_TIME_ALL_SDNNIndex) {
        this.HRV_TIME_ALL_SDNNIndex = HRV_TIME_ALL_SDNNIndex;
    }

    public void setHRV_TIME_ALL_PNN(int HRV_TIME_ALL_PNN) {
        this.HRV_TIME_ALL_PNN = HRV_TIME_ALL_PNN;
    }

    public void setHRV_TIME_ALL_NN_MeanRR(int HRV_TIME_ALL_NN_MeanRR) {
        this.HRV_TIME_ALL_NN_MeanRR = HRV_TIME_ALL_NN_MeanRR;
    }

    public void setHRV_TIME_ALL_NN_MaxRR(int HRV_TIME_ALL_NN_MaxRR) {
        this.HRV_TIME_ALL_NN_MaxRR = HRV_TIME_ALL_NN_MaxRR;
    }

    public void setHRV_TIME_ALL_NN_MinRR(int HRV_TIME_ALL_NN_MinRR) {
        this.HRV_TIME_ALL_NN_MinRR = HRV_TIME_ALL_NN_MinRR;
    }

    public void setHRV_TIME_ALL_TINN(int HRV_TIME_ALL_TINN) {
        this.HRV_TIME_ALL_TINN = HRV_TIME_ALL_TINN;
    }

    public void setHRV_MentalStressLevel(int HRV_MentalStressLevel) {
        this.HRV_MentalStressLevel = HRV_MentalStressLevel;
    }

    /**
     * Here the parameter name differs in case from the field, so NumTotal is assigned without
     * this.
     */
    public void setNumTotal(int numTotal) {
        NumTotal = numTotal;
    }

    public void setHR(int HR) {
        this.HR = HR;
    }

    public void setRR_Mean(int RR_Mean) {
        this.RR_Mean = RR_Mean;
    }

    public void setRR_Max(int RR_Max) {
        this.RR_Max = RR_Max;
    }

    public void setRR_Min(int RR_Min) {
        this.RR_Min = RR_Min;
    }

    /**
     * Setting a START does not adjust its FINAL, so changing a range takes both setters. A reader
     * between the two calls can see a mixed pair, for example a new START with the old FINAL.
     */
    public void setTYPICAL_P_START_LOCATION(int TYPICAL_P_START_LOCATION) {
        this.TYPICAL_P_START_LOCATION = TYPICAL_P_START_LOCATION;
    }

    public void setTYPICAL_P_FINAL_LOCATION(int TYPICAL_P_FINAL_LOCATION) {
        this.TYPICAL_P_FINAL_LOCATION = TYPICAL_P_FINAL_LOCATION;
    }

    public void setTYPICAL_QRS_START_LOCATION(int TYPICAL_QRS_START_LOCATION) {
        this.TYPICAL_QRS_START_LOCATION = TYPICAL_QRS_START_LOCATION;
    }

    public void setTYPICAL_QRS_FINAL_LOCATION(int TYPICAL_QRS_FINAL_LOCATION) {
        this.TYPICAL_QRS_FINAL_LOCATION = TYPICAL_QRS_FINAL_LOCATION;
    }

    public void setTYPICAL_T_START_LOCATION(int TYPICAL_T_START_LOCATION) {
        this.TYPICAL_T_START_LOCATION = TYPICAL_T_START_LOCATION;
    }

    public void setTYPICAL_T_FINAL_LOCATION(int TYPICAL_T_FINAL_LOCATION) {
        this.TYPICAL_T_FINAL_LOCATION = TYPICAL_T_FINAL_LOCATION;
    }

    /**
     * Interval setters store the value as given. Updating a TYPICAL_ location does not call these,
     * so the two sets stay consistent only if the producer sets both.
     */
    public void setPRInterval(int PRInterval) {
        this.PRInterval = PRInterval;
    }

    public void setQTInterval(int QTInterval) {
        this.QTInterval = QTInterval;
    }

    public void setQTcInterval(int QTcInterval) {
        this.QTcInterval = QTcInterval;
    }

    public void setPInterval(int PInterval) {
        this.PInterval = PInterval;
    }

    public void setQRSInterval(int QRSInterval) {
        this.QRSInterval = QRSInterval;
    }

    public void setTInterval(int TInterval) {
        this.TInterval = TInterval;
    }

    /**
     * Setting one MV value never updates QRSMV or any other MV field.
     */
    public void setPMV(int PMV) {
        this.PMV = PMV;
    }

    public void setQRSMV(int QRSMV) {
        this.QRSMV = QRSMV;
    }

    public void setQMV(int QMV) {
        this.QMV = QMV;
    }

    public void setRMV(int RMV) {
        this.RMV = RMV;
    }

    public void setSMV(int SMV) {
        this.SMV = SMV;
    }

    public void setTMV(int TMV) {
        this.TMV = TMV;
    }

    /**
     * setST writes only ST, and each numbered ST field has its own setter.
     */
    public void setST(int ST) {
        this.ST = ST;
    }

    public void setST0(int ST0) {
        this.ST0 = ST0;
    }

    public void setST1(int ST1) {
        this.ST1 = ST1;
    }

    public void setST2(int ST2) {
        this.ST2 = ST2;
    }

    public void setST20(int ST20) {
        this.ST20 = ST20;
    }

    public void setST40(int ST40) {
        this.ST40 = ST40;
    }

    public void setST60(int ST60) {
        this.ST60 = ST60;
    }

    public void setST80(int ST80) {
        this.ST80 = ST80;
    }

    /**
     * Setting a subtype does not raise or lower RHYTHM_ARRHY or the S and V parents, so a producer
     * must set each level itself.
     */
    public void setRHYTHM_ARRHY(int RHYTHM_ARRHY) {
        this.RHYTHM_ARRHY = RHYTHM_ARRHY;
    }

    public void setRHYTHM_ARRHY_S(int RHYTHM_ARRHY_S) {
        this.RHYTHM_ARRHY_S = RHYTHM_ARRHY_S;
    }

    public void setRHYTHM_ARRHY_S_ONE(int RHYTHM_ARRHY_S_ONE) {
        this.RHYTHM_ARRHY_S_ONE = RHYTHM_ARRHY_S_ONE;
    }

    public void setRHYTHM_ARRHY_S_GEMINATE(int RHYTHM_ARRHY_S_GEMINATE) {
        this.RHYTHM_ARRHY_S_GEMINATE = RHYTHM_ARRHY_S_GEMINATE;
    }

    public void setRHYTHM_ARRHY_S_BIGEMINY(int RHYTHM_ARRHY_S_BIGEMINY) {
        this.RHYTHM_ARRHY_S_BIGEMINY = RHYTHM_ARRHY_S_BIGEMINY;
    }

    public void setRHYTHM_ARRHY_S_TRIGEMINY_F(int RHYTHM_ARRHY_S_TRIGEMINY_F) {
        this.RHYTHM_ARRHY_S_TRIGEMINY_F = RHYTHM_ARRHY_S_TRIGEMINY_F;
    }

    public void setRHYTHM_ARRHY_S_TRIGEMINY_T(int RHYTHM_ARRHY_S_TRIGEMINY_T) {
        this.RHYTHM_ARRHY_S_TRIGEMINY_T = RHYTHM_ARRHY_S_TRIGEMINY_T;
    }

    public void setRHYTHM_ARRHY_S_QUADRIGEMINY(int RHYTHM_ARRHY_S_QUADRIGEMINY) {
        this.RHYTHM_ARRHY_S_QUADRIGEMINY = RHYTHM_ARRHY_S_QUADRIGEMINY;
    }

    public void setRHYTHM_ARRHY_S_TACHYCARDIA(int RHYTHM_ARRHY_S_TACHYCARDIA) {
        this.RHYTHM_ARRHY_S_TACHYCARDIA = RHYTHM_ARRHY_S_TACHYCARDIA;
    }

    /**
     * setRHYTHM_ARRHY_V writes only the V parent. RHYTHM_ARRHY_RONT and the V subtypes keep their
     * values.
     */
    public void setRHYTHM_ARRHY_V(int RHYTHM_ARRHY_V) {
        this.RHYTHM_ARRHY_V = RHYTHM_ARRHY_V;
    }

    public void setRHYTHM_ARRHY_RONT(int RHYTHM_ARRHY_RONT) {
        this.RHYTHM_ARRHY_RONT = RHYTHM_ARRHY_RONT;
    }

    public void setRHYTHM_ARRHY_V_ONE(int RHYTHM_ARRHY_V_ONE) {
        this.RHYTHM_ARRHY_V_ONE = RHYTHM_ARRHY_V_ONE;
    }

    public void setRHYTHM_ARRHY_V_GEMINATE(int RHYTHM_ARRHY_V_GEMINATE) {
        this.RHYTHM_ARRHY_V_GEMINATE = RHYTHM_ARRHY_V_GEMINATE;
    }

    public void setRHYTHM_ARRHY_V_BIGEMINY(int RHYTHM_ARRHY_V_BIGEMINY) {
        this.RHYTHM_ARRHY_V_BIGEMINY = RHYTHM_ARRHY_V_BIGEMINY;
    }

    public void setRHYTHM_ARRHY_V_TRIGEMINY_F(int RHYTHM_ARRHY_V_TRIGEMINY_F) {
        this.RHYTHM_ARRHY_V_TRIGEMINY_F = RHYTHM_ARRHY_V_TRIGEMINY_F;
    }

    public void setRHYTHM_ARRHY_V_TRIGEMINY_T(int RHYTHM_ARRHY_V_TRIGEMINY_T) {
        this.RHYTHM_ARRHY_V_TRIGEMINY_T = RHYTHM_ARRHY_V_TRIGEMINY_T;
    }

    public void setRHYTHM_ARRHY_V_QUADRIGEMINY(int RHYTHM_ARRHY_V_QUADRIGEMINY) {
        this.RHYTHM_ARRHY_V_QUADRIGEMINY = RHYTHM_ARRHY_V_QUADRIGEMINY;
    }

    public void setRHYTHM_ARRHY_V_TACHYCARDIA(int RHYTHM_ARRHY_V_TACHYCARDIA) {
        this.RHYTHM_ARRHY_V_TACHYCARDIA = RHYTHM_ARRHY_V_TACHYCARDIA;
    }

    /**
     * Each escape-beat category and its _HEARTBEAT companion are written by separate setters, so
     * both calls are needed to keep the pair consistent.
     */
    public void setRHYTHM_ESCAPEBEAT(int RHYTHM_ESCAPEBEAT) {
        this.RHYTHM_ESCAPEBEAT = RHYTHM_ESCAPEBEAT;
    }

    public void setRHYTHM_ESCAPEBEAT_S(int RHYTHM_ESCAPEBEAT_S) {
        this.RHYTHM_ESCAPEBEAT_S = RHYTHM_ESCAPEBEAT_S;
    }

    public void setRHYTHM_ESCAPEBEAT_S_ACC(int RHYTHM_ESCAPEBEAT_S_ACC) {
        this.RHYTHM_ESCAPEBEAT_S_ACC = RHYTHM_ESCAPEBEAT_S_ACC;
    }

    public void setRHYTHM_ESCAPEBEAT_S_ACC_HEARTBEAT(int RHYTHM_ESCAPEBEAT_S_ACC_HEARTBEAT) {
        this.RHYTHM_ESCAPEBEAT_S_ACC_HEARTBEAT = RHYTHM_ESCAPEBEAT_S_ACC_HEARTBEAT;
    }

    public void setRHYTHM_ESCAPEBEAT_S_NORMAL(int RHYTHM_ESCAPEBEAT_S_NORMAL) {
        this.RHYTHM_ESCAPEBEAT_S_NORMAL = RHYTHM_ESCAPEBEAT_S_NORMAL;
    }

    public void setRHYTHM_ESCAPEBEAT_S_NORMAL_HEARTBEAT(int RHYTHM_ESCAPEBEAT_S_NORMAL_HEARTBEAT) {
        this.RHYTHM_ESCAPEBEAT_S_NORMAL_HEARTBEAT = RHYTHM_ESCAPEBEAT_S_NORMAL_HEARTBEAT;
    }

    public void setRHYTHM_ESCAPEBEAT_S_BREADY(int RHYTHM_ESCAPEBEAT_S_BREADY) {
        this.RHYTHM_ESCAPEBEAT_S_BREADY = RHYTHM_ESCAPEBEAT_S_BREADY;
    }

    public void setRHYTHM_ESCAPEBEAT_S_BREADY_HEARTBEAT(int RHYTHM_ESCAPEBEAT_S_BREADY_HEARTBEAT) {
        this.RHYTHM_ESCAPEBEAT_S_BREADY_HEARTBEAT = RHYTHM_ESCAPEBEAT_S_BREADY_HEARTBEAT;
    }

    public void setRHYTHM_ESCAPEBEAT_V(int RHYTHM_ESCAPEBEAT_V) {
        this.RHYTHM_ESCAPEBEAT_V = RHYTHM_ESCAPEBEAT_V;
    }

    public void setRHYTHM_ESCAPEBEAT_V_ACC(int RHYTHM_ESCAPEBEAT_V_ACC) {
        this.RHYTHM_ESCAPEBEAT_V_ACC = RHYTHM_ESCAPEBEAT_V_ACC;
    }

    public void setRHYTHM_ESCAPEBEAT_V_ACC_HEARTBEAT(int RHYTHM_ESCAPEBEAT_V_ACC_HEARTBEAT) {
        this.RHYTHM_ESCAPEBEAT_V_ACC_HEARTBEAT = RHYTHM_ESCAPEBEAT_V_ACC_HEARTBEAT;
    }

    public void setRHYTHM_ESCAPEBEAT_V_NORMAL(int RHYTHM_ESCAPEBEAT_V_NORMAL) {
        this.RHYTHM_ESCAPEBEAT_V_NORMAL = RHYTHM_ESCAPEBEAT_V_NORMAL;
    }

    public void setRHYTHM_ESCAPEBEAT_V_NORMAL_HEARTBEAT(int RHYTHM_ESCAPEBEAT_V_NORMAL_HEARTBEAT) {
        this.RHYTHM_ESCAPEBEAT_V_NORMAL_HEARTBEAT = RHYTHM_ESCAPEBEAT_V_NORMAL_HEARTBEAT;
    }

    public void setRHYTHM_ESCAPEBEAT_V_BREADY(int RHYTHM_ESCAPEBEAT_V_BREADY) {
        this.RHYTHM_ESCAPEBEAT_V_BREADY = RHYTHM_ESCAPEBEAT_V_BREADY;
    }

    public void setRHYTHM_ESCAPEBEAT_V_BREADY_HEARTBEAT(int RHYTHM_ESCAPEBEAT_V_BREADY_HEARTBEAT) {
        this.RHYTHM_ESCAPEBEAT_V_BREADY_HEARTBEAT = RHYTHM_ESCAPEBEAT_V_BREADY_HEARTBEAT;
    }

    /**
     * The case-twin setters below write to distinct fields, so calling setRHYTHM_A_AF does not
     * clear RHYTHM_A_Af.
     */
    public void setRHYTHM_A_Af(int RHYTHM_A_Af) {
        this.RHYTHM_A_Af = RHYTHM_A_Af;
    }

    public void setRHYTHM_A_AF(int RHYTHM_A_AF) {
        this.RHYTHM_A_AF = RHYTHM_A_AF;
    }

    public void setRHYTHM_A_Vf(int RHYTHM_A_Vf) {
        this.RHYTHM_A_Vf = RHYTHM_A_Vf;
    }

    public void setRHYTHM_A_VF(int RHYTHM_A_VF) {
        this.RHYTHM_A_VF = RHYTHM_A_VF;
    }

    /**
     * HR_ and N_ setters are independent. For example, setting RHYTHM_N_ACC to 3 leaves
     * RHYTHM_HR_ACC at whatever it held before.
     */
    public void setRHYTHM_HR_ACC(int RHYTHM_HR_ACC) {
        this.RHYTHM_HR_ACC = RHYTHM_HR_ACC;
    }

    public void setRHYTHM_HR_BRADY(int RHYTHM_HR_BRADY) {
        this.RHYTHM_HR_BRADY = RHYTHM_HR_BRADY;
    }

    public void setRHYTHM_HR_SHUTDOWN(int RHYTHM_HR_SHUTDOWN) {
        this.RHYTHM_HR_SHUTDOWN = RHYTHM_HR_SHUTDOWN;
    }

    public void setRHYTHM_N_SHUTDOWN(int RHYTHM_N_SHUTDOWN) {
        this.RHYTHM_N_SHUTDOWN = RHYTHM_N_SHUTDOWN;
    }

    public void setRHYTHM_N_ACC(int RHYTHM_N_ACC) {
        this.RHYTHM_N_ACC = RHYTHM_N_ACC;
    }

    public void setRHYTHM_N_BRADY(int RHYTHM_N_BRADY) {
        this.RHYTHM_N_BRADY = RHYTHM_N_BRADY;
    }

    public void setRHYTHM_N_ARRHY(int RHYTHM_N_ARRHY) {
        this.RHYTHM_N_ARRHY = RHYTHM_N_ARRHY;
    }

    /**
     * The conclusion setters accept any int code, and nothing here checks it against a known set.
     */
    public void setARRHYTHMIA_CONCLUSION(int ARRHYTHMIA_CONCLUSION) {
        this.ARRHYTHMIA_CONCLUSION = ARRHYTHMIA_CONCLUSION;
    }

    public void setECG_CONCLUSION(int ECG_CONCLUSION) {
        this.ECG_CONCLUSION = ECG_CONCLUSION;
    }

    public void setRHYTHM_I(int RHYTHM_I) {
        this.RHYTHM_I = RHYTHM_I;
    }

    /**
     * toString builds one line of name=value pairs joined by ", " inside ECGAnalysisInfo{...},
     * covering all 92 fields once each. Its order differs from the declarations: the rhythm and
     * conclusion fields come right after the RR_ values, the HRV fields follow RHYTHM_I, and the
     * TYPICAL_ locations come last.
     */
    @Override
    public String toString() {
        // For a fresh instance where only setHR(72) was called, the string begins
        // ECGAnalysisInfo{NumTotal=0, HR=72, RR_Mean=0 and ends TYPICAL_T_FINAL_LOCATION=0}.
        // Within the HRV part, HRV_TIME_ALL_HRV78125 comes after HRV_TIME_ALL_PNN50 rather than
        // first, so anything reading this text must match by name, not by position.
        return "ECGAnalysisInfo{" +
                "NumTotal=" + NumTotal +
                ", HR=" + HR +
                ", RR_Mean=" + RR_Mean +
                ", RR_Max=" + RR_Max +
                ", RR_Min=" + RR_Min +
                ", RHYTHM_ARRHY=" + RHYTHM_ARRHY +
                ", RHYTHM_ARRHY_S=" + RHYTHM_ARRHY_S +
                ", RHYTHM_ARRHY_S_ONE=" + RHYTHM_ARRHY_S_ONE +
                ", RHYTHM_ARRHY_S_GEMINATE=" + RHYTHM_ARRHY_S_GEMINATE +
                ", RHYTHM_ARRHY_S_BIGEMINY=" + RHYTHM_ARRHY_S_BIGEMINY +
                ", RHYTHM_ARRHY_S_TRIGEMINY_F=" + RHYTHM_ARRHY_S_TRIGEMINY_F +
                ", RHYTHM_ARRHY_S_TRIGEMINY_T=" + RHYTHM_ARRHY_S_TRIGEMINY_T +
                ", RHYTHM_ARRHY_S_QUADRIGEMINY=" + RHYTHM_ARRHY_S_QUADRIGEMINY +
                ", RHYTHM_ARRHY_S_TACHYCARDIA=" + RHYTHM_ARRHY_S_TACHYCARDIA +
                ", RHYTHM_ARRHY_V=" + RHYTHM_ARRHY_V +
                ", RHYTHM_ARRHY_RONT=" + RHYTHM_ARRHY_RONT +
                ", RHYTHM_ARRHY_V_ONE=" + RHYTHM_ARRHY_V_ONE +
                ", RHYTHM_ARRHY_V_GEMINATE=" + RHYTHM_ARRHY_V_GEMINATE +
                ", RHYTHM_ARRHY_V_BIGEMINY=" + RHYTHM_ARRHY_V_BIGEMINY +
                ", RHYTHM_ARRHY_V_TRIGEMINY_F=" + RHYTHM_ARRHY_V_TRIGEMINY_F +
                ", RHYTHM_ARRHY_V_TRIGEMINY_T=" + RHYTHM_ARRHY_V_TRIGEMINY_T +
                ", RHYTHM_ARRHY_V_QUADRIGEMINY=" + RHYTHM_ARRHY_V_QUADRIGEMINY +
                ", RHYTHM_ARRHY_V_TACHYCARDIA=" + RHYTHM_ARRHY_V_TACHYCARDIA +
                ", RHYTHM_ESCAPEBEAT=" + RHYTHM_ESCAPEBEAT +
                ", RHYTHM_ESCAPEBEAT_S=" + RHYTHM_ESCAPEBEAT_S +
                ", RHYTHM_ESCAPEBEAT_S_ACC=" + RHYTHM_ESCAPEBEAT_S_ACC +
                ", RHYTHM_ESCAPEBEAT_S_ACC_HEARTBEAT=" + RHYTHM_ESCAPEBEAT_S_ACC_HEARTBEAT +
                ", RHYTHM_ESCAPEBEAT_S_NORMAL=" + RHYTHM_ESCAPEBEAT_S_NORMAL +
                ", RHYTHM_ESCAPEBEAT_S_NORMAL_HEARTBEAT=" + RHYTHM_ESCAPEBEAT_S_NORMAL_HEARTBEAT +
                ", RHYTHM_ESCAPEBEAT_S_BREADY=" + RHYTHM_ESCAPEBEAT_S_BREADY +
                ", RHYTHM_ESCAPEBEAT_S_BREADY_HEARTBEAT=" + RHYTHM_ESCAPEBEAT_S_BREADY_HEARTBEAT +
                ", RHYTHM_ESCAPEBEAT_V=" + RHYTHM_ESCAPEBEAT_V +
                ", RHYTHM_ESCAPEBEAT_V_ACC=" + RHYTHM_ESCAPEBEAT_V_ACC +
                ", RHYTHM_ESCAPEBEAT_V_ACC_HEARTBEAT=" + RHYTHM_ESCAPEBEAT_V_ACC_HEARTBEAT +
                ", RHYTHM_ESCAPEBEAT_V_NORMAL=" + RHYTHM_ESCAPEBEAT_V_NORMAL +
                ", RHYTHM_ESCAPEBEAT_V_NORMAL_HEARTBEAT=" + RHYTHM_ESCAPEBEAT_V_NORMAL_HEARTBEAT +
                ", RHYTHM_ESCAPEBEAT_V_BREADY=" + RHYTHM_ESCAPEBEAT_V_BREADY +
                ", RHYTHM_ESCAPEBEAT_V_BREADY_HEARTBEAT=" + RHYTHM_ESCAPEBEAT_V_BREADY_HEARTBEAT +
                ", RHYTHM_A_Af=" + RHYTHM_A_Af +
                ", RHYTHM_A_AF=" + RHYTHM_A_AF +
                ", RHYTHM_A_Vf=" + RHYTHM_A_Vf +
                ", RHYTHM_A_VF=" + RHYTHM_A_VF +
                ", RHYTHM_HR_ACC=" + RHYTHM_HR_ACC +
                ", RHYTHM_HR_BRADY=" + RHYTHM_HR_BRADY +
                ", RHYTHM_HR_SHUTDOWN=" + RHYTHM_HR_SHUTDOWN +
                ", RHYTHM_N_SHUTDOWN=" + RHYTHM_N_SHUTDOWN +
                ", RHYTHM_N_ACC=" + RHYTHM_N_ACC +
                ", RHYTHM_N_BRADY=" + RHYTHM_N_BRADY +
                ", RHYTHM_N_ARRHY=" + RHYTHM_N_ARRHY +
                ", ARRHYTHMIA_CONCLUSION=" + ARRHYTHMIA_CONCLUSION +
                ", ECG_CONCLUSION=" + ECG_CONCLUSION +
                ", RHYTHM_I=" + RHYTHM_I +
                ", HRV_TIME_ALL_SDNN=" + HRV_TIME_ALL_SDNN +
                ", HRV_TIME_ALL_SDANN=" + HRV_TIME_ALL_SDANN +
                ", HRV_TIME_ALL_RMSSD=" + HRV_TIME_ALL_RMSSD +
                ", HRV_TIME_ALL_SDSD=" + HRV_TIME_ALL_SDSD +
                ", HRV_TIME_ALL_NN50=" + HRV_TIME_ALL_NN50 +
                ", HRV_TIME_ALL_PNN50=" + HRV_TIME_ALL_PNN50 +
                ", HRV_TIME_ALL_HRV78125=" + HRV_TIME_ALL_HRV78125 +
                ", HRV_TIME_ALL_SDNNIndex=" + HRV_TIME_ALL_SDNNIndex +
                ", HRV_TIME_ALL_PNN=" + HRV_TIME_ALL_PNN +
                ", HRV_TIME_ALL_NN_MeanRR=" + HRV_TIME_ALL_NN_MeanRR +
                ", HRV_TIME_ALL_NN_MaxRR=" + HRV_TIME_ALL_NN_MaxRR +
                ", HRV_TIME_ALL_NN_MinRR=" + HRV_TIME_ALL_NN_MinRR +
                ", HRV_TIME_ALL_TINN=" + HRV_TIME_ALL_TINN +
                ", HRV_MentalStressLevel=" + HRV_MentalStressLevel +
                ", PRInterval=" + PRInterval +
                ", QTInterval=" + QTInterval +
                ", QTcInterval=" + QTcInterval +
                ", PInterval=" + PInterval +
                ", QRSInterval=" + QRSInterval +
                ", TInterval=" + TInterval +
                ", PMV=" + PMV +
                ", QRSMV=" + QRSMV +
                ", QMV=" + QMV +
                ", RMV=" + RMV +
                ", SMV=" + SMV +
                ", TMV=" + TMV +
                ", ST=" + ST +
                ", ST0=" + ST0 +
                ", ST1=" + ST1 +
                ", ST2=" + ST2 +
                ", ST20=" + ST20 +
                ", ST40=" + ST40 +
                ", ST60=" + ST60 +
                ", ST80=" + ST80 +
                ", TYPICAL_P_START_LOCATION=" + TYPICAL_P_START_LOCATION +
                ", TYPICAL_P_FINAL_LOCATION=" + TYPICAL_P_FINAL_LOCATION +
                ", TYPICAL_QRS_START_LOCATION=" + TYPICAL_QRS_START_LOCATION +
                ", TYPICAL_QRS_FINAL_LOCATION=" + TYPICAL_QRS_FINAL_LOCATION +
                ", TYPICAL_T_START_LOCATION=" + TYPICAL_T_START_LOCATION +
                ", TYPICAL_T_FINAL_LOCATION=" + TYPICAL_T_FINAL_LOCATION +
                '}';
    }
}
