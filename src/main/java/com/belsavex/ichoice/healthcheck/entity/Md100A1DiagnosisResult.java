/*
 * Maps a JSON diagnosis reply into a top-level object holding an id, version strings and two
 * nested beans, one of numeric parameters and one of rhythm results. Gson fills the nested fields
 * through @SerializedName, which maps the capitalised JSON keys onto Java fields whose names start
 * in lowercase. The top-level fields have no annotations and are matched by their own names. Every
 * numeric value is a boxed Integer, so keys missing from the reply leave nulls behind, not zeros.
 */
package com.belsavex.ichoice.healthcheck.entity;

import com.google.gson.annotations.SerializedName;

public class Md100A1DiagnosisResult {

    /**
     * linkId :
     * parameters : {"AvgRRInterval":135,"Hr":445,"MaxRRInterval":287,"MinRRInterval":135,"SDNN":0}
     * rhythmResult : {"AFib":0,"CardiacArrest":0,"NormalEcg":0,"PB":0,"VPBs":1}
     * version :
     * versionCode :
     */

    private String linkId;
    private ParametersBean parameters;
    private RhythmResultBean rhythmResult;
    private String version;
    private String versionCode;

    public String getLinkId() {
        return linkId;
    }

    public ParametersBean getParameters() {
        return parameters;
    }

    public RhythmResultBean getRhythmResult() {
        return rhythmResult;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setParameters(ParametersBean parameters) {
        this.parameters = parameters;
    }

    public void setRhythmResult(RhythmResultBean rhythmResult) {
        this.rhythmResult = rhythmResult;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Every field is a boxed Integer, so a key missing from the JSON leaves it null rather than 0;
     * unboxing a getter result into an int without a null check throws NullPointerException.
     */
    public static class ParametersBean {
        /**
         * AvgRRInterval : 135
         * Hr : 445
         * MaxRRInterval : 287
         * MinRRInterval : 135
         * SDNN : 0
         */
        @SerializedName("AvgRRInterval")
        private Integer avgRRInterval;
        /**
         * The annotation, not the field name, decides the key: Gson reads the JSON key Hr into hr,
         * and each neighbouring field works the same way.
         */
        @SerializedName("Hr")
        private Integer hr;
        @SerializedName("MaxRRInterval")
        private Integer maxRRInterval;
        @SerializedName("MinRRInterval")
        private Integer minRRInterval;
        @SerializedName("SDNN")
        private Integer sDNN;

        public Integer getAvgRRInterval() {
            return avgRRInterval;
        }

        public Integer getHr() {
            return hr;
        }

        public Integer getMaxRRInterval() {
            return maxRRInterval;
        }

        public Integer getMinRRInterval() {
            return minRRInterval;
        }

        public Integer getSDNN() {
            return sDNN;
        }

        public void setAvgRRInterval(Integer avgRRInterval) {
            this.avgRRInterval = avgRRInterval;
        }

        public void setHr(Integer hr) {
            this.hr = hr;
        }

        public void setMaxRRInterval(Integer maxRRInterval) {
            this.maxRRInterval = maxRRInterval;
        }

        public void setMinRRInterval(Integer minRRInterval) {
            this.minRRInterval = minRRInterval;
        }

        public void setSDNN(Integer sDNN) {
            this.sDNN = sDNN;
        }
    }

    /**
     * Declared static so that it can be created without an enclosing Md100A1DiagnosisResult; it
     * follows the same null-when-missing rule as ParametersBean.
     */
    public static class RhythmResultBean {
        /**
         * AFib : 0
         * CardiacArrest : 0
         * NormalEcg : 0
         * PB : 0
         * VPBs : 1
         */
        @SerializedName("AFib")
        private Integer aFib;
        @SerializedName("CardiacArrest")
        private Integer cardiacArrest;
        @SerializedName("NormalEcg")
        private Integer normalEcg;
        @SerializedName("PB")
        private Integer pB;
        /**
         * Unlike its neighbours, this field has no annotation, so it is read from a key spelled
         * exactly rhythm; that key is absent from the sample above, so the field stays null
         * whenever a reply leaves it out.
         */
        private Integer rhythm;
        @SerializedName("VPBs")
        private Integer vPBs;

        public Integer getAFib() {
            return aFib;
        }

        public Integer getCardiacArrest() {
            return cardiacArrest;
        }

        public Integer getNormalEcg() {
            return normalEcg;
        }

        public Integer getPB() {
            return pB;
        }

        public Integer getRhythm() {
            return rhythm;
        }

        public Integer getVPBs() {
            return vPBs;
        }

        public void setAFib(Integer aFib) {
            this.aFib = aFib;
        }

        public void setCardiacArrest(Integer cardiacArrest) {
            this.cardiacArrest = cardiacArrest;
        }

        public void setNormalEcg(Integer normalEcg) {
            this.normalEcg = normalEcg;
        }

        public void setPB(Integer pB) {
            this.pB = pB;
        }

        public void setRhythm(Integer rhythm) {
            this.rhythm = rhythm;
        }

        public void setVPBs(Integer vPBs) {
            this.vPBs = vPBs;
        }
    }
}
