/*
 * Shows a loading indicator and polls the payment result for one order, after calling
 * ZhiHePay.withNextResumedAfterStopped with an empty block.
 */
package com.tools.pay.platform

import android.app.Activity
import com.tools.pay.PaySdk
import com.tools.pay.utils.Logger
import java.util.concurrent.CancellationException

/**
 * 智合支付宝：返回应用后查询支付结果。
 */
internal object ZhiHePollTask {
    suspend fun run(activity: Activity, orderNo: String) {
        try {
            Logger.d("ZhiHePay setupPollOnReturn")
            ZhiHePay.withNextResumedAfterStopped(activity) {}
            PaySdk.showLoading(activity)
            ZhiHePay.pollPayResult(orderNo)
        } catch (e: CancellationException) {
            Logger.d("ZhiHePay poll canceled")
            // Rethrowing lets coroutine cancellation propagate instead of being reported as a
            // failed payment.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other error marks the order as failed with code -1.
            ZhiHePay.pollingTask.fail(orderNo, -1)
        }
    }
}
