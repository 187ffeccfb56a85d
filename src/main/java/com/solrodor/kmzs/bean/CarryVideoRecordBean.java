/*
 * One video record as parsed by Gson. Several fields also accept a second JSON name: coverUrl
 * reads previewImageUrl, coverThumbUrl reads previewImageThumbUrl, and sourceVideoUrl reads
 * referenceVideoUrl.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CarryVideoRecordBean {
    /**
     * These are the values defined for creationType. The field itself is a free String, and
     * nothing here checks it against these constants.
     */
    public static final String CREATION_TYPE_ORIGINAL = "ORIGINAL_COMMERCE";
    public static final String CREATION_TYPE_STORE_VISIT = "STORE_VISIT";
    public static final String CREATION_TYPE_HOT_REPLICA = "HOT_REPLICA";

    public long id;

    @SerializedName("batchId")
    public long batchId;

    @SerializedName("productImages")
    public List<String> productImages = new ArrayList<>();

    @SerializedName("productImageThumbs")
    public List<String> productImageThumbs = new ArrayList<>();

    @SerializedName("videoUrl")
    public String videoUrl;

    /**
     * If the JSON holds both coverUrl and previewImageUrl, Gson keeps whichever of the two appears
     * last in the object.
     */
    @SerializedName(value = "coverUrl", alternate = {"previewImageUrl"})
    public String coverUrl;

    @SerializedName(value = "coverThumbUrl", alternate = {"previewImageThumbUrl"})
    public String coverThumbUrl;

    @SerializedName(value = "sourceVideoUrl", alternate = {"referenceVideoUrl"})
    public String sourceVideoUrl;

    @SerializedName("watermarkUrl")
    public String watermarkUrl;

    public String resolution;

    @SerializedName("typeCode")
    public String typeCode;

    @SerializedName("typeName")
    public String typeName;

    @SerializedName("sellPoint")
    public String sellPoint;

    /**
     * talentId and sourceId are boxed Long, so a missing key stays null and can be told apart from
     * 0. taskId and errorCode are primitives and read as 0 instead.
     */
    @SerializedName("talentId")
    public Long talentId;

    @SerializedName("talentName")
    public String talentName;

    @SerializedName("talentPhotoUrl")
    public String talentPhotoUrl;

    @SerializedName("talentPhotoThumbUrl")
    public String talentPhotoThumbUrl;

    @SerializedName("modelCode")
    public String modelCode;

    @SerializedName("modelName")
    public String modelName;

    public String status;

    @SerializedName("errorCode")
    public int errorCode;

    @SerializedName("errorMessage")
    public String errorMessage;

    public int duration;

    @SerializedName("aspectRatio")
    public String aspectRatio;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("updateTime")
    public long updateTime;

    @SerializedName("scriptId")
    public String scriptId;

    @SerializedName("scriptContent")
    public String scriptContent;

    @SerializedName("taskId")
    public long taskId;

    @SerializedName("sourceId")
    public Long sourceId;

    @SerializedName("creationType")
    public String creationType;

    /**
     * width and height default to 0 and bind to JSON keys with the same names.
     */
    public int width = 0;
    public int height = 0;
}
