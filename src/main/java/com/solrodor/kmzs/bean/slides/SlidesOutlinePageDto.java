package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

/**
 * pageId also matches page_id. points starts as an empty list.
 */
@Keep
public class SlidesOutlinePageDto {

    @FieldKey(value = "pageId", alternate = {"page_id"})
    public String pageId = "";

    @FieldKey("title")
    public String title = "";

    @FieldKey("points")
    public List<String> points = new ArrayList<>();

    @FieldKey("part")
    public String part = "";
}
