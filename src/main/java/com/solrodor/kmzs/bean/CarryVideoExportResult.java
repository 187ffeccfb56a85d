/*
 * Holds an export result as read by Gson. skippedIds starts as an empty list, so it is non-null
 * when the key is absent. An explicit JSON null for that key would still replace it with null.
 */
package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CarryVideoExportResult {
    @SerializedName("exportId")
    public String exportId;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("downloadUrl")
    public String downloadUrl;

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("successCount")
    public int successCount;

    @SerializedName("skipCount")
    public int skipCount;

    @SerializedName("skippedIds")
    public List<Long> skippedIds = new ArrayList<>();
}
