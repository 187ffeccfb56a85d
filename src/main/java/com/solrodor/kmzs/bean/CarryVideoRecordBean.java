package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

public class CarryVideoRecordBean {
    /**
     * Values for creationType. Compare them with equals, since creationType is a plain String.
     */
    public static final String CREATION_TYPE_ORIGINAL = "ORIGINAL_COMMERCE";
    public static final String CREATION_TYPE_STORE_VISIT = "STORE_VISIT";
    public static final String CREATION_TYPE_HOT_REPLICA = "HOT_REPLICA";

    public long id;

    @FieldKey("batchId")
    public long batchId;

    @FieldKey("productImages")
    public List<String> productImages = new ArrayList<>();

    @FieldKey("productImageThumbs")
    public List<String> productImageThumbs = new ArrayList<>();

    @FieldKey("videoUrl")
    public String videoUrl;

    @FieldKey(value = "coverUrl", alternate = {"previewImageUrl"})
    public String coverUrl;

    @FieldKey(value = "coverThumbUrl", alternate = {"previewImageThumbUrl"})
    public String coverThumbUrl;

    @FieldKey(value = "sourceVideoUrl", alternate = {"referenceVideoUrl"})
    public String sourceVideoUrl;

    @FieldKey("watermarkUrl")
    public String watermarkUrl;

    public String resolution;

    @FieldKey("typeCode")
    public String typeCode;

    @FieldKey("typeName")
    public String typeName;

    @FieldKey("sellPoint")
    public String sellPoint;

    /**
     * talentId and sourceId are boxed and may be null. taskId, batchId and errorCode are
     * primitives and read 0 when unset.
     */
    @FieldKey("talentId")
    public Long talentId;

    @FieldKey("talentName")
    public String talentName;

    @FieldKey("talentPhotoUrl")
    public String talentPhotoUrl;

    @FieldKey("talentPhotoThumbUrl")
    public String talentPhotoThumbUrl;

    @FieldKey("modelCode")
    public String modelCode;

    @FieldKey("modelName")
    public String modelName;

    public String status;

    @FieldKey("errorCode")
    public int errorCode;

    @FieldKey("errorMessage")
    public String errorMessage;

    public int duration;

    @FieldKey("aspectRatio")
    public String aspectRatio;

    @FieldKey("createTime")
    public long createTime;

    @FieldKey("updateTime")
    public long updateTime;

    @FieldKey("scriptId")
    public String scriptId;

    @FieldKey("scriptContent")
    public String scriptContent;

    @FieldKey("taskId")
    public long taskId;

    @FieldKey("sourceId")
    public Long sourceId;

    @FieldKey("creationType")
    public String creationType;

    /**
     * Both default to 0, so check them before dividing to get an aspect ratio.
     */
    public int width = 0;
    public int height = 0;
}
