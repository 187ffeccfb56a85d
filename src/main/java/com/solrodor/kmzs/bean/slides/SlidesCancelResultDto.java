/*
 * Gson DTO for a cancel reply: outline id, pptId and status, each an empty string when the key is
 * absent.
 */
package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SlidesCancelResultDto {

    @SerializedName("outlineId")
    public String outlineId = "";

    @SerializedName("pptId")
    public String pptId = "";

    @SerializedName("status")
    public String status = "";
}
