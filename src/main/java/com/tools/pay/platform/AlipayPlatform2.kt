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

/**
 * easy pay 支付通道
 */
object AlipayPlatform2 : IPlatform, PayPollingController {

    /**
     * Shared by every payment through this object; each openAlipayPage call gives it a new
     * callback, order id and job.
     */
    val pollingTask = PayPollingTask()

    private fun openAlipayPage(activity: Activity, url: String, orderId: String, callback: PayCallback) {
        // 回到前台后再检查支付结果，由轮询任务启动
        val job = CacheTask.scopeOf(activity).launch(start = CoroutineStart.LAZY) {
            // The empty block only serves as a wait, so the result check follows this wait rather
            // than the launch itself.
            withNextResumedAfterStopped(activity) {}
            checkPayResult(orderId)
        }

        //开始轮训
        pollingTask.start(callback, orderId, job)

        // The timestamp is joined with "&", so it extends a query string already present in url,
        // and each opened URL differs.
        val payUrl = "$url&ts=${System.currentTimeMillis()}"
        // The whole pay URL is percent-encoded so its own ? and & characters stay inside the url
        // parameter of the deep link instead of splitting it.
        val alipayUrl = "alipays://platformapi/startapp?appId=20000067&url=" +
            Uri.encode(if (PaySdk.payConfig.logEnable) "$payUrl&debug=1" else payUrl)
        Logger.d("open alipay page\n$alipayUrl")
        try {
            val uri = Uri.parse(alipayUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The start goes through the application context, which is not an activity, so
            // NEW_TASK is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PaySdk.context.startActivity(intent)
        } catch (e: Exception) {
            // If no app takes the link or the start throws, the order fails at once through the
            // polling task.
            pollingTask.fail(orderId, -1, null, null, true)
        }
    }

    override val payChannel: Int
        get() = 10

    override fun login(request: LoginRequest, listener: LoginListener?) {
        listener?.onError(-99, "", PaySdk.context.getString(R.string.pay_sdk_not_support_login))
    }

    override fun pay(request: PayRequest, callback: PayCallback) {
        CacheTask.scopeOf(request.activity).launch {
            // A missing subChannel defaults to 1, the only value that goes on to Alipay.
            val subChannel = request.sku.subChannel ?: 1
            val response = Request.createEasyPayH5(subChannel, request.sku.id, request.customData)
            val easyPayData = response?.result
            if (easyPayData == null) {
                Reporter.onEvent("pay_ep_order_error")
                // Covers both a null response and a response without a result; the message is null
                // in the first case.
                callback.onFail(-3, null, response?.message)
                return@launch
            }
            if (subChannel == 1) {
                //跳转支付宝支付
                val activity = request.activity
                if (activity == null || easyPayData.h5PayUrl.isNullOrEmpty()) {
                    callback.onFail(-99)
                    return@launch
                }
                PaySdk.hideLoading(activity)
                openAlipayPage(activity, easyPayData.h5PayUrl ?: "", easyPayData.payOrderId, callback)
            } else {
                Logger.d("EasyPay not support. subChannel=$subChannel")
                callback.onFail(-99)
            }
        }
    }

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }

    suspend fun checkPayResult(token: String) {
        //起个loop一直检测支付结果
        Logger.d("next resume happen, start check pay result")

        var payResult = false
        // count bounds the attempts and intervalProvider gives the delay before attempt i; with
        // count 3, the user is queried at most three times.
        val config = PaySdk.payConfig.payPollConfig(10)
        val count = config.count
        for (i in 0 until count) {
            val interval = config.intervalProvider.invoke(i)
            delay(interval.toLong())
            Logger.d("loop check pay result, retry count $i")
            // Success is inferred from the user becoming VIP, not from the order itself; the first
            // VIP answer ends the loop early.
            val user = PaySdk.queryUser()
            if (user?.isVip == true) {
                payResult = true
                Logger.d("loop check pay result, pay success")
                break
            }
        }
        Logger.d("loop finish, payResult is $payResult")

        if (payResult) {
            Reporter.onEvent("pay_ep_suc")
            pollingTask.success(token)
        } else {
            Reporter.onEvent("pay_ep_fail_loop")
            pollingTask.fail(token, -1)
        }
    }
}
