/*
 * Paged history of image generation batches. Each record pairs a batch id and creation time with
 * the query info of its models, and hasNext says whether more pages exist.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WordGenPicRecord {
    /**
     * Starts true, so a fresh instance reports more pages until setHasNext says otherwise.
     */
    private boolean hasNext = true;
    private List<Record> data = new ArrayList<>();

    public List<Record> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * Refills the existing list instead of swapping the reference, so a list obtained earlier from
     * getData sees the new items. A null argument throws.
     */
    public void setData(List<Record> data) {
        this.data.clear();
        this.data.addAll(data);
    }


    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }


    public static class Record {
        private String batchId = "";
        private long createTime = 0;
        /**
         * Gson fills this from either the models key or the tasks key.
         */
        @SerializedName(value = "models", alternate = "tasks")
        private List<GenImageQueryInfo> models = new ArrayList<>();

        public String getBatchId() {
            return batchId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public List<GenImageQueryInfo> getModels() {
            return models;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * Refills the existing list in the same way as setData.
         */
        public void setModels(List<GenImageQueryInfo> models) {
            this.models.clear();
            this.models.addAll(models);
        }


    }
}
