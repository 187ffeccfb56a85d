/*
 * Starts checking an Alipay order's payment result for an activity. It first passes a no-op
 * callback to AlipayPlatform3.withNextResumedAfterStopped, then shows loading and checks the
 * order. Cancellation is rethrown so the coroutine stops normally. Any other exception marks the
 * order failed with code -1.
 */
package com.tools.pay

import android.app.Activity
import com.tools.pay.platform.AlipayPlatform3
import java.util.concurrent.CancellationException

internal class PollingLaunch(
    private val activity: Activity,
    private val orderId: String
) {

    suspend fun run() {
        try {
            AlipayPlatform3.withNextResumedAfterStopped(activity, NoopCallback)
            PaySdk.showLoading(activity)
            AlipayPlatform3.checkPayResult(orderId)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            cause.printStackTrace()
            AlipayPlatform3.pollingTask.fail(orderId, -1)
        }
    }

    private object NoopCallback : () -> Unit {
        override fun invoke() = Unit
    }
}
