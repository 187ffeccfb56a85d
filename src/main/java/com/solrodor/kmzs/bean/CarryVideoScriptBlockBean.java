package com.solrodor.kmzs.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldKey;

public class CarryVideoScriptBlockBean {
    @FieldKey("blockType")
    public String blockType;

    @FieldKey("blockIndex")
    public int blockIndex;

    @FieldKey("timeRange")
    public String timeRange;

    @FieldKey("scriptId")
    public String scriptId;

    public String title;
    /**
     * Starts empty, so items can be iterated before any are added.
     */
    public List<CarryVideoScriptItemBean> items = new ArrayList<>();
}
