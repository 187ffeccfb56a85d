/*
 * Describes a prepared asset download: how many assets, the URL, the file name and the size in a
 * long.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

public class UserAssetDownloadResult {
    @SerializedName("assetCount")
    public int assetCount;
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("fileName")
    public String fileName;
    @SerializedName("fileSize")
    public long fileSize;
}
