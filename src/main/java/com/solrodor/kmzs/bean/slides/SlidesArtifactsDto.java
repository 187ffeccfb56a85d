package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

@Keep
public class SlidesArtifactsDto {

    @FieldKey("sessionId")
    public String sessionId = "";

    @FieldKey("outlines")
    public List<SlidesArtifactOutlineDto> outlines = new ArrayList<>();

    @FieldKey("docs")
    public List<SlidesArtifactDocDto> docs = new ArrayList<>();

    /**
     * createTime defaults to 0L when nothing sets it.
     */
    @Keep
    public static class SlidesArtifactOutlineDto {
        @FieldKey("outlineId")
        public String outlineId = "";
        @FieldKey("title")
        public String title = "";
        @FieldKey("status")
        public String status = "";
        @FieldKey("createTime")
        public long createTime = 0L;
    }

    @Keep
    public static class SlidesArtifactDocDto {
        @FieldKey("pptId")
        public String pptId = "";
        @FieldKey("outlineId")
        public String outlineId = "";
        @FieldKey("title")
        public String title = "";
        @FieldKey("status")
        public String status = "";
        @FieldKey("coverImageUrl")
        public String coverImageUrl = "";
        @FieldKey("createTime")
        public long createTime = 0L;
    }
}
