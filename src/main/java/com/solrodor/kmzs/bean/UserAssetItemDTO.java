package com.solrodor.kmzs.bean;

import java.util.List;

import unnamed.FieldKey;

/**
 * A single entry of a user's asset list. type is compared case-insensitively with the TYPE_
 * constants. The helpers below return "" or 0 when no payload applies.
 */
public class UserAssetItemDTO {
    public static final String TYPE_VIDEO = "VIDEO";
    public static final String TYPE_CARRY_VIDEO = "CARRY_VIDEO";
    public static final String TYPE_STORE_VISIT = "STORE_VISIT";
    public static final String TYPE_IMAGE = "IMAGE";

    @FieldKey("assetId")
    public long assetId;
    @FieldKey("type")
    public String type;
    @FieldKey("sortId")
    public long sortId;
    @FieldKey("favorite")
    public boolean favorite;
    /**
     * Boxed, so it may be null. favorite is a separate flag.
     */
    @FieldKey("favoriteId")
    public Long favoriteId;
    @FieldKey("createTime")
    public long createTime;
    @FieldKey("image")
    public ImageAsset image;
    @FieldKey("video")
    public VideoAsset video;
    @FieldKey("carryVideoRecordId")
    public long carryVideoRecordId;
    @FieldKey("storeVisitRecordId")
    public long storeVisitRecordId;
    @FieldKey("sourceTaskId")
    public long sourceTaskId;
    /**
     * Mapped from "creationType", with "carryVideoCreationType" as the alternate key.
     */
    @FieldKey(value = "creationType", alternate = "carryVideoCreationType")
    public String creationType;

    public boolean isImage() {
        return TYPE_IMAGE.equalsIgnoreCase(type);
    }

    /**
     * Carry-video and store-visit items also count as videos, so they are read through the video
     * payload.
     */
    public boolean isVideo() {
        return TYPE_VIDEO.equalsIgnoreCase(type)
                || TYPE_CARRY_VIDEO.equalsIgnoreCase(type)
                || TYPE_STORE_VISIT.equalsIgnoreCase(type);
    }

    public boolean isCarryVideo() {
        return TYPE_CARRY_VIDEO.equalsIgnoreCase(type);
    }

    public boolean isStoreVisit() {
        return TYPE_STORE_VISIT.equalsIgnoreCase(type);
    }

    /**
     * For images, the first watermarked image wins, then the first plain image. An image item with
     * neither list filled falls through to the video preview. That preview value may itself be
     * null.
     */
    public String coverUrl() {
        if (isImage() && image != null) {
            if (image.waterMarkImages != null && !image.waterMarkImages.isEmpty()) {
                return image.waterMarkImages.get(0).url;
            }
            if (image.images != null && !image.images.isEmpty()) {
                return image.images.get(0).url;
            }
        }
        if (video != null) {
            return video.previewImageUrl;
        }
        return "";
    }

    /**
     * A positive generateImageNum takes priority over the list size. For example, 0 with three
     * images gives 3, and 4 with three images gives 4.
     */
    public int imageCount() {
        if (image == null) {
            return 0;
        }
        if (image.generateImageNum > 0) {
            return image.generateImageNum;
        }
        return image.images != null ? image.images.size() : 0;
    }

    /**
     * Image values take precedence over video values whatever the type, so the first non-null one
     * is returned.
     */
    public String modelName() {
        if (image != null && image.modelName != null) {
            return image.modelName;
        }
        if (video != null && video.modelName != null) {
            return video.modelName;
        }
        return "";
    }

    public String iconUrl() {
        if (image != null && image.icon != null) {
            return image.icon;
        }
        if (video != null && video.icon != null) {
            return video.icon;
        }
        return "";
    }

    /**
     * duration is preferred. length is used when duration is 0 or negative.
     */
    public int duration() {
        if (video == null) {
            return 0;
        }
        return video.duration > 0 ? video.duration : video.length;
    }

    /**
     * Only image payloads carry a style name. A null or empty name gives "".
     */
    public String overlayLabel() {
        if (image != null && image.styleName != null && !image.styleName.isEmpty()) {
            return image.styleName;
        }
        return "";
    }

    /**
     * A resolution of "1080p" with "16:9" gives "1080P 16:9". The trim drops the separator when
     * either part is missing.
     */
    public String subInfo() {
        if (isImage() && image != null) {
            return image.aspectRatio != null ? image.aspectRatio : "";
        }
        if (video != null) {
            String resolution = video.resolution == null ? "" : video.resolution.toUpperCase();
            String aspectRatio = video.aspectRatio != null ? video.aspectRatio : "";
            return (resolution + " " + aspectRatio).trim();
        }
        return "";
    }

    public String prompt() {
        if (image != null && image.prompt != null) {
            return image.prompt;
        }
        if (video != null && video.prompt != null) {
            return video.prompt;
        }
        return "";
    }

    public static class ImageAsset {
        @FieldKey("id")
        public long id;
        @FieldKey("status")
        public String status;
        @FieldKey("prompt")
        public String prompt;
        @FieldKey("aspectRatio")
        public String aspectRatio;
        @FieldKey("generateImageNum")
        public int generateImageNum;
        @FieldKey("width")
        public int width;
        @FieldKey("height")
        public int height;
        @FieldKey("provider")
        public String provider;
        @FieldKey("providerName")
        public String providerName;
        @FieldKey("model")
        public String model;
        @FieldKey("startTime")
        public long startTime;
        @FieldKey("endTime")
        public long endTime;
        @FieldKey("images")
        public List<ImageUrl> images;
        @FieldKey("waterMarkImages")
        public List<ImageUrl> waterMarkImages;
        @FieldKey("refImages")
        public List<String> refImages;
        @FieldKey("refImageThumbs")
        public List<String> refImageThumbs;
        @FieldKey("icon")
        public String icon;
        @FieldKey("styleId")
        public long styleId;
        @FieldKey("styleName")
        public String styleName;
        @FieldKey("modelName")
        public String modelName;
    }

    public static class ImageUrl {
        @FieldKey("url")
        public String url;
        @FieldKey("thumbUrl")
        public String thumbUrl;
    }

    /**
     * refImages and refImageThumbs also accept the older srcImage keys as alternates.
     */
    public static class VideoAsset {
        @FieldKey("id")
        public long id;
        @FieldKey("taskType")
        public String taskType;
        @FieldKey("status")
        public String status;
        @FieldKey("provider")
        public String provider;
        @FieldKey("model")
        public String model;
        @FieldKey("startTime")
        public long startTime;
        @FieldKey("endTime")
        public long endTime;
        @FieldKey("duration")
        public int duration;
        @FieldKey("length")
        public int length;
        @FieldKey("width")
        public int width;
        @FieldKey("height")
        public int height;
        @FieldKey(value = "refImages", alternate = "srcImage")
        public List<String> refImages;
        @FieldKey(value = "refImageThumbs", alternate = "srcImageThumbs")
        public List<String> refImageThumbs;
        @FieldKey("icon")
        public String icon;
        @FieldKey("resolution")
        public String resolution;
        @FieldKey("aspectRatio")
        public String aspectRatio;
        @FieldKey("audio")
        public boolean audio;
        @FieldKey("videoUrl")
        public String videoUrl;
        @FieldKey("watermarkUrl")
        public String watermarkUrl;
        @FieldKey("previewImageUrl")
        public String previewImageUrl;
        @FieldKey("previewImageThumbUrl")
        public String previewImageThumbUrl;
        @FieldKey("modelName")
        public String modelName;
        @FieldKey("batchId")
        public long batchId;
        @FieldKey("prompt")
        public String prompt;
    }
}
