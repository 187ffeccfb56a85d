package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.lx0;

public class StoreVisitRecordListResult {
    /**
     * data starts as an empty list; hasMore defaults to false.
     */
    @lx0("data")
    public List<StoreVisitRecordBean> data = new ArrayList<>();
    @lx0("hasMore")
    public boolean hasMore;
    @lx0("limit")
    public int limit;
    @lx0("start")
    public long start;
}
