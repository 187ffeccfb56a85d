/*
 * Shows loading and then checks the upgrade result through AliPayPlatform, failing polling with -1
 * on errors.
 */
package com.tools.pay

import android.app.Activity
import com.tools.pay.platform.AliPayPlatform
import java.util.concurrent.CancellationException

/**
 * 显示 loading 后调用 checkUpgradeResult；出现异常时以 -1 结束轮询。
 */
internal class ShowLoadingPayLambda(
    private val activity: Activity,
    private val orderId: String
) {
    suspend fun run() {
        try {
            PaySdk.showLoading(activity)
            AliPayPlatform.checkUpgradeResult(orderId)
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation propagate, so a cancel never ends the polling
            // task with -1.
            throw e
        } catch (_: Exception) {
            AliPayPlatform.pollingTask.fail(orderId, -1)
        }
    }
}
