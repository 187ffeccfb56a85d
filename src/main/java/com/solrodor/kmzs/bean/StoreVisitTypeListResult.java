/*
 * Lists store types and the code of the type last used. data starts empty.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StoreVisitTypeListResult {
    @SerializedName("data")
    public List<StoreVisitTypeBean> data = new ArrayList<>();
    @SerializedName("lastUsedStoreTypeCode")
    public String lastUsedStoreTypeCode;
}
