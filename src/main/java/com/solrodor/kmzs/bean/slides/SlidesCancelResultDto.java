package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import unnamed.FieldKey;

/**
 * All three fields default to empty strings, not null.
 */
@Keep
public class SlidesCancelResultDto {

    @FieldKey("outlineId")
    public String outlineId = "";

    @FieldKey("pptId")
    public String pptId = "";

    @FieldKey("status")
    public String status = "";
}
