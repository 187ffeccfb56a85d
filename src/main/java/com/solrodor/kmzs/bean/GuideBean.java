package com.solrodor.kmzs.bean;

import androidx.annotation.Nullable;

import unnamed.Ca0;

public class GuideBean {
    /**
     * May be null; title and describe start empty.
     */
    @Nullable
    public Ca0 composition;
    public String title = "";
    public String describe = "";
}
