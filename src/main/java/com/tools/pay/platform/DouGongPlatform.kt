/*
 * Creates a payment order on the server, opens Alipay with the returned QR code, then checks the
 * user's account for VIP status after the user comes back. pay runs in the activity's cached scope
 * and requests the order. For sub-channel 1 it hands off to openAlipayPage; any other sub-channel
 * fails with -99. openAlipayPage registers a lazily started job with the shared pollingTask before
 * opening Alipay, and that job runs pollPayResult. Results reach pollingTask keyed by orderId, and
 * stopPayPolling interrupts it.
 */
package com.tools.pay.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tools.pay.CacheTask
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.entity.User
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

object DouGongPlatform : IPlatform, PayPollingController {

    /**
     * One polling task serves every pay call because this is a singleton object; start hands it
     * the callback, order id and job.
     */
    private val pollingTask = PayPollingTask()

    // Polls the user's VIP state until the payment is confirmed or the retries run out.
    private suspend fun pollPayResult(orderId: String) {
        Logger.d("next resume happen, start check pay result")
        // The config gives the attempt count and per-attempt delay. For example, with a count of 3
        // the user is queried at most three times, stopping at the first VIP result. A null user
        // counts as not yet paid.
        val payResult = PaySdk.payConfig.payPollConfig(12).let { pollConfig ->
            var payResult: Boolean = false
            for (index in 0 until pollConfig.count) {
                // The delay comes before each query, so even the first check waits
                // intervalProvider(0).
                delay(pollConfig.intervalProvider(index))
                Logger.d("loop check pay result, retry count $index")
                val newAccount: User? = PaySdk.queryUser()
                if (newAccount?.isVip == true) {
                    Logger.d("loop check pay result, pay success")
                    payResult = true
                    break
                }
            }
            payResult
        }
        Logger.d("loop finish, payResult is $payResult")
        if (payResult) {
            Reporter.onEvent("pay_dg_suc")
            pollingTask.success(orderId)
        } else {
            Reporter.onEvent("pay_dg_fail_loop")
            pollingTask.fail(orderId, -1)
        }
    }

    private fun openAlipayPage(
        activity: Activity,
        qrCode: String,
        orderId: String,
        payCallback: PayCallback
    ) {
        val scope = CacheTask.scopeOf(activity)
        // Started lazily by the polling task; waits until the user comes back from Alipay.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                // The empty block serves only as a wait: it suspends until the activity resumes
                // after having been stopped.
                withNextResumedAfterStopped(activity) { }
                PaySdk.showLoading(activity)
                pollPayResult(orderId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                pollingTask.fail(orderId, -1)
            }
        }
        // The task is started before Alipay is launched, so the job already exists and can be
        // cancelled if startActivity throws.
        pollingTask.start(payCallback, orderId, job)
        val alipayUrl =
            "alipays://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(qrCode)
        Logger.d("open alipay page\n$alipayUrl")
        try {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(alipayUrl)
            ).apply {
                // A new-task flag is required because the intent is started from the application
                // context, not from the activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also { intent ->
                PaySdk.context.startActivity(intent)
            }
        } catch (e: Exception) {
            // Alipay could not be opened, for example because it is not installed, so the waiting
            // poll job is cancelled with the failure.
            pollingTask.fail(orderId, -1, cancelJob = true)
        }
    }

    override val payChannel: Int get() = 12

    /**
     * Login always fails here with code -99.
     */
    override fun login(request: LoginRequest, listener: LoginListener?) {
        listener?.onError(
            -99,
            "",
            PaySdk.context.getString(R.string.pay_sdk_not_support_login)
        )
    }

    override fun pay(request: PayRequest, callback: PayCallback) {
        val activity = request.activity
        val scope = CacheTask.scopeOf(activity)
        scope.launch {
            // A sku without a sub-channel is treated as sub-channel 1.
            val subChannel = request.sku.subChannel ?: 1
            val response = Request.createDouGongPay(
                subChannel,
                request.sku.id,
                request.customData
            )
            val result = response?.result
            // A missing response or result fails with -3, passing the server message when there is
            // one.
            if (result == null) {
                Reporter.onEvent("pay_dg_order_error")
                callback.onFail(-3, null, response?.message)
                return@launch
            }
            when (subChannel) {
                1 -> {
                    if (activity == null || result.qrCode.isNullOrEmpty()) {
                        callback.onFail(-99)
                        return@launch
                    }
                    // Loading is hidden before leaving the app; the poll job shows it again once
                    // the user returns.
                    PaySdk.hideLoading(activity)
                    openAlipayPage(activity, result.qrCode ?: "", result.payOrderId, callback)
                    return@launch
                }

                else -> {
                    Logger.d("DouGongPay not support. subChannel=$subChannel")
                    callback.onFail(-99)
                    return@launch
                }
            }
        }
    }

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }
}
