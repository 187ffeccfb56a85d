package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

/**
 * outlineId also matches outline_id. progress defaults to 0, and the time strings are kept as
 * given, unparsed.
 */
@Keep
public class SlidesOutlineDto {

    @FieldKey(value = "outlineId", alternate = {"outline_id"})
    public String outlineId = "";

    @FieldKey("title")
    public String title = "";

    @FieldKey("status")
    public String status = "";

    @FieldKey("progress")
    public int progress = 0;

    @FieldKey("pages")
    public List<SlidesOutlinePageDto> pages = new ArrayList<>();

    @FieldKey("message")
    public String message = "";

    @FieldKey("error")
    public String error = "";

    @FieldKey("createdAt")
    public String createdAt = "";

    @FieldKey("updatedAt")
    public String updatedAt = "";
}
