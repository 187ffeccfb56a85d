/*
 * Models one image-generation batch in the chat feed: the request settings (prompt, aspect ratio,
 * models, style, reference pictures) plus the per-image GenImageEntry results. The batch status is
 * not stored. Each getStatus call recomputes it from those entries, and every is* check and
 * toString go through that call. getErrorMsg and getAvailableGenImageEntries read the same entry
 * list. Identity is the batch id alone, so lists and sets still match a batch after its entries
 * are replaced.
 */
package com.solrodor.kmzs.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.GenImageErrorCodeSets;

public class GenImageChatContent {

    /**
     * Status strings shared with GenImageQueryInfo, which compares its server-sent status against
     * these same constants.
     */
    public final static String STATUS_PENDING = "PENDING";
    public final static String STATUS_PROCESSING = "PROCESSING";
    public final static String STATUS_PROCESSING_SUCCESS_PART = "PROCESSING_SUCCESS_PART";

    public final static String STATUS_FAILED = "FAILED";
    public final static String STATUS_TIMEOUT = "TIMEOUT";
    public final static String STATUS_SUCCESS = "SUCCESS";
    public final static String STATUS_SUCCESS_PART = "SUCCESS_PART";

    /**
     * Compares only batchId. Because of instanceof, a GenVideoChatContent equals a
     * GenImageChatContent with the same id. final keeps subclasses from changing this, and
     * hashCode hashes the same id so the two stay consistent.
     */
    @Override
    public final boolean equals(Object obj) {

        if (obj instanceof GenImageChatContent) {
            GenImageChatContent myContent = (GenImageChatContent)obj;
            if (myContent.batchId == batchId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(batchId);
    }

    // 宽高比例
    private String aspectRatio = "";
    // 批次id
    private long batchId;
    // 选择的模型
    private List<WordGenPicModel> genModels = new ArrayList<>();
    // prompt
    private String prompt = "";
    /**
     * Per-image results from which getStatus, getErrorMsg and getAvailableGenImageEntries derive
     * their answers; the setter copies into this list rather than keeping the caller's.
     */
    private List<GenImageEntry> genImageEntries = new ArrayList<>();
    // 参考图片
    private List<HomeFileBean> referPics = new ArrayList<>();
    // 信息流里的任务列表
    private List<WordGenPicTask> genPicTasks = new ArrayList<>();
    // 风格id
    private Long styleId = 0L;
    // 风格名称
    private String styleName = "";
    // 扩展字段
    private Params params = null;

    private long startTime = 0;
    private long endTime = 0;

    private int generateImageNum = 0;

    /**
     * Defaults to true, while isVisibleInList starts false; neither flag takes part in status,
     * equality or the error message.
     */
    private boolean isExposure = true;

    private boolean isVisibleInList = false;

    public String getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Builds a new list on each call. It skips null entries and keeps those whose error code
     * GenImageErrorCodeSets.isAvailable accepts, so changing the result never touches
     * genImageEntries.
     */
    public List<GenImageEntry> getAvailableGenImageEntries() {
        List<GenImageEntry> availableGenImageEntries = new ArrayList<>();
        for (GenImageEntry genImageEntry: genImageEntries) {
            if (genImageEntry != null && GenImageErrorCodeSets.isAvailable(genImageEntry.getErrorCode())) {
                availableGenImageEntries.add(genImageEntry);
            }
        }
        return availableGenImageEntries;
    }

    public long getBatchId() {
        return batchId;
    }


    public long getEndTime() {
        return endTime;
    }

    /**
     * Produces one line per failed task, joined with newlines. Entries are first reduced to the
     * first one seen for each task id, so three failed images from task 7 yield a single line.
     * Each line is the model name, a colon, the localized message for the code, then the code
     * itself with no separator between message and code.
     */
    public String getErrorMsg() {

        List<GenImageEntry> distinatGenImageEntries = new ArrayList<>();

        for (GenImageEntry imageEntry: genImageEntries) {
            boolean exists = false;
            for (GenImageEntry distinctImageEntry: distinatGenImageEntries) {
                if (distinctImageEntry.getTaskId() == imageEntry.getTaskId()) {
                    exists = true;
                }
            }
            if (!exists) {
                distinatGenImageEntries.add(imageEntry);
            }
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.setLength(0);
        for (GenImageEntry imageEntry: distinatGenImageEntries) {
            if (imageEntry.isFailed()) {
                if (stringBuffer.length() != 0) {
                    stringBuffer.append("\n");
                }
                int errorCode = imageEntry.getErrorCode();
                // This code has its own branch, which appends the same four pieces as the general
                // path below.
                if (errorCode == 9104) {
                    String s = AppUtils.getStringResource(GenImageErrorCodeSets.getMessageInfoByCode(errorCode, false).getMessageRes());
                    stringBuffer.append(imageEntry.getModelName());
                    stringBuffer.append(":");
                    stringBuffer.append(s);
                    stringBuffer.append(errorCode);
                    continue;
                }
                String s = AppUtils.getStringResource(GenImageErrorCodeSets.getMessageInfoByCode(errorCode, false).getMessageRes());

                stringBuffer.append(imageEntry.getModelName());
                stringBuffer.append(":");
                stringBuffer.append(s);
                stringBuffer.append(errorCode);
            }
        }
        return stringBuffer.toString();
    }

    public List<GenImageEntry> getGenImageEntries() {
        return genImageEntries;
    }

    public List<WordGenPicModel> getGenModels() {
        return genModels;
    }

    public List<WordGenPicTask> getGenPicTasks() {
        return genPicTasks;
    }

    public int getGenerateImageNum() {
        return generateImageNum;
    }

    public Params getParams() {
        return params;
    }

    public String getPrompt() {
        return prompt;
    }

    public List<HomeFileBean> getReferPics() {
        return referPics;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Examples: entries processing, success and failed give PROCESSING_SUCCESS_PART. Entries
     * success, success and timeout give SUCCESS_PART, because partial success is checked before
     * timeout. Entries that are all timeouts give TIMEOUT.
     */
    public String getStatus() {
        // 逻辑：有一个Processing，整个就是Processing

        if (genImageEntries.isEmpty()) {
            return STATUS_FAILED;
        }

        // total counts null entries too, and these never count as successes, so a single null
        // entry rules out SUCCESS.
        int total = genImageEntries.size();
        int successTotal = 0;

        boolean hasProcessing = false;
        boolean hasTimeout = false;

        // Each entry lands in at most one bucket, checked in the order processing, timeout,
        // success; failed entries fall through and only lower the success count.
        for (GenImageEntry entry: genImageEntries) {
            if (entry != null) {
               if (entry.isProcessing()) {
                   hasProcessing = true;
               } else if (entry.isTimeOut()) {
                   hasTimeout = true;
               } else if (entry.isSuccess()) {
                   successTotal ++;
               }
            }
        }

        // Any processing entry outranks every finished state. Without one, the order is all
        // success, then partial success, then any timeout, then failed.
        if (hasProcessing) {
            if (successTotal > 0 && successTotal < total) {
                return STATUS_PROCESSING_SUCCESS_PART;
            } else {
                return STATUS_PROCESSING;
            }
        } else {
            if (successTotal == total) {
                return STATUS_SUCCESS;
            } else if (successTotal > 0 && successTotal < total) {
                return STATUS_SUCCESS_PART;
            }   else if (hasTimeout){
                return STATUS_TIMEOUT;
            } else if (successTotal == 0) {
                return STATUS_FAILED;
            }
        }
        return STATUS_FAILED;
    }

    public Long getStyleId() {
        return styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public boolean isExposure() {
        return isExposure;
    }

    /**
     * Each is* check recomputes getStatus by walking every entry, and isProcessing may do so
     * twice.
     */
    public boolean isFailed() {
        return TextUtils.equals(getStatus(), STATUS_FAILED) ;
    }

    public boolean isProcessing() {
        return TextUtils.equals(getStatus(), STATUS_PROCESSING) || TextUtils.equals(getStatus(), STATUS_PENDING);
    }

    public boolean isProcessingSuccessPart() {
        return TextUtils.equals(getStatus(), STATUS_PROCESSING_SUCCESS_PART);
    }

    public boolean isSuccess() {
        return TextUtils.equals(getStatus(), STATUS_SUCCESS);
    }

    public boolean isSuccessPart() {
        return TextUtils.equals(getStatus(), STATUS_SUCCESS_PART);
    }

    public boolean isTimeout() {
        return TextUtils.equals(getStatus(), STATUS_TIMEOUT);
    }

    public boolean isVisibleInList() {
        return isVisibleInList;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExposure(boolean exposure) {
        isExposure = exposure;
    }

    /**
     * Clears and then copies, so later changes to the caller's list don't show here. Passing the
     * list that getGenImageEntries returns would empty it, and a null argument throws.
     */
    public void setGenImageEntries(List<GenImageEntry> genImageEntries) {
        this.genImageEntries.clear();
        this.genImageEntries.addAll(genImageEntries);
    }

    /**
     * Same clear-then-copy rule as setGenImageEntries; setGenPicTasks and setReferPics below
     * follow it too.
     */
    public void setGenModels(List<WordGenPicModel> genModels) {
        this.genModels.clear();
        this.genModels.addAll(genModels);
    }

    public void setGenPicTasks(List<WordGenPicTask> genPicTasks) {
        this.genPicTasks.clear();
        this.genPicTasks.addAll(genPicTasks);
    }

    public void setGenerateImageNum(int genImageNum) {
        this.generateImageNum = genImageNum;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setReferPics(List<HomeFileBean> referPics) {
        this.referPics.clear();
        this.referPics.addAll(referPics);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Accepts null, which replaces the 0L default.
     */
    public void setStyleId(Long styleId) {
        this.styleId = styleId;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setVisibleInList(boolean visibleInList) {
        isVisibleInList = visibleInList;
    }

    /**
     * Includes getStatus, so printing the object walks all entries.
     */
    @Override
    public String toString() {
        return "GenImageChatContent{" +
                "aspectRatio='" + aspectRatio + '\'' +
                ", batchId=" + batchId +
                ", genModels=" + genModels +
                ", prompt='" + prompt + '\'' +
                ", status='" + getStatus() + '\'' +
                ", genImageEntries=" + genImageEntries.toString() +
                ", referPics=" + referPics +
                ", styleId='" + styleId +
                ", styleName='" + styleName +
                ", params=" + params +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", isExposure=" + isExposure +
                ", isVisibleInList=" + isVisibleInList +
                '}';
    }

    /**
     * Parcelable with no fields: the Parcel constructor and writeToParcel read and write nothing,
     * so unparceling yields a fresh empty Params.
     */
    public static class Params implements Parcelable {
        public Params() {
        }

        public Params(Parcel in) {
        }

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel in) {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest,int flags) {
        }
    }
}
