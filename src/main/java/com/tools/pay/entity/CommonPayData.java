package com.tools.pay.entity;

import android.text.TextUtils;

import unnamed.FieldKey;

/**
 * the common entity quickly mapping to different pay platform
 */
public class CommonPayData {

    /**
     * for alipay
     */
    @FieldKey("orderStr")
    public String orderStr;

    /**
     * for alipay
     */
    @FieldKey("sign")
    public String sign;

    /**
     * 0: only sign
     */
    @FieldKey("signType")
    public String signType = "";

    @FieldKey("payOrderId")
    public String payOrderId;

    @FieldKey("partnerId")
    public String partnerId;

    @FieldKey("appId")
    public String appId;

    @FieldKey("nonceStr")
    public String nonceStr;

    @FieldKey("extPackage")
    public String packageValue;

    @FieldKey("prepayId")
    public String prepayId;

    @FieldKey("timeStamp")
    public String timeStamp;

    @FieldKey("miniprogramUsername")
    public String miniprogramUsername;
    @FieldKey("miniprogramPath")
    public String miniprogramPath;

    public String getAliPayParams() {
        if (!TextUtils.isEmpty(orderStr)) {
            return orderStr;
        }
        return sign;
    }

    public boolean isOnlySign() {
        return TextUtils.equals(signType, String.valueOf(0));
    }

}
