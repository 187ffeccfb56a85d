/*
 * Describes a talent photo card that may come from an AI generation task. The stored state is the
 * genStatus string. mapUiStatus derives the int UI states from it, and setUiStatus writes back the
 * matching string, so every is-method reads through that one mapping. isDefault and selected carry
 * no annotation and sit apart from the status logic.
 */
package com.solrodor.kmzs.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CarryVideoTalentBean {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_GENERATING = 1;
    public static final int STATUS_WAITING = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_CANCELLED = 4;

    public static final String GEN_STATUS_PENDING = "PENDING";
    public static final String GEN_STATUS_PROCESSING = "PROCESSING";
    public static final String GEN_STATUS_SUCCESS = "SUCCESS";
    public static final String GEN_STATUS_FAILED = "FAILED";
    public static final String GEN_STATUS_CANCELLED = "CANCELLED";

    public long id;

    @SerializedName("talentName")
    public String talentName;

    @SerializedName("photoUrl")
    public String photoUrl;

    @SerializedName("talentPhotoThumbUrl")
    public String photoThumbUrl;

    @SerializedName("genTaskId")
    public long genTaskId;

    @SerializedName("genCode")
    public String genCode;

    @SerializedName("genStatus")
    public String genStatus;

    @SerializedName("genErrorMessage")
    public String genErrorMessage;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("updateTime")
    public long updateTime;

    public boolean isSuccess() {
        return mapUiStatus() == STATUS_SUCCESS;
    }

    /**
     * 仅生成成功的卡片可被选中。
     */
    public boolean isSelectable() {
        return isSuccess();
    }

    public boolean isGenerating() {
        return mapUiStatus() == STATUS_GENERATING;
    }

    public boolean isWaiting() {
        return mapUiStatus() == STATUS_WAITING;
    }

    public boolean isFailed() {
        return mapUiStatus() == STATUS_FAILED;
    }

    public boolean isCancelled() {
        return mapUiStatus() == STATUS_CANCELLED;
    }

    /**
     * Returns true when genTaskId is positive or genStatus is non-empty. A card that has neither
     * reads as not AI-generated, whatever its id.
     */
    public boolean isAiTalent() {
        return genTaskId > 0 || !TextUtils.isEmpty(genStatus);
    }

    /**
     * Maps an int state back to a genStatus string. Unknown ints fall through to SUCCESS, so
     * setUiStatus(9) leaves the card selectable.
     */
    public void setUiStatus(int status) {
        switch (status) {
            case STATUS_GENERATING:
                genStatus = GEN_STATUS_PROCESSING;
                break;
            case STATUS_WAITING:
                genStatus = GEN_STATUS_PENDING;
                break;
            case STATUS_FAILED:
                genStatus = GEN_STATUS_FAILED;
                break;
            case STATUS_CANCELLED:
                genStatus = GEN_STATUS_CANCELLED;
                break;
            case STATUS_SUCCESS:
            default:
                genStatus = GEN_STATUS_SUCCESS;
                break;
        }
    }

    public int getUiStatus() {
        return mapUiStatus();
    }

    /**
     * The check is case-insensitive because it uses toUpperCase, and it accepts synonyms:
     * SUCCEEDED and COMPLETED count as success, and CANCELED counts as cancelled. A null or empty
     * genStatus counts as success, so cards without a task are selectable. Any unrecognized
     * string, such as "QUEUED", falls to STATUS_WAITING. For example, "completed" becomes
     * STATUS_SUCCESS (0).
     */
    public int mapUiStatus() {
        if (TextUtils.isEmpty(genStatus)) {
            return STATUS_SUCCESS;
        }
        switch (genStatus.toUpperCase()) {
            case "SUCCESS":
            case "SUCCEEDED":
            case "COMPLETED":
                return STATUS_SUCCESS;
            case "PROCESSING":
                return STATUS_GENERATING;
            case "FAILED":
                return STATUS_FAILED;
            case "CANCELLED":
            case "CANCELED":
                return STATUS_CANCELLED;
            case "PENDING":
            default:
                return STATUS_WAITING;
        }
    }

    public boolean isDefault;

    public boolean selected;
}
