/*
 * A script block and its items. items starts empty, so it is non-null unless the JSON supplies
 * null. timeRange is kept as raw text.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CarryVideoScriptBlockBean {
    @SerializedName("blockType")
    public String blockType;

    @SerializedName("blockIndex")
    public int blockIndex;

    @SerializedName("timeRange")
    public String timeRange;

    @SerializedName("scriptId")
    public String scriptId;

    public String title;
    public List<CarryVideoScriptItemBean> items = new ArrayList<>();
}
