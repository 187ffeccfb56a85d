/*
 * Starts a WeChat SKU payment by creating an order on the server and sending a matching WeChat
 * request. The shared WXAPI is built and registered on first use, then the callback and order id
 * are stored in WeChat's shared fields before anything is sent. Orders where isOnlySign() is true
 * use a mini program launch or a business webview and call WeChat.watchCaller, so the lifecycle
 * watcher can check the result on return. Other orders send a plain PayReq.
 */
package com.tools.pay.platform

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tools.pay.PaySdk
import com.tools.pay.g
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger

/**
 * Suspends while the order is created; the user name falls back from the request, to the user's
 * nickname, to bizId.
 */
internal suspend fun sendSkuPay(request: PayRequest, callback: PayCallback) {
    val sdkResponse = Request.createSkuPayOrder(
        request.sku.id,
        request.customData,
        request.userName ?: g.user.value?.nickName ?: g.user.value?.bizId
    )
    val order = sdkResponse?.result

    // A missing order or empty appId fails with -3 and the server message, before any shared state
    // is touched.
    if (order == null || order.appId.isNullOrEmpty()) {
        callback.onFail(-3, message = sdkResponse?.message)
        return
    }

    // A cached api is reused as is, so later orders keep the instance registered with the first
    // order's appId.
    val api = WeChat.api ?: WXAPIFactory.createWXAPI(PaySdk.context, order.appId, false).apply {
        this.registerApp(order!!.appId)
    }.also {
        WeChat.api = it
    }

    // Fails with -10 when WeChat is not installed; no pending fields are set yet.
    if (!api.isWXAppInstalled) {
        callback.onFail(-10)
        return
    }


    // These are stored before sending so the result handling can find the callback and order.
    WeChat.pendingCallback = callback
    WeChat.pendingPayOrderId = order.payOrderId

    if (order.isOnlySign()) {
        val callerActivity = request.activity
        WeChat.pendingPayOrderId = order.payOrderId
        // The mini program is used only when both username and path are non-empty; otherwise the
        // sign becomes pre_entrustweb_id.
        if (!order.miniprogramUsername.isNullOrEmpty() && !order.miniprogramPath.isNullOrEmpty()) {
            Logger.d("start sign by WXLaunchMiniProgram")
            WeChat.watchCaller(callerActivity)
            WXLaunchMiniProgram.Req().apply {
                this.userName = order!!.miniprogramUsername
                this.path = order.miniprogramPath
                this.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            }.let(api::sendReq)
        } else if (!order.sign.isNullOrEmpty()) {
            Logger.d("start sign by WXOpenBusinessWebview")
            WeChat.watchCaller(callerActivity)
            WXOpenBusinessWebview.Req().apply {
                this.businessType = 12
                this.queryInfo = hashMapOf<String, String>().apply {
                    this["pre_entrustweb_id"] = order!!.sign!!
                }
            }.let(api::sendReq)
        } else {
            // With neither sign route usable, the callback gets -99 and the pending fields are
            // cleared, since no request was sent.
            Logger.d("sign param error, not WXLaunchMiniProgram or WXOpenBusinessWebview")
            WeChat.pendingCallback?.onFail(-99, payOrderId = WeChat.pendingPayOrderId)
            WeChat.pendingCallback = null
            WeChat.pendingPayOrderId = null
        }
    } else {
        WeChat.pendingPayOrderId = order.payOrderId
        PayReq().apply {
            this.appId = order!!.appId
            this.partnerId = order.partnerId
            this.prepayId = order.prepayId
            this.packageValue = order.packageValue
            this.nonceStr = order.nonceStr
            this.timeStamp = order.timeStamp
            this.sign = order.sign
        }.let(api::sendReq).let { sent ->
            if (!sent) {
                WeChat.pendingCallback?.onFail(-99, payOrderId = WeChat.pendingPayOrderId)
                WeChat.pendingCallback = null
                WeChat.pendingPayOrderId = null
            }
        }
    }
}
