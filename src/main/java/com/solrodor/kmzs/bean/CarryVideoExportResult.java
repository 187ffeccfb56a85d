package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

public class CarryVideoExportResult {
    @FieldKey("exportId")
    public String exportId;

    @FieldKey("fileName")
    public String fileName;

    @FieldKey("downloadUrl")
    public String downloadUrl;

    @FieldKey("totalCount")
    public int totalCount;

    @FieldKey("successCount")
    public int successCount;

    @FieldKey("skipCount")
    public int skipCount;

    /**
     * Starts as an empty list, so it is non-null unless explicitly set to null.
     */
    @FieldKey("skippedIds")
    public List<Long> skippedIds = new ArrayList<>();
}
