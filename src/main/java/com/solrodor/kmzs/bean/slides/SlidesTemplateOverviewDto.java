/*
 * Gson DTO splitting templates into system and user groups, each holding an image list and a text
 * list of PptTemplate.
 */
package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import com.solrodor.kmzs.bean.PptTemplate;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class SlidesTemplateOverviewDto {

    /**
     * No initialiser, so system or user is null when the reply omits that group.
     */
    @SerializedName("system")
    public SlidesTemplateGroupDto system;

    @SerializedName("user")
    public SlidesTemplateGroupDto user;

    @Keep
    public static class SlidesTemplateGroupDto {
        @SerializedName("image")
        public List<PptTemplate> image = new ArrayList<>();

        @SerializedName("text")
        public List<PptTemplate> text = new ArrayList<>();
    }
}
