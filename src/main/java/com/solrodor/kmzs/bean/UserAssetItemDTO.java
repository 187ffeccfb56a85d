/*
 * Holds one entry of the user's asset list as Gson parses it from JSON, with an image payload, a
 * video payload or both nested inside, and derives display values from them. The type string
 * steers coverUrl, subInfo and the is* checks, while most other accessors read the image payload
 * first and the video payload second. Apart from coverUrl, each String accessor returns an empty
 * string for a missing value and the int accessors fall back to 0, so views can bind the results
 * without null checks.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserAssetItemDTO {
    /**
     * The is* checks compare type against these constants ignoring case, so "video" and "VIDEO"
     * match alike. A null or unknown type matches none of them.
     */
    public static final String TYPE_VIDEO = "VIDEO";
    public static final String TYPE_CARRY_VIDEO = "CARRY_VIDEO";
    public static final String TYPE_STORE_VISIT = "STORE_VISIT";
    public static final String TYPE_IMAGE = "IMAGE";

    @SerializedName("assetId")
    public long assetId;
    @SerializedName("type")
    public String type;
    @SerializedName("sortId")
    public long sortId;
    @SerializedName("favorite")
    public boolean favorite;
    /**
     * Boxed, so an absent favoriteId stays null, whereas the primitive favorite falls back to
     * false.
     */
    @SerializedName("favoriteId")
    public Long favoriteId;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("image")
    public ImageAsset image;
    @SerializedName("video")
    public VideoAsset video;
    @SerializedName("carryVideoRecordId")
    public long carryVideoRecordId;
    @SerializedName("storeVisitRecordId")
    public long storeVisitRecordId;
    @SerializedName("sourceTaskId")
    public long sourceTaskId;
    /**
     * Either JSON key fills this field, so payloads that send carryVideoCreationType parse the
     * same way.
     */
    @SerializedName(value = "creationType", alternate = "carryVideoCreationType")
    public String creationType;

    public boolean isImage() {
        return TYPE_IMAGE.equalsIgnoreCase(type);
    }

    /**
     * Store-visit and carry-video entries also count as videos, so three of the four type
     * constants make this true.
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
     * For image entries the first watermarked image wins over the first plain image. When both
     * lists are empty, or the entry is not an image, the video preview is used, and that preview
     * may itself be null. Example: type IMAGE with no watermarked images and images [a, b] gives
     * a's url.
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
     * Trusts generateImageNum when it is positive and otherwise counts the images list, without
     * checking the type. Example: generateImageNum 0 with three images gives 3, while
     * generateImageNum 4 gives 4 whatever the list holds.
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
     * The image payload is checked first, so an entry carrying both payloads reports the image's
     * model name.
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
     * Falls back to length when duration is not positive. The result is 0 when both are 0 or there
     * is no video.
     */
    public int duration() {
        if (video == null) {
            return 0;
        }
        return video.duration > 0 ? video.duration : video.length;
    }

    /**
     * An empty style name is treated the same as a missing one.
     */
    public String overlayLabel() {
        if (image != null && image.styleName != null && !image.styleName.isEmpty()) {
            return image.styleName;
        }
        return "";
    }

    /**
     * Image entries show only their aspect ratio. Entries with a video join the upper-cased
     * resolution and the aspect ratio with a space and trim the result, so "1080p" and "16:9" give
     * "1080P 16:9", and a missing resolution leaves "16:9". An image-typed entry without an image
     * payload falls through to the video branch.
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

    /**
     * Image generation payload. coverUrl and imageCount read its url lists and generateImageNum.
     */
    public static class ImageAsset {
        @SerializedName("id")
        public long id;
        @SerializedName("status")
        public String status;
        @SerializedName("prompt")
        public String prompt;
        @SerializedName("aspectRatio")
        public String aspectRatio;
        @SerializedName("generateImageNum")
        public int generateImageNum;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("provider")
        public String provider;
        @SerializedName("providerName")
        public String providerName;
        @SerializedName("model")
        public String model;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("endTime")
        public long endTime;
        @SerializedName("images")
        public List<ImageUrl> images;
        @SerializedName("waterMarkImages")
        public List<ImageUrl> waterMarkImages;
        @SerializedName("refImages")
        public List<String> refImages;
        @SerializedName("refImageThumbs")
        public List<String> refImageThumbs;
        @SerializedName("icon")
        public String icon;
        @SerializedName("styleId")
        public long styleId;
        @SerializedName("styleName")
        public String styleName;
        @SerializedName("modelName")
        public String modelName;
    }

    public static class ImageUrl {
        @SerializedName("url")
        public String url;
        @SerializedName("thumbUrl")
        public String thumbUrl;
    }

    public static class VideoAsset {
        @SerializedName("id")
        public long id;
        @SerializedName("taskType")
        public String taskType;
        @SerializedName("status")
        public String status;
        @SerializedName("provider")
        public String provider;
        @SerializedName("model")
        public String model;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("endTime")
        public long endTime;
        @SerializedName("duration")
        public int duration;
        @SerializedName("length")
        public int length;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        /**
         * The srcImage and srcImageThumbs keys fill these same lists, so either naming parses.
         */
        @SerializedName(value = "refImages", alternate = "srcImage")
        public List<String> refImages;
        @SerializedName(value = "refImageThumbs", alternate = "srcImageThumbs")
        public List<String> refImageThumbs;
        @SerializedName("icon")
        public String icon;
        @SerializedName("resolution")
        public String resolution;
        @SerializedName("aspectRatio")
        public String aspectRatio;
        @SerializedName("audio")
        public boolean audio;
        @SerializedName("videoUrl")
        public String videoUrl;
        @SerializedName("watermarkUrl")
        public String watermarkUrl;
        @SerializedName("previewImageUrl")
        public String previewImageUrl;
        @SerializedName("previewImageThumbUrl")
        public String previewImageThumbUrl;
        @SerializedName("modelName")
        public String modelName;
        @SerializedName("batchId")
        public long batchId;
        @SerializedName("prompt")
        public String prompt;
    }
}
