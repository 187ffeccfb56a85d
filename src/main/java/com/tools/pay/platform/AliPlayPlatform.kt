package com.tools.pay.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tools.pay.CacheTask
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AliPlayPlatform : IPlatform, PayPollingController {

    @JvmField
    val pollingTask = PayPollingTask()

    /**
     * Waits intervalProvider(retry) before every attempt, including the first, and stops at the
     * first success. If count is zero, nothing is queried and the result is a failure.
     */
    suspend fun checkPayResult(orderId: String?) {
        var payResult = false
        Logger.d("next resume happen, start check pay result")
        val config = PaySdk.payConfig.payPollConfig(29)
        for (retry in 0 until config.count) {
            delay(config.intervalProvider(retry))
            Logger.d("loop check pay result, retry count $retry")
            // 有订单号时查询订单状态，否则查询用户VIP状态
            val success = if (!orderId.isNullOrEmpty()) {
                val status = Request.payOrderStatus(orderId)
                status?.isPaySuccess() == true || status?.isSignSuccess() == true
            } else {
                // Without an order id, success only means the user is VIP, so a user who was
                // already VIP passes on the first attempt.
                PaySdk.queryUser()?.isVip == true
            }
            if (success) {
                payResult = true
                break
            }
        }
        Logger.d("loop finish, payResult = $payResult")
        if (payResult) {
            Reporter.onEvent("pay_ali_ai_suc")
            pollingTask.success(orderId)
        } else {
            Reporter.onEvent("pay_ali_ai_fail")
            pollingTask.fail(orderId, -1)
        }
    }

    override val payChannel: Int
        get() = 29

    override fun login(request: LoginRequest, listener: LoginListener?) {
        listener?.onError(
            -99,
            "",
            PaySdk.context.getString(R.string.pay_sdk_not_support_login)
        )
    }

    override fun pay(request: PayRequest, callback: PayCallback) {
        val activity = request.activity
        CacheTask.scopeOf(activity).launch {
            CreateOrderAction(request, callback)()
        }
    }

    @JvmStatic
    fun openSignPage(
        activity: Activity,
        orderId: String?,
        signParams: String,
        callback: PayCallback
    ) {
        // The task is registered before the page opens, so a launch failure below can fail this
        // same task. Its lazy job calls withNextResumedAfterStopped before it polls.
        pollingTask.start(
            callback,
            orderId,
            CacheTask.scopeOf(activity).launch(
                start = CoroutineStart.LAZY
            ) {
                withNextResumedAfterStopped(activity) { }
                checkPayResult(orderId)
            }
        )

        val data = if (!signParams.startsWith("alipays://platformapi/")) {
            "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=${
                Uri.encode(signParams)
            }"
        } else {
            signParams
        }
        Logger.d("open alipay sign page\n$data")
        try {
            PaySdk.hideLoading(activity)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
            // Needed because the activity is started from PaySdk.context rather than the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PaySdk.context.startActivity(intent)
        } catch (exception: Exception) {
            pollingTask.fail(
                orderId,
                -1,
                cancelJob = true
            )
        }
    }

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }

}
