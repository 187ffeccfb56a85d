/*
 * Gson DTO for a slide outline: id, title, status, progress, an ordered page list, message, error
 * and two timestamps kept as raw strings.
 */
package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class SlidesOutlineDto {

    @SerializedName(value = "outlineId", alternate = {"outline_id"})
    public String outlineId = "";

    @SerializedName("title")
    public String title = "";

    @SerializedName("status")
    public String status = "";

    /**
     * Stays 0 when the key is missing, just as pages stays an empty list rather than null.
     */
    @SerializedName("progress")
    public int progress = 0;

    @SerializedName("pages")
    public List<SlidesOutlinePageDto> pages = new ArrayList<>();

    @SerializedName("message")
    public String message = "";

    @SerializedName("error")
    public String error = "";

    @SerializedName("createdAt")
    public String createdAt = "";

    @SerializedName("updatedAt")
    public String updatedAt = "";
}
