package com.solrodor.kmzs.bean;

import unnamed.FieldKey;

public class AiTalentGenerateOptions {
    @FieldKey("aspectRatio")
    public String aspectRatio;

    /**
     * Boxed, so it can be null when unset, unlike the primitive costs below, which default to 0.
     */
    @FieldKey("balancePoints")
    public Long balancePoints;

    @FieldKey("pointCost")
    public long pointCost;

    @FieldKey("originalPointCost")
    public long originalPointCost;

    @FieldKey("icon")
    public String icon;

    @FieldKey("modelCode")
    public String modelCode;

    @FieldKey("modelName")
    public String modelName;

    @FieldKey("imageSize")
    public String imageSize;
}
