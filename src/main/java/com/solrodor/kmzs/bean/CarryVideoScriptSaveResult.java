package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

public class CarryVideoScriptSaveResult {
    @FieldKey("scriptId")
    public String scriptId;

    @FieldKey("typeCode")
    public String typeCode;

    @FieldKey("creationType")
    public String creationType;

    @FieldKey("hasTalent")
    public boolean hasTalent;

    /**
     * productImages starts empty. durationSeconds, createTime and updateTime read 0 when unset,
     * and status has no constants defined here.
     */
    @FieldKey("productImages")
    public List<String> productImages = new ArrayList<>();

    @FieldKey("rawOutput")
    public String rawOutput;

    @FieldKey("language")
    public String language;

    @FieldKey("durationSeconds")
    public int durationSeconds;

    @FieldKey("status")
    public String status;

    @FieldKey("createTime")
    public long createTime;

    @FieldKey("updateTime")
    public long updateTime;
}
