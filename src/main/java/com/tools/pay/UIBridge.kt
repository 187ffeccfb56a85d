package com.tools.pay

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tools.pay.entity.SubscribeRecord

/**
 * Hooks the host app lends the pay SDK's own screens: its loading UI, avatar loading and the
 * handler that also receives the WeChat callbacks.
 */
class UIBridge(
    val showLoading: ((Activity?) -> Unit)? = null,
    val hideLoading: ((Activity?) -> Unit)? = null,
    val loadAvatar: ((ImageView) -> Unit)? = null,
    /** Opens the host's refund contact for channels whose refunds are not done through the API. */
    val showRefundContact: ((Activity, SubscribeRecord) -> Unit)? = null,
    val wxHandler: WxHandler? = null,
) {
    /** The host's own WeChat callback handling, next to the SDK's. */
    interface WxHandler {
        fun handleIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean
        fun onReq(req: BaseReq?)
        fun onResp(resp: BaseResp?)
    }
}
