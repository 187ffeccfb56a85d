/*
 * Takes payment through Alipay: it asks the server for an order, opens the returned signing or QR
 * url in the Alipay app, and afterwards polls the user's VIP status. pay runs in the activity's
 * coroutine scope and hands the order to openAlipayPage. openAlipayPage registers a lazy polling
 * job with pollingTask before it launches Alipay. That job runs checkPayResult, which reports the
 * outcome to pollingTask by order id, and stopPayPolling interrupts it. Login always fails with
 * -99.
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
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object AlipayPlatform3 : IPlatform, PayPollingController {

    /**
     * One instance for the object, so every payment goes through it; it gets the callback, order
     * id and job in openAlipayPage.
     */
    val pollingTask = PayPollingTask()

    override val payChannel: Int
        get() = 18

    override fun login(request: LoginRequest, listener: LoginListener?) {
        listener?.onError(-99, "", PaySdk.context.getString(R.string.pay_sdk_not_support_login))
    }

    override fun pay(request: PayRequest, callback: PayCallback) {
        CacheTask.scopeOf(request.activity).launch {
            val response = Request.createZanBeiPay(
                request.sku.id,
                request.sku.currencyCode ?: "CNY",
                request.customData
            )
            val result = response?.result
            // sku type 2 pays through a signing page, the others through a QR code
            val url = if (request.sku.skuType == 2) result?.signUrl else result?.qrCode

            // Either check fails with -3; for example, skuType 2 with a qrCode but no signUrl
            // still fails.
            if (result == null || url.isNullOrEmpty()) {
                Reporter.onEvent("pay_hb_order_error")
                callback.onFail(-3, null, response?.message)
                return@launch
            }

            val activity = request.activity
            if (activity != null) {
                PaySdk.hideLoading(activity)
                openAlipayPage(activity, url, result.payOrderId, callback)
            } else {
                // The order exists, but there is no activity to open the page from.
                callback.onFail(-99)
            }
        }
    }

    fun openAlipayPage(activity: Activity, url: String, orderId: String, callback: PayCallback) {
        // Polling starts only once the user comes back to the activity
        val pollingJob = CacheTask.scopeOf(activity).launch(start = CoroutineStart.LAZY) {
            withNextResumedAfterStopped(activity) {}
            checkPayResult(orderId)
        }
        // Registered before Alipay opens, so the catch below can fail this order and cancel the
        // job.
        pollingTask.start(callback, orderId, pollingJob)
        // The url is encoded so its own query characters stay inside the url parameter.
        val alipayUri = "alipays://platformapi/startapp?appId=20000067&url=${Uri.encode(url)}"
        Logger.d("open alipay page\n$alipayUri")
        try {
            val uri = Uri.parse(alipayUri)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Needed because startActivity is called on PaySdk.context, which may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PaySdk.context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            pollingTask.fail(orderId, -1, cancelJob = true)
        }
    }

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }

    suspend fun checkPayResult(orderId: String) {
        Logger.d("next resume happen, start check pay result")
        var payResult = false
        val pollConfig = PaySdk.payConfig.payPollConfig(18)
        // Each round waits before it queries. With count 0 there is no query and the payment fails
        // at once.
        for (i in 0 until pollConfig.count) {
            val intervalMs = pollConfig.intervalProvider(i).toLong()
            delay(intervalMs)
            Logger.d("loop check pay result, retry count $i")
            val user = PaySdk.queryUser()
            // A null user counts as not yet paid, so the loop goes on.
            if (user?.isVip == true) {
                Logger.d("loop check pay result, pay success")
                payResult = true
                break
            }
        }
        Logger.d("loop finish, payResult is $payResult")
        if (payResult) {
            Reporter.onEvent("pay_hb_suc")
            pollingTask.success(orderId)
        } else {
            Reporter.onEvent("pay_hb_fail_loop")
            pollingTask.fail(orderId, -1)
        }
    }
}
