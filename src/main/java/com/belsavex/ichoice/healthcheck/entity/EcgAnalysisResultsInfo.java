/*
 * Holds one analysis result as plain mutable state: many scalar int results, five location values,
 * a float sample buffer and an int array. Every field is public and also has a getter and setter
 * that read or write it directly, with no checks or conversion, so direct field access and
 * accessor calls see the same state. Ints start at zero until set, so a zero cannot be told apart
 * from a value that was never filled. The two arrays are allocated with fixed lengths for each new
 * instance, but their setters swap in whatever array is passed.
 */
package com.belsavex.ichoice.healthcheck.entity;

public class EcgAnalysisResultsInfo {

    /**
     * No scalar field in this class has a range check anywhere; each value is stored exactly as
     * the setter or a direct assignment gives it.
     */
    public int HR;
    public int PR_Status;
    public int QrsTime;
    public int QrsAmplitude_Status;
    public int QTcTime;
    public int PTime;
    public int QtTime;
    public int PrSegment;
    public int PrSegment_Status;
    public int ST_Status;
    public int T_Status;
    public int Q_Status;
    public int P_Status_Time;
    public int P_Status_Amplitude;
    public int P_Status_Shape;
    public int StValue;
    public int OAPC;
    public int OVPC;
    public int PAPB;
    public int PVPB;
    public int APBB;
    public int EB;
    public int VPBB;
    public int TRVP;
    public int TRAP;
    public int NVT;
    public int NAT;
    public int AF;
    public int NormalEcg;
    public int NumTotal;
    public int rhythm;
    public int CardiacArrest;
    public int FDAVB;
    /**
     * These five location values are only stored and returned here; nothing in this class ties
     * them to positions in DATA or checks that a start value comes before its final value.
     */
    public int QRS_START_LOCATION;
    public int QRS_FINAL_LOCATION;
    public int P_START_LOCATION;
    public int P_FINAL_LOCATION;
    public int T_FINAL_LOCATION;
    /**
     * Each new instance gets 250 slots, all 0.0f, so a result that is never filled still returns a
     * non-null array of that length from getDATA until setDATA replaces it.
     */
    public float[] DATA = new float[250];
    public int DescribeP;
    /**
     * Brackets after the name are the C-style form, which Java treats the same as int[]; the array
     * starts as 50 zeros.
     */
    public int DescribeQRS[] = new int[50];
    public int DescribeQ;
    public int DescribeR;
    public int DescribeST;
    public int DescribeT;

    public int getHR() {
        return HR;
    }

    public int getPR_Status() {
        return PR_Status;
    }

    public int getQrsTime() {
        return QrsTime;
    }

    public int getQrsAmplitude_Status() {
        return QrsAmplitude_Status;
    }

    public int getQTcTime() {
        return QTcTime;
    }

    public int getPTime() {
        return PTime;
    }

    public int getQtTime() {
        return QtTime;
    }

    public int getPrSegment() {
        return PrSegment;
    }

    public int getPrSegment_Status() {
        return PrSegment_Status;
    }

    public int getST_Status() {
        return ST_Status;
    }

    public int getT_Status() {
        return T_Status;
    }

    public int getQ_Status() {
        return Q_Status;
    }

    public int getP_Status_Time() {
        return P_Status_Time;
    }

    public int getP_Status_Amplitude() {
        return P_Status_Amplitude;
    }

    public int getP_Status_Shape() {
        return P_Status_Shape;
    }

    public int getStValue() {
        return StValue;
    }

    public int getOAPC() {
        return OAPC;
    }

    public int getOVPC() {
        return OVPC;
    }

    public int getPAPB() {
        return PAPB;
    }

    public int getPVPB() {
        return PVPB;
    }

    public int getAPBB() {
        return APBB;
    }

    public int getEB() {
        return EB;
    }

    public int getVPBB() {
        return VPBB;
    }

    public int getTRVP() {
        return TRVP;
    }

    public int getTRAP() {
        return TRAP;
    }

    public int getNVT() {
        return NVT;
    }

    public int getNAT() {
        return NAT;
    }

    public int getAF() {
        return AF;
    }

    public int getNormalEcg() {
        return NormalEcg;
    }

    public int getNumTotal() {
        return NumTotal;
    }

    /**
     * The field behind this getter is the only one spelled with a lowercase first letter, so any
     * mapper that goes by field names sees rhythm here while every other field keeps its
     * capitalised name.
     */
    public int getRhythm() {
        return rhythm;
    }

    public int getCardiacArrest() {
        return CardiacArrest;
    }

    public int getFDAVB() {
        return FDAVB;
    }

    public int getQRS_START_LOCATION() {
        return QRS_START_LOCATION;
    }

    public int getQRS_FINAL_LOCATION() {
        return QRS_FINAL_LOCATION;
    }

    public int getP_START_LOCATION() {
        return P_START_LOCATION;
    }

    public int getP_FINAL_LOCATION() {
        return P_FINAL_LOCATION;
    }

    public int getT_FINAL_LOCATION() {
        return T_FINAL_LOCATION;
    }



    /**
     * Returns the live array, not a copy, so writing into the returned array changes this object's
     * samples.
     */
    public float[] getDATA() {
        return DATA;
    }

    public int getDescribeP() {
        return DescribeP;
    }

