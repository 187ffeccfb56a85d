/*
 * Holds a generation task's status and result. toTalentCard folds the task fields into the
 * returned talent.
 */
package com.solrodor.kmzs.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AiTalentGenerateResult {
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_PROCESSING = "PROCESSING";
    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_CANCELLED = "CANCELLED";

    @SerializedName("status")
    public String status;

    @SerializedName("taskId")
    public long taskId;

    @SerializedName("talent")
    public CarryVideoTalentBean talent;

    @SerializedName("errorMessage")
    public String errorMessage;

    /**
     * 将任务 id、生成状态和错误信息补充到返回的人像卡片上。
     */
    public CarryVideoTalentBean toTalentCard() {
        // Mutates and returns the same talent object rather than a copy. Each value is copied over
        // only when it is set: a taskId of 0 or less, or an empty status or message, leaves the
        // card's existing value unchanged. A null talent returns null.
        CarryVideoTalentBean card = talent;
        if (card == null) {
            return null;
        }
        if (taskId > 0) {
            card.genTaskId = taskId;
        }
        if (!TextUtils.isEmpty(status)) {
            card.genStatus = status;
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            card.genErrorMessage = errorMessage;
        }
        return card;
    }
}
