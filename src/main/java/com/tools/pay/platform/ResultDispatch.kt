/*
 * Turns the stored Alipay status into a call on the callback held by AliPayPlatform and then
 * clears that callback. Status 9000 means success, 6001 fails with -2, and any other status,
 * including empty, fails with -1.
 */
package com.tools.pay.platform

import android.app.Activity
import com.tools.pay.CacheTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class ResultDispatch(
    private val resultRef: Ref.ObjectRef<String>,
    private val shouldStart: Boolean,
    private val orderId: String?,
    private val activity: Activity
) {


    operator fun invoke() {
        // 支付宝支付回调
        when (resultRef.element) {
            "9000" -> {
                //支付成功
                if (shouldStart && !orderId.isNullOrEmpty()) {
                    val callback = AliPayPlatform.callback
                    callback?.let {
                        AliPayPlatform.callback = null
                        AliPayPlatform.pollingTask.start(
                            callback,
                            orderId,
                            CacheTask.scopeOf(activity).launch(
                                start = CoroutineStart.LAZY
                            ) {
                                CacheTask.pollPayResult(activity, orderId)
                            }
                        )
                    }

                } else {
                    // Without polling or without an order id, success is reported at once, and the
                    // order id may be null.
                    AliPayPlatform.callback?.onSuccess(orderId)
                    AliPayPlatform.callback = null
                }
            }

            "6001" -> {
                AliPayPlatform.callback?.onFail(
                    -2, payOrderId = orderId
                )
                AliPayPlatform.callback = null
            }

            else -> {
                AliPayPlatform.callback?.onFail(
                    -1, payOrderId = orderId
                )
                AliPayPlatform.callback = null
            }
        }
    }
}
