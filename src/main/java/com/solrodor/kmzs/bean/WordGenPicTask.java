/*
 * One image generation task within a batch: its task and batch ids as strings, the model and
 * provider that produced it, and the generated image urls.
 */
package com.solrodor.kmzs.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WordGenPicTask {
    private String taskId = "";
    private String batchId = "";
    private List<GenImageInfo> imageUrls = new ArrayList<>();
    private String model = "";
    private String provider = "";


    public String getBatchId() {
        return batchId;
    }

    public List<GenImageInfo> getImageUrls() {
        return imageUrls;
    }

    public String getModel() {
        return model;
    }

    public String getProvider() {
        return provider;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Counts as created unless either id is exactly the string "0". A null id also passes, and "7"
     * with "12" succeeds.
     */
    public boolean isCreateTaskSuccess() {
        if (!TextUtils.equals(batchId, "0") && !TextUtils.equals(taskId, "0")) {
            return true;
        }

        return false;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    /**
     * Stores the given list reference, unlike the record setters, which copy into their own list.
     */
    public void setImageUrls(List<GenImageInfo> imageUrls) {
        this.imageUrls = imageUrls;
    }


    public void setModel(String model) {
        this.model = model;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    public static class GenImageInfo {
        /**
         * Has no default and stays null until setUrl runs.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


    }
}
