/*
 * Gson DTO for one outline page: its id under either key spelling, a title, a list of point
 * strings and a part label.
 */
package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class SlidesOutlinePageDto {

    @SerializedName(value = "pageId", alternate = {"page_id"})
    public String pageId = "";

    @SerializedName("title")
    public String title = "";

    @SerializedName("points")
    public List<String> points = new ArrayList<>();

    @SerializedName("part")
    public String part = "";
}
