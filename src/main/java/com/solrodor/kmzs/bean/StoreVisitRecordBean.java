/*
 * Holds one store-visit video record: media URLs, size, the talent used, the script, the status
 * and timestamps. Each field is tied to a fixed JSON key by @SerializedName, so renaming a Java
 * field does not change the wire format.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StoreVisitRecordBean {
    @SerializedName("aspectRatio")
    public String aspectRatio;
    @SerializedName("batchId")
    public long batchId;
    @SerializedName("coverThumbUrl")
    public String coverThumbUrl;
    @SerializedName("coverUrl")
    public String coverUrl;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("duration")
    public int duration;
    /**
     * Starts at 0, which is also the value when the key is absent. errorMessage starts null.
     */
    @SerializedName("errorCode")
    public int errorCode;
    @SerializedName("errorMessage")
    public String errorMessage;
    @SerializedName("height")
    public int height;
    @SerializedName("id")
    public long id;
    @SerializedName("modelCode")
    public String modelCode;
    @SerializedName("resolution")
    public String resolution;
    @SerializedName("scriptContent")
    public String scriptContent;
    @SerializedName("scriptId")
    public String scriptId;
    @SerializedName("status")
    public String status;
    @SerializedName("storeTypeCode")
    public String storeTypeCode;
    @SerializedName("storeTypeName")
    public String storeTypeName;
    /**
     * Boxed Long, so an absent talent stays null. The primitive id, batchId and taskId read as 0
     * instead.
     */
    @SerializedName("talentId")
    public Long talentId;
    @SerializedName("talentName")
    public String talentName;
    @SerializedName("talentPhotoThumbUrl")
    public String talentPhotoThumbUrl;
    @SerializedName("talentPhotoUrl")
    public String talentPhotoUrl;
    @SerializedName("taskId")
    public long taskId;
    @SerializedName("updateTime")
    public long updateTime;
    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("visitPrompt")
    public String visitPrompt;
    @SerializedName("watermarkUrl")
    public String watermarkUrl;
    @SerializedName("width")
    public int width;
    /**
     * Both image lists start empty, so a response that omits them leaves empty lists rather than
     * null.
     */
    @SerializedName("storeImages")
    public List<String> storeImages = new ArrayList<>();
    @SerializedName("storeImageThumbs")
    public List<String> storeImageThumbs = new ArrayList<>();
}