    /**
     * Returns the live array; changes made through it are seen by every later reader of this
     * object.
     */
    public int[] getDescribeQRS() {
        return DescribeQRS;
    }

    public int getDescribeQ() {
        return DescribeQ;
    }

    public int getDescribeR() {
        return DescribeR;
    }

    public int getDescribeST() {
        return DescribeST;
    }

    public int getDescribeT() {
        return DescribeT;
    }



    /**
     * Because the parameter is named mHR and not HR, the unqualified assignment reaches the field;
     * renaming the parameter to HR would assign it to itself and leave the field unchanged. The
     * same rule holds for every setter here that drops this.
     */
    public void setHR(int mHR) {
        HR = mHR;
    }

    public void setPR_Status(int PR_Status) {
        this.PR_Status = PR_Status;
    }

    public void setQrsTime(int qrsTime) {
        QrsTime = qrsTime;
    }

    public void setQrsAmplitude_Status(int qrsAmplitude_Status) {
        QrsAmplitude_Status = qrsAmplitude_Status;
    }

    public void setQTcTime(int qTcTime) {
        QTcTime = qTcTime;
    }

    public void setPTime(int PTime) {
        this.PTime = PTime;
    }

    public void setQtTime(int qtTime) {
        QtTime = qtTime;
    }

    public void setPrSegment(int prSegment) {
        PrSegment = prSegment;
    }

    public void setPrSegment_Status(int prSegment_Status) {
        PrSegment_Status = prSegment_Status;
    }

    public void setST_Status(int ST_Status) {
        this.ST_Status = ST_Status;
    }

    public void setT_Status(int t_Status) {
        T_Status = t_Status;
    }

    public void setQ_Status(int q_Status) {
        Q_Status = q_Status;
    }

    public void setP_Status_Time(int p_Status_Time) {
        P_Status_Time = p_Status_Time;
    }

    public void setP_Status_Amplitude(int p_Status_Amplitude) {
        P_Status_Amplitude = p_Status_Amplitude;
    }

    public void setP_Status_Shape(int p_Status_Shape) {
        P_Status_Shape = p_Status_Shape;
    }


    public void setStValue(int stValue) {
        StValue = stValue;
    }

    public void setOAPC(int OAPC) {
        this.OAPC = OAPC;
    }

    public void setOVPC(int OVPC) {
        this.OVPC = OVPC;
    }

    public void setPAPB(int PAPB) {
        this.PAPB = PAPB;
    }

    public void setPVPB(int PVPB) {
        this.PVPB = PVPB;
    }

    public void setAPBB(int APBB) {
        this.APBB = APBB;
    }

    public void setEB(int EB) {
        this.EB = EB;
    }

    public void setVPBB(int VPBB) {
        this.VPBB = VPBB;
    }

    public void setTRVP(int TRVP) {
        this.TRVP = TRVP;
    }

    public void setTRAP(int TRAP) {
        this.TRAP = TRAP;
    }

    public void setNVT(int NVT) {
        this.NVT = NVT;
    }

    public void setNAT(int NAT) {
        this.NAT = NAT;
    }

    public void setAF(int AF) {
        this.AF = AF;
    }

    public void setNormalEcg(int normalEcg) {
        NormalEcg = normalEcg;
    }

    public void setNumTotal(int numTotal) {
        NumTotal = numTotal;
    }

    public void setRhythm(int rhythm) {
        this.rhythm = rhythm;
    }

    public void setCardiacArrest(int cardiacArrest) {
        CardiacArrest = cardiacArrest;
    }

    public void setFDAVB(int FDAVB) {
        this.FDAVB = FDAVB;
    }

    public void setQRS_START_LOCATION(int QRS_START_LOCATION) {
        this.QRS_START_LOCATION = QRS_START_LOCATION;
    }

    public void setQRS_FINAL_LOCATION(int QRS_FINAL_LOCATION) {
        this.QRS_FINAL_LOCATION = QRS_FINAL_LOCATION;
    }

    public void setP_START_LOCATION(int p_START_LOCATION) {
        P_START_LOCATION = p_START_LOCATION;
    }

    public void setP_FINAL_LOCATION(int p_FINAL_LOCATION) {
        P_FINAL_LOCATION = p_FINAL_LOCATION;
    }

    public void setT_FINAL_LOCATION(int t_FINAL_LOCATION) {
        T_FINAL_LOCATION = t_FINAL_LOCATION;
    }

    /**
     * Stores the caller's array reference, so later changes by the caller show up here; null or an
     * array of any length is accepted, so readers cannot assume 250 entries after this call.
     */
    public void setDATA(float[] DATA) {
        this.DATA = DATA;
    }

    public void setDescribeP(int describeP) {
        DescribeP = describeP;
    }

    /**
     * Same reference rule as setDATA: the 50-slot default is dropped, and null or an array of any
     * length is kept as given.
     */
    public void setDescribeQRS(int[] describeQRS) {
        DescribeQRS = describeQRS;
    }

    public void setDescribeQ(int describeQ) {
        DescribeQ = describeQ;
    }

    public void setDescribeR(int describeR) {
        DescribeR = describeR;
    }

    public void setDescribeST(int describeST) {
        DescribeST = describeST;
    }

    public void setDescribeT(int describeT) {
        DescribeT = describeT;
    }

}
