/*
 * Describes a template with two id fields, source, type, name, content, color config, image lists,
 * int flags and a cover URL, all with non-null defaults. getTemplateIdentity and
 * getPreviewImageUrl each pick a usable value from overlapping fields. equals and hashCode depend
 * only on templateId and id.
 */
package com.solrodor.kmzs.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

@Keep
public class PptTemplate {
    public static final String SOURCE_SYSTEM = "SYSTEM";
    public static final String SOURCE_USER = "USER";
    public static final String CATEGORY_SYSTEM_IMAGE = "SYSTEM_IMAGE";
    public static final String CATEGORY_USER_IMAGE = "USER_IMAGE";
    public static final String CATEGORY_USER_TEXT = "USER_TEXT";
    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_IMAGE = "IMAGE";


    @SerializedName("templateId")
    public String templateId = "";

    @SerializedName("id")
    public String id = "";
    public String source = SOURCE_SYSTEM;//来源：SYSTEM/USER
    public String type = TYPE_IMAGE;
    public String name = "";//模板名称
    public String content = "";//详细描述

    public String colorConfig = "";//模板颜色配置
    public List<String> images = new ArrayList<>();
    public List<String> imageThumbs = new ArrayList<>();

    public int isNew = 0;
    public int isHot = 0;
    public int isVip = 0;
    public int status = 0;
    /**
     * Gson reads any of these five keys into coverUrl and writes the field back as coverUrl. When
     * several of the keys appear, the last one read wins.
     */
    @SerializedName(value = "coverUrl", alternate = {"cover", "cover_url", "imageUrl", "previewUrl"})
    public String coverUrl = "";

    /**
     * Prefers a non-blank templateId, otherwise returns id, or "" if id is null. For example,
     * templateId "  " with id "42" gives "42".
     */
    public String getTemplateIdentity() {
        if (templateId != null && !templateId.trim().isEmpty()) {
            return templateId;
        }
        return id == null ? "" : id;
    }

    public String getPreviewImageUrl() {
        // Takes the first image unless the list is null, empty or starts with null. A blank first
        // image such as " " falls through to coverUrl, and then to "" when coverUrl is null.
        String previewImageUrl = images == null || images.isEmpty() || images.get(0) == null ? "" : images.get(0);
        if (!previewImageUrl.trim().isEmpty()) {
            return previewImageUrl;
        }
        return coverUrl == null ? "" : coverUrl;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PptTemplate)) return false;
        PptTemplate that = (PptTemplate) obj;
        // Compares the raw templateId and id, not getTemplateIdentity(). The instanceof check lets
        // subclass instances compare equal too.
        return Objects.equals(templateId, that.templateId)
                && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(templateId, id);
    }

    @Override
    public String toString() {
        return "PptTemplate{" +
                "templateId='" + templateId + '\'' +
                ", id='" + id + '\'' +
                ", source='" + source + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", colorConfig='" + colorConfig + '\'' +
                ", images=" + images +
                ", isNew=" + isNew +
                ", isHot=" + isHot +
                ", isVip=" + isVip +
                ", status=" + status +
                ", coverUrl='" + coverUrl + '\'' +
                '}';
    }
}
