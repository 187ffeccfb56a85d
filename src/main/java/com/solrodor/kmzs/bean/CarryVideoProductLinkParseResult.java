/*
 * Holds the polled status of a link parse task. The three is-methods call equals on the constant,
 * so matching is case-sensitive, and a null or unknown status makes all three return false.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 商品链接信息提取状态。
 */
public class CarryVideoProductLinkParseResult {
    public static final String STATUS_PROCESSING = "PROCESSING";
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_FAILED = "FAILED";

    @SerializedName("taskId")
    public String taskId;

    @SerializedName("status")
    public String status;

    /**
     * Starts as an empty list, so it stays non-null unless the JSON explicitly sets the key to
     * null.
     */
    @SerializedName("productImages")
    public List<String> productImages = new ArrayList<>();

    @SerializedName("sellingPointPrompt")
    public String sellingPointPrompt;

    @SerializedName("errorCode")
    public Integer errorCode;

    @SerializedName("errorMessage")
    public String errorMessage;

    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(status);
    }

    public boolean isFailed() {
        return STATUS_FAILED.equals(status);
    }

    public boolean isProcessing() {
        return STATUS_PROCESSING.equals(status);
    }
}
