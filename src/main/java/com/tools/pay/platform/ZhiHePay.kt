/*
 * Runs a payment channel that creates an order on the server, hands it to the XyhPay SDK, and then
 * confirms the outcome by polling the order status after the user returns to the activity. pay
 * launches a coroutine that requests the order, checks the returned fields, initializes the SDK
 * once, registers a lazy polling job with pollingTask and starts the SDK payment. pollingTask is
 * the shared state: pollPayResult and the SDK error listener both report through it for the same
 * order id. stopPayPolling interrupts the current polling through that task.
 */
package com.tools.pay.platform

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger
import com.tools.pay.utils.ThreadPool
import com.evvilio.pay.PayListener
import com.evvilio.pay.XyhPay
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ZhiHePay : IPlatform, PayPollingController {
    /**
     * Set after the first init, so XyhPay.init runs only once, with the client id and secret of
     * the first valid order.
     */
    private var xyhInitialized: Boolean = false
    internal val pollingTask = PayPollingTask()

    /**
     * Makes up to payPollConfig.count attempts, waiting the interval for each index before
     * querying, and stops at the first pay-success or sign-success response. A null response
     * counts as not paid. For example, count 3 with intervals 1000, 2000 and 3000 ms waits up to 6
     * s plus request time, then reports fail with code -1.
     */
    internal suspend fun pollPayResult(payOrderId: String) {
        var payResult = false
        Logger.d("next resume happen, start check pay result")
        val payPollConfig = PaySdk.payConfig.payPollConfig(payChannel)
        run loop@{
            repeat(payPollConfig.count) { index ->
                val interval = payPollConfig.intervalProvider.invoke(index).toLong()
                delay(interval)
                Logger.d("loop check pay result, retry count $index")
                val response = Request.payOrderStatus(payOrderId)
                if (response?.isPaySuccess() == true || response?.isSignSuccess() == true) {
                    payResult = true
                    // Returning to the run label leaves repeat early, because repeat itself cannot
                    // be broken out of.
                    return@loop
                }
            }
        }
        Logger.d("loop finish, payResult = $payResult")
        if (payResult) {
            Reporter.onEvent("pay_zh_suc")
            pollingTask.success(payOrderId)
        } else {
            Reporter.onEvent("pay_zh_fail_loop")
            pollingTask.fail(payOrderId, -1)
        }
    }

    /**
     * Also selects which poll config pollPayResult uses.
     */
    override val payChannel: Int
        get() = 24

    override fun login(request: LoginRequest, listener: LoginListener?) {
        listener?.onError(-99, "", PaySdk.context.getString(R.string.pay_sdk_not_support_login))
    }

    override fun pay(request: PayRequest, callback: PayCallback) {
        val activity = request.activity
        // Fails with -99 before any network request when there is no usable activity.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            callback.onFail(-99)
            return
        }
        val scope = if (activity is ComponentActivity) {
            activity.lifecycleScope
        } else {
            MainScope()
        }
        scope.launch {
            val response = Request.createZhiHePay(request.sku.id, request.sku.currencyCode ?: "CNY", request.customData)
            val message = response?.message
            // Server rejects the order when the user is not logged in with a phone number
            if (message != null && message.code == 400 && message.messageInfo == "H4561") {
                callback.onFail(-1, PaySdk.context.getString(R.string.pay_sdk_failed_not_phone_login), message)
                return@launch
            }
            val payData = response?.result
            val payOrderId = payData?.payOrderId
            val clientId = payData?.zhwlClientId
            val clientSecret = payData?.zhwlClientSecret
            val mobile = payData?.mobile ?: ""
            // A missing or non-numeric combo id becomes 0, which the check below rejects as a bad
            // order.
            val zhwlComboId = payData?.zhwlComboId?.toLongOrNull() ?: 0L
            if (payOrderId.isNullOrEmpty() || clientId.isNullOrEmpty() || clientSecret.isNullOrEmpty() || zhwlComboId == 0L) {
                Reporter.onEvent("pay_zh_order_error")
                callback.onFail(-3, null, response?.message)
                return@launch
            }
            if (!xyhInitialized) {
                XyhPay.setLogEnabled(Logger.enable)
                XyhPay.init(PaySdk.context, clientId, clientSecret)
                xyhInitialized = true
            }

            val pollingScope = if (activity is ComponentActivity) {
                activity.lifecycleScope
            } else {
                MainScope()
            }

            // Polling starts lazily, once the user comes back to the activity
            val ownerJob = pollingScope.launch(start = CoroutineStart.LAZY) {
                withNextResumedAfterStopped(activity) { }
                pollPayResult(payOrderId)
            }
            pollingTask.start(callback, payOrderId, ownerJob)
            // payData cannot be null here, because payOrderId was checked as non-empty and comes
            // from payData.
            XyhPay.pay(activity, zhwlComboId, mobile, payOrderId, payData!!.syncUrl, PayResultListener(payOrderId), payData.autoLaunch)
        }
    }

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }

    private class PayResultListener(private val orderId: String) : PayListener {
        /**
         * Only logs; the result is decided by polling, not by this callback.
         */
        override fun onSuccess(channel: String?, payUrl: String?) {
            Logger.d("ZhiHePay onSuccess, channel=$channel, payUrl=$payUrl")
        }

        override fun onError(code: Int, message: String?, channel: String?) {
            // The SDK error is handled on the UI thread, and it is dropped when pollingTask no
            // longer reports this order as active, so a late error cannot override a finished or
            // stopped payment.
            ThreadPool.runOnUi {
                if (!pollingTask.isActive(orderId)) {
                    return@runOnUi
                }
                Logger.d("ZhiHePay onError, code=$code, message=$message, channel=$channel")
                Reporter.onEvent("pay_zh_fail_$code", mapOf(
                    "code" to code, "message" to (message ?: ""), "channel" to (channel ?: "")))
                pollingTask.fail(orderId, code, message, null, true)
            }
        }
    }
}
