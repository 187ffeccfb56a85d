/*
 * Runs a payment channel that creates an order on the server, may send the user to an Alipay
 * signing page, then polls the server until the order shows as paid. pay drives the flow in a
 * coroutine tied to the request's activity, and reports each stage to the optional callback
 * through notifyStep. One shared pollingTask holds the current order, its PayCallback and its job.
 * pollPayResult checks that task before each query, and stopPayPolling uses it to interrupt
 * polling. Early failures call the PayCallback directly; results after an order exists go through
 * pollingTask success or fail.
 */
package com.tools.pay.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tools.pay.CacheTask
import com.tools.pay.LoginListener
import com.tools.pay.payFailLambda
import com.tools.pay.PaySdk
import com.tools.pay.paySuccessLambda
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.net.Message
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

object DVPayPlatform : IPlatform, PayPollingController {

    /**
     * This task is shared by every pay call, and it is the path for results once an order has been
     * created.
     */
    private val pollingTask = PayPollingTask()

    var callback: DVPayCallback? = null

    internal fun notifyStep(
        step: DVPayStep,
        orderId: String? = null,
        message: Message? = null
    ) {
        // runCatching stops an exception thrown by the observer from aborting the payment
        // coroutine.
        runCatching { callback?.onStep(step, orderId, message) }
    }

    override fun login(request: LoginRequest, listener: LoginListener?) {
        // This channel offers no login, so every call reports -99 with a localized message.
        listener?.onError(-99, "", PaySdk.context.getString(R.string.pay_sdk_not_support_login))
    }

    override fun pay(request: PayRequest, callback: PayCallback) {
        // Fails at once with -10, before any coroutine starts or any network call is made.
        if (!PaySdk.isAppInstalled(26)) {
            notifyStep(DVPayStep.NOT_INSTALLED)
            callback.onFail(-10)
            return
        }
        notifyStep(DVPayStep.PAY_START, null, null)
        CacheTask.scopeOf(request.activity).launch {
            notifyStep(DVPayStep.CREATE_ORDER, null, null)
            val msg = Request.createDVPay(
                request.sku.id,
                request.sku.currencyCode ?: "CNY",
                request.customData
            )
            val message = msg?.message
            // A 300 response with this info string maps to -11, which asks for phone login,
            // instead of the generic order failure.
            if (message != null && message.code == 300 &&
                message.messageInfo == "H3019"
            ) {
                notifyStep(DVPayStep.NEED_PHONE_LOGIN, null, message)
                callback.onFail(
                    -11,
                    PaySdk.context.getString(R.string.pay_sdk_failed_not_phone_login),
                    message
                )
                return@launch
            }
            val validData = msg?.result

            val orderId = validData?.payOrderId
            // A missing result and an empty payOrderId both count as order failure -3.
            if (validData == null || orderId.isNullOrEmpty()) {
                notifyStep(DVPayStep.ORDER_FAIL, null, message)
                Reporter.onEvent("pay_dv_order_error")
                callback.onFail(-3, serverMessage = message)
                return@launch
            }
            notifyStep(DVPayStep.ORDER_CREATED, orderId, null)
            val needSignUrl = validData.normalUrl
            // A non-empty normalUrl means the user must sign first, so polling waits until they
            // come back from the signing page.
            if (!needSignUrl.isNullOrEmpty()) {
                notifyStep(DVPayStep.NEED_SIGN, orderId, message)
                // Without an activity the signing page can't be opened or watched, so the order
                // fails with -99 and carries its id.
                val activity: Activity = request.activity ?: run {
                    callback.onFail(-99, payOrderId = orderId)
                    return@launch
                }
                PaySdk.hideLoading(activity)
                // 跳转免密签约页面
                openAlipaySign(activity, needSignUrl, orderId, callback)
                return@launch
            }
            // 轮询查询支付结果
            pollingTask.start(callback, orderId, coroutineContext.job)
            // The running coroutine's job was just registered, so interrupting the task can cancel
            // this poll.
            pollPayResult(orderId)
        }
    }

