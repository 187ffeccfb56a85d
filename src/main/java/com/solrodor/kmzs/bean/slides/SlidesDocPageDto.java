package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import unnamed.FieldKey;
import unnamed.JsonArray;

/**
 * pageId and previewUrl accept their snake_case alternates too.
 */
@Keep
public class SlidesDocPageDto {

    @FieldKey(value = "pageId", alternate = {"page_id"})
    public String pageId = "";

    @FieldKey("title")
    public String title = "";

    @FieldKey(value = "previewUrl", alternate = {"preview_url"})
    public String previewUrl = "";

    /**
     * Raw array with no default; null when nothing sets it.
     */
    @FieldKey("blocks")
    public JsonArray blocks;

}
