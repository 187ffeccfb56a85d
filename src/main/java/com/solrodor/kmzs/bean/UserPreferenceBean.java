package com.solrodor.kmzs.bean;

import unnamed.FieldKey;

public class UserPreferenceBean {
    @FieldKey("watermarkEnabled")
    public Boolean watermarkEnabled;

    /**
     * A null setting counts as enabled. Only an explicit false disables it.
     */
    public boolean watermarkEnabledOrDefault() {
        return watermarkEnabled == null || watermarkEnabled;
    }
}
