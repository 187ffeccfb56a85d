package com.solrodor.kmzs.bean;

import java.util.List;

import unnamed.FieldKey;

/**
 * One page of assets. nextStart is boxed and may be null.
 */
public class UserAssetListResult {
    @FieldKey("data")
    public List<UserAssetItemDTO> data;
    @FieldKey("nextStart")
    public Long nextStart;
    @FieldKey("hasNext")
    public boolean hasNext;
    @FieldKey("cursorType")
    public String cursorType;
}
