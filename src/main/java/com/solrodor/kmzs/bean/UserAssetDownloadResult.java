package com.solrodor.kmzs.bean;

import unnamed.lx0;

public class UserAssetDownloadResult {
    /**
     * Numbers default to 0 and strings to null until assigned.
     */
    @lx0("assetCount")
    public int assetCount;
    @lx0("downloadUrl")
    public String downloadUrl;
    @lx0("fileName")
    public String fileName;
    @lx0("fileSize")
    public long fileSize;
}
