/*
 * One page of talents. lastUsedTalentId and nextLastId are boxed Long, so a missing key leaves
 * them null. data starts empty and, since it has no annotation, binds to the key data.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CarryVideoTalentListResult {
    @SerializedName("lastUsedTalentId")
    public Long lastUsedTalentId;

    @SerializedName("nextLastId")
    public Long nextLastId;

    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("hasMore")
    public boolean hasMore;

    public List<CarryVideoTalentBean> data = new ArrayList<>();
}
