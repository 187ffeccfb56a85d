/*
 * Holds payment parameters that Gson fills from JSON keys, with two helpers that choose the Alipay
 * string and test whether only a signature was sent.
 */
package com.tools.pay.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CommonPayReq {

    @SerializedName("appId")
    public String appId;

    @SerializedName("partnerId")
    public String partnerId;

    @SerializedName("prepayId")
    public String prepayId;

    /**
     * The JSON key "extPackage" maps to packageValue.
     */
    @SerializedName("extPackage")
    public String packageValue;

    @SerializedName("nonceStr")
    public String nonceStr;

    @SerializedName("timeStamp")
    public String timeStamp;

    @SerializedName("sign")
    public String sign;

    // 0-微信、支付宝等参数只是单纯的一串签名字符串，前端只用再唤醒支付就行;
    @SerializedName("signType")
    public String signType = "";

    // 支付宝用的订单串
    @SerializedName("orderStr")
    public String orderStr;

    // 跳转小程序用的
    @SerializedName("miniprogramUsername")
    public String miniprogramUsername;
    @SerializedName("miniprogramPath")
    public String miniprogramPath;
    @SerializedName("payOrderId")
    public String payOrderId;

    /**
     * Falls back to sign when orderStr is null or empty.
     */
    public String getAliPayParams() {
        return !TextUtils.isEmpty(orderStr) ? orderStr : sign;
    }

    /**
     * Matches only the text "0", so the default empty signType or null gives false.
     */
    public boolean isOnlySign() {
        return TextUtils.equals(signType, String.valueOf(0));
    }
}
