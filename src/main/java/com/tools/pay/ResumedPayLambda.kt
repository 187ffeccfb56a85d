/*
 * Waits on AliPlayPlatform's resume hook, shows loading, then checks the pay result, failing the
 * polling task with -4 on any error.
 */
package com.tools.pay

import android.app.Activity
import com.tools.pay.platform.AliPlayPlatform
import java.util.concurrent.CancellationException

/**
 * 完整链：下一 onResumed → 显示 loading → 调用 checkPayResult；出现异常时以 -4 结束轮询。
 */
internal class ResumedPayLambda(
    private val activity: Activity,
    private val orderId: String
) {
    suspend fun run() {
        try {
            AliPlayPlatform.withNextResumedAfterStopped(activity) {}
            PaySdk.showLoading(activity)
            AliPlayPlatform.checkPayResult(orderId)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation stops the coroutine rather
            // than being recorded as a -4 failure.
            throw e
        } catch (_: Exception) {
            AliPlayPlatform.pollingTask.fail(orderId, -4)
        }
    }
}
