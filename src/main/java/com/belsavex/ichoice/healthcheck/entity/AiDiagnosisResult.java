/*
 * Holds a diagnosis result as three parts: a rhythm result, an "other" result and a version
 * string. Both parts are static nested beans of int fields with plain getters and setters, so they
 * can be built and filled without an outer instance. No code here computes or checks any value;
 * every int field starts at 0 and each reference starts as null until a setter assigns it.
 */
package com.belsavex.ichoice.healthcheck.entity;

public class AiDiagnosisResult {

    /**
     * Null until setRhythmResult is called, so callers reading nested values must check it first.
     */
    private RhythmResultBean rhythmResult;
    /**
     * Null until setOtherResult is called.
     */
    private OtherResultBean otherResult;
    /**
     * Kept as text and never parsed here.
     */
    private String version;

    /**
     * Returns the same instance that was set, so changes made through it show up in this result.
     */
    public RhythmResultBean getRhythmResult() {
        return rhythmResult;
    }

    public OtherResultBean getOtherResult() {
        return otherResult;
    }

    public String getVersion() {
        return version;
    }

    public void setRhythmResult(RhythmResultBean rhythmResult) {
        this.rhythmResult = rhythmResult;
    }

    public void setOtherResult(OtherResultBean otherResult) {
        this.otherResult = otherResult;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Sixteen int fields, all 0 unless set; nothing here limits their range or ties one field to
     * another.
     */
    public static class RhythmResultBean {

        private int AF;
        private int APBB;
        private int CardiacArrest;
        private int EB;
        private int FDAVB;
        private int NAT;
        private int NVT;
        private int NormalEcg;
        private int OAPC;
        private int OVPC;
        private int PAPB;
        private int PVPB;
        private int TRAP;
        private int TRVP;
        private int VPBB;
        private int rhythm;

        /**
         * Each getter returns its field as stored, so an unset field cannot be told apart from one
         * set to 0.
         */
        public int getAF() {
            return AF;
        }

        public int getAPBB() {
            return APBB;
        }

        public int getCardiacArrest() {
            return CardiacArrest;
        }

        public int getEB() {
            return EB;
        }

        public int getFDAVB() {
            return FDAVB;
        }

        public int getNAT() {
            return NAT;
        }

        public int getNVT() {
            return NVT;
        }

        public int getNormalEcg() {
            return NormalEcg;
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

        public int getTRAP() {
            return TRAP;
        }

        public int getTRVP() {
            return TRVP;
        }

        public int getVPBB() {
            return VPBB;
        }

        public int getRhythm() {
            return rhythm;
        }

        /**
         * Setters store the value without validation, so negative or out-of-range numbers are
         * kept.
         */
        public void setAF(int AF) {
            this.AF = AF;
        }

        public void setAPBB(int APBB) {
            this.APBB = APBB;
        }

        public void setCardiacArrest(int CardiacArrest) {
            this.CardiacArrest = CardiacArrest;
        }

        public void setEB(int EB) {
            this.EB = EB;
        }

        public void setFDAVB(int FDAVB) {
            this.FDAVB = FDAVB;
        }

        public void setNAT(int NAT) {
            this.NAT = NAT;
        }

        public void setNVT(int NVT) {
            this.NVT = NVT;
        }

        public void setNormalEcg(int NormalEcg) {
            this.NormalEcg = NormalEcg;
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

        public void setTRAP(int TRAP) {
            this.TRAP = TRAP;
        }

        public void setTRVP(int TRVP) {
            this.TRVP = TRVP;
        }

        public void setVPBB(int VPBB) {
            this.VPBB = VPBB;
        }

        public void setRhythm(int rhythm) {
            this.rhythm = rhythm;
        }

        @Override
        public String toString() {
            // Lists all sixteen fields with rhythm first and then in an order that differs from
            // the declarations, e.g. "RhythmResultBean{rhythm=0, NVT=0, NAT=0, ...}".
            return "RhythmResultBean{" +
                    "rhythm=" + rhythm +
                    ", NVT=" + NVT +
                    ", NAT=" + NAT +
                    ", AF=" + AF +
                    ", EB=" + EB +
                    ", OAPC=" + OAPC +
                    ", APBB=" + APBB +
                    ", OVPC=" + OVPC +
                    ", VPBB=" + VPBB +
                    ", PVPB=" + PVPB +
                    ", PAPB=" + PAPB +
                    ", TRAP=" + TRAP +
                    ", TRVP=" + TRVP +
                    ", FDAVB=" + FDAVB +
                    ", NormalEcg=" + NormalEcg +
                    ", CardiacArrest=" + CardiacArrest +
                    '}';
        }
    }

    /**
     * Nine int fields, 0 unless set. It has no toString of its own, so printing it gives Object's
     * class-name-and-hash form.
     */
    public static class OtherResultBean {

        private int AvgRRInterval;
        private int HRV;
        private int MaxRRInterval;
        private int MentalStressLevel;
        private int MinRRInterval;
        private int NumTotal;
        private int RMSSD;
        private int SDANN;
        private int SDNN;

        /**
         * Getters return values as stored; 0 can mean either unset or set to 0.
         */
        public int getAvgRRInterval() {
            return AvgRRInterval;
        }

        public int getHRV() {
            return HRV;
        }

        public int getMaxRRInterval() {
            return MaxRRInterval;
        }

        public int getMentalStressLevel() {
            return MentalStressLevel;
        }

        public int getMinRRInterval() {
            return MinRRInterval;
        }

        public int getNumTotal() {
            return NumTotal;
        }

        public int getRMSSD() {
            return RMSSD;
        }

        public int getSDANN() {
            return SDANN;
        }

        public int getSDNN() {
            return SDNN;
        }

        /**
         * Setters keep any int, negative values included.
         */
        public void setAvgRRInterval(int AvgRRInterval) {
            this.AvgRRInterval = AvgRRInterval;
        }

        public void setHRV(int HRV) {
            this.HRV = HRV;
        }

        public void setMaxRRInterval(int MaxRRInterval) {
            this.MaxRRInterval = MaxRRInterval;
        }

        public void setMentalStressLevel(int MentalStressLevel) {
            this.MentalStressLevel = MentalStressLevel;
        }

        public void setMinRRInterval(int MinRRInterval) {
            this.MinRRInterval = MinRRInterval;
        }

        public void setNumTotal(int NumTotal) {
            this.NumTotal = NumTotal;
        }

        public void setRMSSD(int RMSSD) {
            this.RMSSD = RMSSD;
        }

        public void setSDANN(int SDANN) {
            this.SDANN = SDANN;
        }

        public void setSDNN(int SDNN) {
            this.SDNN = SDNN;
        }
    }
}
