package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.lx0;

/**
 * Only the two image lists start non-null (empty); other strings are null and numbers are 0 until
 * assigned.
 */
public class StoreVisitRecordBean {
    @lx0("aspectRatio")
    public String aspectRatio;
    @lx0("batchId")
    public long batchId;
    @lx0("coverThumbUrl")
    public String coverThumbUrl;
    @lx0("coverUrl")
    public String coverUrl;
    @lx0("createTime")
    public long createTime;
    @lx0("duration")
    public int duration;
    @lx0("errorCode")
    public int errorCode;
    @lx0("errorMessage")
    public String errorMessage;
    @lx0("height")
    public int height;
    @lx0("id")
    public long id;
    @lx0("modelCode")
    public String modelCode;
    @lx0("resolution")
    public String resolution;
    @lx0("scriptContent")
    public String scriptContent;
    @lx0("scriptId")
    public String scriptId;
    @lx0("status")
    public String status;
    @lx0("storeTypeCode")
    public String storeTypeCode;
    @lx0("storeTypeName")
    public String storeTypeName;
    /**
     * A boxed Long, so unlike the other ids it can be null.
     */
    @lx0("talentId")
    public Long talentId;
    @lx0("talentName")
    public String talentName;
    @lx0("talentPhotoThumbUrl")
    public String talentPhotoThumbUrl;
    @lx0("talentPhotoUrl")
    public String talentPhotoUrl;
    @lx0("taskId")
    public long taskId;
    @lx0("updateTime")
    public long updateTime;
    @lx0("videoUrl")
    public String videoUrl;
    @lx0("visitPrompt")
    public String visitPrompt;
    @lx0("watermarkUrl")
    public String watermarkUrl;
    @lx0("width")
    public int width;
    /**
     * storeImages and storeImageThumbs are separate lists, and nothing here keeps their lengths
     * equal.
     */
    @lx0("storeImages")
    public List<String> storeImages = new ArrayList<>();
    @lx0("storeImageThumbs")
    public List<String> storeImageThumbs = new ArrayList<>();
}
