package com.solrodor.kmzs.bean;

import unnamed.FieldKey;

public class CarryVideoTypeBean {
    public long id;

    @FieldKey("typeCode")
    public String typeCode;

    @FieldKey("typeName")
    public String typeName;

    @FieldKey("coverImage")
    public String coverImage;

    @FieldKey("animatedImage")
    public String animatedImage;

    public String description;

    /**
     * selected has no FieldKey and defaults to false.
     */
    public boolean selected;
}
