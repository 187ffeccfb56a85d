package com.base.subscribe.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The display settings a sku carries in its external JSON: where it may be shown, its countdown
 * and its texts.
 */
public class SkuExternal {
    /** Shown on the multi-product pages. */
    @SerializedName("isShowEnable")
    public boolean isShowEnable = false;

    /** Shown on the single-product page. */
    @SerializedName("isEnableSingleSku")
    public boolean isEnableSingleSku = false;

    /** Countdown length in hours; below 0 the sku has no countdown. */
    @SerializedName("interval")
    public int interval = -1;

    @SerializedName("isItemShowTimer")
    public boolean itemShowTimer = false;

    /** When set, extDetail replaces the sku's own description. */
    @SerializedName("isReplaceDes")
    public boolean replaceDes = false;

    @SerializedName("extDetail")
    public String extDetail;

    @SerializedName("btnText")
    public String btnText;

    @SerializedName("btnTag")
    public String btnTag;

    @SerializedName("skuTopScript")
    public String skuTopScript;

    /** The discount page's price description line. */
    @SerializedName("disDesPrice")
    public String disDesPrice;

    public boolean isNotTimerSku() {
        return interval < 0;
    }

    public boolean isItemShowTimer() {
        return itemShowTimer;
    }

    public boolean isReplaceDes() {
        return replaceDes;
    }
}
