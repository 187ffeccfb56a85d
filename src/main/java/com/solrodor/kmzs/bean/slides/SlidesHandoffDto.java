/*
 * Gson DTO holding a target business code, trigger content, a default count and a skip flag.
 */
package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SlidesHandoffDto {

    @SerializedName("targetBusinessCode")
    public String targetBusinessCode = "";

    /**
     * Defaults to true when the key is absent.
     */
    @SerializedName("skipMaterialPicker")
    public boolean skipMaterialPicker = true;

    @SerializedName("triggerContent")
    public String triggerContent = "";

    @SerializedName("defaultCount")
    public int defaultCount = 0;
}
