/*
 * Generic batch response pairing the per-item data list with a total points figure for the whole
 * batch.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoGenerateBatchResult<T> {
    @SerializedName("data")
    public List<T> data = new ArrayList<>();
    @SerializedName("totalPoints")
    public long totalPoints;
}
