/*
 * Gson-mapped task result carrying a task id, status, source video URL, cover URL, duration and
 * error details. The three is* checks compare status with the constant strings, null-safely and
 * case-sensitively, so a null or unrecognised status makes all three false. durationSeconds and
 * errorCode are Integer, so values absent from the JSON stay null rather than 0.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

public class HotReplicaVideoLinkParseResult {

    public static final String STATUS_PROCESSING = "PROCESSING";
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_FAILED = "FAILED";

    @SerializedName("taskId")
    public String taskId;

    @SerializedName("status")
    public String status;

    @SerializedName("sourceVideoUrl")
    public String sourceVideoUrl;

    @SerializedName("coverUrl")
    public String coverUrl;

    @SerializedName("durationSeconds")
    public Integer durationSeconds;

    @SerializedName("errorCode")
    public Integer errorCode;

    @SerializedName("errorMessage")
    public String errorMessage;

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
