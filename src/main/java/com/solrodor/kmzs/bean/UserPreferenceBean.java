/*
 * Holds the user's watermark preference.
 */
package com.solrodor.kmzs.bean;

import com.google.gson.annotations.SerializedName;

public class UserPreferenceBean {
    @SerializedName("watermarkEnabled")
    public Boolean watermarkEnabled;

    /**
     * A missing value counts as enabled, so only an explicit false turns the watermark off.
     */
    public boolean watermarkEnabledOrDefault() {
        return watermarkEnabled == null || watermarkEnabled;
    }
}
