/*
 * Sends payment analytics events only from the main process, adding fixed amount and currency
 * extras, then tracks one xh_paid event per call.
 */
package com.tools.pay

import unnamed.AnalyticsConfig
import unnamed.AppUtils
import unnamed.ReportDispatcher

/**
 * 支付相关事件上报，封装 [AppUtils.isMainProcess] 与 ReportDispatcher。
 */
object Reporter {

    /**
     * 若在主进程则上报 eventKey；否则不上报。
     */
    fun onEvent(eventKey: String, map: Map<String, Any>? = null) {
        // A fresh map lets extras be added without writing into the caller's map.
        val extras = HashMap<String, Any>()
        if (map != null) {
            extras.putAll(map)
        }
        // Outside the main process it returns here, so neither the report nor the xh_paid tracking
        // happens.
        if (!AppUtils.isMainProcess(AnalyticsConfig.application, AnalyticsConfig.processName())) return
            extras["paymentAmount"] = 0.0
            when (Currency.CNY) {
                Currency.CNY -> extras["paymentCurrency"] = "CNY"
                Currency.USD -> extras["paymentCurrency"] = "USD"
                else -> {}
        }

        ReportDispatcher.report(eventKey, System.currentTimeMillis(), extras)
        // 上报一次支付请求
        AnalyticsConfig.trackEvent("xh_paid", null, false)
    }
}
