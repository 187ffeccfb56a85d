package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

/**
 * pptId also matches ppt_id. imageUrls starts as an empty list, not null.
 */
@Keep
public class SlidesExportResultDto {

    @FieldKey(value = "pptId", alternate = {"ppt_id"})
    public String pptId = "";

    @FieldKey("exportType")
    public String exportType = "";

    @FieldKey("status")
    public String status = "";

    @FieldKey("downloadUrl")
    public String downloadUrl = "";

    @FieldKey("filename")
    public String filename = "";

    @FieldKey("imageUrls")
    public List<String> imageUrls = new ArrayList<>();

}
