/*
 * Sends payment-funnel analytics events: a pay show, a pay click and a pay success. A success is
 * reported twice, once as the generic event and once as an event for its payment channel. Each
 * event is logged first. It is then passed to AnalyticsConfig.report only when
 * AppUtils.isMainProcess says the current process is the main one, so a call from any other
 * process leaves just the log line. The object keeps no state, and callers decide the order of
 * events.
 */
package com.base.subscribe.report

import androidx.annotation.Keep
import unnamed.AnalyticsConfig
import unnamed.AppUtils
import unnamed.Logger2

@Keep
object SubXhReport {

    private fun paySuccess() {
        Logger2.info("XhReport", "event = pay_success")
        if (AppUtils.isMainProcess(
                AnalyticsConfig.application,
                AnalyticsConfig.processName()
            )
        ) {
            AnalyticsConfig.report("pay_success", null, false)
        }
    }

    /**
     * Reports the generic pay_success and then one channel event picked by payChancel: 0 gives
     * pay_success_w, 5 gives pay_success_hw and 7 gives pay_success_honor. Any other value, such
     * as 3 or -1, falls through to pay_success_a.
     */
    fun paySuccess(payChancel:Int) {
        paySuccess()
        when (payChancel) {
            0 -> weChatPaySuccess()
            5 -> hwPaySuccess()
            7->honorPaySuccess()
            else -> aLiPaySuccess()
        }
    }

    private fun aLiPaySuccess() {
        Logger2.info("XhReport", "event = pay_success_a")
        if (AppUtils.isMainProcess(
                AnalyticsConfig.application,
                AnalyticsConfig.processName()
            )
        ) {
            AnalyticsConfig.report("pay_success_a", null, false)
        }
    }

    private fun honorPaySuccess() {
        Logger2.info("XhReport", "event = pay_success_honor")
        if (AppUtils.isMainProcess(
                AnalyticsConfig.application,
                AnalyticsConfig.processName()
            )
        ) {
            AnalyticsConfig.report("pay_success_honor", null, false)
        }
    }

    private fun hwPaySuccess() {
        Logger2.info("XhReport", "event = pay_success_hw")
        if (AppUtils.isMainProcess(
                AnalyticsConfig.application,
                AnalyticsConfig.processName()
            )
        ) {
            AnalyticsConfig.report("pay_success_hw", null, false)
        }
    }

    private fun weChatPaySuccess() {
        Logger2.info("XhReport", "event = pay_success_w")
        if (AppUtils.isMainProcess(
                AnalyticsConfig.application,
                AnalyticsConfig.processName()
            )
        ) {
            AnalyticsConfig.report("pay_success_w", null, false)
        }
    }

    /**
     * 点击去支付
     */
    fun  payClick(){
        Logger2.info("XhReport", "event = pay_click")
        if (AppUtils.isMainProcess(
                AnalyticsConfig.application,
                AnalyticsConfig.processName()
            )
        ) {
            AnalyticsConfig.report("pay_click", null, false)
        }
    }


    /**
     * 显示支付
     */
    fun payShow(){
        Logger2.info("XhReport", "event = pay_show")
        if (AppUtils.isMainProcess(
                AnalyticsConfig.application,
                AnalyticsConfig.processName()
            )
        ) {
            AnalyticsConfig.report("pay_show", null, false)
        }
    }

}
