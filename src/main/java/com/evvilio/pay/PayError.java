/*
 * Integer error codes reported as errorCode to PayListener.onError: the specific failures run
 * consecutively from 1001 to 1007, while UNKNOWN sits apart at 1099.
 */
package com.evvilio.pay;

/**
 * 支付错误码常量
 */
public class PayError {
    public static final int NOT_INITIALIZED = 1001;
    public static final int TOKEN_FAILED = 1002;
    public static final int ORDER_FAILED = 1003;
    public static final int PAY_URL_EMPTY = 1004;
    public static final int APP_NOT_INSTALLED = 1005;
    public static final int NETWORK_TIMEOUT = 1006;
    public static final int ROUTE_FAILED = 1007;
    public static final int UNKNOWN = 1099;
}
