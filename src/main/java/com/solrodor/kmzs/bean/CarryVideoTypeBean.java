/*
 * A video type option with code, name and images. selected is a plain boolean that starts false
 * and is not tied to any annotated key.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

public class CarryVideoTypeBean {
    public long id;

    @SerializedName("typeCode")
    public String typeCode;

    @SerializedName("typeName")
    public String typeName;

    @SerializedName("coverImage")
    public String coverImage;

    @SerializedName("animatedImage")
    public String animatedImage;

    public String description;

    public boolean selected;
}
