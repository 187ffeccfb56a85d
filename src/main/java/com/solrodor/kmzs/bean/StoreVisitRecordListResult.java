/*
 * Holds one page of store-visit records. data starts as an empty list.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StoreVisitRecordListResult {
    @SerializedName("data")
    public List<StoreVisitRecordBean> data = new ArrayList<>();
    @SerializedName("hasMore")
    public boolean hasMore;
    @SerializedName("limit")
    public int limit;
    /**
     * A long here, while limit is an int. hasMore reads false when absent.
     */
    @SerializedName("start")
    public long start;
}
