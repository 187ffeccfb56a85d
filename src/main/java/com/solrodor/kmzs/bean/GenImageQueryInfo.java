/*
 * Holds one generation task as a query reports it: model and provider details, size, prompt,
 * status, and result image or video URLs with watermarked and thumbnail variants. It also carries
 * reference images, style, timing and error fields. Gson fills the fields, and two of the lists
 * can also be read from alternate keys. The status helpers compare the raw status string against
 * the constants in GenImageChatContent. Unlike GenImageChatContent's setters, the list setters
 * here keep the caller's list instead of copying it.
 */
package com.solrodor.kmzs.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GenImageQueryInfo {
    private long id;
    private String provider = "";
    private String providerName = "";
    private String model = "";
    private String modelName = "";
    private String icon = "";
    private int height = 0;
    private int width = 0;
    private int generateImageNum = 0;
    /**
     * Initializers such as this one and duration's 5 stay in place when the JSON omits the key,
     * because Gson builds the object through the implicit no-argument constructor.
     */
    private String taskType = "t2v";
    private String prompt = "";
    /**
     * Empty by default, which matches none of isFailed, isProcessing or isSuccess.
     */
    private String status = "";
    private String videoUrl = "";
    private String watermarkUrl = "";
    private String previewImageUrl = "";
    private String previewImageThumbUrl = "";
    private List<GenImageInfo> images = new ArrayList<>();
    private List<GenImageInfo> waterMarkImages = new ArrayList<>();
    /**
     * Gson reads this list from either "refImages" or "srcImage" and always writes it under
     * "refImages". If both keys appear, the one read last wins.
     */
    @SerializedName(value = "refImages", alternate = {"srcImage"})
    private List<String> refImages = new ArrayList<>();
    /**
     * Same dual-key rule as refImages, using "refImageThumbs" or "srcImageThumbs".
     */
    @SerializedName(value = "refImageThumbs", alternate = {"srcImageThumbs"})
    private List<String> refImageThumbs = new ArrayList<>();
    private String aspectRatio = "";
    private Long styleId = 0L;
    private String styleName = "";
    private String resolution = "";
    /**
     * The default of 5 matches the default duration in GenVideoChatContent.
     */
    private int duration = 5;
    private boolean audio = false;
    private long createTime = 0L;
    private long startTime = 0L;
    private long endTime = 0L;
    private int errorCode = 0;
    private String errorMsg = "";
    /**
     * Typed as GenImageChatContent.Params rather than the nested Params class declared at the end
     * of this class.
     */
    private GenImageChatContent.Params params;
    private int imageReference; // 是否存在图生图

    public String getAspectRatio() {
        return aspectRatio;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getGenerateImageNum() {
        return generateImageNum;
    }

    public int getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getImageReference() {
        return imageReference;
    }

    public List<GenImageInfo> getImages() {
        return images;
    }

    public String getModel() {
        return model;
    }

    public String getModelName() {
        return modelName;
    }

    public GenImageChatContent.Params getParams() {
        return params;
    }

    public String getPreviewImageThumbUrl() {
        return previewImageThumbUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviderName() {
        return providerName;
    }

    public List<String> getRefImageThumbs() {
        return refImageThumbs;
    }

    public List<String> getRefImages() {
        return refImages;
    }

    public String getResolution() {
        return resolution;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public Long getStyleId() {
        return styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<GenImageInfo> getWaterMarkImages() {
        return waterMarkImages;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public int getWidth() {
        return width;
    }

    public boolean isAudio() {
        return audio;
    }

    /**
     * Counts TIMEOUT as a failure too, whereas GenImageChatContent.isFailed accepts only FAILED.
     * TextUtils.equals lets a null status simply fail to match.
     */
    public boolean isFailed() {
        return TextUtils.equals(status, GenImageChatContent.STATUS_FAILED) || TextUtils.equals(status, GenImageChatContent.STATUS_TIMEOUT);
    }

    /**
     * Treats PENDING the same as PROCESSING, as still running.
     */
    public boolean isProcessing() {
        return TextUtils.equals(getStatus(), GenImageChatContent.STATUS_PROCESSING) || TextUtils.equals(getStatus(), GenImageChatContent.STATUS_PENDING);
    }

    /**
     * Only the exact SUCCESS string counts, so SUCCESS_PART or PROCESSING_SUCCESS_PART make all
     * three helpers return false.
     */
    public boolean isSuccess() {
        return TextUtils.equals(status, GenImageChatContent.STATUS_SUCCESS);
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setGenerateImageNum(int generateImageNum) {
        this.generateImageNum = generateImageNum;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageReference(int imageReference) {
        this.imageReference = imageReference;
    }

    /**
     * Stores the reference as given, so the caller's list is shared and a null argument replaces
     * the empty default. The other list setters behave the same way.
     */
    public void setImages(List<GenImageInfo> images) {
        this.images = images;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setParams(GenImageChatContent.Params params) {
        this.params = params;
    }

    public void setPreviewImageThumbUrl(String previewImageThumbUrl) {
        this.previewImageThumbUrl = previewImageThumbUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setRefImageThumbs(List<String> refImageThumbs) {
        this.refImageThumbs = refImageThumbs;
    }

    public void setRefImages(List<String> refImages) {
        this.refImages = refImages;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStyleId(Long styleId) {
        this.styleId = styleId;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWaterMarkImages(List<GenImageInfo> waterMarkImages) {
        this.waterMarkImages = waterMarkImages;
    }

    public void setWatermarkUrl(String watermarkUrl) {
        this.watermarkUrl = watermarkUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * One result image as a full URL plus a thumbnail URL, both empty by default.
     */
    public static class GenImageInfo {
        private String url = "";
        private String thumbUrl = "";

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Empty nested class, separate from the GenImageChatContent.Params type that the params field
     * uses.
     */
    public static class Params {
    }
}
