package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

public class CarryVideoTalentListResult {
    /**
     * Both IDs are boxed and may be null; data starts as an empty list.
     */
    @FieldKey("lastUsedTalentId")
    public Long lastUsedTalentId;

    @FieldKey("nextLastId")
    public Long nextLastId;

    @FieldKey("pageSize")
    public int pageSize;

    @FieldKey("hasMore")
    public boolean hasMore;

    public List<CarryVideoTalentBean> data = new ArrayList<>();
}
