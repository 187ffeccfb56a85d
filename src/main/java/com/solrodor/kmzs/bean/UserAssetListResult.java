/*
 * One page of the asset list. nextStart and hasNext carry the cursor for the next request, and
 * nextStart stays null when the JSON omits it.
 */
package com.solrodor.kmzs.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserAssetListResult {
    @SerializedName("data")
    public List<UserAssetItemDTO> data;
    @SerializedName("nextStart")
    public Long nextStart;
    @SerializedName("hasNext")
    public boolean hasNext;
    @SerializedName("cursorType")
    public String cursorType;
}
