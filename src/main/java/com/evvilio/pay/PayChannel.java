/*
 * Fixed lowercase string identifiers of payment channels, the values that PayListener.onSuccess
 * documents for its payChannel argument.
 */
package com.evvilio.pay;

/**
 * 支付渠道常量
 */
public class PayChannel {
    public static final String ALIPAY = "alipay";
    public static final String WECHAT = "wechat";
    public static final String UNIONPAY = "unionpay";
    public static final String JD = "jd";
    public static final String CLOUD_QUICKPASS = "cloud_quickpass";
    public static final String UNKNOWN = "unknown";
}
