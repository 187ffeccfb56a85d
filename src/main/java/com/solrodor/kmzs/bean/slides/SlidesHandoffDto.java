package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import unnamed.FieldKey;

/**
 * skipMaterialPicker defaults to true, so it is on unless something sets it false.
 */
@Keep
public class SlidesHandoffDto {

    @FieldKey("targetBusinessCode")
    public String targetBusinessCode = "";

    @FieldKey("skipMaterialPicker")
    public boolean skipMaterialPicker = true;

    @FieldKey("triggerContent")
    public String triggerContent = "";

    @FieldKey("defaultCount")
    public int defaultCount = 0;
}
