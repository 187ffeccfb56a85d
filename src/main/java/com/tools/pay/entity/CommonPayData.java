/*
 * Gson-mapped payment payload that carries the fields of several payment platforms in one object.
 */
package com.tools.pay.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * the common entity quickly mapping to different pay platform
 */
public class CommonPayData {

    /**
     * for alipay
     */
    @SerializedName("orderStr")
    public String orderStr;

    /**
     * for alipay
     */
    @SerializedName("sign")
    public String sign;

    /**
     * 0: only sign
     */
    @SerializedName("signType")
    public String signType = "";

    @SerializedName("payOrderId")
    public String payOrderId;

    @SerializedName("partnerId")
    public String partnerId;

    @SerializedName("appId")
    public String appId;

    @SerializedName("nonceStr")
    public String nonceStr;

    /**
     * Mapped from the JSON key extPackage, not package.
     */
    @SerializedName("extPackage")
    public String packageValue;

    @SerializedName("prepayId")
    public String prepayId;

    @SerializedName("timeStamp")
    public String timeStamp;

    @SerializedName("miniprogramUsername")
    public String miniprogramUsername;
    @SerializedName("miniprogramPath")
    public String miniprogramPath;

    /**
     * Prefers orderStr and falls back to sign when orderStr is null or empty; the result can still
     * be null.
     */
    public String getAliPayParams() {
        if (!TextUtils.isEmpty(orderStr)) {
            return orderStr;
        }
        return sign;
    }

    /**
     * True only when signType is exactly "0"; the default empty string and null both give false.
     */
    public boolean isOnlySign() {
        return TextUtils.equals(signType, String.valueOf(0));
    }

}
