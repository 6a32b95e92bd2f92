/*
 * Gson-mapped response type whose payload, the nested DataBean, carries a sync time string, three
 * integer counters and a list of RealTimeRecord items, all wrapped by the generic ApiResponse
 * base.
 */
package com.belsavex.ichoice.blood_oxygen.cn368.data.source.http.bean;

import app.net.http.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CN368DownloadRecordsBean extends ApiResponse<CN368DownloadRecordsBean.DataBean> {

    public static class DataBean{

        @SerializedName("SyncTime")
        private String syncTime;
        @SerializedName("Total")
        private int total;
        @SerializedName("Start")
        private int start;
        /**
         * Unlike the other keys this one starts lowercase, and it has to match the server's
         * spelling exactly.
         */
        @SerializedName("returnSize")
        private int returnSize;
        /**
         * Gson leaves this null when the key is absent from the response, so callers should check
         * before iterating.
         */
        @SerializedName("Models")
        private List<RealTimeRecord> models;

        public String getSyncTime() {
            return syncTime;
        }

        public void setSyncTime(String syncTime) {
            this.syncTime = syncTime;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getReturnSize() {
            return returnSize;
        }

        public void setReturnSize(int returnSize) {
            this.returnSize = returnSize;
        }

        public List<RealTimeRecord> getModels() {
            return models;
        }

        public void setModels(List<RealTimeRecord> models) {
            this.models = models;
        }

        /**
         * The list prints through each RealTimeRecord.toString, so this output grows with the
         * number of records returned.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("DataBean{");
            sb.append("syncTime='").append(syncTime).append('\'');
            sb.append(", total=").append(total);
            sb.append(", start=").append(start);
            sb.append(", returnSize=").append(returnSize);
            sb.append(", models=").append(models);
            sb.append('}');
            return sb.toString();
        }
    }
}
