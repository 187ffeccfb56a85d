/*
 * Reports the state of a user asset after an action. favoriteId is a boxed Long, so it can be null
 * when no favorite exists.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

public class UserAssetActionResult {
    @SerializedName("assetId")
    public long assetId;
    @SerializedName("deleted")
    public boolean deleted;
    @SerializedName("favorite")
    public boolean favorite;
    @SerializedName("favoriteId")
    public Long favoriteId;
    @SerializedName("type")
    public String type;
}
