/*
 * Gson DTO for one page of a deck; the id and preview keys are accepted in either camelCase or
 * snake_case.
 */
package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonArray;

@Keep
public class SlidesDocPageDto {

    @SerializedName(value = "pageId", alternate = {"page_id"})
    public String pageId = "";

    @SerializedName("title")
    public String title = "";

    @SerializedName(value = "previewUrl", alternate = {"preview_url"})
    public String previewUrl = "";

    /**
     * No initialiser, so blocks stays null when the key is missing.
     */
    @SerializedName("blocks")
    public JsonArray blocks;

}
