package com.solrodor.kmzs.bean;

import unnamed.lx0;

/**
 * Poll result for parsing a video link.
 */
public class HotReplicaVideoLinkParseResult {

    public static final String STATUS_PROCESSING = "PROCESSING";
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_FAILED = "FAILED";

    @lx0("taskId")
    public String taskId;

    @lx0("status")
    public String status;

    @lx0("sourceVideoUrl")
    public String sourceVideoUrl;

    @lx0("coverUrl")
    public String coverUrl;

    /**
     * Boxed, so it stays null when the value is absent.
     */
    @lx0("durationSeconds")
    public Integer durationSeconds;

    @lx0("errorCode")
    public Integer errorCode;

    @lx0("errorMessage")
    public String errorMessage;

    /**
     * Compares from the constant side, so a null status returns false from all three checks.
     */
    public boolean isProcessing() {
        return STATUS_PROCESSING.equals(status);
    }

    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(status);
    }

    public boolean isFailed() {
        return STATUS_FAILED.equals(status);
    }
}
