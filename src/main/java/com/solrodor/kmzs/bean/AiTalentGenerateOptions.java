/*
 * Gson maps each JSON key named in @SerializedName onto its field. balancePoints is a boxed Long,
 * so an absent key leaves it null. The primitive pointCost and originalPointCost read as 0 when
 * absent.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

public class AiTalentGenerateOptions {
    @SerializedName("aspectRatio")
    public String aspectRatio;

    @SerializedName("balancePoints")
    public Long balancePoints;

    @SerializedName("pointCost")
    public long pointCost;

    @SerializedName("originalPointCost")
    public long originalPointCost;

    @SerializedName("icon")
    public String icon;

    @SerializedName("modelCode")
    public String modelCode;

    @SerializedName("modelName")
    public String modelName;

    @SerializedName("imageSize")
    public String imageSize;
}
