/*
 * Gson DTO for a share reply: the deck id under either key spelling, a share URL, a download URL
 * and a filename.
 */
package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SlidesShareResultDto {

    @SerializedName(value = "pptId", alternate = {"ppt_id"})
    public String pptId = "";

    @SerializedName("shareUrl")
    public String shareUrl = "";

    @SerializedName("downloadUrl")
    public String downloadUrl = "";

    @SerializedName("filename")
    public String filename = "";
}
