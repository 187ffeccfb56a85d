/*
 * Gson DTO for an export reply: deck id, export type, status, a download URL and filename, plus a
 * list of image URLs.
 */
package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class SlidesExportResultDto {

    @SerializedName(value = "pptId", alternate = {"ppt_id"})
    public String pptId = "";

    @SerializedName("exportType")
    public String exportType = "";

    @SerializedName("status")
    public String status = "";

    @SerializedName("downloadUrl")
    public String downloadUrl = "";

    @SerializedName("filename")
    public String filename = "";

    /**
     * Starts empty, so a reply without imageUrls still gives a non-null list.
     */
    @SerializedName("imageUrls")
    public List<String> imageUrls = new ArrayList<>();

}
