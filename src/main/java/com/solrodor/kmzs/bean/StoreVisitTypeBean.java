/*
 * Describes one selectable store type with cover and animated images, a code, a name and a
 * description.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

public class StoreVisitTypeBean {
    @SerializedName("animatedImage")
    public String animatedImage;
    @SerializedName("coverImage")
    public String coverImage;
    @SerializedName("description")
    public String description;
    @SerializedName("id")
    public long id;
    /**
     * Starts false. Nothing here keeps only one item selected.
     */
    @SerializedName("selected")
    public boolean selected;
    @SerializedName("typeCode")
    public String typeCode;
    @SerializedName("typeName")
    public String typeName;
}