    private fun openAlipaySign(
        activity: Activity,
        needSignUrl: String,
        orderId: String,
        payCallback: PayCallback
    ) {
        // CoroutineStart.LAZY keeps the job from running until it is started. It then waits for
        // the activity's next resume after a stop, shows loading and polls.
        val job = CacheTask.scopeOf(activity).launch(start = CoroutineStart.LAZY) {
            // 等待从签约页返回
            try {
                withNextResumedAfterStopped(activity) { }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled job ends normally and is not reported as
                // error -4.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                // 无法获取生命周期状态，结束轮询
                pollingTask.fail(orderId, -4)
                return@launch
            }
            // 签约完毕后 查询支付结果
            notifyStep(DVPayStep.SIGN_RETURN, orderId, null)
            PaySdk.showLoading(activity)
            pollPayResult(orderId)
        }
        // 登记轮询任务，签约页返回后开始查询
        pollingTask.start(payCallback, orderId, job)
        // The signing URL is percent-encoded and passed as a parameter of the alipays scheme URL.
        val openUrl = "alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode(needSignUrl)
        Logger.d(
            """
            open alipay sign page
            $openUrl
        """.trimIndent()
        )
        try {
            val uri = Uri.parse(openUrl)
            // 将功能Scheme与uri绑定，便于系统找到与之对应的可响应app(支付宝)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK is needed because the intent is started from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PaySdk.context.startActivity(intent)
            notifyStep(DVPayStep.SIGN_PAGE_OPEN, orderId, null)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the URL can't be opened, the pending job is cancelled and the order fails with
            // -1.
            pollingTask.fail(orderId, -1, cancelJob = true)
        }
    }

    private suspend fun pollPayResult(payOrderId: String) {
        Logger.d("DVPay start check pay result, payOrderId=${payOrderId}")
        notifyStep(DVPayStep.START_QUERY, payOrderId, null)
        val config = PaySdk.payConfig.payPollConfig(payChannel)
        val count = config.count
        var payResult = false
        var retryCount = 0
        while (retryCount < count) {
            // The delay comes before each query. For example, count 3 gives at most three queries,
            // after delays of intervalProvider(0), (1) and (2).
            delay(config.intervalProvider(retryCount))
            // Once the task no longer reports this order as active, the loop exits without any
            // callback.
            if (!pollingTask.isActive(payOrderId)) return
            Logger.d("DVPay loop check pay result, retry count ${retryCount}")
            notifyStep(DVPayStep.QUERY_PAY_RESULT, payOrderId, null)
            val queryOrderResult = Request.payOrderStatus(payOrderId)
            if (queryOrderResult?.isPaySuccess() == true) {
                payResult = true
                break
            }
            retryCount++
        }

        if (payResult) {
            Logger.d("DVPay loop finish, payResult is true")
            pollingTask.success(payOrderId, beforeCallback = paySuccessLambda(payOrderId))
            return
        }

        // On timeout: when count is 0, no query runs and only this VIP check decides the result.
        if (!pollingTask.isActive(payOrderId)) return
        // A user who is now VIP counts as paid, even though the order status never showed success.
        val nowVip = PaySdk.queryUser()?.isVip == true
        Logger.d("DVPay loop timeout, nowVip=${nowVip}")
        if (nowVip) {
            pollingTask.success(payOrderId, beforeCallback = paySuccessLambda(payOrderId))
        } else {
            pollingTask.fail(payOrderId, -1, beforeCallback = payFailLambda(payOrderId))
        }
    }

    override val payChannel: Int
        get() = 26

    override fun stopPayPolling() {
        // Each interruption reports QUERY_INTERRUPTED with the order id the task passes in.
        pollingTask.interrupt { orderId ->
            notifyStep(DVPayStep.QUERY_INTERRUPTED, orderId, null)
        }
    }
}
