package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.lx0;

public class StoreVisitTypeListResult {
    @lx0("data")
    public List<StoreVisitTypeBean> data = new ArrayList<>();
    /**
     * No default, so it stays null until assigned; data starts empty.
     */
    @lx0("lastUsedStoreTypeCode")
    public String lastUsedStoreTypeCode;
}
