package com.solrodor.kmzs.bean;

import unnamed.lx0;

public class StoreVisitTypeBean {
    @lx0("animatedImage")
    public String animatedImage;
    @lx0("coverImage")
    public String coverImage;
    @lx0("description")
    public String description;
    @lx0("id")
    public long id;
    /**
     * Defaults to false; nothing here keeps only one type selected.
     */
    @lx0("selected")
    public boolean selected;
    @lx0("typeCode")
    public String typeCode;
    @lx0("typeName")
    public String typeName;
}
