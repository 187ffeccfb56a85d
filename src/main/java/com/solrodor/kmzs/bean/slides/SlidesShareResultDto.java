package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import unnamed.FieldKey;

/**
 * pptId also matches ppt_id; the other fields default to "".
 */
@Keep
public class SlidesShareResultDto {

    @FieldKey(value = "pptId", alternate = {"ppt_id"})
    public String pptId = "";

    @FieldKey("shareUrl")
    public String shareUrl = "";

    @FieldKey("downloadUrl")
    public String downloadUrl = "";

    @FieldKey("filename")
    public String filename = "";
}
