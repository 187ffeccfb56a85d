package com.solrodor.kmzs.bean;

import unnamed.lx0;

public class UserAssetActionResult {
    @lx0("assetId")
    public long assetId;
    @lx0("deleted")
    public boolean deleted;
    @lx0("favorite")
    public boolean favorite;
    /**
     * Boxed, so it can be null; assetId defaults to 0.
     */
    @lx0("favoriteId")
    public Long favoriteId;
    @lx0("type")
    public String type;
}
