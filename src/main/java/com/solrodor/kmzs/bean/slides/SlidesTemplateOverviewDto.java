package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import com.solrodor.kmzs.bean.PptTemplate;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

/**
 * system and user have no default and may be null, while each group's lists start empty.
 */
@Keep
public class SlidesTemplateOverviewDto {

    @FieldKey("system")
    public SlidesTemplateGroupDto system;

    @FieldKey("user")
    public SlidesTemplateGroupDto user;

    @Keep
    public static class SlidesTemplateGroupDto {
        @FieldKey("image")
        public List<PptTemplate> image = new ArrayList<>();

        @FieldKey("text")
        public List<PptTemplate> text = new ArrayList<>();
    }
}
