/*
 * A saved-script response parsed by Gson from the named keys. productImages starts as an empty
 * list. Absent numbers and hasTalent read as 0 and false, and status stays a free String with no
 * constants defined here.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CarryVideoScriptSaveResult {
    @SerializedName("scriptId")
    public String scriptId;

    @SerializedName("typeCode")
    public String typeCode;

    @SerializedName("creationType")
    public String creationType;

    @SerializedName("hasTalent")
    public boolean hasTalent;

    @SerializedName("productImages")
    public List<String> productImages = new ArrayList<>();

    @SerializedName("rawOutput")
    public String rawOutput;

    @SerializedName("language")
    public String language;

    @SerializedName("durationSeconds")
    public int durationSeconds;

    @SerializedName("status")
    public String status;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("updateTime")
    public long updateTime;
}
