package com.evvilio.pay;

/**
 * 支付结果回调接口
 */
public interface PayListener {
    /**
     * 支付成功
     *
     * @param outTradeNo 商户订单号
     * @param payChannel 支付渠道，见 {@link PayChannel}
     */
    void onSuccess(String outTradeNo, String payChannel);

    /**
     * 支付失败
     *
     * @param errorCode 错误码
     * @param message   错误描述
     * @param outTradeNo 商户订单号
     */
    void onError(int errorCode, String message, String outTradeNo);
}
