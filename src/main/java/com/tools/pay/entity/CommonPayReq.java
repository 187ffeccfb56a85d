package com.tools.pay.entity;

import android.text.TextUtils;

import unnamed.nd0;

public class CommonPayReq {

    @nd0("appId")
    public String appId;

    @nd0("partnerId")
    public String partnerId;

    @nd0("prepayId")
    public String prepayId;

    @nd0("extPackage")
    public String packageValue;

    @nd0("nonceStr")
    public String nonceStr;

    @nd0("timeStamp")
    public String timeStamp;

    @nd0("sign")
    public String sign;

    // 0-微信、支付宝等参数只是单纯的一串签名字符串，前端只用再唤醒支付就行;
    @nd0("signType")
    public String signType = "";

    // 支付宝用的订单串
    @nd0("orderStr")
    public String orderStr;

    // 跳转小程序用的
    @nd0("miniprogramUsername")
    public String miniprogramUsername;
    @nd0("miniprogramPath")
    public String miniprogramPath;
    @nd0("payOrderId")
    public String payOrderId;

    public String getAliPayParams() {
        // A non-empty orderStr wins; sign is used only when orderStr is null or empty.
        return !TextUtils.isEmpty(orderStr) ? orderStr : sign;
    }

    public boolean isOnlySign() {
        // Only the exact string "0" matches; the default empty value and null both give false.
        return TextUtils.equals(signType, String.valueOf(0));
    }
}
