/*
 * Gson DTO for a session's slide artifacts: the session id plus two lists, one of outline
 * summaries and one of generated deck summaries, each item with its own status and createTime.
 */
package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class SlidesArtifactsDto {

    @SerializedName("sessionId")
    public String sessionId = "";

    @SerializedName("outlines")
    public List<SlidesArtifactOutlineDto> outlines = new ArrayList<>();

    @SerializedName("docs")
    public List<SlidesArtifactDocDto> docs = new ArrayList<>();

    @Keep
    public static class SlidesArtifactOutlineDto {
        @SerializedName("outlineId")
        public String outlineId = "";
        @SerializedName("title")
        public String title = "";
        @SerializedName("status")
        public String status = "";
        @SerializedName("createTime")
        public long createTime = 0L;
    }

    @Keep
    public static class SlidesArtifactDocDto {
        @SerializedName("pptId")
        public String pptId = "";
        @SerializedName("outlineId")
        public String outlineId = "";
        @SerializedName("title")
        public String title = "";
        @SerializedName("status")
        public String status = "";
        @SerializedName("coverImageUrl")
        public String coverImageUrl = "";
        @SerializedName("createTime")
        public long createTime = 0L;
    }
}
