/*
 * Calls AlipayPlatform2.withNextResumedAfterStopped with the activity and an empty block. It then
 * shows the SDK loading dialog and checks the payment result for orderId.
 */
package com.tools.pay

import android.app.Activity
import com.tools.pay.platform.AlipayPlatform2
import java.util.concurrent.CancellationException

internal class PayLoadingTask(
    private val activity: Activity,
    private val orderId: String
) {
    suspend fun run() {
        try {
            AlipayPlatform2.withNextResumedAfterStopped(activity) {}
            PaySdk.showLoading(activity)
            AlipayPlatform2.checkPayResult(orderId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            AlipayPlatform2.pollingTask.fail(orderId, -1)
        }
    }
}
